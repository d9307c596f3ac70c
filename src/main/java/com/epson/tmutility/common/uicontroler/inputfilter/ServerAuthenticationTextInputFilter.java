/*
 * Input filter capped at 30 characters that accepts only ASCII letters, digits, underscore, dot
 * and hyphen, testing each character on its own, while checkTextFormat accepts any text.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class ServerAuthenticationTextInputFilter extends AbstractTextInputFilter {

    private static final int MAX_LENGTH = 30;

    public ServerAuthenticationTextInputFilter(){
        super.setTextLength(MAX_LENGTH);
    }


    protected boolean checkInputText(String s) {
        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("[0-9a-zA-Z_.-]")) {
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
