/*
 * Stores address records in the Address table of a SQLCipher-encrypted SQLite file and reads them
 * back. Rows can be inserted, updated or upserted from method arguments or JSON arrays, and
 * deleted by account, by type or by activity. They come back as Address or ByAddress objects, as
 * LatLng points for a map, or as open Cursors for search lists. Each method that opens the
 * database uses the passphrase in dbpass and the shared mDatabase field, so dbpass must be set
 * before the first call. Every such method except the Cursor-returning searches closes the
 * database before it returns; those searches leave it open for the caller. Mapping a row to an
 * Address relies on SELECT * returning columns in the same order as the INSERT column list.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.google.android.gms.maps.model.LatLng;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressDatabaseHelper extends SQLiteOpenHelper {

    public Address pd;
    private Context mContext;
    /**
     * Handle shared by all methods: openDatabase sets it and closeDatabase closes and nulls it.
     * Two methods running at once on one instance share this single field, and either one's
     * closeDatabase closes the other's handle.
     */
    private SQLiteDatabase mDatabase;
    public String dbPath2;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * File name passed to SQLiteOpenHelper, which resolves it inside the app's database directory.
     */
    public static final String DBNAME = "datatwo.sqlite";
    /**
     * Table name used by many statements; several raw queries below spell the table as the literal
     * Address instead, so a rename has to touch both.
     */
    public static final String DBTABLE = "Address";
    /**
     * Passphrase handed to SQLCipher's getWritableDatabase on every open; it has to be assigned
     * before any method here runs.
     */
    public String dbpass;

    /**
     * Column names of the Address table. The upsert statements list them from addr_id to
     * addr_is_active in the physical column order that cursorToAddress reads by index.
     */
    public static final String COLUMN_ID = "addr_id";
    public static final String COLUMN_NAME = "addr_name";
    public static final String COLUMN_STREET = "addr_street";
    public static final String COLUMN_ADDR_LINE1 = "addr_addr_line1";
    public static final String COLUMN_ADDR_LINE2 = "addr_addr_line2";
    public static final String COLUMN_SUB_DISTRICT = "addr_sub_district";
    public static final String COLUMN_STATE = "addr_state";
    public static final String COLUMN_CITY = "addr_city";
    public static final String COLUMN_COUNTRY = "addr_country";
    public static final String COLUMN_POSTAL_CODE = "addr_postal_code";
    public static final String COLUMN_EMAIL = "addr_email";
    public static final String COLUMN_FAX = "addr_fax";
    public static final String COLUMN_MOBILE = "addr_mobile";
    public static final String COLUMN_PHONE1 = "addr_phone1";
    public static final String COLUMN_PHONE2 = "addr_phone2";
    public static final String COLUMN_LATITUDE = "addr_latitude";
    public static final String COLUMN_LONGTITUDE = "addr_longitude";
    public static final String COLUMN_IMAGE = "addr_image";
    public static final String COLUMN_TYPE = "addr_type";
    public static final String COLUMN_ACC_ID = "addr_acct_id";
    /**
     * addr_is_sync and addr_is_new hold 1/0 flags; cursorToAddress looks them up by name rather
     * than by position.
     */
    public static final String COLUMN_SYNC = "addr_is_sync";
    public static final String COLUMN_NEW = "addr_is_new";

    /**
     * In the stored row these columns follow addr_is_sync, in the order province, district,
     * ext_id, website, img_modified_time, note, is_active, which cursorToAddress expects at
     * indexes 22 to 28.
     */
    public static final String COLUMN_PROVINCE = "addr_province";
    public static final String COLUMN_DISTRICT = "addr_district";
    public static final String COLUMN_EXT_ID = "addr_ext_id";
    public static final String COLUMN_WEBSITE = "addr_website";
    public static final String COLUMN_IMG_MODIFIED = "addr_img_modified_time";
    public static final String COLUMN_NOTE = "addr_note";
    public static final String COLUMN_IS_ACTIVE = "addr_is_active";

    /**
     * The schema version comes from the R.integer.db_version resource. SQLiteOpenHelper compares
     * it with the version stored in the file and then calls onCreate or onUpgrade, both empty
     * here, so raising it changes no tables. The null factory gives default cursors.
     */
    public AddressDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    /**
     * Opens the writable database with dbpass, or reuses the one the helper already holds open.
     * Read-only methods use this writable handle as well.
     */
    public void openDatabase() {
        this.mDatabase = this.getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle and the helper, then clears mDatabase so that a later method has to call
     * openDatabase again. The null check lets it run after getAddress, which never sets mDatabase.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            this.mDatabase.close();
        }
        this.close();
        mDatabase = null;
    }

    /**
     * Creates nothing. The Address table, and the SalesVisit and Account tables joined in
     * getListPLANaddressLatLng, have to exist in datatwo.sqlite already, or the queries here fail.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Does nothing when the version rises, so existing tables and rows carry over unchanged when
     * db_version is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Plain insert of one full row built from the 29 arguments. Booleans and numbers go in through
     * ContentValues with their own types. Unlike insertupdateAddress this is not INSERT OR
     * REPLACE, so it does not overwrite a row that already holds the key.
     */
    public void addAddress(String addrId, String name, String street, String addrLine1, String addrLine2,
                           String subDistrict, String state, String city, String country, String postalCode,
                           String email, String fax, String mobile, String phone1, String phone2,
                           double latitude, double longtitude, String image, int type, String acctId,
                           String province, String district, String externalId, long imgModified, String note,
                           boolean isNew, boolean isSync, boolean isActive, String website) {
        this.openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, addrId);
        contentValues.put(COLUMN_NAME, name);
        contentValues.put(COLUMN_STREET, street);
        contentValues.put(COLUMN_ADDR_LINE1, addrLine1);
        contentValues.put(COLUMN_ADDR_LINE2, addrLine2);
        contentValues.put(COLUMN_SUB_DISTRICT, subDistrict);
        contentValues.put(COLUMN_STATE, state);
        contentValues.put(COLUMN_CITY, city);
        contentValues.put(COLUMN_COUNTRY, country);
        contentValues.put(COLUMN_POSTAL_CODE, postalCode);
        contentValues.put(COLUMN_EMAIL, email);
        contentValues.put(COLUMN_FAX, fax);
        contentValues.put(COLUMN_MOBILE, mobile);
        contentValues.put(COLUMN_PHONE1, phone1);
        contentValues.put(COLUMN_PHONE2, phone2);
        contentValues.put(COLUMN_LATITUDE, latitude);
        contentValues.put(COLUMN_LONGTITUDE, longtitude);
        contentValues.put(COLUMN_IMAGE, image);

        contentValues.put(COLUMN_TYPE, type);
        contentValues.put(COLUMN_ACC_ID, acctId);

        contentValues.put(COLUMN_NEW, isNew);
        contentValues.put(COLUMN_SYNC, isSync);

        contentValues.put(COLUMN_PROVINCE, province);
        contentValues.put(COLUMN_DISTRICT, district);
        contentValues.put(COLUMN_EXT_ID, externalId);
        contentValues.put(COLUMN_WEBSITE, website);
        contentValues.put(COLUMN_IMG_MODIFIED, imgModified);
        contentValues.put(COLUMN_NOTE, note);
        contentValues.put(COLUMN_IS_ACTIVE, isActive);
        // Writes the row; closeDatabase then releases the handle before the method returns.
        this.mDatabase.insert(DBTABLE, null, contentValues);
        closeDatabase();
    }

    /**
     * Rewrites the stored fields of the row whose addr_id equals addrId; addr_id is only the match
     * key and is never changed here. If no row matches, nothing changes and no error is raised.
     */
    public void updateAddress(String addrId, String name, String street, String addrLine1, String addrLine2,
                              String subDistrict, String state, String city, String country, String postalCode,
                              String email, String fax, String mobile, String phone1, String phone2,
                              double latitude, double longtitude, String image, int type, String acctId,
                              String province, String district, String externalId, long imgModified, String note,
                              boolean isNew, boolean isSync, boolean isActive, String website) {
        this.openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAME, name);
        contentValues.put(COLUMN_ADDR_LINE1, addrLine1);
        contentValues.put(COLUMN_ADDR_LINE2, addrLine2);
        contentValues.put(COLUMN_SUB_DISTRICT, subDistrict);
        contentValues.put(COLUMN_CITY, city);
        contentValues.put(COLUMN_COUNTRY, country);
        contentValues.put(COLUMN_POSTAL_CODE, postalCode);
        contentValues.put(COLUMN_EMAIL, email);
        contentValues.put(COLUMN_FAX, fax);
        contentValues.put(COLUMN_MOBILE, mobile);
        contentValues.put(COLUMN_PHONE1, phone1);
        contentValues.put(COLUMN_PHONE2, phone2);
        contentValues.put(COLUMN_LATITUDE, latitude);
        contentValues.put(COLUMN_LONGTITUDE, longtitude);
        contentValues.put(COLUMN_IMAGE, image);
        contentValues.put(COLUMN_SYNC, isSync);

        contentValues.put(COLUMN_PROVINCE, province);
        contentValues.put(COLUMN_DISTRICT, district);
        contentValues.put(COLUMN_NOTE, note);
        contentValues.put(COLUMN_STATE, state);
        contentValues.put(COLUMN_TYPE, type);
        contentValues.put(COLUMN_WEBSITE, website);
        contentValues.put(COLUMN_EXT_ID, externalId);
        contentValues.put(COLUMN_IMG_MODIFIED, imgModified);
        contentValues.put(COLUMN_IS_ACTIVE, isActive);

        // String.valueOf on a null addrId yields the text null, which matches only a row whose id
        // is literally that text.
        mDatabase.update(DBTABLE, contentValues, COLUMN_ID + " = ?", new String[]{String.valueOf(addrId)});
        closeDatabase();
    }

    /**
     * Takes a JSON array of objects holding extKey, the id the row has locally, and id, the id to
     * store. Each matching row gets its addr_id replaced by id and is marked synced and not new.
     * Example: [{"extKey":"L1","id":"S9"}] turns row L1 into S9 with addr_is_sync 1 and
     * addr_is_new 0. Objects that match no row change nothing.
     */
    public void updateSFDCIdNew(JSONArray jsonArray) {

        // CheckNull is applied both to the new id and to the match key read from each object.
        CheckNull checkNull = new CheckNull();

        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);

        // All updates run inside one transaction, so the batch is committed together when
        // endTransaction follows setTransactionSuccessful.
        mDatabase.beginTransaction();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject temp = jsonArray.optJSONObject(i);

            ContentValues contentValues = new ContentValues();
            // optString returns an empty string for a missing key, and that value then goes
            // through CheckNull before it is stored.
            contentValues.put(AddressDatabaseHelper.COLUMN_ID, checkNull.CheckNull(temp.optString("id")));
            contentValues.put(AddressDatabaseHelper.COLUMN_SYNC, true);
            contentValues.put(AddressDatabaseHelper.COLUMN_NEW, false);

            mDatabase.update(DBTABLE, contentValues, COLUMN_ID + " = ?", new String[]{String.valueOf(checkNull.CheckNull(temp.optString("extKey")))});
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        closeDatabase();
    }

    /**
     * Single-row form of updateSFDCIdNew: renames addr_id from addrId to sfdcId and sets the
     * synced and not-new flags in the same UPDATE.
     */
    public void updateSFDCId(String addrId, String sfdcId) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(AddressDatabaseHelper.COLUMN_ID, sfdcId);
        contentValues.put(AddressDatabaseHelper.COLUMN_SYNC, true);
        contentValues.put(AddressDatabaseHelper.COLUMN_NEW, false);
        mDatabase.update(AddressDatabaseHelper.DBTABLE, contentValues, AddressDatabaseHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(addrId)});
        closeDatabase();
    }

    /**
     * For each {extKey, id} object, sets addr_acct_id to id on the row whose addr_id equals
     * extKey. Unlike updateParentId, the match is on the address key, not on the old account
     * value. All updates share one transaction.
     */
    public void updateParentIdNew(JSONArray jsonArray) {

        CheckNull checkNull = new CheckNull();

        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);

        mDatabase.beginTransaction();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject temp = jsonArray.optJSONObject(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(AddressDatabaseHelper.COLUMN_ACC_ID, checkNull.CheckNull(temp.optString("id")));

            mDatabase.update(DBTABLE, contentValues, COLUMN_ID + " = ?", new String[]{String.valueOf(checkNull.CheckNull(temp.optString("extKey")))});
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();

        closeDatabase();
    }

    /**
     * Moves every address of account oldParentId to newParentId in a single UPDATE; zero, one or
     * many rows may change.
     */
    public void updateParentId(String oldParentId, String newParentId) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(AddressDatabaseHelper.COLUMN_ACC_ID, newParentId);
        mDatabase.update(AddressDatabaseHelper.DBTABLE, contentValues, AddressDatabaseHelper.COLUMN_ACC_ID + " = ?", new String[]{String.valueOf(oldParentId)});
        closeDatabase();
    }

    /**
     * Upserts each JSON object as an address of account parentID inside one transaction. INSERT OR
     * REPLACE replaces a row whose key already exists with the incoming values. Missing JSON keys
     * become empty strings through optString. Type, isNew and isSync are not read from JSON: they
     * come from the fixed inputs "2", "false" and defOfVal, run through the Check helpers.
     */
    public void insertupdateAddressNew(JSONArray jsonArray, String parentID) {
        CheckIntNull checkIntNull = new CheckIntNull();
        CheckNull checkNull = new CheckNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();
        CheckLongNull checkLongNull = new CheckLongNull();

        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);

        // Lists 29 columns in the same order as the 29 placeholders bound below. Adding a column
        // means adding it to this list, to the placeholder string and to the argument array, all
        // at the same position.
        String sqlInsert = "INSERT OR REPLACE INTO " + DBTABLE + " (" + COLUMN_ID + "," + COLUMN_NAME + "," + COLUMN_STREET + "," + COLUMN_ADDR_LINE1 + "," + COLUMN_ADDR_LINE2 + "," + COLUMN_SUB_DISTRICT + "," + COLUMN_STATE + "," + COLUMN_CITY + "," + COLUMN_COUNTRY + "," + COLUMN_POSTAL_CODE + "," + COLUMN_EMAIL + "," + COLUMN_FAX + "," + COLUMN_MOBILE + "," + COLUMN_PHONE1 + "," + COLUMN_PHONE2 + "," + COLUMN_LATITUDE + "," + COLUMN_LONGTITUDE + "," + COLUMN_IMAGE + "," + COLUMN_TYPE + "," + COLUMN_ACC_ID + "," + COLUMN_NEW + "," + COLUMN_SYNC + "," + COLUMN_PROVINCE + "," + COLUMN_DISTRICT + "," + COLUMN_EXT_ID + "," + COLUMN_WEBSITE + "," + COLUMN_IMG_MODIFIED + "," + COLUMN_NOTE + "," + COLUMN_IS_ACTIVE + " ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        mDatabase.beginTransaction();

        // Fixed source of the addr_is_sync value: true + "" gives the text true before
        // CheckBooleanNull, and the result is bound as 1 or 0.
        boolean defOfVal = true;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject temp = jsonArray.optJSONObject(i);

            // Every bound value is a string; numbers are appended to "" first. A null parentID
            // becomes the text null through that concatenation.
            Cursor cursor = mDatabase.rawQuery(sqlInsert, new String[]{temp.optString("id"),
                    temp.optString("name"),
                    temp.optString("street"),
                    temp.optString("addressLine1"),
                    temp.optString("addressLine2"),
                    temp.optString("subDistrict"),
                    temp.optString("state"),
                    temp.optString("city"),
                    temp.optString("country"),
                    temp.optString("postalCode"),
                    temp.optString("email"),
                    temp.optString("fax"),
                    temp.optString("mobile"),
                    temp.optString("phone1"),
                    temp.optString("phone2"),
                    checkDoubleNull.CheckDoubleNull(temp.optString("latitude")) + "",
                    checkDoubleNull.CheckDoubleNull(temp.optString("longitude")) + "",
                    temp.optString("imageId"),
                    checkIntNull.CheckIntNull("2") + "",//this is default value, 0 -> billTo, 1-> ShipTo, 2-> No Specify.
                    parentID + "",
                    checkBooleanNull.CheckBooleanNull("false") ? "1" : "0",
                    checkBooleanNull.CheckBooleanNull(defOfVal + "") ? "1" : "0",
                    temp.optString("province"),
                    temp.optString("district"),
                    temp.optString("externalId"),
                    temp.optString("website"),
                    checkLongNull.CheckLongNull(temp.optString("imageModifiedTime")) + "",
                    temp.optString("note"),
                    (checkBooleanNull.CheckBooleanNull("" + temp.optString("isActive")) ? "1" : "0")});

            // Stepping the cursor is what executes the write; rawQuery by itself only prepares it.
            // The cursor is closed on every iteration.
            cursor.moveToFirst();
            cursor.close();
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Single-record upsert using the same 29-column INSERT OR REPLACE as insertupdateAddressNew,
     * but every value comes from the arguments and passes through a Check helper first. Primitives
     * are turned into text before checking, e.g. latitude 13.5 becomes "13.5", and booleans become
     * true or false text whose checked result is bound as 1 or 0. No transaction is opened because
     * only one statement runs.
     */
    public void insertupdateAddress(String addrId, String name, String street,
                                    String addrLine1, String addrLine2, String subDistrict,
                                    String state, String city, String country,
                                    String postalCode, String email, String fax,
                                    String mobile, String phone1, String phone2,
                                    double latitude, double longtitude, String image, int type,
                                    String acctId, String province, String district, String externalId,
                                    long imgModified, String note, boolean isNew, boolean isSync,
                                    boolean isActive, String website) {

        CheckIntNull checkIntNull = new CheckIntNull();
        CheckNull checkNull = new CheckNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();
        CheckLongNull checkLongNull = new CheckLongNull();

        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);

        String sqlInsert = "INSERT OR REPLACE INTO " + DBTABLE + " (" + COLUMN_ID + "," + COLUMN_NAME + "," + COLUMN_STREET + "," + COLUMN_ADDR_LINE1 + "," + COLUMN_ADDR_LINE2 + "," + COLUMN_SUB_DISTRICT + "," + COLUMN_STATE + "," + COLUMN_CITY + "," + COLUMN_COUNTRY + "," + COLUMN_POSTAL_CODE + "," + COLUMN_EMAIL + "," + COLUMN_FAX + "," + COLUMN_MOBILE + "," + COLUMN_PHONE1 + "," + COLUMN_PHONE2 + "," + COLUMN_LATITUDE + "," + COLUMN_LONGTITUDE + "," + COLUMN_IMAGE + "," + COLUMN_TYPE + "," + COLUMN_ACC_ID + "," + COLUMN_NEW + "," + COLUMN_SYNC + "," + COLUMN_PROVINCE + "," + COLUMN_DISTRICT + "," + COLUMN_EXT_ID + "," + COLUMN_WEBSITE + "," + COLUMN_IMG_MODIFIED + "," + COLUMN_NOTE + "," + COLUMN_IS_ACTIVE + " ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Arguments are bound in column-list order; checked numbers are appended to "" so that
        // they bind as strings.
        Cursor cursor = mDatabase.rawQuery(sqlInsert, new String[]{
                checkNull.CheckNull(addrId),
                checkNull.CheckNull(name),
                checkNull.CheckNull(street),
                checkNull.CheckNull(addrLine1),
                checkNull.CheckNull(addrLine2),
                checkNull.CheckNull(subDistrict),
                checkNull.CheckNull(state),
                checkNull.CheckNull(city),
                checkNull.CheckNull(country),
                checkNull.CheckNull(postalCode),
                checkNull.CheckNull(email),
                checkNull.CheckNull(fax),
                checkNull.CheckNull(mobile),
                checkNull.CheckNull(phone1),
                checkNull.CheckNull(phone2),
                checkDoubleNull.CheckDoubleNull(latitude + "") + "",
                checkDoubleNull.CheckDoubleNull(longtitude + "") + "",
                checkNull.CheckNull(image),
                checkIntNull.CheckIntNull(type + "") + "",
                checkNull.CheckNull(acctId),
                checkBooleanNull.CheckBooleanNull(isNew + "") ? "1" : "0",
                checkBooleanNull.CheckBooleanNull(isSync + "") ? "1" : "0",
                checkNull.CheckNull(province),
                checkNull.CheckNull(district),
                checkNull.CheckNull(externalId),
                checkNull.CheckNull(website),
                checkLongNull.CheckLongNull(imgModified + "") + "",
                checkNull.CheckNull(note),
                (checkBooleanNull.CheckBooleanNull(isActive + "") ? "1" : "0")});
        // Moving to the first row runs the statement; for a write the cursor holds no rows.
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    // acctId is an SQL list expression, e.g. ('a','b')
    public void removeAddressByAcctId(String acctId) {
        // Deletes every address whose addr_acct_id is outside the list, so afterwards only the
        // listed accounts keep addresses. Rows whose addr_acct_id is NULL are kept, because NOT IN
        // gives NULL for them.
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sqlSelect = "DELETE FROM " + DBTABLE + " WHERE " + COLUMN_ACC_ID + " NOT IN " + acctId;
        // The DELETE runs when moveToFirst steps the cursor.
        Cursor cursor = mDatabase.rawQuery(sqlSelect, null);
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Same pruning as removeAddressByAcctId, limited to rows with addr_type 5. Here the code adds
     * the parentheses, so the caller passes only the items: 'A1','A2' gives NOT IN ('A1','A2').
     * Addresses of other types are not touched.
     */
    public void removeShippingByShipId(String acctId) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sqlSelect = "DELETE FROM " + DBTABLE + " WHERE " + COLUMN_ACC_ID + " NOT IN (" + acctId + ") AND " + COLUMN_TYPE + "=5";
        Cursor cursor = mDatabase.rawQuery(sqlSelect, null);
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Deletes rows whose addr_is_active is 0; rows holding 1 or NULL stay.
     */
    public void removeAddressInActive() {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        String sqlSelect = "DELETE FROM " + DBTABLE + " WHERE " + AddressDatabaseHelper.COLUMN_IS_ACTIVE + "=0";
        Cursor cursor = mDatabase.rawQuery(sqlSelect, null);
        cursor.moveToFirst();
        cursor.close();
        closeDatabase();
    }

    /**
     * Returns the row count as text read from COUNT(*), e.g. "0" for an empty table. COUNT always
     * yields exactly one row, so reading the first row is valid even when the table is empty.
     */
    public String getListAddressCount() {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM " + DBTABLE, null);
        cursor.moveToFirst();
        String count = cursor.getString(0);
        cursor.close();
        closeDatabase();
        return count;
    }

    /**
     * Expects a row with this id to exist and returns its addr_acct_id; if several rows match,
     * only the first one is read.
     */
    public String getAccountIdByAddrId(String addrId) {
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_ACC_ID + " FROM " + DBTABLE + " WHERE " + COLUMN_ID + " = ?", new String[]{String.valueOf(addrId)});

        cursor.moveToFirst();

        String accountId = cursor.getString(0);

        cursor.close();
        closeDatabase();
        return accountId;
    }

    /**
     * Collects every addr_id of the account in the order SQLite returns them; an unknown account
     * gives an empty list.
     */
    public List<String> getAddressIdByAccId(String accId) {
        List<String> listAddrId = new ArrayList<String>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_ID + " FROM " + DBTABLE + " WHERE " + COLUMN_ACC_ID + " = ?", new String[]{String.valueOf(accId)});

        cursor.moveToFirst();
        // Checking isAfterLast right after moveToFirst also covers an empty result, because the
        // loop body then never runs.
        while (!cursor.isAfterLast()) {
            listAddrId.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listAddrId;
    }

    /**
     * Like getAddressIdByAccId, but only rows whose addr_type compares equal to the quoted text
     * '1'.
     */
    public List<String> checkAddressIdByAccId(String accId) {
        List<String> listAddrId = new ArrayList<String>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT " + COLUMN_ID + " FROM " + DBTABLE + " WHERE " + COLUMN_ACC_ID + " = ? and " + COLUMN_TYPE + "= '" + 1 + "'", new String[]{String.valueOf(accId)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listAddrId.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listAddrId;
    }

    /**
     * Builds one ByAddress per province group. The CASE maps an empty province to 1, any other
     * non-null province to 0 and NULL to NULL, and grouping on that flag plus the province keeps
     * empty and NULL provinces in separate groups. count(*) is the number of addresses in the
     * group and goes to numberProvince; id, name and addr_line1 come from one row SQLite picks
     * inside the group. Example: provinces A, A, "" and NULL give A with 2, "" with 1 and NULL
     * with 1.
     */
    public List<ByAddress> getListByAddress() {
        List<ByAddress> ByAddressList = new ArrayList<ByAddress>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT Address." + COLUMN_ID + ", Address." + COLUMN_NAME + ", Address." + COLUMN_PROVINCE + ", Address." + COLUMN_ADDR_LINE1 + ", count(*) AS \"Number of " + COLUMN_PROVINCE + "\",\n" +
                "CASE WHEN Address." + COLUMN_PROVINCE + "==\"\" THEN 1 ELSE \n" +
                "CASE WHEN Address." + COLUMN_PROVINCE + " IS NOT NULL THEN 0 ELSE NULL END END AS provinceName \n" +
                "FROM Address\n" +
                "GROUP BY provinceName, " + COLUMN_PROVINCE + ";", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ByAddressList.add(cursorToByAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ByAddressList;
    }

    /**
     * Lists addresses whose province equals the argument exactly. Column 0 here is addr_acct_id,
     * so the ByAddress id holds the account id. SQLite resolves the result alias nameProvince
     * inside WHERE.
     */
    public List<ByAddress> getListByAddressWhereProvince(String countByProvince) {
        List<ByAddress> ByAddressList = new ArrayList<ByAddress>();

        openDatabase();


        Cursor cursor = mDatabase.rawQuery("SELECT Address." + AddressDatabaseHelper.COLUMN_ACC_ID + ", Address." + AddressDatabaseHelper.COLUMN_NAME + ", Address." + AddressDatabaseHelper.COLUMN_ADDR_LINE1 + ", Address." + AddressDatabaseHelper.COLUMN_PROVINCE + " as nameProvince\n" +
                "FROM Address\n" +
                "WHERE nameProvince=?;", new String[]{String.valueOf(countByProvince)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ByAddressList.add(cursorToByAddressWhereProv(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ByAddressList;
    }

    /**
     * Groups the addresses of one province by district, using the same empty/non-empty/NULL flag
     * as getListByAddress but on the district. Example: in province P, districts D, D and E give D
     * with 2 and E with 1.
     */
    public List<ByAddress> getListByAddressDistrictByProvince(String countDistinctByProvince) {
        List<ByAddress> ByAddressList = new ArrayList<ByAddress>();

        openDatabase();


        Cursor cursor = mDatabase.rawQuery("SELECT \n" +
                "Address." + COLUMN_ID + ", \n" +
                "Address." + COLUMN_NAME + ", \n" +
                "Address." + COLUMN_PROVINCE + " as provName, \n" +
                "Address." + COLUMN_ADDR_LINE1 + ", count(*) AS \"Number of " + COLUMN_DISTRICT + "\",\n" +
                "Address." + COLUMN_DISTRICT + ", \n" +
                "                                        CASE WHEN Address." + COLUMN_DISTRICT + "==\"\" THEN 1 ELSE \n" +
                "                                        CASE WHEN Address." + COLUMN_DISTRICT + " IS NOT NULL THEN 0 ELSE NULL END END AS distinctName \n" +
                "                                        FROM Address\n" +
                "WHERE provName=?" +
                "                                        GROUP BY distinctName, " + COLUMN_DISTRICT + ";", new String[]{String.valueOf(countDistinctByProvince)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ByAddress address = new ByAddress();

            address.setId(cursor.getString(0));
            address.setName(cursor.getString(1));
            address.setProvince(cursor.getString(2));
            address.setAddrLine1(cursor.getString(3));
            // Column 4 is the per-district count, stored in the numberProvince field; column 5 is
            // the district itself.
            address.setNumberProvince(cursor.getString(4));
            address.setDistrict(cursor.getString(5));

            ByAddressList.add(address);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ByAddressList;
    }

    /**
     * One ByAddress per address whose district and province both match exactly, ordered by the
     * empty-district flag and then by district. There is no grouping, so no count is set.
     */
    public List<ByAddress> getListByAddressShopByDistrict(String district, String province) {
        List<ByAddress> ByAddressList = new ArrayList<ByAddress>();
        openDatabase();


        Cursor cursor = mDatabase.rawQuery("SELECT \n" +
                " Address." + COLUMN_ID + ", \n" +
                " Address." + COLUMN_NAME + ", \n" +
                " Address." + COLUMN_PROVINCE + " as provName, \n" +
                " Address." + COLUMN_ADDR_LINE1 + ", \n" +
                " Address." + COLUMN_DISTRICT + " as distName, \n" +
                " CASE WHEN Address." + COLUMN_DISTRICT + "==\"\" THEN 1 ELSE \n" +
                " CASE WHEN Address." + COLUMN_DISTRICT + " IS NOT NULL THEN 0 ELSE NULL END END AS distinctName \n" +
                " FROM Address\n" +
                "WHERE distName = ? and provName = ?" +
                "\t\t\t\t\t\t\t\t\t\tORDER BY distinctName, " + COLUMN_DISTRICT + ";", new String[]{String.valueOf(district), String.valueOf(province)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ByAddress address = new ByAddress();

            address.setId(cursor.getString(0));
            address.setName(cursor.getString(1));
            address.setProvince(cursor.getString(2));
            address.setAddrLine1(cursor.getString(3));
            address.setDistrict(cursor.getString(4));

            ByAddressList.add(address);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ByAddressList;

    }

    /**
     * Maps the five columns of getListByAddress by position: id, name, province, addr_line1,
     * count. Changing that SELECT's column order breaks this mapping.
     */
    private ByAddress cursorToByAddress(Cursor cursor) {
        ByAddress address = new ByAddress();

        address.setId(cursor.getString(0));
        address.setName(cursor.getString(1));
        address.setProvince(cursor.getString(2));
        address.setAddrLine1(cursor.getString(3));
        address.setNumberProvince(cursor.getString(4));

        return address;
    }

    /**
     * Position mapping for getListByAddressWhereProvince: column 2 is addr_line1 and column 3 the
     * province alias, the reverse of cursorToByAddress.
     */
    private ByAddress cursorToByAddressWhereProv(Cursor cursor) {
        ByAddress address = new ByAddress();

        address.setId(cursor.getString(0));
        address.setName(cursor.getString(1));
        address.setAddrLine1(cursor.getString(2));
        address.setProvince(cursor.getString(3));


        return address;
    }

    /**
     * Maps a SELECT * row by position, so the table's physical column order has to match the
     * upsert column list: 0 to 19 are id through acct_id, 22 to 27 are province through note. The
     * three flags are found by column name and become true only when they equal 1; any other
     * value, including NULL read as 0, gives false.
     */
    private Address cursorToAddress(Cursor cursor) {
        Address address = new Address();
        address.setId(cursor.getString(0));
        address.setName(cursor.getString(1));
        address.setStreet(cursor.getString(2));
        address.setAddrLine1(cursor.getString(3));
        address.setAddrLine2(cursor.getString(4));
        address.setSubDistrict(cursor.getString(5));
        address.setState(cursor.getString(6));
        address.setCity(cursor.getString(7));
        address.setCountry(cursor.getString(8));
        address.setPostalCode(cursor.getString(9));
        address.setEmail(cursor.getString(10));
        address.setFax(cursor.getString(11));
        address.setMobile(cursor.getString(12));
        address.setPhone1(cursor.getString(13));
        address.setPhone2(cursor.getString(14));
        address.setLatitude(cursor.getDouble(15));
        address.setLongtitude(cursor.getDouble(16));
        address.setImage(cursor.getString(17));
        address.setType(cursor.getInt(18));
        address.setAcctid(cursor.getString(19));
        address.setNew(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_NEW)) == 1));
        address.setSync(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_SYNC)) == 1));
        address.setProvince(cursor.getString(22));
        address.setDistrict(cursor.getString(23));
        address.setExternalId(cursor.getString(24));
        address.setWebsite(cursor.getString(25));
        address.setImgModified(cursor.getLong(26));
        address.setNote(cursor.getString(27));
        address.setActive(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE)) == 1));

        return address;
    }

    /**
     * All addresses with addr_type 0 across every account, each built by cursorToAddress; the list
     * is empty if none exist.
     */
    public List<Address> getListAddressBillTo() {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_TYPE + "= '" + 0 + "'"
                , null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * All addresses with addr_type 1 across every account.
     */
    public List<Address> getListAddressShipTo() {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_TYPE + "= '" + 1 + "'"
                , null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Exact, case-sensitive match on addr_name; getListAddressSearchByIdTypeTEXT is the substring
     * search.
     */
    public List<Address> getListAddressSearchByName(String addrName) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_NAME + "= ?"
                , new String[]{String.valueOf(addrName)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Returns as a list the rows whose addr_id equals the argument; getListAddressSearchById2,
     * getListAddressSearchById3 and getListAddressSearchByIdAddr run the same query.
     */
    public List<Address> getListAddressSearchByIdAddress(String addr_id) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ID + "= ?"
                , new String[]{String.valueOf(addr_id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Every address of the account, whatever its type or active flag.
     */
    public List<Address> getListAddressSearchById(String accId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACC_ID + "=?"
                , new String[]{String.valueOf(accId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Addresses of the account still marked unsynced, i.e. with addr_is_sync 0; rows whose sync
     * flag is NULL are not included.
     */
    public List<Address> getListAddressUnsync(String accId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ACC_ID + "=?" + " AND " + COLUMN_SYNC + "=0", new String[]{String.valueOf(accId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Addresses of the account that have addr_type 1 and addr_is_active 1.
     */
    public List<Address> getListAddressSearchByIdBillTo(String accId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACC_ID + "= ?" + " AND " + COLUMN_TYPE + " = " + " 1 " + " and " + COLUMN_IS_ACTIVE + " = 1 "
                , new String[]{String.valueOf(accId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Compares the type with LIKE against the quoted number, which without wildcards matches the
     * same text: type 2 matches rows whose addr_type reads as 2, not 12.
     */
    public List<Address> getListAddressSearchByIdType(String accId, final int type) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACC_ID + "= ?" + " AND " + COLUMN_TYPE + " LIKE " + "'" + type + "'"
                , new String[]{String.valueOf(accId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;

    }

    /**
     * Adds a substring filter on addr_name: text "mar" becomes "%mar%", and because SQLite's LIKE
     * ignores ASCII case, "Market" matches.
     */
    public List<Address> getListAddressSearchByIdTypeTEXT(String accId, final int type, final String text) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ACC_ID + "= ?" + " AND " + COLUMN_TYPE + " LIKE " + "'" + type + "'" + " AND " + COLUMN_NAME + " LIKE ?"
                , new String[]{String.valueOf(accId), "%" + text + "%"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;

    }

    /**
     * Returns the active addresses of the account plus every active addr_type 5 address of any
     * account; removeShippingByShipId prunes that shared type-5 set.
     */
    public List<Address> getListAddressSearchByIdShipTo(String accId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE (" + COLUMN_ACC_ID + "= ? and " + COLUMN_IS_ACTIVE + " = 1" + ") or (" + COLUMN_TYPE + "=5 and " + COLUMN_IS_ACTIVE + " =1)"
                , new String[]{String.valueOf(accId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Same query as getListAddressSearchByIdAddress: the rows with this addr_id, as a list.
     */
    public List<Address> getListAddressSearchById2(String addrId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ID + "= ?"
                , new String[]{String.valueOf(addrId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    public List<Address> getListAddressSearchById3(String addrId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ID + "= ?"
                , new String[]{String.valueOf(addrId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    public List<Address> getListAddressSearchByIdAddr(String addrId) {
        List<Address> AddressList = new ArrayList<Address>();
        openDatabase();

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + DBTABLE
                + " WHERE " + COLUMN_ID + "= ?"
                , new String[]{String.valueOf(addrId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressList.add(cursorToAddress(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressList;
    }

    /**
     * Returns map points for the addresses selected by type. province, district and shop match
     * addrValue exactly against province, district or addr_id. specProvince matches provinces
     * containing addrValue. specDistrict matches districts containing addrValue within the exact
     * province secondSubQuery. specShop matches names containing addrValue within the exact
     * district secondSubQuery. Rows with latitude 0.0 are excluded in every query.
     */
    public ArrayList<LatLng> getListAddressLatLng(String type, String addrValue, String secondSubQuery) {
        ArrayList<LatLng> AddressListLatLng = new ArrayList<LatLng>();
        openDatabase();


        // an unknown type selects every address that has a latitude
        String sqlInSql = " SELECT\n" +
                "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                "Address." + COLUMN_NAME + " as addName, \n" +
                "Address." + COLUMN_ID + " as addId \n" +
                "FROM Address \n" +
                "WHERE addLat != 0.0 ";
        String[] args = null;
        // Two-step mapping: the String switch turns the type name into 0 to 5 and leaves -1 for an
        // unknown name, which no case of the second switch handles.
        int typeTemp = -1;
        // type must not be null, since switching on a null String throws NullPointerException.
        switch (type) {
            case "province":
                typeTemp = 0;
                break;
            case "district":
                typeTemp = 1;
                break;
            case "shop":
                typeTemp = 2;
                break;
            case "specProvince":
                typeTemp = 3;
                break;
            case "specDistrict":
                typeTemp = 4;
                break;
            case "specShop":
                typeTemp = 5;
                break;
        }
        switch (typeTemp) {
            case 0:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addProv == ?";
                args = new String[]{String.valueOf(addrValue)};
                break;
            case 1:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addDist == ?";
                args = new String[]{String.valueOf(addrValue)};
                break;
            case 2:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addId == ?";
                args = new String[]{String.valueOf(addrValue)};
                break;
            case 3:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addProv Like ?";
                args = new String[]{"%" + addrValue + "%"};
                break;
            case 4:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addDist Like ?" +
                        " and addProv == ?";
                // Example: addrValue "Ba" with secondSubQuery "P" binds "%Ba%" and "P", selecting
                // districts containing Ba inside province P exactly.
                args = new String[]{"%" + addrValue + "%", String.valueOf(secondSubQuery)};
                break;
            case 5:
                sqlInSql = " SELECT\n" +
                        "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                        "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                        "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                        "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                        "Address." + COLUMN_NAME + " as addName, \n" +
                        "Address." + COLUMN_ID + " as addId \n" +
                        "FROM Address \n" +
                        "WHERE addLat != 0.0 " +
                        " and addName Like ?" +
                        " and addDist == ?";
                args = new String[]{"%" + addrValue + "%", String.valueOf(secondSubQuery)};
                break;
        }
        Cursor cursor = mDatabase.rawQuery(
                sqlInSql,
                args);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns 1 and 2 are addLat and addLng; each row becomes one LatLng in query order,
            // duplicates included.
            AddressListLatLng.add(convertToLatLng(cursor.getDouble(1), cursor.getDouble(2)));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressListLatLng;

    }

    /**
     * Returns map points of addresses that have a planned sales visit whose day label equals
     * filteForDate. The subquery labels each visit by comparing its local calendar date with
     * today's: a difference of 0 gives today, 1 gives tomorrow, more than 1 gives future, and
     * anything else gives past. Example: a plan time two local days ahead gives 2.0, so future.
     * The outer query keeps rows with non-zero latitude, visit type 1 or 2 and a linked account.
     */
    public ArrayList<LatLng> getListPLANaddressLatLng(String filteForDate) {
        ArrayList<LatLng> AddressListLatLng = new ArrayList<LatLng>();
        openDatabase();

        // svst_plan_in_time is read as unix seconds because of the unixepoch modifier and is
        // shifted to local time before the day difference; the subquery orders rows by that plan
        // time ascending.
        String sqlFilterQuery =
                " SELECT * FROM ( SELECT \n" +
                        "                                        Address.addr_id, \n" +
                        "                                        Address.addr_latitude as addLat, \n" +
                        "                                        Address.addr_longitude as addLng, \n" +
                        "                                        Account.acct_id as acctId,\n" +
                        "                                        Address.addr_name,\n" +
                        "                                        Account.acct_name,\n" +
                        "                                        Account.acct_number, \n" +
                        "                                        SalesVisit.svst_plan_in_time as plnintm,\n" +
                        "                                        datetime(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime') as plnintmstr,\n" +
                        "                                         CASE \n" +
                        "                                         WHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 0 THEN 'today' \n" +
                        "                                         WHEN  julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 1.0 THEN 'tomorrow' \n" +
                        "                                         WHEN  julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  > 1.0 THEN 'future' \n" +
                        "                                         ELSE  'past'\n" +
                        "                                         END as whatDay," +
                        "SalesVisit.svst_addr_id,\n" +
                        "                                        Address.addr_addr_line1,\n" +
                        "                                        SalesVisit.svst_type as slstype, \n" +
                        "                                        SalesVisit.svst_id as slstid \n" +

                        "                                        FROM Address \n" +
                        "                                        left join SalesVisit on SalesVisit.svst_addr_id=Address.addr_id and whatDay = ?" +
                        "                                        left join Account on Account.acct_id=Address.addr_acct_id\n" +
                        "                                        ORDER BY plnintm ASC" +
                        " )     \n" +
                        "                                        WHERE addLat != 0.0 " +
                        " and (slstype='1' OR slstype='2') and acctId is not null ; ";

        // filteForDate is the only bound value and fills the ? in the SalesVisit join condition. A
        // value other than today, tomorrow, future or past matches no visit, and the outer slstype
        // test then drops every row.
        Cursor cursor = mDatabase.rawQuery(
                sqlFilterQuery,
                new String[]{String.valueOf(filteForDate)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressListLatLng.add(convertToLatLng(cursor.getDouble(1), cursor.getDouble(2)));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return AddressListLatLng;

    }

    /**
     * Finds addresses by exact latitude, with the double written into the SQL the way Java prints
     * it, e.g. 13.7563. Only id, name, addr_line1 and province are set. With several matches the
     * last row's values win; with none, an empty Address is returned, never null.
     */
    public Address getListAddressSearchByLocation(double latLocation) {
        Address address = new Address();
        openDatabase();


        String sqlInSql = " SELECT\n" +
                "Address." + COLUMN_PROVINCE + " as addProv, \n" +
                "Address." + COLUMN_LATITUDE + " as addLat, \n" +
                "Address." + COLUMN_LONGTITUDE + " as addLng, \n" +
                "Address." + COLUMN_DISTRICT + " as addDist, \n" +
                "Address." + COLUMN_NAME + " as addName, \n" +
                "Address." + COLUMN_ID + " as addId, \n" +
                "Address." + COLUMN_ADDR_LINE1 + " as addLine1 \n" +
                "FROM Address \n" +
                "WHERE addLat = " + latLocation;

        Cursor cursor = mDatabase.rawQuery(
                sqlInSql,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            address.setId(cursor.getString(5)); // add id
            address.setName(cursor.getString(4)); // add add name
            address.setAddrLine1(cursor.getString(6)); // add addrline1
            address.setProvince(cursor.getString(0)); // add add prov
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return address;

    }

    /**
     * Wraps the pair in a Google Maps LatLng without any checks of its own.
     */
    public LatLng convertToLatLng(double lat, double lng) {
        LatLng targetPostion = new LatLng(lat, lng);
        return targetPostion;
    }

    /**
     * Returns an open cursor, already on its first row, over addresses whose addr_line1 or
     * addr_name contains searchTerm. addr_id is also selected as _id, the column name Android's
     * CursorAdapter requires. The database stays open; the caller closes the cursor and later
     * calls closeDatabase.
     */
    public Cursor searchCustomer2(String searchTerm) throws SQLException {

        openDatabase();

        String sqlSelect = "SELECT "
                + " " + COLUMN_ID + " " + " AS _id, "
                + " " + COLUMN_ID + ", "
                + " " + COLUMN_NAME + ", "
                + " " + COLUMN_TYPE + ", "
                + " " + COLUMN_STREET + ", "
                + " " + COLUMN_ADDR_LINE1 + ", "
                + " " + COLUMN_STATE + " "
                + " FROM " + DBTABLE + " WHERE " + COLUMN_ADDR_LINE1 + " LIKE ? OR " + COLUMN_NAME + " LIKE ?;";

        Cursor cursor = mDatabase.rawQuery(sqlSelect, new String[]{"%" + searchTerm + "%", "%" + searchTerm + "%"});
        // On no match moveToFirst returns false and the empty cursor is still returned.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Cursor over the addresses of one account and type whose name contains searchTerm. acctId
     * goes through LIKE with no wildcards added, so it matches the account ignoring ASCII case,
     * and any % or _ inside it acts as a wildcard. type is pasted in unquoted, so 1 matches
     * addr_type 1.
     */
    public Cursor searchCustomer2withID(String searchTerm, String acctId, final int type) throws SQLException {

        openDatabase();

        String sqlSelect = "SELECT "
                + " " + COLUMN_ID + " " + " AS _id, "
                + " " + COLUMN_ID + ", "
                + " " + COLUMN_NAME + ", "
                + " " + COLUMN_TYPE + ", "
                + " " + COLUMN_STREET + ", "
                + " " + COLUMN_STATE + " "
                + " FROM " + DBTABLE
                + " WHERE " + COLUMN_ACC_ID + " LIKE ?"
                + " AND " + COLUMN_TYPE + " LIKE " + type
                + " AND " + COLUMN_NAME + " LIKE ?;";

        Cursor cursor = mDatabase.rawQuery(sqlSelect, new String[]{String.valueOf(acctId), "%" + searchTerm + "%"});
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * The first columns entry holds two names joined by a comma, which query places into the
     * column list as it stands, giving both _id and addr_name. The selection matches searchTerm
     * inside addr_line1, addr_line2 or the province, with one bound copy for each ?.
     */
    public Cursor searchCustomer(String searchTerm) throws SQLException {

        openDatabase();

        String[] args = {"%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"};
        String[] columns = {
                COLUMN_ID + " as _id" + "," + COLUMN_NAME,
                COLUMN_STREET,
                COLUMN_ADDR_LINE1,
                COLUMN_ADDR_LINE2,
                COLUMN_SUB_DISTRICT,
                COLUMN_STATE,
                COLUMN_CITY,
                COLUMN_COUNTRY,
                COLUMN_PROVINCE,
                COLUMN_DISTRICT
        };

        Cursor cursor = mDatabase.query(
                DBTABLE, columns, "("
                        + "" + COLUMN_ADDR_LINE1 + " like ? or " + COLUMN_ADDR_LINE2 + " like ?" + ") or "
                        + COLUMN_PROVINCE + " like ? "
                , args, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor searchCustomer3(String searchTerm) throws SQLException {

        openDatabase();

        String[] args = {"%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"};
        // Same projection and empty/non-empty/NULL province flag as getListByAddress, with addr_id
        // renamed _id for cursor adapters.
        String smt =
                "SELECT Address." + COLUMN_ID + " as _id, Address." + COLUMN_NAME + ", Address." + COLUMN_PROVINCE + ", Address." + COLUMN_ADDR_LINE1 + ", count(*) AS \"Number of " + COLUMN_PROVINCE + "\",\n" +
                        "CASE WHEN Address." + COLUMN_PROVINCE + "==\"\" THEN 1 ELSE \n" +
                        "CASE WHEN Address." + COLUMN_PROVINCE + " IS NOT NULL THEN 0 ELSE NULL END END AS provinceName \n" +
                        "FROM Address\n ";

        smt += " where " +
                "(" + COLUMN_PROVINCE + " like ? or " +
                "" + COLUMN_PROVINCE + " like ?" +
                ") or " +
                "" + COLUMN_PROVINCE + " like ? ";

        // GROUP BY is appended after the WHERE, so the filter applies first and each count covers
        // only matching addresses.
        smt += " GROUP BY provinceName, " + COLUMN_PROVINCE + ";";

        Cursor cursor = mDatabase.rawQuery(smt, args);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * District groups with counts, like getListByAddressDistrictByProvince, but matched by
     * substring. A province of exactly " - " becomes an empty term, so "%%" matches every non-null
     * province. Example: (" - ", "Na") binds "%%", "%%", "%Na%" and returns the districts
     * containing Na across all provinces.
     */
    public Cursor searchCustomer4(String searchTermProv, String searchTermDist) throws SQLException {

        String mSearchTermProv = "";
        mSearchTermProv = " - ".equals(searchTermProv) ? "" : searchTermProv;

        openDatabase();

        // The three patterns line up with provName, the first district test and the second
        // district test in the WHERE below; the middle "%%" accepts any non-null district.
        String[] args = {"%" + mSearchTermProv + "%", "%%", "%" + searchTermDist + "%"};

        String smt =
                "SELECT \n" +
                        "Address." + COLUMN_ID + " as _id, \n" +
                        "Address." + COLUMN_NAME + ", \n" +
                        "Address." + COLUMN_PROVINCE + " as provName, \n" +
                        "Address." + COLUMN_ADDR_LINE1 + ", count(*) AS \"Number of " + COLUMN_DISTRICT + "\",\n" +
                        "Address." + COLUMN_DISTRICT + ", \n" +
                        "                                        CASE WHEN Address." + COLUMN_DISTRICT + "==\"\" THEN 1 ELSE \n" +
                        "                                        CASE WHEN Address." + COLUMN_DISTRICT + " IS NOT NULL THEN 0 ELSE NULL END END AS distinctName \n" +
                        "                                        FROM Address\n ";

        smt += " where " +
                "(provName like ? and " +
                "" + COLUMN_DISTRICT + " like ?" +
                ") and " +
                "" + COLUMN_DISTRICT + " like ? ";

        smt += "                                         GROUP BY distinctName, " + COLUMN_DISTRICT + ";";

        Cursor cursor = mDatabase.rawQuery(smt, args);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Lists addresses whose district and province contain the given terms, and also whose name
     * contains _combinedName when that is non-empty. A district of " - " becomes an empty term and
     * matches any non-null district. Example: ("D", "P", "") binds "%D%" and "%P%".
     */
    public Cursor searchCustomer5(String distName, String provName, String _combinedName) throws SQLException {

        String mSearchTerm = "";
        mSearchTerm = " - ".equals(distName) ? "" : distName;

        openDatabase();
        String[] args = {};
        String smt =
                "SELECT \n" +
                        " Address." + COLUMN_ID + " as _id, \n" +
                        " Address." + COLUMN_NAME + ", \n" +
                        " Address." + COLUMN_PROVINCE + " as provName, \n" +
                        " Address." + COLUMN_ADDR_LINE1 + ", \n" +
                        " Address." + COLUMN_DISTRICT + " as distName  \n" +
                        " FROM Address\n";

        // _combinedName must not be null, because its length is read to choose between the
        // two-filter and three-filter forms.
        if (_combinedName.length() == 0) {
            args = new String[]{"%" + mSearchTerm + "%", "%" + provName + "%"};
            smt += " where " +
                    "distName like ? and " +
                    "provName like ? ";
        } else {
            args = new String[]{"%" + mSearchTerm + "%",
                    "%" + provName + "%",
                    "%" + _combinedName + "%"
            };
            smt += " where (" +
                    "distName like ? and " +
                    "provName like ?) and " +
                    COLUMN_NAME + " like ? ";
        }

        Cursor cursor = mDatabase.rawQuery(smt, args);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * With an empty _combinedName, returns the account's addresses of the given type. Otherwise it
     * ignores account and type and returns any address whose name contains _combinedName and whose
     * district and province are non-null, because a lone "%" matches any non-null text. The cursor
     * stays open for the caller.
     */
    public Cursor searchCustomer5VOIDdistNameProvName(String addr_acct_id, final int type, String _combinedName) throws SQLException {
        openDatabase();

        String smt =
                "SELECT \n" +
                        " Address." + COLUMN_ID + " as _id, \n" +
                        " Address." + COLUMN_NAME + ", \n" +
                        " Address." + COLUMN_PROVINCE + " as provName, \n" +
                        " Address." + COLUMN_ADDR_LINE1 + ", \n" +
                        " Address." + COLUMN_DISTRICT + " as distName  \n" +
                        " FROM Address\n";

        String[] args = null;
        if (_combinedName.length() == 0) {
            smt += " WHERE " + COLUMN_ACC_ID + "= ?" + " AND " + COLUMN_TYPE + " LIKE " + "'" + type + "'";
            args = new String[]{String.valueOf(addr_acct_id)};
        } else {
            args = new String[]{"%", "%", "%" + _combinedName + "%"};
            smt += " where (" +
                    "distName like ? and " +
                    "provName like ?) and " +
                    COLUMN_NAME + " like ? ";
        }

        Cursor cursor = mDatabase.rawQuery(smt, args);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Cursor over addresses where the district, province, name or addr_line1 contains
     * _combinedName; all four placeholders take the same pattern. Rows whose four fields are all
     * NULL never match.
     */
    public Cursor searchCustomer6(String _combinedName) throws SQLException {

        openDatabase();
        String[] args = {"%" + _combinedName + "%",
                "%" + _combinedName + "%",
                "%" + _combinedName + "%",
                "%" + _combinedName + "%",
        };
        String smt =
                "SELECT \n" +
                        " Address." + COLUMN_ID + " as _id, \n" +
                        " Address." + COLUMN_NAME + ", \n" +
                        " Address." + COLUMN_PROVINCE + " as provName, \n" +
                        " Address." + COLUMN_ADDR_LINE1 + " as addrLine, \n" +
                        " Address." + COLUMN_DISTRICT + " as distName  \n" +
                        " FROM Address\n";

        smt += " where distName like ? or " + "provName like ? or " + COLUMN_NAME + " like ? or " + "addrLine like ?";

        Cursor cursor = mDatabase.rawQuery(smt, args);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Sets only addr_is_sync for one addr_id; every other column keeps its value.
     */
    public void updateIsSyncFORaddr(String addrId, boolean isSync) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(AddressDatabaseHelper.COLUMN_SYNC, isSync);
        mDatabase.update(AddressDatabaseHelper.DBTABLE, contentValues, AddressDatabaseHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(addrId)});
        closeDatabase();
    }

    /**
     * Writes newValue as text into the column named by filedName for one addr_id. filedName
     * becomes the column name in the UPDATE, so it has to be an existing column of Address for the
     * update to succeed.
     */
    public void updateSomeFields(String addr_id, String filedName, String newValue) {
        openDatabase();
        this.mDatabase = this.getWritableDatabase(dbpass);
        ContentValues contentValues = new ContentValues();
        contentValues.put(filedName, newValue);
        mDatabase.update(AddressDatabaseHelper.DBTABLE, contentValues, AddressDatabaseHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(addr_id)});
        closeDatabase();
    }

    /**
     * Reads one address by id without calling openDatabase: the handle comes straight from
     * getWritableDatabase and is released by closeDatabase through the helper's close. Returns
     * null when no row has this id; otherwise returns the first matching row.
     */
    public Address getAddress(String id) {
        Address address = null;

        String sqlSelect = "SELECT * FROM " + DBTABLE + " WHERE " + COLUMN_ID + " = ?";
        String[] args = {id};
        Cursor cursor = this.getWritableDatabase(dbpass).rawQuery(sqlSelect, args);
        cursor.moveToFirst();
        // isAfterLast right after moveToFirst is true only when the result is empty.
        if (!cursor.isAfterLast()) {
            address = cursorToAddress(cursor);
        }

        cursor.close();
        closeDatabase();
        return address;
    }
}
