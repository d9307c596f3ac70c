/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.epson.tmutility;

public class DataBindingInfo {
}
