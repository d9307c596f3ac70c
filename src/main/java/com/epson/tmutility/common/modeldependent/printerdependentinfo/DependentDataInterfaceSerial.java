/*
 * Holds serial-handshaking capability flags for a printer model. The flags are filled one
 * tag/value pair at a time through checkDependent and read back through the getters. All three
 * flags start false.
 */
package com.epson.tmutility.common.modeldependent.printerdependentinfo;

import java.io.Serializable;

public class DependentDataInterfaceSerial implements Serializable {

    /**
     * Final and created together with the outer object, so handshaking() never returns null and
     * always returns this same instance.
     */
    private final Handshaking mHandshaking = new Handshaking();

    public Handshaking handshaking() { return mHandshaking; }



    public static class Handshaking implements Serializable {
        public static final String kIdSerialHandshaking = "SerialHandshaking";
        public static final String kIdDTR_DSR ="SerialHandshakingDTR_DSR";
        public static final String kIdXON_XOFF="SerialHandshakingXON_XOFF";

        private boolean mIsEnable = false;
        private boolean mDTR_DSR = false;
        private boolean mXON_XOFF = false;


        /**
         * The value is parsed with Boolean.parseBoolean, so only "true" in any letter case gives
         * true, and null or any other text gives false. For example, ("SerialHandshakingDTR_DSR",
         * "TRUE") sets the DTR/DSR flag and returns true. An unknown tag changes nothing and
         * returns false. A later pair with the same tag overwrites the earlier one. A null tag
         * throws NullPointerException from the string switch.
         */
        boolean checkDependent(String tag, String value) {
            boolean result = false;
            boolean isEnable = Boolean.parseBoolean(value);
            switch(tag) {
                case kIdSerialHandshaking:
                    mIsEnable = isEnable;
                    result = true;
                    break;
                case kIdDTR_DSR:
                    mDTR_DSR = isEnable;
                    result = true;
                    break;
                case kIdXON_XOFF:
                    mXON_XOFF = isEnable;
                    result = true;
                    break;
            }
            // マッチするものが無ければfalseが返る
            return result;
        }



        public boolean isEnable() {
            return mIsEnable;
        }

        public boolean isEnableDTR_DSR() {
            return mDTR_DSR;
        }

        public boolean isEnableXON_XOFF() {
            return mXON_XOFF;
        }

    }

}
