// Stand-in for the older printer SDK's log settings: the stand-in SDK keeps no log of its own, so the settings are
// only checked.
package com.epson.eposprint;

import android.content.Context;

public class Log {
    /** period 0 off / 1 temporary / 2 permanent; output 0 storage / 1 TCP (ipAddress:port); logSize in MB. */
    public static void setLogSettings(Context context, int period, int output, String ipAddress, int port,
                                      int logSize, int logLevel) throws EposException {
        if (period < 0 || period > 2 || output < 0 || output > 2 || logSize < 0 || logLevel < 0) {
            throw new EposException(EposException.ERR_PARAM, 0, 0);
        }
    }
}
