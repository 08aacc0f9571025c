/*
 * Holds one collection detail line: a server id, a received amount and an invoice id. It is built
 * either from an already parsed JSONObject or from raw JSON text. The JSONObject path reads
 * through the CoreModel getters. The String path parses the text with GetJSONObject and passes
 * each optString result through the CheckNull helpers, and only that path creates the three helper
 * fields.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class CollectionDetailsSync extends CoreModel {
    CheckNull chk;
    CheckDoubleNull chkDouble;
    GetJSONObject getJSONObject;
    private String serverId;
    private double receivedAmount;
    private String invoiceId;

    /**
     * Reads the same three keys as the String constructor but creates no helpers, so chk,
     * chkDouble and getJSONObject stay null after this constructor.
     */
    public CollectionDetailsSync(JSONObject itemFromArrays) {
        serverId = getString(itemFromArrays, "id");
        receivedAmount = getDouble(itemFromArrays, "receivedAmount");
        invoiceId = getString(itemFromArrays, "invoiceId");
    }

    public CollectionDetailsSync (String itemFromArrays){
        chk = new CheckNull();
        chkDouble = new CheckDoubleNull();
        getJSONObject = new GetJSONObject();

        JSONObject itemFromArrays1 = getJSONObject.GetJSONObject(itemFromArrays);

        serverId = chk.CheckNull(itemFromArrays1.optString("id"));
        receivedAmount = chkDouble.CheckDoubleNull(itemFromArrays1.optString("receivedAmount"));
        invoiceId = chk.CheckNull(itemFromArrays1.optString("invoiceId"));
    }


    public String getServerId() {
        return serverId;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public String getInvoiceId() {
        return invoiceId;
    }
}
