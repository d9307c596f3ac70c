/*
 * Limits text to 30 characters from letters, digits, underscore, hyphen, dot, exclamation mark,
 * apostrophe and parentheses; checkTextFormat accepts any text.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class WebDocumentTextInputFilter extends AbstractTextInputFilter {

    private static final int MAX_LENGTH = 30;

    public WebDocumentTextInputFilter(){
        super.setTextLength(MAX_LENGTH);
    }


    protected boolean checkInputText(String s) {
        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("[a-zA-Z0-9_\\-.!'()]")) {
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
