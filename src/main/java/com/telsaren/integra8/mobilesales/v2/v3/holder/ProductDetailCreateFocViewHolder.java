/*
 * Lets the user enter a FOC quantity for a product and reports each change to an
 * OnDoneProductDetailSection listener. The constructor binds the quantity EditText and attaches
 * one TextWatcher that stays on for the holder's life. updateView stores the configuration,
 * enables the field by its edit_foc flag, then fills the field from the item. Because the watcher
 * is never detached, the setText calls in updateView also fire it and pass the item's quantity
 * back to the listener.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnDoneProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailCreateFoc;

public class ProductDetailCreateFocViewHolder extends RecyclerView.ViewHolder {
  EditText editTextQty;

  private OnDoneProductDetailSection changedListener;
  private UserConfiguration config;

  private int quantity = 0;

  public ProductDetailCreateFocViewHolder(View itemView, OnDoneProductDetailSection changedListener) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    editTextQty.addTextChangedListener(new EditTextListener(editTextQty));
    this.changedListener = changedListener;
  }

  public void updateView(UserConfiguration config, ProductDetailCreateFoc item) {
    this.config = config;

    // setEdtQuantity reads config, so config must be stored before this call.
    setEdtQuantity();
    quantity = item.getQuantity();
    setDefaultEditTextQty();
  }

  private void setDefaultEditTextQty() {
    // A zero quantity shows as an empty field, and the text is cleared only when it is not already
    // empty, so an empty field fires no extra listener call.
    if (quantity == 0) {
      if (!editTextQty.getText().toString().equals("")) {
        editTextQty.setText("");
      }
    } else {
      editTextQty.setText(String.valueOf(quantity));
    }
  }

  private void setEdtQuantity() {
    if (config.isEdit_foc()) {
      editTextQty.setEnabled(true);
    } else {
      editTextQty.setEnabled(false);
    }
  }

  private class EditTextListener implements TextWatcher {

    private View view;

    EditTextListener(EditText view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
      // Only the foc_quantity field updates quantity; for any other id the last quantity is
      // reported unchanged.
      switch (view.getId()) {
        case R.id.foc_quantity:
          try {
            quantity = Integer.parseInt(String.valueOf(editable));
          } catch (NumberFormatException e) {
            // Empty, non-numeric or out-of-int-range text, such as "" or "12a", counts as 0.
            quantity = 0;
          }
          break;
      }

      changedListener.onDataFocChanged(quantity);
    }
  }
}
