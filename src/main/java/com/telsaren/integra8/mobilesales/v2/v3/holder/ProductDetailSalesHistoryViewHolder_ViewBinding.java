/*
 * Assigns the four text views of a sales history row to a ProductDetailSalesHistoryViewHolder and
 * releases them on unbind. Each view is found by layout id and cast to TextView; a missing id or
 * wrong type fails at bind time. Unbind clears the holder reference first, then the fields, and
 * throws if called again.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class ProductDetailSalesHistoryViewHolder_ViewBinding implements Unbinder {
  private ProductDetailSalesHistoryViewHolder target;

  public ProductDetailSalesHistoryViewHolder_ViewBinding(ProductDetailSalesHistoryViewHolder target,
      View source) {
    this.target = target;

    // The field names and the layout ids differ, so this mapping is what ties invoice data to
    // product-named views.
    target.txtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'txtInvoiceNumber'", TextView.class);
    target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.product_id, "field 'txtInvoiceDate'", TextView.class);
    target.txtInvoiceOrder = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'txtInvoiceOrder'", TextView.class);
    target.txtInvoiceFoc = Utils.findRequiredViewAsType(source, R.id.foc_quantity, "field 'txtInvoiceFoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailSalesHistoryViewHolder target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInvoiceNumber = null;
    target.txtInvoiceDate = null;
    target.txtInvoiceOrder = null;
    target.txtInvoiceFoc = null;
  }
}
