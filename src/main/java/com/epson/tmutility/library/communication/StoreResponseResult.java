package com.epson.tmutility.library.communication;

/**
 * Values returned by StoreResponse.store. Negative values mean no response completed on the last
 * byte.
 */
public class StoreResponseResult {
    /** successful */
    public static final int SUCCESS             = 0;

    /** successful but no data */
    public static final int SUCCESS_NO_DATA     = 1;

    /** parameter error */
    public static final int ERR_PARAMETER       = -1;

    /** more receive data */
    public static final int ERR_MORE_RECEIVE_DATA = -2;
}
