package com.telsaren.integra8.mobilesales.v2.ClassifiedPlan;

/**
 * Plan helper type. Its one user, PartPlan/TabletPlanActivity4Map, only declares a field of this
 * type and calls nothing on it, so the class has no members.
 */
public class ClassifiedPlan {
}
