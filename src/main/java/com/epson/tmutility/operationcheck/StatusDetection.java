/*
 * Detects a two-step status change. The constructor picks the expected "before" status from
 * HybridPrinterTestParam: 13 for validation, 14 for MICR reading, otherwise 12.
 */
package com.epson.tmutility.operationcheck;

import com.epson.tmutility.operationcheck.hybridprinter.HybridPrinterTestParam;

public class StatusDetection {

    private int mBeforeStatus;				//before user control status
    private boolean mHasChangedBeforeStatus;	//true:Before status was detected
    public StatusDetection(){
        HybridPrinterTestParam hybridPrinterTestParam = HybridPrinterTestParam.getInstance();
        // Validation is checked first, so it wins when both validation and MICR reading are set.
        if (hybridPrinterTestParam.getDoValidation()) {
            mBeforeStatus = 13;
        }else{
            if (hybridPrinterTestParam.getDoReadMicr()) {
                mBeforeStatus = 14;
            }else{
                mBeforeStatus = 12;
            }
        }
        mHasChangedBeforeStatus = false;
    }

    // true once the before status was seen and status 15 follows
    public boolean hasChangedDetectedState(int checkstatus){
        boolean result = false;
        // The call that first sees the before status still returns false; for example, 12, 12, 15
        // gives false, false, true, and every later 15 also gives true because the flag never
        // resets.
        if(mHasChangedBeforeStatus){
            if (checkstatus == 15) {
                result = true;
            }
        }else{
            if(checkstatus == mBeforeStatus){
                mHasChangedBeforeStatus = true;
            }
        }

        return result;
    }
}
