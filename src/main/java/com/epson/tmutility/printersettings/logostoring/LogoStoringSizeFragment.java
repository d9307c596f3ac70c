/*
 * Shows a read-only list of logo memory usage in kilobytes. It reads total and free NV memory from
 * the LogoSettingData held in the application's printer setting store, and the pending logo size
 * from LogoListManager. With the GSL flag set there are two rows: the pending size alone, and
 * used/total. Without it there is a single row of pending/total.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.LogoSettingData;
import com.epson.tmutility.printerSettings.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * プリンタロゴ設定容量表示画面のFragementを扱う
 */
public class LogoStoringSizeFragment extends LogoStoringBaseFragment {

    /** キロバイト表示用定数 */
    private static final int kilobyte = 1024;
    /** リスト項目の上段テキストのキー **/
    private static final String KEY_LISTITEM_UP_TEXT = "listitem_up_text";
    /** リスト項目の下段テキストのキー **/
    private static final String KEY_LISTITEM_DOWN_TEXT = "listitem_down_text";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Registers the host activity as next-button listener, as the other logo screens do; this
        // screen itself never triggers it.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * インスタンス生成
     *
     * @return 生成したインスタンス
     */
    public static LogoStoringSizeFragment newInstance() {

        LogoStoringSizeFragment fragment = new LogoStoringSizeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the base class flags a restart, no view is built and the list is never filled.
        if (isRestartScreen) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_size, container, false);
        initMenuList(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.title_utility_logoStoring_size);
    }

    private void initMenuList(View view) {
        TMUtilityApplication app = ((TMUtilityApplication) getActivity().getApplication());
        LogoSettingData logoSettingData = app.getPrinterSettingStore().getLogoSettingData();

        // Both values are byte counts from the printer info; they are converted to KB only when
        // the text is built.
        final int totalMemoryByte = logoSettingData.getMlNVTotalMemory().getCurrentPrinterInfo();
        final int freeMemoryByte = logoSettingData.getMlNVFreeMemory().getCurrentPrinterInfo();

        boolean baseEnableGSL = logoSettingData.getEnableGSLCommand();
        List<Map<String, Object>> menuItemList = new ArrayList<Map<String, Object>>();
        LogoListManager mgr = LogoListManager.getInstance();

        // "登録待ちロゴサイズ"
        {

            Map<String, Object> item = new HashMap<String, Object>();
            item.put(KEY_LISTITEM_UP_TEXT, getString(R.string.LG_Storing_Schedule_Logo_Size));
            if (baseEnableGSL == true) {
                // Math.ceil rounds up to whole KB, so any non-zero size shows at least 1KB. For
                // example, 1500 bytes gives 1500/1024 ≈ 1.46, shown as "2KB", and 0 bytes shows
                // "0KB".
                item.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil((double) mgr.getUnRegisterdLogoMemorySize() / (double) kilobyte) + "KB");
            }
            else {
                // Without GSL, the pending size is shown against total memory. For example, 3000
                // pending of 8192 total gives "3KB/8KB".
                item.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil((double) mgr.getUnRegisterdLogoMemorySize() / (double) kilobyte) + "KB/"
                        + (int) Math.ceil((double) totalMemoryByte / (double) kilobyte) + "KB");
            }
            menuItemList.add(item);
        }

        // "登録済みロゴサイズ"
        if (baseEnableGSL == true) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put(KEY_LISTITEM_UP_TEXT, getString(R.string.LG_Currently_Stored_Logo_Size));
            // Used memory is total minus free, each rounded after the subtraction. For example,
            // total 8192 and free 5000 gives 3192 bytes, shown as "4KB/8KB".
            item.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil((double) (totalMemoryByte - freeMemoryByte) / (double) kilobyte) + "KB" + "/"
                    + (int) Math.ceil((double) totalMemoryByte / (double) kilobyte) + "KB");
            menuItemList.add(item);
        }

        String[] from = {
                KEY_LISTITEM_UP_TEXT,
                KEY_LISTITEM_DOWN_TEXT
        };

        int[] to = {
                R.id.listitem_up_text,
                R.id.listitem_down_text
        };

        // The from and to arrays pair each map key with the text view that shows it. isEnabled
        // returning false makes every row unclickable, so the list is display only.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), menuItemList, R.layout.listitem_updown_text, from, to) {

            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        ListView menuListView = (ListView) view.findViewById(R.id.logoStoring_size_listview);
        menuListView.setAdapter(adapter);
        // The list is not focusable, so the rows cannot take focus.
        menuListView.setFocusable(false);

    }
}
