package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoiceDetail.InvoiceDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.InvoiceSync.InvoiceSync;
import com.telsaren.integra8.mobilesales.v2.TLS12.JsonToString;
import java.util.ArrayList;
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
 * Holds the state shared with the invoice download task: the stored authentication, the database
 * helpers, the progress counter and the error results it leaves behind.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {
    String jsonResultAC;
    JsonToString json2Str;
    AuthenticationDBHelper authenDBHelper;
    InvoiceDatabaseHelper invoiceDatabaseHelper;
    InvoiceDetailDatabaseHelper invDetDatabaseHelper;
    List<Authentication> authen = new ArrayList<>();
    InvoiceSync invoiceSync;
    List<LastModified> lastModifiedLists;
    /**
     * Every error path in the task sets this to 0. The success path leaves it unchanged.
     */
    int lastModified;
    /**
     * The task only increments this counter and does not reset it. Every progress loop continues
     * from wherever the previous one stopped.
     */
    int countToProgress5 = 0;
    /**
     * Stays -1 unless an error path sets it: 0 for no network, otherwise the failing HTTP status.
     */
    int invoiceErrorcode = -1;
    /**
     * The maximum number of invoice ids sent in one POST.
     */
    private int getInvoicePagesize = 1000;

    /**
     * Downloads the invoice ids, then fetches the invoices page by page and
     * stores or updates each invoice and its details while reporting progress.
     */
    class AsyncTGETInvoice extends AsyncTask<String, Integer, Void> {


        @Override
        protected Void doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            // authen.get(0) needs at least one stored Authentication row. An empty list throws,
            // and the outer catch ends the task without setting an error code.
            String urlinvoice = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";

            // lastModifiedDate is added only when a stored value exists. With an empty list, the
            // request asks for all invoice ids.
            if (lastModifiedLists.size() != 0) {
                urlinvoice = urlinvoice + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }

            HttpGet httpGetAccount = new HttpGet(urlinvoice);

            try {
                // The bar first steps from 0 to 20 at 30 ms per step, which is 21 steps or about
                // 0.6 s, before any network work starts.
                while (countToProgress5 <= 20) {
                    try {
                        Thread.sleep(30);
                        publishProgress(countToProgress5);
                        countToProgress5++;
                    } catch (Exception e) {
                        Log.i("test", e.getMessage());
                    }
                }

                // The network is checked only after the first stretch of progress. When it is
                // missing, the error code is 0, which no HTTP status uses, and the bar is filled
                // to 100 before returning.
                if (!isNetworkAvailable()) {
                    popUpInternetError();
                    lastModified = 0;
                    invoiceErrorcode = 0;
                    setErrorText(invoiceErrorcode, 6);
                    Thread.sleep(30);
                    // Every error path drives the shared counter to 100 so the bar always ends
                    // full. The counter stops at 101.
                    while (countToProgress5 <= 100) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress5);
                            countToProgress5++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }

                    return null;
                }

                httpGetAccount.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                httpGetAccount.setHeader("Content-Type", "application/json");
                HttpResponse httpResponseLocation = httpclient.execute(httpGetAccount);

                // On 401 (or -401) the request is sent once more after re-authenticating. There is
                // no further retry. The URL is built again because the reloaded Authentication row
                // may carry a different instance URL and token.
                if (httpResponseLocation.getStatusLine().getStatusCode() == 401
                        || httpResponseLocation.getStatusLine().getStatusCode() == -401) {

                    reAuthenticate();
                    // authen is reloaded here, so the page POSTs below also use the refreshed
                    // token and instance URL.
                    authen = authenDBHelper.getAuthentication();
                    HttpClient httpclient2 = new DefaultHttpClient();

                    String urlinvoice2 = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";

                    if (lastModifiedLists.size() != 0) {
                        urlinvoice2 = urlinvoice2 + "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                    }

                    httpGetAccount = new HttpGet(urlinvoice2);
                    httpGetAccount.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetAccount.setHeader("Content-Type", "application/json");
                    HttpResponse httpResponseLocation2 = httpclient2.execute(httpGetAccount);

                    jsonResultAC = json2Str.inputStreamToString(
                            httpResponseLocation2.getEntity().getContent()).toString();
                    // The retried response replaces the first one, so the status check below
                    // judges the retry and not the original 401.
                    httpResponseLocation = httpResponseLocation2;

                } else {
                    jsonResultAC = json2Str.inputStreamToString(
                            httpResponseLocation.getEntity().getContent()).toString();
                }

                if (httpResponseLocation.getStatusLine().getStatusCode() == 200) {

                    JSONObject mainObject = new JSONObject(jsonResultAC);
                    // optJSONArray returns null when invoiceIds is missing. The length() call
                    // below then throws and the outer catch ends the task. An empty array posts
                    // nothing and leaves progress at 21.
                    JSONArray UniversityArray = mainObject.optJSONArray("invoiceIds");

                    // group the invoice ids into pages
                    Map<Integer, ArrayList<String>> invoicePageMap = new HashMap<>();
                    for (int i = 0; i < UniversityArray.length(); i++) {

                        String invoiceIds = UniversityArray.getString(i);

                        // Integer division groups the ids into pages of getInvoicePagesize. For
                        // example, 2500 ids give page 0 with 1000 ids, page 1 with 1000 and page 2
                        // with 500. No request carries more than 1000 ids.
                        int page = i / getInvoicePagesize;

                        ArrayList<String> instanceArray = invoicePageMap.get(page);

                        if (instanceArray == null) {

                            instanceArray = new ArrayList<>();
                        }

                        instanceArray.add(invoiceIds);

                        // The put is needed only for a newly created list. For an existing one it
                        // stores the same list again.
                        invoicePageMap.put(page, instanceArray);

                    }

                    // HashMap gives no defined order, so pages may be posted in any order.
                    // Progress stays correct because it uses the running id count, not the page
                    // number.
                    Iterator it = invoicePageMap.entrySet().iterator();

                    int count = 0;

                    while (it.hasNext()) {
                        try {

                            Map.Entry<Integer, ArrayList<String>> pair = (Map.Entry) it.next();

                            ArrayList<String> invoiceIdsList = pair.getValue();

                            // create js array from entry value
                            JSONArray invoiceIdsJS = new JSONArray();
                            for (String invoiceID : invoiceIdsList) {
                                invoiceIdsJS.put(invoiceID);
                            }

                            count += pair.getValue().size();

                            JSONObject mainObj = new JSONObject();
                            mainObj.put("invoiceIdList", invoiceIdsJS);

                            // Each page is POSTed to the same endpoint as the id list, with a body
                            // of the form {"invoiceIdList":[...]}. It goes through the first
                            // client, even after a retry used httpclient2.
                            String urlinvoices = authen.get(0).getInstanceURL() + "/services/apexrest/invoiceinfo";
                            HttpPost httpPost = new HttpPost(urlinvoices);
                            httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httpPost.setHeader("Content-Type", "application/json");

                            // The body is sent as UTF-8 so non-ASCII ids arrive unchanged.
                            StringEntity jsonArray = new StringEntity(mainObj.toString(), "UTF-8");
                            httpPost.setEntity(jsonArray);
                            HttpResponse httpResponse = httpclient.execute(httpPost);

                            // A page with a non-200 reply records its status as the error code and
                            // fills the bar to 100. The loop then moves on, so later pages are
                            // still fetched and stored. The error code keeps the last failing
                            // status.
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                                jsonResultAC = json2Str.inputStreamToString(httpResponse.getEntity().getContent()).toString();

                                JSONArray jsonArrayResponse = new JSONArray(jsonResultAC);

                                for (int i = 0; i < jsonArrayResponse.length(); i++) {

                                    invoiceSync = new InvoiceSync(jsonArrayResponse.optJSONObject(i));

                                    // Invoices are upserted by id: an existing row is updated and
                                    // a missing one is added. Each detail row is checked on its
                                    // own in both branches, because a detail id may already exist
                                    // even when its invoice does not.
                                    if (invoiceDatabaseHelper.hasInvoice(invoiceSync.getId())) {

                                        invoiceDatabaseHelper.updateInvoice(invoiceSync.getId(), invoiceSync.getInvNumber(),
                                                invoiceSync.getAccountId(), invoiceSync.getOrderId(), invoiceSync.getTotal(),
                                                invoiceSync.getDueDate(), invoiceSync.getPostingDate(), invoiceSync.getOrderNumber(),
                                                invoiceSync.getDocumentDate(), invoiceSync.getAccountNumber(), invoiceSync.getStatus(),
                                                invoiceSync.getColorCode(), invoiceSync.getPaymentStatus());

                                        // The detail values come from parallel lists indexed by
                                        // i2. Every list must have at least as many entries as
                                        // getId(), or get(i2) throws and the outer page catch ends
                                        // the task.
                                        for (int i2 = 0; i2 < invoiceSync.getInvoiceDetailSync().getId().size(); i2++) {

                                            if (invDetDatabaseHelper.hasInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2))) {

                                                // The null arguments sit in the same positions in
                                                // every update and add call. Those columns are never
                                                // filled from the sync data.
                                                invDetDatabaseHelper.updateInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2),
                                                        invoiceSync.getId(), invoiceSync.getInvoiceDetailSync().getLineNum().get(i2),
                                                        null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2),
                                                        null, null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                                .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );

                                            } else {

                                                invDetDatabaseHelper.addInvoiceDetail(invoiceSync.getInvoiceDetailSync()
                                                                .getId().get(i2), invoiceSync.getId(),
                                                        invoiceSync.getInvoiceDetailSync().getLineNum().get(i2), null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2), null,
                                                        null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                        .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );
                                            }
                                        }
                                    } else {

                                        invoiceDatabaseHelper.addInvoice(invoiceSync.getId(), invoiceSync.getInvNumber(),
                                                invoiceSync.getAccountId(), invoiceSync.getOrderId(), invoiceSync.getTotal(),
                                                invoiceSync.getDueDate(), invoiceSync.getPostingDate(), invoiceSync.getOrderNumber(),
                                                invoiceSync.getDocumentDate(), invoiceSync.getAccountNumber(), invoiceSync.getStatus(),
                                                invoiceSync.getColorCode(), invoiceSync.getPaymentStatus());

                                        for (int i2 = 0; i2 < invoiceSync.getInvoiceDetailSync().getId().size(); i2++) {

                                            if (invDetDatabaseHelper.hasInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2))) {

                                                invDetDatabaseHelper.updateInvoiceDetail(invoiceSync.getInvoiceDetailSync().getId().get(i2),
                                                        invoiceSync.getId(), invoiceSync.getInvoiceDetailSync().getLineNum().get(i2),
                                                        null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2),
                                                        null, null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                                .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                                .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );

                                            } else {

                                                invDetDatabaseHelper.addInvoiceDetail(invoiceSync.getInvoiceDetailSync()
                                                                .getId().get(i2), invoiceSync.getId(),
                                                        invoiceSync.getInvoiceDetailSync().getLineNum().get(i2), null, invoiceSync.getInvoiceDetailSync().getProductCode().get(i2), null,
                                                        null, invoiceSync.getInvoiceDetailSync()
                                                                .getUnitPrice().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getQuantity().get(i2), null, invoiceSync.getInvoiceDetailSync()
                                                        .getDisPercent().get(i2), invoiceSync.getInvoiceDetailSync()
                                                        .getDisAmount().get(i2), invoiceSync.getInvoiceDetailSync().getTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTaxAmount().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getTax().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSubTotal().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getSaleUnitPrice().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getExternalId().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtraType().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDisExtra().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount1Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount2Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getDiscount3Type().get(i2),
                                                        invoiceSync.getInvoiceDetailSync().getRemainQty().get(i2)
                                                );
                                            }
                                        }
                                    }
                                }
                            } else {
                                lastModified = 0;
                                invoiceErrorcode = httpResponse.getStatusLine().getStatusCode();
                                setErrorText(invoiceErrorcode, 6);

                                Thread.sleep(30);
                                while (countToProgress5 <= 100) {
                                    try {
                                        Thread.sleep(30);
                                        publishProgress(countToProgress5);
                                        countToProgress5++;
                                    } catch (Exception e) {
                                        Log.i("test", e.getMessage());
                                    }

                                }

                                // go on with the next page
                                continue;
                            }

                            // Progress after a page is the share of ids handled so far, as a
                            // percent. For example, with 2500 ids, the first page handled gives
                            // 1000 / 2500 * 100 = 40.0, so the bar steps up through 40 at 30 ms
                            // per step. The last page brings count to the full total, which is
                            // 100. If an earlier page failed and already pushed the counter past
                            // 100, this loop does not run again.
                            while (countToProgress5 <= (double) count / UniversityArray.length() * 100.0) {

                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress5);

                                    countToProgress5++;

                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                        } catch (Exception e) {

                            // Any exception inside a page, such as bad JSON or a database error,
                            // ends the whole task here. Pages stored before it stay in the
                            // database. The remaining pages are skipped, and invoiceErrorcode is
                            // not changed on this path.
                            e.printStackTrace();
                            return null;
                        }

                    }

                } else {
                    lastModified = 0;
                    invoiceErrorcode = httpResponseLocation.getStatusLine().getStatusCode();
                    setErrorText(invoiceErrorcode, 6);
                    Thread.sleep(30);
                    while (countToProgress5 <= 100) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress5);
                            countToProgress5++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    return null;
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
            // Every path returns null. The results are the stored invoices and the fields set
            // above.
            return null;

        }
    }
}
