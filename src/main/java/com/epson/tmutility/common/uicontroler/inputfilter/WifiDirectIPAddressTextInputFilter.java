/*
 * Filter for an IPv4 address field that admits only digits and dots. It requires each segment to
 * be a valid octet and, once all four segments are present, requires the last one to be 1. No
 * length limit is set here.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class WifiDirectIPAddressTextInputFilter extends AbstractTextInputFilter {

    protected boolean checkInputText(String s) {
        for (int i = 0; i < s.length(); ++i) {
            String ch = s.substring(i, i + 1);
            if (!ch.matches("[0-9.]")) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean checkTextFormat(String text) {
        // Applies the same octet rule as the other IPv4 checks: no leading zero, values 0 to 255,
        // and at most three dots.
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

        if (isOk && 3 == countChar) {
            String[] ipAddresses = text.split("\\.", -1);
            if (!ipAddresses[3].isEmpty()) {
                // ターゲットデバイスの IP アドレス最終ビットは 1 固定
                int last4 = Integer.parseInt(ipAddresses[3]);
                if (1 != last4) {
                    return false;
                }
            }
        }

        return isOk;
    }
}
