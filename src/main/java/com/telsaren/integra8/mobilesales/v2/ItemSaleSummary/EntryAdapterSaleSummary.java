/*
 * Binds sales-summary items to rows that show a title and a progress bar of the actual amount
 * against the target. Section items get the same layout inflated with nothing bound to it. Entry
 * items have their title, formatted amounts, bar height, maximum, progress and three gradient
 * colours set on the bar. For each position the adapter also records a zero in counter and the
 * entry's actual amount in current.
 */
package com.telsaren.integra8.mobilesales.v2.ItemSaleSummary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.Library.TextRoundCornerProgressBar;
import com.telsaren.integra8.mobilesales.v2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EntryAdapterSaleSummary extends ArrayAdapter<ItemSaleSummary> {

    private Context context;
    private ArrayList<ItemSaleSummary> items;
    private LayoutInflater vi;
    /**
     * Points at the bar of the entry row built most recently, since each getView call overwrites
     * it.
     */
    TextRoundCornerProgressBar progressBar;
    ArrayList<Integer> counter = new ArrayList<>();
    ArrayList<Integer> current = new ArrayList<>();
    float counter0;
    int cnt = 1;
    Thread myThreads;


    public EntryAdapterSaleSummary(Context context, ArrayList<ItemSaleSummary> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = getContext();
        Typeface tfHead = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
        final Typeface tfHeadBold = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");
        final ItemSaleSummary i = items.get(position);

        if (i != null) {
            if (i.isSection()) {
                // Section rows use the entry layout but leave its title and bar unset. Their click
                // listeners are cleared and long-clicking is turned off.
                final SectionItemSaleSummary si = (SectionItemSaleSummary) i;
                convertView = vi.inflate(R.layout.poa_list_item_sale_summary, null);
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

            } else {
                EntryItemSaleSummary ei = (EntryItemSaleSummary) i;
                convertView = vi.inflate(R.layout.poa_list_item_sale_summary, null);

                // counter and current hold one element per list position; re-draws of the same
                // position overwrite that element, so their length is bounded by the items.
                while (counter.size() <= position) counter.add(0);
                while (current.size() <= position) current.add(0);
                // Each redraw resets this position's counter to zero and stores the entry's actual
                // amount in current.
                counter.set(position, 0);
                current.set(position, ei.actual);

               final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvtitle);
                progressBar = (TextRoundCornerProgressBar)convertView.findViewById(R.id.progressBar);

                if(tvTitle != null){
                    tvTitle.setText(ei.title);
                }
                tvTitle.setTypeface(tfHeadBold);

                // The pattern adds grouping and shows two to three decimals. Because actual and
                // target are ints, 1500 prints as 1,500.00. Separators follow the default locale.
                DecimalFormat df = new DecimalFormat("#,##0.00#");

                progressBar.textProgressTotal = "฿"+df.format(ei.target);
                progressBar.textProgress = "฿"+df.format(ei.actual);
                // The layout height is taken as given from ei.height, in pixels.
                progressBar.getLayoutParams().height = ei.height;
                progressBar.max = ei.target;
                progressBar.setProgress(ei.actual);
                progressBar.gradientColor1 = ei.gradColor1;
                progressBar.gradientColor2= ei.gradColor2;
                progressBar.gradientColor3 = ei.gradColor3;

            }
        }

        return convertView;
    }

}
