/*
 * Holds one shared IEnvironment, lazily creating an EnvironmentWrapper on first request;
 * setInstance replaces it, and both methods lock on the class.
 */
package com.epson.tmutility.fixedreceipt;

public class EnvironmentFactory {
    private static IEnvironment mInstance = null;

    public static synchronized IEnvironment getInstance() {
        if (null == mInstance) {
            mInstance = new EnvironmentWrapper();
        }
        return mInstance;
    }

    public static synchronized void setInstance(IEnvironment instance) {
        mInstance = instance;
    }
}
