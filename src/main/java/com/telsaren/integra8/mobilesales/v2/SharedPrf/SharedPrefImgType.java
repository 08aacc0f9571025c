/*
 * Holds nine image-type codes in SharedPreferences. setImageType copies them from integer
 * resources into the store in a single commit, and each getter reads one back by its fixed key.
 * Until setImageType has run on the store, every getter returns its default of 0. The store field
 * is static and shared by all instances.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsaren.integra8.mobilesales.v2.R;

public class SharedPrefImgType {

    public static SharedPreferences sharedpreferences;

    SharedPreferences.Editor editor;

    Context mContext;

    public SharedPrefImgType(SharedPreferences sharedpreferences, Context context) {
        this.sharedpreferences = sharedpreferences;
        mContext = context;
    }


    /**
     * These getters read keys that setImageType writes, so the key strings here and there must
     * stay identical.
     */
    public int getAccountType() {
        return sharedpreferences.getInt("AccountType", 0);//Accounts
    }

    public int getProspectType() {
        return sharedpreferences.getInt("ProspectType", 0);//Accounts
    }

    public int getAddressType() {
        return sharedpreferences.getInt("AddressType", 0);//Accounts
    }

    public int getContactType() {
        return sharedpreferences.getInt("ContactType", 0);//Accounts
    }

    public int getCompetitorType() {
        return sharedpreferences.getInt("CompetitorType", 0);//Race
    }

    public int getMerchandisingType() {
        return sharedpreferences.getInt("MerchandisingType", 0);//Merchandising
    }

    public int getVisitType() {
        return sharedpreferences.getInt("VisitType", 0);//Visit
    }

    public int getCollectionType() {
        return sharedpreferences.getInt("CollectionType", 0);//Collection
    }

    public int getDocumentType() {
        return sharedpreferences.getInt("DocumentType", 0);//Document
    }

    /**
     * Builds all nine puts on one editor and commits once, so the codes are written together; it
     * needs a Context whose resources define these integer entries.
     */
    public void setImageType() {
        editor = sharedpreferences.edit();
        editor.putInt("AccountType", mContext.getResources().getInteger(R.integer.img_account_type));
        editor.putInt("ProspectType", mContext.getResources().getInteger(R.integer.img_prospect_type));
        editor.putInt("AddressType", mContext.getResources().getInteger(R.integer.img_address_type));
        editor.putInt("ContactType", mContext.getResources().getInteger(R.integer.img_contact_type));
        editor.putInt("CompetitorType", mContext.getResources().getInteger(R.integer.img_competitor_type));
        editor.putInt("MerchandisingType", mContext.getResources().getInteger(R.integer.img_merchandising_type));
        editor.putInt("VisitType", mContext.getResources().getInteger(R.integer.img_visit_type));
        editor.putInt("CollectionType", mContext.getResources().getInteger(R.integer.img_collection_type));
        editor.putInt("DocumentType", mContext.getResources().getInteger(R.integer.img_document_type));
        // commit writes synchronously before returning, so getters called right after see the new
        // values.
        editor.commit();
    }



}
