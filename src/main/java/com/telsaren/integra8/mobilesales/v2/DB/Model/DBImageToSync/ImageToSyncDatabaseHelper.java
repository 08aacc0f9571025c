/*
 * Keeps the ImageToSync queue in the same encrypted datatwo.sqlite database, where each row pairs
 * an image with a parent id and a type, plus a modified time, a sync flag and a description.
 * Writers add rows, rewrite image paths or descriptions, remap parent ids to the ids sent back in
 * a JSON array or passed in, and mark rows synced. Readers return all rows, the rows of one
 * parent, unsynced rows, or rows found by image name. Each method opens with dbpass, does its work
 * and then closes the handle and the helper, so dbpass must be set first. Every read maps its rows
 * through cursorToImageToSync.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageToSyncDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBTABLE    = "ImageToSync";
    public static final String COLUMN_ID = "imts_id";
    public static final String COLUMN_PARENT_ID = "imts_parent_id";
    public static final String COLUMN_TYPE    = "imts_type";
    public static final String COLUMN_IMAGE    = "imts_image";
    public static final String COLUMN_MODIFY_TIME    = "imts_modified_time";
    public static final String COLUMN_IS_SYNC    = "imts_is_sync";
    public static final String COLUMN_DESC    = "imts_description";

    public String dbPath2;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;

    private SQLiteDatabase mDatabase;
    public String dbpass;

    public static final String DBNAME = "datatwo.sqlite";

    public ImageToSyncDatabaseHelper(Context context){
        // Shares the database file and the db_version resource with the Image helper; onCreate and
        // onUpgrade are empty, so the schema is not created or migrated here.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase(){
        if(mDatabase!=null){
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * The boolean is_synced is bound as the integer 1 or 0, which the =0 filter in getUnsyncImage
     * and the ==1 test in cursorToImageToSync depend on.
     */
    public void addImageToSync(String parent_id,int type,String image,int modified_date,boolean is_synced,String description){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PARENT_ID, parent_id);
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_IMAGE,image);
        values.put(COLUMN_MODIFY_TIME, modified_date);
        values.put(COLUMN_IS_SYNC, is_synced);
        values.put(COLUMN_DESC, description);

        db.insert(DBTABLE, null, values);

        closeDatabase();
    }

    /**
     * Overwrites every column of the rows that match both parent id and type; for example, parent
     * "P1" with type 3 updates only the type-3 rows of P1.
     */
    public void updateImageToSyncAccount( String parent_id,int type,String image,int modified_date,boolean is_synced,String desc){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PARENT_ID, parent_id);
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_IMAGE,image);
        values.put(COLUMN_MODIFY_TIME, modified_date);
        values.put(COLUMN_IS_SYNC, is_synced);
        values.put(COLUMN_DESC, desc);

        db.update(DBTABLE, values,COLUMN_PARENT_ID+" = ? AND "+COLUMN_TYPE +" = ?", new String[]{String.valueOf(parent_id), String.valueOf(type)});

        closeDatabase();
    }

    /**
     * Overwrites every column of the row whose id matches.
     */
    public void updateImageToSync(int id, String parent_id,int type,String image,int modified_date,boolean is_synced,String desc){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PARENT_ID, parent_id);
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_IMAGE,image);
        values.put(COLUMN_MODIFY_TIME, modified_date);
        values.put(COLUMN_IS_SYNC, is_synced);
        values.put(COLUMN_DESC, desc);

        db.update(DBTABLE, values,COLUMN_ID+" = '"+id+"'", null);

        closeDatabase();
    }


    /**
     * Writes only image and desc, and the image is both the new value and the match key, so the
     * net effect is a new description on every row holding that image.
     */
    public void updateImageToSyncII( String parent_id,int type,String image,int modified_date,boolean is_synced,String desc){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGE,image);
        values.put(COLUMN_DESC, desc);

        db.update(DBTABLE, values,COLUMN_IMAGE+" = ?", new String[]{String.valueOf(image)});

        closeDatabase();
    }

    /**
     * Replaces oldImage with image in every matching row, whatever its parent.
     */
    public void updateImageToSyncI(String image,String oldImage){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGE,image);

        db.update(DBTABLE, values,COLUMN_IMAGE+" = ?", new String[]{String.valueOf(oldImage)});

        closeDatabase();
    }

    /**
     * Same replacement as updateImageToSyncI, but limited to the rows of one parent.
     */
    public void updateImageToSyncAddress( String parent_id,String image,String oldImage){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IMAGE,image);

        db.update(DBTABLE, values,COLUMN_PARENT_ID+" = ? AND "+COLUMN_IMAGE+" = ?", new String[]{String.valueOf(parent_id), String.valueOf(oldImage)});

        closeDatabase();
    }



    /**
     * ids is appended to the SQL as it stands, so it must be a complete parenthesised list such as
     * (1,2,3). Every row whose id falls outside that list is deleted.
     */
    public void removeImageToSyncByIdList(String ids){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        Cursor cursor = mDatabase.rawQuery("DELETE FROM "+ DBTABLE+" WHERE "+ COLUMN_ID+" NOT IN "+ids, null);

        // The DELETE is issued through rawQuery, which runs the statement only when the cursor is
        // stepped, and moveToFirst does that stepping.
        cursor.moveToFirst();

        cursor.close();
        closeDatabase();
    }


    public List<ImageToSync> getListImageToSync(){
        List<ImageToSync> imageToSyncs = new ArrayList<ImageToSync>();
        openDatabase();
        // An empty table gives an empty list, because the cursor starts after the last row and the
        // loop is skipped.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE+" ", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageToSync imageToSync = cursorToImageToSync(cursor);
            imageToSyncs.add(imageToSync);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        closeDatabase();
        return imageToSyncs;
    }

    public List<ImageToSync> getListImageToSyncByParentId(String parentId){
        List<ImageToSync> imageToSyncs = new ArrayList<ImageToSync>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE+" WHERE "+COLUMN_PARENT_ID+"= ?", new String[]{String.valueOf(parentId)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageToSync imageToSync = cursorToImageToSync(cursor);
            imageToSyncs.add(imageToSync);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        closeDatabase();
        return imageToSyncs;
    }


    /**
     * For each JSON object, rows whose parent id equals the object's extKey take the object's id
     * as their new parent id. All objects are applied while the database stays open, and it is
     * closed once after the loop.
     */
    public void updateParentIdNew(JSONArray array,int what){
        CheckNull cn=new CheckNull();

        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        for(int i=0;i<array.length();i++){
            JSONObject obj=array.optJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(COLUMN_PARENT_ID, cn.CheckNull(obj.optString("id")));
            if(what==0) {
                db.update(DBTABLE, values, COLUMN_PARENT_ID + " = ?", new String[]{String.valueOf(cn.CheckNull(obj.optString("extKey")))});
            }
            else {
                db.update(DBTABLE, values, COLUMN_PARENT_ID + " = ?", new String[]{String.valueOf(cn.CheckNull(obj.optString("extKey")))});
            }



        }

        closeDatabase();
    }

    /**
     * Type 0 remaps every row of the old parent, while any other type remaps only rows of that
     * type; for example, updateParentId("L1","S9",5) leaves the type-6 rows of L1 on L1.
     */
    public void updateParentId(String parentOldID, String serverId,int type){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PARENT_ID, serverId);
        if(type==0) {
            db.update(DBTABLE, values, COLUMN_PARENT_ID + "=?", new String[]{String.valueOf(parentOldID)});
        }
        else {
            db.update(DBTABLE, values, COLUMN_PARENT_ID + "=? AND " + COLUMN_TYPE + "=?", new String[]{String.valueOf(parentOldID), String.valueOf(type)});
        }
        closeDatabase();
    }

    /**
     * Deletes only rows that match both the parent id and the image name.
     */
    public void deleteImageToSync(String path,String parentId){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);

        db.delete(DBTABLE, COLUMN_PARENT_ID+" = ? AND "+COLUMN_IMAGE + "= ?",new String[]{String.valueOf(parentId), String.valueOf(path)});

        closeDatabase();
    }

    /**
     * Builds one placeholder per id: for ["a","b","c"] the clause becomes imts_parent_id IN
     * (?,?,?) with args a, b, c. Every row of those parents is then flagged synced in a single
     * update.
     */
    public void updateImageSynced(List<String> parentID){
        StringBuilder placeholders = new StringBuilder();
        String[] args = new String[parentID.size()];
        for (int i = 0; i < parentID.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(parentID.get(i));
        }
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNC, true);
        db.update(DBTABLE, values,COLUMN_PARENT_ID+" IN ("+placeholders+")", args);

        closeDatabase();
    }

    public List<ImageToSync> getUnsyncImage(){
        List<ImageToSync> imageToSyncs = new ArrayList<ImageToSync>();
        openDatabase();
        // Selects rows whose flag is 0, the value a false is_synced is stored as.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE+" WHERE "+COLUMN_IS_SYNC+"=0", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageToSync imageToSync = cursorToImageToSync(cursor);
            imageToSyncs.add(imageToSync);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        closeDatabase();
        return imageToSyncs;
    }



    /**
     * Reads columns by position except the sync flag, which is looked up by name and maps 1 to
     * true and any other value to false. The code relies on each query returning the columns in
     * the order id, parent id, type, image, modified time, flag, description.
     */
    private ImageToSync cursorToImageToSync(Cursor cursor) {
        ImageToSync imageToSync = new ImageToSync();
        imageToSync.setId(cursor.getInt(0));
        imageToSync.setParent_id(cursor.getString(1));
        imageToSync.setType(cursor.getInt(2));
        imageToSync.setImage(cursor.getString(3));
        imageToSync.setModify_time(cursor.getInt(4));

        imageToSync.setIs_sync(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNC))==1));
        imageToSync.setDescription(cursor.getString(6));
        return imageToSync;
    }


    public List<ImageToSync> getImageByNameAndType(String image, int type,int isSync){
        List<ImageToSync> imageToSyncs = new ArrayList<ImageToSync>();
        openDatabase();
        // The columns are listed explicitly so that the joined queries below still return the
        // ImageToSync columns at the positions cursorToImageToSync reads.
        String rawQuery = "SELECT imts_id, imts_parent_id, imts_type, imts_image, imts_modified_time, imts_is_sync, imts_description FROM ImageToSync WHERE imts_image=? AND imts_type=? AND imts_id=?";
        String[] args = new String[]{String.valueOf(image), String.valueOf(type), String.valueOf(isSync)};
        // Types 5 to 8 replace the query with a join on the parent table's server id and filter by
        // image only. They return only rows whose parent id matches a server id in Market,
        // Merchandising, SalesVisit or BillCollection. Any other type keeps the default query with
        // its three arguments.
        switch (type){
            case 5:
                rawQuery = "SELECT imts_id, imts_parent_id, imts_type, imts_image, imts_modified_time, imts_is_sync, imts_description FROM ImageToSync JOIN Market ON Market.mrkt_server_id=ImageToSync.imts_parent_id WHERE imts_image=?";
                args = new String[]{String.valueOf(image)};
                break;
            case 6:
                rawQuery = "SELECT imts_id, imts_parent_id, imts_type, imts_image, imts_modified_time, imts_is_sync, imts_description FROM ImageToSync JOIN Merchandising ON Merchandising.merc_server_id=ImageToSync.imts_parent_id WHERE imts_image=?";
                args = new String[]{String.valueOf(image)};
                break;
            case 7:
                rawQuery = "SELECT imts_id, imts_parent_id, imts_type, imts_image, imts_modified_time, imts_is_sync, imts_description FROM ImageToSync JOIN SalesVisit ON SalesVisit.svst_server_id=ImageToSync.imts_parent_id WHERE imts_image=?";
                args = new String[]{String.valueOf(image)};
                break;
            case 8:
                rawQuery = "SELECT imts_id, imts_parent_id, imts_type, imts_image, imts_modified_time, imts_is_sync, imts_description FROM ImageToSync JOIN BillCollection ON BillCollection.bill_server_id=ImageToSync.imts_parent_id WHERE imts_image=?";
                args = new String[]{String.valueOf(image)};
                break;
        }

        Cursor cursor = mDatabase.rawQuery(rawQuery, args);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ImageToSync imageToSync = cursorToImageToSync(cursor);
            imageToSyncs.add(imageToSync);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        closeDatabase();
        return imageToSyncs;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
