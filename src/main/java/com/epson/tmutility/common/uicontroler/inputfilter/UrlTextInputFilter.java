/*
 * Limits a URL field to 1024 characters taken from letters, digits and the URI punctuation in the
 * class, checking each character singly; checkTextFormat accepts any text.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class UrlTextInputFilter extends AbstractTextInputFilter {

    private static final int MAX_LENGTH = 1024;

    public UrlTextInputFilter(){
        super.setTextLength(MAX_LENGTH);
    }


    protected boolean checkInputText(String s) {
        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("[a-zA-Z0-9_\\-./!~*\'();?:@&=$,%#+]")) {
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
