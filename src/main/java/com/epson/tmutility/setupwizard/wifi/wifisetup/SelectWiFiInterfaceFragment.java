/*
 * Shows a list of two Wi-Fi interfaces, the interface board and the wireless LAN unit, and turns a
 * tap into the next wizard step. Tapping a row stores that row's interface code, "2" or "3", in
 * the shared NetworkSettingData instance. It then sets action 24, which
 * NetworkSettingSequenceManager maps to SEQUENCE_NONE, and reports the fragment to the next-button
 * listener taken from the host activity. The list is built once into mMenuList and read by both
 * the inner adapter and the click handler, so row position and list index match.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingData;

import java.util.ArrayList;
import java.util.List;

public class SelectWiFiInterfaceFragment extends NetworkSettingBaseFragment {
	
	/**
	 * Created lazily by createMenuList and kept for the fragment's life, so a recreated view
	 * reuses the same two entries.
	 */
	private List<MenuItem> mMenuList			= null;
	
	/***************************************************
	 * Super Class Method
	 ****************************************************/
	@Override
	public void onAttach(Activity inActivity) {
		super.onAttach(inActivity);

		// The listener is set only when the activity implements OnClickNextButtonListener;
		// callWiFiSetup depends on it being set.
		if(inActivity instanceof BaseFragment.OnClickNextButtonListener){
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) inActivity);
		}
		
	}
	
	/******************************************************************************************************
	 * Public Method
	 ******************************************************************************************************/
	static public SelectWiFiInterfaceFragment newInstance() {
		 SelectWiFiInterfaceFragment fragment = new SelectWiFiInterfaceFragment();
		
		return fragment;
	}
	/******************************************************************************************************
	 * Override Method
	 ******************************************************************************************************/
		//********************************************************************
		// Fragment Life Cycle
		//********************************************************************
		// Called to create the content view for this Fragment.
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View vRet= inflater.inflate(R.layout.fragment_selectwifiinterface, container, false);

			// The adapter inflates its rows with this same inflater.
			initMenuList(inflater, vRet);

			return vRet;
		}
		
		// Called when the Fragment is visible to the user.
		@Override
		public void onStart() {
			super.onStart();
			
			setTitleText(R.string.SWI_Title_Select_WiFi_Interface);

		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
		
	/******************************************************************************************************
	 * Private Method
	 ******************************************************************************************************/
	private void initMenuList(final LayoutInflater inInflater, final View inRoot) {

		createMenuList();

		ListView listView = (ListView) inRoot.findViewById(R.id.select_wifi_interface_list_menu);
		MenuAdapter adapter = new MenuAdapter(inInflater);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Position indexes mMenuList directly because the adapter serves that list in
				// order: position 0 selects "2" and position 1 selects "3".
				MenuItem item = mMenuList.get(position);

				callWiFiSetup(item.getSelectInterface());
			}
		});
	}

	private void createMenuList() {
		// The null check stops a later onCreateView from appending the two entries a second time.
		if (mMenuList == null) {
			mMenuList = new ArrayList<>();

			MenuItem item;

			//if internal
			item = new MenuItem();
			item.setIconId(R.drawable.ifboard);
			item.setTextId(R.string.SWI_Lbl_Interface_Board);
			item.setSelectInterface("2");
			mMenuList.add(item);

			//if IU
			item = new MenuItem();
			item.setIconId(R.drawable.wifimodule);
			item.setTextId(R.string.SWI_Lbl_Wireless_LAN_Unit);
			item.setSelectInterface("3");
			mMenuList.add(item);
		}
	}

	private void callWiFiSetup(String inSelect) {

		// The choice is stored before the listener is notified, so it is already in
		// NetworkSettingData when the listener runs.
		NetworkSettingData.getInstance().setInterfaceType(inSelect);

		// Action 24 is the code decideSequence maps to SEQUENCE_NONE, the network-setting root
		// screen.
		super.setAction(24);

		getNextButtonListener().onClick(this);

	}

	private static class MenuItem {
		private int		mIconId;
		private int		mTextId;
		private String  mSelectInterface;

		public int getIconId() {
			return mIconId;
		}

		public void setIconId(int aIconId) {
			mIconId = aIconId;
		}

		public int getTextId() {
			return mTextId;
		}

		public void setTextId(int aTextId) {
			mTextId = aTextId;
		}

		public String getSelectInterface() { return mSelectInterface; }
		public void setSelectInterface(String aSelectInterface) { mSelectInterface = aSelectInterface; }
	}

	private class MenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MenuAdapter(LayoutInflater inInflater) {
			mInflater = inInflater;
		}

		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public MenuItem getItem(int position) {
			// Returns null for positions past the end instead of throwing.
			return (mMenuList.size() > position) ? mMenuList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View inConvertView, ViewGroup inParent) {

			ViewHolder holder;

			// A new row looks up its views once and caches them in a ViewHolder tag; a recycled
			// row reuses them.
			if (inConvertView == null) {
				inConvertView =	mInflater.inflate(R.layout.listitem_select_wifi_interface_menu, inParent, false);

				holder = new ViewHolder();
				holder.icon  = (ImageView) inConvertView.findViewById(R.id.select_wifi_interface_listitem_icon);
				holder.text  = (TextView) inConvertView.findViewById(R.id.select_wifi_interface_listitem_menu);

				inConvertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) inConvertView.getTag();

				// A recycled view without a ViewHolder tag is returned as it is, unbound.
				if (holder == null) return inConvertView;
			}

			// Clears whatever a recycled row showed before binding the item at this position.
			holder.text.setText("");
			holder.icon.setImageBitmap(null);

			MenuItem item = getItem(position);
			int resource;

			//Icon
			resource = item.getIconId();
			holder.icon.setImageResource(resource);

			//text
			resource = item.getTextId();
			holder.text.setText(resource);

			return inConvertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView  text;
		}
	}
}
