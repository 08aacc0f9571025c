package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountEditSyncClass.EditAccountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefImgType;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

//this is sending any new account, address and contact added from sqlite db to sfdc

public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {
    /**
     * Progress counter shared by all phases of the task. Sending fills 0 to 20 and the result
     * phase fills to 50; it is never reset here, so a second run starts from where the last one
     * stopped.
     */
    int countToProgress2 = 0;
    int lastModified;
    List<Authentication> authen = new ArrayList<>();
    JSONObject jsonObject;
    String jsonResultAC;
    JsonToString json2Str;
    SharedPrefImgType shrPrfImgType;
    GetJSONObject getJSONObject;

    /**
     * -1 means no error was recorded, 0 means no network, and any other value is the HTTP status
     * of a failed post. onPostExecute only tests for a negative value.
     */
    int customerErrorcode = -1;

    AccountDatabaseHelper accountDatabaseHelper;
    ContactDatabaseHelper contactDBHelper;
    AddressDatabaseHelper addressDBHelper;
    ImageToSyncDatabaseHelper imgTSDBHelper;
    BillCollectionDatabaseHelper billDBHelper;
    SalesVisitDatabaseHelper salesVisitDatabaseHelper;
    OrderTemporaryDatabaseHelper orderTempDBHelper;
    OrderHeaderDatabaseHelper orderHeadDBHelper;
    OrderDetailDatabaseHelper orderDetDBHelper;

    ProgressBar progressBar6;
    TextView p_customer;

    /**
     * Posts every unsynced local account to the apexrest account service, then writes the returned
     * server ids back into every local table that refers to those accounts.
     */
    class AsyncTPOSTAccount extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_customer.setText("Sending accounts");


        }

        @Override
        protected Void doInBackground(String... params) {
            HttpResponse response;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;

            String plURL;
            // authen must hold at least one entry. This runs before the try block, so an empty
            // list throws out of doInBackground uncaught.
            plURL = authen.get(0).getInstanceURL() + "/services/apexrest/account";
            httppost = new HttpPost(plURL);

            StringEntity se = null;


            try {

                // Advance the progress bar up to 20 before sending
                while (countToProgress2 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress2);
                        countToProgress2++;
                    } catch (Exception ex) {
                        Log.i("test", ex.getMessage());
                    }
                }

                if (isNetworkAvailable()) {

                    httppost.setHeader("Authorization",
                            "Authorization: Bearer " + authen.get(0).getAccessToken());

                    httppost.setHeader("Content-Type", "application/json");
                    List<Account> accountUnsync = accountDatabaseHelper.getAccountUnSync();
                    JSONArray array = new JSONArray();

                    int countingArrayAddress = 0;
                    JSONObject accountObj = new JSONObject();

                    ArrayList<String> localAddressIDArray = new ArrayList<>();
                    for (int i = 0; i < accountUnsync.size(); i++) {
                        EditAccountSync editAccountSyncClass = new EditAccountSync();
                        localAddressIDArray.add(accountUnsync.get(i).getId());
                        array.put(com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountEditSyncClass.EditAccountSync(getActivity(),accountUnsync.get(i).getId()));
                        // Set once any account is queued. With no unsynced accounts nothing is
                        // posted and the loops to 50 are skipped; onPostExecute still sets 50.
                        countingArrayAddress = 1;
                    }


                    // Request body has the shape {"customers":[...]}.
                    accountObj.put("customers",array);



                    if (countingArrayAddress == 1) {

                        se = new StringEntity(accountObj.toString(), HTTP.UTF_8);

                        httppost.setEntity(se);

                        response = httpclient.execute(httppost);
                        // The body is read before the status check, so it is consumed on both
                        // success and failure.
                        jsonResultAC = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {


                            // Each pass parses the same response body and applies the same id
                            // updates, once per local account sent.
                            for (int i = 0; i < localAddressIDArray.size(); i++) {
                                JSONObject objAll = new JSONObject(jsonResultAC);
                                // Creating JSONArray from JSONObject
                                JSONArray jsonArrayAC = objAll.optJSONArray("customers");
                                JSONArray jsonArrayCT = objAll.optJSONArray("contacts");
                                JSONArray jsonArrayAD = objAll.optJSONArray("addresses");


                                // optJSONArray returns null for a missing key, so a response
                                // without "customers", "contacts" or "addresses" throws here. The
                                // outer catch then stops all remaining updates.
                                for (int index = 0; index < jsonArrayAC.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayAC.getJSONObject(index);

                                    // optString never returns null; a missing "extKey" gives "",
                                    // so the isEmpty test is what skips entries without a local
                                    // key. extKey is the local id and id is the server id.
                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        // The account row is updated first. Then every row that
                                        // refers to the account by its local id is moved to the
                                        // server id, so later syncs of children send the server
                                        // id.
                                        accountDatabaseHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to contact and address
                                        addressDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        contactDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), 0);
                                        //Update order temp
                                        orderTempDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderDetDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));

                                        billDBHelper.updateAccountId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                    }
                                }


                                for (int index = 0; index < jsonArrayCT.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayCT.getJSONObject(index);

                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        contactDBHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), shrPrfImgType.getContactType());
                                    }
                                }

                                for (int index = 0; index < jsonArrayAD.length(); index++) {
                                    JSONObject finalObjectInLoop = jsonArrayAD.getJSONObject(index);

                                    if (finalObjectInLoop.optString("extKey") != null && !finalObjectInLoop.optString("extKey").isEmpty()) {
                                        // A new address id is copied to contacts, sales visits,
                                        // temporary orders, order headers (address, bill-to and
                                        // ship-to), order details and bills.
                                        addressDBHelper.updateSFDCId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to contact
                                        contactDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update ID to imagetosync
                                        imgTSDBHelper.updateParentId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"), shrPrfImgType.getAddressType());

                                        salesVisitDatabaseHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        //Update order temp
                                        orderTempDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateBillToId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderHeadDBHelper.updateShipToId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        orderDetDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                        billDBHelper.updateAddressId(finalObjectInLoop.optString("extKey"), finalObjectInLoop.optString("id"));
                                    }
                                }


                            }


                        } else {
                            lastModified = 0;
                            // The failed HTTP status is kept so onPostExecute skips the "Updating
                            // accounts" text.
                            customerErrorcode = response.getStatusLine().getStatusCode();
                            setErrorText(customerErrorcode, 3);
                            Thread.sleep(30);
                        }

                        // Continues the bar from wherever it stopped up to 50, at 30 ms per step,
                        // on success and on failure alike.
                        while (countToProgress2 <= 50) {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            } catch (Exception ex) {
                                Log.i("test", ex.getMessage());
                            }
                        }
                    }

                } else {
                    popUpInternetError();
                    lastModified = 0;
                    // 0 separates "no network" from an HTTP status and from -1 (no error).
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode, 3);
                    Thread.sleep(30);

                    while (countToProgress2 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        } catch (Exception ex) {
                            Log.i("test", ex.getMessage());
                        }
                    }


                }


            } catch (Exception ex) {
                // JSON and IO failures are only printed. customerErrorcode stays -1 unless a
                // status was already stored, so the UI still shows "Updating accounts".
                ex.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressBar6.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only shown when neither a network error nor an HTTP error was recorded.
            if (customerErrorcode < 0){
                p_customer.setText("Updating accounts");

            }

            // Pins the bar at 50 however far the background loops reached, including runs that
            // sent nothing or threw.
            progressBar6.setProgress(50);

        }
    }

}
