/*
 * Receives a finished task's integer result and returns whether the caller handled it.
 */
package com.epson.tmutility.printersettings.interfacesettings;

public interface AsyncTaskCallbackInterface {
	boolean onAsyncTaskFinished(int result);
}
