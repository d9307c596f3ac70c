/*
 * Receives the final result of a presenter request: the converted FwInfo list, or an error code.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

import java.util.ArrayList;

public interface EDCPresenterCallback
{
    void onSuccessResult(ArrayList<FwUpdateInfo.FwInfo> fwInfoList);

    void onFailedResult(int errorCode);
}
