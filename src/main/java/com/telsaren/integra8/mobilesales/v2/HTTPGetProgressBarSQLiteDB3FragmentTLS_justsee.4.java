package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket.MarketDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.MerchandisingDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitEditSyncClass.EditSalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that holds the database helpers and credentials used to push local sales visits to the
 * server. It also writes the returned server ids back into the local tables.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

	AddressDatabaseHelper addressDBHelper;
    MarketDatabaseHelper compDBHelper;
    MerchandisingDatabaseHelper mercDBHelper;
	SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    OrderHeaderDatabaseHelper orderHeadDBHelper;
	OrderDetailDatabaseHelper orderDetDBHelper;
	BillCollectionDatabaseHelper billDBHelper;
	BillCollectionInvoiceDatabaseHelper billInvDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    GetJSONObject getJSONObject;
    JSONObject jsonObject;
    String jsonResultSV;

    String id;
    /**
     * Set to 0 on every failure path: HTTP error, failed retry or no connection.
     */
    int lastModified;
    SharedPrefImgType shrPrfImgType;
    List<Authentication> authen = new ArrayList<Authentication>();
    AuthenticationDBHelper authenDBHelper;
    JsonToString json2Str;

    /**
     * Shared by every phase of the task and not reset here. It counts 0 to 20 before the network
     * call and on up to 50 afterwards, so once it passes 50 the later progress loops do nothing.
     */
    int countToProgress4 = 0;
    /**
     * Stays -1 until a send fails. It then holds the HTTP status code, or 0 when there was no
     * connection.
     */
    int salesvisitErrorcode = -1;
    /**
     * Posts pending sales visits to the apexrest salesvisit endpoint, at most 20 per request.
     * After each accepted reply it swaps local keys for server ids in the visit, order,
     * competitor, merchandising and collection tables and in the image sync queue.
     */
    class AsyncTPOSTSalesVisit extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            boolean isDel = false;
            boolean isOld = false;
            HttpPost post;

            HttpClient client = new DefaultHttpClient();
            // Needs at least one stored Authentication entry. This lookup runs before the try
            // block, so its exception is not caught by the handler at the end.
            String URL_JSON = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
            post = new HttpPost(URL_JSON);
            try {
                // First progress phase: 21 steps of 30 ms, about 0.63 s, before any network work.
                while (countToProgress4 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress4);
                        countToProgress4++;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }
                if (isNetworkAvailable()) {//jika terdapat koneksi internet
                    post.setHeader("Authorization","Authorization: Bearer " + authen.get(0).getAccessToken());
                    post.setHeader("Content-Type", "application/json");

                    //update isNew = 0 for salesvisit

                    List<SalesVisit> listSV = salesVisitDatabaseHelper.getListSalesVisitToSend();
                    // The request body has the shape {"salesVisits": [...], "deletedPlanIds":
                    // [...]}. Both keys are always present, even when one array is empty.
                    JSONArray sv = new JSONArray();
                    JSONObject jsonData = new JSONObject();

                    // Number of visits in the current batch, 1 to 20. It is reset to 0 after each
                    // full batch.
                    Integer countSalvis = 0;

                    EditSalesVisitSync salesVisitSync;
                    JSONArray deletedPlanIds = new JSONArray();

                    int idx = 0;
                    isDel = false;

                    // visits are sent in batches of 20, the rest after the loop
                    for (idx = 0; idx < listSV.size(); idx++) {

                        countSalvis++;
                        salesVisitSync = new EditSalesVisitSync();
                        if (listSV.get(idx).isDeleted()) {
                            // Deleted visits are sent only by their server id. Their full data is
                            // not serialized.
                            deletedPlanIds.put(listSV.get(idx).getIdServer());
                            isDel = true;
                        } else {
                            sv.put(
                                    com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitEditSyncClass.EditSalesVisitSync(
                                            getActivity(),
                                            listSV.get(idx).getId(),
                                            listSV.get(idx).getAddrid(),
                                            addressDBHelper.getAccountIdByAddrId(listSV.get(idx).getAddrid()),
                                            listSV.get(idx).getChkIn(),
                                            listSV.get(idx).getChkInlat(),
                                            listSV.get(idx).getChkInlng(),
                                            listSV.get(idx).getChkOut(),
                                            listSV.get(idx).getTimeIn(),
                                            listSV.get(idx).getPrevisitnote(),
                                            listSV.get(idx).getTimeOut(),
                                            listSV.get(idx).getVisitNote(),
                                            listSV.get(idx).getType(),
                                            listSV.get(idx).getIdServer()
                                    )
                            );
                            // Set for every visit that is not deleted, so any full batch of 20 has
                            // at least one flag true and is always posted.
                            isOld = true;
                        }
                        // Worked example: 45 visits give posts of 20 and 20 here, and the last 5
                        // go in the trailing post after the loop.
                        if (countSalvis == 20) {
                            jsonData.put("salesVisits", sv);
                            jsonData.put("deletedPlanIds", deletedPlanIds);
                            if (isDel || isOld) {
                                // The same HttpPost is reused for every batch. Only its entity is
                                // replaced each time.
                                post.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                                HttpResponse response = client.execute(post);
                                int statuscode = response.getStatusLine().getStatusCode();
                                // A 401 (or -401) triggers exactly one re-authentication and one
                                // retry. A second 401 on the retry is treated like any other
                                // failure.
                                if (response.getStatusLine().getStatusCode() == 401
                                        || response.getStatusLine().getStatusCode() == -401) {

                                    reAuthenticate();
                                    Thread.sleep(500);

                                    // authen is reloaded after reAuthenticate, so the retry takes
                                    // its instance URL and token from the stored record rather
                                    // than the ones read before the loop.
                                    authen = authenDBHelper.getAuthentication();
                                    HttpClient retryClient = new DefaultHttpClient();
                                    String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";

                                    HttpPost retryPost = new HttpPost(retryUrl);
                                    retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                                    retryPost.setHeader("Content-Type", "application/json");

                                    // The retry resends the same jsonData, so the server receives
                                    // the identical batch a second time.
                                    retryPost.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                                    response = retryClient.execute(retryPost);
                                    jsonResultSV = json2Str.inputStreamToString(
                                            response.getEntity().getContent()).toString();

                                    // A successful retry is parsed here, in place of the block
                                    // further down that statuscode 2000 skips.
                                    if(response.getStatusLine().getStatusCode()==200) {
                                        JSONObject jObj = new JSONObject(jsonResultSV);
                                        JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                        JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                        // optString gives "null" only when the "error" key holds
                                        // JSON null (or the text "null"). A missing key gives "",
                                        // so a 200 reply without an "error" key updates nothing
                                        // locally.
                                        if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                            // Server-confirmed deletions are removed before the
                                            // returned visits are updated.
                                            for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                                salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                            }
                                            for (int i = 0; i < jsonInfoSV.length(); i++) {
                                                JSONObject list = jsonInfoSV.getJSONObject(i);
                                                salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                        "extKey"), false, true, list.optString("id"));
                                                // Images queued under the local extKey are
                                                // re-parented to the server id. The type tells apart
                                                // visit, competitor, merchandising and collection
                                                // images.
                                                imgTSDBHelper.updateParentId(
                                                        list.optString("extKey"),
                                                        list.optString("id"),
                                                        shrPrfImgType.getVisitType()
                                                );

                                                JSONArray listChildren = list.optJSONArray("orders");
                                                // optJSONArray returns null for a missing key, so
                                                // each returned visit must carry all six child
                                                // arrays ("orders" through "collectionDetails").
                                                // Otherwise the length call throws into the outer
                                                // catch.
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    // Order extKeys must be numeric. Integer.parseInt
                                                    // throws on anything else, and that ends the whole
                                                    // sync through the outer catch.
                                                    orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                            "extKey")), false, true, listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("orderDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                            "extKey")), listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("competitors");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    compDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );

                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCompetitorType());
                                                }

                                                listChildren = list.optJSONArray("merchandisings");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    mercDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getMerchandisingType());
                                                }

                                                listChildren = list.optJSONArray("collections");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCollectionType());
                                                }

                                                listChildren = list.optJSONArray("collectionDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billInvDBHelper.updateSFDCId(listChild.optString(
                                                            "extKey"), listChild.optString("id"));
                                                }

                                            }
                                        }
                                    } else {
                                        // A failed retry records its own status code. The sentinel
                                        // set below keeps it from being recorded again.
                                        lastModified = 0;
                                        salesvisitErrorcode = response.getStatusLine().getStatusCode();
                                        setErrorText(salesvisitErrorcode, 1);
                                        Thread.sleep(30);
                                    }
                                    // The value 2000 marks a batch already handled on the retry
                                    // path. The check below then neither reports the error a
                                    // second time nor parses the first 401 body as a success.
                                    statuscode = 2000;
                                } else {
                                    // The body is read before the status is checked, so
                                    // jsonResultSV holds the error body when the status is not
                                    // 200.
                                    jsonResultSV = json2Str.inputStreamToString(
                                            response.getEntity().getContent()).toString();
                                }
                                // Any status other than 200 that was not a 401, such as 500, is
                                // recorded here. The batch's local rows are left untouched.
                                if (statuscode != 200 && statuscode != 2000) {
                                    lastModified = 0;
                                    salesvisitErrorcode = statuscode;
                                    setErrorText(salesvisitErrorcode, 1);
                                    Thread.sleep(30);
                                } else {
                                    // Only a direct 200 reaches this parse. A statuscode of 2000
                                    // falls through because its retry was already handled above.
                                    if (statuscode == 200) {

                                        JSONObject jObj = new JSONObject(jsonResultSV);
                                        JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                        JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                        // Same "null" rule and the same order as the retry branch:
                                        // deletions first, then the server-id mapping for each
                                        // visit and its children.
                                        if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                            for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                                salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                            }
                                            for (int i = 0; i < jsonInfoSV.length(); i++) {
                                                JSONObject list = jsonInfoSV.getJSONObject(i);
                                                salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                        "extKey"), false, true, list.optString("id"));
                                                imgTSDBHelper.updateParentId(
                                                        list.optString("extKey"),
                                                        list.optString("id"),
                                                        shrPrfImgType.getVisitType()
                                                );

                                                JSONArray listChildren = list.optJSONArray("orders");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    // Same numeric extKey requirement as in the retry
                                                    // branch. Only orders and visits get updateIsNew,
                                                    // while the other children only get their server id.
                                                    orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                            "extKey")), false, true, listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("orderDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                            "extKey")), listChild.optString("id"));
                                                }

                                                listChildren = list.optJSONArray("competitors");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    compDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );

                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCompetitorType());
                                                }

                                                listChildren = list.optJSONArray("merchandisings");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    mercDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getMerchandisingType());
                                                }

                                                listChildren = list.optJSONArray("collections");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billDBHelper.updateSFDCId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id")
                                                    );
                                                    imgTSDBHelper.updateParentId(
                                                            listChild.optString("extKey"),
                                                            listChild.optString("id"),
                                                            shrPrfImgType.getCollectionType());
                                                }

                                                listChildren = list.optJSONArray("collectionDetails");
                                                for (int j = 0; j < listChildren.length(); j++) {
                                                    JSONObject listChild = listChildren.getJSONObject(j);
                                                    billInvDBHelper.updateSFDCId(listChild.optString(
                                                            "extKey"), listChild.optString("id"));
                                                }

                                            }
                                        }
                                    }
                                }
                                // Second progress phase runs up to 50. Because the counter is
                                // shared, only the first batch that reaches this point actually
                                // waits.
                                while (countToProgress4 <= 50) {
                                    try {
                                        Thread.sleep(30);
                                        publishProgress(countToProgress4);
                                        countToProgress4++;
                                    } catch (Exception e) {
                                        Log.i("test", e.getMessage());
                                    }
                                }
                            }
                            // Batch state is cleared after every full batch, whether or not it was
                            // posted, so no visit is ever sent twice within one run.
                            countSalvis = 0;
                            sv = new JSONArray();
                            jsonData = new JSONObject();
                            deletedPlanIds = new JSONArray();

                            isDel = false;
                            isOld = false;
                        }
                    }

                    // Trailing batch holds the visits left after the last full 20, for example 5
                    // out of 45.
                    jsonData.put("salesVisits", sv);
                    jsonData.put("deletedPlanIds", deletedPlanIds);
                    // Both flags are false when the list is empty or its size is a multiple of 20,
                    // for example 40. The trailing post is then skipped, and with an empty list
                    // the progress never moves past 21.
                    if (isDel || isOld) {
                        post.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                        HttpResponse response = client.execute(post);
                        int statuscode = response.getStatusLine().getStatusCode();
                        // Same single-retry rule as for full batches.
                        if (response.getStatusLine().getStatusCode() == 401
                                || response.getStatusLine().getStatusCode() == -401) {
                            reAuthenticate();
                            Thread.sleep(500);

                            authen = authenDBHelper.getAuthentication();
                            // A fresh client and post carry the reloaded URL and token. The shared
                            // post keeps the header it was given before the loop.
                            HttpClient retryClient = new DefaultHttpClient();
                            String retryUrl = authen.get(0).getInstanceURL() + "/services/apexrest/salesvisit";
                            HttpPost retryPost = new HttpPost(retryUrl);
                            retryPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            retryPost.setHeader("Content-Type", "application/json");

                            retryPost.setEntity(new StringEntity(jsonData.toString(), "UTF-8"));
                            response = retryClient.execute(retryPost);
                            jsonResultSV = json2Str.inputStreamToString(
                                    response.getEntity().getContent()).toString();

                            // The retry's own 200 is parsed here. Any other code is recorded in
                            // the else branch below.
                            if (response.getStatusLine().getStatusCode() ==200){

                                JSONObject jObj = new JSONObject(jsonResultSV);
                                JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                // Deletions are applied first, then each returned visit maps
                                // extKey to id for itself and its children.
                                if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                    for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                        salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                    }

                                    for (int i = 0; i < jsonInfoSV.length(); i++) {
                                        JSONObject list = jsonInfoSV.getJSONObject(i);
                                        salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                "extKey"), false, true, list.optString("id"));
                                        imgTSDBHelper.updateParentId(
                                                list.optString("extKey"),
                                                list.optString("id"),
                                                shrPrfImgType.getVisitType()
                                        );

                                        JSONArray listChildren = list.optJSONArray("orders");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            // A non-numeric order extKey throws here and ends the
                                            // task through the outer catch.
                                            orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                    "extKey")), false, true, listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("orderDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                    "extKey")), listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("competitors");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            compDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );

                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCompetitorType());
                                        }

                                        listChildren = list.optJSONArray("merchandisings");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            mercDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getMerchandisingType());
                                        }

                                        listChildren = list.optJSONArray("collections");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCollectionType());
                                        }

                                        listChildren = list.optJSONArray("collectionDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billInvDBHelper.updateSFDCId(listChild.optString(
                                                    "extKey"), listChild.optString("id"));
                                        }

                                    }
                                }
                            } else {
                                // Failure of the trailing retry is recorded once. The sentinel
                                // 2000 below stops the later check from recording it again.
                                lastModified = 0;
                                salesvisitErrorcode = response.getStatusLine().getStatusCode();
                                setErrorText(salesvisitErrorcode, 1);
                                Thread.sleep(30);
                            }
                            // Marks the trailing batch as handled on the retry path, with the same
                            // meaning as for full batches.
                            statuscode = 2000;
                        } else {
                            jsonResultSV = json2Str.inputStreamToString(
                                    response.getEntity().getContent()).toString();
                        }
                        // Any non-401 failure of the trailing batch is recorded with its HTTP
                        // status.
                        if (statuscode != 200 && statuscode != 2000) {
                            lastModified = 0;
                            salesvisitErrorcode = statuscode;
                            setErrorText(salesvisitErrorcode, 1);
                            Thread.sleep(30);
                        } else {
                            // Only a direct 200 is parsed. 2000 means the retry branch already did
                            // the work.
                            if(statuscode==200){
                                JSONObject jObj = new JSONObject(jsonResultSV);
                                JSONArray jsonInfoSV = jObj.optJSONArray("salesVisits");
                                JSONArray jsonInfoDelPlan = jObj.optJSONArray("deletedPlanIds");
                                // Same success rule as above: only an explicit null "error"
                                // applies the updates.
                                if (jObj.optString("error").equals("null")) { // jika tdk terdapat error
                                    for (int i = 0; i < jsonInfoDelPlan.length(); i++) {
                                        salesVisitDatabaseHelper.removeByIdServer(jsonInfoDelPlan.get(i).toString());
                                    }

                                    for (int i = 0; i < jsonInfoSV.length(); i++) {
                                        JSONObject list = jsonInfoSV.getJSONObject(i);
                                        salesVisitDatabaseHelper.updateIsNew(list.optString(
                                                "extKey"), false, true, list.optString("id"));
                                        imgTSDBHelper.updateParentId(
                                                list.optString("extKey"),
                                                list.optString("id"),
                                                shrPrfImgType.getVisitType()
                                        );

                                        JSONArray listChildren = list.optJSONArray("orders");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            // Same numeric extKey requirement for orders.
                                            orderHeadDBHelper.updateIsNew(Integer.parseInt(listChild.optString(
                                                    "extKey")), false, true, listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("orderDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            orderDetDBHelper.updateSFDCId(Integer.parseInt(listChild.optString(
                                                    "extKey")), listChild.optString("id"));
                                        }

                                        listChildren = list.optJSONArray("competitors");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            compDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );

                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCompetitorType());
                                        }

                                        listChildren = list.optJSONArray("merchandisings");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            mercDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getMerchandisingType());
                                        }

                                        listChildren = list.optJSONArray("collections");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billDBHelper.updateSFDCId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id")
                                            );
                                            imgTSDBHelper.updateParentId(
                                                    listChild.optString("extKey"),
                                                    listChild.optString("id"),
                                                    shrPrfImgType.getCollectionType());
                                        }

                                        listChildren = list.optJSONArray("collectionDetails");
                                        for (int j = 0; j < listChildren.length(); j++) {
                                            JSONObject listChild = listChildren.getJSONObject(j);
                                            billInvDBHelper.updateSFDCId(listChild.optString(
                                                    "extKey"), listChild.optString("id"));
                                        }

                                    }
                                }
                            }
                        }

                        // Progress only moves here if the counter has not already passed 50 on an
                        // earlier batch.
                        while (countToProgress4 <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);
                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }
                    }
                } else {//jika tidak ada koneksi internet
                    // Without a connection nothing is sent. The error code 0 marks this case apart
                    // from any HTTP status.
                    popUpInternetError();

                    lastModified = 0;
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);
                    Thread.sleep(30);
                    // The bar is still advanced to 50 so the no-connection path ends at the same
                    // progress value as a sync.
                    while (countToProgress4 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress4);
                            countToProgress4++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure lands here: network, JSON parsing, a missing child array or a
                // non-numeric extKey. Batches not yet sent are then skipped, while batches the
                // server already acknowledged keep their local updates.
                e.printStackTrace();
            }

            // Nothing is returned, so outcomes are visible only through salesvisitErrorcode,
            // lastModified and setErrorText.
            return null;
        }

    }

	
}
