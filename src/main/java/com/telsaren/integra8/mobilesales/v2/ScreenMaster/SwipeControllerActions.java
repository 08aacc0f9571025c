/*
 * Receives button taps from SwipeController with the row's adapter position; each callback
 * defaults to doing nothing.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

public abstract class SwipeControllerActions {
    public void onLeftClicked(int position) {
    }
    public void onRightClicked(int position) {
    }
    public void onSubmitClicked(int position) {
    }
    public void onUnSubmitClicked(int position) {
    }
}
