package com.epson.tmutility.validation;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintDataFilterMaskTextInputFilter extends AbstractTextInputFilter {
    // region Constructor Method

    public PrintDataFilterMaskTextInputFilter(int maxByte)
    {
        super();
        mMaxSize = maxByte;
    }
    //endregion

    //region WatcherMethod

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
        // 最大バイト数確認
        int len;
        try {
            // バイト数取得
            len = text.getBytes("UTF-8").length;
        }
        catch(UnsupportedEncodingException ex) {
            // 当環境ではないが、必ずエラーとする
            len = mMaxSize + 1;
        }
        if (len > mMaxSize) {
            return false;
        }

        return true;
    }


    //endregion

    //---------------------------------------
    // 変数定義
    //---------------------------------------
    private int mMaxSize;
}
