/*
 * Sends an error code for the address text to the callback on each change, and does nothing when
 * no callback is set. A nonzero code from checkTextLength is passed on unchanged. Otherwise the
 * first character selects either the IPv4 structure check or the host-name ending check.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class TimeServerAddressTextInputWatcher extends AbstractTextInputWatcher {

    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 252;

    public TimeServerAddressTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mCallback) {

            int errCode = checkTextLength(s.toString());
            if (errCode == 0) {
                String head = s.toString().substring(0,1);
                if (head.matches("[0-9]")) {
                    errCode = formatCheckIPv4(s.toString());
                }
                if (head.matches("[a-zA-Z-.]")) {
                    errCode = formatcheckFQDN(s.toString());
                }
            }
            mCallback.textChangeCallback(s.toString(), errCode);
        }
    }

    private int formatCheckIPv4(String adr) {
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

        // ローカルループバックチェック
        if (adr.equals("127.0.0.1")) {
            return 3;
        }

        // ブロードキャストチェック
        if (adr.equals("255.255.255.255")) {
            return 3;
        }

        return 0;
    }

    /**
     * A host name must end in a letter or digit, so "ntp.example." gives 2.
     */
    private int formatcheckFQDN(String adr) {
        String str = adr.substring(adr.length()-1, adr.length());
        if(! str.matches("[0-9a-zA-Z]")) {
            return 2;
        }

        return 0;
    }
}
