/*
 * Copies a batch of account records, received as a JSON array, into the local SQLCipher database
 * file named by DBNAME. For each account object, syncAccountInfo upserts the Account row, then its
 * "shipTos" addresses and their nested contacts, then replaces its purchased-product codes, then
 * upserts its account-level "contacts", and finally its "billTos" addresses and their contacts.
 * The account id links every child row back to its account. Four insert statements are compiled
 * once and rebound for every row inside a single transaction. The method opens the database with
 * dbpass as the key before the batch and closes it in a finally block, so dbpass must be set
 * first.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

import android.content.Context;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AccountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AddressSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.ContactsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync all account information received from data sync to local database
 * <p>
 * 1. Account
 * 2. Address
 * 3. Contact
 */

public class SyncAccountInfo extends SQLiteOpenHelper {


    /**
     * Wrapper around the account object currently being written. It is replaced on each pass of
     * the outer loop, and its getId() value is bound as the parent key for every address, contact
     * and purchase row of that account.
     */
    AccountSync accountSync;
    /**
     * Wrapper for the shipTo or billTo entry being written. It is overwritten for each address and
     * holds no value between accounts that matters.
     */
    AddressSync addressSync;
    /**
     * Wrapper for the contact being written. It is shared by all three contact loops (shipTo,
     * account-level and billTo), each of which overwrites it before binding.
     */
    ContactsSync contactsSync;

    /**
     * Writable handle. It is set by openDatabase at the start of syncAccountInfo and reset to null
     * by closeDatabase, so it is only non-null while a sync is running.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    /**
     * Assigned at the start of syncAccountInfo. Nothing else in this class reads it.
     */
    GetJSONArray getJSONArray;

    /**
     * Database file name passed to the helper constructor; the schema below must already exist in
     * this file.
     */
    public static final String DBNAME = "datatwo.sqlite";

    /**
     * Passphrase handed to getWritableDatabase in openDatabase. It has to be assigned by the
     * caller before syncAccountInfo runs, because the helper opens the encrypted file with it.
     */
    public String dbpass;
    public String dbPath2;

    /**
     * The constructor only configures the helper: name DBNAME, no cursor factory, and a version
     * taken from the db_version integer resource. Nothing is opened until openDatabase calls
     * getWritableDatabase.
     */
    public SyncAccountInfo(Context mContext) {
        super(mContext, DBNAME, null, mContext.getResources().getInteger(R.integer.db_version));
        // Kept for the helper's lifetime; the sync code below does not read it.
        this.mContext = mContext;
    }

    // if database with the name is not exists
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Both lifecycle hooks are empty, so a version change in db_version alters no tables. The four
     * tables used by syncAccountInfo must already be present, or compileStatement fails before the
     * transaction starts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Do nothing
    }

    /**
     * Account table and its columns. The order of the first 23 constants below matches the
     * placeholder order and bind indexes 1 to 23 in the account insert.
     */
    public static final String DBTABLE_ACCT = "Account";
    public static final String ACCT_COLUMN_ID = "acct_id";
    public static final String ACCT_COLUMN_NUMBER = "acct_number";
    public static final String ACCT_COLUMN_NAME = "acct_name";
    public static final String ACCT_COLUMN_CHANNEL = "acct_channel";
    public static final String ACCT_COLUMN_EMAIL = "acct_email";
    public static final String ACCT_COLUMN_FAX = "acct_fax";
    public static final String ACCT_COLUMN_MOBILE = "acct_mobile";
    public static final String ACCT_COLUMN_PHONE1 = "acct_phone1";
    public static final String ACCT_COLUMN_PHONE2 = "acct_phone2";
    public static final String ACCT_COLUMN_WEBSITE = "acct_website";
    public static final String ACCT_COLUMN_GRADE = "acct_grade";
    public static final String ACCT_COLUMN_BALANCE = "acct_balance";
    public static final String ACCT_COLUMN_CREDIT_LIMIT = "acct_credit_limit";
    public static final String ACCT_COLUMN_AVIALABLE_CREDIT = "acct_available_credit";
    public static final String ACCT_COLUMN_IMAGE = "acct_image";
    public static final String ACCT_COLUMN_SYNC = "acct_is_sync";
    public static final String ACCT_COLUMN_NEW = "acct_is_new";
    public static final String ACCT_COLUMN_ONHOLD = "acct_is_onhold";
    public static final String ACCT_COLUMN_ACTIVE = "acct_is_active";
    public static final String ACCT_COLUMN_PAYMENT_TERM = "acct_payment_term";
    public static final String ACCT_COLUMN_EXT_ID = "acct_ext_id";
    public static final String ACCT_COLUMN_IMG_MODIFIED = "acct_img_modified_time";
    public static final String ACCT_COLUMN_NOTE = "acct_note";

    /**
     * Not listed in the account insert. Because that insert uses OR REPLACE, a conflicting row is
     * deleted and a new one is written, so this column takes its default value again on each sync
     * of an existing account.
     */
    public static final String ACCT_COLUMN_ERROR = "acct_error";

    /**
     * Address table, shared by shipTo and billTo entries and told apart only by addr_type. Its
     * columns bind in this order, at indexes 1 to 29 in the address insert.
     */
    public static final String DBTABLE_ADDR = "Address";
    public static final String ADDR_COLUMN_ID = "addr_id";
    public static final String ADDR_COLUMN_NAME = "addr_name";
    public static final String ADDR_COLUMN_STREET = "addr_street";
    public static final String ADDR_COLUMN_ADDR_LINE1 = "addr_addr_line1";
    public static final String ADDR_COLUMN_ADDR_LINE2 = "addr_addr_line2";
    public static final String ADDR_COLUMN_SUB_DISTRICT = "addr_sub_district";
    public static final String ADDR_COLUMN_STATE = "addr_state";
    public static final String ADDR_COLUMN_CITY = "addr_city";
    public static final String ADDR_COLUMN_COUNTRY = "addr_country";

    public static final String ADDR_COLUMN_POSTAL_CODE = "addr_postal_code";
    public static final String ADDR_COLUMN_EMAIL = "addr_email";
    public static final String ADDR_COLUMN_FAX = "addr_fax";
    public static final String ADDR_COLUMN_MOBILE = "addr_mobile";
    public static final String ADDR_COLUMN_PHONE1 = "addr_phone1";
    public static final String ADDR_COLUMN_PHONE2 = "addr_phone2";
    public static final String ADDR_COLUMN_LATITUDE = "addr_latitude";
    public static final String ADDR_COLUMN_LONGTITUDE = "addr_longitude";
    public static final String ADDR_COLUMN_IMAGE = "addr_image";

    // 1 = BillTo / 2 = ShipTo Addr
    public static final String ADDR_COLUMN_TYPE = "addr_type";

    /**
     * Parent account id. It is bound from accountSync.getId() for both address kinds.
     */
    public static final String ADDR_COLUMN_ACC_ID = "addr_acct_id";
    /**
     * Rows written by the sync always get is_new 0 and is_sync 1, marking them as received from
     * the server rather than created on the device.
     */
    public static final String ADDR_COLUMN_NEW = "addr_is_new";
    public static final String ADDR_COLUMN_SYNC = "addr_is_sync";
    public static final String ADDR_COLUMN_PROVINCE = "addr_province";
    public static final String ADDR_COLUMN_DISTRICT = "addr_district";
    public static final String ADDR_COLUMN_EXT_ID = "addr_ext_id";
    public static final String ADDR_COLUMN_WEBSITE = "addr_website";
    public static final String ADDR_COLUMN_IMG_MODIFIED = "addr_img_modified_time";
    public static final String ADDR_COLUMN_NOTE = "addr_note";
    public static final String ADDR_COLUMN_IS_ACTIVE = "addr_is_active";


    /**
     * Contact table. One compiled statement writes account-level contacts and contacts nested
     * under addresses.
     */
    public static final String DBTABLE_CONT = "Contact";

    public static final String CONT_COLUMN_ID = "cont_id";
    public static final String CONT_COLUMN_FIRSTNAME = "cont_firstname";
    public static final String CONT_COLUMN_LASTNAME = "cont_lastname";
    public static final String CONT_COLUMN_POSITION = "cont_position";
    public static final String CONT_COLUMN_TITLE = "cont_title";
    public static final String CONT_COLUMN_BIRTHDAY = "cont_birthday";
    public static final String CONT_COLUMN_EMAIL = "cont_email";
    public static final String CONT_COLUMN_LINE_ID = "cont_line_id";
    public static final String CONT_COLUMN_MOBILE = "cont_mobile";
    public static final String CONT_COLUMN_FAV_DRINK = "cont_fav_drink";
    public static final String CONT_COLUMN_FAV_FOOD = "cont_fav_food";
    public static final String CONT_COLUMN_FAV_ACTIVITIES = "cont_fav_activities";
    public static final String CONT_COLUMN_NON_FAV_DRINK = "cont_non_fav_drink";
    public static final String CONT_COLUMN_NON_FAV_FOOD = "cont_non_fav_food";
    public static final String CONT_COLUMN_NON_FAV_ACTIVITIES = "cont_non_fav_activities";
    public static final String CONT_COLUMN_IMAGE = "cont_image";
    /**
     * Bound as 1 for contacts listed directly on the account and as 2 for contacts nested under a
     * shipTo or billTo address.
     */
    public static final String CONT_COLUMN_TYPE = "cont_type";
    // Is Account Owner (true or false)
    public static final String CONT_COLUMN_OWNER = "cont_is_owner";
    public static final String CONT_COLUMN_DECIS_MAKER = "cont_is_decision_maker";
    public static final String CONT_COLUMN_RELATE_OWNER = "cont_relation_to_owner";
    /**
     * Receives the account id in every contact insert, including contacts that came from an
     * address, so those rows link to the account and not to the address.
     */
    public static final String CONT_COLUMN_PARENT_ID = "cont_parent_id";

    /**
     * Synced contacts are written with is_new 0 and is_sync 1, as addresses are.
     */
    public static final String CONT_COLUMN_NEW = "cont_is_new";
    public static final String CONT_COLUMN_SYNC = "cont_is_sync";
    public static final String CONT_COLUMN_EXT_ID = "cont_ext_id";
    public static final String CONT_COLUMN_IMG_MODIFIED = "cont_img_modified_time";
    public static final String CONT_COLUMN_NOTE = "cont_note";

    /**
     * Purchased-product codes per account. The insert binds only the account id and the product
     * code; purc_id is left to the table definition.
     */
    public static final String DBTABLE_PURCH = "PurchasedProduct";
    public static final String PURCH_COLUMN_ID = "purc_id";
    public static final String PURCH_COLUMN_ACCT_ID = "purc_acct_id";
    public static final String PURCH_COLUMN_PROD_CODE = "purc_prod_code";


    /**
     * Sync All information of account from result of Data_Sync
     *
     * @param itemJSONArray accounts to store
     */
    public void syncAccountInfo(JSONArray itemJSONArray) throws JSONException {

        // Add this data to Local DB
        getJSONArray = new GetJSONArray();

        // Open database to insert
        openDatabase();

        //  Insert Account to Database
        String insertQuery = "INSERT OR REPLACE INTO " + DBTABLE_ACCT + " (" +
                ACCT_COLUMN_ID + "," +
                ACCT_COLUMN_NUMBER + "," +
                ACCT_COLUMN_NAME + "," +
                ACCT_COLUMN_CHANNEL + "," +
                ACCT_COLUMN_EMAIL + "," +
                ACCT_COLUMN_FAX + "," +
                ACCT_COLUMN_MOBILE + "," +
                ACCT_COLUMN_PHONE1 + "," +
                ACCT_COLUMN_PHONE2 + "," +
                ACCT_COLUMN_WEBSITE + "," +
                ACCT_COLUMN_GRADE + "," +
                ACCT_COLUMN_BALANCE + "," +
                ACCT_COLUMN_CREDIT_LIMIT + "," +
                ACCT_COLUMN_AVIALABLE_CREDIT + "," +
                ACCT_COLUMN_IMAGE + "," +
                ACCT_COLUMN_SYNC + "," +
                ACCT_COLUMN_NEW + "," +
                ACCT_COLUMN_ONHOLD + "," +
                ACCT_COLUMN_ACTIVE + "," +
                ACCT_COLUMN_PAYMENT_TERM + "," +
                ACCT_COLUMN_EXT_ID + "," +
                ACCT_COLUMN_IMG_MODIFIED + "," +
                ACCT_COLUMN_NOTE+
                " ) values (" +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?)";

        // Compiled once and reused for every account. The 23 placeholders, five groups of five
        // less two, line up one-to-one with the 23 listed columns; adding a column means extending
        // both lists and the bind indexes together.
        SQLiteStatement insert = mDatabase.compileStatement(insertQuery);

        //  Insert Address to Database
        String qAddr = "INSERT OR REPLACE INTO " + DBTABLE_ADDR + " (" +
                ADDR_COLUMN_ID + "," +
                ADDR_COLUMN_NAME + "," +
                ADDR_COLUMN_STREET + "," +
                ADDR_COLUMN_ADDR_LINE1 + "," +
                ADDR_COLUMN_ADDR_LINE2 + "," +
                ADDR_COLUMN_SUB_DISTRICT + "," +
                ADDR_COLUMN_STATE + "," +
                ADDR_COLUMN_CITY + "," +
                ADDR_COLUMN_COUNTRY + "," +
                ADDR_COLUMN_POSTAL_CODE + "," +
                ADDR_COLUMN_EMAIL + "," +
                ADDR_COLUMN_FAX + "," +
                ADDR_COLUMN_MOBILE + "," +
                ADDR_COLUMN_PHONE1 + "," +
                ADDR_COLUMN_PHONE2 + "," +
                ADDR_COLUMN_LATITUDE + "," +
                ADDR_COLUMN_LONGTITUDE + "," +
                ADDR_COLUMN_IMAGE + "," +
                ADDR_COLUMN_TYPE + "," +
                ADDR_COLUMN_ACC_ID + "," +
                ADDR_COLUMN_NEW + "," +
                ADDR_COLUMN_SYNC + "," +
                ADDR_COLUMN_PROVINCE + "," +
                ADDR_COLUMN_DISTRICT + "," +
                ADDR_COLUMN_EXT_ID + "," +
                ADDR_COLUMN_WEBSITE + "," +
                ADDR_COLUMN_IMG_MODIFIED + "," +
                ADDR_COLUMN_NOTE + "," +
                ADDR_COLUMN_IS_ACTIVE +
                " ) values (" +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?)";

        // Address insert with 29 placeholders (five groups of five plus four), matching the 29
        // columns in order. The same statement serves shipTo and billTo entries and is rebound for
        // each.
        SQLiteStatement insertAddress = mDatabase.compileStatement(qAddr);

        //  Insert Contact to Database
        String qContact = "INSERT OR REPLACE INTO " + DBTABLE_CONT + " (" +
                CONT_COLUMN_ID + "," +
                CONT_COLUMN_FIRSTNAME + "," +
                CONT_COLUMN_LASTNAME + "," +
                CONT_COLUMN_POSITION + "," +
                CONT_COLUMN_TITLE + "," +
                CONT_COLUMN_BIRTHDAY + "," +
                CONT_COLUMN_EMAIL + "," +
                CONT_COLUMN_LINE_ID + "," +
                CONT_COLUMN_MOBILE + "," +
                CONT_COLUMN_FAV_DRINK + "," +
                CONT_COLUMN_FAV_FOOD + "," +
                CONT_COLUMN_FAV_ACTIVITIES + "," +
                CONT_COLUMN_NON_FAV_DRINK + "," +
                CONT_COLUMN_NON_FAV_FOOD + "," +
                CONT_COLUMN_NON_FAV_ACTIVITIES + "," +
                CONT_COLUMN_IMAGE + "," +
                CONT_COLUMN_TYPE + "," +
                CONT_COLUMN_OWNER + "," +
                CONT_COLUMN_DECIS_MAKER + "," +
                CONT_COLUMN_RELATE_OWNER + "," +
                CONT_COLUMN_PARENT_ID + "," +
                CONT_COLUMN_NEW + "," +
                CONT_COLUMN_SYNC + "," +
                CONT_COLUMN_EXT_ID + "," +
                CONT_COLUMN_IMG_MODIFIED + "," +
                CONT_COLUMN_NOTE +
                " ) values (" +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?)";

        // Contact insert with 26 placeholders (five groups of five plus one), matching the 26
        // columns in order. It is reused by all three contact loops.
        SQLiteStatement insertContact = mDatabase.compileStatement(qContact);

        // A plain INSERT rather than OR REPLACE. Repeat rows for an account are avoided by the
        // DELETE run before this account's products are inserted.
        String qPurchase = "INSERT INTO " + DBTABLE_PURCH + " (" +
                PURCH_COLUMN_ACCT_ID + "," +
                PURCH_COLUMN_PROD_CODE +
                " ) values (" +
                "?,?" +
                ")";

        // Compiled before the transaction begins, like the other three statements, so a schema
        // mismatch fails here, before any row is written.
        SQLiteStatement insertPurchase = mDatabase.compileStatement(qPurchase);

        // All accounts in the array are written in one transaction. A JSONException or SQL error
        // anywhere in the loop skips setTransactionSuccessful, so endTransaction in the finally
        // block rolls back every row of the batch, including earlier accounts.
        mDatabase.beginTransaction();
        try {

        // Read Account JSON Array installed to LocalDB
        for (int i = 0; i < itemJSONArray.length(); i++) {
            // Account Detail
            JSONObject accountObj = itemJSONArray.getJSONObject(i);

            // getJSONObject on the line above throws JSONException if element i is not an object,
            // which aborts and rolls back the whole batch.
            accountSync = new AccountSync(accountObj);

            // Clears the previous account's values so that every index is freshly bound before
            // executeInsert.
            insert.clearBindings();

            insert.bindString(1, accountSync.getId());
            insert.bindString(2, accountSync.getNumber());
            insert.bindString(3, accountSync.getName());
            insert.bindString(4, accountSync.getChannel());
            insert.bindString(5, accountSync.getEmail());
            insert.bindString(6, accountSync.getFax());
            insert.bindString(7, accountSync.getMobile());
            insert.bindString(8, accountSync.getPhone1());
            insert.bindString(9, accountSync.getPhone2());
            insert.bindString(10, accountSync.getWebsite());

            insert.bindString(11, accountSync.getGrade());
            // Balance, credit limit and available credit are bound as doubles. Payment term at
            // index 20 is also bound as a double.
            insert.bindDouble(12, accountSync.getBalance());
            insert.bindDouble(13, accountSync.getLimitCredit());
            insert.bindDouble(14, accountSync.getAvaiCredit());
            insert.bindString(15, accountSync.getImageId());

            // Booleans are stored as integers: true becomes 1 and false becomes 0. For example, an
            // account that is on hold and inactive binds 1 at index 18 and 0 at index 19.
            insert.bindLong(16, accountSync.isSync() ? 1 : 0);
            insert.bindLong(17, accountSync.isNew() ? 1 : 0);
            insert.bindLong(18, accountSync.isOnHold() ? 1 : 0);
            insert.bindLong(19, accountSync.isActive() ? 1 : 0);
            insert.bindDouble(20, accountSync.getPaymentTerm());
            insert.bindString(21, accountSync.getExternalId());
            // Image modification time is bound as a long integer, as is the address and contact
            // equivalent further down.
            insert.bindLong(22, accountSync.getImgModifiedTime());
            insert.bindString(23, accountSync.getNote());

            // With INSERT OR REPLACE, an account whose acct_id collides with a uniqueness
            // constraint replaces the stored row instead of failing, so re-running a sync with the
            // same data does not abort the batch.
            insert.executeInsert();

            // Read ShipTo JSON Array installed to LocalDB
            JSONArray shipToArray = accountObj.optJSONArray("shipTos");
            // optJSONArray returns null when the key is absent or not an array. An account without
            // "shipTos" then simply skips this block.
            if (shipToArray != null) {
                for (int a = 0; a < shipToArray.length(); a++) {
                    // ShipTo Detail
                    JSONObject shipToObj = shipToArray.getJSONObject(a);
                    // getJSONObject on the line above throws for a non-object element, which rolls
                    // back the batch. The billTo loop uses optJSONObject instead.
                    addressSync = new AddressSync(shipToObj);

                    insertAddress.clearBindings();

                    insertAddress.bindString(1, addressSync.getId());
                    insertAddress.bindString(2, addressSync.getName());
                    insertAddress.bindString(3, addressSync.getStreet());
                    insertAddress.bindString(4, addressSync.getAddressLine1());
                    insertAddress.bindString(5, addressSync.getAddressLine2());
                    insertAddress.bindString(6, addressSync.getSubDistrict());
                    insertAddress.bindString(7, addressSync.getState());
                    insertAddress.bindString(8, addressSync.getCity());
                    insertAddress.bindString(9, addressSync.getCountry());
                    insertAddress.bindString(10, addressSync.getPostalCode());
                    insertAddress.bindString(11, addressSync.getEmail());
                    insertAddress.bindString(12, addressSync.getFax());
                    insertAddress.bindString(13, addressSync.getMobile());
                    insertAddress.bindString(14, addressSync.getPhone1());
                    insertAddress.bindString(15, addressSync.getPhone2());
                    insertAddress.bindDouble(16, addressSync.getLatitude());
                    insertAddress.bindDouble(17, addressSync.getLongtitude());
                    insertAddress.bindString(18, addressSync.getImage());
                    // Address type 2 marks a ShipTo, following the column comment on
                    // ADDR_COLUMN_TYPE.
                    insertAddress.bindLong(19, 2);
                    // Links the address to the enclosing account through the account id, not
                    // through any id in the address object.
                    insertAddress.bindString(20, accountSync.getId());

                    // The server copy is recorded as not new (index 21 = 0) and already synced
                    // (index 22 = 1).
                    insertAddress.bindLong(21, 0);
                    insertAddress.bindLong(22, 1);
                    insertAddress.bindString(23, addressSync.getProvince());
                    insertAddress.bindString(24, addressSync.getDistrict());
                    insertAddress.bindString(25, addressSync.getExternalId());
                    insertAddress.bindString(26, addressSync.getWebsite());
                    insertAddress.bindLong(27, addressSync.getImgModifiedTime());
                    insertAddress.bindString(28, addressSync.getNote());
                    // Active flag stored as 1 or 0, like the account flags.
                    insertAddress.bindLong(29, addressSync.isActive() ? 1 : 0);

                    insertAddress.executeInsert();

                    /*
                    If ShipTo has Contact
                     */
                    JSONArray stContactsArray = shipToObj.optJSONArray("contacts");

                    // Contacts nested under this shipTo. A missing or non-array "contacts" key
                    // skips them.
                    if (stContactsArray != null) {
                        for (int c = 0; c < stContactsArray.length(); c++) {
                            // optJSONObject yields null for an element that is not an object, and
                            // that null is passed straight to ContactsSync.
                            JSONObject addstContactObj = stContactsArray.optJSONObject(c);

                            contactsSync = new ContactsSync(addstContactObj);

                            insertContact.clearBindings();

                            // (?,?,?,?,?
                            insertContact.bindString(1, contactsSync.getId());
                            insertContact.bindString(2, contactsSync.getFirstName());
                            insertContact.bindString(3, contactsSync.getLastName());
                            insertContact.bindString(4, contactsSync.getPosition());
                            insertContact.bindString(5, contactsSync.getTitle());

                            // ?,?,?,?,?,
                            insertContact.bindString(6, contactsSync.getBirthday());
                            insertContact.bindString(7, contactsSync.getEmail());
                            insertContact.bindString(8, contactsSync.getLineId());
                            insertContact.bindString(9, contactsSync.getMobile());
                            insertContact.bindString(10, contactsSync.getFavDrink());

                            // ?,?,?,?,?,
                            insertContact.bindString(11, contactsSync.getFavFood());
                            insertContact.bindString(12, contactsSync.getFavSport());
                            insertContact.bindString(13, contactsSync.getNonFavDrink());
                            insertContact.bindString(14, contactsSync.getNonFavFood());
                            insertContact.bindString(15, contactsSync.getNonFavAct());

                            insertContact.bindString(16, contactsSync.getImageId());
                            // Type 2 marks a contact that came from an address. The account-level
                            // loop binds 1 here instead.
                            insertContact.bindLong(17, 2);
                            insertContact.bindLong(18, contactsSync.getOwner() ? 1 : 0);
                            // The decision-maker value is bound directly as a long from
                            // getIsDecis, while the owner flag on the line above is converted from
                            // a boolean.
                            insertContact.bindLong(19, contactsSync.getIsDecis());
                            insertContact.bindString(20, contactsSync.getRelateOwn());

                            // Parent id is the account id even though this contact came from a
                            // shipTo, so the address it belonged to is not stored on the contact.
                            insertContact.bindString(21, accountSync.getId());

                            // Same new/sync marking as the addresses: is_new 0, is_sync 1.
                            insertContact.bindLong(22, 0);
                            insertContact.bindLong(23, 1);
                            insertContact.bindString(24, contactsSync.getExId());
                            insertContact.bindLong(25, contactsSync.getImgModified());
                            insertContact.bindString(26, contactsSync.getNote());

                            insertContact.executeInsert();

                        }
                    }

                }
            }

            // Purchased Products
            JSONArray purchasedProducts = accountObj.optJSONArray("purchasedProducts");

            // The stored list is replaced only when the incoming list is non-empty. For example,
            // ["A","B"] deletes the account's old rows and inserts two new ones, while a missing
            // key or [] leaves the previously stored products as they were.
            if (purchasedProducts != null && purchasedProducts.length() > 0) {
                // Clear Old Purchased Product
                Object[] clearPurchaseDel = {
                        accountSync.getId()
                };

                // The delete runs inside the batch transaction, so a later failure rolls it back
                // together with the inserts and the old products reappear.
                mDatabase.execSQL(
                        "DELETE FROM " + DBTABLE_PURCH + " " +
                                "WHERE " + PURCH_COLUMN_ACCT_ID + "  = ?"
                        ,
                        clearPurchaseDel
                );

                // One row per array element, each carrying the current account id.
                for (int p = 0; p < purchasedProducts.length(); p++) {
                    insertPurchase.clearBindings();

                    insertPurchase.bindString(1, accountSync.getId());
                    // Each element is read with getString; a null or absent entry throws
                    // JSONException and rolls back the batch.
                    insertPurchase.bindString(2, purchasedProducts.getString(p));

                    insertPurchase.executeInsert();
                }

            }

            // Read Contact JSON Array installed to LocalDB
            // Account Contacts
            JSONArray contactsArray = accountObj.optJSONArray("contacts");

            if (contactsArray != null) {
                // Logs the contact count for each account that has a "contacts" array.
                Log.i("CONTACTS", "LENGTH: " + contactsArray.length());

                // Read Contact JSON installed to LocalDB
                for (int b = 0; b < contactsArray.length(); b++) {
                    // optJSONObject returns null for a non-object element, and that null reaches
                    // ContactsSync unchanged.
                    JSONObject contactObj = contactsArray.optJSONObject(b);

                    contactsSync = new ContactsSync(contactObj);

                    insertContact.clearBindings();

                    // (?,?,?,?,?
                    insertContact.bindString(1, contactsSync.getId());
                    insertContact.bindString(2, contactsSync.getFirstName());
                    insertContact.bindString(3, contactsSync.getLastName());
                    insertContact.bindString(4, contactsSync.getPosition());
                    insertContact.bindString(5, contactsSync.getTitle());

                    // ?,?,?,?,?,
                    insertContact.bindString(6, contactsSync.getBirthday());
                    insertContact.bindString(7, contactsSync.getEmail());
                    insertContact.bindString(8, contactsSync.getLineId());
                    insertContact.bindString(9, contactsSync.getMobile());
                    insertContact.bindString(10, contactsSync.getFavDrink());

                    // ?,?,?,?,?,
                    insertContact.bindString(11, contactsSync.getFavFood());
                    insertContact.bindString(12, contactsSync.getFavSport());
                    insertContact.bindString(13, contactsSync.getNonFavDrink());
                    insertContact.bindString(14, contactsSync.getNonFavFood());
                    insertContact.bindString(15, contactsSync.getNonFavAct());

                    insertContact.bindString(16, contactsSync.getImageId());
                    // Type 1 marks a contact listed directly on the account, as opposed to 2 for
                    // contacts taken from an address.
                    insertContact.bindLong(17, 1);
                    insertContact.bindLong(18, contactsSync.getOwner() ? 1 : 0);
                    insertContact.bindLong(19, contactsSync.getIsDecis());
                    insertContact.bindString(20, contactsSync.getRelateOwn());

                    // Parent id is the current account id, as in the nested contact loops.
                    insertContact.bindString(21, accountSync.getId());

                    insertContact.bindLong(22, 0);
                    insertContact.bindLong(23, 1);
                    insertContact.bindString(24, contactsSync.getExId());
                    insertContact.bindLong(25, contactsSync.getImgModified());
                    insertContact.bindString(26, contactsSync.getNote());

                    insertContact.executeInsert();

                }
            }

            // Read BillTosArray JSON Array installed to LocalDB
            JSONArray billToArray = accountObj.optJSONArray("billTos");
            // Bill-to addresses are written last for each account, after its contacts and
            // purchases, on the same address statement as the shipTos.
            if (billToArray != null) {
                for (int d = 0; d < billToArray.length(); d++) {
                    // Unlike the shipTo loop, optJSONObject is used here, so a non-object element
                    // gives null rather than throwing.
                    JSONObject billToObj = billToArray.optJSONObject(d);

                    addressSync = new AddressSync(billToObj);
                    insertAddress.clearBindings();

                    insertAddress.bindString(1, addressSync.getId());
                    insertAddress.bindString(2, addressSync.getName());
                    insertAddress.bindString(3, addressSync.getStreet());
                    insertAddress.bindString(4, addressSync.getAddressLine1());
                    insertAddress.bindString(5, addressSync.getAddressLine2());
                    insertAddress.bindString(6, addressSync.getSubDistrict());
                    insertAddress.bindString(7, addressSync.getState());
                    insertAddress.bindString(8, addressSync.getCity());
                    insertAddress.bindString(9, addressSync.getCountry());
                    insertAddress.bindString(10, addressSync.getPostalCode());
                    insertAddress.bindString(11, addressSync.getEmail());
                    insertAddress.bindString(12, addressSync.getFax());
                    insertAddress.bindString(13, addressSync.getMobile());
                    insertAddress.bindString(14, addressSync.getPhone1());
                    insertAddress.bindString(15, addressSync.getPhone2());
                    insertAddress.bindDouble(16, addressSync.getLatitude());
                    insertAddress.bindDouble(17, addressSync.getLongtitude());
                    insertAddress.bindString(18, addressSync.getImage());
                    // Address type 1 marks a BillTo, following the column comment on
                    // ADDR_COLUMN_TYPE.
                    insertAddress.bindLong(19, 1);
                    insertAddress.bindString(20, accountSync.getId());

                    // Same new/sync marking as shipTo addresses: is_new 0, is_sync 1.
                    insertAddress.bindLong(21, 0);
                    insertAddress.bindLong(22, 1);
                    insertAddress.bindString(23, addressSync.getProvince());
                    insertAddress.bindString(24, addressSync.getDistrict());
                    insertAddress.bindString(25, addressSync.getExternalId());
                    insertAddress.bindString(26, addressSync.getWebsite());
                    insertAddress.bindLong(27, addressSync.getImgModifiedTime());
                    insertAddress.bindString(28, addressSync.getNote());
                    insertAddress.bindLong(29, addressSync.isActive() ? 1 : 0);

                    insertAddress.executeInsert();

                    /*
                    If BillTo has Contact
                     */
                    if (billToObj != null) {
                        // Contacts nested under this billTo. They are handled exactly like shipTo
                        // contacts, with type 2 and the account id as parent.
                        JSONArray billContactsArray = billToObj.optJSONArray("contacts");
                        if (billContactsArray != null) {
                            for (int c = 0; c < billContactsArray.length(); c++) {
                                JSONObject addbillContactObj = billContactsArray.optJSONObject(c);

                                contactsSync = new ContactsSync(addbillContactObj);

                                insertContact.clearBindings();

                                // (?,?,?,?,?
                                insertContact.bindString(1, contactsSync.getId());
                                insertContact.bindString(2, contactsSync.getFirstName());
                                insertContact.bindString(3, contactsSync.getLastName());
                                insertContact.bindString(4, contactsSync.getPosition());
                                insertContact.bindString(5, contactsSync.getTitle());

                                // ?,?,?,?,?,
                                insertContact.bindString(6, contactsSync.getBirthday());
                                insertContact.bindString(7, contactsSync.getEmail());
                                insertContact.bindString(8, contactsSync.getLineId());
                                insertContact.bindString(9, contactsSync.getMobile());
                                insertContact.bindString(10, contactsSync.getFavDrink());

                                // ?,?,?,?,?,
                                insertContact.bindString(11, contactsSync.getFavFood());
                                insertContact.bindString(12, contactsSync.getFavSport());
                                insertContact.bindString(13, contactsSync.getNonFavDrink());
                                insertContact.bindString(14, contactsSync.getNonFavFood());
                                insertContact.bindString(15, contactsSync.getNonFavAct());

                                insertContact.bindString(16, contactsSync.getImageId());
                                // Type 2, the same as shipTo contacts, so rows in the Contact
                                // table do not record whether the address they came from was a
                                // billTo or a shipTo.
                                insertContact.bindLong(17, 2);
                                insertContact.bindLong(18, contactsSync.getOwner() ? 1 : 0);
                                insertContact.bindLong(19, contactsSync.getIsDecis());
                                insertContact.bindString(20, contactsSync.getRelateOwn());

                                insertContact.bindString(21, accountSync.getId());

                                insertContact.bindLong(22, 0);
                                insertContact.bindLong(23, 1);
                                insertContact.bindString(24, contactsSync.getExId());
                                insertContact.bindLong(25, contactsSync.getImgModified());
                                insertContact.bindString(26, contactsSync.getNote());

                                insertContact.executeInsert();

                            }
                        }
                    }

                }
            }
        }

        // Reached only after every account and all its children are written. Only then does
        // endTransaction commit instead of rolling back.
        mDatabase.setTransactionSuccessful();
        } finally {
        // Commits if the line above ran, otherwise rolls back. It runs on both success and
        // exception because it sits in finally.
        mDatabase.endTransaction();
        // Closes both the database and this helper once the batch has ended.
        closeDatabase();
        }
    }

    /*
    Open and Close Database
     */
    public void openDatabase() {
        // Opens or reuses a writable handle, using dbpass as the SQLCipher passphrase. The handle
        // is stored for the statements compiled in syncAccountInfo.
        this.mDatabase = this.getWritableDatabase(dbpass);
    }

    public void closeDatabase() {
        // The null check lets closeDatabase run even if openDatabase was never called or the
        // handle was already cleared.
        if (this.mDatabase != null) {
            this.mDatabase.close();
        }
        // Closes the helper as well as the handle, so the next sync must call openDatabase again
        // before compiling statements.
        this.close();
        // Reset so that a stale, closed handle is not reused by a later call.
        this.mDatabase = null;
    }


}
