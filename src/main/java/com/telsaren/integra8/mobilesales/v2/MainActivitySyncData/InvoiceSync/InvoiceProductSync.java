/*
 * Maps one invoice line's product JSON object into fields. It builds the product's group, category
 * and brand as nested InvProdGroupSync, InvProdCategorySync and InvProdBrandSync objects from the
 * productGroup, productCategory and productBrand entries. The productGroupId, productCategoryId
 * and productBrandId strings are read separately from the top level and are not compared with the
 * ids inside the nested objects. InvoiceDetailSync creates one of these for each line that carries
 * a product object.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class InvoiceProductSync extends CoreModel {
    private String uom;
    /**
     * This is the product's own price, separate from the per-line unitPrice and saleUnitPrice
     * lists kept by InvoiceDetailSync.
     */
    private double unitPrice;
    private String productGroupId;
    private InvProdGroupSync prodGroup;

    private String productCategoryId;
    private InvProdCategorySync prodCategory;

    private String productBrandId;
    private InvProdBrandSync prodBrand;

    private String name;
    private String id;
    private String description;
    private String code;
    private String barcode;
    /**
     * This is read from the product object itself and is independent of the per-line remainingQty
     * in InvoiceDetailSync.
     */
    private double availableQty;

    /**
     * With a null argument the two doubles stay 0.0 and everything else stays null. With a
     * non-null object the three nested objects are always created. A missing nested key gives an
     * object whose own fields are all null, because optJSONObject then returns null.
     */
    public InvoiceProductSync(JSONObject obj) {
        if (obj != null){
            this.uom = this.getString(obj, "uom");
            this.unitPrice = this.getDouble(obj, "unitPrice");
            this.productGroupId = this.getString(obj, "productGroupId");
            this.prodGroup = new InvProdGroupSync(obj.optJSONObject("productGroup"));

            this.productCategoryId = this.getString(obj, "productCategoryId");
            this.prodCategory = new InvProdCategorySync(obj.optJSONObject("productCategory"));

            this.productBrandId = this.getString(obj, "productBrandId");
            this.prodBrand = new InvProdBrandSync(obj.optJSONObject("productBrand"));

            this.name = this.getString(obj, "name");
            this.id = this.getString(obj, "id");
            this.description = this.getString(obj, "description");
            this.code = this.getString(obj, "code");
            this.barcode = this.getString(obj, "barcode");
            this.availableQty = this.getDouble(obj, "availableQty");
        }
    }

    public String getUom() {
        return uom;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public InvProdGroupSync getProdGroup() {
        return prodGroup;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public InvProdCategorySync getProdCategory() {
        return prodCategory;
    }

    public String getProductBrandId() {
        return productBrandId;
    }

    public InvProdBrandSync getProdBrand() {
        return prodBrand;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getBarcode() {
        return barcode;
    }

    public double getAvailableQty() {
        return availableQty;
    }
}
