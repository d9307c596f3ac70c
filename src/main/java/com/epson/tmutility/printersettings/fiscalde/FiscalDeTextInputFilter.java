/*
 * Input filter for fiscal fields that accepts or drops each inserted chunk of text as a whole. A
 * chunk passes only if the inherited length and ASCII checks accept it. When the filter type
 * equals FILTER_CLIENT_ID, every character must also belong to a small set of letters, digits and
 * punctuation.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.text.Spanned;

import com.epson.tmutility.validation.TextInputFilter;

/**
 * Filter class that checks whether there are any prohibited characters.
 */
public class FiscalDeTextInputFilter extends TextInputFilter
{
    static final int FILTER_CLIENT_ID = 100;

    public FiscalDeTextInputFilter() {

    }

    @Override
    public CharSequence filter(
            CharSequence charSequence, int i, int i1,
            Spanned spanned, int i2, int i3) {
        CharSequence charFilter;
        String num = "";
        charFilter = charSequence;
        // The range ",-." inside the class covers comma, hyphen and full stop, so together with
        // the other listed symbols each character is tested on its own against this set.
        num = "[A-Za-z0-9'()+,-./:=?]";

        // An empty source, as when characters are deleted, is passed through without any checks.
        if (charSequence.length() <= 0) {
            return charFilter;
        }
        if (!checkTextLength(charSequence.toString(), spanned.toString())) {
            // Returning an empty string discards the whole insertion, and the existing text stays
            // as it was.
            return "";
        }
        if (!checkAsciiText(charSequence.toString())) {
            return "";
        }

        if (FILTER_CLIENT_ID == mFilterType) {
            String inText = charSequence.toString();
            for (int count = 0; count < inText.length(); ++count) {
                int extractEnd = count + 1;
                if (!inText.substring(count, extractEnd).matches(num)) {
                    return "";
                }
            }
        }

        return charFilter;
    }
}
