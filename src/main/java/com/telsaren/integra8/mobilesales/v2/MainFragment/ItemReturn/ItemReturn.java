/*
 * Row type for the return list; isSection() decides how the adapter casts and draws each row.
 */
package com.telsaren.integra8.mobilesales.v2.MainFragment.ItemReturn;

public interface ItemReturn {
    public boolean isSection();

}
