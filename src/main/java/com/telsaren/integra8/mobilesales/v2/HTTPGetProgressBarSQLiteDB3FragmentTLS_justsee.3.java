package com.telsaren.integra8.mobilesales.v2;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.Authentication;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.ImageBase64;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
This Fragment make a foreground loading progress bar to user the getting updated data from sfdc
*/
public class HTTPGetProgressBarSQLiteDB3FragmentTLS_justsee extends Fragment {

    TextView p_sales, p_order, p_customer, p_visitsum, p_master, p_invoice, p_trade, p_collection;
    ProgressBar progressBar8;
    /**
     * The progress counter is shared by all the loops in AsyncTPOSTImage and ends at 101.
     */
    int countToProgress6 = 0;

    String id;

    AuthenticationDBHelper authenDBHelper;
    /**
     * reAuthenticate and AsyncTPOSTImage read element 0, so this list must hold at least one entry
     * before they run.
     */
    List<Authentication> authen = new ArrayList<Authentication>();

    /**
     * -1 means no image upload error so far. 0 means no internet, and other values are HTTP status
     * codes.
     */
    int imageErrorcode = -1;

    ImageToSyncDatabaseHelper imgTSDBHelper;

    /**
     * Holds 400 for no active network, otherwise the status code from the reachability probe.
     */
    private int statusCodeCheckNet;

    /*
    * start popup to ask user may they may want to connect internet
    * */
    void popUpInternetError (){
        AlertDialog.Builder dialogBuilder_delivery = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_delivery, null);
        dialogBuilder_delivery.setView(dialogView);
        final AlertDialog alertDialog2 = dialogBuilder_delivery.create();

        Button dialog_ok = dialogView.findViewById(R.id.dialog_ok);

        TextView alert = dialogView.findViewById(R.id.alert);
        alert.setText(getResources().getString(R.string.home_no_internet));

        TextView asking = dialogView.findViewById(R.id.asking);
        // 400 is set only when no active network exists. Any other value, including 0 from a
        // failed probe, gets the connected-but-no-access text.
        if(statusCodeCheckNet == 400 ) {
            asking.setText(getResources().getString(R.string.home_internet_required));
        }else {
            asking.setText("Wifi Connected \n but no Internet Access.");
        }

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.cancel();
                // OK returns to the home screen by replacing the content of master_Fragment.
                Fragment newFragment = new TabletMasterFragmentHome();

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.master_Fragment, newFragment);

                ft.commit();
            }
        });

        alertDialog2.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        //set transparent background
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        alertDialog2.getWindow().setBackgroundDrawable(d);

        alertDialog2.show();
        // Tapping outside the dialog does not close it, so the OK button is the only way out.
        alertDialog2.setCanceledOnTouchOutside(false);
    }

    //requests a new access token with the stored credentials and replaces the stored authentication
    private void reAuthenticate(){

        JSONObject serverResponse_authentication = null;

        try {

            HttpClient httpclient = new DefaultHttpClient();
            // Set verification parameters
            String username = authen.get(0).getUsername();
            String password = authen.get(0).getPassword();
            String client_id = authen.get(0).getConKey();
            String client_secret = authen.get(0).getConSecret();
            int getServiceType = authen.get(0).getServiceType();
            String target =null;
            // Service type 1 selects the sandbox URL; every other value selects production.
            if (authen.get(0).getServiceType() == 1) {//sandbox
                target = getResources().getString(R.string.urlSandbox);
            } else {//production
                target = getResources().getString(R.string.urlProduction);
            }

            // This is the body of an OAuth password grant, sent form-encoded.
            String params = "grant_type=password&client_id="+client_id+"&client_secret="+client_secret+"&username="+username+"&password="+password;
            // Create a new HttpPost object and define the correct URL
            HttpPost httppost = new HttpPost(target);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httppost.setEntity(new StringEntity(params,"UTF-8"));

            // Sendparameters and grant building blocks as a POST request to the server, a JSON represented session is the result
            HttpResponse response = httpclient.execute(httppost);
            // The response body must parse as a JSON object. Each getString below throws if its
            // key is absent.
            serverResponse_authentication = new JSONObject(EntityUtils.toString(response.getEntity()));
            // The stored authentication is removed before the new one is added, so one row
            // remains. Every exception in this method is only printed, so callers cannot tell
            // whether the token was replaced.
            authenDBHelper.removeAuthentication();
            authenDBHelper.addAuthentication(serverResponse_authentication.getString("access_token"),
                    serverResponse_authentication.getString("id"),
                    serverResponse_authentication.getString("instance_url"),
                    serverResponse_authentication.getString("issued_at"),
                    serverResponse_authentication.getString("signature"),
                    serverResponse_authentication.getString("token_type"),
                    username,
                    password,
                    "SFDC",
                    getServiceType,
                    client_id,
                    client_secret);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reads the whole file into a byte array
     * @param filePath filePath
     * @return content of the file
     * @throws IOException IOException if the file could not be read completely
     */
    private static byte[] loadFile(File filePath) throws IOException {

        InputStream inputStream = null;
        inputStream = new FileInputStream(filePath);
        // The buffer is sized from the file length at call time. A zero-length file returns an
        // empty array without reading.
        byte[] buffer = new byte[(int) filePath.length()];
        int offset = 0;
        int numRead = 0;
        // Reading stops when the buffer is full or the stream returns -1.
        while ((offset < buffer.length) && ((numRead = inputStream.read(buffer, offset, buffer.length - offset)) >= 0)) {
            offset += numRead;
        }
        // Hitting end of stream before the buffer is full means the file was shorter than
        // reported, so this throws.
        if (offset < buffer.length) {
            throw new IOException("Could not completely read file " + filePath.getName());
        }
        inputStream.close();
        return buffer;
    }

    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader rd = new BufferedReader(isr);

        try {
            // readLine strips line terminators, so "a\nb" becomes "ab". An IOException ends
            // reading and returns whatever was read so far.
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return answer;
    }

    /*
    * method for getting datatwo.sqlite out from Asset Folder
    * this method will overwrite the sqlite file in phone storage
    * */
    private boolean copyDatabase(Context context) {
        try {

            // This overwrites any existing datatwo.sqlite at the fixed path. Any exception makes
            // the method return false.
            InputStream inputStream = context.getAssets().open("datatwo.sqlite");
            String outFileName = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/datatwo.sqlite";

            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length = 0;
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            Log.w("MainActivity","DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private SQLiteDatabase mDatabase;
    public String dbPath2;
    /*
     * this is the method which will open the database read-write, unless it is already open
     */
    public void openDatabase() {
        dbPath2 = getActivity().getDatabasePath("datatwo.sqlite").getPath();
        // Reuses an already open handle. The path above is recomputed on every call.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /*
     * this method is used to close a database
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            // Clearing the field makes the next openDatabase call open a fresh handle.
            mDatabase = null;
        }
    }

    public static byte[] getBytes(InputStream inputStream) throws IOException {

        // For a ByteArrayInputStream, available() equals the bytes remaining, so one read returns
        // everything.
        if (inputStream instanceof ByteArrayInputStream) {
            // shortcut for a simple ByteArrayInputStream
            // there may be more shortcuts for other InputStream
            // implementations...
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size); // no need to loop
            return buffer;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len;

        // The general case reads 1024-byte chunks until end of stream.
        while ((len = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, len);
        }

        return buffer.toByteArray();
    }
    // Packs the first four bytes into an int, each offset by 128
    public static int toInt(byte[] buf) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Adding 0x80 shifts each signed byte from -128..127 into 0..255. For bytes
            // {-128,-128,-128,-127} the result is 1. The array needs at least four elements.
            value = (value << 8) + 0x80 + buf[i];
        }
        return value;
    }


    /**
     * this is setText error code to the place which user should saw the error situation
     * @param errorcodeCall the HTTP status code, 0 for no internet
     * @param spotNum the spot after the returned status
     * */
    public void setErrorText (int errorcodeCall, int spotNum ){

        String status;
        // 0 stands for no internet. 404, 500 and 403 get their own text, and every other code
        // shows "Unknow error".
        if(errorcodeCall == 0){
            status = "Internet error";
        }else if(errorcodeCall == 404) {
            status = "URI error";
        }else if(errorcodeCall == 500) {
            status = "Server error";
        }else if(errorcodeCall == 403) {
            status = "Permision error";
        }else {
            status = "Unknow error";
        }

        // spotNum 1 to 8 picks the label to mark in red. Any other value changes nothing.
        switch (spotNum) {
            case 1:
                p_sales.setTextColor(Color.rgb(200, 0, 0));
                p_sales.setText(status);
                break;
            case 2:
                p_order.setTextColor(Color.rgb(200, 0, 0));
                p_order.setText(status);
                break;
            case 3:
                p_customer.setTextColor(Color.rgb(200, 0, 0));
                p_customer.setText(status);
                break;
            case 4:
                p_visitsum.setTextColor(Color.rgb(200, 0, 0));
                p_visitsum.setText(status);
                break;
            case 5:
                p_master.setTextColor(Color.rgb(200, 0, 0));
                p_master.setText(status);
                break;
            case 6:
                p_invoice.setTextColor(Color.rgb(200, 0, 0));
                p_invoice.setText(status);
                break;
            case 7:
                p_trade.setTextColor(Color.rgb(200, 0, 0));
                p_trade.setText(status);
                break;
            case 8:
                p_collection.setTextColor(Color.rgb(200, 0, 0));
                p_collection.setText(status);
                break;
            default:

                break;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean isAvailable=false;

        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected())
            isAvailable=true;
        // This shows the error popup as a side effect whenever no connected network exists.
        if(isAvailable==false){
            popUpInternetError();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean isNetworkAvailable_is_access() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable=false;
        if (activeNetworkInfo != null) {
            try {
                NetTask2 nt = new NetTask2();
                // get() blocks the calling thread until the probe task finishes. The probe always
                // requests the fixed URL in doInBackground.
                String status =  nt.execute("www.google.com").get();
                // Any status string containing "200" counts as reachable. Other values are parsed
                // into statusCodeCheckNet, including "0" from a failed probe.
                if(status.contains("200")){
                    isAvailable = true;
                }else{
                    statusCodeCheckNet = Integer.valueOf(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 400 marks "no active network", as distinct from a network that is present but
            // unreachable.
            statusCodeCheckNet = 400;
        }
        return isAvailable;
    }

    public  class NetTask2  extends AsyncTask<String, Integer, String> {
        int getHostAddress = 0;
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                // A 500 ms connect timeout keeps the probe short, because the caller waits on it.
                urlc.setConnectTimeout(500);
                urlc.connect();
                // getHostAddress stays 0 when the connection throws, so the caller receives "0"
                // for an unreachable host.
                getHostAddress = urlc.getResponseCode();
            } catch (IOException e) {
                return String.valueOf(getHostAddress);
            }

            return String.valueOf(getHostAddress);
        }
    }

    /*
    * wraps an InputStream of known size and reports the bytes left as available()
    * */
    class SizeInputStream extends InputStream
    {
        private InputStream in = null;
        private int size = 0;
        private int bytesRead = 0;
        public SizeInputStream(InputStream in, int size) {
            this.in = in;
            this.size = size;
        }
        @Override
        public int available() {
            // Reports the declared size minus the bytes counted so far.
            return size-bytesRead;
        }
        @Override
        public int read() throws IOException {
            int result = in.read();
            // End of stream (-1) is not counted as a byte read.
            if(result != -1)
                bytesRead++;
            return result;
        }
        @Override
        public int read(byte[] buffer) throws IOException {
            int result = in.read(buffer);
            bytesRead += result;
            return result;
        }
        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = in.read(buffer, offset, count);
            bytesRead += result;
            return result;
        }
    }

    /**
     * Example showing how to get a String from an InputStream in Java
     */
    public static class InputStreamToStringExample {

        public static void main(String[] args) throws IOException {

            //one source: just create InputStream from String
            InputStream inputStream = new ByteArrayInputStream("file content..blah blah".getBytes());

            String textString = getStringFromInputStream(inputStream);

            System.out.println(textString);

            System.out.println("Done");
        }

        // convert InputStream to String
        private static String getStringFromInputStream(InputStream is) {

            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();

            String line;
            try {

                // As with inputStreamToString, line terminators are dropped from the result.
                br = new BufferedReader(new InputStreamReader(is));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader is closed in finally whether or not reading failed.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return sb.toString();

        }

    }

    class AsyncTPOSTImage extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            // The endpoint is built from the stored instance URL.
            String target  = authen.get(0).getInstanceURL() + "/services/apexrest" + "/image";
            final HttpPost httppost = new HttpPost(target);

            try {
                // advance the progress until it passes 20, then send the images once and finish the progress
                while(true){
                    // The loop ticks the bar about every 30 ms. When the counter passes 20 (the
                    // 22nd pass, roughly 0.6 s in), the upload runs once. The bar is then driven
                    // to the end and the loop breaks, so the upload never repeats within one task.
                    if(countToProgress6>20) {
                        if(isNetworkAvailable()) {
                            // Set new request heading parameters
                            httppost.setHeader("Authorization", "Authorization: Bearer " + authen.get(0).getAccessToken());
                            httppost.setHeader("Content-Type", "application/json");

                            List<ImageToSync> listImageToSync = imgTSDBHelper.getUnsyncImage();
                            List<String> listImageID = new ArrayList<>();

                            JSONArray serverResponse = new JSONArray();
                            int count = 0;
                            ImageBase64 imageBase64 = new ImageBase64();
                            for (int i = 0; i < listImageToSync.size(); i++) {

                                List<ImageToSync> imageToSync = imgTSDBHelper.getImageByNameAndType(listImageToSync.get(i).getImage(), listImageToSync.get(i).getType(), listImageToSync.get(i).getId());
                                // The batch count only rises when the lookup returns a row, so a
                                // batch holds five found images, not five list entries.
                                if (imageToSync.size() > 0) {
                                    count++;
                                    // These parent ids are what updateImageSynced marks after a
                                    // 200 response.
                                    listImageID.add(imageToSync.get(0).getParent_id());
                                    JSONObject msg = new JSONObject();
                                    msg.put("id", JSONObject.NULL);
                                    msg.put("parentId", imageToSync.get(0).getParent_id());
                                    msg.put("name", imageToSync.get(0).getImage());
                                    msg.put("imageType", imageToSync.get(0).getType());
                                    msg.put("imageBase64", com.telsaren.integra8.mobilesales.v2.Library.ImageBase64(imageToSync.get(0).getImage()).toString());
                                    // A null description is sent as JSON null. Putting a Java null
                                    // into a JSONObject would remove the key instead.
                                    msg.put("description", imageToSync.get(0).getDescription()==null?JSONObject.NULL:imageToSync.get(0).getDescription());
                                    serverResponse.put(msg);

                                }
                                // Images are posted in batches of five. For 12 unsynced images,
                                // two posts of 5 go out inside the loop and the remaining 2 go out
                                // in the post after the loop.
                                if (count == 5) {
                                    JSONObject postJSONObject = new JSONObject();
                                    postJSONObject.put("images", serverResponse);
                                    // Every batch carries an empty deletedImageIds array.
                                    postJSONObject.put("deletedImageIds", new JSONArray());

                                    httppost.setEntity(new StringEntity(postJSONObject.toString(), "UTF-8"));
                                    HttpResponse result = httpclient.execute(httppost);
                                    if (result.getStatusLine().getStatusCode() == 200) {
                                        imgTSDBHelper.updateImageSynced(listImageID);
                                    } else {
                                        imageErrorcode = result.getStatusLine().getStatusCode();
                                        setErrorText(imageErrorcode,4);
                                        Thread.sleep(30);
                                    }

                                    count = 0;
                                    serverResponse = new JSONArray();
                                }
                            }
                            // Posts the last partial batch. It is skipped when the image count was
                            // a multiple of five or no image was found.
                            if (serverResponse.length() > 0) {
                                JSONObject postJSONObject = new JSONObject();
                                postJSONObject.put("images", serverResponse);
                                postJSONObject.put("deletedImageIds", new JSONArray());

                                httppost.setEntity(new StringEntity(postJSONObject.toString(), "UTF-8"));
                                HttpResponse result = httpclient.execute(httppost);
                                if (result.getStatusLine().getStatusCode() == 200) {
                                    imgTSDBHelper.updateImageSynced(listImageID);
                                } else {
                                    imageErrorcode = result.getStatusLine().getStatusCode();
                                    setErrorText(imageErrorcode,4);
                                    Thread.sleep(30);
                                }

                                serverResponse = new JSONArray();
                            }

                            // This runs while the counter is at most 100, so the last value
                            // published is 100 and the counter ends at 101.
                            while(countToProgress6 <= 100){
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress6);
                                    countToProgress6++;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                            break;

                        }else{
                            // Code 0 makes setErrorText show "Internet error" on spot 4, which is
                            // the p_visitsum label used for this task.
                            popUpInternetError();
                            imageErrorcode = 0;
                            setErrorText(imageErrorcode,4);
                            while(countToProgress6 <= 100){
                                try {
                                    Thread.sleep(30);
                                    publishProgress(countToProgress6);
                                    countToProgress6++;
                                } catch (Exception e) {
                                    Log.i("test", e.getMessage());
                                }
                            }
                            break;
                        }
                    }

                    try{
                        Thread.sleep(30);
                        publishProgress(countToProgress6);
                        countToProgress6++;
                    }catch(Exception e){
                        Log.i("test", e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            p_visitsum.setText("Sending images");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar8.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void mResponse) {
            super.onPostExecute(mResponse);

            // Sets the bar to full even if the loop stopped early on an exception.
            progressBar8.setProgress(100);

            // imageErrorcode starts at -1. Any non-200 image post stores its status, and the
            // no-network branch stores 0. So "Completed" appears only when no failure was
            // recorded.
            if(imageErrorcode < 0) {
                p_visitsum.setText("Completed");
            }
        }
    }

}
