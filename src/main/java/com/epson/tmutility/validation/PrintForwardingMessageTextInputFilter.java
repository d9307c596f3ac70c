package com.epson.tmutility.validation;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintForwardingMessageTextInputFilter extends AbstractTextInputFilter {

//region 定義

    // 最大バイト数
    private static final int MESSAGE_BYTEMAX = 255;

//endregion

//region Constructor Method

    public PrintForwardingMessageTextInputFilter() {
        super();
    }

    //endregion

//region Editableフィルター

    @Override
    protected boolean checkInputText(String text) {
        Pattern p = Pattern.compile("[\\u0000-\\uFFFF]*");
        Matcher m = p.matcher(text);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        int nLen = MESSAGE_BYTEMAX + 1;
        try {
            nLen = text.getBytes("UTF-8").length;
        }
        catch (UnsupportedEncodingException ex) {
        }
        if (MESSAGE_BYTEMAX < nLen) {
            return false;
        }
        return true;
    }

//endregion

}
