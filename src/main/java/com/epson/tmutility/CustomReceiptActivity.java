/*
 * Shows and saves a custom receipt form: text, an optional image, code settings, autocut, drawer
 * and compression options, and a paper width. onCreate loads the saved CustomReceiptInfo and
 * PrinterInfo from AppPrefs. It enables each checkbox according to what the printer configuration
 * and the dependent info support, works out a dpi, and fills the paper-width spinner from the
 * print areas that dpi supports. The image and code buttons start child activities, and
 * onActivityResult writes their results into mPath and mCodeData. Both pausing and pressing Print
 * copy the widget state into mCustomReceiptInfo and save it with the code data; Print then passes
 * the edit id and image path to the receipt service and starts a ReceiptAsyncTask.
 */
package com.epson.tmutility;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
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

import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.util.AppPrefs;

import java.util.ArrayList;

/**
 * Custom Receipt Activity
 */
public class CustomReceiptActivity extends AbstractReceiptActivity implements View.OnClickListener {
	/**
	 * Set once resizeReceiptImageViewHeight has loaded the saved image, so later layout passes do
	 * not load it again.
	 */
	private boolean mHasSetBitmap = false;

	/**
	 * Setting keys for paper widths, in the same order as the display labels built by
	 * initPaperWidthStringList; the two lists are matched by index, so both must change together.
	 */
	private static final String[] PRINT_AREA_LIST =
		{
			"58_42c",
			"58",
			"60",
			"69_5",
			"76",
			"80_42c",
			"80"
		};

	private Spinner mPaperWidthSpinner;

	/**
	 * Bitmap last returned by the base loader; null when loading failed.
	 */
	private Bitmap mSelectImage = null;
    /**
     * Image file path from the saved info or from the picker; an empty string means no image has
     * been chosen.
     */
    private String mPath = "";

    /**
     * Keys from PRINT_AREA_LIST that the printer supports at the current dpi, in spinner order;
     * the spinner's selected position indexes this list when saving.
     */
    private ArrayList<String> mSupportPaperWidth = null;
    /**
     * Display labels that run parallel to PRINT_AREA_LIST, one per key, with some entries replaced
     * for particular printer names.
     */
    private ArrayList<String> mPaperWidthStringList = null;

    private CustomReceiptInfo mCustomReceiptInfo = null;

    /**
     * Code settings passed to CodeActivity and replaced by its result; saved together with the
     * receipt info.
     */
    private CodeData mCodeData = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the screen has an edit
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_custom_receipt);

		// Nothing in this class sets another result, so the caller always receives RESULT_CANCELED
		// when this activity finishes.
		setResult(RESULT_CANCELED);

		// Button 登録
		int[] arrId = {R.id.customReceipt_button_selectImage, R.id.customReceipt_button_barcode,
				R.id.customReceipt_button_print};
		Button button;
		for (int i = 0; i < arrId.length; i++) {
			button = (Button)findViewById(arrId[i]);
			button.setOnClickListener(this);
		}

		Intent my_intent = getIntent();
		// The launching intent must supply printerDependentInfoData, because the lines below call
		// methods on it directly.
		this.mPrinterDependentInfoData =
			(PrinterDependentInfoData)my_intent.getSerializableExtra("printerDependentInfoData");

		CheckBox checkBoxImage = (CheckBox)findViewById(R.id.customReceipt_checkBox_image);
		CheckBox checkBoxBarcode = (CheckBox)findViewById(R.id.customReceipt_checkBox_barcode);
		CheckBox checkBoxAutocut = (CheckBox)findViewById(R.id.customReceipt_checkBox_autocut);
		CheckBox checkBoxDrawer = (CheckBox)findViewById(R.id.customReceipt_checkBox_drawer);
		CheckBox checkBoxCompress = (CheckBox)findViewById(R.id.customReceipt_checkBox_compress);

		// Image and autocut are always usable; the drawer box is enabled only when the dependent
		// info allows it, otherwise it keeps the state the layout gives it.
		checkBoxImage.setEnabled(true);
		checkBoxAutocut.setEnabled(true);

		//drawer 対応状況がtrueの場合のみ有効にする。
        if(this.mPrinterDependentInfoData.isCheckboxDrawerEnabled()){
            checkBoxDrawer.setEnabled(true);
        }

        // mPrinterInfo is inherited and is saved again below with the resolved dpi.
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        String printerName = mPrinterInfo.getPrinterName();

		// Loads the saved receipt settings for this printer name and edit text id.
		mCustomReceiptInfo = AppPrefs.createCustomReceiptInfo(getApplicationContext(),
				printerName, mPrinterDependentInfoData.getEditTextId());

		mPath = mCustomReceiptInfo.getImagePath();

        // An empty path shows the no-image text and hides the image view; a non-empty path is
        // loaded later by resizeReceiptImageViewHeight, once the view's width is known.
        if (mPath.length() == 0) {
            TextView viewTxt = (TextView)findViewById(R.id.customReceipt_textView_image);
            viewTxt.setVisibility(View.VISIBLE);
        	// 画像が未選択の場合Imageを非表示にする
        	ImageView imageView = (ImageView)findViewById(R.id.customReceipt_imageView);
        	imageView.setVisibility(View.INVISIBLE);
        }

		String customText = mCustomReceiptInfo.getText();
		EditText editText = (EditText)findViewById(R.id.customReceipt_editText);
		editText.setText(customText);

		boolean customCheckboxImage = mCustomReceiptInfo.isUseImage();
		checkBoxImage.setChecked(customCheckboxImage);

		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		PrinterConfiguration config = manager.getPrinterConfiguration(printerName);

		//barcode 対応状況
		if (config.isSupport("cmd_barcode")) {
			checkBoxBarcode.setEnabled(true);
			boolean customCheckboxBarcode = mCustomReceiptInfo.isUseBarcode();
			checkBoxBarcode.setChecked(customCheckboxBarcode);
		}
		else{
			//対応していない場合チェックは外し、文字色を薄くする。
			checkBoxBarcode.setEnabled(false);
			checkBoxBarcode.setChecked(false);
			Button button = (Button)findViewById(R.id.customReceipt_button_barcode);
			button.setEnabled(false);
		}

		boolean customCheckboxAutocut = mCustomReceiptInfo.isUseAutocut();
		checkBoxAutocut.setChecked(customCheckboxAutocut);

		boolean customCheckboxDrawer = mCustomReceiptInfo.isUseDrawer();
		checkBoxDrawer.setChecked(customCheckboxDrawer);

		//Compress
		if(isImageCompressEnable()){
			checkBoxCompress.setEnabled(true);
			boolean customCheckboxCompress = mCustomReceiptInfo.isUseCompress();
			checkBoxCompress.setChecked(customCheckboxCompress);
		}
		else{
		    //対応していないプリンターなので初期化する。
			checkBoxCompress.setEnabled(false);
			checkBoxCompress.setChecked(false);
		}
        boolean isGetDpi = false;  //dpi を取得できなかった場合は true に設定する。
        // A stored -1 means no dpi is known, so the configuration default is parsed instead; a
        // result of 0 falls back to 180. Example: stored -1 and a default of "0" give 180 with
        // isGetDpi true.
        int dpi = mPrinterInfo.getPrinterDpi();
        if(-1 == dpi) {
        	dpi = Integer.parseInt(config.getPrinterDefault("dpi"));
        }
		if (0 == dpi) {
			//取得できなかった場合
			isGetDpi = true;
			dpi = 180;
		}

		//デバイス情報に反映
		mPrinterInfo.setPrinterDpi(dpi);
        // Stores the resolved dpi, so later loads of PrinterInfo return it instead of -1 or 0.
        AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);

        //PaperWidth
        initPaperWidthContlrol(config, dpi, printerName);

        //dataCode
        mCodeData = CodeData.createCodeData(getApplicationContext(),
        		printerName);

        connectWithService();
        //Message表示
        if ( (mPrinterInfo.getCompressSupported() == -1 && AppPrefs.isExistPrinterInfo(this)) ||
        	 (isGetDpi && AppPrefs.isExistPrinterInfo(this)) ) {
            ShowMsg.showError(R.string.CUSTOM_Msg_Please_Select_Printer, this);
        }
	}

	@Override
	void disableButton() {
		//接続できない場合、Printボタンのみ無効にする
        Button printButton = (Button)findViewById(R.id.customReceipt_button_print);
        printButton.setEnabled(false);
	}

	@Override
	void enableButton() {
		//接続時、Printボタンを有効にする。
        Button printButton = (Button)findViewById(R.id.customReceipt_button_print);
        printButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.customReceipt_button_selectImage:
				callSelectImage();
				break;
			case R.id.customReceipt_button_barcode:
				callCode();
				break;
			case R.id.customReceipt_button_print:
                // Settings are saved before printing, because only the edit id and the image path
                // are passed to the service directly.
                saveParamsToPref();
				try {
					mReceiptService.setCustomReceiptEditId(
							this.mPrinterDependentInfoData.getEditTextId());
					mReceiptService.setBitmapPath(mPath);
	        	    ReceiptAsyncTask task = new ReceiptAsyncTask(this, mReceiptService, 1);
	                task.execute();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	private void callSelectImage() {
      Intent intentImage = new Intent();
      intentImage.setAction(Intent.ACTION_PICK);
      intentImage.setType("image/*");
      // onActivityResult matches request code 2 and reads the picked image's path.
      startActivityForResult(intentImage, 2);
	}

	private void callCode() {
		Intent intent = new Intent(this, CodeActivity.class);
		intent.putExtra("codeData", this.mCodeData);
		// Request code 3 brings back edited code data; the current mCodeData is passed in as the
		// starting point.
		startActivityForResult(intent, 3);
	}

	@Override
	ImageView getReceiptImageView() {
		return (ImageView)findViewById(R.id.customReceipt_imageView);
	}

	@Override
	void resizeReceiptImageViewHeight() {
		ImageView imageView = getReceiptImageView();
		int viewWidth = imageView.getWidth();
	    // The height is the width divided by 2.5, so a 500-pixel-wide view gets 200 pixels; the
	    // width is 0 until the view has been laid out.
	    int imageHeight = (int)(viewWidth / 2.5);
	    // 表示領域のサイズ変更
	    ViewGroup.LayoutParams viewParams = imageView.getLayoutParams();
	    viewParams.height = imageHeight;
	    imageView.setLayoutParams(viewParams);
	    imageView.requestLayout();

	    // Loads the saved image only once, at the new height, after the view has been sized.
	    if( mPath != null && mPath.length() > 0 && !mHasSetBitmap ) {
	    	// 画像指定されている場合は、imageViewに指定された画像を読み込む
	    	setBitmapFromPath(mPath, imageHeight);
	    	mHasSetBitmap = true;
       }

	}

    /**
     * Wraps the base loader to keep the bitmap and to show the no-image text only when loading
     * returned null.
     */
    protected Bitmap setBitmapFromPath(String imageFilePath, int imageHeight) {
        mSelectImage = super.setBitmapFromPath(imageFilePath, imageHeight);

		TextView viewTxt = (TextView)findViewById(R.id.customReceipt_textView_image);
		if(mSelectImage != null){
			viewTxt.setVisibility(View.GONE);
		}
		else{
			viewTxt.setVisibility(View.VISIBLE);
		}

		return mSelectImage;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 画像選択のActivityの結果
		if (RESULT_OK == resultCode &&
				requestCode == 2){
        	ContentResolver resolver = getContentResolver();
            // Turns the picked content URI into a file path through the MediaStore DATA column; a
            // null cursor shows an error dialog and leaves mPath unchanged.
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor c = resolver.query(data.getData(), columns, null, null, null);

            if(c != null){
            	c.moveToFirst();
            	mPath = c.getString(0);
            	c.close();

                ImageView imageView = getReceiptImageView();
                // Uses the view's current height, which resizeReceiptImageViewHeight has already
                // set.
                setBitmapFromPath(mPath, imageView.getHeight());
            }
            else{
            	ShowMsg.showError(R.string.dialog_errorTitle_useAnotherApp, this);
            }
		}

		// コード設定のActivityの結果
		if (RESULT_OK == resultCode &&
				requestCode == 3){
			// Replaces the code data with the edited copy, which is saved on the next pause or
			// print.
			mCodeData = (CodeData)data.getSerializableExtra("codeData");
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps edits even when the user leaves without printing.
        this.saveParamsToPref();
    }

	@Override
	protected void saveParamsToPref ()
	{
        this.updateCustomReceiptInfo();
        AppPrefs.saveCustomReceiptInfo(getApplicationContext(), this.mCustomReceiptInfo);
        AppPrefs.saveCodeData(getApplicationContext(), this.mCodeData);
	}

    private void updateCustomReceiptInfo()
    {
		CheckBox checkBoxImage = (CheckBox)findViewById(R.id.customReceipt_checkBox_image);
		CheckBox checkBoxBarcode = (CheckBox)findViewById(R.id.customReceipt_checkBox_barcode);
		CheckBox checkBoxAutcut = (CheckBox)findViewById(R.id.customReceipt_checkBox_autocut);
		CheckBox checkBoxDrawer = (CheckBox)findViewById(R.id.customReceipt_checkBox_drawer);
		CheckBox checkBoxCompress = (CheckBox)findViewById(R.id.customReceipt_checkBox_compress);

        mCustomReceiptInfo.setImagePath(mPath);
        mCustomReceiptInfo.setText(getBuilderText());
        mCustomReceiptInfo.setUseImage(checkBoxImage.isChecked());
        mCustomReceiptInfo.setUseBarcode(checkBoxBarcode.isChecked());
        mCustomReceiptInfo.setUseAutocut(checkBoxAutcut.isChecked());
        mCustomReceiptInfo.setUseDrawer(checkBoxDrawer.isChecked());
        // Without compression support, the previously saved flag is kept rather than overwritten
        // by the cleared checkbox.
        if(isImageCompressEnable()){
        	mCustomReceiptInfo.setUseCompress(checkBoxCompress.isChecked());
        }
        // The spinner position maps through mSupportPaperWidth to a key; for example, if only 58
        // and 80 are supported, position 1 saves "80".
        mCustomReceiptInfo.setPaperWidth(
        		mSupportPaperWidth.get(mPaperWidthSpinner.getSelectedItemPosition()));
	}

	private String getBuilderText(){
		TextView text = (TextView)findViewById(R.id.customReceipt_editText);
		return text.getText().toString();
	}
	/**
	 * Reads PrinterInfo fresh from preferences on each call instead of using mPrinterInfo; it
	 * returns true only when device type and compression support both equal 1.
	 */
	private boolean isImageCompressEnable(){
		// デバイス種別が 1 かつ圧縮対応状況が 1 の場合のみ有効
        PrinterInfo pInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        if ((pInfo.getDeviceType() == 1)
            && (pInfo.getCompressSupported() == 1)) {
        	return true;
        }
        else{
        	return false;
        }
	}

    private void initPaperWidthContlrol(PrinterConfiguration config, int dpi, String printerName) {
        mPaperWidthSpinner = (Spinner)findViewById(R.id.customReceipt_spinner_paperWidth);
		int selectId =0;
		int index = 0;
        mSupportPaperWidth = new ArrayList<String>();

		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, R.layout.utility_custom_bg_gray_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 紙幅のDisplayと実際の設定値の対応関係を初期化
		initPaperWidthStringList(printerName);
		// Keeps only widths whose print area at this dpi parses to a positive dot count, and
		// selects the one that matches the saved width, or position 0 when none match. Example: if
		// 58_42c and 60 are unsupported, 58 becomes position 0 and 80 becomes position 4.
		for (int i = 0; PRINT_AREA_LIST.length > i; i++) {
			String maxDotStr = config.getPrintArea(dpi, PRINT_AREA_LIST[i]);
			if (Integer.parseInt(maxDotStr) > 0) {
        		//対応している場合のみ追加する。
				adapter.add(mPaperWidthStringList.get(i));
				mSupportPaperWidth.add(PRINT_AREA_LIST[i]);
				if (PRINT_AREA_LIST[i].equals(mCustomReceiptInfo.getPaperWidth())) {
					selectId = index;
				}
				index++;
			}
		}
	    mPaperWidthSpinner.setAdapter(adapter);
		mPaperWidthSpinner.setSelection(selectId);
    }

    /**
     * Builds the labels in PRINT_AREA_LIST order, then swaps the label at index 1 or 6 for three
     * specific printer names without changing the keys.
     */
    private void initPaperWidthStringList(String printerName) {
    	mPaperWidthStringList = new ArrayList<String>();
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_58mm_42col));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_58));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_60));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_695));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_76));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_80mm_42col));
    	mPaperWidthStringList.add(
    			getString(R.string.customReceipt_Paper_Width_80));
    	if ("TM-T20II".equals(printerName)) {
    		mPaperWidthStringList.set(1,
    				getString(R.string.customReceipt_Paper_Width_58mm_48col));
    		mPaperWidthStringList.set(6,
    				getString(R.string.customReceipt_Paper_Width_80mm_48col));
    	}
    	else if ("TM-U220".equals(printerName)) {
    		mPaperWidthStringList.set(1,
    				getString(R.string.customReceipt_Paper_Width_575));
    	}
    	else if ("TM-P80".equals(printerName)) {
    		mPaperWidthStringList.set(6,
    				getString(R.string.customReceipt_Paper_Width_80mm_48col));
    	}
    }

}
