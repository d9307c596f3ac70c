/*
 * Shows a list of ListItem2Line entries as rows with a label, a value and an image, inflated from
 * the two-line item layout. The caller's list is kept by reference, so changes to it appear after
 * the list view next asks for its rows. Each row's child views are looked up once and cached in a
 * ViewHolder stored as the view's tag, so a recycled row skips findViewById.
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

public class ListItemAdapter2Line extends BaseAdapter
{
	/** List items */
	private List<ListItem2Line> mMenuList;

	/** this layout inflater */
	LayoutInflater mInflater;

	/** コンストラクタ */
	public ListItemAdapter2Line(Context context, List<ListItem2Line> menuList)
	{
		mMenuList = menuList;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public ListItem2Line getItem(int position) {
		// A position at or past the end gives null instead of an exception; a negative position
		// still throws from List.get.
		return (mMenuList.size() > position) ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_2line, parent, false);

			holder = new ViewHolder();
			holder.mLabel = (TextView) convertView.findViewById(R.id.list_item_lbl_text);
			holder.mValue = (TextView) convertView.findViewById(R.id.list_item_lbl_value);
			holder.mImage = (ImageView) convertView.findViewById(R.id.Image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view with no holder tag was not built here, so it is handed back
			// unchanged.
			if (holder == null) {
				return convertView;
			}
		}

		ListItem2Line entry = getItem(position);
		String label = entry.getLabel();
		// An empty label leaves the TextView's current text as it is; the enabled state below is
		// applied either way.
		if (label.length() != 0) {
			holder.mLabel.setText(label);
 		}
		holder.mLabel.setEnabled(entry.isEnable());

		String value = entry.getValue();
		holder.mValue.setText(value);
		holder.mValue.setEnabled(entry.isEnable());

		int id = entry.getResourceId();
		// Always sets the image, so a recycled row shows the current entry's drawable.
		holder.mImage.setImageResource(id);

		return convertView;
	}

	private static class ViewHolder{
		/** ListItemのラベル */
		TextView mLabel;
		/** ListItemのTextView */
		TextView mValue;
		/** ListItemのImage */
		ImageView mImage;
	}

}
