/*
 * Runs the cash, transfer or cheque bill collection form for one customer. It takes its ids from
 * either the no-visit bill collection preferences or the start-visit preferences, loads the stored
 * bill record and its linked invoices through the database helpers, and spreads the typed amount
 * over those invoices in list order. Edits are mirrored into the bill collection preferences as
 * they happen, so the payment type, bank and invoice pickers can replace this fragment and it can
 * later be rebuilt with the input intact. Photos from the camera or a picker are rotated, shrunk,
 * previewed, kept as Base64 in a preference file and rewritten to disk. Done either updates the
 * existing record or inserts a new one, then queues its image for sync, blanks the preferences and
 * returns to the list screen. Cancel removes the invoice links of an unsaved bill and, for new or
 * selected bills, the bill row.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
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
import android.graphics.Color;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryAdapterCollectionDetailinvoice;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.Item;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.BillCollectionFragment;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefBillcollectionNoVisit;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefInvoice;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class TabletTab5FragmentDetail3 extends CoreFragment implements View.OnClickListener {
    /**
     * The numbered title views only receive the bold font. edTitle07Value, the bank value, is
     * declared and cast as a TextView rather than an EditText, yet the shared watcher still
     * listens to it.
     */
    TextView tvCancel, tvToolbar, tvDone, tt01, tvTitle09RemitDate,
            tt02, tt03, tt04, tt05, tt07, tt06, tt09, ttCollectDetail,
            tvPayType, tvSelctInvoice, tvTotal, tvRemain,
            title06, title07, title08, title09RemitDate, edTitle07Value;

    /**
     * Editable fields whose text the shared watcher copies into the bill collection preferences.
     * edTitle06Value holds a cheque number or a reference number, depending on the payment type.
     */
    EditText edAmtRecv, edRemark, edTitle06Value, edTitle08Value;

    /**
     * Bitmap sent by the View option. It is the 600x600 copy of a stored image, the decoded
     * preference photo, or the 30% copy of a new capture.
     */
    private Bitmap photo;
    /**
     * bitmap is the placeholder resource, and circularBitmap is the rounded bitmap the preview
     * currently shows.
     */
    Bitmap bitmap, circularBitmap;

    /**
     * The editor and the reader address the same preference file, which this class uses only for
     * the Base64 photo under photopath_tab5.
     */
    SharedPreferences.Editor setPhotoSharedf;
    SharedPreferences sharedprefStartPhoto, sharedprefStartVisit, sharedprefBillCollectionNoSvst, sharedprefInvoice;
    /**
     * Wrappers over the preference files. The bill collection one carries both the no-visit ids
     * and every draft value of this form.
     */
    SharedPrefBillcollectionNoVisit shrPrfBillCollectionNoSvst;
    SharedPrefStartVisitALLid shrPrfStartVisit;
    SharedPrefInvoice shrPrfInvoice;

    /**
     * setDatabase opens these helpers, except imgTSDBHelper, which onCreateView opens before
     * calling it.
     */
    InvoiceDatabaseHelper invDBHp;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    BillCollectionDatabaseHelper billCollectDBhelper;
    BillCollectionInvoiceDatabaseHelper billCollectInvDBhelper;

    /**
     * Ids of the bill being edited. newIdSV, sizeBillCollect and newIdNoSV together key every bill
     * and bill invoice query, and newTag picks how onCreateView loads.
     */
    String newId, newName, newTag, newNumber, newIdAddr;
    int newIdSV, newIdNoSV, sizeBillCollect;
    /**
     * Base64 PNG text read back from the photo preference, not a file path.
     */
    String photopath_tab5;
    /**
     * Names of the preference files opened in onCreateView and setSharedprefInvoice.
     */
    public static final String myprefStartVisit = "myprefStartVisit";
    public static final String myprefBillCollection = "myprefBillCollectionNoSvst";
    public static final String myprefInvoice = "myprefInvoice";

    private TextView toolbar_title;
    /**
     * lnSelctInvoice and lvSelctInvoice refer to the same view. lnCashTrnsChq is the section
     * hidden for cash and shown for cheque or transfer.
     */
    LinearLayout lvPayType, lvSelctInvoice, lvBank, lnCashTrnsChq, lnSelctInvoice;
    private DatePicker dpResult;
    /**
     * Invoices linked to this bill, in the order the helper returns them; setRemain fills them in
     * that same order.
     */
    List<Invoice> selectedInv;

    EntryAdapterCollectionDetailinvoice adapterALL;

    /**
     * One row per entry of selectedInv at the same index, so setListViewAfterFill can replace a
     * row by position.
     */
    ArrayList<Item> itemsSelectedInv = new ArrayList<Item>();
    private ListView mListView2;
    private ImageView image;

    /**
     * Request code for the picker started by callGallery. onActivityResult never compares against
     * it; any result that fails the camera test but carries data is treated as a picked image.
     */
    private static final int PICK_FROM_GALLERY = 2;
    /**
     * These are static, so the last image path and name outlive this fragment and are seen by the
     * next instance. imageName is the file name saved with the bill and its sync row.
     */
    static String imagePath;
    static String imageName;
    static String temp;

    /**
     * Camera folder on shared storage. Stored image names are resolved against it when an Ordered
     * bill is reopened.
     */
    private static String pathImage = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/DCIM/Camera";

    /**
     * Sum returned by setTotalInvoices; it stays 0 for an addNew bill. setRemain subtracts the
     * amount received from it.
     */
    double getTotalInv = 0;
    /**
     * Last amount parsed from the received field. Done writes it to the record.
     */
    double totalrecv;
    /**
     * For each invoice, its total minus the amount the helper already holds for it; setListView
     * fills it.
     */
    double getRemainStatic[];

    /**
     * Passed to addBillCollection on insert. It stays None unless onCreateView finds a payment
     * type in the preferences.
     */
    String setPayType = "None";
    String KEY;
    List<Invoice> invoiceList = new ArrayList<Invoice>();

    /**
     * Starts as an empty BillCollection and is replaced by the helper's record in
     * setTextViewLayoutByQueryDB.
     */
    BillCollection billInfo = new BillCollection();
    private Typeface fontThSarabun;
    private Typeface fontThSarabunBold;

    // Copies edits of the form fields into the bill collection preferences
    private TextWatcher generalTextWatcher = new TextWatcher() {
        // Runs on every keystroke and on every setText once the watcher is registered, so values
        // loaded in code must be set before registration.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One watcher serves five fields. The field being edited is the one whose text object
            // is s itself, so a new field needs its own branch here as well as
            // addTextChangedListener.
            if (edAmtRecv.getText() == s) {
                shrPrfBillCollectionNoSvst.setAmtRecv(s.toString());
            } else if (edTitle06Value.getText() == s) {
                // Only cheque and transfer keep the number. For cash or no type, the typed text is
                // not stored.
                switch (shrPrfBillCollectionNoSvst.getPaymentType()) {
                    case "Cheque":
                        shrPrfBillCollectionNoSvst.setChqNum(s.toString());
                        // The other number is blanked, so after this edit the preferences hold
                        // only one of the two numbers.
                        shrPrfBillCollectionNoSvst.setRefNum("");
                        break;
                    case "Transfer":
                        shrPrfBillCollectionNoSvst.setChqNum("");
                        shrPrfBillCollectionNoSvst.setRefNum(s.toString());
                        break;
                }
            } else if (edTitle07Value.getText() == s) {
                shrPrfBillCollectionNoSvst.setBank(s.toString());
            } else if (edTitle08Value.getText() == s) {
                shrPrfBillCollectionNoSvst.setBankBranch(s.toString());
            } else if (edRemark.getText() == s) {
                shrPrfBillCollectionNoSvst.setRemark(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


    /**
     * Builds the form in a fixed order: preferences and ids first, then views and helpers, then
     * loading by tag, then draft values, the payment layout and the saved photo, and the shared
     * watcher last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_tab_5_2collection_cashtrnschq, container, false);

        // Start-visit ids come from their own preference file. The bill collection file also holds
        // this form's draft values.
        sharedprefStartVisit = getActivity().getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, getActivity());

        sharedprefBillCollectionNoSvst =
                getActivity().getSharedPreferences(myprefBillCollection, Context.MODE_PRIVATE);

        shrPrfBillCollectionNoSvst = new SharedPrefBillcollectionNoVisit(sharedprefBillCollectionNoSvst,
                getActivity());

        // Both handles address one file. The editor writes the photo captured here, and
        // getSharedpreference reads it back when the form is rebuilt.
        setPhotoSharedf = getActivity().getSharedPreferences("MY_PREFS_NAME_TAB5", Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = getActivity().getSharedPreferences("MY_PREFS_NAME_TAB5", Context.MODE_PRIVATE);


        // The placeholder is rounded by ImageConverter with 30. The image click handler compares
        // the preview with this same rounding to tell whether a real photo is shown.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
        circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
        // Looked up here as well as in setLayout, because the placeholder is set before setLayout
        // runs.
        image = (ImageView) rootView.findViewById(R.id.imgPhoto);

        image.setImageBitmap(circularBitmap);

        // Mode 1 takes every id, including newIdNoSV, from the bill collection preferences. Any
        // other value uses the start-visit ids with newIdNoSV fixed at 0. In both cases the bill
        // id sizeBillCollect comes from the bill collection preferences.
        if (shrPrfBillCollectionNoSvst.getUseThisMode()==1) {
            newId = shrPrfBillCollectionNoSvst.getNewId();
            newIdSV = shrPrfBillCollectionNoSvst.getNewIdSV();
            newIdNoSV = shrPrfBillCollectionNoSvst.getNewIdNoSV();
            newIdAddr = shrPrfBillCollectionNoSvst.getNewIdAddr();


            newName = shrPrfBillCollectionNoSvst.getNewName();
            newNumber = shrPrfBillCollectionNoSvst.getNewNumber();
            newTag = shrPrfBillCollectionNoSvst.getTag();
            sizeBillCollect = shrPrfBillCollectionNoSvst.getSizeBillCollect();
        }
        else
        {
            newId = shrPrfStartVisit.getNewId();
            newIdSV = shrPrfStartVisit.getNewIdSV();
            newIdNoSV = 0;
            newIdAddr = shrPrfStartVisit.getNewIdAddr();
            newName = shrPrfStartVisit.getNewName();
            newNumber = shrPrfStartVisit.getNewNumber();
            newTag = shrPrfStartVisit.getTag();
            sizeBillCollect = shrPrfBillCollectionNoSvst.getSizeBillCollect();

        }



        imgTSDBHelper=new ImageToSyncDatabaseHelper(getActivity());

        // setLayout must run before anything touches a view, and setDatabase before any helper is
        // queried; both depend on the ids just read.
        setLayout(rootView);
        setDatabase();
        setSharedprefInvoice();
        // Example: 1234.5 shows as 1,234.50 and 1234.5678 as 1,234.568, since the third decimal is
        // optional.
        DecimalFormat format = new DecimalFormat("#,##0.00#");
        // Ordered reloads a saved bill with its record and photo; addNew starts with no linked
        // invoices; selected shows the invoices just chosen. Any other tag loads nothing here.
        switch (newTag) {
            case "Ordered":


                // For Ordered, the bill id comes from the getBillID argument instead of the
                // preferences, so the fragment must be created with arguments.
                sizeBillCollect = getArguments().getInt("getBillID");
                tvTotal.setText(format.format(setTotalInvoices()));
                tvSelctInvoice.setText(setDBinvNumberToTextView());
                // setListView must run before the amount is set, because that setText fires the
                // amount watcher and setRemain walks selectedInv.
                setListView();
                List<BillCollection> senderBillCollect = billCollectDBhelper.getListBillcollectionBySearchIdSvst(newIdSV,
                        sizeBillCollect,newIdNoSV);

                // Only the first matching record is used. With none, the amount and the
                // placeholder photo stay as they are.
                if (senderBillCollect.size() > 0) {
                    edAmtRecv.setText(String.valueOf(senderBillCollect.get(0).getTotalreceive()));
                    String getImage = senderBillCollect.get(0).getImage();

                    // The record stores only a file name. It is looked up in the camera folder and
                    // kept in the static imageName, so Done writes it back unchanged unless a new
                    // photo replaces it.
                    String imagesPath = pathImage + "/" + getImage;
                    imageName = getImage;



                    // A sample size of 4 decodes a quarter of the width and height, for example
                    // 4000x3000 to 1000x750.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    Bitmap myBitmap = BitmapFactory.decodeFile(imagesPath, options);
                    // 1 is the EXIF value for normal orientation and stays when the EXIF data
                    // cannot be read.
                    int rotate = 1;
                    ExifInterface exif = null;
                    // A missing or unreadable file throws here; the exception is printed and exif
                    // stays null.
                    try {
                        exif = new ExifInterface(imagesPath);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (exif != null) {
                        rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    }

                    if (myBitmap != null) {

                        // 6 is the EXIF orientation ExifInterface.ORIENTATION_ROTATE_90, a photo
                        // that must be turned 90 degrees clockwise.
                        if (rotate == 6) {

                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);

                            Bitmap rotatedBitmap;
                                rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
                                int Width = 600;
                            int Height = 600;

                            // Both branches force 600x600 whatever the aspect ratio, and photo
                            // keeps this square copy for the View option.
                            Bitmap scaleImage = Bitmap.createScaledBitmap(rotatedBitmap,Width,Height,true);

                            circularBitmap = ImageConverter.getRoundedCornerBitmap(scaleImage, 30);
                            image.setImageBitmap(circularBitmap);
                            photo = scaleImage;

                        } else if (myBitmap != null) {
                                int Width = 600;
                                int Height = 600;



                                Bitmap scaleImage = Bitmap.createScaledBitmap(myBitmap, Width, Height, true);

                                circularBitmap = ImageConverter.getRoundedCornerBitmap(scaleImage, 30);
                                image.setImageBitmap(circularBitmap);
                                photo = scaleImage;

                            }
                        }
                    else {

                        // The file could not be decoded, so the rounded placeholder set earlier
                        // stays.
                        image.setImageBitmap(circularBitmap);
                    }

                }
                break;
            case "addNew":
                // A new bill starts with no invoice links, so every link stored under this bill
                // key is deleted.
                clearDBBillCollinvFORaddNew();
                break;
            case "selected":
                // Same display as Ordered, but the bill id comes from the preferences and neither
                // the record nor its photo is loaded.
                tvTotal.setText(format.format(setTotalInvoices()));
                tvSelctInvoice.setText(setDBinvNumberToTextView());
                setListView();
                break;

        }

        // Runs after the tag branch, so the amount from the preferences overrides the one from an
        // Ordered record.
        setTextViewLayoutByQueryDB();


        // A payment type left in the preferences, for example after returning from the payment
        // type list, wins over the stored record and is written back to the database at once. With
        // no type in either the cheque and transfer section is hidden; a stored type has already
        // laid it out in setTextViewLayoutByQueryDB.
        if(!shrPrfBillCollectionNoSvst.getPaymentType().equals("")) {

            setPayType = shrPrfBillCollectionNoSvst.getPaymentType();
            updateBillCollectionSOMEfielsToDB("bill_payment_type", setPayType);
            setLayoutPayment(setPayType);
            tvPayType.setText(setPayType);
            updatePaymentType(setPayType);
        }

        else if (billInfo.getPayment() == null)
        {
           setCash();
        }
        // Runs after the record's image is loaded, so a photo kept in the preferences replaces it.
        getSharedpreference();




        // Registered only after every setText above, so loading record values does not copy them
        // into the preferences. The amount field also keeps the watcher from setLayout, which
        // recomputes the remainder.
        edAmtRecv.addTextChangedListener(generalTextWatcher);
        edTitle06Value.addTextChangedListener(generalTextWatcher);
        edTitle07Value.addTextChangedListener(generalTextWatcher);
        edTitle08Value.addTextChangedListener(generalTextWatcher);
        edRemark.addTextChangedListener(generalTextWatcher);


        return rootView;
    }

    /**
     * Restores a photo taken earlier in this draft. The Base64 text is decoded and shown as a
     * rounded 600x600 preview, and the decoded bitmap is kept for View. An empty preference leaves
     * the image and its listener as they are.
     */
    private void getSharedpreference() {
        photopath_tab5 = sharedprefStartPhoto.getString("photopath_tab5", "");
        if(!photopath_tab5.equals(""))
        {
            byte[] decodeString = Base64.decode(photopath_tab5, Base64.DEFAULT);
            Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
            Bitmap scaleImage = Bitmap.createScaledBitmap(decodeByte,600,600,true);

            Bitmap circular = ImageConverter.getRoundedCornerBitmap(scaleImage, 30);
            photo = decodeByte;
            image.setImageBitmap(circular);

            // Replaces the listener set in setLayout for this view. This one compares against the
            // unrounded placeholder resource.
            image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(
                                ((BitmapDrawable) getResources().getDrawable(R.drawable.photon)).getBitmap()
                        )) {
                            // Without a photo, index 0 is the camera and 1 the gallery.
                            final String items[] = {"Take from Camera", "Select from Gallery",};
                            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Select Option");
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        callCamera();

                                    }
                                    if (which == 1) {
                                        callGallery();
                                    }
                                }
                            });
                            final android.app.AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            // With a photo, View takes index 0 and the other two options move down
                            // by one.
                            final String items[] = {"View", "Take from Camera", "Select from Gallery",};
                            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Select Option");
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        viewImage();

                                    }
                                    if (which == 1) {
                                        callCamera();

                                    }
                                    if (which == 2) {
                                        callGallery();
                                    }
                                }
                            });
                            final android.app.AlertDialog dialog = builder.create();
                            dialog.show();

                        }


                    }
                });
        }

    }

    /**
     * Reloads the record for the bill key and fills each field from its preference value when that
     * is non-empty, from the record otherwise, and blank as a last resort. The preference side
     * holds edits made before a picker screen replaced this form.
     */
    private void setTextViewLayoutByQueryDB() {

        billInfo = billCollectDBhelper.getBillcollectionBySearchIdSvst(newIdSV,sizeBillCollect,
                newIdNoSV);
        // Shows the stored payment type; onCreateView may overwrite it with one left in the
        // preferences.
        tvPayType.setText(billInfo.getPayment());

        // The amount always comes from the preferences. This setText fires the amount watcher,
        // which recomputes the remainder and the invoice split.
        edAmtRecv.setText(shrPrfBillCollectionNoSvst.getAmtRecv());

        // The field holds the cheque number of a cheque and the reference number otherwise, in the
        // preferences as in the stored record.
        String setTitle06Value = "Cheque".equals(shrPrfBillCollectionNoSvst.getPaymentType())
                ? shrPrfBillCollectionNoSvst.getChqNum() : shrPrfBillCollectionNoSvst.getRefNum();
        if(!"".equals(setTitle06Value))
        {
            edTitle06Value.setText(setTitle06Value);
        }

        else if(billInfo!=null)
        {
            edTitle06Value.setText("Cheque".equals(billInfo.getPayment()) ? billInfo.getChcknum() : billInfo.getRefNumber());
        }
        else
        {
            setTitle06Value = "";
            edTitle06Value.setText(setTitle06Value);
        }



        // Bank and branch follow the same order: preference, then record, then blank.
        String strTitle07Value = shrPrfBillCollectionNoSvst.getBank();
        if(!"".equals(shrPrfBillCollectionNoSvst.getBank()))
        {
            edTitle07Value.setText(strTitle07Value);
        }
        else if(billInfo!=null)
        {
            edTitle07Value.setText(billInfo.getBank());
        }
        else
        {
            strTitle07Value = "";
            edTitle07Value.setText(strTitle07Value);
        }



        String strTitle08Value = shrPrfBillCollectionNoSvst.getBankBranch();
        if(!"".equals(shrPrfBillCollectionNoSvst.getBankBranch()))
        {
            edTitle08Value.setText(strTitle08Value);
        }
        else if(billInfo!=null)
        {
            edTitle08Value.setText(billInfo.getBankBranch());
        }
        else
        {
            strTitle08Value = "";
            edTitle08Value.setText(strTitle08Value);
        }





        // The preference holds the date already formatted by populateSetDate, so it is shown as it
        // is.
        String DateTimeStr = shrPrfBillCollectionNoSvst.getTimeStr();

        if(!"".equals(shrPrfBillCollectionNoSvst.getTimeStr()))
        {
            tvTitle09RemitDate.setText(DateTimeStr);
        }
        else if(billInfo.getRemitDate()!= 0)
        {
            // The fallback from the record formats the stored number the same way as the
            // preference value.
            tvTitle09RemitDate.setText(new ClassifiedTime().getFormatDateNoTime(billInfo.getRemitDate()));
        }
        else
        {

            tvTitle09RemitDate.setText("");
        }




        String setTvRemark = shrPrfBillCollectionNoSvst.getRemark();
        if(!"".equals(shrPrfBillCollectionNoSvst.getRemark()))
        {
            edRemark.setText(setTvRemark);
        }
        else if(billInfo.getRemark()!= null)
        {
            edRemark.setText(String.valueOf(billInfo.getRemark()));
        }
        else
        {

            edRemark.setText("");
        }

        // Only a stored type lays out the section here; with none, the decision is left to
        // onCreateView.
        if (billInfo.getPayment() != null) {
            setLayoutPayment(billInfo.getPayment());

        }
    }

    /**
     * Any value other than Transfer or Cheque, such as None, gets the cash layout, which hides the
     * bank and number section.
     */
    void setLayoutPayment(String strPayment) {

        switch (strPayment) {
            case "Cash":
                setCash();
                break;
            case "Transfer":
                setTransfer();
                break;
            case "Cheque":
                setCheque();
                break;
            default:
                setCash();

        }
    }

    /**
     * Needs newId, so it runs after the ids are read. invoiceList receives the helper's invoices
     * for that account.
     */
    void setDatabase() {
        invDBHp = new InvoiceDatabaseHelper(getActivity());
        invoiceList = invDBHp.getListInvoiceListBySearchIdAcct(newId);
        billCollectDBhelper = new BillCollectionDatabaseHelper(getActivity());
        billCollectInvDBhelper = new BillCollectionInvoiceDatabaseHelper(getActivity());
    }

    /**
     * Deletes every invoice link stored under newIdSV, sizeBillCollect and newIdNoSV.
     */
    void clearDBBillCollinvFORaddNew() {
        billCollectInvDBhelper.deleteBillCollectionInvALLRow(newIdSV, sizeBillCollect, newIdNoSV);

    }

    void setSharedprefInvoice() {

        sharedprefInvoice = getActivity().getSharedPreferences(myprefInvoice, Context.MODE_PRIVATE);
        shrPrfInvoice = new SharedPrefInvoice(sharedprefInvoice, getActivity());

    }

    /**
     * The helper returns a list whose element at index 1 is read as the total. The value is cached
     * in getTotalInv for setRemain.
     */
    double setTotalInvoices() {
        List newList = billCollectInvDBhelper.getSumAmountReceived(newIdSV, sizeBillCollect,
                newIdNoSV);
        getTotalInv = (Double) newList.get(1);
        return getTotalInv;
    }

    /**
     * Text listing the invoices linked to this bill, built by the helper and shown in the invoice
     * row.
     */
    String setDBinvNumberToTextView() {
        String tvSelctInvoiceToTxtView = billCollectInvDBhelper.getSelectedInvoice(newIdSV, sizeBillCollect,
                newIdNoSV);
        return tvSelctInvoiceToTxtView;
    }


    /**
     * Writes the amount from the last setRemain and the current imageName onto the existing
     * record.
     */
    void updateBillCollectionTOTALrecvToDB() {
        billCollectDBhelper.updateBillCollection(newIdSV, sizeBillCollect, totalrecv, imageName,
                newIdNoSV);

    }

    /**
     * FLD is a column name such as bill_remark or bill_bank, written as text for this bill key.
     */
    void updateBillCollectionSOMEfielsToDB(String FLD, String Value) {
        billCollectDBhelper.updateBillCollectionSomeFLD(newIdSV, sizeBillCollect, FLD, Value,
                newIdNoSV);
    }

    void updatePaymentType(String payType) {
        billCollectDBhelper.updatePaymentType(newIdSV, sizeBillCollect, payType,
                newIdNoSV);
    }

    /**
     * Inserts a new record whose bank, branch, numbers, remit date and remark come from the
     * preferences, not from the views. remitDate is whatever int the preferences hold, 0 after
     * setSharedPrefBlank. CreatedAt is Unix time in seconds.
     */
    void saveBillCollectionToDB() {


        String getBank = shrPrfBillCollectionNoSvst.getBank();
        String getBankBranch = shrPrfBillCollectionNoSvst.getBankBranch();
        String chqNum = shrPrfBillCollectionNoSvst.getChqNum();
        String refNum = shrPrfBillCollectionNoSvst.getRefNum();
        int remitDate = shrPrfBillCollectionNoSvst.getTime();
        String remARK = shrPrfBillCollectionNoSvst.getRemark();
        long CreatedAt = (new Date().getTime() / 1000);

        billCollectDBhelper.addBillCollection(newIdSV, setPayType, totalrecv, imageName,
                newIdNoSV, newId,getBank,getBankBranch,chqNum,refNum,remitDate,remARK, CreatedAt);
    }

    /**
     * Splits the received amount over the linked invoices in list order. Each invoice is paid in
     * full while money remains, the one where the money runs out gets the rest, and every later
     * one gets 0. Each share goes both to its list row and to the bill invoice table.
     */
    void setRemain(double recv) {
        DecimalFormat format = new DecimalFormat("#,##0.00#");

        // The remainder can go negative; for example, a total of 100 with 150 received shows
        // -50.00.
        tvRemain.setText(String.valueOf(format.format(getTotalInv - recv)));
        totalrecv = recv;
        if (selectedInv != null && selectedInv.size() > 0) {


            // On the first pass tmp is the invoice total minus the money; after that it is the
            // money still to place. TrueRecv turns true once an invoice takes the last of it.
            double tmp = 0;
            boolean TrueRecv = false;
            // When the money exceeds the sum of the totals, the loop ends with the surplus
            // unplaced, and only tvRemain shows it.
            for (int j = 0; j < selectedInv.size(); j++) {
                double total = Double.valueOf(selectedInv.get(j).getTotal());
                // Example with totals 100, 50 and 80 and 120 received: 100 - 120 = -20, so the
                // first invoice gets 100 and 20 is left. Then 50 - 20 = 30, so the second gets 50
                // - 30 = 20, and the third gets 0.
                if (j == 0) {
                    tmp = total - recv;
                } else {
                    tmp = total - tmp;
                }
                // Zero received sets every invoice share to 0.
                if (recv == 0) {
                    setListViewAfterFill(j, recv);
                    billCollectInvDBhelper.updateBillCollectionInvRow(
                            recv, newIdSV, sizeBillCollect,
                            selectedInv.get(j).getId(), newIdNoSV);

                } else if (TrueRecv != false) {
                    // The money is already used up, so this invoice is set to 0.
                    setListViewAfterFill(j, 0);
                    billCollectInvDBhelper.updateBillCollectionInvRow(
                            0.0, newIdSV, sizeBillCollect,
                            selectedInv.get(j).getId(), newIdNoSV);
                } else if (tmp < 0) {
                    // The invoice total is below the money left, so it is paid in full and the
                    // surplus carries on as a positive tmp.
                    setListViewAfterFill(j, Double.valueOf(selectedInv.get(j).getTotal()));
                    tmp = Math.abs(tmp);
                    billCollectInvDBhelper.updateBillCollectionInvRow(
                            Double.valueOf(selectedInv.get(j).getTotal()), newIdSV, sizeBillCollect,
                            selectedInv.get(j).getId(), newIdNoSV);
                } else if (tmp >= 0 && TrueRecv == false) {

                    // Here tmp is what the invoice still lacks, so its share is the money left. An
                    // exact match gives tmp 0 and a full payment.
                    setListViewAfterFill(j, Double.valueOf(selectedInv.get(j).getTotal()) - tmp);
                    billCollectInvDBhelper.updateBillCollectionInvRow(
                            Double.valueOf(selectedInv.get(j).getTotal()) - tmp, newIdSV, sizeBillCollect,
                            selectedInv.get(j).getId(), newIdNoSV);

                    TrueRecv = true;

                }


            }
        }
    }


    /**
     * Rebuilds the invoice rows from the helper. Rows start with an amount of 0 and are filled
     * afterwards by setRemain through the amount field's watcher.
     */
    void setListView() {

        // Cleared so a rebuild does not append to earlier rows.
        itemsSelectedInv.clear();
        selectedInv = billCollectInvDBhelper.getSelectedInvoiceToListView(newIdSV, sizeBillCollect,
                newIdNoSV);
        if (selectedInv.size() > 0) {
            getRemainStatic = new double[selectedInv.size()];


            for (int i = 0; i < selectedInv.size(); i++) {
                String invNumber = selectedInv.get(i).getNumber();
                double invTotal = Double.valueOf(selectedInv.get(i).getTotal());
                double getDBamtInv = billCollectInvDBhelper.getAmountInvoice(newIdSV,
                        selectedInv.get(i).getId(), newIdNoSV);
                getRemainStatic[i] = invTotal - getDBamtInv;
                // KEY joins the bill id and the invoice number; for example, bill 12 and INV001
                // give 12INV001.
                KEY = String.valueOf(sizeBillCollect) + invNumber;
                itemsSelectedInv.add(new EntryItem(" " + invNumber, 0, 78999999.0, KEY, selectedInv.get(i).getId()));
            }


            // Reached only when the helper returned invoices. setRemain calls setListViewAfterFill
            // only under the same condition, so adapterALL exists by then.
            if (itemsSelectedInv.size() > 0) {
                adapterALL = new EntryAdapterCollectionDetailinvoice(getActivity(), itemsSelectedInv,newId, newIdSV, newIdNoSV, newTag, sizeBillCollect);
                mListView2.setAdapter(adapterALL);
                setListViewHeightBasedOnChildren(mListView2);
            }

        }

    }

    /**
     * Fixes the list height to the sum of its measured rows plus dividers, so every row shows at
     * once. Example: three rows of 48 px with 2 px dividers give 144 + 2 x 2 = 148 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // The width goes in with UNSPECIFIED mode, so the list's width does not limit the rows'
        // measured width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is handed back as the convert view, so the adapter may reuse
            // one view for all measurements.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Replaces one row with a new entry carrying its share and the invoice total, then refreshes
     * the adapter. index must be valid for both selectedInv and itemsSelectedInv.
     */
    void setListViewAfterFill(int index, double recv) {

        // The share is rounded through text to at most three decimals; for example, 33.33333
        // becomes 33.333.
        DecimalFormat dcmFormat = new DecimalFormat("0.00#");


        String invNumber = selectedInv.get(index).getNumber();
        double invTotal = Double.valueOf(selectedInv.get(index).getTotal());
        billCollectInvDBhelper.getAmountInvoice(newIdSV,
                selectedInv.get(index).getId(), newIdNoSV);
        itemsSelectedInv.set(index, new EntryItem(" " + invNumber, Double.valueOf(dcmFormat.format(recv)), invTotal,
                String.valueOf(sizeBillCollect) + invNumber,
                selectedInv.get(index).getId()));
        adapterALL.notifyDataSetChanged();
    }

    /**
     * Loads the two bundled fonts, looks up every view and applies the fonts. It routes the
     * toolbar, photo, payment type, invoice, bank and remit date clicks to onClick.
     */
    private void setLayout(View v) {

        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);


        toolbar_title.setTypeface(fontThSarabunBold);

        lnSelctInvoice = (LinearLayout) v.findViewById(R.id.lnSelctInvoice);
        lnCashTrnsChq = (LinearLayout) v.findViewById(R.id.lnCashTrnsChq);

        tvCancel = (TextView) v.findViewById(R.id.tvgoBack);
        tvToolbar = (TextView) v.findViewById(R.id.toolbar_title);
        tvDone = (TextView) v.findViewById(R.id.toolbar_done);


        tvCancel.setTypeface(fontThSarabunBold);
        tvToolbar.setTypeface(fontThSarabunBold);
        tvDone.setTypeface(fontThSarabunBold);

        // onClick handles both toolbar buttons through their ids.
        tvDone.setOnClickListener(this); tvCancel.setOnClickListener(this);


        tt01 = (TextView) v.findViewById(R.id.title01);
        tt02 = (TextView) v.findViewById(R.id.title02);
        tt03 = (TextView) v.findViewById(R.id.title03);
        tt04 = (TextView) v.findViewById(R.id.title04);
        tt05 = (TextView) v.findViewById(R.id.title05);
        tt06 = (TextView) v.findViewById(R.id.title1);
        tt07 = (TextView) v.findViewById(R.id.title2);
        tt09 = (TextView) v.findViewById(R.id.title09);
        ttCollectDetail = (TextView) v.findViewById(R.id.ttCollectDetail);


        tt01.setTypeface(fontThSarabunBold);
        tt02.setTypeface(fontThSarabunBold); tt03.setTypeface(fontThSarabunBold);
        tt04.setTypeface(fontThSarabunBold);
        tt05.setTypeface(fontThSarabunBold);

        tt06.setTypeface(fontThSarabunBold);
        tt07.setTypeface(fontThSarabunBold);
        tt09.setTypeface(fontThSarabunBold);
        ttCollectDetail.setTypeface(fontThSarabunBold);

        tvPayType = (TextView) v.findViewById(R.id.tvPayType);
        tvSelctInvoice = (TextView) v.findViewById(R.id.tvSelctInvoice);

        edAmtRecv = (EditText) v.findViewById(R.id.edAmtRecv);
        edRemark = (EditText) v.findViewById(R.id.edRemark);
        tvTotal = (TextView) v.findViewById(R.id.tvTotal);
        tvRemain = (TextView) v.findViewById(R.id.tvRemain);

        lvPayType = (LinearLayout) v.findViewById(R.id.lvPayType);
        lvSelctInvoice = (LinearLayout) v.findViewById(R.id.lnSelctInvoice);
        lvBank = (LinearLayout) v.findViewById(R.id.lvBank);


        tvPayType.setTypeface(fontThSarabun);
        tvSelctInvoice.setTypeface(fontThSarabun);
        edAmtRecv.setTypeface(fontThSarabun);

        edRemark.setTypeface(fontThSarabun);
        tvTotal.setTypeface(fontThSarabun);
        tvRemain.setTypeface(fontThSarabun);

        title06 = (TextView) v.findViewById(R.id.title06);
        title07 = (TextView) v.findViewById(R.id.title07);
        title08 = (TextView) v.findViewById(R.id.title08);
        title09RemitDate = (TextView) v.findViewById(R.id.title09RemitDate);

        edTitle06Value = (EditText) v.findViewById(R.id.edTitle06Value);
        edTitle07Value = (TextView) v.findViewById(R.id.edTitle07Value);
        edTitle08Value = (EditText) v.findViewById(R.id.edTitle08Value);
        tvTitle09RemitDate = (TextView) v.findViewById(R.id.tvTitle09RemitDate);

        title06.setTypeface(fontThSarabun);
        title07.setTypeface(fontThSarabun);
        title08.setTypeface(fontThSarabun);
        title09RemitDate.setTypeface(fontThSarabun);

        tvTitle09RemitDate.setTypeface(fontThSarabun);
        edTitle06Value.setTypeface(fontThSarabun);
        edTitle07Value.setTypeface(fontThSarabun);
        edTitle08Value.setTypeface(fontThSarabun);

        // The photo view is looked up again. Its clicks go to onClick until getSharedpreference
        // installs its own listener.
        image = (ImageView) v.findViewById(R.id.imgPhoto);

        image.setOnClickListener(this);

        lvPayType.setOnClickListener(this);
        lvSelctInvoice.setOnClickListener(this);
        lvBank.setOnClickListener(this);
        // The remit date opens a date dialog instead of being typed.
        tvTitle09RemitDate.setOnClickListener(this);

        dpResult = (DatePicker) v.findViewById(R.id.dpResult);
        mListView2 = (ListView) v.findViewById(R.id.list);

        // Recomputes the remainder and the invoice split on every change of the amount, including
        // setText during loading.
        edAmtRecv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // An empty field or a lone decimal point counts as 0. Any other text must parse as a
            // double, or Double.valueOf throws.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    double ra = ".".equals(str) ? 0 : Double.valueOf(str);
                    setRemain(ra);
                } else if (str.length() == 0) {
                    double ra = Double.valueOf(0);
                    setRemain(ra);
                }
            }


        });
    }

    /**
     * Dispatches by view id. The transaction and bundle are created up front, and only the
     * navigation cases use them.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();

        switch (v.getId()) {
            // Cancel asks for confirmation. The button turns orange while the dialog is open and
            // back to blue on No.
            case R.id.tvgoBack: {
                tvCancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View alert_dialog = inflater.inflate(R.layout.alert_dialog, null);
                alertDialog.setView(alert_dialog);
                final AlertDialog alertDialog2 = alertDialog.create();


                Button dialog_yes = (Button) alert_dialog.findViewById(R.id.dialog_yes);
                Button dialog_no = (Button) alert_dialog.findViewById(R.id.dialog_no);

                dialog_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bill id above the last stored bill id is treated as unsaved, so its
                        // invoice links are removed when there are any.
                        if(billCollectDBhelper.getLastIdBillcollection() < sizeBillCollect && itemsSelectedInv.size() > 0)
                        {
                            billCollectInvDBhelper.deleteBillCollectionInvALLRow(newIdSV, sizeBillCollect, newIdNoSV);

                        }
                        // Bills opened as addNew or selected also lose their record row; an
                        // Ordered bill keeps it.
                        switch (newTag) {

                            case "addNew":
                                billCollectDBhelper.deleteBillCollectionByIdSvstAndId(newIdSV, sizeBillCollect,
                                        newIdNoSV);
                                break;
                            case "selected":
                                billCollectDBhelper.deleteBillCollectionByIdSvstAndId(newIdSV, sizeBillCollect,
                                        newIdNoSV);
                                break;
                        }

                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment frag;

                        // isHome 1 returns to the bill collection list, otherwise to the visit
                        // tab. The container follows the same mode flag as onCreateView.
                        if(shrPrfBillCollectionNoSvst.getIsHome()==1)
                        {
                            frag = new BillCollectionFragment();

                        }else
                        {
                            frag = new TabletTab5();

                        }

                        Bundle args = new Bundle();
                        args.putString("getId", newId);
                        args.putInt("getIdSV", newIdSV);

                        frag.setArguments(args);

                        if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                            ft.replace(R.id.master_Fragment, frag);
                        }else{
                            ft.replace(R.id.containerView1, frag);
                        }
                        // Draft values are blanked before the replacement commits, so the next
                        // form starts empty. Payment type and tag are not reset here.
                        setSharedPrefBlank();
                        ft.commit();

                        // clear() on an editor takes effect only with that editor's next apply or
                        // commit.
                        setPhotoSharedf.remove("photopath_tab5").apply();
                        setPhotoSharedf.clear();
                        alertDialog2.cancel();
                    }
                });
                dialog_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog2.cancel();
                        tvCancel.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });

                alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog2.show();
                // Set after show. From then on, taps outside no longer close the dialog, which
                // leaves only the two buttons.
                alertDialog2.setCanceledOnTouchOutside(false);


                break;
            }
            // Tells a real photo from the placeholder by comparing pixels with a freshly rounded
            // placeholder. sameAs also requires equal size and configuration.
            case R.id.imgPhoto:

                if (((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(
                        ImageConverter.getRoundedCornerBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.photon)).getBitmap(), 30)
                )) {
                    // Index 0 starts the camera and 1 the gallery picker.
                    final String items[] = {"Take from Camera", "Select from Gallery",};
                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Select Option");
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                callCamera();

                            }
                            if (which == 1) {
                                callGallery();
                            }
                        }
                    });
                    final android.app.AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // View is offered only when a photo is shown, at index 0.
                    final String items[] = {"View", "Take from Camera", "Select from Gallery",};
                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Select Option");
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {
                                viewImage();

                            }
                            if (which == 1) {
                                callCamera();

                            }
                            if (which == 2) {
                                callGallery();
                            }
                        }
                    });
                    final android.app.AlertDialog dialog = builder.create();
                    dialog.show();

                }



                break;

            case R.id.tvTitle09RemitDate:
                // The dialog reports back through its target fragment, which populateSetDate casts
                // back to this class.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.setTargetFragment(this, 0);
                newFragment.show(getFragmentManager(), "DatePicker");


                break;

            case R.id.lnSelctInvoice:

                // The invoice picker receives the ids, tag and bill id as arguments, and this
                // transaction is not added to the back stack.
                TabletTab5selectInvoice selectInvoice = new TabletTab5selectInvoice();

                args.putString("getId", newId);
                args.putInt("getIdSV", newIdSV);
                args.putString("getTag", newTag);
                args.putInt("getBillID", sizeBillCollect);
                selectInvoice.setArguments(args);

                if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                    ft.replace(R.id.master_Fragment, selectInvoice);
                }else{
                    ft.replace(R.id.containerView1, selectInvoice);
                }
                ft.commit();
                break;
            case R.id.lvBank:

                // The bank picker is shown without arguments.
                TabletTab5selectBank selectBank = new TabletTab5selectBank();
                if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                    ft.replace(R.id.master_Fragment, selectBank);
                }else{
                    ft.replace(R.id.containerView1, selectBank);
                }

                ft.commit();
                break;

            case R.id.lvPayType:

                Fragment selectPayType = new TabletTab5selectPaymentType();

                args.putString("getId", newId);
                args.putInt("getIdSV", newIdSV);
                args.putString("getTag", newTag);
                args.putInt("getBillID", sizeBillCollect);
                // Two extra strings, PayType and Tab5, go with the ids to the payment type picker.
                args.putString("CheckPickList", "PayType");
                args.putString("CheckFrgmtParent", "Tab5");
                selectPayType.setArguments(args);
                if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                    ft.replace(R.id.master_Fragment, selectPayType);
                }else{
                    ft.replace(R.id.containerView1, selectPayType);
                }
                ft.commit();
                break;

            case R.id.toolbar_done: {
                // The photo preference is dropped before the amount check, so it is removed even
                // when the form is rejected.
                setPhotoSharedf.remove("photopath_tab5").apply();
                setPhotoSharedf.clear();
                tvDone.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));

                // Only an empty amount is rejected; the amount watcher already treats a lone
                // decimal point as 0.
                if(String.valueOf(edAmtRecv.getText().toString()).equals(""))
                {
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = (getActivity()).getLayoutInflater();
                    View alert_dialog_area = inflater.inflate(R.layout.alert_dialog_delivery, null);
                    alertDialog.setView(alert_dialog_area);
                    final android.app.AlertDialog alertDialog2 = alertDialog.create();

                    Button dialog_yes = (Button) alert_dialog_area.findViewById(R.id.dialog_ok);

                    TextView tv_dialog = (TextView) alert_dialog_area.findViewById(R.id.asking);
                    tv_dialog.setText("Please fill out the form");

                    dialog_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog2.cancel();
                            tvDone.setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                    });

                    alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    alertDialog2.show();
                    alertDialog2.setCanceledOnTouchOutside(false);
                }
                else {
                    // Commits the pending clear, which empties the photo file.
                    setPhotoSharedf.clear().apply();

                    // A bill id at or below the last stored id is updated in place. A higher one
                    // is inserted, but only when invoices are linked. Example: with last id 7,
                    // bill id 5 updates and bill id 8 inserts. With a higher id and no invoices
                    // nothing is saved, yet the screen still closes.
                    if(billCollectDBhelper.getLastIdBillcollection() >= sizeBillCollect)
                    {
                        updateBillCollectionTOTALrecvToDB();
                        // The form's other fields are saved too, as shown: the number goes to the
                        // column of the bill's payment type, and a remit date only once picked.
                        String payType = tvPayType.getText().toString();
                        updateBillCollectionSOMEfielsToDB("bill_remark", edRemark.getText().toString());
                        if ("Cheque".equals(payType) || "Transfer".equals(payType)) {
                            updateBillCollectionSOMEfielsToDB("bill_bank", edTitle07Value.getText().toString());
                            updateBillCollectionSOMEfielsToDB("bill_bank_branch", edTitle08Value.getText().toString());
                            updateBillCollectionSOMEfielsToDB("Cheque".equals(payType) ? "bill_cheque_number" : "bill_reference_number",
                                    edTitle06Value.getText().toString());
                        }
                        if (shrPrfBillCollectionNoSvst.getTime() != 0) {
                            updateBillCollectionSOMEfielsToDB("bill_remittance_date", String.valueOf(shrPrfBillCollectionNoSvst.getTime()));
                        }
                        // Sync rows are found by the bill id as text. Only the first is updated
                        // with the current imageName, and this path creates none.
                        List<ImageToSync> imgtosync=new ArrayList<>();
                        imgtosync=imgTSDBHelper.getListImageToSyncByParentId(String.valueOf(sizeBillCollect));
                        if(imgtosync.size()>0){
                            int idimage=imgtosync.get(0).getId();
                            if(imageName !=null)
                            {
                                if(!imageName.isEmpty()) {
                                    imgTSDBHelper.updateImageToSync(idimage, String.valueOf(sizeBillCollect),
                                            getResources().getInteger(R.integer.img_collection_type),
                                            imageName,0, false, null);
                                }
                            }

                        }

                    }else if (itemsSelectedInv.size() > 0)
                    {
                        saveBillCollectionToDB();
                        // The new record's id is taken from the first element of the helper's
                        // list, so this depends on that list's order.
                        int idcoll=billCollectDBhelper.getListBillcollectionI().get(0).getId();
                        if(imageName !=null)
                        {
                            if(!imageName.isEmpty()) {
                                // The sync row links the image file name to the new record id.
                                imgTSDBHelper.addImageToSync(String.valueOf(idcoll),
                                        getResources().getInteger(R.integer.img_collection_type),
                                        imageName,0, false, null);
                            }
                        }
                    }

                    Fragment frag;

                    if(shrPrfBillCollectionNoSvst.getIsHome()==1)
                    {
                        frag = new BillCollectionFragment();

                    }else
                    {
                        frag = new TabletTab5();

                    }

                    args.putString("getId", newId);
                    args.putInt("getIdSV", newIdSV);

                    frag.setArguments(args);
                    // The next form opens as addNew with no payment type.
                    shrPrfBillCollectionNoSvst.setTag("addNew");
                    shrPrfBillCollectionNoSvst.setPaymentType("");
                    if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
                        ft.replace(R.id.master_Fragment, frag);
                    }else{
                        ft.replace(R.id.containerView1, frag);
                    }
                    setSharedPrefBlank();
                    ft.commit();
                }

                break;
            }
        }

    }

    /**
     * Handles two cases: a camera capture with a known file uri, and any other result that carries
     * data, treated as a picked image. Both keep a rotated 30% bitmap and show a 300x300 rounded
     * preview. Both store a further 30% copy as Base64 and overwrite the file f with a PNG 350 px
     * wide.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // 1888 is the camera capture request
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && uri != null) {
                // The name after the last slash becomes the stored image name. imagePath is set
                // first because rotate reads its EXIF data from it.
                imagePath = f.getAbsolutePath();
                imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

                // Tells content observers that the file at uri has changed.
                getActivity().getContentResolver().notifyChange(uri, null);
                ContentResolver cr = getActivity().getContentResolver();
                try {
                    photo = MediaStore.Images.Media.getBitmap(cr, uri);
                    // rotate returns a 30% copy, turned 90 degrees when the EXIF data asks for it.
                    photo = rotate(photo);
                    Bitmap rotatedPhoto = photo;
                    // The on-screen preview uses a 300x300 copy. The copy kept in the preferences
                    // is scaled again to 30% on each side. Example: 1200x900
                    // from rotate() gives 360x270.
                    Bitmap photo2 = Bitmap.createScaledBitmap(photo, 300, 300, true);

                    Bitmap photo3 = photo;

                    photo3 = Bitmap.createScaledBitmap(photo3,
                            (int) (photo3.getWidth() * 0.3), (int) (photo3.getHeight() * 0.3),
                            true);

                    Bitmap circular = ImageConverter.getRoundedCornerBitmap(photo2, 30);
                    image.setImageBitmap(circular);
                    photo = photo3;

                    // Same Base64 PNG encoding as addToSharedpf; getSharedpreference restores it
                    // when the form is rebuilt.
                    ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
                    byte[] b = byteArrayBitmapStream.toByteArray();

                    temp = Base64.encodeToString(b, Base64.DEFAULT);
                    setPhotoSharedf.putString("photopath_tab5", temp);
                    setPhotoSharedf.apply();

                    FileOutputStream fileOutputStream;
                    try {
                        if (photo != null) {
                            // The file is rewritten 350 px wide with its aspect kept; for example,
                            // 700x525 gives a scale of 0.5 and 350x262.
                            float originalWidth = rotatedPhoto.getWidth();
                            float scaleRatio = 350 / originalWidth;
                            float originalHeight = rotatedPhoto.getHeight();
                            float scaleHeight = originalHeight * scaleRatio;
                            fileOutputStream = new FileOutputStream(f);

                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                    rotatedPhoto, (int) (originalWidth * scaleRatio), (int) scaleHeight, true);
                            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        // a failed write of the resized copy is ignored
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

        } else if (data != null) {
            // For a picked image, the bitmap is decoded from the returned uri.
            Uri selectedImage = data.getData();
            if(selectedImage != null) {
                try {
                    photo = getBitmapFromUri(selectedImage);





                    // rotate reads EXIF from the static imagePath, which this branch does not set.
                    // When imagePath is null, the image is only scaled to 30%.
                    photo = rotate(photo);
                    Bitmap rotatedPhoto = photo;
                    Bitmap photo2 = Bitmap.createScaledBitmap(photo, 300, 300, true);

                    Bitmap photo3 = photo;

                    photo3 = Bitmap.createScaledBitmap(photo3,

                            (int) (photo3.getWidth() * 0.3), (int) (photo3.getHeight() * 0.3),
                            true);

                    circularBitmap = ImageConverter.getRoundedCornerBitmap(photo2, 30);
                    image.setImageBitmap(circularBitmap);
                    photo = photo3;

                    addToSharedpf(photo);

                    FileOutputStream fileOutputStream;
                    try {
                        // The rotated copy is written to f, the camera-folder file named in
                        // callGallery, so the stored image name points at it.
                        if (rotatedPhoto != null) {
                            float originalWidth = rotatedPhoto.getWidth();
                            float scaleRatio = 350 / originalWidth;
                            float originalHeight = rotatedPhoto.getHeight();
                            float scaleHeight = originalHeight * scaleRatio;
                            fileOutputStream = new FileOutputStream(f);

                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                                    rotatedPhoto, (int) (originalWidth * scaleRatio), (int) scaleHeight, true);
                            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        // a failed write of the resized copy is ignored
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    // A bitmap that fails to decode comes back null. The NullPointerException it
                    // then causes in rotate is caught and printed here.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a copy scaled to 30% per side, first turned 90 degrees when the EXIF orientation of
     * imagePath is ROTATE_90; other orientations are not turned. Example: 4000x3000 with ROTATE_90
     * becomes 3000x4000 and then 900x1200.
     */
    private Bitmap rotate(Bitmap actualBitmap){
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        ExifInterface exif = null;
        try {
            // A null imagePath skips EXIF and keeps normal orientation.
            if (imagePath != null) {
                exif = new ExifInterface(imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        }



        if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            actualBitmap = Bitmap.createBitmap(actualBitmap, 0, 0, actualBitmap.getWidth(), actualBitmap.getHeight(), matrix, true);
            int Width = (int) (actualBitmap.getWidth() * 0.3);
            int Height = (int) (actualBitmap.getHeight() * 0.3);

            return Bitmap.createScaledBitmap(actualBitmap, Width, Height, true);
        }else{
            int Width = (int) (actualBitmap.getWidth() * 0.3);
            int Height = (int) (actualBitmap.getHeight() * 0.3);

            return Bitmap.createScaledBitmap(actualBitmap, Width, Height, true);
        }

    }

    /**
     * Stores the bitmap as Base64 PNG under photopath_tab5, the key getSharedpreference reads.
     */
    private void addToSharedpf(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();

        temp = Base64.encodeToString(b, Base64.DEFAULT);
        setPhotoSharedf.putString("photopath_tab5", temp);
        setPhotoSharedf.apply();
    }

    /**
     * Decodes the whole image through a read-only descriptor, then closes it. BitmapFactory
     * returns null for data it cannot decode.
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
     * Names the file the picked image will be written to: IMG_ plus a yyyyMMdd_HHmmss timestamp
     * plus .jpg, in the camera folder. It then starts a content picker for images, whose result
     * arrives in onActivityResult with request code 2.
     */
    public void callGallery() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imageName = "IMG_" + format + ".jpg";
        f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, PICK_FROM_GALLERY);

    }

   /**
    * Sends photo at twice its width and height as Base64 PNG to the image viewer under tab3. The
    * transaction is added to the back stack, so Back returns to this form.
    */
   public void viewImage(){
       FragmentManager fm = getFragmentManager();
       FragmentTransaction ft = fm.beginTransaction();

       Fragment somefragment = new TabletTab1ImageViewer();
       Bundle args = new Bundle();

       ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
       photo = Bitmap.createScaledBitmap(photo, photo.getWidth()*2, photo.getHeight()*2, true);
       photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
       byte[] b = byteArrayBitmapStream.toByteArray();

       String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

       args.putString("image", encodedImage);
       args.putString("tab", "tab3");


       somefragment.setArguments(args);

       if (shrPrfBillCollectionNoSvst.getUseThisMode() == 1) {
           ft.replace(R.id.master_Fragment, somefragment);
       }else{
           ft.replace(R.id.containerView1, somefragment);
       }
       ft.addToBackStack(null);


       ft.commit();
   }

    /**
     * Runs the loader's query on the calling thread and returns the DATA column of the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getActivity(), contentUri,
                proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Cash needs no bank data, so only the section is hidden; title06 keeps its last label.
     */
    void setCash() {
        lnCashTrnsChq.setVisibility(View.GONE);
    }

    /**
     * Shows the section with the reference label. The number and branch fields cannot take focus
     * until touched. The first touch makes them focusable, and returning false passes the touch on
     * so the field still handles it.
     */
    void setTransfer() {
        title06.setText("Reference Number:");
        lnCashTrnsChq.setVisibility(View.VISIBLE);
        edTitle06Value.setFocusable(false);
        edTitle06Value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edTitle06Value.setFocusableInTouchMode(true);
                return false;
            }
        });

        edTitle08Value.setFocusable(false);
        edTitle08Value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edTitle08Value.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Same as setTransfer, but labels the number field for a cheque.
     */
    void setCheque() {
        title06.setText("Cheque Number:");
        lnCashTrnsChq.setVisibility(View.VISIBLE);
        edTitle06Value.setFocusable(false);
        edTitle06Value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edTitle06Value.setFocusableInTouchMode(true);
                return false;
            }
        });

        edTitle08Value.setFocusable(false);
        edTitle08Value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edTitle08Value.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Static, as the platform requires of a fragment it shows; the form it fills is its target
     * fragment.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on today's date and blocks earlier dates. Calendar months are zero-based, as
         * DatePickerDialog expects.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            dateDialog.getDatePicker().setMinDate(System.currentTimeMillis());

            return dateDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // month arrives zero-based, with 0 for January, and is passed on unchanged.
            populateSetDate(year, month, day);
        }

        /**
         * Converts the picked day with ClassifiedTime, stores both the int timestamp and its
         * formatted text in the form's preferences, and shows the text. The target must be this
         * form class, or the cast fails.
         */
        public void populateSetDate(int year, int month, int day) {

            TabletTab5FragmentDetail3 form = (TabletTab5FragmentDetail3) getTargetFragment();
            ClassifiedTime classifiedTime = new ClassifiedTime();
            int timeStamp = classifiedTime.componentTimeToTimestamp(year, month, day);
            String formatDateNOtime = classifiedTime.getFormatDateNoTime(timeStamp);

            form.shrPrfBillCollectionNoSvst.setTime(timeStamp);
            form.shrPrfBillCollectionNoSvst.setTimeStr(formatDateNOtime);
            form.tvTitle09RemitDate.setText(formatDateNOtime);

        }
    }
    /**
     * Decodes at a power-of-two sample size, doubling it while both halved sides stay at least
     * 100. Example: 1600x1200 stops at scale 8, since 1600/8/2 = 100 but 1200/8/2 = 75, giving
     * 200x150. Any error returns null.
     */
    public Bitmap decodeFile(String path) {
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();

            // The first pass reads only the dimensions into o2, without allocating pixels.
            o2.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o2);

            final int REQUIRED_SIZE = 100;

            int scale = 1;
            while (o2.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o2.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }


            BitmapFactory.Options o3 = new BitmapFactory.Options();
            o3.inSampleSize = scale;
            Bitmap resizedBitmap = BitmapFactory.decodeFile(path, o3);


            return resizedBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Looks up the DATA column of the first row for the uri; a null cursor returns null.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imgPath = cursor.getString(column_index);
            cursor.close();
            return imgPath;
        }
        return null;
    }

    /**
     * Takes the first column of the document row and keeps the text after its last colon; for
     * example, abc:42 gives 42. It then returns the DATA path of the media row with that _ID.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * Resets the draft bank, branch, numbers and remark to empty, the remit date to 0 and the
     * amount to 0. Payment type and tag are left to the caller.
     */
    public void setSharedPrefBlank()
    {
        shrPrfBillCollectionNoSvst.setBank("");
        shrPrfBillCollectionNoSvst.setBankBranch("");
        shrPrfBillCollectionNoSvst.setChqNum("");
        shrPrfBillCollectionNoSvst.setRefNum("");
        shrPrfBillCollectionNoSvst.setTime(0);
        shrPrfBillCollectionNoSvst.setRemark("");
        shrPrfBillCollectionNoSvst.setAmtRecv("0");
    }
}
