/*
 * Holds one Account table row as plain fields. Each is read or written through its own accessor,
 * with no checks, conversion or derived values. Unset fields keep Java defaults: null for text, 0
 * or 0.0 for numbers, false for flags. The money fields and the flags are stored independently of
 * one another, so a caller that changes one is responsible for keeping the related ones
 * consistent.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount;

/**
 * Account (customer) row of the Account table.
 */
public class Account {

    /**
     * id is a String, the same type Address.acctid uses, so an Address can carry the value
     * returned by getId unchanged.
     */
    private String id;
    private String number;
    private String name;
    private String channel;
    private String email;
    private String fax;
    private String mobile;
    private String phone1;
    private String phone2;
    private String website;
    private String grade;
    /**
     * balance, creditLimit and availCredit sit side by side, and no method here derives one from
     * the others. For example, setting creditLimit to 5000 and balance to 1200 leaves availCredit
     * at whatever setAvailCredit last stored, or 0.0 if it was never set.
     */
    private double balance;
    private double creditLimit;
    private double availCredit;
    private String image;
    /**
     * The four flags default to false until a setter runs. Their setters drop the is prefix, so
     * setNew(true) sets isNew and setActive(true) sets isActive, while the readers keep it, as
     * isNew() and isActive().
     */
    private boolean isSync;
    private boolean isNew;
    private boolean isOnhold;
    private boolean isActive;
    private double paymentTerm;
    private String externalId;
    private String error;
    /**
     * Kept as a long rather than an int, like imgModified in Address and Contact, so copying
     * between these three needs no narrowing.
     */
    private long imgModifiedTime;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public double getAvailCredit() {
        return availCredit;
    }

    public void setAvailCredit(double availCredit) {
        this.availCredit = availCredit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The parameter is named aNew because new is a Java keyword and cannot be used as a parameter
     * name.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isOnhold() {
        return isOnhold;
    }

    public void setOnhold(boolean onhold) {
        isOnhold = onhold;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setPaymentTerm(double paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getImgModifiedTime() {
        return imgModifiedTime;
    }

    public void setImgModifiedTime(long imgModifiedTime) {
        this.imgModifiedTime = imgModifiedTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
