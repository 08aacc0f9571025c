/*
 * Exercises the customer screens reached from home: searching the list, the detail with its
 * invoices and products, adding and editing a customer, and how user-config flags change what the
 * list does. It reads seed data that the first sync brings down on login. Helpers type into the
 * list's SearchView, wait for the filtered adapter count, and tap the single remaining row. After
 * saving, each test checks the account table and its unsynced list, so it covers what the UI shows
 * as well as what gets uploaded later.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer1Addnew;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer1channels;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer3InvoiceDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer3TotalProductsDetail;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.BillCollectionFragment;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefUserConfig;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customers from home's "Customers" entry, on the three accounts and two invoices of the sync's seed.
 */
public class CustomerTest extends AppTestCase {

    /**
     * Reads the current text of the TextView with this id in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Types in the customer list's search view and waits until that many rows show. */
    static RecyclerView search(Activity activity, String query, int rows) throws InterruptedException {
        // The query is set without submitting, so this relies on the list filtering as the text
        // changes. The wait fails on timeout if the count never reaches the expected number of
        // rows.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Finds the one customer by name in the list that shows and taps its row. */
    static void tapCustomer(Activity activity, String name) throws InterruptedException {
        // Searches by the full name and needs exactly one row. A name that also matches another
        // customer would keep the wait from ever succeeding.
        RecyclerView list = search(activity, name, 1);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.list_item_customer_name)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes from login through home's Customers entry to the detail of the named customer and
     * returns home, the activity that hosts master_Fragment.
     */
    static Activity customerDetail(String name) throws InterruptedException {
        Activity home = loginToHome();
        click(home, R.id.home_customer);
        tapCustomer(home, name);
        assertTrue(master(home) instanceof TabletCustomer2Detail2);
        return home;
    }

    static Account account(Context context, String id) {
        return new AccountDatabaseHelper(context).getAccount(id);
    }

    /**
     * A linear scan of the accounts waiting for upload. It is true when the id is among them.
     */
    static boolean unsynced(Context context, String id) {
        for (Account account : new AccountDatabaseHelper(context).getAccountUnSync()) {
            if (account.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        Activity home = loginToHome();
        click(home, R.id.home_customer);
        assertTrue(master(home) instanceof TabletMasterCustomerList);
        // An empty query lists all three seed accounts.
        search(home, "", 3);

        RecyclerView list = search(home, "River", 1);
        assertEquals("Riverside Restaurant", ((TextView) list.getChildAt(0).findViewById(R.id.list_item_customer_name)).getText().toString());
        assertEquals("C0003", ((TextView) list.getChildAt(0).findViewById(R.id.list_item_customer_code)).getText().toString());
        // "C000" matches by customer code, so the search covers codes as well as names.
        search(home, "C000", 3);
    }

    @Test
    public void tapOpensThatCustomersDetailInvoicesAndProducts() throws Exception {
        Activity home = customerDetail("Sukhumvit Mini Mart");
        assertEquals("Sukhumvit Mini Mart", text(home, R.id.tvName));
        assertEquals("C0001", text(home, R.id.tvNumber));
        assertEquals("Traditional Trade", text(home, R.id.tvChannel));
        assertEquals("022580001", text(home, R.id.tvPhone1));
        assertEquals("Active", text(home, R.id.tvStatus));
        assertEquals("2,428.90", text(home, R.id.tvBalanceValue));
        assertEquals("50,000.00", text(home, R.id.tvCreditLimitValue));
        // Available is the credit limit minus the balance: 50,000.00 − 2,428.90 = 47,571.10.
        assertEquals("47,571.10", text(home, R.id.tvAvailableValue));
        ListView invoices = (ListView) home.findViewById(R.id.list_salehistory);
        assertEquals(1, invoices.getAdapter().getCount());
        assertEquals("IV-0001", ((TextView) invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.tvid)).getText().toString());

        // The invoice row opens its lines; Total products lists the lines of all its invoices.
        invoices.performItemClick(invoices.getAdapter().getView(0, null, invoices), 0, 0);
        assertTrue(master(home) instanceof TabletCustomer3InvoiceDetail);
        assertEquals("IV-0001", text(home, R.id.tvInvNum));
        ListView lines = (ListView) home.findViewById(R.id.list);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Jasmine Rice 5kg", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.prodName)).getText().toString());
        assertEquals("1,850.00", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.prodPrice)).getText().toString());
        assertEquals("Fish Sauce 700ml", ((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.prodName)).getText().toString());

        click(home, R.id.LnLeft);
        assertTrue(master(home) instanceof TabletCustomer2Detail2);
        click(home, R.id.tvtitleTotalSaleProducts);
        assertTrue(master(home) instanceof TabletCustomer3TotalProductsDetail);
        ListView products = (ListView) home.findViewById(R.id.list);
        assertEquals(2, products.getAdapter().getCount());
        // texts ends each TextView with "|", so each product row gives its name, its price and a
        // third number. Both rows are joined in adapter order.
        assertEquals("Jasmine Rice 5kg|1,850.00|10|Fish Sauce 700ml|420.00|12|",
                texts(products.getAdapter().getView(0, null, products)) + texts(products.getAdapter().getView(1, null, products)));
        click(home, R.id.LnLeft);
        assertTrue(master(home) instanceof TabletCustomer2Detail2);
        assertEquals("Sukhumvit Mini Mart", text(home, R.id.tvName));
        click(home, R.id.LnLeft);
        // Back from the detail returns to the customer list.
        assertTrue(master(home) instanceof TabletMasterCustomerList);
    }

    @Test
    public void newCustomerIsSavedMarkedForUpload() throws Exception {
        Activity home = loginToHome();
        click(home, R.id.home_customer);
        // Waiting for the three rows makes sure the list has loaded before create is pressed.
        search(home, "", 3);
        click(home, R.id.button_create_new_account);
        assertTrue(master(home) instanceof TabletCustomer1Addnew);
        type(home, R.id.edName, "Bangna Shop");
        type(home, R.id.edPhone1, "021112222");

        click(home, R.id.lnChannel);
        assertTrue(master(home) instanceof TabletCustomer1channels);
        ListView channels = (ListView) home.findViewById(R.id.listview_foc);
        // The index stays −1 if no channel row shows Modern Trade, and if several do, the last one
        // is used.
        int modernTrade = -1;
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            if ("Modern Trade".equals(((TextView) channels.getAdapter().getView(i, null, channels).findViewById(R.id.tvActName)).getText().toString())) {
                modernTrade = i;
            }
        }
        channels.performItemClick(null, modernTrade, modernTrade);
        assertTrue(master(home) instanceof TabletCustomer1Addnew);
        // The name typed before opening the channel picker is still there after returning from it.
        assertEquals("Bangna Shop", text(home, R.id.edName));
        assertEquals("Modern Trade", text(home, R.id.tvChannel));

        click(home, R.id.toolbar_done);
        assertTrue(master(home) instanceof TabletMasterCustomerList);
        // The list now has four rows, the three seed accounts plus the new one.
        search(home, "", 4);
        List<Account> saved = new AccountDatabaseHelper(home).getListAccountListBySearchName("Bangna Shop");
        assertEquals(1, saved.size());
        Account account = saved.get(0);
        // The account created on the device gets an id starting with "acct", unlike the seed ids
        // such as ACC-S01. It is flagged new and waits for upload.
        assertTrue(account.getId().startsWith("acct"));
        assertTrue(account.isNew());
        assertTrue(unsynced(home, account.getId()));
        assertEquals("Modern Trade", account.getChannel());
        assertEquals("021112222", account.getPhone1());
    }

    @Test
    public void editRefusesEmptyNameThenSavesMarkedForUpload() throws Exception {
        Activity home = customerDetail("Sukhumvit Mini Mart");
        click(home, R.id.tvEdit);
        assertTrue(master(home) instanceof TabletCustomer1Addnew);
        assertEquals("Sukhumvit Mini Mart", text(home, R.id.edName));

        // A single space counts as an empty name. The refusal leaves the form open and changes
        // nothing in the database.
        type(home, R.id.edName, " ");
        click(home, R.id.toolbar_done);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(master(home) instanceof TabletCustomer1Addnew);
        assertEquals("Sukhumvit Mini Mart", account(home, "ACC-S01").getName());
        assertFalse(unsynced(home, "ACC-S01"));

        // The OK button is clicked without idling, and the next lines type again on the same form.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        type(home, R.id.edName, "Sukhumvit Mini Mart");
        type(home, R.id.edPhone1, "029999999");
        click(home, R.id.toolbar_done);
        assertTrue(master(home) instanceof TabletCustomer2Detail2);
        assertEquals("029999999", text(home, R.id.tvPhone1));
        Account account = account(home, "ACC-S01");
        assertEquals("029999999", account.getPhone1());
        assertEquals("Traditional Trade", account.getChannel());
        // An edited seed account is not flagged new but is still queued for upload.
        assertFalse(account.isNew());
        assertTrue(unsynced(home, "ACC-S01"));
    }

    @Test
    public void listFollowsCreateFlagAndBillCollectionMode() throws Exception {
        Activity home = loginToHome();
        // The positional flags set here make the list's create button leave the customer list
        // showing instead of opening the new-customer form.
        new SharedPrefUserConfig(home.getSharedPreferences("myprefUserConfig", Context.MODE_PRIVATE), home)
                .setUserConfig(1, true, true, true, true, false, false, true, false, false);
        click(home, R.id.home_customer);
        click(home, R.id.button_create_new_account);
        assertTrue(master(home) instanceof TabletMasterCustomerList);
        click(home, R.id.button_back);
        assertTrue(master(home) instanceof TabletMasterFragmentHome);

        // In bill-collection mode, create shows the same customer list, and back returns to the
        // bill-collection list rather than home.
        click(home, R.id.home_bill_collection);
        click(home, R.id.lnCreate);
        assertTrue(master(home) instanceof TabletMasterCustomerList);
        click(home, R.id.button_back);
        assertTrue(master(home) instanceof BillCollectionFragment);
        click(home, R.id.lnCreate);
        search(home, "", 3);
        // In this mode, tapping a customer opens its collections in TabletTab5 instead of the
        // customer detail.
        tapCustomer(home, "Riverside Restaurant");
        assertTrue(master(home) instanceof TabletTab5);
    }
}
