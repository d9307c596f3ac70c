/*
 * Process-wide singleton that carries one IP filter row between the IP filter settings list and
 * the edit screen. The list screen stores the row's position and a copy of the row before it
 * starts the editor. After an OK result it reads the item back, writes it into the row at that
 * position, and then sets the item to null.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import com.epson.tmutility.printerSettings.menuLayout.MenuItemIPFilter;

/**
 * IPフィルター領域編集画面で更新しようとしていた
 * IPフィルターリストアイテムの情報格納
 */
public class IpFilterListItemData {
    private static IpFilterListItemData mInstance = null;						// 本クラスのインスタンス
    /**
     * -1 means no row has been chosen yet.
     */
    private int mTargetItemPosition = -1;										// 編集中のIPフィルターリストのポジション
    private MenuItemIPFilter mTargetItem = null;								// 編集中のIPフィルターリストのアイテム情報


    /**
     * 本クラスのインスタンス生成処理
     * @return IpFilterListItemData
     */
    public static IpFilterListItemData getInstance()
    {
        // Created lazily on first use and then reused for the rest of the process.
        if ( mInstance == null )
        {
            mInstance = new IpFilterListItemData();
        }
        return mInstance;
    }

    /**
     * mTargetItemPosition参照
     * @return int mTargetItemPosition
     */
    public int getTargetItemPosition()
    {
        return mTargetItemPosition;
    }

    /**
     * mTargetItemPosition設定
     * @param pos int targetItemPosition
     */
    public void setTargetItemPosition(int pos)
    {
        mTargetItemPosition = pos;
    }

    /**
     * mTargetItem参照
     * @return MenuItemIPFilter mTargetItem
     */
    public MenuItemIPFilter getTargetItem()
    {
        return mTargetItem;
    }

    /**
     * mTargetItem設定
     * @param item MenuItemIPFilter targetItem
     */
    public void setTargetItem(MenuItemIPFilter item)
    {
        mTargetItem = item;
    }

    /**
     * このクラスのインスタンス生成は禁止
     */
    private IpFilterListItemData()
    {
    }

}
