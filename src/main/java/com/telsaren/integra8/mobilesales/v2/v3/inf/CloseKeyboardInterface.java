/*
 * Callback contract for hiding the soft keyboard, given the view and its context.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

import android.content.Context;
import android.view.View;

public interface CloseKeyboardInterface {

    void closeKeyboard(View view, Context context);
}
