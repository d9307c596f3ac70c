package com.epson.tmutility.common.uicontroler.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

@SuppressWarnings({"JavaDoc", "JavaDoc"})
public class TextInputFilter implements InputFilter {
    // フィルターの状態
    public static final int FILTER_BASE = 0;
    public static final int FILTER_NONE = 0; // フィルター無し
    public static final int FILTER_ASCII = 1; // 半角英数字記号フィルター
    public static final int FILTER_NUMERIC = 2; // 半角数字フィルター
    public static final int FILTER_HEX = 3; // 16進数フィルター
    public static final int FILTER_IP = 4; // IPアドレスフィルター

    // フィルターの条件
    protected int mFilterType = FILTER_NONE;
    protected int mMaxLength = 0;    // 入力可能な文字列長 0の場合は制限無し

    /**
     * フィルター処理
     * 戻り値;変換後の文字列
     *
     * @param source 新しく入力された文字列
     * @param start  sourceの文字列の開始点
     * @param end    sourceの文字列の終点
     * @param dest   現在の文字列
     * @param dstart destの文字列の開始点
     * @param dend   destの文字列の終点
     * @return 変換後の文字列(入力を許可されない場合は、""(空文字)に変換される)
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Deletions arrive with an empty source; they skip every check, so the field can always be
        // shortened.
        if (0 >= source.length()) {
            // 新しい入力文字に変更がない場合、処理終了
            return source;
        }

        // 文字数チェック
        if (!checkTextLength(source.toString(), makeAfterText("", dest.toString(), dstart, dend))) {
            // Returning "" refuses the whole insert; no part of a paste is kept.
            return "";
        }

        // 入力文字の確認を行う
        boolean isInputOk = true;
        // FILTER_NONE and FILTER_NUMERIC have no branch here, so they get only the length check.
        if (FILTER_ASCII == mFilterType) {
            isInputOk = checkAsciiText(source.toString());
        } else if (FILTER_HEX == mFilterType) {
            isInputOk = checkHexText(source.toString());
        } else if (FILTER_IP == mFilterType) {
            isInputOk = checkIpAddressText(source.toString());
        }
        if (!isInputOk) {
            return "";
        }

        // 入力後の文字列作成
        String after = makeAfterText(source.toString(), dest.toString(), dstart, dend);

        // IPアドレスフィルターの場合、入力後の文字列をチェック
        if (FILTER_IP == mFilterType && !checkFormatIpAddress(after)) {
            return "";
        }

        // 入力文字を表示する
        return source;
    }

    //--------------------------------
    // 設定：set系
    //--------------------------------
    /**
     * 入力可能な最大文字数を設定
     *
     * @param maxLength 最大文字数(0の場合制限なし)
     */
    public void setTextLength(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * 文字入力フィルターの設定
     * FilterType{ NONE , ASCII , NUMERIC , HEX , IP }
     *
     * @param filterType 文字入力フィルタータイプ
     */
    public void setFilter(int filterType) {
        mFilterType = filterType;
    }

    /**
     * 文字数チェック
     * 最大文字数設定を使用して現在の文字数＋入力文字数と比較
     *
     * @param source 新しく入力された文字列
     * @param dest   現在の文字列
     * @return チェック結果(true:OK false:NG)
     */
    protected boolean checkTextLength(String source, String dest) {
        // Filters pass dest with the replaced range dstart..dend already taken out.
        int currentLen = dest.length();
        int afterLen = source.length() + currentLen;

        // Zero or a negative limit means no limit.
        if (0 >= mMaxLength) {
            return true;
        }

        if (mMaxLength >= afterLen) {

            return true;
        }
        return false;
    }

    /**
     * 入力後の文字列の作成を行う
     *
     * @param source 新しく入力された文字列
     * @param dest   現在の文字列
     * @param dstart destの文字列の開始点
     * @param dend   destの文字列の終点
     * @return 作成された文字列
     */
    protected String makeAfterText(String source, String dest, int dstart, int dend) {
        StringBuilder textBuilder = new StringBuilder();
        String retText;

        textBuilder.append(dest);
        // Builds the text as it would look after the edit. For example, dest "192.168" with dstart
        // = dend = 7 and source "." gives "192.168.".
        textBuilder.replace(dstart, dend, source);
        retText = new String(textBuilder);
        return retText;
    }

    /**
     * 半角英数記号チェック処理
     *
     * @param source 入力文字
     * @return チェック結果(true:OK false:NG)
     */
    protected boolean checkAsciiText(String source) {
        for (int i = 0; i < source.length(); ++i) {
            String ch = source.substring(i, i + 1);
            if (!ch.matches("\\p{ASCII}*")) {
                return false;
            }
        }

        // The first loop allows any ASCII. This one narrows it to printable 0x20–0x7e, so tab,
        // newline and DEL (0x7f) are refused.
        for (int i = 0; i < source.length(); i++) {
            int cc = source.codePointAt(i);
            // 入力文字が禁則文字かチェック(0x20 - 0x7e)
            if (0x20 > cc || 0x7e < cc) {
                // 禁則文字有
                return false;
            }
        }
        return true;
    }

    /**
     * 半角16進数チェック処理
     *
     * @param source 入力文字
     * @return チェック結果(true:OK false:NG)
     */
    protected boolean checkHexText(String source) {
        for (int i = 0; i < source.length(); ++i) {
            String ch = source.substring(i, i + 1);
            if (!ch.matches("[0-9a-fA-F]")) {
                return false;
            }
        }
        return true;
    }

    /**
     * IPアドレスフィルター処理
     *
     * @param source 入力文字
     * @return チェック結果(true:OK false:NG)
     */
    protected boolean checkIpAddressText(String source) {
        for (int i = 0; i < source.length(); ++i) {
            String ch = source.substring(i, i + 1);
            if (!ch.matches("[0-9.]")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文字列がIPアドレスのフォーマットで作成されているかチェック
     * ただし、禁則アドレスは入力可能とする。
     * 0～255までのアドレスであるかをチェックする。
     * [0～255].[0～255].[0～255].[0～255]の構成を想定
     *
     * @param ipAdress IPアドレス文字列
     * @return チェック結果(true:OK false:NG)
     */
    protected boolean checkFormatIpAddress(String ipAdress) {

        StringBuilder builder = new StringBuilder();
        int countChar = 0;
        boolean isOk = true;
        for (int i = 0; i < ipAdress.length(); i++) {
            char ch = ipAdress.charAt(i);
            builder = builder.append(ipAdress.charAt(i));

            if ('.' == ch) {
                countChar++;
                if (3 >= countChar) {
                    // Each dotted group must be 0–255 with no leading zero: "01." and "256." fail,
                    // "255." passes, and a fourth dot fails.
                    if (!builder.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).")) {
                        isOk = false;
                        break;
                    }
                    builder = new StringBuilder();
                } else {
                    isOk = false;
                    break;
                }
            }
        }

        if (isOk) {
            // The last group is checked only when it is non-empty, so partial addresses such as
            // "192.168." are accepted while typing.
            if (0 != builder.length()) {
                if (!builder.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) {
                    isOk = false;
                }
            }
        }
        return isOk;
    }
}
