/*
 * Collects order detail rows. Each setOrderTempListView call wraps its nine strings in an
 * EntryItemOrderDetail, appends it to itemsOrder and returns that same list.
 */
package com.telsaren.integra8.mobilesales.v2.MainFragment.ordarConnectDB;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail.EntryAdapterOrederDetail;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail.EntryItemOrderDetail;
import com.telsaren.integra8.mobilesales.v2.ITEMs.itemOrderDetail.ItemOrderDetail;

import java.util.ArrayList;

public class orderTempListView {

    EntryAdapterOrederDetail adapterALL;
    private Context mContext;


    public static final String TAG = "Product";
    /**
     * The list lives as long as this object and is never cleared here, so rows from earlier calls
     * remain and every call returns the same growing list.
     */
    ArrayList<ItemOrderDetail> itemsOrder = new ArrayList<ItemOrderDetail>();

    /**
     * The arguments go to the constructor in the same order, unparsed; two calls on one instance
     * therefore return a list of size 2.
     */
    public ArrayList<ItemOrderDetail> setOrderTempListView(String code, String name, String unit, String price, String quantity, String discount, String total, String remark, String status){

        itemsOrder.add(new EntryItemOrderDetail(code,
                                                name,
                                                unit,
                                                price,
                                                quantity,
                                                discount,
                                                total,
                                                remark,
                                                status));

        return itemsOrder;
    }

}
