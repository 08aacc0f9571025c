/*
 * Builds lists of planned sales visits for display by joining the Address, SalesVisit and Account
 * tables of the SQLCipher database datatwo.sqlite, and labels each visit's date relative to the
 * current local day. openDatabase opens the file directly with the password from string resources
 * and returns early if a connection is already open. Every query method calls openDatabase first
 * and closeDatabase last, so mDatabase lives for one call. getQueryPlans supplies the shared inner
 * SELECT that the two NEW variants wrap with their own WHERE filters, while the other two query
 * methods carry their own copies of it. cursorToPlanTodayTomorrowPast turns each result row into a
 * PlanTodayTomorrowPast by column position.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PlanTodayTomorrowPastDatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static final String DBTABLE = "SalesVisit";

    public String dbPath2;
    public String dbpass;
    public static final String DBNAME = "datatwo.sqlite";

    public PlanTodayTomorrowPastDatabaseHelper(Context context) {
        // openDatabase opens the file itself rather than through getWritableDatabase, so this
        // version number and the empty onCreate and onUpgrade are not involved in these queries.
        super(context,DBNAME,null,1);
        this.mContext = context;
    }

    public void openDatabase() {
        // The path is recomputed on every call, even when an open connection is about to be
        // reused.
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();
        if(mDatabase != null && mDatabase.isOpen()){
            return;
        }
        // loadLibs loads SQLCipher's native libraries and has to run before
        // SQLiteDatabase.openDatabase.
        dbpass = mContext.getString(R.string.db_password);
        SQLiteDatabase.loadLibs(mContext);
        // OPEN_READWRITE without a create flag, so the database file must already exist at
        // dbPath2.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            this.mDatabase.close();
            this.mDatabase=null;
        }
        // Closing and nulling mDatabase makes the next openDatabase reopen the file. super.close()
        // also closes any connection the helper itself holds.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    //get list PlanTodayTomorrowPast
    public List<PlanTodayTomorrowPast> getListPlanTodayTomorrowPast() {
        List<PlanTodayTomorrowPast> listPlan = new ArrayList<PlanTodayTomorrowPast>();

        openDatabase();
        // Result columns by position: 0 addr_id, 1 acct_id, 2 addr_name, 3 acct_name, 4
        // acct_number, 5 plan time, 6 plan time text, 7 whatDay, 8 svst_addr_id, 9 addr_line1, 10
        // type, 11 svst_id, 12 submitted, 13 deleted, 14 sync, 15 visit, 16 server id. whatDay
        // subtracts today's local julian day from the visit's: a visit tomorrow at 09:00 gives
        // 1.0, so 'tomorrow'. Negative differences and a NULL plan time fall through to 'past'.
        // Addresses with no visit get a NULL type from the left join and are dropped by the outer
        // WHERE.
        String selectQuery = "SELECT * FROM ( SELECT \n" +
                "Address.addr_id, \n" +
                "Account.acct_id,\n" +
                "Address.addr_name,\n" +
                "Account.acct_name,\n" +
                "Account.acct_number, \n" +
                "SalesVisit.svst_plan_in_time as plnintm,\n" +
                "datetime(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime') as plnintmstr,\n" +
                " CASE WHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 0 THEN 'today' WHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 1.0 THEN 'tomorrow' WHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  > 1.0 THEN 'future' ELSE 'past' END as whatDay," +
                "SalesVisit.svst_addr_id,\n" +
                "Address.addr_addr_line1,\n" +
                "SalesVisit.svst_type as slstype, \n" +
                "SalesVisit.svst_id as slstid, \n" +
                "SalesVisit.svst_is_submitted as slstsubmit,\n" +
                "SalesVisit.svst_is_deleted as slstdeleted,SalesVisit.svst_is_sync,SalesVisit.svst_is_visit, \n" +
                "SalesVisit.svst_server_id as slstServerid \n" +
                "FROM Address\n" +
                "left join SalesVisit on SalesVisit.svst_addr_id=Address.addr_id \n" +
                "left join Account on Account.acct_id=Address.addr_acct_id\n" +
                "ORDER BY plnintm ASC )     \n" +
                "WHERE slstype='1' OR slstype='2';";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // The finally block closes the cursor and the connection even if mapping a row throws.
        try {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PlanTodayTomorrowPast planTomoPast = cursorToPlanTodayTomorrowPast(cursor);
                listPlan.add(planTomoPast);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            closeDatabase();
        }
        return listPlan;
    }


    private PlanTodayTomorrowPast cursorToPlanTodayTomorrowPast(Cursor cursor) {
        // Reads positions 0–7 and 10–16; columns 8 (svst_addr_id) and 9 (addr_addr_line1) are
        // never read, so every query passed here must keep this column order.
        PlanTodayTomorrowPast plan = new PlanTodayTomorrowPast();
        plan.setIdAddr(cursor.getString(0));
        plan.setIdAcct(cursor.getString(1));
        plan.setNameAddr(cursor.getString(2));
        plan.setNameAcct(cursor.getString(3));
        plan.setNumber(cursor.getString(4));

        // NULL checks give a row without a planned time the values 0 and "-" instead of whatever
        // getInt or getString would return for NULL.
        if (!cursor.isNull(5))
            plan.setPlanInTime(cursor.getInt(5));
        else plan.setPlanInTime(0);
        if (!cursor.isNull(6))
            plan.setPlanInTimeStr(cursor.getString(6));
        else plan.setPlanInTimeStr("-");
        // Read without a NULL check. The CASE in getQueryPlans has no ELSE, so a visit whose plan
        // time is neither 0 nor positive (for example NULL) yields a null label.
        plan.setWhatDay(cursor.getString(7));
        plan.setType(cursor.getInt(10));
        plan.setIdSvst(cursor.getInt(11));
        plan.setIsSubmitted(cursor.getInt(12));
        plan.setIsDeleted(cursor.getInt(13));

        plan.setIsSync(cursor.getInt(14));
        plan.setIsVisit(cursor.getInt(15));

        if (!cursor.isNull(16))
            plan.setServerId(cursor.getString(16));
        else plan.setServerId("");

        return plan;
    }

    //get list PlanTodayTomorrowPast
    public List<PlanTodayTomorrowPast> getListPlanTodayTomorrowPastNEW() {
        List<PlanTodayTomorrowPast> listPlan = new ArrayList<PlanTodayTomorrowPast>();

        openDatabase();

        String selectQuery = getQueryPlans();
        // getQueryPlans ends with the subquery's closing parenthesis and a newline, so the WHERE
        // can be appended directly. It keeps types '1' or '0' and rows with an account.
        selectQuery = selectQuery + "WHERE (slstype='1' OR slstype='0') and acctId is not null;";

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PlanTodayTomorrowPast planTomoPast = cursorToPlanTodayTomorrowPast(cursor);
            listPlan.add(planTomoPast);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return listPlan;
    }


    //get list PlanTodayTomorrowPast
    public List<PlanTodayTomorrowPast> getListPlanTodayTomorrowPastNEW(String phrase) {
        List<PlanTodayTomorrowPast> listPlan = new ArrayList<PlanTodayTomorrowPast>();

        openDatabase();

        String selectQuery = getQueryPlans();
        //get by phrase
        String phrase2 = "";
        String[] likeArgs = null;
        // phrase must not be null, because length() is called on it. An empty phrase adds no text
        // filter and leaves likeArgs null, so rawQuery receives no arguments.
        if (phrase.length() == 0) phrase2 =
                " (slstype='1' OR slstype='0') and acctId is not null and addId is not null and slstdeleted is 0 ";
        else {
            phrase2 =
                    " (slstype='1' OR slstype='0') and acctId is not null and addId is not null and slstdeleted is 0  and ( addName  LIKE ? or accNumber LIKE ? OR accName LIKE ? );";
            // Wraps the phrase for a substring match, e.g. "ab" becomes "%ab%". The same value is
            // bound to the address name, account number and account name placeholders.
            String likePhrase = "%" + phrase + "%";
            likeArgs = new String[]{likePhrase, likePhrase, likePhrase};
        }


        selectQuery = selectQuery + " WHERE " + phrase2;

        Cursor cursor = mDatabase.rawQuery(selectQuery, likeArgs);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            PlanTodayTomorrowPast planTomoPast = cursorToPlanTodayTomorrowPast(cursor);
            listPlan.add(planTomoPast);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return listPlan;
    }

    //get the plan of one sales visit
    public PlanTodayTomorrowPast getListPlanTodayTomorrowPastBtSvstId(int idSvst) {
        PlanTodayTomorrowPast plan = new PlanTodayTomorrowPast();

        openDatabase();
        // The visit id is part of the left join condition, so only that visit is attached to its
        // address. Every other address gets NULL visit columns and is removed by the type filter
        // in the outer WHERE.
        String selectQuery = "SELECT * FROM ( SELECT \n" +
                "Address.addr_id, \n" +
                "Account.acct_id as acctId,\n" +
                "Address.addr_name,\n" +
                "Account.acct_name,\n" +
                "Account.acct_number, \n" +
                "SalesVisit.svst_plan_in_time as plnintm,\n" +
                "datetime(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime') as plnintmstr,\n" +
                " CASE \n" +
                " WHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 0 THEN 'today' \n" +
                " WHEN  julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 1.0 THEN 'tomorrow' \n" +
                " WHEN  julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  > 1.0 THEN 'future' \n" +
                " ELSE  'past'\n" +
                " END as whatDay," +
                "SalesVisit.svst_addr_id,\n" +
                "Address.addr_addr_line1,\n" +
                "SalesVisit.svst_type as slstype, \n" +
                "SalesVisit.svst_id as slstid, \n" +
                "\t\t\t\t\t\t\t\t\tSalesVisit.svst_is_submitted as slstsubmit,\n" +
                "\t\t\t\t\t\t\t\t\tSalesVisit.svst_is_deleted as slstdeleted,SalesVisit.svst_is_sync,SalesVisit.svst_is_visit, \n" +
                "SalesVisit.svst_server_id \n" +
                "FROM Address\n" +
                "left join SalesVisit on SalesVisit.svst_addr_id=Address.addr_id and slstid =  " + idSvst + "\n" +
                "left join Account on Account.acct_id=Address.addr_acct_id\n" +
                "ORDER BY plnintm ASC )     \n" +
                "WHERE (slstype='1' OR slstype='0') and acctId is not null;";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        // Each row overwrites plan, so the last matching row is returned. If no row matches, the
        // caller receives a new PlanTodayTomorrowPast with null strings and zero ints.
        while (!cursor.isAfterLast()) {
            plan = cursorToPlanTodayTomorrowPast(cursor);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();
        return plan;
    }


    public String getQueryPlans() {
        // When the plan time is 0, both the display text and the day label use svst_check_in
        // instead; a positive plan time uses the plan time itself. For example, a plan time of 0
        // with a check-in yesterday gives 'past'. The aliases acctId, addName, accName, accNumber,
        // addId and slstdeleted exist for the callers' WHERE filters, and the column positions
        // match those that cursorToPlanTodayTomorrowPast reads.
        String selectQuery = "SELECT * FROM ( SELECT \n" +
                "Address.addr_id, \n" +
                "Account.acct_id as acctId,\n" +
                "Address.addr_name as addName,\n" +
                "Account.acct_name as accName,\n" +
                "Account.acct_number as accNumber, \n" +
                "SalesVisit.svst_plan_in_time as plnintm,\n" +
                "case \n" +
                "\t\t\t\t\t\t\t\t\t\twhen SalesVisit.svst_plan_in_time is 0 then datetime(SalesVisit.svst_check_in, 'unixepoch', 'localtime') \n" +
                "\t\t\t\t\t\t\t\t\t\twhen SalesVisit.svst_plan_in_time > 0 then datetime(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime') \n" +
                "\t\t\t\t\t\t\t\t\t\tend as plnintmstr,\t case\n" +
                "\t\t\t\t\t\t\t\t\t\t when SalesVisit.svst_plan_in_time = 0 then \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tcase\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_check_in, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 0 THEN 'today' \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_check_in, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 1.0 THEN 'tomorrow' \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_check_in, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  >1.0 THEN 'future'  \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tELSE  'past'\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tend\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t\t\t\t\t\t\t\t\t\twhen SalesVisit.svst_plan_in_time > 0 then \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tcase\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 0 THEN 'today' \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  = 1.0 THEN 'tomorrow' \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHEN julianday(date(SalesVisit.svst_plan_in_time, 'unixepoch', 'localtime')) - julianday(date('now', 'localtime'))  >1.0 THEN 'future'  \n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tELSE  'past'\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tend\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tEND as  whatDay,SalesVisit.svst_addr_id as addId,\n" +
                "Address.addr_addr_line1,\n" +
                "SalesVisit.svst_type as slstype, \n" +
                "SalesVisit.svst_id as slstid,\n" +
                "\t\t\t\t\t\t\t\t\tSalesVisit.svst_is_submitted as slstsubmit,\n" +
                "\t\t\t\t\t\t\t\t\tSalesVisit.svst_is_deleted as slstdeleted,SalesVisit.svst_is_sync,SalesVisit.svst_is_visit, \n" +
                "SalesVisit.svst_server_id \n" +
                "FROM Address\n" +
                "left join SalesVisit on SalesVisit.svst_addr_id=Address.addr_id and slstdeleted != 1 \n" +
                "left join Account on Account.acct_id=Address.addr_acct_id\n" +
                "ORDER BY plnintm ASC )     \n";
        return selectQuery;
    }
}
