/*
 * Lets the user switch the LPR and RAW port 9100 timeouts on or off and edit their values. All
 * edits go to mTimeoutData, the object that TMiTimeoutEngine.createCloneData returns for the
 * "TMiTimeout" entry of the shared PrinterSettingStore. Each check toggle or text change updates
 * mTimeoutData, then recomputes mInvalidValueFlg from the per-field validity flags that the text
 * watchers set. On back, an invalid state brings up a discard prompt. Otherwise the master and
 * edited data are normalized by the engine and compared, and only a difference replaces the store
 * entry and sets the store's changed flag.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeoutsettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.NumberTextInputFilter;
import com.epson.tmutility.validation.NumberTextInputWatcher;

public class TimeoutSettingsActivity extends BaseActivity {
    /**
     * Static, so these two references outlive the activity instance and are shared by every
     * instance; initData reassigns both on each full onCreate.
     */
    private static TMiTimeoutData mMasterTimeoutData = null;
    private static TMiTimeoutData mTimeoutData = null;
    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mLPRListView = null;
    private ListView mRAWListView = null;
    private TextView mLPRTimeoutText = null;
    private TextView mLPRSecondsText = null;
    private EditText mLPRTimeoutEditText = null;
    private TextView mRAWTimeoutText = null;
    private TextView mRAWSecondsText = null;
    private EditText mRAWTimeoutEditText = null;
    /**
     * Set only by the text watcher callbacks from the validation status. They stay false until a
     * callback runs, which does not happen at startup for a stored value of "0".
     */
    private boolean mEnableLPRTimeout = false;
    private boolean mEnableRAWTimeout = false;
    /**
     * True while an enabled timeout holds a value the watcher rejected; onBackPressed reads it to
     * choose between the discard prompt and saving.
     */
    private boolean mInvalidValueFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isRestartScreen is set, the method returns right after super.onCreate, so no
        // layout, data or listeners are set up here.
        if( isRestartScreen ) {
            return;
        }

        setContentView(R.layout.activity_networksettings_timeout);

        // initData must run first because every init method below reads mTimeoutData.
        // changeEnableUI needs all six views found by the two edit init methods, so it comes last.
        initData();
        initLPRListView();
        initLPRTimeoutEdit();
        initRAWListView();
        initRAWTimeoutEdit();
        // Applies the stored enable flags to the labels and fields and computes the initial
        // mInvalidValueFlg.
        changeEnableUI();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void initLPRListView(){
        mLPRListView = (ListView)findViewById(R.id.TIME_ListView_LPR);

        String[] LPRItems = {
                getString(R.string.TIME_Lbl_LPR)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(TimeoutSettingsActivity.this, R.layout.utility_custom_listview_item,
                LPRItems);

        mLPRListView.setAdapter(adapter);
        // The list has a single row, so position 0 mirrors the stored LPR enable flag.
        mLPRListView.setItemChecked(0, mTimeoutData.isLPRTimeoutEnable());

        mLPRListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the check state from the single row's CheckedTextView; the click position
                // and id are not used.
                CheckedTextView chkText = (CheckedTextView)mLPRListView.getChildAt(0);

                mTimeoutData.setIsLPRTimeoutEnable(chkText.isChecked());
                // Enables or disables the matching label, field and seconds text before the
                // validity flag is recomputed.
                changeEnableLPR();

                changeEnableSaveButton();
            }
        });
    }

    private void initLPRTimeoutEdit(){

        AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String value, int valueCheckStatus) {
                // Status 0 means the watcher accepted the value; any other status marks the LPR
                // field invalid. The text is stored in mTimeoutData either way, so a rejected
                // entry is still kept.
                if(valueCheckStatus == 0){
                    mEnableLPRTimeout = true;
                }else{
                    mEnableLPRTimeout = false;
                }
                mTimeoutData.setLRPTimeout(value);
                changeEnableSaveButton();
            }
        };

		NumberTextInputFilter filter = new NumberTextInputFilter(3);
		NumberTextInputWatcher watcher = new NumberTextInputWatcher(callback, 2);

        InputFilter filters[] =
                {filter};

        mLPRTimeoutEditText = (EditText)findViewById(R.id.TIME_editText_LPR_Timeoout);

        // For a stored "0" the text is set while neither the watcher nor the filter is attached.
        // No callback runs, so mEnableLPRTimeout stays false.
        if(mTimeoutData.getLRPTimeout().equals("0")){
            // "0" is set before the watcher is attached
            mLPRTimeoutEditText.setText(mTimeoutData.getLRPTimeout());
        }
        mLPRTimeoutEditText.addTextChangedListener(watcher);
        mLPRTimeoutEditText.setFilters(filters);

        // Any other stored value is set after the watcher and filter are attached. It passes
        // through the filter, and the callback sets mEnableLPRTimeout and writes the value back to
        // mTimeoutData.
        if(!mTimeoutData.getLRPTimeout().equals("0")){
            mLPRTimeoutEditText.setText(mTimeoutData.getLRPTimeout());
        }

        mLPRTimeoutText = (TextView)findViewById(R.id.TIME_text_LPR_Timeoout);
        mLPRSecondsText = (TextView)findViewById(R.id.TIME_text_LPR_Seconds);
    }

    private void initRAWListView(){
        mRAWListView = (ListView)findViewById(R.id.TIME_ListView_RAW);

        String[] RAWItems = {
                getString(R.string.TIME_Lbl_RAW_Port9100)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(TimeoutSettingsActivity.this, R.layout.utility_custom_listview_item,
                RAWItems);
        mRAWListView.setAdapter(adapter);
        // Mirrors the stored port 9100 enable flag on the list's single row, as the LPR list does.
        mRAWListView.setItemChecked(0, mTimeoutData.isPort9100TimeoutEnable());

        mRAWListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckedTextView chkText = (CheckedTextView)mRAWListView.getChildAt(0);

                mTimeoutData.setIsPort9100TimeoutEnable(chkText.isChecked());
                changeEnableRAW();
                changeEnableSaveButton();
            }
        });
    }

    private void initRAWTimeoutEdit(){
        AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String value, int valueCheckStatus) {
                if(valueCheckStatus == 0){
                    mEnableRAWTimeout = true;
                }else{
                    mEnableRAWTimeout = false;
                }
                mTimeoutData.setPort9100Timeout(value);
                changeEnableSaveButton();
            }
        };

		NumberTextInputFilter filter = new NumberTextInputFilter(3);
		NumberTextInputWatcher watcher = new NumberTextInputWatcher(callback, 2);

        InputFilter filters[] =
                {filter};

        mRAWTimeoutEditText = (EditText)findViewById(R.id.TIME_editText_RAW_Timeoout);

        // Same ordering as the LPR field: a stored "0" reaches the field with no callback, so
        // mEnableRAWTimeout stays false, while other values go through the filter and watcher.
        if(mTimeoutData.getPort9100Timeout().equals("0")){
            // "0" is set before the watcher is attached
            mRAWTimeoutEditText.setText(mTimeoutData.getPort9100Timeout());
        }

        mRAWTimeoutEditText.addTextChangedListener(watcher);
        mRAWTimeoutEditText.setFilters(filters);

        if(!mTimeoutData.getPort9100Timeout().equals("0")){
            mRAWTimeoutEditText.setText(mTimeoutData.getPort9100Timeout());
        }

        mRAWTimeoutText = (TextView)findViewById(R.id.TIME_text_RAW_Timeoout);
        mRAWSecondsText = (TextView)findViewById(R.id.TIME_text_RAW_Seconds);
    }

    private void changeEnableUI(){
        changeEnableLPR();
        changeEnableRAW();
        changeEnableSaveButton();
    }

    private void changeEnableLPR(){
        mLPRTimeoutText.setEnabled(mTimeoutData.isLPRTimeoutEnable());
        mLPRTimeoutEditText.setEnabled(mTimeoutData.isLPRTimeoutEnable());
        mLPRSecondsText.setEnabled(mTimeoutData.isLPRTimeoutEnable());
    }

    private void changeEnableRAW(){
        mRAWTimeoutText.setEnabled(mTimeoutData.isPort9100TimeoutEnable());
        mRAWTimeoutEditText.setEnabled(mTimeoutData.isPort9100TimeoutEnable());
        mRAWSecondsText.setEnabled(mTimeoutData.isPort9100TimeoutEnable());
    }

    private void changeEnableSaveButton(){
        // Only enabled timeouts count: with both enabled both must be valid, with one enabled only
        // its flag matters, and with neither the state is valid. For example, LPR enabled and
        // accepted with RAW disabled gives mInvalidValueFlg false even if the RAW text was
        // rejected.
        if(mTimeoutData.isLPRTimeoutEnable() && mTimeoutData.isPort9100TimeoutEnable()){
            enableSaveButton();
        }else if(mTimeoutData.isLPRTimeoutEnable()){
            enableSaveButtonBasisedLPRTimeout();
        }else if(mTimeoutData.isPort9100TimeoutEnable()){
            enableSaveButtonBasisedRAWTimeout();
        }else{
            mInvalidValueFlg = false;
        }
    }

    private void enableSaveButtonBasisedLPRTimeout(){
        if(mEnableLPRTimeout){
            mInvalidValueFlg = false;
        }else{
            mInvalidValueFlg = true;
        }
    }

    private void enableSaveButtonBasisedRAWTimeout(){
        if(mEnableRAWTimeout){
            mInvalidValueFlg = false;
        }else{
            mInvalidValueFlg = true;
        }
    }

    private void enableSaveButton(){
        if(mEnableLPRTimeout && mEnableRAWTimeout){
            mInvalidValueFlg = false;
        }else{
            mInvalidValueFlg = true;
        }
    }

    private void initData(){
        mPrinterSettingStore = ((TMUtilityApplication)this.getApplication()).getPrinterSettingStore();

        mMasterTimeoutData = (TMiTimeoutData) ((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeout")).getDataClass();
        TMiTimeoutEngine timeoutEngine = new TMiTimeoutEngine();

        // Edits go to the returned object; the store entry keeps mMasterTimeoutData until
        // updateMasterData replaces it.
        mTimeoutData = timeoutEngine.createCloneData(mMasterTimeoutData);
    }

    @Override
    public void onBackPressed(){
        // With an invalid value the user must confirm discarding; nothing is compared or saved on
        // that path.
        if(mInvalidValueFlg){
            showInvalidValueDialog();
        }else{
            // A valid state is written into the store, only when it differs, before the activity
            // closes.
            compareData();
            finish();
        }
    }

    private void showInvalidValueDialog(){
        MessageBox message = new MessageBox(this){

            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {

                // Only the positive (Yes) button closes the screen, dropping the edits; any other
                // button leaves the activity open.
                if ( which == DialogInterface.BUTTON_POSITIVE)

                {
                    TimeoutSettingsActivity.this.finish();
                }
            }
        };

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.CM_Msg_Unsupported_Value))
                .append("\n")
                .append(getString(R.string.CM_Msg_Cancel_Changes));

        message.intMessageBox(null, sb.toString(), getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        message.show();
    }

    private void compareData(){
        TMiTimeoutEngine timeoutEngine = new TMiTimeoutEngine();

        // Both sides go through createCompareData so they are compared in the same form. If either
        // comes back null, nothing is saved and the changed flag is untouched.
        TMiTimeoutData beforeCompareMasterTimeoutData = timeoutEngine.createCompareData(mMasterTimeoutData);
        TMiTimeoutData beforeCompareCloneTimeoutData = timeoutEngine.createCompareData(mTimeoutData);

        if(beforeCompareMasterTimeoutData != null && beforeCompareCloneTimeoutData != null){
            if(!beforeCompareMasterTimeoutData.isEqual(beforeCompareCloneTimeoutData)){
                // The changed flag is set only when a real difference was found, and together with
                // the entry update.
                updateMasterData();
                mPrinterSettingStore.setChangedFlg(true);
            }
        }
    }

    /**
     * Points the store's "TMiTimeout" entry at the edited object itself; mMasterTimeoutData is not
     * reassigned here.
     */
    private void updateMasterData(){
        ((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeout")).setDataClass(mTimeoutData);
    }

}
