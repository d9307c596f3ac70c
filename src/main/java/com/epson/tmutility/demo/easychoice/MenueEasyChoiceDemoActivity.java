/*
 * Builds the EasyChoice demo menu and opens the screen chosen from it. onCreate loads the saved
 * printer and looks up its printer-dependent data. onResume refills mMenuList and attaches a new
 * MainMenuAdapter that reads that list directly. A tap takes the tapped MenuItem's action id, and
 * doAction routes it to a call method that starts another activity; the two receipt screens also
 * receive the printer-dependent data.
 */
package com.epson.tmutility.demo.easychoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.accessories.CameraController;
import com.epson.tmutility.accessories.NFCController;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;
import com.epson.tmutility.receipt.CustomReceiptActivity;
import com.epson.tmutility.receipt.FixedFormReceiptActivity;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 印刷デモメニュー画面を起動。EasyChoiceの機能を使用するデモ。
 *
 */
public class MenueEasyChoiceDemoActivity extends BaseActivity {

	/**
	 * Root view inflated in onCreate and set as the content view; the menu ListView is looked up
	 * inside it.
	 */
	private ViewGroup mLayout = null;
	private ListView mListView = null;
	
	/**
	 * Backing list shared by initMenuList, which fills it, and MainMenuAdapter, which reads it on
	 * every getCount, getItem and getView call.
	 */
	private List<MenuItem> mMenuList = new ArrayList<MenuItem>();

	/**
	 * Action ids stored in each MenuItem and matched in doAction; they only need to be distinct,
	 * and an id with no case is ignored.
	 */
	private static final int ACTION_CALL_PRINT_QR = 2;
	private static final int ACTION_CALL_SAMPLE_RECEIPT = 3;
	private static final int ACTION_CALL_CUSTOM_RECEIPT = 4;
	private static final int ACTION_CALL_PRINT_BY_QR = 5;
	private static final int ACTION_CALL_PRINT_BY_NFC = 6;

	/**
	 * Looked up in onCreate from the saved printer's name and handed to the fixed-form and custom
	 * receipt screens as an extra.
	 */
	private PrinterDependentInfoData mPrinterDependentInfo;

	/**
	 * 選択されたプリンタ情報を格納します。<br>
	 * プリンタ情報はプリファレンスから読み込みます。<br>
	 */
	private PrinterInfo mPrinterInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/***********************************************************
		 * [ Create ]
		 ***********************************************************/
		//レイアウト
		mLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_demo_menue, null);
		
		//メニュー
		mListView = (ListView) mLayout.findViewById(R.id.main_list_menu);
		
		/***********************************************************
		 * [ プリンタ依存情報の読み込み ]
		 ***********************************************************/
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		// The lookup uses the printer name read on the previous line, so it must follow
		// loadPrinterInfo.
		mPrinterDependentInfo = PrinterDependentInfoFactory.getInfo(getApplicationContext(), mPrinterInfo.getPrinterName());
		
		/***********************************************************
		 * 画面の表示
		 ***********************************************************/
		setContentView(mLayout);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		// The menu is rebuilt on every resume rather than once in onCreate, so the NFC entry
		// follows what the NFC controller reports each time the screen comes back.
		super.onResume();
		
		/** ListViewにアダプタを設定 **/
		initMenuList();
		
	}
	
	/**
	 * ListViewの初期化
	 */
	private void initMenuList() {
		// Clearing first keeps repeated resumes from appending a second copy of every entry. The
		// list ends with four entries, or five with NFC, in this order: sample receipt, custom
		// receipt, QR print, print by QR, print by NFC.
		mMenuList.clear();
		
		//サンプルレシートのメニュー
		MenuItem sampleReceiptMenu = new MenuItem();
		sampleReceiptMenu.setIconId(R.drawable.icon_sample_receipt);
		sampleReceiptMenu.setTextId(R.string.FIXED_Title_SampleReceipt);
		sampleReceiptMenu.setActionId(ACTION_CALL_SAMPLE_RECEIPT);
		mMenuList.add(sampleReceiptMenu);
		
		//カスタムレシートのメニュー
		MenuItem customReceiptMenu = new MenuItem();
		customReceiptMenu.setIconId(R.drawable.icon_custom_receipt);
		customReceiptMenu.setTextId(R.string.CUSTOM_Title_ReceiptPrint);
		customReceiptMenu.setActionId(ACTION_CALL_CUSTOM_RECEIPT);
		mMenuList.add(customReceiptMenu);
		
		//QRコード印刷のメニュー
		MenuItem printQrCodeMenu = new MenuItem();
		printQrCodeMenu.setIconId(R.drawable.icon_demo_print_qr_code);
		printQrCodeMenu.setTextId(R.string.DPRQ_Title_PrintQRCode);
		printQrCodeMenu.setActionId(ACTION_CALL_PRINT_QR);
		mMenuList.add(printQrCodeMenu);
		
		//カメラでプリンタ検索のメニュー
		MenuItem printByQrMenu = new MenuItem();
		printByQrMenu.setIconId(R.drawable.icon_demo_print_by_qr);
		printByQrMenu.setTextId(R.string.ESQR_Title_PrintQRCode);
		printByQrMenu.setActionId(ACTION_CALL_PRINT_BY_QR);
		mMenuList.add(printByQrMenu);
		
		//NFCでプリンタを探すメニュー（NFCが搭載されていない端末の場合はメニューを表示しない）
		if (new NFCController(this).isSuport()) {
			MenuItem printByNfcMenu = new MenuItem();
			printByNfcMenu.setIconId(R.drawable.icon_demo_print_by_nfc);
			printByNfcMenu.setTextId(R.string.ESNFC_Title_Print_By_Nfc);
			printByNfcMenu.setActionId(ACTION_CALL_PRINT_BY_NFC);
			mMenuList.add(printByNfcMenu);
		}
		
		//リストにイベントリスナを登録
		mListView.setOnItemClickListener(mOnMenuClickListener);
		
		//リストのアダプタの作成
		MainMenuAdapter menuAdapter =  new MainMenuAdapter();
		
		//リストにアダプタを登録
		mListView.setAdapter(menuAdapter);
	}

	/** 以降メニュー毎の入り口メソッド群 **/

	/**
	 * メニュー項目の選択イベントを処理する
	 */
	private AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The action comes from the item the adapter holds at that position, not from the
			// position itself, so dispatch stays correct whether or not the NFC entry was added.
			int actionId = ((MenuItem) parent.getAdapter().getItem(position)).getActionId();
			doAction(actionId);
		}
		
	};

	/**
	 * QRコード印刷画面へ遷移する
	 */
	private void callPrintQr() {
		Intent intent = new Intent(this, PrintQrActivity.class);
		startActivity(intent);
	}

	/**
	 * 固定フォームレシート画面へ遷移する
	 */
	private void callFixedFormReceipt() {
		Intent intent = new Intent(this, FixedFormReceiptActivity.class);
		intent.putExtra("printerDependentInfoData", mPrinterDependentInfo);
		startActivity(intent);
	}

	/**
	 * カスタムレシートメニュー画面へ遷移する
	 */
	private void callCustomReceipt() {
		Intent intent = new Intent(this, CustomReceiptActivity.class);
		intent.putExtra("printerDependentInfoData", mPrinterDependentInfo);
		startActivity(intent);
	}
	
	/**
	 * QRコードによるプリンタ接続画面へ遷移する
	 */
	private void callPrintByQr() {
		// Camera support is checked only when the entry is tapped; the entry is always listed, and
		// without a camera a message dialog is shown instead of the pairing screen.
		CameraController camera = new CameraController(this);
		if (camera.isSuport()) {
			Intent intent = new Intent(this, PairingByQrActivity.class);
			startActivity(intent);
		} else {
			String msgErr = getString(R.string.EC_Msg_NotSupportCamera);
			showMessage(msgErr);
		}
	}

	/**
	 * NFCによるプリンタ接続画面へ遷移する
	 */
	private void callPrintByNfc() {
		// No support check here, because the NFC entry is only listed when NFC was reported
		// supported at the last rebuild.
		Intent intent = new Intent(this, PairingByNfcActivity.class);
		startActivity(intent);
	}

	private void doAction(int actionId) {
		// Example: the third row holds ACTION_CALL_PRINT_QR (2), so tapping it starts
		// PrintQrActivity.
		switch (actionId) {
			case ACTION_CALL_PRINT_QR:
				callPrintQr();
				break;
			case ACTION_CALL_SAMPLE_RECEIPT:
				callFixedFormReceipt();
				break;
			case ACTION_CALL_CUSTOM_RECEIPT:
				callCustomReceipt();
				break;
			case ACTION_CALL_PRINT_BY_QR:
				callPrintByQr();
				break;
			case ACTION_CALL_PRINT_BY_NFC:
				callPrintByNfc();
				break;
		}
	}
	
	/**
	 * ダイアログを表示する
	 * @param message ダイアログのメッセージ
	 */
	private void showMessage( String message ) {
		MessageBox messageBox = new MessageBox( this ) {
			@Override
			protected void onButtonClick( DialogInterface dialog, int which ) {
				// OK ボタンの押下イベント
			}
		};
		// Only the message and the OK label are passed; the other arguments are null.
		messageBox.intMessageBox(null, message, getString(R.string.dialog_button_ok), null, null);
		messageBox.show();
	}

	/**
	 * [ メニュークラス ]
	 */
	private static class MenuItem {
		/**
		 * Icon and text hold resource ids, and the action id holds one of the ACTION_CALL_
		 * constants; a text id of 0 marks a blank row for the adapter.
		 */
		private int mIconId;
		private int mTextId;
		private int mActionId;

		/**
		 * @return the mIconId
		 */
		public int getIconId() {
			return mIconId;
		}

		/**
		 * @param iconId the mIconId to set
		 */
		public void setIconId(int iconId) {
			this.mIconId = iconId;
		}

		/**
		 * @return the mTextId
		 */
		public int getTextId() {
			return mTextId;
		}

		/**
		 * @param textId the mTextId to set
		 */
		public void setTextId(int textId) {
			this.mTextId = textId;
		}

		/**
		 * @return the mActionId
		 */
		public int getActionId() {
			return mActionId;
		}

		/**
		 * @param actionId the mActionId to set
		 */
		public void setActionId(int actionId) {
			this.mActionId = actionId;
		}
		
	}

	/**
	 * [ リストビューのカスタムアダプター ]
	 */
	private class MainMenuAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public MenuItem getItem(int position) {
			// Positions at or past the end give null instead of throwing.
			return mMenuList.size() > position ? mMenuList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A row view is inflated once and its child views are cached in a ViewHolder stored as
			// its tag, so a recycled convertView skips the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.main_listitem_icon);
				holder.text = (TextView) convertView.findViewById(R.id.main_listitem_menu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/* 以下は、アイテムを設定 */
			holder.text.setText("");
			// Text and image are both reset so a recycled row never keeps what it showed for
			// another item.
			holder.icon.setImageBitmap(null);

			// Rows whose item has text id 0 are swapped for a freshly inflated blank layout with
			// no holder tag; other rows are filled from the item's icon and text resource ids.
			if (this.isEnabled(position) == false) {
				//ブランクデータの場合
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
			} else {
				MenuItem item = getItem(position);
				
				int icon = item.getIconId();
				holder.icon.setImageResource(icon);
				int text = item.getTextId();
				holder.text.setText(text);
			}

			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			MenuItem item = getItem(position);
			// Selectability and the blank-row choice in getView both rest on this nonzero text id
			// test.
			return item.getTextId() != 0;
		}

		/**
		 * [ ビュー保持用クラス ]
		 */
		class ViewHolder {
			ImageView icon;		/* サムネイルアイコン */
			TextView text;		/* メニュー名 */
		}
		
	}
	
}
