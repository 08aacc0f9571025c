/*
 * Turns a list of section, sub-section and product-entry rows into ListView rows, each kind with
 * its own layout and view holder stored in the view's tag. An entry shows name, number and two
 * message texts, plus an image picked from a feedback code. The caller supplies that code in
 * listNewFeedback at the same index as the row in items. The same position also indexes the
 * prodFeedback and prodCodeFeedback caches, so all of them must stay aligned with items and no
 * longer than when they were built. Section rows clear their background to transparent when they
 * have no colour. Sub-section rows leave it unchanged.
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
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;
import java.util.List;

public class EntryAdapterProductSectionColorFeedback extends ArrayAdapter<ItemSinglePage> {
    private Context context;
    private ArrayList<ItemSinglePage> items;
    String newId;
    /**
     * Empty placeholders that the constructor replaces with the caller's own list objects. Changes
     * the caller makes to those lists show up on the next bind.
     */
    List<Integer> listNewFeedback = new ArrayList<>();
    List<String> listprodName = new ArrayList<>();

    private LayoutInflater inflater,vi;
    ItemSinglePage i;
    SectionItemSinglePageFeedback si;
    SubSectionItemSinglePageFeedback ssi;
    ItemSinglePageFeedback ei;

    int newIdSV;int cfb;
    /**
     * countClickFdbk is only ever written, set to 0 when an entry has a feedback code outside 1 to
     * 4.
     */
    int indRef=0;int countClickFdbk =0;

    /**
     * Static, so all instances and view holders share these faces, and each getView and holder
     * constructor reloads and overwrites them.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;

    /**
     * Per-position caches written on bind: the feedback code read from listNewFeedback and the
     * entry's product number.
     */
    private String[] prodCodeFeedback;
    private Integer[] prodFeedback;
    int getFeedB=0;
    ProductFeedbackDatabaseHelper mDBprodFeedBack;


    /**
     * List Feedback
     */
    public EntryAdapterProductSectionColorFeedback(Context context, ArrayList<ItemSinglePage> items, int newIdSV, String newId, List<Integer> listNewFeedback, List<String> listprodName) {
        // listNewFeedback must hold a feedback code for every index an entry can occupy in items,
        // since the entry's position is used to read it directly.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.newId = newId;
        this.listprodName = listprodName;
        inflater = LayoutInflater.from(context);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newIdSV = newIdSV;
        this.listNewFeedback =  listNewFeedback;
        mDBprodFeedBack = new ProductFeedbackDatabaseHelper(context);


        // Sized from items once, so later growth of items would index past these arrays.
        prodFeedback = new Integer[items.size()];
        prodCodeFeedback = new String[items.size()];

    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType returns, so recycled views only come back for
        // rows of the same kind and the holder casts hold.
        return 3;
    }

    public int getItemViewType(int position) {
        i = items.get(position);
        // Section only gives 0 and sub-section only gives 1. Both flags true or both false give 2,
        // which is then treated as an entry.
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
        // Every type has a branch, and each casts the row to the feedback class that type expects.
        switch (itemViewType) {
            case 0:
                si = (SectionItemSinglePageFeedback) i;
                v = inflateSectionView(convertView, parent, si);
                break;
            case 1:
               ssi = (SubSectionItemSinglePageFeedback) i;
                v = inflateSubSectionView(convertView, parent, ssi);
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
        // A fresh view is inflated and given a new holder in its tag. A recycled view reuses the
        // holder found there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_section_activity_product_hor, parent, false);
            vhSection = new ViewHolderItemSection(convertView,context);
            convertView.setTag(vhSection);
        } else {
            vhSection = (ViewHolderItemSection) convertView.getTag();
        }

        /********** Set Data **************/
        vhSection.sName.setText(si.getName());

        // Both "NULL" and null clear the background to transparent. Any other value must be a
        // colour string Color.parseColor accepts, or it throws.
        if(!"NULL".equals(si.getColor()) && si.getColor() != null){
            vhSection.lnColorSection.setBackgroundColor(Color.parseColor(si.getColor()));
        } else {
            vhSection.lnColorSection.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    private View inflateSubSectionView(View convertView, ViewGroup parent, final SubSectionItemSinglePageFeedback ssi) {
        final ViewHolderItemSubSection vhSSection;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_sub_section_activity_product_hor, parent, false);
            vhSSection = new ViewHolderItemSubSection(convertView,context);
            convertView.setTag(vhSSection);
        } else {
            vhSSection = (ViewHolderItemSubSection) convertView.getTag();
        }

        vhSSection.sName.setText(ssi.getName());
        // Same "NULL"/null rule as for sections, but with no else branch. A recycled sub-section
        // view keeps whatever background it had, and a bad colour string makes Color.parseColor
        // throw.
        if(!"NULL".equals(ssi.getColor()) && ssi.getColor() != null){
            vhSSection.lnColorSection.setBackgroundColor(Color.parseColor(ssi.getColor()));
        }
        return convertView;
    }

    private View inflateEntry(View convertView, ViewGroup parent, final ItemSinglePageFeedback ei, int ref) {
        final ViewHolderItemEntry vhEntry;
        // Entry rows use their own feedback layout, so a recycled entry view always carries a
        // ViewHolderItemEntry tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_entry_activity_product_hor_feedback, parent, false);
            vhEntry = new ViewHolderItemEntry(convertView,context);
            convertView.setTag(vhEntry);
        } else {
            vhEntry = (ViewHolderItemEntry) convertView.getTag();
        }

        // Records the current position on the holder, since a recycled view may have shown another
        // row before.
        vhEntry.ref = ref;
        final ViewHolderItemEntry holder = vhEntry;
        /********** Set Data **************/
        if(ei!=null){

            vhEntry.tvName.setText(ei.name);
            vhEntry.tvNumber.setText(ei.number);
            vhEntry.keyIndMessage.setText(ei.keyIndMessage);
            vhEntry.keyOne.setText(ei.keyMsg);

            // Reading by position throws IndexOutOfBoundsException if listNewFeedback is shorter
            // than the position. A null element makes the switch below throw NullPointerException
            // when it unboxes.
            prodFeedback[vhEntry.ref] = listNewFeedback.get(vhEntry.ref);
            prodCodeFeedback[vhEntry.ref] =ei.number;

            // Cleared first so a recycled row whose code is outside 1 to 4 shows no image instead
            // of the last row's image.
            vhEntry.imgPromDeal.setImageDrawable(null);
            // Codes map to images as 1 to click3_2, 2 to click2_2, 3 to click1_2 and 4 to
            // ic_1_visit_white. Any other code, for example 0, leaves the image empty. The default
            // label sits first, but Java matches the case labels before falling back to it.
            switch(prodFeedback[vhEntry.ref]){
                default: countClickFdbk =0;break;
                case 1: vhEntry.imgPromDeal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.click3_2));break;
                case 2: vhEntry.imgPromDeal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.click2_2));break;
                case 3: vhEntry.imgPromDeal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.click1_2));break;
                case 4: vhEntry.imgPromDeal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_1_visit_white));break;

            }
            // A new listener is set on each bind. It only makes lnDesc visible, and nothing in
            // this adapter hides it again.
            vhEntry.lnMore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.lnDesc.setVisibility(View.VISIBLE);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the child views of one product entry row, and ref, the position last bound to it.
     */
    static class ViewHolderItemEntry {
        LinearLayout lnFeedback, lnMore, lnDesc;
        int ref;
        TextView tvName, tvNumber, keyIndMessage, keyOne;
        ImageView imgPromDeal;
        TextView tvMore;

        public ViewHolderItemEntry(View v, Context c) {
            fontThSarabunSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabunBold.ttf");
            lnFeedback = (LinearLayout)v.findViewById(R.id.lnFeedback);
            lnMore = (LinearLayout) v.findViewById(R.id.lnMore);
            lnDesc = (LinearLayout) v.findViewById(R.id.lnDesc);
            tvName = (TextView)v.findViewById(R.id.title_name);
            tvNumber = (TextView)v.findViewById(R.id.title_number);
            imgPromDeal = (ImageView)v.findViewById(R.id.imgPromDeal);
            tvMore  = (TextView)v.findViewById(R.id.tvMore);
            keyIndMessage = (TextView)v.findViewById(R.id.keyIndMessage);
            keyOne = (TextView)v.findViewById(R.id.keyOne);

            // Only the "more" label gets the bold face. The other four text views get the regular
            // one.
            tvMore.setTypeface(fontThSarabunBoldSt);
            keyIndMessage.setTypeface(fontThSarabunSt);
            keyOne.setTypeface(fontThSarabunSt);
            tvName.setTypeface(fontThSarabunSt);
            tvNumber.setTypeface(fontThSarabunSt);
        }
    }

    /**
     * Looks up the same view ids as the section holder. It is a separate class so each view type's
     * tag is cast to its own holder type.
     */
    static class ViewHolderItemSubSection {
        TextView sName;
        LinearLayout lnColorSection;

        public ViewHolderItemSubSection(View v, Context c) {
            fontThSarabunSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(c.getAssets(), "fonts/THSarabunBold.ttf");
            sName = (TextView) v.findViewById(R.id.session_purchased_product);
            lnColorSection = (LinearLayout)v.findViewById(R.id.lnColorSection);
            sName.setTypeface(fontThSarabunSt);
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
