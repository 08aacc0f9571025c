/*
 * Reads and writes the VisitActivityPlan table in the SQLCipher-encrypted datatwo.sqlite file, the
 * same file name VisitTargetDatabaseHelper opens. Each public method first calls openDatabase,
 * which needs dbpass set as the passphrase, and most end with closeDatabase, so every call runs on
 * a fresh connection held in mDatabase. Rows are matched by the pair of svst id and activity text.
 * Reads turn rows into VisitActivityPlan objects or plain activity strings by fixed column
 * position.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VisitActivityPlanDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "VisitActivityPlan";
    public static final String COLUMN_ID = "vsap_id";
    public static final String COLUMN_SVST_ID = "vsap_svst_id";
    public static final String COLUMN_ACTIVITY = "vsap_activity";
    public static final String COLUMN_SERVER_ID = "vsap_server_id";
    public String dbPath2;
    public String dbpass;
    private Context mContext;
    private SQLiteDatabase mDatabase;


    public VisitActivityPlanDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Creates nothing, so every query here depends on the VisitActivityPlan table already being in
     * the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * dbpass must be assigned before the first call, because it is the passphrase SQLCipher uses
     * to open the file.
     */
    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * The null check lets this run even when nothing was opened, and clearing mDatabase forces the
     * next method to open again.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escape(String value) {
        // Example: Let's Go becomes Let''s Go, which SQLite reads back as Let's Go inside single
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Unlike the methods after it, this one ends without closeDatabase, so the connection stays in
     * mDatabase until a later close.
     */
    public void addVisitActivityPlan(int id_svst, String activity, String idServer) {
        //open db to write data
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        //just call ContentValues to access value of column of db
        ContentValues entry = new ContentValues();
        entry.put(COLUMN_SVST_ID, id_svst);
        entry.put(COLUMN_ACTIVITY, activity);
        entry.put(COLUMN_SERVER_ID, idServer);

        //Insert row to db table
        mDatabase.insert(DBTABLE, null, entry);

    }

    /**
     * On an empty table, moveToFirst leaves the cursor after the last row, so the loop never runs
     * and an empty list comes back.
     */
    public List<VisitActivityPlan> getListVisitActivityPlan() {
        List<VisitActivityPlan> visitActivityPlans = new ArrayList<VisitActivityPlan>();
        openDatabase();

        Cursor c = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            VisitActivityPlan vActivityPlan = cursorToVisitActivityPlan(c);
            visitActivityPlans.add(vActivityPlan);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return visitActivityPlans;
    }

    /**
     * Collects only column 2, the activity, of the matching rows. Duplicates are kept, and no
     * match gives an empty list.
     */
    public List<String> getActivityListBySearchIdSvst(int id_svst) {
        openDatabase();
        List<String> activityTemp  = new ArrayList<String>();
        String select_query = "SELECT * FROM " + DBTABLE + " WHERE "+ COLUMN_SVST_ID +" = " + id_svst + " ";
        Cursor c = mDatabase.rawQuery(select_query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String activity = cursorToActivitySearchByIdSvst(c);
            activityTemp.add(activity);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return activityTemp;
    }

    /**
     * The subselect finds the vsap_id of a row that already holds this svst id and activity. If
     * one exists, its id is written again, so INSERT OR REPLACE overwrites that row when vsap_id
     * is the key. If none exists, NULL is supplied for vsap_id and a new row goes in.
     */
    public void upsertVisitActivityPlan(int id_svst, String activity){
        //open db to write data
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String dm_upsert = "INSERT OR REPLACE INTO " + DBTABLE ;
        dm_upsert = dm_upsert + "\n( " + COLUMN_ID + ", ";
        dm_upsert = dm_upsert +  COLUMN_SVST_ID + ", " + COLUMN_ACTIVITY + ") ";
        dm_upsert = dm_upsert + "\nVALUES(" ;
        dm_upsert = dm_upsert + "\n(select " + COLUMN_ID + " from " + DBTABLE;
        // For id_svst 7 and activity Demo, the full text is INSERT OR REPLACE INTO
        // VisitActivityPlan (vsap_id, vsap_svst_id, vsap_activity) VALUES ((select vsap_id from
        // VisitActivityPlan where vsap_svst_id = 7 and vsap_activity = 'Demo'), 7, 'Demo');
        dm_upsert = dm_upsert + " where " + COLUMN_SVST_ID +" = "+ id_svst +"  and " + COLUMN_ACTIVITY +" = '"+ escape(activity) +"' ),";
        dm_upsert = dm_upsert + "\n"+ id_svst +", ";
        dm_upsert = dm_upsert + "\n'"+ escape(activity) +"' );";
        mDatabase.execSQL(dm_upsert);
        closeDatabase();

    }

    public void deleteVisitActivityPlan(int id_svst,String activity){
        //open db to write data
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        mDatabase.delete(DBTABLE, COLUMN_SVST_ID + " = " + id_svst +" and "+ COLUMN_ACTIVITY +
                " = '"+ escape(activity) +"' ",  null);

        closeDatabase();
    }



    /**
     * Returns 1 when a row matches with a non-null first column, and 0 otherwise. Each pass
     * overwrites the result, so with several matches the last row decides.
     */
    public int getVisitActivityChkAddOrUpdate(int id_svst, String activity) {
        this.openDatabase();
        String select_query = "select * from  " + DBTABLE + "  where " ;
        select_query = select_query + COLUMN_SVST_ID + " = "+ id_svst +"  " ;
        select_query = select_query + " and " + COLUMN_ACTIVITY+ " = '"+ escape(activity) +"' ";
        Cursor c = mDatabase.rawQuery(select_query, null);
        int defaultActivity = 0;
        c.moveToFirst();
        while (!c.isAfterLast()) {
            defaultActivity = !c.isNull(0) ? 1 : 0;
            c.moveToNext();
        }
        c.close();
        this.closeDatabase();
        return defaultActivity;
    }




    /**
     * Reads by position, so it relies on SELECT * returning vsap_id, vsap_svst_id, vsap_activity
     * and vsap_server_id in that order.
     */
    private VisitActivityPlan cursorToVisitActivityPlan(Cursor cursor) {
        VisitActivityPlan visitActivityPlan = new VisitActivityPlan();
        visitActivityPlan.setId(cursor.getInt(0));
        visitActivityPlan.setIdSvst(cursor.getInt(1));
        visitActivityPlan.setActivity(cursor.getString(2));
        visitActivityPlan.setIdServer(cursor.getString(3));
        return visitActivityPlan;
    }

    private String cursorToActivitySearchByIdSvst(Cursor cursor) {
        String temp = cursor.getString(2);
        return temp;
    }
}
