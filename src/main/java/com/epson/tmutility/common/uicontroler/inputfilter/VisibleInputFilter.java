/*
 * Filter that limits text to the given maximum length and accepts only printable ASCII;
 * checkTextFormat accepts any text.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class VisibleInputFilter extends AbstractTextInputFilter {

    public VisibleInputFilter(int maxLen){
        super.setTextLength(maxLen);
    }

    protected boolean checkInputText(String s) {

        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("\\p{ASCII}*")) {
                return false;
            }
        }

        // The range 0x20 to 0x7e keeps space through tilde, so tab, line feed and DEL are rejected
        // even though they are ASCII.
        for (int i = 0; i < s.length(); i++) {
            int cc = s.codePointAt(i);
            // 入力文字が禁則文字かチェック(0x20 - 0x7e)
            if (0x20 > cc || 0x7e < cc) {
                // 禁則文字有
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        return true;
    }
}
