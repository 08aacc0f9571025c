/*
 * Callbacks that report edits in a product detail section: changed product information, or a new
 * FOC quantity.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailInfo;

public interface OnDoneProductDetailSection {

    void onSetDataInformationChanged(ProductDetailInfo productDetailInfo);

    void onDataFocChanged(int quantity);
}
