/*
 * Holds one sales visit row. Setters store values unchanged, with no checks. isSync, isNew and
 * isSubmit can only be set, while every other field can also be read back. The visit upload builds
 * its request from these getters, and the visit download matches incoming visits to local rows by
 * getIdServer and takes the local id from getId.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit;

/**
 * Sales visit row of the SalesVisit table.
 */
public class SalesVisit {

    /**
     * id is the local row id and idServer the server's. The download compares only idServer, so a
     * row whose idServer is null never matches an incoming visit.
     */
    private int id;
    private String addrid;
    /**
     * timeIn, timeOut, chkIn and chkOut are ints, and the upload passes each one on unchanged.
     */
    private int timeIn;
    private int timeOut;
    private String previsitnote;
    private int type;
    private boolean isSync;
    private boolean isNew;
    private boolean isVisit;
    private double chkInlat;
    private double chkInlng;
    private int chkIn;
    private int chkOut;
    private String visitNote;
    private boolean isSubmit;
    private String idServer;
    /**
     * A row with isDeleted set is not sent in full by the upload: only its idServer goes into
     * deletedPlanIds.
     */
    private boolean isDeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    public int getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(int timeIn) {
        this.timeIn = timeIn;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getPrevisitnote() {
        return previsitnote;
    }

    public void setPrevisitnote(String previsitnote) {
        this.previsitnote = previsitnote;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isVisit() {
        return isVisit;
    }

    public void setIsVisit(boolean isVisit) {
        this.isVisit = isVisit;
    }

    public double getChkInlat() {
        return chkInlat;
    }

    public void setChkInlat(double chkInlat) {
        this.chkInlat = chkInlat;
    }

    public double getChkInlng() {
        return chkInlng;
    }

    public void setChkInlng(double chkInlng) {
        this.chkInlng = chkInlng;
    }

    public int getChkIn() {
        return chkIn;
    }

    public void setChkIn(int chkIn) {
        this.chkIn = chkIn;
    }

    public int getChkOut() {
        return chkOut;
    }

    public void setChkOut(int chkOut) {
        this.chkOut = chkOut;
    }

    public String getVisitNote() {
        return visitNote;
    }

    public void setVisitNote(String visitNote) {
        this.visitNote = visitNote;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
