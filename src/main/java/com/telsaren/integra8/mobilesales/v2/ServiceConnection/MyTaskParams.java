/*
 * Carries the inputs for one ConnectToService request in package-private fields that
 * ConnectToService reads directly.
 */
package com.telsaren.integra8.mobilesales.v2.ServiceConnection;

import android.content.Context;

public class MyTaskParams {
    String username;
    String password;
    String urlAPI;
    String conKey;
    String conSecret;
    Context context;

    /**
     * Argument order is username, password, key, secret, then URL, which differs from the field
     * order above.
     */
    public MyTaskParams(String username, String password, String conKey, String conSecret, String urlAPI, Context context) {
        this.username = username;
        this.password = password;
        this.conKey = conKey;
        this.conSecret = conSecret;
        this.context = context;
        this.urlAPI = urlAPI;
    }
}
