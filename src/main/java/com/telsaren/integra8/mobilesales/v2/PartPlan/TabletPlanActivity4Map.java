/*
 * Shows one planned sales visit with its account, address, time, notes and planned activities, and
 * lets the user start or edit that visit. onCreateView reads the visit's ids from the start-visit
 * preferences into fields, then setLayout loads the account, address and sales-visit rows and
 * fills the views. After that, onCreateView places a map fragment for the visit's address. The
 * address image is either a camera file, read with its EXIF rotation, or a remote image id. A
 * remote image is read from a private-storage cache or downloaded by ImageDownloader and then
 * saved to that cache. onClick uses the same id fields and the loaded salesVisits list to check in
 * and open the visit screens, or to swap the master fragment.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan;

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
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.telsaren.integra8.mobilesales.v2.ClassifiedPlan.ClassifiedPlan;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartAddress.MAP_1_Address;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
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

/**
 * Each clickable area and the toolbar edit text are sent to the one onClick below, which branches
 * on the view id.
 */
public class TabletPlanActivity4Map extends Fragment implements View.OnClickListener{

    private TextView toolbar_title;
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;
    private Bitmap circularBitmapBld;
    ImageView circularImageViewBeforeL;
    private Bitmap photo;
    private ProgressDialog simpleWaitDialog;
    private ImageView downloadedImg;
    /**
     * Filled once from the start-visit preferences in onCreateView, before setLayout runs, and
     * later copied into intent extras and fragment bundles.
     */
    private String newId, newName, newTime, newNumber,newIdAdd;
    private int newIdSV;
    /**
     * Computed once when the class loads; local image names are resolved against this folder.
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    static String photopath_address;
    ImageView goBack;
    TextView tvgoBack, goEdit;
    private Button btnStartVisit;
    LinearLayout ln3;
    MAP_1_Address fragTwo;

    AddressDatabaseHelper  mDBHelper2;
    List<Address> getAddress;
    AccountDatabaseHelper mDBHelperAccount;
    List<Account> getAccount;
    SalesVisitDatabaseHelper svDBHelper;
    List<SalesVisit> salesVisits;


    /**
     * downloadUrl and imageId are set only on the remote-image path; imageId also names the cached
     * file written by saveImageToInternalStorage.
     */
    String downloadUrl = "", imageId;
    /**
     * Becomes true only when loadImageFromStorage decodes a cached image; false then triggers a
     * download.
     */
    boolean chckImg = false;
    // sharedpref For Start Visit Master
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPreferences sharedprefStartVisit;
    SharedPrefStartVisitALLid shrPrfStartVisit;

    // map
    SharedPreferences sharedprefMapAddress;
    public static final String myprefMapAddress = "myprefMapAddress";
    SharedPrefMapAddress shrPrfMapAddress;
    ClassifiedPlan classifiedPlan;
    SupportMapFragment mMapFragment;
    double latitude, longitude;

    public TabletPlanActivity4Map() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit,
                Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, this.getActivity());

        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress,
                Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, this.getActivity());

        // The info-address flag is reset each time this view is built; the customer and address
        // branches of onClick set it to "yes" before leaving.
        shrPrfStartVisit.setInfoAddressCustomer("");
        newId = shrPrfStartVisit.getNewId();
        newIdAdd = shrPrfStartVisit.getNewIdAddr();
        newName = shrPrfStartVisit.getNewName();
        newTime = shrPrfStartVisit.getNewTime();
        newNumber = shrPrfStartVisit.getNewNumber();
        newIdSV = shrPrfStartVisit.getNewIdSV();

        View v = inflater.inflate(R.layout.detail_plan_activity4_detail_edit3_map, container, false);
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            FragmentManager fragmentManager2 = getFragmentManager();
                            // Back pops the fragment back stack; returning false below leaves the
                            // event unconsumed, so other handlers may still see it.
                            fragmentManager2.popBackStack();

                            break;
                    }
                }
                return false;
            }
        });

        // setLayout runs before the btnStartVisit check below, because it is where the button
        // field can be assigned.
        setLayout(v);

        // map
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        FragmentManager fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();


        fragTwo = new MAP_1_Address();
        Bundle bundle = new Bundle();
        bundle.putString("typeAddress", "shop");
        // The visit's address id is passed as the filter, so the map fragment is given the address
        // of this visit.
        bundle.putString("filterArea", shrPrfStartVisit.getNewIdAddr());
        fragTwo.setArguments(bundle);
        // Because the transaction goes on the back stack under "MAP1", the popBackStack call in
        // the key listener can reverse this map replacement.
        fragmentTransaction.addToBackStack("MAP1");
        fragmentTransaction.replace(R.id.framelayoutMap2, fragTwo, "MAP1");
        fragmentTransaction.commit();


        // btnStartVisit is assigned in setLayout only when an address row was found, so the button
        // may still be null here.
        if (btnStartVisit != null) {
            btnStartVisit.setOnClickListener(this);
        }


        return v;
    }

    private void setLayout(View v) {

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        // The rounded placeholder is kept in a field so the image click handler can tell it apart
        // from a real photo.
        circularBitmapBld = ImageConverter.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.businessbuilding), 30);

        circularImageViewBeforeL = (ImageView) v.findViewById(R.id.imageLeft);
        circularImageViewBeforeL.setImageBitmap(circularBitmapBld);
        circularImageViewBeforeL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // sameAs compares pixels, so a tap on the placeholder does nothing, and any other
                // image opens the full-screen viewer.
                if (!circularBitmapBld.sameAs(((BitmapDrawable) circularImageViewBeforeL.getDrawable()).getBitmap())) {
                    photo = ((BitmapDrawable) circularImageViewBeforeL.getDrawable()).getBitmap();
                    viewImage();
                }
            }
        });

        LinearLayout ln2 = (LinearLayout) v.findViewById(R.id.linearLayout2);
        ln3 = (LinearLayout) v.findViewById(R.id.linearLayout3);
        tvgoBack = (TextView) v.findViewById(R.id.tvgoBack);
        goBack = (ImageView) v.findViewById(R.id.goBack);

        tvgoBack.setTypeface(fontThSarabunBold);

        goEdit = (TextView) v.findViewById(R.id.toolbar_edit);

        mDBHelperAccount = new AccountDatabaseHelper(getActivity());
        mDBHelper2 = new AddressDatabaseHelper(getActivity());
        svDBHelper = new SalesVisitDatabaseHelper(getActivity());


        // Each list is looked up by an id from the preferences and may be empty.
        getAccount = mDBHelperAccount.getListAccountListBySearchId(shrPrfStartVisit.getNewId());
        getAddress = mDBHelper2.getListAddressSearchByIdAddress(shrPrfStartVisit.getNewIdAddr());
        salesVisits = svDBHelper.getListSalesVisitSearchById(this.newIdSV);

        // Button
        LinearLayout ln4 = (LinearLayout) v.findViewById(R.id.LnRight);
        TextView tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
        TextView tv_previsitnote1 = (TextView) v.findViewById(R.id.tv_previsitnote1);
        TextView tv_previsitnote2 = (TextView) v.findViewById(R.id.tv_previsitnote2);
        TextView tvActivities = (TextView) v.findViewById(R.id.tv_activities);
        TextView tvActivitiesList = (TextView) v.findViewById(R.id.tv_activities_list);

        tvActivities.setTypeface(fontThSarabunBold);
        tvActivitiesList.setTypeface(fontThSarabun);

        //Top Header
        TextView tvType = (TextView) v.findViewById(R.id.tv_type);
        TextView tvCode = (TextView) v.findViewById(R.id.textViewCode);
        TextView tvName0 = (TextView) v.findViewById(R.id.tv_name0);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_time2 = (TextView) v.findViewById(R.id.tv_time2);

        // Addrss
        TextView tv_1street = (TextView) v.findViewById(R.id.tv_1street);
        TextView tv_2city = (TextView) v.findViewById(R.id.tv_2city);
        TextView tv_3state = (TextView) v.findViewById(R.id.tv_3state);
        TextView tv_4country = (TextView) v.findViewById(R.id.tv_4country);
        TextView tv_5postalcode = (TextView) v.findViewById(R.id.tv_5postalcode);
        TextView tv_6phone = (TextView) v.findViewById(R.id.tv_6phone);
        TextView tv_7mobile = (TextView) v.findViewById(R.id.tv_7mobile);


        // SetData
        tvName.setText(newName);

        // SetFont
        tvType.setTypeface(fontThSarabunBold);
        tvCode.setTypeface(fontThSarabunBold);
        tvName0.setTypeface(fontThSarabunBold);
        tvName.setTypeface(fontThSarabunBold);
        tv_time1.setTypeface(fontThSarabunBold);
        tv_time2.setTypeface(fontThSarabun);
        tv_previsitnote1.setTypeface(fontThSarabunBold);
        tv_previsitnote2.setTypeface(fontThSarabun);
        goEdit.setTypeface(fontThSarabunBold);

        tv_1street.setTypeface(fontThSarabun);
        tv_2city.setTypeface(fontThSarabun);
        tv_3state.setTypeface(fontThSarabun);
        tv_4country.setTypeface(fontThSarabun);
        tv_5postalcode.setTypeface(fontThSarabun);
        tv_6phone.setTypeface(fontThSarabun);
        tv_7mobile.setTypeface(fontThSarabun);

        // All address-based content, including the image, visit time and activity list, is filled
        // only when the address row exists; otherwise fixed "null" placeholder texts are shown.
        if (getAddress.size() != 0) {
            tvType.setText(getAddress.get(0).getName());
            if (getAccount.size() != 0) {
                tvName.setText(getAccount.get(0).getName());
                tvCode.setText(getAccount.get(0).getNumber());
            }

            latitude = getAddress.get(0).getLatitude();
            longitude = getAddress.get(0).getLongtitude();

            // StartVisit
            btnStartVisit = (Button) v.findViewById(R.id.btnStartVisit);
            btnStartVisit.setTypeface(fontThSarabunBold);
            btnStartVisit.setOnClickListener(this);



        // A non-empty image value selects one of two sources: a name whose text after the last dot
        // is "jpg" is a file in the camera folder, and anything else is treated as a remote image
        // id.
        if (getAddress.get(0).getImage() != null && !getAddress.get(0).getImage().isEmpty()) {
            // show img

            if (getAddress.get(0).getImage().substring(getAddress.get(0).getImage().lastIndexOf(".") + 1).equals("jpg")) {
                // Gallery
                String pathAddress = getAddress.get(0).getImage();
                photopath_address = pathImage + "/" + pathAddress;


                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // decodeFile returns null when the file is missing or cannot be decoded, which
                // leads to the placeholder branch below.
                bitmap = BitmapFactory.decodeFile(photopath_address, options);
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(photopath_address);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no readable EXIF data the orientation stays 0, which matches none of the
                // checks, so the image is shown as decoded.
                int orientation = 0;
                if (ei != null) {
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }

                if (bitmap != null) {

                    // Only a 90-degree EXIF rotation is corrected; every other orientation is
                    // shown unrotated.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {

                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);

                        final Bitmap bitmapOriginal = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The rotated image is stretched to exactly 600 by 1000 pixels, whatever
                        // its own proportions.
                        photo = Bitmap.createScaledBitmap(bitmapOriginal, 600, 1000, true);
                        circularImageViewBeforeL.setImageBitmap(ImageConverter.getRoundedCornerBitmap(photo, 30));

                    } else if (bitmap != null) {
                        circularImageViewBeforeL.setImageBitmap(ImageConverter.getRoundedCornerBitmap(bitmap, 30));
                    }

                } else {
                    circularImageViewBeforeL.setImageBitmap(circularBitmapBld);
                }
            } else {


                // The download URL is built from the image host string resource plus the image id
                // as a query parameter.
                downloadUrl = getString(R.string.urlImageHost) + "/servlet/servlet.ImageServer?id=" + getAddress.get(0).getImage() + "&oid=YOUR_ORG_ID";
                imageId = getAddress.get(0).getImage();
                // The literal text "null" is skipped, so neither the cache nor the network is
                // tried for it.
                if (!"null".equals(imageId)) {
                    // The cached copy is tried first; a download starts only on a miss, and the
                    // downloader saves its result so the next view finds it in the cache.
                    chckImg = loadImageFromStorage(imageId);
                    if (chckImg == false) {
                        new ImageDownloader().execute(downloadUrl);
                    }
                }
            } // end else jpg
        }

            // For a visit already checked in, the right panel is hidden and the button reads
            // "Edit"; onClick then skips the check-in step.
            if (salesVisits.get(0).isVisit() == true) {
                ln4.setVisibility(View.GONE);
                btnStartVisit.setText("Edit");
            }

            tv_1street.setText(getAddress.get(0).getAddrLine1());
            tv_3state.setText(getAddress.get(0).getState());
            tv_4country.setText("" + getAddress.get(0).getCountry());
            tv_5postalcode.setText("Postal code: " + getAddress.get(0).getPostalCode());
            tv_6phone.setText("Phone1: " + getAddress.get(0).getPhone1());
            tv_7mobile.setText(", Mobile: " + getAddress.get(0).getMobile());
            // Times are stored in seconds and multiplied by 1000L to get milliseconds, so 3600
            // becomes 3,600,000; the long literal keeps the product from overflowing int. The text
            // is the start as month name, day, year and 24-hour time, a dash, then the end time
            // only.
            String strDate = String.format("%tB %<te, %<tY at %<tR - ", new Date(salesVisits.get(0).getTimeIn() * 1000L)) + String.format("%tR", new Date(salesVisits.get(0).getTimeOut() * 1000L));
            tv_time2.setText(strDate);
            tv_previsitnote2.setText(salesVisits.get(0).getPrevisitnote());

            // list act
            VisitActivityPlanDatabaseHelper visitActivityPlanDatabaseHelper = new VisitActivityPlanDatabaseHelper(getActivity());
            // The empty list is replaced at once by the query result.
            List<String> listActSVId = new ArrayList<>();
            listActSVId = visitActivityPlanDatabaseHelper.getActivityListBySearchIdSvst(newIdSV);
            // Activities are shown as a comma list: [Demo, Order] becomes "Demo, Order", and an
            // empty list shows nothing.
            tvActivitiesList.setText(listActSVId.toString().replace("[","").replace("]",""));

        } else {
            // dont have data
            tv_1street.setText("Street: null    ");
            tv_2city.setText(", City: null    ");
            tv_3state.setText("State:  null    ");
            tv_4country.setText(", Country: null    ");
            tv_5postalcode.setText(", Postal code: null    ");
            tv_6phone.setText("Phone1: null    ");
            tv_7mobile.setText(", Mobile: null    ");
        }

        LinearLayout ln1 = (LinearLayout) v.findViewById(R.id.LnLeft);
        ln1.setOnClickListener(this);

        // The empty listener makes the right panel take clicks without acting on them.
        ln4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        goEdit.setOnClickListener(this);
        ln2.setOnClickListener(this);

        ln3.setOnClickListener(this);
    }

    /**
     * One transaction and one bundle are built up front and used by whichever case runs; the
     * start-visit case starts an activity and leaves the transaction uncommitted.
     */
    @Override
    public void onClick(View v) {


        // Fragment
        FragmentManager fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.LnLeft:
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                // This replacement is not added to the back stack, unlike the other branches.
                fragmentTransaction2.replace(R.id.master_Fragment, new TabletMasterPlan6search());
                fragmentTransaction2.commit();
                break;

            case R.id.btnStartVisit: //Start Visit

                // Check-in happens only the first time: the current time in whole seconds, cast to
                // int, is stored as time in, and the device position saved in the map preferences
                // is stored with it.
                if(salesVisits.get(0).isVisit() == false) {
                    // seting TimeIn, IsVisit
                    Date date = new Date();

                    // check time in and set boolean isvisit
                    svDBHelper.updateCheckIn(newIdSV, (int) (date.getTime() / 1000));

                    svDBHelper.updateLatLong(newIdSV, shrPrfMapAddress.getCurrentLat(), shrPrfMapAddress.getCurrentLng());
                }


                Intent goCallFromAfter = new Intent(getActivity(), TabletCustomViewIconTextTabsActivity.class);
                goCallFromAfter.putExtra("getNumber", newNumber);
                goCallFromAfter.putExtra("getIdAdd", newIdAdd);
                goCallFromAfter.putExtra("getId", newId);
                goCallFromAfter.putExtra("getName", newName);
                goCallFromAfter.putExtra("getTime", newTime);
                goCallFromAfter.putExtra("getIdSV", newIdSV);

                // The extra "Check" with value "1" is passed to the visit tabs activity along with
                // the ids.
                goCallFromAfter.putExtra("Check", "1");
                startActivity(goCallFromAfter);

                break;

            case R.id.linearLayout2:
                shrPrfStartVisit.setInfoAddressCustomer("yes");

                TabletCustomer2Detail2 fragB = new TabletCustomer2Detail2();
                bundle.putString("getId", newId);
                bundle.putString("getName", newName);
                bundle.putString("getNumber", newNumber);
                fragB.setArguments(bundle);
                fragmentTransaction2.addToBackStack("xyz");

                fragmentTransaction2.replace(R.id.master_Fragment, fragB);
                fragmentTransaction2.commit();
                break;

            case R.id.linearLayout3:
                shrPrfStartVisit.setInfoAddressCustomer("yes");

                // The address id is also written to the map preferences before the address detail
                // fragment opens.
                shrPrfMapAddress.setIdAddr(newIdAdd);

                AddressMapDetail fragE = new AddressMapDetail();
                bundle.putString("getIdAddr", newIdAdd);
                bundle.putString("getId", newId);
                bundle.putString("getName", newName);
                bundle.putString("getNumber", newNumber);
                bundle.putString("fromPage", "addrList");
                fragE.setArguments(bundle);
                fragmentTransaction2.addToBackStack("xyz");

                fragmentTransaction2.replace(R.id.master_Fragment, fragE);
                fragmentTransaction2.commit();

                break;
            case R.id.toolbar_edit:

                goEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                TabletPlantoSelectAfter fragTEditStartVisit = new TabletPlantoSelectAfter();

                bundle.putString("getId", newId);
                bundle.putString("getName", newName);
                bundle.putString("getNumber", newNumber);
                bundle.putInt("getIdSV", newIdSV);
                bundle.putString("getIsEdit", "isEdit");

                fragTEditStartVisit.setArguments(bundle);
                fragmentTransaction2.addToBackStack("xyz");

                fragmentTransaction2.replace(R.id.master_Fragment, fragTEditStartVisit);
                fragmentTransaction2.commit();

                break;

        }

    }

    /**
     * photo must be set before this runs; the bitmap is compressed to PNG and passed
     * Base64-encoded in the "image" argument, together with tab "tab3", to the image viewer.
     */
    public void viewImage() {
        FragmentManager fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();

        TabletTab1ImageViewer t1str = new TabletTab1ImageViewer();

        Bundle bundle = new Bundle();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);

        byte[] b = out.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        bundle.putString("image", encodedImage);
        bundle.putString("tab", "tab3");

        t1str.setArguments(bundle);
        fragmentTransaction2.replace(R.id.master_Fragment, t1str);
        fragmentTransaction2.addToBackStack(null);
        fragmentTransaction2.commit();


    }

    /**
     * Opens the URI read-only through the content resolver, decodes it and closes the descriptor
     * before returning.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Writes the image as imageId + ".jpg" in app-private storage at JPEG quality 100; the same id
     * replaces the earlier file. Any exception gives false.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {

        try {
            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            FileOutputStream fos = getActivity().openFileOutput(imageId + ".jpg", Context.MODE_PRIVATE);

            // Writing the bitmap to the output stream
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads path + ".jpg" from app-private storage. A missing file throws FileNotFoundException,
     * which is an IOException, so it is caught here. The value returned is the chckImg field,
     * which is set to true only when the image decodes.
     */
    private boolean loadImageFromStorage(String path) {

        try {

            File imgFile = new File(getActivity().getFilesDir(), path + ".jpg");
            FileInputStream fis = new FileInputStream(imgFile);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();

            if (bitmap != null) {
                chckImg = true;
                Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                circularImageViewBeforeL.setImageBitmap(roundedBitmap);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                byte[] b = out.toByteArray();

                // This replaces the click listener set in setLayout, so a tap on a cached image
                // opens the viewer unless it matches the building drawable.
                circularImageViewBeforeL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!((BitmapDrawable) circularImageViewBeforeL.getDrawable()).getBitmap().sameAs(((BitmapDrawable) getResources().getDrawable(R.drawable.businessbuilding)).getBitmap())) {
                            photo = ((BitmapDrawable) circularImageViewBeforeL.getDrawable()).getBitmap();
                            viewImage();  // photo
                        }
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
        return chckImg;
    }

    /**
     * Runs as an inner class so it can reach the fragment's image view, dialog and imageId; the
     * dialog is shown before the download and dismissed after it.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");

            simpleWaitDialog = ProgressDialog.show(getActivity(), "Wait",
                    "Downloading Image");

        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // Only the first URL passed to execute is downloaded.
            return downloadBitmap(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            Log.i("Async-Example", "onPostExecute Called");

            // The plain bitmap is set and then replaced by the rounded one, which is what stays on
            // screen.
            circularImageViewBeforeL.setImageBitmap(result);

            Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(result, 30);
            circularImageViewBeforeL.setImageBitmap(roundedBitmap);
            // Saving under imageId lets loadImageFromStorage find this image the next time the
            // fragment is built.
            saveImageToInternalStorage(result);


            // hide the dialog
            simpleWaitDialog.dismiss();

        }

        private Bitmap downloadBitmap(String url) {
            // Initialize the default HTTP client object
            final DefaultHttpClient client = new DefaultHttpClient();

            //forming a HttoGet request
            final HttpGet getRequest = new HttpGet(url);
            try {

                HttpResponse response = client.execute(getRequest);

                //check 200 OK for success
                final int statusCode = response.getStatusLine().getStatusCode();

                // For any status other than 200, the body is consumed to release the connection
                // and null is returned.
                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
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

                        // decoding stream data back into image Bitmap that android understands
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        return bitmap;
                    } finally {
                        // Closing the stream and consuming the entity happen in finally, so they
                        // also run after a successful decode returns.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            } catch (Exception e) {
                // Any failure aborts the request and falls through to return null.
                getRequest.abort();
            } finally {
                // The client is created for each call, so its connection manager is shut down each
                // time, whether the call succeeds or fails.
                client.getConnectionManager().shutdown();
            }

            return null;
        }

    }

}
