/*
 * Runs a merchandising edit form. On first build it reads the stored row (when an id arrives) into
 * string fields and lets any photo names waiting in MY_PREFS_NAME_TAB4 override the row's own. The
 * views are then filled from those fields, and the fields also carry typed remarks across each
 * view rebuild. Brand comes from a dialog, while location, type and POP come from
 * PickListSingleItem through onActivityResult. Camera results name new photo files in the same
 * prefs. Saving adds or updates the row and then queues changed photos. Leaving always clears the
 * waiting photos before swapping the list back in.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.CoreFragment;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.Merchandising;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.MerchandisingDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.ITEMs.PickListSingleItem;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Merchandising form opened from TabletTab4 (args getId, getIdSV and, for an existing row,
 * getIdMerc). Brand, display location, display type, POP, remarks and a before and an after
 * photo. The photo names wait in MY_PREFS_NAME_TAB4 (photopath_4_1 before, photopath_4_2 after)
 * until the form is saved or cancelled, which is how TabletTab4 knows to reopen this form.
 * "Done" writes the Merchandising row and queues its photos in ImageToSync, then goes back to
 * TabletTab4.
 */
public class TabletTab4FragmentDetail extends CoreFragment implements View.OnClickListener {

    /**
     * Request codes for PickListSingleItem; the camera answers on 1888 (CoreFragment).
     */
    private static final int PICK_DISPLAY_LOCATION = 7;
    /**
     * onActivityResult tells results apart by request code alone, so these four values must stay
     * distinct.
     */
    private static final int PICK_POP = 8;
    private static final int PICK_DISPLAY_TYPE = 9;
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Images are files in DCIM/Camera, stored by name, as ImageBase64 reads them for upload.
     */
    private static String pathImage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

    SharedPreferences sharedprefStartPhoto;

    MerchandisingDatabaseHelper merchandisingDBHelper;
    ProductBrandDatabaseHelper productBrandDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;

    TextView tvgoBack, toolbar_title, toolbar_done, tvBrand, tvDispLoc, tvDispType, tvPop;
    EditText edRemark;
    ImageView imgBefore, imgAfter;

    /**
     * newId and newIdSV are only passed through to the picker and the save calls; they stay null
     * and 0 when no arguments arrive.
     */
    String newId;
    int newIdSV;
    /**
     * A value of 0 means a new row. loadMerchandising also resets it to 0 when the id finds
     * nothing, so saving then adds a row instead of updating a missing one.
     */
    int idMerc;

    /**
     * Field values survive a rebuilt view (returning from the image viewer or a picker), so the
     * stored row is read only once.
     */
    boolean loaded = false;
    /**
     * Every field starts as "" and nonNull keeps stored nulls out of it, so the rest of the class
     * can call equals on them without null checks.
     */
    String idBrand = "", dispLoc = "", dispType = "", pop = "", remarks = "";
    String imageBefore = "", imageAfter = "";
    /**
     * Names the row had when it was opened; a changed photo replaces its queued upload.
     */
    String oldImageBefore = "", oldImageAfter = "";
    /**
     * 1 = before, 2 = after: which photo the camera result belongs to.
     */
    int photoSlot = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_tab_4_2merchandising, container, false);

        Typeface fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        Typeface fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        Bundle args = getArguments();
        if (args != null) {
            newId = args.getString("getId");
            newIdSV = args.getInt("getIdSV");
            // The default of 0 turns an absent getIdMerc into the new-row case.
            idMerc = args.getInt("getIdMerc", 0);
        }

        // The waiting-photo keys are read here in loadMerchandising, written after each camera
        // result, and removed only in backToList.
        sharedprefStartPhoto = getActivity().getSharedPreferences("MY_PREFS_NAME_TAB4", Context.MODE_PRIVATE);
        merchandisingDBHelper = new MerchandisingDatabaseHelper(getActivity());
        productBrandDBHelper = new ProductBrandDatabaseHelper(getActivity());
        imgTSDBHelper = new ImageToSyncDatabaseHelper(getActivity());

        tvgoBack = (TextView) rootView.findViewById(R.id.tvgoBack);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_done = (TextView) rootView.findViewById(R.id.toolbar_done);
        tvBrand = (TextView) rootView.findViewById(R.id.tvBrand);
        tvDispLoc = (TextView) rootView.findViewById(R.id.tvDispLoc);
        tvDispType = (TextView) rootView.findViewById(R.id.tvDispType);
        tvPop = (TextView) rootView.findViewById(R.id.tvPop);
        edRemark = (EditText) rootView.findViewById(R.id.edRemark);
        imgBefore = (ImageView) rootView.findViewById(R.id.imgBefore);
        imgAfter = (ImageView) rootView.findViewById(R.id.imgAfter);

        tvgoBack.setTypeface(fontThSarabunBold);
        toolbar_title.setTypeface(fontThSarabunBold);
        toolbar_done.setTypeface(fontThSarabunBold);
        tvBrand.setTypeface(fontThSarabun);
        tvDispLoc.setTypeface(fontThSarabun);
        tvDispType.setTypeface(fontThSarabun);
        tvPop.setTypeface(fontThSarabun);
        edRemark.setTypeface(fontThSarabun);

        ((LinearLayout) rootView.findViewById(R.id.LnLeft)).setOnClickListener(this);
        toolbar_done.setOnClickListener(this);
        rootView.findViewById(R.id.lnBrand).setOnClickListener(this);
        rootView.findViewById(R.id.lnDispLoc).setOnClickListener(this);
        rootView.findViewById(R.id.lnDispType).setOnClickListener(this);
        rootView.findViewById(R.id.lnPop).setOnClickListener(this);
        imgBefore.setOnClickListener(this);
        imgAfter.setOnClickListener(this);

        // Each call inflates new views, so setViews below must run every time to copy the kept
        // field values into them.
        if (!loaded) {
            loadMerchandising();
            loaded = true;
        }
        setViews();

        return rootView;
    }

    /**
     * Reads the row being edited, then lets photos waiting in MY_PREFS_NAME_TAB4 replace its
     * stored ones.
     */
    private void loadMerchandising() {
        if (idMerc != 0) {
            List<Merchandising> rows = merchandisingDBHelper.getListMerchandisingListBySearchIdMerch(idMerc);
            if (rows.size() > 0) {
                // Only the first matching row is used.
                Merchandising merc = rows.get(0);
                idBrand = nonNull(merc.getIdpdbr());
                dispLoc = nonNull(merc.getDisploc());
                dispType = nonNull(merc.getDisptype());
                pop = nonNull(merc.getPop());
                remarks = nonNull(merc.getRemarks());
                imageBefore = nonNull(merc.getImgbef());
                imageAfter = nonNull(merc.getImgafter());
                oldImageBefore = imageBefore;
                // The old names stay as stored, so queueImage can later see which photos changed.
                oldImageAfter = imageAfter;
            } else {
                idMerc = 0;
            }
        }
        String photoBefore = sharedprefStartPhoto.getString("photopath_4_1", "");
        String photoAfter = sharedprefStartPhoto.getString("photopath_4_2", "");
        // A waiting photo wins over the stored one. For example, a row with imgbef a.jpg and
        // photopath_4_1 b.jpg gives imageBefore b.jpg while oldImageBefore stays a.jpg, so saving
        // re-queues the before photo as b.jpg.
        if (!photoBefore.equals("")) {
            imageBefore = photoBefore;
        }
        if (!photoAfter.equals("")) {
            imageAfter = photoAfter;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void setViews() {
        // The brand id is turned into its name by a lookup on every rebuild; an empty id shows
        // "-".
        tvBrand.setText(idBrand.equals("") ? "-" : productBrandDBHelper.getProductBrandNameBySearchId(idBrand));
        tvDispLoc.setText(dispLoc.equals("") ? "-" : dispLoc);
        tvDispType.setText(dispType.equals("") ? "-" : dispType);
        tvPop.setText(pop.equals("") ? "-" : pop);
        // Without remarks having been saved by callPickList or choosePhoto, this would wipe text
        // typed before leaving for a picker or the camera.
        edRemark.setText(remarks);
        showPhoto(imgBefore, imageBefore);
        showPhoto(imgAfter, imageAfter);
    }

    /**
     * A quarter-size preview of the file, or the stock placeholder when there is none.
     */
    private Bitmap showPhoto(ImageView view, String name) {
        Bitmap bitmap = null;
        if (!name.equals("")) {
            // inSampleSize 4 decodes every fourth pixel each way, so a 4000x3000 photo becomes
            // 1000x750.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            // A missing or unreadable file decodes to null and falls through to the placeholder.
            bitmap = BitmapFactory.decodeFile(pathImage + "/" + name, options);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.photon);
        }
        return bitmap;
    }

    /**
     * Only the listed ids are handled; any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LnLeft:
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                backToList();
                break;
            case R.id.toolbar_done:
                toolbar_done.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                // The row is written before backToList clears the waiting photo names, and both
                // happen whether or not any field was filled.
                saveMerchandising();
                backToList();
                break;
            case R.id.lnBrand:
                selectBrand();
                break;
            case R.id.lnDispLoc:
                callPickList("7DisLocation", PICK_DISPLAY_LOCATION);
                break;
            case R.id.lnDispType:
                callPickList("Tab4DisplayType", PICK_DISPLAY_TYPE);
                break;
            case R.id.lnPop:
                callPickList("8Pop", PICK_POP);
                break;
            case R.id.imgBefore:
                choosePhoto(1, imageBefore);
                break;
            case R.id.imgAfter:
                choosePhoto(2, imageAfter);
                break;
        }
    }

    /**
     * Product brands as stored; the chosen row's position gives its id.
     */
    private void selectBrand() {
        final List<String> names = productBrandDBHelper.getListProductBrandListString();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.merch_brand));
        builder.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index in names, e.g. the third name gives 2.
                // getProductBrandId must therefore list brands in the same order as
                // getListProductBrandListString.
                idBrand = productBrandDBHelper.getProductBrandId(which);
                tvBrand.setText(names.get(which));
            }
        });
        builder.create().show();
    }

    private void callPickList(String checkPickList, int requestCode) {
        // The picker replaces this screen, so the typed remark is kept in the field before the
        // view is rebuilt on return.
        remarks = edRemark.getText().toString();
        Intent intent = new Intent(getActivity(), PickListSingleItem.class);
        intent.putExtra("getId", newId);
        intent.putExtra("getIdSV", newIdSV);
        intent.putExtra("CheckPickList", checkPickList);
        intent.putExtra("CheckFrgmtParent", "Tab4");
        // The choice comes back through onActivityResult under requestCode, as the "result" string
        // extra.
        startActivityForResult(intent, requestCode);
    }

    /**
     * An empty slot goes straight to the camera; a filled one also offers to view the photo.
     */
    private void choosePhoto(final int slot, String name) {
        photoSlot = slot;
        // photoSlot tells onActivityResult which photo the camera result fills; the remark is kept
        // for the same reason as in callPickList.
        remarks = edRemark.getText().toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        final Bitmap bitmap = name.equals("") ? null
                : BitmapFactory.decodeFile(pathImage + "/" + name, options);
        if (bitmap == null) {
            callCamera();
            return;
        }
        // Index 0 views the photo and any other choice retakes it, matching the order of this
        // array.
        final String[] items = new String[]{"View", "Take from Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    viewImage(bitmap);
                } else {
                    callCamera();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The viewer goes on top of this form and its back ("tab4") pops it, so the form keeps what
     * was typed.
     */
    private void viewImage(Bitmap photo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are sent as a Base64
        // string in the viewer's arguments.
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        TabletTab1ImageViewer fragment = new TabletTab1ImageViewer();
        Bundle args = new Bundle();
        args.putString("image", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
        args.putString("tab", "tab4");
        fragment.setArguments(args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps this instance and its fields, and popping the back
        // stack undoes both the hide and the add.
        ft.hide(TabletTab4FragmentDetail.this);
        ft.add(R.id.containerView1, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the current values untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // f is not declared in this class, so it is the inherited camera file; only its name
            // is kept, and the files are looked up under pathImage.
            if (f == null) {
                return;
            }
            String imageName = f.getName();
            // The waiting photo is kept where TabletTab4 looks for it.
            if (photoSlot == 1) {
                imageBefore = imageName;
                // apply writes in the background, but the field and preview update at once, so the
                // form does not wait for the write.
                sharedprefStartPhoto.edit().putString("photopath_4_1", imageName).apply();
                showPhoto(imgBefore, imageBefore);
            } else {
                imageAfter = imageName;
                sharedprefStartPhoto.edit().putString("photopath_4_2", imageName).apply();
                showPhoto(imgAfter, imageAfter);
            }
            return;
        }
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        // Nothing picked comes back empty; the " - " row comes back as "-", meaning none.
        if (result == null || result.equals("")) {
            return;
        }
        if (result.equals("-")) {
            result = "";
        }
        // Codes other than the three pickers' are ignored here.
        switch (requestCode) {
            case PICK_DISPLAY_LOCATION:
                dispLoc = result;
                tvDispLoc.setText(result.equals("") ? "-" : result);
                break;
            case PICK_DISPLAY_TYPE:
                dispType = result;
                tvDispType.setText(result.equals("") ? "-" : result);
                break;
            case PICK_POP:
                pop = result;
                tvPop.setText(result.equals("") ? "-" : result);
                break;
        }
    }

    /**
     * Adds or updates the row, then queues each new photo for upload under the row's id with the
     * merchandising image type; a replaced photo's queued entry is dropped.
     */
    private void saveMerchandising() {
        remarks = edRemark.getText().toString();
        int id = idMerc;
        if (idMerc == 0) {
            // A new row is stored with whatever fields are set; empty strings stand for unset
            // values.
            merchandisingDBHelper.addMerchandising(newIdSV, idBrand, dispLoc, dispType, pop, remarks,
                    imageBefore, imageAfter);
            merchandisingDBHelper.closeDatabase();
            // The visit's last row is the one just added.
            List<Merchandising> last = merchandisingDBHelper.getListMerchandisingListBySearchIdI(newIdSV);
            // If the lookup finds nothing, id stays 0 and no photos are queued.
            if (last.size() > 0) {
                id = last.get(0).getId();
            }
        } else {
            merchandisingDBHelper.updateMerchandising(idMerc, newIdSV, idBrand, dispLoc, dispType, pop, remarks,
                    imageBefore, imageAfter);
            merchandisingDBHelper.closeDatabase();
        }
        // Both slots are checked separately, so one changed photo is queued without the other.
        if (id != 0) {
            queueImage(id, imageBefore, oldImageBefore);
            queueImage(id, imageAfter, oldImageAfter);
        }
    }

    private void queueImage(int id, String image, String oldImage) {
        // Nothing is queued when the slot is empty or the name is unchanged. For example, with id
        // 12, old a.jpg and new b.jpg, the (a.jpg, "12") entry is deleted and b.jpg is added with
        // status 0, false and null.
        if (image.equals("") || image.equals(oldImage)) {
            return;
        }
        if (!oldImage.equals("")) {
            imgTSDBHelper.deleteImageToSync(oldImage, String.valueOf(id));
        }
        imgTSDBHelper.addImageToSync(String.valueOf(id),
                getResources().getInteger(R.integer.img_merchandising_type), image, 0, false, null);
    }

    /**
     * The waiting photos are cleared first, or TabletTab4 would reopen this form at once.
     */
    private void backToList() {
        sharedprefStartPhoto.edit().remove("photopath_4_1").remove("photopath_4_2").apply();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A new TabletTab4 is created and not put on the back stack, so the list is rebuilt from
        // the database, including the row just saved.
        fragmentTransaction.replace(R.id.containerView1, new TabletTab4());
        fragmentTransaction.commit();
    }
}
