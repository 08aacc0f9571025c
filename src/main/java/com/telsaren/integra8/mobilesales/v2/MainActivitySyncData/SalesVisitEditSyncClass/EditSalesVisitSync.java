/*
 * Builds one JSON object describing a single locally stored sales visit, combining the visit
 * fields passed in with every child record saved under the same local visit id. Database helpers
 * are created from the given context, all top-level record lists are read first, and then one try
 * block writes the visit fields followed by one array per record type; order details and
 * collection invoices are read inside the loop for their parent record. Local row ids go out as
 * "externalId", and server ids go out as "id", or JSON null when none is stored. If a
 * JSONException occurs, the stack trace is printed and the object is returned with whatever keys
 * were already written.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitEditSyncClass;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollection;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection.BillCollectionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollectionInvoice.BillCollectionInvoiceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.Inventory;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket.Market;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMarket.MarketDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.Merchandising;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBMerchandising.MerchandisingDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedback;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductFeedback.ProductFeedbackDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturn;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductReturn.ProductReturnDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityActual.VisitActivityActualDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitActivityPlan.VisitActivityPlanDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact.VisitedContact;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact.VisitedContactDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so calls share no state and each call builds and returns a new JSONObject.
 */
public class EditSalesVisitSync {
    /**
     * This has a return type, so it is an ordinary instance method with the class's name rather
     * than a constructor, and callers must create an instance first. The idsvst argument is the
     * local visit key used for every lookup, while idserver is the visit's server id and may be
     * null.
     */
    public JSONObject EditSalesVisitSync(Context context,int idsvst, String idacct, String remark, long checkinon, double checkinlatitude, double checkinlongitude, long checkoutat, long planon, String plannotes, long checkoutdate, String visnotes, int vistype, String idserver){

        JSONObject resp = new JSONObject();
        JSONArray plannedactivities = new JSONArray();
        // Receives the product feedback entries, which are written under the "productfeedbacks"
        // key further down.
        JSONArray feedback = new JSONArray();
        JSONArray inventory = new JSONArray();
        JSONArray productreturn = new JSONArray();
        JSONArray orders = new JSONArray();
        JSONArray returnedamount = new JSONArray();
        JSONArray competitors = new JSONArray();
        JSONArray merchandisings = new JSONArray();
        JSONArray collections = new JSONArray();
        JSONArray callcycles = new JSONArray();
        JSONArray productfeedbacks = new JSONArray();
        JSONArray visitedcontacts = new JSONArray();

        // Every helper is built from the same context, and each one serves only the lookups in
        // this method.
        VisitActivityPlanDatabaseHelper VisitActivityPlanDatabaseHelper = new VisitActivityPlanDatabaseHelper(context);
        VisitActivityActualDatabaseHelper VisitActivityActualDatabaseHelper = new VisitActivityActualDatabaseHelper(context);
        InventoryDatabaseHelper inventoryDatabaseHelper = new InventoryDatabaseHelper(context);
        ProductReturnDatabaseHelper productReturnDatabaseHelper = new ProductReturnDatabaseHelper(context);
        OrderHeaderDatabaseHelper orderHeaderDatabaseHelper = new OrderHeaderDatabaseHelper(context);
        OrderDetailDatabaseHelper orderDetailDatabaseHelper = new OrderDetailDatabaseHelper(context);
        MarketDatabaseHelper marketDatabaseHelper = new MarketDatabaseHelper(context);
        MerchandisingDatabaseHelper merchandisingDatabaseHelper = new MerchandisingDatabaseHelper(context);
        BillCollectionDatabaseHelper billCollectionDatabaseHelper = new BillCollectionDatabaseHelper(context);
        BillCollectionInvoiceDatabaseHelper billCollectionInvoiceDatabaseHelper = new BillCollectionInvoiceDatabaseHelper(context);
        ProductFeedbackDatabaseHelper productFeedbackDatabaseHelper = new ProductFeedbackDatabaseHelper(context);
        VisitedContactDatabaseHelper visitedContactDatabaseHelper = new VisitedContactDatabaseHelper(context);
        AccountDatabaseHelper accountDatabaseHelper = new AccountDatabaseHelper(context);

        // All top-level lists are loaded before any JSON is written, and each is filtered by the
        // local visit id idsvst rather than by the server id.
        List<String> listplannedactivity = VisitActivityPlanDatabaseHelper.getActivityListBySearchIdSvst(idsvst);
        VisitActivityActualDatabaseHelper.getListVisitActivityActualByIdSvst(idsvst);
        List<Inventory> listinventory = inventoryDatabaseHelper.getInventoryListByIdSvst(idsvst);
        List<ProductReturn> listproductreturn = productReturnDatabaseHelper.getReturnListByIdSvst(idsvst);
        List<OrderHeader> listorder = orderHeaderDatabaseHelper.getListOrderListBySearchIdINTEGER(idsvst);
        List<Market> listcompetitor = marketDatabaseHelper.getListMarketSearchByIdSV(idsvst);
        List<Merchandising> listmerchandising = merchandisingDatabaseHelper.getListMerchandisingListBySearchId(idsvst);
        List<BillCollection> listbillcollection = billCollectionDatabaseHelper.getListBillcollectionBySearchIdSvst(idsvst);
        List<ProductFeedback> listproductfeedback = productFeedbackDatabaseHelper.getListProductFeedBackByIdSvst(idsvst);
        List<VisitedContact> listvisitedContact = visitedContactDatabaseHelper.getListVisitedContactByIdSvst(idsvst);
        try{
            // Passing a Java null to JSONObject.put would remove the key, so JSONObject.NULL is
            // used to keep "id" present with a null value.
            resp.put("id", idserver !=null?idserver:JSONObject.NULL);
            resp.put("accountId", idacct);
            // The local int id is sent as a string, so idsvst 42 becomes "42".
            resp.put("externalId", idsvst + "");
            // Zero means "not recorded" for the check-in time, coordinates and check-out time, and
            // each of these is sent as JSON null in that case.
            resp.put("checkIn", checkinon==0?JSONObject.NULL:checkinon);
            resp.put("checkInLatitude", checkinlatitude==0?JSONObject.NULL:checkinlatitude);
            resp.put("checkInLongitude",checkinlongitude==0?JSONObject.NULL:checkinlongitude);
            resp.put("checkOut", checkoutat==0?JSONObject.NULL:checkoutat);
            // Whether planIn and planOut are null depends only on vistype, not on the timestamps
            // themselves. With vistype 0 both are null even if planon is set; otherwise planOut
            // takes checkoutdate, not checkoutat.
            resp.put("planIn", vistype==0?JSONObject.NULL:planon);
            resp.put("planNotes", plannotes!=null?plannotes:JSONObject.NULL);
            resp.put("planOut", vistype==0?JSONObject.NULL:checkoutdate);
                // Planned activities are copied as plain strings in the order the helper returned
                // them.
                for (int i = 0; i < listplannedactivity.size(); i++){
                    plannedactivities.put(listplannedactivity.get(i));
                }
                resp.put("plannedActivities",plannedactivities);
            resp.put("visitNotes",visnotes!=null?visnotes:JSONObject.NULL);
            // The visit type is sent as a number even when it is 0.
            resp.put("visitType",vistype);
            for (int i = 0; i < listinventory.size(); i++){
                JSONObject temp = new JSONObject();

                // A null or empty server id is sent as JSON null. The stored id is sent as-is only
                // when it has text.
                temp.put("id", listinventory.get(i).getIdserver() !=null && !listinventory.get(i).getIdserver().equals("")?listinventory.get(i).getIdserver():JSONObject.NULL);
                temp.put("inStock", listinventory.get(i).getStock());
                // The inventory number is always sent as null, whatever is stored for the row.
                temp.put("inventoryNumber", JSONObject.NULL);
                temp.put("onShelf", listinventory.get(i).getShelf());
                temp.put("productCode",listinventory.get(i).getProdCode());
                temp.put("externalId", listinventory.get(i).getId());

                inventory.put(temp);
            }
            resp.put("inventories",inventory);

            for (int i = 0; i < listproductreturn.size(); i++){
                JSONObject temp = new JSONObject();
                // Only null is checked here, so a stored empty string is sent as "" rather than as
                // JSON null.
                temp.put("id", listproductreturn.get(i).getIdServer() !=null?listproductreturn.get(i).getIdServer():JSONObject.NULL);
                temp.put("externalId",listproductreturn.get(i).getId());
                temp.put("productCode",listproductreturn.get(i).getProdCode());
                temp.put("quantity",listproductreturn.get(i).getQuantity());
                temp.put("reason",listproductreturn.get(i).getReason());
                productreturn.put(temp);
            }
            resp.put("productReturns",productreturn);

            // Each order makes its own detail query using the order's local id, so this costs one
            // extra database read per order.
            for (int i = 0; i < listorder.size(); i++){
                JSONObject temp = new JSONObject();

                temp.put("billToId",listorder.get(i).getIdBill());
                temp.put("deliveryDate",listorder.get(i).getDelivDate());

                List<OrderDetail> listOrderDetail = orderDetailDatabaseHelper.getListOrderDetailListBySearchIdOrder(listorder.get(i).getId());
                JSONArray details = new JSONArray();

                for (int j = 0; j < listOrderDetail.size(); j++) {
                    JSONObject temporderdetail = new JSONObject();

                    JSONObject discount1 = new JSONObject();
                    JSONObject discount2 = new JSONObject();
                    JSONObject discount3 = new JSONObject();

                    // A discount slot is filled only when its type has text, and the rate goes
                    // with it. For example, an empty Discount1Type with Discount1 of 5 leaves
                    // discount1 empty, and both the type and the rate of 5 are dropped.
                    if (listOrderDetail.get(j).getDiscount1Type() != null && !listOrderDetail.get(j).getDiscount1Type().equals("")){
                        discount1.put("type",listOrderDetail.get(j).getDiscount1Type());
                        discount1.put("rate",listOrderDetail.get(j).getDiscount1());
                    }

                    if (listOrderDetail.get(j).getDiscount2Type() != null && !listOrderDetail.get(j).getDiscount2Type().equals("")){
                        discount2.put("type",listOrderDetail.get(j).getDiscount2Type());
                        discount2.put("rate",listOrderDetail.get(j).getDiscount2());
                    }

                    if (listOrderDetail.get(j).getDiscount3Type() != null && !listOrderDetail.get(j).getDiscount3Type().equals("")){
                        discount3.put("type",listOrderDetail.get(j).getDiscount3Type());
                        discount3.put("rate",listOrderDetail.get(j).getDiscount3());
                    }

                    temporderdetail.put("id", listOrderDetail.get(j).getIdServer() !=null && !listOrderDetail.get(j).getIdServer().equals("")?listOrderDetail.get(j).getIdServer():JSONObject.NULL);
                    temporderdetail.put("externalId",listOrderDetail.get(j).getId());
                    // An empty discount object is replaced by JSON null, so the receiver sees
                    // either a full type/rate pair or null.
                    temporderdetail.put("discount1",discount1.length() > 0 ? discount1:JSONObject.NULL);
                    temporderdetail.put("discount2",discount2.length() > 0 ? discount2:JSONObject.NULL);
                    temporderdetail.put("discount3",discount3.length() > 0 ? discount3:JSONObject.NULL);
                    // These line values are copied without checks, whatever types the detail model
                    // returns.
                    temporderdetail.put("isFoc",listOrderDetail.get(j).getIsFOC());
                    temporderdetail.put("unitPrice",listOrderDetail.get(j).getOrdt_unit_price());
                    temporderdetail.put("lineNum",listOrderDetail.get(j).getLineNum());
                    temporderdetail.put("productCode",listOrderDetail.get(j).getProdCode());
                    temporderdetail.put("quantity",listOrderDetail.get(j).getQuantity());

                    details.put(temporderdetail);
                }
                // The details array is attached even when empty, so an order with no lines still
                // carries "details": [].
                temp.put("details",details);

                JSONObject orderdiscount = new JSONObject();
                    // The order-level discount uses the same rule as the line discounts: a type
                    // must be present before the rate is included.
                    if (listorder.get(i).getDiscType() != null && !listorder.get(i).getDiscType().equals("")){
                        orderdiscount.put("type",listorder.get(i).getDiscType());
                        orderdiscount.put("rate", listorder.get(i).getDiscRate());
                    }
                // Both poNumber and orderNumber below are taken from getPoNumber, so they always
                // hold the same value.
                temp.put("poNumber", listorder.get(i).getPoNumber() !=null && !listorder.get(i).getPoNumber().equals("")?listorder.get(i).getPoNumber():JSONObject.NULL);
                temp.put("discount",orderdiscount.length() > 0 ? orderdiscount:JSONObject.NULL);
                // The order's server id follows the same null-or-empty rule as the inventory and
                // detail ids.
                temp.put("id", listorder.get(i).getIdServer() !=null && !listorder.get(i).getIdServer().equals("")?listorder.get(i).getIdServer():JSONObject.NULL);
                temp.put("orderNumber", listorder.get(i).getPoNumber() !=null && !listorder.get(i).getPoNumber().equals("")?listorder.get(i).getPoNumber():JSONObject.NULL);
                temp.put("externalId",listorder.get(i).getId());
                // Remarks, internal remarks, ship-to id and delivery mode each become JSON null
                // when they are null or empty.
                temp.put("remarks",listorder.get(i).getRemark() !=null && !listorder.get(i).getRemark().equals("")?listorder.get(i).getRemark():JSONObject.NULL);
                temp.put("internalRemarks",listorder.get(i).getInternalRemarks() !=null && !listorder.get(i).getInternalRemarks().equals("")?listorder.get(i).getInternalRemarks():JSONObject.NULL);
                temp.put("shipToId",listorder.get(i).getIdShip() !=null && !listorder.get(i).getIdShip().equals("")?listorder.get(i).getIdShip():JSONObject.NULL);
                temp.put("deliveryMode",listorder.get(i).getDeliveryMode() !=null && !listorder.get(i).getDeliveryMode().equals("")?listorder.get(i).getDeliveryMode():JSONObject.NULL);

                orders.put(temp);
            }
            resp.put("orders",orders);

            // Competitor entries are built from Market records, and their id is only null-checked,
            // the same as product returns.
            for (int i = 0; i < listcompetitor.size(); i++){
                JSONObject temp = new JSONObject();
                temp.put("id", listcompetitor.get(i).getIdServer() !=null ?listcompetitor.get(i).getIdServer():JSONObject.NULL);
                temp.put("activity",listcompetitor.get(i).getActivity());
                temp.put("competitorBrand",listcompetitor.get(i).getIdCompbrnd());
                temp.put("competitorOf",listcompetitor.get(i).getCompOf());
                temp.put("displayLocation",listcompetitor.get(i).getDispLocation());
                temp.put("pop",listcompetitor.get(i).getPop());
                temp.put("priority",listcompetitor.get(i).getPriority());
                temp.put("productName",listcompetitor.get(i).getProductname());
                temp.put("remarks",listcompetitor.get(i).getRemark());
                temp.put("retailPrice",listcompetitor.get(i).getRetailprice());
                temp.put("wholesalePrice",listcompetitor.get(i).getWholesaleprice());
                // The externalId of each competitor is the Market row's local id.
                temp.put("externalId",listcompetitor.get(i).getId());
                competitors.put(temp);
            }

            // Written even when the list is empty, so the key is always present once this point is
            // reached.
            resp.put("competitors",competitors);

            // Merchandising entries copy display location, type, POP and remarks straight from the
            // stored row.
            for (int i = 0; i < listmerchandising.size(); i++){
                JSONObject temp = new JSONObject();
                temp.put("id", listmerchandising.get(i).getIdServer() !=null ?listmerchandising.get(i).getIdServer():JSONObject.NULL);
                temp.put("displayLocation",listmerchandising.get(i).getDisploc());
                temp.put("displayType",listmerchandising.get(i).getDisptype());
                temp.put("pop",listmerchandising.get(i).getPop());
                temp.put("remarks",listmerchandising.get(i).getRemarks());
                temp.put("externalId",listmerchandising.get(i).getId());
                merchandisings.put(temp);
            }

            resp.put("merchandisings",merchandisings);

            for (int i = 0; i < listbillcollection.size(); i++){
                JSONObject temp = new JSONObject();

                // isEmpty() is equivalent to the equals("") checks used above, so a blank server
                // id becomes JSON null.
                temp.put("id", listbillcollection.get(i).getIdServer() !=null && !listbillcollection.get(i).getIdServer().isEmpty() ?listbillcollection.get(i).getIdServer():JSONObject.NULL);
                temp.put("paymentType", listbillcollection.get(i).getPayment());
                temp.put("bank", listbillcollection.get(i).getBank());
                temp.put("bankBranch", listbillcollection.get(i).getBankBranch());
                temp.put("chequeNumber", listbillcollection.get(i).getChcknum());
                temp.put("remarks", listbillcollection.get(i).getRemark());
                temp.put("totalReceived", listbillcollection.get(i).getTotalreceive());
                temp.put("remittanceDate", listbillcollection.get(i).getRemitDate());
                temp.put("externalId", listbillcollection.get(i).getId());
                // The account number is looked up separately for each collection, using the
                // collection's own account id rather than the idacct argument.
                temp.put("accountNumber",accountDatabaseHelper.getAccountNumberByAcctId(listbillcollection.get(i).getIdAcct()));

                // Invoice lines are read by the collection's local id, which costs one query per
                // collection, just as order details cost one query per order.
                List<BillCollectionInvoice> listbillInvoice = billCollectionInvoiceDatabaseHelper.getListBillInvoiceByIdBill(listbillcollection.get(i).getId());
                JSONArray details = new JSONArray();

                for (int j = 0; j < listbillInvoice.size(); j++){
                    JSONObject temporderdetail = new JSONObject();
                    // The invoice-line id follows the same null-or-empty rule as the collection
                    // id.
                    temporderdetail.put("id", listbillInvoice.get(j).getIdServer() !=null && !listbillInvoice.get(j).getIdServer().isEmpty() ?listbillInvoice.get(j).getIdServer():JSONObject.NULL);
                    temporderdetail.put("invoiceId",listbillInvoice.get(j).getIdInvo());
                    temporderdetail.put("receivedAmount",listbillInvoice.get(j).getAmountRec());
                    temporderdetail.put("externalId",listbillInvoice.get(j).getId());
                    details.put(temporderdetail);
                 }
                // The details array is attached even when empty, so a collection with no invoices
                // still carries "details": [].
                temp.put("details",details);
                collections.put(temp);
            }

            resp.put("collections",collections);

            for (int i = 0; i < listproductfeedback.size(); i++){
                JSONObject temp = new JSONObject();
                // Product feedback always goes out with a null id, and no stored server id is read
                // for it.
                temp.put("id", JSONObject.NULL);
                temp.put("productCode",listproductfeedback.get(i).getProdCode());
                temp.put("feedback",listproductfeedback.get(i).getFeedback());
                temp.put("externalId",listproductfeedback.get(i).getId());

                JSONArray keyMsgs = new JSONArray();

                // A null or empty key-message string leaves keyMessages as an empty array rather
                // than null.
                if(listproductfeedback.get(i).getKeyMsgs() != null && !listproductfeedback.get(i).getKeyMsgs().isEmpty()){
                    // The stored string is split on commas, and only pieces made up entirely of
                    // digits are kept. For example, "3,,12, 7,x" keeps 3 and 12, because the empty
                    // piece, " 7" with its space, and "x" all fail the \d+ test. A run of digits
                    // too long for an int makes parseInt throw NumberFormatException, and the
                    // JSONException handler below does not catch it.
                    ArrayList<String> Keyarray = new ArrayList<String>(Arrays.asList(listproductfeedback.get(i).getKeyMsgs().split(",")));
                    for (int j = 0; j < Keyarray.size();j++){
                        if (!Keyarray.get(j).toString().isEmpty() && Keyarray.get(j).toString().matches("\\d+")){
                            keyMsgs.put(Integer.parseInt(Keyarray.get(j).toString()));
                        }

                    }
                }
                // keyMessages is always written as an array of ints, possibly empty.
                temp.put("keyMessages", keyMsgs);
                feedback.put(temp);
            }

            // The key is lowercase "productfeedbacks", unlike the camel-case keys used elsewhere
            // in this object.
            resp.put("productfeedbacks",feedback);

            for (int i = 0; i < listvisitedContact.size(); i++){
                JSONObject temp = new JSONObject();
                // Visited contacts send only the contact id, the local id and a null-checked
                // server id.
                temp.put("id", listvisitedContact.get(i).getIdServer() !=null ?listvisitedContact.get(i).getIdServer():JSONObject.NULL);
                temp.put("contactId",listvisitedContact.get(i).getIdContact());
                temp.put("externalId",listvisitedContact.get(i).getId());
                visitedcontacts.put(temp);
            }

            // Lowercase "visitedcontacts" is the last key written, so its presence shows that the
            // whole body was built without an exception.
            resp.put("visitedcontacts",visitedcontacts);
        }

        catch (JSONException e){
            // The exception is only printed, and the caller still gets resp, which holds every key
            // put before the failing call.
            e.printStackTrace();

        }

        // The returned object always has at least the keys written before any failure, and it has
        // all of them when no JSONException occurred.
        return resp;

    }

}
