/*
 * Tracks a two-step status sequence. hasChangedDetectedState first waits for the status the
 * constructor picked from the shared HybridPrinterTestParam, then reports true for status 15.
 */
package com.epson.tmutility.devtest;

class StatusDetection {
    private int mBeforeStatus = 0;
    private boolean mHasChangedBeforeStatus = false;

    StatusDetection() {
        // Status expected before the paper is detected, depending on the first enabled test
        HybridPrinterTestParam param = HybridPrinterTestParam.getInstance();
        if (param.getDoValidation()) {
            mBeforeStatus = 13;
        } else if (param.getDoReadMicr()) {
            mBeforeStatus = 14;
        } else {
            mBeforeStatus = 12;
        }
    }

    /**
     * Returns false on the call that sees the expected status. Only later calls with 15 return
     * true, and every such call does.
     */
    boolean hasChangedDetectedState(int before) {
        if (mHasChangedBeforeStatus) {
            if (before == 15) {
                return true;
            }
        } else {
            if (before == mBeforeStatus) {
                mHasChangedBeforeStatus = true;
            }
        }

        return false;
    }
}
