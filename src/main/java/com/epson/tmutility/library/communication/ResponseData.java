/*
 * Pairs a ResponseType value with its own copy of received bytes; the type starts as XON_XOFF and
 * the bytes as null.
 */
package com.epson.tmutility.library.communication;

public class ResponseData {

    private int    mType     = ResponseType.XON_XOFF;
    private byte[] mResponse = null;

    public void type(int type) {
        mType = type;
    }

    public int type() {
        return mType;
    }

    public void response(byte[] response) {
        // An empty array keeps the earlier bytes and a null array throws NullPointerException;
        // otherwise the bytes are copied, so later changes to the caller's array do not appear
        // here.
        if (response.length == 0) {
            return;
        }
        mResponse = new byte[response.length];
        System.arraycopy(response, 0, mResponse, 0, response.length);
    }

    public byte[] response() {
        return mResponse;
    }
}
