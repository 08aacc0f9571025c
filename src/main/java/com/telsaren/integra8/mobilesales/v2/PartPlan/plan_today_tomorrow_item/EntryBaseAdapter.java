/*
 * Displays entry rows whose look and status label depend on a status list kept beside the items at
 * the same index: -1 section, 0 not visited, 2 visited, and 1 shown greyed with a sync icon.
 * getView loads the fonts, casts the item to EntryItem and calls inflateEntry. inflateEntry binds
 * a recycled list_item_entry_swipe row through ViewHolderALL and styles it by status. It then
 * writes a status label from type, chkSubmit and chkVisitted whenever time is non-empty.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

/**
 * The Class EntryBaseAdapter defines the custom adapter used to display
 * a list of entry items with a per-item status
 */
public class EntryBaseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Item> items;
    LayoutInflater vi;
    private Item currentItem;

    private ArrayList<Integer> itemsType;
    /**
     * Must be at least as long as items, since getItemViewType and inflateEntry index it by the
     * same position.
     */
    private ArrayList<Integer> itemsStatus;
    Typeface fontThSarabun;
    Typeface fontThSarabunBold;
    EntryItem ei;

    /**
     * Instantiates a new entry adapter.
     *
     * @param context the context of this application
     * @param items the items being displayed in the UI
     */
    public EntryBaseAdapter(Context context, ArrayList<Item> items , ArrayList<Integer> itemsType ,ArrayList<Integer> itemsStatus) {

        this.context = context;
        this.items = items;
        this.itemsType = itemsType;
        this.itemsStatus = itemsStatus;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Status 2 rows get their own recycle pool and every other status shares pool 0; e.g.
        // statuses -1, 0, 2, 1, 5 give types -1, 0, 2, -1, 0.
        int type = this.itemsStatus.get(position);
        // sections (-1) and status 1 rows are not recycled
        if (type == -1 || type == 1) {
            return -1;
        }
        if (type == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     *
     * This method returns the view to inflate
     */
    @Override
    public View getView(int position, View view, ViewGroup  parent) {

        //Font..
        fontThSarabun = Typeface.createFromAsset(context.getAssets(),"fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(context.getAssets(),"fonts/THSarabunBold.ttf");

        this.currentItem = items.get(position);
        // Sections are told apart by status, not by class, so every item, headers included, must
        // be an EntryItem.
        ei = (EntryItem) currentItem;

        return inflateEntry(view ,parent , ei,position);
    }

    /**
     * One layout serves every status; because rows are recycled, each status branch sets
     * visibility, colours and images itself rather than relying on the inflated defaults.
     */
    View inflateEntry(View convertView ,ViewGroup  parent , EntryItem i ,int ref){
        ViewHolderALL viewHolder = null;
        if(convertView == null){

            convertView = View.inflate(context , R.layout.list_item_entry_swipe, null);

            viewHolder = new ViewHolderALL(convertView, "items");
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolderALL) convertView.getTag();
        }

        viewHolder.ref = ref;

        if(i != null){
            // time must be non-null, as its length is read here and again before the status label.
            if(i.time.length() == 0){

                int str = i.title.length();

            }
            // Section rows get a grey background and white bold title, hide all other views and
            // drop their click handlers.
            if(itemsStatus.get(ref) == -1){ // int Section
                viewHolder.title.setText(i.title);
                viewHolder.title.setTypeface(fontThSarabunBold);
                viewHolder.title.setTextColor(Color.parseColor("#FFFFFF"));

                viewHolder.lnItem.setBackgroundColor(Color.parseColor("#848484"));

                viewHolder.time.setVisibility(View.GONE);
                viewHolder.subtitle.setVisibility(View.GONE);
                viewHolder.img_arrow.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.GONE);


                viewHolder.lnItem.setOnClickListener(null);
                viewHolder.lnItem.setOnLongClickListener(null);
                viewHolder.lnItem.setLongClickable(false);

            }
            // Status 1 rows show every view on a light grey background with the sync icon and no
            // click handlers.
            if(itemsStatus.get(ref) == 1){
                viewHolder.title.setText(i.title);
                viewHolder.title.setTypeface(fontThSarabunBold);
                viewHolder.title.setTextColor(Color.parseColor("#000000"));


                viewHolder.lnItem.setBackgroundColor(Color.parseColor("#FFF6F6F6"));

                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.img_arrow.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.VISIBLE);

                viewHolder.lnItem.setOnClickListener(null);
                viewHolder.lnItem.setOnLongClickListener(null);
                viewHolder.lnItem.setLongClickable(false);

                viewHolder.title.setText(i.title);
                viewHolder.title.setTypeface(fontThSarabunBold);

                viewHolder.subtitle.setText(i.subtitle);
                viewHolder.subtitle.setTypeface(fontThSarabun);

                viewHolder.time.setText(i.time);
                viewHolder.time.setTypeface(fontThSarabun);


                viewHolder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.sync_icon));


            }
            // Statuses 0 and 2 bind the same way, a white background with the grey arrow; they
            // differ only in the recycle pool they use.
            if(itemsStatus.get(ref) == 0){ // 0 not visit
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.img_arrow.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.VISIBLE);


                viewHolder.title.setText(i.title);
                viewHolder.title.setTypeface(fontThSarabunBold);
                viewHolder.title.setTextColor(Color.parseColor("#000000"));

                viewHolder.subtitle.setText(i.subtitle);
                viewHolder.subtitle.setTypeface(fontThSarabun);

                viewHolder.time.setText(i.time);
                viewHolder.time.setTypeface(fontThSarabun);

                viewHolder.lnItem.setBackgroundColor(Color.parseColor("#FFFFFF"));

                viewHolder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrowgrey));
            }else if(itemsStatus.get(ref) == 2) { // 2 visit

                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.img_arrow.setVisibility(View.VISIBLE);
                viewHolder.status.setVisibility(View.VISIBLE);

                viewHolder.title.setText(i.title);
                viewHolder.title.setTypeface(fontThSarabunBold);
                viewHolder.title.setTextColor(Color.parseColor("#000000"));

                viewHolder.subtitle.setText(i.subtitle);
                viewHolder.subtitle.setTypeface(fontThSarabun);

                viewHolder.time.setText(i.time);
                viewHolder.time.setTypeface(fontThSarabun);

                viewHolder.lnItem.setBackgroundColor(Color.parseColor("#FFFFFF"));

                viewHolder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrowgrey));
            }

            // The status text is cleared first and only written when time is non-empty.
            viewHolder.status.setText("");
            if(i.time.length() > 0) { // for status Visit flag
                // Unplanned rows: chkSubmit 0 shows Visited and 1 shows Submitted. Any other value
                // leaves the status empty.
                if(i.type == 0) { //Unp
                    switch (i.chkSubmit){
                        case 0:
                            viewHolder.status.setText("(Unplanned : Visited)");
                            break;
                        case 1:
                            viewHolder.status.setText("(Unplanned : Submitted)");
                            break;
                    }

                }
                // For planned rows, submitted outranks visited: chkSubmit 1 with chkVisitted 1
                // shows "(Submitted)", and chkSubmit 0 with chkVisitted 1 shows "(Visited)".
                if(i.type == 1) { // Planned
                    if(i.chkSubmit == 1){
                        viewHolder.status.setText("(Submitted)");
                    }else if (i.chkVisitted == 1){
                        viewHolder.status.setText("(Visited)");

                    }else {
                        viewHolder.status.setText("");

                    }
                }
            }

        }
        // Returns the recycled or newly inflated row, now bound to this position.
        return convertView;
    }

    /**
     * The Class ViewHolderALL holds the views of a list row
     */
    class ViewHolderALL {

        private LinearLayout lnItem;
        TextView title;
        TextView subtitle;
        TextView time;
        TextView status;
        ImageView img_arrow;

        int ref;

         public ViewHolderALL(View view , String tag) {

             switch (tag){
                 case "items":
                        this.title = (TextView) view.findViewById(R.id.list_item_entry_title);
                        this.subtitle = (TextView) view.findViewById(R.id.list_item_entry_summary);
                        this.time = (TextView) view.findViewById(R.id.list_item_time);
                        this.status = (TextView) view.findViewById(R.id.list_item_status);

                        lnItem = (LinearLayout) view.findViewById(R.id.linearLayoutItem);
                        img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
                   break;
             }


        }
    }
}
