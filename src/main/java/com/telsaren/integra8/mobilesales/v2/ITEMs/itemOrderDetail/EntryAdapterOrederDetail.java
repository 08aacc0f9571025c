/*
 * Binds a list of order-detail rows to views, where each item is either a section header or an
 * entry carrying nine display strings. getView asks the item at the position whether it is a
 * section. Headers inflate list_item_section2 and show the SectionItem title in bold. Entries
 * inflate item_order_detail and copy each EntryItemOrderDetail string into the text view of the
 * same name. Items are looked up by position in the list passed to the constructor, so that list
 * is read at draw time.
 */
package com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.MainFragment.CalculatePrice.OrderPrice;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.SectionItem;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

public class EntryAdapterOrederDetail extends ArrayAdapter<ItemOrderDetail> {

    private Context context;
    private ArrayList<ItemOrderDetail> items;
    private LayoutInflater vi;
    String stSub,stAll,stRemain;
    /**
     * tvSub, tvAll and tvRemain are fields rather than locals, so after each call they point at
     * the views of the entry row built most recently.
     */
    TextView tvAll,tvRemain;
    EditText tvSub;
    private ArrayList<OrderPrice> priceList;


    public EntryAdapterOrederDetail(Context context, ArrayList<ItemOrderDetail> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = getContext();
        // Both faces are loaded from the app assets on each call. The regular face goes on code,
        // value, discount and remaining value, and the bold face on every other text, including
        // section titles.
        Typeface tfHead = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        Typeface tfHeadBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
        final ItemOrderDetail i = items.get(position);

        // A null item skips both branches, so convertView is returned exactly as it was passed in,
        // possibly null.
        if (i != null) {
            if (i.isSection()) {
                // Any item whose isSection() returns true must be a SectionItem, or this cast
                // throws ClassCastException.
                final SectionItem si = (SectionItem) i;
                // Each kind of row inflates its own layout here, so whatever convertView held
                // before is replaced and header and entry layouts never mix.
                convertView = vi.inflate(R.layout.list_item_section2, null);
                // Header rows have their click and long-click listeners cleared and long-clicking
                // turned off.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                final TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
                sectionView.setText(si.getTitle());
                sectionView.setTypeface(tfHeadBold);


            } else {
                final EntryItemOrderDetail ei = (EntryItemOrderDetail) i;
                convertView = vi.inflate(R.layout.item_order_detail, null);

                // ttPrice and ttTotalRemains are only given the bold face; no text is set on them
                // here.
                final TextView tvPrice = (TextView) convertView.findViewById(R.id.ttPrice);
                final TextView tvRemaind = (TextView) convertView.findViewById(R.id.ttTotalRemains);


                final TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
                final TextView tvCode = (TextView) convertView.findViewById(R.id.tvCode);
                final TextView tvValue = (TextView) convertView.findViewById(R.id.tvValue);
                final TextView tvDisc = (TextView) convertView.findViewById(R.id.tvDisc);
                // The text shown is copied from ei.tvSub on every bind, and what is typed into
                // this field does not change ei in this code.
                tvSub = (EditText) convertView.findViewById(R.id.tvSub);
                tvAll = (TextView) convertView.findViewById(R.id.tvAll);
                final TextView tvRemainValue = (TextView) convertView.findViewById(R.id.tvRemainValue);
                final TextView tvAllValue = (TextView) convertView.findViewById(R.id.tvAllValue);
                tvRemain = (TextView) convertView.findViewById(R.id.tvRemain);


                tvPrice.setTypeface(tfHeadBold);

                tvRemaind.setTypeface(tfHeadBold);

                if (tvName != null) {
                    tvName.setText(ei.tvName);
                }
                tvName.setTypeface(tfHeadBold);

                if (tvCode != null) {
                    tvCode.setText(ei.tvCode);
                }
                tvCode.setTypeface(tfHead);


                if (tvValue != null) {
                    tvValue.setText(ei.tvValue);
                }
                tvValue.setTypeface(tfHead);

                if (tvDisc != null) {
                    tvDisc.setText(ei.tvDisc);
                }
                tvDisc.setTypeface(tfHead);

                if (tvSub != null) {
                    tvSub.setText(ei.tvSub);
                }
                tvSub.setTypeface(tfHeadBold);

                if (tvAll != null) {
                    tvAll.setText(ei.tvAll);
                }
                tvAll.setTypeface(tfHeadBold);


                if (tvRemainValue != null) {
                    tvRemainValue.setText(ei.tvRemainValue);
                }
                tvRemainValue.setTypeface(tfHead);

                if (tvAllValue != null) {
                    tvAllValue.setText(ei.tvAllValue);
                }
                tvAllValue.setTypeface(tfHeadBold);

                if (tvRemain != null) {
                    tvRemain.setText(ei.tvRemain);
                }
                tvRemain.setTypeface(tfHeadBold);


            }
        }


        return convertView;
    }


}
