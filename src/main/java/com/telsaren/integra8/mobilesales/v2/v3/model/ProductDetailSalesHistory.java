package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;

/**
 * One invoice in a product's sales history (SALES_HISTORY): invoice number, posting date as stored
 * (epoch text), and the ordered and free quantities of the product on it, as text.
 */
public class ProductDetailSalesHistory extends ProductItem {

    private String invoiceNumber;
    private String invoiceDate;
    private String orders;
    private String foc;

    public ProductDetailSalesHistory() {
        super();
        this.rowType = ProductDetailSection.SALES_HISTORY;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getFoc() {
        return foc;
    }

    public void setFoc(String foc) {
        this.foc = foc;
    }
}
