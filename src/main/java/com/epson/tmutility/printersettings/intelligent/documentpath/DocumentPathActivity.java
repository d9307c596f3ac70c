/*
 * Shows and edits which document path the printer serves: a spinner chooses between the web
 * configuration path and the user web application path, and two read-only lists preview the
 * resulting URLs. onCreate loads the master data from the shared PrinterSettingStore, makes a deep
 * copy to edit, and builds the spinner and both lists before changePathStr fills in the URLs. Each
 * spinner selection flips the copy's flag and refreshes the preview. On back, master and copy are
 * normalized through the engine and compared; if they differ, the copy replaces the master in the
 * batch-save map and the store's changed flag is set.
 */
package com.epson.tmutility.printerSettings.intelligent.documentpath;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItem;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocumentPathActivity extends BaseActivity {
    private static final String USER_WEB_APP_PATH_STR = "/webapp/";
    private static final String WEB_CONFIG_PATH_STR = "/webconfig/";
    private static final String DISABLE_PATH_STR = "/";
    private static final String HTTP = "http://";
    private PrinterSettingStore mPrinterSettingStore = null;
    private Spinner mSpinnerSetting = null;
    private ListView mWebConfigPathListView = null;
    private List<UrlMenuItem> mWebConfigPathList = new ArrayList<>();
    private UrlMenuItemAdapter mAdapterWebConfigPath = null;
    private ListView mApplicationPathListView = null;
    private List<UrlMenuItem> mApplicationPathList = new ArrayList<>();
    private UrlMenuItemAdapter mAdapterApplication = null;


    /**
     * Static, so the values persist across instances of the activity. The master is the object
     * held by the batch-save entry, and the second field is the working copy that the spinner
     * edits.
     */
    private static TMiDocumentPathData mMasterDocumentPathData = null;
    private static TMiDocumentPathData mDocumentPathData = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the base class flags a restart, setup stops here and no layout or data is loaded.
        if (isRestartScreen)
            return;

        setContentView(R.layout.activity_intelligent_documentpath);

        // This order is required: initData must run first because initSettingWay reads the working
        // copy for the initial selection, and both lists must exist before changePathStr writes
        // into item 0 of each adapter.
        initData();
        initSettingWay();
        initWebConfigPathListView();
        initApplicationPathListView();
        changePathStr();
    }

    private void initSettingWay() {
        mSpinnerSetting = (Spinner) findViewById(R.id.WEBD_spinner_Set);
        String[] item_strs = new String[]{
                getString(R.string.WEBD_Lbl_WebConfig_Path),
                getString(R.string.WEBD_Lbl_User_Web_Application_Path),
        };

        ArrayAdapter<String> spinnerAdapter;
        spinnerAdapter = new ArrayAdapter<>(DocumentPathActivity.this, android.R.layout.simple_spinner_item, item_strs);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSetting.setAdapter(spinnerAdapter);

        // Index 0 is the web configuration label and index 1 the user web application label,
        // following the order of item_strs; the listener maps positions back the same way.
        if (mDocumentPathData.isWebConfigPath()) {
            mSpinnerSetting.setSelection(0);
        } else {
            mSpinnerSetting.setSelection(1);
        }

        // Selections write only into the working copy; the master stays untouched until back is
        // pressed.
        mSpinnerSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mDocumentPathData.setIsWebConfigPath(true);
                } else {
                    mDocumentPathData.setIsWebConfigPath(false);
                }
                changePathStr();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Builds one disabled row whose URL starts empty for changePathStr to fill; disabling the list
     * makes the row display-only.
     */
    private void initWebConfigPathListView() {
        mWebConfigPathListView = (ListView) findViewById(R.id.WebConfigPath_list);
        UrlMenuItem uItem = new UrlMenuItem();
        uItem.setText(getString(R.string.WEBD_Lbl_WebConfig_Path));
        uItem.setInputUrl("");
        uItem.setResourceId(android.R.color.transparent);
        uItem.setEnable(false);
        mWebConfigPathList.add(uItem);

        mAdapterWebConfigPath = new UrlMenuItemAdapter(DocumentPathActivity.this, mWebConfigPathList);
        mWebConfigPathListView.setAdapter(mAdapterWebConfigPath);
        mWebConfigPathListView.setEnabled(false);
    }

    private void initApplicationPathListView() {
        mApplicationPathListView = (ListView) findViewById(R.id.ApplicationPath_list);
        UrlMenuItem uItem = new UrlMenuItem();
        uItem.setText(getString(R.string.WEBD_Lbl_User_Web_Application_Path));
        uItem.setInputUrl("");
        uItem.setResourceId(android.R.color.transparent);
        uItem.setEnable(false);
        mApplicationPathList.add(uItem);

        mAdapterApplication = new UrlMenuItemAdapter(DocumentPathActivity.this, mApplicationPathList);
        mApplicationPathListView.setAdapter(mAdapterApplication);
        mApplicationPathListView.setEnabled(false);
    }

    private void changePathStr() {
        if (mDocumentPathData.isWebConfigPath()) {
            mAdapterWebConfigPath.getItem(0).setInputUrl(creatPathFormat(WEB_CONFIG_PATH_STR));
            mAdapterApplication.getItem(0).setInputUrl(creatPathFormat(DISABLE_PATH_STR));

        } else {
            mAdapterWebConfigPath.getItem(0).setInputUrl(creatPathFormat(DISABLE_PATH_STR));
            mAdapterApplication.getItem(0).setInputUrl(creatPathFormat(USER_WEB_APP_PATH_STR));
        }
        mAdapterWebConfigPath.notifyDataSetChanged();
        mAdapterApplication.notifyDataSetChanged();
    }

    private String creatPathFormat(String pathType) {
        String pathFormat = null;
        pathFormat = String.format("%s%s%s", HTTP, getString(R.string.CM_Lbl_IPAddress), pathType);
        return pathFormat;
    }

    @Override
    public void onBackPressed() {
        // Both sides pass through createCompareData, so they are compared in the same form rebuilt
        // from the flag alone. If either comes back null, the method returns without finishing and
        // the screen stays open.
        TMiDocumentPathEngine engine = new TMiDocumentPathEngine();
        TMiDocumentPathData masterData = engine.createCompareData(mMasterDocumentPathData);
        TMiDocumentPathData data = engine.createCompareData(mDocumentPathData);
        if (masterData == null || data == null) {
            return;
        } else {
            // finish runs whether or not anything changed; the write-back and changed flag happen
            // only on a difference.
            if (!masterData.isEqual(data)) {
                updateMasterData();
                mPrinterSettingStore.setChangedFlg(true);
            }

            finish();
        }
    }

    /**
     * The "TMiDocumentPath" entry must already be in the batch-save map and hold a
     * TMiDocumentPathData, because its data is cast and used without a check. The engine's clone
     * keeps spinner edits off the master until back is pressed.
     */
    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        BatchSaveData saveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiDocumentPath");
        mMasterDocumentPathData = (TMiDocumentPathData) saveData.getDataClass();
        TMiDocumentPathEngine engine = new TMiDocumentPathEngine();
        mDocumentPathData = engine.createCloneData(mMasterDocumentPathData);
    }

    /**
     * Replaces the entry's data object with the working copy; the static master field still points
     * to the old object.
     */
    private void updateMasterData() {
        BatchSaveData saveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiDocumentPath");
        saveData.setDataClass(mDocumentPathData);
    }

}
