/*
 * Parses criteria rows into parallel scalar lists. For each row it also builds a CriteriaDetails
 * and a BenefitDetails from that row's nested text, which GetJSONArray turns back into arrays.
 * Index j in every scalar list and in both nested lists belongs to the same criteria row. The
 * amount is kept in a typed Double list, while the other fields use raw lists.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Criterias
{
    private ArrayList
            id                      = null,
            evaluationType          = null,
            criteriaType            = null,
            criteriaNumber          = null;
    /**
     * Holds each row's CheckDoubleNull result as a Double, in step with id.
     */
    private ArrayList<Double>
            amountOrQty             = null;

    CheckNull           chk                     ;

    CheckDoubleNull     chkDouble               ;

    CheckIntNull chkInt;

    GetJSONArray getJSONArray;

    /**
     * One CriteriaDetails per criteria row. An entry is added for every row that reaches the
     * constructor call, so this list stays aligned with id by position.
     */
    List <CriteriaDetails>
            criteriaDetailsList;

    List <BenefitDetails>
            benefitDetailsList;

    public Criterias(JSONArray jsonArray)
    {
        try
        {
            id                              = new ArrayList();
            evaluationType                  = new ArrayList();
            criteriaType                    = new ArrayList();
            criteriaNumber                  = new ArrayList();
            amountOrQty                      = new ArrayList<>();

            chk                             = new CheckNull();
            chkDouble                       = new CheckDoubleNull();
            chkInt                          = new CheckIntNull();

            getJSONArray                    = new GetJSONArray();

            criteriaDetailsList             = new ArrayList<>();

            benefitDetailsList              = new ArrayList<>();

            JSONObject jsonCriteria;

            for (int j=0;j<jsonArray.length();j++)
            {
                // A non-object element throws here before any add for the row, so the catch below
                // leaves every list the same length.
                jsonCriteria = jsonArray.getJSONObject(j);

                id.             add(chk         .CheckNull( jsonCriteria.optString("id"                 )));
                evaluationType. add(chk         .CheckNull( jsonCriteria.optString("evaluationType"     )));
                criteriaType.   add(chk         .CheckNull( jsonCriteria.optString("criteriaType"       )));
                criteriaNumber. add(chk         .CheckNull( jsonCriteria.optString("criteriaNumber"     )));

                // optString hands the nested arrays over as text, and GetJSONArray parses them
                // again. Each child constructor catches its own JSONException, so a bad nested
                // element only shortens that child's lists and does not stop this loop.
                CriteriaDetails criteriaDetails = new CriteriaDetails(getJSONArray.GetJSONArray(jsonCriteria.optString("criteriaDetails")));
                criteriaDetailsList.add(criteriaDetails);

                BenefitDetails benefitDetails = new BenefitDetails(getJSONArray.GetJSONArray( jsonCriteria.optString("benefitDetails")));
                benefitDetailsList.add(benefitDetails);

                amountOrQty.add(chkDouble.CheckDoubleNull(jsonCriteria.optString("amountOrQty"     )));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public ArrayList getId()                             { return id                            ; }

    public ArrayList getEvaluationType()                 { return evaluationType                ; }

    public ArrayList getCriteriaType()                   { return criteriaType                  ; }

    public ArrayList getCriteriaNumber()                 { return criteriaNumber                ; }

    public ArrayList<Double> getAmountOrQty()                   { return amountOrQty                  ; }

    public List<CriteriaDetails> getCriteriaDetailsList()   { return criteriaDetailsList        ; }

    public List<BenefitDetails> getBenefitDetailsList()     { return benefitDetailsList         ; }
}
