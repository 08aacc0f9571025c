/*
 * Drives the order summary and the product, delivery and delivery-mode screens from home, from a
 * customer's detail and from inside a visit, then checks the stored order headers and lines. Every
 * lookup goes through top(), which idles the main looper and takes the fragment in
 * master_Fragment, or in containerView1 in the visit screen. click() searches only that fragment's
 * view. orderProduct, pickDeliveryDate and pickDeliveryMode must run in that order, since each
 * starts on the screen the previous one leaves. readyOrder and touch instead build an order
 * directly in the database and feed raw touch events to a list.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBNoSalesVisit.NoSalesVisitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletCustomer2Detail2;
import com.telsaren.integra8.mobilesales.v2.PartCustomer.TabletMasterCustomerList;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.RecyclerViewAdapter;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ChooseDeliveryModeFragment;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.DeliveryDetailFragment;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductDetailFragment;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order summary and the v3 order screens: an order without a visit, swipe submit, one
 * customer's orders, and the summary inside a visit.
 */
public class OrderTest extends AppTestCase {

    static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions a click
        // committed, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of master_Fragment, or of containerView1 in the visit. */
    static Fragment top(Activity activity) {
        idle();
        // Inside the visit activity master_Fragment is absent, so the lookup falls back to
        // containerView1. The result is null only when neither holds a fragment.
        Fragment master = activity.getFragmentManager().findFragmentById(R.id.master_Fragment);
        return master != null ? master : activity.getFragmentManager().findFragmentById(R.id.containerView1);
    }

    /** Clicks a view of the screen on top (screens opened with add() lie over the ones below). */
    static void click(Activity activity, int id) {
        // Throws NullPointerException when the top screen has no view with this id. Searching the
        // whole activity instead could reach a same-id view of a screen beneath.
        top(activity).getView().findViewById(id).performClick();
        idle();
    }

    static boolean hasText(View view, String text) {
        // Depth-first substring match that stops at the first hit. Buttons and EditTexts count,
        // since both extend TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lays the whole list out and returns the row that shows the text. */
    static View row(RecyclerView list, String text) {
        // The exact 20000 px height makes the RecyclerView create a child for every item that
        // fits, not only the first screenful, so rows far down can still be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 20000);
        // Only laid-out children are searched, and the first child containing the text is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // fail throws AssertionError, so the return below is never reached and only satisfies the
        // compiler.
        fail("no row shows " + text);
        return null;
    }

    /** From the product list: orders the quantity of the product and goes on to the delivery detail. */
    static RecyclerView orderProduct(Activity activity, String name, String code, String quantity, String discount) throws Exception {
        RecyclerView products = (RecyclerView) top(activity).getView().findViewById(R.id.recycler_product);
        // The products load after the screen opens, so the row lookup waits until the adapter
        // holds more than three items.
        waitFor(() -> products.getAdapter().getItemCount() > 3);
        row(products, name).performClick();
        assertTrue(top(activity) instanceof ProductDetailFragment);
        RecyclerView detail = (RecyclerView) top(activity).getView().findViewById(R.id.recycler_product_detail);
        ((EditText) row(detail, code).findViewById(R.id.edt_qty)).setText(quantity);
        // A null discount leaves the line's discount field untouched, as the visit test does.
        if (discount != null) ((EditText) row(detail, code).findViewById(R.id.edit_discount_1)).setText(discount);
        // Done returns to the product list, and Next then opens the delivery detail, whose
        // information list is returned for the date and mode helpers.
        click(activity, R.id.button_done);
        assertTrue(top(activity) instanceof ProductFragment);
        click(activity, R.id.button_next);
        assertTrue(top(activity) instanceof DeliveryDetailFragment);
        return (RecyclerView) top(activity).getView().findViewById(R.id.recycler_view);
    }

    /** Picks tomorrow in the delivery date dialog of the information row that shows the bill-to. */
    static void pickDeliveryDate(RecyclerView delivery, String billTo) {
        row(delivery, billTo).findViewById(R.id.panel_delivery_date).performClick();
        // getLatestDialog gives the most recently shown dialog, here the picker the panel just
        // opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        // Adding one day also rolls the month and year over at their ends.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Only the positive button applies the picked date, and idle lets the row show it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickDeliveryMode(Activity activity, RecyclerView delivery, String billTo, String mode) {
        row(delivery, billTo).findViewById(R.id.panel_delivery_mode).performClick();
        idle();
        assertTrue(top(activity) instanceof ChooseDeliveryModeFragment);
        // Tapping the mode's row returns to the delivery detail, which the next assertion
        // requires.
        row((RecyclerView) top(activity).getView().findViewById(R.id.recycler_view), mode).performClick();
        assertTrue(top(activity) instanceof DeliveryDetailFragment);
    }

    /** Cancel on the product list, confirmed. */
    static void discard(Activity activity) {
        click(activity, R.id.button_cancel);
        // dialog_yes confirms the discard dialog that Cancel shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        idle();
    }

    @Test
    public void orderWithoutVisitIsStoredWithItsTotals() throws Exception {
        Activity home = loginToHome();
        HomeTest.click(home, R.id.home_order_summary);
        assertTrue(top(home) instanceof OrderSummaryFragment);

        click(home, R.id.lnCreate);
        assertTrue(top(home) instanceof TabletMasterCustomerList);
        RecyclerView customers = (RecyclerView) top(home).getView().findViewById(R.id.recycler_view);
        waitFor(() -> customers.getAdapter().getItemCount() > 0);
        // Chatuchak Wholesale is the account ACC-S02 that the header query below asks for.
        row(customers, "Chatuchak Wholesale").performClick();
        assertTrue(top(home) instanceof ProductFragment);
        // A line discount typed as it is shown is a percentage.
        RecyclerView delivery = orderProduct(home, "Fish Sauce 700ml", "P2001", "10", "5");
        pickDeliveryDate(delivery, "Chatuchak Wholesale - Office");

        // Without a delivery mode Done refuses and says why.
        click(home, R.id.button_done);
        // Staying on DeliveryDetailFragment shows that Done saved nothing.
        assertTrue(top(home) instanceof DeliveryDetailFragment);
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please Select Delivery Mode"));
        ShadowDialog.getLatestDialog().dismiss();

        pickDeliveryMode(home, delivery, "Chatuchak Wholesale - Office", "Truck");
        // The order discount typed last still counts in the total saved; a lone "." on the way is
        // no discount yet.
        ((EditText) row(delivery, "Chatuchak Wholesale - Office").findViewById(R.id.discount_amount)).setText(".");
        ((EditText) row(delivery, "Chatuchak Wholesale - Office").findViewById(R.id.discount_amount)).setText("10");
        click(home, R.id.button_done);
        assertTrue(top(home) instanceof OrderSummaryFragment);

        OrderHeaderDatabaseHelper headers = new OrderHeaderDatabaseHelper(home);
        // Asks only for ACC-S02's orders. The seeded SO-0001 belongs to ACC-S01, so the single
        // header is the order just made.
        List<OrderHeader> orders = headers.getListOrderListBySearchTEXTallANDcustomer("", "ACC-S02", 0, false, 0);
        assertEquals(1, orders.size());
        OrderHeader order = headers.getOrderById(orders.get(0).getId());
        // A saved but unsent order is neither synced nor submitted. Submitting is checked by the
        // swipe test.
        assertFalse(order.isSync());
        assertFalse(order.isSubmit());
        assertEquals("Truck", order.getDeliveryMode());
        // 10 bottles at 35 with VAT included, less 5 percent on the line, then 10 percent on the order.
        assertEquals(299.25, order.getTotalAmount(), 0.01);
        List<OrderDetail> lines = new OrderDetailDatabaseHelper(home).getListOrderDetailListBySearchIdOrder(order.getId());
        assertEquals(1, lines.size());
        assertEquals("P2001", lines.get(0).getProdCode());
        assertEquals(10, lines.get(0).getQuantity());
        // The 5 typed on the line was stored as a percentage, not as 5 off the price.
        assertEquals("percent", lines.get(0).getDiscount1Type());
        RecyclerView summary = (RecyclerView) top(home).getView().findViewById(R.id.my_recycler_view);
        // The summary fills after it opens, so the test waits for its two entries before looking
        // for the new order's row.
        waitFor(() -> summary.getAdapter().getItemCount() == 2);
        // row() fails the test when no entry shows the bill-to address, so the call itself is the
        // check.
        row(summary, "Chatuchak Wholesale - Office");

        // A second order begun and discarded leaves no empty order behind.
        click(home, R.id.lnCreate);
        RecyclerView customersAgain = (RecyclerView) top(home).getView().findViewById(R.id.recycler_view);
        waitFor(() -> customersAgain.getAdapter().getItemCount() > 0);
        row(customersAgain, "Chatuchak Wholesale").performClick();
        assertTrue(top(home) instanceof ProductFragment);
        discard(home);
        // The same query still finds one header, the first order, after the second Create was
        // discarded.
        assertEquals(1, headers.getListOrderListBySearchTEXTallANDcustomer("", "ACC-S02", 0, false, 0).size());
    }

    /** An unsynced order of the account, made ready as DeliveryDetailFragment's Done does. */
    static long readyOrder(Activity activity, String accountId, String billToId) {
        OrderHeaderDatabaseHelper headers = new OrderHeaderDatabaseHelper(activity);
        // The header starts empty and linked to a newly added no-sales visit record, then gets its
        // account and bill-to address. The returned id is the header's row id.
        long id = headers.createEmptyHeader(0, new NoSalesVisitDatabaseHelper(activity).addNoSalesVisit(false, false));
        headers.setAccountId(id, accountId);
        headers.updateAddressId(id, "ordr_bill_to_id", billToId);
        headers.updateReadyOrder(id, "", "", 100);
        return id;
    }

    static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a new event with this action at (x, y) and no modifier keys. It is recycled after
        // dispatch, as MotionEvent.obtain asks.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        // The swipe controller reads the row offset while the list draws.
        list.draw(new Canvas(Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void swipeSubmitMarksOrderSubmitted() throws Exception {
        Activity home = loginToHome();
        long id = readyOrder(home, "ACC-S02", "ADR-S03");
        HomeTest.click(home, R.id.home_order_summary);
        RecyclerView summary = (RecyclerView) top(home).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> summary.getAdapter().getItemCount() == 2);
        View order = row(summary, "Chatuchak Wholesale - Office");
        // Five pixels below the row's top keeps every touch inside this row.
        float y = order.getTop() + 5;

        // Swipe the row more than 400 px to the left, then tap the Submit button it uncovers.
        touch(summary, MotionEvent.ACTION_DOWN, 1100, y);
        // The swipe goes from x 1100 to x 500, which is 600 px to the left.
        touch(summary, MotionEvent.ACTION_MOVE, 1080, y);
        touch(summary, MotionEvent.ACTION_MOVE, 500, y);
        touch(summary, MotionEvent.ACTION_UP, 500, y);
        // The tap at x 900 falls inside the strip from 500 to 1100 that the swipe uncovered.
        touch(summary, MotionEvent.ACTION_DOWN, 900, y);
        touch(summary, MotionEvent.ACTION_UP, 900, y);

        // Submitting flags the stored header, and the list of orders to send then holds exactly
        // this one.
        assertTrue(new OrderHeaderDatabaseHelper(home).getOrderById(id).isSubmit());
        List<OrderHeader> toSend = new OrderHeaderDatabaseHelper(home).getListOrderToSend();
        assertEquals(1, toSend.size());
        assertEquals(id, toSend.get(0).getId());
    }

    @Test
    public void customerOrderSummaryListsOnlyThatCustomersOrders() throws Exception {
        Activity home = loginToHome();
        // An ACC-S02 order gives the summary another customer's order that it must leave out.
        readyOrder(home, "ACC-S02", "ADR-S03");
        HomeTest.click(home, R.id.home_customer);
        RecyclerView customers = (RecyclerView) top(home).getView().findViewById(R.id.recycler_view);
        waitFor(() -> customers.getAdapter().getItemCount() > 0);
        row(customers, "Sukhumvit Mini Mart").performClick();
        assertTrue(top(home) instanceof TabletCustomer2Detail2);

        click(home, R.id.lnProduct_order);
        assertTrue(top(home) instanceof OrderSummaryFragment);
        RecyclerView summary = (RecyclerView) top(home).getView().findViewById(R.id.my_recycler_view);
        // Only one entry is listed: the seeded SO-0001 of ACC-S01, without the ACC-S02 order made
        // above.
        waitFor(() -> summary.getAdapter().getItemCount() == 1);
        row(summary, "SO-0001");
        // items is read straight from the adapter to check the account behind the row.
        assertEquals("ACC-S01", ((RecyclerViewAdapter) summary.getAdapter()).items.get(0).getAcct_id());

        // An order made here starts for the same customer.
        click(home, R.id.lnCreate);
        // Create skips the customer list here and opens the product list already set to this
        // customer.
        assertTrue(top(home) instanceof ProductFragment);
        assertEquals("Sukhumvit Mini Mart", ((TextView) top(home).getView().findViewById(R.id.customer_name)).getText().toString());
        discard(home);

        // LnLeft returns to the customer detail the summary was opened from.
        click(home, R.id.LnLeft);
        assertTrue(top(home) instanceof TabletCustomer2Detail2);
    }

    @Test
    public void summaryInVisitTakesTheVisitsOrdersInTheVisitsContainer() throws Exception {
        Activity home = loginToHome();
        HomeTest.click(home, R.id.home_plan);
        ListView plans = (ListView) home.findViewById(R.id.list);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        // The plan list mixes row kinds. Only EntryItem rows carry a title, and the one naming
        // Sukhumvit is tapped with a freshly built view.
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            Object item = plans.getAdapter().getItem(i);
            if (item instanceof EntryItem && String.valueOf(((EntryItem) item).title).contains("Sukhumvit")) {
                plans.performItemClick(plans.getAdapter().getView(i, null, plans), i, i);
            }
        }
        idle();
        home.findViewById(R.id.btnStartVisit).performClick();
        idle();
        // Robolectric only records the started intent, so the visit activity is built from it by
        // hand. getIdSV holds the visit's id, or 0 if it is absent.
        Intent start = shadowOf(home).getNextStartedActivity();
        Activity visit = Robolectric.buildActivity(activityClass(start), start).setup().get();
        int visitId = start.getIntExtra("getIdSV", 0);

        // Once the visit has a delivery done (the older order screens set this), the order tab's
        // delivery list offers Done, which opens the summary in the visit's container.
        new SharedPrefStartVisitALLid(visit.getSharedPreferences("myprefStartVisit", Context.MODE_PRIVATE), visit).setCompleteDelivery(true);
        // The flag is written to the visit's own preferences file before the order tab is opened.
        visit.findViewById(R.id.visitTab3).performClick();
        idle();
        click(visit, R.id.layDelivery);
        click(visit, R.id.toolbar_done);
        assertTrue(top(visit) instanceof OrderSummaryFragment);
        assertEquals(View.VISIBLE, top(visit).getView().findViewById(R.id.button_hamburger).getVisibility());

        click(visit, R.id.lnCreate);
        assertTrue(top(visit) instanceof ProductFragment);
        // No discount is typed for this line.
        RecyclerView delivery = orderProduct(visit, "Soy Sauce 300ml", "P2002", "5", null);
        pickDeliveryDate(delivery, "Sukhumvit Mini Mart - Head office");
        pickDeliveryMode(visit, delivery, "Sukhumvit Mini Mart - Head office", "Truck");
        click(visit, R.id.button_done);
        assertTrue(top(visit) instanceof OrderSummaryFragment);

        RecyclerView summary = (RecyclerView) top(visit).getView().findViewById(R.id.my_recycler_view);
        // Only this visit's order is listed, and it carries the visit id and the customer's
        // account.
        waitFor(() -> summary.getAdapter().getItemCount() == 1);
        OrderHeader order = ((RecyclerViewAdapter) summary.getAdapter()).items.get(0);
        assertEquals(visitId, order.getIdSvst());
        assertEquals("ACC-S01", order.getAcct_id());
    }
}
