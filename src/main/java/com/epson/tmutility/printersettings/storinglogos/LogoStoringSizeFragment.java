/*
 * Shows logo memory figures as read-only list rows: the size of the logos waiting to be
 * registered, taken from LogoListManager, and the printer's total and free logo memory, taken from
 * the stored LogoSettingData. With GSL command support two rows are shown: the pending size, and
 * the used size over the total. Without it, a single row shows the pending size over the total.
 * Byte counts are always rounded up to whole kilobytes.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogoStoringSizeFragment extends LogoStoringBaseFragment{
    private final static int kilobyte = 1024;
    private static final String KEY_LISTITEM_UP_TEXT   = "listitem_up_text";
    private static final String KEY_LISTITEM_DOWN_TEXT = "listitem_down_text";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is registered as the next-button listener only when it implements that
        // interface.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    public static LogoStoringSizeFragment newInstance() {
        LogoStoringSizeFragment fragment = new LogoStoringSizeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While the screen is being restarted, no view is created.
        if(isRestartScreen == true) {
            return null;
        }

        View root = inflater.inflate(R.layout.fragment_utility_logo_storing_size, container, false);
        initMenuList(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.title_utility_logoStoring_size);
    }

    private void initMenuList(final View view) {
        // Needs the fragment to be attached, since getActivity is used; the values come from the
        // application's setting store and are not queried from the printer here.
        LogoSettingData settingData = ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore().getLogoSettingData();
        int totalMemory = settingData.getMlNVTotalMemory().getCurrentPrinterInfo();
        int freeMemory = settingData.getMlNVFreeMemory().getCurrentPrinterInfo();
        boolean enableGSLCommand = settingData.getEnableGSLCommand();

        List<HashMap<String, String>>fillMaps	= new ArrayList<>();

        LogoListManager logoListManager = LogoListManager.getInstance();

        // 登録予定のロゴサイズを取得
        HashMap<String, String> map1 = new HashMap<>();
        map1.put(KEY_LISTITEM_UP_TEXT, getString(R.string.LG_Storing_Schedule_Logo_Size));
        if(enableGSLCommand) {
            // Rounds up: 1500 bytes gives ceil(1.46) = 2, shown as 2KB, and 0 bytes gives 0KB.
            map1.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil(logoListManager.getUnRegisterdLogoMemorySize() / (double) kilobyte) + "KB");
        } else {
            map1.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil(logoListManager.getUnRegisterdLogoMemorySize() / (double) kilobyte) + "KB"
                    + "/"
                    + (int) Math.ceil(totalMemory / (double) kilobyte) + "KB");
        }
        fillMaps.add(map1);

        // 現在のプリンタ内容を取得
        if(enableGSLCommand) {
            HashMap<String, String> map2 = new HashMap<>();
            map2.put(KEY_LISTITEM_UP_TEXT, getString(R.string.LG_Currently_Stored_Logo_Size));
            // Used memory is total minus free; for example, total 65536 and free 40000 give
            // ceil(24.94) = 25, shown as 25KB/64KB.
            map2.put(KEY_LISTITEM_DOWN_TEXT, (int) Math.ceil((totalMemory - freeMemory) / (double) kilobyte) + "KB"
                    + "/"
                    + (int) Math.ceil(totalMemory / (double) kilobyte) + "KB");
            fillMaps.add(map2);
        }

        String[] from = { KEY_LISTITEM_UP_TEXT, KEY_LISTITEM_DOWN_TEXT };// MapのキーValueのキーを指定。

        int to[] = { R.id.listitem_up_text, R.id.listitem_down_text };

        // isEnabled returning false makes every row non-clickable, so the list is for display
        // only.
        SimpleAdapter adapter =  new SimpleAdapter(getActivity(), fillMaps, R.layout.listitem_updown_text, from, to) {
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        ListView listView = (ListView) view.findViewById(R.id.logoStoring_size_listview);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
    }
}
