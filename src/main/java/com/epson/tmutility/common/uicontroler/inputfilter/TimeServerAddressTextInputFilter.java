/*
 * Restricts an address field to 252 characters drawn from letters, digits, hyphen and dot, and
 * validates the text either as a dotted IPv4 address or as a host name. checkTextFormat picks the
 * branch from the first character: a digit selects the IPv4 check, and a letter, hyphen or dot
 * selects the FQDN check. Both checks let incomplete input such as "10.0." or "ntp." through so
 * the user can keep typing.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class TimeServerAddressTextInputFilter extends AbstractTextInputFilter {

    private static final int MAX_LENGTH = 252;

    public TimeServerAddressTextInputFilter(){
        super.setTextLength(MAX_LENGTH);
    }


    protected boolean checkInputText(String s) {
        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("[0-9a-zA-Z-.]")) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        String head = text.substring(0,1);

        boolean bIpResult = true;
        // A leading '-' or '.' is routed to the FQDN check, which then rejects it because a host
        // name must begin with a letter.
        if (head.matches("[0-9]")) {
            bIpResult = checkTextFormatIPv4(text);
        }
        boolean bFQDNResult = true;
        if (head.matches("[a-zA-Z-.]")) {
            bFQDNResult = checkTextFormatFQDN(text);
        }

        return bIpResult & bFQDNResult;
    }

    private boolean checkTextFormatIPv4(String text) {
        for (int i = 0; i < text.length(); ++i) {
            String ch = text.substring(i, i + 1);
            if (!ch.matches("[0-9.]")) {
                return false;
            }
        }

        // Each completed segment, including its dot, must be an octet from 0 to 255 with no
        // leading zero, and a fourth dot fails, so "192.168.01." fails at "01.".
        StringBuilder builder = new StringBuilder();
        int countChar = 0;
        boolean isOk = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            builder = builder.append(text.charAt(i));

            if ('.' == ch) {
                countChar++;
                if (3 >= countChar) {
                    if (!builder.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).")) {
                        isOk = false;
                        break;
                    }
                    builder = new StringBuilder();
                } else {
                    isOk = false;
                    break;
                }
            }
        }

        if (0 != builder.length()) {
            if (!builder.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) {
                isOk = false;
            }
        }

        return isOk;
    }

    private boolean checkTextFormatFQDN(String text) {
        for (int i = 0; i < text.length(); ++i) {
            String ch = text.substring(i, i + 1);
            if (!ch.matches("[0-9a-zA-Z-.]")) {
                return false;
            }
        }

        if (!text.substring(0, 1).matches("[a-zA-Z]")) {
            return false;
        }

        if (text.matches(".*\\.{2}.*")){
            return false;
        }

        if (text.matches(".*\\..*")) {
            StringBuilder builder = new StringBuilder();
            int countChar = 0;
            for (int i = 0; i < text.length(); i++) {
                String ch = text.substring(i, i + 1);
                builder.append(text.substring(i, i + 1));

                if (ch.equals(".")) {
                    countChar++;
                    builder = new StringBuilder();
                }
                // Only labels after the first dot are measured, and the dot is not counted because
                // the builder is reset on it, so a 63-character label passes and a 64-character
                // label fails.
                if (0 != countChar) {
                    if (builder.length() > 63) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
