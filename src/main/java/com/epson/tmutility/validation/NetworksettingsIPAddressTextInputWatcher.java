/*
 * Validates an IPv4 address field as the user types and sends the text and a result code to the
 * callback on every change. Each change first passes a dot-structure check, which reports 2 on
 * failure. Then a check chosen by mWatcherType rejects particular addresses with 3. Otherwise the
 * result is 0. The watcher type is fixed at construction, and the callback is stored in the
 * inherited mCallback.
 */
package com.epson.tmutility.validation;

public class NetworksettingsIPAddressTextInputWatcher extends AbstractTextInputWatcher {

    /** フィルター種類：なし */
    public static final int WATCHER_NO_FILTER = 0;
    private static final int WATCHER_BASE = 0;

    /** フィルター種類：プリンターのアドレス */
    public static final int WATCHER_ADDRESS = 1;
    /** フィルター種類：ゲートウェイのアドレス */
    public static final int WATCHER_GATEWAY = 2;
    /** フィルター種類：サブネットマスク */
    public static final int WATCHER_SABNETMASK = 3;
    /** フィルター種類：サーバーアドレス */
    public static final int WATCHER_SERVER = 4;
    /** 使用フィルター種類 */
    protected int mWatcherType = WATCHER_NO_FILTER;

    //region Constructor Method

    public NetworksettingsIPAddressTextInputWatcher(ITextWatcherCallback callback, int watcherType) {
        super();
        mCallback = callback;
        // The type picks which extra check onTextChanged runs; any value other than 1 to 4 gets
        // only the format check.
        mWatcherType = watcherType;
    }

    //endregion

    //region TextWatcherの化


    // 戻り値 0:正常 2:形式エラー
    private int formatCheckIpAddress(String text) {

        String buf = "";
        int iCount = 0;
        for (int i = 0; i < text.length(); i++) {
            char mojimoji = text.charAt(i);
            buf = buf + text.charAt(i);

            if ('.' == mojimoji) {
                //"."の次に"."チェック
                if (buf.equals(".")) {
                    // buf equals "." when a dot follows another dot or starts the text, so both
                    // "1..2.3" and ".1.2.3" return 2. Segment contents are never examined here.
                    return 2;
                } else {
                    iCount++;
                    buf = "";
                }
            }
        }

        //"."の数チェック
        if (3 != iCount) {
            // Exactly three dots are required, so "1.2.3" and "1.2.3.4.5" both give 2.
            return 2;
        }

        //最後が"."になっていないかチェック
        if (0 >= buf.length()) {
            return 2;
        }

        return 0;
    }

    // 戻り値 0:正常 3:使用不可値
    private int checkUnusableIPAddress(String text) {
        // The gateway may be 0.0.0.0. This test comes before the leading-zero rule, which would
        // otherwise reject it.
        if (text.equals("0.0.0.0") && this.mWatcherType == WATCHER_GATEWAY) {
            return 0;
        }
        if (text.matches("^0(.*)?")) {
            return 3;
        }
        if (text.equals("127.0.0.1")) {
            return 3;
        }
        if (text.matches("2(2[4-9]|3[0-9]|4[0-9]|5[0-9])(.*)?")) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns 3 only for the all-zero and all-ones masks; any other dotted text gives 0.
     */
    private int checkUnusableSubnetMask(String text) {
        if (text.equals("0.0.0.0")) {
            return 3;
        }
        if (text.equals("255.255.255.255")) {
            return 3;
        }
        return 0;
    }

    private int checkUnusableServer(String text) {
        if (text.equals("127.0.0.1")) {
            return 3;
        }
        if (text.equals("255.255.255.255")) {
            return 3;
        }
        return 0;
    }

    @Override
    public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
        // With no callback, nothing is checked or reported.
        if (null != mCallback) {
            //形式チェック
            int result = formatCheckIpAddress(chars.toString());

            //形式エラーなら通知
            if (2 == result) {
                //コールバックに通知
                mCallback.textChangeCallback(chars.toString(), result);
                // Each early return ensures that exactly one callback is made per change.
                return;
            }

            //フィルター種類が「プリンターのアドレス」「ゲートウェイのアドレス」のみアドレスチェックを行う
            if(this.mWatcherType == WATCHER_ADDRESS || this.mWatcherType == WATCHER_GATEWAY) {
                //使用できないアドレスのチェックをする
                result = checkUnusableIPAddress(chars.toString());
                //結果チェック
                if (3 == result) {
                    //コールバックに通知
                    mCallback.textChangeCallback(chars.toString(), result);
                    return;
                }
            }

            //フィルター種類が「サブネットマスク」のみ0.0.0.0、255.255.255.255が使用できないようチェックを行う。
            if(this.mWatcherType == WATCHER_SABNETMASK) {
                //0.0.0.0と255.255.255.255のチェックをする
                result = checkUnusableSubnetMask(chars.toString());
                //結果チェック
                if (3 == result) {
                    //コールバックに通知
                    mCallback.textChangeCallback(chars.toString(), result);
                    return;
                }
            }

            //フィルター種類が「サーバーアドレス」のみ127.0.0.1、255.255.255.255が使用できないようチェックを行う。
            if(this.mWatcherType == WATCHER_SERVER) {
                //127.0.0.1と255.255.255.255のチェックをする
                result = checkUnusableServer(chars.toString());
                //結果チェック
                if (3 == result) {
                    //コールバックに通知
                    mCallback.textChangeCallback(chars.toString(), result);
                    return;
                }
            }

            //コールバックに通知
            mCallback.textChangeCallback(chars.toString(), result);
        }
    }

    //endregion
}
