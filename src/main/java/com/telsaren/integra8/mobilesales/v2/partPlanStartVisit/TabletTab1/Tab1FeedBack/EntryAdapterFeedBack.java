/*
 * Binds a list of ItemActivityPlan rows to list-item views, showing each item's name in a bold
 * Thai Sarabun font and an icon that depends on its value: a check icon for 1 and the plain visit
 * icon for anything else. getView loads the fonts, picks the item at the requested position and
 * passes it to inflateEntry. inflateEntry reuses recycled row views through a ViewHolderItemEntry
 * kept in the view's tag. While each row is bound, its name and value are also copied into two
 * parallel arrays indexed by position. Both constructors open the start-visit and
 * order-delivery-header shared preferences through their wrapper classes, and the three-argument
 * one also stores a visit id.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.Tab1FeedBack;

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

public class EntryAdapterFeedBack extends ArrayAdapter<ItemActivityPlan> {

    private Context context;
    private ArrayList<ItemActivityPlan> items;

    ItemActivityPlan currentItem;
    /**
     * activityName and chkActivity are parallel arrays indexed by row position and sized from the
     * list at construction, so each bound position must stay below that original size.
     */
    private String[] activityName;
    private Integer[] chkActivity;

    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;

    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    public static final String myprefHeader = "myprefOrderDelivHeader";
    public static final String myprefStartVisit = "myprefStartVisit";
    /**
     * Set only by the three-argument constructor; with the two-argument one it keeps the int
     * default of 0.
     */
    int svId;

    /**
     * These static fonts are shared by every adapter instance and by ViewHolderItemEntry, and both
     * of them reassign the fonts.
     */
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;

    public EntryAdapterFeedBack(Context context, ArrayList<ItemActivityPlan> items) {
        // The resource id 0 is never used for inflation, because inflateEntry inflates
        // entry_item_activity itself.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        chkActivity = new Integer[items.size()];
        activityName = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit,context);
        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    public EntryAdapterFeedBack(Context context, ArrayList<ItemActivityPlan> items, int id) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.svId = id;
        chkActivity = new Integer[items.size()];
        activityName = new String[items.size()];
        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);
        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    @Override
    public int getCount() {
        return  items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // currentItem is overwritten on every call, so it only holds the row bound most recently.
        currentItem = items.get(position);
        View v = inflateEntry(convertView, parent, currentItem, position);
        return v;
    }

    private View inflateEntry(View convertView, ViewGroup parent, ItemActivityPlan fd, int pos) {
        ViewHolderItemEntry holder = null;
        // A new row is inflated and given a holder only when nothing can be recycled; a recycled
        // view brings its holder back from the tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.entry_item_activity, parent, false);
            holder = new ViewHolderItemEntry(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItemEntry) convertView.getTag();
        }

        // ref is reset on every bind, so the array writes below go to the row now being bound and
        // not to the position the recycled view showed before.
        holder.ref = pos;

        if(fd != null){
            holder.tvName.setTag(fd.name);
            holder.tvName.setText(fd.name);

            activityName[holder.ref] = fd.name;
            chkActivity[holder.ref] = fd.value;

            // An empty name hides the whole lnAct container and any other name shows it, so a name
            // of "" collapses the row and "Call" displays it.
            if(activityName[holder.ref].length() == 0){
                holder.lnAct.setVisibility(convertView.GONE);
            } else {
                holder.lnAct.setVisibility(convertView.VISIBLE);
            }

            int value = fd.value;

            // Only a value of 1 gets the check icon; 0 and every other value, such as 2 or -1, get
            // the same white visit icon.
            switch (value) {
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

        return  convertView;
    }

    static class ViewHolderItemEntry {
        TextView tvName, tvTitle, tvPosition;
        ImageView imgChkContact;
        LinearLayout lnAct;
        int ref;

        public ViewHolderItemEntry(View v, Context context) {

            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            // The three views are looked up once, when the row is inflated, and the name gets the
            // bold font here, so later binds only change the text and icon.
            lnAct = v.findViewById(R.id.lnAct);
            tvName = v.findViewById(R.id.tvActName);
            imgChkContact = v.findViewById(R.id.imgChkAct);

            tvName.setTypeface(fontThSarabunBoldSt);

        }
    }
}
