/*
 * Adapts a list of MenuItemSingleText entries into one-line rows, each a single TextView that
 * takes the item's text and enabled state. The row's TextView is looked up once when the row is
 * inflated and kept in a ViewHolder tag, and getView rebinds it for each position.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

public class MenuAdapterSingleText extends BaseAdapter {
	private List<MenuItemSingleText> mMenuList;
	LayoutInflater mInflater;

	private class ViewHolder {
		TextView mTextUrl;
	}

	public MenuAdapterSingleText(Context context, List<MenuItemSingleText> menuRemoteMonitorUrl) {
		mMenuList = menuRemoteMonitorUrl;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemSingleText getItem(int position) {
		// Null once position reaches the list size; position 1 of a one-item list gives null.
		return mMenuList.size() > position ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;

		if (convertView == null) {
			view = mInflater.inflate(R.layout.listitem_manu_singletext, parent, false);

			holder = new ViewHolder();
			holder.mTextUrl = (TextView) view.findViewById(R.id.single_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			if (holder == null) {
				return view;
			}
		}

		MenuItemSingleText item = getItem(position);
		String text = item.getText();
		// An empty text leaves the view's current text in place.
		if (0 != text.length()) {
			holder.mTextUrl.setText(text);
		}
		// Enabled is set on every bind, whatever the text.
		holder.mTextUrl.setEnabled(item.isEnable());

		return view;
	}
}
