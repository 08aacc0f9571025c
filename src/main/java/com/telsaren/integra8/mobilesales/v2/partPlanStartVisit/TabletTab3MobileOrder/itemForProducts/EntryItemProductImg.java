/*
 * Product entry like EntryItemProduct with an extra numClick count stored exactly as given; both
 * type flags return false, so it is neither a section nor a sub-section.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

public class EntryItemProductImg implements ItemProduct {
	public int numClick;
	public String nameProduct;
	public String codeProduct;

	public EntryItemProductImg(String nameProduct, String codeProduct, int numClick) {
		this.nameProduct = nameProduct;
		this.codeProduct = codeProduct;
		this.numClick = numClick;
	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isSectionSub() {
		return false;
	}
}
