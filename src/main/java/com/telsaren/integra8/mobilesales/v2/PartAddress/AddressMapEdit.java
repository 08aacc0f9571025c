/*
 * Shows an existing address in an edit form, with an embedded map and a picture, and writes the
 * edited address back to the database when Done is pressed. onCreateView reads the ids from the
 * arguments, embeds AddressMapEdit_MAP2 and loads the record. It then calls setLayout to fill the
 * form and pick a picture source, and getSharedPreference to restore a picture kept from an
 * earlier pass. The picture comes from a local file under DCIM/Camera, from the image server
 * through ImageDownloader, or from the camera or gallery through onActivityResult; each source
 * that decodes a bitmap sets the shared photo field and the round preview in leftImage. A pending
 * picture and its name stay in the "MY_PREFS_NAME_ADDRESS" preferences until Done, a confirmed
 * Cancel or the back key clears them. Address parts and coordinates live in SharedPrefMapAddress
 * while editing and are cleared when leaving for AddressMapDetail.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapAddress;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefMapLOCATION;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;
import com.telsaren.integra8.mobilesales.v2.v3.inf.CloseKeyboardInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddressMapEdit extends CoreFragment implements View.OnClickListener,CloseKeyboardInterface {


    /**
     * Form fields. setLayout binds them and fills them from the first loaded address record, and
     * onClick reads them back on Done.
     */
    private EditText edName;
    private EditText edAddress1;
    private EditText edAddress2;
    private EditText edSubDistrict;
    private EditText edCity;
    private EditText edState;
    private EditText edCountry;
    private EditText edZip;
    private EditText edPhone1;
    private EditText edPhone2;
    private EditText edMobile;
    private EditText edFax;
    private EditText edEmail;
    private EditText edNote;

    private ImageView leftImage;
    /**
     * Full picture behind the round preview in leftImage. viewImage shows it, and the local
     * loaders, the download and onActivityResult replace it.
     */
    private Bitmap photo;
    private ImageView rightImage;

    private  Typeface fontThSarabun;
    private  Typeface fontThSarabunBold;


    private TextView tvgoBack;
    private TextView toolbar_title;
    private TextView toolbar_done;

    /**
     * Records found for newIdAddr. setLayout and onClick read only the first element.
     */
    List<Address> getAddress;

    /**
     * Request code for the gallery intent. onActivityResult handles it in the branch that takes a
     * non-null intent, as it does any result other than the camera code 1888 with RESULT_OK.
     */
    private static final int PICK_FROM_GALLERY = 2;

    /**
     * Folder of stored pictures, built once per process from external storage. setLayout looks
     * here for a locally saved .jpg name, and onActivityResult compares picked paths against it.
     */
    private static String pathImage=Environment.getExternalStorageDirectory().getAbsolutePath() +"/DCIM/Camera";

    AddressDatabaseHelper mDBHelper4Addr;
    AccountDatabaseHelper mDBHelper4Acct;

    ImageToSyncDatabaseHelper imgTSDBHelper;

    public static final String myprefMapAddress = "myprefMapAddress" ;

    SharedPrefMapAddress shrPrfMapAddress;
    SharedPrefMapLOCATION shrPrfMapAddressLocation;

    SharedPreferences sharedprefMapAddress;
    SharedPreferences sharedprefMapAddressLocation;

    View lnEditMap;
    Double getLat;
    Double getLng;

    String photopath;

    /**
     * The page name, ids, number and name all come from the arguments and are passed on unchanged
     * to each screen this one opens.
     */
    String fromPage;

    String newIdAddr;
    String newId;
    String newNumber;
    String newName;
    public static final String myprefMapAddressLocation = "myprefMapAddressLocation" ;

    /**
     * Static, so the inflated form outlives one fragment instance. onCreateView detaches it from
     * its old parent before inflating again, and a failed inflate leaves the old view in use.
     */
    private static View view;

    /**
     * Writes go through this editor and reads through sharedprefStartPhoto, both on the same file.
     * The file keeps a pending picture under "ImageNameAddress" and "photopath_addressEdit".
     */
    SharedPreferences.Editor setPhotoSharedf;

    String photopath_address;
    String imagePath;
    /**
     * Picture file name saved with the address on Done. It starts as the record's image, may be
     * replaced by a stored pick in getSharedPreference, and is set from a camera or gallery
     * result.
     */
    String imageName;

    /**
     * Last Base64 PNG text written to preferences by addToSharedpf or loadImageFromStorage.
     */
    String temp;

    private Bitmap circularBitmapBld;

    FrameLayout mMapViewSetLocationEdit;

    /**
     * Map shown inside mMapViewSetLocationEdit. openMap uses a local variable of the same name for
     * the location screen.
     */
    AddressMapEdit_MAP2 fragTwo2;

    private AuthenticationDBHelper authenticationDBHelper;

    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    private List<Authentication> authentication;
    /**
     * Wait dialog that ImageDownloader shows from onPreExecute until onPostExecute.
     */
    private ProgressDialog simpleWaitDialog;
    private ImageView downloadedImg;
    private String TAG = AddressMapEdit.class.getSimpleName();

    String downloadUrl = "";
    /**
     * Image name the record had when loaded. On Done, updateImageToSyncAddress gets it alongside
     * the new imageName.
     */
    String oldname = "";
    /**
     * Server image id. loadImageFromStorage and saveImageToInternalStorage build the file
     * DCIM/Camera/<imageId>.jpg from it.
     */
    String imageId;

    SharedPreferences sharedprefStartPhoto;

    /**
     * Becomes true once loadImageFromStorage decodes a local copy. While it is false, setLayout
     * starts the download.
     */
    boolean chckImg = false;

    /**
     * Pending image sync rows for the address, loaded in setLayout. On Done, an empty list makes a
     * new row; otherwise the existing row is updated.
     */
    List<ImageToSync> imageToSyncs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A static view from an earlier instance may still be attached to a container. It is
        // removed first so that a reused view can be added again without a parent conflict.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflation errors are swallowed, and the method then continues with whatever the static
        // view held before.
        try {
            // Inflate the layout for this fragment

            view = inflater.inflate(R.layout.detail_address_new, container, false);
        } catch (InflateException e) {

        }

        // The editor and the reader open the same preference file, so getSharedPreference reads
        // back what an earlier pass wrote through the editor.
        setPhotoSharedf = getActivity().getSharedPreferences("MY_PREFS_NAME_ADDRESS", Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = getActivity().getSharedPreferences("MY_PREFS_NAME_ADDRESS", Context.MODE_PRIVATE);

        // Wraps the map address preferences. setLayout seeds the address parts here, and onClick
        // reads latitude and longitude back from it on Done.
        sharedprefMapAddress = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddress = new SharedPrefMapAddress(sharedprefMapAddress, getActivity());


        sharedprefMapAddressLocation = getActivity().getSharedPreferences(myprefMapAddress, Context.MODE_PRIVATE);
        shrPrfMapAddressLocation = new SharedPrefMapLOCATION(sharedprefMapAddressLocation, getActivity());


        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(getActivity());
        authenticationDBHelper = new AuthenticationDBHelper(getActivity());

        // Clears the page marker. openMap sets it to "MapEdit" before leaving for the location
        // screen.
        shrPrfMapAddress.setFromPageEdit("");

        // getArguments() must be non-null here. The same keys are handed on unchanged to
        // AddressMapDetail and to the location screen.
        newIdAddr = getArguments().getString("getIdAddr");
        newId = getArguments().getString("getId");
        newNumber= getArguments().getString("getNumber");
        newName= getArguments().getString("getName");
        fromPage = getArguments().getString("fromPage");


        // These coordinates are read once and are what openMap later hands on. They are Double
        // objects, so putDouble would throw if either were null.
        getLat = shrPrfMapAddress.getLat();
        getLng = shrPrfMapAddress.getLng();

        // Places AddressMapEdit_MAP2 in the map frame with "notZoom" and the address id as its
        // filter. The transaction is added to the back stack, so a back press first pops it.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);

        fragTwo2 = new AddressMapEdit_MAP2();
        Bundle bundle = new Bundle();
        bundle.putString("typeAddress", "notZoom");
        bundle.putString("filterArea", newIdAddr);
        fragTwo2.setArguments(bundle);

        fragmentTransaction.replace(R.id.mMapViewSetLocationEdit, fragTwo2);
        fragmentTransaction.commit();


        mDBHelper4Acct = new AccountDatabaseHelper(getActivity());
        mDBHelper4Addr = new AddressDatabaseHelper(getActivity());

        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());

        // Loads the record being edited; setLayout reads its element 0.
        getAddress = mDBHelper4Addr.getListAddressSearchByIdAddr(newIdAddr);


        // setLayout must run before getSharedPreference and before the listeners below, since both
        // use the views it binds.
        setLayout(view);

        // Runs after setLayout, so a picture kept in preferences replaces the one chosen for the
        // record.
        getSharedPreference();
        tvgoBack.setOnClickListener(this);
        toolbar_done.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        mMapViewSetLocationEdit.setOnClickListener(this);
        lnEditMap.setOnClickListener(this);

        // The root view takes focus so that its key listener receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ){
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    // Back drops the kept picture and name. Returning false leaves the back press
                    // itself to the activity, which pops the fragment back stack.
                    if( ( keyCode == KeyEvent.KEYCODE_BACK ) )
                    {
                        setPhotoSharedf.clear().apply();
                        return false;
                    }
                }

                return false;
            }
        } );


        return view;

    }

    /**
     * Binds the views, sets fonts and the default picture, and wires the picture menu. It then
     * fills the form from the first record and chooses where that record's picture comes from.
     */
    private void setLayout(final View view) {

        // Both typefaces are loaded from the asset fonts folder each time the layout is set up.
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.businessbuilding);

        // circularBitmapBld starts as the rounded default building image. The leftImage click
        // handler compares the shown bitmap against whatever is stored here to decide whether to
        // offer "View".
        circularBitmapBld = ImageConverter.getRoundedCornerBitmap(bitmap, 30);

        mMapViewSetLocationEdit = (FrameLayout) view.findViewById(R.id.mMapViewSetLocationEdit);
        lnEditMap = view.findViewById(R.id.lnEditMap);

        view.findViewById(R.id.button_change_location).setOnClickListener(this);

        tvgoBack = (TextView) view.findViewById(R.id.tvgoCancel);
        toolbar_done = (TextView) view.findViewById(R.id.toolbar_done);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);

        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_title.setText(getResources().getString(R.string.Edit_Address));

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_done.setTypeface(fontThSarabunBold);

        edName = (EditText)view.findViewById(R.id.edName);
        edAddress1 = (EditText)view.findViewById(R.id.edAddress1);
        edAddress2 = (EditText)view.findViewById(R.id.edAddress2);
        edSubDistrict = (EditText)view.findViewById(R.id.edSubDistrict);
        edCity = (EditText)view.findViewById(R.id.edCity);
        edState = (EditText)view.findViewById(R.id.edState);
        edCountry = (EditText)view.findViewById(R.id.edCountry);
        edZip = (EditText)view.findViewById(R.id.edZip);
        edPhone1 = (EditText)view.findViewById(R.id.edPhone1);
        edPhone2 = (EditText)view.findViewById(R.id.edPhone2);
        edMobile = (EditText)view.findViewById(R.id.edMobile);
        edFax = (EditText)view.findViewById(R.id.edFax);
        edEmail = (EditText)view.findViewById(R.id.edEmail);

        rightImage = (ImageView)view.findViewById(R.id.rightImage);

        leftImage = (ImageView)view.findViewById(R.id.leftImage);

        edNote = (EditText) view.findViewById(R.id.edNote);
        edNote.setTypeface(fontThSarabun);

        leftImage.setImageBitmap(circularBitmapBld);

        // Tapping the picture opens a chooser. While the default building is shown there is no
        // "View" entry, so the selection indexes shift by one between the two menus.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap check_bitmap = ((BitmapDrawable)leftImage.getDrawable()).getBitmap();
                Bitmap defaulte_bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.businessbuilding)).getBitmap();
                // sameAs compares dimensions, config and pixels. A picture counts as the default
                // only if it is identical to the rounded building bitmap.
                if (check_bitmap.sameAs(circularBitmapBld)) {
                    String[] items = {"Take from Camera", "Select from Gallery"};
                    ArrayAdapter<String> pictureSelection = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, items);
                    AlertDialog.Builder picBuilder = new AlertDialog.Builder(getActivity());
                    picBuilder.setTitle("Select Option");
                    picBuilder.setAdapter(pictureSelection, new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int selection)
                        {
                            // In this shorter menu, index 0 is the camera and index 1 the gallery.
                            if(selection == 0)
                            {
                                callCamera();
                            }
                            if(selection == 1)
                            {
                                callGallery();
                            }
                        }
                    });
                    AlertDialog picPlate = picBuilder.create();
                    picPlate.show();
                } else {
                    String[] items = {"View", "Take from Camera", "Select from Gallery"};
                    ArrayAdapter<String> pictureSelection = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, items);
                    AlertDialog.Builder picBuilder = new AlertDialog.Builder(getActivity());
                    picBuilder.setTitle("Select Option");
                    picBuilder.setAdapter(pictureSelection, new DialogInterface.OnClickListener()
                    {
                        public void onClick( DialogInterface dialog, int selection)
                        {
                            // With "View" present, index 0 is View, 1 is the camera and 2 is the
                            // gallery.
                            if(selection == 0)
                            {
                                viewImage(photo);
                            }
                            if(selection == 1)
                            {
                                callCamera();
                            }
                            if(selection == 2)
                            {
                                callGallery();
                            }
                        }
                    });
                    AlertDialog picPlate = picBuilder.create();
                    picPlate.show();
                }
            }
        });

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


        String stAdddrSubDist,stAdddrDist,stAdddrProv,stAdddrCountry,stAdddrPostalCode;

        // An empty province in the preferences means nothing is kept yet, so the parts are taken
        // from the record and stored. Otherwise the stored parts win over the record, so values
        // kept in preferences survive a rebuild of the view.
        if(shrPrfMapAddress.getAddrProv().equals("")){

            stAdddrSubDist = getAddress.get(0).getSubDistrict();
            stAdddrDist =  getAddress.get(0).getDistrict();
            stAdddrProv =  getAddress.get(0).getProvince();
            stAdddrCountry=  getAddress.get(0).getCountry();
            stAdddrPostalCode=  getAddress.get(0).getPostalCode();

            shrPrfMapAddress.setAddress(stAdddrSubDist,stAdddrDist,stAdddrProv,stAdddrCountry,stAdddrPostalCode);
        }else{


            stAdddrSubDist = shrPrfMapAddress.getAddrSubDist();
            stAdddrDist = shrPrfMapAddress.getAddrDist();
            stAdddrProv =shrPrfMapAddress.getAddrProv();
            stAdddrCountry=shrPrfMapAddress.getAddrCountry();
            stAdddrPostalCode=shrPrfMapAddress.getAddrPostalCode();
        }
        // Name, address lines, phones, mail and note always come from the record. The five address
        // parts come from the choice made just above.
        if (getAddress.size() !=0){
            edName.setText(getAddress.get(0).getName());
            edAddress1.setText(getAddress.get(0).getAddrLine1());
            edAddress2.setText(getAddress.get(0).getAddrLine2());
            edSubDistrict.setText(stAdddrSubDist);
            edCity.setText(stAdddrDist);
            edState.setText(stAdddrProv);
            edCountry.setText(stAdddrCountry);
            edZip.setText(stAdddrPostalCode);
            edPhone1.setText(getAddress.get(0).getPhone1());
            edPhone2.setText(getAddress.get(0).getPhone2());
            edMobile.setText(getAddress.get(0).getMobile());
            edFax.setText(getAddress.get(0).getFax());
            edEmail.setText(getAddress.get(0).getEmail());
            edNote.setText(getAddress.get(0).getNote());


            // The record's own coordinates are stored as the edit values in the map preferences.
            shrPrfMapAddress.setLatEDIT(getAddress.get(0).getLatitude());
            shrPrfMapAddress.setLngEDIT(getAddress.get(0).getLongtitude());

            // Sync rows are looked up by the record's id field.
            imageToSyncs = imgTSDBHelper.getListImageToSyncByParentId(getAddress.get(0).getId());

            // The field imageName keeps the record's image, which Done writes back unless a new
            // pick changes it. The local variable of the same name below only decides which
            // picture is shown.
            oldname = getAddress.get(0).getImage();
            imageName = oldname;
            String imageName = getAddress.get(0).getImage();
            // A pending sync row wins when its modify time is at least the record's image time.
            // The row time is in seconds, while the record time is in milliseconds and is divided
            // by 1000. For example, 5000 ms becomes 5, and a row time of 5 or more selects the
            // row's image.
            if(imageToSyncs.size() > 0){
                if (imageToSyncs.get(0).getModify_time() >= (int) (getAddress.get(0).getImgModified()/1000)){
                    imageName = imageToSyncs.get(0).getImage();
                }
            }

            if (imageName != null && !imageName.isEmpty()){

                // Takes the text after the last dot, so "a.jpg" gives "jpg". A name with no dot
                // gives the whole name, since lastIndexOf returns -1 and adding 1 gives 0.
                String extension = imageName.substring(imageName.lastIndexOf(".") + 1);

                // A .jpg name is read as a local file in pathImage. Any other name is treated as a
                // server image id.
                if(extension.equals("jpg")){

                    photopath_address = pathImage+"/" + imageName ;


                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // decodeFile returns null when the file is missing or cannot be decoded. That
                    // case falls through to the default picture further down.
                    Bitmap done = BitmapFactory.decodeFile(photopath_address,options);

                    // EXIF orientation is read from the same file. If it cannot be read,
                    // orientation stays 0, which matches no rotation case.
                    ExifInterface ei = null;
                    try {
                        ei = new ExifInterface(photopath_address);
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    int orientation = 0;
                    if (ei != null) {
                        orientation =  ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }

                    if(done != null){
                        // Only a 90 degree tag is corrected; pictures with any other tag are shown
                        // as stored.
                        if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(done, 0, 0, done.getWidth(), done.getHeight(), matrix, true);
                            photo= Bitmap.createScaledBitmap(rotatedBitmap, 600, 1000, true);

                            leftImage.setImageBitmap(ImageConverter.getRoundedCornerBitmap(rotatedBitmap, 30));

                            photo = rotatedBitmap;

                        }else{
                            if(done != null){
                                // Unrotated pictures are squeezed to 600 by 600 regardless of
                                // aspect, so 1200 by 900 also becomes 600 by 600.
                                done= Bitmap.createScaledBitmap(done, 600, 600, true);

                                photo = done;
                                leftImage.setImageBitmap(ImageConverter.getRoundedCornerBitmap(done, 30));

                            }

                        }
                    }else{
                        // Here done is null, so photo is cleared and the default building stays in
                        // the preview.
                        photo = done;
                        leftImage.setImageBitmap(circularBitmapBld);
                    }
                }else{
                    // A remote picture needs a stored login and a user configuration. The
                    // organisation id of the first configuration goes into the image server query
                    // together with the image id.
                    List<UserConfiguration> listUserConfiguration = userConfigurationDatabaseHelper.getListUserConfiguration();
                    authentication = authenticationDBHelper.getAuthentication();
                    if(authentication.size() > 0){
                        String orgID="";
                        if(listUserConfiguration.size() > 0){
                            orgID = listUserConfiguration.get(0).getOrg_id();
                            downloadUrl = getString(R.string.urlImageHost)+"/servlet/servlet.ImageServer?id="+imageName+"&oid="+orgID;
                            imageId = imageName;

                            if(!imageId.isEmpty()){
                                if(imageId != null){
                                    // The local copy is tried first and the download runs only on
                                    // a miss. Both use the file name DCIM/Camera/<image id>.jpg.
                                    chckImg = loadImageFromStorage(imageId);
                                    if(!chckImg){
                                        new ImageDownloader().execute(downloadUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Handles the map frame, the change location button, Done and Cancel. A new transaction is
     * begun for every click, but only a path that navigates commits it.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
        final Bundle bundleAddress = new Bundle();
        switch (v.getId()){
            // The map frame and the change location button both open the location screen.
            case R.id.mMapViewSetLocationEdit:
                openMap(bundleAddress,fragmentTransaction2);
                break;
            case R.id.button_change_location:
                openMap(bundleAddress,fragmentTransaction2);
                break;
            case R.id.toolbar_done: {
                // Done is tinted orange while it is handled, and the validation dialog's button
                // turns it blue again.
                toolbar_done.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                final String name = edName.getText().toString();
                String addressLine1 = edAddress1.getText().toString();
                String addressState = edState.getText().toString();

                // Name, first address line and state are required. If any is empty, a notice is
                // shown and nothing is saved.
                if(name.equals("") || addressLine1.equals("") || addressState.equals("")  )
                {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    View dialog = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_delivery, null);
                    alertDialogBuilder.setView(dialog);
                    final AlertDialog alertDialog2 = alertDialogBuilder.create();

                    Button yesDelivery = (Button) dialog.findViewById(R.id.dialog_ok);
                    TextView tvAsking = (TextView) dialog.findViewById(R.id.asking);
                    tvAsking.setText("Please Fill out the form");
                    tvAsking.setTypeface(fontThSarabunBold);
                    yesDelivery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog2.cancel();
                            toolbar_done.setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                    });

                    // The window feature is requested before show, and the transparent background
                    // removes the default dialog frame behind the custom layout.
                    alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog2.show();

                }else{

                    String addressLoneTwo = edAddress2.getText().toString();
                    String addressSubDistrict = edSubDistrict.getText().toString();
                    String addressCity = edCity.getText().toString();
                    String addressCounty = edCountry.getText().toString();
                    String addressZip = edZip.getText().toString();
                    String addressEmail = edEmail.getText().toString();
                    String addressFax = edFax.getText().toString();
                    String addressMobile = edMobile.getText().toString();
                    String addressPhone1 = edPhone1.getText().toString();
                    String addressPhone2 = edPhone2.getText().toString();
                    String addressNote = edNote.getText().toString();

                    // The kept picture is dropped from preferences before saving, so a later edit
                    // starts again from the record.
                    setPhotoSharedf.clear().apply();

                    // Writes the form values, the current coordinates from the map preferences and
                    // the image name. Type, external id, image time, the new flag and the website
                    // are copied from the loaded record so the update keeps them. State and city
                    // are passed twice: in their own positions and again near the end of the
                    // argument list.
                    mDBHelper4Addr.updateAddress(newIdAddr, name, null, addressLine1, addressLoneTwo, addressSubDistrict, addressState,
                            addressCity, addressCounty, addressZip
                            , addressEmail, addressFax, addressMobile, addressPhone1, addressPhone2, shrPrfMapAddress.getLat(), shrPrfMapAddress.getLng(),imageName,getAddress.get(0).getType(),newId,edState.getText().toString(),edCity.getText().toString(),getAddress.get(0).getExternalId(),getAddress.get(0).getImgModified(),addressNote,getAddress.get(0).isNew(),false,true,getAddress.get(0).getWebsite());
                    // The owning account, found by the id in the map preferences, is marked as not
                    // synced.
                    mDBHelper4Acct.updateIsSyncFORacct(shrPrfMapAddress.getIdAcct(), false);

                    // The record is reloaded so that a new sync row gets the saved image time. An
                    // empty result gives a time of 0.
                    getAddress = mDBHelper4Addr.getListAddressSearchByIdAddress(newIdAddr);

                    // With no sync row yet, a new one is added with the address image type and the
                    // time in seconds. Otherwise the existing row changes from oldname to
                    // imageName.
                    if (imageToSyncs.size() == 0) {
                        imgTSDBHelper.addImageToSync(newIdAddr, getResources().getInteger(R.integer.img_address_type),
                                imageName, getAddress.size() > 0 ? (int) (getAddress.get(0).getImgModified() / 1000) : 0, false, null);
                    } else {
                        imgTSDBHelper.updateImageToSyncAddress(newIdAddr, imageName, oldname);
                    }

                    Fragment fragment2 = new AddressMapDetail();
                    // Address parts are cleared from preferences and the id is stored before
                    // moving on, so the next edit seeds them again from the database.
                    shrPrfMapAddress.setAddressClear();

                    shrPrfMapAddress.setIdAddr(newIdAddr);

                    bundleAddress.putString("getId", newId);
                    bundleAddress.putString("getIdAddr", newIdAddr);

                    bundleAddress.putString("getName", newName);
                    bundleAddress.putString("getNumber",newNumber );
                    bundleAddress.putString("fromPage",fromPage );

                    fragment2.setArguments(bundleAddress);

                    // The detail screen replaces the master area, and this screen stays on the
                    // back stack under "xyz".
                    fragmentTransaction2.addToBackStack("xyz");
                    fragmentTransaction2.replace(R.id.master_Fragment, fragment2);
                    fragmentTransaction2.commit();
                }


                break;
            }
            // Cancel hides the keyboard and asks for confirmation; only Yes discards the changes.
            case R.id.tvgoCancel: {
                closeKeyboard(view,getActivity());
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));


                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                View dialog = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog, null);
                alertDialogBuilder.setView(dialog);
                final AlertDialog alertDialog = alertDialogBuilder.create();

                Button yes = (Button) dialog.findViewById(R.id.dialog_yes);
                Button no = (Button) dialog.findViewById(R.id.dialog_no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Yes clears the kept picture and the address parts as Done does, but
                        // writes nothing to the database before showing AddressMapDetail.
                        setPhotoSharedf.clear().apply();

                        shrPrfMapAddress.setAddressClear();
                        Fragment vistitNextGoods_details = new AddressMapDetail();


                        bundleAddress.putString("getId", newId);
                        bundleAddress.putString("getIdAddr", newIdAddr);


                        bundleAddress.putString("getName", newName);
                        bundleAddress.putString("getNumber",newNumber );
                        bundleAddress.putString("fromPage",fromPage );

                        vistitNextGoods_details.setArguments(bundleAddress);
                        // The transaction begun in onClick is committed from the dialog callback,
                        // later than the click itself.
                        fragmentTransaction2.addToBackStack("xyz");
                        fragmentTransaction2.replace(R.id.master_Fragment, vistitNextGoods_details);
                        fragmentTransaction2.commit();
                        alertDialog.cancel();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                        tvgoBack.setTextColor(getResources().getColor(R.color.colorBlue));

                    }
                });
                alertDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Touching outside does not close this dialog, so the orange tint is reset only
                // through No, or by leaving through Yes.
                alertDialog.setCanceledOnTouchOutside(false);
                break;
            }

        }

    }

    /**
     * Opens AddressMapDetailKeepLocation in the master area. It passes the ids, the list arguments
     * and the coordinates captured in onCreateView, and marks the source page as "MapEdit" first.
     */
    void openMap(Bundle bundleAddress, FragmentTransaction fragmentTransaction2){
        AddressMapDetailKeepLocation fragTwo2 = new AddressMapDetailKeepLocation();
        shrPrfMapAddress.setFromPageEdit("MapEdit");

        bundleAddress.putString("typeAddress", "shop");

        bundleAddress.putString("getIdAddr", newIdAddr);
        bundleAddress.putString("filterArea", newIdAddr);

        bundleAddress.putString("getId", newId);
        bundleAddress.putString("getNumber",newNumber );
        bundleAddress.putString("getName", newName);
        bundleAddress.putString("fromPage", fromPage);

        // getLat and getLng are unboxed here, so both must be non-null.
        bundleAddress.putDouble("getLat", getLat);
        bundleAddress.putDouble("getLng", getLng);


        fragTwo2.setArguments(bundleAddress);

        fragmentTransaction2.addToBackStack("xyz");
        fragmentTransaction2.replace(R.id.master_Fragment, fragTwo2);
        fragmentTransaction2.commit();
    }

    /**
     * Handles the camera result (code 1888 with RESULT_OK) and, for any other result that carries
     * an intent, a picked image. Both paths keep the name and a Base64 copy in preferences and
     * refresh the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && uri != null) {
            // The name is the text after the last slash, for example "/x/DCIM/Camera/IMG_a.jpg"
            // gives "IMG_a.jpg".
            imagePath = f.getAbsolutePath();

            imageName = imagePath.substring(imagePath.lastIndexOf("/")+1);

            // This editor change is applied later, when addToSharedpf calls apply.
            setPhotoSharedf.putString("ImageNameAddress", imageName);

            // notifyChange tells observers of the uri that its content changed before it is read
            // back.
            getActivity().getContentResolver().notifyChange(uri, null);
            ContentResolver cr = getActivity().getContentResolver();
            try
            {
                // The full picture is read from the media store. rotate then shrinks it and sets
                // the preview, and addToSharedpf keeps that smaller copy.
                photo = MediaStore.Images.Media.getBitmap(cr, uri);
                photo = rotate(photo);
                addToSharedpf(photo);
                try {
                    Bitmap compressed = null;
                    // scale to a width of 350 keeping the aspect ratio
                    float width = photo.getWidth();
                    // Example: 1200 by 900 gives a scale of about 0.2917 and, after truncation,
                    // 350 by 262. The result is written as PNG over the file f.
                    float scale = 350 / width;
                    float size = photo.getHeight() * scale;

                    // Write failures are swallowed, leaving the preview and preferences that were
                    // already set.
                    FileOutputStream out = new FileOutputStream(f);
                    compressed = Bitmap.createScaledBitmap(photo, (int) (width * scale), (int) size, true);
                    compressed.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                }

            }
            catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }else if(data != null) {
            Uri imageUri = data.getData();
            if(imageUri != null){
                // getImagePath returns null for providers without a media store row, and the name
                // is then null too.
                imagePath = getImagePath(imageUri);

                imageName = imagePath != null ? imagePath.substring(imagePath.lastIndexOf("/")+1) : null;

                setPhotoSharedf.putString("ImageNameAddress", imageName);
            }

            try
            {
                photo = getBitmapFromUri(imageUri);
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(imagePath);
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
                int orientation = 0;
                if (ei != null) {
                    orientation =  ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                // A fresh timestamped name is made when the path is unknown, or when the picked
                // file is exactly pathImage/imageName. This keeps the PNG written below from
                // overwriting its own source. createImageFile also creates that empty file and
                // sets imagePath.
                if (imagePath == null || new File(pathImage, imageName).equals(new File(imagePath))) {
                    imageName = createImageFile().getName();
                    setPhotoSharedf.putString("ImageNameAddress", imageName);
                }
                // Same 90 degree correction as in setLayout, after which the picture is squeezed
                // to 600 by 600.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    photo = Bitmap.createScaledBitmap(photo, 600, 600, true);

                    leftImage.setImageBitmap(ImageConverter.getRoundedCornerBitmap(photo, 30));

                    addToSharedpf(photo);

                    try {
                        // After the 600 by 600 scaling, both limits are exceeded, so the picture
                        // is halved to 300 by 300 and written as PNG under the current imageName.
                        if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);
                            photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * 0.5), (int) (photo.getHeight() * 0.5), true);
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
                    // Non-rotated picks get the same 600 by 600 squeeze, preview and kept copy as
                    // rotated ones.
                    photo= Bitmap.createScaledBitmap(photo, 600, 600, true);

                    Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);

                    leftImage.setImageBitmap(roundedBitmap);

                    addToSharedpf(photo);

                    try {
                        // The preferences keep the 600 by 600 copy written just above, while the
                        // stored file gets the halved 300 by 300 version.
                        if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                            f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            FileOutputStream out = new FileOutputStream(f);
                            photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * 0.5), (int) (photo.getHeight() * 0.5), true);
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
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the EXIF tag of imagePath, shrinks the picture and sets the preview. A 90 degree
     * picture is turned and scaled by 0.2, so 4000 by 3000 becomes 3000 by 4000 and then 600 by
     * 800. Others are scaled by 0.3, so 4000 by 3000 becomes 1200 by 900.
     */
    private Bitmap rotate(Bitmap original){
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        // 0 matches no orientation constant, so a picture whose tag cannot be read takes the 0.3
        // path.
        int orientation = 0;
        if (ei != null) {
            orientation =  ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        Bitmap photoTempBef;
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

            photoTempBef = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth()*0.2), (int)(bitmap.getHeight()*0.2), true);

            leftImage.setImageBitmap(ImageConverter.getRoundedCornerBitmap(photoTempBef, 30));
        }else{
            photoTempBef = Bitmap.createScaledBitmap(original, (int)(original.getWidth()*0.3), (int)(original.getHeight()*0.3), true);


            Bitmap circularBitmapConfig = ImageConverter.getRoundedCornerBitmap(photoTempBef, 30);

            leftImage.setImageBitmap(circularBitmapConfig);

        }
        return photoTempBef;
    }

    /**
     * Keeps the bitmap as Base64 PNG under "photopath_addressEdit" and applies the editor, which
     * also commits any name put on it earlier. getSharedPreference decodes this copy on the next
     * onCreateView.
     */
    private void addToSharedpf(Bitmap photoTemp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoTemp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        temp = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        setPhotoSharedf.putString("photopath_addressEdit", temp);
        setPhotoSharedf.apply();
    }

    /**
     * Decodes straight from a read-only descriptor, so content without a file path can still be
     * read. decodeFileDescriptor returns null for data it cannot decode.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Makes a unique empty file named IMG_ plus the timestamp and a suffix of .jpg in DCIM/Camera.
     * createTempFile adds digits between prefix and suffix, so two picks within one second do not
     * collide. imagePath gets a "file:" prefix, unlike the plain paths that getImagePath returns.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                dir      /* directory */
        );

        imagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Asks for a JPEG through ACTION_GET_CONTENT; the result comes back to onActivityResult under
     * request code 2.
     */
    public void callGallery() {

        Intent intent_gallery = new Intent(Intent.ACTION_GET_CONTENT);
        intent_gallery.setDataAndType(Uri.parse("content://media/external/images/media/DCIM/Camera/"), "image/jpeg");
        startActivityForResult(intent_gallery, PICK_FROM_GALLERY);
    }

    /**
     * Reads the file path column from the first row of the content query. loadInBackground runs
     * the query on the calling thread.
     */
    public String getRealPathFromURI(Uri contentURI) {
        String result;
        String[] projection = { MediaStore.Images.Media.DATA };
        CursorLoader cursorLoader = new CursorLoader(
                getActivity(),
                contentURI, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        return result;
    }
    /**
     * Passes the picture as Base64 PNG text under "image", with "tab" set to "tab3". It then swaps
     * the viewer into the master area on the back stack, so a back press returns here. The bitmap
     * must be non-null.
     */
    public void viewImage(Bitmap bitmap){
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        TabletTab1ImageViewer viewer=new TabletTab1ImageViewer();
        Bundle b1=new Bundle();
        String encoded="";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        b1.putString("image", encoded);
        b1.putString("tab", "tab3");
        viewer.setArguments(b1);
        fragmentTransaction.replace(R.id.master_Fragment, viewer);
        fragmentTransaction.hide(this);
        fragmentTransaction.show(viewer);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Restores a pick kept by an earlier pass: the stored name replaces imageName, and the Base64
     * PNG is decoded into photo and the preview. Nothing changes when the keys are absent or
     * empty.
     */
    private void getSharedPreference(){
        String getImageNameAddressEdit = sharedprefStartPhoto.getString("ImageNameAddress","");
        if(!getImageNameAddressEdit.equals("")){
            imageName = getImageNameAddressEdit;

        }

        photopath = sharedprefStartPhoto.getString("photopath_addressEdit", "");
        if(!photopath.equals("")){

            if(photopath != null){

                byte[] decodedString1 = Base64.decode(photopath, Base64.DEFAULT);
                Bitmap done1 = BitmapFactory.decodeByteArray(decodedString1, 0, decodedString1.length);

                Bitmap roundedBitmapConfig =  ImageConverter.getRoundedCornerBitmap(done1, 30);

                // When roundedBitmapConfig is null, the picture chosen in setLayout is kept.
                if (roundedBitmapConfig != null) {
                    photo = done1;
                    leftImage.setImageBitmap(roundedBitmapConfig);
                }
            }
        }
    }
    /**
     * Resolves a picked uri to a file path in two queries. The first column of the uri's row gives
     * an id, taken as the text after the last colon, so "image:42" gives "42". That id is then
     * looked up in the external media store for its DATA path.
     */
    public String getImagePath(Uri uri){
        String path = null, image_id = null;

        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        // A picker other than the media store may give no row; then there is no path.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
        image_id = cursor.getString(0);
        image_id = image_id.substring(image_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{image_id}, null);
        // When no media store row matches, the path stays null.
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        cursor.close();

        return path;
    }

    /**
     * Hides the soft keyboard for the window of the given view; flag 0 adds no extra hide
     * conditions.
     */
    @Override
    public void closeKeyboard(View view, Context context) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * Writes PNG data to DCIM/Camera/<image id>.jpg, the name loadImageFromStorage reads.
     * A null image gives false and writes nothing; any other failure is swallowed and true is
     * returned.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {
        if (image == null) {
            return false;
        }
        try {

            // imageId must already be set by setLayout when this runs. The quality of 100 has no
            // effect on PNG output.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageId + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Reads the same DCIM/Camera/<path>.jpg file. A hit sets the field chckImg and the
     * preview and stores a Base64 copy under "photopath_1". A missing file returns the current
     * chckImg.
     */
    private boolean loadImageFromStorage(String path) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException and is caught
            // below.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + path + ".jpg");
            FileInputStream in = new FileInputStream(file);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            if(b != null){
                chckImg = true;
                photo = b;
                Bitmap decodedBitmap = ImageConverter.getRoundedCornerBitmap(b, 30);
                leftImage.setImageBitmap(decodedBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                temp = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                setPhotoSharedf.putString("photopath_1", temp);
                setPhotoSharedf.apply();
            }
        }
        catch (IOException e)

        {
            e.printStackTrace();
        }
        return chckImg;
    }
    /**
     * Fetches the server picture on a worker thread and shows a wait dialog until the result is
     * set and saved. AsyncTask runs onPreExecute and onPostExecute on the UI thread.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap>
    {

        @Override
        protected Bitmap doInBackground(String... param)
        {
            // Only the first URL passed to execute is used.
            return downloadBitmap(param[0]);
        }

        @Override
        protected void onPreExecute()
        {
            Log.i("Async-Example", "onPreExecute Called");

            simpleWaitDialog = ProgressDialog.show(getActivity(),
                    "Wait", "Downloading Image");

        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            Log.i("Async-Example", "onPostExecute Called");

            // A null result keeps the current preview, and the save call writes nothing.
            if(result != null){
                photo = result;
                Bitmap decodedBitmap = ImageConverter.getRoundedCornerBitmap(result, 30);
                leftImage.setImageBitmap(decodedBitmap);
            }
            saveImageToInternalStorage(result);
            simpleWaitDialog.dismiss();

        }

        /**
         * Creates a new client for each call. A status other than 200 consumes the body and
         * returns null, a body is decoded as a bitmap, and any exception aborts the request and
         * returns null. The connection manager is shut down in every case, including after the
         * return inside the try.
         */
        private Bitmap downloadBitmap(String url) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            try {
                HttpResponse response = client.execute(getRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    return null;
                }
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        // decodeStream returns null for data that is not an image, and that null
                        // goes to onPostExecute.
                        return BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            } catch (Exception e) {
                getRequest.abort();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
    }

}
