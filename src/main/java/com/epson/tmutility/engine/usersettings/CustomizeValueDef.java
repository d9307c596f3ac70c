/*
 * Lists one-byte IDs for customizable values, each named after the setting it identifies. They are
 * plain bytes with no grouping type, so nothing checks that an ID suits the operation it is used
 * with.
 */
package com.epson.tmutility.engine.usersettings;

/**
 * カスタマイズ定義.
 *
 */
public class CustomizeValueDef {
    /**
     * 0x7F is 127, the largest value a byte can hold, so it still reads as positive.
     */
    public static final byte kChangeModelName                   = (byte) 0x7F;  /**< 0x7F:モデル名 */
    public static final byte PaperWidth                         = (byte) 0x03;  /**< 紙幅 */
    public static final byte PrintDensity                       = (byte) 0x05;  /**< 印字濃度 */
    public static final byte PrintSpeed                         = (byte) 0x06;  /**< 印字速度 */
	public static final byte CodePage					        = (byte) 0x08;  /**< コードページ */
    public static final byte TaiCharMode                        = (byte) 0x07;  /**< タイ文字モード */
    public static final byte InteranationalCharSet              = (byte) 0x09;  /**< 国際文字セット */

    public static final byte InterfaceSelect                    = (byte) 0x0A;  /**< インタフェース選択 */
    public static final byte PowerUintCapasity                  = (byte) 0x62;

    public static final byte MainInterface                      = (byte) 0x15;
    public static final byte TimeUntilChangingInterface         = (byte) 0x14;

    public static final byte PowerLED                           = (byte) 0x16;

	public static final byte GraphicDataAlgorithm					= (byte) 0x47;
	public static final byte GraphicDataResize						= (byte) 0x46;
	public static final byte GraphicDataManualResize				= (byte) 0x49;

    public static final byte kAwaitingPaperRemoval              = (byte) 0x0E;
    /**
     * 0xC4 does not fit a signed byte and is stored as -60; compare it with another byte, or mask
     * with 0xFF before comparing with an int.
     */
    public static final byte kBuzzerWaitPaperRemovalPattern     = (byte) 0xC4;
    public static final byte kBuzzerWaitPaperRemovalCount       = (byte) 0xC5;

    /**
     * 0x74 is also InternalBuzzerCutRingCount, so the ID alone does not tell these two apart.
     */
    public static final byte AutoPowerOff						= (byte)0x74;
    /**
     * 0x75 is shared with InternalBuzzerErrorRingCount, MultitoneDensity and kGetPaperWidth, so a
     * switch over these constants can list only one of them as a case.
     */
    public static final byte BrackMarkReceiptCoverClose			= (byte)0x75;
    public static final byte BrackMarkReceipttFeedSwitch    	= (byte)0x76;
    public static final byte EnableBuzzer						= (byte)0x77;

    public static final byte ARP_TopMargin						= (byte)0x0D;
    public static final byte ARP_UpperReduce					= (byte)0x65;
    public static final byte ARP_BottomReduce					= (byte)0x66;
    public static final byte ARP_LineFeed						= (byte)0x68;
    public static final byte ARP_LineSpace						= (byte)0x67;
    public static final byte ARP_CharacterHeight			= (byte)0x6A;
    public static final byte ARP_BarcodeHeight				= (byte)0x69;

    public static final byte CoverCloseAutoCut					= (byte)0x64;

    public static final byte BuzzerErrorRingCount				= (byte)0x78;
    public static final byte BuzzerCutPattern					= (byte)0x79;
    public static final byte BuzzerCutRingCount					= (byte)0x7A;
    public static final byte BuzzerPals1Pattern					= (byte)0x7B;
    public static final byte BuzzerPalse1RingCout				= (byte)0x7C;
    public static final byte BuzzerPals2Pattern					= (byte)0x7D;
    public static final byte BuzzerPals2RingCount				= (byte)0x7E;
    /**
     * 0xBE through 0xC2 are negative as bytes as well, from -66 to -62.
     */
    public static final byte BuzzerErrorPattern					= (byte)0xBE;
    public static final byte BuzzerPaperEndPattern				= (byte)0xBF;
    public static final byte BuzzerPaperEndRingCount			= (byte)0xC0;
    public static final byte BuzzerPowerOnPattern				= (byte)0xC1;
    public static final byte BuzzerPowerOnRingCount				= (byte)0xC2;

    public static final byte InternalBuzzerCutRingCount			= (byte)0x74;
    public static final byte InternalBuzzerErrorRingCount		= (byte)0x75;

    public static final byte MultitoneDensity					= (byte)0x75;
    public static final byte kGetPaperWidth						= (byte)0x75;

    public static final byte ReplaceFontA						= (byte)0x6F;
    public static final byte ReplaceFontB						= (byte)0x70;
}
