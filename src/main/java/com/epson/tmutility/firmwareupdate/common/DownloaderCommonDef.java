/*
 * Result codes for the firmware download steps: 0 and 1 mean success, -1 to -9 mean a failure or a
 * cancel, and 1000 an unknown result.
 */
package com.epson.tmutility.firmwareupdate.common;

public class DownloaderCommonDef {
    // Result
    public static final int ResultSuccess             =  0;
    public static final int ResultSuccessNext         =  1;
    /**
     * Same value as IHttpController.ResultErrorConnection, so a status from HttpController can be
     * checked against this table.
     */
    public static final int ResultErrorConnection     = -1;
    public static final int ResultErrorParameter      = -2;
    public static final int ResultErrorCongestion     = -3;
    public static final int ResultErrorWrongIdPassword= -4;
    public static final int ResultErrorExpiredPassword= -5;
    public static final int ResultErrorFileNone       = -6;
    public static final int ResultErrorOutputStream   = -7;

    public static final int ResultCancel              = -8;
    public static final int ResultErrorFileSameOrOld  = -9;
    public static final int ResultUnknown             = 1000;

}
