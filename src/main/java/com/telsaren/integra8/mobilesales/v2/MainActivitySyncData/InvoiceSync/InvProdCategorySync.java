/*
 * Maps one product-category JSON object into read-only fields. The target, parentId, name and id
 * are kept as strings, and a ProductGroupCatSync is built from the nested productGroups object.
 * InvoiceProductSync creates one from a product's productCategory entry, and parentId is stored as
 * given, not resolved to another category.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class InvProdCategorySync extends CoreModel {
    private String target;
    private ProductGroupCatSync productGroupCatSync;
    private String parentId;
    private String name;
    private String id;
    CheckNull chk;

    /**
     * With a null argument every field, the nested holder included, stays null. Otherwise
     * productGroupCatSync is always set, even when productGroups is missing.
     */
    public InvProdCategorySync(JSONObject obj) {
        if (obj != null){

            this.target = this.getString(obj, "target");

            JSONObject productGroups = obj.optJSONObject("productGroups");
            this.productGroupCatSync = new ProductGroupCatSync(productGroups);

            this.parentId = this.getString(obj, "parentId");
            this.name = this.getString(obj, "name");
            this.id = this.getString(obj, "id");

        }
    }

    public String getTarget() {
        return target;
    }

    public ProductGroupCatSync getProductGroupCatSync() {
        return productGroupCatSync;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
