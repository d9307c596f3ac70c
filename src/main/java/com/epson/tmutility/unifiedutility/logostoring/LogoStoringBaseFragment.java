/*
 * Base for the logo storing fragments, holding the item the activity reads on a next-button click
 * and passes to the sequence manager.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import com.epson.tmutility.unifiedutility.BaseFragment;

public class LogoStoringBaseFragment extends BaseFragment {

	protected final static String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";
	private LogoListItemData mLogoListItemData;

	public void setLogoListItemData(LogoListItemData data){
		mLogoListItemData = data;
	}

	public LogoListItemData getLogoListItemData(){
		return mLogoListItemData;
	}
}
