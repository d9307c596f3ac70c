/*
 * Mutable holder for the connection settings that EpsonIoController uses: port type, device and
 * model names, and the user name, authentication code and verification flag for TCPS opens. Each
 * field has a same-named getter and setter. copy overwrites all six fields from another instance,
 * and clone builds an independent one, which lets the controller hand out its settings without
 * exposing its own object.
 */
package com.epson.tmutility.library.communication;

public class PortInfo {

    public static final String UserNameAdministrator = "Administrator";
    public static final String UserNameEpson         = "epson";
    /**
     * Defaults to ANY, which portType2DevType maps to -1.
     */
    private             int    mPortType             = PortType.ANY;
    private             String mDeviceName           = "";
    private             String mModelName            = "";
    /**
     * A new instance uses the Administrator user, an empty authentication code and verification
     * on.
     */
    private             String mUserName             = UserNameAdministrator;
    private             String mAuthenticationCode   = "";
    private             boolean mDoVerification      = true;

    public void portType(int portType) {
        mPortType = portType;
    }

    public int portType() {
        return mPortType;
    }

    public void deviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String deviceName() {
        return mDeviceName;
    }

    public void modelName(String modelName) {
        mModelName = modelName;
    }

    public String modelName() {
        return mModelName;
    }

    public void userName(String userName) {
        mUserName = userName;
    }

    public String userName() {
        return mUserName;
    }

    public void authenticationCode(String authenticationCode) {
        mAuthenticationCode = authenticationCode;
    }

    public String authenticationCode() {
        return mAuthenticationCode;
    }

    public void doVerification(boolean doVerification) {
        mDoVerification = doVerification;
    }

    public boolean doVerification() {
        return mDoVerification;
    }

    /**
     * Overwrites every field with no checks; a null argument throws NullPointerException.
     */
    public void copy(PortInfo portInfo) {
        portType(portInfo.portType());
        deviceName(portInfo.deviceName());
        modelName(portInfo.modelName());
        userName(portInfo.userName());
        authenticationCode(portInfo.authenticationCode());
        doVerification(portInfo.doVerification());
    }

    @Override
    public PortInfo clone() {
        // Built through the constructor and setters rather than super.clone, so the class does not
        // need Cloneable.
        PortInfo ret = new PortInfo();
        ret.portType(mPortType);
        ret.deviceName(mDeviceName);
        ret.modelName(mModelName);
        ret.userName(mUserName);
        ret.authenticationCode(mAuthenticationCode);
        ret.doVerification(mDoVerification);
        return ret;
    }
}
