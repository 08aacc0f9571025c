/*
 * Callback receiving a service call's JSON result, or null on failure.
 */
package com.telsaren.integra8.mobilesales.v2.ServiceConnection;

import org.json.JSONObject;

public interface AsyncResponse {
    void processFinish(JSONObject response);
}
