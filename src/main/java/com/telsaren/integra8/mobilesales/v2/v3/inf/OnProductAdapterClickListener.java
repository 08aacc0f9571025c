/*
 * Callbacks from the product list adapter: a segment chosen by int type, a brand or category
 * tapped, a product tapped, or the promotion row tapped.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public interface OnProductAdapterClickListener {
    void onSegmentSelected(int type);

    void onProductBrandCategoryClick(ProductBrandCategory data);

    void onProductClick(ProductItem productItem);

    void onPromotionClick();
}
