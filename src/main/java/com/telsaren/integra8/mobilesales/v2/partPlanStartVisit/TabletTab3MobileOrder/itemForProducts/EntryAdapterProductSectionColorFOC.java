/*
 * Renders a flat list of ItemSinglePage rows as three kinds of row: section headers, sub-section
 * headers and entries. getItemViewType picks the kind from the isSection and isSubSection flags.
 * getView then casts the item to the matching feedback class and hands it to inflateSectionView,
 * inflateSubSectionView or inflateEntry. Each of these reuses a recycled row through a view holder
 * kept in the row's tag, so a holder is built only when a fresh row is inflated. The current*
 * fields and indRef are scratch state overwritten on every getView call, and the static typefaces
 * are reloaded by getView and by every holder constructor.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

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

import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.SubSectionItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.util.ArrayList;
import java.util.List;

public class EntryAdapterProductSectionColorFOC extends ArrayAdapter<ItemSinglePage> {
    private Context context;
    private ArrayList<ItemSinglePage> items;
    private LayoutInflater inflater;
    /**
     * Each of these scratch fields is assigned before it is read within the same call, so its
     * value only matters while one row is being bound.
     */
    ItemSinglePage currentItem;
    ItemSinglePageFeedback currentEntry;
    String newId;
    SectionItemSinglePageFeedback currentSection;
    SubSectionItemSinglePageFeedback currentSubSection;

    /**
     * Static, so one pair is shared by every instance of this adapter and by all holders; each
     * reload replaces the previous Typeface objects.
     */
    static Typeface fontThSarabunSt;
    static Typeface fontThSarabunBoldSt;
    private LayoutInflater systemInflater;
    int newIdSV;
    List<Integer> listNewFeedback  = new ArrayList<Integer>();
    /**
     * Position of the row most recently passed to getView, forwarded to inflateEntry and stored as
     * the holder's ref.
     */
    int  indRef = 0;
    List<String> listprodName  = new ArrayList<String>();

    public EntryAdapterProductSectionColorFOC(Context context,
                                         ArrayList<ItemSinglePage> items,int newIdSV,String newId,
                                             List<Integer> listNewFeedback,
                                              List<String> listprodName) {
        // Resource id 0 is passed because getView inflates its own layouts; ArrayAdapter keeps
        // this same list, so getCount below and the base class see the same items.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.newId = newId;
        this.listprodName = listprodName;
        inflater = LayoutInflater.from(context);
        systemInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.newIdSV = newIdSV;
        this.listNewFeedback = listNewFeedback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: section true and sub false gives 0; section false and sub true gives 1;
        // both false gives 2; both true falls through to the final return 2, so such an item is
        // bound as an entry and must then be an ItemSinglePageFeedback.
        currentItem = items.get(position);
        if (currentItem.isSection() && !currentItem.isSubSection()) {
            return 0;
        } else if (!currentItem.isSection() && currentItem.isSubSection()) {
            return 1;
        } else if (!currentItem.isSection() && !currentItem.isSubSection()) {
            return 2;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the 0 to 2 range returned above so the ListView keeps a separate recycle pool
        // per kind; that is what lets each inflate method cast the recycled view's tag to its own
        // holder class.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        // Fonts are loaded from assets on every row bind and written to the static fields the
        // holders also use.
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

        indRef = position;
        currentItem = items.get(position);
        // The kind decides the cast below: a kind 0 item must be a SectionItemSinglePageFeedback,
        // kind 1 a SubSectionItemSinglePageFeedback and kind 2 an ItemSinglePageFeedback,
        // otherwise the cast throws ClassCastException.
        int type = getItemViewType(position);
        switch (type) {

            case 0:
                currentSection = (SectionItemSinglePageFeedback) currentItem;
                convertView = inflateSectionView(convertView, parentView, currentSection);
                break;
            case 1:
                currentSubSection = (SubSectionItemSinglePageFeedback) currentItem;
                convertView = inflateSubSectionView(convertView, parentView, currentSubSection);
                break;
            case 2:
                currentEntry = (ItemSinglePageFeedback) currentItem;
                convertView = inflateEntry(convertView, parentView, currentEntry,indRef);
                break;
            // getItemViewType returns only 0, 1 or 2, so this branch is not reached and would
            // return convertView as given.
            default:
                break;
        }

        return convertView;
    }
    private View inflateSectionView(View convertView, ViewGroup parentView, SectionItemSinglePageFeedback item)
    {
        ViewHolderItemSection holder;
        // A null convertView means no recycled section row is available, so the layout is inflated
        // without attaching it to parentView and its holder is stored as the tag.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_section_activity_product_hor,
                    parentView, false);
            holder = new ViewHolderItemSection(convertView,context);
            convertView.setTag(holder);
        }
        else
        {
            // Recycled views come from the kind 0 pool, so the tag holds a ViewHolderItemSection.
            holder = (ViewHolderItemSection) convertView.getTag();
        }
        holder.sName.setText(item.getName());
        // The colour is applied only when it is non-null and not the literal "NULL". If it is
        // skipped, the strip is cleared to transparent. Any other unparseable
        // value makes Color.parseColor throw.
        if(!"NULL".equals(item.getColor()) && item.getColor() != null) {
            holder.lnColorSection.setBackgroundColor(Color.parseColor(item.getColor()));
            holder.lnColorSection.setEnabled(false);
        } else {
            holder.lnColorSection.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
    private View inflateSubSectionView(View convertView, ViewGroup parentView, SubSectionItemSinglePageFeedback item)
    {
        ViewHolderItemSubSection holder;
        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_sub_section_activity_product_hor,
                    parentView, false);
            holder = new ViewHolderItemSubSection(convertView,context);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderItemSubSection) convertView.getTag();
        }
        holder.sName.setText(item.getName());
        // Same colour test as for section rows; any value other than null or "NULL" must be
        // accepted by Color.parseColor or the bind throws.
        if (!"NULL".equals(item.getColor()) && item.getColor() != null) {
            holder.lnColorSection.setBackgroundColor(Color.parseColor(item.getColor()));
            holder.lnColorSection.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Holds the label and colour strip of a section row; built once per inflated row and then
     * reused through the tag.
     */
    static class ViewHolderItemSection {
        LinearLayout lnColorSection;
        TextView sName;
        public ViewHolderItemSection(View v,Context context){
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            sName = v.findViewById(R.id.session_purchased_product);
            lnColorSection = v.findViewById(R.id.lnColorSection);
            lnColorSection.setEnabled(false);
            sName.setTypeface(fontThSarabunBoldSt);
        }
    }

    /**
     * Looks up the same view ids as the section holder, but inside the sub-section layout.
     */
    static class ViewHolderItemSubSection {
        TextView sName;
        LinearLayout lnColorSection;
        public ViewHolderItemSubSection(View v,Context context){
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            sName = v.findViewById(R.id.session_purchased_product);
            lnColorSection = v.findViewById(R.id.lnColorSection);
            lnColorSection.setEnabled(false);
            sName.setTypeface(fontThSarabunBoldSt);
        }
    }

    /**
     * ref holds the list position of the last bind; both text views get the bold face.
     */
    static class ViewHolderItemEntry {
        int ref;
        LinearLayout lnFeedback;
        ImageView imgPromDeal;
        TextView tvName;
        TextView tvNumber;

        public ViewHolderItemEntry(View v, Context context) {
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
            lnFeedback = v.findViewById(R.id.lnFeedback);
            tvName = v.findViewById(R.id.title_name);
            tvNumber = v.findViewById(R.id.title_number);
            imgPromDeal = v.findViewById(R.id.imgPromDeal);
            tvName.setTypeface(fontThSarabunBoldSt);
            tvNumber.setTypeface(fontThSarabunBoldSt);

        }
    }
    /**
     * Binds one entry row; ref is the position from getView and is written into the holder on
     * every bind, including for recycled rows.
     */
    private View inflateEntry(View convertView, ViewGroup parentView, ItemSinglePageFeedback entry,int ref) {
        ViewHolderItemEntry holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fdb_entry_activity_product_hor_foc,
                    parentView, false);
            holder = new ViewHolderItemEntry(convertView,context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItemEntry) convertView.getTag();
        }
        holder.ref = ref;
        if (entry != null) {
            holder.tvName.setText(entry.name);
            holder.tvNumber.setText(entry.number);
            // Worked cases: isSelectFOC 1 gives the highlight colour, while 0 or any other value
            // gives white, so a recycled row always has its background reset.
            if(entry.isSelectFOC == 1){
                holder.lnFeedback.setBackgroundColor(Color.parseColor("#FFC6C4C4"));
            }
            else{
                holder.lnFeedback.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The name is also stored as the title view's tag, replacing whatever an earlier bind
            // of this recycled row left there.
            holder.tvName.setTag(entry.name);
        }
        return convertView;
    }
}
