/*
 * Keeps one shared selection record, a menu item and its list position, reachable from anywhere
 * through getInstance, so one caller can set the target and another can read it later.
 */
package com.epson.tmutility.datastore.printersettings.network.ipfilter;

import com.epson.tmutility.common.uicontroler.style.MenuItemIPFilter;

public class IpFilterListItemData {

    /**
     * Created by getInstance on its first call and returned from this static field on every later
     * call.
     */
    private static IpFilterListItemData mInstance = null;

    /**
     * Starts at -1 until setTargetItemPosition is called.
     */
    private int mTargetItemPosition = -1;
    private MenuItemIPFilter mTargetItem = null;

    private IpFilterListItemData(){
    }

    public static IpFilterListItemData getInstance(){
        if(mInstance == null ){
            mInstance = new IpFilterListItemData();
        }
        return mInstance;
    }

    public int getTargetItemPosition(){
        return mTargetItemPosition;
    }
    public void setTargetItemPosition(int targetItemPosition){
        this.mTargetItemPosition = targetItemPosition;
    }
    public MenuItemIPFilter getTargetItem(){
        return mTargetItem;
    }
    public void setTargetItem(MenuItemIPFilter targetItem){
        this.mTargetItem = targetItem;
    }
}
