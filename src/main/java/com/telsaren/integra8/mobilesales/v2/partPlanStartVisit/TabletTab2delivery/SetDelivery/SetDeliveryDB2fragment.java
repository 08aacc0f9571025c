/*
 * Loads a saved order's header and its bill-to and ship-to addresses from local database helpers,
 * and copies the delivery fields into the delivery-header shared preferences. The lookup methods
 * other than setQueryDB first call SetDatabase, which rebuilds every helper and the preferences
 * wrapper from the given context so that they are ready for the query that follows.
 * setDataByIdHeader drives the flow. It reads the header by order id, then passes its address ids
 * to setAddressBillTo and setAddressShipTo, which write a name and the joined address text under
 * fixed keys. The fragment's view is only an inflated layout, and all the work happens in these
 * methods.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.SetDelivery;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.Address;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress.AddressDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderDetail.OrderDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeader;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader.OrderHeaderDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderPromotionTemporary.OrderPromotionTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPrice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefOrderDeliveryHeader;

import java.util.ArrayList;
import java.util.List;

public class SetDeliveryDB2fragment extends Fragment {

    /**
     * Name of the private preferences file that SetDatabase opens and wraps; every key written by
     * this class goes into that file.
     */
    public static final String myprefHeader = "myprefOrderDelivHeader";
    SharedPreferences sharedprefHeader;
    SharedPrefOrderDeliveryHeader shrPrfHeader2;
    /**
     * Next order-header id, cached here by getLastIdOrderHeader.
     */
    long sizeOrdHeader;
    /**
     * Holds the result of the latest header lookup by order id. Both setQueryDB and
     * setDataByIdHeader overwrite it, and they read only its first element.
     */
    List<OrderHeader> orderHeaders = new ArrayList<>();

    OrderDetailDatabaseHelper orderDetailDBHelper;

    OrderHeaderDatabaseHelper orderHeaderDBHelper;
    AddressDatabaseHelper addressDBHelper;

    /**
     * Filled only by setQueryDB, using the first header's bill and ship address ids.
     */
    List<Address> billAddr = new ArrayList<>();
    List<Address> shipAddr = new ArrayList<>();
    OrderDetail ordDetailitem = new OrderDetail();

    OrderTemporaryDatabaseHelper orderTemporaryDBHelper;

    OrderPromotionTemporaryDatabaseHelper orderPromDBHelper;

    ProductDatabaseHelper prodDBHelper;

    int diffQTY;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    TradePromotionDatabaseHelper dbTradePromotion;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    SpecialPrice spp;
    TradePromotion tpm;
    SpecialDiscount spd;
    Double disc1, disc2, disc3;

    String discType1 = "", discType2 = "", discType3 = "";
    int orderTempID = 0;

    public SetDeliveryDB2fragment() {
        // Required empty public constructor
    }


    /**
     * Inflates without attaching to container, because onCreateView must return a detached view
     * for the fragment manager to add.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.blank_layout, container, false);
    }

    /**
     * Creates fresh helpers on every call instead of reusing earlier ones, so each method that
     * calls this works with the database and preferences of the context it was given.
     */
    public void SetDatabase(Context context) {
        orderHeaderDBHelper = new OrderHeaderDatabaseHelper(context);
        orderDetailDBHelper = new OrderDetailDatabaseHelper(context);
        orderTemporaryDBHelper = new OrderTemporaryDatabaseHelper(context);
        orderPromDBHelper = new OrderPromotionTemporaryDatabaseHelper(context);
        prodDBHelper = new ProductDatabaseHelper(context);
        addressDBHelper = new AddressDatabaseHelper(context);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(context);
        dbTradePromotion = new TradePromotionDatabaseHelper(context);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(context);

        sharedprefHeader = context.getSharedPreferences(myprefHeader, Context.MODE_PRIVATE);
        shrPrfHeader2 = new SharedPrefOrderDeliveryHeader(sharedprefHeader, context);

    }

    /**
     * Assumes SetDatabase has already run and that at least one header matches orderId, since it
     * reads element 0 without checking the size.
     */
    public void setQueryDB(int orderId) {
        orderHeaders = orderHeaderDBHelper.getListOrderListBySearchIdOrder(orderId);
        billAddr = addressDBHelper.getListAddressSearchByIdAddress(orderHeaders.get(0).getIdBill());
        shipAddr = addressDBHelper.getListAddressSearchByIdAddress(orderHeaders.get(0).getIdShip());
    }

    ClassifiedTime classifiedTime;

    /**
     * Builds a new ClassifiedTime on each call and keeps the latest one in the field.
     */
    public ClassifiedTime getClassifiedTime() {
        classifiedTime = new ClassifiedTime();
        return classifiedTime;
    }

    /**
     * The overload is chosen by the argument's static type: an int goes through
     * getFormatDateNoTime and a long through getFormatDateBigDecimal.
     */
    public String getTimeString(int date) {
        return getClassifiedTime().getFormatDateNoTime(date);
    }

    public String getTimeString(long date) {
        return getClassifiedTime().getFormatDateBigDecimal(date);
    }

    /**
     * A sizeOrdHeader of 0 means the next id is not yet known, so it becomes the highest stored
     * header id plus one (for example, last id 41 gives 42). Any other value is taken as is.
     * Either way the value is cached in the field and returned.
     */
    public long getLastIdOrderHeader(Context context, long sizeOrdHeader) {
        SetDatabase(context);
        if (sizeOrdHeader == 0) {
            this.sizeOrdHeader = orderHeaderDBHelper.getLastIdOrderHeader() + 1;
        } else {
            this.sizeOrdHeader = sizeOrdHeader;
        }

        return this.sizeOrdHeader;
    }

    /**
     * Does nothing when no header matches orderId.
     */
    public void setDataByIdHeader(Context context, int orderId) {
        SetDatabase(context);
        orderHeaders = orderHeaderDBHelper.getListOrderListBySearchIdOrder(orderId);
        if (orderHeaders.size() > 0) {
            // Copies the fields only once: they are written while the delivery-detail flag is 0,
            // then the flag is set to 1, so later calls keep whatever values are already stored.
            if (shrPrfHeader2.getTextViewDeliveryDetial() == 0) {
                setAddressBillTo(context, orderHeaders.get(0).getIdBill());
                setAddressShipTo(context, orderHeaders.get(0).getIdShip());
                // The delivery date is stored twice, as formatted text under date and narrowed to
                // int under ordr_delivery_date.
                shrPrfHeader2.setString("date", getTimeString(orderHeaders.get(0).getDelivDate()));
                shrPrfHeader2.setString("po", orderHeaders.get(0).getPoNumber());
                shrPrfHeader2.setString("discType", orderHeaders.get(0).getDiscType());
                shrPrfHeader2.setDouble("disc", orderHeaders.get(0).getDiscRate());
                shrPrfHeader2.setString("remarks", orderHeaders.get(0).getRemark());
                shrPrfHeader2.setString("intremarks", orderHeaders.get(0).getInternalRemarks());
                shrPrfHeader2.setString("mode", orderHeaders.get(0).getDeliveryMode());
                shrPrfHeader2.setInt("ordr_delivery_date", (int) orderHeaders.get(0).getDelivDate());
                shrPrfHeader2.setTextViewDeliveryDetial(1);
            }

            shrPrfHeader2.getString("mode");
        }
    }

    /**
     * Writes the first matching address under the bill-to keys. When nothing matches, all three
     * keys are set to empty strings so that earlier values are not left behind.
     */
    public void setAddressBillTo(Context context, String addressId) {
        SetDatabase(context);
        List<Address> address = addressDBHelper.getListAddressSearchByIdAddress(addressId);
        if (address.size() > 0) {
            address.get(0).getId();
            String name = address.get(0).getName();
            String addre = address.get(0).getAddrLine1() + " " + address.get(0).getSubDistrict() + " " + address.get(0).getDistrict() + " " + address.get(0).getProvince() + " " + address.get(0).getPostalCode();
            shrPrfHeader2.setString("ordr_bill_to_id", addressId);
            shrPrfHeader2.setString("billtoName", name);
            shrPrfHeader2.setString("billtoAddress", addre);
        } else {
            shrPrfHeader2.setString("ordr_bill_to_id", "");
            shrPrfHeader2.setString("billtoName", "");
            shrPrfHeader2.setString("billtoAddress", "");
        }
    }

    /**
     * Same steps as setAddressBillTo, but it writes the ship-to keys.
     */
    public void setAddressShipTo(Context context, String addressId) {
        SetDatabase(context);
        List<Address> address = addressDBHelper.getListAddressSearchByIdAddress(addressId);
        if (address.size() > 0) {
            address.get(0).getId();
            String name = address.get(0).getName();
            String addre = address.get(0).getAddrLine1() + " " + address.get(0).getSubDistrict() + " " + address.get(0).getDistrict() + " " + address.get(0).getProvince() + " " + address.get(0).getPostalCode();
            shrPrfHeader2.setString("ordr_ship_to_id", addressId);
            shrPrfHeader2.setString("shiptoName", name);
            shrPrfHeader2.setString("shiptoAddress", addre);
        } else {
            shrPrfHeader2.setString("ordr_ship_to_id", "");
            shrPrfHeader2.setString("shiptoName", "");
            shrPrfHeader2.setString("shiptoAddress", "");
        }
    }
}
