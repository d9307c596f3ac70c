/*
 * Root menu of the backup/restore flow. It lists a backup entry and a restore entry, each tied to
 * an action code. When an entry is tapped, its code becomes the fragment's action and the activity
 * is notified, and the activity then opens the matching screen. As in the other fragments, the
 * state comes from saved state or arguments.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.util.MenuAdapter;
import com.epson.tmutility.unifiedutility.util.MenuItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BackupRestoreFragment extends BaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) activity);
		}
	}

	public static BackupRestoreFragment newInstance(int state) {
		BackupRestoreFragment f = new BackupRestoreFragment();
		Bundle b = new Bundle();
		b.putInt("key_param_state", state);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		if (state == null) {
			state = getArguments();
		}
		if (state != null) {
			int paramState = state.getInt("key_param_state");
			super.setState(paramState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_utility_backup_restore, container, false);
		v = initMenuList(v);

		// Assumes the activity's custom title bar is present, since the view is used without a
		// null check.
		TextView textView = (TextView) getActivity().findViewById(R.id.customTitlebar_title);
		textView.setText(R.string.CM_Settings_Backup_Restore);
		textView.setTextAppearance(getActivity().getApplicationContext(), R.style.WindowTitleAppearaneForLongTitle);

		return v;

	}

	/**
	 * Setup menuItems.
	 * @param v  root view
	 * @return view
	 */
	protected View initMenuList(View v) {
		MenuAdapter menuAdapter = new MenuAdapter(getActivity().getApplicationContext(),
				1, true);

		// Insertion order is kept, so backup is listed above restore; each key is a string id and
		// each value is the action code BackupRestoreActivity acts on (1 backup, 3 restore).
		LinkedHashMap<Integer, Integer> linkedHashMap = new LinkedHashMap<Integer, Integer>();
		linkedHashMap.put(R.string.SR_Settings_Backup,
				1);
		linkedHashMap.put(R.string.SR_Settings_Restore,
				3);

		Set<Map.Entry<Integer, Integer>> entrySet = linkedHashMap.entrySet();
		for (Map.Entry<Integer, Integer> e : entrySet) {
			MenuItem item = new MenuItem();
			item.setTextId(e.getKey());
			item.setActionId(e.getValue());
			menuAdapter.addItem(item);
		}
		ListView listView = (ListView) v.findViewById(R.id.backupRestore_list_menu);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// タップ/クリックされた項目を取得
				MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
				onClickEditItem(item);
			}
		});
		listView.setAdapter(menuAdapter);

		return v;
	}

	/**
	 * Callback method for clicking an EditItem.
	 * @param item clicked menu item
	 */
	private void onClickEditItem(MenuItem item) {
		// Without a listener from onAttach, taps have no effect.
		if (getNextButtonListener() != null) {
			super.setAction(item.getActionId());
			getNextButtonListener().onClick(this);
		}
	}
}
