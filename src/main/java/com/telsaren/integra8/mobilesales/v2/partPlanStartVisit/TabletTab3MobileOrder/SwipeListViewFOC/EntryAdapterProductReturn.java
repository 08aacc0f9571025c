/*
 * Binds each row of a list of return reasons to a name label and a quantity field, and keeps each
 * typed quantity both in a per-row array and in shared preferences keyed by the reason text.
 * getView casts the row to EntryItem and passes it to inflateEntry, which reuses a recycled view's
 * holder when there is one, records the row index in it, and fills the field from the stored
 * preference value. The text watcher is replaced on each bind, so edits write to the row now shown
 * rather than the row the recycled view showed before. refresh swaps the list and resets both
 * arrays, and the fields are filled again from preferences on the next bind.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.SwipeListViewFOC;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;

import java.util.ArrayList;

public class EntryAdapterProductReturn extends BaseAdapter {
     PickListDatabaseHelper pickListDBHelper;
     int getOrderTempSize = 0;
     static Typeface fontThSarabunSt;
     static Typeface fontThSarabunBoldSt;
     InventoryDatabaseHelper mDBinvent;
     private Context context;
     private ArrayList<Item> items;
     private Item i;


     int newIdSV;


     /**
      * Indexed by row position: the quantity last bound or typed for each row, and the reason text
      * that serves as that row's preference key.
      */
     private double[] arrOrdDetailQty;
     private String[] arrReason;

    SharedPreferences sharedprefProductDetail;
    SharedPrefProductDetail shrPrfProductDetail;
    /**
     * Name of the preferences file that holds one int quantity per reason text.
     */
    public static final String myprefProductDetail = "myprefProductDetail";

    public EntryAdapterProductReturn(Context context, ArrayList<Item> items,  int newIdSV) {
        this.context = context;
        this.items = items;
        this.newIdSV = newIdSV;

        // Both per-row arrays are sized from the list given here and again in refresh, so a row's
        // index must stay below that size.
        this.arrOrdDetailQty = new double[items.size()];
        this.arrReason = new String[items.size()];

        //init shared Product detail
        sharedprefProductDetail = context.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, context);
    }

    /**
     * After this call the arrays hold defaults (0.0 and null) until each row is bound again by
     * getView.
     */
    public void refresh(ArrayList<Item> items) {
        this.items = items;
        this.arrOrdDetailQty = new double[items.size()];
        this.arrReason = new String[items.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        pickListDBHelper = new PickListDatabaseHelper(context);
        mDBinvent = new InventoryDatabaseHelper(context);


        // Every item in the list must be an EntryItem, or the cast throws ClassCastException; both
        // fields are overwritten on each call and keep only the last row bound.
        this.i = items.get(i);
        ei = (EntryItem) this.i;


        return inflateEntry(view, viewgroup, ei, i);

    }

    EntryItem ei;

    private View inflateEntry(View view, ViewGroup viewgroup, EntryItem item, int ref) {

        ViewHolderItem2 viewholderitem2;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_return, viewgroup, false);

            viewholderitem2 = new ViewHolderItem2(view, context);

            view.setTag(viewholderitem2);

        } else {
            viewholderitem2 = (ViewHolderItem2) view.getTag();
        }
        // A recycled holder may belong to another row, so the index is set on every bind; the
        // watcher reads ref when the text changes, not when it was created.
        viewholderitem2.ref = ref;


        if (item != null) {
            String reasonString = item.reason;
            viewholderitem2.tvName.setText(reasonString);
            arrReason[viewholderitem2.ref] = item.reason;
            arrOrdDetailQty[viewholderitem2.ref] = item.prodRetQty;

            // A stored 0 shows as an empty field rather than "0"; a stored 5 shows "5". Because
            // ref and arrReason are already updated, a watcher still attached from the previous
            // bind reacts to this setText by writing the shown value back under the new row's
            // reason.
            if (shrPrfProductDetail.getInt(arrReason[viewholderitem2.ref])==0) {

                viewholderitem2.etSubQTY.setText("");

            } else {
                viewholderitem2.etSubQTY.setText(String.valueOf(shrPrfProductDetail.getInt(arrReason[viewholderitem2.ref])));
            }

            final ViewHolderItem2 finalViewholderitem2 = viewholderitem2;
            // Removing the old watcher keeps a recycled field from gaining one more watcher on
            // each bind.
            if (finalViewholderitem2.watcher != null) {
                finalViewholderitem2.etSubQTY.removeTextChangedListener(finalViewholderitem2.watcher);
            }
            finalViewholderitem2.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Non-empty text is parsed as an int and saved under this row's reason. For
                    // example, "12" puts 12.0 in arrOrdDetailQty and 12 in preferences. Text that
                    // is not an int is ignored.
                    if (editable.toString().length() > 0) {
                        try {
                            // The int is widened to double for the array.
                            arrOrdDetailQty[finalViewholderitem2.ref] = Integer.valueOf(editable.toString());

                            shrPrfProductDetail.setInt(arrReason[finalViewholderitem2.ref], Integer.valueOf(editable.toString()));
                        } catch (NumberFormatException e) {
                            // A lone "-" or a number beyond int range ends here, leaving the row's
                            // last saved quantity unchanged.
                            return;
                        }
                    } else if (editable.toString().length() == 0) {
                        // Clearing the field saves 0, which the next bind shows as an empty field.
                        arrOrdDetailQty[finalViewholderitem2.ref] = 0;
                        shrPrfProductDetail.setInt(arrReason[finalViewholderitem2.ref], 0);

                    }
                }
            };
            finalViewholderitem2.etSubQTY.addTextChangedListener(finalViewholderitem2.watcher);

        }

        return view;
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated, together with the row
     * index and the watcher currently attached to the quantity field.
     */
    static class ViewHolderItem2 {
        Typeface fontThSarabun;
        Typeface fontThSarabunBold;

        TextView tvName;
        EditText etSubQTY;

        int ref;

        TextWatcher watcher;

        public ViewHolderItem2(View view, Context context) {
            fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            tvName = (TextView) view.findViewById(R.id.tvName);
            etSubQTY = (EditText) view.findViewById(R.id.tvSub);

            etSubQTY.setTypeface(fontThSarabun);
            tvName.setTypeface(fontThSarabun);
        }

    }
}
