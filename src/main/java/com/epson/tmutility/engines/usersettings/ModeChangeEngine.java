/*
 * Builds and sends the two mode-change commands using the command framing of UserSettingsEngine.
 * modeIn sends its command, waits for a reply and checks that the reply carries response id 0x20;
 * modeOut sends without reading anything back. getCommand maps ModeIn and ModeOut to these
 * builders and hands any other id to the base class, which returns null.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;

public class ModeChangeEngine extends UserSettingsEngine 
{
	 private static final byte RESPONCE_ID_MODE_IN = (byte) 0x20;
	 /**
	  * Long wait for the mode-in reply, passed to sendRecive.
	  */
	 private static final int TIMEOUT_MODE_IN = (int) 100000;
	 public ModeChangeEngine() { }
	 public ModeChangeEngine(EpsonIo ec, int method) { super(ec, method); }
	 public ModeChangeEngine(EpsonIo ec, int method, String value) { super(ec, method, value); }
	 
	 @Override
	 public byte[] getCommand(int id, byte[] value) 
	 {
	        byte[] buf = null;
            switch (id) 
            {
                case UserSettingsDef.ModeIn :
                    buf = getModeInCommand();
                    break;
                case UserSettingsDef.ModeOut :
                    buf = getModeOutCommand();
                    break;
                default :
                    buf = super.getCommand(id, value);
                    break;
            }
            return buf;
	  }
 
	    /**
	     * Returns the send/receive status, or 5 when the exchange succeeded but the reply has no
	     * frame with response id 0x20.
	     */
	    public int modeIn() 
	    {
	        ArrayList<Byte>mResponse = new ArrayList<Byte>();
	        int        status     = 0;

	        status = sendRecive(getModeInCommand(), mResponse, TIMEOUT_MODE_IN);
	        if (status == 0) 
	        {
	            byte[] dest = super.arrayToList(mResponse);
	            if (!parseValue(dest)) { status = 5; }
	        }
	        return status;
	    }

	   /**
	    * No reply is read, so the result only reflects the send.
	    */
	   public int modeOut() { return send(getModeOutCommand(), -1); }
	    
	   private boolean parseValue(byte[] buf) {
	        boolean      retVal = false;
	        byte[] data;

	        if (buf != null)
	        {
	             data = super.parseReceiveData(buf, RESPONCE_ID_MODE_IN);
	             if (data != null) { retVal = true; }
	        }
	        return retVal;
	    }
	   
	    private byte[] getModeInCommand() {
	        byte body[] = {0x49, 0x4E};
	        return super.createCommand(UserSettingsDef.ModeIn, body);

	    }

	    private byte[] getModeOutCommand() {
	        byte body[] = {0x4F, 0x55, 0x54};
	        return super.createCommand(UserSettingsDef.ModeOut, body);
	    }
	    
		/**
		 * This two-argument hook is overridden to return null; mode-in replies are checked by the
		 * private one-argument parseValue instead.
		 */
		@Override
		protected byte[] parseValue(byte[] value, byte checkId) {
			return null;
		}
}
