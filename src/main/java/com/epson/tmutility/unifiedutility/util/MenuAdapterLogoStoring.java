/*
 * Adapts a list of logo entries to rows that show a used-mark icon, a label, a second line and an
 * optional arrow. The second line holds either a stored marker or the file size. The label mode is
 * read once from the application's logo settings when the adapter is built. With the GSL command
 * enabled, each row shows the entry's own string; otherwise it shows a numbered label based on its
 * position.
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
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.logostoring.LogoListItemData;
import com.epson.tmutility.util.LogoSettingData;

import java.util.ArrayList;

public class MenuAdapterLogoStoring extends BaseAdapter {
	
	// コンテキスト
	private Context mContext = null;
	// メニューリスト
	private ArrayList<LogoListItemData> mMenuList;
	// 次画面アイコン
	private boolean mShowNextScreen;
	// ロゴ管理ACT用 GSLコマンド実行可否
	private boolean mEnableGSLCommand = true;
	
	public MenuAdapterLogoStoring(Context context, ArrayList<LogoListItemData> menulist,boolean showNextScreenIcon){
		super();
		mContext = context;
		// Keeps the caller's list itself, so later changes to that list change what getCount and
		// getItem report.
		mMenuList = menulist;
		mShowNextScreen = showNextScreenIcon;

		// The context's application must be TMUtilityApplication or this cast throws; the flag
		// read below is not refreshed if the settings change later.
		TMUtilityApplication application = (TMUtilityApplication)mContext.getApplicationContext();
		LogoSettingData printerLogoData = application.getPrinterSettingStore().getLogoSettingData();
		// フラッシュロゴ
		mEnableGSLCommand = printerLogoData.getEnableGSLCommand();
	}
	
	// アイテム数を返す
	@Override
	public int getCount() {
		return mMenuList.size();
	}

	// アイテムを返す
	@Override
	public LogoListItemData getItem(int position) {
		// Returns null at or past the end of the list instead of throwing.
		return position < mMenuList.size() ? mMenuList.get(position) : null;
	}

	// アイテムIDを返す
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 行ビューを返す
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// リストの行に対応するviewクラスが無い場合
		if (convertView == null) {
			// レイアウトインフレータを取得
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			// リストの行ビューを取得
			convertView = inflater.inflate(R.layout.listitem_menu_logostoring, parent, false);			
			// ViewHolder生成
			holder = new ViewHolder();			
			// ViewHolderにコントロールをバインド
			// アイコン（左）
			holder.mIcon = (ImageView) convertView.findViewById(R.id.listitem_logostoring_icon);
			// テキスト
			holder.mKeycodeText = (TextView) convertView.findViewById(R.id.listitem_logostoring_firstline_text);
			// テキスト
			holder.mSecondLineText = (TextView) convertView.findViewById(R.id.listitem_logostoring_secondline_text);
			// 次画面アイコン（右）
			holder.mNextScreen = (ImageView) convertView.findViewById(R.id.listitem_logostoring_nextScreen);
			// ViewHolderをtagに設定する
			convertView.setTag(holder);
		} else {
			// holderがある場合
			holder = (ViewHolder) convertView.getTag();
		}		
		LogoListItemData item = getItem(position);
		// A top or bottom logo in use shows the used mark; otherwise the icon is made INVISIBLE,
		// which, unlike GONE, keeps its space in the row.
		if(item.isUsedBottomLog() || item.isUsedTopLog() ) {
			// row1のアイコンを設定
			holder.mIcon.setImageResource(R.drawable.icon_used);
			holder.mIcon.setVisibility(View.VISIBLE);				
		}
		else
		{
			holder.mIcon.setVisibility(View.INVISIBLE);
		}

		if( mEnableGSLCommand ) {
			// row1のテキストを設定
			holder.mKeycodeText.setText(item.getListItemStr());
		}
		else
		{
			// [番号： x]を表示
			String number = mContext.getString(R.string.LG_LOGO_Number) + Integer.toString(position+1);
			// Position is zero-based, so the first row reads as the number label followed by 1 and
			// the third row by 3.
			holder.mKeycodeText.setText(number);
		}
		
		// Stored entries show the stored label; other entries show the size followed by the byte
		// unit, so a size of 2048 gives "2048" plus that unit.
		if( item.isStored() )
		{
			// Stored を表示
			holder.mSecondLineText.setText(mContext.getString(R.string.LG_Stored));
		}
		else
		{
			// ファイルサイズを表示
			String strSize = String.valueOf(item.getFileSize()) + mContext.getString(R.string.LG_Byte);
			holder.mSecondLineText.setText(strSize);			
		}
		
		// row3のアイコンを設定
		if(mShowNextScreen) {
			holder.mNextScreen.setVisibility(View.VISIBLE);
		}
		else {
			holder.mNextScreen.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	//
	// ViewHolder(listitem_menu_logostoring.xmlをバインド)
	//
	private static class ViewHolder {
		private ImageView mIcon;				// アイコン（左）
		private TextView mKeycodeText;			// キーコード表示テキスト(中央、1段)
		private TextView mSecondLineText;		// テキスト(中央、2段目)
		private ImageView mNextScreen;			// 次画面アイコン（右）
	}
}
