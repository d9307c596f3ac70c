/*
 * Shows which of two printer document paths, the Web Config path or the user web application path,
 * is active, and lets the user switch between them with a spinner. initData takes the stored path
 * data from the printer setting store and works on a clone, so the spinner only changes the clone.
 * changePathStr then fills two read-only one-row lists with URLs, and the inactive one gets a bare
 * "/" path. On back, the clone is compared with the stored data. Only a difference puts the clone
 * into the batch save map and raises the store's changed flag before the screen closes.
 */
package com.epson.tmutility.printersettings.intelligent.webdocumentpath;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.webdocumentpath.TMiDocumentPathData;
import com.epson.tmutility.engine.intelligent.webdocumentpath.TMiDocumentPathEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class DocumentPathActivity extends BasePrinterSettingActivity {

	/**
	 * Static, so both objects outlive a single activity instance; initData reassigns them on each
	 * creation that is not a restart. The master is the object held in the batch save map, and the
	 * other field is its editable clone.
	 */
	private static TMiDocumentPathData mMasterDocumentPathData;
    private static TMiDocumentPathData mDocumentPathData;
    private static final String HTTP = "http://";
    private static final String WEB_CONFIG_PATH_STR = "/webconfig/";
    private static final String USER_WEB_APP_PATH_STR = "/webapp/";
    private static final String DISABLE_PATH_STR = "/";

    /**
     * Application-wide store that holds the batch save map and the changed flag set on back.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    
    private Spinner mSpinnerSetting = null;
    
	private ListView mWebConfigPathListView = null;
	/**
	 * Holds exactly one row, added by initWebConfigPathListView; changePathStr relies on item 0
	 * existing.
	 */
	private List<UrlMenuItem> mWebConfigPathList = new ArrayList<UrlMenuItem>();
	private UrlMenuItemAdapter mAdapterWebConfigPath = null;
    
	private ListView mApplicationPathListView = null;
	private List<UrlMenuItem> mApplicationPathList = new ArrayList<UrlMenuItem>();
	private UrlMenuItemAdapter mAdapterApplication = null;

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_documentpath);

        // On a recreated screen none of the setup below runs, including the back callback
        // registration.
        if (isRestartScreen) {
            return;
        }

        
        // initData must come first, because initSettingWay and changePathStr both read
        // mDocumentPathData.
        initData();

        initSettingWay();

        // Both lists must exist before changePathStr, which writes into item 0 of each adapter.
        initWebConfigPathListView();
        initApplicationPathListView();

        changePathStr();

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                onBackEvent();

            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    private void initSettingWay() {

        mSpinnerSetting = (Spinner) findViewById(R.id.WEBD_spinner_Set);

        // Index 0 means the Web Config path and index 1 the user web application path; the initial
        // selection and the listener both use this mapping.
        String[] settings = new String[2];
        settings[0] = getString(R.string.WEBD_Lbl_WebConfig_Path);
        settings[1] = getString(R.string.WEBD_Lbl_User_Web_Application_Path);

        ArrayAdapter<String> adapterSetting = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, settings);
        adapterSetting.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSetting.setAdapter(adapterSetting);
        if(mDocumentPathData.isWebConfigPath()) {
        	mSpinnerSetting.setSelection(0);
        } else {
        	mSpinnerSetting.setSelection(1);
        }

        mSpinnerSetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
            {

                // Only the clone changes here; the master stays untouched until onBackEvent finds
                // a difference.
                if(position == 0) {
                	mDocumentPathData.setIsWebConfigPath(true);
                } else {
                	mDocumentPathData.setIsWebConfigPath(false);
                }
                changePathStr();
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
                
            }
        });

    }
    /** 「Web Config用パス」入力エリア生成処理
     *
     * return なし
     */
    private void initWebConfigPathListView() {
        // Web Config用パスを設定するlistViewに対応するウィジットを取得する。
    	mWebConfigPathListView = (ListView)findViewById(R.id.WebConfigPath_list);

    	UrlMenuItem webConfigPathItem = new UrlMenuItem();
    	webConfigPathItem.setText(getString(R.string.WEBD_Lbl_WebConfig_Path));
    	webConfigPathItem.setInputUrl("");
    	webConfigPathItem.setResourceId(android.R.color.transparent);
    	// The row and the list view are both disabled, so the URL is display only; its text is
    	// filled in later by changePathStr.
    	webConfigPathItem.setEnable(false);
    	mWebConfigPathList.add(webConfigPathItem);

    	mAdapterWebConfigPath = new UrlMenuItemAdapter(this, mWebConfigPathList);
    	mWebConfigPathListView.setAdapter(mAdapterWebConfigPath);
    	mWebConfigPathListView.setEnabled(false);
    }

    /** 「User Web Application用パス」入力エリア生成処理
     *
     * return なし
     */
    private void initApplicationPathListView() {
        // User Web Application用パスを設定するlistViewに対応するウィジットを取得する。
    	mApplicationPathListView = (ListView)findViewById(R.id.ApplicationPath_list);

        UrlMenuItem applicationPathItem = new UrlMenuItem();
        applicationPathItem.setText(getString(R.string.WEBD_Lbl_User_Web_Application_Path));
        applicationPathItem.setInputUrl("");
        applicationPathItem.setResourceId(android.R.color.transparent);
        applicationPathItem.setEnable(false);
        mApplicationPathList.add(applicationPathItem);

    	mAdapterApplication = new UrlMenuItemAdapter(this, mApplicationPathList);
    	mApplicationPathListView.setAdapter(mAdapterApplication);
    	mApplicationPathListView.setEnabled(false);
    }

    
    private void changePathStr() {
    	
    	if(mDocumentPathData.isWebConfigPath()) {
        	mAdapterWebConfigPath.getItem(0).setInputUrl(creatPathFormat(WEB_CONFIG_PATH_STR));
        	mAdapterApplication.getItem(0).setInputUrl(creatPathFormat(DISABLE_PATH_STR));
    	} else {
    		mAdapterWebConfigPath.getItem(0).setInputUrl(creatPathFormat(DISABLE_PATH_STR));
        	mAdapterApplication.getItem(0).setInputUrl(creatPathFormat(USER_WEB_APP_PATH_STR));
    	}

    	// Setting the URL only changes the item objects, so both adapters are told to redraw.
    	mAdapterWebConfigPath.notifyDataSetChanged();
    	mAdapterApplication.notifyDataSetChanged();
    }

    private String creatPathFormat(String path) {
    	// The host part comes from the CM_Lbl_IPAddress string resource, not from the printer
    	// info.
    	return HTTP + getString(R.string.CM_Lbl_IPAddress) + path;
    }
    
    
    /**  「戻る」タッチ時の処理
     *
     */
    public void onBackEvent() {
    	// マスターデータ及び編集データの差異の確認
        TMiDocumentPathEngine engine = new TMiDocumentPathEngine();

        // Both sides go through createCompareData, so the comparison runs on the engine's
        // comparison form of each object.
        TMiDocumentPathData oldData = engine.createCompareData(mMasterDocumentPathData);
        TMiDocumentPathData setData = engine.createCompareData(mDocumentPathData);
        
        // If either comparison object is null, the method returns without finishing, so the screen
        // stays open.
        if(oldData == null || setData == null)
        {
        	return;
        }
        // With no difference nothing is written, and the screen just closes.
        if(!oldData.isEqual(setData))
        {// データ変更された場合
        	
        	// マスターデータ更新
        	updateMasterData();
        	
        	// 変更フラグ
        	mPrinterSettingStore.setChangedFlg(true);
        }
    	// 画面終了
        finish();
    }

    /** TMiDocumentPathDataのmMasterDocumentPathData及びmDocumentPathDataへ対するデータの設定処理
     *
     */
    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        // The "TMiDocumentPath" entry must be present in the batch save map; updateMasterData
        // writes back under the same key.
        BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiDocumentPath");
        mMasterDocumentPathData = (TMiDocumentPathData) batchSaveData.getDataClass();

        TMiDocumentPathEngine engine = new TMiDocumentPathEngine();
        // Cloning keeps spinner edits away from the stored object until back is pressed with a
        // change.
        mDocumentPathData = (TMiDocumentPathData) engine.createCloneData(mMasterDocumentPathData);
    }
    
    /** mDocumentPathDataの値をマスターデータへ設定する処理
     *
     */
    private void updateMasterData() {
        BatchSaveData batchData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiDocumentPath");
        batchData.setDataClass(mDocumentPathData);
    }
}
