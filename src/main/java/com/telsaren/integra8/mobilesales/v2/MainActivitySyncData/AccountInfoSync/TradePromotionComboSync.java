/*
 * Holds the header of a trade promotion combo for an account: ids, account number, active and
 * total-quantity flags, date strings and an external id. Both constructors fill the same fields
 * from the same keys. One works from JSON text through CheckNull and CheckBooleanNull. The other
 * works from a parsed JSONObject through CoreModel's getString and getBoolean. Afterwards the
 * values are read only through getters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradePromotionComboSync extends CoreModel {
    /**
     * Only the String constructor sets these checkers. The JSONObject constructor leaves them
     * null.
     */
    CheckNull chk;
    CheckBooleanNull chkBool;

    private String id;
    private String acctId;
    private String acctNumber;
    private boolean isActive;
    /**
     * Filled from the key isTotalQtyRequired and returned by isTotal().
     */
    private boolean isTotal;
    private String startDate;
    private String endDate;
    private String recordCreateDate;
    private String externalId;


    /**
     * Throws JSONException if data is not a JSON object. Each key is read with optString, so a
     * boolean true reaches CheckBooleanNull as "true" and a missing key as an empty string.
     */
    public TradePromotionComboSync(String data) throws JSONException {
        chk = new CheckNull();
        chkBool = new CheckBooleanNull();
        JSONObject jsonObject = new JSONObject(data);
        this.id = chk.CheckNull(jsonObject.optString("id"));
        this.acctId = chk.CheckNull(jsonObject.optString("accountId"));
        this.acctNumber = chk.CheckNull(jsonObject.optString("accountNumber"));
        this.isActive = chkBool.CheckBooleanNull(jsonObject.optString("isActive"));
        this.isTotal = chkBool.CheckBooleanNull(jsonObject.optString("isTotalQtyRequired"));
        this.startDate = chk.CheckNull(jsonObject.optString("startDate"));
        this.endDate = chk.CheckNull(jsonObject.optString("endDate"));
        this.recordCreateDate = chk.CheckNull(jsonObject.optString("recordCreatedDate"));
        this.externalId  = chk.CheckNull(jsonObject.optString("externalId"));
    }

    /**
     * Reads the same nine keys in the same order as the text constructor. A key added to one
     * constructor must be added to the other to keep both paths in step.
     */
    public TradePromotionComboSync(JSONObject jsonObject) {
        this.id = getString(jsonObject, "id");
        this.acctId = getString(jsonObject, "accountId");
        this.acctNumber = getString(jsonObject, "accountNumber");
        this.isActive = getBoolean(jsonObject, "isActive");
        this.isTotal = getBoolean(jsonObject, "isTotalQtyRequired");
        this.startDate = getString(jsonObject, "startDate");
        this.endDate = getString(jsonObject, "endDate");
        this.recordCreateDate = getString(jsonObject, "recordCreatedDate");
        this.externalId  = getString(jsonObject, "externalId");
    }

    public String getId() {
        return id;
    }

    public String getAcctId() {
        return acctId;
    }

    public String getAcctNumber() {
        return acctNumber;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isTotal() {
        return isTotal;
    }

    /**
     * Dates stay as the strings sent in the JSON and are not parsed here.
     */
    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRecordCreateDate() {
        return recordCreateDate;
    }

    public String getExternalId() {
        return externalId;
    }

}
