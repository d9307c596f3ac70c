/*
 * Holds administrator name, location, current and new password, and device name strings, each
 * paired with a LenSpec, plus a flag for the long device name option. The strings start null.
 * copy() and clone() carry every field across, with copy() writing LenSpec contents into this
 * object's own LenSpec instances. compare() checks only the five strings, treating null as a
 * value, and ignores the LenSpecs and the flag.
 */
package com.epson.tmutility.datastore.printersettings.network.administrator;

import com.epson.tmutility.datastore.printersettings.common.LenSpec;

public class TMiAdminNWDevInfoData{
    private String mAdminName			= null;
    private LenSpec mAdminNameLenSpec	= new LenSpec();
    private String mLocation			= null;
    private LenSpec mLocationLenSpec	= new LenSpec();

    // 現在のパスワード
    private String mOldPassword			= null;
    //　新しいパスワード
    private String mNewPassword			= null;
    private LenSpec mPasswordLenSpec	= new LenSpec();

    // 新しいプリンタの名前
    private String mDeviceName			= null;
    private LenSpec mDeviceNameLenSpec	= new LenSpec();
    // "Long Device Name"機能の有効無効
    private boolean mIsLongDeviceName 	= false;

    public String getAdminName() {
        return mAdminName;
    }
    public void setAdminName( String name ) {
        mAdminName = name;
    }

    public String getLocation(){
        return mLocation;
    }
    public void setLocation( String location ) {
        mLocation = location;
    }

    public String getOldPassword() {
        return mOldPassword;
    }
    public void setOldPassword( String password ) {
        mOldPassword = password;
    }

    public String getNewPassword() {
        return mNewPassword;
    }
    public void setNewPassword( String password ) {
        mNewPassword = password;
    }

    public String getDeviceName() {
        return mDeviceName;
    }
    public void setDeviceName( String name ) {
        mDeviceName = name;
    }

    /**
     * True when the new password differs from the current one; the current password must be set to
     * non-null first, since it starts null and equals() is called on it.
     */
    public boolean isNeedOutputPassword(){
        return !(mOldPassword.equals(mNewPassword));
    }


    /**
     * Stores the given LenSpec itself, as do the other LenSpec setters, so this object and the
     * caller share it; a later copy() into this object then writes into the caller's instance as
     * well.
     */
    public void adminNameLenSpec( final LenSpec byte_len_spec ){
        mAdminNameLenSpec = byte_len_spec;
    }

    public LenSpec adminNameLenSpec(){
        return mAdminNameLenSpec;
    }


    public void locationLenSpec( final LenSpec byte_len_spec ){
        mLocationLenSpec = byte_len_spec;
    }
    public LenSpec locationLenSpec(){
        return mLocationLenSpec;
    }

    public void passwordLenSpec( final LenSpec byte_len_spec ){
        mPasswordLenSpec = byte_len_spec;
    }
    public LenSpec passwordLenSpec(){
        return mPasswordLenSpec;
    }

    public void deviceNameLenSpec( final LenSpec byte_len_spec ){
        mDeviceNameLenSpec = byte_len_spec;
    }
    public LenSpec deviceNameLenSpec(){
        return mDeviceNameLenSpec;
    }


    public boolean getIsLongDeviceName(){
        return mIsLongDeviceName;
    }
    public void setIsLongDeviceName( boolean enable ){mIsLongDeviceName = enable;}


    /**
     * Strings are assigned by reference, which suffices because String values cannot change, while
     * each LenSpec is filled through its copy() rather than replaced.
     */
    public void copy( TMiAdminNWDevInfoData source ){
        mAdminName = source.getAdminName();
        mAdminNameLenSpec.copy(source.adminNameLenSpec());

        mLocation	= source.getLocation();
        mLocationLenSpec.copy(source.locationLenSpec());

        mOldPassword = source.getOldPassword();
        mNewPassword = source.getNewPassword();
        mPasswordLenSpec.copy(source.passwordLenSpec());

        mDeviceName = source.getDeviceName();
        mDeviceNameLenSpec.copy(source.deviceNameLenSpec());

        mIsLongDeviceName = source.getIsLongDeviceName();
    }


    /**
     * Returns false at the first differing string; a null string matches only another null.
     */
    public boolean compare( TMiAdminNWDevInfoData compared ){
        if( !isSameData(mAdminName,compared.getAdminName()) ) return false;
        if( !isSameData(mLocation,compared.getLocation()) ) return false;

        if( !isSameData(mOldPassword,compared.getOldPassword()) ) return false;
        if( !isSameData(mNewPassword,compared.getNewPassword()) ) return false;

        if( !isSameData(mDeviceName,compared.getDeviceName()) ) return false;

        return true;
    }


    /**
     * Returns a new object filled through copy() rather than calling Object.clone(), so its
     * LenSpec instances are its own and hold copied contents.
     */
    @Override
    public TMiAdminNWDevInfoData clone(){
        TMiAdminNWDevInfoData cloned = new TMiAdminNWDevInfoData();

        cloned.copy(this);
        return cloned;
    }


    /**
     * Null-safe equality: null and null give true, null and "abc" give false, and "abc" and null
     * give false through equals().
     */
    private boolean isSameData( String val0, String val1 ){
        if( val0 != null ){
            return val0.equals(val1);
        }else{
            return (val1 == null);
        }
    }
}
