/*
 * Builds the command for the given type with TMCommandCreator, in a buffer sized by GetBufferSize,
 * and writes it once to the port without reading a reply.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.TMCommandCreator;

public class LoadARPSettingData {
	static final int RESPONSE_MAXBYTE = 128;
	static final int SEND_RESPONSE_TIMEOUT = 1000;

	
	public int getARPSettingData(int type, byte writeFlag, EpsonIo epsonio){

		TMCommandCreator creator = new TMCommandCreator();

		// Passed to GetCommand as a one-element array; its value after that call sets how many
		// bytes are written.
		long[] bufSize = new long[1];

		bufSize[0] = creator.GetBufferSize(type);
		byte[] buf = new byte[ (int) bufSize[0] ];

		int ret = 0;

		ret = creator.GetCommand(type, buf, bufSize);
		

		// Returns GetCommand's result, or the port's status when the write fails.
		try {
			epsonio.write(buf, 0, (int)bufSize[0], SEND_RESPONSE_TIMEOUT);
		} catch (EpsonIoException ex) {
			return ex.getStatus();
		} catch (Exception ex) {
		}


		return ret;
	}
}
