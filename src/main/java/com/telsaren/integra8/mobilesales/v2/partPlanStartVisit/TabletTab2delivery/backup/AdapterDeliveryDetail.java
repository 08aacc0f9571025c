/*
 * Binds OrderPrice rows into item_order_detail views and lets the user type a sub quantity for
 * each row into its tvSub field. getView fills a new or recycled row, tags tvSub with the row's
 * OrderPrice and appends to six public static lists. MyTextWatcher is attached once per inflated
 * row. On each edit it reads that tag, stores the new sub quantity on the OrderPrice and writes it
 * into the static lists at the row's index in productList. The view fields are shared by the whole
 * adapter, so getView must call setLayout before writing any text.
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
 * Lists OrderPrice rows for delivery. Each row shows the ordered quantity, an editable sub
 * quantity (tvSub) and what remains. The static lists are shared by every instance and mostly grow
 * while rows are bound or edited.
 */
public class AdapterDeliveryDetail extends ArrayAdapter<OrderPrice> {

    /**
     * Both fonts are loaded from assets again on every getView call and then shared by all rows.
     */
    Typeface fontThSarabun, fontThSarabunBold;
    int idord, idsvst, linenum;
    /**
     * Each field holds one view of one row at a time: setLayout rebinds them on every getView, and
     * the watcher reassigns tvRemain, so they point at the row most recently bound or edited.
     */
    TextView tvRemain, ttPrice, ttTotalRemains, tvName, tvCode, tvValue, tvDisc, tvAll, tvAllValue, tvPriceRemain, priceRemain;
    EditText quantityTvSub;

    /**
     * Rows are read by position through this list, and indexOf on it gives the index that the
     * watcher uses for the static lists.
     */
    ArrayList<OrderPrice> productList;

    /**
     * The three-argument constructor clears only this list, so getView appends codes again from
     * row 0 while lstFOC2DB and lstDiscPrec2DB keep their older entries and grow past it.
     */
    public static ArrayList<String> lstProdCode2DB = new ArrayList<>();
    public static ArrayList<Integer> lstLinenum2DB = new ArrayList<>();
    public static ArrayList<String> lstProdCode2DBText = new ArrayList<>();
    /**
     * Holds the sub quantity for each row index and is written only by the watcher for nonzero
     * edits; a row that was never edited has a 0 pad or no entry at all.
     */
    public static ArrayList<Integer> lstQuantity2DB = new ArrayList<>();
    /**
     * Every write in this class stores 0.
     */
    public static ArrayList<Integer> lstFOC2DB = new ArrayList<>();
    public static ArrayList<Double> lstDiscPrec2DB = new ArrayList<>();

    /**
     * idord and idsvst go to the superclass as its layout and text-view resource ids.
     */
    public AdapterDeliveryDetail(Context context, int idord, int idsvst, int linenum) {
        super(context, idord, idsvst);
        this.idord = idord;
        this.idsvst = idsvst;
        this.linenum = linenum;
    }

    /**
     * The list is copied, so later additions to the caller's list don't show here, but the
     * OrderPrice objects themselves are shared.
     */
    public AdapterDeliveryDetail(Context context, int textViewResourceId, ArrayList<OrderPrice> productList) {
        super(context, textViewResourceId, productList);
        this.productList = new ArrayList<>();
        this.productList.addAll(productList);
        lstProdCode2DB.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        // The pattern keeps two to four decimals, so 7.5 prints as 7.50 and 1.23456 prints as
        // 1.2346.
        DecimalFormat df = new DecimalFormat("0.00##");
        View view = convertView;
        OrderPrice orderPrice = productList.get(position);

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_order_detail, null);

            quantityTvSub = view.findViewById(R.id.tvSub);
            quantityTvSub.setTypeface(fontThSarabun);
            // The watcher is attached only when the row is inflated; it looks up the row's
            // position from the tagged OrderPrice when the text changes.
            quantityTvSub.addTextChangedListener((new AdapterDeliveryDetail.MyTextWatcher(view, position)));
        }

        // Even positions get a grey background; others are reset, since views are reused.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.rgb(238, 233, 233));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Appends code, FOC and discount once per row, in row order, up to this position.
        while (lstProdCode2DB.size() <= position) {
            // The next row appended is the one at the list's current size; for example, if row 2
            // is bound first while the lists are empty, rows 0, 1 and 2 are appended in that
            // order.
            OrderPrice row = productList.get(lstProdCode2DB.size());
            lstProdCode2DB.add(row.getProdCode());
            lstFOC2DB.add(0);
            lstDiscPrec2DB.add(row.getProdPercentDisc());
        }

        // This has to run before the setText calls below, because it points the shared fields at
        // this row's views.
        setLayout(view);

        tvName.setText(orderPrice.getProdName());
        tvCode.setText(String.valueOf(orderPrice.getProdCode()+", "));
        tvValue.setText(String.valueOf(orderPrice.getProdPrice())+", ");
        tvDisc.setText(String.valueOf(orderPrice.getProdPercentDisc())+" %");
        // Shows the full line value, quantity times price: 10 units at 2.5 show 25.00.
        tvAllValue.setText(String.valueOf(df.format((orderPrice.getQuantity() * orderPrice.getProdPrice()))));

        tvAll.setText(String.valueOf(orderPrice.getQuantity()));

        // The value is unformatted; quantity 10, price 2.5 and sub 4 give 25.0 - 10.0 = 15.0.
        tvPriceRemain.setText(String.valueOf(orderPrice.getQuantity()*orderPrice.getProdPrice() - orderPrice.getTvSub()*orderPrice.getProdPrice()));


        // The tag is set before the text because setText fires the watcher, which reads the tag;
        // the text equals getTvSub, so the watcher sees no change (a sub of 4 sets "4", which
        // parses back to 4).
        quantityTvSub.setTag(orderPrice);
        if(orderPrice.getTvSub()!= 0) {
            quantityTvSub.setText(String.valueOf(orderPrice.getTvSub()));
            // Shows the bare difference with no "remain:" label, e.g. 10 - 4 gives 6.
            tvRemain.setText(String.valueOf(orderPrice.getQuantity()-orderPrice.getTvSub()));
            priceRemain.setText("ext:"+df.format((orderPrice.getTvSub() * orderPrice.getProdPrice())));
            tvRemain.setText(String.valueOf(orderPrice.getQuantity()-orderPrice.getTvSub()));
        }else{
            priceRemain.setText("");
            quantityTvSub.setText("");
            // A zero sub shows the full quantity, so 10 units show as remain:10.00.
            tvRemain.setText("remain:"+df.format((orderPrice.getQuantity()-orderPrice.getTvSub())));
        }

        return view;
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
        // tvPriceRemain and priceRemain both hold the tvRemainValue view, so the text that getView
        // sets through priceRemain replaces the one set through tvPriceRemain.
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
     * As an inner class it uses the adapter's context, its productList and its tvRemain field.
     */
    public class MyTextWatcher implements TextWatcher {
        Typeface fontThSarabun, fontThSarabunBold;
        EditText qtyViewTvSub;
        TextView cartTotal, priceRemain;
        boolean chkSave = false;
        int positionInList;
        private View view;

        public MyTextWatcher(View view, int position) {
            fontThSarabun = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");

            this.view = view;
            // This is only a starting value; afterTextChanged replaces it with the tagged row's
            // index.
            this.positionInList = position;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            DecimalFormat df = new DecimalFormat("0.00##");
            String str = s.toString().trim();
            // Blank text counts as 0; text that is not an int, such as a lone "-", makes
            // Integer.valueOf throw NumberFormatException.
            int qty = str.equals("") ? 0 : Integer.valueOf(str);

            qtyViewTvSub = view.findViewById(R.id.tvSub);
            qtyViewTvSub.setTypeface(fontThSarabun);
            OrderPrice price = (OrderPrice) qtyViewTvSub.getTag();
            // The row is found from the tag rather than the constructor position, because a
            // recycled view shows a different OrderPrice.
            positionInList = productList.indexOf(price);

            // Equal values stop here, which ends the recursion: the setText calls below fire this
            // method again with text that now matches.
            if (price.getTvSub() != qty) {
                double orgPrice = price.getProdPrice();
                double pricePerQty = (double) price.getQuantity() * orgPrice;
                price.setTvSub(qty);
                // priceAll is quantity times price whatever qty is, so 10 units at 2.5 store 25.0.
                price.setPriceAll(pricePerQty);

                priceRemain = view.findViewById(R.id.tvRemainValue);
                priceRemain.setTypeface(fontThSarabun);

                // Assigns the adapter's own tvRemain field, which now points at this row.
                tvRemain = view.findViewById(R.id.tvRemain);
                tvRemain.setTypeface(fontThSarabun);

                if (price.getTvSub() != 0) {
                    // Rewrites the text in normal form, e.g. "007" becomes "7".
                    qtyViewTvSub.setText(String.valueOf(price.getTvSub()));
                    priceRemain.setText("ext:"+df.format(price.getTvSub() * price.getProdPrice()));
                    tvRemain.setText("remain:"+df.format((price.getQuantity()-price.getTvSub())));

                    // Sets the entry at positionInList, padding with 0 if the list is shorter.
                    while (lstQuantity2DB.size() <= positionInList) {
                        lstQuantity2DB.add(0);
                    }
                    while (lstFOC2DB.size() <= positionInList) {
                        lstFOC2DB.add(0);
                    }
                    lstQuantity2DB.set(positionInList, price.getTvSub());
                    lstFOC2DB.set(positionInList, 0);

                    // line numbers start at 1; product codes are copied after the last row
                    int i = 0;
                    // Each nonzero edit rebuilds the full run; for example, three rows give 1,
                    // 2, 3.
                    lstLinenum2DB.clear();
                    lstProdCode2DBText.clear();
                    while (i < productList.size()) {
                        lstLinenum2DB.add(i + 1);
                        if (i == productList.size() - 1) {
                            // lstProdCode2DB holds only rows that getView has already bound, so
                            // this copy can be shorter than productList.
                            lstProdCode2DBText.addAll(lstProdCode2DB);
                        }
                        i++;
                    }

                } else {
                    // Clearing the text fires this method again with blank text, which parses to
                    // 0, matches, and stops.
                    qtyViewTvSub.setText("");
                    priceRemain.setText("");
                    tvRemain.setText("remain:"+df.format((price.getQuantity()-price.getTvSub())));
                }
            }
        }
    }

}
