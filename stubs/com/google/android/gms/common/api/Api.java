/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services (served only from
 * Google's own repository and backed by the Play services app on a device, so not usable here).
 * It names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
