package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync;

import org.json.JSONObject;

/**
 * Accepts null, so callers can pass a missing key's optJSONObject result straight in.
 */
public class ProductGroupCatSync {

    // The payload is not read
    public ProductGroupCatSync(JSONObject obj) {
    }
}
