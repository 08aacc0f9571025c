/*
 * Reads and writes rows of the Target table in the SQLCipher-encrypted datatwo.sqlite file and
 * maps them to Target objects. Every public data method first calls openDatabase, which uses the
 * dbpass field as the passphrase, so dbpass must be set beforehand; the handle is kept in
 * mDatabase. The read methods close it again through closeDatabase before returning, while the
 * three write methods leave it open. The helper defines no schema, so the Target table must
 * already exist in the file.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;


public class TargetDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Same file name as TradeAgreementDatabaseHelper, so both helpers work on one database file.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "Target";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * Passphrase handed to getWritableDatabase; callers must assign it before any method that
     * opens the database.
     */
    public String dbpass;
    public String dbPath2;

    public static final String COLUMN_ID = "targ_id";
    public static final String COLUMN_QUANT_ACTUAL = "targ_quantity_actual";
    public static final String COLUMN_QUANT_TAR = "targ_quantity_target";
    public static final String COLUMN_SAL_ACTUAL = "targ_sales_actual";
    public static final String COLUMN_SAL_TARGET = "targ_sales_target";
    public static final String COLUMN_TYPE = "targ_type";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Holds the row returned by the most recent getTarget call.
     */
    Target TargetInfo;

    public TargetDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Empty, as is onUpgrade, so this helper neither creates nor migrates tables when the version
     * changes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase(){
        mDatabase = getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle and the helper, then clears mDatabase so the next openDatabase starts
     * fresh; the null check lets it run when nothing is open.
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();
        }

        close();
        mDatabase = null;
    }


    /**
     * Inserts one row with all six columns and leaves the handle open afterwards.
     */
    public void addTarget(String id,int qa, int qt,double sa,double st,int t){

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,id);
        cv.put(COLUMN_QUANT_ACTUAL,qa);
        cv.put(COLUMN_QUANT_TAR,qt);
        cv.put(COLUMN_SAL_ACTUAL,sa);
        cv.put(COLUMN_SAL_TARGET,st);
        cv.put(COLUMN_TYPE,t);
        mDatabase.insert(TargetDatabaseHelper.DBTABLE,null,cv);
    }

    /**
     * Rewrites every column except the id on rows whose targ_id equals id; if no row matches,
     * nothing changes.
     */
    public void updateTarget(String id,int qa, int qt,double sa,double st,int t) {
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_QUANT_ACTUAL,qa);
        cv.put(COLUMN_QUANT_TAR,qt);
        cv.put(COLUMN_SAL_ACTUAL,sa);
        cv.put(COLUMN_SAL_TARGET,st);
        cv.put(COLUMN_TYPE,t);
        mDatabase.update(DBTABLE,cv,COLUMN_ID + "=?",new String[]{String.valueOf(id)});
    }

    /**
     * Writes through INSERT OR REPLACE, so a row that clashes with a unique key of the table is
     * replaced rather than rejected. Each value goes through the CheckNull helpers and is bound as
     * a string parameter.
     */
    public void insertupdateTarget(String id,int qa, int qt,double sa,double st,int t){
        CheckNull cn = new CheckNull();
        CheckIntNull cin = new CheckIntNull();
        CheckDoubleNull cdn = new CheckDoubleNull();
        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        String sql = "INSERT OR REPLACE INTO "+DBTABLE+" ("+COLUMN_ID+","+COLUMN_QUANT_ACTUAL+","+COLUMN_QUANT_TAR+","+COLUMN_SAL_ACTUAL+","+COLUMN_SAL_TARGET+","+COLUMN_TYPE+" ) " +
                "values (?,?,?,?,?,?)";
        Cursor cursor = mDatabase.rawQuery(sql,new String[]{
                cn.CheckNull(id),
                ""+cin.CheckIntNull(""+qa),
                ""+cin.CheckIntNull(""+qt),
                ""+cdn.CheckDoubleNull(""+sa),
                ""+cdn.CheckDoubleNull(""+st),
                ""+cin.CheckIntNull(""+t)
        });
        // A rawQuery cursor runs its statement lazily, so this move is what actually executes the
        // write before the cursor is closed.
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Returns true when at least one row has this id, duplicates included, and false when none
     * match.
     */
    public Boolean hasTarget(String id){
        openDatabase();
        Boolean bl = false;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE + " WHERE "+ COLUMN_ID +"=?"  ,new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            bl = true;
            cursor.moveToNext();
        }
        cursor.close();

        closeDatabase();
        return bl;
    }

    /**
     * Returns the row at zero-based position x of a SELECT * with no ORDER BY. x must lie between
     * 0 and the row count minus one; otherwise the cursor sits on no row and reading it fails.
     */
    public Target getTarget(int x){
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE,null);
        cursor.moveToPosition(x);

        TargetInfo = cursorToTarget(cursor);
        cursor.close();
        closeDatabase();
        return TargetInfo;
    }
    public List<Target> getListTarget(){
        List<Target> targetList = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            targetList.add(cursorToTarget(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return targetList;
    }


    /**
     * Works like getListTarget but keeps only rows whose targ_type is 0, giving an empty list when
     * none match.
     */
    public List<Target> getSaleTarget(){
        List<Target> targetList = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+ DBTABLE + " WHERE " + COLUMN_TYPE + " = 0" ,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            targetList.add(cursorToTarget(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return targetList;
    }

    /**
     * Reads by column index, not by the COLUMN_ names, so it relies on the table order id, type,
     * quantity actual, quantity target, sales actual, sales target. Type is index 1 here, even
     * though addTarget puts it last.
     */
    private  Target cursorToTarget(Cursor cursor){
        Target ct = new Target();
        ct.setId(cursor.getString(0));
        ct.setType(cursor.getInt(1));
        ct.setQuantityact(cursor.getInt(2));
        ct.setQuantitytar(cursor.getInt(3));
        ct.setSalesact(cursor.getDouble(4));
        ct.setSalestar(cursor.getDouble(5));
        return ct;
    }
}
