package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The syncs after the first one, started from home's Sync and Send visits entries, against the
 * backend stand-in.
 */
public class SyncTest extends AppTestCase {

    @Test
    public void customerCreatedLocallyGoesUpAndComesBackWithItsServerId() throws Exception {
        Activity home = loginToHome();
        createCustomer(home, "Lat Phrao Grocery");

        sync(home, R.id.home_sync);
        List<Account> local = new AccountDatabaseHelper(home).getListAccountListBySearchName("Lat Phrao Grocery");
        assertEquals(1, local.size());
        assertEquals(local.get(0).getId(), serverRecord("account", "name", "Lat Phrao Grocery").getString("id"));
        assertTrue(new AccountDatabaseHelper(home).getAccountUnSync().isEmpty());
        // The shipping company, an address of no account, is still there after the account clean-up.
        assertEquals(1, new AddressDatabaseHelper(home).getListAddressSearchByIdAddress("SHP-S01").size());
    }

    @Test
    public void customerDetailShowsTheImageDownloadedFromTheServer() throws Exception {
        Activity home = loginToHome();
        File cameraFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        cameraFolder.mkdirs();
        click(home, R.id.home_customer);
        waitFor(() -> row(home.findViewById(R.id.master_Fragment), "Chatuchak Wholesale") != null);
        row(home.findViewById(R.id.master_Fragment), "Chatuchak Wholesale").performClick();
        assertTrue(master(home) instanceof TabletCustomer2Detail2);

        // The seed's shop-front photo of this account (IMG-S01) is fetched and kept on the device.
        File kept = new File(cameraFolder, "IMG-S01.jpg");
        waitFor(() -> kept.length() > 0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imgURL)).getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(16, shown.getHeight());
    }

    @Test
    public void syncAgainstStoppedServerSaysThereIsNoInternetAccess() throws Exception {
        Activity home = loginToHome();
        backend.stop();
        try {
            click(home, R.id.home_sync);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend = BackendServer.start();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_no_internet), ((TextView) dialog.findViewById(R.id.alert)).getText().toString());
        assertEquals("Wifi Connected \n but no Internet Access.", ((TextView) dialog.findViewById(R.id.asking)).getText().toString());
        // The sync screen stays under the popup; the back key leaves the popup up, and its OK goes home.
        assertTrue(master(home) instanceof HTTPGetProgressBarSQLiteDB3FragmentTLS);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(master(home) instanceof TabletMasterFragmentHome);
    }

    @Test
    public void syncWithoutNetworkMarksEachStepAndSaysInternetIsRequired() throws Exception {
        Activity home = loginToHome();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, R.id.home_sync);
        HTTPGetProgressBarSQLiteDB3FragmentTLS sync = (HTTPGetProgressBarSQLiteDB3FragmentTLS) master(home);
        // Every step finds no network and reports it; the last popup comes after the last step.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && home.getString(R.string.home_internet_required)
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.asking)).getText()));
        assertEquals("Internet error", sync.p_customer.getText().toString());
        assertEquals("Internet error", sync.p_trade.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(master(home) instanceof TabletMasterFragmentHome);
    }

    @Test
    public void recordsSkippedByAFailedPageAreFetchedByTheNextSync() throws Exception {
        Activity home = loginToHome();
        backend.change("invoice", "INV-S01", "total", "n/a");
        backend.change("invoice", "INV-S02", "paymentStatus", "Overdue");
        HTTPGetProgressBarSQLiteDB3FragmentTLS sync = (HTTPGetProgressBarSQLiteDB3FragmentTLS) sync(home, R.id.home_sync);
        assertEquals("Unknow error", sync.p_invoice.getText().toString());

        backend.change("invoice", "INV-S01", "total", 2428.9);
        backend.change("account", "ACC-S01", "balance", "n/a");
        backend.change("account", "ACC-S02", "phone2", "022580099");
        sync = (HTTPGetProgressBarSQLiteDB3FragmentTLS) sync(home, R.id.home_sync);
        assertEquals("Overdue", new InvoiceDatabaseHelper(home).getListInvoiceListBySearchIdInv("INV-S02").getPaymentStatus());
        assertEquals("Unknow error", sync.p_customer.getText().toString());

        backend.change("account", "ACC-S01", "balance", 2428.9);
        sync(home, R.id.home_sync);
        assertEquals("022580099", new AccountDatabaseHelper(home).getListAccountListBySearchId("ACC-S02").get(0).getPhone2());
    }

    @Test
    public void expiredSessionIsRenewedOnceAndTheUnsentCustomerIsKept() throws Exception {
        Activity home = loginToHome();
        createCustomer(home, "Bang Sue Noodles");
        AuthenticationDBHelper authentication = new AuthenticationDBHelper(home);
        String expired = authentication.getAuthentication().get(0).getAccessToken();
        backend.change("account", "ACC-S01", "phone2", "022580009");
        backend.revokeTokens();

        HTTPGetProgressBarSQLiteDB3FragmentTLS sync = (HTTPGetProgressBarSQLiteDB3FragmentTLS) sync(home, R.id.home_sync);
        // The customer upload does not log in again and reports the 401; the download after it
        // logs in again and retries, and every later task runs with the new token.
        assertEquals("Unknow error", sync.p_customer.getText().toString());
        assertEquals("022580009", new AccountDatabaseHelper(home).getListAccountListBySearchId("ACC-S01").get(0).getPhone2());
        assertEquals("Completed", sync.p_master.getText().toString());
        assertEquals(1, authentication.getAuthentication().size());
        assertNotEquals(expired, authentication.getAuthentication().get(0).getAccessToken());
        // The clean-up of accounts gone from the server spares the customer the 401 kept back.
        assertEquals(1, new AccountDatabaseHelper(home).getListAccountListBySearchName("Bang Sue Noodles").size());
        assertEquals(1, new AccountDatabaseHelper(home).getAccountUnSync().size());

        // With the password changed elsewhere the renewal is refused, and the stored login is kept.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("datatwo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Authentication SET password = ?", new Object[]{"changed elsewhere"});
        db.close();
        backend.revokeTokens();
        sync(home, R.id.home_sync);
        assertEquals(1, authentication.getAuthentication().size());
    }

    /** Adds a customer on home's Customers entry, its new-customer form and Done, and goes back home. */
    static void createCustomer(Activity home, String name) {
        click(home, R.id.home_customer);
        click(home, R.id.button_create_new_account);
        ((EditText) home.findViewById(R.id.edName)).setText(name);
        click(home, R.id.toolbar_done);
        click(home, R.id.button_back);
        assertTrue(master(home) instanceof TabletMasterFragmentHome);
    }

    /** Opens a sync entry on home and waits until the sync has gone back home; returns the sync screen. */
    static Fragment sync(Activity home, int entry) throws InterruptedException {
        click(home, entry);
        Fragment sync = master(home);
        assertNotNull(sync.getView());
        waitFor(() -> master(home) instanceof TabletMasterFragmentHome);
        return sync;
    }

    /** The row of a list (RecyclerView) that shows the text, or null. */
    static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The one record of a kind the stand-in holds whose field has the value. */
    static JSONObject serverRecord(String kind, String field, String value) throws Exception {
        JSONArray records = backend.records(kind);
        JSONObject found = null;
        for (int i = 0; i < records.length(); i++) {
            if (value.equals(records.getJSONObject(i).optString(field))) {
                assertNull(found);
                found = records.getJSONObject(i);
            }
        }
        assertNotNull(kind + " " + value + " not on the server", found);
        return found;
    }
}
