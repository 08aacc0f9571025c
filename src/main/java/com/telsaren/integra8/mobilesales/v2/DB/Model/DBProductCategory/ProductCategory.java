/*
 * Plain holder for one product category row: four strings with getters and setters, filled column
 * by column by the helper's cursor mappers and never checked or converted here.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory;

public class ProductCategory {
    private    String id;
    /**
     * Holds the pdct_pdbr_id column, which the helper's brand filters match against.
     */
    private    String pdbrid;
    private    String name;
    private    String targid;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdbrid() {
        return pdbrid;
    }

    public void setPdbrid(String pdbrid) {
        this.pdbrid = pdbrid;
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
