/*
 * Shows MenuItem rows in the single-line menu row layout. Callers fill an in-memory list with
 * addItem, removeItem and clear. getView inflates a new row or reuses one, then fills its left
 * icon, center text and right arrow from the item at that position. The text comes from a resource
 * ID in text mode 1 or from the item's string in mode 2. Subclasses reuse the protected holder,
 * the fields and the prop-setting helpers to build richer rows.
 */
package com.epson.tmutility.unifiedutility.util;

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

public class MenuAdapter extends BaseAdapter {
	
	//
	// ViewHolder(listitem_menu.xmlをバインド)
	//
	static protected class ViewHolder {
		protected ImageView mIcon;				// アイコン（左）
		protected TextView mText; 				// テキスト(中央、1段)
		protected ImageView mNextScreen;		// 次画面アイコン（右）
	}
	
	private List<MenuItem> mMenuList;			// メニューリスト
	protected Context mContext;					// コンテキスト
	/**
	 * Mode 1 takes the text from MenuItem.getTextId and mode 2 from MenuItem.getText; any other
	 * value leaves the text empty in getView.
	 */
	protected int mTextSource;							// テキストリソース
	protected boolean mShowNextScreen;	// 次画面用アイコン
	
	//
	// コンストラクタ
	//
	public MenuAdapter(Context context) {
		mMenuList = new ArrayList<MenuItem>();
		mContext = context;
		// テキストリソースにはR.string,リソースIDを格納
		mTextSource = 1;
		// 次画面アイコンの既定値はtrue
		mShowNextScreen = true;
	}
	//
	// コンストラクタ
	// 
	public MenuAdapter(Context context, int textSoure, boolean showNextScreen) {
		// Runs the one-argument constructor first so the list and the defaults exist, then
		// replaces the text mode and the arrow flag.
		this(context);
		// テキストリソース
		mTextSource = textSoure;
		// 次画面アイコンの表示状態
		mShowNextScreen = showNextScreen;
	}
	
	//
	// バインドされたコンポーネントのプロパティ初期化
	//
	protected void initProps(ViewHolder holder) {
		// テキスト(中央、1段)
		holder.mText.setText("");
		// アイコン（左）
		holder.mIcon.setImageBitmap(null);
	}
	
	//
	// バインドされたコンポーネントのアイコン設定
	//
	protected void setIconProps(ViewHolder holder, MenuItem item) {
		// アイコン（左）
		holder.mIcon.setVisibility(item.getIconVisiblity());
		holder.mIcon.setImageResource(item.getIconId());
	}
	
	//
	// バインドされたコンポーネントのテキスト設定
	//
	protected void setTextProps(ViewHolder holder, MenuItem item) {
		// テキストリソースがR.String.xxxxの場合
		if (mTextSource == 1) {
			// テキスト(中央、1段)　
			int textId = item.getTextId();
			holder.mText.setText(textId);
		}
		// テキストリソースが文字列の場合
		else if (mTextSource == 2){
			// テキスト(中央、1段)
			String text = item.getText();
			holder.mText.setText(text);
		}
	}
	
	//
	// バインドされたコンポーネントの次画面アイコン設定
	//
	protected void setNextScreenProps(ViewHolder holder,MenuItem item) {
		// 次画面アイコン（右）
		if(mShowNextScreen) {
			holder.mNextScreen.setVisibility(View.VISIBLE);
		}
		else {
			holder.mNextScreen.setVisibility(View.GONE);
		}
	}
	
	//
	// アイテムを追加
	//
	public void addItem(MenuItem item) {	
		mMenuList.add(item);
	}
	
	//
	// アイテムを削除
	//
	public void removeItem(MenuItem item) {
		mMenuList.remove(item);
	}
	
	//
	// アイテムをクリア
	//
	public void clear() {
		mMenuList.clear();
	}
	
	// アイテム数を返す
	@Override
	public int getCount() {
		return mMenuList.size();
	}
	// アイテムを返す
	@Override
	public MenuItem getItem(int position) {
		MenuItem item = null;
		
		// Returns null for a position at or past the end of the list instead of throwing.
		if (mMenuList.size() > position) {
			item = mMenuList.get(position);
		}
		return item;
	}
	// アイテムIDを返す
	@Override
	public long getItemId(int position) {
		// The row's position doubles as its ID, so IDs shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// When a recycled row is passed in, its ViewHolder comes from the view's tag; only a new
		// row is inflated and has its child views looked up.
		ViewHolder holder;
		
		// リストの行に対応するviewクラスが無い場合
		if (view == null) {
			// レイアウトインフレータを取得
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// リストの行ビューを取得
			view = inflater.inflate(R.layout.listitem_menu, parent, false);
			
			// ViewHolder生成
			holder = new ViewHolder();
			
			// ViewHolderにコントロールをバインド
			// アイコン（左）
			holder.mIcon = (ImageView) view.findViewById(R.id.listitem_icon);
			// テキスト(中央、1段)
			holder.mText = (TextView) view.findViewById(R.id.listitem_menu);
			// 次画面アイコン（右）
			holder.mNextScreen = (ImageView) view.findViewById(R.id.listitem_nextScreen);
			// ViewHolderをtagに設定する
			view.setTag(holder);		
		} else {
			// holderがある場合
			holder = (ViewHolder) view.getTag();		
		}

		// A recycled row still shows its previous item, so its text and image are cleared before
		// this item's values are applied.
		MenuItem item = getItem(position);
		
		// コンポーネントのプロパティ初期化
		holder.mText.setText("");
		holder.mIcon.setImageBitmap(null);
		// コンポーネントのアイコン設定
		holder.mIcon.setImageResource(item.getIconId());
		holder.mIcon.setVisibility(item.getIconVisiblity());
		// コンポーネントのテキスト設定
		if (mTextSource == 1) {
			// setText(int) resolves a string resource ID here, unlike the String overload used in
			// mode 2.
			holder.mText.setText(item.getTextId());
		}
		else if (mTextSource == 2) {
			holder.mText.setText(item.getText());
		}
		// コンポーネントの次画面アイコン設定
		if(mShowNextScreen) {
			// The arrow follows one adapter-wide flag, so it is the same for every row; GONE also
			// removes its space from the layout.
			holder.mNextScreen.setVisibility(View.VISIBLE);
		}
		else {
			holder.mNextScreen.setVisibility(View.GONE);
		}

		return view;
	}
}
