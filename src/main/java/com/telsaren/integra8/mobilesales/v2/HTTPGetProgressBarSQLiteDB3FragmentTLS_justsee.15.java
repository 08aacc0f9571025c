package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory.ProductCategoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup.ProductGroupDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.PromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria.PromotionCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit.PromotionCriteriaBenefitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail.PromotionCriteriaDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget.TargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AddressSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.BenefitDetails;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.CriteriaDetails;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.Criterias;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProdBrandTarget;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductBrands;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductCategories;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductGroups;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductGroupsTarget;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.Promotions;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.UserConfig;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.VisitTarget;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import com.telsaren.integra8.mobilesales.v2.sf.GlobalState;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that pulls master data from the server into the local databases. Fields are
 * package-visible and must be set before AsyncT runs: authen must hold at least one record, and
 * lastModifiedLists and every helper must be non-null.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment
{
    // UI views owned by this fragment.
    TextView p_master;

    ProgressBar progressBar4;

    // JSON helpers used while parsing the sync response.
    CheckIntNull chkInt;

    CheckDoubleNull chkDouble;

    GetArray getArray;

    GetJSONArray getJSONArray;

    GetJSONObject getJSONObject;

    /**
     * Only the first entry is read. When it is empty, the request has no lastModifiedDate, so the
     * server is asked for everything.
     */
    List<LastModified> lastModifiedLists;

    JSONObject jsonObject;

    JsonToString json2Str;

    String id;

    /**
     * Running picklist row id shared by every picklist section. It is never reset inside a run, so
     * ids stay unique across sections (e.g. 3 visit activities and 2 relations use ids 1..5).
     */
    int countPick = 1;

    /**
     * Picklist section number. It is bumped after each section even when that section is empty, so
     * a section's type depends only on its position in doInBackground. Reordering the sections
     * renumbers the stored types.
     */
    int picklistType = 1;

    // Database helpers used to persist each master-data section.
    AddressDatabaseHelper addressDBHelper;

    AuthenticationDBHelper authenDBHelper;

    /**
     * Set to 0 whenever the sync does not get a 200 response.
     */
    int lastModified;

    PickListDatabaseHelper picklistDBHelper;

    ProductBrandDatabaseHelper productBrdDBHelper;

    ProductCategoryDatabaseHelper productCtDBHelper;

    ProductGroupDatabaseHelper productGrpDBHelper;

    TargetDatabaseHelper targetDBHelper;

    UserConfigurationDatabaseHelper userDBHelper;

    PromotionDatabaseHelper promotionDBHelper;

    PromotionCriteriaBenefitDatabaseHelper promotionCriBenDBHelper;

    PromotionCriteriaDatabaseHelper promotionCriDBHelper;

    PromotionCriteriaDetailDatabaseHelper promotionCriDetDBHelper;

    /**
     * Progress counter shared by all pacing loops. Each loop runs it up to the next threshold (10,
     * 20, 40, 50), so the bar only moves forward. A loop whose threshold is already passed does
     * nothing.
     */
    int countToProgress = 0;

    // Parsed master-data payload.
    ArrayList visitActivities;

    ArrayList marketActivities;

    ArrayList marketPops;

    ArrayList marketDisplayLocations;

    ArrayList goodsReturnReasons;

    ArrayList competitors;

    ArrayList deliveryModes;

    ArrayList relationsToOwner;

    ArrayList banks;

    ArrayList channels;

    VisitTarget visitTarget;

    Promotions promotions;

    ProductBrands productBrands;

    UserConfig userConfig;

    /**
     * -1 means no failure was recorded, and onPostExecute shows "Completed" only while it stays
     * negative. A non-200 response stores its HTTP status, and a missing network stores 0.
     */
    int masterErrorcode=-1;

    // Cached authentication record used to build the sync request.
    List<Authentication> authen = new ArrayList<Authentication>();


    // Downloads master data, stores it in the local databases and reports progress.
    class AsyncT extends AsyncTask<String, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            p_master.setText("Updating master data");
        }

        @Override
        protected Void doInBackground(String... params)
        {
            // Build the master-data sync request.
            HttpClient httpClient2 = new DefaultHttpClient();
            GlobalState gstate = ((GlobalState) getActivity().getApplication());
            // authen.get(0) throws when no authentication record is loaded. The outer catch
            // swallows that, so the sync ends quietly.
            StringBuilder masterURL = new StringBuilder(authen.get(0).getInstanceURL()).append("/services/apexrest/masterdata");
            // The delta parameter is added only when a last-modified value was stored earlier.
            if(lastModifiedLists.size()!=0) {
                masterURL.append("?lastModifiedDate=").append(lastModifiedLists.get(0).getValue());
            }
            HttpGet httpget2 = new HttpGet(masterURL.toString());
            httpget2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
            httpget2.setHeader("Content-Type", "application/json");

            try
            {
                // Steps the bar from 0 to 10 before the request: 11 ticks of 30 ms, about 330 ms.
                // Exceptions here are swallowed without logging.
                while (countToProgress <= 10) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress);
                        countToProgress++;
                    } catch (Exception e) {

                    }
                }

                if(isNetworkAvailable()){
                    HttpResponse response2 = httpClient2.execute(httpget2);

                    // If unauthorized, re-authenticate, rebuild the request with the
                    // new token, and retry the master-data call once.
                    if(response2.getStatusLine().getStatusCode()==HttpStatus.SC_UNAUTHORIZED || response2.getStatusLine().getStatusCode()== -HttpStatus.SC_UNAUTHORIZED){
                        reAuthenticate();

                        // The token is reloaded from the database because reAuthenticate() is
                        // expected to store the new one there. The URL is rebuilt too, because the
                        // instance URL may have changed.
                        authen = authenDBHelper.getAuthentication();
                        HttpClient httpClient3 = new DefaultHttpClient();
                        StringBuilder masterURL2 = new StringBuilder(authen.get(0).getInstanceURL()).append("/services/apexrest/masterdata");
                        if(lastModifiedLists.size()!=0) {
                            masterURL2.append("?lastModifiedDate=").append(lastModifiedLists.get(0).getValue());
                        }
                        HttpGet httpget3 = new HttpGet(masterURL2.toString());
                        httpget3.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpget3.setHeader("Content-Type","application/json");
                        response2 = httpClient3.execute(httpget3);
                    }
                    // The body is parsed before the status is checked. A non-JSON error body
                    // throws into the outer catch, so the non-200 branch never runs and
                    // masterErrorcode stays -1.
                    jsonObject = new JSONObject(json2Str.inputStreamToString(response2.getEntity().getContent()).toString());
                    if (response2.getStatusLine().getStatusCode() == 200) {

                        // Picklists and user configuration are cleared only after a 200 response,
                        // so a failed sync keeps the previous data. Every other table is upserted,
                        // not cleared.
                        picklistDBHelper.removeAll();
                        userDBHelper.removeAll();

                        visitTarget = new VisitTarget(getJSONObject.GetJSONObject(jsonObject.optString("visitTarget")));

                        JSONObject salesTarget = new JSONObject();
                        salesTarget = getJSONObject.GetJSONObject(jsonObject.optString("salesTarget"));
                        // An empty or missing salesTarget object stores no target row.
                        if (salesTarget.length() > 0) {
                            targetDBHelper.insertupdateTarget(salesTarget.optString("id"), chkInt.CheckIntNull(salesTarget.optString("quantityActual")), chkInt.CheckIntNull(salesTarget.optString("quantityTarget")), chkDouble.CheckDoubleNull(salesTarget.optString("salesActual")), chkDouble.CheckDoubleNull(salesTarget.optString("salesTarget")), chkInt.CheckIntNull(salesTarget.optString("targetType")));
                        }

                        visitActivities = getArray.GetArray(jsonObject.optString("visitActivities"));

                        for (int y = 0; y < visitActivities.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, visitActivities.get(y).toString());
                            countPick++;
                        }

                        // visitActivities used type 1 (on a first run). relationsToOwner below
                        // gets 2.
                        picklistType++;

                        userConfig = new UserConfig(getJSONObject.GetJSONObject(jsonObject.optString("userConfig")));
                        if(!userConfig.equals(null)) {
                            userDBHelper.addUserConf(userConfig.getCanVisitPastPlans(), userConfig.getCanEditTodaysPlans(), userConfig.getCanEditFOC(), userConfig.getCanEditDiscount(), userConfig.getCanCreateNewAccount(), userConfig.getUserName(), userConfig.getOrganizeName(), userConfig.getEmail(), userConfig.getName(), userConfig.getCanCreateNewAddress(), jsonObject.optString("orgId"));
                        }

                        relationsToOwner = getArray.GetArray(jsonObject.optString("relationsToOwner"));

                        for (int y = 0; y < relationsToOwner.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, relationsToOwner.get(y).toString());
                            countPick++;
                        }

                        picklistType++;


                        promotions = new Promotions(getJSONArray.GetJSONArray(jsonObject.optString("promotions")));

                        // Advances the bar to 20 before the promotions are stored.
                        while (countToProgress <= 20) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;
                            } catch (Exception e) {
                                Log.i("test",e.getMessage());
                            }
                        }
                        // The promotion getters are parallel lists indexed by i, and
                        // getCriteriasList() must have one Criterias per promotion.
                        for (int i = 0; i < promotions.getId().size(); i++) {
                            int promotionType = 0;
                            // Only the first criterion's evaluation type decides the promotion
                            // type. Product gives 1 (one criterion) or 2 (several), Basket gives 3
                            // or 4, and anything else leaves 0.
                            if (((Criterias) promotions.getCriteriasList().get(i)).getEvaluationType().get(0).equals("Product")) {
                                if (((Criterias) promotions.getCriteriasList().get(i)).getId().size() == 1) {
                                    promotionType = 1;
                                } else {
                                    promotionType = 2;
                                }
                            } else if (((Criterias) promotions.getCriteriasList().get(i)).getEvaluationType().get(0).equals("Basket")) {
                                if (((Criterias) promotions.getCriteriasList().get(i)).getId().size() == 1) {
                                    promotionType = 3;
                                } else {
                                    promotionType = 4;
                                }
                            }

                            promotionDBHelper.addPromotion(promotions.getId().get(i).toString(),
                                    promotions.getName().get(i).toString(), promotions.getPromotionNumber().get(i).toString(), promotions.getDescription().get(i).toString(),
                                    promotions.getRecordTypeName().get(i).toString(), promotions.getStartDate().get(i).toString(),
                                    promotions.getEndDate().get(i).toString(), promotions.getProductBrandId().get(i).toString(), "", "", promotionType, Boolean.parseBoolean(promotions.getIsHighlight().get(i).toString()));
                            for (int y = 0; y < ((Criterias) promotions.getCriteriasList().get(i)).getId().size(); y++) {


                                // 2 marks a "Quantity" criterion. Any other criteria type is
                                // stored as 0.
                                int criteriaType = 0;
                                if (((Criterias) promotions.getCriteriasList().get(i)).getCriteriaType().get(y).toString().equals("Quantity")) {
                                    criteriaType = 2;
                                }
                                // The criterion amount must already be a Double, because the cast
                                // throws otherwise. The detail and benefit amounts below are
                                // parsed from their string form instead.
                                promotionCriDBHelper.addPromotionCriteria(((Criterias) promotions.getCriteriasList().get(i)).getId().get(y).toString(), promotions.getId().get(i).toString(), criteriaType, (Double) ((Criterias) promotions.getCriteriasList().get(i)).getAmountOrQty().get(y), ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaNumber().get(y).toString());

                                // Criteria details and benefit details are parallel to the
                                // criteria: entry y belongs to criterion y and is linked to it by
                                // that criterion's id.
                                for (int z = 0; z < ((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getId().size(); z++) {

                                    int criteriaType2 = 0;
                                    if (((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getCriteriaType().get(z).equals("Quantity")) {
                                        criteriaType2 = 2;
                                    }

                                    promotionCriDetDBHelper.addPromotionCriteriaDetail(((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getId().get(z).toString(),
                                            ((Criterias) promotions.getCriteriasList().get(i)).getId().get(y).toString(),
                                            ((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getProductCode().get(z).toString(),
                                            criteriaType2, Double.parseDouble(((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getAmountOrQty().get(z).toString()),
                                            ((CriteriaDetails) ((Criterias) promotions.getCriteriasList().get(i)).getCriteriaDetailsList().get(y)).getUom().get(z).toString());
                                }

                                for (int z = 0; z < ((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getId().size(); z++) {
                                    int benefitType2 = 0;
                                    if (((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getBenefitType().get(z).equals("Quantity")) {
                                        benefitType2 = 2;
                                    }

                                    promotionCriBenDBHelper.addPromotionCriteriaBenefit(((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getId().get(z).toString(),
                                            ((Criterias) promotions.getCriteriasList().get(i)).getId().get(y).toString(),
                                            ((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getProductCode().get(z).toString(),
                                            benefitType2, Double.parseDouble(((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getAmountOrQty().get(z).toString()),
                                            ((BenefitDetails) ((Criterias) promotions.getCriteriasList().get(i)).getBenefitDetailsList().get(y)).getUom().get(z).toString());
                                }

                            }
                        }

                        productBrands = new ProductBrands(getJSONArray.GetJSONArray(jsonObject.optString("productBrands")));

                        // Advances the bar to 40 before the product brands are stored.
                        while (countToProgress <= 40) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;
                            } catch (Exception e) {
                                Log.i("test",e.getMessage());
                            }
                        }

                        // Brand names become their own picklist section, which uses the current
                        // picklistType (3 on a first run). Brands with an empty id still get a
                        // picklist row.
                        for (int k = 0; k < productBrands.getId().size(); k++) {
                            picklistDBHelper.addPickList(countPick, picklistType, productBrands.getName().get(k).toString());
                            countPick++;
                        }

                        // Builds the hierarchy brand → category → group. The brand's target is
                        // stored first so its id can be written onto the brand row.
                        for (int x = 0; x < productBrands.getId().size(); x++) {
                            String prodForBrandId = "";

                            // A brand with an empty id gets no brand row, but its categories and
                            // groups are still processed.
                            if (!productBrands.getId().get(x).toString().equals("")) {

                                // An empty target id means no target. The brand then keeps an
                                // empty target reference.
                                if (!((ProdBrandTarget) productBrands.getTarget().get(x)).getId().equals("")) {
                                    prodForBrandId = ((ProdBrandTarget) productBrands.getTarget().get(x)).getId();
                                    targetDBHelper.insertupdateTarget(((ProdBrandTarget) productBrands.getTarget().get(x)).getId(), ((ProdBrandTarget) productBrands.getTarget().get(x)).getQuantityActual(), ((ProdBrandTarget) productBrands.getTarget().get(x)).getQuantityTarget(), ((ProdBrandTarget) productBrands.getTarget().get(x)).getSalesActual(), ((ProdBrandTarget) productBrands.getTarget().get(x)).getSalesTarget(), ((ProdBrandTarget) productBrands.getTarget().get(x)).getType());
                                }
                                productBrdDBHelper.insertupdateProductBrand(productBrands.getId().get(x).toString(),
                                        productBrands.getName().get(x).toString(), productBrands.getColorCode().get(x).toString(), prodForBrandId);


                            }
                            for (int z = 0; z < ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getId().size(); z++) {

                                String target = "";
                                // A category with an empty id is skipped, but its product groups
                                // are still processed.
                                if (!((ProductCategories) productBrands.getProductCategoriesList().get(x)).getId().get(z).toString().equals("")) {
                                    if (!((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getId().equals("")) {
                                        target = ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getId();
                                        targetDBHelper.insertupdateTarget(((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getId(), ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getQuantityActual(), ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getQuantityTarget(), ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getSalesActual(), ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getSalesTarget(), ((ProdBrandTarget) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getTarget().get(z)).getType());
                                    }
                                    productCtDBHelper.insertupdateProductCategory(((ProductCategories) productBrands.getProductCategoriesList().get(x)).getId().get(z).toString(), productBrands.getId().get(x).toString(), ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getName().get(z).toString(), target);
                                }
                                // Only groups with a non-empty id are stored. The group's target
                                // id is written as is, with no target row stored here.
                                for (int y = 0; y < ((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getId().size(); y++) {
                                    if (!((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getId().get(y).toString().equals("")) {
                                        productGrpDBHelper.insertupdateProductGroup(((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getId().get(y).toString(), ((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getParentId().get(y).toString(), ((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getName().get(y).toString(), ((ProductGroupsTarget) ((ProductGroups) ((ProductCategories) productBrands.getProductCategoriesList().get(x)).getProductGroupsList().get(z)).getProductGroupsTargetList().get(y)).getId());

                                    }
                                }
                            }
                        }
                        // Called after the whole brand tree is written. The group helper is not
                        // used again in this run.
                        productGrpDBHelper.closeDatabase();

                        // Closes the brand-name section, so marketPops gets the next type.
                        picklistType++;

                        marketPops = getArray.GetArray(jsonObject.optString("marketPops"));

                        for (int y = 0; y < marketPops.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketPops.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        marketDisplayLocations = getArray.GetArray(jsonObject.optString("marketDisplayLocations"));

                        for (int y = 0; y < marketDisplayLocations.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketDisplayLocations.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        marketActivities = getArray.GetArray(jsonObject.optString("marketActivities"));

                        for (int y = 0; y < marketActivities.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, marketActivities.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        goodsReturnReasons = getArray.GetArray(jsonObject.optString("goodsReturnReasons"));

                        for (int y = 0; y < goodsReturnReasons.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, goodsReturnReasons.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        competitors = getArray.GetArray(jsonObject.optString("competitors"));

                        for (int y = 0; y < competitors.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, competitors.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        channels = getArray.GetArray(jsonObject.optString("channels"));

                        for (int y = 0; y < channels.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, channels.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        banks = getArray.GetArray(jsonObject.optString("banks"));

                        for (int y = 0; y < banks.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, banks.get(y).toString());
                            countPick++;
                        }
                        picklistType++;

                        deliveryModes = getArray.GetArray(jsonObject.optString("deliveryModes"));

                        for (int y = 0; y < deliveryModes.size(); y++) {
                            picklistDBHelper.addPickList(countPick, picklistType, deliveryModes.get(y).toString());
                            countPick++;
                        }

                        picklistType++;

                        // Shipping companies are upserted as address rows. They are not picklist
                        // entries, so picklistType does not change here.
                        JSONArray addressArray = getJSONArray.GetJSONArray(jsonObject.optString("shippingCompanies"));
                        for (int cnt = 0; cnt < addressArray.length(); cnt++) {

                            AddressSync addressSync = new AddressSync(addressArray.optJSONObject(cnt));

                            addressDBHelper.insertupdateAddress(addressSync.getId(),addressSync.getName(), "",
                                    addressSync.getAddressLine1(), addressSync.getAddressLine2(), addressSync.getSubDistrict(), "",
                                    "", "", addressSync.getPostalCode(), addressSync.getEmail(), addressSync.getFax(),
                                    addressSync.getMobile(), addressSync.getPhone1(), addressSync.getPhone2(),
                                    addressSync.getLatitude(), addressSync.getLongtitude(), addressSync.getImage(), 5, "",
                                    addressSync.getProvince(), addressSync.getDistrict(), "",
                                    addressSync.getImgModifiedTime(), addressSync.getNote(), false, true,addressSync.isActive(),addressSync.getWebsite());
                        }

                    } else {
                        lastModified = 0;
                        // The HTTP status is kept for onPostExecute and setErrorText, so
                        // "Completed" is not shown.
                        masterErrorcode = response2
                                .getStatusLine().getStatusCode();
                        setErrorText(masterErrorcode, 5);
                        Thread.sleep(30);
                    }

                    // Both the success and the error paths finish the bar at 50.
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;
                        } catch (Exception e) {
                            Log.i("test",e.getMessage());
                        }
                    }
                }
                else{
                    // No request is sent. Error code 0 marks the missing network, which keeps
                    // onPostExecute from showing "Completed".
                    popUpInternetError();

                    lastModified = 0;
                    masterErrorcode = 0;
                    setErrorText(masterErrorcode, 5);
                    Thread.sleep(30);
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;
                        } catch (Exception e) {
                            Log.i("test",e.getMessage());
                        }
                    }

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the value passed to publishProgress.
            progressBar4.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Forces the bar to its final value even when a pacing loop was skipped because of an
            // exception.
            progressBar4.setProgress(50);
            if(masterErrorcode<0) {
                p_master.setText("Completed");
            }


        }
    }


}
