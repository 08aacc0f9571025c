/*
 * Binds a list of ItemActivityPlan entries to a list widget, one row per entry, showing the
 * entry's name in bold beside an icon picked from its value. getView loads the two fonts, takes
 * the item at the given position and hands it to inflateEntry. inflateEntry either reuses the
 * ViewHolderItemEntry kept in a recycled row's tag, or inflates entry_item_activity and makes a
 * new holder. While binding, each row's name and value are copied into per-position arrays sized
 * at construction, so the list must not grow afterwards. Both constructors open the same two
 * private preference files; the three-argument one also keeps svId.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5;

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

public class EntryAdapterBank extends ArrayAdapter<ItemActivityPlan> {
    private Context context;

    private ArrayList<ItemActivityPlan> items;
    ItemActivityPlan ei;

    /**
     * Static, so every instance of this adapter shares them; each getView call and each new holder
     * reloads and overwrites them.
     */
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;

    /**
     * Filled only as rows are drawn, indexed by position; positions never shown stay null.
     */
    private Integer[] chkActivity;
    private String[] activityName;

    int svId;

    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    public static final String myprefHeader = "myprefOrderDelivHeader";
    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;


    public EntryAdapterBank(Context context, ArrayList<ItemActivityPlan> items) {
        super(context, 0, items);

        this.context = context;
        this.items = items;

        this.chkActivity = new Integer[items.size()];
        this.activityName = new String[items.size()];

        // The preference files are opened by name, so both constructors and any other code using
        // these names read the same stored data.
        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    public EntryAdapterBank(Context context, ArrayList<ItemActivityPlan> items, int svId) {
        super(context, 0, items);

        this.context = context;
        this.items = items;
        this.svId = svId;

        this.chkActivity = new Integer[items.size()];
        this.activityName = new String[items.size()];

        sharedprefStartVisit = context.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);
    }

    @Override
    public int getCount() {

        // Reads the same list given to the superclass, so the row count follows that list's
        // current size.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        ei = items.get(position);
        return inflateEntry(convertView, parent, ei, position);
    }

    private View inflateEntry(View convertView, ViewGroup parent, ItemActivityPlan entry, int position){

        ViewHolderItemEntry holder;

        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(this.context);
            convertView = vi.inflate(R.layout.entry_item_activity, parent, false);

            holder = new ViewHolderItemEntry(convertView, this.context);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolderItemEntry) convertView.getTag();
        }

        // Reset on every bind because a recycled row's holder may still carry the position it
        // showed before.
        holder.ref = position;

        // A null entry leaves whatever text and icon the row already had, and nothing is written
        // into the arrays.
        if (entry != null) {
            holder.tvName.setTag(entry.name);
            holder.tvName.setText(entry.name);

            activityName[holder.ref] = entry.name;
            chkActivity[holder.ref] = entry.value;
            // Only a value of 1 shows the check icon; 0 and any other value show the plain visit
            // icon, so a value of 2 renders as unchecked.
            switch (chkActivity[holder.ref]) {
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

        return convertView;
    }

    /**
     * Caches a row's child views so that reused rows skip findViewById; tvTitle and tvPosition are
     * never assigned here and stay null.
     */
    static class ViewHolderItemEntry {

        LinearLayout lnAct;
        ImageView imgChkContact;
        TextView tvName;
        TextView tvTitle;
        TextView tvPosition;

        int ref;

        public ViewHolderItemEntry(View v, Context mcontext){

            fontThSarabunSt = Typeface.createFromAsset(mcontext.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(mcontext.getAssets(), "fonts/THSarabunBold.ttf");

            lnAct = (LinearLayout) v.findViewById(R.id.lnAct);
            tvName =  (TextView) v.findViewById(R.id.tvActName);
            imgChkContact = (ImageView) v.findViewById(R.id.imgChkAct);

            // Only the name gets the bold face; the regular face loaded above is not applied to
            // any view in this holder.
            tvName.setTypeface(fontThSarabunBoldSt);
        }
    }
}
