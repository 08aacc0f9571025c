/*
 * Shows one stored address in detail: its fields, a rounded thumbnail and an embedded map, with
 * taps leading back, to the contact list, to the edit screen or into an unplanned sales visit.
 * onCreateView reads the selected address id from the map-address preferences, embeds
 * AddressMapEdit_MAP2 filtered to that id, loads the matching address rows, and only then calls
 * setLayoutView to fill the views. A name ending in "jpg" is read from the camera folder; any
 * other name is treated as an image id, read from a local cache file, or fetched by
 * ImageDownloader and saved back with saveImageToInternalStorage. The preference wrappers carry
 * ids, coordinates and flags between this screen and the ones onClick opens. The static view v is
 * reused across instances and cleared in onDestroy.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartByAddress.ByAddress1Address;
import com.telsaren.integra8.mobilesales.v2.PartByAddress.ByAddress2ProvinceHeader;
import com.telsaren.integra8.mobilesales.v2.PartByAddress.ByAddress3DistrictHeader;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletContactActivityFromDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2ListBillTo;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanActivity4Map;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderByCustomer;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddressMapDetail extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView to the external storage root; it is static, so every instance shares and
     * overwrites it.
     */
    static String fullPath;
    /**
     * This is shared by every instance of this fragment; onDestroy clears it so that it does not
     * keep the old activity's views.
     */
    private static View v;
    /**
     * Folder that image names ending in "jpg" are resolved against, so the name "a.jpg" becomes
     * this path followed by "/a.jpg".
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    /**
     * The three constants below are the preference file names passed to getSharedPreferences in
     * onCreateView.
     */
    public static final String myprefMapAddress = "myprefMapAddress";
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefOrderByCust = "myprefOrderByCustomer";
    LinearLayout LnContact, LnLeft;
    TextView tvEdit;
    ImageView goBack;
    SharedPreferences sharedprefMapAddress, sharedprefStartVisit, sharedprefContact, sharedprefStartPhoto, sharedprefOrderByCust;
    SharedPrefMapAddress shrPrfMapAddress;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefOrderByCustomer shrPrfOrderByCust;
    SharedPrefContact shrPrfContact;
    /**
     * Kept so that onDestroy can remove the nested map fragment that onCreateView added.
     */
    AddressMapEdit_MAP2 fragTwo;
    private TextView tvNote, tvgoBack;
    AddressDatabaseHelper mDBHelper4Addr;
    NoSalesVisitDatabaseHelper mNoSalesVisitDBHelper;
    List<Address> getAddress;
    /**
     * Address id read once in onCreateView; the map filter, the address query and the account
     * lookups in onClick all use it.
     */
    String newIdAddr;
    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    String downloadUrl = "";
    private AuthenticationDBHelper authenticationDBHelper;
    private ImageView downloadedImg;
    private List<Authentication> authentication;
    String imageId;
    /**
     * Becomes true once loadImageFromStorage decodes a cached file, and stays true for later calls
     * on the same instance.
     */
    boolean chckImg = false;
    /**
     * photo and circularBitmap start as the default building image and its rounded copy, which
     * setLayoutView shows when a camera-folder file cannot be decoded.
     */
    Bitmap photo, circularBitmap;
    ImageView circularImageViewBeforeL;
    String photopath_address;
    SharedPreferences.Editor setPhotoSharedf;
    TextView tvLatlongLocation;
    private ProgressDialog simpleWaitDialog;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    /**
     * Filled from the address row only when the stored latitude is still 0.
     */
    double getLat, getLng;
    /**
     * Overlay shown while a sales visit is being started.
     */
    private View mProgressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the reused static view must be detached from its old
        // container before it is returned again; otherwise adding it to the new container would
        // throw IllegalStateException.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.detail_address_detail2, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }
        mProgressView = v.findViewById(R.id.progress_bar);
        mProgressView.setVisibility(View.GONE);
        // Returning true consumes every touch on the overlay, so while it is visible taps do not
        // reach the views underneath it.
        mProgressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Both lines below open the same preference file, one as an editor and one for reading.
        setPhotoSharedf = getActivity().getSharedPreferences("MY_PREFS_NAME_ADDRESS", Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = getActivity().getSharedPreferences("MY_PREFS_NAME_ADDRESS", Context.MODE_PRIVATE);
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());
        authenticationDBHelper = new AuthenticationDBHelper(getActivity());
        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());
        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(getActivity());
        sharedprefOrderByCust = getActivity().getSharedPreferences(myprefOrderByCust, Context.MODE_PRIVATE);
        shrPrfOrderByCust = new SharedPrefOrderByCustomer(sharedprefOrderByCust, getActivity());
        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact, getActivity());
        // Read before the map arguments and the address query are built, since both depend on it.
        newIdAddr = shrPrfMapAddress.getIdAddr();
        fullPath = String.valueOf(new File(Environment.getExternalStorageDirectory() + "/"));
        // An OutOfMemoryError while decoding the default image is only logged, which leaves photo
        // and circularBitmap null for the fallback in setLayoutView.
        try {
            photo = BitmapFactory.decodeResource(getResources(), R.drawable.businessbuilding);
            circularBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The map fragment goes into the framelayoutMap2 container through the activity's fragment
        // manager and onto the back stack. It receives "notZoom" as its typeAddress and the
        // selected address id as filterArea.
        FragmentManager fm1 = getFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.addToBackStack(null);
        AddressMapEdit_MAP2 fragMap2 = fragTwo = new AddressMapEdit_MAP2();
        Bundle bundle = new Bundle();
        bundle.putString("typeAddress", "notZoom");
        bundle.putString("filterArea", newIdAddr);
        fragMap2.setArguments(bundle);
        ft1.replace(R.id.framelayoutMap2, fragMap2);
        ft1.commit();
        // The address rows must be loaded before setLayoutView runs, because that method reads
        // getAddress.size() and the first row.
        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());
        mNoSalesVisitDBHelper = new NoSalesVisitDatabaseHelper(getActivity());
        getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);
        setLayoutView();
        return v;
    }

    /**
     * Looks up the views, applies the regular and bold asset fonts, fills the fields from the
     * first address row, and picks the thumbnail source. The click listeners are attached at the
     * end.
     */
    void setLayoutView() {
        LinearLayout LnStartVisit = (LinearLayout) v.findViewById(R.id.LnStartVisit);
        // The rounded noimage placeholder is shown first, and stays in place unless a later branch
        // finds a thumbnail.
        try {
            Bitmap noImage = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
            Bitmap noImageRounded = ImageConverter.getRoundedCornerBitmap(noImage, 30);
            circularImageViewBeforeL = (ImageView) v.findViewById(R.id.imageLeft);
            circularImageViewBeforeL.setImageBitmap(noImageRounded);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        TextView title01 = (TextView) v.findViewById(R.id.title01);
        TextView title02 = (TextView) v.findViewById(R.id.title02);
        TextView title03 = (TextView) v.findViewById(R.id.title03);
        TextView title04 = (TextView) v.findViewById(R.id.title04);
        TextView title05 = (TextView) v.findViewById(R.id.title05);
        TextView title06 = (TextView) v.findViewById(R.id.title06);
        TextView title07 = (TextView) v.findViewById(R.id.title07);
        TextView title08 = (TextView) v.findViewById(R.id.title08);
        TextView title09 = (TextView) v.findViewById(R.id.title09);
        TextView title10 = (TextView) v.findViewById(R.id.title10);
        TextView title11 = (TextView) v.findViewById(R.id.title11);
        LnContact = (LinearLayout) v.findViewById(R.id.LnContact);
        tvNote = (TextView) v.findViewById(R.id.tvNote);
        LnContact.setOnClickListener(this);
        tvEdit = (TextView) v.findViewById(R.id.toolbar_edit);
        goBack = (ImageView) v.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        TextView toolbar_edit = (TextView) v.findViewById(R.id.toolbar_edit);
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        TextView tvAddress1 = (TextView) v.findViewById(R.id.tvAddress1);
        TextView tvAddress2 = (TextView) v.findViewById(R.id.tvAddress2);
        TextView tvCityDistrict = (TextView) v.findViewById(R.id.tvCityDistrict);
        TextView tvStateProvince = (TextView) v.findViewById(R.id.tvStateProvince);
        TextView tvCountry = (TextView) v.findViewById(R.id.tvCountry);
        TextView tvZipcode = (TextView) v.findViewById(R.id.tvZipcode);
        TextView tvPhone1 = (TextView) v.findViewById(R.id.tvPhone1);
        TextView tvPhone2 = (TextView) v.findViewById(R.id.tvPhone2);
        TextView tvMobile = (TextView) v.findViewById(R.id.tvMobile);
        TextView tvFax = (TextView) v.findViewById(R.id.tvFax);
        tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
        Date startTimeSearchAddr = new Date();
        Button BtnStartVisit = (Button) v.findViewById(R.id.BtnStartVisit);
        // The start-visit button is hidden when the map-address preference flag is false; its
        // listener is still attached at the end.
        if (!shrPrfMapAddress.getShowBtnSV()) {
            BtnStartVisit.setVisibility(View.GONE);
        }
        tvLatlongLocation = (TextView) v.findViewById(R.id.latlongLocation);

        // Both typefaces are created from the assets on every call.
        Typeface tfThsarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface tfThsarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        tvLatlongLocation.setTypeface(tfThsarabun);
        title01.setTypeface(tfThsarabunBold);
        title02.setTypeface(tfThsarabunBold);
        title03.setTypeface(tfThsarabunBold);
        title04.setTypeface(tfThsarabunBold);
        title05.setTypeface(tfThsarabunBold);
        title06.setTypeface(tfThsarabunBold);
        title07.setTypeface(tfThsarabunBold);
        title08.setTypeface(tfThsarabunBold);
        title09.setTypeface(tfThsarabunBold);
        title10.setTypeface(tfThsarabunBold);
        title11.setTypeface(tfThsarabunBold);
        tvNote.setTypeface(tfThsarabun);
        toolbar_edit.setTypeface(tfThsarabunBold);
        tvName.setTypeface(tfThsarabun);
        tvAddress1.setTypeface(tfThsarabun);
        tvAddress2.setTypeface(tfThsarabun);
        tvCityDistrict.setTypeface(tfThsarabun);
        tvStateProvince.setTypeface(tfThsarabun);
        tvCountry.setTypeface(tfThsarabun);
        tvZipcode.setTypeface(tfThsarabun);
        tvPhone1.setTypeface(tfThsarabun);
        tvPhone2.setTypeface(tfThsarabun);
        tvMobile.setTypeface(tfThsarabun);
        tvFax.setTypeface(tfThsarabun);
        tvgoBack.setTypeface(tfThsarabunBold);
        LnLeft.setOnClickListener(this);
        BtnStartVisit.setTypeface(tfThsarabunBold);
        // Only the first row is used. With no rows, the fields keep their layout text and no image
        // lookup runs.
        if (getAddress.size() != 0) {
            tvName.setText(getAddress.get(0).getName());
            tvAddress1.setText(getAddress.get(0).getAddrLine1());
            tvAddress2.setText(getAddress.get(0).getAddrLine2());
            tvCityDistrict.setText(getAddress.get(0).getDistrict());
            tvStateProvince.setText(getAddress.get(0).getProvince());
            tvCountry.setText(getAddress.get(0).getCountry());
            tvZipcode.setText(getAddress.get(0).getPostalCode());
            tvPhone1.setText(getAddress.get(0).getPhone1());
            tvPhone2.setText(getAddress.get(0).getPhone2());
            tvMobile.setText(getAddress.get(0).getMobile());
            tvFax.setText(getAddress.get(0).getFax());
            tvNote.setText(getAddress.get(0).getNote());

            // A stored latitude of 0 counts as unset, so the address coordinates are copied in. A
            // non-zero value set by another screen is kept.
            if (shrPrfMapAddress.getLat() == 0) {
                getLat = getAddress.get(0).getLatitude();
                getLng = getAddress.get(0).getLongtitude();
                shrPrfMapAddress.setLat(getLat);
                shrPrfMapAddress.setLng(getLng);
            }
            // Rows for this address id that are still waiting to be synced; only the first one is
            // compared.
            List<ImageToSync> listImageToSyncByParentId = imgTSDBHelper.getListImageToSyncByParentId(getAddress.get(0).getId());
            String name = getAddress.get(0).getImage();
            if (listImageToSyncByParentId.size() > 0) {
                // prefer the pending image when it is at least as new as the stored one
                if (listImageToSyncByParentId.get(0).getModify_time() >= (int) (getAddress.get(0).getImgModified() / 1000)) {
                    name = listImageToSyncByParentId.get(0).getImage();
                }
            }
            // With a null or empty name no lookup runs and the noimage placeholder remains.
            if (name != null && !name.isEmpty()) {
                // Takes the text after the last dot. Without a dot, lastIndexOf gives -1 and the
                // whole name is used, so "abc" stays "abc". The match is case-sensitive, so
                // "p.JPG" goes to the remote branch.
                String ext = name.substring((name.lastIndexOf(".") + 1));
                if (ext.equals("jpg")) {
                    photopath_address = pathImage + "/" + name;
                    int orientation = 0;
                    Bitmap bitmap = null;

                    // Default options decode the full-size bitmap, not just its bounds.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeFile(photopath_address, bounds);

                    // If the EXIF data cannot be read, ei stays null and the orientation stays 0,
                    // so the image is shown unrotated.
                    ExifInterface ei = null;
                    try {
                        ei = new ExifInterface(photopath_address);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (ei != null)
                        orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                    if (bitmap != null) {
                        // Only a 90-degree EXIF rotation is applied; every other orientation is
                        // scaled without rotating. Both paths force the bitmap to 600 by 600
                        // pixels whatever its aspect ratio.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            int width = 600;
                            int height = 600;
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);

                            // Drawing through the rotation matrix swaps the width and height; for
                            // example, 800x600 becomes 600x800 before it is scaled to 600x600.
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);
                            circularBitmap = ImageConverter.getRoundedCornerBitmap(rotatedBitmap, 30);
                            circularImageViewBeforeL.setImageBitmap(circularBitmap);
                            // photo is replaced by the rotated bitmap only in this branch.
                            photo = rotatedBitmap;
                        } else if (bitmap != null) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
                            circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                            circularImageViewBeforeL.setImageBitmap(circularBitmap);
                        }
                    } else {
                        // The file is missing or could not be decoded, so the default building
                        // bitmap from onCreateView is shown instead.
                        circularImageViewBeforeL.setImageBitmap(circularBitmap);
                    }
                } else {
                    // The name is treated as a remote image id. A URL is built only when there is
                    // at least one authentication row and one user configuration row, and the
                    // organisation id comes from the first configuration row.
                    List ListUserConfiguration = userConfigurationDatabaseHelper.getListUserConfiguration();
                    authentication = authenticationDBHelper.getAuthentication();
                    if (authentication.size() > 0) {
                        if (ListUserConfiguration.size() > 0) {
                            // The host comes from the urlImageHost string resource, with the image
                            // id and the organisation id appended as query parameters.
                            downloadUrl = getString(R.string.urlImageHost) + "/servlet/servlet.ImageServer?id=" + name
                                    + "&oid=" + ((UserConfiguration) ListUserConfiguration.get(0)).getOrg_id();
                            imageId = name;
                            if (!imageId.isEmpty() && imageId != null) {
                                // The local cache is tried first, and the download starts only
                                // when no cached file could be decoded.
                                chckImg = loadImageFromStorage(imageId);
                                if (!chckImg) {
                                    new ImageDownloader().execute(downloadUrl);
                                }
                            }
                        }
                    }
                }
            }
        }
        BtnStartVisit.setOnClickListener(this);
        toolbar_edit.setOnClickListener(this);
        /*ToolBar*/
        getActivity().setTitle(null);
        Toolbar mActionBarToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        TextView tvToolBarTitle = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        tvToolBarTitle.setTypeface(tfThsarabunBold);
    }


    /**
     * Every tap first resolves the address's account id and account number, even when the branch
     * taken does not use them, and all branches share one bundle and one transaction.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The account id comes from the address id, and the account number is then looked up from
        // that id; the number is stored by setALLid when a visit starts.
        String getAcctId = mDBHelper4Addr.getAccountIdByAddrId(newIdAddr);
        /*Search AcctName*/
        AccountDatabaseHelper mDBHelper4Acct = new AccountDatabaseHelper(getActivity());
        String getFromAddr = mDBHelper4Acct.getAccountNumberByAcctId(getAcctId);
        String addrType;
        switch (v.getId()) {
            // Back: the label and icon switch to their pressed look, then the destination depends
            // on the preferences.
            case R.id.LnLeft: /*back*/
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // When the start-visit address info contains "yes", the plan map screen is shown;
                // otherwise the fromPage preference chooses where to return.
                if (shrPrfStartVisit.getInfoAddressCustomer().contains("yes")) {
                    TabletPlanActivity4Map fragPlan = new TabletPlanActivity4Map();
                    fragmentTransaction.addToBackStack("xyz");
                    fragmentTransaction.replace(R.id.master_Fragment, fragPlan);
                    fragmentTransaction.commit();
                } else {
                    String fromPage = shrPrfMapAddress.getFromPage();
                    // Each "addrN" value returns one level up the browse-by-address chain, and
                    // these three are not put on the back stack. Any other value commits nothing,
                    // so the tap only changes the colours.
                    switch (fromPage) {
                        case "addr2":
                            fragmentTransaction.replace(R.id.master_Fragment, new ByAddress1Address());
                            fragmentTransaction.commit();
                            break;
                        case "addr3":
                            fragmentTransaction.replace(R.id.master_Fragment, new ByAddress2ProvinceHeader());
                            fragmentTransaction.commit();
                            break;
                        case "addr4":
                            fragmentTransaction.replace(R.id.master_Fragment, new ByAddress3DistrictHeader());
                            fragmentTransaction.commit();
                            break;
                        case "ListBillTo":
                            TabletCustomer2ListBillTo fragLisBT = new TabletCustomer2ListBillTo();
                            // Only type 1 gives BILLTO here, while the edit branch maps only type
                            // 2 to SHIPTO; a type outside 1 and 2 is therefore labelled
                            // differently by the two branches.
                            if (getAddress.get(0).getType() == 1) {
                                addrType = "BILLTO";
                                bundle.putString("getType", addrType);
                            } else {
                                addrType = "SHIPTO";
                                bundle.putString("getType", addrType);
                            }
                            bundle.putString("getName", getAddress.get(0).getName());
                            bundle.putString("getId", shrPrfStartVisit.getNewId());
                            bundle.putString("getNumber", "");
                            fragLisBT.setArguments(bundle);
                            fragmentTransaction.addToBackStack("xyz");
                            fragmentTransaction.replace(R.id.master_Fragment, fragLisBT);
                            fragmentTransaction.commit();
                            // fromPage is cleared only after the bill-to case, so the other cases
                            // keep their value for a later back tap.
                            shrPrfMapAddress.setFromPage("");
                            break;
                    }
                }
                break;

            case R.id.LnContact:   /*list contact*/
                TabletContactActivityFromDetail fragContact = new TabletContactActivityFromDetail();
                // The contact preferences receive the address id before the contact screen opens,
                // so that screen can read it from there as well as from the bundle.
                shrPrfContact.setContactPrefAddrId(shrPrfMapAddress.getIdAddr());
                // A contact added or edited under this address flags the address's own account for upload.
                shrPrfContact.setContactPrefAcctId(getAddress.isEmpty() ? "" : getAddress.get(0).getAcctid());
                bundle.putString("getId", shrPrfMapAddress.getIdAddr());
                fragContact.setArguments(bundle);
                fragmentTransaction.addToBackStack("xyz");
                fragmentTransaction.replace(R.id.master_Fragment, fragContact);
                fragmentTransaction.commit();
                break;

            // Edit: copies the first row's ids, name, type and coordinates into the map-address
            // preferences and then passes them in the bundle. This overwrites any latitude and
            // longitude kept by setLayoutView, and it needs at least one address row.
            case R.id.toolbar_edit:  /*Edit*/
                tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                AddressMapEdit fragEdt = new AddressMapEdit();
                shrPrfMapAddress.setIdAddrMapEdit(getAddress.get(0).getId());
                shrPrfMapAddress.setIdAcct(getAddress.get(0).getAcctid());
                shrPrfMapAddress.setIdAddr(getAddress.get(0).getId());
                shrPrfMapAddress.setLat(getAddress.get(0).getLatitude());
                shrPrfMapAddress.setLng(getAddress.get(0).getLongtitude());
                if (getAddress.get(0).getType() == 2) {
                    addrType = "SHIPTO";
                } else {
                    addrType = "BILLTO";
                }
                shrPrfMapAddress.setIdNameNumberType(getAddress.get(0).getAcctid(), getAddress.get(0).getName(), "", addrType);
                bundle.putString("getId", shrPrfStartVisit.getNewId());
                bundle.putString("getIdAddr", shrPrfMapAddress.getIdAddr());
                bundle.putDouble("getLat", shrPrfMapAddress.getLat());
                bundle.putDouble("getLng", shrPrfMapAddress.getLng());
                fragEdt.setArguments(bundle);
                fragmentTransaction.addToBackStack("xyz");
                fragmentTransaction.replace(R.id.master_Fragment, fragEdt);
                fragmentTransaction.commit();
                break;
            // Start visit: shows the blocking overlay, stores the ids for an unplanned visit,
            // inserts a visit row, and opens the tab activity.
            case R.id.BtnStartVisit:  /*SV*/
                mProgressView.setVisibility(View.VISIBLE);
                SalesVisitDatabaseHelper mSalesVisitDBHelper1 = new SalesVisitDatabaseHelper(getActivity());
                Date Sale_visitTimeStop = new Date();
                List<Address> st_address = new ArrayList<>();
                st_address = mDBHelper4Addr.getListAddressSearchById(getAcctId);
                Date Sale_visitTimeStart = new Date();
                SalesVisitDatabaseHelper mSalesVisitDBHelper = new SalesVisitDatabaseHelper(getActivity());
                // The three reads of the last visit id all happen before addSalesVisitNoVisit
                // inserts the new row below.
                shrPrfStartVisit.setNewIdSVunPlan(mSalesVisitDBHelper.getLastIdSaleVisit());
                int getNewId = mSalesVisitDBHelper.getLastIdSaleVisit();
                // Order-by-customer state is cleared, so no earlier order selection carries into
                // the new visit.
                shrPrfOrderByCust.ClearPref();
                shrPrfStartVisit.setALLid(getNewId, getAddress.get(0).getAcctid(),
                        getAddress.get(0).getName(), getAddress.get(0).getId(), getFromAddr,"");
                shrPrfStartVisit.setNewIdSV(mSalesVisitDBHelper.getLastIdSaleVisit());
                shrPrfStartVisit.setUseThisMode_Unplan(1);
                // Times are passed as whole seconds: getTime() is divided by 1000 and cast to int,
                // so 1,500 milliseconds becomes 1.
                mSalesVisitDBHelper1.addSalesVisitNoVisit(getAddress.get(0).getId(), (int) (Sale_visitTimeStart.getTime() / 1000), 0, "", 0,
                        false, true, true, shrPrfMapAddress.getCurrentLat(),
                        shrPrfMapAddress.getCurrentLng(), (int) (Sale_visitTimeStop.getTime() / 1000),
                        0, "", false, null, false,0);

                mSalesVisitDBHelper1.getListLastSalesVisit();
                // The tab activity opens only when the account id has at least one address row.
                if (st_address.size() > 0) {
                    Intent inTab = new Intent(getActivity(), TabletCustomViewIconTextTabsActivity.class);
                    startActivity(inTab);
                }
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the nested map fragment. commitAllowingStateLoss lets the removal go through
        // even after the activity has saved its state, which plain commit would refuse with an
        // exception.
        FragmentManager fm1 = getFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.remove(fragTwo);
        ft1.commitAllowingStateLoss();
        v = null;
    }

    /**
     * Utility method to decode URI to bitmap
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens a read-only descriptor through the content resolver and closes it once the bitmap
        // has been decoded from it.
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");

        Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * The file name is the given image id with ".jpg" appended. This is the
     * path that saveImageToInternalStorage writes. The method returns the field, which is set to
     * true on a successful decode and otherwise keeps its earlier value.
     */
    private boolean loadImageFromStorage(String path) {
        try {
            // A missing file throws FileNotFoundException, which the IOException handler catches,
            // so the method then returns chckImg unchanged.
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + path + ".jpg");
            FileInputStream fis = new FileInputStream(f);
            Bitmap b;
            try {
                b = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
            // A file that decodes to null leaves both the flag and the displayed image as they
            // were.
            if (b != null) {
                chckImg = true;
                Bitmap circularBitmap = ImageConverter.getRoundedCornerBitmap(b, 30);
                circularImageViewBeforeL.setImageBitmap(circularBitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                circularImageViewBeforeL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BitmapDrawable) circularImageViewBeforeL.getDrawable()).getBitmap().sameAs(((BitmapDrawable) getResources().getDrawable(R.drawable.businessbuilding)).getBitmap());
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chckImg;
    }

    /**
     * This writes to the same path that loadImageFromStorage reads, so a later visit to this
     * address can skip the download. A missing bitmap or a failed write gives false.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {
        if (image == null) {
            return false;
        }
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageId + ".jpg");
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // The bytes are PNG data even though the file name ends in ".jpg"; BitmapFactory
                // decodes by content, so loadImageFromStorage can still read them.
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Downloads one image by URL. doInBackground runs on a worker thread, while onPreExecute and
     * onPostExecute run on the UI thread and so may touch the dialog and the image view.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... param) {
            return downloadBitmap(param[0]);
        }

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            // The wait dialog stays up until onPostExecute dismisses it, whether or not the
            // download succeeded.
            simpleWaitDialog = ProgressDialog.show(getActivity(),
                    "Wait", "Downloading Image");

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i("Async-Example", "onPostExecute Called");
            // A null result keeps the image that was already shown.
            if (result != null) {
                Bitmap circularBitmap = ImageConverter.getRoundedCornerBitmap(result, 30);
                circularImageViewBeforeL.setImageBitmap(circularBitmap);
            }
            // This is called even for a null result, in which case it returns false and nothing is
            // written.
            saveImageToInternalStorage(result);
            simpleWaitDialog.dismiss();
        }

        /**
         * Each call builds its own client and shuts down its connection manager in the finally
         * block. A non-200 status or any exception gives null, and an exception also aborts the
         * request.
         */
        private Bitmap downloadBitmap(String url) {
            // initialize the default HTTP client object
            final DefaultHttpClient client = new DefaultHttpClient();

            // forming a HttpGet request
            final HttpGet getRequest = new HttpGet(url);
            try {

                HttpResponse response = client.execute(getRequest);

                // check 200 OK for success
                final int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
                    // Consuming the body of a failed response releases its connection before
                    // returning.
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    return null;

                }

                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        // getting contents from the stream
                        inputStream = entity.getContent();

                        // decoding stream data back into image bitmap
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        return bitmap;
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // The body is consumed after the stream is closed, and this also runs when
                        // decoding throws.
                        entity.consumeContent();
                    }
                }
            } catch (Exception e) {
                // Aborting frees the connection; the method then falls through to return null.
                getRequest.abort();
            } finally {
                client.getConnectionManager().shutdown();
            }

            return null;
        }
    }

}
