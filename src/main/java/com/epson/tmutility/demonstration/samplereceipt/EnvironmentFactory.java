/*
 * Holds one shared IEnvironment, creating an EnvironmentWrapper on the first getInstance unless
 * setInstance has supplied another.
 */
package com.epson.tmutility.demonstration.samplereceipt;

public class EnvironmentFactory
{
	private static IEnvironment mInstance = null;

	public static synchronized IEnvironment getInstance() {
		if (mInstance == null) {
			mInstance = new EnvironmentWrapper();
		}
		return mInstance;
	}

	/**
	 * Passing null here makes the next getInstance call create a new EnvironmentWrapper.
	 */
	public static synchronized void setInstance(IEnvironment environment) {
		mInstance = environment;
	}
}
