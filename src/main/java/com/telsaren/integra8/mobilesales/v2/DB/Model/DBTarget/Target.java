/*
 * Plain holder for one row of the Target table. It holds an id, an integer type, and actual versus
 * target figures for quantity (as ints) and sales (as doubles). TargetDatabaseHelper fills it by
 * column position.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget;

public class Target {

    private String id;
    /**
     * Row type; rows whose type is 0 are the ones TargetDatabaseHelper.getSaleTarget returns.
     */
    private int type;
    private int quantityact;
    private int quantitytar;
    private double salesact;
    private double salestar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantityact() {
        return quantityact;
    }

    public void setQuantityact(int quantityact) {
        this.quantityact = quantityact;
    }

    public int getQuantitytar() {
        return quantitytar;
    }

    public void setQuantitytar(int quantitytar) {
        this.quantitytar = quantitytar;
    }

    public double getSalesact() {
        return salesact;
    }

    public void setSalesact(double salesact) {
        this.salesact = salesact;
    }

    public double getSalestar() {
        return salestar;
    }

    public void setSalestar(double salestar) {
        this.salestar = salestar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
