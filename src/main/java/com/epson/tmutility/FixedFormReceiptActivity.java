/*
 * Lets the user pick one of the receipt patterns listed in a per-printer XML file in the app's
 * external files directory, preview that pattern's image, and send its command file to the printer
 * through the receipt service. onCreate loads the printer info, parses the file with readXml,
 * fills the spinner in map order, restores the last chosen position and calls connectWithService.
 * A missing directory, a missing file, or an empty or unreadable map sends it to setUiDisabled
 * instead. Spinner changes redraw the preview, the button hands the selected command file path to
 * mReceiptService and runs a ReceiptAsyncTask, and onPause stores the spinner position.
 */
package com.epson.tmutility;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.epson.tmutility.util.AppPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class FixedFormReceiptActivity extends AbstractReceiptActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Cleared only by setUiDisabled; saveParamsToPref checks it, so a disabled screen, whose key
     * may still be null, writes no position.
     */
    private boolean            mExternalStorageEnabled = true;
    /**
     * Preference key made of the printer name plus the selection suffix, so printer "P1" gives
     * "P1_SelectedItemPosition"; it stays null unless the spinner was filled.
     */
    private String             mKeySelectedItem        = null;
    /**
     * Maps each pattern label to its file names; the LinkedHashMap keeps file order, so spinner
     * positions match the order of the patterns in the file.
     */
    private LinkedHashMap<String, FixedFormReceiptData>
                               mPatternsMap            = null;
    /**
     * Makes resizeReceiptImageViewHeight load the preview only once.
     */
    private boolean            mHasSetBitmap           = false;
    /**
     * Set true only once the map and spinner are ready, so resizeReceiptImageViewHeight never
     * reads a null map.
     */
    private boolean            mIsCreatedOK            = false;
    private File               mTargetDir              = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_form_receipt);
        // Default result for the caller; nothing in this class sets another.
        setResult(RESULT_CANCELED);

        mTargetDir = getExternalFilesDir(null);
        if (mTargetDir == null || !mTargetDir.exists()) {
            setUiDisabled();

        } else {
            mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

            String printerName = mPrinterInfo.getPrinterName();
            // For printer name "P1" the file is "<external files dir>/P1_SampleReceipt.xml".
            String defFilePath = mTargetDir.toString() + File.separatorChar + printerName
                    + "_SampleReceipt.xml";
            File defFile = new File(defFilePath);
            if (!defFile.exists()) {
                setUiDisabled();

            } else {
                mPatternsMap = readXml(defFilePath);
                // readXml returns null when reading or parsing fails, and an empty map when the
                // file has no pattern element; in both cases there is nothing to show.
                if (mPatternsMap == null || mPatternsMap.isEmpty()) {
                    setUiDisabled();

                } else {
                    Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_bg_gray_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    for (String label : mPatternsMap.keySet()) {
                        adapter.add(label);
                    }
                    spinner.setAdapter(adapter);
                    mIsCreatedOK = true;
                    mKeySelectedItem = printerName + KeyName.KEY_FIXED_FORM_RECEIPT_SELECTED_ITEM;

                    int position = getPrevSelectedItemPosition();
                    // A stored position past the last index is reset to 0; for example, a saved 4
                    // with three patterns (last index 2) becomes 0.
                    if ((mPatternsMap.size() - 1) < position) {
                        position = 0;
                    }
                    spinner.setSelection(position);
                    spinner.setOnItemSelectedListener(this);

                    Button button = (Button) findViewById(R.id.fixedFormReceipt_button);
                    button.setOnClickListener(this);

                    connectWithService();
                }
            }
        }
    }

    @Override
    void disableButton() {
        Button button = (Button) findViewById(R.id.fixedFormReceipt_button);
        button.setEnabled(false);
    }

    @Override
    void enableButton() {
        Button button = (Button) findViewById(R.id.fixedFormReceipt_button);
        button.setEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The 0 height is ignored by this class's setBitmapFromPath override, which uses the image
        // view's height instead.
        setBitmapFromPath(getImageFilePath(), 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fixedFormReceipt_button:
            String address = mPrinterInfo.getAddress();
            // An empty address means no printer has been chosen, so an error dialog is shown
            // instead of printing.
            if (address.isEmpty()) {
                ShowMsg.showError(R.string.dialog_errorMessage_selectPrinter,
                        FixedFormReceiptActivity.this);
            } else {
                try {
                    // The command file path must be on the service before the task runs; if
                    // setPath throws RemoteException, the task is never started.
                    mReceiptService.setPath(getCommandFilePath());
                    ReceiptAsyncTask task = new ReceiptAsyncTask(FixedFormReceiptActivity.this,
                            mReceiptService, 0);
                    task.execute();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Leaves the screen inert when there is nothing to show, and marks storage unusable so that
     * onPause saves no position.
     */
    private void setUiDisabled() {
        Spinner spinner = (Spinner) findViewById(R.id.fixedFormReceipt_spinner);
        Button button = (Button) findViewById(R.id.fixedFormReceipt_button);
        ImageView imageView = (ImageView)findViewById(R.id.fixedFormReceipt_imageView);
        spinner.setEnabled(false);
        button.setEnabled(false);
        imageView.setVisibility(ImageView.INVISIBLE);

        mExternalStorageEnabled = false;
    }

    private String getImageFilePath() {
        Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
        // Looks up the pattern by the spinner's label text; this is only valid after onCreate has
        // filled the map.
        FixedFormReceiptData selectedData = mPatternsMap.get(spinner.getSelectedItem());
        return mTargetDir.toString() + File.separatorChar + selectedData.getImageFile();
    }

    private String getCommandFilePath() {
        Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
        FixedFormReceiptData selectedData = mPatternsMap.get(spinner.getSelectedItem());
        return mTargetDir.toString() + File.separatorChar + selectedData.getCommandFile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveParamsToPref();
    }

    /**
     * Each pattern start tag creates a record keyed by its label attribute, text under image or
     * command fills those fields, and the pattern end tag stores the record. For example, <pattern
     * label="A"><image>a.png</image><command>a.bin</command></pattern> yields "A" with image
     * "a.png" and command "a.bin". A repeated label replaces the earlier record but keeps its
     * first position.
     */
    private LinkedHashMap<String, FixedFormReceiptData> readXml(String defFilePath) {
        LinkedHashMap<String, FixedFormReceiptData> patternsMap =
                new LinkedHashMap<String, FixedFormReceiptData>();

        try {
            XmlPullParser parser = Xml.newPullParser();

            FileInputStream fis = new FileInputStream(defFilePath);
            BufferedReader r = new BufferedReader(new InputStreamReader(fis, Charset.defaultCharset()));
            parser.setInput(r);

            FixedFormReceiptData fixedFormReceiptData = null;
            String patternsMapKey = null;
            // Holds the name of the most recent start tag; text events are assigned to it.
            String startTag = null;

            for (int type = parser.getEventType();
                    type != XmlPullParser.END_DOCUMENT;
                    type = parser.next()) {
                switch (type) {
                case XmlPullParser.START_TAG:
                    startTag = parser.getName();
                    if (startTag.equals("pattern")) {
                        fixedFormReceiptData = new FixedFormReceiptData();
                        String label = parser.getAttributeValue(null, "label");
                        fixedFormReceiptData.setLabel(label);
                        patternsMapKey = label;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    if (endTag.equals("pattern")) {
                        patternsMap.put(patternsMapKey, fixedFormReceiptData);
                        patternsMapKey = null;
                    }
                    break;

                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    // Skips whitespace-only text, such as the indentation between tags.
                    if (text.trim().length() != 0) {
                        if (startTag.equals("image")) {
                            fixedFormReceiptData.setImageFile(text);
                        } else if (startTag.equals("command")) {
                            fixedFormReceiptData.setCommandFile(text);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, whether I/O or parse error, discards the partial results and returns
            // null.
            patternsMap = null;
        }

        return patternsMap;
    }

    @Override
    ImageView getReceiptImageView() {
        return (ImageView)findViewById(R.id.fixedFormReceipt_imageView);
    }

    /**
     * The passed height is replaced with the image view's current height before delegating to the
     * parent.
     */
    @Override
    protected Bitmap setBitmapFromPath(String imagePath, int viewHeight) {
        ImageView imageView = getReceiptImageView();
        return super.setBitmapFromPath(imagePath, imageView.getHeight());
    }

    @Override
    void resizeReceiptImageViewHeight() {
        // Acts only on the first call after a successful onCreate; later calls, and any call on a
        // disabled screen, do nothing.
        if (!mHasSetBitmap && mIsCreatedOK) {
            setBitmapFromPath(getImageFilePath(), 0);
            mHasSetBitmap = true;
        }
    }

    /**
     * Reads the saved position under mKeySelectedItem, so it must run after that key is set.
     */
    int getPrevSelectedItemPosition() {
        return AppPrefs.loadFiexedreceiptSettingSelectItemPos(getApplicationContext(),
                mKeySelectedItem);
    }

    @Override
    protected void saveParamsToPref() {
        if (mExternalStorageEnabled) {
            Spinner spinner = (Spinner)findViewById(R.id.fixedFormReceipt_spinner);
            AppPrefs.saveFixedReceiptSettingSelectItemPos(getApplicationContext(),
                    mKeySelectedItem, spinner.getSelectedItemPosition());
        }
    }
}
