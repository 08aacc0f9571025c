/*
 * Binds a list of order headers to cards that show the sale-order number, names, bill-to, ship-to,
 * delivery and document dates and PO number, with sync, submit and visit markers set from each
 * header. The owner must call setContext before any holder is built and setBaseFragmentId before
 * any tap, since the holder constructor and click handler read them. Tapping a card writes the
 * order's account and visit ids into two preference stores. For an unsynced order it also copies
 * the header row to id 0, and it then opens the delivery detail fragment. Each holder keeps the
 * sync and submit flags it was last bound with, and SwipeController reads them.
 */
package com.telsaren.integra8.mobilesales.v2.ScreenMaster;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.DeliveryDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * setItems replaces this by reference, so the adapter shows whatever list the caller last
     * handed over. getItemCount, every bind and every click index into it.
     */
    public ArrayList<OrderHeader> items = new ArrayList<>();
    /**
     * Created in onCreateViewHolder rather than here. Binding can only follow creation of a
     * holder, so onBindViewHolder always finds it set.
     */
    private ClassifiedTime classifiedTime;
    /**
     * Container view id that the detail fragment is added into. It stays 0 until setBaseFragmentId
     * is called.
     */
    private int baseFragmentId;

    /**
     * Stores the given list itself, not a copy, and does not notify the RecyclerView, so the
     * caller decides when to refresh.
     */
    public void setItems(ArrayList<OrderHeader> orderHeader) {
        this.items = orderHeader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // A new formatter is made each time a holder is created and replaces the previous one, so
        // all holders share whichever is current.
        classifiedTime = new ClassifiedTime();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderHeader header = items.get(position);
        // The flags are copied into the holder so SwipeController can read them through it when it
        // decides whether a row may swipe and which label to show.
        holder.setSubmitted(header.isSubmit());
        holder.setIsSync(header.isSync());
        // Remembered for onClick, which reads items at this index when the card is tapped.
        holder.setPosition(position);

        Context context = holder.itemView.getContext();
        holder.sfNumber.setText(String.format("%s #: %s", context.getString(R.string.sale_order), items.get(position).getSfdc_number()));

        holder.addName.setText(items.get(position).getAddName());
        holder.billTo.setText(String.format("%s: %s", context.getString(R.string.bill_to), items.get(position).getBillName()));
        holder.shipTo.setText(String.format("%s: %s", context.getString(R.string.ship_to), items.get(position).getShipName()));

        holder.delivery.setText(String.format("%s: %s", context.getString(R.string.delivery_date), classifiedTime.getFormatDateBigDecimal(items.get(position).getDelivDate())));
        holder.document.setText(String.format("%s: %s", context.getString(R.string.document_date), classifiedTime.getFormatDateBigDecimal(items.get(position).getCreateDate())));

        holder.po.setText(String.format("%s: %s", context.getString(R.string.po_number), items.get(position).getPoNumber()));


        // The isSync image marks synced orders and the syncStatus text marks submitted ones. The
        // two are set independently.
        if (items.get(position).isSync()) {
            holder.isSync.setVisibility(View.VISIBLE);
        } else {
            holder.isSync.setVisibility(View.GONE);
        }

        if (items.get(position).isSubmit()) {
            holder.syncStatus.setVisibility(View.VISIBLE);
        } else {
            holder.syncStatus.setVisibility(View.GONE);
        }

        // Visit label rule, checked in order: a non-zero no-sale visit id shows the no-visit label
        // even on a synced order; otherwise a synced order hides the label; otherwise the label
        // reads visited. For example, id 0 and unsynced gives visited, while id 5 and synced gives
        // no visit.
        if (items.get(position).getIdNoSvst() != 0) {
            holder.statusVisit.setVisibility(View.VISIBLE);
            holder.statusVisit.setText(R.string.no_visit);
        } else if (items.get(position).isSync()) {
            holder.statusVisit.setVisibility(View.GONE);
        } else {
            holder.statusVisit.setVisibility(View.VISIBLE);
            holder.statusVisit.setText(R.string.visited);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one card and handles taps on its parent layout. As an inner class it
     * reads the adapter's items, mActivity and baseFragmentId.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView sfNumber, addName, billTo, shipTo, delivery, document, po;
        ImageView isSync;
        TextView syncStatus, statusVisit;
        LinearLayout parentLayout;

        SharedPreferences sharedprefStartVisit;
        public static final String myprefStartVisit = "myprefStartVisit";
        SharedPrefStartVisitALLid shrPrfStartVisit;

        SharedPreferences sharedprefHeader;
        public static final String myprefHeader = "myprefOrderDelivHeader";
        SharedPrefOrderDeliveryHeader shrPrfHeader2;

        /**
         * Flags copied from the bound header, read by SwipeController through isSync and
         * isSubmitted.
         */
        boolean sync, submitted;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            sfNumber = itemView.findViewById(R.id.sfNumber_order);
            addName = (TextView) itemView.findViewById(R.id.addName);
            billTo = itemView.findViewById(R.id.bill_to_order);
            shipTo = itemView.findViewById(R.id.ship_to_order);
            delivery = itemView.findViewById(R.id.delivery_date_order);
            document = itemView.findViewById(R.id.document_date_order);
            po = itemView.findViewById(R.id.po_number_order);

            isSync = itemView.findViewById(R.id.isSync);
            syncStatus = itemView.findViewById(R.id.sync_status);
            statusVisit = itemView.findViewById(R.id.status_visit);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            // Only the parent layout is registered as a click target, and onClick checks for its
            // id.
            parentLayout.setOnClickListener(this);


            // Reads mActivity, so setContext must run before the RecyclerView asks for the first
            // holder; with a null activity this call throws.
            sharedprefStartVisit = mActivity.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
            shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, mActivity);

            sharedprefHeader = mActivity.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
            shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, mActivity);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.parent_layout) {
                // Uses the position saved at the last bind to find the tapped header.
                OrderHeader header = items.get(position);

                String not_valid = "";
                String account_id = header.getAcct_id();

                AccountDatabaseHelper accountDBHelper = new AccountDatabaseHelper(mActivity);
                List<Account> accountList = accountDBHelper.getListAccountListBySearchId(account_id);

                // Empty strings are kept when no account row matches the order's account id;
                // otherwise the first match supplies name, number and image.
                String account_name = not_valid, account_number = not_valid, account_image = not_valid;
                if (accountList.size() > 0) {
                    account_name = accountList.get(0).getName();
                    account_number = accountList.get(0).getNumber();
                    account_image = accountList.get(0).getImage();
                }

                int sale_visit_id = header.getIdSvst();
                String mAddr_id = header.getAddr_id();
                int no_sale_visit_id = header.getIdNoSvst();

                // Writes this order's visit context into the start-visit preferences: layout flag
                // 0, the sale visit, account, address and number, then the no-sale visit id.
                shrPrfStartVisit.setLayoutMasterZero(0);
                shrPrfStartVisit.setALLid(sale_visit_id, account_id, account_name, mAddr_id, account_number, "");
                shrPrfStartVisit.setNewIdNoSV(no_sale_visit_id);

                long ID = header.getId();
                shrPrfHeader2.setLong("getIdOrder", ID);
                shrPrfHeader2.setLong("ordr_id", ID);
                shrPrfHeader2.setString("getTag", "Ordered");
                shrPrfHeader2.setInt("getView", 1);

                // Editing is allowed only when the order has no sale-order number yet. An empty
                // number sets canEdit to 1 and any other value leaves it 0. getSfdc_number must
                // not return null here, since length() is called on it.
                shrPrfHeader2.setInt("canEdit", 0);
                if (header.getSfdc_number().length() == 0) {
                    shrPrfHeader2.setInt("canEdit", 1);
                }

                // The same ids also travel in the fragment arguments, with order_editing starting
                // as false.
                Bundle bundle = new Bundle();
                bundle.putString("account_id", account_id);
                bundle.putString("account_name", account_name);
                bundle.putString("account_number", account_number);
                bundle.putString("account_image", account_image);
                bundle.putLong("no_sale_visit_id", header.getIdNoSvst());
                bundle.putLong("order_header_id", header.getId());
                bundle.putLong("sale_visit_id", header.getIdSvst());
                bundle.putInt("base_fragment_id", baseFragmentId);
                bundle.putBoolean("order_editing", false);

                // unsynced orders are edited through a temporary copy stored under id 0
                if (!header.isSync()) {
                    // for storing temp changes
                    OrderHeaderDatabaseHelper myDB = new OrderHeaderDatabaseHelper(itemView.getContext());
                    // Clears whatever an earlier tap left under id 0 before copying this order's
                    // row there, so the detail screen is handed id 0 to work on.
                    myDB.remove(0L);
                    myDB.copyDataRow(header.getId(), 0L);
                    bundle.putLong("temporary_order_detail_id", 0L);
                }

                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                Fragment fragment = new DeliveryDetailFragment();
                fragment.setArguments(bundle);
                // The detail fragment is added on top of baseFragmentId, not swapped in. The back
                // stack entry, named after OrderSummaryFragment, lets Back remove it.
                ft.add(baseFragmentId, fragment);
                ft.addToBackStack(OrderSummaryFragment.class.getSimpleName());
                ft.commit();

            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isSync() {
            return sync;
        }

        public void setIsSync(boolean sync) {
            this.sync = sync;
        }

        public boolean isSubmitted() {
            return submitted;
        }

        public void setSubmitted(boolean submitted) {
            this.submitted = submitted;
        }
    }

    /**
     * Changes only the model's submit flag. The row keeps its old look and its holder flags until
     * it is bound again.
     */
    public void setSubmit(int position, boolean isSubmit) {
        items.get(position).setSubmit(isSubmit);
    }

    public void setContext(Activity mViewMasterActivity) {
        this.mActivity = mViewMasterActivity;
    }

    public void setBaseFragmentId(int baseFragmentId) {
        this.baseFragmentId = baseFragmentId;
    }
}
