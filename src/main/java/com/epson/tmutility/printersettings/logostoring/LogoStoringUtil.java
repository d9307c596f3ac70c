package com.epson.tmutility.printerSettings.logostoring;

import java.io.UnsupportedEncodingException;

/**
 * ロゴ管理で利用するユーティリティ
 */
public final class LogoStoringUtil {

    private LogoStoringUtil() {
    }

    /**
     * KC1, KC2の値からそれらを表す文字列を作成する<br>
     * 例） 65, 65 "AA"
     *
     * @param kc1 KC1
     * @param kc2 KC2
     * @return KC1, KC2に対応する文字列
     */
    public static String keycodeToLogoStr(byte kc1, byte kc2) {

        // For example, 65, 65 gives 65, 65 "AA". Bytes are signed, so values above 127 print as
        // negative numbers.
        return String.format("%d, %d \"%s%s\"", kc1, kc2,
                toAsciiCharacter(Integer.valueOf(kc1).byteValue()),
                toAsciiCharacter(Integer.valueOf(kc2).byteValue()));
    }

    /**
     * ASCII文字に変換
     *
     * @param ascii ASCII文字コード
     * @return 変換結果 失敗の場合は 空文字列
     */
    public static String toAsciiCharacter(byte ascii) {

        String str = "";

        try {
            // US-ASCII is a charset every Java platform supports. Bytes outside 0–127 decode to
            // the replacement character.
            str = new String(new byte[]{ascii}, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // 空文字列を返す
            e.printStackTrace();
        }

        return str;
    }
}
