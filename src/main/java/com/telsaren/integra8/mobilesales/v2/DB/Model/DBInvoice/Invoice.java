/*
 * Holds one Invoice table row and inherits from ProductItem, so invoices can sit in the same lists
 * as other ProductItem rows. The constructor fixes the inherited row type before any field is set.
 * The remaining fields are plain accessors: ids and numbers as Strings, total as a double, the
 * three dates as longs, and the status, colour and payment texts as Strings.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

/**
 * Invoice row of the Invoice table, shown in the same lists as other ProductItem rows.
 */
public class Invoice extends ProductItem {

    private String id;
    private String number;
    private String acctid;
    private String ordid;
    /**
     * A double stored as given. Nothing here sums InvoiceDetail lines into it, so it only changes
     * when setTotal is called.
     */
    private double total;
    /**
     * duedate, postingdate and docDate are longs. This matches the long parameter of
     * ClassifiedTime.getFormatDateBigDecimal, so a value can be passed to it directly.
     */
    private long duedate;
    private long postingdate;
    private String orderNumber;
    private long docDate;
    private String acctNumber;
    private String status;
    /**
     * Stored and returned as the raw String it was set with. Nothing here parses or checks it.
     */
    private String colorCode;
    private String paymentStatus;

    /**
     * rowType and INVOICE are inherited from ProductItem. Setting the row type in the constructor
     * means every Invoice carries it from creation, even one that is never filled in.
     */
    public Invoice() {
        // Invoice rows are drawn by the INVOICE row of the delivery detail list.
        this.rowType = INVOICE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAcctid(String acctid) {
        this.acctid = acctid;
    }

    public void setOrdid(String ordid) {
        this.ordid = ordid;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public long getDuedate() {
        return duedate;
    }

    public void setDuedate(long duedate) {
        this.duedate = duedate;
    }

    public long getPostingdate() {
        return postingdate;
    }

    public void setPostingdate(long postingdate) {
        this.postingdate = postingdate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getDocDate() {
        return docDate;
    }

    public void setDocDate(long docDate) {
        this.docDate = docDate;
    }

    public void setAcctNumber(String acctNumber) {
        this.acctNumber = acctNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
