/*
 * Holds one nullable secure-print string behind a same-named getter and setter. isEqual treats two
 * nulls as equal and otherwise uses String.equals. clone copies that reference into a new
 * instance.
 */
package com.epson.tmutility.datastore.printersettings.secureprinting;

public class SecurePrintingData {

    private String mSecurePrint = null;

    public SecurePrintingData() {
	}

    public String securePrint() {
    	return this.mSecurePrint;
    }

    public void securePrint(String secure_print) {
    	this.mSecurePrint = secure_print;
    }

    public boolean isEqual(SecurePrintingData data) {
    	boolean ret = false;
    	String secure = this.mSecurePrint;
    	String inSecure = data.securePrint();

    	if (secure == null ? inSecure == null : secure.equals(inSecure)) {
			ret = true;
		}

    	return ret;
    }

    public SecurePrintingData clone() {
    	SecurePrintingData data = new SecurePrintingData();

    	data.securePrint(this.securePrint());

        return data;
	}
}
