/*
 * Renders each ItemActivityPlan as a list row that shows the item's name in a bold font and an
 * icon picked from the item's value. getView loads the two fonts and hands off to inflateEntry.
 * inflateEntry reuses the ViewHolderItemEntry stored in the row's tag, or builds a new one. While
 * binding, it copies each item's name and value into per-position arrays. Both constructors open
 * the same two preference files and wrap them in helper objects. The second constructor also keeps
 * svId and isEdit.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.PartPlan.adapter.ItemActivityPlan;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.util.ArrayList;

public class EntryAdapterDeliveryMode extends ArrayAdapter<ItemActivityPlan> {


    private Context context;

    /**
     * These fonts are static, so every adapter instance shares them. Both getView and the holder
     * constructor overwrite them from assets.
     */
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;
    /**
     * ei holds whichever item was rendered most recently, not a fixed selection.
     */
    ItemActivityPlan ei;
    private ArrayList<ItemActivityPlan> items;

    private String[] activityName;

    int svId;
    String isEdit;
    SharedPreferences sharedprefStartVisit;
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPrefStartVisitALLid shrPrfStartVisit;

    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    public static final String myprefHeader = "myprefOrderDelivHeader";

    /**
     * chkActivity holds each row's item.value, indexed by list position, in step with
     * activityName.
     */
    private Integer[] chkActivity;

    public EntryAdapterDeliveryMode(Context context, ArrayList<ItemActivityPlan> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;

        // Both arrays get one slot per item in the list as it is at construction.
        chkActivity = new Integer[items.size()];
        activityName = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    /**
     * This constructor matches the first one but also stores svId and isEdit.
     */
    public EntryAdapterDeliveryMode(Context context, ArrayList<ItemActivityPlan> items, int svId, String isEdit) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.svId = svId;
        this.isEdit = isEdit;

        chkActivity = new Integer[items.size()];
        activityName = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    @Override
    public int getCount() {
        // The row count comes straight from the backing list.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The fonts are recreated from assets on every row bind, which refreshes the static fields
        // that the holder reads.
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        ei = items.get(position);
        return inflateEntry(convertView, parent, ei, position);
    }

    private View inflateEntry(View convertView, ViewGroup parent, ItemActivityPlan item, int position) {
        View v = convertView;
        ViewHolderItemEntry holder;
        // A null convertView means there is no row to recycle. A new row is inflated with
        // attachToRoot false, since the parent list attaches it, and the holder is cached in the
        // tag so recycled rows skip findViewById.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.entry_item_activity, parent, false);
            holder = new ViewHolderItemEntry(v, context);

            v.setTag(holder);
        } else holder = (ViewHolderItemEntry) v.getTag();

        // ref must be reset on every bind because a recycled holder still carries the position of
        // the row it showed before.
        holder.ref = position;


        // For a null item, the row keeps whatever text and icon it showed before.
        if (item != null) {
            holder.tvName.setTag(item.name);
            holder.tvName.setText(item.name);
            activityName[holder.ref] = item.name; //KEEP ACTIVITY NAME @ REF POS

            this.chkActivity[holder.ref] = item.value;

            // The icon follows the stored value. 1 shows the check drawable, while 0 and any other
            // value, for example 2, fall to the white visit drawable.
            switch (this.chkActivity[holder.ref]) {
                case 0:
                    holder.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));
                    break;
                case 1:
                    holder.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_ultra_check));
                    break;

                default:
                    holder.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));
                    break;
            }
        }

        return v;
    }

    /**
     * Caches the row's child views so that scrolling reuses them instead of looking them up again.
     */
    static class ViewHolderItemEntry {
        TextView tvPosition;
        TextView tvName;
        TextView tvTitle;
        LinearLayout lnAct;
        ImageView imgChkContact;
        int ref;


        /**
         * The row layout must contain lnAct, tvActName and imgChkAct. Only the name view gets the
         * bold typeface.
         */
        public ViewHolderItemEntry(View v, Context applicationContext) {
            fontThSarabunSt = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/THSarabunBold.ttf");

            lnAct = (LinearLayout) v.findViewById(R.id.lnAct);
            tvName = (TextView) v.findViewById(R.id.tvActName);
            imgChkContact = (ImageView) v.findViewById(R.id.imgChkAct);

            tvName.setTypeface(fontThSarabunBoldSt);
        }
    }
}
