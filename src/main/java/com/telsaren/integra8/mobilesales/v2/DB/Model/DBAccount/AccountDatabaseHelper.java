/*
 * Keeps account rows in the Account table of an encrypted SQLCipher file, datatwo.sqlite, and maps
 * them to Account objects. Most public methods follow the same cycle. openDatabase unlocks the
 * file with the password in dbpass and stores the handle in mDatabase, one statement runs, and
 * closeDatabase releases the handle. The two search methods instead return a live cursor and leave
 * the handle open. Rows arrive either singly from method arguments or in bulk from JSON arrays,
 * and the sync and new flags track their state: the bulk JSON import writes sync 0 and new 1,
 * while updateSFDCId and updateSFDCIdNew replace a row's id and set sync true and new false. Reads
 * use SELECT * and convert rows by fixed column position, so the table's column order is part of
 * the contract.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses SQLCipher's SQLiteOpenHelper only to open and close the file. It creates no schema, so the
 * file must already hold the Account table with the columns below, in the order the cursor mappers
 * expect.
 */
public class AccountDatabaseHelper extends SQLiteOpenHelper{

	public String dbPath2;
	private Context mContext;
	private SQLiteOpenHelper _openHelper;
	/**
	 * Password handed to every getWritableDatabase call. Nothing in this class assigns it, so the
	 * caller must set it before any method here runs.
	 */
	public String dbpass;
	/**
	 * Shared handle: openDatabase sets it, and closeDatabase closes it and sets it back to null.
	 * It is only valid between those two calls inside one method.
	 */
	private SQLiteDatabase mDatabase; 
	
	public static final String DBTABLE = "Account";
	/**
	 * The mappers read most columns by position. They expect id, number, name, channel, email,
	 * fax, mobile, phone1, phone2, website, grade, balance, credit limit and available credit at 0
	 * to 13, and image at 14. The four flag columns are read by name. Payment term is at 19, ext
	 * id at 20, error at 21, image modified time at 22 and note at 23.
	 */
	public static final String COLUMN_ID = "acct_id";
	public static final String COLUMN_NUMBER = "acct_number";
	public static final String COLUMN_NAME = "acct_name";
	public static final String COLUMN_EMAIL = "acct_email";
	public static final String COLUMN_FAX = "acct_fax";
	public static final String COLUMN_MOBILE = "acct_mobile";
	public static final String COLUMN_PHONE1 = "acct_phone1";
	public static final String COLUMN_PHONE2 = "acct_phone2";
	public static final String COLUMN_WEBSITE = "acct_website";
	public static final String COLUMN_GRADE = "acct_grade";
	public static final String COLUMN_BALANCE = "acct_balance";
	public static final String COLUMN_CREDIT_LIMIT = "acct_credit_limit";
	public static final String COLUMN_AVIALABLE_CREDIT = "acct_available_credit";
	public static final String COLUMN_IMAGE = "acct_image";
	public static final String COLUMN_SYNC = "acct_is_sync";
	public static final String COLUMN_NEW = "acct_is_new";
	public static final String COLUMN_ONHOLD = "acct_is_onhold";
	public static final String COLUMN_ACTIVE = "acct_is_active";
	public static final String COLUMN_PAYMENT_TERM = "acct_payment_term";
	/**
	 * Read into Account.setError from position 21 by both mappers, but none of the insert or
	 * update methods here writes it.
	 */
	public static final String COLUMN_ERROR = "acct_error";
	public static final String COLUMN_EXT_ID = "acct_ext_id";
	public static final String COLUMN_IMG_MODIFIED = "acct_img_modified_time";
	public static final String COLUMN_NOTE = "acct_note";
	public static final String COLUMN_CHANNEL = "acct_channel";

	public static final String DBNAME = "datatwo.sqlite";
	public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

	public Account pd;
	
	/**
	 * Builds the helper for datatwo.sqlite, taking the schema version from the db_version integer
	 * resource. Because onCreate and onUpgrade are empty, a version change runs no migration.
	 */
	public AccountDatabaseHelper(Context context) {
		super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
		this.mContext = context;
	}

	/**
	 * Empty: no table is created here, so the Account table must come with the database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		
	}

	/**
	 * Empty: raising db_version changes no columns and no data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Opens the encrypted database with dbpass as the key, or reuses the one the helper already
	 * holds, and stores the handle for the calling method.
	 */
	public void openDatabase() {
		mDatabase = this.getWritableDatabase(dbpass);
	}

	/**
	 * Closes the handle and then the helper itself, and clears mDatabase so a later method must
	 * call openDatabase again. The null check makes a repeated call harmless.
	 */
	public void closeDatabase() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		this.close();
		this.mDatabase = null;
	}

	/**
	 * Inserts one new row from the given values. The error column is not listed, so it takes its
	 * column default. Boolean flags go in as 1 or 0, which is what the mappers test with == 1.
	 */
	public void addAccount(String account_id, String account_number, String account_name,
						   String account_channel,
						   String account_email, String account_fax, String account_mobile, String account_phone_1,
						   String account_phone_2, String account_website, String account_grade,
						   double account_balance, double account_credit_limit, double acct_available_credit, String account_image,
						   boolean acct_is_sync, boolean acct_is_new, boolean acct_is_onhold, boolean acct_is_active, double account_payment_term, String acct_ext_id, long acct_img_modified ,String acct_note) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();
		values.put(AccountDatabaseHelper.COLUMN_ID, account_id);
		values.put(AccountDatabaseHelper.COLUMN_NUMBER, account_number);
		values.put(AccountDatabaseHelper.COLUMN_NAME, account_name);
		values.put(AccountDatabaseHelper.COLUMN_CHANNEL, account_channel);

		values.put(AccountDatabaseHelper.COLUMN_EMAIL, account_email);
		values.put(AccountDatabaseHelper.COLUMN_FAX, account_fax);
		values.put(AccountDatabaseHelper.COLUMN_MOBILE, account_mobile);
		values.put(AccountDatabaseHelper.COLUMN_PHONE1, account_phone_1);
		values.put(AccountDatabaseHelper.COLUMN_PHONE2, account_phone_2);
		values.put(AccountDatabaseHelper.COLUMN_WEBSITE, account_website);
		values.put(AccountDatabaseHelper.COLUMN_GRADE, account_grade);
		values.put(AccountDatabaseHelper.COLUMN_BALANCE, account_balance);
		values.put(AccountDatabaseHelper.COLUMN_CREDIT_LIMIT, account_credit_limit);
		values.put(AccountDatabaseHelper.COLUMN_AVIALABLE_CREDIT, acct_available_credit);
		values.put(AccountDatabaseHelper.COLUMN_IMAGE, account_image);
		values.put(AccountDatabaseHelper.COLUMN_SYNC, acct_is_sync);
		values.put(AccountDatabaseHelper.COLUMN_NEW, acct_is_new);
		values.put(AccountDatabaseHelper.COLUMN_ONHOLD, acct_is_onhold);
		values.put(AccountDatabaseHelper.COLUMN_ACTIVE, acct_is_active);
		values.put(AccountDatabaseHelper.COLUMN_PAYMENT_TERM, account_payment_term);
		values.put(AccountDatabaseHelper.COLUMN_EXT_ID, acct_ext_id);
		values.put(AccountDatabaseHelper.COLUMN_IMG_MODIFIED, acct_img_modified);
		values.put(AccountDatabaseHelper.COLUMN_NOTE, acct_note);

		// A plain insert, not insert-or-replace: a row that clashes with a unique constraint of
		// the table is not overwritten.
		mDatabase.insert(AccountDatabaseHelper.DBTABLE, null, values);

		closeDatabase();
	}

	/**
	 * Sets only the sync and new flags on the row whose acct_id equals id. Other columns stay
	 * unchanged, and an unknown id updates nothing.
	 */
	public void updateIsNew(String id, boolean isnew, boolean isSync) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues args = new ContentValues();
		args.put(AccountDatabaseHelper.COLUMN_SYNC, isSync);
		args.put(AccountDatabaseHelper.COLUMN_NEW, isnew);
		mDatabase.update(AccountDatabaseHelper.DBTABLE, args, AccountDatabaseHelper.COLUMN_ID
				+ " = ?", new String[] { String.valueOf(id) });
		closeDatabase();
	}

	/**
	 * For each JSON object, finds the row whose current acct_id equals its "extKey" and replaces
	 * that acct_id with its "id", marking the row synced and no longer new. Example:
	 * {"id":"A2","extKey":"T7"} turns row T7 into A2 with sync 1 and new 0. One open and close
	 * spans the whole loop, but no transaction is used, so each update commits on its own.
	 */
	public void updateSFDCIdNew(JSONArray result) {
		CheckNull CNL = new CheckNull();
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		for(int i = 0; i<result.length(); i++){
			JSONObject jsonObj = result.optJSONObject(i);

			ContentValues args = new ContentValues();
			// optString gives an empty string for a missing key, and both id values then pass
			// through CheckNull.
			args.put(AccountDatabaseHelper.COLUMN_ID, CNL.CheckNull(jsonObj.optString("id")));
			args.put(AccountDatabaseHelper.COLUMN_SYNC, true);
			args.put(AccountDatabaseHelper.COLUMN_NEW, false);
			mDatabase.update(AccountDatabaseHelper.DBTABLE, args, AccountDatabaseHelper.COLUMN_ID
					+ " = ?", new String[] { String.valueOf(CNL.CheckNull(jsonObj.optString("extKey"))) });
		}
		closeDatabase();
	}

	/**
	 * Single-row form of updateSFDCIdNew: renames old_id to new_id and sets sync true and new
	 * false.
	 */
	public void updateSFDCId(String old_id, String new_id) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues args = new ContentValues();
		args.put(AccountDatabaseHelper.COLUMN_ID, new_id);
		args.put(AccountDatabaseHelper.COLUMN_SYNC, true);
		args.put(AccountDatabaseHelper.COLUMN_NEW, false);
		mDatabase.update(AccountDatabaseHelper.DBTABLE, args, AccountDatabaseHelper.COLUMN_ID
				+ " = ?", new String[] { String.valueOf(old_id) });
		closeDatabase();
	}

	/**
	 * Partial edit of one row. Name, email, fax, phones, website and note are always overwritten,
	 * even with empty strings. Channel, ext id and image are written only when non-empty, so
	 * passing "" keeps their stored values, and none of these three may be null because isEmpty is
	 * called on them. Number, balances, flags, image time and error are left untouched.
	 */
	public void updateAccount(
			String acct_id, String acct_name, String acct_channel, String acct_email, String acct_fax,
			String acct_mobile, String acct_phone1, String acct_phone2, String acct_website,
			String acct_img, String acct_ext_id, String acct_note) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues values = new ContentValues();

		values.put(AccountDatabaseHelper.COLUMN_NAME, acct_name);
		if(!acct_channel.isEmpty())	values.put(AccountDatabaseHelper.COLUMN_CHANNEL, acct_channel);
		values.put(AccountDatabaseHelper.COLUMN_EMAIL, acct_email);
		values.put(AccountDatabaseHelper.COLUMN_FAX, acct_fax);
		values.put(AccountDatabaseHelper.COLUMN_MOBILE, acct_mobile);
		values.put(AccountDatabaseHelper.COLUMN_PHONE1, acct_phone1);
		values.put(AccountDatabaseHelper.COLUMN_PHONE2, acct_phone2);
		values.put(AccountDatabaseHelper.COLUMN_WEBSITE, acct_website);
		if(!acct_ext_id.isEmpty()) values.put(AccountDatabaseHelper.COLUMN_EXT_ID, acct_ext_id);
		if(!acct_img.isEmpty()) values.put(AccountDatabaseHelper.COLUMN_IMAGE, acct_img);
		values.put(AccountDatabaseHelper.COLUMN_NOTE, acct_note);

		mDatabase.update(AccountDatabaseHelper.DBTABLE, values, AccountDatabaseHelper.COLUMN_ID
				+ " = ?", new String[] { String.valueOf(acct_id) });
		closeDatabase();
	}

	/**
	 * Returns the row count as text. COUNT(*) always yields exactly one row, so moveToFirst always
	 * lands on it, and an empty table gives "0".
	 */
	public String getListAccountListCount() {
		openDatabase();

		String countQuery = "SELECT COUNT( * ) FROM "
				+ AccountDatabaseHelper.DBTABLE;
		Cursor cursor = mDatabase.rawQuery(countQuery, null);

		cursor.moveToFirst();
		String d = cursor.getString(0);
		cursor.close();

		closeDatabase();
		return d;
	}

	/**
	 * Full overwrite of the row whose acct_id is account_id: every column except acct_id and error
	 * gets the argument value. Unlike the shorter updateAccount, empty strings are written as they
	 * are. No row is added when the id is not found.
	 */
	public void updateAccount(String account_id, String account_number, String account_name,
							  String account_channel, String account_email,
							  String account_fax, String account_mobile, String account_phone_1, String account_phone_2,
							  String account_website, String account_grade, double account_balance,
							  double account_credit_limit, double account_avail_credit, String account_image, boolean acct_is_sync, boolean acct_is_new,
							  boolean acct_is_onhold, boolean acct_is_active, double acct_payment_term, String acct_ext_id, long acct_img_modified, String acct_note) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues args = new ContentValues();
		args.put(AccountDatabaseHelper.COLUMN_NUMBER, account_number);
		args.put(AccountDatabaseHelper.COLUMN_NAME, account_name);
		args.put(AccountDatabaseHelper.COLUMN_CHANNEL, account_channel);

		args.put(AccountDatabaseHelper.COLUMN_EMAIL, account_email);
		args.put(AccountDatabaseHelper.COLUMN_FAX, account_fax);
		args.put(AccountDatabaseHelper.COLUMN_MOBILE, account_mobile);
		args.put(AccountDatabaseHelper.COLUMN_PHONE1, account_phone_1);
		args.put(AccountDatabaseHelper.COLUMN_PHONE2, account_phone_2);
		args.put(AccountDatabaseHelper.COLUMN_WEBSITE, account_website);
		args.put(AccountDatabaseHelper.COLUMN_GRADE, account_grade);
		args.put(AccountDatabaseHelper.COLUMN_BALANCE, account_balance);
		args.put(AccountDatabaseHelper.COLUMN_CREDIT_LIMIT, account_credit_limit);
		args.put(AccountDatabaseHelper.COLUMN_AVIALABLE_CREDIT, account_avail_credit);
		args.put(AccountDatabaseHelper.COLUMN_IMAGE, account_image);
		args.put(AccountDatabaseHelper.COLUMN_SYNC, acct_is_sync);
		args.put(AccountDatabaseHelper.COLUMN_NEW, acct_is_new);
		args.put(AccountDatabaseHelper.COLUMN_ONHOLD, acct_is_onhold);
		args.put(AccountDatabaseHelper.COLUMN_ACTIVE, acct_is_active);
		args.put(AccountDatabaseHelper.COLUMN_PAYMENT_TERM, acct_payment_term);
		args.put(AccountDatabaseHelper.COLUMN_EXT_ID, acct_ext_id);
		args.put(AccountDatabaseHelper.COLUMN_IMG_MODIFIED, acct_img_modified);
		args.put(AccountDatabaseHelper.COLUMN_NOTE, acct_note);

		mDatabase.update(AccountDatabaseHelper.DBTABLE, args, AccountDatabaseHelper.COLUMN_ID
				+ " = ?", new String[] { String.valueOf(account_id) });
		closeDatabase();
	}



	/**
	 * Bulk upsert from a JSON array in one transaction, reusing one compiled statement with 23
	 * parameters whose order matches the column list. INSERT OR REPLACE deletes any row that
	 * clashes with a unique constraint of the table and inserts the new one. A replaced row
	 * therefore ends with the default value in the error column, which the statement does not
	 * list.
	 */
	public void insertupdateAccountNew(JSONArray result) {

		CheckNull CNL = new CheckNull();
		CheckBooleanNull CBL = new CheckBooleanNull();
		CheckDoubleNull CDL = new CheckDoubleNull();
		CheckLongNull CLL = new CheckLongNull();
		openDatabase();

		SQLiteStatement stmt = null;
		stmt = mDatabase
				.compileStatement("INSERT OR REPLACE INTO "
						+ AccountDatabaseHelper.DBTABLE
						+ " ("
						+ AccountDatabaseHelper.COLUMN_ID
						+","+ AccountDatabaseHelper.COLUMN_NUMBER
						+","+ AccountDatabaseHelper.COLUMN_NAME
						+","+ AccountDatabaseHelper.COLUMN_CHANNEL
						+","+ AccountDatabaseHelper.COLUMN_EMAIL
						+","+ AccountDatabaseHelper.COLUMN_FAX
						+","+ AccountDatabaseHelper.COLUMN_MOBILE
						+","+ AccountDatabaseHelper.COLUMN_PHONE1
						+","+ AccountDatabaseHelper.COLUMN_PHONE2
						+","+ AccountDatabaseHelper.COLUMN_WEBSITE
						+","+ AccountDatabaseHelper.COLUMN_GRADE
						+","+ AccountDatabaseHelper.COLUMN_BALANCE
						+","+ AccountDatabaseHelper.COLUMN_CREDIT_LIMIT
						+","+ AccountDatabaseHelper.COLUMN_AVIALABLE_CREDIT
						+","+ AccountDatabaseHelper.COLUMN_IMAGE
						+","+ AccountDatabaseHelper.COLUMN_SYNC
						+","+ AccountDatabaseHelper.COLUMN_NEW
						+","+ AccountDatabaseHelper.COLUMN_ONHOLD
						+","+ AccountDatabaseHelper.COLUMN_ACTIVE
						+","+ AccountDatabaseHelper.COLUMN_PAYMENT_TERM
						+","+ AccountDatabaseHelper.COLUMN_EXT_ID
						+","+ AccountDatabaseHelper.COLUMN_IMG_MODIFIED
						+","+ AccountDatabaseHelper.COLUMN_NOTE
						+" ) "
						+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		// Batching the inserts in one transaction commits them together. setTransactionSuccessful
		// must come before endTransaction, or the whole batch is rolled back.
		mDatabase.beginTransaction();


		for(int i = 0; i<result.length(); i++){
			JSONObject jsonObj = result.optJSONObject(i);


			// Clears the previous object's values so no parameter carries over from the row
			// before.
			stmt.clearBindings();
			// optString returns "" for a missing key, so absent text fields are stored as empty
			// strings rather than NULL.
			stmt.bindString(1, jsonObj.optString("id"));//ID
			stmt.bindString(2, jsonObj.optString("accountNumber"));//NUMBER
			stmt.bindString(3, jsonObj.optString("name"));//NAME
			stmt.bindString(4, jsonObj.optString("channel"));//channel
			stmt.bindString(5, jsonObj.optString("email"));//EMAIL
			stmt.bindString(6, jsonObj.optString("fax"));//FAX
			stmt.bindString(7, jsonObj.optString("mobile"));//MOBILE
			stmt.bindString(8, jsonObj.optString("phone1"));//PHONE1
			stmt.bindString(9, jsonObj.optString("phone2"));//PHONE2
			stmt.bindString(10, jsonObj.optString("website"));//WEBSITE
			stmt.bindString(11, jsonObj.optString("grade"));//GRADE
			// Numeric fields are read as JSON text and converted by CheckDoubleNull before binding
			// as doubles.
			stmt.bindDouble(12, CDL.CheckDoubleNull(jsonObj.optString("balance")));//BALANCE
			stmt.bindDouble(13, CDL.CheckDoubleNull(jsonObj.optString("creditLimit")));//CREDITLIMIT
			stmt.bindDouble(14, CDL.CheckDoubleNull(jsonObj.optString("availableCredit")));//AVAILCREDIT
			stmt.bindString(15, jsonObj.optString("imageId"));//IMAGE
			// Every imported row is written with sync 0 and new 1, whatever the JSON holds.
			stmt.bindLong(16, 0);//sync
			stmt.bindLong(17, 1);//new
			// The isOnHold and isActive text goes through CheckBooleanNull, and its result is
			// bound as 1 or 0.
			stmt.bindLong(18, CBL.CheckBooleanNull("" + jsonObj.optString("isOnHold"))?1:0);//onhold
			stmt.bindLong(19, CBL.CheckBooleanNull("" + jsonObj.optString("isActive"))?1:0);//isActive
			stmt.bindDouble(20, CDL.CheckDoubleNull(jsonObj.optString("paymentTerm")));//PAYMENT TERM
			stmt.bindString(21, jsonObj.optString("externalId"));//EXT ID
			// Bound as the raw JSON text, while the mappers read this column back with getLong.
			stmt.bindString(22, jsonObj.optString("imageModifiedTime"));//img modified
			stmt.bindString(23, jsonObj.optString("notes"));//notes

			stmt.executeInsert();
		}

		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
		closeDatabase();
	}

	/**
	 * Single-row upsert with the same INSERT OR REPLACE column list as insertupdateAccountNew, but
	 * run through rawQuery with every value passed as a string. Numbers and booleans are turned
	 * into text with "" + value, passed through the Check*Null helpers and turned back into text,
	 * with booleans becoming "1" or "0". Unlike the JSON import, the sync and new flags come from
	 * the arguments.
	 */
	public void insertupdateAccount(String account_id, String account_number, String account_name,
									String account_channel,
									String account_email,
									String account_fax, String account_mobile, String account_phone_1,
									String account_phone_2, String account_website, String account_grade,
									double account_balance, double account_credit_limit, double acct_available_credit,
									String account_image, boolean acct_is_sync, boolean acct_is_new, boolean acct_is_onhold,
									boolean acct_is_active, double account_payment_term, String acct_ext_id, long acct_img_modified ,String acct_note) {

		CheckNull CNL = new CheckNull();
		CheckBooleanNull CBL = new CheckBooleanNull();
		CheckDoubleNull CDL = new CheckDoubleNull();
		CheckLongNull CLL = new CheckLongNull();

		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		Cursor cursor;
		String query = "INSERT OR REPLACE INTO "
				+ AccountDatabaseHelper.DBTABLE
				+ " ("
				+ AccountDatabaseHelper.COLUMN_ID
				+","+ AccountDatabaseHelper.COLUMN_NUMBER
				+","+ AccountDatabaseHelper.COLUMN_NAME
				+","+ AccountDatabaseHelper.COLUMN_CHANNEL
				+","+ AccountDatabaseHelper.COLUMN_EMAIL
				+","+ AccountDatabaseHelper.COLUMN_FAX
				+","+ AccountDatabaseHelper.COLUMN_MOBILE
				+","+ AccountDatabaseHelper.COLUMN_PHONE1
				+","+ AccountDatabaseHelper.COLUMN_PHONE2
				+","+ AccountDatabaseHelper.COLUMN_WEBSITE
				+","+ AccountDatabaseHelper.COLUMN_GRADE
				+","+ AccountDatabaseHelper.COLUMN_BALANCE
				+","+ AccountDatabaseHelper.COLUMN_CREDIT_LIMIT
				+","+ AccountDatabaseHelper.COLUMN_AVIALABLE_CREDIT
				+","+ AccountDatabaseHelper.COLUMN_IMAGE
				+","+ AccountDatabaseHelper.COLUMN_SYNC
				+","+ AccountDatabaseHelper.COLUMN_NEW
				+","+ AccountDatabaseHelper.COLUMN_ONHOLD
				+","+ AccountDatabaseHelper.COLUMN_ACTIVE
				+","+ AccountDatabaseHelper.COLUMN_PAYMENT_TERM
				+","+ AccountDatabaseHelper.COLUMN_EXT_ID
				+","+ AccountDatabaseHelper.COLUMN_IMG_MODIFIED
				+","+ AccountDatabaseHelper.COLUMN_NOTE
				+" ) "
				+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		cursor = mDatabase.rawQuery(query, new String[]{
						CNL.CheckNull(account_id),
						CNL.CheckNull(account_number),
						CNL.CheckNull(account_name),
						CNL.CheckNull(account_channel),
						CNL.CheckNull(account_email),
						CNL.CheckNull(account_fax),
						CNL.CheckNull(account_mobile),
						CNL.CheckNull(account_phone_1),
						CNL.CheckNull(account_phone_2),
						CNL.CheckNull(account_website),
						CNL.CheckNull(account_grade),
						"" + CDL.CheckDoubleNull("" + account_balance),
						"" + CDL.CheckDoubleNull("" + account_credit_limit),
						"" + CDL.CheckDoubleNull("" + acct_available_credit),
						CNL.CheckNull(account_image),
						CBL.CheckBooleanNull("" + acct_is_sync)?"1":"0",
						CBL.CheckBooleanNull("" + acct_is_new)?"1":"0",
						CBL.CheckBooleanNull("" + acct_is_onhold)?"1":"0",
						CBL.CheckBooleanNull("" + acct_is_active)?"1":"0",
						"" + CDL.CheckDoubleNull("" + account_payment_term),
						CNL.CheckNull(acct_ext_id) ,
						"" + CLL.CheckLongNull("" +  acct_img_modified),
						CNL.CheckNull(acct_note)
				});

		// The statement behind a rawQuery cursor runs when the cursor is first stepped, so this
		// moveToFirst is what carries out the INSERT.
		cursor.moveToFirst();
		cursor.close();
		closeDatabase();

	}

	/**
	 * Deletes every row whose acct_id is not in ids, which is appended to the SQL text as it
	 * stands. The caller must therefore pass a complete parenthesised list of quoted ids:
	 * ('A1','A2') keeps only rows A1 and A2. As in insertupdateAccount, the moveToFirst step is
	 * what executes the DELETE.
	 */
	public void removeAccountById(String ids) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		Cursor cursor;
		String query = "DELETE FROM "
				+ AccountDatabaseHelper.DBTABLE
				+ " WHERE "
				+ AccountDatabaseHelper.COLUMN_ID + " NOT IN "
				+ ids;
		cursor = mDatabase.rawQuery(query, null);
		cursor.moveToFirst();
		cursor.close();

		closeDatabase();
	}

	/**
	 * Deletes rows whose active flag is stored as 0. Rows with active 1 or NULL stay, since NULL =
	 * 0 is not true.
	 */
	public void removeAccountInActive() {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		Cursor cursor;
		String query = "DELETE FROM "
				+ AccountDatabaseHelper.DBTABLE
				+ " WHERE "
				+ AccountDatabaseHelper.COLUMN_ACTIVE + "=0";
		cursor = mDatabase.rawQuery(query, null);
		cursor.moveToFirst();
		cursor.close();

		closeDatabase();
	}

	/**
	 * Returns all rows sorted by name, or, when query is non-empty, those whose name or number
	 * contains it; "ab" becomes %ab% for both LIKE parameters. It opens its own local handle
	 * instead of using openDatabase, and closes that handle and the helper at the end. query must
	 * not be null, since length() is called on it.
	 */
	public List<Account> getAccounts(String query) {
		List<Account> accounts = new ArrayList<Account>();
		SQLiteDatabase db = this.getWritableDatabase(dbpass);

		Cursor cursor = null;

		String selectQuery;
		String[] selectArgs = null;

		if(query.length() > 0){
			selectQuery = "SELECT * FROM "
					+ AccountDatabaseHelper.DBTABLE
					+ " WHERE "
					+ AccountDatabaseHelper.COLUMN_NAME + " LIKE ?"
					+ " OR "
					+ AccountDatabaseHelper.COLUMN_NUMBER + " LIKE ? ";
			selectArgs = new String[] { "%" + query + "%", "%" + query + "%" };

		}
		else{
			selectQuery = "SELECT * FROM "
					+ AccountDatabaseHelper.DBTABLE
					+ " ";
		}
		// Both branches end with a space, so the appended ORDER BY stays a separate word.
		selectQuery += "ORDER BY "+ AccountDatabaseHelper.COLUMN_NAME+" ";

		cursor = db.rawQuery(selectQuery, selectArgs);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Uses cursorToAccount, which, unlike cursorToAccountList, does not replace a null
			// name or credit limit.
			Account account = cursorToAccount(cursor);
			accounts.add(account);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		this.close();

		return accounts;
	}

	/**
	 * Sorts rows by name and limits them to currentPage * 20, so the result grows with the page
	 * number instead of holding one page. Page 1 gives up to 20 rows, page 3 the first 60, and
	 * page 0 none.
	 */
	public List<Account> getListAccount(int currentPage) {
		List<Account> listAccount = new ArrayList<Account>();
		openDatabase();

		String selectQuery = "SELECT * FROM " + AccountDatabaseHelper.DBTABLE +" order by Account.acct_name ASC limit "+(currentPage*20);
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account p = cursorToAccount(cursor);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}

	/**
	 * Maps the current row to an Account by fixed column positions, except the four flags, which
	 * are read by column name and count as true only when stored as exactly 1. A change in the
	 * table's column order shifts every positional field.
	 */
	private Account cursorToAccount(Cursor cursor){
		Account pb = new com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account();
		pb.setId(cursor.getString(0));
		pb.setNumber(cursor.getString(1));
		pb.setName(cursor.getString(2));
		pb.setChannel(cursor.getString(3));
		pb.setEmail(cursor.getString(4));
		pb.setFax(cursor.getString(5));
		pb.setMobile(cursor.getString(6));
		pb.setPhone1(cursor.getString(7));
		pb.setPhone2(cursor.getString(8));
		pb.setWebsite(cursor.getString(9));
		pb.setGrade(cursor.getString(10));
		pb.setBalance(cursor.getDouble(11));
		pb.setCreditLimit(cursor.getDouble(12));
		pb.setAvailCredit(cursor.getDouble(13));
		pb.setImage(cursor.getString(14));
		pb.setSync( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_SYNC)) == 1 ) );
		pb.setNew( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_NEW)) == 1 ));
		pb.setOnhold( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_ONHOLD)) == 1 ));
		pb.setActive( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_ACTIVE)) == 1 ));
		pb.setPaymentTerm(cursor.getDouble(19));
		pb.setExternalId(cursor.getString(20));
		pb.setError(cursor.getString(21));
		pb.setImgModifiedTime(cursor.getLong(22));
		pb.setNote(cursor.getString(23));
		return pb;
	}

	/**
	 * Returns every row in table order, converted with cursorToAccountList.
	 */
	public List<Account> getListAccountList() {
		List<Account> listAccount = new ArrayList<Account>();
		openDatabase();

		String selectQuery = "SELECT * FROM " + AccountDatabaseHelper.DBTABLE;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account p = cursorToAccountList(cursor);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}

	/**
	 * Returns only the acct_id of each row, in table order.
	 */
	public List<String> getListAccountId() {
		List<String> listAccount = new ArrayList<String>();
		openDatabase();

		String selectQuery = "SELECT "+COLUMN_ID+" FROM "+DBTABLE;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String p = cursor.getString(0);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}

	/**
	 * Uses the same positional mapping as cursorToAccount, except that a null name becomes "" and
	 * a null credit limit becomes 0. Callers can therefore use these two fields without null
	 * checks.
	 */
	private Account cursorToAccountList(Cursor cursor) {
		Account pb = new Account();
		pb.setId(cursor.getString(0));
		pb.setNumber(cursor.getString(1));
		if(!cursor.isNull(2)) pb.setName(cursor.getString(2));
		else pb.setName("");
		pb.setChannel(cursor.getString(3));
		pb.setEmail(cursor.getString(4));
		pb.setFax(cursor.getString(5));
		pb.setMobile(cursor.getString(6));
		pb.setPhone1(cursor.getString(7));
		pb.setPhone2(cursor.getString(8));
		pb.setWebsite(cursor.getString(9));
		pb.setGrade(cursor.getString(10));
		pb.setBalance(cursor.getDouble(11));

		if(!cursor.isNull(12)) pb.setCreditLimit(cursor.getDouble(12));
		else pb.setCreditLimit(0);

		pb.setAvailCredit(cursor.getDouble(13));
		pb.setImage(cursor.getString(14));
		pb.setSync( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_SYNC)) == 1 ) );
		pb.setNew( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_NEW)) == 1 ));
		pb.setOnhold( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_ONHOLD)) == 1 ));
		pb.setActive( new Boolean(cursor.getInt(cursor.getColumnIndex(AccountDatabaseHelper.COLUMN_ACTIVE)) == 1 ));
		pb.setPaymentTerm(cursor.getDouble(19));
		pb.setExternalId(cursor.getString(20));
		pb.setError(cursor.getString(21));
		pb.setImgModifiedTime(cursor.getLong(22));
		pb.setNote(cursor.getString(23));
		return pb;
	}
	/**
	 * Returns rows whose sync column compares equal to the quoted literal '0', converted with
	 * cursorToAccountList.
	 */
	public List<Account> getAccountUnSync() {
		List<Account> listAccount = new ArrayList<Account>();
		openDatabase();

		String selectQuery = "SELECT * FROM " + AccountDatabaseHelper.DBTABLE + " WHERE "+AccountDatabaseHelper.COLUMN_SYNC+"= '0'" ;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account p = cursorToAccountList(cursor);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}
	/**
	 * Matches the name exactly with =, unlike the LIKE searches, so partial names return nothing.
	 */
	public List<Account> getListAccountListBySearchName(String searchName) {
		List<Account> listAccount = new ArrayList<Account>();
		openDatabase();

		String selectQuery = "SELECT * FROM " + AccountDatabaseHelper.DBTABLE+ " WHERE "+AccountDatabaseHelper.COLUMN_NAME+"= ?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(searchName) });

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account p = cursorToAccountList(cursor);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}

	/**
	 * Returns rows whose acct_id equals searchId as a list, empty when none match.
	 */
	public List<Account> getListAccountListBySearchId(String searchId) {
		List<Account> listAccount = new ArrayList<Account>();
		openDatabase();

		String selectQuery = "SELECT * FROM " + AccountDatabaseHelper.DBTABLE+ " WHERE "+AccountDatabaseHelper.COLUMN_ID+"= ?";
		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(searchId) });

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account p = cursorToAccountList(cursor);
			listAccount.add(p);
			cursor.moveToNext();
		}

		cursor.close();
		closeDatabase();
		return listAccount;
	}

	/**
	 * Returns the first row whose acct_id is account_id, converted with cursorToAccountList, or
	 * null when none matches.
	 */
	public Account getAccount(String account_id) {
		Account account = null;
		openDatabase();

		String selectQuery = "SELECT * FROM "
				+AccountDatabaseHelper.DBTABLE
				+ " WHERE "
				+ AccountDatabaseHelper.COLUMN_ID
				+ "= ?";

		Cursor cursor = mDatabase
				.rawQuery(selectQuery, new String[] { account_id });

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			account = cursorToAccountList(cursor);
		}
		cursor.close();
		closeDatabase();
		return account;
	}

	/**
	 * Returns the number at column 1 of the matching row. If several rows match, the last one
	 * wins, and with no match the result is a single space " ", not null or empty.
	 */
	public String getAccountNumberByAcctId(String acct_id) {
		openDatabase();

		String selectQuery = "SELECT * FROM "
				+AccountDatabaseHelper.DBTABLE
				+ " WHERE "
				+ AccountDatabaseHelper.COLUMN_ID
				+ "= ?";

		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(acct_id) });
		cursor.moveToFirst();

		String number = " ";

		while (!cursor.isAfterLast()){
			number = cursor.getString(1);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return number;
	}

	/**
	 * Returns a cursor over id, name and number of rows whose number or name contains query,
	 * sorted by name. acct_id is aliased as _id because Android's CursorAdapter requires a column
	 * of that name. The cursor and mDatabase are left open, so the caller must close the cursor
	 * and later call closeDatabase.
	 */
	public Cursor searchCustomer2(String query) throws SQLException {

		Cursor mCursor = null;

		openDatabase();

		String input = "%"+query+"%";

		String select_menu = "SELECT  "+AccountDatabaseHelper.COLUMN_ID+"  AS _id, "
				+ " "+AccountDatabaseHelper.COLUMN_NAME+", "
				+ " "+AccountDatabaseHelper.COLUMN_NUMBER+" "
				+ " FROM "+AccountDatabaseHelper.DBTABLE+" "
				+ "WHERE "+AccountDatabaseHelper.COLUMN_NUMBER+" LIKE ? "
				+ "OR "+AccountDatabaseHelper.COLUMN_NAME+" LIKE ? "
				+ "ORDER BY "+AccountDatabaseHelper.COLUMN_NAME+" ";

		mCursor = mDatabase.rawQuery(select_menu, new String[] { input, input });
		// Positions the cursor on the first match before returning; with no match it is empty and
		// isAfterLast is true.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Runs the same search as searchCustomer2, with table-qualified columns and an explicit
	 * ascending sort. The cursor is likewise returned open and must be closed by the caller.
	 */
	public Cursor searchCustomer4(String text) throws SQLException {

		Cursor mCursor = null;

		openDatabase();

		String input = "%"+text+"%";

		String [] mArgs = {input, input};
		String select_menu = "SELECT  "+ DBTABLE+ "." +AccountDatabaseHelper.COLUMN_ID+"  as _id, "
				+ " "+ DBTABLE + "." +AccountDatabaseHelper.COLUMN_NAME+", "
				+ " "+ DBTABLE + "." +AccountDatabaseHelper.COLUMN_NUMBER+" "
				+ " FROM "+ DBTABLE+" "

				+ " where "+ AccountDatabaseHelper.COLUMN_NAME + " like ?" + " or " +
				 AccountDatabaseHelper.COLUMN_NUMBER + " like ?"
				+ " order by " + DBTABLE + "." + AccountDatabaseHelper.COLUMN_NAME + " ASC ";

		mCursor = mDatabase.rawQuery	(select_menu,mArgs);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Sets only the sync flag of the row whose acct_id is id, leaving the new flag as it was,
	 * unlike updateIsNew. It then logs the id under the tag "TAG".
	 */
	public void updateIsSyncFORacct(String id, boolean isSync) {
		openDatabase();
		mDatabase = this.getWritableDatabase(dbpass);

		ContentValues args = new ContentValues();
		args.put(AccountDatabaseHelper.COLUMN_SYNC, isSync);
		mDatabase.update(AccountDatabaseHelper.DBTABLE, args, AccountDatabaseHelper.COLUMN_ID
				+ " = ?", new String[] { String.valueOf(id) });

		Log.i("TAG", "UPDATE ACCOUNT AT ID:"+id);
		closeDatabase();
	}


}
