/*
 * Holds one row of the Market table in memory. MarketDatabaseHelper builds it with the no-arg
 * constructor and fills each field through the setters from cursor positions 0 to 13, and callers
 * read the values back through the getters. The class does no validation or storage of its own.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket;

public class Market {
    /**
     * Local row key from mrkt_id; updateMarket and getListMarketSearchByIdMarket match rows on it.
     */
    private int id;
    /**
     * From mrkt_svst_id; getListMarketSearchByIdSV returns the rows sharing this value.
     */
    private int idSvst;
    private String idCompbrnd;
    private String productname;
    /**
     * Both prices are read with getDouble from columns 4 and 5 and kept as given.
     */
    private double retailprice;
    private double wholesaleprice;
    private String activity;
    private String dispLocation;
    private String pop;
    private String priority;
    private String compOf;
    private String image;
    private String remark;

    /**
     * From mrkt_server_id, the last column (index 13); updateSFDCId replaces it without touching
     * the other fields.
     */
    private String idServer;

    /**
     * Fields start at 0 or null until the setters run.
     */
    public Market() {
    }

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

    public String getIdCompbrnd() {
        return idCompbrnd;
    }

    public void setIdCompbrnd(String idCompbrnd) {
        this.idCompbrnd = idCompbrnd;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public double getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(double retailprice) {
        this.retailprice = retailprice;
    }

    public double getWholesaleprice() {
        return wholesaleprice;
    }

    public void setWholesaleprice(double wholesaleprice) {
        this.wholesaleprice = wholesaleprice;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDispLocation() {
        return dispLocation;
    }

    public void setDispLocation(String dispLocation) {
        this.dispLocation = dispLocation;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCompOf() {
        return compOf;
    }

    public void setCompOf(String compOf) {
        this.compOf = compOf;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }

}
