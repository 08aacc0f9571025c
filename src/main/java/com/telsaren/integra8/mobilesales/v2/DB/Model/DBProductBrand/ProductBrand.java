/*
 * Holds a brand's id, name, colorCode and targid as strings; each setter stores its argument
 * unchanged, and a field never set stays null.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand;

/**
 * Product brand row of the ProductBrand table.
 */
public class ProductBrand {

    private String id;
    private String name;
    private String colorCode;
    private String targid;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setTargid(String targid) {
        this.targid = targid;
    }
}
