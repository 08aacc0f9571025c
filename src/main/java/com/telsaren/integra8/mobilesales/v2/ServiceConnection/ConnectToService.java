/*
 * Posts a password-grant token request on a background thread and hands the parsed JSON reply to a
 * callback on the main thread. doInBackground reads the user credentials, client key, client
 * secret and URL from the first MyTaskParams, form-encodes them and sends a single POST.
 * onPostExecute then forwards the result, or null, to delegate.
 */
package com.telsaren.integra8.mobilesales.v2.ServiceConnection;

import android.os.AsyncTask;

import com.telsaren.integra8.mobilesales.v2.TLS12.TLS12;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.net.URLEncoder;

public class ConnectToService extends AsyncTask<MyTaskParams, Void, JSONObject> {
    /**
     * Must be assigned before execute is called, because onPostExecute calls it without a check.
     */
    public AsyncResponse delegate = null;
    private OkHttpClient okHTTPclient;
    private String finalResponse;
    TLS12 tls12;

    @Override
    protected JSONObject doInBackground(MyTaskParams... params) {
        String grant_type = "password";
        String client_id = params[0].conKey;
        String client_secret = params[0].conSecret;
        String username = params[0].username;
        String password = params[0].password;
        String urlAPI = params[0].urlAPI;

        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost;
            // Every value except the fixed grant type is URL-encoded as UTF-8, so characters such
            // as & or = in a password cannot split the form fields.
            String input_params = "grant_type=" + grant_type + "&client_id=" + URLEncoder.encode(client_id, "UTF-8") + "&client_secret=" + URLEncoder.encode(client_secret, "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");

            httpPost = new HttpPost(urlAPI);

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            StringEntity input = new StringEntity(input_params, "UTF-8");
            httpPost.setEntity(input);

            HttpResponse httpResponse = httpClient.execute(httpPost);

            // The whole response body is read as text and parsed; a body that is not a JSON object
            // throws and lands in the catch below.
            JSONObject jo = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));

            return jo;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final JSONObject result) {
        delegate.processFinish(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
