/*
 * Holds one promotion row. Every field is stored exactly as its setter receives it. startDate and
 * endDate are strings, so this class neither parses nor compares them, and only id and pdbrid can
 * be read back.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion;

/**
 * Promotion row of the Promotion table.
 */
public class Promotion {

    private String id;
    private String name;
    /**
     * number is held as a string, so leading zeros or letters in it are kept.
     */
    private String number;
    private String description;
    private String recordName;
    private String startDate;
    private String endDate;
    private String pdbrid;
    private String idPdct;
    private String idPdgr;
    /**
     * type is a plain int with no range check; it stays 0 until set, while unset strings stay
     * null.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPdbrid() {
        return pdbrid;
    }

    public void setPdbrid(String pdbrid) {
        this.pdbrid = pdbrid;
    }

    public void setIdPdct(String idPdct) {
        this.idPdct = idPdct;
    }

    public void setIdPdgr(String idPdgr) {
        this.idPdgr = idPdgr;
    }

    public void setType(int type) {
        this.type = type;
    }
}
