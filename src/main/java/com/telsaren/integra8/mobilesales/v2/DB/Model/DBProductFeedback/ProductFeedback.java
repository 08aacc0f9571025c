/*
 * Holds one row of the ProductFeedback table as ProductFeedbackDatabaseHelper fills it. Its
 * readers copy cursor columns 0 to 5 into these fields in declaration order.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback;

public class ProductFeedback {
    private int id;
    private int idSvst;
    private String prodCode;
    /**
     * getFeedbackChkAddOrUpdate stores 4 here when the column is null, and getCountFeedback
     * tallies the stored values 3, 2 and 1.
     */
    private int feedback;
    private int idServer;
    private String keyMsgs;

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

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getIdServer() {
        return idServer;
    }

    public void setIdServer(int idServer) {
        this.idServer = idServer;
    }

    public String getKeyMsgs() {
        return keyMsgs;
    }

    public void setKeyMsgs(String keyMsgs) {
        this.keyMsgs = keyMsgs;
    }
}
