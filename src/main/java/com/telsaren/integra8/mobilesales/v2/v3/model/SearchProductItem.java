/*
 * Search-box row that carries the current query text and whether the box should hold focus.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

public class SearchProductItem extends ProductItem {

    private String search;
    private boolean focus;

    public SearchProductItem(String search, boolean focus) {
        super();
        // Set after super() because the no-argument constructor leaves rowType at 0; setRowType
        // can still change it later.
        this.rowType = SEARCH;
        this.search = search;
        this.focus = focus;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
