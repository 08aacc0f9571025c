/*
 * Connects DeliveryDetailFragment's back and done fields to views found by id in the given root
 * view, and clears both fields on unbind.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryDetailFragment_ViewBinding implements Unbinder {
    private DeliveryDetailFragment target;

    public DeliveryDetailFragment_ViewBinding(DeliveryDetailFragment target, View source) {
        this.target = target;

        // Throws when the id is absent; the message names the field.
        target.mButtonBack = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack'");
        target.mButtonDone = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'mButtonDone'", TextView.class);
    }

    @Override
    public void unbind() {
        DeliveryDetailFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonBack = null;
        target.mButtonDone = null;
    }
}
