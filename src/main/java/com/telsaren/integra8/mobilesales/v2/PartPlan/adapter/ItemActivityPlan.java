package com.telsaren.integra8.mobilesales.v2.PartPlan.adapter;

/**
 * One row of a pick list: its label and whether it is chosen (1) or not (0).
 */
public class ItemActivityPlan {
    public String name;
    public int value;

    public ItemActivityPlan(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
