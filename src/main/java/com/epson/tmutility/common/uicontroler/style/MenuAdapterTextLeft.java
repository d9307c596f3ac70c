/*
 * Adapts a list of MenuItemTextLeft entries into rows of one TextView, setting its text and
 * enabled state from the item at each position. The TextView is found once when a row is inflated
 * and is cached in a ViewHolder tag for later reuse.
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

public class MenuAdapterTextLeft extends BaseAdapter {
	private List<MenuItemTextLeft> mMenuList;
	LayoutInflater mInflater;

	private class ViewHolder {
		TextView mText;
	}

	public MenuAdapterTextLeft(Context context, List<MenuItemTextLeft> menuItem) {
		mMenuList = menuItem;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemTextLeft getItem(int position) {
		// Null once position reaches the list size.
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
			view = mInflater.inflate(R.layout.listitem_text_left_menu, parent, false);

			holder = new ViewHolder();
			holder.mText = (TextView) view.findViewById(R.id.left_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			if (holder == null) {
				// A recycled view with no ViewHolder is returned unbound.
				return view;
			}
		}

		MenuItemTextLeft item = getItem(position);
		String text = item.getText();
		// Only non-empty text is written; an empty one leaves the view's text as it was.
		if (0 != text.length()) {
			holder.mText.setText(text);
		}
		// Enabled is applied on every bind.
		holder.mText.setEnabled(item.isEnable());

		return view;
	}
}
