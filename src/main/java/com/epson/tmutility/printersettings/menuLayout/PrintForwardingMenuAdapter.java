/*
 * Binds a list of PrintForwardingMenuItem objects to list rows. Each row shows a status icon
 * chosen from the item's status id and three text views for the target and two forwarding
 * printers. The adapter keeps the caller's list reference rather than a copy, so changes to that
 * list appear on the next redraw after notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored in the view tag, so getView looks up child views only when it inflates a new
 * row.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PrintForwardingメニュー画面用のリストアイテムアダプタ.
 */
public class PrintForwardingMenuAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView mImage;
		TextView	mTextTarget;
		TextView	mTextForwarding1;
		TextView	mTextForwarding2;
	}
	
	/**
	 * Always replaced by the constructor argument; getCount and getItem then read the caller's
	 * list directly.
	 */
	private List<PrintForwardingMenuItem> mMenuList = new ArrayList<PrintForwardingMenuItem>();

	/** レイアウトインフレータ. */
	LayoutInflater mInflater;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param menuList メニューリスト
	 */
	public PrintForwardingMenuAdapter(Context context,
			List<PrintForwardingMenuItem> menuList) {
		this.mMenuList = menuList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public PrintForwardingMenuItem getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return (mMenuList.size() > position) ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so a new one is inflated with
		// attachToRoot false, leaving the list view to attach it.
		if (convertView == null) {
            // ビューがnullの場合、レイアウトを生成しViewHolderを設定します
            view = mInflater.inflate(R.layout.listitem_manu_print_forwarding, parent, false);

			holder = new ViewHolder();
			holder.mImage = (ImageView)view.findViewById(R.id.icon_image);
			holder.mTextTarget = (TextView)view.findViewById(R.id.target_printer_text);
			holder.mTextForwarding1 = (TextView)view.findViewById(R.id.forwarding_printer1_text);
			holder.mTextForwarding2 = (TextView)view.findViewById(R.id.forwarding_printer2_text);
            view.setTag(holder);
        } else {
            // ビューがnullでない場合、ViewHolderを取得します
            view = convertView;
			holder = (ViewHolder)view.getTag();
			// A recycled view without a holder tag is returned as is, without binding this
			// position's data.
			if ( holder == null ) {
				return view;
			}
        }
        // アイテム

		PrintForwardingMenuItem item = getItem(position);
		
		{
			// 1：登録,2:編集,3:削除
			switch (item.getStatusId()) {
			case 1: 
				holder.mImage.setImageResource(R.drawable.registered_state); 
				break;
			case 2:	
				holder.mImage.setImageResource(R.drawable.edited_state); 
				break;
			case 3:
				holder.mImage.setImageResource(R.drawable.deleted_state); 
				break;
			// Any status other than 1, 2 or 3, including the constructor default 4, clears the
			// icon with a transparent color.
			default: 
				holder.mImage.setImageResource(android.R.color.transparent); 
				break;
			}
		}

		{
			String text = item.getTargetPrinter();
			// An empty target is not written, so a recycled row keeps whatever target text it last
			// showed.
			if ( text.length() != 0 ) {
				holder.mTextTarget.setText(text);
			}
		}
		
		{
			String text = item.getForwardingPrinter1();
			// The forwarding fields are always written, empty ones as an empty string, so a reused
			// row does not keep an earlier printer name.
			if ( text.length() != 0 ) {
				holder.mTextForwarding1.setText(text);
			} else {
				holder.mTextForwarding1.setText("");
			}
		}
		{
			String text = item.getForwardingPrinter2();
			if ( text.length() != 0 ) {
				holder.mTextForwarding2.setText(text);
			} else {
				holder.mTextForwarding2.setText("");
			}
		}
		return view;
	}
}
