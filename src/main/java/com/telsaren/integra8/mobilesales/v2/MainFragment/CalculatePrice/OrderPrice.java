/*
 * Mutable holder for one order line: product name and code, unit price, percent discount, quantity
 * and remaining price, plus three values that only setters fill. Every field is read and written
 * through plain getters and setters, and nothing is computed here.
 */
package com.telsaren.integra8.mobilesales.v2.MainFragment.CalculatePrice;

public class OrderPrice {
    private String prodName;
    private String prodCode;
    private Double prodPrice;
    private Double prodPercentDisc;
    /**
     * Starts at 0 and is not touched by the constructor, so it stays 0 until setTvSub is called.
     */
    private int tvSub = 0;
    private int quantity;
    private Double priceRemain;
    /**
     * priceAll and tvRemain stay null until their setters run, so unboxing the getters' results
     * before then throws NullPointerException.
     */
    private  Double priceAll, tvRemain;

    /**
     * The boxed Double arguments are stored as given, so a null is kept and only fails later, when
     * a caller unboxes the getter's result.
     */
    public OrderPrice(String prodName, String prodCode, Double prodPrice, Double prodPercentDisc,  int quantity,Double priceRemain) {
        this.prodName = prodName;
        this.prodCode = prodCode;
        this.prodPrice = prodPrice;
        this.prodPercentDisc = prodPercentDisc;
        this.quantity = quantity;
        this.priceRemain = priceRemain;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public Double getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(Double prodPrice) {
        this.prodPrice = prodPrice;
    }

    public Double getProdPercentDisc() {
        return prodPercentDisc;
    }

    public void setProdPercentDisc(Double prodPercentDisc) {
        this.prodPercentDisc = prodPercentDisc;
    }


    public int getTvSub() {
        return tvSub;
    }

    public void setTvSub(int tvSub) {
        this.tvSub = tvSub;
    }
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getPriceRemain() {
        return priceRemain;
    }

    public void setPriceRemain(Double priceRemain) {
        this.priceRemain = priceRemain;
    }

    public Double getPriceAll() {
        return priceAll;
    }

    public void setPriceAll(Double priceAll) {
        this.priceAll = priceAll;
    }

    public Double getTvRemain() {
        return tvRemain;
    }

    public void setTvRemain(Double tvRemain) {
        this.tvRemain = tvRemain;
    }
}
