/*
 * Holds one trade promotion as a mutable bean that extends ProductItem and tags itself with a
 * fixed row type when built. All its state is private fields reached through paired getters and
 * setters that store values as given, with no checks or conversion. Unset strings stay null,
 * numbers stay zero and flags stay false until a caller sets them.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public class TradePromotion extends ProductItem {

    private String id;
    private String idAcct;
    private String prodCode;
    private double orderAmount;
    private double foc;
    private double extraFoc;
    private int type;
    private String focProdCode;
    private String focProdName;
    private String productName;
    private double focPercent;
    private double extraFocPercent;
    /**
     * The accessors isMultiple() and setMultiple() follow the JavaBeans boolean pattern, so bean
     * tools see this property as "multiple", and the next one as "active".
     */
    private boolean isMultiple;
    private boolean isActive;
    /**
     * Stays 0 until setOrderDetailId is called.
     */
    private long orderDetailId;
    /**
     * The three dates are kept as raw strings and never parsed in this class, so their format is
     * whatever the caller sets.
     */
    private String recCreDate;
    private String startDate;
    private String endDate;


    /**
     * Only the inherited rowType is given a value here, 6 for every new instance; each field
     * declared in this class keeps its Java default.
     */
    public TradePromotion() {
        this.rowType = 6;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRecCreDate() {
        return recCreDate;
    }

    public void setRecCreDate(String recCreDate) {
        this.recCreDate = recCreDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFocProdName() {
        return focProdName;
    }

    public void setFocProdName(String focProdName) {
        this.focProdName = focProdName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getFoc() {
        return foc;
    }

    public void setFoc(double foc) {
        this.foc = foc;
    }

    public double getExtraFoc() {
        return extraFoc;
    }

    public void setExtraFoc(double extraFoc) {
        this.extraFoc = extraFoc;
    }

    public String getFocProdCode() {
        return focProdCode;
    }

    public void setFocProdCode(String focProdCode) {
        this.focProdCode = focProdCode;
    }

    public double getFocPercent() {
        return focPercent;
    }

    public void setFocPercent(double focPercent) {
        this.focPercent = focPercent;
    }

    public double getExtraFocPercent() {
        return extraFocPercent;
    }

    public void setExtraFocPercent(double extraFocPercent) {
        this.extraFocPercent = extraFocPercent;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    /**
     * The parameter name differs from the field, so plain assignment needs no this prefix;
     * setActive below works the same way.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getOrderDetailId() {
        return orderDetailId;
    }

    /**
     * Stores the value as given, with no range check, so 0 or a negative id is kept unchanged.
     */
    public void setOrderDetailId(long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }
}
