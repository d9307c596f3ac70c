/*
 * Shows the backup and restore menu as a list with two entries, each carrying an action code that
 * BackupRestoreActivity reads together with this fragment's state, which is STATE_F1 when created
 * by that activity. Tapping an entry stores its action code and calls the next-button listener,
 * which the activity uses to open the backup or restore screen. The custom title bar text and
 * style are also set when the view is made.
 */
package com.epson.tmutility.printerSettings.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * It serves Backup and Restore menu screen.
 */
public class BackupRestoreFragment extends BaseFragment {

	@Override
	public void onAttach( Context aContext ) {
		super.onAttach(aContext);

		if (aContext instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) aContext);
		}
	}

	public static BackupRestoreFragment newInstance( int aState ) {
		BackupRestoreFragment backupRestoreFrag = new BackupRestoreFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_param_state", aState);
		backupRestoreFrag.setArguments(arg);
		return backupRestoreFrag;
	}

	@Override
	public void onCreate( Bundle aSavedInstanceState ) {
		super.onCreate(aSavedInstanceState);

		// Falls back to the creation arguments when there is no saved state.
		if (aSavedInstanceState == null) {
			aSavedInstanceState = getArguments();
		}
		
		if (aSavedInstanceState != null) {
			super.setState(aSavedInstanceState.getInt("key_param_state"));
		}
	}

	@Override
	public View onCreateView( 
			LayoutInflater aInflater,
			ViewGroup aContainer,
			Bundle aSavedInstanceState ) {

		View view = initMenuList(aInflater.inflate( 
				R.layout.fragment_utility_backup_restore, 
				aContainer, false));

		TextView titleView = (TextView)getActivity().findViewById(R.id.customTitlebar_title);
		// Requires the activity's custom title bar, as the view is used without a null check.
		titleView.setText(R.string.CM_Settings_Backup_Restore);
		titleView.setTextAppearance(getActivity().getApplicationContext(), R.style.WindowTitleAppearaneForLongTitle);
		
		return view;
	}

	/**
	 * Fill the menu list with the backup and restore items.
	 * @param aView
	 * @return
	 */
	protected View initMenuList( View aView ) {
		MenuAdapter adapter = new MenuAdapter(
				getActivity().getApplicationContext(),
				1,
				true);

		// Insertion order is kept, so Backup lists above Restore.
		LinkedHashMap<Integer, Integer> menuMap = new LinkedHashMap<Integer, Integer>();

		// Action codes reuse the activity's state constants: F1 opens backup and F3 opens restore
		// when this menu is at state F1.
		menuMap.put(R.string.SR_Settings_Backup, BackupRestoreActivity.STATE_F1);
		menuMap.put(R.string.SR_Settings_Restore, BackupRestoreActivity.STATE_F3);

		for (Map.Entry<Integer, Integer> item : menuMap.entrySet()) {
			MenuItem menuItem = new MenuItem();
			menuItem.setTextId(item.getKey());
			menuItem.setActionId(item.getValue());
			adapter.addItem(menuItem);
		}

		ListView list = (ListView) aView.findViewById(R.id.backupRestore_list_menu);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> aAdapterView, View aView, int aPosition, long aId ) {
				// The cast expects the adapter to return the MenuItem objects added above.
				MenuItem item = (MenuItem) aAdapterView.getAdapter().getItem(aPosition);
				onClickEditItem(item);
			}
		});

		list.setAdapter(adapter);
		return aView;
	}

	/**
	 * @param aAction
	 */
	private void onClickEditItem( MenuItem aAction ) {
		// With no listener attached the tap does nothing.
		if (getNextButtonListener() != null) {
			super.setAction(aAction.getActionId());
			getNextButtonListener().onClick(this);
		}
	}
}
