/*
 * Shows how much printer memory the logos use, as a list of rows that cannot be clicked.
 * initMenuList reads total and free memory and a command support flag from the application's
 * PrinterSettingStore, and the unregistered logo size from LogoListManager. It converts bytes to
 * kilobytes, rounded up, and builds one row per figure. With the flag set, a second row gives
 * stored usage against total memory; without it, the single row shows the pending size against
 * total.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.PrinterSettingStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogoStoringSizeFragment extends LogoStoringBaseFragment {

    // ********************************************************************************
    // [必須] 定数
    // ********************************************************************************

    /** キロバイト */
    private static final int kilobyte = 1024;
    // ********************************************************************************
    // [必須] 変数
    // ********************************************************************************

    private static final String KEY_LISTITEM_UP_TEXT 	= "listitem_up_text";
    /**
     * Map keys that SimpleAdapter binds to the two text views of each row, matched by position
     * with the id array.
     */
    private static final String KEY_LISTITEM_DOWN_TEXT 	= "listitem_down_text";

    // ********************************************************************************
    // [必須] 初期処理系
    // ********************************************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the hosting activity implements the interface.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * newInstance
     * 
     * @return
     */
    public static LogoStoringSizeFragment newInstance() {
    	LogoStoringSizeFragment f = new LogoStoringSizeFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_utility_logo_storing_size, container, false);

        // main menu
        initMenuList(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.title_utility_logoStoring_size);
    }

    /**
     * 「利用状況」画面の表示に必要な情報(ListView)の初期化メソッド
     * 
     * @param v   対象ビュー
     */
    private void initMenuList(View v) {

    	// The memory figures come from values already held in the application's setting store; no
    	// printer command is sent here.
    	TMUtilityApplication app = (TMUtilityApplication) this.getActivity().getApplication();
    	PrinterSettingStore store = app.getPrinterSettingStore();
    	LogoSettingData logoData = store.getLogoSettingData();
    	int totalMemory = logoData.getMlNVTotalMemory().getCurrentPrintrerInfo();
    	int freeMemory  = logoData.getMlNVFreeMemory().getCurrentPrintrerInfo();
    	// サポートコマンドチェック結果を取得
    	boolean isGSLCommandSupported = logoData.getEnableGSLCommand();
    	
    	List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    	LogoListManager logoListManager = LogoListManager.getInstance();

    	HashMap<String, String> item01 = new HashMap<String, String>();
    	item01.put(KEY_LISTITEM_UP_TEXT, this.getString(R.string.LG_Storing_Schedule_Logo_Size));
    	// With the flag set, the pending size is shown alone, e.g. 1500 bytes gives "2KB";
    	// otherwise it is shown against total memory, e.g. "2KB/256KB" for 262144 total bytes.
    	if (isGSLCommandSupported) {
    		item01.put(KEY_LISTITEM_DOWN_TEXT, 
    				String.valueOf((int) 
    						(Math.ceil((double) logoListManager.getUnRegisterdLogoMemorySize() / kilobyte))) + "KB");
    	} else {
    		item01.put(KEY_LISTITEM_DOWN_TEXT, 
    				String.valueOf((int)(Math.ceil((double) logoListManager.getUnRegisterdLogoMemorySize() / (double) kilobyte)))
    				+ "KB/" + String.valueOf((int) Math.ceil((double) totalMemory / (double) kilobyte)) + "KB");
        	
    	}
    	data.add(item01);

    	// Stored size is total minus free, so a total of 262144 with 131072 free gives
    	// "128KB/256KB".
    	if (isGSLCommandSupported) {
    		HashMap<String, String> item02 = new HashMap<String, String>();
    		item02.put(KEY_LISTITEM_UP_TEXT, this.getString(R.string.LG_Currently_Stored_Logo_Size));
    		item02.put(KEY_LISTITEM_DOWN_TEXT, 
    				String.valueOf((int)(Math.ceil((double) (totalMemory - freeMemory) / (double) kilobyte)))
    				+ "KB/" + String.valueOf((int) 
    						Math.ceil((double) (totalMemory) / (double) kilobyte)) + "KB");
        	data.add(item02);
        }

        String[] from = {KEY_LISTITEM_UP_TEXT, KEY_LISTITEM_DOWN_TEXT};

        // isEnabled returning false makes every row unclickable, and with focus turned off as well
        // the list is for display only.
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity(),
                data,
                R.layout.listitem_updown_text,
                from,
                new int[]{R.id.listitem_up_text,R.id.listitem_down_text}) {
            /**
             * リストのクリックを無効にする
             */
            public boolean isEnabled(int position) {return false;}        
        };
        ListView listView = (ListView) v.findViewById(R.id.logoStoring_size_listview);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }
}
