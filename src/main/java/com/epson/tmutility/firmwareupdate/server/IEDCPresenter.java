/*
 * Starts a lookup whose result arrives later through the callback.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

public interface IEDCPresenter
{
    boolean request(FwUpdateInfo fwUpdateInfo, EDCPresenterCallback callback);
}
