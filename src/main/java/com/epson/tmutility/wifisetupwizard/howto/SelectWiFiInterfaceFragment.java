/*
 * Lets the user choose which Wi-Fi interface to configure from a two-row list. onCreateView
 * inflates the screen, builds the menu list on first use and binds it to a ListView through
 * MenuAdapter. Both the adapter and the click listener read the same mMenuList. Tapping a row
 * stores that row's interface code in the shared NetworkSettingData instance. It then sets action
 * 24 and passes the fragment to the listener registered in onAttach.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import java.util.ArrayList;
import java.util.List;

public class SelectWiFiInterfaceFragment extends NetworkSettingBaseFragment {
    //--------------------------------------------------------
    // Activityへの添付タイミング
    //--------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements the interface.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }

    //========================================================
    // public メソッド
    //========================================================

    //--------------------------------------------------------
    // インスタンス取得
    //--------------------------------------------------------
    public static SelectWiFiInterfaceFragment newInstance() {

        return new SelectWiFiInterfaceFragment();
    }


    //========================================================
    // protected / private メソッド
    //========================================================

    //--------------------------------------------------------
    // フラグメント生成
    //--------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // initMenuList needs this view to find the ListView, so it runs after inflation.
        View contentView = inflater.inflate(R.layout.fragment_selectwifiinterface, container, false);

        //初期化
        initMenuList(inflater, contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // Activityへの添付後呼び出し
    //--------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();

        // The title is constant and is set once the fragment is started.
        setTitleText(R.string.SWI_Title_Select_WiFi_Interface);
    }


    //--------------------------------------------------------
    // リストアイテムタップ
    //--------------------------------------------------------

    private AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
        // The tapped position indexes mMenuList directly, just as the adapter shows items in list
        // order. Position 0 yields "2" and position 1 yields "3".
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MenuItem item = mMenuList.get(position);
            String selectInterface = item.getSelectInterface();
            callWiFiSetup(selectInterface);
        }
    };

    //--------------------------------------------------------
    // リストアイテム
    //--------------------------------------------------------
    private static class MenuItem {
        /**
         * These are a drawable id, a string id and the interface code passed to NetworkSettingData
         * when the row is tapped.
         */
        private int mIconId;
        private int mTextId;
        private String mSelectInterface;

        public MenuItem() {
        }

        public int getIconId() {
            return mIconId;
        }

        public void setIconId(int iconId) {
            this.mIconId = iconId;
        }

        public int getTextId() {
            return mTextId;
        }

        public void setTextId(int textId) {
            this.mTextId = textId;
        }

        public String getSelectInterface() {
            return mSelectInterface;
        }

        public void setSelectInterface(String selectInterface) {
            this.mSelectInterface = selectInterface;
        }

    }

    //--------------------------------------------------------
    // メニューリスト
    //--------------------------------------------------------
    private class MenuAdapter extends BaseAdapter {
        /**
         * The inflater comes from onCreateView and is reused for every row.
         */
        final private LayoutInflater mInflater;

        public MenuAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            // The row count always equals the list size, which is two once createMenuList has run.
            return mMenuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            return ( mMenuList.size() > position ) ? mMenuList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, since the items carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // On first use, the row is inflated and its icon and text views are cached in a
            // ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitem_select_wifi_interface_menu, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.select_wifi_interface_listitem_icon);
                holder.text = (TextView)convertView.findViewById(R.id.select_wifi_interface_listitem_menu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
                // A recycled view without a holder tag is returned as it is, with no data bound.
                if (holder == null) {
                    return convertView;
                }
            }

            // Reset Data
            holder.text.setText("");
            // The previous row's content is cleared before the new item's icon and text are
            // applied.
            holder.icon.setImageBitmap(null);

            MenuItem item = getItem(position);

            int iconId = item.getIconId();

            holder.icon.setImageResource(iconId);

            int textId = item.getTextId();

            holder.text.setText(textId);

            return convertView;
        }

        /**
         * The holder keeps the two child views looked up when the row was inflated.
         */
        class ViewHolder {
            ImageView icon;
            TextView text;
        }
    }

    /***********************************************************************************/
    //--------------------------------------------------------
    // メニューリスト
    //--------------------------------------------------------
    private List<MenuItem> mMenuList = null;

    //--------------------------------------------------------
    // メニューリスト初期化
    //--------------------------------------------------------
    private void initMenuList(LayoutInflater inflater, final View contentView) {

        // ============= WiFi Interface選択画面 ===========

        // 選択リスト
        createMenuList();

        // アダプター設定
        ListView listView = (ListView) contentView.findViewById(R.id.select_wifi_interface_list_menu);
        // The adapter reads mMenuList, so createMenuList must run before this.
        listView.setAdapter(new MenuAdapter(inflater));
        listView.setOnItemClickListener(menuClickListener);

    }

    //--------------------------------------------------------
    // メニューリスト作成
    //--------------------------------------------------------
    private void createMenuList() {

        // The list is built only once per fragment instance. A second onCreateView reuses it
        // rather than adding duplicate rows.
        if (mMenuList == null) {
            mMenuList = new ArrayList<>();

            MenuItem item;

            // アイコン 内部
            item = new MenuItem();
            item.setIconId(R.drawable.ifboard);
            item.setTextId(R.string.SWI_Lbl_Interface_Board);
            // The interface board row carries code "2" and is shown first.
            item.setSelectInterface("2");
            mMenuList.add(item);


            // アイコン 外部
            item = new MenuItem();
            item.setIconId(R.drawable.wifimodule);
            item.setTextId(R.string.SWI_Lbl_Wireless_LAN_Unit);
            // The wireless LAN unit row carries code "3" and is shown second.
            item.setSelectInterface("3");
            mMenuList.add(item);

        }
    }

    private void callWiFiSetup( String selectInterface ) {

        NetworkSettingData  networkSettingData = NetworkSettingData.getInstance();
        // The choice is written to the shared instance before the listener is notified.
        networkSettingData.setInterfaceType(selectInterface);

        // 親コンテナに通知
        super.setAction(24);
        // The listener is called with action 24 already set on this fragment.
        getNextButtonListener().onClick(this);
    }
}
