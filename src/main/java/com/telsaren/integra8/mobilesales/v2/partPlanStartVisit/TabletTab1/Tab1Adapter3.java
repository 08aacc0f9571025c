/*
 * Binds each visit photo row of a list: a rounded thumbnail, a remove icon and an editable
 * caption. The constructor loads the visit's image records by visit id. Each bind takes the record
 * at the row's index and decodes its file from the camera folder. If the record or the file is
 * missing, it shows a placeholder drawable instead. Caption edits are written back to the image
 * table and the sync table. Taps on the photo or the remove icon are passed to the TabletTab1
 * fragment in the activity's container.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.Image;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage.ImageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageConverter;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefPhoto;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.Feedback.ItemSinglePageFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Tab1Adapter3 extends ArrayAdapter<ItemSinglePage> {
    public static final String myprefPhoto = "myprefPhoto";
    private int newIdSV;

    private Context context;
    Bitmap bitmap;
    ImageView imageView;
    EditText stCaption;
    /**
     * Unrounded bitmap per row index, either the decoded photo or the placeholder; the photo tap
     * hands this entry to addPhoto.
     */
    ArrayList<Bitmap> bitmapArray = new ArrayList<>();
    ArrayList<String> captionArray = new ArrayList<>();
    SharedPreferences sharedprefPhoto;
    SharedPrefPhoto shrPrfPhoto;
    int getIndex;
    private String photo;
    private ImageDatabaseHelper imageDatabaseHelper;
    private ArrayList<ItemSinglePage> items;
    private ArrayList<String> arrayList;
    private int chkImageView = 0;
    private int checksize = 0;
    private List<Image> imageList;
    private static Typeface fontThSarabunSt;
    private static Typeface fontThSarabunBoldSt;
    ItemSinglePage currentItem;
    ItemSinglePageFeedback currentFeedback;
    private boolean isHide = false;
    ImageToSyncDatabaseHelper imgTSDBHelper;

    public Tab1Adapter3(Context context, ArrayList<ItemSinglePage> items, ArrayList<String> arrayList, ArrayList<String> captionArray, int newIdSV) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.arrayList = arrayList;
        // Replaces the empty list from the field initializer with the caller's list, so caption
        // edits land in the caller's list.
        this.captionArray = captionArray;
        this.newIdSV = newIdSV;
        sharedprefPhoto = context.getSharedPreferences(myprefPhoto, Context.MODE_PRIVATE);
        shrPrfPhoto = new SharedPrefPhoto(sharedprefPhoto, context);
        imageDatabaseHelper = new ImageDatabaseHelper(context);
        imageList = new ArrayList<Image>();
        // Row N shows record N of this list, so the order of records decides which photo appears
        // in which row.
        imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));
        imgTSDBHelper = new ImageToSyncDatabaseHelper(context);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Besides returning the single view type, this sets currentItem as a side effect.
        currentItem = items.get(position);
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Both fonts are loaded on every call and stored in static fields before any holder is
        // built, because the ViewHolderItemEntry constructor reads fontThSarabunSt.
        fontThSarabunSt = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/THSarabunBold.ttf");

        currentItem = items.get(position);

        int type = getItemViewType(position);

        if (type == 0) {
                // Every item must be an ItemSinglePageFeedback, since the type is always 0 and the
                // cast is unconditional.
                currentFeedback = (ItemSinglePageFeedback) currentItem;
                convertView = inflateEntry(convertView, parent, currentFeedback, position);
        }

        return convertView;
    }


    private View inflateEntry(View convertView, ViewGroup parent, ItemSinglePageFeedback item, final int ref) {
        final Tab1Adapter3.ViewHolderItemEntry viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.items_cameras_tab1,
                    parent,
                    false);
            viewHolder = new Tab1Adapter3.ViewHolderItemEntry(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Tab1Adapter3.ViewHolderItemEntry) convertView.getTag();
        }
        // A recycled holder still carries its old row's index, so ref is reset on every bind; the
        // listeners read it at event time.
        viewHolder.ref = ref;
        getIndex = viewHolder.ref;
        imageView = viewHolder.photo;
        // Unlike bitmapArray, this list is not padded, so the caller must supply at least ref + 1
        // entries or the bind throws.
        arrayList.set(viewHolder.ref, item.number);


        try {
            // With records present, row ref shows its decoded photo; with none, every row gets the
            // placeholder.
            if (imageList.size() > 0) {
                Bitmap bitmapX = convertfromName(imageList.get(viewHolder.ref).getPath());
                Bitmap roundedX = ImageConverter.getRoundedCornerBitmap(bitmapX, 30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(roundedX);

                putAt(bitmapArray, viewHolder.ref, bitmapX);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photon);
                Bitmap picture1 = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(picture1);
                putAt(bitmapArray, viewHolder.ref, bitmap);
            }
        } catch (IndexOutOfBoundsException e) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photon);
                Bitmap picture1 = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(picture1);
                putAt(bitmapArray, viewHolder.ref, bitmap);
            } catch (OutOfMemoryError x) {
                callAlert();
            }


        } catch (NullPointerException exx) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photon);
                Bitmap picture1 = ImageConverter.getRoundedCornerBitmap(bitmap, 30);
                viewHolder.close.setImageResource(R.drawable.crossred);
                viewHolder.photo.setImageBitmap(picture1);
                putAt(bitmapArray, viewHolder.ref, bitmap);
            } catch (OutOfMemoryError zz) {
                callAlert();
            }

        } catch (OutOfMemoryError exx) {
            callAlert();
        }
        // Reloaded so the caption read below and the new watcher see the current records.
        imageList.clear();
        imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));
        // The old watcher must go before setText, or filling a recycled field would write the
        // previous row's caption into this row's record.
        if (viewHolder.watcher != null) {
            viewHolder.caption.removeTextChangedListener(viewHolder.watcher);
        }
        try {
            // If no image exists at this position, the field is cleared.
            viewHolder.caption.setText(imageList.get(viewHolder.ref).getDesc());
        } catch (IndexOutOfBoundsException k){
            viewHolder.caption.setText("");
        } catch (OutOfMemoryError zz) {
            callAlert();
        }
        stCaption = viewHolder.caption;
        viewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    putAt(captionArray, viewHolder.ref, s + "");
                    try{
                        // Stores the caption by the record's path, reloads the list, then updates
                        // the sync entry with the refreshed path. If the row has no record, the
                        // exception is swallowed and the text stays only in captionArray.
                        imageDatabaseHelper.updateImage(captionArray.get(viewHolder.ref) + "", imageList.get(viewHolder.ref).getPath());
                        imageList = imageDatabaseHelper.getListImage(String.valueOf(newIdSV));
                        imgTSDBHelper.updateImageToSyncII(String.valueOf(newIdSV), context.getResources().getInteger(R.integer.img_visit_type), imageList.get(viewHolder.ref).getPath(), 0, false, captionArray.get(viewHolder.ref));

                    } catch (IndexOutOfBoundsException ex) {

                    } catch (OutOfMemoryError eex) {
                        callAlert();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        viewHolder.caption.addTextChangedListener(viewHolder.watcher);
        // Writes a fixed value under a per-row key, e.g. "photo2" for row 2.
        shrPrfPhoto.setString("photo" + viewHolder.ref, "lex");
        // Requires context to be an Activity whose containerView1 holds a TabletTab1, or the casts
        // throw.
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabletTab1) ((Activity) context).getFragmentManager().findFragmentById(R.id.containerView1)).removeItemPhoto(viewHolder.ref);
            }
        });
        // The caption field passed is this row's own field.
        viewHolder.photo.setOnClickListener(new View.OnClickListener() {
            // The bitmap passed is the unrounded one stored earlier in this bind.
            @Override
            public void onClick(View v) {
                ((TabletTab1) ((Activity) context).getFragmentManager().findFragmentById(R.id.containerView1)).addPhoto(viewHolder.ref, bitmapArray.get(viewHolder.ref), viewHolder.caption);
            }
        });
        return convertView;
    }

    /**
     * Encodes the bitmap as PNG (lossless, so the quality value has no effect), then as Base64
     * with the DEFAULT flag, which wraps lines.
     */
    public String convertBitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not an image.
     */
    public Bitmap convertString2Bitmap(String strBitmap) {
        byte[] decodedString = Base64.decode(strBitmap, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }


    // Loads a photo from the camera folder and scales it to 600 px
    public static Bitmap convertfromName(String name) {
        Uri imgUri = null;
        // The name is taken as relative to the camera folder under external storage.
        String text = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera";
        String s = text + "/" + name;
        imgUri = Uri.parse(s);
        Bitmap bitmap = BitmapFactory.decodeFile(s,
                new BitmapFactory.Options());
        bitmap = getResizedBitmap(bitmap, 600);
        return bitmap;
    }

    /**
     * For a 1200 by 900 image the ratio is 1.333, so the width becomes 600 and the height 600 /
     * 1.333 = 450.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int desired_width) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float) width / (float) height;
        // For any image with positive width and height the ratio is positive, so this branch sets
        // the width.
        if (ratio > 0) {
            width = desired_width;
            height = (int) ((float) width / ratio);
        } else {
            height = desired_width;
            width = (int) ((float) height * ratio);
        }

        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private void callAlert() {
    }

    /**
     * Pads with nulls up to the index, then sets it: with size 2 and index 4, nulls go into 2, 3
     * and 4, and then 4 is overwritten.
     */
    private static <T> void putAt(List<T> list, int index, T value) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }


    /**
     * Caches the row's views and its current watcher, so the watcher can be detached when the row
     * is reused.
     */
    static class ViewHolderItemEntry {
        int ref;
        ImageView photo;
        ImageView close;
        EditText caption;
        TextWatcher watcher;

        public ViewHolderItemEntry(View v) {
            close = (ImageView) v.findViewById(R.id.close);
            photo = (ImageView) v.findViewById(R.id.photo);
            caption = (EditText) v.findViewById(R.id.caption);
            caption.setTypeface(fontThSarabunSt);

        }
    }

    /**
     * Decodes a named camera photo off the UI thread, showing a progress dialog while it runs.
     */
    class ImageDownloader extends AsyncTask<String, String, Bitmap> {
        ProgressDialog simpleWaitDialog;

        @Override
        protected Bitmap doInBackground(String... params) {
            return convertfromName(params[0]);
        }

        @Override
        protected void onPreExecute() {
            simpleWaitDialog = ProgressDialog.show(context,
                    "Wait", "Downloading Image");
        }

        @Override
        protected void onPostExecute(Bitmap result) {

        }
    }
}
