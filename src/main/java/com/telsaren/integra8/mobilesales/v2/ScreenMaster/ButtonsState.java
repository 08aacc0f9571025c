/*
 * Five constants naming which of a screen's buttons, if any, are shown.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

enum ButtonsState {
	GONE,
	LEFT_VISIBLE,
	RIGHT_VISIBLE,
	SUBMIT_VISIBLE,
	UNSUBMIT_VISIBLE
}
