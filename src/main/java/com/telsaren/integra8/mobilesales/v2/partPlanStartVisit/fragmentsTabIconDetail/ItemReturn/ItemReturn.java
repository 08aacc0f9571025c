/*
 * Marks return list rows; isSection decides how the adapter casts them.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.fragmentsTabIconDetail.ItemReturn;

public interface ItemReturn {
    public boolean isSection();
}
