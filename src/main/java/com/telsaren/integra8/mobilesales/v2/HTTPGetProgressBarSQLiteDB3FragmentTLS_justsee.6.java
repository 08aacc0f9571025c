package com.telsaren.integra8.mobilesales.v2;

import android.app.Fragment;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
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
 * Sends locally stored bill collections, each with its invoice lines, to the server, then stores
 * the server ids it returns back into the local tables.
 */
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {
	/**
	 * Shared progress counter. The first loop leaves it at 21 and the second at 51, so the bar
	 * shows 0 to 20 before the request and 21 to 50 after it.
	 */
	int 	countToProgress8 	= 0;
	int 	lastModified;
	/**
	 * This stays -1 on success and on an empty queue. It becomes 0 with no network, or the HTTP
	 * status otherwise. onPostExecute shows "Updating collections" only while it is negative.
	 */
	int 	billErrorcode 		= -1;

	List<Authentication> 						authen 			= new ArrayList<>();

	String 	jsonResultSV;

	class AsyncTPOSTCollection extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_collection.setText("Sending collections");
		}

		@Override
		protected Void doInBackground(String... params) {

			// authen must already hold at least one entry, because get(0) runs outside the try
			// block.
			HttpClient httpClientG = new DefaultHttpClient();
			// Post URL
			String strURLR = authen.get(0).getInstanceURL() + "/services/apexrest/collection";

			HttpPost httpPostR = new HttpPost(strURLR);
			try {
				//progress bar value
				while (countToProgress8 <= 20) {
					// Publishes 0 to 20, 30 ms apart, before any network work starts.
					try {
						Thread.sleep(30);
						publishProgress(countToProgress8);
						countToProgress8++;
					} catch (Exception e) {
						Log.i("test", e.getMessage());
					}
				}


				if(isNetworkAvailable()) {
					httpPostR.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
					httpPostR.setHeader("Content-Type", "application/json");
					// Data to Post
					List<BillCollection> billsToSend = billDBHelper.getListBillcollectionToSend();
					JSONArray jsonArrayBillCollection = new JSONArray();
					JSONObject jsonObjectBillCollection0 = new JSONObject();
					List<Integer> listIdBillcollection = new ArrayList<Integer>();
					for(int i0 = 0; i0< billsToSend.size(); i0++) {
						listIdBillcollection.add(billsToSend.get(i0).getId());

						// The local id goes out as externalId. Response entries carry an extKey
						// that the loop below uses to find the matching local rows.
						JSONObject jsonObjectBillCollection = new JSONObject();
						jsonObjectBillCollection.put("externalId", billsToSend.get(i0).getId());
						jsonObjectBillCollection.put("paymentType", billsToSend.get(i0).getPayment());
						// Blank text fields are sent as JSON null, not "", and a remittance date
						// of 0 is sent as null too.
						jsonObjectBillCollection.put("chequeNumber",  billsToSend.get(i0).getChcknum() == null || billsToSend.get(i0).getChcknum().equals("") ? JSONObject.NULL : billsToSend.get(i0).getChcknum());
						jsonObjectBillCollection.put("bank",     	  billsToSend.get(i0).getBank() == null || billsToSend.get(i0).getBank().equals("") ? JSONObject.NULL : billsToSend.get(i0).getBank());
						jsonObjectBillCollection.put("bankBranch", 	  billsToSend.get(i0).getBankBranch() == null || billsToSend.get(i0).getBankBranch().equals("") ? JSONObject.NULL : billsToSend.get(i0).getBankBranch());
						jsonObjectBillCollection.put("remittanceDate", billsToSend.get(i0).getRemitDate() == 0 ? JSONObject.NULL : billsToSend.get(i0).getRemitDate());
						jsonObjectBillCollection.put("totalReceived",  billsToSend.get(i0).getTotalreceive());
						jsonObjectBillCollection.put("remarks",        billsToSend.get(i0).getRemark() == null || billsToSend.get(i0).getRemark().equals("") ? JSONObject.NULL : billsToSend.get(i0).getRemark());
						jsonObjectBillCollection.put("accountNumber", accountDatabaseHelper.getAccountNumberByAcctId(billsToSend.get(i0).getIdAcct()));

						List<BillCollectionInvoice> billsInvo = billInvDBHelper.getListBillInvoiceByIdBill(billsToSend.get(i0).getId());
						JSONArray jsonArrayBillInvo = new JSONArray();

						for(int i00 = 0; i00< billsInvo.size(); i00++) {
							JSONObject jsonObjectBillCollectionDetail = new JSONObject();
							jsonObjectBillCollectionDetail.put("externalId", billsInvo.get(i00).getId());
							jsonObjectBillCollectionDetail.put("invoiceId",  billsInvo.get(i00).getIdInvo());
							jsonObjectBillCollectionDetail.put("receivedAmount",  billsInvo.get(i00).getAmountRec());
							jsonArrayBillInvo.put(jsonObjectBillCollectionDetail);
						}
						jsonObjectBillCollection.put("details", jsonArrayBillInvo);
						jsonArrayBillCollection.put(jsonObjectBillCollection);
					}

					// With nothing queued, the task returns before any request. billErrorcode
					// stays -1, so the text still changes and the bar is still set to 50.
					if (jsonArrayBillCollection.length() == 0 || jsonArrayBillCollection.equals(null)){
						return null;
					}

					jsonObjectBillCollection0.put("collections", jsonArrayBillCollection);



					//serializing
					StringEntity s = new StringEntity(jsonObjectBillCollection0.toString(), "UTF-8");
					httpPostR.setEntity(s);

					// Execute HTTP Post Request
					HttpResponse responseSV = httpClientG.execute(httpPostR);
					// The body is read before the status check, so jsonResultSV holds the error
					// body as well.
					jsonResultSV = json2Str.inputStreamToString(responseSV.getEntity().getContent()).toString();

					//get response from server
					if(responseSV.getStatusLine().getStatusCode()==200) {
						/* NO ERROR CODE */
						JSONArray jsonArrayCustomer = new JSONArray(jsonResultSV);
						// A 200 body is an array with one object per collection. Each object
						// updates its bill row, its queued images and its invoice lines with
						// server ids.
						for (int i000 = 0; i000 < jsonArrayCustomer.length(); i000++) {
							JSONObject jsonObjectCustomer = jsonArrayCustomer.getJSONObject(i000);

							billDBHelper.updateIsNew(jsonObjectCustomer.optString("extKey"), true, jsonObjectCustomer.optString("id"));
							imgTSDBHelper.updateParentId(jsonObjectCustomer.optString("extKey"), jsonObjectCustomer.optString("id"), shrPrfImgType.getCollectionType());

							JSONArray jsonArrayCustomerDetail = jsonObjectCustomer.optJSONArray("collectionDetails");
							for (int i1 = 0; i1 < jsonArrayCustomerDetail.length(); i1++) {
								JSONObject jsonObjectCustomerDetail = jsonArrayCustomerDetail.getJSONObject(i1);
								billInvDBHelper.updateSFDCId(jsonObjectCustomerDetail.optString("extKey"), jsonObjectCustomerDetail.optString("id"));
							}

						}
					} else {
						// A failed request resets lastModified and keeps the status for the error
						// text.
						lastModified = 0;
						billErrorcode = responseSV.getStatusLine().getStatusCode();

						setErrorText(billErrorcode, 8);
						/* SHOW ERROR CODE */
						Thread.sleep(30);
					}

					//progress bar value
					while (countToProgress8 <= 50) {
						// Continues the bar from wherever the counter stopped, up to 50.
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
					// 0 marks a missing connection, apart from any HTTP status.
					billErrorcode = 0;
					setErrorText(billErrorcode, 8);

					/* SHOW ERROR CODE */
					Thread.sleep(30);

					//progress bar value
					while (countToProgress8 <= 50) {
						try {
							Thread.sleep(30);
							publishProgress(countToProgress8);
							countToProgress8++;
						} catch (Exception e) {
							Log.i("test", e.getMessage());
						}
					}

				}



			} catch (Exception e) {
				// Log exception
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar5_6.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(billErrorcode < 0) {
				p_collection.setText("Updating collections");
			}
			// Forces the bar to 50 even when an exception stopped the loops early.
			progressBar5_6.setProgress(50);
		}
	}

	TextView p_collection;
	ProgressBar progressBar5_6;

	BillCollectionDatabaseHelper 					billDBHelper;
	AccountDatabaseHelper                           accountDatabaseHelper;

	ImageToSyncDatabaseHelper 				        imgTSDBHelper;
	BillCollectionInvoiceDatabaseHelper 			billInvDBHelper;

	GetJSONObject getJSONObject;
	JSONObject jsonObject;
	JsonToString json2Str;
	SharedPrefImgType shrPrfImgType;
}
