package com.epson.tmutility.common.uicontroler.inputfilter;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintDataFilterMaskTextInputFilter extends AbstractTextInputFilter {

    private int mMaxSize = 0;

    public PrintDataFilterMaskTextInputFilter(int maxSize){
        mMaxSize = maxSize;
    }

    protected boolean checkInputText(String text) {
        Pattern pattern = Pattern.compile("[\\u0000-\\uFFFF]*");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        int codeLen = text.getBytes(StandardCharsets.UTF_8).length;
        return mMaxSize >= codeLen;
    }
}
