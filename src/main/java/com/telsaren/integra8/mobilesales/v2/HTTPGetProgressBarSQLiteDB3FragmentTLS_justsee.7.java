package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrderDetsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync.OrdersSync;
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
 * Fragment holding the background sync task that fetches orders and order details
 * from the server, stores them in the local databases, and reports progress to the screen.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    /**
     * Shared by both progress loops and never reset here. The second loop resumes where the first
     * stopped, so 0–20 is covered before parsing and 21–50 after it.
     */
    int countToProgress7 = 0;
    ProgressBar progressBar5_5;
    TextView p_order;
    JSONObject jsonObject;
    JsonToString json2Str;
    AuthenticationDBHelper authenDBHelper;
    List<Authentication> authen = new ArrayList<>();

    String jsonResultSV;
    int lastModified;

    OrderHeaderDatabaseHelper orderHeadDBHelper;
    OrderDetailDatabaseHelper orderDetDBHelper;
    List<LastModified> lastModifiedLists;

    /**
     * -1 means no error. It is the only value for which onPostExecute writes "Completed"; 0 marks
     * no network, and other values are the HTTP status.
     */
    int orderErrorcode = -1;

    GetJSONObject getJSONObject;

    class AsyncTGETOrders extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            String url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
            // With no stored last-modified entry the full order list is requested; otherwise only
            // records changed since that stored value are asked for.
            if (lastModifiedLists.size() != 0) {
                url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGet = new HttpGet(url);
            GetJSONArray getJSONArray = new GetJSONArray();
            HttpResponse response;
            try {

                if (isNetworkAvailable()) {
                    httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGet.setHeader("Content-Type", "application/json");
                    response = httpClient.execute(httpGet);
                    // A 401 (or -401) status triggers one re-authentication and a single retry;
                    // the retried response is the one whose status is checked below.
                    if ((response.getStatusLine().getStatusCode() == -401) || (response.getStatusLine().getStatusCode() == 401)) {
                        reAuthenticate();
                        // Reloads the authentication rows so the retry's instance URL and bearer
                        // token come from what is stored after reAuthenticate, not from the list
                        // read before it.
                        authen = authenDBHelper.getAuthentication();
                        httpClient = new DefaultHttpClient();
                        url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
                        if (lastModifiedLists.size() != 0) {
                            url += "?lastModifiedDate=" + lastModifiedLists.get(0).getValue();
                        }
                        httpGet = new HttpGet(url);
                        httpGet.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGet.setHeader("Content-Type", "application/json");
                        response = httpClient.execute(httpGet);
                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();

                    } else {
                        jsonResultSV = json2Str.inputStreamToString(response.getEntity().getContent()).toString();
                    }
                    //-----------Progress bar-------------
                    while (countToProgress7 <= 20) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    //------------------------------------
                    if ((response.getStatusLine().getStatusCode() == 200) || (response.getStatusLine().getStatusCode() == -200)) {
                        JSONArray jsonArray = new JSONArray(jsonResultSV);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            OrdersSync ordersSync = new OrdersSync(jObject.toString());
                            // Upsert by server id: a new order is inserted and a known one is
                            // overwritten. Either way the stored total is written as 0.0.
                            if (!orderHeadDBHelper.hasOrder(ordersSync.getServerId())) {

                                orderHeadDBHelper.insertOrderHeaderTLS(ordersSync.getBillToId(), ordersSync.getShipToId(), 0.0,
                                        ordersSync.getDeliveryDate(), ordersSync.getPoNumber(), ordersSync.getRemark(),
                                        ordersSync.getInternalRemark(), true, false, ordersSync.getServerId(), ordersSync.getDiscountRate(),
                                        ordersSync.getDiscountType(), ordersSync.getAccountId(), null, ordersSync.getSfdcRecordNumber(),
                                        ordersSync.getDeliveryMode(), ordersSync.getCreateDate(), ordersSync.getVisitServerId(), ordersSync.getOrderStatus());


                            } else {
                                orderHeadDBHelper.updateOrderWithServerId(ordersSync.getBillToId(), ordersSync.getShipToId(), 0.0,
                                        ordersSync.getDeliveryDate(), ordersSync.getPoNumber(), ordersSync.getRemark(), ordersSync.getInternalRemark(),
                                        true, false, ordersSync.getServerId(), ordersSync.getDiscountRate(), ordersSync.getDiscountType(),
                                        ordersSync.getAccountId(), null, ordersSync.getSfdcRecordNumber(),
                                        ordersSync.getDeliveryMode(), ordersSync.getCreateDate(), ordersSync.getVisitServerId(), ordersSync.getOrderStatus());

                            }
                            JSONArray jsonArray_detailed = com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray(jObject.optString("details"));
                            for (int j = 0; j < jsonArray_detailed.length(); j++) {

                                JSONObject jObject_oD = jsonArray_detailed.getJSONObject(j);
                                OrderDetsSync orderDetsSync = new OrderDetsSync(jObject_oD.toString());
                                //---get order header id
                                List<OrderHeader> orderListsTemp = orderHeadDBHelper.getListOrderListByServerId(ordersSync.getServerId());
                                //------------------------------
                                if (!orderDetDBHelper.hasOrderDet(orderDetsSync.getServerId())) {
                                    orderDetDBHelper.insertOrderDetail(orderListsTemp.get(0).getId(), orderDetsSync.getServerId(),
                                            orderDetsSync.getLineNumber(), orderDetsSync.getProductCode(), orderDetsSync.getQuantity(),
                                            orderDetsSync.getDiscount1Rate(), orderDetsSync.getDiscount1Type(), orderDetsSync.getDiscount2Rate(),
                                            orderDetsSync.getDiscount2Type(), orderDetsSync.getDiscount3Rate(), orderDetsSync.getDiscount3Type(),
                                            orderDetsSync.getDiscountExtraRate(), orderDetsSync.getDiscountExtraType(), orderDetsSync.getUnitPrice(),
                                            orderDetsSync.isFOC(), ordersSync.getAccountId(), 0);

                                } else {
                                    orderDetDBHelper.updateOrderDetailWithServerId(orderListsTemp.get(0).getId(), orderDetsSync.getServerId(),
                                            orderDetsSync.getLineNumber(), orderDetsSync.getProductCode(), orderDetsSync.getQuantity(),
                                            orderDetsSync.getDiscount1Rate(), orderDetsSync.getDiscount1Type(), orderDetsSync.getDiscount2Rate(),
                                            orderDetsSync.getDiscount2Type(), orderDetsSync.getDiscount3Rate(), orderDetsSync.getDiscount3Type(),
                                            orderDetsSync.getDiscountExtraRate(), orderDetsSync.getDiscountExtraType(), orderDetsSync.getUnitPrice(),
                                            orderDetsSync.isFOC(), ordersSync.getAccountId());

                                }
                            }
                        }
                    } else {
                        // Not 200: reset lastModified and report the error code
                        lastModified = 0;
                        // Recording the status turns off the "Completed" text in onPostExecute.
                        orderErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                    }
                    //-----Progress bar------
                    while (countToProgress7 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }
                    }
                    //-----------------------
                } else {
                    // Offline path: error code 0 is reported, and the bar is still advanced to the
                    // same point as after a request.
                    popUpInternetError();
                    lastModified = 0;
                    orderErrorcode = 0;
                    setErrorText(orderErrorcode, 2);
                    Thread.sleep(30);

                    // Starts from wherever the counter is, which is 0 on a first run, so the bar
                    // moves from 50 to 100 in about 1.5 s.
                    while (countToProgress7 <= 50) {
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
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
            // This task fills the upper half of the bar: a count of 0 shows 50, and 50 shows 100.
            progressBar5_5.setProgress(50 + values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bar is set to full whatever the outcome, so only the text shows success.
            progressBar5_5.setProgress(100);
            // Only the untouched -1 value counts as success; any error leaves the text as
            // setErrorText set it.
            if (orderErrorcode < 0) {
                p_order.setText("Completed");
            }
        }
    }
}
