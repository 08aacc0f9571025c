/*
 * Holds one order header received during sync: bill-to and ship-to ids, the customer, delivery
 * date and mode, PO number, remarks, an order-level discount, creation time, the sales visit it
 * belongs to and its approval status. The String constructor parses JSON text with GetJSONObject
 * and passes each value through the Check*Null helpers. The JSONObject constructor reads through
 * the CoreModel getters and optJSONObject. Several fields take JSON keys under other names, so the
 * key mapping in the constructors is the reference when adding a field.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.SalesVisitSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckLongNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.v3.model.CoreModel;

import org.json.JSONObject;

public class OrdersSync extends CoreModel {
    CheckNull chk;
    CheckIntNull chkInt;
    CheckLongNull chkLong;
    CheckDoubleNull chkDouble;
    GetJSONObject getJSONObject;
    private String serverId;
    private String billToId;
    private String shipToId;
    private String sfdcRecordNumber;
    /**
     * Filled from the JSON key customerId.
     */
    private String accountId;
    private int deliveryDate;
    private double discountRate;
    /**
     * Has no initializer, so it stays null when the input has no discount object.
     */
    private String discountType;
    private String deliveryMode;
    private String poNumber;
    private String remark;
    private String internalRemark;
    private long createDate;
    private boolean isNew;
    private boolean isSync;
    private boolean isSubmit;
    /**
     * Filled from salesVisitId, which links the order to its sales visit.
     */
    private String visitServerId;
    /**
     * Filled from the approvalStatus key.
     */
    private String orderStatus;

    public OrdersSync(String itemFromArrays) {

        chk = new CheckNull();
        chkInt = new CheckIntNull();
        chkLong = new CheckLongNull();
        chkDouble = new CheckDoubleNull();
        getJSONObject = new GetJSONObject();

        JSONObject itemFromArrays1 = getJSONObject.GetJSONObject(itemFromArrays);
        serverId = chk.CheckNull(itemFromArrays1.optString("id"));
        billToId = chk.CheckNull(itemFromArrays1.optString("billToId"));
        shipToId = chk.CheckNull(itemFromArrays1.optString("shipToId"));
        sfdcRecordNumber = chk.CheckNull(itemFromArrays1.optString("sfdcRecordNumber"));
        // The accountId field reads customerId; both constructors must keep the same key mapping
        // so that both paths fill the same fields.
        accountId = chk.CheckNull(itemFromArrays1.optString("customerId"));
        deliveryDate = chkInt.CheckIntNull(itemFromArrays1.optString("deliveryDate"));
        // The discount arrives as a nested object: it is read as text, parsed again, and only read
        // when it has at least one key. An empty or missing discount therefore leaves discountRate
        // at 0 and discountType at null.
        JSONObject itemFromArrays2 = getJSONObject.GetJSONObject(itemFromArrays1.optString("discount"));
        if (itemFromArrays2.length() > 0) {
            discountRate = chkDouble.CheckDoubleNull(itemFromArrays2.optString("rate"));
            discountType = chk.CheckNull(itemFromArrays2.optString("type"));
        }
        deliveryMode = chk.CheckNull(itemFromArrays1.optString("deliveryMode"));
        poNumber = chk.CheckNull(itemFromArrays1.optString("poNumber"));
        // The singular remark and internalRemark fields read the plural remarks and
        // internalRemarks keys.
        remark = chk.CheckNull(itemFromArrays1.optString("remarks"));
        internalRemark = chk.CheckNull(itemFromArrays1.optString("internalRemarks"));
        createDate = chkLong.CheckLongNull(itemFromArrays1.optString("createdDate"));
        visitServerId = chk.CheckNull(itemFromArrays1.optString("salesVisitId"));
        orderStatus = chk.CheckNull(itemFromArrays1.optString("approvalStatus"));
    }


    public OrdersSync(JSONObject itemFromArrays1) {
        JSONObject itemFromArrays2;

        serverId = getString(itemFromArrays1, "id");
        billToId = getString(itemFromArrays1, "billToId");
        shipToId = getString(itemFromArrays1, "shipToId");
        sfdcRecordNumber = getString(itemFromArrays1, "sfdcRecordNumber");
        accountId = getString(itemFromArrays1, "customerId");
        deliveryDate = getInt(itemFromArrays1, "deliveryDate");
        deliveryMode = getString(itemFromArrays1, "deliveryMode");
        poNumber = getString(itemFromArrays1, "poNumber");
        remark = getString(itemFromArrays1, "remarks");
        internalRemark = getString(itemFromArrays1, "internalRemarks");
        // optLong yields 0 when createdDate is missing, whereas the String path uses
        // CheckLongNull.
        createDate = itemFromArrays1.optLong("createdDate");
        visitServerId = getString(itemFromArrays1, "salesVisitId");
        orderStatus = getString(itemFromArrays1, "approvalStatus");
        // optJSONObject returns null when discount is missing or not an object, and the discount
        // pair then keeps its defaults.
        itemFromArrays2 = itemFromArrays1.optJSONObject("discount");
        if (itemFromArrays2 != null) {
            discountRate = getDouble(itemFromArrays2, "rate");
            discountType = itemFromArrays2.optString("type");
        }
    }



    public String getServerId() {
        return serverId;
    }

    public String getBillToId() {
        return billToId;
    }

    public String getShipToId() {
        return shipToId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSfdcRecordNumber() {
        return sfdcRecordNumber;
    }
    /**
     * Returned as an int, as read by CheckIntNull or getInt.
     */
    public int getDeliveryDate() {
        return deliveryDate;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getRemark() {
        return remark;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public String getInternalRemark() {
        return internalRemark;
    }


    public long getCreateDate() {
        return createDate;
    }

    public String getVisitServerId() {
        return visitServerId;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
