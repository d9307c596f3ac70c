// Stand-in for the printer SDK's callback result codes (values as the app's ShowMsg reads them).
package com.epson.epos2;

public class Epos2CallbackCode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_TIMEOUT = 1;
    public static final int CODE_ERR_UNRECOVERABLE = 3;
    public static final int CODE_ERR_COVER_OPEN = 4;
    public static final int CODE_ERR_AUTOCUTTER = 5;
    public static final int CODE_ERR_EMPTY = 7;
    public static final int CODE_ERR_CONNECT = 35;
    public static final int CODE_ERR_FAILURE = 255;
}
