/*
 * Both parse hooks pass the received bytes back unchanged, so CommandBase value reads yield raw
 * responses.
 */
package com.epson.tmutility.engine.common;

public class CommandBufferClear extends CommandBase {
    @Override
    protected byte[] parseValue(byte[] rcvData, byte valueIdentifier) {
        return rcvData;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] rcvData, byte valueIdentifier, byte[] dataTerminate) {
        return rcvData;
    }
}
