package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturnDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item.EntryItem;
import com.telsaren.integra8.mobilesales.v2.ScreenMaster.OrderSummaryFragment;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2Promotion2;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2deliveryMain;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2selectDeliveryMode;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2setOrderSelectAddressBillTo;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.TabletTab2setOrderSelectAddressShipTo;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.PlanDetailForProductReturn;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.PlanDetailForSelectFOC;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.PlanDetailwithSpecialPrice;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.Tab2FragmentALL3EditProductList;
import com.telsaren.integra8.mobilesales.v2.v3.fragment.ProductDetailFragment;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailCreateFocViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking an order in a visit: the visit of today's plan at Sukhumvit Mini Mart (seed VIS-S01,
 * account ACC-S01), its order tab's product list, the product detail with FOC, returns, trade
 * promotions and the promotion list, and the delivery that saves the order.
 */
public class VisitOrderTest extends AppTestCase {

    /**
     * Runs what the screens have posted and lets a second pass, as between a user's taps (the
     * product list's search box waits half a second before it reloads).
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Fragment content(Activity visit) {
        idle();
        return visit.getFragmentManager().findFragmentById(R.id.containerView1);
    }

    /**
     * A view of the screen on top in containerView1: the order screens add themselves over the
     * list, and several of them use the same ids.
     */
    static View view(Activity visit, int id) {
        return content(visit).getView().findViewById(id);
    }

    static void click(Activity visit, int id) {
        view(visit, id).performClick();
        idle();
    }

    static void type(Activity visit, int id, String text) {
        ((EditText) view(visit, id)).setText(text);
        idle();
    }

    static String text(Activity visit, int id) {
        return ((TextView) view(visit, id)).getText().toString();
    }

    /** Presses "Yes" on the confirmation the screen has just shown. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        idle();
    }

    /** Home, "Visit plan", today's plan at Sukhumvit Mini Mart, "Start visit", then the order tab. */
    static Activity startVisitOnOrderTab() throws InterruptedException {
        Activity home = loginToHome();
        home.findViewById(R.id.home_plan).performClick();
        idle();
        ListView plans = (ListView) home.findViewById(R.id.list);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            Object item = plans.getAdapter().getItem(i);
            if (item instanceof EntryItem && String.valueOf(((EntryItem) item).title).contains("Sukhumvit")) {
                row = i;
            }
        }
        plans.performItemClick(plans.getAdapter().getView(row, null, plans), row, row);
        idle();
        home.findViewById(R.id.btnStartVisit).performClick();
        idle();
        Intent start = shadowOf(home).getNextStartedActivity();
        Activity visit = Robolectric.buildActivity(activityClass(start), start).setup().get();
        visit.findViewById(R.id.visitTab3).performClick();
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);
        RecyclerView products = (RecyclerView) view(visit, R.id.recycler_view_product_list);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        return visit;
    }

    /** The names the product list shows, headers included, in order. */
    static List<String> productList(Activity visit) {
        RecyclerView products = (RecyclerView) view(visit, R.id.recycler_view_product_list);
        products.measure(0, 0);
        products.layout(0, 0, 1000, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.getChildCount(); i++) {
            names.add(((TextView) products.getChildAt(i).findViewById(R.id.title_name)).getText().toString());
        }
        return names;
    }

    /**
     * Taps a product's row in the order tab's ListView (listview_all), whose rows open this
     * product detail; the tab hides it once the customer has purchased products and shows the same
     * rows in its RecyclerView, whose rows open the v3 ProductDetailFragment instead.
     */
    static void openProduct(Activity visit, String name) throws InterruptedException {
        listRow(visit, name).findViewById(R.id.lnFeedback).performClick();
        idle();
        assertTrue(content(visit) instanceof PlanDetailwithSpecialPrice);
    }

    /** The row of this product in the order tab's ListView (listview_all). */
    static View listRow(Activity visit, String name) throws InterruptedException {
        ListView list = (ListView) view(visit, R.id.listview_all);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && name.equals(((TextView) row.findViewById(R.id.title_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no product " + name);
    }

    static void pick(Activity visit, int listId, String name) {
        ListView list = (ListView) view(visit, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Waits until the delivery detail is on top and has built its lines. */
    static void awaitDeliveryDetail(Activity visit) throws InterruptedException {
        waitFor(() -> content(visit) instanceof TabletTab2deliveryDetail
                && ((ListView) view(visit, R.id.listDelivery)).getAdapter() != null);
    }

    /** The rows a query gives, each as its columns' text joined by "|". */
    static List<String> rows(Activity activity, String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("datatwo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        } finally {
            db.close();
        }
        return rows;
    }

    @Test
    public void orderTwoProductsThenDeliveryStoresTheOrder() throws Exception {
        Activity visit = startVisitOnOrderTab();
        String svst = String.valueOf(visit.getIntent().getIntExtra("getIdSV", 0));
        List<String> list = productList(visit);
        assertEquals("Purchased Products", list.get(0));
        assertTrue(list.toString(), list.subList(1, 3).containsAll(Arrays.asList("Jasmine Rice 5kg", "Fish Sauce 700ml")));
        assertEquals(Arrays.asList("Golden Field", "Rice", "Jasmine Rice 1kg", "Jasmine Rice 5kg",
                "Ocean Cook", "Sauces", "Fish Sauce 700ml", "Soy Sauce 300ml"), list.subList(3, list.size()));

        // Jasmine Rice 5kg: 10 bags at 185 less 10 percent.
        openProduct(visit, "Jasmine Rice 5kg");
        type(visit, R.id.ed4, "10");
        type(visit, R.id.edDis1, "10");
        assertEquals("1,665.00", text(visit, R.id.ed8));
        click(visit, R.id.toolbar_done);
        confirm();
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);

        // Jasmine Rice 1kg: 5 bags, and 2 of it free through "Add FOC".
        openProduct(visit, "Jasmine Rice 1kg");
        type(visit, R.id.ed4, "5");
        click(visit, R.id.tvaddfoc);
        assertTrue(content(visit) instanceof PlanDetailForSelectFOC);
        pick(visit, R.id.listview_foc, "Jasmine Rice 1kg");
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof PlanDetailwithSpecialPrice);
        assertEquals("5", text(visit, R.id.ed4));
        ListView foc = (ListView) view(visit, R.id.listFOC);
        assertEquals(1, foc.getAdapter().getCount());
        ((EditText) foc.getAdapter().getView(0, null, foc).findViewById(R.id.tvSub)).setText("2");
        click(visit, R.id.toolbar_done);
        confirm();

        click(visit, R.id.btnOrdered);
        assertEquals(Arrays.asList("Products Ordered", "Jasmine Rice 5kg", "Jasmine Rice 1kg"), productList(visit));

        // Delivery: Done before a mode and a date are chosen is refused and saves nothing.
        click(visit, R.id.layDelivery);
        assertTrue(content(visit) instanceof TabletTab2deliveryMain);
        click(visit, R.id.layDel);
        awaitDeliveryDetail(visit);
        click(visit, R.id.toolbar_done);
        String refused = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.asking)).getText().toString();
        assertTrue(refused, refused.contains("Select Delivery Mode") && refused.contains("Select Delivery Date"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(rows(visit, "SELECT ordr_id FROM OrderHeader WHERE ordr_svst_id = ?", svst).isEmpty());

        click(visit, R.id.layBillTo);
        assertTrue(content(visit) instanceof TabletTab2setOrderSelectAddressBillTo);
        pick(visit, R.id.listview_plan, "Sukhumvit Mini Mart - Head office");
        awaitDeliveryDetail(visit);
        click(visit, R.id.layShipTo);
        assertTrue(content(visit) instanceof TabletTab2setOrderSelectAddressShipTo);
        ListView shipTos = (ListView) view(visit, R.id.listview_plan);
        for (int i = 0; i < shipTos.getAdapter().getCount(); i++) {
            if ("Sukhumvit Mini Mart - Store".equals(((Address) shipTos.getAdapter().getItem(i)).getName())) {
                shipTos.performItemClick(null, i, i);
            }
        }
        awaitDeliveryDetail(visit);
        click(visit, R.id.tvDelSelectMode);
        assertTrue(content(visit) instanceof TabletTab2selectDeliveryMode);
        pick(visit, R.id.listView, "Truck");
        awaitDeliveryDetail(visit);
        assertEquals("Sukhumvit Mini Mart - Head office", text(visit, R.id.tvBillToShow));
        assertEquals("Sukhumvit Mini Mart - Store", text(visit, R.id.tvShipToShow));
        assertEquals("Truck", text(visit, R.id.tvDelSelectMode));
        click(visit, R.id.tvDelDateDay);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(visit, R.id.editPO, "PO-9");
        // A discount typed from its point on has only "." at first; it counts as no discount.
        assertTrue(view(visit, R.id.editDiscount).isEnabled());
        type(visit, R.id.editDiscount, ".");
        click(visit, R.id.btnDelivAll);
        waitFor(() -> view(visit, R.id.progress_view).getVisibility() == View.GONE);
        // 1,665.00 + 5 x 40.00 (the customer's special price); the free line is not charged.
        assertEquals("1,865.00", text(visit, R.id.tvtotalAmount));
        click(visit, R.id.toolbar_done);

        assertTrue(content(visit) instanceof TabletTab2deliveryMain);
        List<String> headers = rows(visit, "SELECT ordr_id, ordr_bill_to_id, ordr_ship_to_id, ordr_delivery_mode, ordr_po_number, ordr_total_amount, ordr_acct_id"
                + " FROM OrderHeader WHERE ordr_svst_id = ?", svst);
        assertEquals(1, headers.size());
        String orderId = headers.get(0).split("\\|")[0];
        assertEquals(orderId + "|ADR-S01|ADR-S02|Truck|PO-9|1865|ACC-S01", headers.get(0));
        assertEquals(Arrays.asList(
                "1|P1001|10|185|10|percent|0",
                "2|P1002|5|40|0|percent|0",
                "3|P1002|2|40|0||1"),
                rows(visit, "SELECT ordt_line_num, ordt_prod_code, ordt_quantity, ordt_unit_price, ordt_discount1, ordt_discount1_type, ordt_is_foc"
                        + " FROM OrderDetail WHERE ordt_ordr_id = ? ORDER BY ordt_line_num", orderId));
        // What was delivered is taken off the temporary rows.
        assertEquals(Collections.singletonList("0"), rows(visit, "SELECT MAX(odrt_quantity) FROM OrderTemporary WHERE odrt_svst_id = ?", svst));

        // The visit's deliveries list the order, and Done goes on to the order summary.
        ListView deliveries = (ListView) view(visit, R.id.list);
        assertEquals(1, deliveries.getAdapter().getCount());
        assertTrue(texts(deliveries.getAdapter().getView(0, null, deliveries)).contains("Sukhumvit Mini Mart - Head office"));
        click(visit, R.id.toolbar_done);
        assertTrue(content(visit) instanceof OrderSummaryFragment);
    }

    @Test
    public void productDetailShowsPromotionsAndStoresAReturnWithItsReason() throws Exception {
        Activity visit = startVisitOnOrderTab();
        String svst = String.valueOf(visit.getIntent().getIntExtra("getIdSV", 0));

        // The promotion list: every promotion, and a tapped one's criteria and benefit.
        click(visit, R.id.layPromo);
        assertTrue(content(visit) instanceof TabletTab2Promotion2);
        ListView promotions = (ListView) view(visit, R.id.listview_promotion);
        assertEquals(2, promotions.getAdapter().getCount());
        promotions.performItemClick(null, 0, 0);
        ListView detail = (ListView) view(visit, R.id.listview_promotion_detail);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < detail.getAdapter().getCount(); i++) {
            lines.append(texts(detail.getAdapter().getView(i, null, detail)));
        }
        assertTrue(lines.toString(), lines.toString().matches("Criteria\\|.*Jasmine Rice 5kg\\|.*10\\.0\\|.*Benefit\\|.*Jasmine Rice 5kg\\|.*1\\.0\\|.*"));
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);

        // The seed's combo for this customer: 6 fish sauce and 6 soy sauce give a soy sauce free.
        openProduct(visit, "Fish Sauce 700ml");
        assertEquals(View.VISIBLE, view(visit, R.id.lnDiscountCombo).getVisibility());
        assertEquals("Soy Sauce 300ml", text(visit, R.id.tvNameB));
        type(visit, R.id.ed4, "6");
        type(visit, R.id.ed4Free, "6");
        assertEquals("1", text(visit, R.id.ed4B));
        // The total holds both: 6 at 35 and 6 at 28.
        assertEquals("378.00", text(visit, R.id.ed8));
        click(visit, R.id.tvgoCancel);
        confirm();
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);

        // A trade promotion of this customer on Jasmine Rice 5kg: 1 free for every 10.
        new TradePromotionDatabaseHelper(visit).addTradePromotion("TRP-T1", "ACC-S01", "P1001", 1, 10, 1, 0, "P1001", 0, 0);
        openProduct(visit, "Jasmine Rice 5kg");
        // The customer's sales history: the seed's invoice IV-0001.
        RecyclerView history = (RecyclerView) view(visit, R.id.recycler_invoice);
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(texts(history), texts(history).contains("IV-0001"));
        type(visit, R.id.ed4, "20");
        assertEquals(View.VISIBLE, view(visit, R.id.lnTradeProm1).getVisibility());
        assertEquals("FOC: Jasmine Rice 5kg\nP1001", text(visit, R.id.tv7));
        assertEquals("2.0", text(visit, R.id.ed6));

        // Shelf and stock counts. An earlier visit's counts and return of this product stay its own.
        int earlier = Integer.parseInt(svst) + 100;
        new InventoryDatabaseHelper(visit).upsertInventory(earlier, "P1001", 7, 1);
        new ProductReturnDatabaseHelper(visit).upsertProductReturn(earlier, "P1001", "Damaged", 5);
        type(visit, R.id.ed1, "4");
        type(visit, R.id.ed2, "12");

        // Returns: 3 damaged bags.
        click(visit, R.id.ed3);
        assertTrue(content(visit) instanceof PlanDetailForProductReturn);
        ListView reasons = (ListView) view(visit, R.id.listview_foc);
        View damaged = null;
        for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
            View row = reasons.getAdapter().getView(i, null, reasons);
            if ("Damaged".equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                damaged = row;
            }
        }
        ((EditText) damaged.findViewById(R.id.tvSub)).setText("3");
        click(visit, R.id.LnLeft);
        assertTrue(content(visit) instanceof PlanDetailwithSpecialPrice);
        assertEquals("3", text(visit, R.id.ed3));
        click(visit, R.id.toolbar_done);
        confirm();

        assertEquals(Collections.singletonList("P1001|Damaged|3"),
                rows(visit, "SELECT retn_prod_code, retn_reason, retn_quantity FROM ProductReturn WHERE retn_svst_id = ?", svst));
        assertEquals(Collections.singletonList("P1001|12|4"),
                rows(visit, "SELECT invt_prod_code, invt_stock, invt_shelf FROM Inventory WHERE invt_svst_id = ?", svst));
        assertEquals(Collections.singletonList("P1001|Damaged|5"),
                rows(visit, "SELECT retn_prod_code, retn_reason, retn_quantity FROM ProductReturn WHERE retn_svst_id = ?", String.valueOf(earlier)));
        assertEquals(Collections.singletonList("P1001|7|1"),
                rows(visit, "SELECT invt_prod_code, invt_stock, invt_shelf FROM Inventory WHERE invt_svst_id = ?", String.valueOf(earlier)));
        assertEquals(Arrays.asList("P1001|20|0|N", "P1001|2|1|T"),
                rows(visit, "SELECT odrt_prod_code, odrt_quantity, odrt_is_foc, odrt_type FROM OrderTemporary WHERE odrt_svst_id = ? ORDER BY odrt_id", svst));

        // A free row added, filled and swiped away again leaves the product's own line to be stored.
        openProduct(visit, "Jasmine Rice 1kg");
        type(visit, R.id.ed4, "3");
        click(visit, R.id.tvaddfoc);
        pick(visit, R.id.listview_foc, "Jasmine Rice 1kg");
        click(visit, R.id.LnLeft);
        ListView foc = (ListView) view(visit, R.id.listFOC);
        ViewGroup free = (ViewGroup) foc.getAdapter().getView(0, null, foc);
        ((EditText) free.findViewById(R.id.tvSub)).setText("1");
        ((ViewGroup) free.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(0, foc.getAdapter().getCount());
        click(visit, R.id.toolbar_done);
        confirm();
        assertEquals(Collections.singletonList("3|0|N"), rows(visit,
                "SELECT odrt_quantity, odrt_is_foc, odrt_type FROM OrderTemporary WHERE odrt_svst_id = ? AND odrt_prod_code = ?", svst, "P1002"));
    }

    /** Taps a purchased product's row in the RecyclerView the order tab shows; it opens the v3 product detail. */
    static RecyclerView openPurchased(Activity visit, String name) {
        RecyclerView products = (RecyclerView) view(visit, R.id.recycler_view_product_list);
        OrderTest.row(products, name).findViewById(R.id.lnFeedback).performClick();
        idle();
        assertTrue(content(visit) instanceof ProductDetailFragment);
        return (RecyclerView) view(visit, R.id.recycler_product_detail);
    }

    /** Types the quantity and the free goods (whose field starts empty) of the product shown, then Done. */
    static void orderWithFoc(Activity visit, RecyclerView detail, String code, String quantity, String foc) {
        ((EditText) OrderTest.row(detail, code).findViewById(R.id.edt_qty)).setText(quantity);
        idle();
        OrderTest.row(detail, code);
        for (int i = 0; i < detail.getChildCount(); i++) {
            if (detail.getChildViewHolder(detail.getChildAt(i)) instanceof ProductDetailCreateFocViewHolder) {
                EditText free = (EditText) detail.getChildAt(i).findViewById(R.id.foc_quantity);
                assertEquals("", free.getText().toString());
                free.setText(foc);
            }
        }
        click(visit, R.id.button_done);
        assertTrue(content(visit) instanceof Tab2FragmentALL3EditProductList);
    }

    @Test
    public void purchasedProductRowsOrderIntoTheVisitsOrderEachWithItsOwnFoc() throws Exception {
        Activity visit = startVisitOnOrderTab();
        // A quantity typed on the tab's list row earns the trade promotion's free fish sauce at 12;
        // 6 takes the free one back, and clearing the field takes the product out of the order.
        String svst = String.valueOf(visit.getIntent().getIntExtra("getIdSV", 0));
        String fishRows = "SELECT odrt_quantity, odrt_is_foc FROM OrderTemporary WHERE odrt_svst_id = ? AND odrt_prod_code = ? ORDER BY odrt_id";
        TextView quantity = (TextView) listRow(visit, "Fish Sauce 700ml").findViewById(R.id.tv_qty);
        quantity.setText("12");
        assertEquals(Arrays.asList("12|0", "1|1"), rows(visit, fishRows, svst, "P2001"));
        quantity.setText("6");
        assertEquals(Collections.singletonList("6|0"), rows(visit, fishRows, svst, "P2001"));
        quantity.setText("");
        assertEquals(Collections.emptyList(), rows(visit, fishRows, svst, "P2001"));

        RecyclerView detail = openPurchased(visit, "Fish Sauce 700ml");
        assertEquals("Sukhumvit Mini Mart", text(visit, R.id.customer_name));
        assertEquals("35.00", ((TextView) OrderTest.row(detail, "P2001").findViewById(R.id.productPrice)).getText().toString());
        orderWithFoc(visit, detail, "P2001", "12", "2");
        orderWithFoc(visit, openPurchased(visit, "Jasmine Rice 5kg"), "P1001", "10", "1");

        VisitTest.endVisitAndSend(visit, R.id.iconNavi);
        JSONArray lines = VisitTest.held("order", "salesVisitId", "VIS-S01").getJSONArray("details");
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            sent.add(line.get("productCode") + "|" + line.get("quantity") + "|" + line.get("unitPrice") + "|" + line.get("isFoc"));
        }
        // The customer's trade promotion gives a fish sauce free for 12; each product keeps its own free goods.
        assertEquals(Arrays.asList("P2001|12|35|false", "P2001|1|0|true", "P2001|2|0|true", "P1001|10|185|false", "P1001|1|0|true"), sent);
    }
}
