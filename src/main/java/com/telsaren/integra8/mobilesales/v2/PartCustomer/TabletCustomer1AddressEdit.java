/*
 * Shows a form that adds a bill-to or ship-to address to an account, with an embedded map and a
 * photo, and saves it as a new address row. onCreateView first takes the account id and address
 * type from the arguments, then from the account preferences, and builds the form in setLayout,
 * which prefills the district, city, state, country and postcode from the map-address preferences.
 * A photo comes from the camera or a picker through onActivityResult. That method shows a rounded
 * preview, keeps a Base64 PNG draft in the MY_PREFS_NAME_EDIT preferences so getSharedPreference
 * can restore it, and writes a scaled PNG under DCIM/Camera. Done checks the required fields,
 * saves the address with the static imageName, queues that image for sync and opens the bill-to
 * list. Done, a confirmed Cancel and the back key all clear the photo draft.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.GenUUID;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetailKeepLocation;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapEdit_MAP2;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TabletCustomer1AddressEdit extends CoreFragment implements View.OnClickListener {
    /**
     * Decoded "noimage" placeholder. It is never reassigned, so the leftImage handler can compare
     * the shown image against its rounded form to tell whether a photo has been set.
     */
    Bitmap bitmap;
    /**
     * Full-size current photo, as opposed to the rounded preview. It is set by onActivityResult or
     * restored by getSharedPreference, and viewImage reads it.
     */
    Bitmap photo;
    /**
     * Request code for the picker. Its result reaches the else-branch of onActivityResult, which
     * runs for any result that carries an Intent.
     */
    private static final int PICK_FROM_GALLERY = 2;
    private TextView edName, edAddress1, edAddress2, edSubDistrict, edCity, edState, edCountry, edZip,
            edPhone1, edPhone2, edMobile, edFax, edEmail, edNote;
    private ImageView leftImage;
    FrameLayout mMapViewSetLocationEdit;
    AddressDatabaseHelper addrDBHelper;
    AccountDatabaseHelper acctDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    private TextView title01, title02, title03, title03after, title04, title05, title06, title07, title08, title09,
            title10, title11, title12,title13;
    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title, tvCancel, tvDone;
    String getType;
    /**
     * 1 when getType is "BILLTO", 2 for any other non-null type, and left at 0 when no type was
     * found. setLayout treats both 0 and 2 as ship-to.
     */
    int addrType;
    String newId,newName,newNumber;
    private String photopath;
    SharedPrefAccount shrPrfAccount;
    SharedPrefMapAddress shrPrfMapAddress;
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera";
    /**
     * Static, so both values outlive this fragment instance. imagePath is the source file that
     * rotate and onActivityResult read EXIF data from, and temp is the last Base64 PNG draft.
     */
    static String imagePath, temp;
    static String imageName;
    public static final String myprefAccount = "myprefAccount";
    public static final String myprefMapAddress = "myprefMapAddress";

    SharedPreferences sharedprefAccount;
    SharedPreferences sharedprefMapAddress;
    /**
     * Both this reader and setPhotoSharedf point at the same MY_PREFS_NAME_EDIT file, under the
     * key "photopath_addBill".
     */
    SharedPreferences sharedprefStartPhoto;
    SharedPreferences.Editor setPhotoSharedf;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preferences must be wrapped before setLayout runs, because setLayout reads the map
        // address and the photo draft from them.
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress,getActivity());
        sharedprefAccount = getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount,getActivity());
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.detail_address_new, container, false);
        // Arguments are read first. A non-empty type or id in the account preferences then
        // overrides them.
        if (this.getArguments() != null) {
            newName = this.getArguments().getString("getName");
            newId = this.getArguments().getString("getId");
            newNumber = this.getArguments().getString("getNumber");
            getType = this.getArguments().getString("getType");
            if(getType!=null){
                if(getType.equals("BILLTO")){
                    addrType = 1;
                }else{
                    addrType = 2;
                }
            }
        }
        // Either key being non-empty is enough for both values to be replaced. For example, an
        // empty stored type with id "A1" gives getType "" and therefore addrType 2.
        if(!sharedprefAccount.getString("getType",  "").isEmpty() || !sharedprefAccount.getString("getID",  "").isEmpty()){
            getType = sharedprefAccount.getString("getType","");
            newId = sharedprefAccount.getString("getID","");
            if(getType!=null){
                if(getType.equals("BILLTO")){
                    addrType = 1;
                }else{
                    addrType = 2;
                }
            }
        }

        // Editor for the photo draft. It has to exist before setLayout, because
        // getSharedPreference in setLayout reads the same file through sharedprefStartPhoto.
        setPhotoSharedf = getActivity().getSharedPreferences("MY_PREFS_NAME_EDIT", getActivity().MODE_PRIVATE).edit();
        sharedprefStartPhoto = getActivity().getSharedPreferences("MY_PREFS_NAME_EDIT", Context.MODE_PRIVATE);

        // Runs only after addrType is settled, since setLayout uses addrType to choose the toolbar
        // title.
        setLayout(v);

        addrDBHelper = new AddressDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(this.getActivity());
        imgTSDBHelper = new ImageToSyncDatabaseHelper(this.getActivity());

        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        v.findViewById(R.id.button_change_location).setOnClickListener(this);

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // A back-key press clears the photo draft so a reopened form starts without the
                // old image. Returning false leaves the back press itself to the normal handling.
                if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {
                    setPhotoSharedf.clear().apply();
                }
                return false;
            }
        } );
        // Puts a new AddressMapEdit_MAP2 with typeAddress "shop" into the map frame each time the
        // view is created. replace removes whatever was there before.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.beginTransaction();
        fragTwo2= new AddressMapEdit_MAP2();
        Bundle args = new Bundle();
        args.putString("typeAddress", "shop");
        fragTwo2.setArguments(args);
        fragmentTransaction.replace(R.id.mMapViewSetLocationEdit, fragTwo2);
        fragmentTransaction.commit();

        return v;
    }

    private void setLayout(View v){

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        // The same placeholder is rounded with radius 30 here and in the leftImage click handler,
        // so the sameAs comparison there matches while no photo is set.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
        Bitmap bi = ImageConverter.getRoundedCornerBitmap(bitmap, 30);

        mMapViewSetLocationEdit = (FrameLayout)v.findViewById(R.id.mMapViewSetLocationEdit);

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
        tvCancel = (TextView) v.findViewById(R.id.tvgoCancel);
        tvDone = (TextView) v.findViewById(R.id.toolbar_done);

        toolbar_title.setTypeface(fontThSarabunBold);
        tvCancel.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);

        if(addrType==1){
            toolbar_title.setText(getResources().getString(R.string.newBillTo_newBillTo));
        }else{
            toolbar_title.setText(getResources().getString(R.string.newShipTo_newShipTo));
        }
        title01 = (TextView) v.findViewById(R.id.title01);
        title02 = (TextView) v.findViewById(R.id.title02);
        title03 = (TextView) v.findViewById(R.id.title03);
        title03after = (TextView) v.findViewById(R.id.title03after);
        title04 = (TextView) v.findViewById(R.id.title04);
        title05 = (TextView) v.findViewById(R.id.title05);
        title06 = (TextView) v.findViewById(R.id.title06);
        title07 = (TextView) v.findViewById(R.id.title07);
        title08 = (TextView) v.findViewById(R.id.title08);
        title09 = (TextView) v.findViewById(R.id.title09);
        title10 = (TextView) v.findViewById(R.id.title10);
        title11 = (TextView) v.findViewById(R.id.title11);
        title12 = (TextView) v.findViewById(R.id.title12);

        leftImage = (ImageView) v.findViewById(R.id.leftImage);
        leftImage.setImageBitmap(bi);
        leftImage.setOnClickListener(this);

        title01.setTypeface(fontThSarabun);
        title02.setTypeface(fontThSarabun);
        title03.setTypeface(fontThSarabun);
        title03after.setTypeface(fontThSarabun);
        title04.setTypeface(fontThSarabun);
        title05.setTypeface(fontThSarabun);
        title06.setTypeface(fontThSarabun);
        title07.setTypeface(fontThSarabun);
        title08.setTypeface(fontThSarabun);
        title09.setTypeface(fontThSarabun);
        title10.setTypeface(fontThSarabun);
        title11.setTypeface(fontThSarabun);
        title12.setTypeface(fontThSarabun);



        edName = (EditText) v.findViewById(R.id.edName);
        edAddress1 = (EditText) v.findViewById(R.id.edAddress1);
        edAddress2 = (EditText) v.findViewById(R.id.edAddress2);
        edSubDistrict = (EditText) v.findViewById(R.id.edSubDistrict);
        edCity = (EditText) v.findViewById(R.id.edCity);
        edState = (EditText) v.findViewById(R.id.edState);
        edCountry = (EditText) v.findViewById(R.id.edCountry);
        edZip = (EditText) v.findViewById(R.id.edZip);
        edPhone1 = (EditText) v.findViewById(R.id.edPhone1);
        edPhone2 = (EditText) v.findViewById(R.id.edPhone2);
        edMobile = (EditText) v.findViewById(R.id.edMobile);
        edFax = (EditText) v.findViewById(R.id.edFax);
        edEmail = (EditText) v.findViewById(R.id.edEmail);
        edNote = (EditText) v.findViewById(R.id.edNote);

        edName.setTypeface(fontThSarabun);
        edAddress1.setTypeface(fontThSarabun);
        edAddress2.setTypeface(fontThSarabun);
        edSubDistrict.setTypeface(fontThSarabun);
        edCity.setTypeface(fontThSarabun);
        edState.setTypeface(fontThSarabun);
        edCountry.setTypeface(fontThSarabun);
        edZip.setTypeface(fontThSarabun);
        edPhone1.setTypeface(fontThSarabun);
        edPhone2.setTypeface(fontThSarabun);
        edMobile.setTypeface(fontThSarabun);
        edFax.setTypeface(fontThSarabun);
        edEmail.setTypeface(fontThSarabun);
        edNote.setTypeface(fontThSarabun);

        // The address fields are prefilled only when the stored province is non-empty. Name,
        // address lines and contact fields are never prefilled.
        if(!shrPrfMapAddress.getAddrProv().equals("")) {
            String areaName = shrPrfMapAddress.getAddrSubDist();
            String cityName = shrPrfMapAddress.getAddrDist();
            String stateName = shrPrfMapAddress.getAddrProv();
            String countryName = shrPrfMapAddress.getAddrCountry();
            String postalName = shrPrfMapAddress.getAddrPostalCode();

            edSubDistrict.setText(areaName);
            edCity.setText(cityName);
            edState.setText(stateName);
            edCountry.setText(countryName);
            edZip.setText(postalName);
        }

        // Called last because it needs leftImage to be found. A saved draft photo replaces the
        // placeholder shown a few lines above.
        getSharedPreference();

    }

    @Override
    public void onClick(View v) {
        getFragmentManager();
        switch (v.getId()) {
            case R.id.tvgoCancel:
                // Turns the label orange while the dialog is open. The No button sets it back to
                // blue.
                tvCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(getActivity());
                LayoutInflater inflater2 = (getActivity().getLayoutInflater());
                View dialogView2 = inflater2.inflate(R.layout.alert_dialog, null);
                builder2.setView(dialogView2);

                final android.app.AlertDialog alertDialog2 = builder2.create();

                Button btnListYesCancel = (Button) dialogView2.findViewById(R.id.dialog_yes);
                Button btnListNoCancel = (Button)dialogView2.findViewById(R.id.dialog_no);
                btnListYesCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The draft photo goes only once the cancel is confirmed.
                        setPhotoSharedf.clear().apply();
                        imageName = null;
                        // Writes the account id and type back into the map-address preferences
                        // with an empty name and number. The Done path does the same before it
                        // navigates.
                        shrPrfMapAddress.setIdNameNumberType(newId, "", "",getType);
                        getFragmentManager().popBackStack();
                        alertDialog2.cancel();
                    }
                });
                btnListNoCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog2.cancel();
                        tvCancel.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog2.show();
                // Set after show(), so a tap outside the dialog cannot dismiss it. Only Yes or No
                // close it.
                alertDialog2.setCanceledOnTouchOutside(false);
                break;
            case R.id.button_change_location:
                // The map screen comes back to this form (the AddressCustomer flag) with the
                // picked point in the map-address preferences, which Done saves.
                AddressMapDetailKeepLocation keepLocation = new AddressMapDetailKeepLocation();
                Bundle bundleMap = new Bundle();
                bundleMap.putString("getId", newId);
                bundleMap.putString("getName", newName);
                bundleMap.putString("getNumber", newNumber);
                keepLocation.setArguments(bundleMap);
                FragmentTransaction ftMap = getFragmentManager().beginTransaction();
                ftMap.addToBackStack("xyz");
                ftMap.replace(R.id.master_Fragment, keepLocation);
                ftMap.commit();
                break;
            case R.id.toolbar_done:
                // The draft is cleared before validation, so a rejected form also loses its stored
                // draft. The preview on screen is left as it is.
                setPhotoSharedf.clear().apply();
                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                String convertName = edName.getText().toString();
                String convertaddress1 = edAddress1.getText().toString();
                String convertstate = edState.getText().toString();
                if (convertName.equals("") || convertaddress1.equals("") || convertstate.equals("")) {
                    android.app.AlertDialog.Builder builder5 = new android.app.AlertDialog.Builder(getActivity());
                    LayoutInflater inflater5 = (getActivity().getLayoutInflater());
                    View dialogView5 = inflater5.inflate(R.layout.alert_dialog_delivery, null);
                    builder5.setView(dialogView5);

                    final android.app.AlertDialog alertDialog5 = builder5.create();

                    Button btnSaveAdd = (Button) dialogView5.findViewById(R.id.dialog_ok);
                    TextView errA = (TextView) dialogView5.findViewById(R.id.asking);
                    errA.setText("Please Fill out the form");
                    errA.setTypeface(fontThSarabunBold);

                    btnSaveAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog5.cancel();
                            tvDone.setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                    });

                    alertDialog5.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    alertDialog5.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog5.show();
                }else{
                            if(shrPrfAccount.getString("genIDaccount").equals("")){
                                setPhotoSharedf.clear().apply();
                            }
                            // Builds the new address id as "addr" followed by the id from GenUUID.
                            // The same id keys the image-to-sync row below.
                            String generated_genId =  genUUID("addr");
                            // imageName is static. It holds the last picked image name, or null
                            // when no image was picked since the last save.
                            addrDBHelper.addAddress(generated_genId, edName.getText().toString(), "",
                                    edAddress1.getText().toString(), edAddress2.getText().toString(), edSubDistrict.getText().toString(),
                                    "", "", edCountry.getText().toString(), edZip.getText().toString(), edEmail.getText().toString(),
                                    edFax.getText().toString(), edMobile.getText().toString(), edPhone1.getText().toString(),
                                    edPhone2.getText().toString(), shrPrfMapAddress.getLat(), shrPrfMapAddress.getLng(),
                                    imageName, addrType, newId, edState.getText().toString(),
                                    edCity.getText().toString(), "", 0L, edNote.getText().toString(),
                                    true, false, true, "website");

                    // isGps copies isNew from the first matching account and stays false when the
                    // id matches none. It is then written back through updateIsNew together with
                    // false.
                    List<Account> acc = acctDBHelper.getListAccountListBySearchId(newId);
                    boolean isGps = false;
                    if(acc.size() > 0){
                        Account acct = acc.get(0);
                        isGps = acct.isNew();
                    }
                    acctDBHelper.updateIsNew(newId, isGps, false);

                    // The sync row is added only when a photo name was set since the last save.
                    if (imageName != null && !imageName.equals("")) {
                        imgTSDBHelper.addImageToSync(String.valueOf(generated_genId), getResources().getInteger(R.integer.img_address_type),
                                imageName, 0, false, null);
                    }
                    // Cleared because the field is static. Without this, the next address saved in
                    // the app would reuse this photo name.
                    imageName = null;

                    // After saving, moves to the bill-to list with the same type and account id.
                    // The transaction is on the back stack under "xyz".
                    TabletCustomer2ListBillTo nextFrag2 = new TabletCustomer2ListBillTo();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("getType",getType );
                    bundle.putString("getId",newId );

                    shrPrfMapAddress.setIdNameNumberType(newId, "","",getType);

                    nextFrag2.setArguments(bundle);
                    ft.addToBackStack("xyz");
                    ft.replace(R.id.master_Fragment, nextFrag2);
                    ft.commit();
                }
                break;
            case R.id.leftImage:
                // setImageBitmap always installs a BitmapDrawable, so the cast holds for both the
                // placeholder and a photo.
                Bitmap bit = ((BitmapDrawable) leftImage.getDrawable()).getBitmap();
                    Bitmap rounder = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                    // sameAs compares the pixels. With the placeholder shown the menu offers two
                    // items, and otherwise a leading "View" item moves camera and gallery to
                    // indexes 1 and 2.
                    if (bit.sameAs(rounder)) {
                        String options[] = {"Take from Camera" , "Select from Gallery"};
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, options);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Select Options");
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {// Take from Camera
                                callCamera();
                            }
                            if (which == 1) {// Select from Gallery
                                callGallery();
                            }
                        }
                    });
                    builder.create().show();
                }else{
                    String options[] = {"View","Take from Camera" , "Select from Gallery"};
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, options);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Options");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0){// View
                            viewImage();
                        }
                        if (which == 1) {// Take from Camera
                            callCamera();
                        }
                        if (which == 2) {// Select from Gallery
                            callGallery();
                        }
                    }
                });
                    builder.create().show();
                }

                break;
        }
    }

    /**
     * Map fragment shown in mMapViewSetLocationEdit. onCreateView replaces it on each view
     * creation.
     */
    AddressMapEdit_MAP2 fragTwo2;

    /**
     * Prefixes the id from GenUUID. For example, genUUID("addr") gives "addr" followed by that id.
     */
    String genUUID(String id){
        return id + GenUUID.getInstance().getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1888: result of the camera capture
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && uri != null) {
                // imageName is the last path segment. For example, "/x/DCIM/Camera/a.jpg"
                // gives "a.jpg". It is later stored with the address and queued for sync.
                imagePath = f.getAbsolutePath();
                imageName = imagePath.substring(imagePath.lastIndexOf("/")+1);
                // Tells content observers of uri that its content changed, so media listings can
                // see the new capture.
                getActivity().getContentResolver().notifyChange(uri, null);
                ContentResolver cr = getActivity().getContentResolver();
                try {
                    // rotate reads EXIF from the static imagePath, which is why imagePath is
                    // assigned before this point.
                    photo = MediaStore.Images.Media.getBitmap(cr, uri);

                    photo = rotate(photo);

                    // Halves the output of rotate. A 4000x3000 capture with normal orientation
                    // becomes 1200x900 in rotate and then 600x450 here.
                    int width = (int) (photo.getWidth()*0.5);
                    int height = (int) (photo.getHeight()*0.5);
                    photo = Bitmap.createScaledBitmap(photo, width, height, true);
                    Bitmap bi = ImageConverter.getRoundedCornerBitmap(photo, 30);
                    leftImage.setImageBitmap(bi);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // The Base64 PNG draft goes to the preferences so getSharedPreference can show
                    // it again when the view is recreated.
                    temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                    setPhotoSharedf.putString("photopath_addBill", temp);
                    setPhotoSharedf.apply();

                    try {
                        // Overwrites the file named by imageName with the scaled PNG bytes. Any
                        // failure while writing is swallowed, and the preview and draft are kept.
                        f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                        FileOutputStream out = new FileOutputStream(f);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    } catch(Exception e){
                    }
                }catch(IOException | NullPointerException e) {
                    e.printStackTrace();
                }
        }else if(data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                // The path is needed only to read EXIF orientation. When it resolves to null, the
                // ExifInterface constructor below fails and orientation stays 0.
                imagePath = getImagePath(selectedImage);
                // A new name, so the picked original in DCIM/Camera is never overwritten.
                imageName = "IMG_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date()) + ".jpg";
            }
            try {
                if(selectedImage!=null){
                    // getBitmapFromUri can return null for undecodable content. createScaledBitmap
                    // then throws, and the outer catch logs it.
                    photo = getBitmapFromUri(selectedImage);
                }
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(imagePath);
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
                int orientation = 0;
                if (ei != null) {
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                }
                // Only ExifInterface.ORIENTATION_ROTATE_90 is rotated. Every other orientation value is shown
                // unrotated.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                    // Forces 600x600 whatever the source shape, so the aspect ratio is not kept.
                    // For example, 3000x4000 becomes 600x600.
                    photo = Bitmap.createScaledBitmap(photo, 600, 600, true);

                    Bitmap bi = ImageConverter.getRoundedCornerBitmap(photo, 30);
                    leftImage.setImageBitmap(bi);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                    setPhotoSharedf.putString("photopath_addBill", temp);
                    setPhotoSharedf.apply();

                    try {
                        // After the fixed 600x600 scale this test always passes, so the file
                        // always receives a 300x300 PNG. The draft above keeps the 600x600
                        // version.
                        if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);

                            int width = (int) (photo.getWidth()*0.5);
                            int height = (int) (photo.getHeight()*0.5);
                            // Replaces photo with the halved bitmap, so a later View shows the
                            // 300x300 image and not the 600x600 one.
                            photo = Bitmap.createScaledBitmap(photo, width, height, true);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } else {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        }
                    } catch (Exception e) {
                    }
                }else{
                    // Same steps as the rotated branch without the 90-degree turn: a 600x600
                    // preview and draft, then a halved copy written to the file.
                    photo = Bitmap.createScaledBitmap(photo, 600, 600, true);

                    Bitmap bi = ImageConverter.getRoundedCornerBitmap(photo, 30);
                    leftImage.setImageBitmap(bi);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                    setPhotoSharedf.putString("photopath_addBill", temp);
                    setPhotoSharedf.apply();

                    try{
                        // Always true for the 600x600 bitmap above, so the halving branch is the
                        // one that runs.
                        if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);

                            int width = (int) (photo.getWidth()*0.5);
                            int height = (int) (photo.getHeight()*0.5);
                            photo = Bitmap.createScaledBitmap(photo, width, height, true);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } else {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads EXIF orientation from the static imagePath. A failed read, or a null path, leaves
     * orientation at 0, so the bitmap is scaled without being turned.
     */
    private Bitmap rotate(Bitmap photo) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        int orientation = 0;
        if (ei != null) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        // A 90-degree image is turned and scaled to 0.2. For example, 4000x3000 turns to 3000x4000
        // and becomes 600x800, and the caller halves that to 300x400.
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            // The int cast truncates. For example, a width of 1001 gives 200.2, which becomes 200.
            int width = (int) (photo.getWidth()*0.2);
            int height = (int) (photo.getHeight()*0.2);

            photo = Bitmap.createScaledBitmap(photo, width, height, true);
            Bitmap bi = ImageConverter.getRoundedCornerBitmap(photo, 30);
            // Sets a preview that onActivityResult replaces right after with the further-halved
            // bitmap.
            leftImage.setImageBitmap(bi);
        }else{
            // Every orientation other than 90 degrees gets only the 0.3 scale. For example,
            // 4000x3000 becomes 1200x900.
            int width = (int) (photo.getWidth()*0.3);
            int height = (int) (photo.getHeight()*0.3);

            photo = Bitmap.createScaledBitmap(photo, width, height, true);
            Bitmap bi = ImageConverter.getRoundedCornerBitmap(photo, 30);
            leftImage.setImageBitmap(bi);
        }
        return photo;
    }

    /**
     * Needs photo to be non-null. The View item is offered only when the shown image differs from
     * the placeholder, which happens after a pick or a restored draft has set photo.
     */
    public void viewImage() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        TabletTab1ImageViewer nextFrag2 = new TabletTab1ImageViewer();
        Bundle bundle = new Bundle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The viewer gets the photo as a Base64 PNG string under "image", with "tab3" as its tab
        // argument.
        bundle.putString("image", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        bundle.putString("tab", "tab3");
        nextFrag2.setArguments(bundle);
        ft.replace(R.id.master_Fragment, nextFrag2);
        ft.hide(TabletCustomer1AddressEdit.this);
        ft.show(nextFrag2);
        // On the back stack, so Back pops the viewer and shows this fragment again.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Reads the DATA column of the first row of contentUri. loadInBackground runs synchronously on
     * the calling thread, and getColumnIndexOrThrow throws when the column is absent.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Opens the content read-only, decodes it and closes the descriptor. The decoded bitmap does
     * not depend on the descriptor staying open.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    public void callGallery(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // The data URI is set together with the image/jpeg type. The picked item's URI returns in
        // the result Intent.
        photoPickerIntent.setDataAndType(Uri.parse("content://media/external/images/media/DCIM/Camera/"), "image/jpeg");
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);
    }

    /**
     * Restores the draft photo into both photo and the preview. The preview uses corner radius 10
     * here, against 30 on the other paths.
     */
    private void getSharedPreference() {
        photopath = sharedprefStartPhoto.getString("photopath_addBill", "");
        if (!photopath.equals("")) {
            if (photopath != null) {
                // Base64 DEFAULT matches the encoding used when the draft was written, so the
                // bytes decode back into the PNG.
                byte[] imageAsBytes = Base64.decode(photopath, Base64.DEFAULT);
                Bitmap bi = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                photo = bi;
                Bitmap rounded = ImageConverter.getRoundedCornerBitmap(bi, 10);
                if (rounded != null) {
                    leftImage.setImageBitmap(rounded);
                }
            }
        }
    }

    /**
     * Resolves a picked URI to a file path in two queries. Column 0 of the first row is taken as a
     * document id, and the part after its last ":" is looked up as a MediaStore _ID. For example,
     * "image:42" gives "42".
     */
    public String getImagePath(Uri selectedImage) {
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, null, null, null, null);
        cursor.moveToFirst();

        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String path = null;
        // Returns null when no media row has that id. Callers then skip the EXIF-based rotation.
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return path;
    }
}
