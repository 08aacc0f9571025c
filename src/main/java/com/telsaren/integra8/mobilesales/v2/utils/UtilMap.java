/*
 * Declares only an empty package-private constructor, so only classes in this package can create
 * instances.
 */
package com.telsaren.integra8.mobilesales.v2.utils;

public class UtilMap {

    UtilMap(){

    }
}
