package com.epson.tmutility;

/**
 * This class represents a ENPC packet.
 */
public class EnpcPacket {
	public static final String	PROTOCOL_ID  = "EPSON";

	/**
	 * Layout: bytes 0-4 "EPSON", 5 packet type, 6 device type, 7 device number, 8-9 function,
	 * 10-11 result, 12-13 big-endian data length, data from 14.
	 */
	protected byte[]			rawData		  = null;

	/*** Default constructor */
	public EnpcPacket()
	{
		// 512 bytes with the identifier filled in and every other byte zero.
		createRawData(512);
	}

	/**
	 * The length is clamped to 14..512. For example, 10 gives 14 and 600 gives 512.
	 */
	public EnpcPacket(int nPacketLength)
	{
		// Validate requested packet length
		if (nPacketLength < 14)
		{
			// Packet length must be at least 14
			createRawData(14);
		}
		else if (nPacketLength > 512)
		{
			// Packet length can't be greater then 512
			createRawData(512);
		}
		else
		{
			// Packet length is acceptable
			createRawData(nPacketLength);
		}
	}

	public EnpcPacket(byte[] nRawData)
	{
		// The packet keeps its own copy, so later changes to the caller's array do not affect it.
		this.rawData = nRawData.clone();
	}

	// Get Packet Type
	public byte getPacketType()
	{
		byte b = (byte)0;

		if (rawData != null)
		{
			if (rawData.length > 5)
			{
				b = rawData[5]; 
			}
		}

		return b;
	}

	// Set Packet Type
	public void setPacketType(byte nType)
	{
		// The setters build a 512-byte packet when there is none. A write is silently skipped when
		// the array is too short.
		if (rawData == null)
		{
			createRawData(512);
		}

		if (rawData.length > 5)
		{
			rawData[5] = nType;
		}
	}

	// Get Device Type
	public byte getDeviceType()
	{
		byte b = (byte)0;

		if (rawData != null)
		{
		    if (rawData.length > 6)
		    {
			    b = rawData[6];
		    }
		}

		return b;
	}

	// Set Device Type
	public void setDeviceType(byte nType)
	{
		if (rawData == null)
		{
			createRawData(512);
		}

		if (rawData.length > 6)
		{
		    rawData[6] = nType;
		}
	}

	// Get Device Number
	public byte getDeviceNumber()
	{
		byte b = (byte)0;

		if (rawData != null)
		{
		    if (rawData.length > 7)
		    {
			    b = rawData[7];
		    }
		}

		return b;
	}

	// Set Device Number
	public void setDeviceNumber(byte nNumber)
	{
		if (rawData == null)
		{
			createRawData(512);
		}

		if (rawData.length > 7)
		{
		    rawData[7] = nNumber;
		}
	}

	// Get Function
	public byte[] getFunction()
	{
		byte b[] = null;

		if (rawData != null)
		{
		    if (rawData.length > 9)
		    {
		    	b = new byte[2];
		        System.arraycopy(rawData, 8, b, 0, 2);
		    }
		}

		return b;
	}

	// Set Function
	public void setFunction(byte nFunction[])
	{
		if (rawData == null)
		{
			createRawData(512);
		}

		if (rawData.length > 9)
		{
			// Copies exactly two bytes; nFunction must have at least two.
			System.arraycopy(nFunction, 0, rawData, 8, 2);
		}
	}

	// Get Result
	public byte[] getResult()
	{
		byte b[] = null;

		if (rawData != null)
		{
		    if (rawData.length > 11)
		    {
		    	b = new byte[2];
		        System.arraycopy(rawData, 10, b, 0, 2);
		    }
		}

		return b;
	}

	// Set Result
	public void setResult(byte nResult[])
	{
		if (rawData == null)
		{
			createRawData(512);
		}

		if (rawData.length > 11)
		{
			System.arraycopy(nResult, 0, rawData, 10, 2);
		}
	}

	// Get Data
	public byte[] getData()
	{
		byte b[] = null;
		int nDataLength;
		// Example: bytes 12-13 = 0x01 0x02 give a length of 258. If fewer than 258 bytes follow
		// the header, null is returned.
		int nDataField0 = 0;
		int nDataField1 = 0;

		// Make sure the length of the raw data is acceptable
		if (rawData != null)
		{
			if (rawData.length > 13)
			{
				// Read the data length field from the header
				nDataField0 = ((int)rawData[12] & 0x00ff);
				nDataField0 <<= 8;
				nDataField1 = ((int)rawData[13] & 0x00ff);

				// Assemble data field length
				nDataLength = nDataField0 | nDataField1;

				// Copy the data field, if it is fully present
				if (rawData.length >= (14 + nDataLength))
				{
					b = new byte[nDataLength];
					System.arraycopy(rawData, 14, b, 0, nDataLength);
				}
			}
		}

		return b;
	}

	// Set Data
	public void setData(byte[] nBuffer)
	{
		if (rawData == null)
		{
			createRawData(512);
		}

		// A buffer reaching exactly to the end of the array is not copied. Bytes 12-13 are not
		// updated here.
		if (rawData.length > (14 + nBuffer.length))
		{
			System.arraycopy(nBuffer, 0, rawData, 14, nBuffer.length);
		}
	}

	// Get whole packet
	public byte[] getWholePacket()
	{
		// Returns a copy; editing it does not change the packet.
		return rawData.clone();
	}

	public void setRawData(byte[] nRawData)
	{
		this.rawData = nRawData.clone();
	}

	public int length ()
	{
		return rawData.length;
	}

	// Create raw data
	private void createRawData(int nRawDataLength)
	{
		// Create the internal byte array
		rawData = new byte[nRawDataLength];

		// Fill in the protocol identification ("EPSON")
		rawData[0] = (byte)'E';
		rawData[1] = (byte)'P';
		rawData[2] = (byte)'S';
		rawData[3] = (byte)'O';
		rawData[4] = (byte)'N';
	}
}
