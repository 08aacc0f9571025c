/*
 * Stores and queries picture records in the Image table of the SQLCipher-encrypted datatwo.sqlite
 * database, each record holding a file path, a numeric type, a parent id and a description. Every
 * public operation opens the database with the password in dbpass, runs one insert, update, delete
 * or select, then closes both the handle and the helper, so no connection stays open between
 * calls. dbpass must be set before any call, because openDatabase passes it to
 * getWritableDatabase. Reads go through getListImage, which maps each row with cursorToImage.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ImageDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBTABLE    = "Image";
    public static final String COLUMN_ID = "imge_id";
    public static final String COLUMN_PATH    = "imge_path";
    public static final String COLUMN_TYPE    = "imge_type";
    public static final String COLUMN_PARENT_ID    = "imge_parent_id";
    public static final String COLUMN_DESC    = "imge_desc";



    public String dbPath2;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;

    private SQLiteDatabase mDatabase;
    public String dbpass;



    public static final String DBNAME = "datatwo.sqlite";
    public Contact pd;

    List<Image> imageList;

    public ImageDatabaseHelper(Context context){
        // The schema version comes from the db_version integer resource; onCreate and onUpgrade do
        // nothing, so the Image table is neither created nor migrated by this class.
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
     * Inserts one row without setting the id column, so the id value comes from the table
     * definition.
     */
    public void addImage(String path,int type,String parentID,String desc){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_PARENT_ID,parentID);
        values.put(COLUMN_DESC,desc);

        db.insert(DBTABLE, null, values);

        closeDatabase();
    }


    /**
     * Changes only the description, and it does so on every row whose path equals the given path,
     * so rows sharing one path under different parents are all updated.
     */
    public void updateImage(String desc,String path){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_DESC, desc);

        db.update(DBTABLE, values,"imge_path=?", new String[]{String.valueOf(path)});

        closeDatabase();
    }

    /**
     * Each row whose path is oldPath gets the new path, and its other columns are left untouched.
     */
    public void updateImageCamera(String path,String oldPath){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);

        db.update(DBTABLE, values,"imge_path=?", new String[]{String.valueOf(oldPath)});

        closeDatabase();
    }

    public List<Image> getListImage(String parentId){
        List<Image> images = new ArrayList<Image>();
        openDatabase();
        // When nothing matches, moveToFirst leaves the cursor after the last row, the loop never
        // runs and an empty list is returned.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE imge_parent_id= ?", new String[]{String.valueOf(parentId)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Image image = cursorToImage(cursor);
            images.add(image);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        closeDatabase();
        return images;
    }

    /**
     * Reads by position, so it relies on SELECT * returning id, path, type, parent id and
     * description as columns 0 to 4.
     */
    private Image cursorToImage(Cursor cursor) {
        Image image = new Image();
        image.setId(cursor.getInt(0));
        image.setPath(cursor.getString(1));
        image.setType(cursor.getInt(2));
        image.setParentId(cursor.getString(3));
        image.setDesc(cursor.getString(4));
        return image;
    }

    /**
     * Deletes only rows matching both parent id and path, so the same path stored under another
     * parent is kept.
     */
    public void deleteImage(String path,String parentId){
        openDatabase();
        SQLiteDatabase db = this.getWritableDatabase(dbpass);

        db.delete(DBTABLE, COLUMN_PARENT_ID+" = ? AND "+COLUMN_PATH + "= ?",new String[]{String.valueOf(parentId), String.valueOf(path)});

        closeDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
