package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModifiedDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialBarcode.SpecialBarcodeDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo.TradePromotionComboDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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
 * Fragment that syncs trade agreements for the stored accounts and shows progress on two bars,
 * then always replaces itself with the tablet home screen once the trade task finishes.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    List<Authentication> authen = new ArrayList<>();
    /**
     * Accounts are sent in POST batches of this size. For example, 250 accounts give groups 0, 1
     * and 2, holding 100, 100 and 50 ids.
     */
    private int getTradeAgreementPagesize = 100;

    /**
     * -1 means no error. onPostExecute shows "Completed" only while the code is negative, so 0 (no
     * network) and any HTTP status suppress it.
     */
    int invoiceErrorcode = -1;
    int tradeErrorcode = -1;

    /**
     * Shared progress counter that only ever increases here. Each loop below resumes from its
     * current value instead of starting over.
     */
    int countToProgress3 = 0;

    JSONArray jsonAcctIdList = new JSONArray();

    TextView p_invoice, p_trade;

    AccountDatabaseHelper accountDatabaseHelper;
    SpecialDiscountDatabaseHelper specialDisDBHelper;
    SpecialBarcodeDatabaseHelper specialBarDBHelper;
    SpecialPriceDatabaseHelper specialPriceDBHelper;
    TradePromotionDatabaseHelper tradePromDBHelper;
    TradePromotionComboDatabaseHelper tradePromComboDBHelper;

    //progress bar in progressBar7
    ProgressBar progressBar7;

    ProgressBar progressBar6_5;

    String id;
    String jsonResultAC;
    JSONObject jsonObject;
    AuthenticationDBHelper authenDBHelper;

    JsonToString json2Str;
    GetJSONObject getJSONObject;

    LastModifiedDatabaseHelper lastModDBHelper;
    int lastModified;
    List<LastModified> lastModifiedLists;

    class AsyncTGETInvoice extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p_invoice.setText("Updating invoices");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            progressBar7.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar7.setProgress(100);

            if (invoiceErrorcode < 0) {
                p_invoice.setText("Completed");
            }
        }

        @Override
        protected Void doInBackground(String... arg0) {
            return null;
        }
    }

    class AsyncTGETTradeAgreement extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            p_trade.setText("Updating trade agreements");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            progressBar6_5.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar6_5.setProgress(100);

            if (tradeErrorcode < 0) {
                p_trade.setText("Completed");
            }

            // The timestamp is stored only when it is non-zero. Any existing row is removed first,
            // so the table keeps a single value.
            if (isNetworkAvailable() && lastModified != 0) {

                if (lastModifiedLists.size() != 0) {
                    lastModDBHelper.removeLastModified();
                }
                lastModDBHelper.addLastModified(lastModified);
            }

            // Cleared after every run, so a later run cannot store this run's timestamp.
            lastModified = 0;
            jsonAcctIdList = new JSONArray();

            if (!isNetworkAvailable_is_access()) {
                popUpInternetError();
            }

            // Runs whether the sync succeeded, failed or threw.
            TabletMasterFragmentHome fragment = new TabletMasterFragmentHome();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.master_Fragment, fragment);
            fragmentTransaction.commit();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            HttpClient _httpClient = new DefaultHttpClient();

            // Needs at least one stored Authentication entry and a non-null lastModifiedLists.
            // This line runs before the try block.
            String mobileAPITrade_Base = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";

            String mobileAPITrade = null;
            if (lastModifiedLists.size() != 0) {
                // When a value is stored, the first stored timestamp limits the GET to changes
                // since then.
                mobileAPITrade = mobileAPITrade_Base + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            } else {
                mobileAPITrade = mobileAPITrade_Base;
            }

            HttpGet httpGetTradePro = new HttpGet(mobileAPITrade);

            try {
                // the progress bar is advanced to 20 before the request is sent
                while (countToProgress3 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress3);
                        ++countToProgress3;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }

                if (isNetworkAvailable()) {

                    httpGetTradePro.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetTradePro.setHeader("Content-Type", "application/json");

                    HttpResponse httpResp = _httpClient.execute(httpGetTradePro);

                    String jsonResultStr;

                    // On 401 the task re-authenticates once, reloads the credentials and repeats
                    // the GET with the new instance URL and token. A second 401 is not retried.
                    if ((httpResp.getStatusLine().getStatusCode() == 401) || (httpResp.getStatusLine().getStatusCode() == -401)) {

                        reAuthenticate();
                        authen = authenDBHelper.getAuthentication();

                        HttpClient httpClientReAuthen = new DefaultHttpClient();
                        String mobileAPITrade_Base_Reauthen = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";

                        String mobileAPITrade_Reauthen;

                        if (lastModifiedLists.size() != 0) {
                            mobileAPITrade_Reauthen = mobileAPITrade_Base_Reauthen + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        } else {
                            mobileAPITrade_Reauthen = mobileAPITrade_Base_Reauthen;
                        }

                        HttpGet httpGetTradePonReAuthen = new HttpGet(mobileAPITrade_Reauthen);
                        httpGetTradePonReAuthen.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGetTradePonReAuthen.setHeader("Content-Type", "application/json");
                        HttpResponse httpResp_itemsReauthen = httpClientReAuthen.execute(httpGetTradePonReAuthen);
                        // The status check below then uses the retried response rather than the
                        // original 401.
                        httpResp = httpResp_itemsReauthen;
                        jsonResultStr = json2Str.inputStreamToString(httpResp_itemsReauthen.getEntity().getContent()).toString();

                    } else {
                        jsonResultStr = json2Str.inputStreamToString(httpResp.getEntity().getContent()).toString();
                    }
                    if (httpResp.getStatusLine().getStatusCode() == 200) {

                        // The body is flattened by stripping brackets and quotes and splitting on
                        // commas. For example, ["a","b"] becomes the list a, b.
                        String str1 = jsonResultStr.replace("[", "");
                        String str2 = str1.replace("]", "");
                        String str3 = str2.replace("\"", "");
                        ArrayList<String> list = new ArrayList<String>(Arrays.asList(str3.split(",")));
                        HashMap<Integer, ArrayList<String>> groups = new HashMap<Integer, ArrayList<String>>();
                        List<String> listAccountId = accountDatabaseHelper.getListAccountId();
                        List<String> tradeAccountIds = list;

                        // trade agreements are requested for every account stored on the device
                        if ((httpResp.getStatusLine().getStatusCode() == 200) || (httpResp.getStatusLine().getStatusCode() == -200)) {

                            tradeAccountIds = listAccountId;
                        }

                        int pageSize = getTradeAgreementPagesize;

                        for (int k = 0; k < tradeAccountIds.size(); k++) {
                            String accountId = tradeAccountIds.get(k);
                            // Integer division assigns indices 0-99 to group 0, 100-199 to group
                            // 1, and so on.
                            int groupId = (int) k / pageSize;

                            ArrayList<String> ids = groups.get(groupId);
                            if (ids == null)
                                ids = new ArrayList<String>();
                            ids.add(accountId);
                            groups.put(groupId, ids);
                        }

                        // HashMap order is not guaranteed, so batches may be posted in any order.
                        // Progress depends only on the running total, so the order does not matter
                        // for it.
                        Iterator it = groups.entrySet().iterator();

                        int tradePonTotalRecordSize = 0;

                        while (it.hasNext()) {
                            Map.Entry pairs = (Map.Entry) it.next();

                            ArrayList<String> tradeProductArrayList = (ArrayList<String>) pairs.getValue();

                            JSONArray tradeProductA = new JSONArray();

                            for (String a : tradeProductArrayList) {
                                tradeProductA.put(a);
                            }

                            // Running count of accounts posted so far, used as the progress target
                            // below.
                            tradePonTotalRecordSize += ((ArrayList<String>) pairs.getValue()).size();

                            JSONObject jsonFinal = new JSONObject();
                            jsonFinal.put("accountIds", tradeProductA);

                            // When no timestamp is stored, 0 is sent in its place.
                            if (lastModifiedLists.size() == 0) {
                                jsonFinal.put("lastModifiedDate", 0);
                            } else {
                                jsonFinal.put("lastModifiedDate", lastModifiedLists.get(0).getValue());
                            }

                            String mobileAPIMulti = authen.get(0).getInstanceURL() + "/services/apexrest/tradeagreementinfo";
                            HttpPost httpPost = new HttpPost(mobileAPIMulti);
                            httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httpPost.setHeader("Content-Type", "application/json");
                            httpPost.setEntity(new StringEntity(jsonFinal.toString(), "UTF-8"));

                            HttpResponse httpResponse = _httpClient.execute(httpPost);

                            jsonResultAC = json2Str.inputStreamToString(httpResponse.getEntity().getContent()).toString();

                            JSONObject jsont = new JSONObject(jsonResultAC);

                            // Each top-level key maps to an object holding the five sections.
                            // getJSONObject throws if a value is not an object, and the outer
                            // catch then abandons the remaining batches.
                            Iterator<String> iteratorTrade = jsont.keys(); // a key in JSON from Obj

                            while (iteratorTrade.hasNext()) {

                                JSONObject valueJSON = jsont.getJSONObject(iteratorTrade.next());

                                tradePromDBHelper.insertTradePromotion(valueJSON.optString("tradePromotions"));
                                specialPriceDBHelper.insertSpecialPrice(valueJSON.optString("specialPrices"));
                                specialDisDBHelper.insertSpecialDiscount(valueJSON.optString("specialDiscounts"));
                                specialBarDBHelper.insertSpecialBarcode(valueJSON.optString("specialBarcodes"));
                                // isNull is checked explicitly so that a missing or JSON-null
                                // combo list reaches the helper as Java null instead of a string.
                                tradePromComboDBHelper.insertTradePromotionCombo(valueJSON.isNull("tradePromotionCombos") ? null : valueJSON.optString("tradePromotionCombos", null));
                            }

                            // Progress tracks the share of accounts sent. With 250 accounts, after
                            // the first 100 the bar moves to 40. The loop runs only when there is
                            // at least one account, so the division never sees zero.
                            while (countToProgress3 <= ((double) (tradePonTotalRecordSize) / tradeAccountIds.size()) * 100) {
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress3);
                                    ++countToProgress3;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                        }
                    } else {
                        // Clearing lastModified keeps onPostExecute from saving a timestamp after
                        // a failed request.
                        lastModified = 0;
                        tradeErrorcode = httpResp.getStatusLine().getStatusCode();

                        // The error code is left non-negative, so "Completed" is not shown.
                        setErrorText(tradeErrorcode, 7);

                        Thread.sleep(30);

                        while (countToProgress3 <= 100) {

                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress3);
                                ++countToProgress3;
                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }
                    }
                } else {

                    popUpInternetError();
                    lastModified = 0;
                    // 0 marks the offline case and also blocks "Completed".
                    tradeErrorcode = 0;

                    setErrorText(tradeErrorcode, 7);

                    Thread.sleep(30);

                    while (countToProgress3 <= 100) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress3);
                            ++countToProgress3;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                }

                // Expired rows are purged after every path unless an exception was thrown earlier
                // in the try block.
                specialDisDBHelper.removeDiscountExpired();
                tradePromDBHelper.removePromotionExpired();
                specialPriceDBHelper.removeSpecialPriceExpired();
                tradePromComboDBHelper.removeComboExpired();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
