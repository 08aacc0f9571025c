/*
 * Feeds a ListView with rows built from EntryItem objects, styling each row from a parallel list
 * of integer statuses. getView loads the two Thai typefaces into fields, casts the item at the
 * position to EntryItem and hands it to inflateEntry. inflateEntry reuses or inflates the swipe
 * row layout and caches its child views in a ViewHolderALL tag. It then applies an all-header,
 * header or detail style and writes a status label. items and itemsStatus are read at the same
 * position, so they must stay in step. The constructor stores the caller's list references, not
 * copies.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryBaseAdapter_Backup extends BaseAdapter {

    /**
     * Rows to show. getView casts each element to EntryItem, so any other Item implementation
     * placed here throws ClassCastException.
     */
    private ArrayList<Item> items;
    /**
     * Status per row, read at the same index as items: -1 styles a grey all-header, 1 a header, 0
     * a detail row. It must hold at least as many entries as items, or lookups throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<Integer> itemsStatus;
    private ArrayList<Integer> itemsType;
    /**
     * These are set on every getView call and read by inflateEntry, so inflateEntry relies on
     * getView having run first for the typefaces to be non-null.
     */
    Typeface fontThSarabun, fontThSarabunBold;
    private Context context;
    LayoutInflater inflater;
    EntryItem currentEntry;
    private Item currentItem;

    public EntryBaseAdapter_Backup(Context context, ArrayList<Item> items, ArrayList<Integer> itemstype, ArrayList<Integer> itemstatus) {
        this.context = context;
        this.items = items;
        this.itemsType = itemstype;
        this.itemsStatus = itemstatus;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from items alone; itemsStatus is never checked against it.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each status to a view type: -1 gives -1, 2 gives 2, and every other value, 1
        // included, gives 0. For example, statuses [-1, 1, 0, 2] yield types [-1, 0, 0, 2].
        int getType = 0;

        if (itemsStatus.get(position) == -1) {//HeaderAll
            getType = -1;
        }
        if (itemsStatus.get(position) != 0) {//Header
            if (itemsStatus.get(position) == 2) {//Header
                getType = 2;
            }
        }
        return getType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        fontThSarabun = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

        currentItem = items.get(position);
        // The cast assumes every element is an EntryItem. currentItem and currentEntry are
        // overwritten for each row, so they only ever describe the most recently bound position.
        currentEntry = (EntryItem) currentItem;

        view = inflateEntry(view, parent, currentEntry, position);

        return view;
    }
    //Entry
    View inflateEntry(View view, ViewGroup parent, EntryItem entryItem, int position) {
        ViewHolderALL holder;

        // A null view means no recycled row is available, so the layout is inflated and its holder
        // attached as the tag. A recycled row reuses its tag and keeps the previous row's text,
        // colours and visibility until the steps below overwrite them.
        if (view == null) {
            int layoutEntry = R.layout.list_item_entry_swipe;
            view = View.inflate(context, layoutEntry, null);
            holder = new ViewHolderALL(view, "items");
            view.setTag(holder);
        } else {
            // Get the holder from the view
            holder = (ViewHolderALL) view.getTag();
        }
        // Records which position this holder currently shows; it is overwritten each time the row
        // is recycled.
        holder.ref = position;

        // Display the Data
        if (entryItem != null) {
            // time must be non-null here and again at the status step, or length() throws
            // NullPointerException. The two-argument EntryItem constructor leaves it null.
            if (entryItem.time.length() == 0) {
                entryItem.title.length();
            }

            //SET Header Item All
            if (itemsStatus.get(position) == -1) {
                // All-header rows show only a white bold title on grey. They hide the time,
                // subtitle, arrow and status views and drop click listeners.
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                holder.lnItem.setBackgroundColor(Color.parseColor("#848484"));//Grey
                holder.time.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.GONE);
                holder.img_arrow.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.lnItem.setOnClickListener(null);
                holder.lnItem.setOnLongClickListener(null);
                holder.lnItem.setLongClickable(false);
            }

            //SET header
            if (itemsStatus.get(position) == 1) {
                // Header rows make visible again the views an all-header row may have hidden on a
                // recycled view. They also swap the arrow for the sync icon and remove click
                // listeners.
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.title.setTextColor(Color.parseColor("#000000"));
                holder.lnItem.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                holder.time.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.lnItem.setOnClickListener(null);
                holder.lnItem.setOnLongClickListener(null);
                holder.lnItem.setLongClickable(false);
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.subtitle.setText(entryItem.subtitle);
                holder.subtitle.setTypeface(fontThSarabun);
                holder.time.setText(entryItem.time);
                holder.time.setTypeface(fontThSarabun);
                holder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sync_icon));
            } else if (itemsStatus.get(position) != -1) {//detail
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.title.setTextColor(Color.parseColor("#000000"));
                holder.time.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.subtitle.setText(entryItem.subtitle);
                holder.subtitle.setTypeface(fontThSarabun);
                holder.time.setText(entryItem.time);
                holder.time.setTypeface(fontThSarabun);
            }

            //SET Detail
            if(itemsStatus.get(position) == 0){
                // Detail rows get a white background and the arrow image captured when the holder
                // was built. This undoes the sync icon a header row may have left on a recycled
                // view.
                holder.time.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.VISIBLE);
                holder.title.setText(entryItem.title);
                holder.title.setTypeface(fontThSarabunBold);
                holder.title.setTextColor(Color.parseColor("#000000"));
                holder.subtitle.setText(entryItem.subtitle);
                holder.subtitle.setTypeface(fontThSarabun);
                holder.time.setText(entryItem.time);
                holder.time.setTypeface(fontThSarabun);
                holder.lnItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.img_arrow.setImageDrawable(holder.arrowDefault);
            }

            //FOR SET STATUS
            if (entryItem.time.length() > 0) {
                // A label is written only when time is non-empty. Type 0 maps chkSubmit 0 to
                // visited and 1 to submitted. Other chkSubmit values, and types other than 0 and
                // 1, leave the recycled label unchanged.
                if (entryItem.type == 0) {//Entry
                    if (entryItem.chkSubmit == 0) {
                        holder.status.setText("(Unplanned : Visited)");
                    } else if (entryItem.chkSubmit == 1) {
                        holder.status.setText("(Unplanned : Submitted)");
                    }
                }
                if (entryItem.type == 1) {//Activity
                    // For type 1, chkSubmit takes priority: chkSubmit 1 with chkVisitted 1 shows
                    // "(Submitted)", and chkSubmit 0 with chkVisitted 1 shows "(Visited)".
                    // Anything else clears the label.
                    if (entryItem.chkSubmit == 1) {
                        holder.status.setText("(Submitted)");
                    } else if (entryItem.chkVisitted == 1) {
                        holder.status.setText("(Visited)");
                    } else {
                        holder.status.setText("");
                    }
                }
            } else {
                // An empty time clears the label whatever the type, so a recycled row shows no
                // stale status.
                holder.status.setText("");
            }
        }
        return view;
    }

    // The ViewHolder used to hold references to the child Views.
    class ViewHolderALL {
        int ref;
        TextView title, subtitle, time, status;
        ImageView img_arrow;
        /**
         * Holds the drawable that img_arrow has when the layout is first inflated, so detail rows
         * can restore it after a header row replaced it with the sync icon.
         */
        Drawable arrowDefault;
        private LinearLayout lnItem;

        public ViewHolderALL(View convertView, String path) {
            // Only the exact path "items" binds the child views; the case is rechecked with
            // equals. Any other path leaves every field null, and inflateEntry would then throw
            // NullPointerException on first use.
            switch (path.hashCode()) {
                case 100526016://items
                    if (path.equals("items")) {
                        title = (TextView) convertView.findViewById(R.id.list_item_entry_title);
                        subtitle = (TextView) convertView.findViewById(R.id.list_item_entry_summary);
                        time = (TextView) convertView.findViewById(R.id.list_item_time);
                        status = (TextView) convertView.findViewById(R.id.list_item_status);
                        lnItem = (LinearLayout) convertView.findViewById(R.id.linearLayoutItem);//set color
                        img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);//arrow
                        arrowDefault = img_arrow.getDrawable();
                    }
                    break;
            }


        }
    }
}
