/*
 * Stores and reads rows of the PromotionCriteria table in the SQLCipher-encrypted datatwo.sqlite
 * file. Each public method first calls openDatabase, which needs the dbpass passphrase to be set.
 * The two read methods close the database before returning, while insert, update and removeAll
 * leave the connection open on mDatabase.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionCriteriaDatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "PromotionCriteria";

    public String dbpass, dbPath2;
    private SQLiteDatabase mDatabase;

    public static final String COLUMN_ID					= "prcr_id";
    public static final String COLUMN_PROM_ID					= "prcr_prom_id";
    public static final String COLUMN_TYPE					= "prcr_type";
    public static final String COLUMN_AMOUNT_QTY					= "prcr_amount_qty";
    public static final String COLUMN_CRI_NUMBER					= "prcr_criteria_number";

    private Context mContext;

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public PromotionCriteriaDatabaseHelper(Context context) {
        // Every helper of this kind names datatwo.sqlite and the db_version resource, so they all
        // open the same file at the same version.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public void onCreate(SQLiteDatabase db)
    {
        //Nothing to do
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void openDatabase()
    {
        mDatabase= getWritableDatabase(dbpass);
    }

    public void closeDatabase()
    {
        if(mDatabase!= null)
        {
            mDatabase.close();
        }
        this.close();
        this.mDatabase= null;
    }

    /**
     * After the insert, the connection stays open on mDatabase until closeDatabase or one of the
     * read methods closes it.
     */
    public void addPromotionCriteria(String id, String promId, int type, double amountQty, String criteriaNumber) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_PROM_ID, promId);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_AMOUNT_QTY, amountQty);
        values.put(COLUMN_CRI_NUMBER, criteriaNumber);
        mDatabase.insert(DBTABLE, null, values);
    }

    /**
     * The row is matched by prcr_id and its other four columns are rewritten, while the id itself
     * is left unchanged. An id with no row updates nothing.
     */
    public void updatePromotionCriteria(String id, String promId, int type, double amountQty, String criteriaNumber) {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PROM_ID, promId);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_AMOUNT_QTY, amountQty);
        values.put(COLUMN_CRI_NUMBER, criteriaNumber);
        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
    }

    /**
     * A null where clause deletes every row, but the table itself remains.
     */
    public void removeAll() {

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);
        mDatabase.delete(DBTABLE, null, null);
    }


    public List<PromotionCriteria> getListPromotionCriteria() {
        List<PromotionCriteria> _list = new ArrayList<PromotionCriteria>();
        openDatabase();
        String query = "SELECT * FROM "+ DBTABLE;
        Cursor c = mDatabase.rawQuery(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            PromotionCriteria _prc = cursorToPromotionCriteria(c);
            _list.add(_prc);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return _list;
    }

    public String  getPromotionIdByCriteriaId (String id) {

        openDatabase();

        // A single space is returned when no row has this id.
        String promotionId= " ";

        String query = "SELECT * FROM "+ DBTABLE +" WHERE "+ COLUMN_ID+ "= ?";

        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Index 1 is the promotion id, the same position that cursorToPromotionCriteria reads
            // as promId. If several rows matched, the last one read would win.
            promotionId = c.getString(1);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return promotionId;
    }


    /**
     * Mapping is by position, so it depends on SELECT * returning id, promotion id, type, amount
     * quantity and criteria number in that order.
     */
    private PromotionCriteria cursorToPromotionCriteria(Cursor c) {
        PromotionCriteria _prc= new PromotionCriteria();
        _prc.setId(c.getString(0));
        _prc.setPromId(c.getString(1));
        _prc.setType(c.getInt(2));
        _prc.setAmountqty(c.getDouble(3));
        _prc.setCriNumber(c.getString(4));
        return _prc;
    }




}
