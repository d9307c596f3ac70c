/*
 * Holds one memory switch ID and an 8-byte value, which MemorySwitchEngine flattens as the ID
 * followed by the value bytes.
 */
package com.epson.tmutility.engines.usersettings;

public class MSWInfo {
    public byte id;
    public byte[] value;
    
    public MSWInfo() {
        this.id = 0;
        this.value = new byte[8];
    }
}
