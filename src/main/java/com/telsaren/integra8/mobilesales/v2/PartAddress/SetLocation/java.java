/*
 * Declares an empty public class named java, with no fields or methods.
 */
package com.telsaren.integra8.mobilesales.v2.PartAddress.SetLocation;

public class java {

}
