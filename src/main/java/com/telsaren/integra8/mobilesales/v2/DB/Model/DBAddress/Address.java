/*
 * Holds one Address table row as plain fields linked to an account through acctid. Each accessor
 * reads or writes one field with no validation, trimming or conversion. The contact fields (email,
 * fax, mobile, phones, website) repeat those of Account but are stored separately, so changing one
 * record does not change the other.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress;

/**
 * Address row of the Address table (bill-to, ship-to and other addresses of an account).
 */
public class Address {

    /**
     * A String, unlike the int ids of AccountInfo, Image and PickList.
     */
    private String id;
    private String name;
    private String province;
    private String addrLine1;
    private String district;
    private String street;
    private String addrLine2;
    private String subDistrict;
    private String state;
    private String city;
    private String country;
    private String postalCode;
    private String email;
    private String fax;
    private String mobile;
    private String phone1;
    private String phone2;
    /**
     * latitude and longtitude are primitive doubles that start at 0.0. A position never set
     * therefore reads as 0.0, 0.0, and these fields alone cannot tell it apart from a real point
     * at those coordinates.
     */
    private double latitude;
    private double longtitude;
    private String image;
    /**
     * A plain int with no range check here. Any value passed to setType is stored and returned as
     * is.
     */
    private int type;
    /**
     * Holds the owning account's id as a String, matching the type of Account.getId, so the link
     * can be set as setAcctid(account.getId()).
     */
    private String acctid;
    /**
     * isNew and isSync default to false. Their setters drop the is prefix: setNew(true) sets isNew
     * and setSync(true) sets isSync.
     */
    private boolean isNew;
    private boolean isSync;
    private String externalId;
    private String website;
    /**
     * A long, like Account.imgModifiedTime and Contact.imgModified, but unlike the int modify_time
     * of ImageToSync. A value taken from here into that field must fit in int range.
     */
    private long imgModified;
    private String note;
    private boolean isActive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddrLine1() {
        return addrLine1;
    }

    public void setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddrLine2() {
        return addrLine2;
    }

    public void setAddrLine2(String addrLine2) {
        this.addrLine2 = addrLine2;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The accessor names keep the field's spelling, longtitude, so anything that looks this
     * property up by name must use that spelling.
     */
    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAcctid() {
        return acctid;
    }

    public void setAcctid(String acctid) {
        this.acctid = acctid;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public long getImgModified() {
        return imgModified;
    }

    public void setImgModified(long imgModified) {
        this.imgModified = imgModified;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
