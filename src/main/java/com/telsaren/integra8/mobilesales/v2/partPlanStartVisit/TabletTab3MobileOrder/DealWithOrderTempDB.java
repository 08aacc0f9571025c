/*
 * Writes order lines for the current visit into the temporary order table. The constructor fixes
 * the visit identifiers and opens the helper. Each method then passes those stored ids along with
 * its product arguments. Bought lines are inserted, and their quantity and one extra discount with
 * its type can be updated. Free-of-charge lines are upserted together with the parent product they
 * belong to.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.content.Context;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;

public class DealWithOrderTempDB {
    private Context mContext;
    OrderTemporaryDatabaseHelper dbOrderTemp;
    private String TAG = DealWithOrderTempDB.class.getSimpleName();
    private String newId, newIdAddr;
    private int newIdNoSV, svstid;

    public DealWithOrderTempDB(Context mContext, String newId, String newIdAddr, int newIdNoSV, int newIdSV) {
        this.mContext = mContext;
        this.newId = newId;
        this.newIdAddr = newIdAddr;
        this.newIdNoSV = newIdNoSV;
        // The constructor's newIdSV is kept as svstid and is the first argument of every helper
        // call.
        this.svstid = newIdSV;
        dbOrderTemp = new OrderTemporaryDatabaseHelper(mContext);
    }

    public void addOrderTempBuying(String prodCode, int qty, double discount1, double discount2, double discount3, String discountType1, String discountType2, String discountType3) {
        // qty fills both quantity positions. prodCode also takes the slot where upsertOrderTempFOC
        // passes the parent code, so a bought line points to itself. "N" marks it apart from the
        // "T" free rows.
        dbOrderTemp.addOrderTemp(
                svstid,
                prodCode,
                qty,
                qty,
                0,
                0,
                discount1,
                discount2,
                discount3,
                discountType1,
                discountType2,
                discountType3,
                0,
                prodCode,
                "N",
                0,
                "",
                newId,
                newIdAddr,
                newIdNoSV
        );
    }

    public void updateOrderTemp(String prodCode, int qty, double distCHN_disc, String distCHN_discType) {
        // Only svstid and newIdNoSV are passed with prodCode here, not newId or newIdAddr.
        dbOrderTemp.updateOrderTemp(svstid, prodCode, qty, newIdNoSV, distCHN_disc, distCHN_discType);
    }

    /**
     * Free-of-charge rows carry zero discounts and flag "T", and reference prodCodeParent instead of
     * their own code. They go through upsertOrderTempTrade rather than addOrderTemp.
     */
    public void upsertOrderTempFOC(String prodCode, int qty, int promoType, String promoId, String prodCodeParent) {
        dbOrderTemp.upsertOrderTempTrade(
                svstid,
                prodCode,
                qty,
                0,
                0,
                0,
                0.00,
                0.00,
                0.00,
                "",
                "",
                "",
                1,
                prodCodeParent,
                "T",
                promoType,
                promoId,
                newId,
                newIdAddr,
                newIdNoSV
        );
    }
}
