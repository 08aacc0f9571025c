/*
 * Plain holder for one Merchandising row. MerchandisingDatabaseHelper.cursorToMerchandising fills
 * it by reading column positions 0 through 9 into the fields in the order they are declared here.
 * Callers then read the values back through the getters.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising;

public class Merchandising {
    /**
     * Row key read from column 0; updateMerchandising and updateSFDCId use this value to find the
     * row to change.
     */
    private int id;
    private int idSvst;
    private String idpdbr;
    private String disploc;
    private String disptype;
    private String pop;
    private String remarks;
    /**
     * The before and after images are kept as plain strings and are never checked or converted
     * here.
     */
    private String imgbef;
    private String imgafter;
    /**
     * Read from column 9. Only updateSFDCId writes this column, and addMerchandising never sets
     * it.
     */
    private String idServer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public String getIdpdbr() {
        return idpdbr;
    }

    public void setIdpdbr(String idpdbr) {
        this.idpdbr = idpdbr;
    }

    public String getDisploc() {
        return disploc;
    }

    public void setDisploc(String disploc) {
        this.disploc = disploc;
    }

    public String getDisptype() {
        return disptype;
    }

    public void setDisptype(String disptype) {
        this.disptype = disptype;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getImgbef() {
        return imgbef;
    }

    public void setImgbef(String imgbef) {
        this.imgbef = imgbef;
    }

    public String getImgafter() {
        return imgafter;
    }

    public void setImgafter(String imgafter) {
        this.imgafter = imgafter;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }
}
