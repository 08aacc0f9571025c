/*
 * Holds one temporary order line as a plain data object that extends ProductItem with order
 * fields: product identifiers and name, ordered and remaining quantities, foc and focreaming
 * counts, three discount percentages each paired with a type string, a promotion reference, and
 * account and address ids. Every setter stores its argument unchanged and every getter returns it,
 * with no validation or derived values. Any consistency between related fields, such as quantity
 * against remaining, has to be kept by the callers.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public class OrderTemporary extends ProductItem {

    /**
     * A separate value from idSvst below. Both are ints, so an id that was never set reads as 0
     * and cannot be told apart from a real id of 0.
     */
    private int idNoSvst;
    private String prodName;
    private String type;
    private int id;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted here, not only 0 and 1.
     */
    private int isFoc;
    private int idSvst;

    private String group;

    private String productcode;
    /**
     * quantity and remaining are independent fields: setting one never changes the other.
     */
    private int quantity;
    private int remaining;
    /**
     * Same pairing as quantity and remaining, for the foc count and its focreaming counterpart.
     */
    private int foc;
    private int focreaming;

    //Promotion Item
    private double dispercent1;
    private double dispercent2;
    private double dispercent3;

    /**
     * Each dispercentNtype string goes with the dispercentN value of the same number. The doubles
     * default to 0.0 and these strings to null until set.
     */
    private String dispercent1type;
    private String dispercent2type;
    private String dispercent3type;

    /**
     * promotion_type is numeric while promotion_id is text, so the two cannot stand in for each
     * other as keys.
     */
    private int promotion_type;
    private String promotion_id;

    /**
     * String ids, null until their setters are called.
     */
    private String acct_id;
    private String addr_id;

    public int getIdNoSvst() {
        return idNoSvst;
    }

    public void setIdNoSvst(int idNoSvst) {
        this.idNoSvst = idNoSvst;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsFoc() {
        return isFoc;
    }

    public void setIsFoc(int isFoc) {
        this.isFoc = isFoc;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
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

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getFoc() {
        return foc;
    }

    public void setFoc(int foc) {
        this.foc = foc;
    }

    public int getFocreaming() {
        return focreaming;
    }

    public void setFocreaming(int focreaming) {
        this.focreaming = focreaming;
    }

    public double getDispercent1() {
        return dispercent1;
    }

    public void setDispercent1(double dispercent1) {
        this.dispercent1 = dispercent1;
    }

    public double getDispercent2() {
        return dispercent2;
    }

    public void setDispercent2(double dispercent2) {
        this.dispercent2 = dispercent2;
    }

    public double getDispercent3() {
        return dispercent3;
    }

    public void setDispercent3(double dispercent3) {
        this.dispercent3 = dispercent3;
    }

    public String getDispercent1type() {
        return dispercent1type;
    }

    public void setDispercent1type(String dispercent1type) {
        this.dispercent1type = dispercent1type;
    }

    public String getDispercent2type() {
        return dispercent2type;
    }

    public void setDispercent2type(String dispercent2type) {
        this.dispercent2type = dispercent2type;
    }

    public String getDispercent3type() {
        return dispercent3type;
    }

    public void setDispercent3type(String dispercent3type) {
        this.dispercent3type = dispercent3type;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(String acct_id) {
        this.acct_id = acct_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

}
