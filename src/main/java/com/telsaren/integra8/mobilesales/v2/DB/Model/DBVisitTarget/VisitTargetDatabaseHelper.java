/*
 * Reads and writes the VisitTarget table in the same encrypted datatwo.sqlite file used by
 * VisitActivityPlanDatabaseHelper. Each public method opens a connection with the dbpass
 * passphrase through openDatabase, so dbpass must be set first. Both write methods leave the
 * connection open, while the read methods close it when they finish. Reads map result columns by
 * position into VisitTarget objects.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class VisitTargetDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "VisitTarget";
    public static final String COLUMN_ID = "vtg_id";
    public static final String COLUMN_BILL_TO_ACT = "vtg_bill_to_actual";
    public static final String COLUMN_BILL_TO_TAR = "vtg_bill_to_target";
    public static final String COLUMN_SHIP_TO_ACT = "vtg_ship_to_actual";
    public static final String COLUMN_SHIP_TO_TAR = "vtg_ship_to_target";
    public static final String COLIMN_UNPLANNED_ACTUAL = "vtg_unplanned_actual";
    public static final String COLUMN_PLANNED_ACTUAL = "vtg_planned_actual";
    public static final String COLUMN_TOTAL_TARGET = "vtg_total_target";

    /**
     * Holds the row last returned by getVisitTarget; each call overwrites it.
     */
    VisitTarget VisitTargetInfo;

    public String dbPath2;
    public String dbpass;
    private Context mContext;
    private SQLiteDatabase mDatabase;


    public VisitTargetDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Creates nothing, so the VisitTarget table must already exist in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase() {
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Sets only the id and the four bill/ship counts. Unplanned, planned and total target get
     * whatever the table gives columns left out of an insert.
     */
    public void addVisitTarget(String id, int billact, int billtar, int shipact, int shiptar) {
        //open db to write data
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        //just call ContentValues to access value of column of db
        ContentValues entry = new ContentValues();
        entry.put(COLUMN_ID, id);
        entry.put(COLUMN_BILL_TO_ACT, billact);
        entry.put(COLUMN_BILL_TO_TAR, billtar);
        entry.put(COLUMN_SHIP_TO_ACT, shipact);
        entry.put(COLUMN_SHIP_TO_TAR, shiptar);

        //Insert row to db table
        mDatabase.insert(DBTABLE, null, entry);

    }

    /**
     * INSERT OR REPLACE makes a row that clashes with an existing one on a unique or key column
     * replace it instead of failing. This lets the same call both add and update a target.
     */
    public void insertupdateVisitTarget(String id, int billact, int billtar,
                                        int shipact, int shiptar, int unplanned, int planned, int totaltar) {
        CheckNull cn = new CheckNull();
        CheckIntNull cin = new CheckIntNull();
        //open db to write data
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        String qry = "INSERT OR REPLACE INTO " + DBTABLE + " ("
                + COLUMN_ID + ","+ COLUMN_BILL_TO_ACT + ","+ COLUMN_BILL_TO_TAR + ","+ COLUMN_SHIP_TO_ACT + ","+
                COLUMN_SHIP_TO_TAR + ","+ COLIMN_UNPLANNED_ACTUAL +","+ COLUMN_PLANNED_ACTUAL +","+
                COLUMN_TOTAL_TARGET +") values (?,?,?,?,?,?,?,?)";

        // Every value is bound as a String. Each int is first turned into text (5 becomes "5") and
        // passed through CheckIntNull, and that result is joined onto an empty string. The id goes
        // through CheckNull.
        mDatabase.execSQL(qry, new String[] {
                cn.CheckNull(id),
                "" + cin.CheckIntNull(billact+""),
                "" + cin.CheckIntNull(billtar+""),
                "" + cin.CheckIntNull(shipact+""),
                "" + cin.CheckIntNull(shiptar+""),
                "" + cin.CheckIntNull(unplanned+""),
                "" + cin.CheckIntNull(planned+""),
                "" + cin.CheckIntNull(totaltar+"")
        });

    }

    /**
     * position is a zero-based index into rows in query order, with no ORDER BY. The return value
     * of moveToPosition is not checked, so position must lie between 0 and the row count minus
     * one.
     */
    public VisitTarget getVisitTarget(int position) {
        openDatabase();
        Cursor c = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        c.moveToPosition(position);
        VisitTargetInfo = cursorToVisitTarget(c);
        c.close();
        closeDatabase();

        return VisitTargetInfo;
    }

    /**
     * On an empty table, moveToFirst leaves the cursor after the last row, so the list comes back
     * empty.
     */
    public List<VisitTarget> getListVisitTarget() {
        List<VisitTarget> visittargets = new ArrayList<VisitTarget>();
        openDatabase();
        Cursor c = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            VisitTarget vTarget = cursorToVisitTarget(c);
            visittargets.add(vTarget);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return visittargets;
    }


    /**
     * Relies on SELECT * returning id, bill actual, bill target, ship actual, ship target,
     * unplanned, planned and total target in that column order.
     */
    private VisitTarget cursorToVisitTarget(Cursor cursor) {
        VisitTarget visittarget = new VisitTarget();

        visittarget.setId(cursor.getString(0));
        visittarget.setBillact(cursor.getInt(1));
        visittarget.setBilltar(cursor.getInt(2));
        visittarget.setShipact(cursor.getInt(3));
        visittarget.setShiptar(cursor.getInt(4));
        visittarget.setUnplanned(cursor.getInt(5));
        visittarget.setPlanned(cursor.getInt(6));
        visittarget.setTotaltar(cursor.getInt(7));

        return visittarget;
    }


}
