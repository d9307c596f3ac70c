/*
 * Shows the app information screen, which holds a menu of four entries and a separate version
 * list. initMenuList fills a MenuAdapter with string resource IDs paired with action IDs. A click
 * passes the clicked item's action ID to doAction, which opens EpsonLicenseActivity, opens
 * LicenseActivity with a LICENSEID extra, or opens the privacy policy URL in another app.
 * setAppVersion reads the package version name into mVersionList, which AppVersionListAdapter
 * renders. onCreate builds both lists after setting the layout, and onResume rebuilds the menu.
 */
package com.epson.tmutility.information;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリ情報一覧画面
 */
public class InformationActivity extends BaseActivity {

    /// ListViewアイテムを格納するための変数
    private List<ListItem> mVersionList = new ArrayList<>();

    /// 表示スロット定義 ID
    /// ライセンス
    private static final int ACTION_CALL_LISENCE = 0;
    /// オープンソースライセンス
    private static final int ACTION_CALL_OPEN_SOURCE_LISENCE = 1;
    /// 商標
    private static final int ACTION_CALL_TRADEMARK = 2;
    /// プライバシーポリシー
    private static final int ACTION_CALL_PRIVACY_POLICY = 3;

    //ライセンス画面 ID
    /// オープンソースライセンスフラグ
    public static final int OPEN_SOURCE_LICENSE = 0;
    /// 商標フラグ
    public static final int TRADE_MARK = 1;

    /**
     * Opened through an ACTION_VIEW intent in callPrivacyPolicy, so another installed app displays
     * the page.
     */
    private static final String PRIVACY_POLICY_URL = "https://www.vendor.example/privacy_policy/";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMenuList and setAppVersion, because both look up their
        // ListView by ID in it.
        setContentView(R.layout.activity_information_menu);

        // リストメニュー作成
        initMenuList();

        // アプリバージョン設定
        setAppVersion(getAppVersionName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onResume right after onCreate, so on first display the menu is built
        // twice.
        initMenuList();
    }


    /**
     * 本アプリに関するメニューの作成
     */
    private void initMenuList() {
        // Each call makes a new adapter, which setAdapter below swaps in, so items never pile up
        // across calls; the order of the four calls is the display order.
        MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext());

        // ListView Adapterのクリア
        menuAdapter.clear();
        // ListView Adapterに値をセット
        setMenuItemValues(menuAdapter, R.string.LICENCE_Title_LicenceView,   ACTION_CALL_LISENCE);
        setMenuItemValues(menuAdapter, R.string.LICENCE_OpenSource_Licence,  ACTION_CALL_OPEN_SOURCE_LISENCE);
        setMenuItemValues(menuAdapter, R.string.LICENCE_Trademark,           ACTION_CALL_TRADEMARK);
        setMenuItemValues(menuAdapter, R.string.LICENCE_Privacypolicy,       ACTION_CALL_PRIVACY_POLICY);

        // ListView
        ListView listview = (ListView) findViewById(R.id.information_list_menu);
        // The listener reads the action ID stored on the clicked item rather than using its
        // position, so reordering the entries keeps each one's action.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the list's adapter returns MenuItem objects, which is what the
                // MenuAdapter set below is filled with.
                MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
                int actionId = item.getActionId();
                doAction(actionId);
            }
        });

        // AdapterをセットしてListViewをカスタマイズ
        listview.setAdapter(menuAdapter);

    }


//----------------------ListAdapter版------------------------

    //１行の情報保持
    private static class ListItem {
        /**
         * A string resource ID, later passed to TextView.setText(int) to resolve the title.
         */
        private int mTextVersionTitle;
        /**
         * Plain display text, here the package version name, which may be empty.
         */
        private String mTextVersion;

        int getTextVersionTitle() {
            return mTextVersionTitle;
        }

        void setTextVersionTitle(int textVersionTitle){
            mTextVersionTitle = textVersionTitle;
        }

        String getTextVersion() {
            return mTextVersion;
        }

        void setTextVersion(String textVersion) {
            mTextVersion = textVersion;
        }
    }

    /**
     * 1行分の情報を設定
     */
    private void setMenuItemValues(MenuAdapter menuAdapter, int textId, int actionId) {

        MenuItem menuItem = new MenuItem();
        menuItem.setTextId(textId);
        menuItem.setActionId(actionId);

        // 一行分の情報を設定
        menuAdapter.addItem(menuItem);
    }

    //Listに対するAdapter
    private class AppVersionListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVersionList.size();
        }

        @Override
        public ListItem getItem(int position) {
            ListItem ret = null;
            // Positions past the end yield null instead of an IndexOutOfBoundsException.
            if (mVersionList.size() > position) {
                ret = mVersionList.get(position);
            }
            return ret;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Row 0 is always a blank spacer with no data, and only rows from 1 on are bound. With
            // the two entries setAppVersion adds, row 0 is blank and row 1 shows the second entry.
            if (position == 0) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {

                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_information, parent, false);

                // A new view and holder are made for every row; convertView is never reused, and
                // nothing in this class reads the tag back.
                ViewHolder holder = new ViewHolder();

                holder.textVersionTitle =
                    (TextView) view.findViewById(R.id.information_listitem_textVersionTitle );
                holder.textVersion =
                    (TextView) view.findViewById(R.id.information_listitem_textVersion );

                view.setTag(holder);

                // 予め初期化
                holder.textVersionTitle.setText("");

                ListItem item = getItem(position);

                holder.textVersion.setText("");

                // 表示情報を設定
                int version_title = item.getTextVersionTitle();
                // The int overload resolves the stored resource ID to its string.
                holder.textVersionTitle.setText(version_title);

                String version = item.getTextVersion();
                holder.textVersion.setText(version);

            }
            return view;
        }

        class ViewHolder {
            TextView textVersionTitle;
            TextView textVersion;
        }

    }


    /**
     * 表示する内容をList Adapterへ格納
     */
    private void setAppVersion(String versionName) {
        // Clearing first keeps repeated calls from adding rows. Two identical entries are added
        // because getView renders row 0 as a blank spacer, so only the second one appears as text.
        mVersionList.clear();
        ListItem item = new ListItem();
        item.setTextVersionTitle(R.string.main_text_version);
        item.setTextVersion(versionName);

        mVersionList.add(item);

        item = new ListItem();
        item.setTextVersionTitle(R.string.main_text_version);
        item.setTextVersion(versionName);

        mVersionList.add(item);

        ListView listview = (ListView) findViewById(R.id.version_list);
        // The adapter reads mVersionList directly, so the list must be filled before it is drawn.
        listview.setAdapter(new AppVersionListAdapter());

    }

    /**
     * アプリのバージョン取得
     */
    private String getAppVersionName() {

        PackageManager pm = getPackageManager();
        // Stays empty if the package lookup fails, so the version row then shows no text.
        String versionName = "";

        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 各メニュー選択時のアクション
     */
    void doAction(int actionId) {
    	// Action IDs outside the four constants match no case and do nothing.
    	switch (actionId) {
    	case ACTION_CALL_LISENCE:
            callEpsonLicenseActivity();
            break;
        case ACTION_CALL_OPEN_SOURCE_LISENCE:
        	callOpenSourceLicenseActivity();
        	break;
        case ACTION_CALL_TRADEMARK:
            callTradeMarkActivity();
        	break;
        case ACTION_CALL_PRIVACY_POLICY:
            callPrivacyPolicy();
            break;
    	}
	}

    /**
     * ライセンス画面遷移
     */
    private void callEpsonLicenseActivity() {
        // ライセンス画面へ
        Intent intent = new Intent(InformationActivity.this,EpsonLicenseActivity.class);
        startActivity(intent);
    }

    /**
     * オープンソースライセンス画面遷移
     */
    private void callOpenSourceLicenseActivity() {
        // オープンソースライセンス画面へ
        Intent intent = new Intent(InformationActivity.this, LicenseActivity.class);
        // LicenseActivity reads this same key and shows the trademark text only for TRADE_MARK,
        // otherwise the open-source text.
        intent.putExtra("LICENSEID" ,OPEN_SOURCE_LICENSE);
        startActivity(intent);
    }

    /**
     * 商標画面遷移
     */
    private void callTradeMarkActivity() {
        // 商標画面へ
    	Intent intent = new Intent(InformationActivity.this, LicenseActivity.class);
        intent.putExtra("LICENSEID" ,TRADE_MARK);
    	startActivity(intent);
    }

    /**
     * プライバシーポリシー画面遷移
     */
    private void callPrivacyPolicy() {
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        startActivity(intent);
    }
}
