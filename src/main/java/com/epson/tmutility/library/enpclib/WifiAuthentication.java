/*
 * Models a printer's wireless security capabilities as a bit mask of supported modes, plus the
 * chosen security mode, authentication algorithm and automatic-authentication flag. The mask is
 * decoded through a table that pairs each bit with a mode number, and both
 * getSupportSecurtiyModeList and isSupportSecurityMode scan that table in order. All other state
 * is held in fields written by plain setters, and the class is Serializable so the whole set can
 * be stored or passed along at once.
 */
package com.epson.tmutility.library.enpclib;

import java.io.Serializable;
import java.util.ArrayList;

public class WifiAuthentication implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final short SUPPORT_SECURITY_MASK_OTHER            = 0x0000;
    private static final short SUPPORT_SECURITY_MASK_WPE_64           = 0x0001;
    private static final short SUPPORT_SECURITY_MASK_WPE_128          = 0x0002;
    private static final short SUPPORT_SECURITY_MASK_WPA_TKIP         = 0x0004;
    private static final short SUPPORT_SECURITY_MASK_WPA_AES          = 0x0008;
    private static final short SUPPORT_SECURITY_MASK_WPA2_PSK         = 0x0010;
    private static final short SUPPORT_SECURITY_MASK_WPA3_SAE         = 0x0020;
    private static final short SUPPORT_SECURITY_MASK_AUOT             = (short)0x4000;

    // Pairs of {support mask bit, security mode}
    private static short[][] SECURITY_MASK_LIST = {
        {SUPPORT_SECURITY_MASK_WPE_64, 1},
        {SUPPORT_SECURITY_MASK_WPE_128, 2},
        {SUPPORT_SECURITY_MASK_WPA_TKIP, 3},
        {SUPPORT_SECURITY_MASK_WPA_AES, 4},
        {SUPPORT_SECURITY_MASK_WPA2_PSK, 5},
        {SUPPORT_SECURITY_MASK_WPA3_SAE, 6},

        {SUPPORT_SECURITY_MASK_AUOT, -2},
        {SUPPORT_SECURITY_MASK_OTHER, -1}
    };

    /**
     * Bit mask of supported security modes; a value of 0 short-circuits both decoding methods.
     */
    private short mSupportSecurity = 0;
    private byte[] mSupportWEPKeyNum = new byte[8];
    private byte mSupportAuthenticationAuto = 0;
    private byte mAuthenticationAlgorithm = 0;
    private byte mSecurityMode = 0;


    public short getmSupportSecurity() {
        return mSupportSecurity;
    }

    public void setSupportSecurity(short mSupportSecurity) {
        this.mSupportSecurity = mSupportSecurity;
    }

    public byte[] getSupportWEPKeyNum() {
        return mSupportWEPKeyNum.clone();
    }

    public void setSupportWEPKeyNum(byte[] mSupportWEPKeyNum) {
        this.mSupportWEPKeyNum = mSupportWEPKeyNum.clone();
    }

    public byte getSupportAuthAuto() {
        return mSupportAuthenticationAuto;
    }

    public void setSupportAuthAuto(byte mSupportAuthenticationAuto) {
        this.mSupportAuthenticationAuto = mSupportAuthenticationAuto;
    }

    public byte getAuthAlgorythm() {
        return mAuthenticationAlgorithm;
    }

    public void setAuthAlgorythm(byte mAuthenticationAlgorithm) {
        this.mAuthenticationAlgorithm = mAuthenticationAlgorithm;
    }

    public byte getSecurityMode() {
        return mSecurityMode;
    }

    public void setSecurityMode(byte mSecurityMode) {
        this.mSecurityMode = mSecurityMode;
    }


    /**
     * Builds the list with 0 always first, then appends the mode of every table entry whose bit is
     * set in the mask; for a mask of 0x4011 the result is 0, 1, 5, -2, in table order.
     */
    public ArrayList<Byte> getSupportSecurtiyModeList() {

        ArrayList<Byte> modeList = new ArrayList<>();
        modeList.add((byte) 0);
        if(mSupportSecurity == 0) {
            return modeList;
        }

        for (short[] element : SECURITY_MASK_LIST) {
            if ((mSupportSecurity & element[0]) != 0) {
                modeList.add((byte) element[1]);
            }
        }
        return modeList;
    }


    /**
     * Finds the first table entry whose mode equals the argument and reports whether its bit is
     * set in the mask; a mode missing from the table, or a mask of 0, gives false. With mask
     * 0x0020, mode 6 returns true and mode 5 returns false.
     */
    public boolean isSupportSecurityMode(byte mode) {

        if(mSupportSecurity == 0) {
            return false;
        }

        boolean support = false;
        for (short[] element : SECURITY_MASK_LIST) {
            if (element[1] == mode) {
                support = ((mSupportSecurity & element[0]) != 0);
                break;
            }
        }

        return support;
    }
}
