package com.epson.tmutility.common.uicontroler.inputfilter;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintForwardingMessageTextInputFilter extends AbstractTextInputFilter {

    private static final int MESSAGE_BYTEMAX = 255;

    protected boolean checkInputText(String s) {
        Pattern pattern = Pattern.compile("[\\u0000-\\uFFFF]*");
        Matcher matcher = pattern.matcher(s);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        int codeLen = text.getBytes(StandardCharsets.UTF_8).length;
        return MESSAGE_BYTEMAX >= codeLen;
    }
}
