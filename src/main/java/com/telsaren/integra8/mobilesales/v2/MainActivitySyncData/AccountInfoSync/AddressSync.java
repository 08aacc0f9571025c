/*
 * Builds one address record from a JSON object of synced data, reading every field through the
 * CoreModel helpers in its constructor. Apart from the two setters for addressLine1 and province,
 * the record is read-only through getters. Several keys differ from field names: longitude fills
 * longtitude, imageId fills image, addressId fills externalId and notes fills note. A null object
 * leaves strings null, coordinates 0, type 0 and isActive false.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class AddressSync extends CoreModel {

    private String id, name, street, addressLine1,  addressLine2, subDistrict, state,  city,  country,  postalCode,
            email,  fax,  mobile,  phone1,  phone2;
    /**
     * Both default to 0.0, so a record without coordinates looks the same here as a point at
     * latitude 0, longitude 0.
     */
    private double latitude, longtitude;
    private String image;
    /**
     * Never read from JSON; the constructor always sets it to 0 and there is no setter, so getType
     * returns 0 for every instance.
     */
    private int type;
    private String province;

    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * One of only two mutators; it overwrites the parsed addressLine1 with no checks, and null is
     * accepted.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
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


    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }


    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getDistrict() {
        return district;
    }

    public String getExternalId() {
        return externalId;
    }

    private String district;
    private String externalId;

    public String getWebsite() {
        return website;
    }

    private String website;
    private long imgModifiedTime;

    public long getImgModifiedTime() {
        return imgModifiedTime;
    }

    public String getNote() {
        return note;
    }

    private String note;

    public boolean isActive() {
        return isActive;
    }

    private boolean isActive;


    public AddressSync(JSONObject jsonObject)
    {
        // Only a non-null object is read; otherwise the instance keeps Java defaults, so callers
        // must handle null strings.
        if (jsonObject != null)
        {
            this.id = getString(jsonObject,"id");
            this.name = getString(jsonObject,"name");
            this.street = getString(jsonObject,"street");
            this.addressLine1 = getString(jsonObject,"addressLine1");
            this.addressLine2 = getString(jsonObject,"addressLine2");
            this.subDistrict = getString(jsonObject,"subDistrict");
            this.state = getString(jsonObject,"state");
            this.city = getString(jsonObject,"city");
            this.country = getString(jsonObject,"country");
            this.postalCode = getString(jsonObject,"postalCode");
            this.email = getString(jsonObject,"email");
            this.fax = getString(jsonObject,"fax");
            this.mobile = getString(jsonObject,"mobile");
            this.phone1 = getString(jsonObject,"phone1");
            this.phone2 = getString(jsonObject,"phone2");
            this.latitude = getDouble(jsonObject,"latitude");
            this.longtitude = getDouble(jsonObject,"longitude");
            this.image = getString(jsonObject,"imageId");
            this.type= 0;
            this.province = getString(jsonObject,"province");
            this.district = getString(jsonObject,"district");
            // The external id is taken from addressId; a JSON key named externalId, if present, is
            // not read.
            this.externalId = getString(jsonObject,"addressId");
            this.website = getString(jsonObject,"website");
            this.imgModifiedTime = getLong(jsonObject,"imageModifiedTime");
            this.note = getString(jsonObject,"notes");
            // Uses the inherited getBoolean, while AccountSync reads its isActive with org.json
            // optBoolean.
            this.isActive = getBoolean(jsonObject,"isActive");
        }
    }




}
