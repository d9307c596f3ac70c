/*
 * Restricts a numeric field to digits and to one of six inclusive value ranges chosen at
 * construction. The constructor copies the VALUE_RANGES row indexed by filterType into mMinValue
 * and mMaxValue. checkInputText and checkTextFormat override hooks of AbstractTextInputFilter: the
 * first judges characters, the second judges the parsed value against that range.
 */
package com.epson.tmutility.validation;

public class NumberTextInputFilter extends AbstractTextInputFilter {

    private static final int FILTER_BASE = 0;

    /** フィルター種別:ポート番号 */
    public static final int FILTER_PORT = FILTER_BASE;
    /** フィルター種別:通信タイムアウト */
    public static final int FILTER_TIMEOUT = FILTER_BASE + 3;
    /** フィルター種別:周期更新 */
    public static final int FILTER_UPDATE_INTERVAL = FILTER_BASE + 1;
    /** フィルター種別：ネットワーク設定の周期更新 */
    public static final int FILTER_UPDATE_INTERVAL_NETWORKSETTING = FILTER_BASE + 2;
    /** フィルター種別:カットレシート待ち時間 */
    public static final int FILTER_CUT_RESERVE_TIMEOUT = FILTER_BASE + 4;
    /** フィルター種別:ステータス通知設定時間 */
    public static final int FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL = FILTER_BASE + 5;

    // ポート番号の最小値
    private static final int PORT_NUMBER_MINVAL = 0;
    // ポート番号の最大値
    private static final int PORT_NUMBER_MAXVAL = 65535;

    // ステータス通知の周期更新の最小値
    private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MINVAL = 1;
    // ステータス通知の周期更新の最大値
    private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MAXVAL = 24*60*60;

    // 通信のタイムアウトの最小値
    private static final int TIMEOUT_MINVAL = 1;
    // 通信のタイムアウトの最大値
    private static final int TIMEOUT_MAXVAL = 300;

    // ネットワーク設定の周期更新の最小値
    private static final int UPDATE_INTERVAL_NETWORKSETTING_MINVAL = 1;
    // ネットワーク設定の周期更新の最大値
    private static final int UPDATE_INTERVAL_NETWORKSETTING_MAXVAL = 7 * 24 * 60;

    // 周期更新の最小値
    private static final int UPDATE_INTERVAL_MINVAL = 0;
    // 周期更新の最大値
    private static final int UPDATE_INTERVAL_MAXVAL = 24 * 60 * 60;

    // カットレシート待ち時間の最小値
    private static final int CUT_RESERVE_TIMEOUT_MINVAL = 1;
    // カットレシート待ち時間の最大値
    private static final int CUT_RESERVE_TIMEOUT_MAXVAL = 60;

    // 値のフィルター範囲テーブル
    private static final int[][] VALUE_RANGES = {
            { PORT_NUMBER_MINVAL,  PORT_NUMBER_MAXVAL },                // FILTER_PORT
            { UPDATE_INTERVAL_MINVAL,                                   // FILTER_UPDATE_INTERVAL
                    UPDATE_INTERVAL_MAXVAL },
            { UPDATE_INTERVAL_NETWORKSETTING_MINVAL,                    // FILTER_UPDATE_INTERVAL_NETWORKSETTING
                    UPDATE_INTERVAL_NETWORKSETTING_MAXVAL },
            { TIMEOUT_MINVAL,                                           // FILTER_TIMEOUT
                    TIMEOUT_MAXVAL },
            { CUT_RESERVE_TIMEOUT_MINVAL,                               // FILTER_CUT_RESERVE_TIMEOUT
                    CUT_RESERVE_TIMEOUT_MAXVAL },
            { STATUS_NOTIFICATION_UPDATE_INTERVAL_MINVAL,               // FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL
                    STATUS_NOTIFICATION_UPDATE_INTERVAL_MAXVAL }
    };

    // フィルター範囲
    private int mMinValue = 0;
    private int mMaxValue = 0;

    //region Constructor Method

    public NumberTextInputFilter(int filterType) {
        super();
        // フィルター設定
        mMinValue = VALUE_RANGES[filterType][0];
        mMaxValue = VALUE_RANGES[filterType][1];
    }

    //endregion

    //region WatcherMethod

    @Override
    protected boolean checkInputText(String text) {
        // Accepts only the ASCII digits 0 to 9, tested one character at a time. Empty text passes
        // this loop.
        for (int i = 0; i < text.length(); i++) {
            String wk = text.substring(i, i + 1);
            if (wk.matches("[0-9]")) {
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        // matches() must fit the whole text, so this rejects only two-character text with a
        // leading zero, such as "05". "005" goes on to parseInt and the range test.
        if (true == text.matches("0[0-9]")) {
            // 先頭の0を許可しない
            return false;
        }
        // Empty text or a value beyond int makes parseInt throw, which returns false. With
        // FILTER_TIMEOUT (1..300), "300" passes while "301" and "0" fail.
        try {
            // 数値変換
            int val = Integer.parseInt(text);
            // 範囲内か確認する。
            if (mMinValue <= val && val <= mMaxValue) {
                return true;
            }
            else {
                return false;
            }
        }
        catch(Exception ex) {
            return false;
        }
    }


    //endregion
}
