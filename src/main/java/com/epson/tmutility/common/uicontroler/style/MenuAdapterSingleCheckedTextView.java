/*
 * Adapts a list of MenuItemSingleCheckedTextView entries into rows made of a single
 * CheckedTextView, showing each item's text and enabled state. A row is inflated once and its
 * widget cached in a ViewHolder tag, then rebound for each position; this adapter never sets the
 * checked state.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.epson.tmutility.R;

import java.util.List;

public class MenuAdapterSingleCheckedTextView extends BaseAdapter {
	private List<MenuItemSingleCheckedTextView> mMenuList;
	LayoutInflater mInflater;

	private class ViewHolder {
		CheckedTextView mText;
	}

	public MenuAdapterSingleCheckedTextView(Context context, List<MenuItemSingleCheckedTextView> checkedTextView) {
		mMenuList = checkedTextView;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemSingleCheckedTextView getItem(int position) {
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
			view = mInflater.inflate(R.layout.utility_custom_listview_item, parent, false);

			holder = new ViewHolder();
			holder.mText = (CheckedTextView) view.findViewById(R.id.custom_checke_text_View);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			if (holder == null) {
				// A recycled view without a ViewHolder is returned unbound.
				return view;
			}
		}

		MenuItemSingleCheckedTextView item = getItem(position);
		String text = item.getText();
		// An empty text skips setText, leaving whatever text the view already holds.
		if (0 != text.length()) {
			holder.mText.setText(text);
		}
		// The enabled state is written on every bind, so a reused row never keeps the previous
		// item's state.
		holder.mText.setEnabled(item.isEnable());

		return view;
	}
}
