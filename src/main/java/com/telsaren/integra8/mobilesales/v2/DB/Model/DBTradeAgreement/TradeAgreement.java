/*
 * Plain holder for one TradeAgreement row, tying an account id and product code to a price,
 * barcode, tax and three discounts. Each discount has its own integer type in the matching
 * disNType field, and nothing here interprets those type values. TradeAgreementDatabaseHelper
 * fills it by column position.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradeAgreement;

public class TradeAgreement {

    /**
     * Read from column 0 as an int. updateTradeAgreement, by contrast, takes the id as a String
     * for its WHERE clause.
     */
    private int id;
    private String idAcct;
    private String prodCode;
    private double price;
    /**
     * Discount amount paired with dis1Type; discount2 and discount3 pair with dis2Type and
     * dis3Type the same way.
     */
    private double discount1;
    private double discount2;
    private double discount3;
    private int dis1Type;
    private int dis2Type;
    private int dis3Type;
    private String barcode;
    /**
     * Stored as read from the trag_tax column, with no rounding or range check.
     */
    private double tax;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdAcct() {
        return idAcct;
    }

    public void setIdAcct(String idAcct) {
        this.idAcct = idAcct;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount1() {
        return discount1;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public int getDis1Type() {
        return dis1Type;
    }

    public void setDis1Type(int dis1Type) {
        this.dis1Type = dis1Type;
    }

    public double getDiscount2() {
        return discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public int getDis2Type() {
        return dis2Type;
    }

    public void setDis2Type(int dis2Type) {
        this.dis2Type = dis2Type;
    }

    public double getDiscount3() {
        return discount3;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public int getDis3Type() {
        return dis3Type;
    }

    public void setDis3Type(int dis3Type) {
        this.dis3Type = dis3Type;
    }


    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

}
