/*
 * Carries a use case's parsed entries, or an error code, to its presenter.
 */
package com.epson.tmutility.firmwareupdate.server;

import java.util.ArrayList;

interface EDCUseCaseCallback
{
    void onSuccessResult(ArrayList<EDCItemData> itemDataList);
    void onFailedResult(int errorCode);
}
