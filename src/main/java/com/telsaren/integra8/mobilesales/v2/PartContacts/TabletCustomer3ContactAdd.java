/*
 * Shows a tablet form that adds a customer contact or edits the one named in the contact
 * preferences, then saves it through ContactDatabaseHelper. onCreateView reads arguments and
 * preferences, setLayout binds the views and fills them from the database via getDataEdit and then
 * from arguments, and getSharedpreference repaints a stashed photo. A photo from the camera,
 * gallery, a local file or the image server is kept in photo and as Base64 in the photo
 * preferences, so it outlasts a trip to the relation picker, which gets the typed fields as
 * arguments. Done updates or inserts, flags parent records unsynced and replaces this fragment;
 * Cancel, Done and Back clear the stash.
 */
package com.telsaren.integra8.mobilesales.v2.PartContacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.GenUUID;
import com.telsaren.integra8.mobilesales.v2.Library.GetDialogAlert;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefAccount;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletPickListSingleItem;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The shared onClick serves the photo, birthday, relation and Done views. Cancel and the two tick
 * rows use listeners of their own. MessagePickList is the callback from TabletPickListSingleItem,
 * and closeKeyboard hides the soft keyboard before the Cancel and Done dialogs appear.
 */
public class TabletCustomer3ContactAdd extends CoreFragment implements View.OnClickListener, TabletPickListSingleItem.CommunicatorFragmentPickList, CloseKeyboardInterface {


    private ImageView centerImage;
    private EditText edLineID,
            edFavFood,
            edNonFavFood,
            edFavDrink,
            edNonFavDrink,
            edFavAct,
            edNonFavAct;

    /**
     * sharedprefStartPhoto reads and setPhotoSharedf writes the same preferences file, named by
     * preferenceName. That file is the photo stash: photopath_contact holds a Base64 PNG and
     * ImageNameContact the image file name. The stash is wiped with clear() on Cancel, on Done and
     * on the back key.
     */
    SharedPreferences sharedprefStartPhoto;
    SharedPreferences.Editor setPhotoSharedf;

    /**
     * myprefAccount names the preferences file that SharedPrefAccount wraps in onCreateView.
     */
    public static final String preferenceName = "prefHBDContacts",
            myprefAccount = "myprefAccount";

    /**
     * idContact is drawn fresh by genUUID each time the view is created. It is the key a new
     * contact is inserted under and is also handed to the discard dialog. downloadUrl keeps the
     * last server image address that getDataEdit built.
     */
    String idContact, downloadUrl = "";
    /**
     * getidContact is the contact id from the contact preferences, and Done treats a non-empty
     * value as an edit of that contact. setNewTitle is the titleName argument. When it is non-null
     * it switches loading, the toolbar title and the picker arguments to edit mode.
     */
    private String Relation, getidContact, setNewTitle;

    /**
     * edBirthday is a TextView rather than an EditText, so it changes only through the date
     * picker, stored data or the birthday argument.
     */
    private TextView edBirthday;
    TextView tv0Done, tv0Cancel, tv05b4;
    EditText edFirstName, edLastName;

    /**
     * check1 is the owner tick and check2 the decision-maker tick. Their visibility always mirrors
     * isOwn and isDecis.
     */
    private ImageView check1, check2;

    /**
     * bitmap holds the decoded photon placeholder. circularBitmap is the rounded image last shown,
     * and getDataEdit shows it again when a local file fails to decode.
     */
    Bitmap bitmap, circularBitmap;
    /**
     * photo is the current picture without rounded corners. viewImage scales and sends it, so it
     * must be set before the View option is used.
     */
    private Bitmap photo;

    /**
     * newId is the account id passed on to the next screen: the getId argument when an imageName
     * argument exists, else the account preference. photopath_tab3 is the raw Base64 stash value,
     * and photopath_address is the path of a local jpg.
     */
    String newName, newNumber, newId, photopath_tab3, photopath_address, newShowName;
    /**
     * nameImage is the imageName argument. When it is non-null, setLayout loads the contact by the
     * getId argument.
     */
    private String nameImage;

    /**
     * firstName through nonFavAct hold argument values read in setLayout. They are used only to
     * prefill the form after the database values.
     */
    private String firstName;

    /**
     * Shown while ImageDownloader runs and dismissed in its onPostExecute.
     */
    private ProgressDialog simpleWaitDialog;

    /**
     * getContact and getImage are filled by the same query by id. getDataEdit reads the fields
     * from getContact, while the storage helpers build their file name from getImage's first row.
     */
    List<Contact> getContact, getImage;
    private List<Authentication> authentication;
    List<ImageToSync> imageToSyncList;
    ContactDatabaseHelper mDBHelper3Cont;
    private AuthenticationDBHelper authenticationDBHelper;
    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    AddressDatabaseHelper addrDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    AccountDatabaseHelper acctDBHelper;

    //Time Check
    ClassifiedTime classifiedTime;

    private String lastName;

    private String title;

    private String position;

    private String favFood;

    private String nonFavFood;

    private String lineId;

    /**
     * The note is saved and loaded from the database but is not put in the relation picker's
     * bundle, so it is not among the arguments read back.
     */
    EditText edNote;
    private EditText edTitle;

    private String birthday;

    private String email;

    private String mobileNum;

    private EditText edMobile, edEmail, edPosition;

    private String favDrink;

    private String nonFavDrink;

    private String favAct;

    private String nonFavAct;

    /**
     * isOwn and isDecis are the values Done saves. isDecis holds 1 or 0 because the contact store
     * takes an int for it.
     */
    boolean isOwn = false;
    int isDecis = 0;
    int delivdate;

    // Parts used by genUUID to build a new contact id
    String idALL, idAscii11, idAscii12, idAscii13, setId;
    int idChar05, idChar06, idChar07, idChar08, idChar09, idChar10, idChar11, idChar12, idChar13;
    int idCharSum01, idCharSum02, idCharSum03;

    /**
     * These preference wrappers supply the contact, account and address ids. Those ids decide
     * between edit and add, and which parent records Done marks unsynced.
     */
    SharedPrefContact shrPrfContact;
    SharedPrefAccount shrPrfAccount;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Communicator) {
            communicator = (Communicator) activity;
        }
    }

    /**
     * sharedprefContact opens the file named by the cont_pref string resource.
     */
    SharedPreferences sharedpreferences, sharedprefContact, sharedprefAccount;

    /**
     * Order matters here. The preference wrappers and database helpers must exist before
     * setLayout, which queries the database and reads getidContact. setLayout must run before
     * getSharedpreference, which paints the stashed photo over the view that setLayout binds. The
     * static imageName is reset first, so a name left by an earlier instance is not saved with
     * this contact.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_customer_new_contact_add, container, false);

        setPhotoSharedf = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        sharedprefStartPhoto = getActivity().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref), Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact,getActivity());
        sharedprefAccount = getActivity().getSharedPreferences(myprefAccount,Context.MODE_PRIVATE);
        shrPrfAccount = new SharedPrefAccount(sharedprefAccount,getActivity());
        // Every new instance of the fragment draws its own id here, with the cust prefix.
        idContact = genUUID("cust");
        newName = this.getArguments().getString("getName");
        setNewTitle = this.getArguments().getString("titleName");
        nameImage = this.getArguments().getString("imageName");
        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());
        authenticationDBHelper = new AuthenticationDBHelper(getActivity());
        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(getActivity());
        acctDBHelper = new AccountDatabaseHelper(getActivity());
        addrDBHelper = new AddressDatabaseHelper(getActivity());
        getidContact = shrPrfContact.getContactPrefContId();
        // A missing or empty getShowName becomes an empty string, so the later equals checks in
        // setLayout and getDataEdit get a non-null value.
        if (this.getArguments().getString("getShowName") != null && this.getArguments().getString("getShowName") != "") {
            newShowName = this.getArguments().getString("getShowName");
        } else {
            newShowName = "";
        }
        imageName = "";
        setLayout(v);
        getSharedpreference();
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // The listener only watches the back key. It clears the photo stash and resets the
        // picker's remembered position to -1. It then returns false, so the system still handles
        // the key.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        setPhotoSharedf.clear().apply();
                        new TabletPickListSingleItem();
                        TabletPickListSingleItem.setPositionReals(-1);
                    }
                }
                return false;
            }
        });
        return v;
    }


    /**
     * Binds the views, fonts and listeners, then fills the fields in three layers. First come
     * database values through getDataEdit, then any non-empty argument strings, then the ticks
     * from the arguments. A later layer wins, so text typed before opening the relation picker
     * replaces what the database holds.
     */
    private void setLayout(View v) {
        LinearLayout lnRelation = (LinearLayout) v.findViewById(R.id.lnRelation),
                lnIsOwn = (LinearLayout) v.findViewById(R.id.lnisOwn),
                lnIsDecis = (LinearLayout) v.findViewById(R.id.lnisDecis);
        TextView title01 = (TextView) v.findViewById(R.id.title01),
                title01s = (TextView) v.findViewById(R.id.title01s),
                title02 = (TextView) v.findViewById(R.id.title02),
                title02s = (TextView) v.findViewById(R.id.title02s),
                title03 = (TextView) v.findViewById(R.id.title03),
                title03s = (TextView) v.findViewById(R.id.title03s),
                title04 = (TextView) v.findViewById(R.id.title04),
                title04s = (TextView) v.findViewById(R.id.title04s),
                title04af = (TextView) v.findViewById(R.id.title04af),
                title04after = (TextView) v.findViewById(R.id.title04after),
                title05b4 = (TextView) v.findViewById(R.id.title05b4);
        tv05b4 = (TextView) v.findViewById(R.id.tv05b4);
        TextView title05 = (TextView) v.findViewById(R.id.title05),
                title06 = (TextView) v.findViewById(R.id.title06),
                title07 = (TextView) v.findViewById(R.id.title07),
                title08 = (TextView) v.findViewById(R.id.title08),
                title09 = (TextView) v.findViewById(R.id.title09),
                title10 = (TextView) v.findViewById(R.id.title10),
                title11 = (TextView) v.findViewById(R.id.title11),
                title12 = (TextView) v.findViewById(R.id.title12),
                title13 = (TextView) v.findViewById(R.id.title13),
                title14 = (TextView) v.findViewById(R.id.title14),
                titleFood = (TextView) v.findViewById(R.id.titleFood),
                titleDrink = (TextView) v.findViewById(R.id.titleDrink),
                titleActivities = (TextView) v.findViewById(R.id.titleActivities);
        tv0Done = (TextView) v.findViewById(R.id.tvDone);
        tv0Cancel = (TextView) v.findViewById(R.id.tvCancel);

        // The placeholder is rounded with radius 30. onClick repeats the same call to tell whether
        // the picture is still the placeholder.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photon);
        circularBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
        centerImage = (ImageView) v.findViewById(R.id.centerImage);
        centerImage.setImageBitmap(circularBitmap);
        centerImage.setOnClickListener(this);

        edNote = (EditText) v.findViewById(R.id.edNote);
        check1 = (ImageView) v.findViewById(R.id.check1);
        check2 = (ImageView) v.findViewById(R.id.check2);

        edFirstName = (EditText) v.findViewById(R.id.edFirstName);
        edLastName = (EditText) v.findViewById(R.id.edLastName);
        edTitle = (EditText) v.findViewById(R.id.edTitle);
        edPosition = (EditText) v.findViewById(R.id.edPosition);
        edBirthday = (TextView) v.findViewById(R.id.edBirthday);
        edMobile = (EditText) v.findViewById(R.id.edMobile);
        edEmail = (EditText) v.findViewById(R.id.edEmail);
        edLineID = (EditText) v.findViewById(R.id.edLineID);

        edFavFood = (EditText) v.findViewById(R.id.edFavFood);
        edNonFavFood = (EditText) v.findViewById(R.id.edNonFavFood);
        edFavDrink = (EditText) v.findViewById(R.id.edFavDrink);
        edNonFavDrink = (EditText) v.findViewById(R.id.edNonFavDrink);
        edFavAct = (EditText) v.findViewById(R.id.edFavAct);
        edNonFavAct = (EditText) v.findViewById(R.id.edNonFavAct);

        //set Font
        Typeface fontTxt = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontTtl = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");
        title01.setTypeface(fontTtl);
        title01s.setTypeface(fontTtl);
        title02.setTypeface(fontTtl);
        title02s.setTypeface(fontTtl);
        title03.setTypeface(fontTtl);
        title03s.setTypeface(fontTtl);
        title04.setTypeface(fontTtl);
        title04s.setTypeface(fontTtl);
        title04af.setTypeface(fontTtl);
        title04after.setTypeface(fontTtl);
        title05b4.setTypeface(fontTtl);
        tv05b4.setTypeface(fontTxt);
        title05.setTypeface(fontTtl);
        title06.setTypeface(fontTtl);
        title07.setTypeface(fontTtl);
        title08.setTypeface(fontTtl);
        title09.setTypeface(fontTtl);
        title10.setTypeface(fontTtl);
        title11.setTypeface(fontTtl);
        title12.setTypeface(fontTtl);
        title13.setTypeface(fontTtl);
        title14.setTypeface(fontTtl);
        titleFood.setTypeface(fontTxt);
        titleDrink.setTypeface(fontTxt);
        titleActivities.setTypeface(fontTxt);
        tv0Done.setTypeface(fontTtl);
        tv0Cancel.setTypeface(fontTtl);
        edFirstName.setTypeface(fontTxt);
        edLastName.setTypeface(fontTxt);
        edTitle.setTypeface(fontTxt);
        edPosition.setTypeface(fontTxt);
        edBirthday.setTypeface(fontTxt);
        edMobile.setTypeface(fontTxt);
        edEmail.setTypeface(fontTxt);
        edLineID.setTypeface(fontTxt);
        edFavFood.setTypeface(fontTxt);
        edNonFavFood.setTypeface(fontTxt);
        edFavDrink.setTypeface(fontTxt);
        edNonFavDrink.setTypeface(fontTxt);
        edFavAct.setTypeface(fontTxt);
        edNonFavAct.setTypeface(fontTxt);
        edNote.setTypeface(fontTxt);
        // Insert Date
        edBirthday.setOnClickListener(this);


        mDBHelper3Cont = new ContactDatabaseHelper(getActivity());
        // Edit mode loads by the contact-preference id. getImage is filled by the same query so
        // the storage helpers can read the stored image name.
        if (setNewTitle != null) {
            getContact = mDBHelper3Cont.getListContactSearchById2(getidContact);
            getImage = mDBHelper3Cont.getListContactSearchById2(getidContact);
            getDataEdit();
        }
        // A non-null imageName argument loads by the getId argument and runs getDataEdit again, so
        // when both tests pass the second load wins. Otherwise newId comes from the account
        // preferences, and the lookup uses the freshly drawn idContact without running
        // getDataEdit.
        if (nameImage != null) {
            this.newId = this.getArguments().getString("getId");
            getContact = mDBHelper3Cont.getListContactSearchById2(newId);
            getImage = mDBHelper3Cont.getListContactSearchById2(newId);
            getDataEdit();
        } else {
            newId = shrPrfContact.getContactPrefAcctId();
            getContact = mDBHelper3Cont.getListContactSearchById2(idContact);
        }


        // These keys match the bundle that onClick builds for the relation picker. A fragment
        // opened without them gets nulls, which the checks below skip, so the database values
        // stay.
        firstName = this.getArguments().getString("firstName");
        lastName = this.getArguments().getString("lastName");
        title = this.getArguments().getString("title");
        position = this.getArguments().getString("position");
        birthday = this.getArguments().getString("birthday");
        mobileNum = this.getArguments().getString("mobileNum");
        email = this.getArguments().getString("email");
        lineId = this.getArguments().getString("lineId");
        favFood = this.getArguments().getString("favFood");
        nonFavFood = this.getArguments().getString("nonFavFood");
        favDrink = this.getArguments().getString("favDrink");
        nonFavDrink = this.getArguments().getString("nonFavDrink");
        favAct = this.getArguments().getString("favAct");
        nonFavAct = this.getArguments().getString("nonFavAct");
        Relation = this.getArguments().getString("Relation");
        isClickOwn = this.getArguments().getBoolean("isClickOwn", isOwn);
        isClickDecis = this.getArguments().getBoolean("isClickDecis", isDecis == 1);

        if (firstName != null && firstName != "") {
            edFirstName.setText(firstName);
        }
        if (lastName != null && lastName != "") {
            edLastName.setText(lastName);
        }
        if (title != null && title != "") {
            edTitle.setText(title);
        }
        if (position != null && position != "") {
            edPosition.setText(position);
        }
        if (birthday != null && birthday != "") {
            edBirthday.setText(birthday);
        }
        if (mobileNum != null && mobileNum != "") {
            edMobile.setText(mobileNum);
        }
        if (email != null && email != "") {
            edEmail.setText(email);
        }
        if (lineId != null && lineId != "") {
            edLineID.setText(lineId);
        }
        if (favFood != null && favFood != "") {
            edFavFood.setText(favFood);
        }
        if (nonFavFood != null && nonFavFood != "") {
            edNonFavFood.setText(nonFavFood);
        }
        if (favDrink != null && favDrink != "") {
            edFavDrink.setText(favDrink);
        }
        if (nonFavDrink != null && nonFavDrink != "") {
            edNonFavDrink.setText(nonFavDrink);
        }
        if (favAct != null && favAct != "") {
            edFavAct.setText(favAct);
        }
        if (nonFavAct != null && nonFavAct != "") {
            edNonFavAct.setText(nonFavAct);
        }
        // The Relation argument goes into the relation text. A non-empty getShowName, applied
        // later in this method, overrides it.
        if (Relation != null && Relation != "") {
            tv05b4.setText(Relation);
        }
        // The ticks the picker carries back win; without them the values getDataEdit loaded
        // (none for a new contact) stay.
        if (isClickOwn) {
            check1.setVisibility(View.VISIBLE);
            this.isOwn = isClickOwn;
        } else {
            check1.setVisibility(View.GONE);
            this.isOwn = isClickOwn;
        }
        if (isClickDecis) {
            check2.setVisibility(View.VISIBLE);
            this.isDecis = 1;
        } else {
            check2.setVisibility(View.GONE);
            this.isDecis = 0;
        }
        // Cancel asks for confirmation in the alert_dialog layout. Yes clears the photo stash and
        // picks the next screen from the preferences. With no account id, it opens
        // TabletContactActivityFromDetail if an address id is set, else
        // TabletCustomer3ContactDetail with name, id and number. With an account id, it opens
        // TabletContactActivityFromDetail with those arguments and resets the picker position.
        tv0Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(view, getActivity());
                tv0Cancel.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.alert_dialog, null);
                dialog.setView(alertLayout);
                final android.app.AlertDialog alertDialog2 = dialog.create();
                Button btnYes = (Button) alertLayout.findViewById(R.id.dialog_yes);
                Button btnNo = (Button) alertLayout.findViewById(R.id.dialog_no);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setPhotoSharedf.clear().apply();
                        if (shrPrfContact.getContactPrefAcctId().isEmpty()) {
                            if (!shrPrfContact.getContactPrefAddrId().isEmpty()) {
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                // 1. Find the fragment
                                Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                                // 2. Check if fragment exists
                                if (alreadyCreatedFragment != null) {
                                    ft.remove(alreadyCreatedFragment);
                                }
                                TabletContactActivityFromDetail fragment = new TabletContactActivityFromDetail();
                                ft.replace(R.id.master_Fragment, fragment);
                                ft.commit();
                                alertDialog2.cancel();
                            } else {
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                // 1. Find the fragment
                                Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                                // 2. Check if fragment exists
                                if (alreadyCreatedFragment != null) {
                                    ft.remove(alreadyCreatedFragment);
                                }
                                TabletCustomer3ContactDetail fragment = new TabletCustomer3ContactDetail();
                                Bundle bundle = new Bundle();
                                bundle.putString("getName", newName);
                                bundle.putString("getId", newId);
                                bundle.putString("getNumber", newNumber);
                                fragment.setArguments(bundle);
                                ft.replace(R.id.master_Fragment, fragment);
                                ft.commit();
                                alertDialog2.cancel();
                            }
                        } else {
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            // 1. Find the fragment
                            Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                            // 2. Check if fragment exists
                            if (alreadyCreatedFragment != null) {
                                ft.remove(alreadyCreatedFragment);
                            }
                            TabletContactActivityFromDetail fragment = new TabletContactActivityFromDetail();
                            Bundle bundle = new Bundle();
                            bundle.putString("getName", newName);
                            bundle.putString("getId", newId);
                            bundle.putString("getNumber", newNumber);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.master_Fragment, fragment);
                            ft.commit();
                            setPhotoSharedf.remove("photopath_3").apply();
                            alertDialog2.cancel();
                            new TabletPickListSingleItem();
                            TabletPickListSingleItem.setPositionReals(-1);
                        }
                    }
                });

                // No only closes the dialog and gives the Cancel label back its normal colour.
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog2.cancel();
                        tv0Cancel.setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                });
                // The transparent window background lets the custom layout draw its own frame, and
                // touches outside the dialog do not close it.
                alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog2.show();
                alertDialog2.setCanceledOnTouchOutside(false);
            }
        });

        tv0Done.setOnClickListener(this);
        lnRelation.setOnClickListener(this);

        // Tapping the row toggles isClickOwn and keeps isOwn and the tick in step with it.
        lnIsOwn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isClickOwn) {
                    isClickOwn = !isClickOwn;
                    isOwn = false;
                    check1.setVisibility(View.GONE);
                } else {
                    isClickOwn = !isClickOwn;
                    isOwn = true;
                    check1.setVisibility(View.VISIBLE);
                }
            }

        });

        // Same toggle for the decision maker, which stores isDecis as 1 or 0.
        lnIsDecis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isClickDecis) {
                    isClickDecis = !isClickDecis;
                    isDecis = 0;
                    check2.setVisibility(View.GONE);
                } else {
                    isClickDecis = !isClickDecis;
                    isDecis = 1;
                    check2.setVisibility(View.VISIBLE);
                }
            }

        });
        // A given getShowName overrides both the loaded relation and the Relation argument and is
        // shown in the ordinary colour.
        if (!newShowName.equals("")) {
            tv05b4.setText(newShowName);
            tv05b4.setTextColor(getResources().getColor(R.color.colorOrdiary));
        }
        LinearLayout mlnLeft = (LinearLayout) v.findViewById(R.id.LnLeft);
        LinearLayout mlnRight = (LinearLayout) v.findViewById(R.id.LnRight);
        mlnRight.setOnClickListener(this);
        getActivity().setTitle(null);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        textView.setTypeface(fontTtl);
        // The toolbar title follows the same setNewTitle test that chose edit-mode loading.
        if (setNewTitle != null) {
            textView.setText(getResources().getString(R.string.Edit_Contact));
        } else {
            textView.setText(getResources().getString(R.string.Add_Contact));
        }
    }

    /**
     * Fills the form from the first row of getContact, or clears the hints when the query found
     * nothing. It also picks the image to show: the contact's image name, or the image-to-sync
     * row's name when that row is at least as new. The image then comes from a local jpg or from
     * the image server.
     */
    private void getDataEdit() {

        if (!newShowName.equals("")) {
            tv05b4.setText(newShowName);
            tv05b4.setTextColor(getResources().getColor(R.color.colorOrdiary));
        }
        String getImga;
        if (getContact.size() > 0) {
            edFirstName.setText(getContact.get(0).getFirstname());
            edLastName.setText(getContact.get(0).getLastname());
            edTitle.setText(getContact.get(0).getTitle());
            edPosition.setText(getContact.get(0).getPosition());
            if (getContact.get(0).getRelateOwner() == null || getContact.get(0).getRelateOwner().isEmpty()) {
                // A hint, as for a new contact, so that Done does not save the placeholder.
                tv05b4.setText("");
                tv05b4.setHint("Relation...");
            } else {
                tv05b4.setText(getContact.get(0).getRelateOwner());
                tv05b4.setTextColor(getResources().getColor(R.color.colorOrdiary));
            }

            // Only a true owner flag sets isOwn here; false leaves the field as it was, which is
            // false for a new fragment. The decision-maker flag below behaves the same way.
            if (getContact.get(0).isOwner()) {
                check1.setVisibility(View.VISIBLE);
                isOwn = true;
            } else {
                check1.setVisibility(View.GONE);
            }
            if (getContact.get(0).getIsDecismaker() == 1) {
                check2.setVisibility(View.VISIBLE);
                isDecis = 1;
            } else {
                check2.setVisibility(View.GONE);
            }
            edBirthday.setText(getContact.get(0).getBirthday());
            edMobile.setText(getContact.get(0).getMobile());
            edEmail.setText(getContact.get(0).getEmail());
            edLineID.setText(getContact.get(0).getLineId());
            edFavFood.setText(getContact.get(0).getFavFood());
            edNonFavFood.setText(getContact.get(0).getNonFavFood());
            edFavDrink.setText(getContact.get(0).getFavDrink());
            edNonFavDrink.setText(getContact.get(0).getNonFavDrink());
            edFavAct.setText(getContact.get(0).getFavAct());
            edNonFavAct.setText(getContact.get(0).getNonFavAct());
            edNote.setText(getContact.get(0).getNote());

            //To pair imageURL to Image
            imageToSyncList = imgTSDBHelper.getListImageToSyncByParentId(getContact.get(0).getId());

            // imgModified is divided by 1000 before it is compared with modify_time. An
            // imgModified of 5000 compares as 5, so a sync row with modify_time 5 or more supplies
            // the name. The lookup also makes imageToSyncList non-null, which later makes Done
            // update the sync row rather than add one.
            getImga = getContact.get(0).getImage();
            if (imageToSyncList.size() > 0 && (imageToSyncList.get(0).getModify_time() >= (int)(getContact.get(0).getImgModified()/1000L))){
                getImga = imageToSyncList.get(0).getImage();
            }

            try {
                if (getImga != null && !getImga.isEmpty()) {
                    imageName = getImga;
                    // The extension is the text after the last dot. A name with no dot yields the
                    // whole name, which is not jpg, so it takes the server branch.
                    String fileType = imageName.substring(imageName.lastIndexOf(".") + 1);
                    //To check filetype is image or not
                    if (fileType.equals("jpg")) {
                        // The jpg is read from pathImage plus the chosen name. storedImage, taken
                        // from getImage, only gates the decode and is not part of the path.
                        String storedImage = getImage.get(0).getImage();
                        photopath_address = pathImage + "/" + getImga;
                        if (storedImage != null) {
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            Bitmap decodedBitmap = BitmapFactory.decodeFile(photopath_address, bitmapOptions);
                            // A missing or unreadable file leaves exifInterface null and the
                            // orientation UNDEFINED, so the picture is shown without rotation.
                            ExifInterface exifInterface = null;
                            try {
                                exifInterface = new ExifInterface(photopath_address);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                            if (exifInterface != null) {
                                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            }
                            if (decodedBitmap != null) {
                                // Only a 90-degree EXIF value is corrected, and other orientations
                                // are shown as stored. Both paths scale to 600 by 600 whatever the
                                // aspect ratio, then round the corners with radius 30.
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    Bitmap rotateBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                                    Bitmap resize = rotateBitmap.createScaledBitmap(rotateBitmap, 600, 600, true);
                                    Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(resize, 30);
                                    this.circularBitmap = resizedCornerBitmap;
                                    centerImage.setImageBitmap(resizedCornerBitmap);
                                    this.photo = resize;
                                } else if (decodedBitmap != null) {
                                    Bitmap resize = decodedBitmap.createScaledBitmap(decodedBitmap, 600, 600, true);
                                    Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(resize, 30);
                                    this.circularBitmap = resizedCornerBitmap;
                                    centerImage.setImageBitmap(resizedCornerBitmap);
                                    this.photo = resize;
                                }
                            } else {
                                // A file that does not decode leaves the previously shown rounded
                                // image in place.
                                centerImage.setImageBitmap(this.circularBitmap);
                            }
                        }
                    } else {// image is kept on the server under this id
                        //Build the download URL from the image host setting and the org id
                        List<UserConfiguration> listUserConfig = userConfigurationDatabaseHelper.getListUserConfiguration();
                        // The server branch needs both a stored authentication row and a user
                        // configuration row; without either, nothing loads and the placeholder
                        // stays. The address is the urlImageHost resource, then the ImageServer
                        // servlet path with the image id, then the first configuration's org id.
                        authentication = authenticationDBHelper.getAuthentication();
                        if (authentication.size() > 0) {
                            if (listUserConfig.size() > 0) {
                                downloadUrl = getString(R.string.urlImageHost) + "/servlet/servlet.ImageServer?id=" + getImga + "&oid=" + listUserConfig.get(0).getOrg_id();
                                //Start to call ImageDownloader with downLoadUrl
                                imageId = getImga;// this global variable imageId is related with how to check previous download
                                if (!imageId.isEmpty() && imageId != null) {
                                    //Load Image from External Storage if the image has already been download & If not you should download first
                                    chckImg = loadImageFromStorage(imageId);
                                    // A copy saved by an earlier download is tried first. The
                                    // download starts only when no such copy decodes, and it saves
                                    // its result to that same file.
                                    if (!chckImg) {
                                        new ImageDownloader().execute(downloadUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A null anywhere in the image lookup is caught here, so the text fields already
                // filled stay on screen.
                e.printStackTrace();
            }
        } else {

            // With no stored row, the hints are blanked except the relation hint, and both ticks
            // are hidden.
            edFirstName.setHint("");
            edLastName.setHint("");
            edTitle.setHint("");
            edPosition.setHint("");
            tv05b4.setHint("Relation...");
            check1.setVisibility(View.GONE);
            check2.setVisibility(View.GONE);
            edBirthday.setHint("");
            edMobile.setHint("");
            edEmail.setHint("");
            edLineID.setHint("");
            edFavFood.setHint("");
            edNonFavFood.setHint("");
            edFavDrink.setHint("");
            edNonFavDrink.setHint("");
            edFavAct.setHint("");
            edNonFavAct.setHint("");
        }
    }

    /**
     * This is the request code for the gallery pick. onActivityResult treats any result carrying
     * data outside the camera case as a gallery pick, whatever its code.
     */
    private static final int PICK_FROM_GALLERY = 2;

    /**
     * Opens a content picker for JPEG images. It also builds a timestamped IMG_ file name in
     * DCIM/Camera on external storage and points uri at it. The gallery branch of onActivityResult
     * makes its own name, and only the camera branch tests uri.
     */
    public void callGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageFileName);

        this.uri = Uri.fromFile(f);
        Uri picUri4 = Uri.parse("content://media/external/images/media/DCIM/Camera/");
        photoPickerIntent.setDataAndType(picUri4, "image/jpeg");
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri4);
        photoPickerIntent.putExtra("intent", f);
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);

    }

    /**
     * Sends the current photo to TabletTab1ImageViewer as a Base64 PNG under image, with tab set
     * to tab3. photo is replaced by a copy twice as wide and high, so a 600 by 600 photo goes out
     * at 1200 by 1200, and a second View sends 2400 by 2400. The viewer goes on the back stack
     * with this fragment hidden, so Back returns here.
     */
    public void viewImage() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        TabletTab1ImageViewer fragment = new TabletTab1ImageViewer();
        ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
        Bundle bundle = new Bundle();

        photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 2, photo.getHeight() * 2, true);

        photo.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream1);

        byte[] byteArray = bytearrayoutputstream1.toByteArray();

        String toSendImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        bundle.putString("image", toSendImage);


        bundle.putString("tab", "tab3");


        fragment.setArguments(bundle);

        ft.replace(R.id.master_Fragment, fragment);
        ft.hide(this);
        ft.show(fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Restores the photo stash of an earlier instance. The image name is taken only when
     * non-empty, so the name loaded by getDataEdit is not blanked. The Base64 PNG is decoded into
     * photo and shown rounded over whatever setLayout displayed.
     */
    private void getSharedpreference() {

        photopath_tab3 = sharedprefStartPhoto.getString("photopath_contact", "");
        String imageName = sharedprefStartPhoto.getString("ImageNameContact", "");

        if (!imageName.equals("")) {
            this.imageName = imageName;
        }

        if (!photopath_tab3.equals("")) {

            byte[] dataImage = Base64.decode(photopath_tab3, Base64.DEFAULT);
            Bitmap photo = BitmapFactory.decodeByteArray(dataImage, 0, dataImage.length);
            Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
            centerImage.setImageBitmap(roundedBitmap);
            this.photo = photo;
        }
    }

    /**
     * Opens the GetDialogAlert discard prompt under the tag contact, after removing any earlier
     * fragment with that tag. It passes idContact, newName, newId and newNumber to that dialog.
     */
    void showDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 1. Find the fragment
        Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
        // 2. Check if fragment exists
        if (alreadyCreatedFragment != null) {
            ft.remove(alreadyCreatedFragment);
        }
        ft.addToBackStack(null);
        DialogFragment newFragment = GetDialogAlert.newInstance("Do you want to discard?", "contact", idContact, newName, newId, newNumber);
        newFragment.show(ft, "contact");
    }

    /**
     * Shows a relation name in the ordinary colour. Empty text is ignored, so the hint stays.
     */
    void setNameAtTextView(String message) {

        if (!message.equals("")) {
            tv05b4.setText(message);
            tv05b4.setTextColor(getResources().getColor(R.color.colorOrdiary));
        }
    }

    /**
     * On the picker callback path, only checkRelation 2 sets the text, and the current colour is
     * kept.
     */
    void setNameAtTextView(int checkRelation, String message) {
        if (checkRelation == 2) {
            tv05b4.setText(message);
        }
    }

    static int chang;

    /**
     * This folder holds the local contact photos that getDataEdit reads jpg names from. The path
     * is computed once, when the class loads.
     */
    private static String pathImage = Environment.getExternalStorageDirectory()
            .getAbsolutePath() +
            "/DCIM/Camera";

    /**
     * imagePath is static, and onActivityResult sets it just before rotate reads it for EXIF data.
     */
    static String imagePath;
    String temp;
    /**
     * imageName is static. onCreateView clears it, so each instance takes it only from the loaded
     * contact or the photo stash.
     */
    static String imageName = "";


    /**
     * Handles both photo sources. A camera result, request 1888, is read from uri, corrected for
     * orientation, shown and stashed, and the captured file is then rewritten at 350 pixels wide.
     * Any other result with data is treated as a gallery pick. The putString calls take effect
     * only at the later apply, so the name and the Base64 photo are stored together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // 1888 is the camera request code
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && uri != null) {

            imagePath = f.getAbsolutePath();
            // The name is the part of the captured file's path after the last slash.
            imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            setPhotoSharedf.putString("ImageNameContact", imageName);

            // Tells observers of uri that its content changed.
            getActivity().getContentResolver().notifyChange(uri, null);
            ContentResolver cr = getActivity().getContentResolver();

            try {
                photo = android.provider.MediaStore.Images.Media.getBitmap(cr, uri);
                // rotate either turns the image 90 degrees or shrinks it to a fifth, and the
                // result is then squeezed to 600 by 600 for display and the stash. saveBitmap
                // keeps the unsqueezed image for the file copy.
                photo = rotate(photo);
                Bitmap saveBitmap = photo;
                photo = photo.createScaledBitmap(photo, 600, 600, true);


                Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
                centerImage.setImageBitmap(resizedCornerBitmap);

                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);

                byte[] byteArray = bytearrayoutputstream.toByteArray();
                temp = Base64.encodeToString(byteArray, Base64.DEFAULT);

                setPhotoSharedf.putString("photopath_contact", temp);
                setPhotoSharedf.apply();

                if (saveBitmap != null) {
                    try {
                        float width = saveBitmap.getWidth();

                        // The file copy keeps the aspect ratio at 350 pixels wide. If rotate
                        // shrank a 4000 by 3000 capture to 800 by 600, the scale is 350/800 =
                        // 0.4375 and the height 262.5, truncated to 262. It is written as PNG data
                        // over the captured file, and any failure here is dropped without a log.
                        float scaleWidth = ((float) 350) / width;
                        float newScaleHeight = saveBitmap.getHeight() * scaleWidth;

                        FileOutputStream outStream = new FileOutputStream(f);

                        Bitmap mutableBitmap = Bitmap.createScaledBitmap(saveBitmap, (int) (width * scaleWidth), (int) newScaleHeight, true);

                        mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                        outStream.flush();
                        outStream.close();


                    } catch (Exception e) {
                    }

                }

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (intent != null) {
            // A gallery pick gets a new timestamped name rather than the source file's name.
            // imagePath is the source's path from the media store, or null when getImagePath finds
            // none.
            Uri selectedImage = intent.getData();

            if (selectedImage != null) {
                imagePath = getImagePath(selectedImage);

                imageName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                setPhotoSharedf.putString("ImageNameContact", imageName);

            }

            try {
                // The bitmap is read through the uri itself, so it loads even without a file path.
                // The path serves only EXIF, and a null path is caught, which leaves the
                // orientation UNDEFINED.
                photo = getBitmapFromUri(selectedImage);
                int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                ExifInterface exifInterface = null;
                try {
                    exifInterface = new ExifInterface(imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (exifInterface != null)
                    orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // A 90-degree EXIF value rotates the image before the 600 by 600 squeeze, and only
                // this branch updates circularBitmap.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    photo = rotatedBitmap.createScaledBitmap(rotatedBitmap, 600, 600, true);
                    Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
                    circularBitmap = resizedCornerBitmap;
                    centerImage.setImageBitmap(resizedCornerBitmap);

                    try {
                        if (photo != null) {
                            // The copy goes to DCIM/Camera under imageName. photo is 600 by 600
                            // here, so the size test passes, and photo itself becomes 300 by 300
                            // before it is written. That smaller bitmap is what the stash below
                            // encodes.
                            if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                                f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                                FileOutputStream outStream = new FileOutputStream(f);
                                //small scaled image
                                photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * 0.5), (int) (photo.getHeight() * 0.5), true);
                                photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                                outStream.flush();
                                outStream.close();
                            } else {
                                f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                                FileOutputStream outStream = new FileOutputStream(f);
                                photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                                outStream.flush();
                                outStream.close();
                            }
                        }
                    } catch (Exception e) {
                    }
                    //end scaled image

                } else {
                    // The unrotated path squeezes to 600 by 600 in the same way, then writes the
                    // same halved copy.
                    photo = photo.createScaledBitmap(photo, 600, 600, true);
                    Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
                    centerImage.setImageBitmap(resizedCornerBitmap);
                    try {
                        if (photo != null) {
                            if (photo.getWidth() > 250 && photo.getHeight() > 500) {
                                f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                                FileOutputStream outStream = new FileOutputStream(f);

                                photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * 0.5), (int) (photo.getHeight() * 0.5), true);

                                photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                                outStream.flush();
                                outStream.close();
                            } else {
                                f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + imageName);
                                FileOutputStream outStream = new FileOutputStream(f);
                                photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                                outStream.flush();
                                outStream.close();
                            }
                        }
                    } catch (Exception e) {

                    }
                    //end scaled image
                }

                // The stash receives the final photo, and apply also commits the ImageNameContact
                // put made earlier.
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);

                byte[] byteArray = bytearrayoutputstream.toByteArray();
                temp = Base64.encodeToString(byteArray, Base64.DEFAULT);
                setPhotoSharedf.putString("photopath_contact", temp);
                setPhotoSharedf.apply();

            } catch (IOException | NullPointerException e) {
                // On a failed read, the name is cleared and the placeholder shown, so Done records
                // no image sync row.
                imageName = "";
                circularBitmap = ImageConverter.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photon), 30);
                centerImage.setImageBitmap(circularBitmap);
                e.printStackTrace();

            }
        }
    }

    /**
     * Reads EXIF from the static imagePath. A 90-degree value returns a rotated copy at full size.
     * Any other value, including unreadable EXIF, returns a copy at 20 percent, for example 800 by
     * 600 from 4000 by 3000.
     */
    private Bitmap rotate(Bitmap bitmap) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        if (exifInterface != null)
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return rotateBitmap;
        } else {
            Bitmap resize = bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.2), (int) (bitmap.getHeight() * 0.2), true);
            Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(resize, 30);

            return resize;
        }

    }

    /**
     * Decodes straight from a read-only file descriptor, so a content uri works without a file
     * path. The descriptor is closed after decoding.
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
     * Returns the DATA column of the first row of the content query. loadInBackground runs the
     * query at once on the calling thread.
     */
    public String getRealPathFromURI(Uri contentUri) {
        final String[] proj = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Builds an id from prefix, then the GenUUID string, then three letters. Each letter comes
     * from summing the numeric values of the characters at zero-based positions 5 and 6, 8 to 10,
     * and 11 to 13. Digits 3 and 4 at positions 5 and 6 sum to 7, which becomes G. The GenUUID
     * string must be at least 14 characters, and every part is left in the id fields.
     */
    String genUUID(String prefix) {
        idALL = GenUUID.getInstance().getId();
        idChar05 = Character.getNumericValue(idALL.charAt(5));
        idChar06 = Character.getNumericValue(idALL.charAt(6));
        idChar07 = Character.getNumericValue(idALL.charAt(7));
        idAscii11 = getCharForNumber(idChar05 + idChar06);
        idChar08 = Character.getNumericValue(idALL.charAt(8));
        idChar09 = Character.getNumericValue(idALL.charAt(9));
        idChar10 = Character.getNumericValue(idALL.charAt(10));
        idAscii12 = getCharForNumber(idChar08 + idChar09 + idChar10);
        idChar11 = Character.getNumericValue(idALL.charAt(11));
        idChar12 = Character.getNumericValue(idALL.charAt(12));
        idChar13 = Character.getNumericValue(idALL.charAt(13));
        idAscii13 = getCharForNumber(idChar11 + idChar12 + idChar13);
        setId = prefix + idALL + idAscii11 + idAscii12 + idAscii13;
        return setId;
    }

    /**
     * Maps 1 to A through 26 to Z by adding 64 to the code point. 0, negatives and anything above
     * 26 give null, which the concatenation in genUUID writes out as the text null.
     */
    private String getCharForNumber(int i) {
        return i > 0 && i < 27 ? String.valueOf((char) (i + 64)) : null;
    }

    /**
     * Saves the edited contact under getidContact. First it clears the sync flag of the parent
     * records. These are the account and address in the contact preferences, or, when neither is
     * set, the contact's own parent: an account for type 1, otherwise an address whose account is
     * flagged too. Then it rewrites the fields and records the image name for sync.
     */
    private void updateFragmenttv0Done() {
        // The update call below reads get(0) for the type, external id and image time, so the
        // contact must exist in the store.
        getContact = mDBHelper3Cont.getListContactSearchById2(getidContact);
        if (shrPrfContact.getContactPrefAddrId().isEmpty()) {
            if (shrPrfContact.getContactPrefAcctId().isEmpty()) {
                if (getContact.size() > 0) {
                    if (getContact.get(0).getType() == 1) {
                        acctDBHelper.updateIsSyncFORacct(getContact.get(0).getIdParent(), false);
                    } else {
                        List<Address> listaddr = addrDBHelper.getListAddressSearchByIdAddr(getContact.get(0).getIdParent());
                        addrDBHelper.updateIsSyncFORaddr(getContact.get(0).getIdParent(), false);
                        if (listaddr.size() > 0) {
                            acctDBHelper.updateIsSyncFORacct(listaddr.get(0).getAcctid(),false);
                        }
                    }
                }
            } else {
                acctDBHelper.updateIsSyncFORacct(shrPrfContact.getContactPrefAcctId(),false);
            }
        } else {
            if (shrPrfContact.getContactPrefAcctId().isEmpty()) {
                // With only an address known, the account is looked up from the address, so both
                // records get flagged.
                String acctAccountID = addrDBHelper.getAccountIdByAddrId(shrPrfContact.getContactPrefAddrId());
                acctDBHelper.updateIsSyncFORacct(acctAccountID, false);
                addrDBHelper.updateIsSyncFORaddr(shrPrfContact.getContactPrefAddrId(), false);
            } else {
                acctDBHelper.updateIsSyncFORacct(shrPrfContact.getContactPrefAcctId(), false);
                addrDBHelper.updateIsSyncFORaddr(shrPrfContact.getContactPrefAddrId(), false);
            }
        }
        // The type, external id and image time are copied from the stored row, so an edit changes
        // none of them. The two false flags sit where addFragmenttv0Done passes true and false.
        mDBHelper3Cont.updateContact(getidContact,
                edFirstName.getText().toString(),
                edLastName.getText().toString(),
                edPosition.getText().toString(),
                edTitle.getText().toString(),
                edBirthday.getText().toString(),
                edEmail.getText().toString(),
                edLineID.getText().toString(),
                edMobile.getText().toString(),
                edFavDrink.getText().toString(),
                edFavFood.getText().toString(),
                edFavAct.getText().toString(),
                edNonFavDrink.getText().toString(),
                edNonFavFood.getText().toString(),
                edNonFavAct.getText().toString(),
                imageName,
                getContact.get(0).getType(),
                isOwn,
                isDecis,
                tv05b4.getText().toString(),
                false,
                false,
                getContact.get(0).getExternalId(),
                getContact.get(0).getImgModified(),
                edNote.getText().toString());

        //To Update Image From Modify Image or New Create with Image
        if (imageToSyncList == null) {
            // imageToSyncList is null only when getDataEdit never reached the sync lookup, and
            // then a row is added rather than updated. The modify time is the stored image time
            // divided by 1000, or 0 when there is no row.
            if (imageName != null && !imageName.equals("")) {
                imgTSDBHelper.addImageToSync(String.valueOf(getidContact),
                        getResources().getInteger(R.integer.img_contact_type),
                        imageName,
                        (getContact.size() > 0 ) ? (int)(getContact.get(0).getImgModified()/1000L) : 0,
                        false,
                        null);
            }
        } else {
            // The update is keyed by the contact id and passes an empty string where the add
            // passes null.
            if (imageName != null && !imageName.equals("")) {
                imgTSDBHelper.updateImageToSyncAccount(String.valueOf(getidContact),
                        getResources().getInteger(R.integer.img_contact_type),
                        imageName,
                        (getContact.size() > 0 ) ? (int)(getContact.get(0).getImgModified()/1000L) : 0,
                        false,
                        "");
            }
        }
    }

    /**
     * Inserts a new contact under idContact. Without an address id in the contact preferences, it
     * is type 1 with the preference account as parent, and the account from newId is flagged
     * unsynced. With an address id, it is type 2 under that address, and both the account and the
     * address are flagged. The external id starts empty and the image time at 0.
     */
    private void addFragmenttv0Done() {
        if (imageName == null) {
            imageName = "";
        }
        if (shrPrfContact.getContactPrefAddrId().isEmpty()) {
            mDBHelper3Cont.insertupdateContact(
                    idContact,
                    edFirstName.getText().toString(),
                    edLastName.getText().toString(),
                    edPosition.getText().toString(),
                    edTitle.getText().toString(),
                    edBirthday.getText().toString(),
                    edEmail.getText().toString(),
                    edLineID.getText().toString(),
                    edMobile.getText().toString(),
                    edFavDrink.getText().toString(),
                    edFavFood.getText().toString(),
                    edFavAct.getText().toString(),
                    edNonFavDrink.getText().toString(),
                    edNonFavFood.getText().toString(),
                    edNonFavAct.getText().toString(),
                    imageName,
                    1,
                    isOwn,
                    isDecis,
                    tv05b4.getText().toString(), // set Relation
                    shrPrfContact.getContactPrefAcctId(),// set id of account to parent_id
                    true,
                    false,
                    "",
                    0L,

                    edNote.getText().toString()
            );
            Log.i("GetID", newId + " : newId ");
            acctDBHelper.updateIsSyncFORacct(newId, false);
        } else {
            mDBHelper3Cont.insertupdateContact(
                    idContact,
                    edFirstName.getText().toString(),
                    edLastName.getText().toString(),
                    edPosition.getText().toString(),
                    edTitle.getText().toString(),
                    edBirthday.getText().toString(),
                    edEmail.getText().toString(),
                    edLineID.getText().toString(),
                    edMobile.getText().toString(),
                    edFavDrink.getText().toString(),
                    edFavFood.getText().toString(),
                    edFavAct.getText().toString(),
                    edNonFavDrink.getText().toString(),
                    edNonFavFood.getText().toString(),
                    edNonFavAct.getText().toString(),
                    imageName,
                    2,
                    isOwn,
                    isDecis,
                    tv05b4.getText().toString(), // set Relation
                    shrPrfContact.getContactPrefAddrId(), // set id of address to parent_id
                    true,
                    false,
                    "",
                    0L,
                    edNote.getText().toString()
            );
            acctDBHelper.updateIsSyncFORacct(shrPrfContact.getContactPrefAcctId(), false);
            addrDBHelper.updateIsSyncFORaddr(shrPrfContact.getContactPrefAddrId(), false);

        }
        //To put ImageName to new ImageSync
        if (imageName != null && !imageName.equals("")) {
            // A contact saved with a picture gets a new sync row keyed by the new id, with modify
            // time 0.
            imgTSDBHelper.addImageToSync(String.valueOf(idContact),
                    getResources().getInteger(R.integer.img_contact_type),
                    imageName,
                    0,
                    false,
                    null);
        }
    }

    @Override
    public void MessagePickList(int checkRelation, String message) {
        setNameAtTextView(checkRelation, message);
    }

    @Override
    public void closeKeyboard(View v, Context context) {
        // Hides the soft keyboard of the window that holds v.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Fetches one server image on a background thread while a progress dialog covers the screen.
     * On success the result becomes photo and is shown rounded. It is then written to the file
     * that loadImageFromStorage checks first, so the next open can skip the download.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            simpleWaitDialog = ProgressDialog.show(getActivity(),
                    "Wait", "Downloading Image");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i("Async-Example", "onPostExecute Called");
            if (result != null) {
                photo = result;
                Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(result, 30);

                centerImage.setImageBitmap(resizedCornerBitmap);
            }
            // Runs even when the result is null; the write then fails inside
            // saveImageToInternalStorage and is only logged. The dialog is dismissed either way.
            saveImageToInternalStorage(result);
            simpleWaitDialog.dismiss();

        }


        /**
         * A status other than 200 consumes the body so the connection can be released, then
         * returns null. On 200 the body is decoded straight from the stream, and the finally
         * closes and consumes it before the bitmap is returned. Any exception aborts the request.
         * The connection manager is shut down on every path, so each call uses a client of its
         * own.
         */
        private Bitmap downloadBitmap(String url) {
            // Initialize the default HTTP client object
            final DefaultHttpClient client = new DefaultHttpClient();
            //forming a HttpGet request
            final HttpGet getRequest = new HttpGet(url);
            try {

                HttpResponse response = client.execute(getRequest);

                //check 200 OK for success
                final int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    return null;

                }

                final HttpEntity entity = response.getEntity();
                // A response with no entity falls through to the final return of null.
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        // getting contents from the stream
                        inputStream = entity.getContent();

                        // decoding stream data back into image Bitmap that android understands
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        return bitmap;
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

        /**
         * Writes the bitmap as PNG data to DCIM/Camera on external storage, named by the first
         * getImage row's image value plus .jpg, the same name loadImageFromStorage opens. Errors
         * are logged and the stream is closed in the finally.
         */
        public boolean saveImageToInternalStorage(Bitmap image) {

            FileOutputStream outStream = null;
            try {

                File photoFile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + getImage.get(0).getImage() + ".jpg");
                outStream = new FileOutputStream(photoFile);

                image.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                outStream.flush();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;

        }

    }

    private ImageView downloadedImg;
    /**
     * imageId holds the server image id that getDataEdit last used.
     */
    String imageId;

    /**
     * Looks for a copy downloaded earlier, named by the first getImage row's image value plus .jpg
     * under DCIM/Camera. A file that decodes becomes photo, is shown rounded, is stashed as Base64
     * so a picker round trip keeps it, and sets chckImg to true. A missing file is logged, and the
     * current chckImg is returned.
     */
    private boolean loadImageFromStorage(String imageName) {

        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + getImage.get(0).getImage() + ".jpg");
            FileInputStream fileInputStream = new FileInputStream(f);
            Bitmap b;
            try {
                b = BitmapFactory.decodeStream(fileInputStream);
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            photo = b;
            if (photo != null) {

                chckImg = true;
                Bitmap resizedCornerBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
                centerImage.setImageBitmap(resizedCornerBitmap);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                byte[] byteArray = bytearrayoutputstream.toByteArray();
                temp = Base64.encodeToString(byteArray, Base64.DEFAULT);

                setPhotoSharedf.putString("photopath_contact", temp);
                setPhotoSharedf.apply();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return chckImg;
    }

    /**
     * chckImg is set true when loadImageFromStorage decodes a stored copy, and getDataEdit starts
     * a download only while it is false.
     */
    boolean chckImg = false;

    /**
     * Turns a picker uri into a file path with two queries. The first column of the first row is
     * taken as a document id and cut after its last colon, so image:42 gives 42. The media store
     * is then asked for the DATA path of the image with that _ID. No matching image yields null.
     */
    public String getImagePath(Uri uri_path) {

        Cursor cursor = getActivity().getContentResolver().query(uri_path, null, null, null, null);
        // A picker other than the media store may give no row; then there is no path.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return null;
        }
        String document_id = cursor.getString(0);

        // this is the image path parsing
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);


        cursor.close();
        cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        String image_path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;

        cursor.close();
        return image_path;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.centerImage:
                // The current picture counts as the placeholder when its pixels equal a freshly
                // rounded photon bitmap, made with the radius-30 call setLayout used. Then only
                // camera and gallery are offered. Otherwise View comes first, and camera and
                // gallery move to indices 1 and 2.
                if (((BitmapDrawable) centerImage.getDrawable()).getBitmap().sameAs(ImageConverter.getRoundedCornerBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.photon)).getBitmap(), 30))) {

                    String[] items = new String[2];

                    items[0] = "Take from Camera";
                    items[1] = "Select from Gallery";

                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Select Option");

                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {

                            if (item == 0) {
                                callCamera();
                            }
                            if (item == 1) {
                                callGallery();
                            }
                        }
                    });

                    AlertDialog alert = dialog.create();
                    alert.show();
                } else {

                    String[] items = new String[3];

                    items[0] = "View";
                    items[1] = "Take from Camera";
                    items[2] = "Select from Gallery";

                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item, items);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Select Option");

                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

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

                    AlertDialog alert = dialog.create();
                    alert.show();
                }
                break;
            case R.id.edBirthday:
                // SelectDateFragment writes the picked date into edBirthday.
                DialogFragment datePickFragment = new SelectDateFragment();
                datePickFragment.show(getFragmentManager(), "DatePicker");
                break;
            case R.id.lnRelation:
                // The picker gets the typed fields and both ticks under the keys setLayout reads,
                // so a form built from those arguments shows them again. Edit mode also passes the
                // contact id and titleName, which is what setLayout tests for edit mode, and puts
                // the step on the back stack as xyz. Add mode replaces without a back-stack entry.
                if (setNewTitle != null) {

                    TabletPickListSingleItem tabletPickListSingleItem = new TabletPickListSingleItem();
                    bundle.putString("getName", newName);
                    bundle.putString("getId", newId);
                    bundle.putString("getNumber", newNumber);
                    bundle.putString("CheckFrgmtParent", "Tab3Add");
                    bundle.putString("getIdContact", getidContact);
                    bundle.putString("titleName", setNewTitle);
                    bundle.putString("imageName", imageName);
                    bundle.putString("CheckPickList", "Relation");
                    bundle.putString("firstName", edFirstName.getText().toString());
                    bundle.putString("lastName", edLastName.getText().toString());
                    bundle.putString("title", edTitle.getText().toString());
                    bundle.putString("position", edPosition.getText().toString());
                    // Relation here is the value read from the arguments, not the relation text on
                    // screen.
                    bundle.putString("Relation", Relation);
                    bundle.putString("birthday", edBirthday.getText().toString());
                    bundle.putString("mobileNum", edMobile.getText().toString());
                    bundle.putString("email", edEmail.getText().toString());
                    bundle.putString("lineId", edLineID.getText().toString());
                    bundle.putString("favFood", edFavFood.getText().toString());
                    bundle.putString("nonFavFood", edNonFavFood.getText().toString());
                    bundle.putString("favDrink", edFavDrink.getText().toString());
                    bundle.putString("nonFavDrink", edNonFavDrink.getText().toString());
                    bundle.putString("favAct", edFavAct.getText().toString());
                    bundle.putString("nonFavAct", edNonFavAct.getText().toString());
                    bundle.putBoolean("isClickOwn", isClickOwn);
                    bundle.putBoolean("isClickDecis", isClickDecis);
                    tabletPickListSingleItem.setArguments(bundle);
                    ft.addToBackStack("xyz");
                    ft.replace(R.id.master_Fragment, tabletPickListSingleItem);
                    ft.commit();
                } else {
                    TabletPickListSingleItem tabletPickListSingleItem = new TabletPickListSingleItem();
                    bundle.putString("getName", newName);
                    bundle.putString("getId", newId);
                    bundle.putString("getNumber", newNumber);
                    bundle.putString("CheckFrgmtParent", "Tab3Add");
                    bundle.putString("imageName", imageName);
                    bundle.putString("CheckPickList", "Relation");
                    bundle.putString("firstName", edFirstName.getText().toString());
                    bundle.putString("lastName", edLastName.getText().toString());
                    bundle.putString("title", edTitle.getText().toString());
                    bundle.putString("position", edPosition.getText().toString());
                    bundle.putString("Relation", Relation);
                    bundle.putString("birthday", edBirthday.getText().toString());
                    bundle.putString("mobileNum", edMobile.getText().toString());
                    bundle.putString("email", edEmail.getText().toString());
                    bundle.putString("lineId", edLineID.getText().toString());
                    bundle.putString("favFood", edFavFood.getText().toString());
                    bundle.putString("nonFavFood", edNonFavFood.getText().toString());
                    bundle.putString("favDrink", edFavDrink.getText().toString());
                    bundle.putString("nonFavDrink", edNonFavDrink.getText().toString());
                    bundle.putString("favAct", edFavAct.getText().toString());
                    bundle.putString("nonFavAct", edNonFavAct.getText().toString());
                    bundle.putBoolean("isClickOwn", isClickOwn);
                    bundle.putBoolean("isClickDecis", isClickDecis);
                    tabletPickListSingleItem.setArguments(bundle);
                    ft.replace(R.id.master_Fragment, tabletPickListSingleItem);
                    ft.commit();
                }
                break;
            // Clears the photo stash first; the name and picture already live in fields. A
            // non-empty contact id from the preferences means an edit. updateFragmenttv0Done saves
            // it, and the screen goes to TabletCustomer3ContactDetail when no account id is set,
            // else to TabletContactActivityFromDetail. Without a contact id the form is a new
            // contact, which is checked before insert.
            case R.id.tvDone:
                closeKeyboard(v, getActivity());
                tv0Done.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                setPhotoSharedf.clear().apply();
                if (!getidContact.isEmpty()) {
                    if (shrPrfContact.getContactPrefAcctId().isEmpty()) {
                        getContact = mDBHelper3Cont.getListContactSearchById2(getidContact);
                        updateFragmenttv0Done();
                        FragmentTransaction doneFt = getFragmentManager().beginTransaction();
                        // 1. Find the fragment
                        Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                        // 2. Check if fragment exists
                        if (alreadyCreatedFragment != null) {
                            doneFt.remove(alreadyCreatedFragment);
                        }
                        TabletCustomer3ContactDetail fragment = new TabletCustomer3ContactDetail();
                        bundle.putString("getName", newName);
                        bundle.putString("getId", newId);
                        bundle.putString("getNumber", newNumber);
                        fragment.setArguments(bundle);
                        doneFt.replace(R.id.master_Fragment, fragment);
                        doneFt.commit();
                    } else {
                        getContact = mDBHelper3Cont.getListContactSearchById2(getidContact);
                        updateFragmenttv0Done();
                        FragmentTransaction doneFt = getFragmentManager().beginTransaction();
                        // 1. Find the fragment
                        Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                        // 2. Check if fragment exists
                        if (alreadyCreatedFragment != null) {
                            doneFt.remove(alreadyCreatedFragment);
                        }
                        TabletContactActivityFromDetail fragment = new TabletContactActivityFromDetail();
                        bundle.putString("getName", newName);
                        bundle.putString("getId", newId);
                        bundle.putString("getNumber", newNumber);
                        fragment.setArguments(bundle);
                        doneFt.replace(R.id.master_Fragment, fragment);
                        doneFt.commit();
                    }
                } else {
                    String getfirstName = edFirstName.getText().toString();
                    String getlastNamet = edLastName.getText().toString();
                    String gettitle = edTitle.getText().toString();
                    String getposition = edPosition.getText().toString();
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.alert_dialog_delivery, null);
                    dialog.setView(alertLayout);

                    final android.app.AlertDialog alertDialog2 = dialog.create();
                    Button btnOK = (Button) alertLayout.findViewById(R.id.dialog_ok);
                    TextView dgTitle = (TextView) alertLayout.findViewById(R.id.asking);
                    dgTitle.setText("Please fill out the form");
                    btnOK.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            alertDialog2.cancel();
                            tv0Done.setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                    });

                    // First name, last name, title and position must all be non-empty. Any empty
                    // one shows the please-fill dialog and saves nothing, and OK restores the Done
                    // colour.
                    if ((getfirstName.equals("") && getfirstName.isEmpty()) || (getlastNamet.equals("") && getlastNamet.isEmpty()) || (gettitle.equals("") && gettitle.isEmpty()) || (getposition.equals("") && getposition.isEmpty())) {
                        alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog2.show();
                        alertDialog2.setCanceledOnTouchOutside(false);
                    } else {
                        // After the insert, the stash is cleared again and the picker position
                        // reset to -1, so the next add starts blank.
                        addFragmenttv0Done();
                        FragmentTransaction doneFt = getFragmentManager().beginTransaction();
                        // 1. Find the fragment
                        Fragment alreadyCreatedFragment = getFragmentManager().findFragmentByTag("contact");
                        // 2. Check if fragment exists
                        if (alreadyCreatedFragment != null) {
                            doneFt.remove(alreadyCreatedFragment);
                        }
                        TabletContactActivityFromDetail fragment = new TabletContactActivityFromDetail();
                        bundle.putString("getName", newName);
                        bundle.putString("getId", newId);
                        bundle.putString("getNumber", newNumber);
                        fragment.setArguments(bundle);
                        doneFt.replace(R.id.master_Fragment, fragment);
                        doneFt.commit();
                        setPhotoSharedf.clear().apply();
                        new TabletPickListSingleItem();
                        TabletPickListSingleItem.setPositionReals(-1);
                    }
                }
                break;
        }
    }

    /**
     * Only today or earlier can be picked, because the maximum date is the current time.
     */
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //Create new instance of DatePickerDialog and return it
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog getDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            getDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return getDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * month arrives zero-based, so 1 is added. Only the month is padded, so index 2 with day 5
         * gives year-03-5, while index 10 gives year-11-5.
         */
        public void populateSetDate(int year, int month, int day) {
            // month is zero-based; pad the displayed month to two digits
            if (String.valueOf(month + 1).length() == 1) {
                edBirthday.setText(year + "-" + "0" + (month + 1) + "-" + day);
            } else {
                edBirthday.setText(year + "-" + (month + 1) + "-" + day);
            }
        }
    }

    /**
     * Callbacks an activity may implement; onAttach keeps the activity only when it does.
     */
    public interface Communicator {
        void Message2EditContactsCancel(String firstName, String lastName, String title, String position);

        void Message2EditContactsDone(String firstName, String lastName, String title, String position);

        void Message2EditContacts(String firstName, String lastName, String title, String position, int isDecis, String Email, String mobile ,String birth);
        void onBackPressed();
    }

    private Communicator communicator;
    /**
     * The ticks as shown. In setLayout the argument values, else the loaded ones, replace them.
     */
    private boolean isClickOwn = false, isClickDecis = false;
}
