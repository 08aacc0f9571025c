/*
 * Carries the values of one order line as mutable fields with paired getters and setters. As a
 * ProductItem subclass, it also overrides getRowType to report a fixed type. Nothing is validated
 * or computed here: quantities, discounts and prices are stored exactly as set, so any totals or
 * discount arithmetic belong to the code that reads them. A fresh instance holds zero in every
 * numeric field and null in every String and in isFOC.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public class OrderDetail extends ProductItem{

    private int id;
    private int idNoSvst;
    /**
     * Held as a long, while every other id field in this class is an int, so values beyond the int
     * range fit only here.
     */
    private long idOrd;
    private int idSvst;
    private String acct_id;
    private String addr_id;
    private int lineNum;
    private String prodCode;
    private String prodName;
    /**
     * quantity, foc, promQty, promFOC and quantityDelivered are independent ints. No relation
     * between them is enforced here, such as delivered not exceeding ordered or free goods tied to
     * the promotion counts.
     */
    private int quantity;
    private int foc;
    /**
     * Each of the three discounts pairs an amount with a type string. The amount alone does not
     * say how it applies, so readers must check the matching type field.
     */
    private double discount1;
    private String discount1Type;
    private double discount2;
    private String discount2Type;
    private double discount3;
    private String discount3Type;
    private String ordt_odrt_id;
    private String ordt_odrt_group;
    private String ordt_odrt_type;
    /**
     * Unit price for this line, stored and returned as given, with no rounding or currency
     * handling.
     */
    private double ordt_unit_price;
    private int promQty;
    private int promFOC;
    private String idServer;
    /**
     * A boxed Boolean, so it starts as null rather than false, and getIsFOC can return null.
     * Callers that unbox it must handle that case.
     */
    private Boolean isFOC;
    /**
     * The extra discount uses the same amount-and-type pairing as discount1 to discount3.
     */
    private double discountExtra;
    private String discountExtraType;
    private int quantityDelivered;

    public OrderDetail() {

    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public int getIdNoSvst() {
        return idNoSvst;
    }

    public void setIdNoSvst(int idNoSvst) {
        this.idNoSvst = idNoSvst;
    }

    public double getOrdt_unit_price() {
        return ordt_unit_price;
    }

    public void setOrdt_unit_price(double ordt_unit_price) {
        this.ordt_unit_price = ordt_unit_price;
    }

    public String getOrdt_odrt_id() {
        return ordt_odrt_id;
    }

    public void setOrdt_odrt_id(String ordt_odrt_id) {
        this.ordt_odrt_id = ordt_odrt_id;
    }

    public String getOrdt_odrt_group() {
        return ordt_odrt_group;
    }

    public void setOrdt_odrt_group(String ordt_odrt_group) {
        this.ordt_odrt_group = ordt_odrt_group;
    }

    public String getOrdt_odrt_type() {
        return ordt_odrt_type;
    }

    public void setOrdt_odrt_type(String ordt_odrt_type) {
        this.ordt_odrt_type = ordt_odrt_type;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getIdOrd() {
        return idOrd;
    }

    public void setIdOrd(long idOrd) {
        this.idOrd = idOrd;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getFoc() {
        return foc;
    }

    public void setFoc(int foc) {
        this.foc = foc;
    }

    public double getDiscount1() {
        return discount1;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public String getDiscount1Type() {
        return discount1Type;
    }

    public void setDiscount1Type(String discount1Type) {
        this.discount1Type = discount1Type;
    }

    public double getDiscount2() {
        return discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public String getDiscount2Type() {
        return discount2Type;
    }

    public void setDiscount2Type(String discount2Type) {
        this.discount2Type = discount2Type;
    }

    public double getDiscount3() {
        return discount3;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public String getDiscount3Type() {
        return discount3Type;
    }

    public void setDiscount3Type(String discount3Type) {
        this.discount3Type = discount3Type;
    }

    public int getPromQty() {
        return promQty;
    }

    public void setPromQty(int promQty) {
        this.promQty = promQty;
    }

    public int getPromFOC() {
        return promFOC;
    }

    public void setPromFOC(int promFOC) {
        this.promFOC = promFOC;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }

    public Boolean getIsFOC() {
        return isFOC;
    }

    public void setIsFOC(Boolean FOC) {
        isFOC = FOC;
    }

    public double getDiscountExtra() {
        return discountExtra;
    }

    public void setDiscountExtra(double discountExtra) {
        this.discountExtra = discountExtra;
    }

    public String getDiscountExtraType() {
        return discountExtraType;
    }

    public void setDiscountExtraType(String discountExtraType) {
        this.discountExtraType = discountExtraType;
    }

    public int getQuantityDelivered() {
        return quantityDelivered;
    }

    public void setQuantityDelivered(int quantityDelivered) {
        this.quantityDelivered = quantityDelivered;
    }

    @Override
    public int getRowType() {
        return 23;
    }
}
