/*
 * Binds a list of attachment rows for the record whose id is passed in as newId; each row has a
 * photo thumbnail, a caption field and a remove button. The constructor loads that record's image
 * rows from the image database and saves the id to shared preferences. getView casts each item to
 * ItemSinglePageFeedback, and inflateEntry fills a recycled row from the picture file named by the
 * image row at the same position, or from a placeholder drawable. Caption edits go to both the
 * image table and the image-to-sync table, and photo and remove taps go to the
 * TabletCustomerAddAttach fragment. Row position is the shared index into items, arrayList,
 * bitmapArray, captionArray and imageList.
 */
package com.telsaren.integra8.mobilesales.v2.PartCustomer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.Image;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.ImageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.ItemSaleHistory.TabletCustomerAddAttach;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one layout, and every item must be an ItemSinglePageFeedback, because getView
 * casts it without a check.
 */
public class TabletCustomerAttachAdapter extends ArrayAdapter<ItemSinglePage> {
    private ArrayList<ItemSinglePage> items;
    ItemSinglePage currentItem;
    ItemSinglePageFeedback feedbackItem;
    private int chkImageView = 0;
    private int checksize = 0;
    private Context context;
    int getIndex;
    EditText stCaption;
    Bitmap bitmap;
    ImageView imageView;
    /**
     * Holds the unrounded bitmap shown in each row, indexed by row position, so that a photo tap
     * can hand it to the fragment.
     */
    ArrayList<Bitmap> bitmapArray = new ArrayList<>();
    /**
     * The constructor replaces this empty list with the caller's list, so caption edits made here
     * are visible to the caller through the same list object.
     */
    ArrayList<String> captionArray = new ArrayList<>();
    private ArrayList<String> arrayList;
    private boolean isHide = false;
    private static Typeface fontThSarabunSt;
    private static Typeface fontThSarabunBoldSt;
    String caption;
    private String photo;
    String newId;
    SharedPreferences getSharedprefIdAttach;
    SharedPreferences.Editor sharedIdAttach;

    static final String MY_PREFS_NAME = "myprefIdAttach";


    private ImageDatabaseHelper imageDatabaseHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    private List<Image> imageList;

    SharedPreferences sharedprefPhoto;
    SharedPrefPhoto shrPrfPhoto;

    static final String myprefPhoto = "myprefPhotoAttach";

    public TabletCustomerAttachAdapter(Context context, ArrayList<ItemSinglePage> items, ArrayList<String> arrayList, ArrayList<String> setCaption, String newId) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.arrayList = arrayList;
        this.captionArray = setCaption;
        this.newId = newId;

        sharedprefPhoto = context.getSharedPreferences(myprefPhoto, Context.MODE_PRIVATE);
        shrPrfPhoto = new SharedPrefPhoto(sharedprefPhoto, context);

        imageDatabaseHelper = new ImageDatabaseHelper(context);
        imageList = new ArrayList<>();
        // Loads the image rows of this record once, so that the first rows bound already have a
        // file path and caption to show.
        imageList = imageDatabaseHelper.getListImage(String.valueOf(this.newId));

        imgTSDBHelper = new ImageToSyncDatabaseHelper(context);


        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so other readers of "myprefIdAttach" see the new id under "IdAttachAdapter" right away.
        sharedIdAttach = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        sharedIdAttach.putString("IdAttachAdapter", this.newId);
        sharedIdAttach.apply();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Besides returning the only view type, 0, this also sets currentItem to the item at the
        // position as a side effect.
        currentItem = items.get(position);
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The fonts must be set before inflateEntry runs, because a new ViewHolderItemEntry reads
        // fontThSarabunSt in its constructor; they are loaded again on every call.
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(),  "fonts/THSarabunBold.ttf");

        View v = convertView;

        currentItem = items.get(position);
        if (getItemViewType(position) == 0) {
            feedbackItem = (ItemSinglePageFeedback) currentItem;
            v = inflateEntry(v, parent, feedbackItem, position);
        }

        return v;
    }

    private View inflateEntry(View convertView, ViewGroup parent, final ItemSinglePageFeedback item, int pos) {
        View v = convertView;
        final ViewHolderItemEntry viewHolder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.items_cameras_tab1, parent, false);
            viewHolder = new ViewHolderItemEntry(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItemEntry) v.getTag();
        }
        // ref is updated on every bind, and the listeners below read viewHolder.ref rather than
        // pos, so a recycled row's listeners always act on the position it shows now.
        viewHolder.ref = pos;
        getIndex = viewHolder.ref;
        imageView = viewHolder.photo;

        // Needs arrayList to hold at least pos + 1 entries; set() throws IndexOutOfBoundsException
        // otherwise, because it does not grow the list.
        arrayList.set(viewHolder.ref, item.number);

        try {
            // An empty image list shows the placeholder instead. A missing index, a null bitmap
            // from convertfromName, or running out of memory falls into the catch below, which
            // shows the placeholder too.
            if (imageList.size() > 0) {
                // The camera file is first cut to 250x250 by convertfromName, then scaled to a
                // 150x150 thumbnail and given a corner value of 30 for display.
                Bitmap bitmap = Bitmap.createScaledBitmap(convertfromName(imageList.get(viewHolder.ref).getPath()),150,150, true);
                Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(bitmap,30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(roundedBitmap);
                // This stores the entry at ref, and the photo click reads the
                // bitmap back from index ref.
                if (viewHolder.ref < bitmapArray.size()) bitmapArray.set(viewHolder.ref, bitmap); else bitmapArray.add(viewHolder.ref, bitmap);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photon);
                Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(roundedBitmap);
                if (viewHolder.ref < bitmapArray.size()) bitmapArray.set(viewHolder.ref, bitmap); else bitmapArray.add(viewHolder.ref, bitmap);
            }
        } catch (IndexOutOfBoundsException | NullPointerException | OutOfMemoryError ex) {
            ex.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photon);
            Bitmap roundedBitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
            viewHolder.close.setImageResource(R.drawable.crossred);
            viewHolder.photo.setImageBitmap(roundedBitmap);
            if (viewHolder.ref < bitmapArray.size()) bitmapArray.set(viewHolder.ref, bitmap); else bitmapArray.add(viewHolder.ref, bitmap);
        }

        // Reloads the image rows after each bind, so later rows and the caption watcher use fresh
        // database data, including captions saved by earlier edits.
        imageList.clear();
        imageList = imageDatabaseHelper.getListImage(String.valueOf(newId));
        // The old watcher is removed before setText, and the new one is added only after it.
        // Filling in the stored caption therefore never fires a database write, and a recycled row
        // never writes to its old position.
        if (viewHolder.captionWatcher != null) viewHolder.caption.removeTextChangedListener(viewHolder.captionWatcher);
        try {
            // With no image row at this index, the exception is caught and the field keeps
            // whatever text the recycled view held.
            viewHolder.caption.setText(imageList.get(viewHolder.ref).getDesc());
        } catch (IndexOutOfBoundsException |OutOfMemoryError ex) {
            ex.printStackTrace();
        }


        stCaption = viewHolder.caption;
        // The layout listener is added only once per holder, so recycled rows do not pile up
        // listeners on the same view tree.
        if (viewHolder.layoutListener == null) viewHolder.caption.getViewTreeObserver().addOnGlobalLayoutListener(viewHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();

                viewHolder.caption.getWindowVisibleDisplayFrame(r);

                int screenHeight = viewHolder.caption.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    isHide = true;
                }
            }
        });

        viewHolder.caption.addTextChangedListener(viewHolder.captionWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.equals("")) {
                } else {
                    // Each non-empty change is stored at ref, and the same index is then read
                    // back for the database writes.
                    if (viewHolder.ref < captionArray.size()) captionArray.set(viewHolder.ref, "" + s); else captionArray.add(viewHolder.ref, "" + s);

                    try {
                        // Saves the caption on the image row matched by its file path, then
                        // reloads the list so that the sync-table update below uses the current
                        // row data.
                        imageDatabaseHelper.updateImage("" + captionArray.get(viewHolder.ref), imageList.get(viewHolder.ref).getPath());

                        imageList = imageDatabaseHelper.getListImage(String.valueOf(newId));
                        // The sync row is keyed by the record id, the document type integer
                        // resource and the same file path, and it receives the same caption text.
                        imgTSDBHelper.updateImageToSyncII(String.valueOf(newId), context.getResources().getInteger(R.integer.img_document_type), imageList.get(viewHolder.ref).getPath(), 0, false, captionArray.get(viewHolder.ref));
                    } catch (IndexOutOfBoundsException |OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                }
            }

        });

        // The key is built from the row position; for example, row 2 writes under "photoAttach2".
        shrPrfPhoto.setString("photoAttach" + viewHolder.ref, "lex");


        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity whose fragment at R.id.master_Fragment is a
                // TabletCustomerAddAttach; otherwise the cast fails, and a missing fragment makes
                // the next call throw.
                TabletCustomerAddAttach fgt = (TabletCustomerAddAttach) ((Activity) TabletCustomerAttachAdapter.this.context).getFragmentManager().findFragmentById(R.id.master_Fragment);
                fgt.removeItemPhoto(viewHolder.ref);
            }
        });

        viewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same fragment lookup as the remove button, so it has the same Activity
                // and fragment requirements.
                TabletCustomerAddAttach fgt = (TabletCustomerAddAttach) ((Activity) TabletCustomerAttachAdapter.this.context).getFragmentManager().findFragmentById(R.id.master_Fragment);
                // The caption field passed is the one of this row.
                fgt.addPhoto(viewHolder.ref, bitmapArray.get(viewHolder.ref), viewHolder.caption);
            }
        });



        return v;
    }

    /**
     * Encodes the bitmap as a PNG and then as Base64. PNG is lossless, so the quality value of 100
     * has no effect, and Base64.DEFAULT breaks the output into lines.
     */
    public String convertBitmap2String(Bitmap bitMap){

        ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.PNG,100, bYtE);
        byte[] byteArray = bYtE.toByteArray();
        String imageFile = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return imageFile;
    }

    public Bitmap convertString2Bitmap(String file){
        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null when the bytes are not a readable image.
        byte[] encodeByte = Base64.decode(file, Base64.DEFAULT);
        Bitmap bitMap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        return bitMap;
    }

    public Bitmap convertfromName(String file) {
        Bitmap bitmap;
        // file is taken as a file name relative to the DCIM/Camera folder on external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        String filePath = path + "/" + file;
        Uri.parse(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height; for example, a 4000x3000 photo becomes
        // 1000x750 before it is rotated and scaled.
        options.inSampleSize = 4;

        bitmap = BitmapFactory.decodeFile(filePath, options);
        ExifInterface ei = null;
        try {
            // If the EXIF data can't be read, ei stays null and orientation stays
            // ORIENTATION_NORMAL, so the picture is only scaled.
            ei = new ExifInterface(filePath);
        } catch (IllegalStateException | IOException | OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        if (ei != null) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        }

        if (bitmap != null) {
            switch (orientation) {

                // 90, 180 and 270 degree EXIF rotations are corrected here. Every other orientation goes
                // through the default branch unrotated.
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Matrix matrix = new Matrix();
                    // Maps the EXIF constant to degrees; for example, ORIENTATION_ROTATE_270 gives
                    // a 270 degree turn, which is applied before scaling.
                    matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 90);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap = Bitmap.createScaledBitmap(rotatedBitmap, 250, 250, true);
                    if (bitmap != null) {
                        ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
                        bitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bYtE);
                    }
                    break;
                default:
                    if (bitmap != null) {
                        if (bitmap != null) {
                            ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
                            // Each branch that runs ends with a 250x250 bitmap, so the aspect
                            // ratio is not kept. A file that fails to decode skips the switch and
                            // returns null.
                            bitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, true);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bYtE);
                        }
                    }
                    break;
            }

        }


        return bitmap;
    }

    /**
     * Caches the row's views and holds the current position and the listeners attached to them, so
     * that recycled rows can remove or reuse those listeners.
     */
    static class ViewHolderItemEntry {
        ImageView close;
        ImageView photo;
        EditText caption;
        int ref;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        TextWatcher captionWatcher;

        public ViewHolderItemEntry(View v) {
            close = (ImageView) v.findViewById(R.id.close);
            photo = (ImageView) v.findViewById(R.id.photo);
            caption = (EditText) v.findViewById(R.id.caption);
            caption.setTypeface(fontThSarabunSt);
        }
    }

}
