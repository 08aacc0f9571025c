/*
 * Binds OrderPrice rows into item_order_detail2 views with an editable sub quantity for each row,
 * and records entries in six public static lists that belong to this class. getView points the
 * shared view fields at the row through setLayout, fills the texts and tags tvSub with the row's
 * OrderPrice. MyTextWatcher is added once per inflated row. On each edit it reads that tag,
 * updates the OrderPrice and writes the quantity through putAt at the row's index in productList.
 * Remaining quantities appear as bare figures without a label.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.backup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.MainFragment.CalculatePrice.OrderPrice;
import com.telsaren.integra8.mobilesales.v2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Delivery rows built from item_order_detail2. Each row shows the ordered quantity, an editable
 * sub quantity (tvSub) and a bare remaining figure. The static lists are shared by every instance
 * and only grow, except the line numbers and code text, which a nonzero edit rebuilds.
 */
public class TabletTab2DeliveryDetail2_Adapter extends ArrayAdapter<OrderPrice> {

    /**
     * Both fonts are created from assets on every getView call.
     */
    Typeface fontThSarabun, fontThSarabunBold;
    int idord, idsvst, linenum;
    /**
     * These point at one row's views at a time: setLayout rebinds them on each bind, and the
     * watcher reassigns tvRemain.
     */
    TextView tvRemain, ttPrice, ttTotalRemains, tvName, tvCode, tvValue, tvDisc, tvAll, tvAllValue, tvPriceRemain, priceRemain;
    EditText quantityTvSub;

    /**
     * The watcher finds row indices in this copy with indexOf.
     */
    ArrayList<OrderPrice> productList;

    /**
     * Only this list is cleared by the three-argument constructor, so getView appends codes again
     * from row 0 while lstFOC2DB and lstDiscPrec2DB keep growing.
     */
    public static ArrayList<String> lstProdCode2DB = new ArrayList<>();
    public static ArrayList<Integer> lstLinenum2DB = new ArrayList<>();
    public static ArrayList<String> lstProdCode2DBText = new ArrayList<>();
    /**
     * Holds sub quantities by row index, and only nonzero edits write them.
     */
    public static ArrayList<Integer> lstQuantity2DB = new ArrayList<>();
    /**
     * Every write in this class stores 0.
     */
    public static ArrayList<Integer> lstFOC2DB = new ArrayList<>();
    public static ArrayList<Double> lstDiscPrec2DB = new ArrayList<>();

    /**
     * idord and idsvst are handed to the superclass as its layout and text-view resource ids.
     */
    public TabletTab2DeliveryDetail2_Adapter(Context context, int idord, int idsvst, int linenum) {
        super(context, idord, idsvst);
        this.idord = idord;
        this.idsvst = idsvst;
        this.linenum = linenum;
    }

    /**
     * The copy keeps the rows as they were at construction, while the OrderPrice objects stay
     * shared with the caller.
     */
    public TabletTab2DeliveryDetail2_Adapter(Context context, int textViewResourceId, ArrayList<OrderPrice> productList) {
        super(context, textViewResourceId, productList);
        this.productList = new ArrayList<>();
        this.productList.addAll(productList);
        lstProdCode2DB.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        // The pattern gives two to four decimals: 25 prints as 25.00 and 1.23456 prints as 1.2346.
        DecimalFormat df = new DecimalFormat("0.00##");
        View view = convertView;
        OrderPrice orderPrice = productList.get(position);

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_order_detail2, null);

            quantityTvSub = view.findViewById(R.id.tvSub);
            quantityTvSub.setTypeface(fontThSarabun);
            // Added only at inflation; the watcher finds its row from the tagged OrderPrice when
            // the view is recycled for another row.
            quantityTvSub.addTextChangedListener((new MyTextWatcher(view, position)));
        }

        // Even positions turn grey and odd positions are cleared on every bind.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.rgb(238, 233, 233));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Appends code, FOC and discount once per row, in row order, up to this position.
        while (lstProdCode2DB.size() <= position) {
            // Rows are appended starting at the current size; binding row 1 first while the lists
            // are empty appends rows 0 and 1.
            OrderPrice row = productList.get(lstProdCode2DB.size());
            lstProdCode2DB.add(row.getProdCode());
            lstFOC2DB.add(0);
            lstDiscPrec2DB.add(row.getProdPercentDisc());
        }

        // Runs before any setText so that the shared fields refer to this row.
        setLayout(view);

        tvName.setText(orderPrice.getProdName());
        tvCode.setText(String.valueOf(orderPrice.getProdCode()+", "));
        tvValue.setText(String.valueOf(orderPrice.getProdPrice())+", ");
        tvDisc.setText(String.valueOf(orderPrice.getProdPercentDisc())+" %");
        // Quantity times price, so 10 units at 2.5 show 25.00.
        tvAllValue.setText(String.valueOf(df.format((orderPrice.getQuantity() * orderPrice.getProdPrice()))));

        tvAll.setText(String.valueOf(orderPrice.getQuantity()));

        // Gives 15.0 for quantity 10, price 2.5 and sub 4, but priceRemain below writes to the
        // same view afterwards.
        tvPriceRemain.setText(String.valueOf(orderPrice.getQuantity()*orderPrice.getProdPrice() - orderPrice.getTvSub()*orderPrice.getProdPrice()));


        // The tag must be set first: setText fires the watcher, which reads the tag, finds text
        // equal to getTvSub and returns without a change.
        quantityTvSub.setTag(orderPrice);
        if(orderPrice.getTvSub()!= 0) {
            quantityTvSub.setText(String.valueOf(orderPrice.getTvSub()));
            // The difference is unformatted here, e.g. 10 - 4 shows 6.
            tvRemain.setText(String.valueOf(orderPrice.getQuantity()-orderPrice.getTvSub()));
            priceRemain.setText("ext:"+df.format((orderPrice.getTvSub() * orderPrice.getProdPrice())));
        }else{
            priceRemain.setText("");
            quantityTvSub.setText("");
            // With a zero sub the full quantity is formatted, so 10 shows as 10.00.
            tvRemain.setText(""+df.format((orderPrice.getQuantity()-orderPrice.getTvSub())));
        }

        return view;
    }

    /**
     * Pads the list with zeros until the index exists, then overwrites that entry; with size 1 and
     * index 3 it appends three zeros and sets entry 3. A negative index skips the padding, and set
     * throws IndexOutOfBoundsException.
     */
    private static void putAt(ArrayList<Integer> list, int index, int value) {
        while (list.size() <= index) {
            list.add(0);
        }
        list.set(index, value);
    }

    void setLayout(View myView) {
        ttPrice = myView.findViewById(R.id.ttPrice);
        ttTotalRemains = myView.findViewById(R.id.ttTotalRemains);
        tvName = myView.findViewById(R.id.tvName);
        tvCode = myView.findViewById(R.id.tvCode);
        tvValue = myView.findViewById(R.id.tvValue);
        tvDisc = myView.findViewById(R.id.tvDisc);
        tvAll = myView.findViewById(R.id.tvAll);
        tvAllValue = myView.findViewById(R.id.tvAllValue);
        tvRemain = myView.findViewById(R.id.tvRemain);

        tvPriceRemain = myView.findViewById(R.id.tvRemainValue);
        //Input text of quantity
        quantityTvSub = myView.findViewById(R.id.tvSub);
        // This is the same tvRemainValue view as tvPriceRemain, so whichever is written last is
        // what shows.
        priceRemain = myView.findViewById(R.id.tvRemainValue);

        //-----------------------------
        //apply fonts to the row components
        priceRemain.setTypeface(fontThSarabun);
        quantityTvSub.setTypeface(fontThSarabun);
        ttPrice.setTypeface(fontThSarabun);
        ttTotalRemains.setTypeface(fontThSarabun);

        tvName.setTypeface(fontThSarabun);
        tvCode.setTypeface(fontThSarabun);
        tvValue.setTypeface(fontThSarabun);
        tvDisc.setTypeface(fontThSarabun);
        tvAll.setTypeface(fontThSarabun);
        tvAllValue.setTypeface(fontThSarabun);
        tvRemain.setTypeface(fontThSarabun);

    }

    /**
     * Being an inner class, it reads the adapter's context and productList and assigns the
     * adapter's tvRemain.
     */
    public class MyTextWatcher implements TextWatcher {
        Typeface fontThSarabun, fontThSarabunBold;
        EditText qtyViewTvSub;
        TextView priceRemain;
        boolean chkSave = false;
        int positionInList;
        private View view;

        public MyTextWatcher(View view, int position) {
            fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

            this.view = view;
            // afterTextChanged overwrites this with the index of the tagged row, since recycling
            // can move the view to another row.
            this.positionInList = position;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            DecimalFormat df = new DecimalFormat("0.00##");
            String str = s.toString().trim();
            // Blank text means 0; non-numeric text or a number outside the int range makes
            // Integer.valueOf throw NumberFormatException.
            int qty = str.equals("") ? 0 : Integer.valueOf(str);

            qtyViewTvSub = view.findViewById(R.id.tvSub);
            qtyViewTvSub.setTypeface(fontThSarabun);
            OrderPrice price = (OrderPrice) qtyViewTvSub.getTag();
            // The tag names the OrderPrice this view currently shows, and indexOf turns it into
            // the row index used by putAt.
            positionInList = productList.indexOf(price);

            // A matching value returns at once; this ends the re-entry caused by the setText calls
            // below.
            if (price.getTvSub() != qty) {
                double orgPrice = price.getProdPrice();
                double pricePerQty = (double) price.getQuantity() * orgPrice;
                price.setTvSub(qty);
                // Stores the full line value, unaffected by qty: 10 units at 2.5 give 25.0.
                price.setPriceAll(pricePerQty);

                priceRemain = view.findViewById(R.id.tvRemainValue);
                priceRemain.setTypeface(fontThSarabun);

                // Reassigns the adapter's tvRemain field to this row's view.
                tvRemain = view.findViewById(R.id.tvRemain);
                tvRemain.setTypeface(fontThSarabun);

                if (price.getTvSub() != 0) {
                    // Puts the parsed value back as text, so " 5" or "05" becomes "5".
                    qtyViewTvSub.setText(String.valueOf(price.getTvSub()));
                    priceRemain.setText("ext:"+df.format(price.getTvSub() * price.getProdPrice()));
                    tvRemain.setText(""+df.format((price.getQuantity()-price.getTvSub())));

                    // Sets the entry at positionInList, padding with 0 if the list is shorter.
                    putAt(lstQuantity2DB, positionInList, price.getTvSub());
                    putAt(lstFOC2DB, positionInList, 0);

                    // line numbers start at 1; product codes are copied after the last row
                    int i = 0;
                    // Every nonzero edit rebuilds line numbers 1..n; for example, two rows
                    // hold 1, 2.
                    lstLinenum2DB.clear();
                    lstProdCode2DBText.clear();
                    while (i < productList.size()) {
                        lstLinenum2DB.add(i + 1);
                        if (i == productList.size() - 1) {
                            // The copy holds only codes already appended by getView, so rows that
                            // have not been bound yet are missing from it.
                            lstProdCode2DBText.addAll(lstProdCode2DB);
                        }
                        i++;
                    }

                } else {
                    // The cleared text triggers this method again; it parses to 0, equals the
                    // stored sub, and stops.
                    qtyViewTvSub.setText("");
                    priceRemain.setText("");
                    tvRemain.setText(""+df.format((price.getQuantity()-price.getTvSub())));
                }
            }
        }
    }

}
