/*
 * Lists the saved orders of the current customer or visit and routes from that list to the order
 * detail, product and summary screens. The customer and visit ids are read from one of two
 * preference stores, chosen by the order-by-customer mode flag. A third store, the delivery header
 * preferences, is how this screen hands a choice to the detail screen: it writes an order id and a
 * tag there before replacing itself. Every transaction picks its container the same way. It uses
 * master_Fragment when the start-visit id is 0 or the by-customer flag is set, and containerView1
 * otherwise.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryAdapterOrder;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductFragment;

import java.util.ArrayList;
import java.util.List;

public class TabletTab2deliveryMain extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Preference file names shared with the other delivery screens, so every screen reads and
     * writes the same stored values.
     */
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefHeader = "myprefOrderDelivHeader";
    SharedPreferences sharedprefHeader;
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    SharedPreferences sharedprefOrderByCust;
    SharedPrefOrderByCustomer shrPrfOrderByCust;

    private ListView mListView2;
    private Typeface fontThSarabun;
    LinearLayout LnLeft;
    ImageView arrowback;
    LinearLayout LnRight;
    LinearLayout layDel;
    TextView tvDone;
    TextView tvgoCancel;
    private Typeface fontThSarabunBold;
    int newIdSV;
    int newIdNoSV;
    String newId;
    String newIdAddr;
    String newName;
    String newNumber;
    String newTime;
    OrderHeaderDatabaseHelper datasourceSVHeader;
    List<OrderHeader> orderHeaders = new ArrayList<>();
    ClassifiedTime classifiedTime;
    AddressDatabaseHelper addressDBHelper;

    List<OrderHeader> valuesPlanHeader;

    long get2IdOrder;
    private Bundle mArgument;
    private String accountId;
    private String accountNumber;
    private String accountName;
    private String accountImage;

    /**
     * Kept parallel to itemsALLStIdOrder: the row at position i shows the order whose header id is
     * stored at index i, which is how onItemClick maps a tapped row back to its order.
     */
    ArrayList<Item> itemsOrder = new ArrayList<>();
    ArrayList<Long> itemsALLStIdOrder = new ArrayList<>();

    public TabletTab2deliveryMain() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.delivery_main, container,
                false);

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        sharedprefHeader = getActivity().getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());

        // A by-customer flag of 1 takes the customer and visit ids from the order-by-customer
        // store. Any other value takes them from the start-visit store, so later queries and the
        // customer banner follow whichever flow opened the screen.
        if(shrPrfOrderByCust.getUseThisMode()==1){
            newId = shrPrfOrderByCust.getNewId();
            newIdSV = shrPrfOrderByCust.getNewIdSV();
            newIdAddr = shrPrfOrderByCust.getNewIdAddr();
            newName = shrPrfOrderByCust.getNewName();
            newNumber = shrPrfOrderByCust.getNewNumber();
            newIdNoSV = shrPrfOrderByCust.getNewIdNoSV();
        }else {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newIdNoSV = shrPrfStartVisit.getNewIdNoSV();
        }
        // Clears the SETorNOT header value to an empty string each time this list's view is built.
        shrPrfHeader2.setString("SETorNOT", "");
        // The arguments are optional. Without them the four account fields stay null, and the
        // fallback bundles built in onClick and openProductFragment carry those nulls.
        mArgument = getArguments();
        if(mArgument != null) {
            accountId = mArgument.getString("account_id");
            accountNumber = mArgument.getString("account_number");
            accountName = mArgument.getString("account_name");
            accountImage = mArgument.getString("account_image");
        }
        classifiedTime = new ClassifiedTime();
        LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        tvgoCancel = (TextView) rootView.findViewById(R.id.tvgoCancel);
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        tvgoCancel.setTypeface(fontThSarabunBold);
        arrowback = (ImageView) rootView.findViewById(R.id.toolbar_arrowback);

        // The left toolbar button shows its pressed colours, then replaces this screen with the
        // product screen instead of popping the back stack.
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgoCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                arrowback.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                openProductFragment();
            }
        });

        setLayout(rootView);
        return rootView;
    }

    /**
     * Builds the list in three steps: it shows the customer banner when needed, shows the done
     * button only when delivery is complete, and loads one row per order header.
     */
    private void setLayout(View rootView) {

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        TextView toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        mListView2 = (ListView) rootView.findViewById(R.id.list);
        layDel = (LinearLayout) rootView.findViewById(R.id.layDel);
        layDel.setOnClickListener(this);

        // The banner shows in no-visit or by-customer mode. The visit id is read fresh from the
        // start-visit store here, not from newIdSV, so in by-customer mode the two can differ.
        if (shrPrfStartVisit.getNewIdSV() == 0||shrPrfOrderByCust.getUseThisMode() == 1) {
            LinearLayout xx = (LinearLayout) rootView.findViewById(R.id.ln_novisit_mode_cust_name);
            TextView tt_novisit_mode_cust_name = (TextView) rootView.findViewById(R.id.tt_novisit_mode_cust_name);
            TextView tv_novisit_mode_cust_name = (TextView) rootView.findViewById(R.id.tv_novisit_mode_cust_name);
            TextView tv_customernumber = (TextView) rootView.findViewById(R.id.tv_customernumber);

            tt_novisit_mode_cust_name.setTypeface(fontThSarabunBold);
            tv_novisit_mode_cust_name.setTypeface(fontThSarabunBold);
            tv_customernumber.setTypeface(fontThSarabun);
            tv_customernumber.setText(newNumber);

            xx.setVisibility(View.VISIBLE);
            tv_novisit_mode_cust_name.setText(newName);
        }


        LnRight = (LinearLayout) rootView.findViewById(R.id.LnRight);
        tvDone = (TextView) rootView.findViewById(R.id.toolbar_done);
        tvDone.setTypeface(fontThSarabunBold);
        // Click listeners are attached only when delivery is complete; otherwise the done area is
        // hidden and never wired.
        if (shrPrfStartVisit.getCompleteDelivery() == true) {
            LnRight.setVisibility(View.VISIBLE);
            tvDone.setOnClickListener(this);
            LnRight.setOnClickListener(this);
        } else {
            LnRight.setVisibility(View.INVISIBLE);
        }

        addressDBHelper = new AddressDatabaseHelper(getActivity());

        datasourceSVHeader = new OrderHeaderDatabaseHelper(getActivity());

        // Chooses the query. It uses the three-id lookup when the stored order-no-visit text
        // contains "novisit" or the by-customer flag is set, and the lookup by visit id alone
        // otherwise.
        if (shrPrfStartVisit.getOrderNoVisit().contains("novisit")||shrPrfOrderByCust.getUseThisMode()==1) {
            valuesPlanHeader = datasourceSVHeader.getListOrderListBySearchIdINTEGER(newIdSV, newId, newIdNoSV);
        } else {
            valuesPlanHeader = datasourceSVHeader.getListOrderListBySearchIdINTEGER(newIdSV);
        }

        // setLayout runs on every onCreateView while these lists live on the fragment instance.
        // Without clearing them, returning to this screen would append every row a second time.
        itemsOrder.clear();
        itemsALLStIdOrder.clear();

        if (valuesPlanHeader.size() > 0) {

            for (int x = 0; x < valuesPlanHeader.size(); x++) {
                long getD = valuesPlanHeader.get(x).getDelivDate();
                // For each listed header, reloads the header by its id and takes the bill and ship
                // address ids from the first result. The lookup must return at least one header.
                orderHeaders = datasourceSVHeader.getListOrderListBySearchIdOrder(valuesPlanHeader.get(x).getId());
                List<Address> addrValuesBill = addressDBHelper.getListAddressSearchByIdAddress(orderHeaders.get(0).getIdBill());
                List<Address> addrValuesShip = addressDBHelper.getListAddressSearchByIdAddress(orderHeaders.get(0).getIdShip());
                String iBill = "";
                String iShip = "";
                // If no address matches an id, its name stays empty, so the row still shows with a
                // blank bill or ship part.
                if (addrValuesBill.size() > 0) {
                    iBill = addrValuesBill.get(0).getName();
                }
                if (addrValuesShip.size() > 0) {
                    iShip = addrValuesShip.get(0).getName();
                }
                // Row numbering starts at 1. For x = 0 with bill name A and ship name B, the parts
                // are "1. Bill to: A", " Ship to: B" and " Date: " followed by the delivery date
                // formatted by ClassifiedTime.
                itemsOrder.add(new EntryItem((x + 1) + ". " + "Bill to: " + iBill ," Ship to: " + iShip ," Date: " + classifiedTime.getFormatDateBigDecimal(getD)));
                itemsALLStIdOrder.add(valuesPlanHeader.get(x).getId());
            }
            // With no headers, no adapter or click listener is set, so the list stays empty and
            // cannot be tapped.
            if (itemsOrder.size() > 0) {
                EntryAdapterOrder da2 = new EntryAdapterOrder(getActivity(), itemsOrder);
                mListView2.setAdapter(da2);
                mListView2.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Maps the tapped position to its order id through the parallel id list.
        get2IdOrder = itemsALLStIdOrder.get(position);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TabletTab2deliveryDetail fragments = new TabletTab2deliveryDetail();
        // Stores the id under both getIdOrder and ordr_id, with the tag "Ordered", so the detail
        // screen can tell it is opening an existing order rather than a new one.
        shrPrfHeader2.setLong("getIdOrder", get2IdOrder);
        shrPrfHeader2.setLong("ordr_id", get2IdOrder);
        shrPrfHeader2.setString("getTag", "Ordered");
        fragments.setArguments(getArguments());
        fragmentTransaction.addToBackStack("xyz");
        // Unlike the other transactions in this class, the by-customer test here reads
        // getAddProdMore, not getUseThisMode.
        if (shrPrfStartVisit.getNewIdSV() == 0||shrPrfOrderByCust.getAddProdMore()==1) {
            fragmentTransaction.replace(R.id.master_Fragment, fragments);
        } else {
            fragmentTransaction.replace(R.id.containerView1, fragments);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            // The add button tags the detail screen "addNew". It uses add rather than replace, so
            // this list stays beneath the new screen; the transaction is on the back stack as
            // "xyz".
            case R.id.layDel:
                TabletTab2deliveryDetail fragments = new TabletTab2deliveryDetail();
                shrPrfHeader2.setString("getTag", "addNew");
                fragmentTransaction.addToBackStack("xyz");
                if (shrPrfStartVisit.getNewIdSV() == 0||shrPrfOrderByCust.getUseThisMode() == 1) {
                    fragmentTransaction.add(R.id.master_Fragment, fragments);
                } else {
                    fragmentTransaction.add(R.id.containerView1, fragments);
                }

                if(mArgument == null) {
                    mArgument = new Bundle();
                    mArgument.putString("account_id", accountId);
                    mArgument.putString("account_name", accountName);
                    mArgument.putString("account_number", accountNumber);
                    mArgument.putString("account_image", accountImage);
                }
                fragments.setArguments(mArgument);
                fragmentTransaction.commit();
                break;
            case R.id.toolbar_done:
                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                // Only a from_tab argument set to true sends done to the product screen. A missing
                // bundle or a false flag opens the order summary.
                if(getArguments() != null && getArguments().getBoolean("from_tab", false)) {
                    openProductFragment();
                }
                else {
                    OrderSummaryFragment fragment = new OrderSummaryFragment();
                    // In no-visit or by-customer mode the summary gets no arguments and goes in
                    // master_Fragment.
                    if (shrPrfStartVisit.getNewIdSV() == 0||shrPrfOrderByCust.getUseThisMode() == 1) {
                        fragmentTransaction.replace(R.id.master_Fragment, fragment);
                    } else {
                        // In the visit the summary lists the visit's orders and opens the order
                        // screens in the visit's container.
                        Bundle summaryArgs = new Bundle();
                        summaryArgs.putLong("sale_visit_id", newIdSV);
                        summaryArgs.putString("account_id", newId);
                        summaryArgs.putString("account_name", newName);
                        summaryArgs.putString("account_number", newNumber);
                        summaryArgs.putInt("base_fragment_id", R.id.containerView1);
                        fragment.setArguments(summaryArgs);
                        fragmentTransaction.replace(R.id.containerView1, fragment);
                    }
                    fragmentTransaction.commit();
                }
                // Clears the order-by-customer preferences after either done path, once the
                // transaction has been committed.
                shrPrfOrderByCust.ClearPref();
                break;
        }
    }

    /**
     * Replaces the current screen with the product screen in the container chosen by the mode
     * check, and does not add the transaction to the back stack.
     */
    private void openProductFragment() {
        ProductFragment fragment = new ProductFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Rebuilds the account bundle when none was passed in. It is then kept in mArgument, so
        // later calls reuse it.
        if(mArgument == null) {
            mArgument = new Bundle();
            mArgument.putString("account_id", accountId);
            mArgument.putString("account_name", accountName);
            mArgument.putString("account_number", accountNumber);
            mArgument.putString("account_image", accountImage);
        }
        // A copy, so what the order screens write into it (order_editing) stays with this order.
        fragment.setArguments(new Bundle(mArgument));
        if (shrPrfStartVisit.getNewIdSV() == 0||shrPrfOrderByCust.getUseThisMode() == 1) {
            fragmentTransaction.replace(R.id.master_Fragment, fragment);
        } else {
            fragmentTransaction.replace(R.id.containerView1, fragment);
        }
        fragmentTransaction.commit();
    }

}
