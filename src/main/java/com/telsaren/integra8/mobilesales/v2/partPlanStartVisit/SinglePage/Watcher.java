package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage;

/**
 * Type of the one-page order adapter's unused "watcher" field. The adapter builds its text
 * watchers inline, so nothing is kept here.
 */
public class Watcher {
}
