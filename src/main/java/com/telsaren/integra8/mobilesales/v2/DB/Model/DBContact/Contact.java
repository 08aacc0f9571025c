/*
 * Holds one Contact table row: the person's name, position and contact details, the preference
 * fields, and the ownership and link fields. Each accessor reads or writes one field with no
 * validation. The flag setters keep the Is prefix, as in setIsOwner and setIsNew, while the
 * boolean readers are isOwner() and isNew(). This differs from the setNew pattern used in Account
 * and Address.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact;

/**
 * Contact person row of the Contact table.
 */
public class Contact {

    private String id;
    private String firstname;
    private String lastname;
    private String position;
    private String title;
    /**
     * Stored as a String, not as a date or timestamp. Whatever text is set comes back unchanged,
     * and no format is checked here.
     */
    private String birthday;
    private String email;
    private String lineId;
    private String mobile;
    private String favDrink;
    private String favFood;
    private String favAct;
    private String nonFavDrink;
    private String nonFavFood;
    private String nonFavAct;
    private String image;
    private int type;
    /**
     * isOwner is a boolean, but isDecismaker is an int. getIsDecismaker returns the stored int
     * exactly as set, with no mapping to true or false.
     */
    private boolean isOwner;
    private int isDecismaker;
    /**
     * relateOwner and idParent are plain Strings. Nothing here checks that they refer to an
     * existing row.
     */
    private String relateOwner;
    private String idParent;
    /**
     * isNew and isSync start as false until setIsNew or setIsSync runs.
     */
    private boolean isNew;
    private boolean isSync;
    private String externalId;
    /**
     * A long, like Address.imgModified and Account.imgModifiedTime.
     */
    private long imgModified;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFavDrink() {
        return favDrink;
    }

    public void setFavDrink(String favDrink) {
        this.favDrink = favDrink;
    }

    public String getFavFood() {
        return favFood;
    }

    public void setFavFood(String favFood) {
        this.favFood = favFood;
    }

    public String getFavAct() {
        return favAct;
    }

    public void setFavAct(String favAct) {
        this.favAct = favAct;
    }

    public String getNonFavDrink() {
        return nonFavDrink;
    }

    public void setNonFavDrink(String nonFavDrink) {
        this.nonFavDrink = nonFavDrink;
    }

    public String getNonFavFood() {
        return nonFavFood;
    }

    public void setNonFavFood(String nonFavFood) {
        this.nonFavFood = nonFavFood;
    }

    public String getNonFavAct() {
        return nonFavAct;
    }

    public void setNonFavAct(String nonFavAct) {
        this.nonFavAct = nonFavAct;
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

    public boolean isOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public int getIsDecismaker() {
        return isDecismaker;
    }

    public void setIsDecismaker(int isDecismaker) {
        this.isDecismaker = isDecismaker;
    }

    public String getRelateOwner() {
        return relateOwner;
    }

    public void setRelateOwner(String relateOwner) {
        this.relateOwner = relateOwner;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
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
}
