/*
 * Shows an information screen with two lists: a four-entry menu (license agreement, open source
 * licenses, trademarks, privacy policy) and a version list. onCreate builds the menu, then reads
 * the app's version name from the package manager into mVersionList, which AppVersionListAdapter
 * draws. onResume rebuilds the menu each time. A click reads the clicked MenuItem back from the
 * adapter, and doAction maps its action id to an intent. The intent opens
 * LicenseAgreementActivity, opens LicenseActivity with a "LICENSEID" extra, or views the privacy
 * policy address.
 */
package com.epson.tmutility.mainmenu.information;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.LicenseAgreementActivity;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {
    /**
     * These are the values put in the "LICENSEID" extra; LicenseActivity compares the extra
     * against these same public constants to choose which text asset to show.
     */
    public static final int OPEN_SOURCE_LICENSE = 0;
    public static final int TRADE_MARK = 1;
    /**
     * Action ids stored in each MenuItem and matched by doAction's switch; they must stay distinct
     * so each row reaches its own handler.
     */
    private static final int ACTION_CALL_LISENCE = 0;
    private static final int ACTION_CALL_OPEN_SOURCE_LISENCE = 1;
    private static final int ACTION_CALL_TRADEMARK = 2;
    private static final int ACTION_CALL_PRIVACY_POLICY = 3;
    private static final String PRIVACY_POLICY_URL = "https://support.example/app/privacy/PrivacyStatement.php";
    /**
     * Backing list for AppVersionListAdapter; setAppVersion refills it, and getCount and getItem
     * read it directly.
     */
    private final List<ListItem> mVersionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates the given layout here, so the lists looked up in initMenuList
        // and setAppVersion exist only after this call.
        super.onCreate(savedInstanceState, R.layout.activity_information_menu);

        initMenuList();

        // If the package lookup fails, an empty string is shown as the version instead of the
        // screen failing.
        String versionName = getAppVersionName();
        setAppVersion(versionName);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The menu is rebuilt on every resume, so the first start builds it twice (onCreate, then
     * onResume); each build uses a new adapter, so entries are not doubled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initMenuList();
    }

    private void initMenuList() {
        // A new adapter on every call, so clear() runs on an empty adapter and the list ends with
        // exactly the four entries added below.
        MenuAdapter adapter = new MenuAdapter(getApplicationContext());
        adapter.clear();
        // The order of these calls sets the row order: license agreement at row 0 through privacy
        // policy at row 3.
        setMenuItemValues(adapter, R.string.LICENCE_Title_LicenceView, ACTION_CALL_LISENCE);
        setMenuItemValues(adapter, R.string.LICENCE_OpenSource_Licence, ACTION_CALL_OPEN_SOURCE_LISENCE);
        setMenuItemValues(adapter, R.string.LICENCE_Trademark, ACTION_CALL_TRADEMARK);
        setMenuItemValues(adapter, R.string.LICENCE_Privacypolicy, ACTION_CALL_PRIVACY_POLICY);

        ListView listMenu = findViewById(R.id.information_list_menu);
        // The listener looks up the item at the clicked position and dispatches its stored action
        // id, so the row position itself never decides the action.
        listMenu.setOnItemClickListener((parent, view, position, id) -> {
            ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
            MenuItem menu = (MenuItem) listAdapter.getItem(position);
            doAction(menu.getActionId());
        });
        listMenu.setAdapter(adapter);
    }

    /**
     * Wraps one string resource id and action id in a MenuItem and appends it to the adapter.
     */
    private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId) {
        MenuItem menu = new MenuItem();
        menu.setTextId(textId);
        menu.setActionId(actionId);
        adapter.addItem(menu);
    }

    /**
     * Adds two entries with the same title and version, but the adapter draws position 0 as a
     * blank row. For example, with version "2.1", row 0 is blank and row 1 shows the
     * main_text_version title and "2.1".
     */
    private void setAppVersion(String appVersionName) {
        // Cleared first so repeated calls always leave exactly two entries.
        mVersionList.clear();
        ListItem li = new ListItem();
        li.setTextVersionTitle(R.string.main_text_version);
        li.setTextVersion(appVersionName);
        mVersionList.add(li);

        li = new ListItem();
        li.setTextVersionTitle(R.string.main_text_version);
        li.setTextVersion(appVersionName);
        mVersionList.add(li);

        ListView lvVersion = findViewById(R.id.version_list);
        lvVersion.setAdapter(new AppVersionListAdapter());
    }

    /**
     * Asks the package manager about this app's own package; GET_ACTIVITIES also fills the
     * activity list, which is not read here.
     */
    private String getAppVersionName() {
        PackageInfo packageInfo = null;
        PackageManager packageManager = getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // packageInfo stays null when getPackageInfo throws NameNotFoundException, giving "".
        return null == packageInfo ? "" : packageInfo.versionName;
    }

    /**
     * An id matching no case falls through the switch and does nothing.
     */
    void doAction(int actionId) {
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

    private void callEpsonLicenseActivity() {
        Intent intent = new Intent(this, LicenseAgreementActivity.class);
        startActivity(intent);
    }

    private void callOpenSourceLicenseActivity() {
        // LicenseActivity reads the "LICENSEID" key, so the key string must match on both sides.
        Intent intent = new Intent(this, LicenseActivity.class);
        intent.putExtra("LICENSEID", OPEN_SOURCE_LICENSE);
        startActivity(intent);
    }

    private void callTradeMarkActivity() {
        Intent intent = new Intent(this, LicenseActivity.class);
        intent.putExtra("LICENSEID", TRADE_MARK);
        startActivity(intent);
    }

    private void callPrivacyPolicy() {
        // ACTION_VIEW with a web address lets the platform pick an app that handles links;
        // startActivity throws ActivityNotFoundException if no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
        startActivity(intent);
    }

    /**
     * One version-list row: a string resource id for the title and the version text.
     */
    private static class ListItem {
        private int mTextVersionTitle;
        private String mTextVersion;

        int getTextVersionTitle() {
            return mTextVersionTitle;
        }

        void setTextVersionTitle(int textVersionTitle) {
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
     * Adapter over mVersionList; it never reuses convertView and inflates a new row on every call.
     */
    private class AppVersionListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Position 0 gets the blank layout with no holder, so it draws a spacer above the
            // version row.
            if (position == 0) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_information, parent, false);

                ViewHolder holder = new ViewHolder();
                holder.textVersionTitle = view.findViewById(R.id.information_listitem_textVersionTitle);
                holder.textVersion = view.findViewById(R.id.information_listitem_textVersion);
                view.setTag(holder);

                holder.textVersionTitle.setText("");
                holder.textVersion.setText("");

                // getItem returns null only past the list end, and getView is asked only for
                // positions below getCount.
                ListItem item = getItem(position);

                int textId = item.getTextVersionTitle();
                // setText(int) treats the value as a string resource id, not as a number to
                // display.
                holder.textVersionTitle.setText(textId);

                String version = item.getTextVersion();
                holder.textVersion.setText(version);
            }
            return view;
        }

        @Override
        public int getCount() {
            return mVersionList.size();
        }

        @Override
        public ListItem getItem(int position) {
            // Positions at or past the list size return null instead of throwing.
            return mVersionList.size() > position ? mVersionList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        static class ViewHolder {
            TextView textVersionTitle;
            TextView textVersion;
        }
    }
}
