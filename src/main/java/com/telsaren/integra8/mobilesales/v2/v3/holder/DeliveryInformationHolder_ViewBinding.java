/*
 * ButterKnife binding for DeliveryInformationHolder: the constructor resolves all nineteen view
 * fields from the header layout, and unbind nulls each of them along with its own target
 * reference. The holder's watcher switch relies on the ids used here for the four EditTexts, so
 * those ids must stay in step with it.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsaren.integra8.mobilesales.v2.R;

public class DeliveryInformationHolder_ViewBinding implements Unbinder {
  private DeliveryInformationHolder target;

  public DeliveryInformationHolder_ViewBinding(DeliveryInformationHolder target, View source) {
    this.target = target;

    // Panels are plain Views because the holder only enables them and sets click listeners; the
    // section ids map to panelBillTo and panelShipTo.
    target.panelBillTo = Utils.findRequiredView(source, R.id.section_bill_to, "field 'panelBillTo'");
    target.billName = Utils.findRequiredViewAsType(source, R.id.bill_name, "field 'billName'", TextView.class);
    target.billAddress = Utils.findRequiredViewAsType(source, R.id.bill_address, "field 'billAddress'", TextView.class);
    target.panelShipTo = Utils.findRequiredView(source, R.id.section_ship_to, "field 'panelShipTo'");
    target.shipName = Utils.findRequiredViewAsType(source, R.id.ship_name, "field 'shipName'", TextView.class);
    target.shipAddress = Utils.findRequiredViewAsType(source, R.id.ship_address, "field 'shipAddress'", TextView.class);
    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.delivery_date, "field 'deliveryDate'", TextView.class);
    target.deliveryMode = Utils.findRequiredViewAsType(source, R.id.delivery_mode, "field 'deliveryMode'", TextView.class);
    // These four EditText ids, purchase_order, discount_amount, remarks and internal_remarks, are
    // the ones OrderInformationWatcher switches on; if one is renamed here without the matching
    // case, that field's changes no longer reach the listener.
    target.purchaseOrder = Utils.findRequiredViewAsType(source, R.id.purchase_order, "field 'purchaseOrder'", EditText.class);
    target.discountAmount = Utils.findRequiredViewAsType(source, R.id.discount_amount, "field 'discountAmount'", EditText.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", EditText.class);
    target.internalRemarks = Utils.findRequiredViewAsType(source, R.id.internal_remarks, "field 'internalRemarks'", EditText.class);
    // The arrows are only hidden by the holder, so no type is required for them.
    target.billArrow = Utils.findRequiredView(source, R.id.image_arrow_bill_to, "field 'billArrow'");
    target.shipArrow = Utils.findRequiredView(source, R.id.image_arrow_ship_to, "field 'shipArrow'");
    target.deliveryDateArrow = Utils.findRequiredView(source, R.id.delivery_date_arrow, "field 'deliveryDateArrow'");
    target.deliveryModeArrow = Utils.findRequiredView(source, R.id.delivery_mode_arrow, "field 'deliveryModeArrow'");
    // iconDiscount must be an ImageView, and its selected state stores the discount type.
    target.iconDiscount = Utils.findRequiredViewAsType(source, R.id.icon_discount, "field 'iconDiscount'", ImageView.class);
    target.panelDeliveryDate = Utils.findRequiredView(source, R.id.panel_delivery_date, "field 'panelDeliveryDate'");
    target.panelDeliveryMode = Utils.findRequiredView(source, R.id.panel_delivery_mode, "field 'panelDeliveryMode'");
  }

  @Override
  public void unbind() {
    DeliveryInformationHolder target = this.target;
    // A repeated unbind throws, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views.
    target.panelBillTo = null;
    target.billName = null;
    target.billAddress = null;
    target.panelShipTo = null;
    target.shipName = null;
    target.shipAddress = null;
    target.deliveryDate = null;
    target.deliveryMode = null;
    target.purchaseOrder = null;
    target.discountAmount = null;
    target.remarks = null;
    target.internalRemarks = null;
    target.billArrow = null;
    target.shipArrow = null;
    target.deliveryDateArrow = null;
    target.deliveryModeArrow = null;
    target.iconDiscount = null;
    target.panelDeliveryDate = null;
    target.panelDeliveryMode = null;
  }
}
