/*
 * Holds the media name, density level and stop position text for one label-control entry, and
 * copies or compares them field by field.
 */
package com.epson.tmutility.datastore.printersettings.linerfreelabel;

public class SettingsDataLabelControl {
    public  String media(){ return mMedia; }
    public  String densityLevel(){ return mDensityLevel; }
    public  String stopPosition(){ return mStopPosition; }
    public  void media(String value){ mMedia = value; }
    public  void densityLevel(String value){ mDensityLevel = value; }
    public  void stopPosition(String value){ mStopPosition = value; }
    private String mMedia;
    private String mDensityLevel;
    private String mStopPosition;
    /**
     * Strings are immutable, so copying the references is enough to make an independent copy.
     */
    public  void copy(SettingsDataLabelControl obj){
        mMedia = obj.mMedia;
        mDensityLevel = obj.mDensityLevel;
        mStopPosition = obj.mStopPosition;
    }
    /**
     * Calls equals on this object's fields, so a null field here throws NullPointerException,
     * while a null field in obj only gives false.
     */
    public boolean compare(SettingsDataLabelControl obj){
        boolean ret = false;
        if(  (mMedia.equals(obj.media()))&&
             (mDensityLevel.equals(obj.densityLevel()))&&
             (mStopPosition.equals(obj.stopPosition()))){
            ret = true;
        }
        return ret;
    }
}
