/*
 * An Android input filter that rejects a whole insertion, by returning an empty replacement, when
 * the inherited length check on the text after the edit fails or the inherited ASCII check on the
 * inserted text fails. In ClientID mode, each inserted character must also belong to a fixed set
 * of letters, digits and a few symbols.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.text.Spanned;

import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;

public class FiscalDeTextInputFilter extends TextInputFilter {

    /**
     * Chosen so that it does not overlap the filter type numbers used by FiscalDeInputWatcher.
     */
    static final int FILTER_CLIENT_ID    = 100;


    /* (非 Javadoc)
     * @see com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
     */
    @Override
    public CharSequence filter(CharSequence source, int sstart, int send, Spanned dest,
            int dstart, int dend) {
        // An empty source is a deletion, so removing characters is never blocked by these checks.
        if (0 >= source.length()) {
            return source;
        }

        // The text after the edit is built from dest with the range dstart to dend replaced, so
        // the length check sees the final field content, not just the inserted part.
        if (!checkTextLength(source.toString(), makeAfterText("", dest.toString(), dstart, dend))) {
            source = "";
            return source;
        }

        if (!checkAsciiText(source.toString())) {
            source = "";
            return source;
        }

        // クライアントIDの場合は英数字・一部記号以外は入力させません。
        if( FILTER_CLIENT_ID == mFilterType ){
            String inputs = source.toString();
            String chk = "";
            int max = inputs.length();
            for(int pos = 0; pos < max; pos++){
                chk = inputs.substring(pos,pos+1);
                // Each character is tested on its own. In the class, ",-." is a range from comma
                // to period, which covers ',', '-' and '.'. One bad character rejects the whole
                // insertion.
                if( !chk.matches("[A-Za-z0-9'()+,-./:=?]") ){
                    source = "";
                    return source;
                }
            }
        }

        return source;
    }
}
