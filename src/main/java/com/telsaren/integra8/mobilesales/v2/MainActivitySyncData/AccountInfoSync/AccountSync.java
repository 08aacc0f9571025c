/*
 * Builds a read-only account record from one JSON object of synced data, copying each field
 * through the lookup helpers inherited from CoreModel and exposing them only through getters.
 * Several JSON keys differ from the field names, for example accountNumber fills number,
 * creditLimit fills limitCredit, availableCredit fills avaiCredit and notes fills note. When the
 * object is null nothing is read, so strings stay null, numbers 0 and every flag false, including
 * isSync.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class AccountSync extends CoreModel {

    private String id;
    private String number, name, channel, email, fax,  mobile, phone1;
    private String phone2, website, grade;
    private double balance, limitCredit, avaiCredit;
    private String imageId;
    private boolean isNew, isSync;
    private boolean isOnHold, isActive;
    /**
     * Kept as a double because it is read with getDouble, like the money amounts above.
     */
    private double paymentTerm;
    private String externalId;
    private long imgModifiedTime;
    private String note;
    private String error;
    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getWebsite() {
        return website;
    }

    public String getGrade() {
        return grade;
    }

    public double getBalance() {
        return balance;
    }

    public double getLimitCredit() {
        return limitCredit;
    }

    public double getAvaiCredit() {
        return avaiCredit;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOnHold() {
        return isOnHold;
    }

    public boolean isActive() {
        return isActive;
    }

    public double getPaymentTerm() {
        return paymentTerm;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getError() {
        return error;
    }

    public long getImgModifiedTime() {
        return imgModifiedTime;
    }

    public String getNote() {
        return note;
    }

    public AccountSync(JSONObject jsonObject)
    {
        // The null guard keeps a null object away from the helpers; the resulting empty record can
        // be told apart because isSync is then false.
        if (jsonObject != null)
        {
            this.id = getString(jsonObject,"id");
            this.number = getString(jsonObject,"accountNumber");
            this.name = getString(jsonObject,"name");
            this.channel = getString(jsonObject,"channel");
            this.email = getString(jsonObject,"email");
            this.fax = getString(jsonObject,"fax");
            this.mobile = getString(jsonObject,"mobile");
            this.phone1 = getString(jsonObject,"phone1");
            this.phone2 = getString(jsonObject,"phone2");
            this.website = getString(jsonObject,"website");
            this.grade = getString(jsonObject,"grade");
            this.balance = getDouble(jsonObject,"balance");
            this.limitCredit = getDouble(jsonObject,"creditLimit");
            this.avaiCredit = getDouble(jsonObject,"availableCredit");
            this.imageId = getString(jsonObject,"imageId");
            // Fixed values, not read from JSON: every record built from a non-null object reports
            // isNew false and isSync true.
            this.isNew = false;
            this.isSync = true;
            // org.json optBoolean gives false when the key is absent or its value is not a boolean
            // or boolean text, so a missing isOnHold reads as not on hold.
            this.isOnHold = jsonObject.optBoolean("isOnHold");
            this.isActive = jsonObject.optBoolean("isActive");
            this.paymentTerm = getDouble(jsonObject,"paymentTerm");
            this.externalId = getString(jsonObject,"externalId");
            // The JSON key is imageModifiedTime; kept as a long, unlike the other numeric fields.
            this.imgModifiedTime = getLong(jsonObject,"imageModifiedTime");
            // The key is the plural notes, not note.
            this.note = getString(jsonObject,"notes");
            this.error = getString(jsonObject,"error");
        }
    }



}
