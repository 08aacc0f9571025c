/*
 * Turns a JSON array of promotion records into parallel lists, one per field, where index i in
 * each list belongs to the i-th promotion. String fields are read with optString and passed
 * through CheckNull, while isHighlight is read directly as a boolean. Each promotion's criterias
 * value is handed to GetJSONArray in string form. The result is wrapped in a Criterias object and
 * kept in criteriasList at the same index.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotions {
    CheckNull chk;
    GetJSONArray getJSONArray;

    private ArrayList startDate;
    private ArrayList recordTypeName;
    private ArrayList recordNumber;
    private ArrayList promotionNumber;
    private ArrayList productBrandId;
    private ArrayList name;
    private ArrayList isHighlight;
    private ArrayList id;
    private ArrayList evaluationType;
    private ArrayList endDate;
    private ArrayList description;
    /**
     * Holds one Criterias per promotion, matched to the other lists by position.
     */
    List<Criterias> criteriasList;

    public Promotions(JSONArray JsonArray) {

        try {
            chk = new CheckNull();
            getJSONArray = new GetJSONArray();
            startDate = new ArrayList();
            recordTypeName = new ArrayList();
            recordNumber = new ArrayList();
            promotionNumber = new ArrayList();
            productBrandId = new ArrayList();
            name = new ArrayList();
            isHighlight = new ArrayList();
            id = new ArrayList();
            evaluationType = new ArrayList();
            endDate = new ArrayList();
            description = new ArrayList();
            criteriasList = new ArrayList<Criterias>();


            // A missing key gives an empty string from optString, so every promotion still appends
            // to each list and the positions stay in step. An empty input array leaves all lists
            // created but empty.
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject explrObject = JsonArray.getJSONObject(i);


                startDate.add(chk.CheckNull(explrObject.optString("startDate")));
                recordTypeName.add(chk.CheckNull(explrObject.optString("recordTypeName")));
                recordNumber.add(chk.CheckNull(explrObject.optString("recordNumber")));
                promotionNumber.add(chk.CheckNull(explrObject.optString("promotionNumber")));
                productBrandId.add(chk.CheckNull(explrObject.optString("productBrandId")));
                name.add(chk.CheckNull(explrObject.optString("name")));
                // optBoolean yields false when the key is absent or its value is not a boolean,
                // so every list gets an entry for this promotion.
                isHighlight.add(explrObject.optBoolean("isHighlight"));
                id.add(chk.CheckNull(explrObject.optString("id")));
                evaluationType.add(chk.CheckNull(explrObject.optString("evaluationType")));
                endDate.add(chk.CheckNull(explrObject.optString("endDate")));
                description.add(chk.CheckNull(explrObject.optString("description")));

                // The criterias value is read as text via optString before GetJSONArray processes
                // it, so a missing key passes an empty string on.
                Criterias criterias = new Criterias(getJSONArray.GetJSONArray(explrObject.optString("criterias")));
                criteriasList.add(criterias);
            }

        }  catch (JSONException e) {
            // On a JSONException the loop stops, and the lists keep only the promotions read
            // before it. The exception is printed, not rethrown.
            e.printStackTrace();
        }


    }

    /**
     * The getters return the internal lists directly, not copies.
     */
    public ArrayList getStartDate() {
        return startDate;
    }

    public ArrayList getRecordTypeName() {
        return recordTypeName;
    }

    public ArrayList getRecordNumber() {
        return recordNumber;
    }

    public ArrayList getPromotionNumber() {
        return promotionNumber;
    }

    public ArrayList getProductBrandId() {
        return productBrandId;
    }

    public ArrayList getName() {
        return name;
    }

    public ArrayList getIsHighlight() {
        return isHighlight;
    }

    public ArrayList getId() {
        return id;
    }

    public ArrayList getEvaluationType() {
        return evaluationType;
    }

    public ArrayList getEndDate() {
        return endDate;
    }

    public ArrayList getDescription() {
        return description;
    }

    public List<Criterias> getCriteriasList() {
        return criteriasList;
    }
}
