/*
 * Plain data holder for one VisitTarget row: a text id, the actual and target counts for bill-to
 * and ship-to, the planned and unplanned actuals, and a total target. VisitTargetDatabaseHelper
 * fills these fields from result columns 0 to 7 in that order.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget;

public class VisitTarget {

    /**
     * Text, unlike the int ids in VisitActivityPlan.
     */
    private String id;
    private int billact;
    private int billtar;
    private int shipact;
    private int shiptar;
    private int unplannedact;
    private int plannedact;
    private int totaltar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBillact() {
        return billact;
    }

    public void setBillact(int billact) {
        this.billact = billact;
    }

    public int getBilltar() {
        return billtar;
    }

    public void setBilltar(int billtar) {
        this.billtar = billtar;
    }

    public int getShipact() {
        return shipact;
    }

    public void setShipact(int shipact) {
        this.shipact = shipact;
    }

    public int getShiptar() {
        return shiptar;
    }

    public void setShiptar(int shiptar) {
        this.shiptar = shiptar;
    }

    /**
     * Setter names drop the act suffix of their getters: setUnplanned pairs with getUnplannedact,
     * and setPlanned with getPlannedact.
     */
    public void setUnplanned(int unplanned){
        this.unplannedact = unplanned;
    }

    public int getUnplannedact(){
        return unplannedact;
    }
    public void setPlanned(int planned){
        this.plannedact = planned;
    }

    public int getPlannedact(){
        return plannedact;
    }
    /**
     * No constructor sets any field, so every count reads 0 until its setter runs.
     */
    public void setTotaltar(int totaltar){
        this.totaltar = totaltar;
    }

    public int getTotaltar(){
        return totaltar;
    }

}
