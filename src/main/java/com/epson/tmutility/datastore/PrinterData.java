/*
 * Holds the connected printer's details in one process-wide instance: a printer-information JSON
 * text plus values cached from it. setPrinterInfo replaces the text and empties the product, type
 * and firmware caches. Each getter refills its cache on first use by looking up a key in the JSON,
 * so an empty string means "not yet resolved". Password and HTTPS-verification values are plain
 * holders that setPrinterInfo leaves unchanged.
 */
package com.epson.tmutility.datastore;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.Serializable;

public class PrinterData implements Serializable {
    private static PrinterData mInstance;

    /**
     * The constructor is private, so this lazily created instance is the only one.
     */
    public static PrinterData getInstance() {
        if (mInstance == null) {
            mInstance = new PrinterData();
        }
        return mInstance;
    }

    private String mPrinterInfoText = "";
    private String mFirmwareVersion = "";

    private String mProductName = "";
    private String mTypeName = "";

    private String mPrinterPassword = "";

    private boolean mIsHttpsVerification = false;

    private PrinterData() {
    }

    public void setPrinterInfo(String info) {
        this.mPrinterInfoText = info;
        this.mProductName = "";
        this.mTypeName = "";
        this.mFirmwareVersion = "";
    }

    public JSONData getPrinterInfo() {
        return JSONData.getJsonData(this.mPrinterInfoText);
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public void setProductName(String name) {
        this.mProductName = name;
    }

    public String getPrinterInfoValue(String key) {
        String ret = "";

        // Returns "" when no info text is set, the text gives no JSONData, or the key has no
        // value; callers never get null.
        if ( !this.mPrinterInfoText.isEmpty() ) {
            JSONData jsonData = JSONData.getJsonData(this.mPrinterInfoText);
            if (jsonData != null) {
                String value = jsonData.getJSONValue(key);
                if (value != null) {
                    ret = value;
                }
            }
        }

        return ret;
    }

    public String getFirmwareVersion() {
        if (this.mFirmwareVersion.isEmpty() ) {
            this.mFirmwareVersion = getPrinterInfoValue("PrinterSpec/Product/PrinterFirmVersion");
        }

        return this.mFirmwareVersion;
    }
    public String getModelName() {
        String productName = this.getProductName();
        String typeName = this.getTypeName();
        
        // For product "TM-T88VI" the type name is used whenever it is non-empty. For any other
        // product it is used only when it equals "EU-m30". Example: product "Y" with type "Z"
        // gives "Y".
        if (productName.equals("TM-T88VI") ? !typeName.isEmpty() : typeName.equals("EU-m30")) {
            return typeName;
        } else {
            return productName;
        }
    }

    public String getProductName() {
        if ( this.mProductName.isEmpty() ) {
            this.mProductName = getPrinterInfoValue("PrinterSpec/Product/ProductName");
        }

        return this.mProductName;
    }

    public String getTypeName() {
        if ( this.mTypeName.isEmpty() ) {
            this.mTypeName = getPrinterInfoValue("PrinterSpec/Product/TypeName");
            // Without a type name in the info, the product name stands in. The type is therefore
            // empty only if the product name is too.
            if (this.mTypeName.isEmpty()) {
                this.mTypeName = getProductName();
            }
        }
        return this.mTypeName;
    }
    
    public int getPasswordType() {
        String passwordType = getPrinterInfoValue("Setting/Password/Type");
        try {
            // A missing key yields "", which fails to parse and, like any non-numeric text, gives
            // 0.
            return Integer.parseInt(passwordType);
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    public void setPrinterPassword(String password) {
        this.mPrinterPassword = password;
    }

    public String getPrinterPassword() {
        return this.mPrinterPassword;
    }

    public void setIsHttpsVerification(boolean isHttpsVerification) {
        this.mIsHttpsVerification = isHttpsVerification;
    }

    public boolean getIsHttpsVerification() {
        return this.mIsHttpsVerification;
    }

}
