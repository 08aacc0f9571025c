/*
 * Reads and writes rows of the CompetitorBrand table in the SQLCipher-encrypted datatwo.sqlite
 * database and maps each row to a CompetitorBrand object. Each public data method opens the
 * database with dbpass, runs one insert or query, then closes the handle and the helper. dbpass
 * therefore has to be set before any of them is called. onCreate and onUpgrade are empty, so the
 * table is never created or altered here.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CompetitorBrandDatabaseHelper extends SQLiteOpenHelper {

    public static final  String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public static final String DBNAME = "datatwo.sqlite";


    public static final String DBTABLE = "CompetitorBrand";
    public static final String COLUMN_ID = "cpbr_id";
    public static final String COLUMN_NAME = "cpbr_name";
    public static final String COLUMN_PDGRID = "cpbr_pdgr_id";
    public CompetitorBrand pd;


    public CompetitorBrandDatabaseHelper(Context context) {
        // The schema version comes from the db_version integer resource. A higher value reaches
        // the empty onUpgrade, so only the stored version number changes.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public String dbPath2;
    /**
     * Passphrase handed to getWritableDatabase on every open. It must be assigned before the first
     * data call.
     */
    public String dbpass;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void openDatabase() {
        this.mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle and the helper, then nulls the field so that the next openDatabase obtains
     * a fresh handle.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            this.mDatabase.close();
        }
        this.close();
        this.mDatabase = null;
    }



    public void addCompetitorBrand(String id, String name,String pdgr_id){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID,id);
        values.put(COLUMN_NAME,name);
        values.put(COLUMN_PDGRID,pdgr_id);

        mDatabase.insert(DBTABLE,null,values);
        closeDatabase();
    }

    /**
     * On an empty table, moveToFirst leaves the cursor after the last row, so the loop never runs
     * and an empty list is returned.
     */
    public List<CompetitorBrand> getListCompetitorBrand(){
        List<CompetitorBrand> listCompetitorBrand = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" ", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompetitorBrand _getCompetitorBrand = cursorToCompetitorBrand(cursor);
            listCompetitorBrand.add(_getCompetitorBrand);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listCompetitorBrand;
    }
    /**
     * Reads columns by position (0 id, 1 name, 2 product group id), so it depends on the physical
     * column order that SELECT * returns.
     */
    private CompetitorBrand cursorToCompetitorBrand(Cursor cursor)
    {
        CompetitorBrand competitorBrand = new CompetitorBrand();
        competitorBrand.setId(cursor.getString(0));
        competitorBrand.setName(cursor.getString(1));
        competitorBrand.setPdgrId(cursor.getString(2));
        return competitorBrand;
    }
    /**
     * Exact, case-sensitive equality on the name. A null argument becomes the text "null" through
     * String.valueOf, so it only matches a row whose name is literally that.
     */
    public List<CompetitorBrand> getListCompetitorBrandSearchByNameCompBrd(String name) {
        List<CompetitorBrand> listCompetitorBrand = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_NAME+"= ?", new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompetitorBrand _getCompetitorBrand = cursorToCompetitorBrand(cursor);
            listCompetitorBrand.add(_getCompetitorBrand);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listCompetitorBrand;
    }
    /**
     * Returns a list rather than one object. It is empty when no row has this id, and it holds
     * every row if ids repeat.
     */
    public List<CompetitorBrand> getListCompetitorBrandSearchByIdCompBrd(String id) {
        List<CompetitorBrand> listCompetitorBrand = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_ID+"= ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CompetitorBrand competitorBrand = cursorToCompetitorBrand(cursor);
            listCompetitorBrand.add(competitorBrand);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listCompetitorBrand;
    }



}
