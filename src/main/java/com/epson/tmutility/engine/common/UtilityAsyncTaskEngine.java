/*
 * Makes both parse hooks public and returns the received bytes unchanged, ignoring
 * valueIdentifier.
 */
package com.epson.tmutility.engine.common;

public class UtilityAsyncTaskEngine extends CommandBase {

    @Override
    public byte[] parseValue(byte[] rcvData, byte valueIdentifier) {
        return rcvData;
    }

    @Override
    public byte[] parseValueHandshake(byte[] rcvData, byte valueIdentifier, byte[] dataTerminate) {
        return rcvData;
    }
}
