/*
 * Shows MenuItem rows with an icon, one text and an optional next-screen arrow, built from the
 * menu item layout. Items are held in the adapter's own list and are changed through addItem,
 * removeItem and clear. The text source and arrow flag are set at construction and apply to every
 * row. The protected helpers split drawing a row into steps that subclasses call from their own
 * getView; getView here does the same steps inline.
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

import java.util.ArrayList;
import java.util.List;

/**
 * メニュー管理
 * 
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * mTextSource picks where row text comes from: 1 reads a string resource id, 2 reads a plain
	 * string; any other value leaves the text empty.
	 */
	protected Context mContext;
	private List<MenuItem> mMenuList = new ArrayList<MenuItem>();
	protected int mTextSource;
	protected boolean mShowNextScreen;
	
	/**
	 * Defaults to resource-id text with the next-screen arrow shown.
	 */
	public MenuAdapter(Context context) {
		mContext = context;
		mTextSource = 1;
		mShowNextScreen = true;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context　コンテキスト
	 * @param textSource テキストデータのセット元<br/>
	 *            1: リソースID / 2: 文字列
	 * @param nextScreen 画面遷移アイコンの表示true:表示する/false:表示しない
	 */
	public MenuAdapter(Context context, int textSource, boolean nextScreen) {
		// Runs the one-argument constructor first for the context, then replaces both defaults.
		this(context);
		mTextSource = textSource;
		mShowNextScreen = nextScreen;
	}

	/**
	 * 表示内容を初期化する
	 * 
	 * @param :対象 ViewHolder
	 */
	protected void initProps(ViewHolder viewHolder){
		viewHolder.mText.setText("");
		viewHolder.mIcon.setImageBitmap(null);
	}

	/**
	 * iconを設定する
	 * @param :対象 ViewHolder
	 * @param :データ
	 */
	protected void setIconProps(ViewHolder viewHolder, MenuItem menuItem){
		viewHolder.mIcon.setVisibility(menuItem.getIconVisiblity());
		viewHolder.mIcon.setImageResource(menuItem.getIconId());
	}

	/**
	 * テキストを設定する
	 * @param :対象 ViewHolder
	 * @param :データ
	 */
	protected void setTextProps(ViewHolder viewHolder, MenuItem menuItem){
		// Any mTextSource other than 1 or 2 leaves the text unchanged, so callers clear it first
		// with initProps.
		if (mTextSource == 1) {
			int resId = menuItem.getTextId();
			viewHolder.mText.setText(resId);
		} else if (mTextSource == 2) {
			String text = menuItem.getText();
			viewHolder.mText.setText(text);
		}
	}

	/**
	 * 画面遷移アイコンを設定する
	 * @param :対象 ViewHolder
	 * @param :データ
	 */
	protected void setNextScreenProps(ViewHolder viewHolder, MenuItem menuItem){	    
	    if (mShowNextScreen) {
	        viewHolder.mNextScreen.setVisibility(android.view.View.VISIBLE);
	    } else {
	        viewHolder.mNextScreen.setVisibility(android.view.View.GONE);
	    }
	}

	/**
	 * メニユーアイテム追加
	 * 
	 * @param :item
	 */
	public void addItem(MenuItem item) {
		mMenuList.add(item);
	}

	/**
	 * メニユーアイテム削除
	 * 
	 * @param :item
	 */
	public void removeItem(MenuItem item) {
		// Removes the first element equal to item; if none matches, the list stays as it was.
		mMenuList.remove(item);
	}

	/**
	 * メニユーアイテムを全て削除する
	 */
	public void clear() {
		mMenuList.clear();
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItem getItem(int position) {
		// A position at or past the end gives null rather than throwing.
		return (mMenuList.size() > position) ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater
					.inflate(R.layout.listitem_menu, parent, false);

			holder = new ViewHolder();
			holder.mIcon = (ImageView)convertView.findViewById(R.id.listitem_icon);
			holder.mText = (TextView) convertView.findViewById(R.id.listitem_menu);
			holder.mNextScreen = (ImageView) convertView.findViewById(R.id.listitem_nextScreen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuItem menuItem = getItem(position);

		// Initialize props
		holder.mText.setText("");
		// Clearing the text and icon first means a recycled row never keeps the previous item's
		// values, even when the text source matches neither 1 nor 2.
		holder.mIcon.setImageBitmap(null);

		// Set icon props
		holder.mIcon.setImageResource(menuItem.getIconId());
		holder.mIcon.setVisibility(menuItem.getIconVisiblity());

		// For example, with mTextSource 1 the row text comes from getTextId, and with 2 from
		// getText.
		if (mTextSource == 1) {
			int resId = menuItem.getTextId();
			holder.mText.setText(resId);
		} else if (mTextSource == 2) {
			String text = menuItem.getText();
			holder.mText.setText(text);
		}
	    
	    if (mShowNextScreen) {
	    	holder.mNextScreen.setVisibility(android.view.View.VISIBLE);
	    } else {
	    	holder.mNextScreen.setVisibility(android.view.View.GONE);
	    }

		return convertView;
	}

	/**
	 * Protected and non-final so MenuAdapter4Texts can extend it with more views.
	 */
	protected static class ViewHolder{
		/** ListItemのImage */
		protected ImageView mIcon;
		// テキスト
		protected TextView mText;
		// Next Screen アイコン
		protected ImageView mNextScreen;
	}

}
