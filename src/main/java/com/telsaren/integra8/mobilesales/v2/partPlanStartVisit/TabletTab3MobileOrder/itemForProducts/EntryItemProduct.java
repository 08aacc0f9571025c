/*
 * Plain product entry holding a name and a code; both type flags return false, so it is neither a
 * section nor a sub-section.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder.itemForProducts;

public class EntryItemProduct implements ItemProduct {
	public String nameProduct;
	public String codeProduct;
	public EntryItemProduct(String nameProduct, String codeProduct) {
		this.nameProduct = nameProduct;
		this.codeProduct = codeProduct;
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
