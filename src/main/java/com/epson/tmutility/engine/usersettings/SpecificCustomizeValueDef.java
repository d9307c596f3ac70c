package com.epson.tmutility.engine.usersettings;

/**
 * カスタマイズ・メモリスイッチ種別クラス
 */
public class SpecificCustomizeValueDef {
    /** グレースケールシュリンクアルゴリズム */
    public static final byte kGDShrinkAlgorithm = 0x01;
    /** 用紙種別判定 */
    public static final byte kPaperTypeJudgment = 0x0B;
    /** BARCODE SCANNER   */
    public static final byte BARCODE_SCANNER = 0x06;
    /** AUTO CUTTER ERROR */
    public static final byte AUTO_CUTTER_ERROR = 0x02;
    /** MultipleLanguage */
    public static final byte MultipleLanguage = 0x01;
}
