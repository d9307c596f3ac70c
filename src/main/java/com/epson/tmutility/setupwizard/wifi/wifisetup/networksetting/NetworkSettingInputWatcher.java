/*
 * Validates text typed into one network-setting field and reports a result code to a callback on
 * every change. A caller builds it with a callback, picks a field kind with setFilter (which also
 * loads that kind's length bounds from mLengthRanges), then attaches it to an EditText.
 * onTextChanged first checks length against mMinLength/mMaxLength and reports any failure at once;
 * only text that passes goes on to the kind-specific format check for IP address, subnet mask,
 * gateway or WEP hex. Kinds with no format check report SUCCESS once their length is in range.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.text.Editable;
import android.text.TextWatcher;

public class NetworkSettingInputWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no callback there is nowhere to report to, so no check runs at all.
        if( null == mCallback ){
            return;
        }
        int checkError = checkTextLength(s.toString());
        // Length problems are reported before any format check, so a passphrase of 7 characters
        // yields ERROR_TEXT_LENGTH and is never format-checked.
        if (ERROR_TEXT_LENGTH == checkError) {
            mCallback.textChangeCallback(s.toString(), checkError);
            return;
        } else if (ERROR_FORMAT == checkError) {
            mCallback.textChangeCallback(s.toString(), checkError);
            return;
        }

        int ret;
        switch (mFilterType) {
            case FILTER_SUBNET_MASK:
                ret = checkSubnetmask(s.toString());
                mCallback.textChangeCallback(s.toString(), ret);
                break;
            case FILTER_IP_ADDRESS:
                ret = checkIpAddress(s.toString());
                mCallback.textChangeCallback(s.toString(), ret);
                break;
            case FILTER_DEFAULT_GATEWAY:
                ret = checkDefaultGateway(s.toString());
                mCallback.textChangeCallback(s.toString(), ret);
                break;
            case FILTER_WEP_128_HEX:
            case FILTER_WEP_64_HEX:
                ret = checkWEP_HEX(s.toString());
                mCallback.textChangeCallback(s.toString(), ret);
                break;

            default:
                mCallback.textChangeCallback(s.toString(), SUCCESS);
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Each filter value doubles as a row index into mLengthRanges, so the order here must match
     * the order of rows there.
     */
    public final static int FILTER_NONE = 0;
    public final static int FILTER_SSID = FILTER_NONE + 1;
    public final static int FILTER_WEP_64 = FILTER_NONE + 2;
    public final static int FILTER_WEP_64_HEX = FILTER_NONE + 3;
    public final static int FILTER_WEP_128 = FILTER_NONE + 4;
    public final static int FILTER_WEP_128_HEX = FILTER_NONE + 5;
    public final static int FILTER_IP_ADDRESS = FILTER_NONE + 6;
    public final static int FILTER_SUBNET_MASK = FILTER_NONE + 7;
    public final static int FILTER_DEFAULT_GATEWAY = FILTER_NONE + 8;
    public final static int FILTER_PASSPHRASE = FILTER_NONE + 9;

    public final static int SUCCESS = 0;
    public final static int ERROR_TEXT_LENGTH = SUCCESS + 1;
    public final static int ERROR_FORMAT = SUCCESS + 2;
    public final static int ERROR_NOT_USE_VALUE = SUCCESS + 3;

    private final static int LENGTH_MIN = 0;
    private final static int LENGTH_MAX = LENGTH_MIN + 1;

    /**
     * Rows are {min, max} per filter constant; 0 means "no bound" in checkTextLength. For example
     * FILTER_WEP_64_HEX (3) selects {10, 10}, and FILTER_PASSPHRASE (9) selects {8, 63}.
     */
    private static final int[][] mLengthRanges = {
            {0, 0},
            {1, 32},
            {5, 5},
            {10, 10},
            {13, 13},
            {26, 26},
            {0, 0},
            {0, 0},
            {0, 0},
            {8, 63},
    };


    public interface ITextWatcherCallback {
        void textChangeCallback(String s, int ret);
    }

    private ITextWatcherCallback mCallback = null;

    public NetworkSettingInputWatcher(ITextWatcherCallback callback) {
        super();
        mCallback = callback;
    }

    private int mFilterType = FILTER_NONE;
    private int mMinLength = 0;
    private int mMaxLength = 0;

    /**
     * Returns the row's max for any known filter and 0 for any other value; as a side effect it
     * also overwrites mMaxLength with that max.
     */
    public int getMaxtLength(int filterType) {
        if (FILTER_NONE != filterType
                && FILTER_SSID != filterType
                && FILTER_WEP_64 != filterType
                && FILTER_WEP_64_HEX != filterType
                && FILTER_WEP_128 != filterType
                && FILTER_WEP_128_HEX != filterType
                && FILTER_IP_ADDRESS != filterType
                && FILTER_SUBNET_MASK != filterType
                && FILTER_DEFAULT_GATEWAY != filterType
                && FILTER_PASSPHRASE != filterType
                ) {
            return 0;
        }
        mMaxLength = mLengthRanges[filterType][LENGTH_MAX];
        return mMaxLength;
    }

    /**
     * Replaces the bounds taken from mLengthRanges; call it after setFilter, because setFilter
     * overwrites both values.
     */
    public void setTextLength(int min, int max) {
        mMinLength = min;
        mMaxLength = max;
    }

    public void setFilter(int filterType) {
        this.mFilterType = filterType;
        // An unknown type falls back to FILTER_NONE, whose {0, 0} row removes both length bounds.
        if (FILTER_NONE != filterType
                && FILTER_SSID != filterType
                && FILTER_WEP_64 != filterType
                && FILTER_WEP_64_HEX != filterType
                && FILTER_WEP_128 != filterType
                && FILTER_WEP_128_HEX != filterType
                && FILTER_IP_ADDRESS != filterType
                && FILTER_SUBNET_MASK != filterType
                && FILTER_DEFAULT_GATEWAY != filterType
                && FILTER_PASSPHRASE != filterType
                ) {
            this.mFilterType = FILTER_NONE;
        }
        mMinLength = mLengthRanges[mFilterType][LENGTH_MIN];
        mMaxLength = mLengthRanges[mFilterType][LENGTH_MAX];
    }

    private int checkTextLength(String str) {
        // A bound of 0 or less is skipped, so the {0, 0} rows for IP, mask and gateway leave
        // length unchecked here.
        if (mMinLength > 0) {
            if (str.length() < mMinLength) {
                return ERROR_TEXT_LENGTH;
            }
        }
        if (mMaxLength > 0) {
            if (str.length() > mMaxLength) {
                return ERROR_TEXT_LENGTH;
            }
        }
        return SUCCESS;
    }

    private int checkWEP_HEX(String str) {
        // Hex keys need whole bytes, so an odd count of characters is a format error.
        if (0 != (str.length() % 2)) {
            return ERROR_FORMAT;
        }
        return SUCCESS;
    }

    private int checkIpAddress(String str) {
        if (0 == str.length()) {
            return ERROR_FORMAT;
        }
        if( str.matches("^0(.*)?") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("^255(.*)?") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("127.0.0.1") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("2(2[4-9]|3[0-9])(.*)?") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( !formatCheckIpAddress(str) ){
            return ERROR_FORMAT;
        }
        return SUCCESS;
    }

    private int checkSubnetmask(String str) {
        // Structure is checked first here, so "255.255" gives ERROR_FORMAT rather than
        // ERROR_NOT_USE_VALUE.
        if( !formatCheckIpAddress(str) ){
            return ERROR_FORMAT;
        }
        if( str.matches("255.255.255.255") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("0.0.0.0") ){
            return ERROR_NOT_USE_VALUE;
        }
        return SUCCESS;
    }


    private int checkDefaultGateway(String str) {
        if( str.matches("^255(.*)?") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("^0(.*)?") ){
            boolean ret = true;
            String cmp = "";
            for( int i=0; i<str.length(); ++i ){
                char w = str.charAt(i);
                cmp += w;
                if( '.' == w ){
                    if( !cmp.matches("^0(.*)?") ){
                        ret = false;
                        break;
                    }
                    cmp = "";
                }
            }
            // The last segment has no trailing dot, so it is tested after the loop.
            if( 0 != cmp.length() ) {
                if( !cmp.matches("^0(.*)?") ){
                    ret = false;
                }
            }
            if( !ret ){
                return ERROR_NOT_USE_VALUE;
            }
        }
        if( str.matches("127.0.0.1") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( str.matches("2(2[4-9]|3[0-9])(.*)?") ){
            return ERROR_NOT_USE_VALUE;
        }
        if( !formatCheckIpAddress(str) ){
            return ERROR_FORMAT;
        }
        return SUCCESS;
    }

    private boolean formatCheckIpAddress(String str){
        boolean ret = true;
        int dotCount = 0;
        String w = "";
        for( int i=0; i<str.length(); ++i ){
            char cmp = str.charAt(i);
            w += str.charAt(i);
            if( '.' == cmp ){
                if( w.equals(".") ) {
                    return false;
                }
                dotCount += 1;
                w = "";
            }
        }
        if( 3 == dotCount ){
            if( 0 < w.length() ) {
                ret = true;
            }
            else{
                ret = false;
            }
        }
        else{
            ret = false;
        }

        return ret;
    }

}
