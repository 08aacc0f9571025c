/*
 * Holds one product row for ordering: brand id, colour and name, product name and code, category
 * id and name, and also price, unit of measure, group name, description, the int prodAvai and
 * three numbered discount slots, each a rate with a type. Every getter returns its field as stored
 * and every setter overwrites it with no checks, so unset strings stay null and unset numbers stay
 * 0.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

public class ProductOrderList {



    //ProdBrand
    private String idProdBrand;
    private String colorProdBrand;
    private String nameProdBrand;


    //Product
    private String nameProd;
    private String codeProd;
    /**
     * A second brand id beside idProdBrand; nothing in this class keeps the two equal, so set the
     * one the reader will use.
     */
    private String idBrnd;
    private String idProdCat;

    //Product dis

    private String nameCat;
    /**
     * Stored as a double; no rounding or currency rule is applied here.
     */
    private double unitPrice;
    /**
     * Discount slots 1 to 3: dis1Rate pairs with dis1Type and so on. Rates are kept as given, with
     * no range or sign check, and are 0.0 until set.
     */
    private double dis1Rate,dis2Rate,dis3Rate;
    private String uom, nameGroup;
    /**
     * Null until set; nothing in this class reads them to decide how the matching rate applies.
     */
    private String dis1Type,dis2Type,dis3Type;
    private String prodDesc;
    /**
     * A plain int that is 0 until set; this class gives it no further meaning.
     */
    private int prodAvai;

    public double getDis1Rate() {
        return dis1Rate;
    }

    public void setDis1Rate(double dis1Rate) {
        this.dis1Rate = dis1Rate;
    }

    public double getDis2Rate() {
        return dis2Rate;
    }

    public void setDis2Rate(double dis2Rate) {
        this.dis2Rate = dis2Rate;
    }

    public double getDis3Rate() {
        return dis3Rate;
    }

    public void setDis3Rate(double dis3Rate) {
        this.dis3Rate = dis3Rate;
    }

    public String getDis1Type() {
        return dis1Type;
    }

    public void setDis1Type(String dis1Type) {
        this.dis1Type = dis1Type;
    }

    public String getDis2Type() {
        return dis2Type;
    }

    public void setDis2Type(String dis2Type) {
        this.dis2Type = dis2Type;
    }

    public String getDis3Type() {
        return dis3Type;
    }

    public void setDis3Type(String dis3Type) {
        this.dis3Type = dis3Type;
    }

    public int getProdAvai() {
        return prodAvai;
    }

    public void setProdAvai(int prodAvai) {
        this.prodAvai = prodAvai;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getNameCat() {
        return nameCat;
    }

    public void setNameCat(String nameCat) {
        this.nameCat = nameCat;
    }

    public String getIdProdCat() {
        return idProdCat;
    }

    public void setIdProdCat(String idProdCat) {
        this.idProdCat = idProdCat;
    }

    public String getIdBrnd() {
        return idBrnd;
    }

    public void setIdBrnd(String idBrnd) {
        this.idBrnd = idBrnd;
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
