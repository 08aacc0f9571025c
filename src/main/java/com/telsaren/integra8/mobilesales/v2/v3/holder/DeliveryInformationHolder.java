/*
 * Holder for the editable order header of a delivery: updateView loads a DeliveryDetailInformation
 * into the bill-to, ship-to, date, mode, purchase order, discount and remark views. It then
 * enables or disables those views and their click handlers according to header.isEditable(). Text
 * edits flow back through four OrderInformationWatcher instances, which route each change to the
 * DeliveryDetailListener by the id of the edited field; discount text is parsed first in
 * onDiscountChange. The watchers are detached while updateView fills the fields and reattached at
 * its end, so loading data is not reported as a user edit.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.DeliveryDetailListener;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailInformation;

public class DeliveryInformationHolder extends RecyclerView.ViewHolder {

    View panelBillTo;

    public TextView billName;
    public TextView billAddress;

    View panelShipTo;

    public TextView shipName;
    public TextView shipAddress;
    public TextView deliveryDate;
    public TextView deliveryMode;
    public EditText purchaseOrder;
    public EditText discountAmount;
    public EditText remarks;
    public EditText internalRemarks;
    public View billArrow;
    public View shipArrow;
    public View deliveryDateArrow;
    public View deliveryModeArrow;
    public ImageView iconDiscount;
    public View panelDeliveryDate;
    public View panelDeliveryMode;

    /**
     * May be null; then no click handlers are wired and text changes are not reported.
     */
    private DeliveryDetailListener listener;

    /**
     * One watcher per EditText, created once so that the same instance can be removed and added
     * again on each rebind.
     */
    private OrderInformationWatcher remarksWatcher;
    private OrderInformationWatcher internalWatcher;
    private OrderInformationWatcher purchaseWatcher;
    private OrderInformationWatcher discountWatcher;

    public DeliveryInformationHolder(View itemView, DeliveryDetailListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.listener = listener;

        // The arrow indicators are hidden for every row this holder builds, and updateView never
        // shows them again.
        billArrow.setVisibility(View.GONE);
        shipArrow.setVisibility(View.GONE);
        deliveryDateArrow.setVisibility(View.GONE);
        deliveryModeArrow.setVisibility(View.GONE);

        remarksWatcher = new OrderInformationWatcher(remarks);
        internalWatcher = new OrderInformationWatcher(internalRemarks);
        purchaseWatcher = new OrderInformationWatcher(purchaseOrder);
        discountWatcher = new OrderInformationWatcher(discountAmount);
    }

    public void updateView(final DeliveryDetailInformation header) {
        // Detach the watchers first, or the setText calls below would fire afterTextChanged and
        // push the loaded values back to the listener as edits.
        remarks.removeTextChangedListener(remarksWatcher);
        internalRemarks.removeTextChangedListener(internalWatcher);
        purchaseOrder.removeTextChangedListener(purchaseWatcher);
        discountAmount.removeTextChangedListener(discountWatcher);

        billName.setText(header.getBillName());
        billAddress.setText(header.getBillAddress());


        shipName.setText(header.getShipName());
        shipAddress.setText(header.getShipAddress());

        deliveryDate.setText(header.getDeliveryDate());
        deliveryMode.setText(header.getDeliveryMode());

        purchaseOrder.setText(header.getPurchaseOrder());
        // A zero discount leaves the field empty instead of showing the number zero.
        if(header.getDiscount() == 0){
            discountAmount.setText("");
        }else{
            discountAmount.setText(String.valueOf(header.getDiscount()));
        }

        remarks.setText(header.getRemarks());
        internalRemarks.setText(header.getInternalRemarks());

        // The icon's selected state holds the discount type: selected means "amount", and anything
        // else, null included, is read back as "percent" in onDiscountChange.
        iconDiscount.setSelected("amount".equals(header.getDiscountType()));

        boolean isEditable = header.isEditable();

        remarks.setEnabled(isEditable);
        internalRemarks.setEnabled(isEditable);

        panelBillTo.setEnabled(isEditable);
        panelShipTo.setEnabled(isEditable);

        panelDeliveryDate.setEnabled(isEditable);
        panelDeliveryMode.setEnabled(isEditable);

        purchaseOrder.setEnabled(isEditable);
        discountAmount.setEnabled(isEditable);

        iconDiscount.setEnabled(isEditable);
        // Read-only headers drop any click handlers left from an earlier bind of this recycled
        // holder.
        if (!isEditable) {
            panelBillTo.setOnClickListener(null);
            panelShipTo.setOnClickListener(null);
            panelDeliveryDate.setOnClickListener(null);
            panelDeliveryMode.setOnClickListener(null);
            iconDiscount.setOnClickListener(null);
        } else {
            // The delivery mode handler captures this call's header, so the handlers are rebuilt
            // on each bind to pass the current mode.
            if (listener != null) {
                panelBillTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickAddress("bill_to");
                    }
                });

                panelShipTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickAddress("ship_to");
                    }
                });

                panelDeliveryDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickDeliveryDate();
                    }
                });

                panelDeliveryMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClickDeliveryMode(header.getDeliveryMode());
                    }
                });

                // Tapping the icon flips the discount type and clears the amount; because the
                // watcher is attached by then, the cleared text reports a discount of 0 with the
                // new type.
                iconDiscount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iconDiscount.setSelected(!v.isSelected());
                        discountAmount.setText("");
                    }
                });
            }
        }

        // Reattached only after every field is filled, so later typing is reported but the loading
        // above is not.
        remarks.addTextChangedListener(remarksWatcher);
        internalRemarks.addTextChangedListener(internalWatcher);
        purchaseOrder.addTextChangedListener(purchaseWatcher);
        discountAmount.addTextChangedListener(discountWatcher);

    }

    /**
     * TextWatcher tied to one EditText; only afterTextChanged does any work, choosing the listener
     * call from that field's view id.
     */
    private class OrderInformationWatcher implements TextWatcher {

        private EditText editText;

        OrderInformationWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (listener != null) {
                // Dispatch on the view id: the discount is parsed before it is reported, internal
                // remarks and remarks share onChangeRemarks under different keys, and other ids
                // are ignored.
                switch (editText.getId()) {
                    case R.id.discount_amount:
                        onDiscountChange(editable.toString());
                        break;
                    case R.id.internal_remarks:
                        listener.onChangeRemarks("ordr_internal_remarks", editable.toString());
                        break;

                    case R.id.purchase_order:
                        listener.onPurchaseOrderChange(editable.toString());
                        break;

                    case R.id.remarks:
                        listener.onChangeRemarks("ordr_remarks", editable.toString());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Parses the discount text and reports it with the type taken from the icon state, e.g. "12.5"
     * with the icon selected gives ("amount", 12.5), and "7" with it unselected gives ("percent",
     * 7.0).
     */
    private void onDiscountChange(String value) {
        if (listener != null) {
            // Empty text, or text that does not yet parse as a double (such as a lone "." or "-"),
            // counts as 0.
            double discount = 0;
            if (value.length() > 0) {
                try {
                    discount = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    discount = 0;
                }
            }
            listener.onDiscountChange(iconDiscount.isSelected() ? "amount" : "percent", discount);
        }
    }
}
