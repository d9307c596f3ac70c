/*
 * Builds a screen where the user composes a custom receipt from free text, an optional picked
 * image and barcode data, with options for autocut, drawer, image compression and paper width, and
 * then prints it. onCreate loads the saved CustomReceiptInfo for the current printer and edit id.
 * It enables each option only where the printer dependent info, the printer configuration or the
 * stored port and compress flags allow it, resolves the dpi and fills the paper width spinner.
 * saveParamsToPref writes the screen state back to preferences on pause and before each print; the
 * print path then hands the inherited receipt data store to ReceiptAsyncTask. The image picker and
 * the code screen report back through callbacks that update mPath and mCodeData.
 */
package com.epson.tmutility.demonstration.customreceipt;

import android.app.Activity;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.VisualMediaController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.utility.AccessStorageImage;
import com.epson.tmutility.datastore.application.AppPrefs;

import java.util.ArrayList;

/**
 * Custom Receipt Activity
  */
public class CustomReceiptActivity extends AbstractReceiptActivity implements View.OnClickListener  {

    /**
     * Makes resizeReceiptImageViewHeight decode the saved image path only once, on its first call,
     * rather than on every resize.
     */
    private boolean                 mHasSetBitmap = false;
    private Bitmap                  mSelectImage = null;
    /**
     * Uri string of the chosen image; empty means no image. It is loaded from the saved info in
     * onCreate and replaced by the media picker callback.
     */
    private String                  mPath        = "";
    /**
     * Print area keys taken from PRINT_AREA_LIST in the same order as the spinner entries, so a
     * spinner position maps directly to the key saved as the paper width.
     */
    private ArrayList<String>       mSupportPaperWidth = null;
    /**
     * Display labels parallel to PRINT_AREA_LIST, seven entries, some of them replaced per printer
     * model in initPaperWidthStringList.
     */
    private ArrayList<String>       mPaperWidthStringList = null;
    private Spinner                 mPaperWidthSpinner;
    private CustomReceiptInfo       mCustomReceiptInfo = null;
    private CodeData                mCodeData = null;
    private RuntimePermissionHandler mRuntimePermission = null;
    private final VisualMediaController mVisualMediaController = new VisualMediaController();

    // define of print area
    private static final int BASE_INDEX = 0;
    /**
     * These indices address both PRINT_AREA_LIST and mPaperWidthStringList, so the two must keep
     * the same order; initPaperWidthControl pairs them by position.
     */
    private static final int INDEX_PRN_AREA_58MM_42C = BASE_INDEX;
    private static final int INDEX_PRN_AREA_58MM = BASE_INDEX + 1;
    private static final int INDEX_PRN_AREA_60MM = BASE_INDEX + 2;
    private static final int INDEX_PRN_AREA_69_5MM = BASE_INDEX + 3;
    private static final int INDEX_PRN_AREA_76MM = BASE_INDEX + 4;
    private static final int INDEX_PRN_AREA_80MM_42C = BASE_INDEX + 5;
    private static final int INDEX_PRN_AREA_80MM = BASE_INDEX + 6;
    /**
     * Keys passed with the dpi to config.getPrintArea; a key is offered in the spinner only when
     * that lookup gives a positive area.
     */
    private static final String[] PRINT_AREA_LIST = {"58_42c","58","60","69_5","76","80_42c","80"};

    /**************************************************************************
     * Initializes the screen from the saved settings.
     *************************************************************************/
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_custom_receipt);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        // The result stays canceled unless something later changes it, so leaving this screen
        // reports no change to the caller.
        setResult(Activity.RESULT_CANCELED);

        int[] viewId = {
                R.id.customReceipt_button_selectImage,R.id.customReceipt_button_barcode,
                R.id.customReceipt_button_print
        };

        for (int id : viewId) {
            ((Button) findViewById(id)).setOnClickListener(this);
        }

        // Model dependent flags come from the starting intent; later code uses this object without
        // a null check, so the caller must supply this extra.
        mPrinterDependentInfoData = (PrinterDependentInfoData)getIntent().getSerializableExtra("printerDependentInfoData");

        CheckBox imageCheckBox         = (CheckBox) findViewById(R.id.customReceipt_checkBox_image);
        CheckBox barcodeCheckBox       = (CheckBox) findViewById(R.id.customReceipt_checkBox_barcode);
        CheckBox autocutCheckBox       = (CheckBox) findViewById(R.id.customReceipt_checkBox_autocut);
        CheckBox drawerCheckBox        = (CheckBox) findViewById(R.id.customReceipt_checkBox_drawer);
        CheckBox compressCheckBox      = (CheckBox) findViewById(R.id.customReceipt_checkBox_compress);
        boolean useDefaultValueForDpi = false;

        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        String printerName = mPrinterInfo.realPrinterName();

        // Settings are keyed by the real printer name and the edit text id, so each model and edit
        // id keeps its own saved receipt.
        mCustomReceiptInfo = AppPrefs.createCustomReceiptInfo(getApplicationContext(), printerName,mPrinterDependentInfoData.getEditTextId());

        mPath = mCustomReceiptInfo.getImagePath();
        // With no saved image, the placeholder text is shown and the image view hidden; a
        // non-empty path is decoded later, in resizeReceiptImageViewHeight.
        if (mPath.isEmpty()) {
            ((TextView) findViewById(R.id.customReceipt_textView_image)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.customReceipt_imageView)).setVisibility(View.INVISIBLE);
        }

        String builderText  = mCustomReceiptInfo.getText();
        ((EditText) findViewById(R.id.customReceipt_editText)).setText(builderText);

        imageCheckBox.setEnabled(true);

        // When autocut is not allowed, the box is only unchecked and its enabled state is left as
        // the layout defines it.
        if(mPrinterDependentInfoData.isCheckboxAutcutEnabled()){
            autocutCheckBox.setEnabled(true);
            autocutCheckBox.setChecked(mCustomReceiptInfo.isUseAutocut());
        }else{
            autocutCheckBox.setChecked(false);
        }

        // The drawer has no else branch: when it is not allowed, both its enabled and checked
        // states stay as the layout sets them.
        if(mPrinterDependentInfoData.isCheckboxDrawerEnabled()){
            drawerCheckBox.setEnabled(true);
            drawerCheckBox.setChecked(mCustomReceiptInfo.isUseDrawer());
        }

        imageCheckBox.setChecked(mCustomReceiptInfo.isUseImage());

        PrinterConfiguration config = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName);

        // Barcode support comes from the printer configuration; without cmd_barcode, the checkbox
        // and the barcode button are both disabled, so the code screen cannot be opened.
        if (config.isSupport("cmd_barcode")){
            barcodeCheckBox.setEnabled(true);
            barcodeCheckBox.setChecked(mCustomReceiptInfo.isUseBarcode());
        }else {
            barcodeCheckBox.setEnabled(false);
            barcodeCheckBox.setChecked(false);
            ((Button) findViewById(R.id.customReceipt_button_barcode)).setEnabled(false);
        }

        // Compression is offered only for port type 1 with compress supported equal to 1, both
        // read from the stored printer info; otherwise it is forced off and unchecked.
        if (isImageCompressEnable()) {

            // Enable checkBox
            compressCheckBox.setEnabled(true);

            // select state acquisition
            compressCheckBox.setChecked(mCustomReceiptInfo.isUseCompress());
        }else{
            compressCheckBox.setEnabled(false);
            compressCheckBox.setChecked(false);
        }

        // Resolving the dpi: a stored -1 takes the configuration default, and a resulting 0 falls
        // back to 180 and marks the value as a default. For example, a stored -1 with a default of
        // "0" ends at 180 and triggers the warning further down.
        int dpi = mPrinterInfo.getPrinterDpi();
        // -1: dpi not stored, use the printer default
        if (-1 == dpi ){
            dpi = Integer.parseInt(config.getPrinterDefault("dpi"));
        }
        if (0 == dpi ){
            // Dpi is not obtained
            dpi = 180;
            useDefaultValueForDpi = true;
        }
        // The resolved dpi is saved back, so a later load sees 180 or the configured default
        // instead of -1 or 0.
        mPrinterInfo.setPrinterDpi(dpi);
        AppPrefs.savePrinterInfo(getApplicationContext(),mPrinterInfo);

        // This must run after the dpi is resolved, because supported print areas are looked up per
        // dpi.
        initPaperWidthControl(config, dpi,printerName);

        // Barcode data is loaded per printer name and is saved again along with the receipt info
        // in saveParamsToPref.
        mCodeData = CodeData.createCodeData(getApplicationContext(),printerName);

        openPrinter();

        // Asks the user to select a printer when printer info exists but compression support is
        // still unknown (-1), or when the dpi had to fall back to 180.
        if (
            (mPrinterInfo.getCompressSupported() == -1 && AppPrefs.isExistPrinterInfo(this)) ||
                (useDefaultValueForDpi && AppPrefs.isExistPrinterInfo(this))
        ) {
            ShowMsg.showError(R.string.CUSTOM_Msg_Please_Select_Printer, this);
        }
        // Connects the media controller to this activity with the callback that stores and shows
        // the picked image.
        initializePickMediaLauncher();

    }

    /**
     * Only the print button is toggled here; the image and barcode buttons keep their current
     * state.
     */
    protected void disableButton() {
        ((Button) findViewById(R.id.customReceipt_button_print)).setEnabled(false);
    }

    protected void enableButton() {
        ((Button) findViewById(R.id.customReceipt_button_print)).setEnabled(true);
    }

    /**
     * onClickListener.
     * @param v View
     */
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.customReceipt_button_selectImage) {
            callSelectImage();
        } else if (viewId == R.id.customReceipt_button_barcode) {
            callCode();
        } else if (viewId == R.id.customReceipt_button_print) {
            // Persists the screen state first, then copies the edit id and image path into the
            // inherited data store that the print task receives.
            saveParamsToPref();

            mReceiptDataStore.setCustomReceiptEditId(mPrinterDependentInfoData.getEditTextId());
            mReceiptDataStore.setBitmapPath(mPath);

            ReceiptAsyncTask reAsyncTask = new ReceiptAsyncTask(this, mReceiptDataStore,1);
            reAsyncTask.execute();
        }
    }

    private void callSelectImage(){
        mVisualMediaController.launch();
    }

    private void callCode(){
        Intent intent = new Intent(this,CodeActivity.class);
        intent.putExtra("codeData", mCodeData);
        startForResultCode.launch(intent);
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts. On
     * RESULT_OK, the returned CodeData replaces mCodeData; any other result keeps the previous
     * data.
     */
    private final ActivityResultLauncher<Intent> startForResultCode = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {
                Intent data = activityResult.getData();

                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    mCodeData = (CodeData) data.getSerializableExtra("codeData");
                }
            });

    @Override
    protected ImageView getReceiptImageView() {
        return findViewById(R.id.customReceipt_imageView);
    }

    @Override
    protected void  resizeReceiptImageViewHeight() {
        // The height is the view width divided by 2.5 and truncated; for example, a width of 1000
        // gives 400 pixels, and a width of 999 gives 399.
        ImageView ImageView = getReceiptImageView();
        int h =(int) (ImageView.getWidth()/2.5);
        ViewGroup.LayoutParams params = ImageView.getLayoutParams();
        params.height = h;
        ImageView.setLayoutParams(params);
        ImageView.requestLayout();
        // The saved image is decoded at the new height once; mHasSetBitmap prevents a repeat on
        // later calls.
        if ( (mPath != null && !mPath.isEmpty()) && !mHasSetBitmap) {
            setBitmapFromPath(mPath, h);
            mHasSetBitmap = true;
        }
    }

    @Override
    protected Bitmap setBitmapFromPath(@NonNull String path, int height) {

        // The superclass result is kept in mSelectImage; a null bitmap shows the placeholder text
        // again, and a decoded one hides it.
        mSelectImage = super.setBitmapFromPath(path, height);
        TextView textView = findViewById(R.id.customReceipt_textView_image);
        if (null != mSelectImage ) {
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
        }
        return mSelectImage;
    }

    @Override
    protected Bitmap crateBitmap(@NonNull String path, BitmapFactory.Options options){
        // Paths here are Uri strings, as the picker callback stores them, so they are parsed back
        // into a Uri for AccessStorageImage.
        return  AccessStorageImage.Companion.getBitmap(Uri.parse(path), options);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps edits when the user leaves the screen without printing.
        saveParamsToPref();
    }

    @Override
    protected void saveParamsToPref(){

        // The screen state is copied into mCustomReceiptInfo before it and mCodeData are written
        // to preferences.
        updateCustomReceiptInfo();

        // Save selected paramter
        AppPrefs.saveCustomReceiptInfo(getApplicationContext(),mCustomReceiptInfo);

        // Save data
        AppPrefs.saveCodeData(getApplicationContext(),mCodeData);
    }

    /**
     * Update data
      */
    private void updateCustomReceiptInfo(){

        CheckBox imageCheckBox = (CheckBox) findViewById(R.id.customReceipt_checkBox_image);
        CheckBox barcodeCheckBox = (CheckBox) findViewById(R.id.customReceipt_checkBox_barcode);
        CheckBox autocutCheckBox = (CheckBox) findViewById(R.id.customReceipt_checkBox_autocut);
        CheckBox drawerCheckBox = (CheckBox) findViewById(R.id.customReceipt_checkBox_drawer);
        CheckBox compressCheckBox = (CheckBox) findViewById(R.id.customReceipt_checkBox_compress);

        mCustomReceiptInfo.setImagePath(mPath);
        mCustomReceiptInfo.setText(getBuilderText());
        mCustomReceiptInfo.setUseImage(imageCheckBox.isChecked());
        mCustomReceiptInfo.setUseBarcode(barcodeCheckBox.isChecked());
        mCustomReceiptInfo.setUseAutocut(autocutCheckBox.isChecked());
        mCustomReceiptInfo.setUseDrawer(drawerCheckBox.isChecked());

        // When compression is not offered, the saved compress flag is left untouched rather than
        // overwritten with the forced unchecked state.
        if(isImageCompressEnable()){
            mCustomReceiptInfo.setUseCompress(compressCheckBox.isChecked());
        }

        // The spinner position indexes mSupportPaperWidth, which holds only supported keys; for
        // example, if 58_42c is unsupported, position 0 maps to 58.
        mCustomReceiptInfo.setPaperWidth(mSupportPaperWidth.get(mPaperWidthSpinner.getSelectedItemPosition()));
    }

    private String getBuilderText(){
        EditText custom_editText = (EditText)findViewById(R.id.customReceipt_editText);
        return custom_editText.getText().toString();
    }

    private boolean isImageCompressEnable(){
        // Reads the printer info fresh from preferences rather than from mPrinterInfo, so it
        // reflects whatever was last saved.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        // port type 1 and compress supported 1
        return ( printerInfo.getPortType() == 1 && printerInfo.getCompressSupported() == 1 );
    }

    /**
     * Init paper width spinner
      * @param config printer configuration
     * @param dpi printer dpi
     * @param printerName printer name
     */
    private void initPaperWidthControl(PrinterConfiguration config, int dpi, String printerName) {

        mPaperWidthSpinner = (Spinner)findViewById(R.id.customReceipt_spinner_paperWidth);
        mSupportPaperWidth = new ArrayList<String>();

        ArrayAdapter<String> supportList = new ArrayAdapter<String>(
                this,R.layout.utility_custom_bg_gray_spinner_item);

       supportList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

       // get paper width string list
        initPaperWidthStringList(printerName);

        // positionIndexInSpinner records where the saved paper width landed, and indexInSpinner
        // counts only the supported entries; if the saved width is unsupported or unset, the first
        // entry stays selected.
        int positionIndexInSpinner = 0;
        int indexInSpinner = 0;

        for( int i = 0; i < PRINT_AREA_LIST.length; i++){
            // The area string is parsed as an integer, and zero or less means the width is
            // unavailable at this dpi. For example, with areas 0, 1, 1 for 58_42c, 58, 60 and a
            // saved width of 60, the spinner holds 58 and 60 and selects position 1.
            int xmlPrinterArea = Integer.parseInt(config.getPrintArea(dpi, PRINT_AREA_LIST[i]));
            if( 0 < xmlPrinterArea ){
                // add content of spinner
                supportList.add(mPaperWidthStringList.get(i));
                mSupportPaperWidth .add(PRINT_AREA_LIST[i]);

                // check saved info
                if( PRINT_AREA_LIST[i].equals(mCustomReceiptInfo.getPaperWidth()) ){
                    positionIndexInSpinner =  indexInSpinner;
                }

                indexInSpinner++;
            }
        }

        // The adapter is filled before it is attached, so setSelection can rely on the final entry
        // count.
        mPaperWidthSpinner.setAdapter(supportList);
        mPaperWidthSpinner.setSelection(positionIndexInSpinner);
    }

    /**
     * Labels start in PRINT_AREA_LIST order, and for the listed models some labels become column
     * counts; the keys stay unchanged, so only the text shown in the spinner differs.
     */
    private void initPaperWidthStringList(String printerName) {

        mPaperWidthStringList = new ArrayList<String>();

        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_58mm_42col));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_58));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_60));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_695));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_76));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_80mm_42col));
        mPaperWidthStringList.add(getString(R.string.customReceipt_Paper_Width_80));

        // Models that match no branch keep the default labels; each branch replaces only the
        // labels at the indices it names.
        if ("TM-T20II".equals(printerName)){
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.customReceipt_Paper_Width_58mm_48col));
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
        }else if("TM-T20III".equals(printerName) || "TM-T20IV".equals(printerName) || "TM-T20IV-SP".equals(printerName) || "TM-T82IV".equals(printerName) ||  "TM-T82III".equals(printerName)){
            // 35 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col));
        }else if ("TM-U220".equals(printerName)){
            // 57.5 mm
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.customReceipt_Paper_Width_575));
        }else if ("TM-P80".equals(printerName)){
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
        }else if ("TM-T88VI".equals(printerName) || "TM-T88VII".equals(printerName)){
            // 36 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
            // 30 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_48col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_42col));
        }else if ("TM-H6000V".equals(printerName)){
            // 32 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
            // 30 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
            // 46 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_80mm_46col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_42col));
        }else if ("TM-m30II".equals(printerName) || "TM-m30II-S".equals(printerName) || "TM-m30II-SL".equals(printerName) || "TM-m30II-NT".equals(printerName) || "EU-m30".equals(printerName)|| "TM-m30II-H".equals(printerName)){
            // 35 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
            // 32 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_48col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_42col));
        }else if ("TM-m50".equals(printerName)) {
            // 32 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM, getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
            // 36 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_58MM_42C, getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
            // 42 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM, getString(R.string.customReceipt_Paper_Width_80mm_42col));
            // 48 col
            mPaperWidthStringList.set(INDEX_PRN_AREA_80MM_42C, getString(R.string.customReceipt_Paper_Width_80mm_48col));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the handler when one has been set; while it is null, only
        // the superclass receives them.
        if (null != mRuntimePermission) {
            mRuntimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initializePickMediaLauncher() {
        mVisualMediaController.initialize(this, uri -> {
            // A null uri keeps the previous image and path unchanged.
            if (uri != null) {
                mPath = uri.toString();
                ImageView imageView = getReceiptImageView();
                // Decodes at the view's current height, whereas the first load uses the height
                // computed in resizeReceiptImageViewHeight; mHasSetBitmap is not changed here.
                setBitmapFromPath(mPath, imageView.getHeight());
            }
        });
    }
}
