package com.epson.tmutility.data;

import com.epson.tmutility.accessories.WiFiDongleController;

import java.io.Serializable;

public class PrinterData implements Serializable {
	
	private String mPrinterInfoText = "";
	private String mFirmwareVersion = "";
	private String mProductName = "";
	private String mTypeName = "";
	private WiFiDongleController mWiFiDongleController = new WiFiDongleController();
	
	/**
	 * Set printer information data
	 * @param infoData
	 */
	public void setPrinterInfo(String infoData) {
		// New info text clears the cached names and version, so the getters re-read them from the
		// new JSON on next use.
		mPrinterInfoText = infoData;
		mWiFiDongleController.setPrinterInfo(infoData);
		
		mProductName = "";
		mTypeName = "";
		mFirmwareVersion = "";
	}

	/**
	 * Set firmware version name
	 * @param version
	 */
	public void setFirmwareVersion(String version) {
		mFirmwareVersion = version;
	}
	/**
	 * Set product name information
	 * @param productName
	 */
	public void setProductName(String productName) {
		mProductName = productName;
	}

	/**
	 * get one value corresponding to the key
	 * @param key -
	 * @return
	 */
	public String getPrinterInfoValue(String key) {
		String value = "";
		
		if(!mPrinterInfoText.isEmpty() ) {
			JSONData jsonData = JSONData.getJsonData(mPrinterInfoText);
			if (jsonData != null) {
				String rtStr = jsonData.getJSONValue(key);
				if (rtStr != null) {
					value = rtStr;
				}
			}
		}
		return value;
	}
	
	/**
	 * get firmware version name
	 * @return
	 */
	public String getFirmwareVersion() {
		// Cached lazily. An empty lookup result is retried on every call.
		if(mFirmwareVersion.isEmpty()) {
			mFirmwareVersion = getPrinterInfoValue("PrinterSpec/Product/PrinterFirmVersion");
		}
		return mFirmwareVersion;
	}

	/**
	 * Get major version
	 * @return
	 */
	public int getMajorVersion() {
		int major = -1;
		String version = getFirmwareVersion();
		if (!version.isEmpty()) {
			// The version must contain a '.' preceded by digits, otherwise substring or parseInt
			// throws. For example, "3.01 ESC/POS" gives 3.
			major = Integer.parseInt(version.substring(0, version.indexOf(".")));
		}
		return major;
	}
	
	/**
	 * Get target destination name
	 * @return
	 */
	public String getTargetDestination() {
		String destination = "";
		String version = getFirmwareVersion();
		if (!version.isEmpty()) {
			// The destination is the text from the first non-digit after the '.' up to the first
			// space, for example "3.01E ESC/POS" gives "E". With no space, endIndex is -1 and the
			// result is empty.
			int startIndex = version.indexOf(".");
			int endIndex = version.indexOf(" ");
			//get destination
			for(int index = startIndex + 1; index < endIndex; index++) {
				if(!version.substring(index, index + 1).matches("[0-9]")) {
					destination = version.substring(index, endIndex);
					break;
				}
			}
		}
		return destination;
	}
	
	/**
	 * Get printer model name
	 * @return
	 */
	public String getModelName() {
		String modelName = getProductName();
		String typeName = getTypeName();
		//For PrinterSpec/Product/ProductName = TM-T88VI
        if (modelName.equals("TM-T88VI") && !typeName.isEmpty() ) {
            // Use PrinterSpec/Product/TypeName instead
            modelName = typeName;
        }
        return modelName;
	}
	
	/**
	 * Get product name
	 * @return
	 */
	public String getProductName() {
		if (mProductName.isEmpty()) {
			mProductName = getPrinterInfoValue("PrinterSpec/Product/ProductName");
		}
		return mProductName;
	}
	
	/**
	 * Get type name
	 * @return
	 */
	public String getTypeName() {
		
		if (mTypeName.isEmpty()) {
			mTypeName = getPrinterInfoValue("PrinterSpec/Product/TypeName");
			
			//if TypeName is empty. Use ProductName as ModelName.
			if( mTypeName.isEmpty() ) {
				mTypeName = getProductName();
			}
		}
		return mTypeName;
	}
	
	/**
	 * get connect dongle number
	 * @return
	 */
	public int getConnectWiFiDongle() {
		return mWiFiDongleController.getConnectDongle();
	}
	
	/**
     * Comparison of firmware versions
     * @param comparer 
     * @return 	
	 * 		0        : current firmware == comparer firmware
     * 	positive : comparer firmware is newer than current firmware
     * 	negative : comparer firmware is older than current firmware
     */
    public int compareVersion(PrinterData comparer) {

    	int ret = 0;
        // Identical version strings return 0 without parsing anything.
        if (this.getFirmwareVersion().compareTo(comparer.getFirmwareVersion()) != 0) {
            // Compare major versions
            int version = this.getMajorVersion();
            int comparerVersion = comparer.getMajorVersion();
            ret = comparerVersion - version;
            if(ret == 0) {
            	// Compare miner versions
            	StringBuilder currentMinerVersion= new StringBuilder();
            	StringBuilder comparerMinerVersion = new StringBuilder();
            	currentMinerVersion.append(this.getMinerVersion());
            	comparerMinerVersion.append(comparer.getMinerVersion());
            	// Minor versions are right-padded with zeros to equal length so they compare as
            	// decimal fractions. For example, "1" against "02" becomes 10 against 2, giving
            	// -8, so the comparer is older.
            	if(currentMinerVersion.length() > comparerMinerVersion.length()) {
            		int addAmount = currentMinerVersion.length() - comparerMinerVersion.length();
            		for(int index = 0; index < addAmount; index++) {
            			comparerMinerVersion.append("0");
            		}
            	} else if(currentMinerVersion.length() < comparerMinerVersion.length()) {
            		int addAmount = comparerMinerVersion.length() - currentMinerVersion.length();
            		for(int index = 0; index < addAmount; index++) {
            			currentMinerVersion.append("0");
            		}
            	}
            	// At least one digit must follow the '.', because an empty minor string makes
            	// parseInt throw.
            	int currentMinerVersionInt = Integer.parseInt(currentMinerVersion.toString());
            	int comparerMinerVersionInt = Integer.parseInt(comparerMinerVersion.toString());
            	ret = comparerMinerVersionInt - currentMinerVersionInt; 
            }
        }

        return ret;
    }
    
    /**
     * Check target destination
     * @param comparer 
     * @return 	TRUE : destination is the same, or cannot be determined
     * 		 	FALSE: destination is different
     */
    public boolean compareTargetDestination(PrinterData comparer) {
    	String currentTargetDestination = this.getTargetDestination();
    	String comparerTargetDestination = comparer.getTargetDestination();
    		
    	boolean rtValue = false;
    	// An empty destination on either side also counts as a match.
    	if (currentTargetDestination.compareTo(comparerTargetDestination) == 0) {
    		//the same destination
    		rtValue = true;
    	} else if( currentTargetDestination.isEmpty() || comparerTargetDestination.isEmpty() ) {
    		//may be cannot get destination. so this case is not show error dialog
    		rtValue = true;
    	} else {
    		//different destination
    		rtValue = false;
    	}
    	return rtValue;
    }

    /**
     * Get miner version
     * @return
     */
    private String getMinerVersion() {
    	// "0" is returned only when the version is empty. Otherwise the result holds the digits
    	// right after the '.', stopping at the first non-digit.
    	String minerVersion = "0";
    	String version = this.getFirmwareVersion();
    	if (!version.isEmpty()) {
    		int startIndex = version.indexOf(".");
			int endIndex = version.indexOf(" ");
			
			if (endIndex < 0) {
				endIndex = version.length();
			}
			StringBuilder builder = new StringBuilder();
			//get miner version
			for(int index = startIndex + 1; index < endIndex; index++ ) {
				if(version.substring(index, index + 1).matches("[0-9]")){
					builder.append(version.substring(index, index + 1));
				} else {
					break;
				}
			}
			minerVersion = builder.toString();
    	}
    	return minerVersion;
    }
}
