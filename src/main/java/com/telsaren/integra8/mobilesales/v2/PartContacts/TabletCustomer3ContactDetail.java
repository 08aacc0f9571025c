/*
 * Shows one contact's saved details on a tablet screen, with a rounded photo and toolbar actions
 * to go back or open the contact editor. onCreateView reads the contact id from shared
 * preferences, loads the row from the local contact database and fills the text views. It resolves
 * the photo from a pending sync entry or the contact row, then shows a local camera file, a cached
 * copy, or starts ImageDownloader for a server copy. loadImageFromStorage and
 * saveImageToInternalStorage read and write the same cache file under DCIM/Camera. onClick picks
 * the next fragment from ids in the same preferences.
 */
package com.telsaren.integra8.mobilesales.v2.PartContacts;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterHBD;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefContact;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TabletCustomer3ContactDetail extends Fragment implements View.OnClickListener {
    LinearLayout LnLeft;
    ImageView toolbar_arrowback;
    private TextView tvBack;
    private TextView tvEdit;
    private TextView tvNote;
    private Communicator communicator;
    private ImageView downloadedImg;
    List<Contact> getContact;
    List<Contact> getImage;
    String newId;
    String newName;
    String newNumber;
    String idContact;
    SharedPrefContact shrPrfContact;
    SharedPreferences sharedprefContact;
    ContactDatabaseHelper mDBHelper3Cont;
    String parentId;
    private ProgressDialog simpleWaitDialog;
    /**
     * Static, so the camera folder path is computed once when the class loads and is shared by
     * every instance; the local-file branch in onCreateView joins photo names onto it.
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    private UserConfigurationDatabaseHelper userConfigurationDatabaseHelper;
    private AuthenticationDBHelper authenticationDBHelper;
    ImageToSyncDatabaseHelper imageToSyncHelper;
    /**
     * Filled only on the server-image path; a non-empty list is one of the two conditions for
     * building a download URL.
     */
    private List<Authentication> authentication;
    /**
     * Built as host resource plus servlet path, image id and the org id of the first user
     * configuration row; stays empty when either table has no rows.
     */
    String downloadUrl = "";
    String imageId;
    /**
     * Set to true by loadImageFromStorage when the cached file decodes; it is a field, so a failed
     * load returns whatever value it already held.
     */
    boolean chckImg = false;
    /**
     * Starts as the rounded placeholder and is replaced when a photo decodes, so fallback branches
     * can reuse whatever it holds.
     */
    Bitmap circularBitmap;
    Bitmap photo;
    String photopath_address;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored as the callback only if it implements Communicator; otherwise the
        // field stays null.
        if (activity instanceof Communicator) {
            communicator = (Communicator) activity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running when the screen goes would otherwise dismiss this dialog after
        // its window is gone.
        if (simpleWaitDialog != null && simpleWaitDialog.isShowing()) {
            simpleWaitDialog.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewItem = inflater.inflate(R.layout.detail_contact_detail_edit2, container, false);
        // Both fonts are read from the app assets each time the view is built and applied to every
        // label below.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        downloadedImg = (ImageView) viewItem.findViewById(R.id.imgURL);
        Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.no_image_2);
        // The placeholder gets the same radius-30 rounding as real photos, so the image slot looks
        // the same while a download is pending or when no photo exists.
        circularBitmap = ImageConverter.getRoundedCornerBitmap(defaultImg, 30);
        downloadedImg.setImageBitmap(circularBitmap);

        // Uses the private preference file named by the cont_pref string; SharedPrefContact wraps
        // it to read contact, account and address ids.
        sharedprefContact = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.cont_pref),
                Context.MODE_PRIVATE);
        shrPrfContact = new SharedPrefContact(sharedprefContact,getActivity());

        // Arguments are optional; name, id and number are kept only so the edit action can forward
        // them to the editor.
        if (getArguments() != null) {
            newName = getArguments().getString("getName");
            newId = getArguments().getString("getId");
            newNumber = getArguments().getString("getNumber");

        }
        // The contact shown comes from this preference id, not from the arguments.
        idContact = shrPrfContact.getContactPrefContId();

        // DB Transaction
        mDBHelper3Cont = new ContactDatabaseHelper(getActivity());
        userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(getActivity());
        authenticationDBHelper = new AuthenticationDBHelper(getActivity());
        imageToSyncHelper = new ImageToSyncDatabaseHelper(getActivity());

        // Both lists come from the same id lookup; getImage is the one later used to name the
        // cached image file.
        getContact = mDBHelper3Cont.getListContactSearchById2(idContact);
        getImage = mDBHelper3Cont.getListContactSearchById2(idContact);

        TextView title01 = (TextView)viewItem.findViewById(R.id.title01);
        TextView title02 = (TextView)viewItem.findViewById(R.id.title02);
        TextView title03 = (TextView)viewItem.findViewById(R.id.title03);
        TextView title04 = (TextView)viewItem.findViewById(R.id.title04);
        TextView title05 = (TextView)viewItem.findViewById(R.id.title05);
        TextView title06 = (TextView)viewItem.findViewById(R.id.title06);
        TextView title07 = (TextView)viewItem.findViewById(R.id.title07);
        TextView title08 = (TextView)viewItem.findViewById(R.id.title08);
        TextView title09 = (TextView)viewItem.findViewById(R.id.title09);
        TextView title10 = (TextView) viewItem.findViewById(R.id.title10);
        TextView title11 = (TextView) viewItem.findViewById(R.id.title11);
        TextView title12 = (TextView) viewItem.findViewById(R.id.title12);
        TextView title13 = (TextView) viewItem.findViewById(R.id.title13);

        LnLeft = (LinearLayout) viewItem.findViewById(R.id.LnLeft);
        toolbar_arrowback = (ImageView) viewItem.findViewById(R.id.toolbar_arrowback);
        tvBack = (TextView) viewItem.findViewById(R.id.toolbar_back);
        tvEdit = (TextView) viewItem.findViewById(R.id.toolbar_edit);
        tvEdit.setTypeface(custom_font_bold);
        tvNote = (TextView)viewItem.findViewById(R.id.tvNote);

        TextView tvName = (TextView) viewItem.findViewById(R.id.tvName);
        TextView tvNumber = (TextView) viewItem.findViewById(R.id.tvNumber);
        TextView tvTitleProfile = (TextView) viewItem.findViewById(R.id.tvTitleProfile);
        TextView tvTitleValue = (TextView) viewItem.findViewById(R.id.tvTitleValue);
        TextView tvPosition = (TextView) viewItem.findViewById(R.id.tvPosition);
        TextView tvPositionValue = (TextView) viewItem.findViewById(R.id.tvPositionValue);
        TextView tvOwner = (TextView) viewItem.findViewById(R.id.tvOwner);
        TextView tvDecision_maker = (TextView) viewItem.findViewById(R.id.tvDecision_maker);
        TextView tvRelation = (TextView) viewItem.findViewById(R.id.tvRelation);
        TextView tvBirthday = (TextView) viewItem.findViewById(R.id.tvBirthday);
        TextView tvMobile = (TextView) viewItem.findViewById(R.id.tvMobile);
        TextView tvEmail = (TextView) viewItem.findViewById(R.id.tvEmail);
        TextView tvLine = (TextView) viewItem.findViewById(R.id.tvLine);
        TextView titleFood = (TextView) viewItem.findViewById(R.id.titleFood);
        TextView tvLikeFood = (TextView)viewItem.findViewById(R.id.tvLikeFood);
        TextView tvDisLikeFood = (TextView)viewItem.findViewById(R.id.tvDisLikeFood);
        TextView titleDrink = (TextView)viewItem.findViewById(R.id.titleDrink);
        TextView tvLikeDrink = (TextView)viewItem.findViewById(R.id.tvLikeDrink);
        TextView tvDisLikeDrink = (TextView)viewItem.findViewById(R.id.tvDisLikeDrink);
        TextView titleActivity = (TextView)viewItem.findViewById(R.id.titleActivity);
        TextView tvLikeAct = (TextView)viewItem.findViewById(R.id.tvLikeAct);
        TextView tvDisLikeAct = (TextView)viewItem.findViewById(R.id.tvDisLikeAct);


        //Set Font All Style
        title01.setTypeface(custom_font_bold);
        title02.setTypeface(custom_font_bold);
        title03.setTypeface(custom_font_bold);
        title04.setTypeface(custom_font_bold);
        title05.setTypeface(custom_font_bold);
        title06.setTypeface(custom_font_bold);
        title07.setTypeface(custom_font_bold);
        title08.setTypeface(custom_font_bold);
        title09.setTypeface(custom_font_bold);
        title10.setTypeface(custom_font_bold);
        title11.setTypeface(custom_font_bold);
        title12.setTypeface(custom_font_bold);
        title13.setTypeface(custom_font_bold);
        tvBack.setTypeface(custom_font_bold);
        tvEdit.setTypeface(custom_font_bold);
        tvNote.setTypeface(custom_font);
        tvName.setTypeface(custom_font_bold);
        tvNumber.setTypeface(custom_font);
        tvTitleProfile.setTypeface(custom_font);
        tvTitleValue.setTypeface(custom_font);
        tvPosition.setTypeface(custom_font);
        tvPositionValue.setTypeface(custom_font);
        tvOwner.setTypeface(custom_font);
        tvDecision_maker.setTypeface(custom_font);
        tvRelation.setTypeface(custom_font);
        tvBirthday.setTypeface(custom_font);
        tvMobile.setTypeface(custom_font);
        tvEmail.setTypeface(custom_font);
        tvLine.setTypeface(custom_font);
        titleFood.setTypeface(custom_font_bold);
        tvLikeFood.setTypeface(custom_font);
        tvDisLikeFood.setTypeface(custom_font);
        titleDrink.setTypeface(custom_font_bold);
        tvLikeDrink.setTypeface(custom_font);
        tvDisLikeDrink.setTypeface(custom_font);
        titleActivity.setTypeface(custom_font_bold);
        tvLikeAct.setTypeface(custom_font);
        tvDisLikeAct.setTypeface(custom_font);
        tvEdit.setTypeface(custom_font_bold);

        // Only the first matching row is displayed; extra rows with the same id are ignored.
        if(getContact.size()!=0) {
            tvName.setText(getContact.get(0).getFirstname() + " " + getContact.get(0).getLastname());
            tvTitleValue.setText(getContact.get(0).getTitle());
            tvPositionValue.setText(getContact.get(0).getPosition());
            tvBirthday.setText(getContact.get(0).getBirthday());
            tvMobile.setText(getContact.get(0).getMobile());
            tvEmail.setText(getContact.get(0).getEmail());
            tvLine.setText(getContact.get(0).getLineId());
            tvLikeFood.setText(getContact.get(0).getFavFood());
            tvDisLikeFood.setText(getContact.get(0).getNonFavFood());
            tvLikeDrink.setText(getContact.get(0).getFavDrink());
            tvDisLikeDrink.setText(getContact.get(0).getNonFavDrink());
            tvLikeAct.setText(getContact.get(0).getFavAct());
            tvDisLikeAct.setText(getContact.get(0).getNonFavAct());
            tvRelation.setText(getContact.get(0).getRelateOwner());
            tvNote.setText(getContact.get(0).getNote());
            // Looks for queued image uploads for this contact, so a newer photo taken on the
            // device can override the one in the contact row.
            List<ImageToSync> lsImageSync = imageToSyncHelper.getListImageToSyncByParentId(getContact.get(0).getId());
            String imageId = getContact.get(0).getImage();
            //compare image sync if found
            if(lsImageSync.size() > 0){
                // The row's image timestamp is divided by 1000 and cast to int before the
                // comparison; for example 1500000000000 becomes 1500000000, so a sync row with
                // modify time 1500000000 or higher wins. An equal value also picks the sync image.
                if(lsImageSync.get(0).getModify_time() >= (int)(getContact.get(0).getImgModified()/1000)){
                    imageId =  lsImageSync.get(0).getImage();
                }
            }
            try {
                // A null or empty image reference skips all photo work and leaves the placeholder
                // in place.
                if ((imageId != null) && !imageId.isEmpty()) {
                    // Takes the text after the last dot, so "a.jpg" gives "jpg". With no dot,
                    // lastIndexOf returns -1 and the whole string becomes the extension, which
                    // sends it to the server branch. The match is case-sensitive, so "JPG" also
                    // goes to the server branch.
                    String ext = imageId.substring(imageId.lastIndexOf(".") + 1);
                    if (ext.equals("jpg")) {
                        photopath_address = pathImage + "/" + imageId;
                        Bitmap preview_bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // Decodes the full-size file with default options; decodeFile returns null
                        // when the file is missing or unreadable.
                        preview_bitmap = BitmapFactory.decodeFile(photopath_address, options);//Convert to BitMap
                        ExifInterface ei = null;
                        int orientation;
                        try {// Check the orientation of the Camera
                            // Exif is read only to learn the camera rotation; a failure is logged
                            // and the image is treated as unrotated.
                            ei = new ExifInterface(photopath_address);
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                        }

                        if (ei != null) {
                            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);// Find orientation
                        } else {
                            // Zero matches no rotation constant, so the image takes the plain
                            // scaling branch.
                            orientation = 0;
                        }

                        if (preview_bitmap != null) {
                            // Only a 90-degree tag is corrected; other Exif rotations are scaled
                            // without rotating.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90);
                                photo = Bitmap.createBitmap(preview_bitmap, 0, 0, preview_bitmap.getWidth(), preview_bitmap.getHeight(), matrix, true);
                                // Scaling to a fixed 600 by 600 ignores the aspect ratio, so a
                                // 1200 by 800 photo is squeezed to a square before rounding.
                                photo = Bitmap.createScaledBitmap(photo, 600, 600, true);
                                circularBitmap = ImageConverter.getRoundedCornerBitmap(photo, 30);
                                downloadedImg.setImageBitmap(circularBitmap);
                            } else {
                                preview_bitmap = Bitmap.createScaledBitmap(preview_bitmap, 600, 600, true);
                                circularBitmap = ImageConverter.getRoundedCornerBitmap(preview_bitmap, 30);
                                downloadedImg.setImageBitmap(circularBitmap);
                            }
                        } else {
                            // The file could not be decoded, so the rounded placeholder built
                            // earlier stays on screen.
                            downloadedImg.setImageBitmap(circularBitmap);
                        }
                    } else {
                        // A reference that is not a jpg name is treated as a server image id; both
                        // the user configuration and authentication tables must have rows before a
                        // URL is built.
                        List<UserConfiguration> userConfig = userConfigurationDatabaseHelper.getListUserConfiguration();
                        authentication = authenticationDBHelper.getAuthentication();
                        if (authentication.size() > 0) {
                            if (userConfig.size() > 0) {
                                downloadUrl = getString(R.string.urlImageHost) +
                                        "/servlet/servlet.ImageServer?id=" + imageId +
                                        "&oid=" + userConfig.get(0).getOrg_id();
                                // The local imageId shadows this field, so the explicit this is
                                // needed to keep the chosen id on the fragment.
                                this.imageId = imageId;
                                if (!imageId.isEmpty() && !imageId.equals(null)) {
                                    // The cached copy is tried first and the network download
                                    // starts only when that load reports no image.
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
            catch(NullPointerException e){
                e.printStackTrace();
            }
        }else{
            // An empty query result fills the fields with the literal " null "; the relation and
            // note views keep their layout text.
            tvName.setText(" null ");
            tvTitleValue.setText(" null ");
            tvPositionValue.setText(" null ");
            tvBirthday.setText(" null ");
            tvMobile.setText(" null ");
            tvEmail.setText(" null ");
            tvLine.setText(" null ");
            tvLikeFood.setText(" null ");
            tvDisLikeFood.setText(" null ");
            tvLikeDrink.setText(" null ");
            tvDisLikeDrink.setText(" null ");
            tvLikeAct.setText(" null ");
        }


        LnLeft.setOnClickListener(this);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getIdEdits = newId;
            }
        });
        // This call replaces the anonymous listener set just above, so taps on the edit label are
        // handled by this fragment's onClick.
        tvEdit.setOnClickListener(TabletCustomer3ContactDetail.this);
        getActivity().setTitle(null);
        Toolbar toolbar = (Toolbar)viewItem.findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The toolbar title text is hidden by clearing the activity title, and a custom font is
        // applied to the toolbar's own title view.
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setLogoDescription(getResources().getString(R.string.logo_desc));
        tv.setTypeface(custom_font_bold);

        return viewItem;
    }

    @Override
    public void onClick(View v) {
        // The transaction is created before the switch, but it is committed only in the branches
        // that replace a fragment.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (v.getId()){
            // Back navigation depends on stored ids. With no account id, it goes to the address
            // map if an address id exists, otherwise to the master screen. With an account id, it
            // pops the back stack to return to the previous screen.
            case R.id.LnLeft:
                // The label and arrow are recolored to their pressed look before navigating.
                tvBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                toolbar_arrowback.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                String getAccountId = shrPrfContact.getContactPrefAcctId();
                if (getAccountId.isEmpty()){
                    String getAddressId = shrPrfContact.getContactPrefAddrId();
                    if (!getAddressId.isEmpty()){
                        transaction.replace(R.id.master_Fragment, new AddressMapDetail());
                        transaction.commit();
                    }else{
                        transaction.replace(R.id.master_Fragment, new TabletMasterHBD());
                        transaction.commit();
                    }
                }
                else{
                    getFragmentManager().popBackStack();
                }

                break;

            // Opens the editor in the same container and adds the transaction to the back stack,
            // so back returns to this detail screen.
            case R.id.toolbar_edit:
                tvEdit.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                TabletCustomer3ContactAdd secondFragment = new TabletCustomer3ContactAdd();
                Bundle bundle = new Bundle();
                // The contact id comes from preferences, while name, id and number come from this
                // fragment's arguments; newId is sent under both getIdEdit and getId.
                bundle.putString("getIdContact", idContact);
                bundle.putString("getName", newName);
                bundle.putString("getIdEdit", newId);
                bundle.putString("getNumber", newNumber);
                bundle.putString("getId",newId);
                bundle.putString("titleName", "Edit Contact");
                secondFragment.setArguments(bundle);
                transaction.addToBackStack("xyz");
                transaction.replace(R.id.master_Fragment, secondFragment);
                transaction.commit();
                break;


        }
    }

    /**
     * Opens the uri read-only through the content resolver and decodes the bitmap from its
     * descriptor; the descriptor is closed before returning.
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
     * Reads the cache file DCIM/Camera/<first getImage row image>.jpg under external storage, the
     * same path saveImageToInternalStorage writes. The name comes from that row, not from the
     * imageName argument. A missing file raises FileNotFoundException, which the IOException catch
     * logs, and the method returns chckImg unchanged.
     */
    private boolean loadImageFromStorage(String imageName) {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/"+ getImage.get(0).getImage() +".jpg");
            FileInputStream fis = new FileInputStream(f);
            Bitmap b;
            try {
                // The stream is closed in finally, so it is released even if decoding throws.
                b = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
            // decodeStream returns null for unreadable data; only a real bitmap is shown and marks
            // the load as a hit.
            if(b != null){
                chckImg = true;
                Bitmap rounded = ImageConverter.getRoundedCornerBitmap(b, 30);
                downloadedImg.setImageBitmap(rounded);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, stream); // convert Bitmap to ByteArrayOutputStream
                stream.toByteArray();

                // The listener fetches the shown bitmap and compares it with the businessbuilding
                // drawable; the comparison result is not used, so a tap changes nothing on screen.
                downloadedImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bm = ((BitmapDrawable) downloadedImg.getDrawable()).getBitmap();
                        Drawable drawable = getResources().getDrawable(R.drawable.businessbuilding);
                        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                        bm.sameAs(bmp);

                    }
                });


            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return chckImg;
    }

    /**
     * Callback contract for a host activity: each method receives the contact id, name, number and
     * edit id as strings.
     */
    public interface Communicator {
        public void MessageContactDetailEdit(String getIdContact,
                                             String getNameContact, String getNumber, String getIdEdit);

        public void MessageContactDetailEditBack(String getIdContact,
                                                 String getNameContact, String getNumber, String getIdEdit);
    }

    /**
     * Writes the bitmap as PNG bytes into the .jpg-named cache file, so the next
     * loadImageFromStorage call on this contact reads it instead of downloading. The method
     * returns true on every path, including when the write throws, such as when the bitmap is
     * null.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {

        try {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/"+ getImage.get(0).getImage() +".jpg");
            FileOutputStream fos = new FileOutputStream(f);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Writing the bitmap to the output stream
            fos.flush();
            fos.close();

            return true;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * Runs the download in three stages: onPreExecute shows a dialog on the UI thread,
     * doInBackground fetches off the main thread, and onPostExecute updates the view, writes the
     * cache and closes the dialog.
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
            // The dialog is stored in the fragment field so onDestroyView can close it if the
            // screen goes away first.
            simpleWaitDialog = ProgressDialog.show(getActivity(), "Wait", "Downloading Image");

        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            Log.i("Async-Example", "onPostExecute Called");
            // A null result, from an HTTP error or a failed decode, leaves the placeholder
            // showing.
            if(result!=null){
                Bitmap rounded = ImageConverter.getRoundedCornerBitmap(result, 30);
                downloadedImg.setImageBitmap(rounded);
            }
            // Runs even when result is null; the write fails inside the method's catch and still
            // reports true.
            saveImageToInternalStorage(result);
            // Already dismissed when the screen went first.
            if (simpleWaitDialog.isShowing()) {
                simpleWaitDialog.dismiss();
            }

        }

        /**
         * Creates one HTTP client per call and shuts its connection manager down in finally, so no
         * connection outlives the request. Returns the decoded bitmap, or null on a non-200
         * status, a missing entity, undecodable data or any exception.
         */
        private Bitmap downloadBitmap(String url)
        {
            final DefaultHttpClient client = new DefaultHttpClient();
            final HttpGet getRequest = new HttpGet(url);

            try
            {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();

                // Any status other than 200 is treated as failure; the body is consumed so the
                // connection can be released before returning null.
                if (statusCode != HttpStatus.SC_OK)
                {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
                    if (response.getEntity() != null)
                    {
                        response.getEntity().consumeContent();
                    }
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null)
                {
                    InputStream inputStream = null;
                    try
                    {
                        inputStream = entity.getContent();
                        // decodeStream returns null when the body is not an image, and that null
                        // is returned as is.
                        final Bitmap bitmap = BitmapFactory.
                                decodeStream(inputStream);
                        return bitmap;
                    }
                    finally {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }

                }
            }
            catch (Exception e)
            {
                // Aborting the request releases its connection; the exception itself is not logged
                // and the method falls through to return null.
                getRequest.abort();
            }
            finally
            {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
    }
}
