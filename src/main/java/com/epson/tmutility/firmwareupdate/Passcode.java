/*
 * Builds and checks six-character passcodes made of a prefix 'J' or 'A', a check character, then
 * four characters each taken from its own table. cidToPasscode writes a number as four base-49
 * digits, maps each digit through its table, and picks the check character from CHARSET. The index
 * is the sum of those four characters' codes mod 49. check(String) verifies only the form,
 * check(int, String) rebuilds the passcode for a number and compares.
 */
package com.epson.tmutility.firmwareupdate;

public class Passcode {
    /**
     * Holds 49 characters, so the digits are base 49 and the largest encodable cid is 49^4 - 1 =
     * 5764800.
     */
    private static final String CHARSET =
            "abcdefghijknmopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int ACCESSCODE_LENGTH = 6;
    private static final String FIRST_TABLE =
            "gtnqHXPswVSLmbNUyYTxiCokpJfQKvuWBEMzFAerRZadjchGD";
    private static final String SECOND_TABLE =
            "HsDuAvgkwUyXpGMTYoJPrdxEmnefzbVqjRiLKaBhZcNStWQFC";
    private static final String THIRD_TABLE =
            "oWuHyGpwtmsdJhXEQNcvTDKUPnxVRZSrBkFCbgLeAMaqYzfij";
    private static final String FOURTH_TABLE =
            "GBypVRSEQMAtCZvbunNxojFgJHYsDPfWewrzmXhcdiLTakUKq";

    private Passcode() { }

    private static String cidToPasscode(int cid, char prefix) {
        if((cid < 0) || ((prefix != 'J') && (prefix != 'A'))) {
            return "";
        }

        String passcode = prefix + "";

        int charsetLen = CHARSET.length();
        // Example: cid 50 gives indices 0, 0, 1, 1, because 50 / 49 = 1 and 50 % 49 = 1.
        int firstIndex = cid / charsetLen / charsetLen / charsetLen % charsetLen;
        int secondIndex = cid / charsetLen / charsetLen % charsetLen;
        int thirdIndex = cid / charsetLen % charsetLen;
        int fourthIndex = cid % charsetLen;

        // The sum of the four char codes, the same sum check(String) computes from positions 2 to
        // 5, so every generated passcode passes that check.
        int conversionValue =
                FIRST_TABLE.charAt(firstIndex) +
                SECOND_TABLE.charAt(secondIndex) +
                THIRD_TABLE.charAt(thirdIndex) +
                FOURTH_TABLE.charAt(fourthIndex);
        int checkCharsetIdx = conversionValue % charsetLen;

        passcode += "" +
                CHARSET.charAt(checkCharsetIdx) +
                FIRST_TABLE.charAt(firstIndex) +
                SECOND_TABLE.charAt(secondIndex) +
                THIRD_TABLE.charAt(thirdIndex) +
                FOURTH_TABLE.charAt(fourthIndex);

        return passcode;
    }

    public static boolean check(String passcode) {
        if(passcode.length() != ACCESSCODE_LENGTH) {
            return false;
        }
        // Non-ASCII input is rejected before any character arithmetic.
        if(!passcode.matches("\\p{ASCII}*")) {
            return false;
        }

        char prefix   = passcode.charAt(0);
        char checkStr = passcode.charAt(1);
        char firstStr  = passcode.charAt(2);
        char secondStr = passcode.charAt(3);
        char thirdStr  = passcode.charAt(4);
        char fourthStr = passcode.charAt(5);
        int charsetLen = CHARSET.length();

        if((prefix != 'J') && (prefix != 'A')) {
            return false;
        }

        int checkCharsetIdx = (firstStr + secondStr + thirdStr + fourthStr) % charsetLen;
        char checkValue = CHARSET.charAt(checkCharsetIdx);

        if(checkStr != checkValue) {
            return false;
        }
        // Each character must also appear in the table for its position; a valid check character
        // alone is not enough.
        int f = FIRST_TABLE.indexOf(firstStr);
        int s = SECOND_TABLE.indexOf(secondStr);
        int t = THIRD_TABLE.indexOf(thirdStr);
        int fo = FOURTH_TABLE.indexOf(fourthStr);
        if( (f == -1) || (s == -1) || (t == -1) || (fo == -1) ) {
            return false;
        }

        return true;
    }

    public static boolean check(int cid, String passcode) {
        // 5764801 is 49^4, the number of distinct four-digit codes. The prefix is taken from the
        // passcode itself, so 'J' and 'A' both work; any other prefix makes cidToPasscode return
        // "", which never equals a six-character string.
        if((cid < 0) || (5764801 <= cid) || (passcode.length() != ACCESSCODE_LENGTH)) {
            return false;
        }
        String calcPasscode = cidToPasscode(cid, passcode.charAt(0));
        return calcPasscode.equals(passcode);
    }
}
