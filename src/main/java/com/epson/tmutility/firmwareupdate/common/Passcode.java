/*
 * Derives and verifies six-character passcodes from a numeric CID. cidToPasscode splits the CID
 * into four base-49 digits and maps each digit through its own table. It adds the head letter and
 * a check letter picked from ALPHABET. check(int, String) rebuilds the code and compares it in
 * full, while check(String) tests only the format.
 */
package com.epson.tmutility.firmwareupdate.common;

public class Passcode {
    private static final String TABLE_0 = "gtnqHXPswVSLmbNUyYTxiCokpJfQKvuWBEMzFAerRZadjchGD";
    private static final String TABLE_1 = "HsDuAvgkwUyXpGMTYoJPrdxEmnefzbVqjRiLKaBhZcNStWQFC";
    private static final String TABLE_2 = "oWuHyGpwtmsdJhXEQNcvTDKUPnxVRZSrBkFCbgLeAMaqYzfij";
    private static final String TABLE_3 = "GBypVRSEQMAtCZvbunNxojFgJHYsDPfWewrzmXhcdiLTakUKq";
    private static final String ALPHABET = "abcdefghijknmopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int ACCESSCODE_LENGTH = 6;

    private Passcode(){
        // Do nothing.
    }

    /**
     * Returns an empty string for a negative cid or for a head other than 'J' or 'A', so no
     * comparison with it can succeed. Example: cid 120000 = 1*117649 + 0*2401 + 47*49 + 48, giving
     * mod4=1, cidMod=0, mod5=47, mod6=48.
     */
    private static String cidToPasscode(int cid, char head){
        String passcodeStr = "";
        if (cid >= 0){
            if (head == 'J' || head == 'A'){
                passcodeStr += head;
                int cidMod = cid;
                int mod2 = cidMod / 49;
                int mod3 = mod2 / 49;
                int mod4 = (cidMod / (49 * 49 * 49)) % 49;
                cidMod = mod3 % 49;
                int mod5 = mod2 % 49;
                int mod6 = cid % 49;

                // The check letter depends only on the four mapped characters, so check(String)
                // can recompute it from the passcode alone.
                int sum = TABLE_0.charAt(mod4) + TABLE_1.charAt(cidMod) + TABLE_2.charAt(mod5) + TABLE_3.charAt(mod6);
                sum %= 49;
                if (sum >= 0){
                    passcodeStr += ALPHABET.charAt(sum);
                    passcodeStr += TABLE_0.charAt(mod4);
                    passcodeStr += TABLE_1.charAt(cidMod);
                    passcodeStr += TABLE_2.charAt(mod5);
                    passcodeStr += TABLE_3.charAt(mod6);
                }
            }
        }
        return passcodeStr;
    }

    /**
     * @param passcode passcode
     * @return result
     */
    public static boolean check(String passcode){
        boolean result = true;
        // do/while(false) acts as a breakable block: each failed test sets result to false and
        // jumps to the single return.
        do {
            if (passcode.length() != ACCESSCODE_LENGTH){
                result = false;
                break;
            }
            if (!passcode.matches("\\p{ASCII}*")){
                result = false;
                break;
            }

            char prefix = passcode.charAt(0);
            char check = passcode.charAt(1);
            char passcode2 = passcode.charAt(2);
            char passcode3 = passcode.charAt(3);
            char passcode4 = passcode.charAt(4);
            char passcode5 = passcode.charAt(5);
            if (prefix != 'J' && prefix != 'A'){
                result = false;
                break;
            }

            // Same sum-of-char-codes modulo 49 that cidToPasscode uses for its check letter.
            int sumPasscode = passcode2 + passcode3 + passcode4 + passcode5;
            sumPasscode %= 49;
            if (check != ALPHABET.charAt(sumPasscode)){
                result = false;
                break;
            }

            int passcodeIndex2 = TABLE_0.indexOf(passcode2);
            int passcodeIndex3 = TABLE_1.indexOf(passcode3);
            int passcodeIndex4 = TABLE_2.indexOf(passcode4);
            int passcodeIndex5 = TABLE_3.indexOf(passcode5);
            // Each character must occur in the table for its position, as every code built by
            // cidToPasscode does.
            if (passcodeIndex2 == -1 || passcodeIndex3 == -1 ||
                passcodeIndex4 == -1 || passcodeIndex5 == -1 ){
                result = false;
            }
        } while (false);
        return result;
    }

    /**
     * @param cid Printer ID from the device.
     * @param passcode Passcode entered by user.
     * @return a boolean value that indicates whether the passcode is correct or not.
     */
    public static boolean check(int cid, String passcode){
        // Only CIDs from 0 to 5764800 are supported.
        if (cid < 0 || cid >= 5764801){
            return false;
        }

        if (passcode.length() != ACCESSCODE_LENGTH){
            return false;
        }

        // The entered first character is passed as head, so any prefix other than 'J' or 'A'
        // yields an empty code and fails. 5764801 is 49^4, the number of values four base-49
        // digits can hold.
        String realCode = cidToPasscode(cid, passcode.charAt(0));
        return realCode.equals(passcode);
    }
}
