/*
 * Wraps a Result status for logo conversion failures. getResultByNative maps native codes 0 to 3
 * onto SUCCESS, ERR_PARAM, ERR_MEMORY and ERR_FAILURE, and turns any other code into ERR_FAILURE.
 * The status constructor leaves the message null, while the message-and-cause constructor always
 * records ERR_FAILURE.
 */
package com.epson.tmutility;

public class TMLogoImageException extends Exception {

  /** TMLogoImage エラーステータス */
  enum Result {
    /**
     * TMLogoImage  成功ステータス
     */
    SUCCESS,

    /**
     * TMLogoImage  パラメータエラーステータス
     */
    ERR_PARAM,

    /**
     * TMLogoImage  メモリエラーステータス
     */
    ERR_MEMORY,

    /**
     * TMLogoImage  エラーステータス
     */
    ERR_FAILURE
  }

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Native result codes; for example, a native return of 2 becomes ERR_MEMORY and 7 becomes
   * ERR_FAILURE.
   */
  private static final int NATIVE_SUCCESS = 0;
  private static final int NATIVE_ERR_PARAM = 1;
  private static final int NATIVE_ERR_MEMORY = 2;
  private static final int NATIVE_ERR_FAILURE = 3;

  public static Result getResultByNative(int iLogoErrorResult) {

    if (iLogoErrorResult == NATIVE_SUCCESS) {
      return Result.SUCCESS;
    } else if (NATIVE_ERR_PARAM == iLogoErrorResult) {
      return Result.ERR_PARAM;
    } else if (NATIVE_ERR_MEMORY == iLogoErrorResult) {
      return Result.ERR_MEMORY;
    } else if (NATIVE_ERR_FAILURE == iLogoErrorResult) {
      return Result.ERR_FAILURE;
    }
    return Result.ERR_FAILURE;
  }

  private Result mErrorStatus;

  public TMLogoImageException(Result iErrorStatus) {
    this.mErrorStatus = iErrorStatus;
  }

  public TMLogoImageException(String message, Throwable cause) {
    super(message, cause);
    this.mErrorStatus = Result.ERR_FAILURE;
  }

  public Result getErrorStatus() {
    return this.mErrorStatus;
  }
}
