/*
 * Single-method callback that lets a caller ask its implementer to enable a drawer.
 */
package com.telsaren.integra8.mobilesales.v2;

public interface DrawerLocker {
    void setDrawerEnabled();
}
