/*
 * Stores sales visits in the SalesVisit table of a SQLCipher-encrypted database and keeps them in
 * step with the server. Each public method opens the writable database with the password in
 * dbpass, does its single insert, update, delete or query, and then closes it again, so no
 * connection is held between calls. addSalesVisitNew and removeByIdServerNew apply server data in
 * a transaction. getListSalesVisitToSend selects the rows that still need uploading, and
 * cursorToSalesVisit turns each row into a SalesVisit. dbpass has to be set before any method
 * runs, since the constructor does not set it.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.SalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesVisitDatabaseHelper extends SQLiteOpenHelper {
    public static final String DBTABLE="SalesVisit";
    public static final String DBNAME="datatwo.sqlite";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * The constants follow the table's column order. cursorToSalesVisit reads most fields by
     * position, svst_id at 0 through svst_server_id at 15, so the table must keep its columns in
     * this order.
     */
    public static final String COLUMN_ID="svst_id";
    public static final String COLUMN_ADDR_ID="svst_addr_id";
    public static final String COLUMN_TIME_IN="svst_plan_in_time";
    public static final String COLUMN_TIME_OUT="svst_plan_out_time";
    public static final String COLUMN_PRE_VISIT_NOTE="svst_pre_visit_note";
    public static final String COLUMN_TYPE="svst_type";
    public static final String COLUMN_IS_SYNC="svst_is_sync";
    public static final String COLUMN_IS_NEW="svst_is_new";
    public static final String COLUMN_IS_VISIT="svst_is_visit";
    public static final String COLUMN_CHK_IN_LAT="svst_check_in_lat";
    public static final String COLUMN_CHK_IN_LNG="svst_check_in_lng";
    public static final String COLUMN_CHK_IN="svst_check_in";
    public static final String COLUMN_CHK_OUT="svst_check_out";
    public static final String COLUMN_VISIT_NOTE="svst_visit_note";
    public static final String COLUMN_IS_SUBMITTED="svst_is_submitted";
    public static final String COLUMN_SERVR_ID="svst_server_id";
    public static final String COLUMN_IS_DELETED="svst_is_deleted";
    public static final String COLUMN_NOSVST_ID="svst_nosvst_id";

    /**
     * Shared by every method: openDatabase sets it and closeDatabase resets it to null, so it only
     * holds an open database for the length of one call.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Holds the element being parsed in addSalesVisitNew; it is replaced on each element and keeps
     * the last one after the call.
     */
    SalesVisitSync salesVisitSync;

    public String dbPath2;
    /**
     * Password handed to getWritableDatabase on every open; the constructor leaves it unset, so a
     * caller must assign it first.
     */
    public String dbpass;

    public SalesVisitDatabaseHelper(Context context) {
        // The schema version comes from an integer resource. onCreate and onUpgrade do nothing, so
        // the SalesVisit table must already exist in the file when this helper opens it.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void openDatabase(){
        mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the database and then the helper itself, and clears mDatabase so the next method call
     * opens afresh.
     */
    public void closeDatabase(){
        if(mDatabase != null){
            mDatabase.close();
        }
        this.close();
        mDatabase=null;
    }


    /**
     * No table is created here; the table is expected to exist already in the file named by
     * DBNAME.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Merges visits sent by the server. If no row in list has the same server id, the visit is
     * inserted as synced and not new. If a row matches, exists becomes true and only the plan times
     * and pre-visit note are updated. All of this runs in one transaction.
     */
    public void addSalesVisitNew(JSONArray jsonArray, List<SalesVisit> list){
        CheckBooleanNull booleanNull = new CheckBooleanNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // There are 17 placeholders, one per listed column; svst_id is not listed, so its value in
        // a new row is left to the table definition.
        String sql = "INSERT INTO " + DBTABLE + " (" + COLUMN_ADDR_ID + "," + COLUMN_TIME_IN + "," + COLUMN_TIME_OUT
                + ","+ COLUMN_PRE_VISIT_NOTE + ","+ COLUMN_TYPE + ","+ COLUMN_IS_SYNC + ","+ COLUMN_IS_NEW + ","
                + COLUMN_IS_VISIT + ","+ COLUMN_CHK_IN_LAT + ","+ COLUMN_CHK_IN_LNG + ","+ COLUMN_CHK_IN
                + ","+ COLUMN_CHK_OUT + ","+ COLUMN_VISIT_NOTE + ","+ COLUMN_IS_SUBMITTED
                + ","+ COLUMN_SERVR_ID + ","+ COLUMN_IS_DELETED + ","+ COLUMN_NOSVST_ID + " ) " +
                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Compiled once and reused for every element; clearBindings at the start of each insert
        // stops values from the previous element carrying over.
        final SQLiteStatement statement = mDatabase.compileStatement(sql);

        // If anything throws inside the loop, setTransactionSuccessful is never reached, so
        // endTransaction in the finally block rolls back every insert and update from this call.
        mDatabase.beginTransaction();
        try {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            try {
                // An element that fails to parse is logged and skipped with continue, and the
                // remaining elements are still merged.
                salesVisitSync = new SalesVisitSync(jsonArray.getJSONObject(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            boolean exists = false;
            // Linear scan of the local rows for each element. A row with no server id is compared
            // as an empty string, so it only matches an element whose id is also empty. Example:
            // local server ids "A" and null, element id "A", gives exists = true and goes to the
            // update branch.
            for(int x = 0; x < list.size(); x++){

                String idServer = "";
                if (list.get(x).getIdServer() != null){
                    idServer = list.get(x).getIdServer();
                }

                if(idServer.equals(salesVisitSync.getId())){
                    exists = true;
                    break;
                }
            }
            // The same visited flag fills both isVisit and IsSubmit, the latter as the string
            // "true" or "false" passed through CheckBooleanNull.
            boolean temp = salesVisitSync.isVisited();

            if(!exists) {
                statement.clearBindings();

                statement.bindString(1, salesVisitSync.getAccountId());
                // Times are cast to int before binding, matching the int reads in
                // cursorToSalesVisit.
                statement.bindLong(2, (int)salesVisitSync.getPlanIn());
                statement.bindLong(3, (int)salesVisitSync.getPlanOut());
                statement.bindString(4, salesVisitSync.getPlanNotes());
                statement.bindLong(5, salesVisitSync.getVisitType());
                // Rows from the server are stored with isSync 1, isNew 0 and isDeleted 0, so none
                // of the clauses in getListSalesVisitToSend picks them up again.
                statement.bindLong(6, 1); //isSync
                statement.bindLong(7, 0); //isNew
                statement.bindLong(8, salesVisitSync.isVisited() ? 1 : 0); //isVisit
                statement.bindDouble(9, salesVisitSync.getCheckInLatitude()); //CheckInLat
                statement.bindDouble(10, salesVisitSync.getCheckInLongitude()); //CheckInLng
                statement.bindLong(11, (int)salesVisitSync.getCheckIn()); //CheckIn
                statement.bindLong(12, (int)salesVisitSync.getCheckOut());
                statement.bindString(13, salesVisitSync.getVisitNotes());
                statement.bindLong(14, booleanNull.CheckBooleanNull("" + temp) ? 1 : 0);//IsSubmit
                // The server id is stored here and is the key that later merges and
                // removeByIdServer match on.
                statement.bindString(15, salesVisitSync.getId());
                statement.bindLong(16, 0); //IsDeleted
                statement.bindLong(17, 0);

                statement.executeInsert();
            }else{
                //UPDATE
                ContentValues values = new ContentValues();
                // The parsed values are written, so a missing or null field gives 0 or an empty
                // string, as in the insert above.
                values.put(COLUMN_TIME_IN, (int)salesVisitSync.getPlanIn());
                values.put(COLUMN_TIME_OUT, (int)salesVisitSync.getPlanOut());
                values.put(COLUMN_PRE_VISIT_NOTE, salesVisitSync.getPlanNotes());

                // Keyed by server id, so every local row carrying that id gets the new plan times
                // and note; the other columns, including check-in data and flags, keep their local
                // values.
                mDatabase.update(DBTABLE, values, COLUMN_SERVR_ID+" = ?", new String[]{salesVisitSync.getId()});
            }



        }
        mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            // Runs whether or not the merge succeeded, so the database is closed even after a
            // rollback.
            closeDatabase();
        }
    }

    /**
     * Inserts a row from the given values. svst_is_deleted is always written as false and
     * svst_nosvst_id as 0, whatever isDelete holds.
     */
    public void addSalesVisit(String addrId, int timeIn, int timeOut, String preVisitNotes, int type, boolean isSync
            , boolean isNew ,boolean isVisit, double chkInLat ,double chkInLng, int chkIn, int chkOut ,String notes, boolean isSubmit, String idSvr, boolean isDelete){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ADDR_ID, addrId);
        values.put(COLUMN_TIME_IN, timeIn);
        values.put(COLUMN_TIME_OUT, timeOut);
        values.put(COLUMN_PRE_VISIT_NOTE, preVisitNotes);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_IS_VISIT, isVisit);
        values.put(COLUMN_CHK_IN_LAT, chkInLat);
        values.put(COLUMN_CHK_IN_LNG, chkInLng);
        values.put(COLUMN_CHK_IN, chkIn);
        values.put(COLUMN_CHK_OUT, chkOut);
        values.put(COLUMN_VISIT_NOTE, notes);
        values.put(COLUMN_IS_SUBMITTED,isSubmit);
        values.put(COLUMN_SERVR_ID,idSvr);
        values.put(COLUMN_IS_DELETED,false);
        values.put(COLUMN_NOSVST_ID,0);

        mDatabase.insert(DBTABLE, null, values);

        closeDatabase();
    }

    /**
     * Same insert as addSalesVisit, except that svst_nosvst_id takes the given NoSvstId instead of
     * 0.
     */
    public void addSalesVisitNoVisit(String addrId, int timeIn, int timeOut, String preVisitNotes,
                                     int type, boolean isSync, boolean isNew, boolean isVisit,
                                     double chkInLat, double chkInLng, int chkIn, int chkOut, String notes,
                                     boolean isSubmit, String idSvr, boolean isDelete, int NoSvstId){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ADDR_ID, addrId);
        values.put(COLUMN_TIME_IN, timeIn);
        values.put(COLUMN_TIME_OUT, timeOut);
        values.put(COLUMN_PRE_VISIT_NOTE, preVisitNotes);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_IS_VISIT, isVisit);
        values.put(COLUMN_CHK_IN_LAT, chkInLat);
        values.put(COLUMN_CHK_IN_LNG, chkInLng);
        values.put(COLUMN_CHK_IN, chkIn);
        values.put(COLUMN_CHK_OUT, chkOut);
        values.put(COLUMN_VISIT_NOTE, notes);
        values.put(COLUMN_IS_SUBMITTED,isSubmit);
        values.put(COLUMN_SERVR_ID,idSvr);
        values.put(COLUMN_IS_DELETED,false);
        values.put(COLUMN_NOSVST_ID,NoSvstId);

        mDatabase.insert(DBTABLE, null, values);

        closeDatabase();
    }

    /**
     * Keyed by local svst_id; sets the sync and new flags and records the server id in the same
     * update.
     */
    public void updateIsNew(String id, boolean isNew, boolean isSync, String idServer){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_IS_SYNC, isSync);
        values.put(COLUMN_IS_NEW, isNew);
        values.put(COLUMN_SERVR_ID,idServer);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{id});
        closeDatabase();
    }

    public void updateIsVisited(String id, boolean isVisited){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_VISIT, isVisited);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{id});
        closeDatabase();
    }

    /**
     * id is an int, so it is concatenated into the where clause instead of being bound as an
     * argument.
     */
    public void updateUnSubmitted(int id){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SUBMITTED, false);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = "+id, null);
        closeDatabase();
    }

    public void updateIsSync(int id, boolean isSync){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNC, isSync);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = "+id, null);
        closeDatabase();
    }

    /**
     * For each element, rows whose address id equals the element's extKey are given the element's
     * id as address id. Both values pass through CheckNull before use, and a key that matches no
     * row changes nothing.
     */
    public void updateAddressIdNew(JSONArray jsonArray){
        CheckNull checkNull = new CheckNull();
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ADDR_ID, checkNull.CheckNull(obj.optString("id")));

            mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID+" = ?", new String[]{checkNull.CheckNull(obj.optString("extKey"))});
        }

        closeDatabase();
    }

    /**
     * Moves every visit from address idFrom to idTo; rows on other addresses are untouched.
     */
    public void updateAddressId(String idFrom, String idTo){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDR_ID, idTo);

        mDatabase.update(DBTABLE, values, COLUMN_ADDR_ID+" = ?", new String[]{idFrom});

        closeDatabase();
    }

    /**
     * Only the check-in time changes; the id is written into the clause inside quotes.
     */
    public void updateCheckIn(int id, int chkIn){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_CHK_IN, chkIn);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = '"+id+"'", null);
        closeDatabase();
    }

    public void updateCheckOut(int id, int chkOut){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_CHK_OUT, chkOut);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = '"+id+"'", null);
        closeDatabase();
    }

    /**
     * Marks the row as deleted without removing it; getListSalesVisitToSend returns every row with
     * this flag set, whatever its sync state.
     */
    public void updateIsDelete(String id, boolean isDelete){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_DELETED, isDelete);
        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{id});
        closeDatabase();
    }

    /**
     * Removes the row outright, unlike updateIsDelete, so nothing about it is left for
     * getListSalesVisitToSend to send.
     */
    public void deleteSalePlanVisit(int id){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_ID+" = "+id, null);
        closeDatabase();
    }

    public void updateLatLong(int id, double lat, double lng){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_CHK_IN_LAT, lat);
        values.put(COLUMN_CHK_IN_LNG, lng);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = '"+id+"'", null);
        closeDatabase();
    }

    /**
     * Writes only the plan times and pre-visit note. The row is chosen by comparing svst_id with
     * idSvr, so that argument must hold the local id; the other arguments are not written.
     */
    public void updateSalesVisit(String addrId, int timeIn, int timeOut, String preVisitNotes, int type, boolean isSync
            , boolean isNew ,boolean isVisit, double chkInLat ,double chkInLng, int chkIn, int chkOut ,String notes
            , boolean isSubmit, String idSvr, boolean isDelete){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_TIME_IN, timeIn);
        values.put(COLUMN_TIME_OUT, timeOut);
        values.put(COLUMN_PRE_VISIT_NOTE, preVisitNotes);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{idSvr});
        closeDatabase();
    }

    /**
     * Inserts with an explicit svst_id and only the listed columns; the sync, new, visit,
     * check-in, note and deleted columns are not set and take the table's defaults.
     */
    public void insertPlan(String id, String addrId, int timeIn, int timeOut, String preVisitNotes, int type, boolean isSync
            , boolean isNew ,boolean isVisit, double chkInLat ,double chkInLng, int chkIn, int chkOut ,String notes, boolean isSubmit, String idSvr){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, id);
        values.put(COLUMN_ADDR_ID, addrId);
        values.put(COLUMN_TIME_IN, timeIn);
        values.put(COLUMN_TIME_OUT, timeOut);
        values.put(COLUMN_PRE_VISIT_NOTE, preVisitNotes);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_IS_SUBMITTED,isSubmit);
        values.put(COLUMN_SERVR_ID,idSvr);

        mDatabase.insert(DBTABLE, null, values);
        closeDatabase();
    }

    /**
     * All deletions commit together. Each element is the server id to remove.
     */
    public void removeByIdServerNew(JSONArray jsonArray){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.beginTransaction();

        // Each element is read with optString and used as the server id; rows with any other
        // server id stay.
        for (int i = 0; i < jsonArray.length(); i++){
            mDatabase.delete(DBTABLE, COLUMN_SERVR_ID+"=?", new String[]{jsonArray.optString(i)});
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    public void removeByIdServer(String idServer){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, COLUMN_SERVR_ID+"=?", new String[]{idServer});
        closeDatabase();
    }

    /**
     * Returns every row in the order the query yields them; an empty table gives an empty list.
     */
    public List<SalesVisit> getListSalesVisit(){
        List<SalesVisit> salesVisitList = new ArrayList<SalesVisit>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SalesVisit salesVisit = cursorToSalesVisit(cursor);
            salesVisitList.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return salesVisitList;
    }

    public List<SalesVisit> getListLastSalesVisit(){
        List<SalesVisit> salesVisitList = new ArrayList<SalesVisit>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        // Starting at the last row means the loop adds at most one visit. Example: three rows,
        // moveToLast lands on index 2, that row is added, moveToNext passes the end and the loop
        // stops. No ORDER BY is given, so "last" is the last row the query returns, and an empty
        // table gives an empty list.
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {
            SalesVisit salesVisit = cursorToSalesVisit(cursor);
            salesVisitList.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return salesVisitList;
    }

    /**
     * Returns a new empty SalesVisit when no row matches, and the last matching row if several do.
     */
    public SalesVisit getListSalesVisitById(int id){
        SalesVisit salesVisit = new SalesVisit();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID+ "= '"+ id +"'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            salesVisit = cursorToSalesVisit(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return salesVisit;
    }

    /**
     * Same lookup as getListSalesVisitById, but every matching row is returned and no match gives
     * an empty list.
     */
    public List<SalesVisit> getListSalesVisitSearchById(int id){
        List<SalesVisit> salesVisitList = new ArrayList<SalesVisit>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID+ "= '"+ id +"'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SalesVisit salesVisit = cursorToSalesVisit(cursor);
            salesVisitList.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return salesVisitList;
    }

    public List<SalesVisit> getListSalesVisitToSend(){
        List<SalesVisit> salesVisitList = new ArrayList<SalesVisit>();
        openDatabase();

        // Three cases are sent: visited and submitted but not yet synced; neither visited nor
        // submitted and not synced; and any row flagged deleted, synced or not. Example: a row
        // with isVisit 1, isSubmitted 0, isSync 0, isDeleted 0 fits none of them and stays local.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE (" + COLUMN_IS_VISIT+ "=1" +
                " AND " + COLUMN_IS_SUBMITTED +"=1 AND " + COLUMN_IS_SYNC + "=0) OR " +
                "(" + COLUMN_IS_VISIT+ "=0" + " AND " + COLUMN_IS_SUBMITTED +"=0 AND " + COLUMN_IS_SYNC + "=0) OR " +
                "("+COLUMN_IS_DELETED+"=1)", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SalesVisit salesVisit = cursorToSalesVisit(cursor);
            salesVisitList.add(salesVisit);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();

        return salesVisitList;
    }

    public int getLastIdSaleVisit(){
        int idSaleVisit = 0;
        openDatabase();
        // Only the largest svst_id is read, through the descending order with limit 1.
        Cursor c = mDatabase.rawQuery("SELECT " + COLUMN_ID + " from "+ DBTABLE +" order by "+ COLUMN_ID + " DESC limit 1", null);
        if (c != null && c.moveToFirst()) {
            idSaleVisit = c.getInt (0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        // One more than the largest id, or 1 when the table is empty. Example: ids 3 and 7 give 8.
        idSaleVisit = idSaleVisit + 1;
        c.close();
        closeDatabase();

        return idSaleVisit;
    }

    /**
     * Fills the fields by position, except the five flags, which are found by column name. A flag
     * is true only when its stored value is exactly 1, a null visit note becomes an empty string,
     * and svst_nosvst_id is not read.
     */
    private SalesVisit cursorToSalesVisit(Cursor cursor){
        SalesVisit salesVisit = new SalesVisit();
        salesVisit.setId(cursor.getInt(0));
        salesVisit.setAddrid(cursor.getString(1));
        salesVisit.setTimeIn(cursor.getInt(2));
        salesVisit.setTimeOut(cursor.getInt(3));
        salesVisit.setPrevisitnote(cursor.getString(4));
        salesVisit.setType(cursor.getInt(5));
        salesVisit.setIsSync(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNC))==1));
        salesVisit.setIsNew(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_NEW))==1));
        salesVisit.setIsVisit(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_VISIT))==1));
        salesVisit.setChkInlat(cursor.getDouble(9));
        salesVisit.setChkInlng(cursor.getDouble(10));
        salesVisit.setChkIn(cursor.getInt(11));
        salesVisit.setChkOut(cursor.getInt(12));
        if (!cursor.isNull(13)) {
            salesVisit.setVisitNote(cursor.getString(13));
        } else {
            salesVisit.setVisitNote("");
        }
        salesVisit.setIsSubmit(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SUBMITTED))==1));
        salesVisit.setIdServer(cursor.getString(15));
        salesVisit.setIsDeleted(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_DELETED))==1));

        return salesVisit;
    }

    /**
     * Besides the submitted flag, this forces isSync to false and isVisit to true. Passing true
     * therefore makes the row match the first clause of getListSalesVisitToSend; passing false
     * leaves a visited, unsubmitted row that is only sent if flagged deleted.
     */
    public void updateIsSubmitted(int id, boolean isSubmittedVisit){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_IS_SUBMITTED, isSubmittedVisit);
        values.put(COLUMN_IS_SYNC, false);
        values.put(COLUMN_IS_VISIT, true);

        mDatabase.update(DBTABLE, values, COLUMN_ID+" = '"+id+"'", null);
        closeDatabase();

    }

    /**
     * The note goes through ContentValues and is bound, while the int id is concatenated into the
     * where clause.
     */
    public void updateVisitNotes(int id, String visitNotes){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_VISIT_NOTE, visitNotes);
        mDatabase.update(DBTABLE, values, COLUMN_ID+" = "+id, null);
        closeDatabase();
    }

    /**
     * Sets the visit note of the row with this id. Every other column keeps its value, and
     * nothing is written when no row has this id.
     */
    public void upsertVisitNotes(int id, String visitNotes){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sql = "UPDATE "+DBTABLE+" \n" +
                "SET "+COLUMN_VISIT_NOTE+" = ? \n" +
                "WHERE "+COLUMN_ID+" = ?;";
        // the note is bound as an argument so quotes in user text cannot break the statement
        mDatabase.execSQL(sql, new Object[]{visitNotes, id});
        // Runs on the same open and close cycle as the other methods, so it commits straight away
        // with no enclosing transaction.
        closeDatabase();
    }

}
