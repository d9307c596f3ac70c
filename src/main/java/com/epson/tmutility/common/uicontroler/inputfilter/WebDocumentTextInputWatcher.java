/*
 * Reports an error code for a path name to the callback on each change. The length must fall
 * between 1 and 30 characters, and only when that check returns 0 is the name compared against six
 * reserved names, each of which gives 3.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class WebDocumentTextInputWatcher extends AbstractTextInputWatcher {


    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 30;

    private static final String CGI = "cgi-bin";
    private static final String LICENSES_HTM = "licenses.htm";
    private static final String LICENSES_HTML = "licenses.html";
    private static final String TRCHNICAL = "technical-support";
    private static final String MAC_ADDRESS = "mac_address_set.cgi";
    private static final String WEBCONFIG = "webconfig";

    public WebDocumentTextInputWatcher(ITextWatcherCallback callback){
        mCallback = callback;
        super.setTextLength(MIN_LENGTH,MAX_LENGTH);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mCallback) {

            int errCode = checkTextLength(s.toString());
            if (0 == errCode) {
                errCode = formatCheckPath(s.toString());
            }
            mCallback.textChangeCallback(s.toString(), errCode);
        }
    }


    /**
     * Comparisons are exact and case-sensitive, so "webconfig" gives 3 while "Webconfig" or
     * "webconfig2" give 0.
     */
    private int formatCheckPath(String adr) {
        if (adr.equals(TRCHNICAL)) {
            return 3;
        } else if (adr.equals(CGI)) {
            return 3;
        } else if (adr.equals(LICENSES_HTM)) {
            return 3;
        } else if (adr.equals(LICENSES_HTML)) {
            return 3;
        } else if (adr.equals(MAC_ADDRESS)) {
            return 3;
        } else if (adr.equals(WEBCONFIG)) {
            return 3;
        }

        return 0;
    }
}
