/*
 * Holds two administrator text fields, location and name, each read and written through an
 * overloaded accessor pair of the same name. Both start as empty strings, and the setters store
 * whatever reference they receive, null included, with no checks.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcAdministratorInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcAdministratorInformation() {
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public String location() {
		return mLocation;
	}

	public String name() {
		return mName;
	}

	public void location(String value) {
		mLocation = value;
	}

	public void name(String value) {
		mName = value;
	}

	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private String 	mLocation = ""; /** Administrator information: Location.　　　(unicode) */
	/**
	 * Unlike the byte-array holders in this package, no copying is needed, since String values
	 * cannot change.
	 */
	private String 	mName = "";     /** Administrator information: name.         (unicode) */
}
