/*
 * Binds UrlMenuItem objects to list rows that hold a label, an input text view and an icon,
 * reusing rows through a ViewHolder kept in the view tag. The three-argument constructor can give
 * the input view a password input type. That flag is applied only when a row is inflated, so it is
 * fixed for the adapter's lifetime. The adapter reads the caller's list directly rather than a
 * copy, and both text views take their enabled state from the item.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.text.InputType;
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
 * UrlMenu用のリストアイテムアダプタ.
 *
 */
public class UrlMenuItemAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView mTextUrl;
		TextView mInputUrl;
		ImageView mImage;
	}
	
	private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();

	/**レイアウトインフレータ. */
	LayoutInflater mInflater;
	
	/** パスワード表示有無. */
	private boolean mVariationPassword = false;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param menuList メニューリスト
	 */
	public  UrlMenuItemAdapter (Context context, List<UrlMenuItem> menuList) {
		this.mMenuList = menuList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param menuList メニューリスト
	 * @param variationPassword パスワード表示有無
	 */
	public UrlMenuItemAdapter(Context context,List<UrlMenuItem> menuList,boolean variationPassword) {
		// The flag is set only here and read only when a new row is inflated.
		mVariationPassword = variationPassword;
		this.mMenuList = menuList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public UrlMenuItem getItem(int position) {
		// Returns null for positions at or past the end of the list.
		return (mMenuList.size() > position) ? mMenuList.get(position) : null;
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
            // ビューがnullの場合、レイアウトを生成しViewHolderを設定します
        	view = mInflater.inflate(R.layout.listitem_manu_tmi_url,
					parent, false);

			holder = new ViewHolder();
			holder.mTextUrl    = (TextView)view.findViewById(R.id.Url_text);
			holder.mInputUrl    = (TextView)view.findViewById(R.id.InputUrl_text);
			holder.mImage    = (ImageView)view.findViewById(R.id.Image);
			// The input type is applied at inflation only; recycled rows were inflated by this
			// same adapter with the same flag, so they already carry it.
			if(mVariationPassword == true)
			{
				holder.mInputUrl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
         	view.setTag(holder);
		} else {
            // ビューがnullでない場合、ViewHolderを取得します
			view = convertView;
			holder = (ViewHolder)view.getTag();
			// A recycled view with no holder is returned unbound.
			if ( holder == null ) {
				return view;
			}
		}
		
		UrlMenuItem item = getItem(position);

		// テキスト
		String text = item.getText();
		// An empty label is not written, so a recycled row keeps its previous label; the URL below
		// is always written, even when empty, and the item's enabled flag is applied to both the
		// label and the input view.
		if ( text.length() != 0 ) {
			holder.mTextUrl.setText(text);
		}

		// 有効/無効
		holder.mTextUrl.setEnabled( item.isEnable());

		// インプットテキスト
		String inputText = item.getInputUrl();
		holder.mInputUrl.setText( inputText);

		// 有効/無効
		holder.mInputUrl.setEnabled( item.isEnable());

		// 画像
		int resourceId = item.getResourceId();
		holder.mImage.setImageResource(resourceId);
		
		return view;
	}
}
