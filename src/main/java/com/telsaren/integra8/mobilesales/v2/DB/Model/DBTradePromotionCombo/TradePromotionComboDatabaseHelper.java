/*
 * Mirrors synced trade promotion combos, each with its criteria and benefit lists, into three
 * tables of a SQLCipher-encrypted SQLite database, and prunes them by account or by end date. The
 * two insert methods take a JSON array of combos, either already parsed or as a string, and upsert
 * each combo row. For each combo they delete its old criteria and benefit rows by parent id and
 * write the new ones, all in one transaction per call. Every method opens the database with the
 * passphrase in dbpass, so that field must be set first.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.PromotionComboBenefitSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.PromotionComboCriteriaSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.TradePromotionComboSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TradePromotionComboDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Not read by any method here; connections are opened through the helper by DBNAME instead.
     */
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "TradePromotionCombo";
    /**
     * Connection shared by the methods that go through openDatabase and closeDatabase;
     * insertOrReplaceTradePromotionCombo uses its own local connection instead.
     */
    private SQLiteDatabase mDatabase;
    private String TAG = TradePromotionComboDatabaseHelper.class.getSimpleName();
    private Context mContext;
    public static final String COLUMN_ID = "tpcb_id";
    public static final String COLUMN_ACCT_ID = "tpcb_acct_id";
    public static final String COLUMN_ACCT_NUMBER = "tpcb_acct_number";
    public static final String COLUMN_IS_ACTIVE = "tpcb_is_active";
    public static final String COLUMN_IS_TOTAL = "tpcb_is_total";
    public static final String COLUMN_START_DATE = "tpcb_start_date";
    public static final String COLUMN_END_DATE = "tpcb_end_date";
    public static final String COLUMN_RECORD_DATE = "tpcb_record_date";
    public static final String COLUMN_EXTERNAL_ID = "tpcb_external_id";
    /**
     * dbpass is the SQLCipher passphrase passed to every getWritableDatabase call; it is null
     * until a caller assigns it.
     */
    public String dbPath2, dbpass;

    public TradePromotionComboDatabaseHelper(Context context) {
        // Database file name and schema version both come from outside this method; the version is
        // read from the db_version integer resource.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    public void openDatabase() {
        // Opens with the current dbpass and keeps the handle in mDatabase for the caller's later
        // statements.
        mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        // Guarded so that closing twice, or closing without opening, does not touch a null handle;
        // mDatabase is then cleared so a later open starts fresh.
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

    /**
     * Throws JSONException out to the caller; because setTransactionSuccessful is only reached
     * after the whole loop, any failure rolls back every combo and child row written by this call.
     */
    public void insertOrReplaceTradePromotionCombo(JSONArray jsonArray) throws JSONException {
        SQLiteDatabase database = this.getWritableDatabase(dbpass);
        database.beginTransaction();
        try {

        for (int i = 0; i < jsonArray.length(); i++) {
            // The nine placeholders map one to one, in order, onto the values array built below.
            SQLiteStatement insertOrReplaceStatement = database.compileStatement(
                    "INSERT OR REPLACE INTO " + DBTABLE + " ( " +
                            COLUMN_ID + "," +
                            COLUMN_ACCT_ID + "," +
                            COLUMN_ACCT_NUMBER + "," +
                            COLUMN_IS_ACTIVE + "," +
                            COLUMN_IS_TOTAL + "," +
                            COLUMN_START_DATE + "," +
                            COLUMN_END_DATE + "," +
                            COLUMN_RECORD_DATE + "," +
                            COLUMN_EXTERNAL_ID +
                            " ) VALUES (?,?,?,?,?,?,?,?,?);");
            JSONObject obj = jsonArray.getJSONObject(i);
            if (obj != null) {
                TradePromotionComboSync data = new TradePromotionComboSync(obj);
                String[] values = {
                        data.getId(),
                        data.getAcctId(),
                        data.getAcctNumber(),
                        (data.isActive()) ? "1" : "0",
                        (data.isTotal()) ? "1" : "0",
                        data.getStartDate(),
                        data.getEndDate(),
                        data.getRecordCreateDate(),
                        data.getExternalId()
                };
                // Binds from the last placeholder down to the first; index j takes values[j - 1],
                // so j = 9 binds the external id and j = 1 binds the id, the same result as a
                // forward loop.
                for (int j = values.length; j != 0; j--) {
                    insertOrReplaceStatement.bindString(j, values[j - 1]);
                }
                insertOrReplaceStatement.execute();
                // Clearing the bindings leaves the statement with no values still attached once
                // this combo's row is written.
                insertOrReplaceStatement.clearBindings();

                // Old criteria for this combo are removed before the new list is inserted, so a
                // combo whose criteria shrank does not keep stale rows.
                String delQuery = "DELETE FROM PromotionComboCriteria WHERE pccr_parent_id = ?";
                SQLiteStatement stat = database.compileStatement(delQuery);
                stat.bindString(1, data.getId());
                stat.execute();
                stat.clearBindings();
                // org.json getJSONArray throws JSONException when the key is absent or not an
                // array, so a combo without "criterias" aborts and rolls back the whole batch.
                JSONArray criteriaList = obj.getJSONArray("criterias");
                if (criteriaList != null) {
                    SQLiteStatement insertOrReplacePCCR = database.compileStatement(
                            "INSERT OR REPLACE INTO PromotionComboCriteria ( " +
                                    "pccr_quantity," +
                                    "pccr_prod_code," +
                                    "pccr_is_minimum," +
                                    "pccr_parent_id" +
                                    " ) VALUES (?,?,?,?);");
                    for (int k = 0; k < criteriaList.length(); k++) {
                        PromotionComboCriteriaSync record = new PromotionComboCriteriaSync(criteriaList.getJSONObject(k));
                        // Quantity is turned into text by concatenation, e.g. a quantity of 3
                        // becomes "3"; the flag is stored as "1" or "0".
                        String[] nullableValues = {
                                record.getQuantity() + "",
                                record.getProdCode(),
                                (record.isMinimum()) ? "1" : "0",
                                data.getId()

                        };
                        for (int l = nullableValues.length; l != 0; l--) {
                            insertOrReplacePCCR.bindString(l, nullableValues[l - 1]);
                        }
                        insertOrReplacePCCR.execute();
                        insertOrReplacePCCR.clearBindings();
                    }
                }
                // Benefits follow the same delete-then-insert pattern as criteria, keyed by
                // pcbf_parent_id.
                String delQueryBenefit = "DELETE FROM PromotionComboBenefit WHERE pcbf_parent_id = ?";
                SQLiteStatement statDelPCBF = database.compileStatement(delQueryBenefit);
                statDelPCBF.bindString(1, data.getId());
                statDelPCBF.execute();
                statDelPCBF.clearBindings();
                JSONArray benefitList = obj.getJSONArray("benefits");
                if (benefitList != null) {
                    SQLiteStatement insertOrReplacePCBF = database.compileStatement(
                            "INSERT OR REPLACE INTO PromotionComboBenefit ( " +
                                    "pcbf_quantity," +
                                    "pcbf_prod_code," +
                                    "pcbf_is_multiple," +
                                    "pcbf_parent_id" +
                                    " ) VALUES (?,?,?,?);");
                    for (int k = 0; k < benefitList.length(); k++) {
                        PromotionComboBenefitSync record = new PromotionComboBenefitSync(benefitList.getJSONObject(k));
                        // The multiple flag is taken from the parent combo object, not from the
                        // benefit record, so every benefit row of one combo gets the same
                        // pcbf_is_multiple value; a missing or non-boolean "isMultiple" throws and
                        // rolls back the batch.
                        boolean isMultiple = obj.getBoolean("isMultiple");

                        String[] nullableValues = {
                                record.getQuantity() + "",
                                record.getProdCode(),
                                (isMultiple) ? "1" : "0",
                                data.getId()

                        };
                        for (int l = nullableValues.length; l != 0; l--) {
                            insertOrReplacePCBF.bindString(l, nullableValues[l - 1]);
                        }
                        insertOrReplacePCBF.execute();
                        insertOrReplacePCBF.clearBindings();
                    }
                }
            }
        }
            database.setTransactionSuccessful();
        } finally {
            // Ending the transaction commits only if setTransactionSuccessful ran; the connection
            // is closed in every case.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Unlike the JSONArray overload, exceptions are caught and only printed here, so a failed sync
     * returns normally with all of its rows rolled back.
     */
    public void insertTradePromotionCombo(String data) {
        CheckNull checkNull = new CheckNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        GetJSONArray jSONArray = new GetJSONArray();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();
        try {
            // The input string is turned into a JSONArray by GetJSONArray before the database is
            // opened.
            JSONArray jsonArray = jSONArray.GetJSONArray(data);
            openDatabase();
            mDatabase = this.getWritableDatabase(dbpass);
            mDatabase.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                SQLiteStatement stat = mDatabase.compileStatement(
                        "INSERT OR REPLACE INTO " + DBTABLE + " ( " +
                                COLUMN_ID + "," +
                                COLUMN_ACCT_ID + "," +
                                COLUMN_ACCT_NUMBER + "," +
                                COLUMN_IS_ACTIVE + "," +
                                COLUMN_IS_TOTAL + "," +
                                COLUMN_START_DATE + "," +
                                COLUMN_END_DATE + "," +
                                COLUMN_RECORD_DATE + "," +
                                COLUMN_EXTERNAL_ID +
                                " ) VALUES (?,?,?,?,?,?,?,?,?);");
                // Each element is serialised back to a string and re-parsed by the sync model's
                // String constructor.
                TradePromotionComboSync data1 = new TradePromotionComboSync(jsonArray.get(i).toString());
                // Each field passes through CheckNull or CheckBooleanNull before binding; the
                // booleans are first turned into "true" or "false" text.
                String[] nullableValues = {
                        checkNull.CheckNull(data1.getId()),
                        checkNull.CheckNull(data1.getAcctId()),
                        checkNull.CheckNull(data1.getAcctNumber()),
                        (checkBooleanNull.CheckBooleanNull(data1.isActive() + "")) ? "1" : "0",
                        (checkBooleanNull.CheckBooleanNull(data1.isTotal() + "")) ? "1" : "0",
                        checkNull.CheckNull(data1.getStartDate()),
                        checkNull.CheckNull(data1.getEndDate()),
                        checkNull.CheckNull(data1.getRecordCreateDate()),
                        checkNull.CheckNull(data1.getExternalId())
                };
                for (int j = nullableValues.length; j != 0; j--) {
                    stat.bindString(j, nullableValues[j - 1]);
                }
                stat.execute();
                stat.clearBindings();

                // The parent id used for the child rows is read with optString, which gives an
                // empty string when "id" is missing, rather than from data1.
                JSONObject obj = jsonArray.getJSONObject(i);
                String delQuery = "DELETE FROM PromotionComboCriteria WHERE pccr_parent_id=?";
                SQLiteStatement statDelPCCR = mDatabase.compileStatement(delQuery);
                statDelPCCR.bindString(1, obj.optString("id"));
                statDelPCCR.execute();
                statDelPCCR.clearBindings();

                // optString returns an empty string, not null, when the key is absent, so this
                // branch is entered for every combo; getJSONArray then throws on a missing array
                // and the catch rolls back the call.
                String criteriaList = obj.optString("criterias");
                if (criteriaList != null) {
                    JSONArray criteriaList2 = obj.getJSONArray("criterias");
                    SQLiteStatement insertOrReplacePCCR = mDatabase.compileStatement(
                            "INSERT OR REPLACE INTO PromotionComboCriteria ( " +
                                    "pccr_quantity," +
                                    "pccr_prod_code," +
                                    "pccr_is_minimum," +
                                    "pccr_parent_id" +
                                    " ) VALUES (?,?,?,?);");
                    for (int k = 0; k < criteriaList2.length(); k++) {
                        PromotionComboCriteriaSync record = new PromotionComboCriteriaSync(criteriaList2.get(k).toString());
                        String[] nullableValues2 = {
                                checkDoubleNull.CheckDoubleNull(record.getQuantity() + "") + "",
                                checkNull.CheckNull(record.getProdCode()),
                                (checkBooleanNull.CheckBooleanNull(record.isMinimum() + "")) ? "1" : "0",
                                checkNull.CheckNull(obj.optString("id"))
                        };
                        for (int l = nullableValues2.length; l != 0; l--) {
                            insertOrReplacePCCR.bindString(l, nullableValues2[l - 1]);
                        }
                        insertOrReplacePCCR.execute();
                        insertOrReplacePCCR.clearBindings();
                    }
                }

                String delQueryPCBF = "DELETE FROM PromotionComboBenefit WHERE pcbf_parent_id=?";
                SQLiteStatement statDelPCBF = mDatabase.compileStatement(delQueryPCBF);
                statDelPCBF.bindString(1, obj.optString("id"));
                statDelPCBF.execute();
                statDelPCBF.clearBindings();

                String benefits = obj.optString("benefits");
                if (benefits != null) {
                    JSONArray benefitList = obj.getJSONArray("benefits");
                    SQLiteStatement insertOrReplacePCBF = mDatabase.compileStatement(
                            "INSERT OR REPLACE INTO PromotionComboBenefit ( " +
                                    "pcbf_quantity," +
                                    "pcbf_prod_code," +
                                    "pcbf_is_multiple," +
                                    "pcbf_parent_id" +
                                    " ) VALUES (?,?,?,?);");
                    for (int k = 0; k < benefitList.length(); k++) {
                        PromotionComboBenefitSync record = new PromotionComboBenefitSync(benefitList.get(k).toString());
                        String[] nullableValues2 = {
                                checkDoubleNull.CheckDoubleNull(record.getQuantity() + "") + "",
                                checkNull.CheckNull(record.getProdCode()),
                                (checkBooleanNull.CheckBooleanNull(obj.optString("isMultiple") + "")) ? "1" : "0",
                                checkNull.CheckNull(obj.optString("id"))
                        };
                        for (int l = nullableValues2.length; l != 0; l--) {
                            insertOrReplacePCBF.bindString(l, nullableValues2[l - 1]);
                        }
                        insertOrReplacePCBF.execute();
                        insertOrReplacePCBF.clearBindings();
                    }
                }

            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // inTransaction is checked because an exception from the JSON parsing can happen
            // before beginTransaction; ending commits only when setTransactionSuccessful was
            // reached.
            if (mDatabase != null && mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            closeDatabase();
        }
    }

    // acctIds is expected to be a parenthesised SQL value list, e.g. ('a','b')
    public void removeTradePromComboByAcctId(String acctIds) {
        // Keeps rows only for the listed accounts: every combo whose account id is not in acctIds
        // is deleted. Only the combo table is touched; criteria and benefit rows are not deleted
        // here.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        List<String> ids = parseValueList(acctIds);
        // One placeholder is made per parsed id, e.g. "('a','b')" gives ids [a, b] and "(?,?)", so
        // the values are bound rather than pasted into the SQL.
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        placeholders.append(")");
        // With an empty list the clause becomes NOT IN (), which SQLite treats as true for every
        // row, so every combo is deleted.
        String query = "DELETE FROM " + TradePromotionComboDatabaseHelper.DBTABLE + " WHERE " + COLUMN_ACCT_ID + " NOT IN " + placeholders;
        Cursor cursor = mDatabase.rawQuery(query, ids.toArray(new String[ids.size()]));
        // The DELETE goes through rawQuery, and moving the cursor makes the statement step so the
        // delete runs before the cursor is closed.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Splits a parenthesised SQL-style value list into plain strings. The outer parentheses are
     * optional, and commas and whitespace between items are skipped.
     */
    private static List<String> parseValueList(String list) {
        String s = list.trim();
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        List<String> values = new ArrayList<>();
        int i = 0;
        int n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) || c == ',') {
                i++;
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // A value opened by ' or " runs to the matching quote, and a doubled quote stands for
            // one literal quote, e.g. 'it''s' yields it's. An unclosed quote takes the rest of the
            // string.
            if (c == '\'' || c == '"') {
                i++;
                while (i < n) {
                    char ch = s.charAt(i++);
                    if (ch == c) {
                        if (i < n && s.charAt(i) == c) {
                            sb.append(c);
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(ch);
                    }
                }
                values.add(sb.toString());
            } else {
                // An unquoted value runs to the next comma and is trimmed, e.g. " 12 , 7" yields
                // "12" and "7". Text between a closing quote and the next comma becomes a value of
                // its own.
                while (i < n && s.charAt(i) != ',') {
                    sb.append(s.charAt(i++));
                }
                values.add(sb.toString().trim());
            }
        }
        return values;
    }

    public void removeComboExpired() {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        // Compares calendar days in local time, so a combo ending today is kept and is removed
        // from tomorrow on; an end date that DATE() cannot parse gives NULL and that row is never
        // deleted.
        String WHERE = "DATE(" + COLUMN_END_DATE + ") < date('now', 'localtime')";
        mDatabase.delete(DBTABLE, WHERE, null);
        closeDatabase();
    }

    /**
     * Reads most fields by position, so the cursor's columns must be in the table's insert order:
     * id, account id, account number, active, total, start, end, record date, external id. The two
     * flags are looked up by name instead.
     */
    private TradePromotionCombo cursorToTradePromotionCombo(Cursor cursor) {
        TradePromotionCombo tpc = new TradePromotionCombo();
        tpc.setId(cursor.getString(0));
        tpc.setAcctId(cursor.getString(1));
        tpc.setAcctNumber(cursor.getString(2));
        // Stored flags are "1" or "0"; any value other than 1, including NULL read as 0, becomes
        // false.
        tpc.setActive(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)) == 1));
        tpc.setTotal(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_TOTAL)) == 1));
        tpc.setStartDate(cursor.getString(5));
        tpc.setEndDate(cursor.getString(6));
        tpc.setRecordCreateDate(cursor.getString(7));
        tpc.setExternalId(cursor.getString(8));
        return tpc;
    }
}
