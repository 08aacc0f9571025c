/*
 * Binds a list of activity plan items to rows that each show an activity name and a check icon.
 * Each time a row is bound, its checked state is read from the activity-plan shared preferences,
 * using the activity name as the key. The same binding then writes that state back. When isEdit
 * contains "isEdit", binding also upserts or deletes the matching row for visit svId through
 * VisitActivityPlanDatabaseHelper, so scrolling a row into view touches the database. Rows are
 * recycled through a ViewHolderItemEntry kept in the view tag.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.adapter;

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

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefActivityPlan;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;

import java.util.ArrayList;
import java.util.HashMap;

public class EntryAdapterActivity extends ArrayAdapter<ItemActivityPlan> {
    private Context context;
    private ArrayList<ItemActivityPlan> items;
    private LayoutInflater vi;
    private HashMap<Integer, String> activityMap;
    private LayoutInflater inflater;

    /**
     * Activity names by position, filled as rows are bound and then used as both preference keys
     * and database keys.
     */
    private String[] activityName;

    /**
     * Per-position check state, 1 for checked and 0 for not. Like activityName, it is sized from
     * the item list at construction, so every bound position must stay below that size.
     */
    private Integer[] chkActivity;

    /**
     * Shared by all instances and reassigned on every getView and every ViewHolderItemEntry
     * construction; the holder applies the bold face right after loading it.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;

    ItemActivityPlan ei ;
    SectionItemSinglePageFeedback si;
    public static final String myprefActivityPlan = "myprefActivityPlan";
    SharedPreferences sharedprefActivityPlan ;
    SharedPrefActivityPlan shrPrfActivityPlan;

    VisitActivityPlanDatabaseHelper visitActDBHelper;
    int svId;
    String isEdit;

    /**
     * isEdit must be non-null because every bind calls contains on it, and svId picks the visit
     * whose activity rows binding writes to the database.
     */
    public EntryAdapterActivity(Context context, ArrayList<ItemActivityPlan> items, int svId, String isEdit) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.svId = svId;
        this.isEdit = isEdit;

        activityMap = new HashMap<>();

        inflater = LayoutInflater.from(context);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        visitActDBHelper = new VisitActivityPlanDatabaseHelper(context);

        chkActivity = new Integer[items.size()];
        activityName = new String[items.size()];
        sharedprefActivityPlan = context.getSharedPreferences(myprefActivityPlan, Context.MODE_PRIVATE);

        shrPrfActivityPlan = new SharedPrefActivityPlan(sharedprefActivityPlan, context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both faces are reloaded from assets on every call, though the row itself only uses the
        // bold face set by ViewHolderItemEntry.
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        // The ei field therefore always holds the item of the row bound most recently, not of any
        // particular visible row.
        ei = items.get(position);

        return inflateEntry(convertView, parent, ei,  position);
    }

    private View inflateEntry(View rowView, final ViewGroup parent, ItemActivityPlan i, int positionP) {

        final ViewHolderItemEntry viewHolder;

        // A row is inflated only when no view is offered for reuse; otherwise the holder saved in
        // the tag is taken back, which assumes every recycled view was built here.
        if (rowView == null) {

            rowView = LayoutInflater.from(context).inflate(R.layout.entry_item_activity, parent, false);
            viewHolder = new ViewHolderItemEntry(rowView, context);
            rowView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolderItemEntry) rowView.getTag();

        }


        // ref ties the reused holder to the position now being bound, and both arrays below are
        // indexed by it.
        viewHolder.ref = positionP;

        if (i != null) {


            viewHolder.tvName.setText(i.name);
            viewHolder.tvName.setTag(i.name);
            activityName[viewHolder.ref] = i.name;


            // The item's own value is stored first but replaced by the preference check right
            // after, so it never decides the icon.
            chkActivity[viewHolder.ref] = i.value;

            // An activity counts as checked when its name is stored in the preferences
            if(shrPrfActivityPlan.getString(activityName[viewHolder.ref]).length() > 0){

                chkActivity[viewHolder.ref] = 1;
            }
            else {
                chkActivity[viewHolder.ref] = 0;
            }

            shrPrfActivityPlan.getString(activityName[viewHolder.ref]).length();

            // Example: an activity named A whose preference holds A becomes 1, shows the check
            // icon, is stored again under A and, in edit mode, is upserted for svId. An empty
            // preference gives 0, is rewritten as empty, shows the white icon and, in edit mode,
            // deletes A for svId.
            switch (chkActivity[viewHolder.ref]){
                case 0:

                    shrPrfActivityPlan.setString(activityName[viewHolder.ref],"");

                    viewHolder.imgChkContact.setImageDrawable(getContext().getResources()
                            .getDrawable(R.drawable.ic_1_visit_white));

                    if(isEdit.contains("isEdit")){
                        visitActDBHelper.deleteVisitActivityPlan(svId,activityName[viewHolder.ref]);
                    }


                    break;
                case 1:

                    shrPrfActivityPlan.setString(activityName[viewHolder.ref],activityName[viewHolder.ref]);
                    viewHolder.imgChkContact.setImageDrawable(getContext().getResources()
                            .getDrawable(R.drawable.ic_ultra_check));


                    if(isEdit.contains("isEdit")){
                        visitActDBHelper.upsertVisitActivityPlan(svId,activityName[viewHolder.ref]);
                    }



                    break;
                default:
                    shrPrfActivityPlan.setString(activityName[viewHolder.ref],"");

                    viewHolder.imgChkContact.setImageDrawable(getContext().getResources()
                            .getDrawable(R.drawable.ic_1_visit_white));
                    if(isEdit.contains("isEdit")){
                        visitActDBHelper.deleteVisitActivityPlan(svId,activityName[viewHolder.ref]);
                    }



                    break;
            }


        }

        return rowView;




    }

    /**
     * Holds the row views so findViewById runs once per inflated row. The constructor also reloads
     * the shared static fonts and gives the name the bold face.
     */
    static class ViewHolderItemEntry {

        public ViewHolderItemEntry(View rowNew, Context context) {


            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");


            lnAct = (LinearLayout) rowNew.findViewById(R.id.lnAct);
            tvName = (TextView) rowNew.findViewById(R.id.tvActName);
            imgChkContact = (ImageView) rowNew.findViewById(R.id.imgChkAct);

            tvName.setTypeface(fontThSarabunBoldSt);

        }

        TextView tvTitle, tvPosition;

        TextView tvName;
        LinearLayout lnAct;
        ImageView imgChkContact;
        /**
         * Position last bound through this holder, updated on every reuse.
         */
        int ref;
    }
}
