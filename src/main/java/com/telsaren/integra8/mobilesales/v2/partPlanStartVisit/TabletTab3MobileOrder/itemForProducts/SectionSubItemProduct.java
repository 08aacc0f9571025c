/*
 * Sub-section header row carrying a final label; isSectionSub returns true and isSection returns
 * false, the reverse of SectionItemProduct.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

public class SectionSubItemProduct implements ItemProduct {
	private final String subsection;

	public SectionSubItemProduct(String subsection) {
		this.subsection = subsection;
	}
	public String getSubSection() {
		return this.subsection;
	}
	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isSectionSub() {
		return true;
	}
}
