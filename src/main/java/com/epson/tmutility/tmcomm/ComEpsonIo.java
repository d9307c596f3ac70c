/*
 * Wraps one EpsonIo port, along with the log settings tied to it, for a short query session: open,
 * then byte-level send and receive or printer-information queries, then close. Each query method
 * first checks that a port is open and returns RESULT_ERROR_NOT_OPEN otherwise. Each one builds a
 * throwaway engine on the shared port and device type. Results come back as RESULT_* codes, and
 * values are returned through one-element arrays.
 */
package com.epson.tmutility.tmcomm;

import android.content.Context;

import com.epson.eposprint.EposException;
import com.epson.eposprint.Log;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.BaseEngine;
import com.epson.tmutility.engines.CommandBase;
import com.epson.tmutility.engines.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engines.printerid.PrinterIDEngine;
import com.epson.tmutility.engines.printerid.PrinterTypeInfoEngine;

import java.util.ArrayList;

public class ComEpsonIo {
	/**
	 * Non-null only between a successful open and a successful close.
	 */
	private EpsonIo mPort;
	private int mDeviceType;
	/**
	 * Holds the context that logging was switched on with, so close can switch it off again.
	 */
	private Context mContext;

	public final static int GS_I_PRINTER_NAME = 67;
	public final static int GS_I_PRINTER_LANGUAGE = 69;
	public final static int GS_I_IMAGE_COMMPRESS = 96;
	public final static int GS_I_PRINTER_DPI = 110;

	public final static int RESULT_SUCCESS = (0);
	public final static int RESULT_ERROR_PARAMETER = (1);
	public final static int RESULT_ERROR_OPEN = (2);
	public final static int RESULT_ERROR_NOT_OPEN = (3);
	public final static int RESULT_ERROR_TIME_OUT = (4);
	public final static int RESULT_ERROR_NOT_SUPPORT = (5);
	public final static int RESULT_ERROR_FAILER = (5);
	public final static int RESULT_ERROR_UNKNOWN = (255);

	private final static int CMD_GS = 0x1d;
	public static final byte GS_I_110_MASK_DPI_203 = (byte) 0x02;
	private static final int RESPONSE_HEADER_GSI = (0x5f);
	private static final int LOG_SIZE	= (5);

	public ComEpsonIo(){
		mPort = null;
		mDeviceType = 0;
		mContext = null;
	}

	public EpsonIo getEpsonIo(){
		return mPort;
	}

	public int open(int deviceType, String printerName, Context context) {
		EpsonIo port = null;
		int result = RESULT_SUCCESS;

		// Reopening closes the current port first, so at most one port is held.
		if(mPort !=  null){
			close();
		}

		mContext = context;
		// Logging is configured only when a context is given. If that fails, open returns before
		// any port is created.
		if (context != null){
			try {
				Log.setLogSettings(context, 1, 1, null, 0, LOG_SIZE, 0);
				mContext = context;
			} catch(EposException e){
				result = ComEpsonIo.RESULT_ERROR_UNKNOWN;
				return result;
			}
		}

		try {
			port= new EpsonIo();
			mPort= port;
			mDeviceType = deviceType;
			mPort.open(deviceType,printerName,null,mContext);
			// Sends the initial ESC = 1 command. Its return value is ignored, so open reports
			// success even if this write times out.
			initPrinter();
		}
		catch(EpsonIoException e)
		{
			mPort = null;
			mDeviceType = 0;
			result = RESULT_ERROR_OPEN;
		}

		return result;
	}

	public int close(){
		int result = RESULT_SUCCESS;

		if (mPort == null) {
			return RESULT_ERROR_NOT_OPEN;
		}

		// If the port close throws, mPort and the logging context are kept and RESULT_ERROR_FAILER
		// is returned.
		try {
			mPort.close();
			mPort = null;
			mDeviceType = 0;
		} catch (EpsonIoException e) {
			result = RESULT_ERROR_FAILER;
			return result;
		}

		if(mContext != null){
			try {
				// Makes the same log call as open, but with 0 where open passed 1.
				Log.setLogSettings(mContext, 0, 1, null, 0, LOG_SIZE, 0);
				mContext = null;
			} catch(EposException e){
				// ignore
			}
		}

		return result;
	}

	public int receive(byte[] buffer, int bytecount, int timeout, int[] result){

		// Reset first, so a caller sees 0 bytes read when the port is not open or the read throws.
		result[0] = 0;
		int eposResult = RESULT_SUCCESS;

		if (mPort == null) {
			return RESULT_ERROR_NOT_OPEN;
		}

		try {
			// EpsonIoException status 4 becomes RESULT_ERROR_TIME_OUT. Any other status becomes
			// RESULT_ERROR_FAILER.
			result[0] = mPort.read(buffer, 0, bytecount, timeout);
		} catch (EpsonIoException e) {
			// status 4: timeout
			if (e.getStatus() == 4) {
				eposResult = RESULT_ERROR_TIME_OUT;
			} else {
				eposResult = RESULT_ERROR_FAILER;
			}
		}
		return eposResult;
	}

	public int send(byte[] buffer, int bytecount, int timeout, int[] result){

		int eposResult = RESULT_SUCCESS;

		if (mPort == null) {
			return RESULT_ERROR_NOT_OPEN;
		}

		try {
			// result[0] is written only when the write succeeds.
			result[0] = mPort.write(buffer, 0, bytecount, timeout);
		} catch (EpsonIoException e) {
			// status 4: timeout
			if (e.getStatus() == 4) {
				eposResult = RESULT_ERROR_TIME_OUT;
			} else {
				eposResult = RESULT_ERROR_FAILER;
			}
		}

		return eposResult;
	}

	public int getPrinterInfo(int printerInfo, String[] value) {
		int eposResult = RESULT_SUCCESS;
		byte type = 0;

		LoadPrinterInformationData infoData = new LoadPrinterInformationData();
		StringBuffer infoValue = new StringBuffer();
		// value[0] stays "" unless the query succeeds.
		value[0] = "";

		if (mPort == null) {
			return RESULT_ERROR_NOT_OPEN;
		}

		ComEpsonIoEngine engine = new ComEpsonIoEngine(mPort,mDeviceType);
		engine.bufferClear();

		// Maps the public id to a query type byte. For example, GS_I_PRINTER_NAME (67) becomes
		// 0x7F. Any other id falls back to type 0.
		switch(printerInfo) {
		case GS_I_PRINTER_NAME:
			type = 0x7F;
			break;
		case GS_I_PRINTER_LANGUAGE:
			type = 0x7C;
			break;
		default:
			type = 0;
			break;
		}

		eposResult = infoData.GetPrinterInfoStringValue(type,mPort, infoValue);

		if(eposResult == RESULT_SUCCESS){
			value[0]= infoValue.toString();
		}

		return eposResult;
	}

	public int getPrinterLanguageId(String languageName){
		int language = 0;

		// Trimmed and compared ignoring case. For example, " china gb18030 " gives 2, and any
		// unlisted name gives 0. A null name throws NullPointerException at trim.
		languageName = languageName.trim();
		if(languageName.compareToIgnoreCase("KANJI JAPANESE") == 0){
			language = 1;
		}
		else if (languageName.compareToIgnoreCase("CHINA GB18030") == 0){
			language = 2;
		}
		else if (languageName.compareToIgnoreCase("TAIWAN BIG-5") == 0){
			language = 3;
		}
		else if (languageName.compareToIgnoreCase("KOREA C-5601C") == 0){
			language = 4;
		}

		return language;
	}

	public int getPrinterInfo(int printerInfo, byte[] value) {
		int eposResult = RESULT_SUCCESS;

		if (mPort == null) {
			return ComEpsonIo.RESULT_ERROR_NOT_OPEN;
		}

		ComEpsonIoEngine buf = new ComEpsonIoEngine(mPort, mDeviceType);
		buf.bufferClear();

		PrinterIDEngine engine = new PrinterIDEngine(mPort,mDeviceType);
		byte[] cmd = engine.createCommand((byte)printerInfo);

		// Only GS_I_PRINTER_DPI (110) and GS_I_IMAGE_COMMPRESS (96) are accepted. Any other id
		// returns RESULT_ERROR_UNKNOWN after the command is built.
		switch(printerInfo) {
		case GS_I_PRINTER_DPI:
		case GS_I_IMAGE_COMMPRESS:
			break;
		default:
			eposResult = ComEpsonIo.RESULT_ERROR_UNKNOWN;
		}

		if(eposResult != ComEpsonIo.RESULT_SUCCESS){
			return eposResult;
		}

		try {
			switch (printerInfo) {
			case GS_I_IMAGE_COMMPRESS:
				if(engine.isZipPrintSupported(cmd,(byte)printerInfo)){
					value[0] = 1;
				}
				else{
					value[0] = 0;
				}
				break;
			case GS_I_PRINTER_DPI:
				{
					// Sends the query with a 5000 ms timeout. The reply must have more than three
					// bytes and start with 0x3d then 110; its third byte is then stored. A reply
					// that does not match leaves value[0] unchanged and still returns success.
					mPort.write(cmd, 0, cmd.length, 5000);

					BaseEngine baseEngine = new BaseEngine();
					ArrayList<Byte> recvList = new ArrayList<Byte>();
					baseEngine.receiveResponse(mPort, recvList, 0);
					Byte[] recvBytes = recvList.toArray(new Byte[recvList.size()]);
					Byte[] header = {(byte) 0x3d, (byte) GS_I_PRINTER_DPI};

					if ((recvList.size() > 3) && (recvBytes[0].equals(header[0])) && (recvBytes[1].equals(header[1]))) {
						value[0] = recvBytes[2];
					}
				}
				break;
			}
		} catch (EpsonIoException e) {
			// Any port error during either query is reported as RESULT_ERROR_PARAMETER.
			eposResult = ComEpsonIo.RESULT_ERROR_PARAMETER;
		}

		return eposResult;
	}

	//ハイブリッドプリンタの有無を取得する
	public void getHybridOption(PrinterInfo printerInfo,String name){

		PrinterConfiguration configuration
			= PrinterConfigurationManager.getInstance().getPrinterConfiguration(name);

		boolean hybrid = false;
		boolean endorsement = false;
		boolean validation = false;
		boolean micr = false;

		// Only printers whose configuration supports "hybrid_printer" are queried, using type
		// 0x21. A missing configuration, or no support, sets all four unit flags to false.
		if(configuration != null && configuration.isSupport("hybrid_printer") == true){
			PrinterTypeInfoEngine engine = new PrinterTypeInfoEngine(mPort,mDeviceType);

			byte[] cmd  = engine.createCommand((byte)0x21);
			byte[] data = engine.getPrinterTypeInfo(cmd);

			endorsement = engine.isSupportEndorsement(data);
			validation = engine.isSupportValidation(data);
			micr = engine.isSupportMICR(data);
			hybrid = true;
		}else{
			hybrid = false;
			endorsement = false;
			validation = false;
			micr = false;
		}

		printerInfo.setSlipUnit(hybrid);
		printerInfo.setEndorsementUnit(endorsement);
		printerInfo.setValidationUnit(validation);
		printerInfo.setMicrUnit(micr);
	}

	private int initPrinter(){

		int result = RESULT_SUCCESS;

		byte[] initCmd = new byte[]{0x1b,0x3d,0x01};
		try {
			// Uses a 1000 ms timeout. Any write error is reported as RESULT_ERROR_TIME_OUT.
			mPort.write(initCmd, 0, initCmd.length, 1000);
		} catch (EpsonIoException e) {
			result = RESULT_ERROR_TIME_OUT;
		}
		return result;
	}

	public int getDevTypeToPrintType(int devType){
		int printerType;

		// The inverse of getPrinterTypeToDevType. For example, 258 maps to 1 and back. An unknown
		// value maps to -1 in both directions.
		switch(devType)
		{
			case 257: // TCP
				printerType = 0;
				break;
			case 258: // Bluetooth
				printerType = 1;
				break;
			case 259: // USB
				printerType = 2;
				break;
			default:
				printerType = -1;
				break;
		}

		return printerType;
	}

	public int getPrinterTypeToDevType(int printerType){
		int devType;

		switch(printerType)
		{
			case 0:
				devType = 257; // TCP
				break;
			case 1:
				devType = 258; // Bluetooth
				break;
			case 2:
				devType = 259; // USB
				break;
			default:
				devType = -1;
				break;
		}

		return devType;
	}

	/**
	 * A minimal CommandBase whose parse hooks return the received bytes unchanged. Here it is used
	 * only to call bufferClear before a query.
	 */
	private class ComEpsonIoEngine extends CommandBase{
		ComEpsonIoEngine(EpsonIo port,int devType){
			super(port,devType);
		}

		@Override
		protected byte[] parseValue(byte[] rxBuf, byte localResult){
			return rxBuf;
		}

		@Override
		protected byte[] parseValueHandshake(byte[] rxBuf, byte localResult, byte[] buf){
			return rxBuf;
		}
	}
}
