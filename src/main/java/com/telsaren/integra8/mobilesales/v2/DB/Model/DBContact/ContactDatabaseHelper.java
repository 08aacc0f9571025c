/*
 * Stores and queries rows of the Contact table in the same encrypted datatwo.sqlite database and
 * converts them to and from Contact objects. It also applies server sync results by swapping local
 * contact ids and parent ids for server ones. Each public method opens the database with dbpass,
 * runs its statement, and closes again. The two searchCustomer methods are the exception: they
 * return a live cursor, leave the database open, and the caller owns that cursor. Flags are
 * written as 1/0 and read back by comparing the stored integer to 1.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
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

public class ContactDatabaseHelper extends SQLiteOpenHelper {

    public static final  String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    public static final String DBNAME = "datatwo.sqlite";


    public static final String DBTABLE = "Contact";
    public static final String COLUMN_ID = "cont_id";
    public static final String COLUMN_PARENT_ID = "cont_parent_id";
    public static final String COLUMN_FIRSTNAME = "cont_firstname";
    public static final String COLUMN_LASTNAME = "cont_lastname";
    public static final String COLUMN_TITLE = "cont_title";
    public static final String COLUMN_BIRTHDAY = "cont_birthday";
    public static final String COLUMN_EMAIL = "cont_email";
    public static final String COLUMN_LINE_ID = "cont_line_id";
    public static final String COLUMN_MOBILE = "cont_mobile";
    public static final String COLUMN_FAV_DRINK = "cont_fav_drink";
    public static final String COLUMN_FAV_FOOD = "cont_fav_food";
    public static final String COLUMN_FAV_ACTIVITIES = "cont_fav_activities";
    public static final String COLUMN_NON_FAV_DRINK = "cont_non_fav_drink";
    public static final String COLUMN_NON_FAV_FOOD = "cont_non_fav_food";
    public static final String COLUMN_NON_FAV_ACTIVITIES = "cont_non_fav_activities";
    public static final String COLUMN_IMAGE = "cont_image";
    public static final String COLUMN_TYPE = "cont_type";
    public static final String COLUMN_OWNER = "cont_is_owner";
    public static final String COLUMN_DECIS_MAKER = "cont_is_decision_maker";
    public static final String COLUMN_POSITION = "cont_position";
    public static final String COLUMN_RELATE_OWNER = "cont_relation_to_owner";
    public static final String COLUMN_NEW = "cont_is_new";
    public static final String COLUMN_SYNC = "cont_is_sync";
    public static final String COLUMN_EXT_ID = "cont_ext_id";
    public static final String COLUMN_IMG_MODIFIED = "cont_img_modified_time";
    public static final String COLUMN_NOTE = "cont_note";
    public Contact pd;


    public ContactDatabaseHelper(Context context) {
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));
        this.mContext = context;
    }

    public String dbPath2;
    /**
     * Passphrase used by openDatabase. It must be set before any data method is called.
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

    public void closeDatabase() {
        if (mDatabase != null) {
            this.mDatabase.close();
        }
        this.close();
        this.mDatabase = null;
    }



    /**
     * Plain insert of a full row. Unlike updateContact, it also writes parent id, type, new flag,
     * external id and image-modified time.
     */
    public void addContact(String id, String firstname, String lastname, String position, String title, String birthday,
                           String email, String lineid, String mobile, String favDrink, String favFood,
                           String favActivities, String nonFavDrink, String nonFavFood, String nonFavActivities,
                           String image, int type, boolean isOwner, int isDecisionMaker, String relationToOwner,
                           String parentId, boolean isNew, boolean isSync, String externalId,long imgModified, String note){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_FIRSTNAME, firstname);
        values.put(COLUMN_LASTNAME, lastname);
        values.put(COLUMN_POSITION, position);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_BIRTHDAY, birthday);
        values.put(COLUMN_EMAIL, email);
        values.put(COLUMN_LINE_ID, lineid);
        values.put(COLUMN_MOBILE, mobile);
        values.put(COLUMN_FAV_DRINK, favDrink);
        values.put(COLUMN_FAV_FOOD, favFood);
        values.put(COLUMN_FAV_ACTIVITIES, favActivities);
        values.put(COLUMN_NON_FAV_DRINK, nonFavDrink);
        values.put(COLUMN_NON_FAV_FOOD, nonFavFood);
        values.put(COLUMN_NON_FAV_ACTIVITIES, nonFavActivities);
        values.put(COLUMN_IMAGE, image);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_OWNER, isOwner);
        values.put(COLUMN_DECIS_MAKER, isDecisionMaker);
        values.put(COLUMN_RELATE_OWNER, relationToOwner);
        values.put(COLUMN_PARENT_ID, parentId);
        values.put(COLUMN_NEW, isNew);
        values.put(COLUMN_SYNC, isSync);
        values.put(COLUMN_EXT_ID, externalId);
        values.put(COLUMN_IMG_MODIFIED, imgModified);
        values.put(COLUMN_NOTE, note);
        mDatabase.insert(DBTABLE,null,values);
        closeDatabase();
    }

    /**
     * Updates the row whose cont_id equals id. Parent id, type, new flag, external id and
     * image-modified time are never put, so they keep their stored values. image must not be null,
     * because isEmpty is called on it.
     */
    public void updateContact(String id, String firstname, String lastname, String position, String title, String birthday,
        String email, String lineid, String mobile, String favDrink, String favFood,
        String favActivities, String nonFavDrink, String nonFavFood, String nonFavActivities,
        String image, int type, boolean isOwner, int isDecisionMaker, String relationToOwner,
       boolean isNew, boolean isSync, String externalId,long imgModified, String note){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();
        values.put(COLUMN_FIRSTNAME, firstname);
        values.put(COLUMN_LASTNAME, lastname);
        values.put(COLUMN_POSITION, position);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_BIRTHDAY, birthday);
        values.put(COLUMN_EMAIL, email);
        values.put(COLUMN_LINE_ID, lineid);
        values.put(COLUMN_MOBILE, mobile);
        values.put(COLUMN_FAV_DRINK, favDrink);
        values.put(COLUMN_FAV_FOOD, favFood);
        values.put(COLUMN_FAV_ACTIVITIES, favActivities);
        values.put(COLUMN_NON_FAV_DRINK, nonFavDrink);
        values.put(COLUMN_NON_FAV_FOOD, nonFavFood);
        values.put(COLUMN_NON_FAV_ACTIVITIES, nonFavActivities);
        // an empty image keeps the stored one
        if (!image.isEmpty()) {
            values.put(COLUMN_IMAGE, image);
        }
        values.put(COLUMN_OWNER, isOwner);
        values.put(COLUMN_DECIS_MAKER, isDecisionMaker);
        values.put(COLUMN_RELATE_OWNER, relationToOwner);
        values.put(COLUMN_SYNC, isSync);
        values.put(COLUMN_NOTE, note);
        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Each array element carries extKey, the current local cont_id, and id, the server id. For
     * example {"id":"S1","extKey":"L1"} renames the row L1 to S1 and marks it synced and not new.
     * All updates run in one transaction and are committed together by setTransactionSuccessful
     * followed by endTransaction.
     */
    public void updateSFDCIdNew(JSONArray dataArray){
        CheckNull mchNull = new CheckNull();

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        mDatabase.beginTransaction();

        for(int i=0;i<dataArray.length();i++) {
            JSONObject dataObject = dataArray.optJSONObject(i);
            ContentValues values = new ContentValues();

            values.put(COLUMN_ID, mchNull.CheckNull(dataObject.optString("id")));
            values.put(COLUMN_SYNC, true);
            values.put(COLUMN_NEW, false);
            mDatabase.update("Contact", values, COLUMN_ID + " = ?", new String[]{String.valueOf(mchNull.CheckNull(dataObject.optString("extKey")))});
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Single-row form of updateSFDCIdNew: renames cont_id from id to newID and sets sync true and
     * new false.
     */
    public void updateSFDCId(String id, String newID){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, newID);
        values.put(COLUMN_SYNC, true);
        values.put(COLUMN_NEW, false);
        mDatabase.update(DBTABLE, values, COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Repoints children from an old parent id (extKey) to a new one (id). No transaction is opened
     * here, so each update commits on its own.
     */
    public void updateParentIdNew(JSONArray dataArray){
        CheckNull mchNull = new CheckNull();

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        for(int i=0;i<dataArray.length();i++) {
            JSONObject dataObject = dataArray.optJSONObject(i);
            ContentValues values = new ContentValues();

            values.put(COLUMN_PARENT_ID, mchNull.CheckNull(dataObject.optString("id")));
            mDatabase.update(DBTABLE, values, COLUMN_PARENT_ID + " = ?", new String[]{String.valueOf(mchNull.CheckNull(dataObject.optString("extKey")))});
        }
        closeDatabase();
    }

    /**
     * id is matched against cont_parent_id, not cont_id. Every contact whose parent is id gets
     * parentId as its new parent.
     */
    public void updateParentId(String id, String parentId){
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        ContentValues values = new ContentValues();

        values.put(COLUMN_PARENT_ID, parentId);
        mDatabase.update(DBTABLE, values, COLUMN_PARENT_ID+" = ?", new String[]{String.valueOf(id)});
        closeDatabase();
    }


    /**
     * Writes all 26 columns with INSERT OR REPLACE. If a row collides on a unique or primary key,
     * it is replaced rather than rejected. The argument array must list values in exactly the
     * column order above, one per placeholder.
     */
    public void insertupdateContact(String id, String firstname, String lastname, String position, String title, String birthday,
                           String email, String lineid, String mobile, String favDrink, String favFood,
                           String favActivities, String nonFavDrink, String nonFavFood, String nonFavActivities,
                           String image, int type, boolean isOwner, int isDecisionMaker, String relationToOwner,
                           String parentId, boolean isNew, boolean isSync, String externalId,
                           long imgModified, String note){
        CheckNull mchNull = new CheckNull();
        CheckIntNull mchIntNull = new CheckIntNull();
        CheckBooleanNull mchBooleanNull = new CheckBooleanNull();
        CheckLongNull mchLongNull = new CheckLongNull();

        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);

        // booleans are stored as "1"/"0"
        Cursor c = mDatabase.rawQuery("INSERT OR REPLACE INTO "+DBTABLE +" ("
                +COLUMN_ID+","
                +COLUMN_FIRSTNAME+","
                +COLUMN_LASTNAME+","
                +COLUMN_POSITION+","
                +COLUMN_TITLE+","
                +COLUMN_BIRTHDAY+","
                +COLUMN_EMAIL +","
                +COLUMN_LINE_ID +","
                +COLUMN_MOBILE +","
                +COLUMN_FAV_DRINK +","
                +COLUMN_FAV_FOOD +","
                +COLUMN_FAV_ACTIVITIES +","
                +COLUMN_NON_FAV_DRINK +","
                +COLUMN_NON_FAV_FOOD +","
                +COLUMN_NON_FAV_ACTIVITIES +","
                +COLUMN_IMAGE +","
                +COLUMN_TYPE+","
                +COLUMN_OWNER+","
                +COLUMN_DECIS_MAKER+","
                +COLUMN_RELATE_OWNER+","
                +COLUMN_PARENT_ID+","
                +COLUMN_NEW+","
                +COLUMN_SYNC+","
                +COLUMN_EXT_ID+","
                +COLUMN_IMG_MODIFIED+","
                +COLUMN_NOTE+" "
                +") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                , new String[]{mchNull.CheckNull(id),
                mchNull.CheckNull(firstname),
                mchNull.CheckNull(lastname),
                mchNull.CheckNull(position),
                mchNull.CheckNull(title),
                mchNull.CheckNull(birthday),
                mchNull.CheckNull(email),
                mchNull.CheckNull(lineid),
                mchNull.CheckNull(mobile),
                mchNull.CheckNull(favDrink),
                mchNull.CheckNull(favFood),
                mchNull.CheckNull(favActivities),
                mchNull.CheckNull(nonFavDrink),
                mchNull.CheckNull(nonFavFood),
                mchNull.CheckNull(nonFavActivities),
                mchNull.CheckNull(image),
                ""+mchIntNull.CheckIntNull(""+type),
                (!mchBooleanNull.CheckBooleanNull(""+isOwner)?"0":"1"),
                ""+mchIntNull.CheckIntNull(""+isDecisionMaker),
                mchNull.CheckNull(relationToOwner),
                mchNull.CheckNull(parentId),
                (!mchBooleanNull.CheckBooleanNull(""+isNew)?"0":"1"),
                (!mchBooleanNull.CheckBooleanNull(""+isSync)?"0":"1"),
                mchNull.CheckNull(externalId),
                ""+mchLongNull.CheckLongNull(""+imgModified),
                mchNull.CheckNull(note),
                });
        // rawQuery only prepares the statement, and the first move on the cursor is what runs it.
        // Without this call the insert would not happen.
        c.moveToFirst();
        c.close();

        closeDatabase();
    }


    // idList is a parenthesised SQL value list
    public void removeContactByIdList(String idList) {
        openDatabase();
        mDatabase = this.getWritableDatabase(dbpass);
        List<String> ids = parseValueList(idList);
        StringBuilder placeholders = new StringBuilder("(");
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        placeholders.append(")");
        String query = "DELETE FROM "+DBTABLE+" WHERE "+COLUMN_PARENT_ID+" NOT IN " + placeholders;
        Cursor c = mDatabase.rawQuery(query, ids.toArray(new String[ids.size()]));
        // As in insertupdateContact, moving the cursor is what executes the DELETE.
        c.moveToFirst();
        c.close();
        closeDatabase();
    }

    /**
     * Splits a parenthesised, comma-separated list into raw values. Single quotes are removed, and
     * a doubled quote inside quotes becomes one quote. Whitespace is kept inside quotes and
     * dropped outside them. For example " ('a b', 'O''Neil', 7) " yields a b, O'Neil and 7. A null
     * or empty input gives an empty list.
     */
    private static List<String> parseValueList(String idList) {
        List<String> values = new ArrayList<>();
        String s = idList == null ? "" : idList.trim();
        // Outer parentheses are removed only when both are present; otherwise the whole string is
        // parsed as is.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        StringBuilder current = new StringBuilder();
        boolean inQuote = false;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (inQuote) {
                if (ch == '\'') {
                    // Two quotes in a row inside a quoted value stand for one literal quote. The
                    // index skips the second one so it does not close the value.
                    if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                        current.append('\'');
                        i++;
                    } else {
                        inQuote = false;
                    }
                } else {
                    current.append(ch);
                }
            } else if (ch == '\'') {
                inQuote = true;
                quoted = true;
            } else if (ch == ',') {
                // A comma outside quotes ends the current value even if it is empty, so "(,a)"
                // gives an empty string followed by a.
                values.add(current.toString());
                current.setLength(0);
                quoted = false;
            } else if (!Character.isWhitespace(ch)) {
                current.append(ch);
            }
        }
        // quoted lets an empty quoted last value count, so "('')" yields one empty string while
        // "()" yields none.
        if (quoted || current.length() > 0) {
            values.add(current.toString());
        }
        return values;
    }

    /**
     * Returns every contact in table order, or an empty list for an empty table.
     */
    public List<Contact> getListContact(){
        List<Contact> listContact = new ArrayList<Contact>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" ", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact _getContact = cursorToContact(cursor);
            listContact.add(_getContact);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listContact;
    }

    /**
     * Counts contacts whose birthday is neither NULL nor empty text. COUNT(*) always returns
     * exactly one row, so the loop runs once and the result is the number as text, for example
     * "0".
     */
    public String getListContactCount(){
        String numContact="";
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*)\n" +
                " FROM "+DBTABLE+"\n" +
                " WHERE "+COLUMN_BIRTHDAY+" IS NOT NULL and "+COLUMN_BIRTHDAY+" <> '';", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            numContact = cursorGetCount(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return numContact;
    }

    private String cursorGetCount(Cursor cursor){
        String count = null;
        count = cursor.getString(0);

        return count;
    }

    /**
     * Most fields are read by position, so the table's physical column order must be id,
     * firstname, lastname, position, title, birthday, and so on up to note at 25. That order
     * differs from the order the column constants are declared in. The three flags are looked up
     * by name and are true only when the stored integer is 1.
     */
    private Contact cursorToContact(Cursor cursor)
    {
        Contact contact = new Contact();
        contact.setId(cursor.getString(0));
        contact.setFirstname(cursor.getString(1));
        contact.setLastname(cursor.getString(2));
        contact.setPosition(cursor.getString(3));
        contact.setTitle(cursor.getString(4));
        contact.setBirthday(cursor.getString(5));
        contact.setEmail(cursor.getString(6));
        contact.setLineId(cursor.getString(7));
        contact.setMobile(cursor.getString(8));
        contact.setFavDrink(cursor.getString(9));
        contact.setFavFood(cursor.getString(10));
        contact.setFavAct(cursor.getString(11));
        contact.setNonFavDrink(cursor.getString(12));
        contact.setNonFavFood(cursor.getString(13));
        contact.setNonFavAct(cursor.getString(14));
        contact.setImage(cursor.getString(15));
        contact.setType(cursor.getInt(16));
        contact.setIsOwner(new Boolean(cursor.getInt(cursor.getColumnIndex("cont_is_owner")) == 1));
        contact.setIsDecismaker(cursor.getInt(18));
        contact.setRelateOwner(cursor.getString(19));
        contact.setIdParent(cursor.getString(20));
        contact.setIsNew(new Boolean(cursor.getInt(cursor.getColumnIndex("cont_is_new")) == 1));
        contact.setIsSync(new Boolean(cursor.getInt(cursor.getColumnIndex("cont_is_sync")) == 1));
        contact.setExternalId(cursor.getString(23));
        contact.setImgModified(cursor.getLong(24));
        contact.setNote(cursor.getString(25));
        return contact;
    }

    /**
     * Matches on cont_parent_id, so it returns every contact under the given parent.
     */
    public List<Contact> getListContactSearchById(String id){
        List<Contact> listContact = new ArrayList<Contact>();
        openDatabase();

        String query = "SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_PARENT_ID+"=?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact _getContact = cursorToContact(cursor);
            listContact.add(_getContact);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listContact;
    }

    /**
     * Children of the given parent whose sync column compares equal to the text '0'. This is the
     * form insertupdateContact writes.
     */
    public List<Contact> getListContactUnsync(String id){
        List<Contact> listContact = new ArrayList<Contact>();
        openDatabase();

        String query = "SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_PARENT_ID+"=?"+" AND "+COLUMN_SYNC+"='0'";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact _getContact = cursorToContact(cursor);
            listContact.add(_getContact);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listContact;
    }

    /**
     * With an empty keyword only the parent filter applies. Otherwise the keyword is wrapped as
     * %keyword% and matched with LIKE against first name, last name, position and title. For
     * example accountId A1 and keyword "an" bind A1 followed by four copies of %an%. keyWord must
     * not be null. Any % or _ inside it act as wildcards.
     */
    public List<Contact> getListContactSearchById(String accountId, String keyWord){
        List<Contact> listContact = new ArrayList<>();
        openDatabase();
        String key = "";
        String[] args = new String[]{String.valueOf(accountId)};
        if(keyWord.toString().length()>0){
            key = " and ( Contact.cont_firstname like ? or Contact.cont_lastname like ?" +
                    " or Contact.cont_position like ? or Contact.cont_title like ? ) ";
            String pattern = "%"+keyWord+"%";
            args = new String[]{String.valueOf(accountId), pattern, pattern, pattern, pattern};
        }

        String query = "SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_PARENT_ID+"= ? "+key;
        Cursor cursor = mDatabase.rawQuery(query, args);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact _getContact = cursorToContact(cursor);
            listContact.add(_getContact);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listContact;
    }

    /**
     * Looks up by cont_id and returns zero or more matching rows.
     */
    public List<Contact> getListContactSearchById2(String id){
        List<Contact> listContact = new ArrayList<Contact>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM "+DBTABLE+" WHERE "+COLUMN_ID+"= ?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact _getContact = cursorToContact(cursor);
            listContact.add(_getContact);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return listContact;
    }

    /**
     * cont_id is also selected as _id, the column name that Android CursorAdapter requires. The
     * database stays open, and the returned cursor, already on its first row, must be closed by
     * the caller. Matches a first or last name that contains searchKey, across all parents.
     */
    public Cursor searchCustomer2(String searchKey) throws SQLException {
        openDatabase();
        String searchQuery = "SELECT "+COLUMN_ID+" AS _id," +
                " "+COLUMN_ID+"," +
                " "+COLUMN_FIRSTNAME+"," +
                " "+COLUMN_LASTNAME+"," +
                " "+COLUMN_TITLE+"," +
                " "+COLUMN_POSITION+
                " FROM "+DBTABLE+""+
                " WHERE "+COLUMN_FIRSTNAME+" LIKE ? OR "+COLUMN_LASTNAME+" LIKE ?;";
        String pattern = "%"+searchKey+"%";

        Cursor mCursor = null;
        mCursor = mDatabase.rawQuery(searchQuery, new String[]{pattern, pattern});

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }



    /**
     * The parent id is matched with LIKE %accountId%, as a substring rather than an exact value,
     * so accountId A1 also matches parent A10. This is ANDed with a first-name substring match.
     */
    public Cursor searchCustomer2withID(String searchKey,String accountId) throws SQLException {
        openDatabase();
        String searchQuery = "SELECT "+COLUMN_ID+" AS _id," +
                " "+COLUMN_ID+"," +
                " "+COLUMN_FIRSTNAME+"," +
                " "+COLUMN_LASTNAME+"," +
                " "+COLUMN_TITLE+"," +
                " "+COLUMN_POSITION+
                " FROM "+DBTABLE+""+
                " WHERE "+COLUMN_FIRSTNAME+" LIKE ? AND "+COLUMN_PARENT_ID+" LIKE ?;";
        Cursor mCursor = null;
        mCursor = mDatabase.rawQuery(searchQuery, new String[]{"%"+searchKey+"%", "%"+accountId+"%"});

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }



}
