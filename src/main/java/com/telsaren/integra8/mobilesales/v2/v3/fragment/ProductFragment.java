/*
 * Shows a searchable product list for one customer's order and sends taps on to the detail,
 * promotion, delivery or cancel screens. onCreateView reads the account and order ids from the
 * arguments bundle. onResume calls updateView, which starts a background ProductLoading that fills
 * the adapter from the product database. Search text changes restart that load after a one-second
 * pause through the shared mHandler, and the segment control switches between the
 * purchased-plus-catalogue listing and the ordered listing. Selecting a product or pressing next
 * adds a new fragment over mBaseFragmentId and hands it the same mArguments bundle with extra keys
 * written into it.
 */
package com.telsaren.integra8.mobilesales.v2.v3.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporary;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2Promotion2;
import com.telsaren.integra8.mobilesales.v2.v3.adapter.ProductAdapter;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnProductAdapterClickListener;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

import java.util.ArrayList;

public class ProductFragment extends CoreFragment implements SearchView.OnQueryTextListener,
        OnProductAdapterClickListener, CloseKeyboardInterface {

    /**
     * Created with the creating thread's looper and used only to delay search reloads; onPause
     * clears every pending post so a queued reload does not run after the fragment pauses.
     */
    private final Handler mHandler = new Handler();

    public RecyclerView mRecyclerView;

    public ProgressBar mProgressBar;

    private ProductAdapter mAdapter;

    View mButtonCancel;

    View mButtonNext;

    public ImageView mImageCustomer;

    public TextView mCustomerId;

    public TextView mCustomerName;

    public SearchView mSearchView;

    private ProductDatabaseHelper mProductDBHelper;
    private OrderDetailDatabaseHelper mOrderDetailDBHelper;

    /**
     * Holds the bundle returned by getArguments(), so keys written by onSelectProduct and onClick
     * also stay on this fragment's own arguments and reach every later fragment given this bundle.
     */
    private Bundle mArguments;
    private String accountId;
    private long mOrderHeaderId;
    /**
     * A value of -1 means there is no temporary header copy; showConfirmCancel only restores from
     * the copy when the value differs from -1.
     */
    private long mOrderHeaderTempId;
    /**
     * Read on the worker thread by all three database queries as their search filter;
     * onQueryTextChange updates it before each delayed reload.
     */
    private String searchText = "";
    private long mNoSaleVisitId;
    private long mSaleVisitId;

    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, root);

        mAdapter = new ProductAdapter();
        mAdapter.setOnQueryTextListener(this);
        mAdapter.setOnProductAdapterClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecoration);

        mProductDBHelper = new ProductDatabaseHelper(getActivity());
        mProgressBar.setVisibility(View.GONE);
        mOrderDetailDBHelper = new OrderDetailDatabaseHelper(getActivity());

        mArguments = getArguments();
        // These reads, including the -1 default for the temporary id, only happen when a bundle
        // was supplied.
        if (mArguments != null) {
            accountId = mArguments.getString("account_id");

            String accountNumber = mArguments.getString("account_number");
            String accountName = mArguments.getString("account_name");
            mCustomerName.setText(accountName);
            mCustomerId.setText(accountNumber);

            mOrderHeaderId = mArguments.getLong("order_header_id", 0);
            mOrderHeaderTempId = mArguments.getLong("temporary_order_detail_id", -1);
            mNoSaleVisitId = mArguments.getLong("no_sale_visit_id", 0);
            mSaleVisitId = mArguments.getLong("sale_visit_id", 0);
            // mBaseFragmentId comes from CoreFragment and names the container that every fragment
            // opened from here is added to.
            mBaseFragmentId = mArguments.getInt("base_fragment_id", R.id.master_Fragment);
        }

        OrderHeaderDatabaseHelper mOrderHeaderDBHelper = new OrderHeaderDatabaseHelper(getActivity());
        // Passes the header id and account id to setAccountId before any list is loaded; this runs
        // even when no arguments were supplied.
        mOrderHeaderDBHelper.setAccountId(mOrderHeaderId, accountId);
        // Tabs are hidden while this screen is up; the confirmed-cancel path in showConfirmCancel
        // makes them visible again.
        if (getActivity() instanceof TabletCustomViewIconTextTabsActivity) {
            TabletCustomViewIconTextTabsActivity tabActivity = (TabletCustomViewIconTextTabsActivity) getActivity();
            tabActivity.setTabLayoutVisibility(View.GONE);
        }

        return root;
    }

    public void updateView() {
        // Always loads in the purchased-plus-catalogue mode, so after a resume the list is in that
        // mode whichever segment was picked before.
        new ProductLoading().execute(true);

        // Re-attaches the listener that onPause removed, so query changes made while paused never
        // scheduled a load.
        mSearchView.setOnQueryTextListener(this);
        // Keep focus on the search field while a query is present
        if (mSearchView.getQuery().toString().length() > 0) mSearchView.requestFocus();

        // Next is shown only when the detail lookup for this header returns a positive count;
        // INVISIBLE rather than GONE keeps its space in the layout.
        if (mOrderDetailDBHelper.findOrderDetailByHeaderId(mOrderHeaderId) > 0) {
            mButtonNext.setVisibility(View.VISIBLE);
        } else {
            // Hide
            mButtonNext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchView.setOnQueryTextListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; reloads are driven
        // by onQueryTextChange alone.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        searchText = newText;
        // Reload only after typing has paused for a second
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed reload always uses the purchased-plus-catalogue mode.
                new ProductLoading().execute(true);
            }
        }, 1000);

        return true;
    }

    @Override
    public void onPromotionClick() {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        TabletTab2Promotion2 mFragment = new TabletTab2Promotion2();
        // The promotion screen gets the same arguments; unlike product selection, this transaction
        // is not put on the back stack.
        mFragment.setArguments(getArguments());
        mFragmentTransaction.add(mBaseFragmentId, mFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void onSegmentSelected(int id) {
        // Segment 0 lists purchased and catalogue products, segment 1 lists ordered products, and
        // any other id does nothing.
        switch (id) {
            case 0:
                new ProductLoading().execute(true);
                break;
            case 1:
                new ProductLoading().execute(false);
                break;
        }
    }

    @Override
    public void onProductClick(ProductItem mProduct) {
        // Rows may be Product or OrderTemporary items; OrderTemporary passes an empty description,
        // and header or segment rows do nothing.
        if (mProduct instanceof Product) {
            Product product = (Product) mProduct;
            onSelectProduct(product.getCode(), product.getName(), product.getDescription());
        } else if (mProduct instanceof OrderTemporary) {
            OrderTemporary tempOrder = (OrderTemporary) mProduct;
            onSelectProduct(tempOrder.getProductcode(), tempOrder.getProdName(), "");
        }
    }

    @Override
    public void onProductBrandCategoryClick(ProductBrandCategory mBrandCategory) {
        onSelectProduct(mBrandCategory.getCode(), mBrandCategory.getName(), mBrandCategory.getDescription());
    }

    /**
     * Writes the selected product into the shared mArguments, replacing any earlier selection,
     * then adds the detail screen on top with this class's simple name as the back-stack tag and
     * closes the keyboard.
     */
    public void onSelectProduct(String productCode, String productName, String productDesc) {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        ProductDetailFragment mFragment = new ProductDetailFragment();

        mArguments.putLong("order_header_id", mOrderHeaderId);
        mArguments.putString("product_code", productCode);
        mArguments.putString("product_name", productName);
        mArguments.putString("product_description", productDesc);
        mFragment.setArguments(mArguments);
        mFragmentTransaction.add(mBaseFragmentId, mFragment);
        mFragmentTransaction.addToBackStack(getClass().getSimpleName());
        mFragmentTransaction.commit();

        closeKeyboard(root, getActivity());
    }

    @Override
    public void closeKeyboard(View view, Context context) {
        // Hides the soft keyboard for the window that holds the given view, using no flags.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs on the worker thread; the purchased header is added only when at least one purchased
     * product matches, so an empty section shows no header.
     */
    public void getPurchasedProduct(ArrayList<ProductItem> loaded) {
        ArrayList<Product> mProducts = mProductDBHelper.getPurchasedProducts(accountId, searchText, mSaleVisitId, mNoSaleVisitId, mOrderHeaderId);
        if (mProducts.size() > 0) {
            loaded.add(new ProductItem(ProductItemSection.HEADER, getString(R.string.purchased)));
        }
        loaded.addAll(mProducts);
    }

    /**
     * Turns flat rows into brand header, category header and item rows, so rows must arrive
     * grouped by brand and then category. For example, rows (B1,C1), (B1,C1), (B1,C2), (B2,C1)
     * become B1, C1, item, item, C2, item, B2, C1, item. Groups of brands whose names are special
     * go after all the others and keep their order.
     */
    public void getProducts(ArrayList<ProductItem> loaded) {
        ArrayList<ProductBrandCategory> mProductBrandCategories = mProductDBHelper.getProducts(accountId, searchText, mSaleVisitId, mNoSaleVisitId, mOrderHeaderId);

        // Brands whose name starts with a special character are listed after the others
        ArrayList mItems = new ArrayList<>();
        ArrayList mItemsSpecial = new ArrayList<>();

        String brandId = "";
        String categoryId = "";
        boolean isSpecialCharacter = false;

        for (int i = 0; i < mProductBrandCategories.size(); i++) {
            ProductBrandCategory category = mProductBrandCategories.get(i);

            if (!brandId.equals(category.getBrandId())) {
                ProductBrandCategory brandHeader = new ProductBrandCategory(ProductItemSection.PRODUCT_BRAND);
                brandHeader.setBrandName(category.getBrandName());
                brandHeader.setBrandColor(category.getBrandColor());
                brandId = category.getBrandId();
                categoryId = "";
                // Kept for every later row of this brand, so its category headers and items go to
                // the same list as its brand header.
                isSpecialCharacter = isSpecialCharacter(category.getBrandName());
                if (isSpecialCharacter) {
                    mItemsSpecial.add(brandHeader);
                } else {
                    mItems.add(brandHeader);
                }
            }
            // categoryId is reset when the brand changes, so each brand gets its own category
            // headers.
            if (!categoryId.equals(category.getCategoryId())) {
                ProductBrandCategory categoryHeader = new ProductBrandCategory(ProductItemSection.PRODUCT_CATEGORY);
                categoryHeader.setCategoryName(category.getCategoryName());
                categoryId = category.getCategoryId();
                if (isSpecialCharacter) {
                    mItemsSpecial.add(categoryHeader);
                } else {
                    mItems.add(categoryHeader);
                }
            }
            if (isSpecialCharacter) {
                mItemsSpecial.add(category);
            } else {
                mItems.add(category);
            }
        }
        // Non-special brand groups come first, then the special ones.
        loaded.addAll(mItems);
        loaded.addAll(mItemsSpecial);
    }

    private void getOrderedProduct(ArrayList<ProductItem> loaded) {
        ArrayList<Product> mProductsOrdered = mProductDBHelper.getOrderedProducts(mOrderHeaderId, searchText);
        // Unlike the purchased section, the ordered header is added even when no ordered product
        // matches.
        loaded.add(new ProductItem(ProductItemSection.HEADER, getString(R.string.ordered)));
        loaded.addAll(mProductsOrdered);
    }

    /**
     * Both buttons reach this method; the transaction is begun for either but only committed for
     * next.
     */
    public void onClick(View v) {
        closeKeyboard(root, getActivity());
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.button_cancel:
                showConfirmCancel(mFragmentManager);
                break;
            case R.id.button_next:
                DeliveryDetailFragment mFragment = new DeliveryDetailFragment();
                // Marks the shared bundle as editing; from then on, confirming cancel only sets
                // the flag to false and skips the rollback, because that check tests whether the
                // key exists, not its value.
                mArguments.putBoolean("order_editing", true);
                mFragment.setArguments(mArguments);
                mFragmentTransaction.add(mBaseFragmentId, mFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
                break;
        }
    }

    /**
     * Builds a dialog from a custom layout; no just dismisses it, and yes rolls back the order
     * (unless editing), pops the back stack and shows the tabs again.
     */
    protected void showConfirmCancel(final FragmentManager mFragmentManager) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.alert_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        Button yesButton = (Button) dialogView.findViewById(R.id.dialog_yes);
        Button noButton = (Button) dialogView.findViewById(R.id.dialog_no);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.asking);

        messageTextView.setText(getString(R.string.do_you_want_to_discard));

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                // containsKey is true even after the flag was set to false, so any later cancel
                // also skips the rollback.
                if (mArguments.containsKey("order_editing")) {
                    mArguments.putBoolean("order_editing", false);
                } else {
                    OrderHeaderDatabaseHelper orderHeaderDBHelper = new OrderHeaderDatabaseHelper(getActivity());
                    // The current header is removed before the temporary row is copied into its
                    // id, and the temporary row is removed only after it has served as the copy
                    // source.
                    if (mOrderHeaderTempId != -1) {
                        // Restore the header from its temporary copy
                        orderHeaderDBHelper.remove(mOrderHeaderId);
                        orderHeaderDBHelper.copyDataRow(mOrderHeaderTempId, mOrderHeaderId);
                        orderHeaderDBHelper.remove(mOrderHeaderTempId);
                    }

                    // Remove incomplete orders
                    OrderDetailDatabaseHelper orderDetailDBHelper = new OrderDetailDatabaseHelper(getActivity());
                    // Incomplete details are removed before incomplete headers.
                    orderDetailDBHelper.removeIncomplete();

                    orderHeaderDBHelper.removeIncomplete();
                }
                // Pops the top back-stack entry, then shows the tab layout again if the host is
                // the tab activity.
                mFragmentManager.popBackStack();

                if (getActivity() instanceof TabletCustomViewIconTextTabsActivity) {
                    TabletCustomViewIconTextTabsActivity tabActivity = (TabletCustomViewIconTextTabsActivity) getActivity();
                    tabActivity.setTabLayoutVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
        // Set after show; taps outside the dialog no longer dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Loads one listing off the UI thread: a true parameter gives purchased plus catalogue
     * products and false gives ordered products. Several loads may run at once, since each reload
     * starts a new task.
     */
    private class ProductLoading extends AsyncTask<Boolean, Void, ArrayList<ProductItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mAdapter.clearItems();
            // The segment row stays first so the mode switch remains visible while loading.
            mAdapter.add(new ProductItem(ProductItemSection.SEGMENT));
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected ArrayList<ProductItem> doInBackground(Boolean... b) {
            ArrayList<ProductItem> loaded = new ArrayList<>();
            // Every caller passes exactly one value, so b[0] is always present.
            if (b[0]) {
                getPurchasedProduct(loaded);
                getProducts(loaded);
            } else {
                getOrderedProduct(loaded);
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(ArrayList<ProductItem> loaded) {
            // The list's items change on the UI thread only, where the RecyclerView lays them out;
            // the load that finishes last shows.
            mAdapter.clearItems();
            mAdapter.add(new ProductItem(ProductItemSection.SEGMENT));
            mAdapter.add(loaded);
            mAdapter.notifyDataSetChanged();
            // Whichever load finishes hides the progress bar, even if another load is still
            // running.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
