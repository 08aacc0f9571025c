/*
 * Feeds a list of sales order summary rows, where each row inflates one shared layout and fills it
 * from the list element cast to EntryItem. The row's views are found once, kept in a ViewHolderALL
 * stored as the view's tag, and reused when the ListView recycles the view. The parallel status
 * list only decides the view type reported to the ListView. Rendering reads the entry's own
 * fields, and the last row also shows a loading label.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryBaseAdapterOrderSummary extends BaseAdapter {

    int oldSize = 0;
    int newSize = 0;
    Typeface fontThSarabun;
    Typeface fontThSarabunBold;
    LayoutInflater inflater;
    private Context context;
    private ArrayList<Item> items;
    private ArrayList<Integer> itemsType;
    private ArrayList<Integer> itemsStatus;
    private Item currentItem;
    EntryItem entryItem;
    private OrderSummaryFragment orderSummaryFragment;

    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show up on the next getCount or getView.
     */
    EntryBaseAdapterOrderSummary(Context context, ArrayList<Item> items, ArrayList<Integer> itemsType, ArrayList<Integer> itemsStatus, OrderSummaryFragment orderSummaryFragment) {
        this.context = context;
        this.items = items;
        this.itemsType = itemsType;
        this.itemsStatus = itemsStatus;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderSummaryFragment = orderSummaryFragment;
    }

    /**
     * Only the item list is swapped here, but getItemViewType indexes itemsStatus by the same
     * position, so the status list must be at least as long or an IndexOutOfBoundsException
     * follows.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three matches the three values getItemViewType can return; every type still uses the
        // same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (itemsStatus.get(position) == 2) {
            return 0;
        } else if (itemsStatus.get(position) == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

        // Both fields are overwritten on every call and keep only the last rendered row; the cast
        // throws if the element is not an EntryItem.
        currentItem = items.get(position);
        entryItem = (EntryItem) currentItem;
        View v = inflateEntry(convertView, parent, entryItem, position);

        return v;
    }

    void setItemsType(ArrayList<Integer> itemsType) {
        this.itemsType = itemsType;
    }

    void setItemsStatus(ArrayList<Integer> itemsStatus) {
        this.itemsStatus = itemsStatus;
    }

    /**
     * Because all view types share one layout, a recycled convertView always carries a
     * ViewHolderALL tag, which makes the cast in the else branch hold.
     */
    View inflateEntry(View convertView, ViewGroup parent, EntryItem entryItem, int i) {
        ViewHolderALL vh = null;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).
                    inflate(R.layout.partorder_summary_list_items, parent, false);
            vh = new ViewHolderALL(v, context);
            v.setTag(vh);
        } else {
            vh = (ViewHolderALL) v.getTag();
        }

        // Records which position the holder currently shows.
        vh.ref = i;

        if (entryItem != null) {
            // An empty sf hides the whole content block, but the loading label below is still set.
            // A null sf would throw here.
            if (entryItem.sf.length() == 0) {
                vh.lnContext.setVisibility(View.GONE);
            } else {
                vh.lnContext.setVisibility(View.VISIBLE);
                vh.salesOrder_id.setText(entryItem.sf);
                vh.customer_name.setText(entryItem.name);
                vh.bill_to.setText(entryItem.billTo);
                vh.ship_to.setText(entryItem.shipTo);
                vh.delivery_date.setText(entryItem.delivDate);
                vh.document_date.setText(entryItem.docDate);
                vh.po_number.setText(" PO Number: " + entryItem.POnumber);
                // Status 0 blanks the sync text and status 1 shows "Submitted". Both then show the
                // visit label, with idNoSvst 0 meaning " Visited " and any other value " No Visit
                // ".
                if (entryItem.isSync == 0) {
                    vh.isSync.setVisibility(View.GONE);
                    vh.sync_status.setText("");
                    vh.no_visit.setVisibility(View.VISIBLE);
                    if (entryItem.idNoSvst == 0) {
                        vh.sync_status.setVisibility(View.VISIBLE);
                        vh.no_visit.setText(" Visited ");
                    } else {
                        vh.sync_status.setVisibility(View.VISIBLE);
                        vh.no_visit.setText(" No Visit ");
                    }
                } else if (entryItem.isSync == 1) {
                    vh.isSync.setVisibility(View.GONE);
                    vh.sync_status.setText("Submitted");
                    vh.no_visit.setVisibility(View.VISIBLE);
                    if (entryItem.idNoSvst == 0) {
                        vh.sync_status.setVisibility(View.VISIBLE);
                        vh.no_visit.setText(" Visited ");
                    } else {
                        vh.sync_status.setVisibility(View.VISIBLE);
                        vh.no_visit.setText(" No Visit ");
                    }
                }
                // Status 2 shows the sync icon and hides both labels. An isSync value outside 0 to
                // 2 leaves whatever visibility and text the recycled view last had.
                if (entryItem.isSync == 2) {
                    vh.isSync.setVisibility(View.VISIBLE);
                    vh.sync_status.setVisibility(View.GONE);
                    vh.no_visit.setVisibility(View.GONE);
                }
                vh.customer_name.setTag(entryItem.name);
            }
            // Only the final position shows the loading label; with 10 items, position 9 shows it
            // and positions 0 to 8 hide it.
            if (i == items.size() - 1) {
                vh.tvLoading.setVisibility(View.VISIBLE);
            } else {
                vh.tvLoading.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Caches the row's child views and its typefaces so each recycled row skips findViewById.
     */
    class ViewHolderALL {
        TextView salesOrder_id;
        TextView customer_name;
        TextView bill_to, ship_to, delivery_date, document_date, po_number, sync_status;
        TextView no_visit;
        ImageView isSync;
        LinearLayout lnContext;
        TextView tvLoading;
        Typeface fontThSarabunSt;
        Typeface fontThSarabunBoldSt;
        int ref;
        LinearLayout lnLoadMore;
        TextView tvLoadMore;

        public ViewHolderALL(View v, Context context) {
            // Every new holder loads its own copies of the two font assets from the context.
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            salesOrder_id = (TextView) v.findViewById(R.id.salesOrder_id);
            customer_name = (TextView) v.findViewById(R.id.customer_name);
            bill_to = (TextView) v.findViewById(R.id.bill_to);
            ship_to = (TextView) v.findViewById(R.id.ship_to);
            delivery_date = (TextView) v.findViewById(R.id.delivery_date);
            document_date = (TextView) v.findViewById(R.id.document_date);
            no_visit = (TextView) v.findViewById(R.id.no_visit);
            po_number = (TextView) v.findViewById(R.id.po_number);
            isSync = (ImageView) v.findViewById(R.id.isSync);
            sync_status = (TextView) v.findViewById(R.id.sync_status);

            salesOrder_id.setTypeface(fontThSarabunBoldSt);
            customer_name.setTypeface(fontThSarabunBoldSt);
            bill_to.setTypeface(fontThSarabunBoldSt);
            ship_to.setTypeface(fontThSarabunBoldSt);
            delivery_date.setTypeface(fontThSarabunSt);
            document_date.setTypeface(fontThSarabunSt);
            no_visit.setTypeface(fontThSarabunSt);
            po_number.setTypeface(fontThSarabunBoldSt);
            sync_status.setTypeface(fontThSarabunBoldSt);
            // These two views are looked up after the typeface step and keep the layout's own
            // font.
            lnContext = (LinearLayout) v.findViewById(R.id.lnContext);
            tvLoading = (TextView) v.findViewById(R.id.tv_loading);

        }
    }
}
