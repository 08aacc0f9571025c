/*
 * Holds one ProductGroup table row. All four fields are strings that ProductGroupDatabaseHelper
 * fills from columns 0 to 3 in declaration order.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup;

public class ProductGroup {
    private String id;
    /**
     * Holds pdgr_pdct_id, which sync fills from the JSON "parentId" key. Category lookups filter
     * on it.
     */
    private String pdctid;
    private String name;
    private String targid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdctid() {
        return pdctid;
    }

    public void setPdctid(String pdctid) {
        this.pdctid = pdctid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargid() {
        return targid;
    }

    public void setTargid(String targid) {
        this.targid = targid;
    }
}
