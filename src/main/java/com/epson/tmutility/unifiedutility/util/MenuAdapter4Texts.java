/*
 * Extends the menu adapter to rows that have a first text line plus a second row of three texts,
 * using the four-text row layout and MenuItem4Texts items. getView reuses or inflates a row, then
 * clears it and sets the icon, the second row's visibility, all texts and the arrow, in that
 * order, through the prop helpers. The list must hold only MenuItem4Texts objects, because getItem
 * casts each one.
 */
package com.epson.tmutility.unifiedutility.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;

public class MenuAdapter4Texts extends MenuAdapter {
	//
	// ViewHolder4Texts(listitem_menu4texts.xmlをバインド)
	//
	static protected class ViewHolder extends MenuAdapter.ViewHolder {
		protected TextView mText2; 				// テキスト(中央、2段目, row2のcolumn3)
		protected TextView mText3;				// テキスト(中央、2段目, row2のcolumn4)
		protected TextView mText4;				// テキスト(中央、2段目, row2のcolumn5)
		protected LinearLayout mRow2;			// row2
	}
	//
	// コンストラクタ
	//
	public MenuAdapter4Texts(Context context) {
		super(context);
	}
	//
	// コンストラクタ
	//
	public MenuAdapter4Texts(Context context, int textSoure, boolean showNextScreen) {
		super(context,textSoure,showNextScreen);
	}
	//
	// バインドされたコンポーネントのプロパティ初期化
	//
	protected void initProps(MenuAdapter4Texts.ViewHolder holder){
		super.initProps(holder);
		// テキスト(中央、2段目)
		holder.mText2.setText("");
		// テキスト(中央、2段目)
		holder.mText3.setText("");
		// テキスト(中央、2段目)
		holder.mText4.setText("");
	}
	
	//
	// バインドされたコンポーネントのテキスト設定
	//
	protected void setTextProps(MenuAdapter4Texts.ViewHolder holder, MenuItem4Texts item) {
		// Fills the first line through the parent's mode check, then fills the three second-row
		// texts by the same mode rule.
		super.setTextProps(holder,item);
		// テキストリソースがR.String.xxxxの場合
		if (mTextSource == 1) {
			// テキスト(中央、2段目, row2のcolumn3)
            holder.mText2.setText(item.getTextId2());
			// テキスト(中央、2段目, row2のcolumn4)
            holder.mText3.setText(item.getTextId3());
			// テキスト(中央、2段目, row2のcolumn5)
            holder.mText4.setText(item.getTextId4());
		}
		// テキストリソースが文字列の場合
		else if (mTextSource == 2){
			holder.mText2.setText(item.getText2());
			holder.mText3.setText(item.getText3());
			holder.mText4.setText(item.getText4());
		}
	}
	
	//
	// バインドされたコンポーネントのrow2表示設定
	//
	protected void setRow2Props(MenuAdapter4Texts.ViewHolder holder, MenuItem4Texts item){
		// row2の表示状態
		holder.mRow2.setVisibility(item.getRow2Visiblity());
	}

	//
	// オーバーライド
	//
	@Override
	public int getCount() {
		return super.getCount();
	}

	//
	// オーバーライド
	//
	@Override
	public MenuItem4Texts getItem(int position) {
		// Throws ClassCastException if the stored item is a plain MenuItem; a null from an
		// out-of-range position passes through the cast unchanged.
		MenuItem4Texts ultItem = (MenuItem4Texts)super.getItem(position);
		return ultItem;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Resolves to this class's nested ViewHolder, which hides the parent's, so the overloads
		// that take it are the ones called below.
		ViewHolder holder;

		// リストの行に対応するviewクラスが無い場合
		if (view == null) {
			// レイアウトインフレータを取得
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			// リストの行ビューを取得
			view = inflater.inflate(R.layout.listitem_menu4texts, parent, false);
			// ViewHolder生成
			holder = new ViewHolder();
			// ViewHolderにコントロールをバインド
			// アイコン（左）
			holder.mIcon = (ImageView) view.findViewById(R.id.listitem_icon);
			// テキスト(中央、1段)
			holder.mText = (TextView) view.findViewById(R.id.listitem_text1);
			// テキスト(中央、2段目 from column3, row2)
			holder.mText2 = (TextView) view.findViewById(R.id.listitem_text2);
			// row2
			holder.mRow2 = (LinearLayout) view.findViewById(R.id.listitem_row2);
			// テキスト(中央、2段目 from column4, row2)
			holder.mText3 = (TextView) view.findViewById(R.id.listitem_text3);
			// テキスト(中央、2段目 from column5, row2)
			holder.mText4 = (TextView) view.findViewById(R.id.listitem_text4);
			// 次画面アイコン（右）
			holder.mNextScreen = (ImageView) view.findViewById(R.id.listitem_nextScreen);
			// ViewHolderをtagに設定する
			view.setTag(holder);		
		} else {
			// holderがある場合
			holder = (ViewHolder) view.getTag();		
		}
		// コンポーネントのプロパティ初期化
		initProps(holder);

		// Row2 visibility is set on every bind because initProps does not reset it; without this,
		// a recycled row would keep the previous item's state.
		MenuItem4Texts item = getItem(position);
		// コンポーネントのアイコン設定
		setIconProps(holder,item);
		// コンポーネントのrow2表示設定
		setRow2Props(holder,item);
		// コンポーネントのテキスト設定
		setTextProps(holder,item);
		// コンポーネントの次画面アイコン設定
		setNextScreenProps(holder,item);
		return view;
	}
}
