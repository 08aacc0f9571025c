package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionDetailsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.CollectionsSync;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the sync tasks together with the progress bars and labels they update. The
 * tasks share its fields for auth data, error codes and progress counts.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    JsonToString json2Str;
    JSONObject jsonObject;

    String jsonResultSV;
    int countToProgress8 = 0;

    List<Authentication> authen = new ArrayList<Authentication>();
    AuthenticationDBHelper authenDBHelper;

    int salesvisitErrorcode = -1;
    int billErrorcode = -1;

    GetJSONArray getJSONArray ;
    GetJSONObject getJSONObject;

    List<LastModified> lastModifiedLists;
    int lastModified;

    ProgressBar progressBar5;
    ProgressBar progressBar5_6;

    TextView p_sales;
    TextView p_collection;

    BillCollectionInvoiceDatabaseHelper billInvDBHelper;
    BillCollectionDatabaseHelper billDBHelper;

    /**
     * Reports the sales visit step. Only the UI callbacks change anything.
     */
    class AsyncTPOSTSalesVisit extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_sales.setText("Sending sales visit");
        }

        @Override
        protected Void doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar5.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // -1 means no error was recorded, and only then is the update text shown.
            if (salesvisitErrorcode < 0) {
                p_sales.setText("Updating sales visits");
            }
            // This task fills only the first half of progressBar5.
            progressBar5.setProgress(50);
        }
    }

    /**
     * Fetches collections and their details from the server, stores them locally, and drives
     * progressBar5_6 from 50 to 100.
     */
    class AsyncTGETCollections extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            HttpClient client = new DefaultHttpClient();

            // Expects at least one stored authentication row, and only the first one is used.
            String url = authen.get(0).getInstanceURL() + "/services/apexrest/collection";

            // With no stored last-modified value the filter is left out and all collections are
            // requested.
            if (lastModifiedLists.size()!=0) {
                url = url + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }
            HttpGet get_INV = new HttpGet(url);

            try  {
                if (isNetworkAvailable()) {
                    get_INV.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    get_INV.setHeader("Content-Type", "application/json");

                    HttpResponse response = client.execute(get_INV);

                    if (response.getStatusLine().getStatusCode()==401 || response.getStatusLine().getStatusCode()==-401) {
                        reAuthenticate();
                        // Reloaded after reAuthenticate so the retry reads the refreshed access
                        // token and instance URL. The request is retried once only.
                        authen = authenDBHelper.getAuthentication();

                        // retry the request with the refreshed token
                        HttpClient client2 = new DefaultHttpClient();
                        String url2 = authen.get(0).getInstanceURL() + "/services/apexrest/collection";
                        if (lastModifiedLists.size()!=0) {
                            url2 = url2 + "?lastModifiedDate="+lastModifiedLists.get(0).getValue();
                        }
                        HttpGet get_INV2 = new HttpGet(url2);

                        get_INV2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        get_INV2.setHeader("Content-Type", "application/json");

                        HttpResponse response2 = client2.execute(get_INV2);
                        // Replacing response makes the status check below use the status of the
                        // retried request, not the 401.
                        response = response2;

                        jsonResultSV = json2Str.inputStreamToString(response2.getEntity().getContent()).toString();

                    } else {

                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                    }

                    // countToProgress8 is a field shared by all three loops, so each later loop up
                    // to 50 resumes where this one stopped instead of starting from zero. Each
                    // step sleeps 30 ms, so these 21 steps take about 630 ms.
                    while (countToProgress8<=20) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    // Only a 200 response is parsed, and its body is expected to be a JSON array
                    // of collections.
                    if ((response.getStatusLine().getStatusCode()==200) || (response.getStatusLine().getStatusCode()==-200)) {

                        JSONArray jsonArray = new JSONArray(jsonResultSV);

                        // insert or update each collection in BILL_COLLECTION
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            CollectionsSync collectionsSync = new CollectionsSync(jsonObject.toString());

                            // check whether the collection's server id is already stored
                            if (!billDBHelper.hasBillCollection(collectionsSync.getServerId())) {
                                billDBHelper.insertBillCollectionSFDC(
                                        collectionsSync.getServerId(),
                                        collectionsSync.getTotalReceived(),
                                        collectionsSync.getRemittanceDate(),
                                        collectionsSync.getRemarks(),
                                        collectionsSync.getPaymentType(),
                                        collectionsSync.getCollectionNumber(),
                                        collectionsSync.getChequeNumber(),
                                        collectionsSync.getBankBranch(),
                                        collectionsSync.getBank(),
                                        collectionsSync.getAccountId(),
                                        collectionsSync.getCreateDate());
                            } else {
                                billDBHelper.updateBillCollectionSFDC(
                                        collectionsSync.getServerId(),
                                        collectionsSync.getTotalReceived(),
                                        collectionsSync.getRemittanceDate(),
                                        collectionsSync.getRemarks(),
                                        collectionsSync.getPaymentType(),
                                        collectionsSync.getCollectionNumber(),
                                        collectionsSync.getChequeNumber(),
                                        collectionsSync.getBankBranch(),
                                        collectionsSync.getBank(),
                                        collectionsSync.getAccountId(),
                                        collectionsSync.getCreateDate());
                            }

                            // BILL_COLLECTION_DETAIL
                            JSONArray billDetailArray = jsonObject.getJSONArray("details");
                            // The getJSONArray call above throws if a collection has no "details"
                            // key. The outer catch then ends the whole sync, skipping the
                            // remaining collections and the final progress loop.
                            for (int j = 0; j < billDetailArray.length(); j++ ) {

                                JSONObject detail = billDetailArray.getJSONObject(j);

                                CollectionDetailsSync collectionDetailsSync = new CollectionDetailsSync(detail.toString());

                                List<BillCollection> billCollections;
                                // Looked up after the collection upsert above, so the row for this
                                // server id has been written and its local id can link the detail.
                                billCollections = billDBHelper.getBillCollectionListByServerId(collectionsSync.getServerId());
                                // Details are upserted the same way, keyed on their own server id.
                                if (!billInvDBHelper.hasCollectionDetail(collectionDetailsSync.getServerId())) {
                                    billInvDBHelper.insertCollectionInvoice(
                                            billCollections.get(0).getId(),
                                            collectionDetailsSync.getInvoiceId(),
                                            collectionDetailsSync.getServerId(),
                                            collectionDetailsSync.getReceivedAmount()
                                    );
                                } else {

                                    billInvDBHelper.updateBillCollectionDetSFDC(
                                            billCollections.get(0).getId(),
                                            collectionDetailsSync.getInvoiceId(),
                                            collectionDetailsSync.getServerId(),
                                            collectionDetailsSync.getReceivedAmount()
                                    );
                                }

                            }
                        }

                    } else {
                        // Any other status is kept in billErrorcode. onPostExecute shows
                        // "Completed" only while that value is still negative.
                        lastModified = 0;
                        billErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(billErrorcode, 8);
                        Thread.sleep(30);
                    }

                    while (countToProgress8<=50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }

                } else {
                    popUpInternetError();
                    lastModified = 0;
                    // 0 marks the no-network case, which keeps it apart from HTTP statuses and
                    // from the initial -1.
                    billErrorcode = 0;
                    setErrorText(billErrorcode, 8);
                    Thread.sleep(30);

                    while (countToProgress8<=50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress8);
                            countToProgress8++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }

                }

            } catch (Exception e) {e.printStackTrace();}

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Counts run 0 to 50 and are shifted by 50, so this bar only moves between 50 and 100;
            // a count of 20 shows 70.
            progressBar5_6.setProgress(values[0]+50);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after every outcome, so the bar always ends full, whether the sync succeeded,
            // failed or threw.
            progressBar5_6.setProgress(100);
            if (billErrorcode<0){
                p_collection.setText("Completed");
            }
        }
    }
}
