package com.epson.tmutility.util;

import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.ListItem;

import java.util.ArrayList;

/**
 * Holds one setting as three int values, all 0 until set, plus the list of choices it offers.
 */
public class SettinItem  extends ItemEntity {

	//当前选中额Item
	private int currentPrintrerInfo;
	//User customer changed Item
	private int userSelectedPrinterInfo;
	//User customer set Item
	private int customiseValue;

	//this Item possible select 's ListItem
	private ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();
	
	
	/**
	 * Item的Getter 
	 * 
	 * @return Item当前选择的Item值
	 */
	public int getCurrentPrintrerInfo() {
		return currentPrintrerInfo;
	}

	
	/**
	 * Item的Setter
	 * 
	 * @param currentPrintrerInfo  当前选择的Item值
	 */
	public void setCurrentPrintrerInfo(int currentPrintrerInfo) {
		this.currentPrintrerInfo = currentPrintrerInfo;
	}
	
	/**
	 * User customer changed Item 的Getter
	 * 
	 * @return User customer changed Item 当前选择的Item值
	 */
	public int getUserSelectedPrinterInfo() {
		return userSelectedPrinterInfo;
	}


	/**
	 * User 的Setter 
	 * 
	 * @param userSelectedPrinterInfo　Item设置的Item值
	 */
	public void setUserSelectedPrinterInfo(int userSelectedPrinterInfo) {
		this.userSelectedPrinterInfo = userSelectedPrinterInfo;
	}

	
	/**
	 * 设置值的Getter 
	 * 
	 * @return 用户自定义的值
	 */
	public int getCustomiseValue() {
		return customiseValue;
	}

	
	/**
	 * 设置值的Setter
	 * 
	 * @param customiseValue 用户自定义的值
	 */
	public void setCustomiseValue(int customiseValue) {
		this.customiseValue = customiseValue;
	}
	
	
	/**
	 * 此Item能设定的值的ListItem类的getter
	 * 
	 * @return LIstItem 选择项目列表
	 */
	public ArrayList<ListItem> getListItemList() {
		// A null stored through setListItemList is replaced here by a new empty list, so this
		// getter never returns null.
		if(ListItemList == null){
			ListItemList = new ArrayList<ListItem>();
		}
		return ListItemList;
	}

	/**
	 * ListItemList类的Setter
	 * 
	 * @param listItemList
	 *            选择项目列表
	 */
	public void setListItemList(ArrayList<ListItem> listItemList) {
		ListItemList = listItemList;
	}
	
	
}
