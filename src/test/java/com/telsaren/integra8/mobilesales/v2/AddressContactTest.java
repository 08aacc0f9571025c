/*
 * Robolectric tests that log in, then drive the home screen through customers, their bill-to and
 * ship-to addresses, map screens and contacts, checking both what the screens show and what the
 * local database holds for upload. The static helpers find views inside the current master
 * fragment. After each tap, search or map step they idle the main looper, so posted work such as
 * fragment changes finishes before the next step. home() adds a granted location permission and a
 * simulated GPS fix to the login. Every test starts from home() and relies on accounts, addresses
 * and contacts that exist after login, such as the customer under ACC-S01.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.Contact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBContact.ContactDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSync;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync.ImageToSyncDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetail;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapDetailKeepLocation;
import com.telsaren.integra8.mobilesales.v2.PartAddress.AddressMapEdit;
import com.telsaren.integra8.mobilesales.v2.PartByAddress.ByAddress1Address;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletContactActivityFromDetail;
import com.telsaren.integra8.mobilesales.v2.PartContacts.TabletCustomer3ContactAdd;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer1AddressEdit;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2ListBillTo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Addresses and their map points, customers by area, and contacts, driven from home.
 */
public class AddressContactTest extends AppTestCase {

    /** A view of the screen in master_Fragment (the sync screen's views stay in the activity too). */
    static View view(Activity activity, int id) {
        // Looks only inside the master fragment's view, so an id outside it gives null, and
        // callers then fail with a NullPointerException.
        return master(activity).getView().findViewById(id);
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        // Without this idle, work the click handler posts, such as a fragment change, would not
        // have run when the next step checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle the looper, so a later click() is what lets any posted reaction to the text
     * run.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Logs in with location allowed and a GPS fix. */
    static Activity home() throws InterruptedException {
        // The permission is granted after login, so whatever reads the location later sees it as
        // allowed.
        Activity home = loginToHome();
        shadowOf(home.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7563);
        fix.setLongitude(100.5018);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so listeners on the GPS provider
        // can receive it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        return home;
    }

    /** Home's "Customers", then the row of the named customer. */
    static void openCustomer(Activity home, String name) throws InterruptedException {
        click(home, R.id.home_customer);
        RecyclerView list = (RecyclerView) view(home, R.id.recycler_view);
        // The adapter may fill after the click returns, so the rows are waited for rather than
        // read at once.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View root = home.getWindow().getDecorView();
        // A RecyclerView creates its child rows only during layout, so without this measure and
        // layout pass getChildCount would be 0. At 1280 by 800 only the rows that fit are laid
        // out, so a customer further down is not found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.list_item_customer_name)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no laid-out row shows the name.
        throw new AssertionError("no customer " + name);
    }

    /** Taps the row of a list whose text view shows the given text. */
    static void clickRow(Activity activity, int listId, int textId, String text) {
        ListView list = (ListView) view(activity, listId);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows that would
            // be off screen are checked too.
            View row = list.getAdapter().getView(i, null, list);
            String shown = ((TextView) row.findViewById(textId)).getText().toString().trim();
            seen.add(shown);
            if (text.equals(shown)) {
                // The click goes to the freshly built row with its position and id, which is how a
                // tap on that row would reach the list's item listener.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every text seen, to show what the list held instead.
        throw new AssertionError(text + " not in " + seen);
    }

    static List<String> rows(Activity activity, int listId, int textId) {
        ListView list = (ListView) view(activity, listId);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString().trim());
        }
        return shown;
    }

    /** The map of the map screen shown in the given container (the map is its child fragment mapId). */
    static GoogleMap map(Activity activity, int containerId, int mapId) {
        Fragment host = activity.getFragmentManager().findFragmentById(containerId);
        // A one-element array holds the result because the lambda can only capture an effectively
        // final variable.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) host.getChildFragmentManager().findFragmentById(mapId)).getMapAsync(googleMap -> map[0] = googleMap);
        // The map is handed to the callback only once the looper runs, so without this idle the
        // method returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** On the location screen, drags the map until the pin is on the point, then confirms. */
    static void pickLocation(Activity activity, double lat, double lng) {
        // Fails at once if the location screen is not on top, rather than moving some other map.
        assertTrue(master(activity) instanceof AddressMapDetailKeepLocation);
        // Moving the camera to the point is how the drag is made here, so the pin ends up on lat
        // and lng.
        map(activity, R.id.mMapViewSetLocation, R.id.map).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        shadowOf(Looper.getMainLooper()).idle();
        // On this screen the toolbar's edit action confirms the picked point.
        click(activity, R.id.toolbar_edit);
    }

    /** The account's address of that name if it is waiting for upload, else null. */
    static Address address(Activity activity, String accountId, String name) {
        // Only addresses still waiting for upload are searched, so a synced address gives null,
        // which the first test uses to tell synced from pending.
        for (Address a : new AddressDatabaseHelper(activity).getListAddressUnsync(accountId)) {
            if (name.equals(a.getName())) return a;
        }
        return null;
    }

    /** Taps the photo, chooses the camera, and lets the camera write a picture into the file it was given. */
    static void takePhoto(Activity activity) throws Exception {
        click(activity, R.id.leftImage);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The camera intent carries the target File in the extra "intent", and a 400 by 300 JPEG
        // at quality 90 is written there, as a camera app would.
        try (FileOutputStream out = new FileOutputStream((File) camera.intent.getSerializableExtra("intent"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent makes the screen read the picture from the file it passed.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressAddedAndEditedOnTheMapIsStoredForUpload() throws Exception {
        Activity home = home();
        // Camera and storage permissions are granted before takePhoto, so the photo flow is not
        // held up by a permission request.
        shadowOf(home.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        openCustomer(home, "Sukhumvit Mini Mart");
        click(home, R.id.lnBill);
        click(home, R.id.createBillShip);
        assertTrue(master(home) instanceof TabletCustomer1AddressEdit);

        click(home, R.id.button_change_location);
        // Picking the location returns to the address form, which the next assertion checks before
        // the photo and fields are filled in.
        pickLocation(home, 18.7961, 98.9793);
        assertTrue(master(home) instanceof TabletCustomer1AddressEdit);
        takePhoto(home);
        type(home, R.id.edName, "Nimman branch");
        type(home, R.id.edAddress1, "1 Nimmanhaemin Rd");
        type(home, R.id.edState, "Chiang Mai");
        click(home, R.id.toolbar_done);

        assertTrue(master(home) instanceof TabletCustomer2ListBillTo);
        // The new address must both appear in the list and be stored as waiting for upload.
        assertTrue(rows(home, R.id.listview_plan, R.id.tv_name).contains("Nimman branch"));
        Address added = address(home, "ACC-S01", "Nimman branch");
        assertEquals(1, added.getType());
        assertEquals(18.7961, added.getLatitude(), 1e-6);
        assertEquals(98.9793, added.getLongtitude(), 1e-6);
        assertTrue(added.isNew());
        // The photo is stored for upload under the new address's id, with the same image as the
        // address and the address image type.
        List<ImageToSync> photos = new ImageToSyncDatabaseHelper(home).getListImageToSyncByParentId(added.getId());
        assertEquals(added.getImage(), photos.get(0).getImage());
        assertEquals(home.getResources().getInteger(R.integer.img_address_type), photos.get(0).getType());

        // The next address, saved without a photo, takes none of the first one's.
        click(home, R.id.createBillShip);
        click(home, R.id.button_change_location);
        pickLocation(home, 18.7900, 98.9800);
        type(home, R.id.edName, "Nimman depot");
        type(home, R.id.edAddress1, "2 Nimmanhaemin Rd");
        type(home, R.id.edState, "Chiang Mai");
        click(home, R.id.toolbar_done);
        Address second = address(home, "ACC-S01", "Nimman depot");
        // Passes if the image is null or empty; the image value is the failure message.
        assertTrue(second.getImage(), second.getImage() == null || second.getImage().isEmpty());
        assertTrue(new ImageToSyncDatabaseHelper(home).getListImageToSyncByParentId(second.getId()).isEmpty());

        // A synced address's detail, then Edit and a new point.
        assertEquals(null, address(home, "ACC-S01", "Sukhumvit Mini Mart - Head office"));
        clickRow(home, R.id.listview_plan, R.id.tv_name, "Sukhumvit Mini Mart - Head office");
        assertTrue(master(home) instanceof AddressMapDetail);
        click(home, R.id.toolbar_edit);
        assertTrue(master(home) instanceof AddressMapEdit);
        click(home, R.id.button_change_location);
        pickLocation(home, 13.7300, 100.5700);
        assertTrue(master(home) instanceof AddressMapEdit);
        click(home, R.id.toolbar_done);
        assertTrue(master(home) instanceof AddressMapDetail);
        // After saving the edit the address is pending upload again, holding the new point rather
        // than the old one.
        Address edited = address(home, "ACC-S01", "Sukhumvit Mini Mart - Head office");
        assertEquals(13.7300, edited.getLatitude(), 1e-6);
        assertEquals(100.5700, edited.getLongtitude(), 1e-6);
    }

    /** The area map's markers and the search boxes of the three area screens lead to a shop too. */
    @Test
    public void areaMapAndSearchLeadToAShop() throws Exception {
        Activity home = home();
        click(home, R.id.home_by_address);
        GoogleMap areaMap = map(home, R.id.framelayoutMap, R.id.mMapView);
        // The area map must hold exactly 6 markers for the data loaded after login.
        assertEquals(6, areaMap.getMarkers().size());
        Marker riverside = null;
        for (Marker marker : areaMap.getMarkers()) {
            // Exact equality works because the marker keeps the latitude it was created with; if
            // no marker matches, riverside stays null and the click below fails.
            if (marker.getPosition().latitude == 13.729) riverside = marker;
        }
        areaMap.performMarkerClick(riverside);
        assertEquals("Riverside Restaurant", ((TextView) areaMap.getInfoWindow().findViewById(R.id.tv_title)).getText().toString());
        // Tapping the info window, not the marker, opens the shop's detail.
        areaMap.performInfoWindowClick(riverside);
        assertTrue(master(home) instanceof AddressMapDetail);
        assertEquals("Riverside Restaurant", text(home, R.id.tvName));
        // LnLeft goes back from the detail to the area screen.
        click(home, R.id.LnLeft);
        assertTrue(master(home) instanceof ByAddress1Address);

        // Searching narrows each screen's list before the row is tapped, from area to sub-area to
        // shop, three searches in all.
        search(home, "Bang");
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Bangkok");
        assertEquals("Bangkok", text(home, R.id.toolbar_title));
        search(home, "Chatu");
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Chatuchak");
        List<String> shops = rows(home, R.id.list, R.id.list_item_customer_name);
        // The list shown must hold exactly 2 shops, one of them the warehouse.
        assertTrue(shops.toString(), shops.size() == 2 && shops.contains("Chatuchak Wholesale - Warehouse"));
        search(home, "Ware");
        clickRow(home, R.id.list, R.id.list_item_customer_name, "Chatuchak Wholesale - Warehouse");
        assertTrue(master(home) instanceof AddressMapDetail);
        assertEquals("Chatuchak Wholesale - Warehouse", text(home, R.id.tvName));
    }

    static void search(Activity activity, String text) {
        ((SearchView) view(activity, R.id.search)).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactAddedShowsInTheAccountsContactList() throws Exception {
        Activity home = home();
        openCustomer(home, "Chatuchak Wholesale");
        click(home, R.id.lnCon);
        assertTrue(master(home) instanceof TabletContactActivityFromDetail);
        // Adding a contact starts from the account's contact list, not from an address.
        click(home, R.id.lnAddContact);
        assertTrue(master(home) instanceof TabletCustomer3ContactAdd);
        type(home, R.id.edFirstName, "Nid");
        type(home, R.id.edLastName, "Noi");
        type(home, R.id.edTitle, "Ms.");
        type(home, R.id.edPosition, "Buyer");
        click(home, R.id.lnRelation);
        // Picking the relation opens a pick list whose row replaces the relation text, while the
        // typed first name must survive the round trip.
        clickRow(home, R.id.listPickList, R.id.list_item_entry_title, "Spouse");
        assertEquals("Spouse", text(home, R.id.tv05b4));
        assertEquals("Nid", text(home, R.id.edFirstName));
        click(home, R.id.edBirthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The earliest allowed date must come before the birthday, or updateDate would clamp it.
        // Calendar months start at 0, so month 5 is June, stored below as 1990-06-21.
        assertTrue(birthday.getDatePicker().getMinDate() < new GregorianCalendar(1990, 5, 21).getTimeInMillis());
        birthday.updateDate(1990, 5, 21);
        birthday.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        click(home, R.id.tvDone);

        assertTrue(master(home) instanceof TabletContactActivityFromDetail);
        assertTrue(rows(home, R.id.listContact, R.id.tv_name).contains("Nid"));
        Contact added = null;
        for (Contact c : new ContactDatabaseHelper(home).getListContactUnsync("ACC-S02")) {
            if ("Nid".equals(c.getFirstname())) added = c;
        }
        // A contact added this way is stored as type 1, flagged new and waiting for upload under
        // ACC-S02.
        assertEquals(1, added.getType());
        assertEquals("Noi", added.getLastname());
        assertEquals("Spouse", added.getRelateOwner());
        assertEquals("1990-06-21", added.getBirthday());
        assertTrue(added.isNew());
    }

    /** An address's contacts, after another customer's: the seed's shows there; one edited (ticks kept) and one added stay there through a sync. */
    @Test
    public void addressContactsStayUnderTheirAddressThroughASync() throws Exception {
        Activity home = home();
        openCustomer(home, "Riverside Restaurant");
        click(home, R.id.lnCon);
        // Two LnLeft taps and the back button return from the first customer's contacts to home
        // before the second customer is opened.
        for (int back : new int[]{R.id.LnLeft, R.id.LnLeft, R.id.button_back}) {
            click(home, back);
        }
        openCustomer(home, "Sukhumvit Mini Mart");
        click(home, R.id.lnBill);
        clickRow(home, R.id.listview_plan, R.id.tv_name, "Sukhumvit Mini Mart - Head office");
        click(home, R.id.LnContact);
        // Only the contact saved under this address shows, not those of the customer visited
        // first.
        assertEquals("[Malee]", rows(home, R.id.listContact, R.id.tv_name).toString());
        clickRow(home, R.id.listContact, R.id.tv_name, "Malee");
        click(home, R.id.toolbar_edit);
        // The check1 box is hidden both when editing and when adding a contact here.
        assertEquals(View.GONE, view(home, R.id.check1).getVisibility());
        type(home, R.id.edPosition, "Chief accountant");
        click(home, R.id.tvDone);
        click(home, R.id.lnAddContact);
        assertEquals(View.GONE, view(home, R.id.check1).getVisibility());
        type(home, R.id.edFirstName, "Pim");
        type(home, R.id.edLastName, "Dee");
        type(home, R.id.edTitle, "Ms.");
        type(home, R.id.edPosition, "Cashier");
        click(home, R.id.tvDone);
        assertEquals("[Malee, Pim]", rows(home, R.id.listContact, R.id.tv_name).toString());

        // Back through the address, its list, the customer and the customer list to home, then Sync.
        for (int back : new int[]{R.id.LnLeft, R.id.LnLeft, R.id.LnLeft, R.id.LnLeft, R.id.button_back}) {
            click(home, back);
        }
        SyncTest.sync(home, R.id.home_sync);
        // The edited contact reaches the server with isOwner false.
        assertEquals(false, SyncTest.serverRecord("contact", "position", "Chief accountant").getBoolean("isOwner"));
        List<String> names = new ArrayList<>();
        for (Contact c : new ContactDatabaseHelper(home).getListContactSearchById("ADR-S01")) {
            // A contact still flagged new gets " new" appended, so "[Malee, Pim]" shows both under
            // ADR-S01 and neither still flagged new after the sync.
            names.add(c.getFirstname() + (c.isNew() ? " new" : ""));
        }
        assertEquals("[Malee, Pim]", names.toString());
    }

    /** A new address without a province, or a new contact without a position, is refused. */
    @Test
    public void formsRefuseMissingRequiredFields() throws Exception {
        Activity home = home();
        openCustomer(home, "Riverside Restaurant");
        click(home, R.id.lnShip);
        click(home, R.id.createBillShip);
        type(home, R.id.edName, "Pier kiosk");
        type(home, R.id.edAddress1, "Tha Tien pier");
        click(home, R.id.toolbar_done);
        // Saving without a province shows an alert and keeps the form on top.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(master(home) instanceof TabletCustomer1AddressEdit);
        // ACC-S03 still has 2 addresses, so the refused address was not stored.
        assertEquals(2, new AddressDatabaseHelper(home).getListAddressSearchById("ACC-S03").size());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(home, R.id.tvgoCancel);
        // Cancel asks to confirm leaving the form, and dialog_yes confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
        assertTrue(master(home) instanceof TabletCustomer2ListBillTo);
        click(home, R.id.LnLeft);
        assertTrue(master(home) instanceof TabletCustomer2Detail2);
        click(home, R.id.lnCon);
        click(home, R.id.lnAddContact);
        type(home, R.id.edFirstName, "Lek");
        type(home, R.id.edLastName, "Dee");
        type(home, R.id.edTitle, "Mr.");
        // Done without a position must be refused like the address above.
        click(home, R.id.tvDone);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(master(home) instanceof TabletCustomer3ContactAdd);
        // No contact was stored for ACC-S03, so the refused contact left nothing behind.
        assertEquals(0, new ContactDatabaseHelper(home).getListContactSearchById("ACC-S03").size());
    }
}
