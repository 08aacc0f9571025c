/*
 * Binds one row of a product list shown in a RecyclerView. A row whose entry in the name list is
 * "section" becomes a coloured header; any other row shows a name and number and opens a product
 * detail screen when tapped. On a tap, the row's list entry is used to look up the product code,
 * name and description. The order header for the current visit and customer is then found or
 * created. All of this goes to the detail fragment as arguments. The constructor keeps the account
 * and visit ids and opens two preference stores, which are read only at click time. init must run
 * on every bind, because it sets the texts and also replaces the click listener.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductDetailFragment;

import java.util.ArrayList;
import java.util.List;

class ProductListViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ProductListVH";

    /**
     * Preference file names; other code that opens stores under the same names sees the same
     * values.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";

    ProductDatabaseHelper mDBHelper4;
    TextView tvName, tvNumber, tv_qty;
    ImageView imgDis,imgPromDeal;

    String getName, newId;
    LinearLayout lnFeedback;
    private final Context mContext;

    SharedPreferences sharedprefStartVisit, sharedprefOrderByCust;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    int ref,newIdNoSV,newIdSV, indRef = 0;



    /**
     * newId, newIdSV and newIdNoSV are kept only so they can be passed on to the detail fragment's
     * arguments when a row is tapped.
     */
    public ProductListViewHolder(View itemView, final Context mContext, String newId, int newIdSV, int newIdNoSV) {
        super(itemView);
        this.lnFeedback = (LinearLayout) itemView.findViewById(R.id.lnFeedback);
        this.tvName = (TextView) itemView.findViewById(R.id.title_name);
        this.tvNumber = (TextView) itemView.findViewById(R.id.title_number);
        this.imgPromDeal = (ImageView) itemView.findViewById(R.id.imgPromDeal);
        this.tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
        this.mContext = mContext;
        this.newId = newId;
        this.newIdSV = newIdSV;
        this.newIdNoSV = newIdNoSV;

        this.sharedprefStartVisit = mContext.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, mContext);
        this.sharedprefOrderByCust = mContext.getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, mContext);
    }

    /**
     * listprodName is indexed by adapter position, so it must line up one-to-one with the
     * adapter's rows; item supplies only this row's text and colour.
     */
    public void init(final List<String> listprodName,ItemSinglePageFeedback item, ArrayList<ItemSinglePage> items) {

        if (listprodName.get(getAdapterPosition()).equals("section")) {
            this.tvName.setText(item.name);
            this.tvNumber.setVisibility(View.GONE);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every section item needs a colour such as "#RRGGBB".
            this.lnFeedback.setBackgroundColor(Color.parseColor(item.color));
        } else {
            this.tvName.setText(item.name);
            this.tvNumber.setText(item.number);
            // A holder recycled from a section row gets its number and plain background back.
            this.tvNumber.setVisibility(View.VISIBLE);
            this.lnFeedback.setBackgroundColor(Color.TRANSPARENT);
            int rowParity = getAdapterPosition() % 2;
        }

        this.lnFeedback.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The position is read again at click time because the holder may have been
                // rebound or its row removed since init; NO_POSITION means the row is not
                // currently placed.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Section header rows are not clickable
                if (!listprodName.get(pos).equals("section")) {
                    // The database lookups use the list entry, not the displayed item.name, as the
                    // search key.
                    getName = listprodName.get(getAdapterPosition());
                    mDBHelper4 = new ProductDatabaseHelper(mContext);
                    String product_code = mDBHelper4.getProductDetailidBySearchName(getName);
                    String getProdName = mDBHelper4.getProductDetailnameBySearchName(getName);
                    String getProdDescription = mDBHelper4.getProductDetaildesBySearchName(getName);

                    // The context must be an Activity, or this cast throws ClassCastException.
                    FragmentManager fm = ((Activity) mContext).getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ProductDetailFragment ProductDetail = new ProductDetailFragment();
                    // The line goes into the visit's order of this customer: the first one, or a
                    // new one made ready so that it goes up with the visit.
                    OrderHeaderDatabaseHelper orderHeaders = new OrderHeaderDatabaseHelper(mContext);
                    // Headers are matched on sale visit id, account id and no-sale visit id; when
                    // several match, only the first is used.
                    List<OrderHeader> visitOrders = orderHeaders.getListOrderListBySearchIdINTEGER(newIdSV, newId, newIdNoSV);
                    long orderHeaderId;
                    if (visitOrders.isEmpty()) {
                        // A new header is created from the visit ids, then given the account id
                        // and marked ready with empty text fields and 0, before its id is passed
                        // on.
                        orderHeaderId = orderHeaders.createEmptyHeader(newIdSV, newIdNoSV);
                        orderHeaders.setAccountId(orderHeaderId, newId);
                        orderHeaders.updateReadyOrder(orderHeaderId, "", "", 0);
                    } else {
                        orderHeaderId = visitOrders.get(0).getId();
                    }
                    // A stored mode of 1 selects the order-by-customer store for the account name
                    // and number; any other value uses the start-visit store.
                    boolean byCustomer = shrPrfOrderByCust.getUseThisMode() == 1;
                    Bundle args = new Bundle();
                    args.putString("account_id", newId);
                    args.putString("account_name", byCustomer ? shrPrfOrderByCust.getNewName() : shrPrfStartVisit.getNewName());
                    args.putString("account_number", byCustomer ? shrPrfOrderByCust.getNewNumber() : shrPrfStartVisit.getNewNumber());
                    args.putString("product_code", product_code);
                    args.putString("product_name", getProdName);
                    args.putString("product_description", getProdDescription);
                    // The int visit ids are widened to long for the bundle.
                    args.putLong("sale_visit_id", newIdSV);
                    args.putLong("no_sale_visit_id", newIdNoSV);
                    args.putLong("order_header_id", orderHeaderId);
                    ProductDetail.setArguments(args);
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                    // The detail is added over containerView1 only when a sale visit id is stored
                    // and by-customer mode is off; otherwise it goes into master_Fragment. Either
                    // way the transaction is pushed on the back stack as "ProductList", so Back
                    // returns to the list.
                    if (shrPrfStartVisit.getNewIdSV() != 0 && shrPrfOrderByCust.getUseThisMode()!=1) {
                        fragmentTransaction.add(R.id.containerView1, ProductDetail);
                        fragmentTransaction.addToBackStack("ProductList");
                        fragmentTransaction.commit();
                    } else {
                        fragmentTransaction.add(R.id.master_Fragment, ProductDetail);
                        fragmentTransaction.addToBackStack("ProductList");
                        fragmentTransaction.commit();
                    }
                }

            }
        });

    }


}
