/*
 * Holds the visit targets and achieved counts for one record, parsed from a JSON object in the
 * constructor and read back through plain getters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class VisitTarget extends CoreModel {
    private String status;
    private int shipToTarget, shipToActual;
    private String id;
    private int billToTarget, billToActual;
    /**
     * totalTarget is read straight from the JSON, not summed from the ship-to and bill-to targets.
     */
    private int unplannedActual, plannedActual,totalTarget;

    /**
     * The two string fields use optString, so a missing status or id becomes an empty string. The
     * seven counts are read with the getInt helper inherited from CoreModel.
     */
    public VisitTarget(JSONObject jsonObject) {
        status = jsonObject.optString("status");
        shipToTarget = getInt(jsonObject, "shipToTarget");
        shipToActual = getInt(jsonObject, "shipToActual");
        id = jsonObject.optString("id");
        billToTarget = getInt(jsonObject, "billToTarget");
        billToActual = getInt(jsonObject, "billToActual");
        unplannedActual = getInt(jsonObject, "unplannedActual");
        plannedActual = getInt(jsonObject, "plannedActual");
        totalTarget  = getInt(jsonObject, "totalTarget");
    }


    public String getStatus() {
        return status;
    }

    public int getShipToTarget() {
        return shipToTarget;
    }

    public int getShipToActual() {
        return shipToActual;
    }

    public String getId() {
        return id;
    }


    public int getBillToTarget() {
        return billToTarget;
    }

    public int getBillToActual() {
        return billToActual;
    }

    public int getUnplannedActual() {
        return unplannedActual;
    }

    public int getPlannedActual() {
        return plannedActual;
    }

    public int getTotalTarget() {
        return totalTarget;
    }
}
