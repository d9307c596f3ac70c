/*
 * Integer ids for bindable properties, named again in DataBinderMapperImpl.
 */
package com.epson.tmutility;

public class BR {
    public static final int _all = 0;
    public static final int webConfig = 1;
}
