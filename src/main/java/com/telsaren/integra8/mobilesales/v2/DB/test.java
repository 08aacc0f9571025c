/*
 * Declares an empty public class named test with no members.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

public class test{
}
