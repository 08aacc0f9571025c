/*
 * Runs the visit plan screens from home's plan tile. It makes a plan for tomorrow and starts its
 * visit, edits a plan and syncs it both ways with the backend, deletes a plan by swipe, and checks
 * a refused submit. The plan list is read by building each adapter row and joining its texts, so
 * row() returns an adapter position that openPlan and swipeMenu then act on. toSend finds a plan
 * among the records waiting for upload by address id, which is how each test checks the database
 * after the screens. Unlike OrderTest's, click here searches the whole activity.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSalesVisit.SalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Library.lib_swipe.SwipeMenuListView;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletMapForAllVisit3;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletMasterPlan6search;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanActivity4Map;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlantoSelectAfter;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.TabletPlantoSelectActivityPlan;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit plan job from home's "Visit plan": the plan list by day, a plan's detail, and the plan
 * form that creates and edits plans. The seed's plans: VIS-S01 today at Sukhumvit Mini Mart's store,
 * VIS-S02 yesterday at Chatuchak Wholesale's warehouse, visited.
 */
public class PlanTest extends AppTestCase {

    static Fragment master(Activity activity) {
        idle();
        // Idles first, so the fragment a click committed is the one returned.
        return activity.getFragmentManager().findFragmentById(R.id.master_Fragment);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The plan list's rows, headers included, by their texts. */
    static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Every adapter position is built with getView, headers included, so the list needs no
        // layout and indexes match adapter positions.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static int row(Activity activity, String text) {
        List<String> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return i;
        }
        // The message lists every row's text, which shows what the screen held when the lookup
        // failed.
        throw new AssertionError(text + " not in " + rows);
    }

    /** Opens the plan list from home. */
    static Activity planList() throws InterruptedException {
        Activity home = loginToHome();
        click(home, R.id.home_plan);
        assertTrue(master(home) instanceof TabletMasterPlan6search);
        return home;
    }

    /** Taps the plan whose row shows this text and lands on its detail. */
    static void openPlan(Activity home, String text) {
        ListView list = (ListView) home.findViewById(R.id.list);
        int position = row(home, text);
        // The row index serves as both position and id in the item click.
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(master(home) instanceof TabletPlanActivity4Map);
    }

    static SalesVisit toSend(Activity activity, String addrId) {
        for (SalesVisit visit : new SalesVisitDatabaseHelper(activity).getListSalesVisitToSend()) {
            // Returns the first record waiting for upload with this address id, or null when none
            // waits, which the refusal test relies on.
            if (addrId.equals(visit.getAddrid())) return visit;
        }
        return null;
    }

    /** Lays the list out and opens the swipe menu of a row, then taps its button with this title. */
    static void swipeMenu(Activity home, int position, String button) {
        SwipeMenuListView list = (SwipeMenuListView) home.findViewById(R.id.list);
        // The exact 800 by 1200 measure and layout give the list children to swipe.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        swipeOpen(list, position);
        idle();
        ArrayList<View> found = new ArrayList<>();
        // Adapter position minus the first visible position gives the child index. found.get(0)
        // throws when no view in the row shows the button title.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void planMadeForTomorrowShowsUnderTomorrowAndOpensItsDetail() throws Exception {
        Activity home = planList();
        click(home, R.id.lnCreate);
        assertTrue(master(home) instanceof TabletPlanCustomerList);
        RecyclerView customers = (RecyclerView) home.findViewById(R.id.recyclerPlanCustomer);
        // Laid out so the customer rows exist as children; the Riverside row is then clicked by
        // its joined texts.
        customers.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        customers.layout(0, 0, 800, 1200);
        for (int i = 0; i < customers.getChildCount(); i++) {
            if (texts(customers.getChildAt(i)).contains("Riverside Restaurant")) customers.getChildAt(i).performClick();
        }
        assertTrue(master(home) instanceof TabletPlantoSelectAfter);

        click(home, R.id.tvPlanDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's date. Calendar.MONTH is zero-based, like updateDate's month.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) home.findViewById(R.id.edPlanNote)).setText("Bring the new menu");
        click(home, R.id.lnPlanActivities);
        assertTrue(master(home) instanceof TabletPlantoSelectActivityPlan);
        ListView activities = (ListView) home.findViewById(R.id.listView);
        for (int i = 0; i < activities.getAdapter().getCount(); i++) {
            // Exact match on the joined text "Take order|", so a longer activity name that
            // contains it is not picked.
            if (texts(activities.getAdapter().getView(i, null, activities)).equals("Take order|")) activities.performItemClick(null, i, i);
        }
        // LnLeft leaves the activity picker. The form keeps the typed note and shows the chosen
        // activity.
        click(home, R.id.LnLeft);
        assertTrue(master(home) instanceof TabletPlantoSelectAfter);
        assertEquals("Activities: Take order", text(home, R.id.tvPlanActivities));
        assertEquals("Bring the new menu", text(home, R.id.edPlanNote));
        click(home, R.id.btnSavePlan);

        assertTrue(master(home) instanceof TabletMasterPlan6search);
        ((SearchView) home.findViewById(R.id.search)).setQuery("Riverside", false);
        // The search narrows the list to a Tomorrow header and one row with the customer code,
        // name and the 09:00 start.
        List<String> rows = rows(home);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Tomorrow"));
        assertTrue(rows.get(1), rows.get(1).contains("C0003, Riverside Restaurant") && rows.get(1).contains("09:00"));
        // ADR-S06 is Riverside Restaurant's address, as the started visit's address below
        // confirms.
        assertNotNull("a new plan waits for the upload", toSend(home, "ADR-S06"));

        openPlan(home, "Riverside Restaurant");
        assertEquals("15/1 Charoen Nakhon Rd", text(home, R.id.tv_1street));
        assertEquals("Bring the new menu", text(home, R.id.tv_previsitnote2));
        assertEquals("Take order", text(home, R.id.tv_activities_list));
        assertTrue(text(home, R.id.tv_time2), text(home, R.id.tv_time2).contains("09:00 - 10:00"));

        assertEquals("Start visit", text(home, R.id.btnStartVisit));
        click(home, R.id.btnStartVisit);
        // The intent is only recorded. Its getIdSV extra finds the visit record, which is checked
        // in at this address.
        Intent visit = shadowOf(home).getNextStartedActivity();
        assertEquals(TabletCustomViewIconTextTabsActivity.class.getName(), visit.getComponent().getClassName());
        SalesVisit started = new SalesVisitDatabaseHelper(home).getListSalesVisitById(visit.getIntExtra("getIdSV", 0));
        assertEquals("ADR-S06", started.getAddrid());
        assertTrue("checked in", started.getChkIn() > 0);
    }

    @Test
    public void editedPlanShowsItsNewNoteAndWaitsForUpload() throws Exception {
        Activity home = planList();
        click(home, R.id.goMap);
        Fragment map = master(home);
        assertTrue(map instanceof TabletMapForAllVisit3);
        // A one-element array lets the callback lambda store the map, since the locals it captures
        // must be effectively final.
        GoogleMap[] shown = new GoogleMap[1];
        ((MapFragment) map.getChildFragmentManager().findFragmentById(R.id.framelayoutMapAllVisit)).getMapAsync(m -> shown[0] = m);
        // Idling runs the map callback before the markers are read.
        idle();
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals(new LatLng(13.7265, 100.5682), shown[0].getMarkers().get(0).getPosition());
        click(home, R.id.LnLeft);

        openPlan(home, "Sukhumvit Mini Mart");
        assertEquals("Check rice stock and take the weekly order", text(home, R.id.tv_previsitnote2));
        assertEquals("Check stock, Take order", text(home, R.id.tv_activities_list));
        click(home, R.id.toolbar_edit);
        assertTrue(master(home) instanceof TabletPlantoSelectAfter);
        assertEquals("Check rice stock and take the weekly order", text(home, R.id.edPlanNote));
        ((EditText) home.findViewById(R.id.edPlanNote)).setText("Check rice stock only");
        click(home, R.id.btnSavePlan);

        // Saving an edit returns to the detail, not to the list, and leaves the activities as they
        // were.
        assertTrue(master(home) instanceof TabletPlanActivity4Map);
        assertEquals("Check rice stock only", text(home, R.id.tv_previsitnote2));
        assertEquals("Check stock, Take order", text(home, R.id.tv_activities_list));
        SalesVisit edited = toSend(home, "ADR-S02");
        assertNotNull("the edited plan waits for the upload", edited);
        assertEquals("VIS-S01", edited.getIdServer());

        // Sent from home, the plan keeps its activities on the server.
        click(home, R.id.LnLeft);
        click(home, R.id.LnLeft);
        SyncTest.sync(home, R.id.home_send_visits);
        JSONObject sent = SyncTest.serverRecord("visit", "id", "VIS-S01");
        assertEquals("Check rice stock only", sent.getString("planNotes"));
        // The activities go out as a JSON array of their names, in order.
        assertEquals("[\"Check stock\",\"Take order\"]", sent.getJSONArray("plannedActivities").toString());

        // A note changed on the server comes down, though the visit lists no product returns.
        backend.change("visit", "VIS-S01", "planNotes", "Bring the new price list");
        // productReturns is set to JSON null on the server before the download.
        backend.change("visit", "VIS-S01", "productReturns", JSONObject.NULL);
        SyncTest.sync(home, R.id.home_sync);
        List<String> notes = new ArrayList<>();
        // Every local record with server id VIS-S01 is collected. The single-element list shows
        // the download updated the plan in place, with no second copy.
        for (SalesVisit visit : new SalesVisitDatabaseHelper(home).getListSalesVisit()) {
            if ("VIS-S01".equals(visit.getIdServer())) notes.add(visit.getPrevisitnote());
        }
        assertEquals("[Bring the new price list]", notes.toString());
    }

    @Test
    public void swipeDeleteRemovesPlanAndRecordsItsIdForSync() throws Exception {
        Activity home = planList();
        // The button title comes from the delete string resource, so it matches whatever language
        // is active.
        swipeMenu(home, row(home, "Sukhumvit Mini Mart"), home.getString(R.string.delete));

        for (String row : rows(home)) {
            assertFalse(row, row.contains("Sukhumvit Mini Mart"));
        }
        SalesVisit deleted = toSend(home, "ADR-S02");
        // The plan stays stored, flagged deleted and still carrying its server id, so the sync can
        // report the removal.
        assertTrue(deleted.isDeleted());
        assertEquals("VIS-S01", deleted.getIdServer());
        // The rows left still open their own plans.
        openPlan(home, "Chatuchak Wholesale");
        assertEquals("90 Kamphaeng Phet 2 Rd", text(home, R.id.tv_1street));
    }

    @Test
    public void refusals() throws Exception {
        Activity home = planList();
        // A plan not yet visited can't be submitted.
        swipeMenu(home, row(home, "Sukhumvit Mini Mart"), "SUBMIT");
        // An AlertDialog explains the refusal, and nothing for ADR-S02 waits for upload.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(toSend(home, "ADR-S02"));
    }
}
