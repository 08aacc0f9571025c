/*
 * Shows up to 20 photo attachments for one account id as a list of Base64 PNG thumbnails with
 * captions, backed by an image table and an image-to-sync table. On creation it picks the id from
 * two preference files, then loads each stored image file from DCIM/Camera, shrinks it and hands
 * it to the adapter. Adapter rows call back into addPhoto, removeItemPhoto and setArrayImage.
 * addPhoto records the row and whether it already holds a photo, and shows an option dialog. The
 * camera or gallery result then comes back to onActivityResult, which updates or inserts the
 * record and writes a resized file. The row lists, imageList, photo, isUpDate, oldName and the
 * static imagePath and imageName are shared between these steps, so addPhoto must run before a
 * result arrives.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory;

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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.Image;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.ImageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.Library.circleprogress.SetHeightListView;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomerAttachAdapter;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles both the back area and the add-photo image, telling them apart by view id.
 */
public class TabletCustomerAddAttach extends CoreFragment implements View.OnClickListener{

    /**
     * Request code given to startActivityForResult in callGallery and matched in onActivityResult
     * to choose the gallery branch.
     */
    private static final int PICK_FROM_GALLERY  = 2;
    /**
     * Computed once when the class loads; setDB reads files from this folder and the gallery
     * branch writes copies into it.
     */
    private static String pathImage             = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    /**
     * Static, so every instance shares them; imagePath is where rotate reads EXIF data and
     * imageName is the file name written to both tables.
     */
    static String imagePath, imageName;

    /**
     * Preference file whose photoAttach<i> and caption<i> keys setinit reads and removeItemPhoto
     * blanks.
     */
    public static final String myprefPhoto              = "myprefPhotoAttach";
    SharedPreferences sharedprefPhoto;
    SharedPrefPhoto shrPrfPhoto;

    public static final String myprefAccount            = "myprefAccount";
    SharedPreferences sharedprefAccount;
    SharedPrefAccount shrPrfAccount;

    SharedPreferences sharedprefContact;
    SharedPrefContact shrPrfContact;

    /**
     * Camera result code; onActivityResult also needs RESULT_OK and a non-null uri before it takes
     * the camera branch.
     */
    private static final int CAMERA_REQUEST = 1888;
    private TabletCustomerAttachAdapter adapterProduct;
    /**
     * Adapter rows; positions line up with captionList and with imageList, which removeItemPhoto
     * and addPhoto use to find the record at a row.
     */
    private ArrayList<ItemSinglePage> itemsProduct = new ArrayList<> ();

    private ImageToSyncDatabaseHelper imgTSDBHelper;

    private ListView listAttach;
    /**
     * Path of the record that will be replaced when isUpDate is true; addPhoto captures it from
     * imageList.
     */
    String oldName;

    private Typeface fontThSarabun, fontThSarabunBold;
    private TextView toolbar_title;

    LinearLayout LnLeft;
    ImageView goBack;
    private TextView attachNum;
    private TextView addPhotoText;
    private TextView tvgoBackAttach;

    private String temp, temp2;
    private SetHeightListView setHeightListView;
    private int chkImageView        = 0;
    /**
     * Row position last passed to addPhoto.
     */
    private int index;
    String imageFileName;
    AlertDialog dialog, dialog2;
    /**
     * True when the chosen row already shows a real photo, so onActivityResult updates oldName
     * rather than inserting a record.
     */
    Boolean isUpDate                = false;

    ///// database /////////////////////////////////////////////////////////////////////////////////
    ImageDatabaseHelper imageDatabaseHelper;
    List<Image> imageList;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * A non-empty IdAttachAdapter value here overrides the account id as the key for image
     * records.
     */
    public static final String MY_PREFS_NAME = "myprefIdAttach";
    SharedPreferences getSharedprefIdAttach;
    String getId;
    SharedPreferences.Editor sharedIdAttach;
    /**
     * One caption per row, in the same order as itemsProduct; removeItemPhoto removes from both at
     * the same index.
     */
    ArrayList<String> captionList = new ArrayList<String>();
    EditText stCaption;
    /**
     * Last bitmap decoded or handed in by addPhoto; viewImage scales it, so it must be set before
     * the View option is used.
     */
    Bitmap photo;
    String txtCaption;


    /**
     * Order matters: the preferences, helpers and getId are set before setDB, and listAttach is
     * found before setDB because addPhotoFromPref sets the adapter on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attachment_layout, container, false);

        sharedprefPhoto = getActivity().getSharedPreferences(myprefPhoto, Context.MODE_PRIVATE);
        shrPrfPhoto     = new SharedPrefPhoto(sharedprefPhoto, getActivity());
        sharedIdAttach  = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        fontThSarabun       = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold   = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        setHeightListView   = new SetHeightListView(getActivity());

        imgTSDBHelper       = new ImageToSyncDatabaseHelper(getActivity());

        sharedprefAccount   = getActivity().getSharedPreferences(myprefAccount, Context.MODE_PRIVATE);
        shrPrfAccount       = new SharedPrefAccount(sharedprefAccount, getActivity());

        // The account id is the default key; it is replaced below when the attachment preference
        // holds an id.
        if (!shrPrfAccount.getString("genIDaccount").equals("")) {
            getId           = shrPrfAccount.getString("genIDaccount");
        }

        // Example: genIDaccount "A1" and IdAttachAdapter "B7" give getId "B7"; an empty
        // IdAttachAdapter leaves "A1".
        getSharedprefIdAttach = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String idAttach = getSharedprefIdAttach.getString("IdAttachAdapter", "");
        if (!idAttach.equals("")){
            getId           = idAttach;
        }

        ///// component ////////////////////////////////////////////////////////////////////////////
        tvgoBackAttach      = (TextView)view.findViewById(R.id.tvgoBackAttach);
        toolbar_title       = (TextView)view.findViewById(R.id.toolbar_title);
        attachNum           = (TextView)view.findViewById(R.id.attachNum);
        addPhotoText        = (TextView)view.findViewById(R.id.addPhotoText);
        listAttach          = (ListView)view.findViewById(R.id.listAttach);
        goBack              = (ImageView)view.findViewById(R.id.goBack);
        ImageView addPhotoImage = (ImageView)view.findViewById(R.id.addPhotoImageAttach);

        tvgoBackAttach.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        attachNum.setTypeface(fontThSarabunBold);
        addPhotoText.setTypeface(fontThSarabunBold);

        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        LnLeft.setOnClickListener(this);
        addPhotoImage.setOnClickListener(this);

        // setDB appends captions through addPhotoFromPref, so the list is emptied first to avoid
        // doubling rows when the view is recreated.
        captionList.clear();
        setDB();
        itemsProduct.clear();
        // Reads preference slots photoAttach0 to photoAttach19 and appends one row per non-empty
        // slot.
        setinit();
        setHeightListView.setListViewHeightBasedOnChildren(listAttach);

        // The View option sits at position 0 only in this dialog, so camera and gallery are 1 and
        // 2 here but 0 and 1 in items2.
        final String [] items       = new String [] {"View", "Take from Camera", "Select from Gallery"};
        final String [] items2      = new String [] {"Take from Camera", "Select from Gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<> (getActivity(), android.R.layout.select_dialog_item,items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Option");
        // Handles the dialog shown for rows that already hold a photo.
        builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int item ) {
                if (item == 0) {
                    viewImage();
                }
                if (item == 1) {
                    callCamera();
                }
                if (item == 2) {
                    callGallery();
                }
            }
        } );

        ArrayAdapter<String> adapter2 = new ArrayAdapter<> (getActivity(), android.R.layout.select_dialog_item,items2);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        builder2.setTitle("Select Option");
        // Handles the dialog shown for placeholder rows, which has nothing to view.
        builder2.setAdapter( adapter2, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int item ) {
                if (item == 0) {
                    callCamera();
                }
                if (item == 1) {
                    callGallery();
                }
            }
        } );

        // Built once and reused; addPhoto shows dialog or dialog2 depending on the row.
        dialog = builder.create();
        dialog2 = builder2.create();

        return view;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    private void setinit() {
        for (int i=0 ; i<20 ; i++){
            String xxx = shrPrfPhoto.getString("photoAttach"+i);
            if (!xxx.equals("")){
                try{
                    String getStr = imageList.get(i).getDesc();
                    addPhotoFromPref(i, xxx, getStr);
                }catch (IndexOutOfBoundsException | OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // add photo list view[auto]
    private void addPhotoFromPref(int position, String temp, String getStr) {
        itemsProduct.add(new ItemSinglePageFeedback("test1", temp));
        list.add(this.temp);
        captionList.add(getStr);
        adapterProduct = new TabletCustomerAttachAdapter(getActivity(), itemsProduct, list, captionList, getId);
        listAttach.setAdapter (adapterProduct);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(listAttach);
        attachNum.setText(String.valueOf(itemsProduct.size())+"/20");
    }

    // remove photo
    public void removeItemPhoto(int index){
        shrPrfPhoto.setString("photoAttach"+index, "");
        shrPrfPhoto.setString("caption"+index, "");
        shrPrfPhoto.ClearPref();
        imageList = new ArrayList<Image>();
        imageList   = imageDatabaseHelper.getListImage(String.valueOf(getId));
        try{
            String getpathImage = String.valueOf(imageList.get(index).getPath());
            // The new helper replaces the field, so the refresh below runs on it.
            imageDatabaseHelper = new ImageDatabaseHelper(getActivity());
            imageDatabaseHelper.deleteImage(getpathImage, String.valueOf(getId));
            imgTSDBHelper.deleteImageToSync(getpathImage, String.valueOf(getId));
        }
        catch (Exception | OutOfMemoryError e) { e.printStackTrace(); }
        // Reloaded so later addPhoto calls read paths at the shifted positions.
        imageList   = imageDatabaseHelper.getListImage(String.valueOf(getId));

        // Removed from both lists at one index so rows and captions stay aligned.
        itemsProduct.remove(index);
        captionList.remove(index);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(listAttach);
        attachNum.setText(String.valueOf(itemsProduct.size())+"/20");
    }

    // add photo 1
    public void addPhoto(int index, final Bitmap rowPhoto, EditText stCaption){
        this.index      = index;
        this.stCaption  = stCaption;

        try { oldName = imageList.get(index).getPath(); }
        catch (IndexOutOfBoundsException | OutOfMemoryError e) { e.printStackTrace(); }

        Bitmap mBitmap              = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
        ImageConverter.getRoundedCornerBitmap(mBitmap, 30);
        this.photo  = rowPhoto;

        // sameAs is true only for equal size, config and pixels; a placeholder that was rescaled
        // or redrawn therefore counts as a real photo.
        if(rowPhoto.sameAs(mBitmap)){
            chkImageView = 1;
            dialog2.show();
            isUpDate = false;
        }
        else {
            chkImageView = 1;
            dialog.show();
            isUpDate = true;
        }

    }

    // add photo list view
    private void addPhotoListView() {
        temp = convertBitmap2String(BitmapFactory.decodeResource(getResources(),R.drawable.photon));
        itemsProduct.add (new ItemSinglePageFeedback("test1",temp));
        list.add(temp);
        captionList.add("");

        adapterProduct = new TabletCustomerAttachAdapter(getActivity(), itemsProduct, list, captionList,getId );
        listAttach.setAdapter (adapterProduct);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(listAttach);
        attachNum.setText(String.valueOf(itemsProduct.size())+"/20");
    }

    /**
     * Swaps only the row image at index; captions and the database are untouched, and the count is
     * unchanged because set does not grow the list.
     */
    public void setArrayImage(int index, String strImage){
        itemsProduct.set(index, new ItemSinglePageFeedback("test1",strImage));
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(listAttach);
        attachNum.setText(String.valueOf(itemsProduct.size())+"/20");
    }

    /**
     * Rebuilds rows from every image record stored for getId. Each record's path is taken as a
     * file name under DCIM/Camera. The file is decoded at reduced size, turned upright if EXIF
     * says ROTATE_90, forced to 250x250, and stored as Base64 PNG. A file that cannot be decoded
     * shows the placeholder drawable, so each record still gets a row.
     */
    private void setDB() {
        shrPrfPhoto.ClearPref();
        itemsProduct.clear();
        imageDatabaseHelper = new ImageDatabaseHelper(getActivity());
        imageList = new ArrayList<Image>();
        imageList   = imageDatabaseHelper.getListImage(getId);
        if(imageList.size()>0){
            for(int i=1; i<=imageList.size(); i++){
                String getpathImage = imageList.get(i-1).getPath();
                int indexDot = getpathImage.indexOf(".");
                char getNumAt       = getpathImage.charAt(indexDot -1);
                // The substring spans the whole string, so the stored path is used unchanged as
                // the file name.
                String getImageName     = getpathImage.substring(0, getpathImage.length());
                txtCaption              = imageList.get(i-1).getDesc();
                imageName               = getImageName;
                String customImagePath  = pathImage+ "/" +imageName;
                Uri.parse(customImagePath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes every second pixel in each direction: a 4000x3000 file decodes to
                // 2000x1500, a quarter of the memory.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(customImagePath, options);
                ExifInterface ei = null;
                try {
                    // If EXIF cannot be read, ei stays null and orientation stays 0, so the image
                    // is used unrotated.
                    ei = new ExifInterface(customImagePath);
                } catch (IllegalStateException | IOException | OutOfMemoryError e) {
                    e.printStackTrace();
                }

                try {
                    int orientation = 0;
                    if (ei != null) {
                        orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }

                    Bitmap rotatedBitmap = null;
                    if (bitmap != null){
                        // Only ROTATE_90 is handled here; 180 and 270 fall to the else branch and
                        // keep their stored orientation, unlike rotate().
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            photo = rotatedBitmap;
                            // Scaled to 250x250 whatever the aspect ratio, so a 2000x1500 image is
                            // squeezed into a square.
                            photo = Bitmap.createScaledBitmap(rotatedBitmap, 250, 250, true);
                            if (photo != null) {
                                Bitmap.createScaledBitmap(photo, 250, 250, true);
                                ByteArrayOutputStream jpgByteArray = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.PNG, 100, jpgByteArray);
                                temp = Base64.encodeToString(jpgByteArray.toByteArray(), Base64.DEFAULT);
                                addPhotoFromPref(getNumAt, temp, txtCaption);
                            }

                        }
                        else {
                            if (bitmap != null) {
                                photo = bitmap;
                                if (photo != null) {
                                    photo = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
                                    ByteArrayOutputStream jpgByteArray = new ByteArrayOutputStream();
                                    photo.compress(Bitmap.CompressFormat.PNG, 100, jpgByteArray);
                                    temp = Base64.encodeToString(jpgByteArray.toByteArray(), Base64.DEFAULT);
                                    addPhotoFromPref(getNumAt, temp, txtCaption);
                                }
                            }
                        }
                    }else {
                        // The file is missing or undecodable, so the placeholder is shown in its
                        // place with the record's caption.
                        photo = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
                        if (photo != null) {
                            photo = Bitmap.createScaledBitmap(photo, 250, 250, true);
                            ByteArrayOutputStream jpgByteArray = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, jpgByteArray);
                            temp = Base64.encodeToString(jpgByteArray.toByteArray(), Base64.DEFAULT);
                            addPhotoFromPref(getNumAt, temp, txtCaption);
                        }
                    }

                }
                catch (Exception | OutOfMemoryError e) { e.printStackTrace(); }
            }
        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // on click
    public  void onClick(View v) {
        switch (v.getId()){
            case R.id.LnLeft:
                tvgoBackAttach.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                list.clear();
                shrPrfPhoto.ClearPref();
                getFragmentManager().popBackStack();
                break;
            case R.id.addPhotoImageAttach:
                int getitem = itemsProduct.size();
                if (getitem < 20){
                    // Rebuilding from the database drops placeholder rows from earlier clicks,
                    // which have no records, so at most one placeholder follows the stored rows.
                    itemsProduct.clear();
                    captionList.clear();
                    setDB();
                    addPhotoListView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK && uri != null) {
            // Set before rotate, which reads EXIF from imagePath; imageName keeps only the text
            // after the last '/', so "/x/DCIM/Camera/IMG_1.jpg" gives "IMG_1.jpg".
            imagePath = f.getAbsolutePath();
            imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

            // Tells observers of uri that its content changed, so media queries can pick up the
            // new file.
            getActivity().getContentResolver().notifyChange(uri, null);
            ContentResolver cr = getActivity().getContentResolver();
            try{
                photo               = MediaStore.Images.Media.getBitmap(cr, uri);
                photo               = rotate(photo);
                ImageConverter.getRoundedCornerBitmap(photo, 30);

                if (isUpDate){
                    if (imageName != null && !imageName.equals("")){
                        // Replaces the record named oldName with imageName in both the image table
                        // and the to-sync table.
                        imageDatabaseHelper.updateImageCamera(imageName,oldName);
                        imgTSDBHelper.updateImageToSyncI(imageName,oldName);
                        imageList   = imageDatabaseHelper.getListImage(String.valueOf(getId));
                        adapterProduct = new TabletCustomerAttachAdapter(getActivity(),itemsProduct, list,captionList , getId);
                        listAttach.setAdapter(adapterProduct);
                        adapterProduct.notifyDataSetChanged();
                    }
                } else {
                    if(imageName != null && !imageName.equals("")) {
                        // A new record gets an empty description, and a to-sync entry is queued
                        // with the document type from resources.
                        imageDatabaseHelper.addImage(imageName, 1, String.valueOf(getId), "");
                        imageList = imageDatabaseHelper.getListImage(String.valueOf(getId));
                        imgTSDBHelper.addImageToSync(String.valueOf(getId), getResources().getInteger(R.integer.img_document_type), imageName, 0, false, null);
                        adapterProduct = new TabletCustomerAttachAdapter(getActivity(), itemsProduct, list, captionList, getId);
                        listAttach.setAdapter(adapterProduct);
                    }
                }

                if(photo != null){
                    try {
                        int width, height;

                        width = photo.getWidth();
                        height = photo.getHeight();
                        // Keeps the aspect ratio at width 390: a 3120x4160 photo gives scale 0.125
                        // and becomes 390x520.
                        float scaleWidth = 390.0F / width;
                        float newHeight = (scaleWidth * height);
                        // Overwrites the captured file in place with the resized image, written as
                        // PNG bytes.
                        FileOutputStream out                       = new FileOutputStream(f);
                        Bitmap newPhoto                            = Bitmap.createScaledBitmap(photo, (int)(width*scaleWidth), (int)newHeight, true);
                        newPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    }
                    catch (Exception | OutOfMemoryError e) {
                        // a failed resize leaves the original file as it is
                    }
                }


            }catch (IOException | NullPointerException | OutOfMemoryError e){ e.printStackTrace(); }
        }
        else if (data != null){
            Uri selImageUri = data.getData();
            if (selImageUri != null){
                imagePath   = getImagePath(selImageUri);
                if (imagePath == null) imagePath = imageFileName;
                String imImageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                File newFile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/"+imImageName);
                boolean ifImageName = newFile.exists();
                if (ifImageName){
                    imageName = imImageName;
                }
                else{
                    imageName = imageFileName;
                }

            }
            // Only a gallery result decodes and saves the picked image; other request codes stop
            // after the name is resolved.
            if (requestCode == PICK_FROM_GALLERY) {
                Uri selectedImage = data.getData();
                try{
                    photo               = getBitmapFromUri(selectedImage);
                    // If imagePath is not a readable file, EXIF fails, and rotate returns an
                    // unrotated copy.
                    photo               = rotate(photo);

                    if (isUpDate){
                        if (imageName != null && !imageName.equals("")) {
                            imageDatabaseHelper.updateImageCamera(imageName, oldName);
                            imgTSDBHelper.updateImageToSyncI(imageName, oldName);
                            imageList = imageDatabaseHelper.getListImage(String.valueOf(getId));
                            adapterProduct = new TabletCustomerAttachAdapter(getActivity(), itemsProduct, list, captionList, getId);
                            listAttach.setAdapter(adapterProduct);
                            adapterProduct.notifyDataSetChanged();
                        }
                    }
                    else {
                        if(imageName != null && !imageName.equals("")) {
                            imageDatabaseHelper.addImage(imageName, 1, String.valueOf(getId), "");
                            imageList = imageDatabaseHelper.getListImage(String.valueOf(getId));
                            imgTSDBHelper.addImageToSync(String.valueOf(getId), getResources().getInteger(R.integer.img_document_type), imageName, 0, false, null);
                            adapterProduct = new TabletCustomerAttachAdapter(getActivity(), itemsProduct, list, captionList, getId);
                            listAttach.setAdapter(adapterProduct);
                        }
                    }

                    if(photo != null){
                        try {
                            int width, height;
                            width = photo.getWidth();
                            height = photo.getHeight();
                            // Keeps the aspect ratio at width 350: a 4000x3000 image gives scale
                            // 0.0875 and becomes 350x262 after truncation.
                            float scaleWidth = 350.0F / width;
                            float newHeight = (scaleWidth * height);
                            File fileNew = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                            // A copy is written only when no file of that name exists, so a picked
                            // file already in DCIM/Camera is never overwritten.
                            if (!fileNew.exists()) {
                                FileOutputStream out        = new FileOutputStream(fileNew);
                                Bitmap newPhoto              = Bitmap.createScaledBitmap(photo, (int)(width*scaleWidth), (int)newHeight, true);
                                newPhoto.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                            }
                        }
                        catch (Exception | OutOfMemoryError e) {
                            // a failed resize leaves the original file as it is
                        }

                    }

                }
                catch (IOException | NullPointerException | OutOfMemoryError e){ e.printStackTrace(); }

            }


        }

    }

    /**
     * Decodes the full-size image through a read-only descriptor from the ContentResolver; finally
     * closes the descriptor even when decoding throws.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            return image;
        } finally {
            parcelFileDescriptor.close();
        }
    }

    /**
     * Loads the MediaStore DATA column synchronously on the calling thread and returns it from the
     * first row; with no rows, getString throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * PNG is lossless, so the quality value has no effect; Base64.DEFAULT inserts line breaks in
     * the output.
     */
    public String convertBitmap2String(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return temp;
    }

    /**
     * Makes a timestamped name such as IMG_yyyyMMdd_HHmmss.jpg under DCIM/Camera and sets uri from
     * it. onActivityResult falls back to that name when the picked image has no resolvable path.
     */
    public void callGallery() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String timeStamp    = new SimpleDateFormat ("yyyyMMdd_HHmmss").format(new Date());
        imageFileName       = "IMG_" + timeStamp + ".jpg";
        f                   = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/"+imageFileName);

        uri             = Uri.fromFile(f);
        Uri outputDir   = Uri.parse("content://media/external/images/media/DCIM/Camera/");
        intent.setDataAndType(outputDir, "image/jpeg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT,  outputDir);
        intent.putExtra("intent",f);
        startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    /**
     * Scales photo to 500x500, encodes it as Base64 PNG and opens the viewer with tab "tab2" in
     * master_Fragment. The transaction is added to the back stack so Back returns here. photo must
     * be non-null, which addPhoto ensures for rows that offer View.
     */
    public void viewImage() {
        FragmentManager fragmentManager         = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        TabletTab1ImageViewer viewerf           = new TabletTab1ImageViewer();
        Bundle bundle                           = new Bundle();
        ByteArrayOutputStream baos              = new ByteArrayOutputStream();
        photo                                   = Bitmap.createScaledBitmap(photo, 500, 500, true);
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bundle.putString("image", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        bundle.putString("tab","tab2");
        viewerf.setArguments(bundle);
        fragmentTransaction.replace(R.id.master_Fragment, viewerf);
        fragmentTransaction.addToBackStack("xyz");
        fragmentTransaction.commit();
        imageList.clear();
    }

    /**
     * Reads orientation from the file at imagePath, not from the bitmap, so imagePath must
     * describe the same image. ROTATE_90, 180 and 270 turn it clockwise by that angle; a 4000x3000
     * bitmap with ROTATE_90 becomes 3000x4000. Any other orientation, or unreadable EXIF, returns
     * a same-size copy, and a null bitmap then gives null.
     */
    private Bitmap rotate(Bitmap bitmap) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imagePath);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }

        int orientation = 0;
        if (ei != null) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        Bitmap rotatedBitmap = null;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            Matrix matrix = new Matrix();
            // Maps the EXIF constant to degrees; only ROTATE_90 reaches the final 90.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 90);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return rotatedBitmap;
        }
        else {
            if (bitmap != null){
                rotatedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                ImageConverter.getRoundedCornerBitmap(rotatedBitmap, 30);
            }
        }

        return rotatedBitmap;
    }

    /**
     * Resolves a picked content uri to a file path in two queries. The first reads column 0 and
     * keeps the text after the last ':', so "image:42" gives "42". The second looks up that _ID
     * among external MediaStore images and returns its DATA path. Returns null when either query
     * finds no row or column 0 is null.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                cursor.close();
                return null;
            }
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        }
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
}
