/*
 * Carries a Result status for failures when building logo data, and provides a helper that maps
 * the native library's int codes to Result values.
 */
package com.epson.tmutility.library.tmutilitylib;

public class TMLogoImageException extends Exception {
    private static final long serialVersionUID = 1L;

    enum Result {
        SUCCESS,
        ERR_PARAM,
        ERR_MEMORY,
        ERR_FAILURE
    }

    private static final int NATIVE_SUCCESS = 0;
    private static final int NATIVE_ERR_PARAM = 1;
    private static final int NATIVE_ERR_MEMORY = 2;
    private static final int NATIVE_ERR_FAILURE = 3;

    /**
     * Any unknown native code maps to ERR_FAILURE, as does 3.
     */
    public static Result getResultByNative(int native_result) {
        Result result = Result.ERR_FAILURE;
        if(NATIVE_SUCCESS == native_result) {
            result = Result.SUCCESS;
        }
        else if(NATIVE_ERR_PARAM == native_result) {
            result = Result.ERR_PARAM;
        }
        else if(NATIVE_ERR_MEMORY == native_result) {
            result = Result.ERR_MEMORY;
        }
        else if(NATIVE_ERR_FAILURE == native_result) {
            result = Result.ERR_FAILURE;
        }
        return result;
    }

    /**
     * The message-and-cause constructor leaves this default, so getErrorStatus reports ERR_FAILURE
     * for such exceptions.
     */
    private Result mErrorStatus = Result.ERR_FAILURE;

    public TMLogoImageException(Result errorStatus) {
        super();
        mErrorStatus = errorStatus;
    }

    public TMLogoImageException(String message, Throwable cause) {
        super(message, cause);
    }

    //getter
    public Result getErrorStatus(){
        return mErrorStatus;
    }
}
