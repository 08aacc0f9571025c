package com.telsaren.integra8.mobilesales.v2;
import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLastModified.LastModified;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPurchasedProduct.PurchasedProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AccountSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AddressSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.ContactsSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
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
 * Fragment that holds the database helpers and state for pulling account info from the server's
 * accountinfo REST endpoint into local tables, with progress reported on a 0 to 50 scale.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    AuthenticationDBHelper authenDBHelper;
    ContactDatabaseHelper contactDBHelper;
    AddressDatabaseHelper addressDBHelper;
    AccountDatabaseHelper accountDatabaseHelper;
    PurchasedProductDatabaseHelper purchaseDBHelper;

    JsonToString json2Str;
    GetJSONArray getJSONArray;
    AccountSync accountSync;
    AddressSync addressSync;
    ContactsSync contactsSync;

    String jsonResultAC;
    JSONArray jsonAcctIdList = new JSONArray();
    GetJSONObject getJSONObject;

    /**
     * Maximum number of account ids sent in one POST. 1201 ids go out as pages of 500, 500 and
     * 201.
     */
    private int getAccountPagesize = 500;

    int lastModified;
    /**
     * Shared progress counter. The task only moves it up and never resets it, so a second run
     * continues from where the first one stopped.
     */
    int countToProgress2 = 0;

    /**
     * Starts empty. It must hold at least one row before the task runs, because get(0) is read
     * before the try block below.
     */
    List<Authentication> authen = new ArrayList<>();
    List<LastModified> lastModifiedLists;
    /**
     * Stays -1 until an error occurs. It becomes 0 when offline and the HTTP status when a page
     * fails.
     */
    int customerErrorcode = -1;


    /**
     * First GETs the account id lists, then POSTs the ids page by page. Each returned account is
     * written with its ship-to and bill-to addresses, contacts and purchased products. Inactive
     * rows are purged at the end.
     */
    class AsyncTGETAccountInfo extends AsyncTask<String, Integer, Void>{

        @Override
        protected Void doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;

            String instance_url = authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo";
            // Only the first stored LastModified value is used. Without one, the request carries
            // no lastModifiedDate filter.
            if (lastModifiedLists.size() != 0){
                instance_url += "?lastModifiedDate="+
                        lastModifiedLists.get(0).getValue();
            }
            HttpGet httpGetRequest = new HttpGet(instance_url);
            try {
                if (isNetworkAvailable()) {
                    httpGetRequest.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpGetRequest.setHeader("Content-Type", "application/json");
                    response = httpclient.execute(httpGetRequest);
                    // On 401 the token is refreshed and the GET is sent once more with a new
                    // client. A 401 on a later POST is not retried and falls into the error
                    // branch.
                    if (response.getStatusLine().getStatusCode() == 401 || response.getStatusLine().getStatusCode()==-401){
                        reAuthenticate();
                        // Reloaded so that the retry and every later POST use the refreshed URL
                        // and token.
                        authen = authenDBHelper.getAuthentication();
                        HttpClient httpclient1 = new DefaultHttpClient();
                        String instance_url1 = authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo";
                        if (lastModifiedLists.size() != 0){
                            instance_url1 += "?lastModifiedDate="+
                                    lastModifiedLists.get(0).getValue();
                        }
                        HttpGet httpGetRequest1 = new HttpGet(instance_url1);
                        httpGetRequest1.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                        httpGetRequest1.setHeader("Content-Type", "application/json");
                        HttpResponse response1 = httpclient1.execute(httpGetRequest1);
                        jsonResultAC = json2Str.inputStreamToString(
                                response1.getEntity().getContent()).toString();
                    }else {
                        jsonResultAC = json2Str.inputStreamToString(
                                response.getEntity().getContent()).toString();
                    }

                }else {

                    // Offline path: sets error code 0, fills the progress to 50 and still purges
                    // inactive rows before returning.
                    popUpInternetError();
                    lastModified = 0;
                    customerErrorcode = 0;
                    setErrorText(customerErrorcode,3);

                    Thread.sleep(30);
                    // The loop runs from the current counter value up to 50 inclusive, 30 ms per
                    // step. From 0 that is 51 steps, about 1.5 s.
                    while (countToProgress2 <= 50){
                        try{
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        }catch (Exception e){Log.i("test",e.getMessage());}

                    }
                    accountDatabaseHelper.removeAccountInActive();
                    addressDBHelper.removeAddressInActive();
                    return null;

                }
                JSONObject jsonAccountObj = new JSONObject(jsonResultAC);
                // Both accountIds and allAccountIds must be present. A missing one gives null, and
                // the following length() call throws into the catch at the end.
                jsonAcctIdList = jsonAccountObj.optJSONArray("accountIds");
                JSONArray jsonDeleteArray = jsonAccountObj.optJSONArray("allAccountIds");
                // the ids become a quoted "(...)" list for use in the delete queries
                StringBuilder deleteIdList = new StringBuilder("(");
                // Each id is escaped with sqlEscapeString, so ids a and b become ('a','b'). An
                // empty array gives "()".
                for (int d = 0; d < jsonDeleteArray.length(); d++) {
                    if (d > 0) {
                        deleteIdList.append(",");
                    }
                    deleteIdList.append(DatabaseUtils.sqlEscapeString(jsonDeleteArray.getString(d)));
                }
                deleteIdList.append(")");
                String addQuoteRemoveBrace = deleteIdList.toString();
                // Set to 0 when the response has no timestamp.
                lastModified = jsonAccountObj.optInt("timestamp");

                // split the account ids into pages of getAccountPagesize ids each
                HashMap<Integer, ArrayList<String>> indStr_Ids = new HashMap<>() ;
                for (int i = 0; i< jsonAcctIdList.length(); i++) {
                    ArrayList<String> idList ;
                    String id = jsonAcctIdList.getString(i);
                    // Integer division assigns ids 0 to 499 to page 0 and id 500 to page 1.
                    int index = (int)(i/getAccountPagesize);
                    if((idList = indStr_Ids.get(index)) == null) {
                        idList = new ArrayList<String>();
                    }
                    idList.add(id);
                    indStr_Ids.put(index, idList);
                }

                int divideAccount =0;
                // HashMap iteration does not guarantee page order. Progress depends only on the
                // running count, so the order does not affect it.
                for (Map.Entry<Integer, ArrayList<String>> entry : indStr_Ids.entrySet()) {

                    JSONArray jsonArray =  new JSONArray();
                     for(String str : entry.getValue()){
                         jsonArray.put(str);
                    }
                    divideAccount +=entry.getValue().size();
                    JSONObject accountArray = new JSONObject();
                    accountArray.put("accountIdList",jsonArray);

                    HttpPost httpPost = new HttpPost(authen.get(0).getInstanceURL()+"/services/apexrest/accountinfo");
                    httpPost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                    httpPost.setHeader("Content-Type", "application/json");
                    StringEntity params = new StringEntity(accountArray.toString(),"UTF-8");
                    httpPost.setEntity(params);
                    response = httpclient.execute(httpPost);
                    jsonResultAC = json2Str.inputStreamToString(
                            response.getEntity().getContent()).toString();

                    // A failed page records its status and fills the progress to 50. The remaining
                    // pages are still sent.
                    if (response.getStatusLine().getStatusCode() == 200){
                        JSONArray jsonAcctObj = new JSONArray(jsonResultAC);

                        for (int j = 0; j < jsonAcctObj.length(); j++){

                            // accountSync must stay on the current account until its addresses,
                            // contacts and products are written, because they are all linked
                            // through accountSync.getId().
                            accountSync = new AccountSync(jsonAcctObj.getJSONObject(j));
                            accountDatabaseHelper.insertupdateAccount(accountSync.getId(),
                                    accountSync.getNumber(), accountSync.getName(), accountSync.getChannel(),
                                    accountSync.getEmail(), accountSync.getFax(), accountSync.getMobile(),
                                    accountSync.getPhone1(), accountSync.getPhone2(), accountSync.getWebsite(),
                                    accountSync.getGrade(), accountSync.getBalance(), accountSync.getLimitCredit(),
                                    accountSync.getAvaiCredit(), accountSync.getImageId(), accountSync.isSync(),
                                    accountSync.isNew(), accountSync.isOnHold(), accountSync.isActive(),
                                    accountSync.getPaymentTerm(), accountSync.getExternalId(),
                                    accountSync.getImgModifiedTime(), accountSync.getNote());


                            // Ship-to addresses are saved with 2 and bill-to addresses with 1.
                            // Contacts under an address use 2, and contacts directly under the
                            // account use 1.
                            JSONArray jsonShipToObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("shipTos"));

                            for (int k = 0; k < jsonShipToObj.length(); k++) {

                                addressSync = new AddressSync(jsonShipToObj.optJSONObject(k));
                                addressDBHelper.insertupdateAddress(addressSync.getId(), addressSync.getName(),
                                        addressSync.getStreet(), addressSync.getAddressLine1(), addressSync.getAddressLine2(),
                                        addressSync.getSubDistrict(), addressSync.getState(), addressSync.getCity(), addressSync.getCountry(),
                                        addressSync.getPostalCode(), addressSync.getEmail(), addressSync.getFax(), addressSync.getMobile(),
                                        addressSync.getPhone1(), addressSync.getPhone2(), addressSync.getLatitude(),
                                        addressSync.getLongtitude(), addressSync.getImage(), 2, accountSync.getId(), addressSync.getProvince(), addressSync.getDistrict(), addressSync.getExternalId(), addressSync.getImgModifiedTime(), addressSync.getNote(), false, true, addressSync.isActive(), addressSync.getWebsite());

                                JSONArray jsonShipContactObj = getJSONArray.GetJSONArray(jsonShipToObj.getJSONObject(k).optString("contacts"));


                                for (int l = 0; l < jsonShipContactObj.length(); l++) {
                                    contactsSync = new ContactsSync(jsonShipContactObj.optJSONObject(l));
                                    contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                            contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                            contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                            contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(), contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 2, contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), accountSync.getId(), false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                                }

                            }


                            // Existing purchased products are replaced only when the new list is
                            // non-empty, so an empty list keeps the old rows. getJSONArray throws
                            // if the key is missing, which ends the whole sync.
                            if (jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").length()>0){
                                purchaseDBHelper.removePurchByAcctId(accountSync.getId());
                                for (int l=0; l < jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").length(); l++){
                                    purchaseDBHelper.addPurchasedProduct(
                                            accountSync.getId(),
                                            jsonAcctObj.optJSONObject(j).getJSONArray("purchasedProducts").get(l).toString());

                                }
                            }

                            JSONArray jsonBillContactObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("contacts"));

                            for (int l = 0; l < jsonBillContactObj.length(); l++) {
                                contactsSync = new ContactsSync(jsonBillContactObj.optJSONObject(l));
                                contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                        contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                        contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                        contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(), contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 1, contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), accountSync.getId(), false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                            }
                            JSONArray jsonBillToObj = getJSONArray.GetJSONArray(jsonAcctObj.getJSONObject(j).optString("billTos"));
                            for (int k = 0; k < jsonBillToObj.length(); k++) {


                                addressSync = new AddressSync(jsonBillToObj.optJSONObject(k));

                                addressDBHelper.insertupdateAddress(addressSync.getId(),
                                        addressSync.getName(), addressSync.getStreet(), addressSync.getAddressLine1(),
                                        addressSync.getAddressLine2(), addressSync.getSubDistrict(), addressSync.getState(),
                                        addressSync.getCity(), addressSync.getCountry(), addressSync.getPostalCode(),
                                        addressSync.getEmail(), addressSync.getFax(), addressSync.getMobile(), addressSync.getPhone1(),
                                        addressSync.getPhone2(), addressSync.getLatitude(), addressSync.getLongtitude(),
                                        addressSync.getImage(), 1, accountSync.getId(), addressSync.getProvince(), addressSync.getDistrict(), addressSync.getExternalId(), addressSync.getImgModifiedTime(), addressSync.getNote(), false, true, addressSync.isActive(), addressSync.getWebsite());


                                JSONArray jsonBillContactObj1 = getJSONArray.GetJSONArray(jsonBillToObj.getJSONObject(k).optString("contacts"));

                                for (int l = 0; l < jsonBillContactObj1.length(); l++) {
                                    contactsSync = new ContactsSync(jsonBillContactObj1.optJSONObject(l));

                                    contactDBHelper.insertupdateContact(contactsSync.getId(), contactsSync.getFirstName(),
                                            contactsSync.getLastName(), contactsSync.getPosition(), contactsSync.getTitle(), contactsSync.getBirthday(),
                                            contactsSync.getEmail(), contactsSync.getLineId(), contactsSync.getMobile(), contactsSync.getFavDrink(),
                                            contactsSync.getFavFood(), contactsSync.getFavSport(), contactsSync.getNonFavDrink(),
                                            contactsSync.getNonFavFood(), contactsSync.getNonFavAct(), contactsSync.getImageId(), 2,
                                            contactsSync.getOwner(), contactsSync.getIsDecis(), contactsSync.getRelateOwn(), accountSync.getId(),
                                            false, true, contactsSync.getExId(), contactsSync.getImgModified(), contactsSync.getNote());

                                }
                            }

                        }
                        // Runs after every successful page, each time with the full id list from
                        // the GET.
                        if (addQuoteRemoveBrace.length() > 0){
                            accountDatabaseHelper.removeAccountById(addQuoteRemoveBrace);
                            addressDBHelper.removeAddressByAcctId(addQuoteRemoveBrace);
                        }
                    }else {
                        lastModified = 0;
                        customerErrorcode = response.getStatusLine().getStatusCode();
                        setErrorText(customerErrorcode,3);

                        Thread.sleep(30);
                        while (countToProgress2 <= 50){
                            try{
                                Thread.sleep(30);
                                publishProgress(countToProgress2);
                                countToProgress2++;
                            }catch (Exception e){Log.i("test",e.getMessage());}

                        }

                    }
                    // advance the progress up to half of the share of accounts handled so far
                    while(countToProgress2 <= (double) divideAccount / jsonAcctIdList.length() * 100.0 / 2.0){
                        // Example: with 1201 ids, after the first page the limit is 500/1201*100/2
                        // ≈ 20.8, so the counter stops at 21. After the last page it reaches 50.
                        try {
                            Thread.sleep(30);
                            publishProgress(countToProgress2);
                            countToProgress2++;
                        }catch (Exception e){
                            Log.i("test",e.getMessage());
                        }
                    }
                }
                // Runs only when every page was processed without an exception. A failure skips
                // this purge.
                accountDatabaseHelper.removeAccountInActive();
                addressDBHelper.removeAddressInActive();


            } catch (Exception e){
                // Any network, JSON or database exception ends the sync here. The progress is not
                // completed and the error code is not set.
                e.printStackTrace();
            }




            return null;
        }
    }

}
