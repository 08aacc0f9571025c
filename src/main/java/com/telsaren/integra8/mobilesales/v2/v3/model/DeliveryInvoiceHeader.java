/*
 * Marker row with no data of its own that reports INVOICE_HEADER; it keeps only the CoreModel JSON
 * helpers.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;

public class DeliveryInvoiceHeader extends CoreModel implements ProductItemSection {

    @Override
    public int getRowType() {
        return INVOICE_HEADER;
    }
}
