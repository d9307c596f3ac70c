/*
 * Collects the printing-control capability groups of a printer model, one object per group, each
 * created once and reached through its accessor. ColumnEmulationMode, PaperTakenSensorStatus and
 * BMCutPosition are filled from tag/value pairs through checkDependent. ColumnEmulation,
 * BlackMarkLayout, TopToTop, BaseToCuePosition and BaseToCutPosition are filled only through
 * package-private setters. Every flag starts false and stays false until something in this package
 * sets it.
 */
package com.epson.tmutility.common.modeldependent.printerdependentinfo;

import java.io.Serializable;

public class DependentDataPrintingControl implements Serializable {

    /**
     * Each group is final and built with the outer object, so every accessor returns the same live
     * instance, and values set on it are seen by all later readers. The non-static inner groups
     * need this outer instance, which is why they are created here.
     */
    private final ColumnEmulation mColumnEmulation = new ColumnEmulation();
    private final ColumnEmulationMode mColumnEmulationMode = new ColumnEmulationMode();
    private final BlackMarkLayout mBlackMarkLayout = new BlackMarkLayout();
    private final TopToTop mTopToTop = new TopToTop();
    private final BaseToCuePosition mBaseToCuePosition = new BaseToCuePosition();
    private final BaseToCutPosition mBaseToCutPosition = new BaseToCutPosition();
    private final PaperTakenSensorStatus mPaperTakenSensorStatus = new PaperTakenSensorStatus();
    private final BMCutPosition mBMCutPosition = new BMCutPosition();

    @Deprecated
    public ColumnEmulation columnEmulation() { return mColumnEmulation; }

    public ColumnEmulationMode columnEmulationMode() { return mColumnEmulationMode; }

    public BlackMarkLayout blackMarkLayout() { return mBlackMarkLayout;	}

    public TopToTop topToTop() { return mTopToTop; }

    public BaseToCuePosition baseToCuePosition() { return mBaseToCuePosition; }

    public BaseToCutPosition baseToCutPosition() { return mBaseToCutPosition; }

    public PaperTakenSensorStatus paperTakenSensorStatus() { return mPaperTakenSensorStatus; }

    public BMCutPosition bmCutPosition() { return mBMCutPosition; }




    /**
     * A non-static inner group: one overall enable flag plus four per-width flags, all written
     * only through the package-private setters below.
     */
    @Deprecated
    public class ColumnEmulation implements Serializable {

        private boolean mIsEnable = false;
        private boolean m58mm32   = false;
        private boolean m58mm29   = false;
        private boolean m80mm48   = false;
        private boolean m80mm42   = false;



        @Deprecated
        void setIsEnable(boolean isEnable)   { this.mIsEnable = isEnable; }

        @Deprecated
        void set58mm32(boolean enable)       { this.m58mm32   = enable; }
        @Deprecated
        void set58mm29(boolean enable)       { this.m58mm29   = enable; }
        @Deprecated
        void set80mm48(boolean enable)       { this.m80mm48   = enable; }
        @Deprecated
        void set80mm42(boolean enable)       { this.m80mm42   = enable; }



        @Deprecated
        public boolean isEnable()        { return mIsEnable; }

        @Deprecated
        public boolean isEnable58mm32()  { return this.m58mm32; }
        @Deprecated
        public boolean isEnable58mm29()  { return this.m58mm29; }
        @Deprecated
        public boolean isEnable80mm48()  { return this.m80mm48; }
        @Deprecated
        public boolean isEnable80mm42()  { return this.m80mm42; }

    }


    /**
     * Static, unlike most groups here, so it can be built without an outer instance. The enable
     * tag and the seven option tags each map to exactly one flag.
     */
    public static class ColumnEmulationMode implements Serializable{
        public static final String kIdColumnEmulationMode = "PrintingControlColumnEmulationMode";
        public static final String kId42_30_Standard = "PrintingControlColumnEmulationMode_42_30_Standard";
        public static final String kId42_30          = "PrintingControlColumnEmulationMode_42_30";
        public static final String kId42_32          = "PrintingControlColumnEmulationMode_42_32";
        public static final String kId42_42          = "PrintingControlColumnEmulationMode_42_42";
        public static final String kId48_35_Standard = "PrintingControlColumnEmulationMode_48_35_Standard";
        public static final String kId48_34          = "PrintingControlColumnEmulationMode_48_34";
        public static final String kId48_36          = "PrintingControlColumnEmulationMode_48_36";

        /**
         * Each flag keeps its default false until its tag arrives with a value that parses as
         * true.
         */
        private boolean mIsEnable           = false;
        private boolean m42_30_Standard     = false;
        private boolean m48_35_Standard     = false;
        private boolean m42_30              = false;
        private boolean m42_32              = false;
        private boolean m42_42              = false;
        private boolean m48_34              = false;
        private boolean m48_36              = false;




        /**
         * Returns true only when the tag is one of the eight ids. For example,
         * ("PrintingControlColumnEmulationMode_48_34", "true") sets the 48_34 flag and returns
         * true, while ("PrintingControlColumnEmulationMode_48_34", "1") clears it, because "1"
         * does not parse as true. An unmatched tag leaves every flag untouched and returns false.
         */
        boolean checkDependent(String tag, String value) {
            boolean ret = false;
            boolean isEnable = Boolean.parseBoolean(value);

            switch(tag) {
                case kIdColumnEmulationMode:
                    mIsEnable = isEnable;
                    ret = true;
                    break;
                case kId42_30_Standard:
                    m42_30_Standard = isEnable;
                    ret = true;
                    break;
                case kId48_35_Standard:
                    m48_35_Standard = isEnable;
                    ret = true;
                    break;
                case kId42_30:
                    m42_30 = isEnable;
                    ret = true;
                    break;
                case kId42_32:
                    m42_32 = isEnable;
                    ret = true;
                    break;
                case kId42_42:
                    m42_42 = isEnable;
                    ret = true;
                    break;
                case kId48_34:
                    m48_34 = isEnable;
                    ret = true;
                    break;
                case kId48_36:
                    m48_36 = isEnable;
                    ret = true;
                    break;
            }
            return ret;
        }



        public boolean    isEnable()              { return mIsEnable; }
        public boolean    isEnable42_30_Standard(){ return m42_30_Standard; }
        public boolean    isEnable48_35_Standard(){ return m48_35_Standard; }
        public boolean    isEnable42_30()         { return m42_30; }
        public boolean    isEnable42_32()         { return m42_32; }
        public boolean    isEnable42_42()         { return m42_42; }
        public boolean    isEnable48_34()         { return m48_34; }
        public boolean    isEnable48_36()          { return m48_36; }

    }

    /**
     * Holds an overall enable flag and two basis choices. The setters are package-private, and
     * nothing stops both basis flags from being true at the same time.
     */
    public class BlackMarkLayout implements Serializable {

        private boolean mIsEnable       = false;
        private boolean mBasisNone      = false;
        private boolean mBasisBlackMarkTop      = false;

        void setIsEnable(boolean isEnable)  { this.mIsEnable = isEnable; }
        void setBasisNone(boolean enable)   { this.mBasisNone = enable; }
        void setBasisBlackMarkTop(boolean enable)   { this.mBasisBlackMarkTop = enable; }

        public boolean isEnable()         { return mIsEnable; }
        public boolean isBasisNone()      { return this.mBasisNone; }
        public boolean isBasisBlackMarkTop()      { return this.mBasisBlackMarkTop; }
    }

    /**
     * A single enable flag, set only from within this package.
     */
    public class TopToTop implements Serializable {

        private boolean mIsEnable   = false;
        void setIsEnable(boolean isEnable)  { this.mIsEnable = isEnable; }

        public boolean isEnable()           { return mIsEnable; }
    }

    /**
     * A single enable flag, set only from within this package.
     */
    public class BaseToCuePosition implements Serializable {

        private boolean mIsEnable   = false;
        void setIsEnable(boolean isEnable)  { this.mIsEnable = isEnable; }

        public boolean isEnable()           { return mIsEnable; }
    }

    /**
     * A single enable flag, set only from within this package.
     */
    public class BaseToCutPosition implements Serializable {

        private boolean mIsEnable   = false;
        void setIsEnable(boolean isEnable)  { this.mIsEnable = isEnable; }

        public boolean isEnable()           { return mIsEnable; }
    }


    /**
     * Static group with an overall enable tag plus separate Disable and Enable option tags. Each
     * tag is stored as its own flag.
     */
    public static class PaperTakenSensorStatus implements Serializable {
        public static final String kIdPaperTakenSensorStatus = "PrintingControlPaperTakenSensorStatus";
        public static final String kIdDisable = "PrintingControlPaperTakenSensorStatusDisable";
        public static final String kIdEnable = "PrintingControlPaperTakenSensorStatusEnable";

        private boolean mIsEnable = false;
        private boolean mDisable = false;
        private boolean mEnable = false;

        /**
         * Works like the other checkDependent methods. For example,
         * ("PrintingControlPaperTakenSensorStatusDisable", "true") sets the Disable-option flag
         * and returns true, and the overall enable flag is left as it was.
         */
        boolean checkDependent(String tag, String value) {
            boolean result = false;
            boolean isEnable = Boolean.parseBoolean(value);
            switch(tag) {
                case kIdPaperTakenSensorStatus:
                    mIsEnable = isEnable;
                    result = true;
                    break;
                case kIdDisable:
                    mDisable = isEnable;
                    result = true;
                    break;
                case kIdEnable:
                    mEnable = isEnable;
                    result = true;
                    break;
            }
            // マッチするものが無ければfalseが返る
            return result;
        }



        public boolean isEnable() {
            return mIsEnable;
        }

        /**
         * Reports whether the Disable option is offered. It reads its own flag and is not the
         * negation of isEnable or isEnableEnable.
         */
        public boolean isEnableDisable() {
            return mDisable;
        }

        public boolean isEnableEnable() {
            return mEnable;
        }
    }


    /**
     * Has only one tag. Its id constant kIdPaperTakenSensorStatus holds
     * "PrintingControlBlackMarkCutPosition", which differs from the value of the same-named
     * constant in PaperTakenSensorStatus.
     */
    public static class BMCutPosition implements Serializable {
        public static final String kIdPaperTakenSensorStatus = "PrintingControlBlackMarkCutPosition";

        private boolean mIsEnable = false;

        /**
         * Only the black-mark cut position tag sets the flag and returns true; any other tag
         * returns false with nothing changed.
         */
        boolean checkDependent(String tag, String value) {
            boolean result = false;
            boolean isEnable = Boolean.parseBoolean(value);
            switch(tag) {
                case kIdPaperTakenSensorStatus:
                    mIsEnable = isEnable;
                    result = true;
                    break;
            }
            // マッチするものが無ければfalseが返る
            return result;
        }

        public boolean isEnable() {
            return mIsEnable;
        }
    }
}
