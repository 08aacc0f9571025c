/*
 * Maps one product-group JSON object into four read-only strings: target, parentId, name and id.
 * It holds no nested objects, and InvoiceProductSync builds it from a product's productGroup
 * entry.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class InvProdGroupSync extends CoreModel {

    private String target;
    private String parentId;
    private String name;
    private String id;

    /**
     * A null argument leaves all four fields null, which is what a product without a productGroup
     * key produces.
     */
    public InvProdGroupSync(JSONObject obj) {
        if (obj != null){

            this.target = this.getString(obj, "target");
            this.parentId = this.getString(obj, "parentId");
            this.name = this.getString(obj, "name");
            this.id = this.getString(obj, "id");

        }
    }

    public String getTarget() {
        return target;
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
