package com.telsaren.integra8.mobilesales.v2.TLS12;

/**
 * Held by the sync fragments and ConnectToService "for https"; the requests themselves go through
 * DefaultHttpClient, so nothing here is called.
 */
public class TLS12 {
}
