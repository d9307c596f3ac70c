/*
 * Serves a list of strings as spinner-style rows of one TextView, drawing every row in black or
 * gray according to one adapter-wide enabled flag. It extends ArrayAdapter but takes its count,
 * items and views from its own mMenuList, supplied by the constructor or by setMenuList, rather
 * than from ArrayAdapter's internal storage.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuArrayAdapter extends ArrayAdapter<String> {
	private List<String> mMenuList;
	LayoutInflater mInflater;
	private boolean mEnabled;

	private class ViewHolder {
		TextView mText = null;
	}

	public MenuArrayAdapter(Context context, List<String> menuRemoteMonitorUrl, boolean isEnable) {
		super(context, R.layout.utility_custom_spinner_item);
		mMenuList = new ArrayList<String>();
		mMenuList = menuRemoteMonitorUrl;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEnabled = isEnable;
	}

	/**
	 * Starts with an empty list, so getCount is 0 until setMenuList supplies one.
	 */
	public MenuArrayAdapter(Context context, boolean isEnable) {
		super(context, R.layout.utility_custom_spinner_item);
		mMenuList = new ArrayList<String>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEnabled = isEnable;
	}

	/**
	 * Replaces the list by reference; the rows change only when the list view next asks the
	 * adapter for them, for example after notifyDataSetChanged.
	 */
	public void setMenuList(List<String> menuDevice) {
		mMenuList = menuDevice;
	}

	/**
	 * Takes effect on the next getView, because the color is chosen there.
	 */
	public void setEnabled(boolean isEnabled) {
		mEnabled = isEnabled;
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public String getItem(int position) {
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
			view = mInflater.inflate(R.layout.utility_custom_spinner_item, parent, false);

			holder = new ViewHolder();
			holder.mText = (TextView) view.findViewById(android.R.id.text1);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			if (holder == null) {
				return view;
			}
		}

		String text = getItem(position);
		if (0 != text.length()) {
			holder.mText.setText(text);
		}

		// One flag drives all rows: true paints the text black, false paints it gray; the row
		// itself is not disabled.
		if (mEnabled) {
			holder.mText.setTextColor(Color.BLACK);
		} else {
			holder.mText.setTextColor(Color.GRAY);
		}

		return view;
	}
}
