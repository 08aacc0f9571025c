/*
 * Runs the first tab of a sales visit on a tablet: an editable visit note, product-feedback
 * counts, the number of visited contacts, and a list of up to five photos with captions.
 * onCreateView reads the visit ids from the start-visit preferences. It then calls setDB, which
 * loads counts, the note and image records from the database helpers, and setinit, which rebuilds
 * photo rows from the photo preferences. Rows live in three parallel lists (itemsProduct, list,
 * captionList) given to Tab1Adapter3, and the public row methods take a row position into those
 * lists. addPhoto records the row and opens an option dialog, and a camera result returns through
 * onActivityResult, which records the image in the image and sync tables and rewrites the file at
 * 300 px width.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.app.AlertDialog;
import android.app.FragmentManager;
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
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.Image;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.ImageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedbackDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact.VisitedContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DrawerLocker;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.Library.circleprogress.SetHeightListView;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabletTab1 extends CoreFragment {
    /**
     * Names of the two preference files: one holds the visit ids, the other holds per-slot photo
     * paths and captions.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefPhoto = "myprefPhoto";
    static int pos;

    LinearLayout linVistCont, LnProduct;
    TextView textLike, textDisLike, textNeutral, totalFeedback, totalvisitCont, toolber_title;
    ListView list_camera_tab1;
    TextView tvNumPhoto;

    ProgressDialog simpleWaitDialog;
    String temp,temp2;
    EditText edName;
    /**
     * Folder that setDB joins with each stored image name to find the file to decode.
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    String oldName;
    ImageView iconNavi;
    /**
     * itemsProduct, list and captionList are parallel: index i in each describes the same photo
     * row, so every add or remove below touches all three to keep their sizes equal.
     */
    ArrayList<ItemSinglePage> itemsProduct;
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> captionList = new ArrayList<>();
    String txtCaption;
    String newId;
    /**
     * Numeric sales-visit id that keys the image, feedback, note and sync records; newId is the
     * string id used for the contact lookup.
     */
    int newIdSV;
    static String textchange;
    /**
     * Row position saved by addPhoto for the dialog actions that follow.
     */
    int index;
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only when the code
     * equals CAMERA_REQUEST.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int PICK_FROM_GALLERY = 2;
    boolean isAdd = false;
    /**
     * dialog offers viewing or the camera for a row that already has a photo; dialog2 offers only
     * the camera for an empty row.
     */
    AlertDialog dialog, dialog2;
    Bitmap photo;
    /**
     * Static, so the values are shared by every instance; set by setDB and onActivityResult, and
     * imagePath is read by rotate.
     */
    static String imageName, imagePath;
    ImageView imgAdd;
    TextView btnAdd;

    /**
     * Chosen in addPhoto: true means the next camera result replaces the record named oldName
     * instead of adding a new one.
     */
    boolean isUpdate = false;

    SetHeightListView setHeightListView;
    Tab1Adapter3 adapterProduct;

    SharedPreferences sharedprefStartVisit, sharedprefPhoto;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefPhoto shrPrfPhoto;

    ImageToSyncDatabaseHelper imgTSDBHelper;
    ImageDatabaseHelper imageDatabaseHelper;
    VisitedContactDatabaseHelper mDBvisitedContact;
    ProductFeedbackDatabaseHelper mDBprodFeedBack;
    SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    ContactDatabaseHelper mDBcontact;

    /**
     * Image records for this visit, reloaded after each change; positions in it are matched
     * against row positions.
     */
    List<Image> imageList;
    ArrayList<String> imageNames;

    public TabletTab1() {
        imageNames = new ArrayList<>();
        itemsProduct = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole tab from one layout; every findViewById below depends on these ids
        // being in it.
        View rootView = inflater.inflate(R.layout.tab_1visit2, container, false);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        // Keeps the keyboard hidden when the tab opens, even though edName can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        sharedprefPhoto = getActivity().getSharedPreferences(myprefPhoto, Context.MODE_PRIVATE);
        shrPrfPhoto = new SharedPrefPhoto(sharedprefPhoto, getActivity());

        // Both ids must be read before setDB and the click handlers run, since every query and
        // child fragment argument uses them.
        newId = shrPrfStartVisit.getNewId();
        newIdSV = shrPrfStartVisit.getNewIdSV();

        setHeightListView = new SetHeightListView(getActivity());
        list_camera_tab1 = (ListView) rootView.findViewById(R.id.list_tab1);
        imgAdd = (ImageView) rootView.findViewById(R.id.addPhotoImage);

        LinearLayout LnLeft = (LinearLayout) rootView.findViewById(R.id.LnLeft);
        // Tapping the left panel asks the host activity, through its DrawerLocker interface, to
        // enable the navigation drawer.
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLocker) getActivity()).setDrawerEnabled();
            }
        });

        textLike = (TextView) rootView.findViewById(R.id.textLike);
        textDisLike = (TextView) rootView.findViewById(R.id.textDisLike);
        textNeutral = (TextView) rootView.findViewById(R.id.textNeutral);
        totalFeedback = (TextView) rootView.findViewById(R.id.totalFeedback);
        totalvisitCont = (TextView) rootView.findViewById(R.id.totalvisitCont);
        toolber_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolber_title.setTypeface(fontBold);
        textLike.setTypeface(font);
        textDisLike.setTypeface(font);
        textNeutral.setTypeface(font);
        totalvisitCont.setTypeface(font);
        totalFeedback.setTypeface(font);

        linVistCont = (LinearLayout) rootView.findViewById(R.id.LnVisitContact);
        // Swaps containerView1 for the visited-contact fragment, passing both visit ids under
        // "getId" and "getIdSV"; no back-stack entry is added, so Back does not restore this tab.
        linVistCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManagerCont = getFragmentManager();
                FragmentTransaction fragmentTransactionCont = fragmentManagerCont.beginTransaction();

                TabletTab1FragmentVisitCont fragment = new TabletTab1FragmentVisitCont();
                Bundle bundle = new Bundle();
                bundle.putString("getId", newId);
                bundle.putInt("getIdSV", newIdSV);
                fragment.setArguments(bundle);

                fragmentTransactionCont.replace(R.id.containerView1, fragment);
                fragmentTransactionCont.commit();
            }
        });

        //linear click for list Product detail feed back
        LnProduct = (LinearLayout) rootView.findViewById(R.id.LnProduct);
        // Same swap as the contact panel, but opening the product-feedback fragment with the same
        // two arguments.
        LnProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentProduct= getFragmentManager();
                FragmentTransaction fragmentTransactionProduct = fragmentProduct.beginTransaction();

                TabletTab1FragmentFeedback fragmentProd = new TabletTab1FragmentFeedback();
                Bundle bundle = new Bundle();
                bundle.putString("getId", newId);
                bundle.putInt("getIdSV", newIdSV);
                fragmentProd.setArguments(bundle);

                fragmentTransactionProduct.replace(R.id.containerView1, fragmentProd);
                fragmentTransactionProduct.commit();
            }
        });

        TextView title01 = (TextView) rootView.findViewById(R.id.title01);
        edName = (EditText) rootView.findViewById(R.id.edName);
        totalFeedback = (TextView) rootView.findViewById(R.id.totalFeedback);
        totalFeedback.setTypeface(font);
        TextView visit_note = (TextView) rootView.findViewById(R.id.visit_note);
        TextView product = (TextView) rootView.findViewById(R.id.product);
        tvNumPhoto = (TextView) rootView.findViewById(R.id.tvNumPhoto);
        btnAdd = (TextView) rootView.findViewById(R.id.addPhotoText);

        title01.setTypeface(fontBold);
        edName.setTypeface(font);
        visit_note.setTypeface(fontBold);
        product.setTypeface(fontBold);
        tvNumPhoto.setTypeface(font);
        btnAdd.setTypeface(fontBold);

        // Dialog entries by position: in itemAlbum 0 views and 1 takes a photo; itemIsRegis has
        // only the camera at 0.
        final String[] itemAlbum = new String[]{"View", "Take from Camera"};
        final String[] itemIsRegis = new String[]{"Take from Camera"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, itemAlbum);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, itemIsRegis);

        //AlertDialog For call story(camera) EditOldFeedback
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Option");
        // The tapped position picks the action: 0 opens the full-size viewer for the row's photo,
        // 1 starts the camera.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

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
        });

        //AlertDialog For call story(camera) NewAddFeedback
        AlertDialog.Builder builderAddNew = new AlertDialog.Builder(getActivity());
        builderAddNew.setTitle("Select Option");
        // The only entry in itemIsRegis is at position 0, so the camera is the only choice for an
        // empty row.
        builderAddNew.setAdapter(adapter2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    callCamera();
                }
                if (item == 1) {
                    callGallery();
                }
            }
        });


        // Both dialogs are built once here and reused by every addPhoto call.
        dialog = builder.create();
        dialog2 = builderAddNew.create();

        // Adds an empty row only while there are fewer than five. It first clears the three lists
        // and rebuilds rows from the database through setDB. Example: two stored photos give two
        // rows, and the new empty row makes three, shown as "3/5".
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsProduct.size() < 5) {
                    itemsProduct.clear();
                    captionList.clear();
                    list.clear();

                    setDB();

                    addPhotoListView();

                }

            }
        });

        // Initial load order: setDB fills the views and counts (and may add rows), then the three
        // lists are emptied so that setinit alone decides which photo rows appear.
        captionList.clear();
        // Set DB for Tab1
        setDB();
        // Set Size of List items
        itemsProduct.clear();
        // setinit adds the stored photos again, so the path and caption lists start empty with
        // the rows.
        list.clear();
        captionList.clear();


        // Set initial list data
        setinit();
        // Called after every change to the rows in this class so the list's height follows its new
        // row count.
        setHeightListView.setListViewHeightBasedOnChildren(list_camera_tab1);

        return rootView;
    }

    //setinit data from sharedpreference
    private void setinit() {
        // Checks the five preference slots "photo0" to "photo4". A slot with a path adds a row
        // only if imageList has a record at that index, whose description becomes the caption.
        // Example: slot 3 is skipped when the visit has two image records.
        for (int i = 0; i < 5; i++) {
            String photoPath = shrPrfPhoto.getString("photo" + i);

            if (photoPath != "") {
              if(imageList.size() > i ) {
                  addPhotoFromPref(i, photoPath, imageList.get(i).getDesc());
              }
            }
        }
    }


    //Photo Creation Time
    public void addPhotoFromPref(int i, String photoPath, String caption) {
        // Appends the photo to all three parallel lists, then attaches a new adapter over them and
        // updates the counter, for example "2/5". The parameter i is not read.
        itemsProduct.add(new ItemSinglePageFeedback("test1", photoPath));
        list.add(photoPath);
        captionList.add(caption);
        adapterProduct = new Tab1Adapter3(getActivity(), itemsProduct, list, captionList, newIdSV);
        list_camera_tab1.setAdapter(adapterProduct);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(list_camera_tab1);
        tvNumPhoto.setText(String.valueOf(itemsProduct.size()) + "/" + "5");
    }


    //create New Photo Time
    private void addPhotoListView() {
        // Appends a row with an empty path and caption, attaches a new adapter and updates the
        // counter.
        itemsProduct.add(new ItemSinglePageFeedback("test1", ""));
        list.add("");
        captionList.add("");
        adapterProduct = new Tab1Adapter3(getActivity(), itemsProduct, list, captionList, newIdSV);
        list_camera_tab1.setAdapter(adapterProduct);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(list_camera_tab1);
        tvNumPhoto.setText(String.valueOf(itemsProduct.size()) + "/" + "5");

    }

    //remove Photo
    public void removeItemPhoto(int pos) {
        // Blanks the slot's path and caption preferences before ClearPref on the photo
        // preferences.
        shrPrfPhoto.setString("photo" + pos, "");
        shrPrfPhoto.setString("caption" + pos, "");
        shrPrfPhoto.ClearPref();

        imageList = new ArrayList<Image>();

        // Reloads the visit's image records so the record at pos matches the current database.
        imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));

        String imagePathToRemove = null;

        try{
            // Deletes the record at the same position from both the image table and the sync
            // table. A row with no record, such as a fresh empty row, throws
            // IndexOutOfBoundsException, which is swallowed, so only the row is removed.
            imagePathToRemove = String.valueOf(imageList.get(pos).getPath());
            imageDatabaseHelper = new ImageDatabaseHelper(getActivity());
            imageDatabaseHelper.deleteImage(imagePathToRemove, String.valueOf(newIdSV));
            imgTSDBHelper.deleteImageToSync(imagePathToRemove, String.valueOf(newIdSV));

        }catch (Exception e){
            //
        }catch (OutOfMemoryError ee){
            callAlert();
        }


        // Removes the same index from all three lists so they stay aligned, then refreshes the
        // existing adapter. Example: removing row 1 of 3 moves old row 2 to 1 and shows "2/5".
        itemsProduct.remove(pos);
        list.remove(pos);
        captionList.remove(pos);
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(list_camera_tab1);
        tvNumPhoto.setText(String.valueOf(itemsProduct.size()) + "/" + "5");

    }


    int chkImageView = 0;
    EditText stCaption;

    //set Photo method
    public void addPhoto(int pos, Bitmap photo, EditText caption) {
        // Saves the row position and its caption field for the dialog action chosen next.
        this.index = pos;
        this.stCaption = caption;

        try{
            // Name of the row's current image record, used by onActivityResult when replacing it.
            // If the row has no record, oldName keeps its previous value.
            oldName = imageList.get(pos).getPath();
        }catch( IndexOutOfBoundsException ex){

        }catch (OutOfMemoryError ee){
            callAlert();
        }

        // Decodes the placeholder drawable so the row's bitmap can be compared with it; sameAs is
        // true only for equal size, config and pixels.
        Bitmap bitmapDefaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
        ImageConverter.getRoundedCornerBitmap(bitmapDefaultImage, 30);
        this.photo = photo;
        // A bitmap equal to the placeholder means the row has no photo: show the camera-only
        // dialog and add a new record later. Otherwise show the view/camera dialog and replace
        // oldName.
        if (photo.sameAs(bitmapDefaultImage)) {
            chkImageView = 1;
            dialog2.show();
            isUpdate = false;
        } else {
            chkImageView = 1;
            dialog.show();
            isUpdate = true;

        }


    }


    //sync item
    public void setArrayImage(int pos, String path) {
        // Replaces only the item at pos with the new path; list and captionList are left as they
        // are. pos must be below the row count, or set throws IndexOutOfBoundsException.
        itemsProduct.set(pos, new ItemSinglePageFeedback("test1", path));
        adapterProduct.notifyDataSetChanged();
        setHeightListView.setListViewHeightBasedOnChildren(list_camera_tab1);
        tvNumPhoto.setText(String.valueOf(itemsProduct.size()) + "/" + "5");

    }


    //set Database for this activity
    public void setDB() {
        // Creates fresh helpers on each call, so they must exist before any of the queries below
        // run.
        shrPrfPhoto.ClearPref();
        //initClass
        mDBprodFeedBack = new ProductFeedbackDatabaseHelper(getActivity());
        mDBvisitedContact = new VisitedContactDatabaseHelper(getActivity());

        imageDatabaseHelper = new ImageDatabaseHelper(getActivity());

        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());

        mDBcontact = new ContactDatabaseHelper(getActivity());

        salesVisitDatabaseHelper = new SalesVisitDatabaseHelper(getActivity());

        // Indexes used below: 0 is like, 1 is neutral and 2 is dislike.
        Integer[] countFeedback = mDBprodFeedBack.getCountFeedback(newIdSV);

        mDBvisitedContact.getCounVisitedContact(newIdSV);

        // Contacts for this visit with an empty search text. This local list hides the field of
        // the same name, so its size is the contact count, not the photo-path count.
        List<Contact> list = mDBcontact.getListContactSearchById(newId, "");

        //set visit note
        SalesVisit salesvisitnote = salesVisitDatabaseHelper.getListSalesVisitById(newIdSV);
        // Shows the stored note, then saves each later edit.
        edName.setText(salesvisitnote.getVisitNote());

        edName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Only non-empty text is saved, so clearing the field leaves the last non-empty
                // note in the database.
                if (s.toString().length() > 0)
                    salesVisitDatabaseHelper.updateVisitNotes(newIdSV, s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        textLike.setText("(" + countFeedback[0] + ")");
        textDisLike.setText("(" + countFeedback[2] + ")");
        textNeutral.setText("(" + countFeedback[1] + ")");

        //set Total Product feedback
        int fb1 = countFeedback[0];
        int fb2 = countFeedback[1];
        int fb3 = countFeedback[2];

        // Total shown is the sum of the three counts, for example 3 likes, 1 neutral and 2
        // dislikes give 6.
        int Ttfb = fb1 + fb2 + fb3;
        totalFeedback.setText(String.valueOf(Ttfb));

        //set value Sum All Detail Visit Contact
        totalvisitCont.setText(String.valueOf(list.size()));

        //set DB for Image in Tab1
        imageList = new ArrayList<Image>();

        imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));

        try{

            // Loops i from 1 to the record count and reads record i - 1.
            if (imageList.size() != 0)

                for (int i = 1; i <= imageList.size(); i++) {
                    String imageString = imageList.get(i - 1).getPath();
                    // A null path throws NullPointerException here, which the catch below turns
                    // into an early end of the loop. A non-empty path sets imageName and takes the
                    // record's description as the caption.
                    if (!imageString.equals("") || imageString == null) {
                        int indexDot = imageString.indexOf(".");
                        char indexLastC = imageString.charAt(indexDot - 1);

                        imageString = imageString.substring(0, imageString.length());
                        txtCaption = imageList.get(i - 1).getDesc();

                        imageName = imageString;

                    }

                    Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    // Looks for the file by name under pathImage; only records whose file decodes
                    // to a bitmap add a row. Example: three records with two files present give
                    // two rows.
                    String imagePath = pathImage + "/" + imageString;
                    Uri uri = Uri.parse(imagePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        // The row is added with an empty path and the record's caption; index is
                        // passed but not read.
                        addPhotoFromPref(index, "", txtCaption);
                    }

                }

        }catch (NullPointerException ex){

        }catch (OutOfMemoryError ee){
            callAlert();
        }

    }




    /**
     * Shared out-of-memory message shown from every OutOfMemoryError catch in this class; the OK
     * button only cancels the dialog.
     */
    private void callAlert(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog3 = builder.create();

        final Button bt_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView alert = (TextView) dialogView.findViewById(R.id.alert);
        alert.setText("Field Rep Companion");
        TextView asking = (TextView) dialogView.findViewById(R.id.asking);
        asking.setText("Out Of Memory!" + "\n" + " Please wait and try again later");

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.cancel();
            }
        });

        // The window feature is requested after create but before show; the transparent background
        // lets the custom layout draw its own frame.
        alertDialog3.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        alertDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog3.show();

    }


    /**
     * Opens a content picker limited to JPEG images; its result returns with PICK_FROM_GALLERY.
     */
    public void callGallery() {

        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri selectedUri = Uri.parse("content://media/external/images/media/" + "DCIM/Camera/");

        photoPickerIntent.setDataAndType(selectedUri, "image/jpeg");
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);
    }

    /**
     * Reads the file-path column of the first row for the given content URI; loadInBackground runs
     * the query on the calling thread.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String path;

        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public void viewImage() {
        // Clears the row items before leaving the tab for the viewer.
        itemsProduct.clear();

        FragmentManager fragmentManagerViewer = getFragmentManager();
        FragmentTransaction fragmentTransactionViewer = fragmentManagerViewer.beginTransaction();
        TabletTab1ImageViewer fragment = new TabletTab1ImageViewer();
        Bundle args = new Bundle();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Doubles the photo size before encoding, for example 150x100 becomes 300x200, then passes
        // it as a Base64 PNG under "image" with "tab" set to "tab1".
        photo=Bitmap.createScaledBitmap(photo, photo.getWidth()*2, photo.getHeight()*2, true);
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

        args.putString("image", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
        args.putString("tab", "tab1");
        fragment.setArguments(args);
        fragmentTransactionViewer.replace(R.id.containerView1, fragment);
        // Hides this tab and adds the swap to the back stack, so Back returns here from the
        // viewer.
        fragmentTransactionViewer.hide(TabletTab1.this);
        fragmentTransactionViewer.show(fragment);
        fragmentTransactionViewer.addToBackStack(null);
        fragmentTransactionViewer.commit();

    }







    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on a successful camera result; any other request or result code is ignored.
        if (requestCode == CAMERA_REQUEST && resultCode == getActivity().RESULT_OK) {

            //method getImage Camera
            if (uri != null) {
                imagePath = f.getAbsolutePath();
                // The file name is the text after the last slash, for example "/a/b/IMG_1.jpg"
                // gives "IMG_1.jpg".
                imageName = imagePath.substring(imagePath.lastIndexOf( "/" )+1);


                // Tells content observers that the image at this URI changed, so the new file is
                // seen by others reading it.
                getActivity().getContentResolver().notifyChange(uri,null);
                ContentResolver cr = getActivity().getContentResolver();

                try{
                    // Loads the full-size capture and turns it upright from its EXIF data before
                    // it is stored or resized.
                    photo = MediaStore.Images.Media.getBitmap(cr, uri);

                    photo = rotate(photo);
                    Bitmap bitmapResize = photo;
                    ImageConverter.getRoundedCornerBitmap(photo, 30);

                    // For a row that already had a photo, renames the record from oldName to the
                    // new name in both the local image table and the sync table, then reloads the
                    // records and the adapter.
                    if (isUpdate) {
                        if (imageName == null || imageName.equals("")) {

                        } else {
                            // set Image edit to Local
                            imageDatabaseHelper.updateImageCamera(imageName, oldName);
                            //set Image edit to Server
                            imgTSDBHelper.updateImageToSyncI(imageName, oldName);

                            imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));

                            adapterProduct = new Tab1Adapter3(getActivity(), itemsProduct, list, captionList, newIdSV);
                            list_camera_tab1.setAdapter(adapterProduct);
                            adapterProduct.notifyDataSetChanged();
                        }

                    } else {
                        if (imageName == null || imageName.equals("")) {

                        } else {
                            //set Image New to Local
                            imageDatabaseHelper.addImage(imageName, 1, String.valueOf(newIdSV), "");

                            imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));

                            //set Image New to Server
                            imgTSDBHelper.addImageToSync(String.valueOf(newIdSV), getResources().getInteger(R.integer.img_visit_type), imageName, 0, false, null);

                            adapterProduct = new Tab1Adapter3(getActivity(), itemsProduct, list, captionList, newIdSV);
                            list_camera_tab1.setAdapter(adapterProduct);

                        }

                    }

                    // Scales to 300 px wide and keeps the aspect ratio, then overwrites the camera
                    // file with the result. Example: 1200x1600 gives a scale of 0.25 and an image
                    // of 300x400.
                    if (bitmapResize != null) {
                        try {
                            int width = bitmapResize.getWidth();
                            int height = bitmapResize.getHeight();
                            int newWidth = 300;
                            float scaleWidth = (float) newWidth / width;

                            float downscale = scaleWidth * height;

                            FileOutputStream out = new FileOutputStream(f);
                            try {
                                bitmapResize = Bitmap.createScaledBitmap(bitmapResize, (int) (width * scaleWidth), (int) downscale, true);
                                bitmapResize.compress(Bitmap.CompressFormat.PNG, 100, out);

                                out.flush();
                            } finally {
                                out.close();
                            }

                        } catch (Exception e) {

                        } catch (OutOfMemoryError ee) {
                            callAlert();
                        }
                    }
                }catch(IOException e){

                }catch(NullPointerException ex){
                    //
                }catch (OutOfMemoryError ee){
                    callAlert();
                }
            }



        }
    }




    private Bitmap rotate(Bitmap bm) {
        ExifInterface ei = null;
        try {
            // Reads EXIF orientation from imagePath; if this fails, ei stays null and orientation
            // stays 0, which takes the default branch.
            ei = new ExifInterface(imagePath);
        } catch (IOException e) {

        }catch(NullPointerException w){

        }catch (OutOfMemoryError ee){
            callAlert();
        }

        int orientation = 0;
        if(ei!= null){
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }


        switch(orientation) {

            // EXIF orientation 6 means the image must be rotated 90 degrees clockwise to display
            // upright.
            case 6:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                break;
            default:

                if(bm!=null) {
                    int width = bm.getWidth();
                    int height = bm.getHeight();

                    // Scaling to the same width and height only makes a same-size copy of the
                    // bitmap.
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);

                    ImageConverter.getRoundedCornerBitmap(bm, 30);
                }
        }

        return bm;
    }

    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Opens the URI read-only through the content resolver and closes the descriptor once
        // decoding has finished.
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    public String convertBitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT adds line breaks
        // to the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String encodedImage = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    public Bitmap convertString2Bitmap(String str) {
        // Reverses convertBitmap2String; BitmapFactory returns null when the bytes are not a
        // decodable image.
        byte[] imageAsBytes = Base64.decode(str, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        return bitmap;
    }

    public String getImagePath(Uri uri) {
        String selectedImagePath;
        // Treats the first column of the first row as a document id and keeps the text after its
        // last colon, for example "abc:17" gives "17".
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            String image_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            // Looks up that id in the external media table to read the image's file path.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{image_id}, null);
            cursor.moveToFirst();
        }

        selectedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return selectedImagePath;
    }

}
