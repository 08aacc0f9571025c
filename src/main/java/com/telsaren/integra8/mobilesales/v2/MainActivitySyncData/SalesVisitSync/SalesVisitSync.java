/*
 * Holds one sales visit received during sync: planned and actual check-in and check-out times,
 * check-in coordinates, notes, the visited flag, the account, and the lists of orders,
 * collections, activities, inventories, merchandisings, product returns and competitors attached
 * to it. The constructor parses the JSON text once and fills the fields in order, reading scalars
 * through the Check*Null helpers and nested arrays through GetArray. The lists are raw ArrayLists
 * holding whatever GetArray produced. Unlike the other sync classes, it has no JSONObject
 * constructor and does not extend CoreModel.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesVisitSync {
    /**
     * The helpers are created at declaration, so they exist before the constructor body runs; they
     * are also exposed through getters at the end of the class.
     */
    CheckIntNull chkInt = new CheckIntNull();
    CheckNull chk = new CheckNull();
    GetArray getArray = new GetArray();
    CheckLongNull chkLong = new CheckLongNull();
    CheckDoubleNull chkDouble = new CheckDoubleNull();
    private int visitType;
    private String visitNotes;
    /**
     * Each list starts empty, so if the parse fails before its assignment, its getter returns this
     * empty list rather than null.
     */
    private ArrayList productReturns = new ArrayList();
    private long planOut;
    private String planNotes;
    private ArrayList plannedActivities = new ArrayList();
    private long planIn;
    private ArrayList orders = new ArrayList();
    private ArrayList merchandisings = new ArrayList();
    private boolean isVisited;
    private ArrayList inventories = new ArrayList();
    private String id;
    private String externalId;
    /**
     * Filled from the JSON key competitors.
     */
    private ArrayList competitorsSV = new ArrayList();/*  competitors*/
    private ArrayList collections = new ArrayList();
    private long checkOut;
    private double checkInLongitude;
    private double checkInLatitude;
    private long checkIn;
    private ArrayList actualActivities = new ArrayList();
    private String accountId;


    /**
     * Fields are read in order inside one try block. A JSONException from the parse stops
     * reading, and every field keeps its default.
     */
    public SalesVisitSync(String itemFromArrays) {
            try {
            // Parsed directly with the JSONObject constructor, not with GetJSONObject as in the
            // other sync classes, so malformed text raises the JSONException handled below.
            JSONObject jsonObj = new JSONObject(itemFromArrays);


            visitType = chkInt.CheckIntNull(jsonObj.optString("visitType"));
            visitNotes = chk.CheckNull(jsonObj.optString("visitNotes"));
            // A missing or null array reads as an empty list, like the optString reads around it.
            productReturns = getArray.GetArray(jsonObj.optString("productReturns"));
            planOut = chkLong.CheckLongNull(jsonObj.optString("planOut"));
            planNotes = chk.CheckNull(jsonObj.optString("planNotes"));
            plannedActivities = getArray.GetArray(jsonObj.optString("plannedActivities"));
            planIn = chkLong.CheckLongNull(jsonObj.optString("planIn"));
            orders = getArray.GetArray(jsonObj.optString("orders"));
            merchandisings = getArray.GetArray(jsonObj.optString("merchandisings"));
            // optBoolean reads false when isVisited is missing, without going through a helper.
            isVisited = jsonObj.optBoolean("isVisited");
            inventories = getArray.GetArray(jsonObj.optString("inventories"));
            id = chk.CheckNull(jsonObj.optString("id"));
            externalId = chk.CheckNull(jsonObj.optString("externalId"));
            competitorsSV = getArray.GetArray(jsonObj.optString("competitors"));
            collections = getArray.GetArray(jsonObj.optString("collections"));
            checkOut = chkLong.CheckLongNull(jsonObj.optString("checkOut"));

               // Only check-in coordinates are read; check-out has a time but no position.
               checkInLongitude = chkDouble.CheckDoubleNull(jsonObj.optString("checkInLongitude"));
               checkInLatitude = chkDouble.CheckDoubleNull(jsonObj.optString("checkInLatitude"));
            checkIn = chkLong.CheckLongNull(jsonObj.optString("checkIn"));
            actualActivities = getArray.GetArray(jsonObj.optString("actualActivities"));
            accountId = chk.CheckNull(jsonObj.optString("accountId"));

        } catch (JSONException e) {
            // The exception is only printed, so the caller still receives an object and cannot
            // tell from it that parsing failed.
            e.printStackTrace();
        }
    }

    public int getVisitType() {
        return visitType;
    }

    public String getVisitNotes() {
        return visitNotes;
    }

    public ArrayList getProductReturns() {
        return productReturns;
    }

    public long getPlanOut() {
        return planOut;
    }

    public String getPlanNotes() {
        return planNotes;
    }

    public ArrayList getPlannedActivities() {
        return plannedActivities;
    }

    public long getPlanIn() {
        return planIn;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list.
     */
    public ArrayList getOrders() {
        return orders;
    }

    public ArrayList getMerchandisings() {
        return merchandisings;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public ArrayList getInventories() {
        return inventories;
    }

    public String getId() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }

    public ArrayList getCompetitorsSV() {
        return competitorsSV;
    }

    public ArrayList getCollections() {
        return collections;
    }

    public long getCheckOut() {
        return checkOut;
    }

    public double getCheckInLongitude() {
        return checkInLongitude;
    }

    public double getCheckInLatitude() {
        return checkInLatitude;
    }

    public long getCheckIn() {
        return checkIn;
    }

    public ArrayList getActualActivities() {
        return actualActivities;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Exposes the helper created at declaration, which is the same instance the constructor used.
     */
    public CheckIntNull getChkInt() {
        return chkInt;
    }

    public CheckNull getChk() {
        return chk;
    }

    public GetArray getGetArray() {
        return getArray;
    }

    public CheckLongNull getChkLong() {
        return chkLong;
    }

    public CheckDoubleNull getChkDouble() {
        return chkDouble;
    }
}
