/*
 * Reads the combo-promotion benefit rows that belong to one parent from the SQLCipher-encrypted
 * datatwo.sqlite file, together with each benefit's Product row. getListPromotionBenefit opens the
 * database with the passphrase held in dbpass, runs the join, and maps each row through
 * cursorToPromotionComboBenefit. It closes the database before returning. dbpass must be assigned
 * before the first call.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionComboBenefit;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PromotionComboBenefitDatabaseHelper extends SQLiteOpenHelper {

    private String TAG = PromotionComboBenefitDatabaseHelper.class.getSimpleName();

    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "PromotionComboBenefit";

    public String dbpass, dbPath2;
    private SQLiteDatabase mDatabase;

    public static final String COLUMN_ID					= "pcbf_id";
    public static final String COLUMN_QTY					= "pcbf_quantity";
    public static final String COLUMN_PROD_CODE					= "pcbf_prod_code";
    public static final String COLUMN_IS_MULTIPLE					= "pcbf_is_multiple";
    public static final String COLUMN_PARENT_ID					= "pcbf_parent_id";

    private Context mContext;

    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    public PromotionComboBenefitDatabaseHelper(Context context) {
        // The schema version comes from the db_version resource. Because onCreate and onUpgrade
        // are empty, this helper creates and migrates no tables and relies on them already
        // existing in the file.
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

    public List<PromotionComboBenefit> getListPromotionBenefit(String parentId) {
        List<PromotionComboBenefit> _list = new ArrayList<>();
        openDatabase();

        String query = "SELECT * FROM "+ DBTABLE +" WHERE "+ DBTABLE +"." + COLUMN_PARENT_ID + " = '" + parentId + "' ";

        // Use JOIN to get product details
        query = "SELECT * FROM "+ DBTABLE +" JOIN Product ON Product.prod_code = "+ DBTABLE +"." + COLUMN_PROD_CODE + " WHERE "+ DBTABLE +"." + COLUMN_PARENT_ID + " = ?";

        // parentId is bound as the only ? argument. The inner JOIN drops benefits whose product
        // code has no Product row. A parent with no matching rows gives an empty list.
        Cursor c = mDatabase.rawQuery(query, new String[]{String.valueOf(parentId)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            PromotionComboBenefit _prc = cursorToPromotionComboBenefit(c);
            _list.add(_prc);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return _list;
    }


    /**
     * Columns are read by position from SELECT *. Indexes 0 to 4 are the benefit table's own
     * columns and 5 to 15 are the first Product columns, so reordering either table shifts every
     * positional getter after the change.
     */
    private PromotionComboBenefit cursorToPromotionComboBenefit(Cursor c) {
        PromotionComboBenefit _prc= new PromotionComboBenefit();
        _prc.setId(c.getInt(0));
        _prc.setQuantity(c.getDouble(1));
        _prc.setProdCode(c.getString(2));
        // This flag is read by column name. A stored 1 gives true, and 0 or any other value gives
        // false.
        _prc.setMultiple(new Boolean(c.getInt(c.getColumnIndex(COLUMN_IS_MULTIPLE)) == 1));
        _prc.setParentId(c.getString(4));
        _prc.setCode(c.getString(5));
        _prc.setName(c.getString(6));
        _prc.setDescription(c.getString(7));
        _prc.setAvailablequantity(c.getInt(8));
        _prc.setUnitprice(c.getDouble(9));
        _prc.setUom(c.getString(10));
        _prc.setBarcode(c.getString(11));
        _prc.setIdPdbr(c.getString(12));
        _prc.setIdPdct(c.getString(13));
        _prc.setIdPdgr(c.getString(14));
        _prc.setTax(c.getDouble(15));

        return _prc;
    }

}
