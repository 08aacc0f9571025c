/*
 * Holds one order header row as plain mutable fields, with one getter and one setter for each
 * field. OrderDatabaseHelper.cursorToOrder fills it from a query row and returns it in its lists.
 * No field is checked or derived, so an object made with the no-argument constructor keeps zero,
 * false and null until it is set.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrder;

public class Order {
    private int id;
    private int idsvst;
    private String idbill;
    private String idship;
    private double discpercent;
    /**
     * Kept as an int, matching the integer that addOrder and updateOrder put into
     * ordr_delivery_date.
     */
    private int delivdate;
    private String ponumber;
    private String remark;
    /**
     * Both flags are read from integer columns and are true only when the stored value is 1.
     */
    private boolean issync;
    private boolean isnew;
    /**
     * A String, unlike the int local id, and read back from column index 11 of a row.
     */
    private String idserver;

    public Order() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdsvst() {
        return idsvst;
    }

    public void setIdsvst(int idsvst) {
        this.idsvst = idsvst;
    }

    public String getIdbill() {
        return idbill;
    }

    public void setIdbill(String idbill) {
        this.idbill = idbill;
    }

    public String getIdship() {
        return idship;
    }

    public void setIdship(String idship) {
        this.idship = idship;
    }

    public double getDiscpercent() {
        return discpercent;
    }

    public void setDiscpercent(double discpercent) {
        this.discpercent = discpercent;
    }

    public int getDelivdate() {
        return delivdate;
    }

    public void setDelivdate(int delivdate) {
        this.delivdate = delivdate;
    }

    public String getPonumber() {
        return ponumber;
    }

    public void setPonumber(String ponumber) {
        this.ponumber = ponumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named exactly as the field, so callers use issync() and isnew() rather than a get-prefixed
     * form.
     */
    public boolean issync() {
        return issync;
    }

    public void setIssync(boolean issync) {
        this.issync = issync;
    }

    public boolean isnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public String getIdserver() {
        return idserver;
    }

    public void setIdserver(String idserver) {
        this.idserver = idserver;
    }
}
