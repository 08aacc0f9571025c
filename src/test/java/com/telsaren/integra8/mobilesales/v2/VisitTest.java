/*
 * These Robolectric tests drive the visit screens the way a rep taps them. Each test then checks
 * the outcome in two places: the app's own SQLite file, read through row() and count(), and the
 * records the test backend received, found with held(). The helpers chain into flows.
 * startTodaysPlannedVisit, or the by-address path, opens the visit activity through openVisit; the
 * test works in fragments swapped into containerView1; endVisitAndSend closes the visit and waits
 * for home's send to finish. Screens started for a result (camera, pick lists) are answered by
 * hand, so each answer helper expects its request to be the next one the activity started. Almost
 * every step idles the main looper so that posted fragment transactions and handlers run before
 * the next assertion reads the screen.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.Library.ImageBase64;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartPlan.TabletPlanActivity4Map;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletCustomViewIconTextTabsActivity;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.Tab1FeedBack.TabletTab1selectFeedBack;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1FragmentFeedback;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1FragmentVisitCont;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab1.TabletTab1ImageViewer;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.Tab2FragmentALL3EditProductList;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab4.TabletTab4;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab4.TabletTab4FragmentDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab5.TabletTab5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visit as a rep makes it: started from a plan's or an address's detail, tab 1 (note, visited
 * contacts, product feedback, photos), tab 4 (merchandising), "End visit" from the drawer, then
 * home's "Send visits".
 */
public class VisitTest extends AppTestCase {

    /**
     * Idling first lets pending fragment transactions commit; without it findFragmentById could
     * still return the fragment being replaced.
     */
    static Fragment at(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(id);
    }

    /**
     * The fragment now shown in the visit activity's containerView1; every check of which visit
     * screen is up goes through here.
     */
    static Fragment content(Activity visit) {
        return at(visit, R.id.containerView1);
    }

    /**
     * Calls the list's item-click listener with the adapter's id for that position but with no row
     * view. It then idles so that any fragment change the listener posts takes effect before the
     * caller asserts on it.
     */
    static void clickItem(ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list whose text view shows the given text. */
    static void clickRow(Activity activity, int listId, int textId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter rather than read from the list's children, so
            // rows scrolled out of view are matched too.
            View row = list.getAdapter().getView(i, null, list);
            TextView shown = (TextView) row.findViewById(textId);
            // Rows lacking the text view, such as headers, are recorded as null so the failure
            // message still lines up with positions.
            seen.add(shown == null ? null : shown.getText().toString().trim());
            // Text is trimmed on both sides of the match; the first matching row is tapped and the
            // search stops there.
            if (shown != null && text.equals(shown.getText().toString().trim())) {
                clickItem(list, i);
                return;
            }
        }
        // Lists every text seen, in order, so a renamed or missing row shows what the list held
        // instead.
        throw new AssertionError(text + " not in " + seen);
    }

    /**
     * Picks an entry by index in the most recent AlertDialog. On an empty photo slot, item 0 leads
     * to the camera, since answerCamera follows it; on a filled slot, item 0 opens the image
     * viewer.
     */
    static void chooseInDialog(int item) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the camera intent the screen started: a picture is written where it asked, then RESULT_OK. */
    static String answerCamera(Activity visit) throws Exception {
        // Takes the next activity started for a result; the assertion below makes sure it was the
        // camera capture and not some other screen.
        ShadowActivity.IntentForResult camera = shadowOf(visit).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The screen passes the target picture as a File in an extra keyed "intent"; the test
        // writes there rather than choosing its own path.
        File file = (File) camera.intent.getSerializableExtra("intent");
        // ImageBase64 fixed its camera folder when its class loaded, perhaps in an earlier test
        // with another storage folder; the upload reads the photo there.
        Field uploadFolder = ImageBase64.class.getDeclaredField("imagePath");
        // imagePath is read with get(null), so it is a static field; setAccessible is needed
        // because the field is not public.
        uploadFolder.setAccessible(true);
        // The same JPEG goes to the requested path and to a file of the same name in ImageBase64's
        // folder. With only one copy, either the screen or the upload would find no file.
        for (File copy : new File[]{file, new File((String) uploadFolder.get(null), file.getName())}) {
            copy.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(copy)) {
                // A real 40 by 30 JPEG at quality 90, so code that decodes the photo gets a valid
                // image and not an empty file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The result intent carries no data, because the photo already sits at the path the screen
        // chose.
        shadowOf(visit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the file name is returned; tests match it against imge_path, imts_image,
        // merc_before_image and the backend image's name.
        return file.getName();
    }

    /** Opens the picker the form started, taps the row showing the text and hands its answer back. */
    static void answerPickList(Activity visit, String text) {
        ShadowActivity.IntentForResult pick = shadowOf(visit).getNextStartedActivityForResult();
        // setup() runs the picker through create, start and resume, as the platform would, before
        // its list is read.
        Activity picker = Robolectric.buildActivity(activityClass(pick.intent), pick.intent).setup().get();
        clickRow(picker, R.id.list, R.id.list_item_entry_title, text);
        // Tapping a row must finish the picker; its result code and data are then passed to the
        // visit just as the platform would return them.
        assertTrue(picker.isFinishing());
        shadowOf(visit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visit activity the starter screen opened, as the platform would create it. */
    static Activity openVisit(Activity home) throws Exception {
        // The starter uses a plain startActivity, not one for a result, so the intent is taken
        // from the started-activity queue.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TabletCustomViewIconTextTabsActivity.class.getName(), next.getComponent().getClassName());
        Activity visit = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Camera and storage are granted once the visit exists, before any photo slot is tapped;
        // photo steps assume these grants.
        shadowOf(visit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every visit, planned or not, is expected to open on tab 1.
        assertTrue(content(visit) instanceof TabletTab1);
        return visit;
    }

    /** Logs in, then home's "Visit plan", today's plan (its map may locate the tablet) and its "Start visit". */
    static Activity startTodaysPlannedVisit() throws Exception {
        Activity home = loginToHome();
        // Location is granted before the plan opens, so its map can locate the tablet; the later
        // checkInLatitude check depends on this.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(home, R.id.home_plan);
        ListView plans = (ListView) home.findViewById(R.id.list);
        int today = -1;
        // Every item in the plan list is cast to EntryItem, so any other item type would throw
        // here. When several titles match, the last one wins.
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            if ("Sukhumvit Mini Mart - Store".equals(((EntryItem) plans.getAdapter().getItem(i)).title)) {
                today = i;
            }
        }
        clickItem(plans, today);
        // The plan's map detail replaces the master fragment; its Start visit button is what
        // starts the visit activity.
        assertTrue(at(home, R.id.master_Fragment) instanceof TabletPlanActivity4Map);
        click(home, R.id.btnStartVisit);
        return openVisit(home);
    }

    /** The tab's menu button opens the drawer; "End visit" and "Yes" end it; home comes up and sends visits. */
    static void endVisitAndSend(Activity visit, int menuButton) throws InterruptedException {
        click(visit, menuButton);
        ListView drawer = (ListView) visit.findViewById(R.id.visitDrawerList);
        // The last drawer entry is taken to be "End visit"; adding an entry after it would change
        // which action this taps.
        clickItem(drawer, drawer.getAdapter().getCount() - 1);
        // Yes is a view in the dialog's own layout, not a standard dialog button, so it is found
        // by id and clicked directly.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visit.isFinishing());

        // Ending starts the home activity; it is built by hand from that intent, since Robolectric
        // does not launch it on its own.
        Intent back = shadowOf(visit).getNextStartedActivity();
        assertEquals(HomeTabletMainActivity.class.getName(), back.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(activityClass(back), back).setup().get();
        assertTrue(at(home, R.id.master_Fragment) instanceof TabletMasterFragmentHome);
        click(home, R.id.home_send_visits);
        assertTrue(at(home, R.id.master_Fragment) instanceof HTTPGetProgressBarSQLiteDB3FragmentTLSNew_SalesVisit);
        // The home fragment returning after the progress screen is treated as the send being done;
        // the backend checks after this helper rely on it.
        waitFor(() -> at(home, R.id.master_Fragment) instanceof TabletMasterFragmentHome);
    }

    static SQLiteDatabase db(Activity activity) {
        // Each call opens the app's database file read-only and separately, so assertions can't
        // change app data; callers close it.
        return SQLiteDatabase.openDatabase(activity.getDatabasePath("datatwo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The only row of a query, as text by column name; fails when there is not exactly one. */
    static JSONObject row(Activity activity, String sql, String... args) throws Exception {
        SQLiteDatabase db = db(activity);
        try (Cursor c = db.rawQuery(sql, args)) {
            // The SQL is the failure message. Zero rows or duplicates both fail, so row() also
            // asserts uniqueness.
            assertEquals(sql, 1, c.getCount());
            c.moveToFirst();
            JSONObject row = new JSONObject();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Values are kept as text, so flags compare to "1". getLong on the JSONObject
                // parses that text back when a number is needed.
                row.put(c.getColumnName(i), c.isNull(i) ? JSONObject.NULL : c.getString(i));
            }
            return row;
        } finally {
            db.close();
        }
    }

    /**
     * Returns 0 when nothing matches; the tests use it to prove that rows are absent.
     */
    static int count(Activity activity, String sql, String... args) {
        SQLiteDatabase db = db(activity);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /** The record the backend holds of a kind whose field has the value. */
    static JSONObject held(String kind, String field, String value) throws Exception {
        JSONArray records = backend.records(kind);
        for (int i = 0; i < records.length(); i++) {
            // optString gives an empty string when the field is missing, so such records never
            // match the non-empty values the tests pass.
            if (value.equals(records.getJSONObject(i).optString(field))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("backend holds no " + kind + " with " + field + " " + value);
    }

    @Test
    public void plannedVisitKeepsNotesContactsFeedbackAndPhotoAndIsSentWhenEnded() throws Exception {
        Activity visit = startTodaysPlannedVisit();
        // The planned visit already exists locally; its local key is found through server id
        // VIS-S01 and used for the later queries.
        String svst = row(visit, "SELECT svst_id FROM SalesVisit WHERE svst_server_id='VIS-S01'").getString("svst_id");

        ((EditText) visit.findViewById(R.id.edName)).setText("Rice shelf half empty");

        // Visited contacts: the account's own contact (Malee is the head office's) ticked, unticked
        // and ticked again.
        assertEquals("Contacts|1|", texts(visit.findViewById(R.id.LnVisitContact)));
        click(visit, R.id.LnVisitContact);
        assertTrue(content(visit) instanceof TabletTab1FragmentVisitCont);
        ListView contacts = (ListView) visit.findViewById(R.id.listview_contact);
        // The same name three times gives tick, untick, tick. Only laid-out child rows are
        // searched, so the contact must be on screen.
        for (String name : new String[]{"Somchai Jaidee", "Somchai Jaidee", "Somchai Jaidee"}) {
            for (int i = 0; i < contacts.getChildCount(); i++) {
                View row = contacts.getChildAt(i);
                TextView shown = (TextView) row.findViewById(R.id.title_name);
                if (shown != null && name.contentEquals(shown.getText())) {
                    row.findViewById(R.id.lnFeedback).performClick();
                }
            }
        }
        // row() demands exactly one VisitedContact row, so the untick must have removed the first
        // row rather than left a second one.
        assertEquals("CON-S01", row(visit, "SELECT vsct_contact_id FROM VisitedContact WHERE vsct_svst_id=?", svst).getString("vsct_contact_id"));
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof TabletTab1);

        // Feedback: Jasmine Rice 5kg liked, its second key message ticked.
        click(visit, R.id.LnProduct);
        assertTrue(content(visit) instanceof TabletTab1FragmentFeedback);
        // A search keeps the purchased products that match it.
        SearchView search = (SearchView) visit.findViewById(R.id.search);
        // The query is applied without submitting; filtering on text change alone must be enough.
        search.setQuery("Fish", false);
        ListView products = (ListView) visit.findViewById(R.id.listview_foc);
        // Position 1 is read as the first purchased product that matches the search.
        View firstPurchased = products.getAdapter().getView(1, null, products);
        assertEquals("Fish Sauce 700ml", ((TextView) firstPurchased.findViewById(R.id.title_name)).getText().toString().trim());
        // Clearing the query brings back the full list before the rice row is searched for.
        search.setQuery("", false);
        clickRow(visit, R.id.listview_foc, R.id.title_name, "Jasmine Rice 5kg");
        assertTrue(content(visit) instanceof TabletTab1selectFeedBack);
        click(visit, R.id.click1);
        clickRow(visit, R.id.listView, R.id.tvActName, "Soft and fragrant");
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof TabletTab1FragmentFeedback);
        // The stored feedback and key message are compared as the text row() returns.
        JSONObject feedback = row(visit, "SELECT pdfb_feedback, pdfb_key_msg FROM ProductFeedback WHERE pdfb_svst_id=? AND pdfb_prod_code='P1001'", svst);
        assertEquals("3", feedback.getString("pdfb_feedback"));
        assertEquals("1", feedback.getString("pdfb_key_msg"));
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof TabletTab1);
        // The note typed before the sub-screens must survive the trip back to tab 1.
        assertEquals("Rice shelf half empty", ((EditText) visit.findViewById(R.id.edName)).getText().toString());
        assertEquals("Product feedback|1|", texts(visit.findViewById(R.id.LnProduct)));

        // Photo: a new slot, the camera, then the photo opened in the viewer.
        click(visit, R.id.addPhotoImage);
        ListView photos = (ListView) visit.findViewById(R.id.list_tab1);
        // The first slot was just added and is on screen, so its laid-out child is tapped.
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        chooseInDialog(0);
        String photo = answerCamera(visit);
        // The local image record is keyed by the visit's local id and the file name.
        assertEquals("1", row(visit, "SELECT imge_type FROM Image WHERE imge_parent_id=? AND imge_path=?", svst, photo).getString("imge_type"));
        assertEquals(String.valueOf(visit.getResources().getInteger(R.integer.img_visit_type)),
                row(visit, "SELECT imts_type FROM ImageToSync WHERE imts_parent_id=? AND imts_image=?", svst, photo).getString("imts_type"));
        // The counter shows photos taken against the five slots.
        assertEquals("1/5", ((TextView) visit.findViewById(R.id.tvNumPhoto)).getText().toString());
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        chooseInDialog(0);
        // The same dialog choice on a filled slot opens the viewer rather than the camera.
        assertTrue(content(visit) instanceof TabletTab1ImageViewer);
        click(visit, R.id.image_viewer_back);
        assertTrue(content(visit) instanceof TabletTab1);
        // Four more fill the five slots (a photo's name is its second); a sixth Add is refused.
        List<String> taken = new ArrayList<>(Collections.singletonList(photo));
        for (int i = 1; i < 5; i++) {
            // The pause puts each photo in a new second, so the five names differ.
            Thread.sleep(1000);
            click(visit, R.id.addPhotoImage);
            photos = (ListView) visit.findViewById(R.id.list_tab1);
            // Slots past the visible rows are built through the adapter, so their click handlers
            // are reached without scrolling.
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.photo).performClick();
            chooseInDialog(0);
            taken.add(answerCamera(visit));
        }
        click(visit, R.id.addPhotoImage);
        // The refused sixth Add leaves the count at 5/5.
        assertEquals("5/5", ((TextView) visit.findViewById(R.id.tvNumPhoto)).getText().toString());
        // A sixth photo of the visit, on tab 4's merchandising form.
        Thread.sleep(1000);
        click(visit, R.id.visitTab4);
        click(visit, R.id.layPromo);
        click(visit, R.id.imgBefore);
        taken.add(answerCamera(visit));
        // Done saves the merchandising form and returns to tab 4's list.
        click(visit, R.id.toolbar_done);
        assertTrue(content(visit) instanceof TabletTab4);

        endVisitAndSend(visit, R.id.iconNavi);
        JSONObject visited = row(visit, "SELECT * FROM SalesVisit WHERE svst_id=?", svst);
        assertEquals("Rice shelf half empty", visited.getString("svst_visit_note"));
        // Check-in is set and check-out is never earlier than check-in.
        assertTrue(visited.getLong("svst_check_in") > 0);
        assertTrue(visited.getLong("svst_check_out") >= visited.getLong("svst_check_in"));
        assertEquals("1", visited.getString("svst_is_submitted"));
        assertEquals("1", visited.getString("svst_is_sync"));

        JSONObject sent = held("visit", "id", "VIS-S01");
        assertEquals("Rice shelf half empty", sent.getString("visitNotes"));
        assertEquals(visited.getLong("svst_check_in"), sent.getLong("checkIn"));
        assertEquals(visited.getLong("svst_check_out"), sent.getLong("checkOut"));
        assertEquals("CON-S01", sent.getJSONArray("visitedcontacts").getJSONObject(0).getString("contactId"));
        assertEquals(1, sent.getJSONArray("visitedcontacts").length());
        assertEquals(3, sent.getJSONArray("productfeedbacks").getJSONObject(0).getInt("feedback"));
        assertEquals(1, sent.getJSONArray("productfeedbacks").getJSONObject(0).getJSONArray("keyMessages").getInt(0));
        // A position greater than zero comes from the location grant given before the plan opened.
        assertTrue("checked in at a position", sent.optDouble("checkInLatitude") > 0);
        // The sent image points at the visit's server id, not its local svst_id.
        assertEquals("VIS-S01", held("image", "name", photo).getString("parentId"));
        // All six photos reach the backend in the one sync.
        for (String name : taken) {
            // held() throws for any photo name the backend lacks, so the loop proves all six
            // arrived.
            held("image", "name", name);
        }
    }

    @Test
    public void unplannedVisitSavesMerchandisingFromTab4AndIsSentWhenEnded() throws Exception {
        Activity home = loginToHome();
        click(home, R.id.home_by_address);
        // The address list drills down from province to district to account, reusing the same list
        // and name view at each level.
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Bangkok");
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Khlong Toei");
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Sukhumvit Mini Mart - Store");
        assertTrue(at(home, R.id.master_Fragment) instanceof AddressMapDetail);
        click(home, R.id.BtnStartVisit);
        Activity visit = openVisit(home);
        // row() demands a single type-0 visit, so starting from the address detail must create
        // exactly one.
        JSONObject started = row(visit, "SELECT * FROM SalesVisit WHERE svst_type=0");
        String svst = started.getString("svst_id");
        assertEquals("ADR-S02", started.getString("svst_addr_id"));
        assertEquals("1", started.getString("svst_is_visit"));
        assertTrue(started.getLong("svst_check_in") > 0);

        click(visit, R.id.visitTab4);
        assertTrue(content(visit) instanceof TabletTab4);
        // Before any record, the promo row shows only its Add label.
        assertEquals("Add|", texts(visit.findViewById(R.id.layPromo)));
        click(visit, R.id.layPromo);
        assertTrue(content(visit) instanceof TabletTab4FragmentDetail);
        click(visit, R.id.lnDispLoc);
        // Each pick-list field opens its own picker, which answerPickList resolves by row text.
        answerPickList(visit, "Front shelf");
        click(visit, R.id.lnPop);
        answerPickList(visit, "Poster");
        ((EditText) visit.findViewById(R.id.edRemark)).setText("Moved to eye level");
        click(visit, R.id.imgBefore);
        String before = answerCamera(visit);
        click(visit, R.id.toolbar_done);
        assertTrue(content(visit) instanceof TabletTab4);
        // After Done, tab 4's list holds the one saved record.
        assertEquals(1, ((ListView) visit.findViewById(R.id.list)).getAdapter().getCount());
        JSONObject merc = row(visit, "SELECT * FROM Merchandising WHERE merc_svst_id=?", svst);
        assertEquals("Front shelf", merc.getString("merc_display_location"));
        assertEquals("Poster", merc.getString("merc_pop"));
        assertEquals("Moved to eye level", merc.getString("merc_remarks"));
        assertEquals(before, merc.getString("merc_before_image"));
        // This queued image is keyed by the merchandising record's id, unlike visit photos, which
        // use the visit id.
        assertEquals(String.valueOf(visit.getResources().getInteger(R.integer.img_merchandising_type)),
                row(visit, "SELECT imts_type FROM ImageToSync WHERE imts_parent_id=? AND imts_image=?", merc.getString("merc_id"), before).getString("imts_type"));

        // The saved row opens again with what was stored.
        clickItem((ListView) visit.findViewById(R.id.list), 0);
        assertTrue(content(visit) instanceof TabletTab4FragmentDetail);
        assertEquals("Front shelf", ((TextView) visit.findViewById(R.id.tvDispLoc)).getText().toString());
        assertEquals("Moved to eye level", ((EditText) visit.findViewById(R.id.edRemark)).getText().toString());
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof TabletTab4);

        endVisitAndSend(visit, R.id.iconNavi);
        JSONObject visited = row(visit, "SELECT * FROM SalesVisit WHERE svst_id=?", svst);
        assertEquals("1", visited.getString("svst_is_submitted"));
        assertEquals("1", visited.getString("svst_is_sync"));
        // The unplanned visit's server id exists only after the send, so it is read back from the
        // local row.
        JSONObject sent = held("visit", "id", visited.getString("svst_server_id"));
        assertEquals(0, sent.getInt("visitType"));
        assertEquals(visited.getLong("svst_check_out"), sent.getLong("checkOut"));
        JSONObject sentMerc = sent.getJSONArray("merchandisings").getJSONObject(0);
        assertEquals("Moved to eye level", sentMerc.getString("remarks"));
        assertEquals("Front shelf", sentMerc.getString("displayLocation"));
        String mercServerId = row(visit, "SELECT merc_server_id FROM Merchandising WHERE merc_svst_id=?", svst).getString("merc_server_id");
        // The send writes the backend's merchandising id back into the local row.
        assertEquals(sentMerc.getString("id"), mercServerId);
        // The before photo is parented to the merchandising server id.
        assertEquals(mercServerId, held("image", "name", before).getString("parentId"));
    }

    @Test
    public void visitKeepsOnlyWhatTheRepConfirms() throws Exception {
        Activity visit = startTodaysPlannedVisit();
        String svst = row(visit, "SELECT svst_id FROM SalesVisit WHERE svst_server_id='VIS-S01'").getString("svst_id");

        // Every tab opens its screen over containerView1, from the tab bar or the drawer.
        click(visit, R.id.visitTab2);
        // Each tab replaces containerView1's fragment; the checks confirm each tab's screen class.
        assertTrue(content(visit) instanceof TabletTab2deliveryMain);
        click(visit, R.id.visitTab3);
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);
        // The rep waits for the product list to load before moving on.
        waitFor(() -> ((ListView) visit.findViewById(R.id.listview_all)).getAdapter() != null);
        click(visit, R.id.visitTab5);
        assertTrue(content(visit) instanceof TabletTab5);
        click(visit, R.id.visitTab1);
        assertTrue(content(visit) instanceof TabletTab1);

        // Emptying the note keeps the last one written.
        EditText note = (EditText) visit.findViewById(R.id.edName);
        note.setText("Owner away");
        // Setting the note to empty must leave the stored note as it was.
        note.setText("");
        assertEquals("Owner away", row(visit, "SELECT svst_visit_note FROM SalesVisit WHERE svst_id=?", svst).getString("svst_visit_note"));

        // A photo taken and then crossed out is neither kept nor queued.
        click(visit, R.id.addPhotoImage);
        ListView photos = (ListView) visit.findViewById(R.id.list_tab1);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        chooseInDialog(0);
        String photo = answerCamera(visit);
        // The close control on the filled slot removes the photo.
        photos.getChildAt(0).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo must be gone from both the image table and the sync queue, not only from the
        // screen.
        assertEquals(0, count(visit, "SELECT * FROM Image WHERE imge_path=?", photo));
        assertEquals(0, count(visit, "SELECT * FROM ImageToSync WHERE imts_image=?", photo));
        assertEquals("0/5", ((TextView) visit.findViewById(R.id.tvNumPhoto)).getText().toString());

        // A merchandising form left with its back button stores nothing.
        click(visit, R.id.LnLeft);
        // Drawer item 3 leads to tab 4, the same screen as the tab bar's visitTab4.
        clickItem((ListView) visit.findViewById(R.id.visitDrawerList), 3);
        assertTrue(content(visit) instanceof TabletTab4);
        click(visit, R.id.layPromo);
        ((EditText) visit.findViewById(R.id.edRemark)).setText("Not saved");
        // Leaving the form by back, without Done, must not store a record.
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof TabletTab4);
        // The whole table is counted, so no merchandising row of any visit may exist.
        assertEquals(0, count(visit, "SELECT * FROM Merchandising"));

        // "No" to ending the visit, or the back key, leaves it open and unsubmitted.
        click(visit, R.id.iconNavi);
        ListView drawer = (ListView) visit.findViewById(R.id.visitDrawerList);
        clickItem(drawer, drawer.getAdapter().getCount() - 1);
        // No dismisses the end dialog; the back key that follows must not end the visit either.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_no).performClick();
        visit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visit.isFinishing());
        JSONObject open = row(visit, "SELECT svst_check_out, svst_is_submitted FROM SalesVisit WHERE svst_id=?", svst);
        // A check-out of "0" and an unsubmitted flag show that the visit is still open.
        assertEquals("0", open.getString("svst_check_out"));
        assertEquals("0", open.getString("svst_is_submitted"));
    }
}
