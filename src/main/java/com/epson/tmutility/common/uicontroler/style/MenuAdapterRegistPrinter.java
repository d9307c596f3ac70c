/*
 * Adapts a list of MenuItemRegistPrinter entries into rows with a status icon, device ID, model
 * name and IP address. getView inflates a row only when no view is offered for reuse, caches the
 * four widgets in a ViewHolder stored as the view's tag, and rebinds every widget for the item at
 * the given position. Each bind writes the icon and all three text fields, so nothing from an
 * earlier item stays in a reused row.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

public class MenuAdapterRegistPrinter extends BaseAdapter {
	private List<MenuItemRegistPrinter> mMenuList;
	LayoutInflater mInflater;

	private class ViewHolder {
		protected ImageView mImage;
		protected TextView mTextDeviceID;
		protected TextView mTextModelName;
		protected TextView mTextIpAddress;
	}

	public MenuAdapterRegistPrinter(Context context, List<MenuItemRegistPrinter> menuRegistPrinter) {
		mMenuList = menuRegistPrinter;
		// The inflater comes from the passed context and creates every row of this adapter.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemRegistPrinter getItem(int position) {
		// Null once position reaches the list size, e.g. position 2 of a two-item list.
		return mMenuList.size() > position ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;

		if (convertView == null) {
			view = mInflater.inflate(R.layout.listitem_menu_regist_printer, parent, false);

			holder = new ViewHolder();
			holder.mImage = (ImageView) view.findViewById(R.id.listitem_regist_printer_icon);
			holder.mTextDeviceID = (TextView) view.findViewById(R.id.listitem_regist_printer_deviceid);
			holder.mTextModelName = (TextView) view.findViewById(R.id.listitem_regist_printer_modelneme);
			holder.mTextIpAddress = (TextView) view.findViewById(R.id.listitem_regist_printer_ipaddress);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			// A recycled view that carries no ViewHolder tag is returned without binding.
			if (holder == null) {
				return view;
			}
		}

		MenuItemRegistPrinter item = getItem(position);
		int statusIcon = item.getStatusId();
		// 1: registered, 2: edited, 3: deleted
		switch (statusIcon) {
		case 1:
			holder.mImage.setImageResource(R.drawable.registered_state);
			break;
		case 2:
			holder.mImage.setImageResource(R.drawable.edited_state);
			break;
		case 3:
			holder.mImage.setImageResource(R.drawable.deleted_state);
			break;
		// Any other id, such as 0, gets a transparent image, which clears the icon a reused row
		// showed before.
		default:
			holder.mImage.setImageResource(android.R.color.transparent);
			break;
		}

		String text = item.getDeviceID();
		// An empty value clears the field, so a reused row drops the text it showed before.
		if (0 != text.length()) {
			holder.mTextDeviceID.setText(text);
		} else {
			holder.mTextDeviceID.setText("");
		}

		text = item.getModelName();
		if (0 != text.length()) {
			holder.mTextModelName.setText(text);
		} else {
			holder.mTextModelName.setText("");
		}

		text = item.getIpAddress();
		if (0 != text.length()) {
			holder.mTextIpAddress.setText(text);
		} else {
			holder.mTextIpAddress.setText("");
		}

		return view;
	}
}
