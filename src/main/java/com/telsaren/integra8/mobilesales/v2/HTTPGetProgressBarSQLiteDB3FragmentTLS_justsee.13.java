package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.SalesVisitSync;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    int countToProgress4 = 0;
    TextView p_customer;
    TextView p_sales;

    ProgressBar progressBar5;
    ProgressBar progressBar6;

    boolean isVisited;

    String jsonResultSV;

    JsonToString json2Str;

    AuthenticationDBHelper authenDBHelper;
    List<Authentication> authen = new ArrayList<>();

    int lastModified;

    SalesVisitDatabaseHelper salesVisitDatabaseHelper;

    SalesVisitSync salesVisitSync;
    GetJSONObject getJSONObject;
    List<LastModified> lastModifiedLists;

    // stays negative while the sync has not failed
    int salesvisitErrorcode = -1;
    int customerErrorcode = -1;


    /**
     * Background download of sales visits, merged into the local database by server id, while
     * advancing progressBar5 from 50 to 100.
     */
    class AsyncTGETSalesVisit extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            // Needs at least one stored Authentication row; this lookup sits outside the try, so
            // an empty list is not caught by it.
            String strURL = authen.get(0).getInstanceURL()+"/services/apexrest/salesvisit";
            // Only the first LastModified entry is sent. With an empty list the date parameter is
            // left off and the full set is requested.
            if(lastModifiedLists.size()!=0)
                strURL += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();

            HttpGet reqGet = new HttpGet(strURL);
            try {

                if(isNetworkAvailable())
                {
                    reqGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    reqGet.setHeader("Content-Type", "application/json");

                    HttpResponse repGet = client.execute(reqGet);

                    int statusCode;
                    // 401 and -401 are both treated as a rejected token.
                    if (repGet.getStatusLine().getStatusCode() == 401 || repGet.getStatusLine().getStatusCode() == -401) {

                        // token rejected: re-authenticate and retry once
                        reAuthenticate();

                        // Reloaded after reAuthenticate so the retry uses the fresh token and
                        // instance URL.
                        authen = authenDBHelper.getAuthentication();
                        HttpClient client2 = new DefaultHttpClient();
                        String strURL2 = authen.get(0).getInstanceURL()+"/services/apexrest/salesvisit";
                        if(lastModifiedLists.size()!=0)
                            strURL2 += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();

                        HttpGet reqGet2 = new HttpGet(strURL2);
                        reqGet2.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        reqGet2.setHeader("Content-Type", "application/json");
                        HttpResponse repGet2 = client2.execute(reqGet2);
                        jsonResultSV = json2Str.inputStreamToString(repGet2.getEntity().getContent()).toString();
                        // Only the retry's status decides the outcome. A second 401 goes to the
                        // error branch and there is no further retry.
                        statusCode = repGet2.getStatusLine().getStatusCode();
                    }
                    else {
                        jsonResultSV = json2Str.inputStreamToString(repGet.getEntity().getContent()).toString();
                        statusCode = repGet.getStatusLine().getStatusCode();
                    }

                    // The counter is shared by every loop: this one stops at 21 after publishing
                    // 0..20, and the next carries on from 21 to 50.
                    if (statusCode == 200 || statusCode == -200) {
                        while(countToProgress4 <= 20)
                        {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);

                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }

                        JSONArray array = new JSONArray(jsonResultSV);
                        // Loaded once before the loop, so a record inserted here is not seen by
                        // later matches. Two entries with the same id in one response are both
                        // inserted.
                        List<SalesVisit> listSalesVisit = salesVisitDatabaseHelper.getListSalesVisit();
                        for (int i = 0; i < array.length(); i++) {
                            salesVisitSync = new SalesVisitSync(array.getJSONObject(i).toString());

                            // look for a local record with the same server id
                            boolean exists = false;
                            for (int j = 0; j < listSalesVisit.size(); j++) {
                                if (listSalesVisit.get(j).getIdServer().equals(salesVisitSync.getId())) {
                                    exists = true;
                                    break;
                                }
                            }

                            boolean visited = salesVisitSync.isVisited();
                            // A server id already present locally means update, otherwise insert.
                            if (!exists) {
                                // The (int) casts keep only the low 32 bits of the plan and
                                // check-in values.
                                salesVisitDatabaseHelper.addSalesVisit(salesVisitSync.getAccountId(),
                                        (int) salesVisitSync.getPlanIn(),
                                        (int) salesVisitSync.getPlanOut(),
                                        salesVisitSync.getPlanNotes(),
                                        salesVisitSync.getVisitType(),
                                        true, false,
                                        salesVisitSync.isVisited(),
                                        salesVisitSync.getCheckInLatitude(),
                                        salesVisitSync.getCheckInLongitude(),
                                        (int) salesVisitSync.getCheckIn(),
                                        (int) salesVisitSync.getCheckOut(),
                                        salesVisitSync.getVisitNotes(),
                                        visited,
                                        salesVisitSync.getId(),
                                        false);
                            } else {
                                salesVisitDatabaseHelper.updateSalesVisit(salesVisitSync.getAccountId(),
                                        (int) salesVisitSync.getPlanIn(),
                                        (int) salesVisitSync.getPlanOut(),
                                        salesVisitSync.getPlanNotes(),
                                        salesVisitSync.getVisitType(),
                                        true, false,
                                        salesVisitSync.isVisited(),
                                        salesVisitSync.getCheckInLatitude(),
                                        salesVisitSync.getCheckInLongitude(),
                                        (int) salesVisitSync.getCheckIn(),
                                        (int) salesVisitSync.getCheckOut(),
                                        salesVisitSync.getVisitNotes(),
                                        visited,
                                        salesVisitSync.getId(),
                                        false);
                            }
                        }

                        // set 50 percent
                        while(countToProgress4 <= 50)
                        {
                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress4);

                                countToProgress4++;

                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }
                        }

                    } else {
                        // request failed
                        lastModified = 0;
                        // A status of 0 or more leaves the error code non-negative, so
                        // onPostExecute skips "Completed".
                        salesvisitErrorcode = statusCode;
                        setErrorText(salesvisitErrorcode, 1);

                        // This sleep is outside the inner try, so an interrupt here ends the task
                        // through the outer catch.
                        Thread.sleep(30);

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
                }
                else
                {
                    popUpInternetError();
                    lastModified = 0;
                    // 0 marks the no-network case and, being non-negative, also suppresses
                    // "Completed".
                    salesvisitErrorcode = 0;
                    setErrorText(salesvisitErrorcode, 1);

                    Thread.sleep(30);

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
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The bar starts from 50, so counter 20 shows as 70 and counter 50 as 100.
            progressBar5.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar5.setProgress(100);

            // Still negative only if no failure branch recorded a code.
            if(salesvisitErrorcode < 0)
                p_sales.setText("Completed");


        }
    }

    class AsyncTGETAccountInfo extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Same 50 offset as the sales visit bar.
            progressBar6.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar6.setProgress(100);


            // -1 unless something recorded a customer error, which this task never does.
            if(customerErrorcode < 0)
                p_customer.setText("Completed");

        }
    }
}
