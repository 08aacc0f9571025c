/*
 * Shows one customer account's details on a tablet screen and routes taps on that screen to
 * related screens. onCreateView takes the account id and name either from the order-by-customer
 * preferences or from the fragment arguments, inflates the layout into a static view and calls
 * setLayout. setLayout loads the account row, fills the fields, resolves the account image from a
 * local camera file, a cached copy or an HTTP download, and builds the invoice history list with
 * its totals. Contacts, bill-to, ship-to, the sales title, an invoice row, edit, product order and
 * back each replace the master fragment container, passing ids in a Bundle. A PhoneStateListener
 * is registered in setLayout and removed in onDestroyView.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletContactActivityFromDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryAdapterSaleHistory;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.EntryItemSaleHistory;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.ItemSaleHistory;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanActivity4Map;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TabletCustomer2Detail2 extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private static View view;
    SharedPreferences sharedprefMapAddress, sharedprefOrderByCust;
    SharedPrefMapAddress shrPrfMapAddress;

    SharedPrefOrderByCustomer shrPrfOrderByCust;

    /**
     * Holds the Base64 PNG text of the last cached image that loadImageFromStorage decoded. Being
     * static, it is shared by every instance of this fragment, and each successful load overwrites
     * it.
     */
    static String temp;

    /**
     * Evaluated once, when the class loads. Image names ending in jpg are resolved in this folder.
     * saveImageToInternalStorage and loadImageFromStorage build the same DCIM/Camera folder from
     * the external storage root, so all three point at one directory.
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefMapAddress = "myprefMapAddress";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    SharedPreferences.Editor setPhotoSharedf;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPreferences sharedprefStartVisit;
    public static final String BILLTO = "BILLTO";
    public static final String SHIPTO = "SHIPTO";
    /**
     * Filled from the three phone views once setLayout has set their text. The click listeners
     * read these fields when tapped, so a number is dialled exactly as it was displayed.
     */
    String getCall01, getCall02, getCall03;
    private ImageView goBack, addAttach;
    /**
     * Created by ImageDownloader.onPreExecute and dismissed in its onPostExecute. Each new
     * download replaces this reference.
     */
    private ProgressDialog simpleWaitDialog;
    TextView tvtitleTotalSaleProducts, tvAvgAmnt, tvTotalMonts, tvTotalNumInv;
    LinearLayout lnInvoice, lnProduct_order, LnLeft,lnCon, lnBill, lnShip;
    /**
     * Never null once onCreateView has run. The product-order click adds account keys to this same
     * Bundle and hands it to the next fragment.
     */
    private Bundle arguments;
    ListView mListView;
    SharedPrefContact shrPrfContact;
    SharedPreferences sharedprefContact;
    /**
     * Rows for the sale-history list, appended in setLayout. Index i here, index i in arrInvId and
     * index i in getInvoice all describe the same invoice, because one loop fills all three.
     */
    ArrayList<ItemSaleHistory> itemSaleHistories = new ArrayList<ItemSaleHistory>();
    String downloadUrl = "";
    /**
     * newId and newName are set in onCreateView before setLayout runs. newNumber is set only when
     * the account lookup finds a row, and it stays null otherwise.
     */
    String newNumber, newId, newName;
    private TextView tvNote, tt07Contacts,tv_status_header,tvStatus;
    private ImageView downloadedImg;
    Bitmap bitmap, circularBitmap, photo;
    PickListDatabaseHelper picklistDBHelper;
    private TextView toolbar_title,tvEdit,tvgoBack;
    private Typeface fontThSarabun, fontThSarabunBold;
    AccountDatabaseHelper mDBHelper;
    NoSalesVisitDatabaseHelper mNoSalesVisitDBHelper;
    AuthenticationDBHelper authenticationDBHelper;
    /**
     * Assigned in setLayout from a lookup by newId, and only element 0 is ever read. onCreateView
     * reads it after setLayout returns, so that call has to come first.
     */
    List<Account> getAccount;
    List<Authentication> authentication;
    List<Invoice> getInvoice, getInvoiceCount;
    InvoiceDatabaseHelper mDBHelper3;
    AddressDatabaseHelper mAddressDBHelper;
    static String imageNameTochk;
    /**
     * Set to true by loadImageFromStorage when a cached file decodes. setLayout starts a download
     * only while it is false.
     */
    boolean chckImg = false;
    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    ImageToSyncDatabaseHelper imageToSyncHelper;
    /**
     * The server image id of the shown account. It is set before loadImageFromStorage is called
     * and is read again by saveImageToInternalStorage when a download ends, so the saved file name
     * matches the name that will be looked up next time.
     */
    String imageId;
    String photopath_address;
    /**
     * Invoice ids in list order. onItemClick maps a tapped row position to an id through this
     * list.
     */
    private ArrayList<String> arrInvId = new ArrayList<>();
    /**
     * Kept so that onDestroyView can unregister the same listener object that setLayout
     * registered.
     */
    private PhoneCallListener phoneListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //sharedpreference from all activity to get id name address type to all fragment
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        authenticationDBHelper = new AuthenticationDBHelper(getActivity());
        //Store Value CUSTOMER
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());
        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(getActivity());
        imageToSyncHelper = new ImageToSyncDatabaseHelper(getActivity());

        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact, getActivity());

        // An empty Bundle stands in for missing arguments, so the getString calls below return
        // null instead of failing.
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        // Mode 1 means the account comes from the order-by-customer preferences. Any other value
        // takes the id and name from the arguments, keyed getId and getName.
        if (shrPrfOrderByCust.getUseThisMode() == 1) {
            newName = shrPrfOrderByCust.getNewName();
            newId = shrPrfOrderByCust.getNewId();
        } else {
            newName = arguments.getString("getName");
            newId = arguments.getString("getId");
        }

        // The view is static and is cleared when the fragment's view is destroyed. A previously inflated view may
        // still be attached to an old container, so it is detached before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws, the exception is swallowed and view keeps the previously inflated
        // instance, or null when none is held, before being passed to setLayout.
        try {
            view = inflater.inflate(R.layout.detail_customer_detail_edit3, container, false);
        } catch (InflateException e) {
        }
        picklistDBHelper = new PickListDatabaseHelper(getActivity());
        // The fragment instance can outlive its view, for example when it comes back from the back
        // stack. setLayout appends to these lists, so clearing them first keeps rows from being
        // doubled.
        arrInvId.clear();
        itemSaleHistories.clear();
        setPhotoSharedf = getActivity().getSharedPreferences("MY_PREFS_NAME_EDIT", Context.MODE_PRIVATE).edit();

        setLayout(view);


        if (getAccount.size() > 0) {
            List<String> getNumberAddress = mAddressDBHelper.getAddressIdByAccId(getAccount.get(0).getId());
            String getNumber = getAccount.get(0).getId();
            if (getNumberAddress.size() > 0) {
                String getNimber = getNumberAddress.get(0);
            }
            String getNumber01 = getAccount.get(0).getName();
            String getNumber02 = getAccount.get(0).getNumber();

        } else {
            List<String> getNumberAddress = mAddressDBHelper.getAddressIdByAccId(newId);

        }


        return view;
    }

    /**
     * Binds every widget, loads the account and its invoices, and wires the click handlers. It
     * reads newId, so onCreateView must set that field before calling it.
     */
    private void setLayout(View view) {
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);

        tvEdit = (TextView) view.findViewById(R.id.tvEdit);

        // Opens the account editor with the flag edit=edit. The transaction is added to the back
        // stack, so pressing back returns here and onCreateView rebuilds the screen with fresh
        // data.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                TabletCustomer1Addnew fragInfo = new TabletCustomer1Addnew();
                Bundle args = new Bundle();
                args.putString("getId", newId);
                args.putString("edit", "edit");
                fragInfo.setArguments(args);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, fragInfo);
                transaction.commit();
            }
        });



        toolbar_title.setTypeface(fontThSarabunBold);
        tvEdit.setTypeface(fontThSarabunBold);

        // Shows a rounded placeholder first. circularBitmap keeps this placeholder until a real
        // image replaces it, and the decode-failure branch below shows it again.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
        circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);

        goBack = (ImageView) view.findViewById(R.id.goBack);

        downloadedImg = (ImageView) view.findViewById(R.id.imgURL);

        downloadedImg.setImageBitmap(circularBitmap);

        mDBHelper = new AccountDatabaseHelper(getActivity());
        mAddressDBHelper = new AddressDatabaseHelper(getActivity());


        // Only the first match is used. An empty result sends setLayout to the branch that shows
        // null text.
        getAccount = mDBHelper.getListAccountListBySearchId(newId);

        lnInvoice = (LinearLayout) view.findViewById(R.id.lnInvoice);

        lnProduct_order = (LinearLayout) view.findViewById(R.id.lnProduct_order);

        TextView tvtitle01 = (TextView) view.findViewById(R.id.tvtitle01);
        TextView tvtitle02 = (TextView) view.findViewById(R.id.tvtitle02);


        TextView title01 = (TextView) view.findViewById(R.id.title01);
        TextView title02 = (TextView) view.findViewById(R.id.title02);
        TextView title03 = (TextView) view.findViewById(R.id.title03);
        TextView title04 = (TextView) view.findViewById(R.id.title04);
        TextView title05 = (TextView) view.findViewById(R.id.title05);
        TextView title06 = (TextView) view.findViewById(R.id.title06);
        tt07Contacts = (TextView) view.findViewById(R.id.title07Contacts);
        TextView title08BillTo = (TextView) view.findViewById(R.id.title08BillTo);
        TextView title09ShipTo = (TextView) view.findViewById(R.id.title09ShipTo);
        addAttach = (ImageView) view.findViewById(R.id.addAttach);
        addAttach.setVisibility(View.GONE);
        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);

        tvNote = (TextView) view.findViewById(R.id.tvNote);

        TextView tvname = (TextView) view.findViewById(R.id.tvName);
        TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        TextView tvPhone1 = (TextView) view.findViewById(R.id.tvPhone1);
        TextView tvPhone2 = (TextView) view.findViewById(R.id.tvPhone2);
        TextView tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        TextView tvFax = (TextView) view.findViewById(R.id.tvFax);
        TextView tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        TextView tvWebsite = (TextView) view.findViewById(R.id.tvWebsite);
        TextView tvChannel = (TextView) view.findViewById(R.id.tvChannel);

        TextView tvType = (TextView) view.findViewById(R.id.tvType);

        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        tvgoBack.setTypeface(fontThSarabunBold);

        TextView tvCreditLimit = (TextView) view.findViewById(R.id.tvCreditLimit);
        TextView tvCreditLimitValue = (TextView) view.findViewById(R.id.tvCreditLimitValue);
        TextView tvBalance = (TextView) view.findViewById(R.id.tvBalance);
        TextView tvBalanceValue = (TextView) view.findViewById(R.id.tvBalanceValue);
        TextView tvAvailable = (TextView) view.findViewById(R.id.tvAvailable);
        TextView tvAvailableValue = (TextView) view.findViewById(R.id.tvAvailableValue);

        tvtitleTotalSaleProducts = (TextView) view.findViewById(R.id.tvtitleTotalSaleProducts);
        TextView titleAvgAmnt = (TextView) view.findViewById(R.id.titleAvgAmnt);
        TextView titleTotalMonts = (TextView) view.findViewById(R.id.titleTotalMonts);
        TextView titleTotalNumInv = (TextView) view.findViewById(R.id.titleTotalNumInv);
        TextView tvAvgAmntBaht = (TextView) view.findViewById(R.id.tvAvgAmntBaht);
        tvAvgAmntBaht.setTypeface(fontThSarabunBold);
        final ImageView goBack = (ImageView) view.findViewById(R.id.goBack);
        final TextView tvTotalNumInvMonth = (TextView) view.findViewById(R.id.tvTotalNumInvMonth);
        tvTotalNumInvMonth.setTypeface(fontThSarabunBold);
        tv_status_header = (TextView)view.findViewById(R.id.tv_status_header);
        tvStatus = (TextView)view.findViewById(R.id.tvStatus);

        lnCon = (LinearLayout) view.findViewById(R.id.lnCon);
        lnBill = (LinearLayout) view.findViewById(R.id.lnBill);
        lnShip = (LinearLayout) view.findViewById(R.id.lnShip);
        lnProduct_order = (LinearLayout) view.findViewById(R.id.lnProduct_order);

        tvAvgAmnt = (TextView) view.findViewById(R.id.tvAvgAmnt);
        tvTotalMonts = (TextView) view.findViewById(R.id.tvTotalMonts);
        tvTotalNumInv = (TextView) view.findViewById(R.id.tvTotalNumInv);

        titleAvgAmnt.setTypeface(fontThSarabunBold);
        titleTotalMonts.setTypeface(fontThSarabunBold);
        titleTotalNumInv.setTypeface(fontThSarabunBold);

        tvAvgAmnt.setTypeface(fontThSarabunBold);
        tvTotalMonts.setTypeface(fontThSarabunBold);
        tvTotalNumInv.setTypeface(fontThSarabunBold);

        tv_status_header.setTypeface(fontThSarabunBold);
        tvStatus.setTypeface(fontThSarabun);

        tvType.setTypeface(fontThSarabunBold);
        tvCreditLimit.setTypeface(fontThSarabunBold);
        tvBalance.setTypeface(fontThSarabunBold);
        tvAvailable.setTypeface(fontThSarabunBold);

        tvCreditLimitValue.setTypeface(fontThSarabun);
        tvBalanceValue.setTypeface(fontThSarabun);
        tvAvailableValue.setTypeface(fontThSarabun);

        tvtitle01.setTypeface(fontThSarabunBold);
        tvtitle02.setTypeface(fontThSarabunBold);
        title01.setTypeface(fontThSarabunBold);
        title02.setTypeface(fontThSarabunBold);
        title03.setTypeface(fontThSarabunBold);
        title04.setTypeface(fontThSarabunBold);
        title05.setTypeface(fontThSarabunBold);
        title06.setTypeface(fontThSarabunBold);
        tt07Contacts.setTypeface(fontThSarabunBold);
        title08BillTo.setTypeface(fontThSarabunBold);
        title09ShipTo.setTypeface(fontThSarabunBold);


        tvname.setTypeface(fontThSarabunBold);
        tvNumber.setTypeface(fontThSarabun);
        tvPhone1.setTypeface(fontThSarabun);
        tvPhone2.setTypeface(fontThSarabun);
        tvMobile.setTypeface(fontThSarabun);
        tvFax.setTypeface(fontThSarabun);
        tvEmail.setTypeface(fontThSarabun);
        tvWebsite.setTypeface(fontThSarabun);
        tvChannel.setTypeface(fontThSarabun);

        title08BillTo.setTypeface(fontThSarabun);
        title09ShipTo.setTypeface(fontThSarabun);
        tvNote.setTypeface(fontThSarabun);

        // Does nothing when no account was found. Otherwise it passes this fragment's own
        // arguments Bundle, with account_id, account_name, account_number and account_image added,
        // so the next screen also receives any keys this fragment was given.
        lnProduct_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAccount.size()>0) {
                    Account account = getAccount.get(0);

                    OrderSummaryFragment orderSummaryCustomerFragment = new OrderSummaryFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    arguments.putString("account_id",account.getId());
                    arguments.putString("account_name",account.getName());
                    arguments.putString("account_number",account.getNumber());
                    arguments.putString("account_image",account.getImage());
                    orderSummaryCustomerFragment.setArguments(arguments);
                    transaction.addToBackStack("xyz");
                    transaction.replace(R.id.master_Fragment, orderSummaryCustomerFragment);
                    transaction.commit();
                }
            }
        });


        // Returns either to the plan map or to the customer list. Neither transaction is added to
        // the back stack.
        LnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                goBack.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.back_onclick));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // This is a substring test, so any stored value containing yes goes back to the
                // map. In that branch the order-by-customer preferences are left as they are.
                if (shrPrfStartVisit.getInfoAddressCustomer().contains("yes")) {
                    FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                    transaction2.replace(R.id.master_Fragment, new TabletPlanActivity4Map());
                    transaction2.commit();
                } else {
                    // Clears the order-by-customer preferences before the customer list opens, and
                    // passes createAccount=true in its arguments.
                    shrPrfOrderByCust.ClearPref();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("createAccount", true);
                    TabletMasterCustomerList fragInfo = new TabletMasterCustomerList();
                    fragInfo.setArguments(bundle);
                    transaction.replace(R.id.master_Fragment, fragInfo);
                    transaction.commit();
                }
            }
        });

        if (getAccount.size() != 0) {

            // This pattern keeps two to three decimals with grouping. For example, 1234.5 prints
            // as 1,234.50 and 1234.5678 prints as 1,234.568.
            DecimalFormat myFormat = new DecimalFormat("#,##0.00#");
            newNumber = getAccount.get(0).getNumber();

            // On hold takes precedence over active. An account that is neither shows a blank
            // status.
            if (getAccount.get(0).isOnhold() == true) {
                tvStatus.setText("On Hold");
            } else if (getAccount.get(0).isActive() == true) {
                tvStatus.setText("Active");
            } else {
                tvStatus.setText("");
            }
            tvType.setText(getAccount.get(0).getGrade());
            tvCreditLimitValue.setText(myFormat.format(getAccount.get(0).getCreditLimit()));
            tvBalanceValue.setText(myFormat.format(getAccount.get(0).getBalance()));
            tvAvailableValue.setText(myFormat.format(getAccount.get(0).getAvailCredit()));

            tvChannel.setText(getAccount.get(0).getChannel());
            tvname.setText(getAccount.get(0).getName());
            tvNumber.setText(getAccount.get(0).getNumber());
            tvPhone1.setText(getAccount.get(0).getPhone1());
            tvPhone2.setText(getAccount.get(0).getPhone2());
            tvMobile.setText(getAccount.get(0).getMobile());
            tvFax.setText(getAccount.get(0).getFax());
            tvEmail.setText(getAccount.get(0).getEmail());
            tvWebsite.setText(getAccount.get(0).getWebsite());
            tvNote.setText(getAccount.get(0).getNote());

            // A pending sync record for this account can supply a newer image name than the
            // account row. Only the first record is compared.
            List<ImageToSync> listmagesToSync =  imageToSyncHelper.getListImageToSyncByParentId(getAccount.get(0).getId());
            String image =  getAccount.get(0).getImage();
            if(listmagesToSync.size()>0){
                // The account time is divided by 1000 before the comparison, while the sync time
                // is used as it is. For example, an account time of 5,000,999 becomes 5,000, so a
                // sync time of 5,000 wins, ties included, and 4,999 keeps the account image.
                if(listmagesToSync.get(0).getModify_time() >=  (int)(getAccount.get(0).getImgModifiedTime()/1000))
                    image = listmagesToSync.get(0).getImage() ;
            }

            try {
                if (image != null && !image.isEmpty()) {
                    // The text after the last dot decides the branch, and the test is
                    // case-sensitive. IMG_1.jpg gives jpg and is read from the camera folder. A
                    // name with no dot gives lastIndexOf -1, so the whole name is compared and the
                    // image goes to the download branch. A name ending in JPG also goes there.
                    String Extention = image.substring(image.lastIndexOf(".") + 1);
                    if (Extention.equals("jpg")) {
                        photopath_address = pathImage + "/" + image;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmapx = BitmapFactory.decodeFile(photopath_address, options);
                        ExifInterface ei = null;
                        try {
                            ei = new ExifInterface(photopath_address);
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Stays UNDEFINED when the EXIF data could not be read, which leads to the
                        // unrotated branch.
                        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                        if (ei != null) {
                            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                        }
                        if (bitmapx != null) {
                            // Only a 90-degree EXIF rotation is corrected. The rotated image is
                            // then scaled to a fixed 600 by 1000, whatever its aspect ratio: a
                            // 4000 by 3000 photo becomes 3000 by 4000 and then 600 by 1000. Every
                            // other orientation is shown as decoded, at full size.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90);
                                Bitmap rotated = Bitmap.createBitmap(bitmapx, 0, 0, bitmapx.getWidth(), bitmapx.getHeight(), matrix, true);
                                Bitmap bitmapz = Bitmap.createScaledBitmap(rotated, 600, 1000, true);
                                circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmapz, 30);
                                downloadedImg.setImageBitmap(circularBitmap);
                            } else if (bitmapx != null) {
                                circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmapx, 30);
                                downloadedImg.setImageBitmap(circularBitmap);
                            }
                        } else {
                            // The file could not be decoded, so the placeholder stays.
                            downloadedImg.setImageBitmap(circularBitmap);
                        }
                    } else {
                        //Getting configurations needed for downloading images
                        List<UserConfiguration> userConfigurations = userConfigurationDatabaseHelper.getListUserConfiguration();
                        authentication = authenticationDBHelper.getAuthentication();
                        // A download URL is built only when at least one authentication row and
                        // one user configuration row exist. Otherwise the placeholder remains. The
                        // host comes from a string resource and the org id from the first
                        // configuration.
                        if (authentication.size() > 0) {
                            if (userConfigurations.size() > 0) {
                                downloadUrl =  getString(R.string.urlImageHost) +
                                        "/servlet/servlet.ImageServer?id=" +
                                        image +
                                        "&oid=" +
                                        userConfigurations.get(0).getOrg_id();
                                imageId = image;
                                if (!imageId.isEmpty() && imageId != null) {
                                    // The cached copy saved by an earlier download is tried first.
                                    // The network request runs only when no cached copy decodes.
                                    chckImg = loadImageFromStorage(imageId);
                                    if (chckImg == false)
                                        new ImageDownloader().execute(downloadUrl);
                                }
                            }
                        }
                    }
                }

            }catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else {
            // Without an account these fields show the text " null ". The call handlers below test
            // for that text so they never dial it.
            tvname.setText(" null ");
            tvNumber.setText(" null ");
            tvPhone1.setText(" null ");
            tvPhone2.setText(" null ");
            tvMobile.setText(" null ");
            tvFax.setText(" null ");
            tvEmail.setText(" null ");
            tvWebsite.setText(" null ");
        }

        // Display alert dialog when calling any phone number - BEGIN
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        getCall01 = tvPhone1.getText().toString();
        // A number that is empty gets no click handler. When no account was found, the text is "
        // null ", which is not empty, so the handler is attached but the check before show()
        // suppresses the dialog.
        if (!getCall01.isEmpty())
            tvPhone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle(" Outgoing Call");
                    adb.setIcon(R.drawable.icon_phonecall32);
                    // Only the buttons close the dialog. The button labelled No is registered as
                    // positive and only cancels. The button labelled Yes is registered as negative
                    // and starts ACTION_CALL, which places the call without a second prompt from
                    // the dialer.
                    adb.setMessage("Do you want to call:\n" + getCall01 + " ?")
                            .setCancelable(false)
                            .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + getCall01));
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alertDialog = adb.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    // " null " trims to null, so tapping a placeholder shows nothing, while a real
                    // number such as 021234567 shows the dialog.
                    if (!getCall01.trim().equals("null"))
                        alertDialog.show();

                }
            });

        getCall02 = tvPhone2.getText().toString();
        if (!getCall02.isEmpty())
            tvPhone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle("Outgoing Call");
                    adb.setIcon(R.drawable.icon_phonecall32);
                    adb.setMessage("Do you want to call:\n" + getCall02 + " ?")
                            .setCancelable(false)
                            .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + getCall02));
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alertDialog = adb.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    if (!getCall02.trim().equals("null"))
                        alertDialog.show();

                }
            });

        getCall03 = tvMobile.getText().toString();
        if (!getCall03.isEmpty())
            tvMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    adb.setTitle("Outgoing Call");
                    adb.setIcon(R.drawable.icon_phonecall32);
                    adb.setMessage("Do you want to call:\n" + getCall03 + " ?")
                            .setCancelable(false)
                            .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.content.Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + getCall03));
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alertDialog = adb.create();
                    alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    // Like the phone dialogs, it is suppressed when the stored number is the literal
                    // text "null", ignoring surrounding spaces.
                    if (!getCall03.trim().equals("null"))
                        alertDialog.show();

                }
            });
        // Display alert dialog when calling any phone number - END


        //initialize the components
        lnCon.setOnClickListener(this);
        lnBill.setOnClickListener(this);
        lnShip.setOnClickListener(this);

        lnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mNoSalesVisitDBHelper = new NoSalesVisitDatabaseHelper(getActivity());
        mDBHelper3 = new InvoiceDatabaseHelper(getActivity());
        mDBHelper3 = new InvoiceDatabaseHelper(getActivity());
        getInvoice = new ArrayList<Invoice>();
        // getInvoice supplies the list rows and the amount total. The number of rows from
        // getListInvoiceCount is used as the month count.
        getInvoice = mDBHelper3.getListInvoiceListBySearchIdAcct(newId);
        getInvoiceCount = mDBHelper3.getListInvoiceCount(newId);

        mListView = (ListView) view.findViewById(R.id.list_salehistory);
        mListView.setTextFilterEnabled(true);

        ClassifiedTime classifiedTime = new ClassifiedTime();
        double totalMonth =0;
        // With no month rows the divisor is set to 1, so the average is never a division by zero.
        // With no invoices at all it prints 0.00.
        double setTotalMonth = Double.valueOf(getInvoiceCount.size());
        if (setTotalMonth != 0.0) {
            totalMonth = Double.valueOf(getInvoiceCount.size());
        }else{
            totalMonth = 1;
        }
        double totalAmount =0;
        // Dates are formatted through ClassifiedTime before they are stored in each row. The id
        // and the total are collected in the same pass, which keeps the three lists aligned.
        for(int i = 0; i <getInvoice.size(); i++){
            String strPostingnum = classifiedTime.getFormatDateBigDecimal(getInvoice.get(i).getPostingdate());
            String strDuedatenum = classifiedTime.getFormatDateBigDecimal(getInvoice.get(i).getDuedate());
            itemSaleHistories.add(new EntryItemSaleHistory(getInvoice.get(i).getNumber(),""+strPostingnum, ""+strDuedatenum , getInvoice.get(i).getTotal(), getInvoice.get(i).getStatus(), getInvoice.get(i).getPaymentStatus(),getInvoice.get(i).getColorCode()));
            arrInvId.add(getInvoice.get(i).getId());
            totalAmount += getInvoice.get(i).getTotal();
        }

        tvtitleTotalSaleProducts.setText(" TOTAL QUANTITY FOR  MONTH(S) ");
        // The total is divided by the month count and printed with grouping and two decimals. For
        // example, 3,000 over 4 months gives 750.00, and 12345.678 over 1 month gives 12,345.68.
        String avgSaleTable = String.format("%1$,.2f", totalAmount/totalMonth);
        DecimalFormat myFormatAvg = new DecimalFormat("#,##0.00#");
        tvAvgAmnt.setText(avgSaleTable);
        tvTotalMonts.setText(String.valueOf(getInvoiceCount.size()));
        tvTotalNumInv.setText(String.valueOf(getInvoice.size()));

        EntryAdapterSaleHistory persoAdapter = new EntryAdapterSaleHistory(getActivity(), itemSaleHistories);

        mListView.setAdapter(persoAdapter);
        // Must run after setAdapter, because it measures rows through the adapter and returns
        // early when none is set.
        setListViewHeightBasedOnChildren(mListView);

        mListView.setOnItemClickListener(this);

        tvtitleTotalSaleProducts.setOnClickListener(this);

    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between them, so the
     * list shows every row without scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The mode is UNSPECIFIED, so this width is only a hint. Before the first layout pass,
        // getWidth returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View childs = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so an adapter that reuses it
            // measures every row with one view object.
            childs  = listAdapter.getView(i, childs, listView);
            // Only the first view gets explicit layout params. An adapter that reuses the view
            // keeps those params for the following rows.
            if (i == 0)
                childs.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ListView.LayoutParams.WRAP_CONTENT));
            childs.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += childs.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id){

        // The adapter was built from itemSaleHistories, and that list is in the same order as
        // arrInvId and getInvoice, so one position indexes all three.
        String invoiceID = arrInvId.get(position);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TabletCustomer3InvoiceDetail fragInfo = new TabletCustomer3InvoiceDetail();
        Bundle args = new Bundle();
        args.putString("getId", newId);
        args.putString("getName", newName);
        args.putString("getInvId", invoiceID);
        // The due date is sent as the string form of the value the invoice returns, not the
        // formatted text shown in the row.
        args.putString("getInvNum", getInvoice.get(position).getNumber());
        args.putString("getDueDate", ""+getInvoice.get(position).getDuedate());
        fragInfo.setArguments(args);
        transaction.addToBackStack("xyz");
        transaction.replace(R.id.master_Fragment, fragInfo);
        transaction.commit();
    }

    @Override
    public void onClick(final View v) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();

        // Each case builds its target fragment, puts the account keys into args, and replaces the
        // master container with the back stack entry xyz, so pressing back returns here.
        switch (v.getId()){
            case R.id.lnCon:
                TabletContactActivityFromDetail tabletContactActivityFromDetail = new TabletContactActivityFromDetail();
                args.putString("getId", newId);
                args.putString("getName", newName);
                args.putString("getNumber", newNumber);
                // Stores the account id in the contact preferences, with the other two values
                // empty, before the contact screen opens.
                shrPrfContact.setContactPref(newId, "", "");
                tabletContactActivityFromDetail.setArguments(args);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, tabletContactActivityFromDetail);
                transaction.commit();
                break;
            case R.id.lnBill:
                TabletCustomer2ListBillTo billTo = new TabletCustomer2ListBillTo();

                args.putString("getId", newId);
                args.putString("getName", newName);
                args.putString("getNumber", newNumber);
                // The type text comes from a string resource. It is sent in getType and also saved
                // to the map-address preferences along with the id, name and number.
                String billToString = getResources().getString(R.string.BILLTO);
                args.putString("getType",  billToString);

                shrPrfMapAddress.setIdNameNumberType(newId,newName,newNumber,billToString);
                billTo.setArguments(args);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, billTo);
                transaction.commit();
                break;
            case R.id.lnShip:
                // Ship-to opens the same list fragment as bill-to. Only the getType value differs.
                billTo = new TabletCustomer2ListBillTo();

                args.putString("getId", newId);
                args.putString("getName",newName);
                args.putString("getNumber",   newNumber);
                String shipTo = getResources().getString(R.string.SHIPTO);
                args.putString("getType",   shipTo);

                shrPrfMapAddress.setIdNameNumberType(newId,newName,newNumber,shipTo);


                billTo.setArguments(args);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, billTo);
                transaction.commit();
                break;

            case R.id.tvEdit:


                tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
                TabletCustomer1Addnew fragInfo = new TabletCustomer1Addnew();
                Bundle args1 = new Bundle();
                args1.putString("getId", newId);

                fragInfo.setArguments(args1);
                transaction1.addToBackStack("xyz");
                transaction1.replace(R.id.master_Fragment, fragInfo);
                transaction1.commit();

                break;
            case R.id.tvtitleTotalSaleProducts:

                // Passes only the id and the name. The sales-title click is registered on this
                // fragment at the end of setLayout.
                TabletCustomer3TotalProductsDetail tabletCustomer3TotalProductsDetail = new TabletCustomer3TotalProductsDetail();

                args.putString("getId", newId);
                args.putString("getName", newName);
                tabletCustomer3TotalProductsDetail.setArguments(args);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, tabletCustomer3TotalProductsDetail);
                transaction.commit();

                break;
        }
    }

    /**
     * Writes the bitmap as PNG into the shared camera folder under imageId, the image being shown,
     * plus ".jpg". This is the same name loadImageFromStorage reads, so the next view uses this copy
     * instead of downloading again. On any exception, including a null bitmap, the stream is
     * closed, the partial file is deleted and the method returns false; otherwise it returns true.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {

        File myImage = null;
        FileOutputStream out = null;
        try {
            // Names the file imageId plus .jpg, the same path that loadImageFromStorage opens.
            myImage = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageId + ".jpg");

            out = new FileOutputStream(myImage);

            // Quality 100 has no effect for PNG, which is lossless, so the file holds PNG data
            // whatever its extension says.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                myImage.delete();
            }
            return false;
        }
        return true;
    }


    /**
     * Reads the cached copy named after the image given. On
     * success it shows the copy rounded, stores its Base64 PNG in temp and makes the image open
     * the viewer. It returns the chckImg field, which a missing file leaves unchanged.
     */
    private boolean loadImageFromStorage(String image) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + image + ".jpg");
            // A missing file throws FileNotFoundException here. It is caught at the end, chckImg
            // stays unchanged and a download follows.
            FileInputStream fis = new FileInputStream(f);
            final Bitmap b;
            // The finally block closes the stream even when decoding throws. A file that exists
            // but cannot be decoded gives a null b and changes nothing.
            try {
                b = BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }

            if(b!=null){
                chckImg = true;
                Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(b, 30);
                downloadedImg.setImageBitmap(roundedBitmap);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                temp = Base64.encodeToString(byteArray, Base64.DEFAULT);

                downloadedImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bm, noImage;
                        // The viewer opens only when the shown bitmap differs from the no_image
                        // drawable.
                        bm = ((BitmapDrawable) downloadedImg.getDrawable()).getBitmap();
                        noImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.no_image)).getBitmap();

                        if (!bm.sameAs(noImage)) {
                            // The viewer receives the original decoded bitmap, not the rounded
                            // copy that is on screen.
                            viewImage(b);
                        }
                    }
                });
            }


        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return chckImg;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the call-state listener that setLayout added. The reference is then set to
        // null so a second onDestroyView skips this block.
        if (phoneListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
        // The static field is cleared so the next onCreateView starts without a stale view.
        view = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Passes the bitmap to the viewer as a Base64 PNG string in the arguments.
     * Base64.DEFAULT inserts line breaks, so the receiver must decode it with Base64.
     */
    public void viewImage(Bitmap bitmap){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        TabletTab1ImageViewer tab1ImageViewer = new TabletTab1ImageViewer();
        Bundle args = new Bundle();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The full-quality PNG bytes travel inside the arguments Bundle, so a large photo makes a
        // large Bundle.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        args.putString("image", encodedImage);
        args.putString("tab", "customerDetails");
        tab1ImageViewer.setArguments(args);
        transaction.replace(R.id.master_Fragment, tab1ImageViewer);
        // Added with a null name, so pressing back returns to this screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }


    /**
     * Fetches one image URL on a background thread. The dialog is shown and dismissed, and the
     * result is displayed, on the UI thread before and after the fetch.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            //getting bitmap from url
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPreExecute() {
            //display progress dialog
            Log.i("Async-Example", "onPreExecute Called");
            // getActivity supplies the context, so the task must be started while the fragment is
            // attached.
            simpleWaitDialog = ProgressDialog.show(getActivity(), "Wait", "Downloading Image");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i("Async-Example", "onPostExecute Called");
            //dismiss dialog and display bitmap
            if(result !=null) {
                Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(result, 30);
                downloadedImg.setImageBitmap(roundedBitmap);

            }
            // Runs even when result is null. In that case the save fails, the empty file is
            // deleted and no cached copy is left, so the next visit downloads again.
            saveImageToInternalStorage(result);
            // Dismissed on every outcome, because onPostExecute runs whether or not the download
            // succeeded.
            simpleWaitDialog.dismiss();
        }

        /**
         * Returns null on any non-200 status or any exception; after an exception the request is
         * aborted. The inner finally block closes the stream and consumes the entity, and the
         * client is shut down when the method ends, so the connection is released.
         */
        private Bitmap downloadBitmap(String url) {
            // setup url
            final DefaultHttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        //getting content
                        inputStream = entity.getContent();
                        // decoding stream data back into image Bitmap that android understands
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // The finally block below still closes the stream and consumes the entity
                        // before this value returns.
                        return bitmap;
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            } catch (Exception exception) {
                getRequest.abort();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
    }



    /**
     * Logs each call-state change. It remembers whether the phone went off-hook so that the
     * following idle state can be logged as the end of a call.
     */
    private class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                Log.i(LOG_TAG, "OFFHOOK");
                // Off-hook marks a call in progress, whether it is outgoing or answered.
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                Log.i(LOG_TAG, "IDLE");
                // The flag is cleared after the first idle that follows an off-hook, so the line
                // is logged once per call.
                if (isPhoneCalling) {
                    Log.i(LOG_TAG, "restart app");

                    isPhoneCalling = false;
                }
            }
        }
    }

}
