/*
 * Holds one VisitActivityActual row as the helper reads it by position: local id, the svst id rows
 * are filtered by, the activity text and the server id kept as a string.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityActual;

public class VisitActivityActual {
    private int id, idSvst;
    private String activity, idServer;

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
