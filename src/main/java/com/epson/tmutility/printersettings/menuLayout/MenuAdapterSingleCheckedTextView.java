/*
 * Binds items to rows that each hold one CheckedTextView, taking its text and enabled state from
 * the item. A row is inflated only when none is recycled, and its single view is cached in a
 * ViewHolder stored as the tag.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapterSingleCheckedTextView extends BaseAdapter {

	private List<MenuItemSingleCheckedTextView> mMenuList = new ArrayList<MenuItemSingleCheckedTextView>();
	LayoutInflater mInflater ;



	public MenuAdapterSingleCheckedTextView(Context context, List<MenuItemSingleCheckedTextView> data){
		super();
		mMenuList = data;
		mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemSingleCheckedTextView getItem(int position) {
		// Positions at or past the end give null; a negative one reaches List.get and throws.
		if ( mMenuList.size() > position) {
			return mMenuList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder
	{
		CheckedTextView mText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.utility_custom_listview_item, parent, false);
			holder = new ViewHolder();
			holder.mText = (CheckedTextView) convertView.findViewById(R.id.custom_checke_text_View);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view without a holder is returned unbound.
			if (holder == null) {
				return convertView;
			}
		}

		MenuItemSingleCheckedTextView menu = getItem(position);
		String text;
		text= menu.getText();
		// An empty text skips setText, so the view keeps whatever text it already shows.
		if (text.length() != 0) {
			holder.mText.setText(text);
		}

		// The enabled state is set on every bind, empty text or not; the checked mark is not
		// touched here.
		holder.mText.setEnabled(menu.isEnable());

		return convertView;
	}
}
