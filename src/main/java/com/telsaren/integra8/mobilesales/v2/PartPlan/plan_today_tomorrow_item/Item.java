package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

/**
 * Base inteface for a list item
 */
public interface Item {
	
	/**
	 * True marks a section row rather than an entry.
	 */
	public abstract boolean isSection();

}
