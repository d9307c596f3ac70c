/*
 * Holds the IP/port filter settings: a validity string, the access control (filter type), a list
 * of IpFilter address ranges and a list of port status strings. IPFilterSettingsActivity edits one
 * of these and uses isEqual to decide whether anything changed before saving.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import java.util.ArrayList;

public class TMiIpPortFilterData {

	private String mValidity = null;									// IPフィルター有効・無効チェック
	private String mAccessCtrl = null;									// フィルタータイプ
	private ArrayList<IpFilter> mIpFilterList = null;					// IPフィルターインスタンスのリスト
	private ArrayList<String> mIpPortList = null;						// ポートフィルターステータスリスト


	/**
	 * mValidity参照
	 * @return String mValidity
	 */
	public String getValidity()
	{
		return mValidity;
	}

	/**
	 * mValidity設定
	 * @param validity String
	 */
	public void setValidity(String validity)
	{
		mValidity = validity;
	}

	/**
	 * mAccessCtrl参照
	 * @return String access_ctrl
	 */
	public String getAccessCtrl()
	{
		return mAccessCtrl;
	}

	/**
	 * mAccessCtrl設定
	 * @param access_ctrl String
	 */
	public void setAccessCtrl(String access_ctrl)
	{
		mAccessCtrl = access_ctrl;
	}

	/**
	 * mIpFilterList参照
	 * @return arraylist mIpFilterList
	 */
	public ArrayList<IpFilter> getIpFilterList()
	{
		return mIpFilterList;
	}

	/**
	 * mIpFilterList設定
	 * @param list ArrayList<IpFilter>
	 */
	public void setIpFilterList(ArrayList<IpFilter> list)
	{
		mIpFilterList = list;
	}

	/**
	 * mIpPortList参照
	 * @return arraylist mIpPortList
	 */
	public ArrayList<String> getIpPortList()
	{
		return mIpPortList;
	}

	/**
	 * mIpPortList設定
	 * @param list ArrayList<String>
	 */
	public void setIpPortList(ArrayList<String> list)
	{
		mIpPortList = list;
	}

	/**
	 * The rules apply in order: different validity returns false; if both are "Disable",
	 * everything else is skipped, so two disabled settings match whatever their filters hold; if
	 * "Enable", the access control, then each filter's start and end, then each port status must
	 * match index by index. The number of entries checked is taken from the argument's lists.
	 */
	public boolean isEqual(TMiIpPortFilterData data)
	{
		if(!data.getValidity().equals(this.getValidity()))
		{
			return false;
		}
		
		if(data.getValidity().equals("Enable"))
		{
			if(!data.getAccessCtrl().equals(this.getAccessCtrl()))
			{
				return false;
			}
			else
			{

				ArrayList<IpFilter> filterList = data.getIpFilterList();
				for(int i=0; i<filterList.size(); i++)
				{
					if( !filterList.get(i).getAddressStart().equals(this.getIpFilterList().get(i).getAddressStart()))
					{
						return false;
					}
					if( !filterList.get(i).getAddressEnd().equals(this.getIpFilterList().get(i).getAddressEnd()))
					{
						return false;
					}
				}
				
				ArrayList<String> portlist = data.getIpPortList();				
				for(int i=0; i<portlist.size(); i++)
				{
					if (!portlist.get(i).equals(this.getIpPortList().get(i)))
					{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	
	
	
}
