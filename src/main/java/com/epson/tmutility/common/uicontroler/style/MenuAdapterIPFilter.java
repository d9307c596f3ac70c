/*
 * Shows IP filter entries as rows with a start and an end address, from the IP filter item layout.
 * The caller's list is kept by reference. Child views are looked up once per inflated row and
 * cached in a ViewHolder set as the view's tag. Each row's enabled flag greys both address fields
 * together.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

/**
 * IPフィルタリングメニュー管理
 *
 */
public class MenuAdapterIPFilter extends BaseAdapter {

    /** List items */
    private List<MenuItemIPFilter> mMenuList;

    /** this layout inflater */
    LayoutInflater mInflater;

    // コンストラクタ
    public MenuAdapterIPFilter(Context context, List<MenuItemIPFilter> menuList) {
        mMenuList = menuList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MenuItemIPFilter getItem(int position) {
        // Positions at or past the end give null; getView only asks for positions below getCount.
        return (mMenuList.size() > position) ? mMenuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_menu_ip_filter, parent, false);

            holder = new ViewHolder();
            holder.mTextIpAddressStart = (TextView) convertView.findViewById(R.id.listitem_ipfilter_ipaddress_start);
            holder.mTextIpAddressEnd = (TextView) convertView.findViewById(R.id.listitem_ipfilter_ipaddress_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view with no holder tag was not built by this adapter, so it is returned
            // unchanged.
            if (holder == null) {
                return convertView;
            }
        }

        MenuItemIPFilter menuItem = getItem(position);

        // set text
        String text = menuItem.getIpAddressStart();
        // An empty start address clears the TextView, so a recycled row shows no earlier text.
        // The end address below follows the same rule.
        if (text.length() != 0) {
            holder.mTextIpAddressStart.setText(text);
         } else {
            holder.mTextIpAddressStart.setText("");
         }
        // Both address fields take the same enabled state from the item.
        holder.mTextIpAddressStart.setEnabled(menuItem.isEnable());

        text = menuItem.getIpAddressEnd();
        if (text.length() != 0) {
            holder.mTextIpAddressEnd.setText(text);
         } else {
            holder.mTextIpAddressEnd.setText("");
         }
        holder.mTextIpAddressEnd.setEnabled(menuItem.isEnable());

        return convertView;
    }

    /**
     * Holds the two address TextViews of one inflated row.
     */
    private class ViewHolder {
        protected TextView mTextIpAddressStart;
        protected TextView mTextIpAddressEnd;
    }
}
