/*
 * Shows a product's details in a RecyclerView row and lets the user edit its quantity and three
 * discounts, recomputing the line total on each edit. updateView fills every field with the
 * watchers detached and looks up a special discount unless the order is temporary. It then
 * attaches four TextWatchers. Each edit goes through EditTextListener to calculator, which reloads
 * the special discount when the quantity changed and applies the three discounts in order to price
 * times quantity. calculator then shows the total and passes the item to the listener. The
 * ProductDetailInfo given to updateView is changed in place.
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

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnDoneProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailInfo;

import java.text.DecimalFormat;
import java.util.List;

public class ProductDetailInformationViewHolder extends RecyclerView.ViewHolder {

  TextView productName;
  TextView productId;
  TextView productPrice;
  TextView productUnit;
  TextView productAvailableQty;

  EditText editTextQty;
  EditText editTextDiscount1;
  EditText editTextDiscount2;
  EditText editTextDiscount3;

  ImageView imageDiscount1;
  ImageView imageDiscount2;
  ImageView imageDiscount3;

  TextView totalAmount;

  private OnDoneProductDetailSection changedListener;
  /**
   * Each watcher instance is kept so the very same object can be removed and re-added; a new
   * instance would not be found by removeTextChangedListener.
   */
  private EditTextListener quantityWatcher, discountWatcher1, discountWatcher2, discountWatcher3;

  /**
   * Formats with grouping and exactly two decimals, e.g. 1234.5 shows as 1,234.50, while 0.5 shows
   * as .50 with no leading zero.
   */
  private DecimalFormat decimalFormat = new DecimalFormat("#,###,###.00");

  private ProductDetailInfo item;

  /**
   * Set by the quantity watcher when the typed quantity differs from the item's; calculator reads
   * it to decide whether to reload the special discount, then resets it.
   */
  private boolean isQuantityChange = false;

  public ProductDetailInformationViewHolder(View itemView, OnDoneProductDetailSection changedListener) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    // The watchers are created here but attached only at the end of updateView.
    quantityWatcher = new EditTextListener(editTextQty);
    discountWatcher1 = new EditTextListener(editTextDiscount1);
    discountWatcher2 = new EditTextListener(editTextDiscount2);
    discountWatcher3 = new EditTextListener(editTextDiscount3);

    this.changedListener = changedListener;
  }

  public void updateView(ProductDetailInfo item, UserConfiguration config) {
    this.item = item;

    // Seeds the stored total with price times quantity, because calculateDiscount reads the stored
    // total as its base; e.g. 12.50 × 4 = 50.00.
    double totalAmount = item.getProductPrice() * item.getQuantity();
    item.setTotalAmount(totalAmount);

    // Watchers are removed before any setText, so filling the fields neither runs calculator nor
    // notifies the listener.
    editTextQty.removeTextChangedListener(quantityWatcher);
    editTextDiscount1.removeTextChangedListener(discountWatcher1);
    editTextDiscount2.removeTextChangedListener(discountWatcher2);
    editTextDiscount3.removeTextChangedListener(discountWatcher3);

    productName.setText(item.getProductName());
    productId.setText(item.getProductId());
    productPrice.setText(String.valueOf(decimalFormat.format(item.getProductPrice())));
    productAvailableQty.setText(String.valueOf(item.getAvailableQty()));
    productUnit.setText(item.getProductUnit());

    if (item.getQuantity() == 0) {
      editTextQty.setText("");
    } else {
      editTextQty.setText(String.valueOf(item.getQuantity()));
      // Moves the cursor after the last digit.
      editTextQty.setSelection(editTextQty.getText().length());
    }

    // A temporary order keeps the discounts it already holds; otherwise getSpecialDiscount may
    // overwrite them from the database.
    if (!item.isOrderTemporary()) {
      getSpecialDiscount();
    }

    // setupDiscount also writes the item's discounts into the three fields, so it must run after
    // getSpecialDiscount has set them.
    setupDiscount(config.isEdit_disc());

    // The discounts now shown are applied to the stored total, which is then displayed.
    item.setTotalAmount(calculateDiscount(item.getDiscount1Type(), item.getDiscount1()));
    item.setTotalAmount(calculateDiscount(item.getDiscount2Type(), item.getDiscount2()));
    item.setTotalAmount(calculateDiscount(item.getDiscount3Type(), item.getDiscount3()));
    this.totalAmount.setText(String.valueOf(decimalFormat.format(item.getTotalAmount())));

    // Watchers are attached only after all fields have been filled in
    setDiscountWatcher(true);
  }

  private void calculator() {
    // Watchers stay off for the whole recalculation because getSpecialDiscount can rewrite the
    // discount fields, which would otherwise re-enter calculator.
    setDiscountWatcher(false);

    // The special discount lookup is keyed on account, product and quantity, so it is repeated
    // only when the quantity changed.
    if (isQuantityChange) {
      getSpecialDiscount();
    }
    // The total restarts from price times quantity on every call, so discounts do not compound
    // across edits.
    item.setTotalAmount(item.getProductPrice() * item.getQuantity());

    // Each discount is applied in turn to the running total. Percentage discounts take a share of it,
    // fixed amounts are multiplied by the quantity.
    item.setTotalAmount(calculateDiscount(item.getDiscount1Type(), item.getDiscount1()));
    item.setTotalAmount(calculateDiscount(item.getDiscount2Type(), item.getDiscount2()));
    item.setTotalAmount(calculateDiscount(item.getDiscount3Type(), item.getDiscount3()));
    totalAmount.setText(String.valueOf(decimalFormat.format(item.getTotalAmount())));
    isQuantityChange = false;

    setDiscountWatcher(true);
    // The listener is called only after the watchers are back on and the total is shown.
    changedListener.onSetDataInformationChanged(item);
  }

  private void setDiscountWatcher(boolean isOn) {
    if (isOn) {
      editTextQty.addTextChangedListener(quantityWatcher);
      editTextDiscount1.addTextChangedListener(discountWatcher1);
      editTextDiscount2.addTextChangedListener(discountWatcher2);
      editTextDiscount3.addTextChangedListener(discountWatcher3);
    } else {
      editTextQty.removeTextChangedListener(quantityWatcher);
      editTextDiscount1.removeTextChangedListener(discountWatcher1);
      editTextDiscount2.removeTextChangedListener(discountWatcher2);
      editTextDiscount3.removeTextChangedListener(discountWatcher3);
    }
  }

  /**
   * @param discountType
   * . amount = quantity * discountRate
   * . percent = subtotal * discountRate / 100
   */
  private double calculateDiscount(String discountType, double discount) {
    // Example with a subtotal of 100 and a quantity of 4: a percent discount of 10 removes 10,
    // leaving 90. An amount discount of 10 removes 4 × 10 = 40, leaving 60. An amount of 30 would
    // remove 120, so the result is clamped to 0.
    double subtotal = item.getTotalAmount();
    double discountedAmount;
    // Any type other than "amount", including null, is treated as a percentage.
    if ("amount".equals(discountType)) {
      discountedAmount = item.getQuantity() * discount;
    } else {
      discountedAmount = (subtotal * discount) / 100;
    }

    double newTotal = subtotal - discountedAmount;

    if (newTotal < 0) {
      return 0;
    } else {
      return newTotal;
    }
  }

  private void setupDiscount(boolean isEditable) {
    editTextDiscount1.setEnabled(isEditable);
    editTextDiscount2.setEnabled(isEditable);
    editTextDiscount3.setEnabled(isEditable);

    if (isEditable) {
      imageDiscount1.setOnClickListener(onDiscountImageClickListener);
      imageDiscount2.setOnClickListener(onDiscountImageClickListener);
      imageDiscount3.setOnClickListener(onDiscountImageClickListener);
    } else {
      // Remove click listener in the case that the discount should not be editing
      imageDiscount1.setOnClickListener(null);
      imageDiscount2.setOnClickListener(null);
      imageDiscount3.setOnClickListener(null);
    }

    // Refreshes the toggles and field texts from the item whether or not editing is allowed.
    updateDiscountUI();
  }

  private void updateDiscountUI() {
    // An image is selected exactly when its discount type is amount, and the click listener flips
    // this state to choose the next type.
    imageDiscount1.setSelected("amount".equals(item.getDiscount1Type()));

    // A zero or negative discount shows as an empty field, and a positive one uses
    // Double.toString, e.g. 5 shows as 5.0.
    if (item.getDiscount1() > 0) {
      editTextDiscount1.setText(String.valueOf(item.getDiscount1()));
    } else {
      editTextDiscount1.setText("");
    }

    imageDiscount2.setSelected("amount".equals(item.getDiscount2Type()));

    if (item.getDiscount2() > 0) {
      editTextDiscount2.setText(String.valueOf(item.getDiscount2()));
    } else {
      editTextDiscount2.setText("");
    }

    imageDiscount3.setSelected("amount".equals(item.getDiscount3Type()));

    if (item.getDiscount3() > 0) {
      editTextDiscount3.setText(String.valueOf(item.getDiscount3()));
    } else {
      editTextDiscount3.setText("");
    }
  }

  private void getSpecialDiscount() {
    SpecialDiscountDatabaseHelper specialDiscountDatabaseHelper =
      new SpecialDiscountDatabaseHelper(itemView.getContext());
    // The lookup depends on the current quantity, so a quantity edit can replace all three
    // discounts.
    SpecialDiscount specialDiscount =
      specialDiscountDatabaseHelper.getSpecialDiscount(item.getAccountId(), item.getProductId(), item.getQuantity());
    boolean isEditable = false;

    UserConfigurationDatabaseHelper helper = new UserConfigurationDatabaseHelper(itemView.getContext());
    List<UserConfiguration> listUserConfigurations = helper.getListUserConfiguration();
    // Only the last configuration in the list sets isEditable, and an empty list leaves it false.
    for (UserConfiguration configuration : listUserConfigurations) {
      isEditable = configuration.isEdit_disc();
    }

    // A found special discount overwrites all three rates and types, even when the user may edit
    // discounts.
    if (specialDiscount != null) {
      item.setDiscount1(specialDiscount.getDis1Rate());
      item.setDiscount1Type(specialDiscount.getDis1Type());
      item.setDiscount2(specialDiscount.getDis2Rate());
      item.setDiscount2Type(specialDiscount.getDis2Type());
      item.setDiscount3(specialDiscount.getDis3Rate());
      item.setDiscount3Type(specialDiscount.getDis3Type());

      updateDiscountUI();
    } else {
      // With no special discount, an editable configuration keeps the user's discounts, while a
      // non-editable one resets them to 0 percent.
      if (!isEditable) {
        item.setDiscount1(0);
        item.setDiscount1Type("percent");
        item.setDiscount2(0);
        item.setDiscount2Type("percent");
        item.setDiscount3(0);
        item.setDiscount3Type("percent");

        // Set default discount because special discount doesn't exist.
        updateDiscountUI();
      }
    }
  }

  /**
   * Toggles a discount between amount and percent, clears that discount's text and recomputes.
   * While the watchers are attached, clearing the text also sets that discount to 0 through
   * EditTextListener, which runs calculator before the final call here.
   */
  private View.OnClickListener onDiscountImageClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The new selected state decides the type: selected means amount, unselected means percent.
      view.setSelected(!view.isSelected());

      switch (view.getId()) {
        case R.id.image_discount_1:
          item.setDiscount1Type(view.isSelected() ? "amount" : "percent");
          editTextDiscount1.setText("");
          break;
        case R.id.image_discount_2:
          item.setDiscount2Type(view.isSelected() ? "amount" : "percent");
          editTextDiscount2.setText("");
          break;
        case R.id.image_discount_3:
          item.setDiscount3Type(view.isSelected() ? "amount" : "percent");
          editTextDiscount3.setText("");
          break;
      }

      calculator();
    }
  };

  private class EditTextListener implements TextWatcher {
    private EditText view;

    EditTextListener(EditText view) {
      this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
      double value = 0;

      String finalValue = s.toString();
      // Input is cut to its first 10 characters, e.g. "12345678901" becomes "1234567890", and the
      // field text is rewritten to match further down.
      if (s.toString().length() > 10) {
        finalValue = s.toString().substring(0, 10);
      }

      // Empty or unparsable text, such as a lone ".", counts as 0.
      if (finalValue.length() > 0) {
        try {
          value = Double.parseDouble(finalValue);
        } catch (NumberFormatException e) {
          value = 0;
        }
      }

      switch (view.getId()) {
        case R.id.edt_qty:
          // The quantity is stored truncated to a whole number, e.g. 3.9 becomes 3.
          // isQuantityChange is set only when the typed value differs from the stored quantity.
          if (item.getQuantity() != value) {
            item.setQuantity((long) value);
            isQuantityChange = true;
          } else {
            isQuantityChange = false;
          }
          break;
        case R.id.edit_discount_1:
          item.setDiscount1(value);
          break;
        case R.id.edit_discount_2:
          item.setDiscount2(value);
          break;
        case R.id.edit_discount_3:
          item.setDiscount3(value);
          break;
      }

      // The watcher removes itself while rewriting the text, so clear and append do not call it
      // again; the rewrite applies the 10-character cut to the field.
      view.removeTextChangedListener(this);
      s.clear();
      s.append(finalValue);
      view.addTextChangedListener(this);
      // calculator runs after every edit, including edits that leave the value unchanged.
      calculator();
    }
  }
}
