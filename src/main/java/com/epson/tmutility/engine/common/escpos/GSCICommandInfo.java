package com.epson.tmutility.engine.common.escpos;

/**
 * Fields default to -1 or empty. Each fn writes and reads only its own subset.
 */
public class GSCICommandInfo
{
    public byte fn = -1;
    public byte m = -1;
    public byte a = -1;
    public byte n = -1;
    public String json = "";
    public String drv = "";
    public String name = "";
    public byte[] data = null;
}
