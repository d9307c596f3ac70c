/*
 * Builds short status requests that start with byte 0x10 and polls the device until a reply byte
 * matches an expected value or time runs out. chaekRealtimeStatus repeatedly sends a prepared
 * request and reads one byte back. The parse hooks pass reply bytes through unchanged.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;

public class RealtimeStatusEngine extends CommandBase
{	
	
    public RealtimeStatusEngine(EpsonIo ec, int method) { super(ec, method); }
    public RealtimeStatusEngine(EpsonIo ec, int method, String value) { super(ec, method, value); }
	
    /**
     * Returns 0x10, then arg0, then every byte of arg1. Returns null when arg1 is null or empty,
     * so a bare two-byte command can't be built. For example, arg0 0x04 with arg1 {0x01} gives
     * {0x10, 0x04, 0x01}.
     */
    @Override
	public byte[] getCommand(byte arg0, byte[] arg1) {
        byte[]          cmd  = null;
        ArrayList<Byte> list = new ArrayList<Byte>();

        if (arg1 == null) return cmd;
        if (arg1.length <= 0) return cmd;

        list.add(RealtimeStatusDef.HEADER_DEL);
        list.add(arg0);
        for (byte b: arg1) list.add(b);
        cmd = super.arrayToList(list);
        return cmd;
    }

    /**
     * Returns 0 when a read byte equals arg1, and the nonzero send status when a send fails.
     * Returns 10 when arg2 has run out since the first try or a read fails with status 4. Each
     * send and each read gets the full arg2 as its own timeout, and elapsed time is checked only
     * at the start of each pass.
     */
    public int chaekRealtimeStatus(byte[] arg0, byte arg1, int arg2) 
    {
    	int result = 0;
        long t1;
        long tout = 0;
        byte[] buf = new byte[1];	
        int status = 10;
        
        t1 = System.currentTimeMillis();
        // Resend the status request until the expected reply byte arrives or the time runs out
        while(true) 
        {
            tout = arg2 - (System.currentTimeMillis() -t1);
            if (tout < 0) { return status; }
            
            result = send(arg0, arg2);
            if (result != 0) {
                status = result;
                break;
            }
                
            try {
                int len = 1;
                mEpsonIo.read(buf, 0, len, arg2);
            } catch(EpsonIoException e) {
                if (e.getStatus() == 4) { break; }
            }
                
            if (buf[0] == arg1) { status = 0; break; }
        }
        return status;
    }

	@Override
	public byte[] parseValue(byte[] value, byte checkId) { return value; }

	@Override
	public byte[] parseValueHandshake(byte[] value, byte checkId, byte[] buf) { return value; }
}
