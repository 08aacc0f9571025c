/*
 * Plain holder for one row from the helper's queries, filled through setters and read through
 * getters, with no logic of its own. Each query sets only some of the fields: unset strings stay
 * null and unset ints stay 0, so qty, prodFeedback and isFOC read 0 both when a query zeroed them
 * and when it never set them.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

public class ProductFeedBack_DBaaa {

    private String nameProdBrand;
    private String colorProdBrand;
    private String idProdBrand;
    private String idProdCat;
    private String nameProd;
    private String codeProd;
    private String nameProdCat;
    /**
     * Order quantity from OrderTemporary for the visit pair; 0 when no order row matched.
     */
    private int qty;
    /**
     * Feedback value from ProductFeedback; 0 when none was recorded for the visit.
     */
    private int prodFeedback;
    /**
     * Copied as it stands from the order row's FOC column; nothing here limits it to 0 or 1.
     */
    private int isFOC;

    public String getIdProdCat() {
        return idProdCat;
    }

    public void setIdProdCat(String idProdCat) {
        this.idProdCat = idProdCat;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getProdFeedback() {
        return prodFeedback;
    }

    public void setProdFeedback(int prodFeedback) {
        this.prodFeedback = prodFeedback;
    }

    public int getIsFOC() {
        return isFOC;
    }

    public void setIsFOC(int isFOC) {
        this.isFOC = isFOC;
    }

    public String getNameProdCat() {
        return nameProdCat;
    }

    public void setNameProdCat(String nameProdCat) {
        this.nameProdCat = nameProdCat;
    }



    public String getIdProdBrand() {
        return idProdBrand;
    }

    public void setIdProdBrand(String idProdBrand) {
        this.idProdBrand = idProdBrand;
    }

    public String getColorProdBrand() {
        return colorProdBrand;
    }

    public void setColorProdBrand(String colorProdBrand) {
        this.colorProdBrand = colorProdBrand;
    }

    public String getNameProdBrand() {
        return nameProdBrand;
    }

    public void setNameProdBrand(String nameProdBrand) {
        this.nameProdBrand = nameProdBrand;
    }

    public String getNameProd() {
        return nameProd;
    }

    public void setNameProd(String nameProd) {
        this.nameProd = nameProd;
    }

    public String getCodeProd() {
        return codeProd;
    }

    public void setCodeProd(String codeProd) {
        this.codeProd = codeProd;
    }

}
