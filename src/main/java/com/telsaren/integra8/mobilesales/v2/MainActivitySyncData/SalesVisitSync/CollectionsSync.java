/*
 * Holds one collection header received during sync: the amount received, payment details such as
 * cheque, bank and branch, the remittance and creation dates, and the account it belongs to.
 * Either constructor fills every field in one pass, and the getters only return what was stored.
 * The String constructor parses JSON text and sends each optString value through the Check*Null
 * helper that matches the field's type. The JSONObject constructor reads through the CoreModel
 * getters instead.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class CollectionsSync extends CoreModel {
    /**
     * These helpers are used only by the String constructor; after the JSONObject constructor they
     * remain null.
     */
    CheckNull chk;
    CheckIntNull chkInt;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    GetJSONObject getJSONObject;
    private String serverId;
    private double totalReceived;
    /**
     * Read as an int on both paths, unlike createDate, which is read as a long.
     */
    private int remittanceDate;
    private String remarks;
    private String paymentType;
    private String collectionNumber;
    private String chequeNumber;
    private String bankBranch;
    private String bank;
    private String accountId;
    /**
     * Filled from the JSON key createdDate, not createDate.
     */
    private long createDate;

    public CollectionsSync(String itemFromArrays) {

        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        getJSONObject = new GetJSONObject();

            // Every field below is read from this object, so the parse must yield a usable object
            // before any field can be set.
            JSONObject itemFromArrays1 = getJSONObject.GetJSONObject(itemFromArrays);
            serverId = chk.CheckNull(itemFromArrays1.optString("id"));
            totalReceived = chkDouble.CheckDoubleNull(itemFromArrays1.optString("totalReceived"));
            remittanceDate = chkInt.CheckIntNull(itemFromArrays1.optString("remittanceDate"));
            remarks = chk.CheckNull(itemFromArrays1.optString("remarks"));
            paymentType = chk.CheckNull(itemFromArrays1.optString("paymentType"));
            collectionNumber = chk.CheckNull(itemFromArrays1.optString("collectionNumber"));
            chequeNumber = chk.CheckNull(itemFromArrays1.optString("chequeNumber"));
            bankBranch = chk.CheckNull(itemFromArrays1.optString("bankBranch"));
            bank = chk.CheckNull(itemFromArrays1.optString("bank"));
            accountId = chk.CheckNull(itemFromArrays1.optString("accountId"));
            createDate = chkLong.CheckLongNull(itemFromArrays1.optString("createdDate"));
    }

    public CollectionsSync(JSONObject itemFromArrays1) {
        serverId = getString(itemFromArrays1, "id");
        totalReceived = getDouble(itemFromArrays1, "totalReceived");
        remittanceDate = getInt(itemFromArrays1, "remittanceDate");
        remarks = getString(itemFromArrays1, "remarks");
        paymentType = getString(itemFromArrays1, "paymentType");
        collectionNumber = getString(itemFromArrays1, "collectionNumber");
        chequeNumber = getString(itemFromArrays1, "chequeNumber");
        bankBranch = getString(itemFromArrays1, "bankBranch");
        bank = getString(itemFromArrays1, "bank");
        accountId = getString(itemFromArrays1, "accountId");
        // optLong gives 0 when createdDate is missing, so a record without a creation time reads
        // as 0 here, rather than going through CheckLongNull as it does on the String path.
        createDate = itemFromArrays1.optLong("createdDate");
    }

    public String getServerId() {
        return serverId;
    }

    public double getTotalReceived() {
        return totalReceived;
    }

    public int getRemittanceDate() {
        return remittanceDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getCollectionNumber() {
        return collectionNumber;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBank() {
        return bank;
    }

    public String getAccountId() {
        return accountId;
    }


    /**
     * Returns the value read from the createdDate key by either constructor.
     */
    public long getCreateDate() {
        return createDate;
    }
}
