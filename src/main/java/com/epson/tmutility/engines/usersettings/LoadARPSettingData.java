package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.TMCommandCreator;

public class LoadARPSettingData {
	static final int RESPONSE_MAXBYTE = 128;
	static final int SEND_RESPONSE_TIMEOUT = 1000;

	
	public int getARPSettingData(int type, byte writeFlag, EpsonIo epsonio){

		TMCommandCreator creator = new TMCommandCreator();

		long[] bufSize = new long[1];

		bufSize[0] = creator.GetBufferSize(type);
		byte[] buf = new byte[ (int) bufSize[0] ];

		int ret = 0;

		ret = creator.GetCommand(type, buf, bufSize);
		

		// Returns only GetCommand's result; an exception from write is caught and does not change
		// it.
		try {
			epsonio.write(buf, 0, (int)bufSize[0], SEND_RESPONSE_TIMEOUT);
		} catch (Exception ex) {
		}


		return ret;
	}
}
