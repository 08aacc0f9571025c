/*
 * Holds a single custom permission name as a string constant for use in code.
 */
package com.telsaren.integra8.mobilesales.v2;

public final class Manifest {
    public final static class permission {
        public final static String MAPS_RECEIVE = "com.javapapers.currentlocationinmap.permission.MAPS_RECEIVE";
    }
}
