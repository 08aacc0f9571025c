/*
 * Lists every line of every invoice on a customer account, each row with the product name, its net
 * amount and its quantity. onCreateView takes the account id, name and invoice id from the
 * fragment arguments. It opens the invoice, invoice-detail and product helpers, then queries the
 * lines one invoice at a time. setLayout binds the views, sets the fonts and registers the back
 * click listener. It must run before onCreateView writes the discount and VAT text, because those
 * TextView fields are assigned inside it. onClick passes the same three argument values on to
 * TabletCustomer2Detail2.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryAdapterSaleProductsHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryItemSaleHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.ItemSaleHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the products of the customer's invoices, one row per invoice line. The discount and VAT
 * fields get constant text. There is a back link to TabletCustomer2Detail2.
 */
public class TabletCustomer3TotalProductsDetail extends Fragment implements View.OnClickListener{

    /**
     * The list outlives each view, so onCreateView clears it before refilling; without that, a
     * view rebuilt from the back stack would repeat every row.
     */
    private ArrayList<ItemSaleHistoryDetail> itemNameCodes = new ArrayList<>();
    private InvoiceDatabaseHelper  mDBHelperInv;
    private InvoiceDetailDatabaseHelper  mDBHelperInvDet;
    private ProductDatabaseHelper mDBHelperProd;
    private List<Invoice> getInv;
    private List<InvoiceDetail> getInvDetail;
    private List<Product> getProd;
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;

    TextView tvDisc;
    LinearLayout LnLeft;
    TextView tvVat;
    private TextView tvgoBack;
    ImageView goBack;
    private TextView toolbar_title;

    /**
     * Argument values that onClick passes on to the next fragment.
     */
    private String newId;
    private String newName;
    private String newInvId;

    private ListView mListView;
    private SearchView searchView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.tablet_detail_customer_products_detail, container, false);
        // Arguments are required, because the bundle is used without a null check and a missing
        // bundle throws NullPointerException.
        Bundle bundle1 = this.getArguments();
        newId = bundle1.getString("getId");
        newName = bundle1.getString("getName");
        newInvId = bundle1.getString("getInvId");

        mDBHelperInv = new InvoiceDatabaseHelper(getActivity());
        mDBHelperInvDet = new InvoiceDetailDatabaseHelper(getActivity());
        mDBHelperProd = new ProductDatabaseHelper(getActivity());

        // getInv drives the loop below, and the getInvDetail read here by newInvId is replaced
        // inside that loop.
        getInv = mDBHelperInv.getListInvoiceListBySearchIdAcct(newId);
        getInvDetail = mDBHelperInvDet.getListInvoiceDetailSearchIdInv(newInvId);

        // Binds tvDisc, tvVat and LnLeft, which later steps of this method and onClick depend on.
        setLayout(inflatedView);

        searchView2 = (SearchView) inflatedView.findViewById(R.id.search);
        mListView = (ListView) inflatedView.findViewById(R.id.list);
        mListView.setTextFilterEnabled(true);

        // One row per line of the customer's invoices: product name, line amount and quantity.
        itemNameCodes.clear();
        for(int i = 0;i<getInv.size();i++) {
            // Each pass reuses the getInvDetail field, so after the loop it holds only the last
            // invoice's lines.
            getInvDetail = mDBHelperInvDet.getListInvoiceDetailSearchIdInv(getInv.get(i).getId());
            for (InvoiceDetail line : getInvDetail) {
                // Net amount is quantity times unit price less quantity times the per-unit
                // discount. Example: quantity 2, unit price 50, discount 5 gives 100 - 10 = 90,
                // shown as 90.00.
                double amount = line.getQuantity() * line.getUnitPrice() - line.getDisAmount() * line.getQuantity();
                // The quantity is cast to int for the row, which drops any fractional part.
                itemNameCodes.add(new EntryItemSaleHistoryDetail(mDBHelperProd.getNameBySearchId(line.getProdCode()),
                        String.format("%1$,.2f", amount), (int) line.getQuantity()));
            }
        }

        EntryAdapterSaleProductsHistoryDetail adapter= new EntryAdapterSaleProductsHistoryDetail(getActivity(),
                itemNameCodes);

        mListView.setAdapter(adapter);

        // Replaces the empty text that setLayout put in tvDisc, since this call runs after
        // setLayout.
        tvDisc.setText(String.format("%.2f", 0.00));
        tvVat.setText("");
        return inflatedView;
    }

    /**
     * Binds views and fonts; the total and date views are only styled, and this fragment never
     * writes a value to them.
     */
    private void setLayout(View inflatedView){
        fontThSarabun= Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold= Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) inflatedView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) inflatedView.findViewById(R.id.toolbar_title);

        TextView ttTotal = (TextView) inflatedView.findViewById(R.id.ttTotal);
        TextView tvTotal = (TextView) inflatedView.findViewById(R.id.tvTotal);

        TextView ttDate = (TextView) inflatedView.findViewById(R.id.ttDate);
        TextView tvDate = (TextView) inflatedView.findViewById(R.id.tvDate);

        TextView ttDisc = (TextView) inflatedView.findViewById(R.id.ttDisc);
        tvDisc = (TextView) inflatedView.findViewById(R.id.tvDisc);

        LnLeft = (LinearLayout) inflatedView.findViewById(R.id.LnLeft);

        TextView tt_vat = (TextView) inflatedView.findViewById(R.id.tvVat);
        tvVat = (TextView) inflatedView.findViewById(R.id.tvVat);

        goBack = (ImageView) inflatedView.findViewById(R.id.goBack);

        ttTotal.setTypeface(fontThSarabunBold);
        tvTotal.setTypeface(fontThSarabunBold);

        ttDate.setTypeface(fontThSarabunBold);
        tvDate.setTypeface(fontThSarabunBold);

        ttDisc.setTypeface(fontThSarabunBold);
        tvDisc.setTypeface(fontThSarabunBold);

        tt_vat.setTypeface(fontThSarabunBold);
        tvVat.setTypeface(fontThSarabunBold);

        ClassifiedTime mSklClassifiedTime = new ClassifiedTime();

        // Registering here makes onClick active as soon as setLayout has run.
        LnLeft.setOnClickListener(this);
        tvDisc.setText("");
        tvgoBack.setTypeface(fontThSarabun);
        toolbar_title.setTypeface(fontThSarabunBold);
    }

    @Override
    public void onClick(View v) {
        // The transaction is begun on every click but is committed only for the LnLeft view.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (v.getId() == R.id.LnLeft) {
            // Gives the back link its pressed colour and image before the replace.
            tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

            TabletCustomer2Detail2 detail = new TabletCustomer2Detail2();
            Bundle bundle = new Bundle();

            bundle.putString("getId", newId);
            bundle.putString("getName", newName);
            // The invoice id travels under the key getNumber, not getInvId.
            bundle.putString("getNumber",newInvId);

            detail.setArguments(bundle);
            // Back returns to this fragment, and "xyz" names the entry.
            fragmentTransaction.addToBackStack("xyz");
            fragmentTransaction.replace(R.id.master_Fragment, detail);
            fragmentTransaction.commit();
        }
    }
}
