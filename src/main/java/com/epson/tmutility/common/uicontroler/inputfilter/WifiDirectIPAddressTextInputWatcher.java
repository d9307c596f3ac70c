/*
 * Reports an IPv4 error code to the callback on each change without setting any length bounds. A
 * structural check runs first and returns 2 when the address is malformed. Only an address that
 * passes it goes on to the usability check, which returns 3 for addresses that cannot be used.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class WifiDirectIPAddressTextInputWatcher extends AbstractTextInputWatcher {

    public WifiDirectIPAddressTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mCallback) {

            int errCode = formatCheckIpAddress(s.toString());

            if (0 == errCode) {
                errCode = checkUnusableIPAddress(s.toString());
            }

            mCallback.textChangeCallback(s.toString(), errCode);
        }
    }

    /**
     * Gives 2 unless there are exactly three dots, no empty segment between or before them, and a
     * non-empty last segment.
     */
    private int formatCheckIpAddress(String adr) {
        StringBuilder builder = new StringBuilder();
        int countChar = 0;
        for (int i = 0; i < adr.length(); i++) {
            char ch = adr.charAt(i);
            builder = builder.append(adr.charAt(i));

            if ('.' == ch) {
                if (builder.toString().equals(".")) {
                    return 2;
                }
                countChar++;
                builder = new StringBuilder();
            }
        }

        if (3 != countChar) {
            return 2;
        }

        if (0 >= builder.length()) {
            return 2;
        }
        return 0;
    }

    private int checkUnusableIPAddress(String ipAddress){
        //最初の数字が 0, 127, 224 以上の IP アドレスは使用できない
        String[] ipAddresses = ipAddress.split("\\.", -1);

        int first4 = Integer.parseInt(ipAddresses[0]);
        int last4  = Integer.parseInt(ipAddresses[3]);

        //ターゲットデバイスの IP アドレス最終ビットが1以外は接続できない
        if(1 != last4){
            return 3;
        }

        if (0 == first4) {
            return 3;
        }

        if(127 == first4){
            return 3;
        }

        if(224 <= first4){
            return 3;
        }

        return 0;
    }
}
