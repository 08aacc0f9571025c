/*
 * Holds the fields of one line of a temporary delivery order: product identity, quantities,
 * remaining counts, prices, three numbered discount slots with matching type strings,
 * free-of-charge values and tax. It contains no logic. Each getter returns its field and each
 * setter overwrites it with the value it is given. Fields that are never set keep Java defaults,
 * so a fresh object returns 0 or 0.0 for numbers and null for strings.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

public class OrderTempDelivery {
    /**
     * unitPrice and specPrice are separate fields. Nothing here chooses between them or derives
     * one from the other.
     */
    private double unitPrice;
    private String type;
    /**
     * focCode is public, so callers can read or change it directly as well as through getFocCode
     * and setFocCode.
     */
    public String focCode;
    private int isFoc;
    private String group;
    private int id;
    private int idSvst;
    private String productcode;
    private String prodName;
    /**
     * quantity and remaining are independent ints. The class does not check that remaining stays
     * within quantity.
     */
    private int quantity;
    private int remaining;
    private double dispercent;
    private int foc;
    private int focreaming;
    private double specPrice;

    /**
     * Each dispercentN has a dispercentNtype string beside it. No method here applies the
     * discounts or combines them into a total.
     */
    private double dispercent1;
    private double dispercent2;
    private double dispercent3;
    private String dispercent1type;
    private String dispercent2type;
    private String dispercent3type;
    private double tax;
    /**
     * These three fields are package-private, so classes in the same package can read or write
     * them without going through the accessors.
     */
    int diff;
    int sumOrdDetail;
    int orderTempID;

    public int getOrderTempID() {
        return orderTempID;
    }

    /**
     * Setters do no validation. Negative quantities, duplicate ids or percentages above 100 are
     * stored exactly as passed.
     */
    public void setOrderTempID(int orderTempID) {
        this.orderTempID = orderTempID;
    }

    public int getSumOrdDetail() {
        return sumOrdDetail;
    }

    public void setSumOrdDetail(int sumOrdDetail) {
        this.sumOrdDetail = sumOrdDetail;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public String getFocCode() {
        return focCode;
    }

    public void setFocCode(String focCode) {
        this.focCode = focCode;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public double getSpecPrice() {
        return specPrice;
    }

    public void setSpecPrice(double specPrice) {
        this.specPrice = specPrice;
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

    public double getDispercent() {
        return dispercent;
    }

    /**
     * A discount is stored as a raw double. Values such as 0.1 are not exact in binary, so any
     * sums callers build from it can carry small rounding errors.
     */
    public void setDispercent(double dispercent) {
        this.dispercent = dispercent;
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

    /**
     * focreaming is a separate int from foc. The class does not keep them consistent with each
     * other.
     */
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

    public double getTax() {
        return tax;
    }

    /**
     * Tax is stored as given. Whether it means a rate or an amount is up to the calling code,
     * since nothing here uses it.
     */
    public void setTax(double tax) {
        this.tax = tax;
    }
}
