/*
 * Holds the time server and clock settings as strings, plus a flag for whether a clock value is to
 * be sent, as read from or built for the printer's settings JSON by TMiTimeServerEngine. isEqual
 * decides whether edits differ from the printer's values, comparing address and interval only when
 * validity is "Enable".
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeserversettings;

public class TMiTimeServerData {
    private String mValiditySelect = null;
    private String mTimeServerAddress = null;
    private String mUpdateInterval = null;
    private String mCurrentDate = null;
    private String mCurrentTime = null;
    private String mCurrentDateMin = null;
    private String mCurrentTimeMin = null;
    private String mCurrentDateMax = null;
    private String mCurrentTimeMax = null;
    private String mTimeDifference = null;
    /**
     * TMiTimeServerEngine.createData always sets this to false.
     */
    private boolean mIsTimeSettingEnable = false;

    public String getValiditySelect() {
        return mValiditySelect;
    }

    public void setValiditySelect(String validitySelect) {
        this.mValiditySelect = validitySelect;
    }

    String getTimeServerAddress() {
        return mTimeServerAddress;
    }

    void setTimeServerAddress(String timeServerAddress) {
        this.mTimeServerAddress = timeServerAddress;
    }

    String getUpdateInterval() {
        return mUpdateInterval;
    }

    void setUpdateInterval(String updateInterval) {
        this.mUpdateInterval = updateInterval;
    }

    String getCurrentDate() {
        return mCurrentDate;
    }

    void setCurrentDate(String currentDate) {
        this.mCurrentDate = currentDate;
    }

    String getCurrentTime() {
        return mCurrentTime;
    }

    void setCurrentTime(String currentTime) {
        this.mCurrentTime = currentTime;
    }

    String getCurrentDateMin() {
        return mCurrentDateMin;
    }

    void setCurrentDateMin(String currentDateMin) {
        this.mCurrentDateMin = currentDateMin;
    }

    String getCurrentTimeMin() {
        return mCurrentTimeMin;
    }

    void setCurrentTimeMin(String currentTimeMin) {
        this.mCurrentTimeMin = currentTimeMin;
    }

    String getCurrentDateMax() {
        return mCurrentDateMax;
    }

    void setCurrentDateMax(String currentDateMax) {
        this.mCurrentDateMax = currentDateMax;
    }

    String getCurrentTimeMax() {
        return mCurrentTimeMax;
    }

    void setCurrentTimeMax(String currentTimeMax) {
        this.mCurrentTimeMax = currentTimeMax;
    }

    String getTimeDifference() {
        return mTimeDifference;
    }

    void setTimeDifference(String timeDifference) {
        this.mTimeDifference = timeDifference;
    }

    boolean isTimeSettingEnable() {
        return mIsTimeSettingEnable;
    }

    void setIsTimeSettingEnable(boolean isTimeSettingEnable) {
        this.mIsTimeSettingEnable = isTimeSettingEnable;
    }

    /**
     * Calls equals on the argument's values, so the argument's validity select, its current date
     * and, when validity is "Enable", its address and interval must be non-null. createData fills
     * each of them with at least an empty string.
     */
    public boolean isEqual(TMiTimeServerData compareData){
        if(!compareData.getValiditySelect().equals(getValiditySelect())){
            return false;
        }

        if(compareData.getValiditySelect().equals("Enable")){
            if(!compareData.getTimeServerAddress().equals(getTimeServerAddress())){
                return false;
            }

            if(!compareData.getUpdateInterval().equals(getUpdateInterval())){
                return false;
            }
        }

        // Parses as (!a) == b, so this returns false exactly when the two flags differ.
        if(!compareData.isTimeSettingEnable() == mIsTimeSettingEnable){
            return false;
        }

        // Only the argument's date is checked: a non-empty date there makes the objects unequal
        // whatever this object holds. Data passed through createCompareData carries a date only
        // when the time setting was on, so a pending clock value counts as a difference.
        if(!compareData.getCurrentDate().isEmpty()){
            return false;
        }

        return true;
    }
}
