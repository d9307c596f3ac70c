/*
 * Lets the user choose one of the fixed receipt patterns listed in a per-printer XML file,
 * previews that pattern's image and prints its command file. onCreate finds the XML in the app's
 * external files directory and parses it with readXml into an ordered map from label to pattern
 * data. It then fills the spinner, restores the last selected position and opens the printer. A
 * missing directory, a missing file or an empty or unreadable XML calls setUiDisabled instead. A
 * selection reloads the preview, the button hands the command file path to mReceiptDataStore and
 * starts ReceiptAsyncTask, and onPause saves the spinner position unless the UI was disabled.
 */
package com.epson.tmutility.demonstration.samplereceipt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.common.ReceiptDataStore;
import com.epson.tmutility.demonstration.customreceipt.AbstractReceiptActivity;
import com.epson.tmutility.operationcheck.PrintDataStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 固定帳法サンプルレシート画面
 */
public class FixedFormReceiptActivity extends AbstractReceiptActivity
		implements AdapterView.OnItemSelectedListener, View.OnClickListener, ReceiptDataStore.ReceiptDataStoreListener {

	/** 外部ストレージ設定 */
	private boolean mExternalStorageEnabled = true;

	/**
	 * Preference key "<printerName>_SelectedItemPosition". It stays null when onCreate stops
	 * early, and saveParamsToPref then returns early because mExternalStorageEnabled is false.
	 */
	private String mKeySelectedItem = null;		// spinner選択位置のIDを生成

	// 雛形一覧
	private LinkedHashMap<String, FixedFormReceiptData> mPatternsMap = null;
	/**
	 * mHasSetBitmap makes resizeReceiptImageViewHeight load the preview only once. mIsCreatedOK
	 * becomes true only after the spinner has been filled, so no preview is attempted when
	 * onCreate stopped early.
	 */
	private boolean mHasSetBitmap = false;
	private boolean mIsCreatedOK = false;

	/** 設定ファイル保存ディレクトリ */
	private File mTargetDir = null;

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_fixed_form_receipt);

		// Cancelled is the result unless other code sets a different one.
		setResult(RESULT_CANCELED);

		// 外部ストレージの状態をチェック
		// 内部ストレージのディレクトリ(外部ストレージのみ対応)
		mTargetDir = getExternalFilesDir(null);
		// Without an external files directory, the printer info is never loaded and the screen
		// stays disabled.
		if (mTargetDir == null || !mTargetDir.exists()) {
			setUiDisabled();
			return;
		}

		// プリンタ名取得
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		// The real printer name selects both the XML file and the preference key, so each printer
		// model keeps its own patterns and its own saved selection.
		String printerName = mPrinterInfo.realPrinterName();

		// XMLファイルの存在チェック
		String path = mTargetDir.toString() + File.separatorChar + printerName + "_" + "SampleReceipt.xml";
		// For example, with printer name P1 the path is <dir>/P1_SampleReceipt.xml.
		File xmlFile = new File(path);
		
		if (!xmlFile.exists()) {
			setUiDisabled();
			return;
		}
		// XMLファイルをパース
		mPatternsMap = readXml(path);
		// readXml returns null on any parse or read exception, and returns an empty map for a file
		// with no pattern elements; both cases disable the UI.
		if (mPatternsMap == null ||
				mPatternsMap.isEmpty()) {
			setUiDisabled();
			return;
		}

		// アダプタを作成
		final Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
		// Labels are added in the map's insertion order, which is their order in the XML, so
		// spinner positions follow the file.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_bg_gray_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (String key : mPatternsMap.keySet()) {
			adapter.add(key);
		}
		spinner.setAdapter(adapter);

		// 画像読み込み
		mIsCreatedOK = true;
		// The saved position is read under this key, so the key must be set before
		// getPrevSelectedItemPosition is called.
		mKeySelectedItem = printerName + "_SelectedItemPosition";
		int position = getPrevSelectedItemPosition();
		// A stored position beyond the last index is reset to 0; for example, a stored 5 with
		// three patterns, whose highest index is 2, becomes 0.
		if((mPatternsMap.size() -1) < position){
			// 前回選択されているレシート形態数と、今回のレシート形態数が一致しない場合
			position = 0;
		}
		
		// The selection is set before the listener is registered on the next line.
		spinner.setSelection(position);
		spinner.setOnItemSelectedListener(this);
		final Button sendButton = (Button)findViewById(R.id.fixedFormReceipt_button);
		sendButton.setOnClickListener(this);
		// The printer is opened only when every check above has passed; the early returns skip it.
		openPrinter();
	}

	/**
	 * The base class calls this hook to block the print button.
	 */
	@Override
	protected void disableButton() {
		final Button customButton = (Button)findViewById(R.id.fixedFormReceipt_button);
		customButton.setEnabled(false);
	}

	/**
	 * The base class calls this hook to allow the print button again.
	 */
	@Override
	protected void enableButton() {
		final Button customButton = (Button)findViewById(R.id.fixedFormReceipt_button);
		customButton.setEnabled(true);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Ignores the position argument and reads the spinner's current selection through
		// getImageFilePath.
		String imagePath = getImageFilePath();
		// The 0 is not used, because this class's setBitmapFromPath substitutes the image view's
		// height.
		setBitmapFromPath(imagePath, 0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.fixedFormReceipt_button){
			// ポート種別2以外でアドレス未選択の場合はエラー
			if ( (mPrinterInfo.getPortType() != 2) &&
					(mPrinterInfo.getAddress().isEmpty())) {
				// Port type 2 is exempt; for every other port type an empty address stops printing
				// with an error message.
				ShowMsg.showError(R.string.dialog_errorMessage_selectPrinter, this);
				return;
			}
			// ここで印刷処理を行う。
			mReceiptDataStore.setPath(this.getCommandFilePath());
			// リスナの設定
			mReceiptDataStore.setListener(this);
			// The data store already holds the selected command file path and this activity as its
			// listener, so results come back through onPtrReceive.
			new ReceiptAsyncTask(this, mReceiptDataStore, 0).execute();
		}
	}

	/**
	 * UIを使用不可とする。
	 */
	private void setUiDisabled()
	{
		final Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
		final Button button = (Button)findViewById(R.id.fixedFormReceipt_button);
		final ImageView imageView = (ImageView)findViewById(R.id.fixedFormReceipt_imageView);
		spinner.setEnabled(false);
		button.setEnabled(false);
		imageView.setVisibility(View.INVISIBLE);
		// Clearing this flag makes saveParamsToPref skip saving, so a disabled screen never
		// overwrites the stored position.
		mExternalStorageEnabled = false;
	}

	/**
	 * 画像ファイルのフルパスを取得する。
	 * @return 画像ファイルのフルパス
	 */
	private String getImageFilePath()
	{
		final Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
		// The selected item is the label string, which is used as the map key to find the pattern.
		FixedFormReceiptData data = mPatternsMap.get(spinner.getSelectedItem());
		// The image file name from the XML is taken as relative to the same directory as the XML.
		return mTargetDir.toString() + File.separatorChar + data.getImageFile();
	}

	/**
	 * ターゲットのコマンドファイルのフルパスを取得する。
	 * @return コマンドファイルのフルパス
	 */
	private String getCommandFilePath()
	{
		final Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
		FixedFormReceiptData data = mPatternsMap.get(spinner.getSelectedItem());
		// The command file name is likewise resolved against the XML's directory.
		return mTargetDir.toString() + File.separatorChar + data.getCommandFile();
	}

	/**
	 * onPause
	 */
	@Override
	protected void onPause()
	{
		//save setting information
		super.onPause();
		// Saves the selection each time the screen is paused, so the next onCreate for the same
		// printer restores it.
		saveParamsToPref();
	}

	/**
	 * XMLを読み込む。
	 * @return XML
	 */
	private LinkedHashMap<String, FixedFormReceiptData> readXml(String path)
	{
		// Builds the map in document order: each <pattern label="..."> starts a new entry,
		// non-blank text inside image or command sets that file name, and </pattern> stores the
		// entry under its label.
		LinkedHashMap<String, FixedFormReceiptData> patternDataMap =
				new LinkedHashMap<String, FixedFormReceiptData>();

		FixedFormReceiptData receiptData = null;
		String label = null;
		String tagName = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			FileInputStream fis = new FileInputStream(path);
			// Decodes the file with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis, Charset.defaultCharset()));
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if (tagName.equals("pattern")) {
						receiptData = new FixedFormReceiptData();
						label = parser.getAttributeValue(null, "label");
						receiptData.setLabel(label);
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// Whitespace-only text between tags is skipped here, so indentation does not
					// reach tagName checks with empty values.
					if (text.trim().length() != 0) {
						// tagName holds the most recent start tag, so text is credited to
						// whichever element opened last. Image or command text outside any pattern
						// throws inside the try, and readXml then returns null.
						if (tagName.equals("image")) {
							receiptData.setImageFile(text);
						}
						else if (tagName.equals("command")) {
							receiptData.setCommandFile(text);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("pattern")) {
						// A repeated label overwrites the earlier entry's data but keeps its first
						// position in the map.
						patternDataMap.put(label, receiptData);
						label = null;
					}
				// END_TAG falls through to default, which only breaks.
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any exception, including a missing file or malformed XML, makes the whole result
			// null.
			patternDataMap = null;
		}
		return patternDataMap;
	}

	@Override
	protected ImageView getReceiptImageView() {
		return (ImageView)findViewById(R.id.fixedFormReceipt_imageView);
	}

	@Override
	protected Bitmap setBitmapFromPath(String filePath, int height) {
		// The height argument is replaced by the image view's current height.
		return super.setBitmapFromPath(filePath, getReceiptImageView().getHeight());
	}

	@Override
	protected Bitmap crateBitmap(String path, BitmapFactory.Options option) {
		// Decodes the image straight from the file system with the options the base class
		// supplies.
		return BitmapFactory.decodeFile(path, option);
	}

	@Override
	protected void resizeReceiptImageViewHeight() {

		// Loads the preview the first time this hook runs after onCreate succeeded; mHasSetBitmap
		// then blocks any repeat.
		if(mHasSetBitmap == false){
			if(mIsCreatedOK == true){
				// 画像ファイル読み込み
				String imagePath = getImageFilePath();
				this.setBitmapFromPath(imagePath, 0);
				mHasSetBitmap = true;
			}
		}
	}

	/**
	 * レシート印刷形態（Spinner)の前回の選択位置を取得
	 * @return　選択位置
	 */
	int getPrevSelectedItemPosition() {
		// Reads the position stored under the per-printer key built in onCreate.
		return AppPrefs.loadFiexedreceiptSettingSelectItemPos(getApplicationContext(), mKeySelectedItem);
	}
	
	@Override
	protected void saveParamsToPref()
	{
		// Nothing is saved when the UI was disabled, because no spinner items or key exist then.
		if (mExternalStorageEnabled == false) {
			return;
		}
		final Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);

		// Stores the spinner's current position under the per-printer key.
		AppPrefs.saveFixedReceiptSettingSelectItemPos(getApplicationContext(), mKeySelectedItem, spinner.getSelectedItemPosition());
	}

	/**
	 * プリント終了コールバック
	 */
	@Override
	public void onPtrReceive(int code) {
		/*
		 * プリント結果処理
		 */
		if (code != Epos2CallbackCode.CODE_SUCCESS) {
			// Only failures are reported; the message is posted to the UI thread because the
			// callback may arrive on another thread.
			runOnUiThread(() -> _showMsg(code));
		}
	}

	/**
	 * Error-finished notifications produce no action on this screen.
	 */
	@Override
	public void onErrorFinished(PrintDataStore.ErrorCode code) {

	}

	/**
	 * メッセージ　ダイアログ　表示
	 * @param code 処理結果
	 */
	private void _showMsg(int code) {
		// The message puts the print-failure title on its first line and the text for the callback
		// code on its second.
		String text = getString(R.string.dialog_errorTitle_failedToPrint) + "\n" +
				ShowMsg.getCodeText(code, getApplicationContext());
		ShowMsg.showMassage(text, FixedFormReceiptActivity.this);
	}
}
