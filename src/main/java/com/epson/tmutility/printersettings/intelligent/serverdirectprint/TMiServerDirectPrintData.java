package com.epson.tmutility.printerSettings.intelligent.serverdirectprint;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * DataModel class of TM-i Settings ServerDirectPrint
 *
 */
public class TMiServerDirectPrintData  {

    /** JSON KEY @{ */
    public static final String KEY_ACTIVE = "Active";
    public static final String KEY_NAME = "Name";
    public static final String KEY_URL1 = "Url1";
    public static final String KEY_INTERVAL1 = "Interval1";
    public static final String KEY_URL2 = "Url2";
    public static final String KEY_INTERVAL2 = "Interval2";
    public static final String KEY_URL3 = "Url3";
    public static final String KEY_INTERVAL3 = "Interval3";
    public static final String KEY_USE_SERVER_AUTHENTICATION = "UseServerAuthentication";
    public static final String KEY_ID = "ID";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_USE_PROXY = "UseProxy";
    public static final String KEY_USE_URL_ENCODE = "UseUrlEncode";
    public static final String KEY_ERROR_HANDLING = "ErrorHandling";
    public static final String KEY_CUT_RESERVE_TIMEOUT = "CutReserveTimeout";
    /** @} */

    
    /** ServerDirectPrint settings JSON @private */
	private JSONObject mServerDirectPrintDataJSON = null;
	
    /**
     * The URL flags live beside the JSON, not in it. The engine uses them, not the Url values, to
     * decide which URLs and intervals are sent.
     */
    private boolean mURL1Enable = false;
    private boolean mURL2Enable = false;
    private boolean mURL3Enable = false;

	/**
	 * getServerDirectPrintDataJSON
	 * @return mServerDirectPrintDataJSON
	 */
	public JSONObject getServerDirectPrintDataJSON() {
		return mServerDirectPrintDataJSON;
	}
	
	/**
	 * setServerDirectPrintDataJSON 
	 * @param serverDirectPrintDataJSON set
	 */
	public void setServerDirectPrintDataJSON(JSONObject serverDirectPrintDataJSON) {
		this.mServerDirectPrintDataJSON = serverDirectPrintDataJSON;
	}

	/**
	 * putServerDirectPrintDataJSON 
	 * @param key key to set
	 * @param val value to set
	 */
	public void putServerDirectPrintDataJSON(String key, String val) {
	    try {
	        // The JSON must be set first, or this throws NullPointerException. A put that fails
	        // with JSONException is dropped silently and the old value stays.
	        mServerDirectPrintDataJSON.put(key, val);
        }
	    catch (JSONException e) {
            // ignore
        }
	}

	/**
	 * is URL1Enable
	 * @return mURL1Enable
	 */
    public boolean isURL1Enable() {
        return mURL1Enable;
    }

    /**
     * set setURL1Enable
     * @param blnURL1Enable
     */
    public void setURL1Enable(boolean blnURL1Enable) {
        this.mURL1Enable = blnURL1Enable;
    }

    /**
     * is URL2Enable
     * @return mURL2Enable
     */
    public boolean isURL2Enable() {
        return mURL2Enable;
    }

    /**
     * set setURL2Enable
     * @param blnURL2Enable
     */
    public void setURL2Enable(boolean blnURL2Enable) {
        this.mURL2Enable = blnURL2Enable;
    }

    /**
     * is URL3Enable
     * @return mURL3Enable
     */
    public boolean isURL3Enable() {
        return mURL3Enable;
    }

    /**
     * set setURL3Enable
     * @param blnURL3Enable
     */
    public void setURL3Enable(boolean blnURL3Enable) {
        this.mURL3Enable = blnURL3Enable;
    }

    /**
     * to Judge the equal.
     * @param serverDirectPrintData data to compare with
     * @return  true if the URL flags match and every key of serverDirectPrintData has an equal value in this data
     */
    public boolean isEqual(TMiServerDirectPrintData serverDirectPrintData){
    	// Only keys of the argument are checked, so the test is one-sided: this {A:1, B:2} against
    	// {A:1} is true, the reverse is false. The URL flags are compared as well.
    	if (mURL1Enable != serverDirectPrintData.isURL1Enable()
    			|| mURL2Enable != serverDirectPrintData.isURL2Enable()
    			|| mURL3Enable != serverDirectPrintData.isURL3Enable()) {
    		return false;
    	}
    	JSONObject jsobj1 = serverDirectPrintData.getServerDirectPrintDataJSON();

		Iterator<?> iterator = jsobj1.keys();
	
		while (iterator.hasNext()) {
			String key = (String) iterator.next();

            try {
				// A key missing from this data makes get throw, which counts as not equal. Values
				// compare with equals, so Integer 1 and String "1" differ.
				if(jsobj1.get(key).equals(mServerDirectPrintDataJSON.get(key))){
                } else {
                    return false;
                }
            }
			catch (JSONException e) {
                return false;
            }
     	}
		return true;
	}

}
