/*
 * Declares an empty public class with no fields or methods.
 */
package com.epson.tmutility;

public class DataBindingTriggerClass {
}
