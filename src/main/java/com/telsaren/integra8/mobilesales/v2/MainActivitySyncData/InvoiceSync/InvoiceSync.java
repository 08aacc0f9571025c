/*
 * Maps one invoice header JSON object into fields and holds its lines as an InvoiceDetailSync
 * built from the invoiceDetails array. The total and discount rate are read as numbers, and the
 * posting, due and document dates as long values. Identifiers, the discount type, statuses and the
 * colour code are kept as strings. The JSON is read only in the constructor, and the fields are
 * private with getters and no setters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class InvoiceSync extends CoreModel {

    private double total;
    private long postingDate;
    private String orderNumber;
    private String orderId;
    private String invNumber;
    private InvoiceDetailSync invoiceDetailSync;
    private String id;
    private long dueDate;
    private long documentDate;
    private String accountNumber;
    private String accountId;
    private String discountType;
    /**
     * Unlike total, this is a boxed Double, so it is null rather than 0.0 when the constructor
     * receives a null object.
     */
    private Double discountRate;
    private String salesId;
    private String status;
    private String colorCode;
    private String paymentStatus;

    /**
     * A null argument leaves total at 0.0, the three dates at 0, and discountRate,
     * invoiceDetailSync and every string null. With a non-null object invoiceDetailSync is always
     * set.
     */
    public InvoiceSync(JSONObject obj) {
        if (obj != null){
            this.total = getDouble(obj, "total");
            this.postingDate = getLong(obj, "postingDate");
            this.orderNumber = this.getString(obj, "orderNumber");
            this.orderId = getString(obj, "orderId");
            // The field is invNumber, but the JSON key is invoiceNumber.
            this.invNumber = getString(obj, "invoiceNumber");
            // optJSONArray gives null when invoiceDetails is missing or not an array, and
            // InvoiceDetailSync then holds empty lists instead of failing.
            this.invoiceDetailSync = new InvoiceDetailSync(obj.optJSONArray("invoiceDetails"));

            this.id = getString(obj, "id");
            this.dueDate = getLong(obj, "dueDate");
            this.documentDate = getLong(obj, "documentDate");
            this.accountNumber = getString(obj, "accountNumber");
            this.accountId = getString(obj, "accountId");
            this.discountType = getString(obj, "discountType");
            this.discountRate = getDouble(obj, "discountRate");
            this.salesId = getString(obj, "salesId");
            this.status = getString(obj, "status");
            this.colorCode = getString(obj, "colorCode");
            this.paymentStatus = getString(obj, "paymentStatus");
        }
    }

    public double getTotal() {
        return total;
    }

    public long getPostingDate() {
        return postingDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getInvNumber() {
        return invNumber;
    }

    /**
     * Its lists are indexed per line and must be read together, so the entries at index 0 of each
     * list all belong to the first object line of invoiceDetails.
     */
    public InvoiceDetailSync getInvoiceDetailSync() {
        return invoiceDetailSync;
    }

    public String getId() {
        return id;
    }

    public long getDueDate() {
        return dueDate;
    }

    public long getDocumentDate() {
        return documentDate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public String getSalesId() {
        return salesId;
    }

    public String getStatus() {
        return status;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
