/*
 * Reads one target JSON object into typed fields: text through CheckNull, sales figures through
 * CheckDoubleNull and counts through CheckIntNull. ProductBrands and ProductCategories create one
 * instance from each row's "target" object.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;

import org.json.JSONObject;

public class ProdBrandTarget
{
    private String status   ;
    private int type       ;
    private double  salesTarget;
    private double  salesActual;
    private String id       ;
    private int quantityTarget;
    private int quantityActual;

    /**
     * Field initializers run before the constructor body, so all three helpers exist by the time
     * the constructor uses them.
     */
    CheckNull chk = new CheckNull();

    CheckIntNull chkInt = new CheckIntNull();

    CheckDoubleNull chkDouble = new CheckDoubleNull();

    /**
     * No try block is needed, because optString does not throw JSONException. A null object fails
     * with NullPointerException at the first read.
     */
    public ProdBrandTarget(JSONObject jsonObjectTarget)
    {
        // The JSON key "targetType" fills the field named type, which is read back through
        // getType.
        this.type           = chkInt.   CheckIntNull(jsonObjectTarget.  optString("targetType"      ));
        this.salesTarget    = chkDouble.CheckDoubleNull(jsonObjectTarget.     optString("salesTarget"     ));
        this.salesActual    = chkDouble.CheckDoubleNull(jsonObjectTarget.     optString("salesActual"     ));
        this.id             = chk.      CheckNull(jsonObjectTarget.     optString("id"              ));
        this.status         = chk.      CheckNull(jsonObjectTarget.     optString("status"          ));
        this.quantityTarget = chkInt.CheckIntNull(jsonObjectTarget.     optString("quantityTarget"  ));
        this.quantityActual = chkInt.CheckIntNull(jsonObjectTarget.     optString("quantityActual"  ));
    }

    public String getStatus()           { return status         ;   }

    public int getType()               { return type           ;   }

    public double getSalesTarget()      { return salesTarget    ;   }

    public double getSalesActual()      { return salesActual    ;   }

    public String getId()               { return id             ;   }

    public int getQuantityTarget()     { return quantityTarget ;   }

    public int getQuantityActual()     { return quantityActual ;   }
}
