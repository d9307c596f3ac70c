package com.epson.tmutility.common.uicontroler.inputfilter;

public class UrlTextInputWatcher extends AbstractTextInputWatcher {


    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 2043;

    private static final String HTTP  = "http://";
    private static final String HTTPS = "https://";

    public UrlTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mCallback) {

            int errCode = checkTextLength(s.toString());
            if (0 == errCode) {
                errCode = formatCheckUrl(s.toString());
            }
            if (0 == errCode) {
                errCode = formatCheckUrlText(s.toString());
            }
            mCallback.textChangeCallback(s.toString(), errCode);
        }
    }


    private int formatCheckUrl(String adr) {
        if (!adr.startsWith(HTTP) && !adr.startsWith(HTTPS)) {
            return 2;
        }
        return 0;
    }

    private int formatCheckUrlText(String adr) {
        if (!adr.matches(HTTP+ ".+") && !adr.matches(HTTPS + ".+") ) {
            return 2;
        }
        return 0;
    }
}
