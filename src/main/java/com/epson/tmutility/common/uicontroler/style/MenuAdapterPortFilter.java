/*
 * Adapts a list of MenuItemPortFilter entries into rows that show a port number, a protocol and a
 * checkbox, and writes each checkbox change back into the same item object. getView inflates a row
 * once, keeps its widgets in a ViewHolder stored as the view's tag, and rebinds that holder for
 * whatever position a reused row is given. The list is held by reference, so the caller reads the
 * Allow or Deny values that this adapter writes.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

public class MenuAdapterPortFilter extends BaseAdapter {
	private List<MenuItemPortFilter> mMenuList;
	LayoutInflater mInflater;

	private class ViewHolder {
		protected TextView mPortNo;
		protected TextView mProtocol;
		CheckBox mPortFilterAccessCtrl;
	}

	public MenuAdapterPortFilter(Context context, List<MenuItemPortFilter> menuItemPortFilter) {
		mMenuList = menuItemPortFilter;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemPortFilter getItem(int position) {
		// Returns null once position reaches the list size; with three items, position 3 gives
		// null.
		return mMenuList.size() > position ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;

		if (convertView == null) {
			view = mInflater.inflate(R.layout.listitem_menu_port_filter, parent, false);

			holder = new ViewHolder();
			holder.mPortNo		= (TextView)view.findViewById(R.id.port_no_text);
			holder.mProtocol	= (TextView)view.findViewById(R.id.protocol_text);
			holder.mPortFilterAccessCtrl 	= (CheckBox)view.findViewById(R.id.PFT_checkbox_acceccctrl);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			// A recycled view with no ViewHolder tag is handed back unbound.
			if (holder == null) {
				return view;
			}
		}

		final MenuItemPortFilter item = getItem(position);

		String text_port = item.getPortNo();
		if (0 != text_port.length()) {
			holder.mPortNo.setText(text_port);
		}

		text_port = item.getProtocol();
		if (0 != text_port.length()) {
			holder.mProtocol.setText(text_port);
		}

		// Checked means the port is denied
		holder.mPortFilterAccessCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					item.setPortFilterAccessCtrl("Deny");
				} else {
					item.setPortFilterAccessCtrl("Allow");
				}
			}
		});
		// The new listener is attached before setChecked, so a reused row's old listener, which
		// points at the previous item, is replaced before the box can flip and cannot write into
		// that item. Any value other than "Allow", including an empty one, shows as checked.
		String text = item.getPortFilterAccessCtrl();
		if (0 != text.length() && text.equals("Allow")) {
			holder.mPortFilterAccessCtrl.setChecked(false);
		} else {
			holder.mPortFilterAccessCtrl.setChecked(true);
		}

		return view;
	}
}
