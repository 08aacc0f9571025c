/*
 * Lets product list rows report whether they are section or sub-section headers.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

public interface ItemProduct {
	boolean isSection();
	boolean isSectionSub();

}
