/*
 * Section header row for the product list carrying a final label; isSection returns true and
 * isSectionSub returns false.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

public class SectionItemProduct implements ItemProduct {
	private final String section;

	public SectionItemProduct(String section) {
		this.section = section;
	}
	public String getSection() {
		return this.section;
	}
	@Override
	public boolean isSection() {
		return true;
	}

	@Override
	public boolean isSectionSub() {
		return false;
	}
}
