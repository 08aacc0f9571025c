/*
 * Prepares the local database, then either skips the login screen or runs the login and stores its
 * result. onCreate copies the bundled database only when no file exists yet, builds the
 * authentication helper, and shows the form only when no stored login is found. onClick reads the
 * login configuration into a field, picks the service URL and starts ConnectToService with this
 * activity as its delegate. The service calls back into processFinish, which uses that same
 * configuration field and the form fields to store the new login. So processFinish relies on
 * onClick having run first.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLoginConfiguration.LoginConfiguration;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBLoginConfiguration.LoginConfigurationDBHelper;
import com.telsaren.integra8.mobilesales.v2.ServiceConnection.AsyncResponse;
import com.telsaren.integra8.mobilesales.v2.ServiceConnection.ConnectToService;
import com.telsaren.integra8.mobilesales.v2.ServiceConnection.MyTaskParams;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start of the program. On first run the bundled datatwo.sqlite is copied to the database path; a
 * stored Authentication row goes straight to home. Otherwise the user logs in with the consumer key
 * of LoginConfiguration, the reply is stored in Authentication and the first sync runs.
 */
public class LoginActivity extends Activity implements View.OnClickListener, AsyncResponse {
    /**
     * The asset in the app package and the database file share this name, so the asset is copied
     * to getDatabasePath(DBNAME) under the same name.
     */
    public static final String DBNAME = "datatwo.sqlite";

    EditText edUsername, edPassword;
    TextView tvMessage;
    AuthenticationDBHelper authenDBHelper;
    LoginConfiguration loginConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dbFile = getDatabasePath(DBNAME);
        // The copy runs only when the file is absent, so an existing database file is never
        // overwritten by the bundled one.
        if (!dbFile.exists() && !copyDatabase(dbFile)) {
            // The partial copy is deleted; stopping here keeps a helper from creating an empty
            // database in its place, so the next start copies again.
            finish();
            return;
        }
        authenDBHelper = new AuthenticationDBHelper(this);
        // Any stored row counts as logged in; the token in it is not checked here.
        if (authenDBHelper.getAuthentication().size() > 0) {
            startActivity(new Intent(this, HomeTabletMainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        edUsername = (EditText) findViewById(R.id.edUsername);
        edPassword = (EditText) findViewById(R.id.edPassword);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The configuration table must hold at least one row, because get(0) on an empty list
        // throws; only the first row is used.
        loginConfiguration = new LoginConfigurationDBHelper(this).getLoginConfiguration().get(0);
        // A service type of 1 selects the sandbox URL resource; any other value selects
        // production.
        String url = getResources().getString(loginConfiguration.getServiceType() == 1 ? R.string.urlSandbox : R.string.urlProduction);
        tvMessage.setText(R.string.login_wait);
        ConnectToService connect = new ConnectToService();
        // The delegate is set before execute so that the task's result reaches processFinish on
        // this activity.
        connect.delegate = this;
        connect.execute(new MyTaskParams(edUsername.getText().toString(), edPassword.getText().toString(),
                loginConfiguration.getConKey(), loginConfiguration.getConSecret(), url, this));
    }

    /**
     * A reply without access_token (refused, or no reply at all) stores nothing.
     */
    @Override
    public void processFinish(JSONObject response) {
        if (response == null || !response.has("access_token")) {
            tvMessage.setText(R.string.login_failed);
            return;
        }
        // Old rows are cleared before the new one is added, so the size check in onCreate sees
        // this login on the next start.
        authenDBHelper.removeAuthentication();
        authenDBHelper.addAuthentication(response.optString("access_token"), response.optString("id"),
                response.optString("instance_url"), response.optString("issued_at"), response.optString("signature"),
                response.optString("token_type"), edUsername.getText().toString(), edPassword.getText().toString(),
                loginConfiguration.getServiceName(), loginConfiguration.getServiceType(),
                loginConfiguration.getConKey(), loginConfiguration.getConSecret());
        startActivity(new Intent(this, HomeTabletMainActivity_Progressbar.class));
        finish();
    }

    private boolean copyDatabase(File dbFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            dbFile.getParentFile().mkdirs();
            inputStream = getAssets().open(DBNAME);
            outputStream = new FileOutputStream(dbFile);
            // The asset is copied in 1024-byte chunks; read returns -1 at the end of the stream,
            // which ends the loop.
            byte[] buff = new byte[1024];
            int length;
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            // The output is closed inside the try, so a failure while closing also takes the catch
            // path and removes the file.
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The file is closed before its partial copy is deleted.
            closeQuietly(outputStream);
            dbFile.delete();
            return false;
        } finally {
            // The input stream is closed on both paths; on success the output was already closed
            // above.
            closeQuietly(inputStream);
        }
    }

    /**
     * Null is accepted because the failure may come before either stream was opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
