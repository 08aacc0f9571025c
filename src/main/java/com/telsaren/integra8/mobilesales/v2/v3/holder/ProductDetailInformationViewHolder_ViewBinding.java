/*
 * Binds the thirteen views of a product detail information row to the matching fields of a
 * ProductDetailInformationViewHolder, then clears them again on unbind. The constructor looks up
 * each view by its layout id inside the source view and casts it to the field's widget type. The
 * unbind method nulls the same fields, so the holder no longer refers to views from that layout.
 * Construction must come before unbind, and unbind can run only once per binding object.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductDetailInformationViewHolder_ViewBinding implements Unbinder {
  private ProductDetailInformationViewHolder target;

  public ProductDetailInformationViewHolder_ViewBinding(ProductDetailInformationViewHolder target,
      View source) {
    // The holder is kept here so that unbind knows which object's fields to clear; it is the only
    // state this binding holds.
    this.target = target;

    // Each lookup is a required one: if the layout has no view with this id, ButterKnife fails
    // with an exception that names the field, so a layout edit that drops an id breaks at bind
    // time rather than later at use.
    target.productName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productName'", TextView.class);
    target.productId = Utils.findRequiredViewAsType(source, R.id.productId, "field 'productId'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'productPrice'", TextView.class);
    target.productAvailableQty = Utils.findRequiredViewAsType(source, R.id.productAvailableQty, "field 'productAvailableQty'", TextView.class);
    target.productUnit = Utils.findRequiredViewAsType(source, R.id.productUnit, "field 'productUnit'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", TextView.class);
    // The quantity and three discount inputs are cast to EditText; a view of another type under
    // the same id would fail the cast during binding.
    target.editTextQty = Utils.findRequiredViewAsType(source, R.id.edt_qty, "field 'editTextQty'", EditText.class);
    target.editTextDiscount1 = Utils.findRequiredViewAsType(source, R.id.edit_discount_1, "field 'editTextDiscount1'", EditText.class);
    target.editTextDiscount2 = Utils.findRequiredViewAsType(source, R.id.edit_discount_2, "field 'editTextDiscount2'", EditText.class);
    target.editTextDiscount3 = Utils.findRequiredViewAsType(source, R.id.edit_discount_3, "field 'editTextDiscount3'", EditText.class);
    target.imageDiscount1 = Utils.findRequiredViewAsType(source, R.id.image_discount_1, "field 'imageDiscount1'", ImageView.class);
    target.imageDiscount2 = Utils.findRequiredViewAsType(source, R.id.image_discount_2, "field 'imageDiscount2'", ImageView.class);
    target.imageDiscount3 = Utils.findRequiredViewAsType(source, R.id.image_discount_3, "field 'imageDiscount3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailInformationViewHolder target = this.target;
    // A second call finds the target already null and throws, so each binding can be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this object gives up the holder even
    // as its views are released.
    this.target = null;

    target.productName = null;
    target.productId = null;
    target.productPrice = null;
    target.productAvailableQty = null;
    target.productUnit = null;
    target.totalAmount = null;
    target.editTextQty = null;
    target.editTextDiscount1 = null;
    target.editTextDiscount2 = null;
    target.editTextDiscount3 = null;
    target.imageDiscount1 = null;
    target.imageDiscount2 = null;
    target.imageDiscount3 = null;
  }
}
