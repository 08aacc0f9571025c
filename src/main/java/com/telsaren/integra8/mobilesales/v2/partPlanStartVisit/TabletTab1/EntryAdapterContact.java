/*
 * Turns a mixed list of section rows and contact entries into ListView rows, with one layout per
 * row kind and view holders kept in each view's tag for reuse. Binding an entry asks
 * VisitedContactDatabaseHelper whether the contact is recorded for visit newIdSV. It caches that
 * answer as 0 or 1 in chkVisited and the contact id in contactID, both indexed by row position.
 * Tapping the entry's lnFeedback row flips the cached flag and adds or deletes the database record
 * to match. Both arrays are sized once from the list length, so the list must not grow after
 * construction.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedbackDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact.VisitedContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;

public class EntryAdapterContact extends ArrayAdapter<ItemSinglePage> {
    private Context context;
    private ArrayList<ItemSinglePage> items;
    String newId;
    private LayoutInflater inflater,vi;
    ItemSinglePage i;
    SectionItemSinglePageFeedback si;
    SubSectionItemSinglePageFeedback ssi;
    ItemSinglePageFeedback ei;
    int newIdSV;
    int indRef=0;int countClickFdbk =0;
    /**
     * Static, so every adapter instance and every view holder shares these two faces; each getView
     * call and each holder constructor loads them again from assets and overwrites them.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;

    /**
     * Per-position caches filled while entries are bound. A slot stays null until its row has been
     * shown as an entry, and the click listener reads the slot for its own row.
     */
    private String[] contactID;
    private Integer[] chkVisited;

    ProductFeedbackDatabaseHelper mDBprodFeedBack;
    VisitedContactDatabaseHelper mDBvisitedCont;

    /**
     * newIdSV is the visit id passed to every visited-contact query, add and delete. The two cache
     * arrays are sized from items here, once.
     */
    public EntryAdapterContact(Context context, ArrayList<ItemSinglePage> items, int newIdSV, String newId) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.newId = newId;
        inflater = LayoutInflater.from(context);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newIdSV = newIdSV;
        mDBprodFeedBack = new ProductFeedbackDatabaseHelper(context);
        chkVisited = new Integer[items.size()];
        mDBvisitedCont = new VisitedContactDatabaseHelper(context);
        contactID = new String [items.size()];
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1, 2). ListView then only hands back
        // a convertView inflated for the same type, which keeps the getTag casts in the inflate
        // methods valid.
        return 3;
    }

    public int getItemViewType(int position) {
        i = items.get(position);
        // Section only gives 0 and sub-section only gives 1. Both flags true or both false fall to
        // 2, for example isSection()=true with isSubSection()=true gives type 2 and is cast to an
        // entry.
        int type = (i.isSection() && !(i.isSubSection())) ? 0 : (!i.isSection() && i.isSubSection()) ? 1 : 2;
        return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        View v = convertView;
        indRef = position;
        i = items.get(position);
        int itemViewType = getItemViewType(position);
        // Only types 0 and 2 get a view built here, and each row object is cast to the feedback
        // class matching its type.
        switch (itemViewType) {
            case 0:
                si = (SectionItemSinglePageFeedback) i;
                v = inflateSectionView(convertView, parent, si);
                break;
            case 2:
                ei = (ItemSinglePageFeedback) i;
                v = inflateEntry(convertView, parent, ei, position);
                break;
        }
        return v;
    }

    private View inflateSectionView(View convertView, ViewGroup parent, final SectionItemSinglePageFeedback si) {
        final ViewHolderItemSection vhSection;
        // A null convertView means a fresh row: inflate it and store a new holder in its tag.
        // Otherwise reuse the holder stored when that view was first made.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_section_activity_product_hor, parent, false);
            vhSection = new ViewHolderItemSection(convertView,context);
            convertView.setTag(vhSection);
        } else {
            vhSection = (ViewHolderItemSection) convertView.getTag();
        }

        /********** Set Data **************/
        vhSection.sName.setText(si.getName());

        // The literal "NULL" and null both skip the colour. In that case the background is left as
        // it already is. Any other string must be accepted by Color.parseColor, or it throws
        // IllegalArgumentException.
        if(!"NULL".equals(si.getColor()) && si.getColor() != null){
            vhSection.lnColorSection.setBackgroundColor(Color.parseColor(si.getColor()));
        }
        return convertView;
    }

    private View inflateEntry(View convertView, ViewGroup parent, final ItemSinglePageFeedback ei, int ref) {
        final ViewHolderItemEntry vhEntry;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.entry_items_contact, parent, false);
            vhEntry = new ViewHolderItemEntry(convertView,context);
            convertView.setTag(vhEntry);
        } else {
            vhEntry = (ViewHolderItemEntry) convertView.getTag();
        }

        // The holder keeps the position it is currently bound to. A recycled view moves to a new
        // position, and the click listener reads ref at click time, so it always acts on the row
        // now shown.
        vhEntry.ref = ref;
        // Final copy so the anonymous listener below can capture the holder.
        final ViewHolderItemEntry finhEntry = vhEntry;
        /********** Set Data **************/

        if(ei!=null){
            vhEntry.tvName.setText(ei.name);
            vhEntry.tvTitle.setText(ei.title);
            vhEntry.tvPosition.setText(ei.position);
            vhEntry.tvName.setTag(ei.name);
            contactID[vhEntry.ref] =ei.contactID;

            // A query result of 0 marks the contact unvisited (0), and any other result marks it
            // visited (1). The database is checked again each time the row is bound, so the cache
            // follows stored state.
            if(mDBvisitedCont.getVisitedContactChkAddOrUpdate(newIdSV,contactID[vhEntry.ref])==0){
                chkVisited[vhEntry.ref] =0;
            }else{
                chkVisited[vhEntry.ref] =1;
            }
            switch(chkVisited[vhEntry.ref]){
                case 0: vhEntry.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));break;
                case 1: vhEntry.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_ultra_check));break;

            }
            // A new listener is set on every bind and replaces the one left on a recycled view.
            vhEntry.lnFeedback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles between 0 and 1: a flag of 0 becomes 1, and a flag of 1 becomes 2,
                    // which is then reset to 0.
                    chkVisited[finhEntry.ref]++;
                    if(chkVisited[finhEntry.ref] > 1){
                        chkVisited[finhEntry.ref] = 0;
                    }

                    // The icon and the database change together: 0 shows the unvisited icon and
                    // deletes the record, 1 shows the check icon and adds it.
                    switch(chkVisited[finhEntry.ref]){
                        case 0: finhEntry.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));
                            mDBvisitedCont.deleteVisitedContact(newIdSV,contactID[finhEntry.ref]);
                            break;
                        case 1: finhEntry.imgChkContact.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_ultra_check));
                            mDBvisitedCont.addVisitedContact(newIdSV,contactID[finhEntry.ref]);
                            break;

                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the child views of one entry row, plus ref, the position last bound to it.
     */
    static class ViewHolderItemEntry {
        LinearLayout lnFeedback;
        int ref;
        TextView tvName, tvTitle, tvPosition;
        ImageView imgChkContact;

        public ViewHolderItemEntry(View v, Context c) {
            // Loads both faces into the shared static fields, but only the regular one is applied
            // to the three text views.
            fontThSarabunSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabunBold.ttf");
            lnFeedback = (LinearLayout)v.findViewById(R.id.lnFeedback);
            tvName = (TextView)v.findViewById(R.id.title_name);
            tvTitle = (TextView)v.findViewById(R.id.title_title);
            tvPosition = (TextView)v.findViewById(R.id.title_position);
            imgChkContact = (ImageView)v.findViewById(R.id.imgChkContact);

            tvName.setTypeface(fontThSarabunSt);
            tvTitle.setTypeface(fontThSarabunSt);
            tvPosition.setTypeface(fontThSarabunSt);
        }
    }

    /**
     * Holds the name text and colour strip of a section header row.
     */
    static class ViewHolderItemSection {
        LinearLayout lnColorSection;
        TextView sName;

        public ViewHolderItemSection(View v, Context c) {
            fontThSarabunSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabunBold.ttf");
            sName = (TextView) v.findViewById(R.id.session_purchased_product);
            lnColorSection = (LinearLayout)v.findViewById(R.id.lnColorSection);
            sName.setTypeface(fontThSarabunSt);
        }
    }

}
