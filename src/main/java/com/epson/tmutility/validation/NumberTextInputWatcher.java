/*
 * Reports on each text change whether a numeric field holds an allowed value, sending 0 or an
 * error code to the callback. onTextChanged first runs the inherited length check, set in the
 * constructors with MIN_LENGTH 1 and MAX_LENGTH equal to NO_LIMIT. Only if that returns 0 does it
 * apply the inclusive range from the VALUE_RANGES row mWatcherType. Row 0 (WATCHER_BASE) has no
 * range, so the one-argument constructor only requires that the text parses as an int.
 */
package com.epson.tmutility.validation;

public class NumberTextInputWatcher extends AbstractTextInputWatcher {

    private static final int WATCHER_BASE = 0;

    /** フィルター種別:カットレシート待ち時間 */
    public static final int WATCHER_CUT_RESERVE_TIMEOUT = WATCHER_BASE + 1;
    /** フィルター種別:通信タイムアウト */
    public static final int WATCHER_TIME_OUT = WATCHER_BASE + 2;
    /** フィルター種別：ネットワーク設定の周期更新 */
    public static final int WATCHER_UPDATE_INTERVAL_NETWORKSETTING = WATCHER_BASE + 3;
    /** フィルター種別:ステータス通知設定時間 */
    public static final int WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL = WATCHER_BASE + 4;

    // 制限なし
    private static final int NO_LIMIT = 0;

    // 最小文字数
    private static final int MIN_LENGTH = 1;
    // 最大文字数
    private static final int MAX_LENGTH = NO_LIMIT;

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

    // カットレシート待ち時間の最小値
    private static final int CUT_RESERVE_TIMEOUT_MINVAL = 2;
    // カットレシート待ち時間の最大値
    private static final int CUT_RESERVE_TIMEOUT_MAXVAL = 60;

    // 値のフィルター範囲テーブル
    private static final int[][] VALUE_RANGES = {
            {NO_LIMIT, NO_LIMIT},                                                       // WATCHER_BASE
            {CUT_RESERVE_TIMEOUT_MINVAL, CUT_RESERVE_TIMEOUT_MAXVAL},                   // WATCHER_CUT_RESERVE_TIMEOUT
            {TIMEOUT_MINVAL, TIMEOUT_MAXVAL},                                           // WATCHER_TIME_OUT
            {UPDATE_INTERVAL_NETWORKSETTING_MINVAL, UPDATE_INTERVAL_NETWORKSETTING_MAXVAL},     // WATCHER_UPDATE_INTERVAL_NETWORKSETTING
            {STATUS_NOTIFICATION_UPDATE_INTERVAL_MINVAL, STATUS_NOTIFICATION_UPDATE_INTERVAL_MAXVAL}     // WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL
    };

    // 使用フィルター種類
    private int mWatcherType = WATCHER_BASE;

    //region Constructor Method

    public NumberTextInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    public NumberTextInputWatcher(ITextWatcherCallback callback, int watcherType) {
        super();
        mCallback = callback;
        // watcherType indexes VALUE_RANGES in checkTextFormat, so it must be 0 to 4. For a larger
        // value, the lookup throws inside the try and the result is 3.
        mWatcherType = watcherType;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    //endregion

    //region TextWatcherの描写

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        if (null != mCallback) {
            //文字数チェック
            int result = checkTextLength(chars.toString());
            // The range check runs only when the length check returned 0, so a length error code
            // takes precedence.
            if (0 == result) {
                //数値範囲チェック
                result = checkTextFormat(chars.toString());
            }

            //コールバックに通知
            mCallback.textChangeCallback(chars.toString(), result);
        }
    }

    // 戻り値 0:正常 3:範囲外または数値以外
    private int checkTextFormat(String text) {
            try {
                // Non-numeric text or a value beyond int throws NumberFormatException, which the
                // catch below turns into 3.
                int val = Integer.parseInt(text);
                //フィルター種別がベース以外なら範囲チェックをする
                if (mWatcherType != WATCHER_BASE){
                    // Both bounds are inclusive. With WATCHER_CUT_RESERVE_TIMEOUT (2..60), "1"
                    // gives 3, "2" and "60" give 0, and "61" gives 3.
                    if(val < VALUE_RANGES[mWatcherType][0]) {
                        return 3;
                    }
                    else if(VALUE_RANGES[mWatcherType][1] < val) {
                        return 3;
                    }
                    else {
                        return 0;
                    }
                }
            }
            catch(Exception ex){
                return 3;
            }
        // Reached only for WATCHER_BASE after a successful parse, so any int, including "-5",
        // gives 0.
        return 0;
    }

    //endregion

}
