/*
 * Displays the lines of one invoice on a customer account as a list, with the invoice number,
 * summed total and due date in the header. onCreateView reads the account id, name, invoice id,
 * invoice number and due date from the fragment arguments. It loads the account's invoices and
 * this invoice's lines through the database helpers, then builds one row per line with its net
 * amount. setLayout binds the views and fills the header from the account's first invoice, and
 * onCreateView then overwrites those header values. Tapping the back area swaps in
 * TabletCustomer2Detail2 with the account id, name and invoice id.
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
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryAdapterSaleHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryItemSaleHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.ItemSaleHistoryDetail;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, and onClick acts only on the LnLeft view.
 */
public class TabletCustomer3InvoiceDetail extends Fragment implements View.OnClickListener{

    /**
     * Rows for the list, appended to in onCreateView and passed as this same list object to
     * EntryAdapterSaleHistoryDetail.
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

    /**
     * Copied from the fragment arguments in onCreateView; onClick reuses newId, newName and
     * newInvId for the arguments of the next fragment.
     */
    private String newId;
    private String newName;
    private String newInvId;
    private String newInvNum;
    private String newDueDate;

    ImageView   imGoBack;
    TextView tvInvNum;
    TextView tvTotal;
    TextView tvDate;

    private TextView tvgoBack;
    private TextView toolbar_title;
    private LinearLayout LnLeft;

    private LinearLayout createNewAccount;
    private TextView tvcreatenewdev;

    private ListView mListView;
    private SearchView searchView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.tablet_detail_customer_invoice_detail, container, false);
        // The fragment must be created with arguments, because getArguments() is used directly and
        // a missing bundle throws NullPointerException.
        Bundle bundle1 = this.getArguments();
        newId = bundle1.getString("getId");
        newName = bundle1.getString("getName");
        newInvId = bundle1.getString("getInvId");

        newInvNum = bundle1.getString("getInvNum");
        newDueDate = bundle1.getString("getDueDate");

        mDBHelperInv = new InvoiceDatabaseHelper(getActivity());
        mDBHelperInvDet = new InvoiceDetailDatabaseHelper(getActivity());
        mDBHelperProd = new ProductDatabaseHelper(getActivity());

        // getInv only feeds the header values set in setLayout, while getInvDetail supplies the
        // list rows.
        getInv = mDBHelperInv.getListInvoiceListBySearchIdAcct(newId);
        getInvDetail = mDBHelperInvDet.getListInvoiceDetailSearchIdInv(newInvId);

        setLayout(inflatedView);
        // Must come after setLayout, which is where LnLeft is looked up; before that call the
        // field is still null.
        LnLeft.setOnClickListener(this);

        searchView2 = (SearchView) inflatedView.findViewById(R.id.search);
        mListView = (ListView) inflatedView.findViewById(R.id.list);
        mListView.setTextFilterEnabled(true);

        double total = 0.0;
        double productTotal = 0.0;
        double productDiscTotal = 0.0;
        double productSumTotal;

        // A line's net amount is quantity times unit price minus quantity times the per-unit
        // discount amount, and the discount percent is shown but not subtracted. Example: quantity
        // 3, unit price 100, discount 5 gives 300 - 15 = 285.
        for(int i=0;i<getInvDetail.size();i++) {
            productTotal = getInvDetail.get(i).getQuantity() * getInvDetail.get(i).getUnitPrice();
            productDiscTotal = getInvDetail.get(i).getDisAmount() * getInvDetail.get(i).getQuantity();

            productSumTotal = productTotal - productDiscTotal;

            // The ,.2f pattern adds grouping separators and two decimals in the default locale, so
            // 1234.5 becomes 1,234.50.
            String myNumberProdSumTotal = String.format("%1$,.2f", productSumTotal);
            String prodCode = getInvDetail.get(i).getProdCode().toString();
            // The product id comes from two lookups, code to name and then name to id, so it is
            // whatever the name lookup returns for that name.
            String prodName = mDBHelperProd.getNameBySearchId(prodCode);
            String getProdId = mDBHelperProd.getProductDetailidBySearchName(prodName);
            // total adds the unrounded sums, so the two-decimal rounding of each row does not
            // build up in the header total.
            total = total + productSumTotal;

            // Detail text holds the product id, the quantity, the discount amount tagged (amount)
            // and the discount percent tagged (%), separated by commas.
            String prodDetail = getProdId + ",  " + String.valueOf(getInvDetail.get(i).getQuantity()) + ", " +
                    String.valueOf(getInvDetail.get(i).getDisAmount())+ "(amount), " +
                    String.valueOf(getInvDetail.get(i).getDisPercent()) + "(%) ";

            itemNameCodes.add(new EntryItemSaleHistoryDetail(prodName,prodDetail, String.valueOf(myNumberProdSumTotal)));
        }

        EntryAdapterSaleHistoryDetail adapter= new EntryAdapterSaleHistoryDetail(getActivity(),
                itemNameCodes);

        mListView.setAdapter(adapter);
        ClassifiedTime mSklClassifiedTime = new ClassifiedTime();
        // newDueDate must parse as a decimal long; a null or non-numeric argument throws
        // NumberFormatException here.
        String myStringDate = mSklClassifiedTime.getFormatDateBigDecimal(Long.parseLong(newDueDate));

        // These three calls overwrite the header values that setLayout took from the account's
        // first invoice.
        tvInvNum.setText(newInvNum);
        tvTotal.setText(String.format("%1$,.2f", total));
        tvDate.setText(myStringDate);

        return inflatedView;
    }

    /**
     * Looks up the header views and gives them the bold font; the tt label views are kept only as
     * locals.
     */
    private void setLayout(View inflatedView){
        fontThSarabun= Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold= Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvgoBack = (TextView) inflatedView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) inflatedView.findViewById(R.id.toolbar_title);

        TextView ttInvNum = (TextView) inflatedView.findViewById(R.id.ttInvNum);
        tvInvNum = (TextView) inflatedView.findViewById(R.id.tvInvNum);

        TextView ttTotal = (TextView) inflatedView.findViewById(R.id.ttTotal);
        tvTotal = (TextView) inflatedView.findViewById(R.id.tvTotal);

        TextView ttDate = (TextView) inflatedView.findViewById(R.id.ttDate);
        tvDate = (TextView) inflatedView.findViewById(R.id.tvDate);

        imGoBack = (ImageView) inflatedView.findViewById(R.id.goBack);

        ttInvNum.setTypeface(fontThSarabunBold);
        tvInvNum.setTypeface(fontThSarabunBold);

        ttTotal.setTypeface(fontThSarabunBold);
        tvTotal.setTypeface(fontThSarabunBold);

        ttDate.setTypeface(fontThSarabunBold);
        tvDate.setTypeface(fontThSarabunBold);

        ClassifiedTime mSklClassifiedTime = new ClassifiedTime();
        // Expects at least one invoice for the account, since get(0) throws on an empty list.
        String myStringDate =  mSklClassifiedTime.getFormatDateBigDecimal(getInv.get(0).getDuedate());

        tvInvNum.setText("");
        tvTotal.setText(String.format("%1$,.2f", getInv.get(0).getTotal()));
        tvDate.setText(myStringDate);

        LnLeft = (LinearLayout) inflatedView.findViewById(R.id.LnLeft);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
    }

    @Override
    public void onClick(View v) {
        // The transaction is begun on every click but committed only when the view is LnLeft.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (v.getId() == R.id.LnLeft) {
            // Gives the back link its pressed look just before the fragment is replaced.
            tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
            imGoBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));

            TabletCustomer2Detail2 detail = new TabletCustomer2Detail2();
            Bundle bundle = new Bundle();

            bundle.putString("getId", newId);
            bundle.putString("getName", newName);
            // The invoice id is passed under the key getNumber rather than getInvId.
            bundle.putString("getNumber", newInvId);
            detail.setArguments(bundle);
            // There is no addToBackStack call, so the system back button cannot bring this
            // fragment back after the replace.
            fragmentTransaction.replace(R.id.master_Fragment, detail);
            fragmentTransaction.commit();
        }
    }
}
