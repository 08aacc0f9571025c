/*
 * Header row for the FOC section of a product detail list; it always reports FOC_HEADER and
 * ignores any stored rowType.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;

public class ProductDetailFocHeader extends ProductItem {
    @Override
    public int getRowType() {
        return ProductDetailSection.FOC_HEADER;
    }
}
