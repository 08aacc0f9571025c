package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory.ProductCategoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup.ProductGroupDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the state for the product sync: the stored authentication, the last-modified
 * value, the database helpers and the progress and status views that the task below updates.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    // number of product codes sent per POST request
    private int getProductPagesize = 1000;
    List<Authentication> authen = new ArrayList<>();
    JsonToString json2Str;
    JSONArray jsonProdCodeList = new JSONArray();
    List<LastModified> lastModifiedLists;
    CheckNull chk;
    CheckDoubleNull chkDouble;
    CheckBooleanNull chkBool;
    /**
     * Stays -1 while no error has been recorded; 0 marks offline and any other value is the HTTP
     * status of a failed page request. onPostExecute shows "Completed" only while it is still
     * negative.
     */
    int customerErrorcode = -1;
    GetArray getArray;
    GetJSONObject getJSONObject;
    String jsonResultAC;
    ArrayList keyMsgs;
    ProductDatabaseHelper productDBHelper;
    ProductGroupDatabaseHelper productGrpDBHelper;
    ProductCategoryDatabaseHelper productCtDBHelper;
    ProductBrandDatabaseHelper productBrdDBHelper;
    KeyMessageDatabaseHelper keyMsgDBHelper;
    ProgressBar progressBar4;
    TextView p_master;
    int lastModified;
    //------------------------Progress Bar------------------
    int countToProgress  = 0;
    AuthenticationDBHelper authenDBHelper;

    /**
     * Fetches the product code list with a GET, posts the active codes back in pages, and upserts
     * the returned products, groups, categories, brands and key messages into the local databases.
     */
    class AsyncTGETProductInfo extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            String urlAC;

            urlAC = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";
            // A stored last-modified value limits the GET to changes since then; with none stored
            // the full list is requested.
            if(lastModifiedLists.size() != 0) {
                urlAC= urlAC + "?lastModifiedDate=" +  lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGet = new HttpGet(urlAC);

            try {
                if (!isNetworkAvailable()) {
                    //if offline
                    popUpInternetError();
                    // Offline: reset lastModified, record error code 0, and run the counter up to
                    // 50 so the bar still reaches its end before returning.
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);

                    Thread.sleep(30);
                    while (countToProgress <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;

                        } catch (Exception e1) {
                            Log.i("test", e1.getMessage());
                        }
                    }
                    return null;

                }

                httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                httpGet.setHeader("Content-Type", "application/json");
                HttpResponse response = httpClient.execute(httpGet);
                // On 401 the request is repeated once, with the authentication reloaded after
                // reAuthenticate and the URL rebuilt from that reloaded record.
                if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode() == -401) {
                    // token expired: authenticate again and repeat the request
                    reAuthenticate();
                    authen = authenDBHelper.getAuthentication();
                    urlAC = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";
                    if(lastModifiedLists.size() != 0) {
                        urlAC= urlAC + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                    }

                    HttpClient httpClient2 = new DefaultHttpClient();
                    HttpGet httpGet2 = new HttpGet(urlAC);
                    httpGet2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet2.setHeader("Content-Type", "application/json");
                    HttpResponse response2 = httpClient2.execute(httpGet2);

                    jsonResultAC = json2Str.inputStreamToString(response2.getEntity().getContent()).toString();
                } else {
                    jsonResultAC = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                }

                JSONObject jsonACObj = new JSONObject(jsonResultAC);
                // The active codes drive both the paging and the progress denominator below.
                jsonProdCodeList = jsonACObj.optJSONArray("activeProductCodes");
                JSONArray alljsonProductCodeList = jsonACObj.optJSONArray("allProductCodes");
                jsonACObj.optJSONArray("inactiveProductCodes");
                // Turns the JSON array text into a parenthesised list, for example ["A","B"]
                // becomes ("A","B").
                String alljsonProdCodeList = alljsonProductCodeList.toString().replace("[", "(").replace("]", ")");
                HashMap<Integer, ArrayList> codeHashMap = new HashMap<Integer, ArrayList>();

                // split the active product codes into pages
                for (int i = 0; i < jsonProdCodeList.length(); i++) {
                    String a =jsonProdCodeList.getString(i);
                    // Integer division groups codes by page, for example 2500 codes with a page
                    // size of 1000 give pages 0, 1 and 2 holding 1000, 1000 and 500 codes.
                    int index = i / getProductPagesize;
                    ArrayList<String> arraylist = codeHashMap.get(index);
                    if (arraylist == null) {
                        arraylist = new ArrayList<>();
                    }
                    arraylist.add(a);
                    codeHashMap.put(index, arraylist);
                }
                int totalCount = 0; //to find percentage left to progress bar
                // One POST per page, with the body {"productCodes":[...]}. totalCount accumulates
                // the codes sent so far, for the progress target.
                for (Map.Entry<Integer,ArrayList> entry : codeHashMap.entrySet()) {
                    ArrayList<String> v = entry.getValue();
                    JSONArray arr = new JSONArray();
                    for(String ee : v)
                        arr.put(ee);
                    totalCount += entry.getValue().size();
                    JSONObject mInnerObj = new JSONObject();

                    mInnerObj.put("productCodes", arr);

                    // The POST goes to the same endpoint as the GET and reuses the first client,
                    // with the authentication as it stands after any re-authentication.
                    String urlProduct = authen.get(0).getInstanceURL() + "/services/apexrest/productinfo";

                    HttpPost httpPost = new HttpPost(urlProduct);

                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");

                    StringEntity se = new StringEntity(mInnerObj.toString(), "UTF-8");

                    httpPost.setEntity(se);
                    HttpResponse response3 = httpClient.execute(httpPost);

                    jsonResultAC = json2Str.inputStreamToString(response3.getEntity().getContent()).toString();
                    JSONObject jsonProductObj = null;  //json object
                    JSONObject json_jsonproductGrp = null;  //json object
                    JSONObject json_jsonproductCat = null;  //json object
                    JSONObject json_jsonproductBrd = null;  //json object

                    if (response3.getStatusLine().getStatusCode() == 200) {
                        JSONArray jsonProductArray = new JSONArray(jsonResultAC);

                        // After the first successful page the counter is at least 31; later pages
                        // skip this loop.
                        while (countToProgress <= 30) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;

                            } catch (Exception e2) {
                                Log.i("test", e2.getMessage());
                            }
                        }

                        for (int i = 0; i < jsonProductArray.length(); i++) { //read every records
                            jsonProductObj = jsonProductArray.optJSONObject(i); // optJSONObject not treat as nullpointer
                            JSONObject jsonObject = jsonProductArray.optJSONObject(i);
                            // Products with an empty code are not stored, and neither are their
                            // key messages. Their group, category and brand below are still
                            // processed.
                            if(!jsonObject.optString("code").equals("")) {

                                productDBHelper.insertupdateProduct(chk.CheckNull(jsonObject.optString("code")),
                                        chk.CheckNull(jsonObject.optString("name")),
                                        chk.CheckNull(jsonObject.optString("description")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("availableQty")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("unitPrice")),
                                        chk.CheckNull(jsonObject.optString("uom")),
                                        chk.CheckNull(jsonObject.optString("barcode")),
                                        chk.CheckNull(jsonObject.optString("productBrandId")),
                                        chk.CheckNull(jsonObject.optString("productCategoryId")),
                                        chk.CheckNull(jsonObject.optString("productGroupId")),
                                        chkDouble.CheckDoubleNull(jsonObject.optString("tax")),
                                        chkBool.CheckBooleanNull(jsonObject.optString("isVatIncluded")),
                                        chkBool.CheckBooleanNull(jsonObject.optString("isActive")));


                                if ((jsonObject.optString("keyMessages") != null) &&
                                        (!jsonObject.optString("keyMessages").isEmpty())) {
                                    keyMsgs = getArray.GetArray(jsonObject.optString("keyMessages"));
                                    for (int j = 0; j < keyMsgs.size(); j++) {
                                        // Each key message is stored against the product code with
                                        // its position j in the list.
                                        keyMsgDBHelper.addKeyMessage(jsonObject.optString("code"), j,
                                                chk.CheckNull(keyMsgs.get(j).toString()));
                                    }
                                }
                            }

                            json_jsonproductGrp =  getJSONObject.GetJSONObject(jsonProductObj.optString("productGroup"));
                            if (json_jsonproductGrp.length() > 0) {
                                productGrpDBHelper.insertupdateProductGroup(chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("id")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("parentId")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productGroup").optString("target")));
                            }

                            json_jsonproductCat =  getJSONObject.GetJSONObject(jsonProductObj.optString("productCategory"));
                            if (json_jsonproductCat.length() > 0) {
                                // The second value is the product's productBrandId, not a field of
                                // the category object.
                                productCtDBHelper.insertupdateProductCategory(chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("id")),
                                        chk.CheckNull(jsonProductObj.optString("productBrandId")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productCategory").optString("target")));
                            }

                            json_jsonproductBrd =  getJSONObject.GetJSONObject(jsonProductObj.optString("productBrand"));
                            if (json_jsonproductBrd.length() > 0) {
                                productBrdDBHelper.insertupdateProductBrand(chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("id")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("name")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("colorCode")),
                                        chk.CheckNull(jsonProductObj.optJSONObject("productBrand").optString("target")));
                            }
                        }

                    } else { //result code != 200

                        // A non-200 page resets lastModified, records its status code and runs the
                        // counter to 50.
                        lastModified = 0;
                        customerErrorcode = response3.getStatusLine().getStatusCode();
                        setErrorText(customerErrorcode, 3);

                        Thread.sleep(30);
                        while (countToProgress <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress);
                                countToProgress++;

                            } catch (Exception e3) {
                                Log.i("test", e3.getMessage());
                            }
                        }
                    }

                    // Advances the counter to half the share of codes sent so far. For example,
                    // after the first 1000 of 2500 codes the target is 1000 / 2500 * 100 / 2 = 20,
                    // so the bar shows 70. After the last page the target is 50.
                    while ((double)countToProgress <= (((double)totalCount / (double)jsonProdCodeList.length()) * 100 / 2)) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress);
                            countToProgress++;

                        } catch (Exception e4) {
                            Log.i("test", e4.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // This task fills the upper half of the bar: counter values 0 to 50 map to 50 to 100.
            progressBar4.setProgress(progress[0]+50);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar4.setProgress(100);

            // "Completed" is set only when no offline state or failed page changed the error code.
            if(customerErrorcode<0) {
                p_master.setText("Completed");
            }

        }

    }
}
