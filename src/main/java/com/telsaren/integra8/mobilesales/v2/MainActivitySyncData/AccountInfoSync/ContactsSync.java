/*
 * Builds one contact person record from a JSON object of synced data, filling every field in the
 * constructor through the CoreModel helpers and exposing them read-only through getters. Key names
 * often differ from fields, for example relationToOwner for relateOwn, externalId for exId and
 * nonFavoriteSportsActivities for nonFavAct. Unlike the account and address parsers there is no
 * null guard, so the object must be non-null.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync;

import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class ContactsSync extends CoreModel {

    private String title,relateOwn,position,nonFavFood,nonFavDrink,mobile,lineId
            ,lastName;
    /**
     * A Boolean wrapper, unlike the int flag below; getOwner returns it as given by getBoolean.
     */
    private Boolean isOwner;
    /**
     * Decision-maker flag stored as 1 or 0 rather than a boolean.
     */
    private int isDecis;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    private String
            imageId,id,firstName, favSport, favFood, favDrink, exId, email, birthday, nonFavAct,note;
    private long imgModified;

    public String getTitle() {
        return title;
    }

    public String getRelateOwn() {
        return relateOwn;
    }

    public String getPosition() {
        return position;
    }

    public String getNonFavFood() {
        return nonFavFood;
    }

    public String getNonFavDrink() {
        return nonFavDrink;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLastName() {
        return lastName;
    }

    public Boolean getOwner() {
        return isOwner;
    }

    public int getIsDecis() {
        return isDecis;
    }

    public String getImageId() {
        return imageId;
    }



    public String getFavSport() {
        return favSport;
    }

    public String getFavFood() {
        return favFood;
    }

    public String getFavDrink() {
        return favDrink;
    }

    public String getExId() {
        return exId;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNonFavAct() {
        return nonFavAct;
    }

    public long getImgModified() {
        return imgModified;
    }

    public String getNote()
    {
        return note;
    }

    public ContactsSync(JSONObject jsonObject)
    {
        this.title = getString(jsonObject,"title");
        this.relateOwn = getString(jsonObject,"relationToOwner");
        this.position = getString(jsonObject,"position");
        this.nonFavFood = getString(jsonObject,"nonFavoriteFood");
        this.nonFavDrink = getString(jsonObject,"nonFavoriteDrink");
        this.mobile = getString(jsonObject,"mobile");
        this.lineId = getString(jsonObject,"lineId");
        this.lastName = getString(jsonObject,"lastName");
        this.isOwner = getBoolean(jsonObject,"isOwner");
        // optBoolean yields false when isDecisionMaker is absent or not a boolean, so a missing
        // key stores 0 and true stores 1. This call dereferences jsonObject directly, so a null
        // argument throws NullPointerException here at the latest.
        if (jsonObject.optBoolean("isDecisionMaker"))
        {
            this.isDecis = 1;
        }
        else
        {
            this.isDecis = 0;
        }
        this.imageId = getString(jsonObject,"imageId");
        this.id = getString(jsonObject,"id");
        this.firstName = getString(jsonObject,"firstName");
        this.favSport = getString(jsonObject,"favoriteSportsActivities");
        this.favFood = getString(jsonObject,"favoriteFood");
        this.favDrink = getString(jsonObject,"favoriteDrink");
        this.exId = getString(jsonObject,"externalId");
        this.email = getString(jsonObject,"email");
        // birthday is kept as the raw string from JSON; no date parsing happens here.
        this.birthday = getString(jsonObject,"birthday");
        this.nonFavAct = getString(jsonObject,"nonFavoriteSportsActivities");
        // imageModifiedTime is the only field kept as a long.
        this.imgModified = getLong(jsonObject,"imageModifiedTime");
        this.note = getString(jsonObject,"notes");
    }
}
