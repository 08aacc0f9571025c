/*
 * Plain data holder for one VisitActivityPlan row, filled by VisitActivityPlanDatabaseHelper from
 * result columns 0 to 3 in the order id, idSvst, activity, idServer.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan;

public class VisitActivityPlan {

    /**
     * The ints stay 0 and the strings stay null until their setters run.
     */
    private int id, idSvst;
    private String idServer, activity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }
}
