/*
 * Minimal CommandBase subclass whose two parse hooks return the reply bytes unchanged, so callers
 * of these hooks get raw replies with no id check.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

public class UtilityAsyncTaskEngine extends CommandBase {

    public UtilityAsyncTaskEngine(EpsonIo ec, int method, String value) {
        super(ec, method, value);
    }

    @Override
    public byte[] parseValue(byte[] value, byte checkId) { return value; }

    @Override
    public byte[] parseValueHandshake(byte[] value, byte checkId, byte[] buf) { return value; }
}
