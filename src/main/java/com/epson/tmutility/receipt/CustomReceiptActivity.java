/*
 * Lets the user compose a custom receipt for the current printer and then print it. The receipt
 * holds text, an optional picked image, a barcode from a separate code screen, autocut, drawer and
 * compression flags, and a paper width. onCreate restores a CustomReceiptInfo and CodeData from
 * preferences, settles the printer's dpi, and builds the paper-width spinner from the printer
 * configuration. Button clicks either start the image picker (request 2) or the code screen
 * (request 3), whose results return through onActivityResult, or save the screen and start the
 * base class's ReceiptAsyncTask. updateCustomReceiptInfo copies the widgets back, and
 * saveParamsToPref persists them on print and on every onPause.
 */
package com.epson.tmutility.receipt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.util.AccessStorageImage;
import com.epson.tmutility.util.ShowMsg;

import java.util.ArrayList;

public class CustomReceiptActivity extends AbstractReceiptActivity implements View.OnClickListener {

	/**
	 * Positions into PRINT_AREA_LIST and into the parallel label list built by
	 * initPaperWidthStringList. Labels are overridden at these positions, so each constant must
	 * stay equal to the index of its key.
	 */
	private static final int INDEX_PRN_AREA_58MM_42C = 0;
	private static final int INDEX_PRN_AREA_58MM     = 1;
	private static final int INDEX_PRN_AREA_60MM     = 2;
	private static final int INDEX_PRN_AREA_69_5MM   = 3;
	private static final int INDEX_PRN_AREA_76MM     = 4;
	private static final int INDEX_PRN_AREA_80MM_42C = 5;
	private static final int INDEX_PRN_AREA_80MM     = 6;
	/**
	 * Keys passed to config.getPrintArea and saved as the paper width. Their order fixes the order
	 * of the labels and of the spinner entries.
	 */
	private static final String[] PRINT_AREA_LIST = { "58_42c", "58", "60", "69_5", "76", "80_42c", "80" };
	private static final int BASE_INDEX = 0;
	
	private Spinner mPaperWidthSpinner;
	/**
	 * Guards resizeReceiptImageViewHeight so the restored image is decoded only on its first call,
	 * not on later calls.
	 */
	private boolean mHasSetBitmap = false;
	private Bitmap  mSelectImage  = null;
	/**
	 * Image location as a Uri string, and empty means no image is chosen. crateBitmap parses it
	 * back with Uri.parse.
	 */
	private String mPath = "";
	/**
	 * Paper-width keys the printer supports, in the same order as the spinner entries, so a
	 * spinner position indexes straight into this list.
	 */
	private ArrayList<String> mSupportPaperWidth = null;
	private ArrayList<String> mPaperWidthStringList = null;
	private CustomReceiptInfo mCustomReceiptInfo    = null;
	private CodeData          mCodeData             = null;   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared when the dpi has to fall back to 180, which later makes onCreate show the
		// select-printer error.
		boolean fOnCreate = true;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_custom_receipt);
		// Starts as cancelled, and nothing in this class sets another result.
		setResult(RESULT_CANCELED);
		
		int[] buttonIds = { R.id.customReceipt_button_selectImage,
							R.id.customReceipt_button_barcode,
							R.id.customReceipt_button_print };
		for(int id : buttonIds) {
			final Button button = (Button)findViewById(id);
			button.setOnClickListener(this);
		}
		Intent intent = getIntent();
		// Read before any checkbox setup, because both the drawer state and the edit-text id used
		// to load the saved settings come from it.
		mPrinterDependentInfoData = (PrinterDependentInfoData) intent.getSerializableExtra( "printerDependentInfoData" );

		CheckBox checkBox_image    = (CheckBox)findViewById(R.id.customReceipt_checkBox_image);
		CheckBox checkBox_barcode  = (CheckBox)findViewById(R.id.customReceipt_checkBox_barcode);
		CheckBox checkBox_autocut  = (CheckBox)findViewById(R.id.customReceipt_checkBox_autocut);
		CheckBox checkBox_drawer   = (CheckBox)findViewById(R.id.customReceipt_checkBox_drawer);
		CheckBox checkBox_compress = (CheckBox)findViewById(R.id.customReceipt_checkBox_compress);
		checkBox_image.setEnabled(true);
		checkBox_autocut.setEnabled(true);
		// Otherwise the drawer checkbox keeps whatever enabled state the layout gives it.
		if( mPrinterDependentInfoData.isCheckboxDrawerEnabled() ){
			checkBox_drawer.setEnabled(true);
		}
		
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
		String printerName = mPrinterInfo.getPrinterName();
		
		mCustomReceiptInfo = CustomReceiptInfo.createCustomReceiptInfo(getApplicationContext(), 
																		  printerName, 
																		  mPrinterDependentInfoData.getEditTextId());
		mPath = mCustomReceiptInfo.getImagePath();
		// An empty saved path shows the placeholder text in place of the image view.
		if(mPath.length() == 0) {
			TextView textView_image = (TextView)findViewById(R.id.customReceipt_textView_image);
			ImageView imageView      = (ImageView)findViewById(R.id.customReceipt_imageView);
			textView_image.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}
		
		String text = mCustomReceiptInfo.getText();
		EditText editText = (EditText)findViewById(R.id.customReceipt_editText);
		editText.setText(text);
		
		checkBox_image.setChecked(mCustomReceiptInfo.isUseImage());
		
		PrinterConfiguration config = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName);

		// Without barcode support, both the checkbox and the barcode button are disabled and the
		// box is unchecked. The next save therefore stores false for barcode use.
		if ( config.isSupport("cmd_barcode") ) {
			checkBox_barcode.setEnabled(true);
			checkBox_barcode.setChecked(mCustomReceiptInfo.isUseBarcode());
		}
		else {
			checkBox_barcode.setEnabled(false);
			checkBox_barcode.setChecked(false);
			final Button button = (Button)findViewById(R.id.customReceipt_button_barcode);
			button.setEnabled(false);
		}
		
		checkBox_autocut.setChecked(mCustomReceiptInfo.isUseAutocut());
		
		checkBox_drawer.setChecked(mCustomReceiptInfo.isUseDrawer());
		
		// 圧縮はネットワーク接続かつ圧縮対応のプリンターのみ使用できる。
		if(isImageCompressEnable()) {
			checkBox_compress.setEnabled(true);
			checkBox_compress.setChecked(mCustomReceiptInfo.isUseCompress());
		}
		else {
			checkBox_compress.setEnabled(false);
			checkBox_compress.setChecked(false);
		}
		
		int dpi = mPrinterInfo.getPrinterDpi();
		// -1: use the printer's default dpi
		if( -1 == dpi ){
			// parseInt needs the configuration's default dpi to be a numeric string.
			dpi = Integer.parseInt(config.getPrinterDefault( "dpi" ));
		}
		// 0: dpi unknown, fall back to 180
		if (0 == dpi) {
			dpi = 180;
			fOnCreate = false;
		}
		// The resolved dpi is written back to preferences, so later loads of PrinterInfo see the
		// settled value rather than -1 or 0.
		mPrinterInfo.setPrinterDpi(dpi);
		AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
		// Needs mCustomReceiptInfo already loaded, since its saved paper width picks the initial
		// spinner entry.
		initPaperWidthControl(config, dpi, printerName);
		
		mCodeData = CodeData.createCodeData(getApplicationContext(), printerName);
		openPrinter();
		
		// && binds tighter than ||, so the error shows when printer info exists and either
		// compression support is still -1 or the dpi fell back to 180.
		if( (-1 == mPrinterInfo.getCompressSupported()) && AppPrefs.isExistPrinterInfo(this) ||
				(fOnCreate == false) && AppPrefs.isExistPrinterInfo(this) ){
			ShowMsg.showError( R.string.CUSTOM_Msg_Please_Select_Printer, this );
		}
	}
	
	@Override
	void disableButton() {
		Button button = (Button)findViewById(R.id.customReceipt_button_print);
		button.setEnabled(false);
	}
	
	@Override
	void enableButton() {
		Button button = (Button)findViewById(R.id.customReceipt_button_print);
		button.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// The request codes used below must match the checks in onActivityResult.
		switch(v.getId()) {
		// 画像ファイル
		case R.id.customReceipt_button_selectImage:
			callSelectImage();
			break;

		case R.id.customReceipt_button_barcode:
			callCode();
			break;

		// 印刷
		case R.id.customReceipt_button_print:
			// Saving first puts the current screen state into preferences before the print task
			// starts.
			saveParamsToPref();
			mReceiptDataStore.setCustomReceiptEditId(mPrinterDependentInfoData.getEditTextId());
			mReceiptDataStore.setBitmapPath(mPath);
			AbstractReceiptActivity.ReceiptAsyncTask receiptAsyncTask = new AbstractReceiptActivity.ReceiptAsyncTask(this, mReceiptDataStore, 1);
			receiptAsyncTask.execute();
			break;
		default:
			break;
		}
	}

	private void callSelectImage() {
		// Request code 2 identifies the image picker's result in onActivityResult.
		startActivityForResult( AccessStorageImage.Companion.createIntent(), 2 );
	}

	private void callCode() {
		// The current CodeData goes out as a serializable extra. Request code 3 routes the edited
		// copy back through onActivityResult.
		Intent intent = new Intent(this, CodeActivity.class);
		intent.putExtra("codeData", mCodeData);
		startActivityForResult(intent, 3);
	}

	@Override
	ImageView getReceiptImageView() {
		return (ImageView)findViewById(R.id.customReceipt_imageView);
	}
	
	@Override
	void resizeReceiptImageViewHeight() {
		ImageView imageView = getReceiptImageView();
		int width = imageView.getWidth();
		// The height is the width divided by 2.5 and truncated, so a view 1000 pixels wide becomes
		// 400 pixels tall.
		int height = (int)(width / 2.5d);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = height;
		imageView.setLayoutParams(layoutParams);
		imageView.requestLayout();

		// ImageViewの表示用イメージがまだ設定されていない場合は、復元した画像Pathの画像をImageViewにセットする
		if(mPath != null && mPath.length() > 0) {
			// The computed height is passed on, so the restored image is decoded for the view's
			// new size.
			if(mHasSetBitmap == false) {
				setBitmapFromPath(mPath, height);
				mHasSetBitmap = true;
			}
		}
	}
	
	@Override
	protected Bitmap setBitmapFromPath(String path, int height) {
		// Shows the placeholder text whenever decoding gives null, so a path that can't be read
		// still leaves the hint visible.
		mSelectImage = super.setBitmapFromPath(path, height);
		TextView textView = (TextView)findViewById(R.id.customReceipt_textView_image);
		if(mSelectImage != null)
			textView.setVisibility(View.GONE);
		else
			textView.setVisibility(View.VISIBLE);
		
		return mSelectImage;
	}

	@Override
	protected Bitmap crateBitmap(String path, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		// Paths are stored as Uri strings, so each is parsed back before AccessStorageImage
		// decodes it with the given options.
		Uri uri = Uri.parse(path);
		bitmap = AccessStorageImage.Companion.getBitmap( uri, options );
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 画像選択
		if( resultCode == RESULT_OK && requestCode == 2 ){
			// A null Uri shows an error and leaves mPath and the current image unchanged.
			Uri uri = AccessStorageImage.Companion.getUri( data, this );
			if( uri != null ){
				mPath = uri.toString();
				ImageView imageView = getReceiptImageView();
				// Uses the view's current laid-out height, so the picked image is decoded at the
				// size it is shown.
				int imageViewHeight = imageView.getHeight();
				setBitmapFromPath(mPath, imageViewHeight);
			} else {
				ShowMsg.showError( R.string.dialog_errorTitle_useAnotherApp, this );
			}
		}
		if(resultCode == RESULT_OK && requestCode == 3) {
			// Replaces the code data only on RESULT_OK, so a cancelled code screen keeps the
			// previous data.
			mCodeData = (CodeData)data.getSerializableExtra("codeData");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps edits when the user leaves the screen without printing.
		saveParamsToPref();
	}
	
	@Override
	protected void saveParamsToPref() {
		// The widget state must be copied into mCustomReceiptInfo before it is written.
		updateCustomReceiptInfo();
		AppPrefs.saveCustomReceiptInfo(getApplicationContext(), mCustomReceiptInfo);
		AppPrefs.saveCodeData(getApplicationContext(), mCodeData);
	}

	private void updateCustomReceiptInfo() {
		CheckBox checkBox_image    = (CheckBox)findViewById(R.id.customReceipt_checkBox_image);
		CheckBox checkBox_barcode  = (CheckBox)findViewById(R.id.customReceipt_checkBox_barcode);
		CheckBox checkBox_autocut  = (CheckBox)findViewById(R.id.customReceipt_checkBox_autocut);
		CheckBox checkBox_drawer   = (CheckBox)findViewById(R.id.customReceipt_checkBox_drawer);
		CheckBox checkBox_compress = (CheckBox)findViewById(R.id.customReceipt_checkBox_compress);
		mCustomReceiptInfo.setImagePath(mPath);
		mCustomReceiptInfo.setText(getBuilderText());
		mCustomReceiptInfo.setUseImage(checkBox_image.isChecked());
		mCustomReceiptInfo.setUseBarcode(checkBox_barcode.isChecked());
		mCustomReceiptInfo.setUseAutocut(checkBox_autocut.isChecked());
		mCustomReceiptInfo.setUseDrawer(checkBox_drawer.isChecked());
		// When compression is unavailable, the stored flag is left as loaded rather than
		// overwritten by the disabled, unchecked box.
		if (isImageCompressEnable()) {
			mCustomReceiptInfo.setUseCompress(checkBox_compress.isChecked());
		}
		// The spinner position indexes mSupportPaperWidth because both were filled in the same
		// loop.
		mCustomReceiptInfo.setPaperWidth(mSupportPaperWidth.get(mPaperWidthSpinner.getSelectedItemPosition()));
	}
	
	private String getBuilderText() {
		String text = "";
		EditText editText = (EditText)findViewById(R.id.customReceipt_editText);
		text = editText.getText().toString();
		return text;
	}
	
	// device type 1 with compression supported (1)
	private boolean isImageCompressEnable() {
		// Reloads PrinterInfo from preferences on each call instead of using mPrinterInfo, so the
		// result reflects whatever was last saved.
		final PrinterInfo printerInfo = AppPrefs.loadPrinterInfo( getApplicationContext() );
		return ( printerInfo.getDeviceType() == 1 ) && 
			   ( printerInfo.getCompressSupported() == 1 );
	}
	
	/**
	 * Offers only widths whose print area at this dpi is positive. For example, if only "58" and
	 * "80" report a positive area, the spinner shows two labels and mSupportPaperWidth is ["58",
	 * "80"]. A saved width of "80" then selects position 1, and a saved width that is not offered
	 * leaves position 0.
	 */
	private void initPaperWidthControl(PrinterConfiguration config, int lanDpi, String name) {
		mPaperWidthSpinner = (Spinner)findViewById(R.id.customReceipt_spinner_paperWidth);
		mSupportPaperWidth = new ArrayList<String>();
		int selectNo = 0;
		int listNo = 0;

		ArrayAdapter<CharSequence> adapter =
				new ArrayAdapter<CharSequence>(this, R.layout.utility_custom_bg_gray_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		initPaperWidthStringList(name);
		
		// listNo counts only the added entries, so it tracks spinner positions while printAreaNo
		// tracks PRINT_AREA_LIST.
		for(int printAreaNo = 0; printAreaNo < PRINT_AREA_LIST.length; printAreaNo++){
			int printArea = Integer.parseInt(config.getPrintArea(lanDpi, PRINT_AREA_LIST[printAreaNo]));
			if(printArea > 0) {
				adapter.add(mPaperWidthStringList.get(printAreaNo));
				mSupportPaperWidth.add(PRINT_AREA_LIST[printAreaNo]);
				if(PRINT_AREA_LIST[printAreaNo].equals(mCustomReceiptInfo.getPaperWidth())){
					selectNo = listNo;
				}
				listNo++;
			}
		}
		
		mPaperWidthSpinner.setAdapter(adapter);
		mPaperWidthSpinner.setSelection(selectNo);
	}
	
	/**
	 * Fills one default label per PRINT_AREA_LIST key, then replaces labels by index for specific
	 * printer names. The keys never change, only the text shown.
	 */
	private void initPaperWidthStringList(String name){
		mPaperWidthStringList = new ArrayList<String>();
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_58mm_42col));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_58));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_60));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_695));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_76));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_80mm_42col));
		mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_80));
		
		
		// Names are compared exactly, so a name that matches none of these keeps the seven default
		// labels.
		if( "TM-T20II".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.customReceipt_Paper_Width_58mm_48col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
		}
		else if( "TM-T20III".equals(name) ||
				"TM-T82III".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col)); 
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col)); 
		
		}
		else if( "TM-U220".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.customReceipt_Paper_Width_575));
		}
		else if( "TM-P80".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
		}
		else if( "TM-T88VI".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM,     getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM,     getString(R.string.customReceipt_Paper_Width_80mm_48col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col));
		}
		else if( "TM-H6000V".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM,     getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM,     getString(R.string.PC_Paper_Width_Columns_Number_80mm_46col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col));
		}
		else if( "TM-m30II".equals(name) ||
					"TM-m30II-S".equals(name) || 
					"TM-m30II-SL".equals(name) ||
					"TM-m30II-NT".equals(name) ||
					"TM-m30II-H".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col)); 
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col)); 
		}
		else if( "TM-m50".equals(name) ){
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col)); 
			mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col)); 
		}
	}
}
