package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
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
 * Fragment that posts locally stored orders to the order endpoint and writes the server ids back
 * to the local rows.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {
    GetJSONObject getJSONObject;
    JSONObject jsonObject;
    ProgressBar progressBar5_5;
    TextView p_order;
    /**
     * Shared progress counter that moves the bar to 20 before the request and to 50 afterwards. It
     * is a field and is never reset, so on a later run these loops start where the last one
     * stopped.
     */
    int countToProgress7 = 0;
    JsonToString json2Str;
    String jsonResultSV;
    OrderDetailDatabaseHelper orderDetDBHelper;
    OrderHeaderDatabaseHelper orderHeadDBHelper;
    List<Authentication> authen = new ArrayList<>();
    AuthenticationDBHelper authenDBHelper;

    int lastModified;
    /**
     * -1 means no error was recorded. 0 means there was no network; any other value is the HTTP
     * status of a failed post. onPostExecute reads it to choose its text.
     */
    int orderErrorcode = -1;


    // Sends pending orders to the server and stores the server ids it returns
    class AsyncTPOSTOrder extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            p_order.setText("Sending orders");

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only one value is ever published per call, so only the first element is read.
            progressBar5_5.setProgress(progress[0]);
        }

        @Override
        protected Void doInBackground(String... params) {

            // order endpoint on the authenticated instance
            DefaultHttpClient httpClient = null;
            HttpResponse httpresponse = null;
            httpClient = new DefaultHttpClient();

            // Requires authen to hold at least one record. This line sits outside the try blocks.
            String instance_Url = authen.get(0).getInstanceURL() + "/services/apexrest/order";
            HttpPost httppost = new HttpPost(instance_Url);

            try {

                try {
                    // From 0 this takes 21 steps of 30 ms, about 630 ms, before the request
                    // starts.
                    while (countToProgress7 <= 20) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }



                    // With no network, error code 0 is reported, the bar is filled to 50, and the
                    // task returns before any request is built.
                    if (!isNetworkAvailable()) {
                        //no internet connection
                        popUpInternetError();
                        lastModified = 0;
                        orderErrorcode = 0;
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                        while (countToProgress7 <= 50) {

                            try {
                                Thread.sleep(30);
                                publishProgress(countToProgress7);
                                countToProgress7++;
                            } catch (Exception e) {
                                Log.i("test", e.getMessage());
                            }

                        }
                        return null;
                    }

                    //set the httppost header detail
                    httppost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httppost.setHeader("Content-Type", "application/json");

                    // Each order carries its local id as externalId. The server echoes it back as
                    // extKey, and the response loops use that to find the row.
                    List<OrderHeader> listOrderToSend = orderHeadDBHelper.getListOrderToSend();
                    JSONArray arrayOrder = new JSONArray();
                    JSONObject newOrder = new JSONObject();
                    List<Long> ordHeaderId = new ArrayList<Long>();


                    for(int a=0;a<listOrderToSend.size();a++)
                    {

                        ordHeaderId.add(listOrderToSend.get(a).getId());
                        JSONObject jsonOrderDetails = new JSONObject();
                        jsonOrderDetails.put("billToId", listOrderToSend.get(a).getIdBill());
                        jsonOrderDetails.put("deliveryDate", listOrderToSend.get(a).getDelivDate());

                        List<OrderDetail> listOrderDetailListBySearchIdOrder = orderDetDBHelper.getListOrderDetailListBySearchIdOrder(listOrderToSend.get(a).getId());

                        JSONArray orderDetails = new JSONArray();

                        for(int b=0;b<listOrderDetailListBySearchIdOrder.size();b++)
                        {
                            JSONObject orderDetailJSON = new JSONObject();
                            JSONObject orderDetailDiscount1JSON = new JSONObject();
                            JSONObject orderDetailDiscount2JSON = new JSONObject();
                            JSONObject orderDetailDiscount3JSON = new JSONObject();

                            // A discount object is filled only when its type is non-empty. An
                            // object left empty is sent as JSON null below.
                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type().equals("")){
                                orderDetailDiscount1JSON.put("type",listOrderDetailListBySearchIdOrder.get(b).getDiscount1Type());
                                orderDetailDiscount1JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount1());
                            }

                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type().equals("")) {
                                orderDetailDiscount2JSON.put("type", listOrderDetailListBySearchIdOrder.get(b).getDiscount2Type());
                                orderDetailDiscount2JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount2());
                            }

                            if(listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type()!=null&&!listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type().equals("")) {
                                orderDetailDiscount3JSON.put("type", listOrderDetailListBySearchIdOrder.get(b).getDiscount3Type());
                                orderDetailDiscount3JSON.put("rate", listOrderDetailListBySearchIdOrder.get(b).getDiscount3());
                            }

                            // A null or empty server id is sent as JSON null.
                            orderDetailJSON.put("id",(listOrderDetailListBySearchIdOrder.get(b).getIdServer()==null|| listOrderDetailListBySearchIdOrder.get(b).getIdServer().equals(""))? JSONObject.NULL:listOrderDetailListBySearchIdOrder.get(b).getIdServer());
                            orderDetailJSON.put("externalId",listOrderDetailListBySearchIdOrder.get(b).getId());

                            orderDetailJSON.put("discount1",(orderDetailDiscount1JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount1JSON);
                            orderDetailJSON.put("discount2",(orderDetailDiscount2JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount2JSON);
                            orderDetailJSON.put("discount3",(orderDetailDiscount3JSON.length()<=0)?JSONObject.NULL:orderDetailDiscount3JSON);

                            orderDetailJSON.put("isFoc", listOrderDetailListBySearchIdOrder.get(b).getIsFOC());
                            orderDetailJSON.put("unitPrice", listOrderDetailListBySearchIdOrder.get(b).getOrdt_unit_price());
                            orderDetailJSON.put("lineNum", listOrderDetailListBySearchIdOrder.get(b).getLineNum());
                            orderDetailJSON.put("productCode", listOrderDetailListBySearchIdOrder.get(b).getProdCode());
                            orderDetailJSON.put("quantity", listOrderDetailListBySearchIdOrder.get(b).getQuantity());

                            orderDetails.put(orderDetailJSON);
                        }

                        jsonOrderDetails.put("details", orderDetails);
                        JSONObject jsonOrderDiscount = new JSONObject();

                        if(listOrderToSend.get(a).getDiscType()!=null&&!listOrderToSend.get(a).getDiscType().equals("")) {
                            jsonOrderDiscount.put("type", listOrderToSend.get(a).getDiscType());
                            jsonOrderDiscount.put("rate", listOrderToSend.get(a).getDiscRate());
                        }


                        // poNumber also supplies orderNumber below, under the same null-or-empty
                        // rule.
                        jsonOrderDetails.put("poNumber", (listOrderToSend.get(a).getPoNumber()==null|| listOrderToSend.get(a).getPoNumber().equals("")) ? JSONObject.NULL :  listOrderToSend.get(a).getPoNumber());
                        jsonOrderDetails.put("discount", (jsonOrderDiscount.length()<=0)?JSONObject.NULL:jsonOrderDiscount);
                        jsonOrderDetails.put("id",(listOrderToSend.get(a).getIdServer()==null|| listOrderToSend.get(a).getIdServer().equals(""))? JSONObject.NULL:listOrderToSend.get(a).getIdServer());
                        jsonOrderDetails.put("orderNumber", (listOrderToSend.get(a).getPoNumber() == null || listOrderToSend.get(a).getPoNumber().equals("")) ? JSONObject.NULL : listOrderToSend.get(a).getPoNumber());
                        jsonOrderDetails.put("externalId",listOrderToSend.get(a).getId());

                        jsonOrderDetails.put("remarks", (listOrderToSend.get(a).getRemark() == null || listOrderToSend.get(a).getRemark().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getRemark());
                        jsonOrderDetails.put("internalRemarks", (listOrderToSend.get(a).getInternalRemarks() == null || listOrderToSend.get(a).getInternalRemarks().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getInternalRemarks());
                        jsonOrderDetails.put("shipToId", (listOrderToSend.get(a).getIdShip() == null || listOrderToSend.get(a).getIdShip().equals("")) ? JSONObject.NULL : listOrderToSend.get(a).getIdShip());
                        jsonOrderDetails.put("deliveryMode", (listOrderToSend.get(a).getDeliveryMode() == null || listOrderToSend.get(a).getDeliveryMode().equals("")) ? JSONObject.NULL: listOrderToSend.get(a).getDeliveryMode());

                        arrayOrder.put(jsonOrderDetails);
                    }

                    // With nothing pending the task returns without a request and leaves
                    // orderErrorcode at its current value. The bar stops at 20 until onPostExecute
                    // sets it to 50.
                    if(arrayOrder.length() == 0 || arrayOrder.equals(null))
                    {
                        return null;
                    }

                    newOrder.put("orders",arrayOrder);

                    // The body is encoded as UTF-8, so non-ASCII remarks go out intact.
                    StringEntity se = new StringEntity(newOrder.toString(), "UTF-8");

                    //adding the params to the post method
                    httppost.setEntity(se);

                    //receive the response from client
                    httpresponse = httpClient.execute(httppost);

                    try{
                        // On 401 the stored credentials are refreshed and reloaded, and the same
                        // entity is posted again. A StringEntity is repeatable, so the body can be
                        // sent twice.
                        if(httpresponse.getStatusLine().getStatusCode() == 401){

                            // token expired: authenticate again and resend the same body
                            reAuthenticate();
                            authen = authenDBHelper.getAuthentication();

                            DefaultHttpClient httpClientPost = null;
                            HttpResponse httpresponsePost = null;
                            httpClientPost = new DefaultHttpClient();

                            String instance_UrlPost = authen.get(0).getInstanceURL()+"/services/apexrest/order";
                            HttpPost httppostPost = new HttpPost(instance_UrlPost);

                            //set the httppost header detail
                            httppostPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httppostPost.setHeader("Content-Type", "application/json");

                            httppostPost.setEntity(se);

                            httpresponsePost = httpClientPost.execute(httppostPost);

                            // jsonResultSV is filled from the retry's body, not from the first
                            // response.
                            jsonResultSV = json2Str.inputStreamToString(httpresponsePost.getEntity().getContent()).toString();

                        }else if(httpresponse.getStatusLine().getStatusCode() != -401)
                        {
                            jsonResultSV = json2Str.inputStreamToString(httpresponse.getEntity().getContent()).toString();

                        }
                    }catch (Exception e)
                    {
                        // A failure here ends the task with orderErrorcode unchanged.
                        // onPostExecute then still sets the bar to 50.
                        e.printStackTrace();
                        return null;
                    }

                    // Only a 200 leads to local rows being updated with server ids.
                    if(httpresponse.getStatusLine().getStatusCode() == 200){

                        JSONObject jObj = new JSONObject(jsonResultSV);

                        JSONArray arrJSONOrder = jObj.optJSONArray("orders");
                        JSONArray arrJSONOrderDetails = jObj.optJSONArray("orderDetails");

                        // optJSONArray returns null when the key is absent. The loop then throws,
                        // and the outer catch ends the task.
                        for (int b = 0; b < arrJSONOrder.length(); b++)
                        {
                            JSONObject jsonOrderHead  = arrJSONOrder.getJSONObject(b);
                            String externalId = jsonOrderHead.optString("extKey");
                            String id = jsonOrderHead.optString("id");

                            // extKey must parse as an int. A non-numeric value throws, and the
                            // outer catch skips every later row.
                            orderHeadDBHelper.updateIsNew(Integer.parseInt(externalId), false, true, id);
                        }

                        for (int b = 0; b < arrJSONOrderDetails.length(); b++)
                        {
                            JSONObject jsonOrderDetail  = arrJSONOrderDetails.getJSONObject(b);
                            String externalId = jsonOrderDetail.optString("extKey");
                            String id = jsonOrderDetail.optString("id");

                            // Details map back the same way as headers, through extKey to the
                            // local detail id.
                            orderDetDBHelper.updateSFDCId(Integer.parseInt(externalId),id);
                        }

                    }
                    else {
                        // failed
                        lastModified = 0;
                        // The HTTP status becomes the error code, which keeps onPostExecute from
                        // showing "Updating orders".
                        orderErrorcode = httpresponse.getStatusLine().getStatusCode();
                        setErrorText(orderErrorcode, 2);
                        Thread.sleep(30);
                    }

                    // Fills the bar from its current value up to 50 on both the success and the
                    // failure path.
                    while (countToProgress7 <= 50) {

                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress7);
                            countToProgress7++;
                        } catch (Exception e) {
                            Log.i("test", e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            // perform UI tasks based on the result, if any, from doInBackground
            super.onPostExecute(result1);

            // Error codes are only ever set to 0 or an HTTP status, so this holds only when none
            // was recorded.
            if(orderErrorcode < 0)
            {
                p_order.setText("Updating orders");
            }

            // Sets the bar to 50 on every path, including the early returns.
            progressBar5_5.setProgress(50);


        }
    }

}
