/*
 * Maps one product-brand JSON object into read-only fields. The target, name, id and colour code
 * are kept as strings, and a ProdCategoryBrandSync is built from the nested productCategories
 * object. InvoiceProductSync creates one of these from a product's productBrand entry.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class InvProdBrandSync extends CoreModel {
    private String target;
    private ProdCategoryBrandSync prodCategoryBrandSync;
    private String name;
    private String id;
    private String colorCode;

    /**
     * A null argument leaves every field null, prodCategoryBrandSync included. With a non-null
     * object the nested holder is always created, even when productCategories is absent and
     * optJSONObject returns null.
     */
    public InvProdBrandSync(JSONObject obj) {
        if (obj != null){
            this.target = this.getString(obj, "target");

            JSONObject productCategories = obj.optJSONObject("productCategories");
            this.prodCategoryBrandSync = new ProdCategoryBrandSync(productCategories);

            this.name = this.getString(obj, "name");
            this.id = this.getString(obj, "id");
            this.colorCode = this.getString(obj, "colorCode");

        }
    }

    public String getTarget() {
        return target;
    }

    public ProdCategoryBrandSync getProdCategoryBrandSync() {
        return prodCategoryBrandSync;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getColorCode() {
        return colorCode;
    }
}
