/*
 * Holds one-byte setting ids in the form that CustomizeValueEngine's setValue and getValue take as
 * id. Several values appear under more than one name (0x74, 0x75, 0x78, 0x79, 0x7A and 0x7D), so a
 * value alone cannot be mapped back to a single constant.
 */
package com.epson.tmutility.engines.usersettings;

public class CustomizeValueDef {
	public static final byte InterfaceSelect = 0x0A;

	public static final byte TimeUntilChangingInterface = 0x14;
	public static final byte MainInterface = 0x15;
	public static final byte PowerLED = 0x16;

	public static final byte ARP_TopMargin = 0x0d;
	public static final byte ARP_UpperReduce = 0x65;
	public static final byte ARP_BottomReduce = 0x66;
	public static final byte ARP_LineSpace = 0x67;
	public static final byte ARP_LineFeed = 0x68;
	public static final byte ARP_BarcodeHeight = 0x69;
	public static final byte ARP_CharacterHeight = 0x6A;
	/**
	 * Java bytes are signed, so ids above 0x7F are written as negative numbers: -0x42 is the bit
	 * pattern 0xBE. CustomizeValueEngine.parseValue matches replies against the decimal text of
	 * the signed byte, which here is "-66".
	 */
	public static final byte BuzzerErrorPattern = -0x42;
	public static final byte BuzzerPaperEndPattern = -0x41;
	public static final byte BuzzerPals2Pattern = 0x7D;
	public static final byte BuzzerPals2RingCount = 0x7E;
	public static final byte BuzzerPalse1RingCout = 0x7C;
	public static final byte BuzzerCutPattern = 0x79;
	public static final byte BuzzerPals1Pattern = 0x7B;
	public static final byte BuzzerCutRingCount = 0x7A;
	/**
	 * -0x3E, -0x3F and -0x40 likewise stand for 0xC2, 0xC1 and 0xC0, and -0x41 above stands for
	 * 0xBF.
	 */
	public static final byte BuzzerPowerOnRingCount = -0x3E;
	public static final byte BuzzerPowerOnPattern = -0x3F;
	public static final byte BuzzerPaperEndRingCount = -0x40;
	public static final byte BuzzerErrorRingCount = 0x78;
	public static final byte PowerUintCapasity = 0x62;	
	public static final byte PrintDensity = 0x05;
	public static final byte PrintSpeed = 0x06;
	public static final byte CalameEmulation = 0x0B;
	public static final byte InternalBuzzerCutRingCount = 0x74;
	public static final byte InternalBuzzerErrorRingCount = 0x75;
	public static final byte CoverCloseAutoCut = 0x64;
	/**
	 * Same value as InternalBuzzerCutRingCount.
	 */
	public static final byte AutoPowerOff = 0x74;
	public static final byte EnableBuzzer = 0x77;
	public static final byte BrackMarkReceiptCoverClose = 0x75;
	public static final byte BrackMarkReceipttFeedSwitch = 0x76;
	public static final byte PaperWidth = 0x03;
	public static final byte BatteryLowMode = 0x7a;
	public static final byte GraphicDataResize = 0x46;
	public static final byte GraphicDataAlgorithm = 0x47;
	public static final byte GraphicDataManualResize = 0x49;
	public static final byte Logo180dpi = 0x7F;
	public static final byte BatteryChargeMode = 0x78;
	public static final byte BatteryStatus = 0x7D;
	public static final byte OfflineResponce = 0x79;
	public static final byte ReplaceFontA =0x6F;
	public static final byte ReplaceFontB = 0x70;
	public static final byte Offile = 0x0C;
	/**
	 * 0x75 is also the value of InternalBuzzerErrorRingCount and BrackMarkReceiptCoverClose.
	 */
	public static final byte MultitoneDensity = 0x75;

}
