/*
 * Starts a download of the given web API path, reporting through the callback.
 */
package com.epson.tmutility.firmwareupdate.server;

interface IEDCRepository
{
    boolean requestWebAPI(String aWebApi, RepositoryCallback callback);
}
