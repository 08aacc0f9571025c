/*
 * Reads one group's target object into typed fields: CheckNull for status and id, CheckDoubleNull
 * for the sales figures and CheckIntNull for the quantities. Unlike ProdBrandTarget it reads no
 * "targetType" key.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import org.json.JSONObject;

public class ProductGroupsTarget
{
    private String
        status      = null,
        id          = null;

    /**
     * The constructor overwrites these zero initializers with whatever the helpers return.
     */
    private double
        salesTarget = 0,
        salesActual = 0;

    private int
        quantityTarget = 0,
        quantityActual = 0;

    /**
     * Declared with initializers so the helpers exist before the constructor body runs, which the
     * constructor relies on.
     */
    CheckNull chk = new CheckNull();

    CheckDoubleNull checkDoubleNull = new CheckDoubleNull();
    CheckIntNull checkIntNull = new CheckIntNull();

    /**
     * optString cannot throw JSONException, so no try is needed. A null object throws
     * NullPointerException.
     */
    public ProductGroupsTarget(JSONObject jsonObjectTarget)
    {
            status          = chk.      CheckNull(jsonObjectTarget.  optString("status"          ));
            salesTarget     = checkDoubleNull.CheckDoubleNull(jsonObjectTarget.     optString("salesTarget"     ));
            salesActual     = checkDoubleNull.CheckDoubleNull(jsonObjectTarget.     optString("salesActual"     ));
            quantityTarget  = checkIntNull.CheckIntNull(jsonObjectTarget.     optString("quantityTarget"  ));
            quantityActual  = checkIntNull.CheckIntNull(jsonObjectTarget.     optString("quantityActual"  ));
            id              = chk.      CheckNull(jsonObjectTarget.     optString("id"              ));
    }

    public String getStatus()           { return status         ;   }

    public double getSalesTarget()      { return salesTarget    ;   }

    public double getSalesActual()      { return salesActual    ;   }

    public int getQuantityTarget()      { return quantityTarget ;   }

    public int getQuantityActual()      { return quantityActual ;   }

    public String getId()               { return id             ;   }
}
