/*
 * Application class whose only behavior comes from MultiDexApplication, which enables multidex
 * class loading.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.support.multidex.MultiDexApplication;

public class MotusApplication extends MultiDexApplication {
}
