package com.telsaren.integra8.mobilesales.v2.sf;

import com.telsaren.integra8.mobilesales.v2.MotusApplication;

/**
 * The application object the manifest names; the master-data sync reads it through
 * getActivity().getApplication().
 */
public class GlobalState extends MotusApplication {
}
