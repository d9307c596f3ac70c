/*
 * Lists the printers a network search finds whose IP addresses are not among the registered ones
 * passed in, and opens the info screen for the printer the user picks. onCreate reads the
 * registered device-ID and IP lists from the intent, builds the list view, and creates the
 * FindPrinter with this activity as its listener. onResume starts a search and onPause stops it.
 * Each result arrives in findPrinterListener, which hides registered IPs, rebuilds the rows only
 * when a name or address changed, and shows the not-found message once the search has run past the
 * timeout. mFindStartTime is shared by the UI thread and a retry thread, and zero means no timeout
 * is being tracked.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.findprinter.FindPrinter;
import com.epson.tmutility.findprinter.FindPrinterListenerInterface;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemRegistPrinter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ネットワーク上の未登録プリンタの検索・選択を行う画面<br>
 * <br>
 * ネットワーク上のプリンタを検索して画面に表示し、
 * 選択されたプリンタの情報画面へ遷移する。
 *
 */
public class ChooseNetworkPrinterActivity extends BaseActivity implements FindPrinterListenerInterface {
	/**
	 * Timeout in milliseconds (10 s) after which an empty result shows the not-found message; it
	 * is the starting value of mFindTimeout.
	 */
	private static final int CHOOSE_WAITTIME = 10 * 1000;

	/**
	 * Keys of each row map: SimpleAdapter binds them to the name and address views, and the click
	 * handler and the change check read them back.
	 */
	private final static String LV_PRINTER_NAME = "PrinterName";
	private final static String LV_IP_ADDRESS = "IpAddress";

	private int mFindTimeout = CHOOSE_WAITTIME;
	/**
	 * Start time of the current search in ms. It is set in startFindPrinter and reset to 0 on
	 * timeout, on a result with unregistered printers, and in stopFindPrinter; 0 turns off both
	 * the timeout check and the retry loop.
	 */
	private long mFindStartTime = 0;
	private Thread mFindStartThread = null;
	private Handler mHandler = null;

	/**
	 * Model names from the settings store; a picked printer is accepted only if its name contains
	 * the first word of one of them.
	 */
	private ArrayList<String> mSupportPrinterList = null;

	/**
	 * Registered device IDs and IPs from the intent; both are forwarded to the next screen, and
	 * the IPs also hide printers that are already registered.
	 */
	private ArrayList<String> mDeviceIDList = null;
	private ArrayList<String> mIpAddressList = null;

	private FindPrinter mFindPrinter = null;
	private TextView mtxtFindMessage = null;			// 検索中メッセージ
	private TextView mtxtNotFindMessage = null;			// 非検出メッセージ
	private ProgressBar mprgFinding = null;				// 検索中プログレスバー
	private ListView mPrinterList = null;				// 検出プリンター一覧
	private ArrayList<HashMap<String,String>> mPrinterArrayList = null; 	// 検出プリンター一覧のデータ
	private SimpleAdapter mPrinterListAdapter = null;	// 検出プリンター一覧のアダプタ

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When isRestartScreen is set, setup is skipped and none of the fields below are filled.
		if ( isRestartScreen ) {
		    return;
		}

		setContentView(R.layout.activity_intelligent_regist_printer_choose_printer);

		Intent iMine = getIntent();
		if( iMine != null )
		{
			mDeviceIDList = iMine.getStringArrayListExtra("DeviceID_List");
			mIpAddressList = iMine.getStringArrayListExtra("IpAddress_List");
		}

		mtxtFindMessage = (TextView)findViewById(R.id.choose_printer_text_findmessage);
		mtxtNotFindMessage = (TextView)findViewById(R.id.choose_printer_text_not_found);
		mprgFinding = (ProgressBar)findViewById(R.id.choose_printer_prg_finding);
		initPrinterList();

		mSupportPrinterList = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getSupportPrinterList();

		// DeviceInfoクラスのフィルター設定
		mFindPrinter = new FindPrinter(this);

		mFindPrinter.setFilter(257);

		mFindPrinter.registFindPrinterListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Drops the retry thread and handler from any earlier search so each resume starts a fresh
		// search.
		mFindStartThread = null;
		mHandler = null;
		startFindPrinter();
	}

	@Override
	protected void onPause() {
		super.onPause();

		stopFindPrinter();
	}

	@Override
	public void findPrinterListener(DeviceInfo[] deviceInfo){
		updatePrinterList(deviceInfo);
	}

	/**
	 * Builds newDeviceInfo from the found printers whose IP is not in mIpAddressList, picks
	 * progress or list visibility, and sets updated when the new set differs from the rows on
	 * screen. For example, with the search started at t, an empty result at t+11 s sets
	 * mFindStartTime to 0 and shows the not-found message, while one at t+5 s only keeps the
	 * progress shown.
	 */
	private void updatePrinterList(DeviceInfo[] deviceInfo) {
		Boolean updated = false;
		ArrayList<DeviceInfo> newDeviceInfo = new ArrayList<DeviceInfo>();
		int progressVisibility;
		int listVisibility;

		if (deviceInfo == null || deviceInfo.length == 0) {
			// 1台もプリンタが存在しない（未検出）時の処理

			// 画面リストをクリアする
			mPrinterArrayList.clear();

			// Nonzero means a search is being timed, so the message waits for the timeout; zero
			// means timing already ended, so the message shows at once.
			if (0 != mFindStartTime) {
				long currentTime = System.currentTimeMillis();
				if (mFindTimeout < (currentTime - mFindStartTime)) {
					mFindStartTime = 0;
					// 非検出メッセージの表示
					setFindMessage(true);
				}
			} else {
				// 非検出メッセージの表示
				setFindMessage(true);
			}
			// Progress stays visible even after the timeout, because showFindingProgress also
			// controls the not-found text.
			progressVisibility = View.VISIBLE;
			listVisibility = View.GONE;
		} else {
			// 1台以上のプリンタが存在する時の処理

			// 新規プリンタ一覧の生成
			for (DeviceInfo newPrinter : deviceInfo) {

				// 次のループでの出力データとしてデータを格納する
				Boolean registered = false;

				for (String ip : mIpAddressList) {
					// IPアドレスで登録の重複をチェック
					if ( newPrinter.getIpAddress().equals(ip) ) {
						registered = true;
						break;
					}
				}
				if (!registered) {
					newDeviceInfo.add(newPrinter);
				}
			}
			// Every found printer is already registered, so this is handled like an empty result,
			// except that nothing is set when no timing is active.
			if (newDeviceInfo.size() == 0) {
				if (0 != mFindStartTime) {
					long currentTime = System.currentTimeMillis();
					if (mFindTimeout < (currentTime - mFindStartTime)) {
						mFindStartTime = 0;
						// 非検出メッセージの表示
						setFindMessage(true);
					}
				}
				progressVisibility = View.VISIBLE;
				listVisibility = View.GONE;
			} else {
				// An unregistered printer ends the timeout tracking, so a later empty result shows
				// the not-found message at once.
				mFindStartTime = 0;
				progressVisibility = View.GONE;
				listVisibility = View.VISIBLE;
			}

			// 前回検出データと比較
			if (newDeviceInfo.size() == mPrinterArrayList.size()) {
				// プリンター数が同じ場合に中身を比較
				for (DeviceInfo newPrinter : newDeviceInfo) {
					// With equal counts, each new printer must match some row by name and IP,
					// ignoring case; any miss or any exception, such as a null name, forces a
					// rebuild.
					try {
						Boolean equal = false;
						for (HashMap<String,String> oldPrinter : mPrinterArrayList) {
							if (oldPrinter.get(LV_PRINTER_NAME).equalsIgnoreCase(newPrinter.getPrinterName())
									&& oldPrinter.get(LV_IP_ADDRESS).equalsIgnoreCase(newPrinter.getIpAddress())) {
								equal = true;
								break;
							}
						}

						if (!equal) {
							// Printer Names or IP Addresses Do NOT Match
							updated = true;
							break;
						}
					} catch (Exception e) {
						// 比較できない場合は更新する
						updated = true;
						break;
					}
				}
			} else {
				updated = true;
			}
		}

		// 変更がある場合は画面データを更新する
		if (updated) {

			// Rows are replaced wholesale from newDeviceInfo; for an empty result updated stays
			// false, and the rows were already cleared above.
			mPrinterArrayList.clear();

			// 画面リストスに表示するプリンタ一覧の生成
			for (DeviceInfo newPrinter : newDeviceInfo) {

				// 表示データとしてデータを格納する
				HashMap<String,String> newEntry = new HashMap<String,String>();
				newEntry.put(LV_PRINTER_NAME, newPrinter.getPrinterName());
				newEntry.put(LV_IP_ADDRESS, newPrinter.getIpAddress());
				mPrinterArrayList.add(newEntry);
			}
		}

		// This is called on every result, because the empty branch clears the rows without setting
		// updated.
		mPrinterListAdapter.notifyDataSetChanged();
		showFindingProgress(progressVisibility);
		showPrinterList(listVisibility);
	}

	/**
	 * プリンター一覧の初期化
	 */
	private void initPrinterList() {
		mPrinterList = (ListView)findViewById(R.id.regist_priner_list_menu);

		mPrinterArrayList = new ArrayList<HashMap<String,String>>();
		// 列定義と関連付け
		mPrinterListAdapter = new SimpleAdapter(
				this,
				mPrinterArrayList,
				R.layout.list_layout_intelligent_regist_printer_choose_printer,
				new String[] { LV_PRINTER_NAME, LV_IP_ADDRESS },
				new int[] { R.id.PrinterName, R.id.Address }
		);
		mPrinterList.setAdapter(mPrinterListAdapter);

		mPrinterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, int position, long id) {

			// position indexes mPrinterArrayList directly because that list backs the adapter.
			HashMap<String,String> info = mPrinterArrayList.get(position);
			String printerName = info.get(LV_PRINTER_NAME);

			// modelName ends as the first support entry whose first space-separated word the
			// printer name contains; for example, an entry "M10 Plus" matches any name containing
			// "M10".
			String modelName = "";
			boolean execute = false;
			for ( String supportPrinter : mSupportPrinterList)
			{
				modelName = supportPrinter;
				String[] splitName = supportPrinter.split(" ");
				if ( printerName.contains( splitName[0] ))
				{
					execute = true;
					break;
				}
			}
			if ( !execute )
			{
				// When no supported model matched, a dialog with only an OK button is shown and no
				// screen is opened.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage(getString(R.string.CP_Msg_ErrorNotSupport));
				builder.setPositiveButton(R.string.CM_OK, null);
				builder.create();
				builder.show();
				return;
			}

			// The picked printer is passed on as an item carrying the matched model name and the
			// IP, with its status id and the shared action id set to fixed values.
			MenuItemRegistPrinter item = new MenuItemRegistPrinter();
			item.setModelName(modelName);
			item.setIpAddress(info.get(LV_IP_ADDRESS));
			item.setStatusId(4);

			RegistPrinterListItemData.getInstance().setActionID(3);

			Intent intent = new Intent(view.getContext(), NetworkPrinterInfoActivity.class);
			// Both registered lists are forwarded, so the info screen gets the same lists this
			// screen received.
			intent.putExtra("DeviceID_List", mDeviceIDList);
			intent.putExtra("IpAddress_List", mIpAddressList);
			intent.putExtra("ListItem", item);
			startActivity(intent);

			}
		});

	}

	/**
	 * プリンター検索の開始
	 */
	private void startFindPrinter() {
		if( mFindPrinter == null )
		{
			return;
		}
		// Any running search is stopped first, which also clears the rows, before progress is
		// shown again and timing restarts.
		stopFindPrinter();
		setFindMessage(false);
		showFindingProgress(View.VISIBLE);
		showPrinterList(View.GONE);

		mFindStartTime = System.currentTimeMillis();

		//--インスタンス生成してフィルタとリスナの登録
		if (mFindPrinter == null) {
			mFindPrinter = new FindPrinter(this);
		}
		mFindPrinter.setFilter(257);
		mFindPrinter.registFindPrinterListener(this);

		mFindStartThread = null;
		// startFindPrinter returns false while an earlier search is still running. A background
		// thread then retries until it succeeds, until mFindStartTime becomes 0, or until the
		// timeout passes, and it posts the not-found message in the last two cases.
		if ( ! mFindPrinter.startFindPrinter()) {
			// プリンタ検索が実行中のため開始されません。
			mHandler = new Handler();	// ここはUIスレッド
			final Handler handler = mHandler;
			mFindStartThread = new Thread(new Runnable() {
				@Override
			    public void run() {
					while ( true ) {
						if ( ! mFindPrinter.startFindPrinter() ) {
							if ( 0 == mFindStartTime ) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											setFindMessage(true);
										}
									});
								break;
							}

						    long currentTime = System.currentTimeMillis();
					        // This uses the same check as updatePrinterList: still failing 10.5 s
					        // after start gives 10500 > 10000, so the loop ends.
					        if ( mFindTimeout < ( currentTime - mFindStartTime ) ) {
					        	mFindStartTime = 0;
									handler.post(new Runnable() {
										@Override
										public void run() {
											setFindMessage(true);
										}
									});
								break;
							}

						} else {
							break;
						}
					}
			    }
			});
			mFindStartThread.start();
		}
	}

	/**
	 * プリンター検索の停止
	 */
	private void stopFindPrinter() {
		if( mFindPrinter == null )
		{
			return;
		}
		// Zero here also ends a running retry loop at its next failed attempt.
		mFindStartTime = 0;

		// 検索終了
		mFindPrinter.stopFindPrinter();
		// The listener is removed so no results arrive while paused; startFindPrinter registers it
		// again.
		mFindPrinter.unregistFindPrinterListener();

		mPrinterArrayList.clear();
		mPrinterListAdapter.notifyDataSetChanged();
		showFindingProgress(View.GONE);

		showPrinterList(View.GONE);
	}

	/**
	 * 「検出中のメッセージ」と「非検出メッセージ」と「検出中のプログレスバー」表示制御
	 * @param visible	表示制御（View.GONE／View.VISIBLE）
	 */
	private void showFindingProgress(int visible ) {

		// All three views share one visibility, so hiding the progress also hides the not-found
		// text.
		mtxtFindMessage.setVisibility(visible);
		mtxtNotFindMessage.setVisibility(visible);
		mprgFinding.setVisibility(visible);
	}

	/**
	 * 「プリンタ一覧」の表示制御
	 * @param visible	表示制御（View.GONE,View.VISIBLE）
	 */
	private void showPrinterList(int visible) {

		mPrinterList.setVisibility(visible);
	}

	/**
	 * 非検出メッセージ設定
	 * @param visible trueの場合は非検出メッセージを設定し、falseの場合は空文字を設定する
	 */
	private void setFindMessage(boolean visible) {

		// false clears the text instead of hiding the view, because visibility is left to
		// showFindingProgress.
		String setString = "";
		if ( visible ) {
			setString = getString(R.string.CP_Msg_NotFound);
		}

		mtxtNotFindMessage.setText(setString);
	}
}
