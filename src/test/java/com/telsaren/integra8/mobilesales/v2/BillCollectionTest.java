/*
 * Drives the bill-collection screens end to end through the UI and then checks what they stored in
 * the app's database and what reached the backend after a sync. Each test logs in to home, using
 * the shared login and wait helpers, and gets a freshly restarted backend beforehand. The static
 * helpers here find views by their shown text, tap list rows, and walk the fixed flows:
 * bill-collection list, then customer, then collection form, then invoice, payment type and
 * amount. Every navigation step asserts which fragment now fills the given container, so a flow
 * that goes off course fails at the step where it happened. keepCollection writes rows straight
 * into the tables, so some tests start with collections already present without going through the
 * form.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.InvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanActivity4Map;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.BillCollectionFragment;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5FragmentDetail3;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5selectBank;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5selectInvoice;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5selectPaymentType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import backend.BackendServer;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillCollectionTest extends AppTestCase {

    /** Each test syncs the seed alone, without what an earlier test sent up. */
    @Before
    public void freshBackend() throws Exception {
        // The static backend is replaced rather than cleared, so records sent up by one test never
        // show in the next. The class-level teardown then stops whichever server the last test
        // started.
        backend.stop();
        backend = BackendServer.start();
    }

    /**
     * Idling the main looper first lets pending fragment transactions and posted callbacks finish,
     * so the lookup sees the fragment a click just asked for. Without it the previous fragment may
     * still be found.
     */
    static Fragment shown(Activity activity, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(container);
    }

    /**
     * This static method hides the one inherited from AppTestCase and gives the same result
     * through shown.
     */
    static Fragment master(Activity activity) {
        return shown(activity, R.id.master_Fragment);
    }

    /**
     * An overload of the inherited click that takes the view itself. It is needed for views found
     * by text or inside rows, which have no id lookup from the activity.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first substring search over the view tree. A TextView that does not match is not
     * searched further, and any view that is neither a TextView nor a ViewGroup gives false.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row on screen with a text that contains this. */
    static View rowShowing(ListView list, String text) {
        // Only children the list has currently laid out are searched, and the first match wins.
        // Rows scrolled off screen are never found, and the AssertionError fails the test with the
        // missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void tapRow(ListView list, String text) {
        // getPositionForView turns the on-screen child into its adapter position. performItemClick
        // then gets a null view and uses the position as the id, so handlers that need the clicked
        // view itself would not get it.
        int position = list.getPositionForView(rowShowing(list, text));
        list.performItemClick(null, position, position);
    }

    /** The view of this text under the root. */
    static View find(View view, String text) {
        // Unlike contains, this needs the whole text to be equal and returns the first matching
        // view in depth-first order, or null when none matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the swipe menu of the bill-collection row showing this text and taps the button. */
    static void swipe(Activity home, String row, int button) {
        // The menu button is matched by the exact text of the string resource. This only works if
        // the swipe menu labels its button with that same string.
        SwipeMenuListView list = (SwipeMenuListView) home.findViewById(R.id.list);
        swipeOpen(list, list.getPositionForView(rowShowing(list, row)));
        click(find(rowShowing(list, row), home.getString(button)));
    }

    /** From the bill-collection list: create, then the customer of that name: its collection list. */
    static void openCustomerCollections(Activity home, String customer) throws InterruptedException {
        // The caller must already be on the bill-collection list, and create must open the
        // customer list in this mode.
        assertTrue(master(home) instanceof BillCollectionFragment);
        click(home.findViewById(R.id.lnCreate));
        assertTrue(master(home) instanceof TabletMasterCustomerList);
        RecyclerView customers = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Customer rows are loaded in the background, so this waits until the adapter has items
        // and the RecyclerView has laid out rows. If no laid-out row holds the name, nothing is
        // clicked and the TabletTab5 assertion below fails.
        waitFor(() -> customers.getAdapter().getItemCount() > 0 && customers.getChildCount() > 0);
        for (int i = 0; i < customers.getChildCount(); i++) {
            if (contains(customers.getChildAt(i), customer)) {
                click(customers.getChildAt(i));
                break;
            }
        }
        assertTrue(master(home) instanceof TabletTab5);
    }

    /**
     * From a collection list: Add, pick the invoices of those numbers, the payment type, and type
     * the amount. Leaves the form open, ready for Done.
     */
    static void fillNewCollection(Activity activity, int container, String payType, String amount, String... numbers) {
        // The container is the fragment slot the form opens in: master_Fragment when started from
        // home, containerView1 inside a visit. Each step checks that slot before moving on.
        click(activity.findViewById(R.id.lnCreate));
        assertTrue(shown(activity, container) instanceof TabletTab5FragmentDetail3);
        click(activity.findViewById(R.id.lnSelctInvoice));
        assertTrue(shown(activity, container) instanceof TabletTab5selectInvoice);
        ListView invoices = (ListView) activity.findViewById(R.id.list);
        for (String number : numbers) {
            // Invoices are ticked in the order the numbers are given. The first test relies on
            // that order, because the amount is spread over the invoices in the order they were
            // picked.
            click(rowShowing(invoices, number).findViewById(R.id.clickSel));
        }
        click(activity.findViewById(R.id.toolbar_done));
        assertTrue(shown(activity, container) instanceof TabletTab5FragmentDetail3);
        click(activity.findViewById(R.id.lvPayType));
        assertTrue(shown(activity, container) instanceof TabletTab5selectPaymentType);
        // The list is the hard-coded "-", Cash, Cheque, Transfer.
        int position = Arrays.asList("-", "Cash", "Cheque", "Transfer").indexOf(payType);
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
        // Picking a payment type returns to the form. The amount is typed last, and Done is left
        // to the caller.
        assertTrue(shown(activity, container) instanceof TabletTab5FragmentDetail3);
        ((EditText) activity.findViewById(R.id.edAmtRecv)).setText(amount);
    }

    /** The newest collection of the account, or null. */
    static BillCollection newest(Context context, String account) {
        // Picks the collection with the highest id for the account, taken here as the newest. It
        // returns null when the account has none, for example after a refused form.
        BillCollection found = null;
        for (BillCollection bill : new BillCollectionDatabaseHelper(context).getListBillcollection()) {
            if (account.equals(bill.getIdAcct()) && (found == null || bill.getId() > found.getId())) {
                found = bill;
            }
        }
        return found;
    }

    static List<BillCollectionInvoice> links(Context context, int billId) {
        return new BillCollectionInvoiceDatabaseHelper(context).getListBillInvoiceByIdBill(billId);
    }

    /** A cash collection without a visit for the seed's first invoice, stored as the form stores one. */
    static int keepCollection(Context context, double amount) {
        BillCollectionDatabaseHelper bills = new BillCollectionDatabaseHelper(context);
        // The arguments are positional. Visit id 0 marks a collection made without a visit, and
        // the time is passed in seconds.
        bills.addBillCollection(0, "Cash", amount, null, 0, "ACC-S01", "", "", "", "", 0, "", System.currentTimeMillis() / 1000);
        // This takes the first element of getListBillcollectionI to be the row just added, so the
        // id it returns depends on that list's order.
        int id = bills.getListBillcollectionI().get(0).getId();
        // Links the new collection to INV-S01 for the full amount, the same way the form stores a
        // one-invoice collection.
        new BillCollectionInvoiceDatabaseHelper(context).addBillCollectionInvoice(id, "INV-S01", 0, amount, 0);
        return id;
    }

    /**
     * A cash collection from home, with the form's own rules: Done with no amount is refused with
     * its message and stores nothing; one amount over two invoices fills them in the order they
     * were picked.
     */
    @Test
    public void cashCollectionFromHomeRefusesAnEmptyAmountThenSpreadsItOverItsInvoices() throws Exception {
        Activity home = loginToHome();
        // Adds a second open invoice of 500 for the same account, shown as IV-0009, so the
        // customer has two invoices to pay.
        new InvoiceDatabaseHelper(home).addInvoice("INV-T01", "IV-0009", "ACC-S01", "", 500, 0, 0, "", 0L, "C0001",
                "Open", "", "Unpaid");
        click(home.findViewById(R.id.home_bill_collection));
        openCustomerCollections(home, "Sukhumvit Mini Mart");
        fillNewCollection(home, R.id.master_Fragment, "Cash", "", "IV-0001", "IV-0009");

        // Done with an empty amount must show the refusal dialog. The assertion that follows
        // checks that nothing was stored for the account.
        click(home.findViewById(R.id.toolbar_done));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Please fill out the form", ((TextView) refused.findViewById(R.id.asking)).getText().toString());
        click(refused.findViewById(R.id.dialog_ok));
        assertTrue(master(home) instanceof TabletTab5FragmentDetail3);
        assertNull(newest(home, "ACC-S01"));

        // An amount typed from its point on has only "." at first.
        ((EditText) home.findViewById(R.id.edAmtRecv)).setText(".");
        ((EditText) home.findViewById(R.id.edAmtRecv)).setText("2600");
        click(home.findViewById(R.id.toolbar_done));
        assertTrue(master(home) instanceof TabletTab5);
        BillCollection stored = newest(home, "ACC-S01");
        assertEquals("Cash", stored.getPayment());
        assertEquals(2600.0, stored.getTotalreceive(), 0.001);
        // Visit id 0 shows the collection was made outside any visit, and a new collection is not
        // yet submitted.
        assertEquals(0, stored.getSvstid());
        assertFalse(stored.isSubmit());
        List<BillCollectionInvoice> links = links(home, stored.getId());
        assertEquals(2, links.size());
        // 2600 is spread in pick order. IV-0001, which is INV-S01 with a balance of 2,428.90, is
        // filled first. The rest, 2600 − 2428.90 = 171.10, goes to IV-0009.
        for (BillCollectionInvoice link : links) {
            assertEquals(link.getIdInvo().equals("INV-S01") ? 2428.9 : 171.1, link.getAmountRec(), 0.001);
        }
        // The customer's collection list now shows exactly the one collection just stored.
        assertEquals(1, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());

        // Back twice: the customer list, then the list of every collection.
        click(home.findViewById(R.id.LnLeft));
        click(home.findViewById(R.id.button_back));
        assertTrue(master(home) instanceof BillCollectionFragment);
        // Rows show the amount with a thousands separator and two decimals.
        rowShowing((ListView) home.findViewById(R.id.list), "2,600.00");
    }

    @Test
    public void chequeCollectionInAVisitIsStoredWithTheVisitsIdAndGoesUpWithTheVisit() throws Exception {
        Activity home = loginToHome();
        click(home.findViewById(R.id.home_plan));
        ListView plans = (ListView) home.findViewById(R.id.list);
        // Taps the plan row containing Sukhumvit and opens its map screen, whose Start Visit
        // button launches the visit activity.
        tapRow(plans, "Sukhumvit");
        assertTrue(master(home) instanceof TabletPlanActivity4Map);
        click(home.findViewById(R.id.btnStartVisit));
        // Robolectric does not start the next activity by itself, so the intent is taken from the
        // shadow and built by hand. The visit id travels in the getIdSV extra.
        Intent start = shadowOf(home).getNextStartedActivity();
        int visitId = start.getIntExtra("getIdSV", 0);
        Activity visit = Robolectric.buildActivity(TabletCustomViewIconTextTabsActivity.class, start).setup().get();

        click(visit.findViewById(R.id.visitTab5));
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5);
        fillNewCollection(visit, R.id.containerView1, "Cheque", "500", "IV-0001");
        // The cheque number typed before the bank is picked is still shown after it.
        ((EditText) visit.findViewById(R.id.edTitle06Value)).setText("CHQ-778");
        click(visit.findViewById(R.id.lvBank));
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5selectBank);
        tapRow((ListView) visit.findViewById(R.id.listView), "Kasikornbank");
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5FragmentDetail3);
        assertEquals("CHQ-778", ((EditText) visit.findViewById(R.id.edTitle06Value)).getText().toString());
        ((EditText) visit.findViewById(R.id.edTitle08Value)).setText("Silom");
        // The remittance date is set through the picker to tomorrow. Below, the stored value is
        // compared with midnight of that day in local time, in seconds.
        click(visit.findViewById(R.id.tvTitle09RemitDate));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        DatePickerDialog remittance = (DatePickerDialog) ShadowDialog.getLatestDialog();
        remittance.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        click(remittance.getButton(DialogInterface.BUTTON_POSITIVE));
        click(visit.findViewById(R.id.toolbar_done));
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5);

        List<BillCollection> stored = new BillCollectionDatabaseHelper(visit).getListBillcollectionBySearchIdSvst(visitId);
        assertEquals(1, stored.size());
        assertEquals("Cheque", stored.get(0).getPayment());
        assertEquals("CHQ-778", stored.get(0).getChcknum());
        assertEquals("Kasikornbank", stored.get(0).getBank());
        assertEquals("Silom", stored.get(0).getBankBranch());
        // Clearing the time fields makes the expected value midnight of that day. For example, a
        // picked day gives its 00:00:00.000 in milliseconds, divided by 1000.
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis() / 1000, stored.get(0).getRemitDate());
        assertEquals(500.0, stored.get(0).getTotalreceive(), 0.001);
        assertEquals(1, links(visit, stored.get(0).getId()).size());
        // The visit's collection list shows only the one collection made in this visit.
        assertEquals(1, ((ListView) visit.findViewById(R.id.list)).getAdapter().getCount());

        // Reopened, the cheque shows its own section and number, and Done keeps a changed branch.
        tapRow((ListView) visit.findViewById(R.id.list), "500.00");
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5FragmentDetail3);
        assertEquals(View.VISIBLE, visit.findViewById(R.id.lnCashTrnsChq).getVisibility());
        assertEquals("CHQ-778", ((EditText) visit.findViewById(R.id.edTitle06Value)).getText().toString());
        ((EditText) visit.findViewById(R.id.edTitle08Value)).setText("Sathorn");
        click(visit.findViewById(R.id.toolbar_done));
        assertTrue(shown(visit, R.id.containerView1) instanceof TabletTab5);
        // Reopening and saving must keep the cheque number and bank and change only the branch.
        BillCollection edited = new BillCollectionDatabaseHelper(visit).getListBillcollectionBySearchIdSvst(visitId).get(0);
        assertEquals("Sathorn", edited.getBankBranch());
        assertEquals("CHQ-778", edited.getChcknum());
        assertEquals("Kasikornbank", edited.getBank());

        // End the visit from the drawer, then sync from the home it leads to.
        ((ListView) visit.findViewById(R.id.visitDrawerList)).performItemClick(null, 5, 5);
        // Confirming the end-visit dialog starts the home activity. That activity is again built
        // by hand from the recorded intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        Intent backHome = shadowOf(visit).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(activityClass(backHome), backHome).setup().get();
        click(again.findViewById(R.id.home_sync));
        // Sync is finished once home shows again in master_Fragment.
        waitFor(() -> master(again) instanceof TabletMasterFragmentHome);
        JSONObject sent = null;
        // The backend's held collection records are searched for the cheque number. If several
        // match, the last one wins, and if none matches the next line fails on null.
        JSONArray held = backend.records("collection");
        for (int i = 0; i < held.length(); i++) {
            if ("CHQ-778".equals(held.getJSONObject(i).optString("chequeNumber"))) {
                sent = held.getJSONObject(i);
            }
        }
        assertTrue(sent.optString("salesVisitId").length() > 0);
        assertEquals("INV-S01", sent.getJSONArray("details").getJSONObject(0).getString("invoiceId"));
    }

    @Test
    public void swipeDeleteRemovesTheCollectionAndItsInvoiceLinks() throws Exception {
        Activity home = loginToHome();
        int id = keepCollection(home, 300);
        click(home.findViewById(R.id.home_bill_collection));
        ListView list = (ListView) home.findViewById(R.id.list);
        // The row count is taken before the delete so the check works however many collections the
        // sync seeded.
        int rows = list.getAdapter().getCount();
        swipe(home, "300.00", R.string.delete);

        assertEquals(rows - 1, list.getAdapter().getCount());
        for (BillCollection bill : new BillCollectionDatabaseHelper(home).getListBillcollection()) {
            assertTrue(bill.getId() != id);
        }
        // Deleting a collection also removes its invoice links, not just the collection row.
        assertTrue(links(home, id).isEmpty());

        // The deleted collection had the highest id; the next one made still finds its invoice.
        openCustomerCollections(home, "Sukhumvit Mini Mart");
        fillNewCollection(home, R.id.master_Fragment, "Cash", "200", "IV-0001");
        click(home.findViewById(R.id.toolbar_done));
        // After the delete the new collection has the highest id for ACC-S01, so newest finds it.
        BillCollection next = newest(home, "ACC-S01");
        assertEquals(200.0, next.getTotalreceive(), 0.001);
        assertEquals(1, links(home, next.getId()).size());
    }

    /** A swipe's Submit marks one collection, Submit all the other; the next sync sends both. */
    @Test
    public void submittedCollectionsWithoutAVisitGoUpWithTheSync() throws Exception {
        Activity home = loginToHome();
        // Two collections with no visit, differing only in amount, so each can be picked out by
        // its shown total.
        keepCollection(home, 750);
        keepCollection(home, 250);
        click(home.findViewById(R.id.home_bill_collection));
        ListView list = (ListView) home.findViewById(R.id.list);
        swipe(home, "750.00", R.string.submit);
        // "750.0" matches as a substring of the formatted "750.00".
        assertTrue(contains(rowShowing(list, "750.0"), "Submitted"));
        click(home.findViewById(R.id.toolbar_submitAll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        boolean shown = false;
        // getView builds every adapter row, not only the laid-out children, so a row outside the
        // visible area still counts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown |= contains(row, "250.00") && contains(row, "Submitted");
        }
        assertTrue(shown);

        // Going back to home makes the sync button reachable.
        click(home.findViewById(R.id.LnLeft));
        click(home.findViewById(R.id.home_sync));
        waitFor(() -> master(home) instanceof TabletMasterFragmentHome);

        // Every ACC-S01 collection, including both kept here, must be marked synced after the
        // sync.
        for (BillCollection bill : new BillCollectionDatabaseHelper(home).getListBillcollection()) {
            assertTrue(!"ACC-S01".equals(bill.getIdAcct()) || bill.isSync());
        }
        List<Double> sent = new ArrayList<>();
        JSONArray held = backend.records("collection");
        for (int i = 0; i < held.length(); i++) {
            if ("ACC-S01".equals(held.getJSONObject(i).getString("accountId"))) {
                sent.add(held.getJSONObject(i).getDouble("totalReceived"));
                assertEquals("INV-S01", held.getJSONObject(i).getJSONArray("details").getJSONObject(0).getString("invoiceId"));
            }
        }
        // Sorting makes the check independent of the order in which the backend holds the records.
        Collections.sort(sent);
        assertEquals(Arrays.asList(250.0, 750.0), sent);
    }
}
