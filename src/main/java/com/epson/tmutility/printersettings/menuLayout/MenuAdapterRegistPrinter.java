/*
 * Binds registered printer items to rows showing a status icon, a device ID, a model name and an
 * IP address. getView inflates a row only when no view is recycled, keeps the four child views in
 * a ViewHolder stored as the tag, and rebinds the icon and all three texts on every call, so a
 * reused row carries nothing over from the item it showed before.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapterRegistPrinter extends BaseAdapter {

    private List<MenuItemRegistPrinter> mMenuList = new ArrayList<MenuItemRegistPrinter>();

    LayoutInflater mInflater ;

    public MenuAdapterRegistPrinter(Context context, List<MenuItemRegistPrinter> data) {
        super();
         // Stores the caller's list itself, not a copy; getCount and getItem read it live, so
         // changes the caller makes show up the next time rows are bound.
         mMenuList = data;
         mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     @Override
     public int getCount() {
         return mMenuList.size();
     }

     @Override
     public MenuItemRegistPrinter getItem(int position) {
         // A position at or past the end yields null; a negative position passes this check and
         // makes List.get throw.
         if ( mMenuList.size() > position) {
             return mMenuList.get(position);
         } else {
             return null;
         }
     }

     @Override
     public long getItemId(int position) {
         return position;
     }

     private class ViewHolder
     {
         protected ImageView mImage;
         protected TextView mTextDeviceID;
         protected TextView mTextModelName;
         protected TextView mTextIpAddress;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With no view to recycle, a row is inflated and its four lookups are done once, then kept
        // in the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_menu_regist_printer, parent, false);
            holder = new ViewHolder();
            holder.mImage = (ImageView)  convertView.findViewById(R.id.listitem_regist_printer_icon);
            holder.mTextDeviceID = (TextView) convertView.findViewById(R.id.listitem_regist_printer_deviceid);
            holder.mTextModelName = (TextView) convertView.findViewById(R.id.listitem_regist_printer_modelneme);
            holder.mTextIpAddress = (TextView) convertView.findViewById(R.id.listitem_regist_printer_ipaddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view without a holder is returned untouched, with no item data bound to
            // it.
            if (holder == null) {
                return convertView;
            }
        }

        MenuItemRegistPrinter menu = getItem(position);
        int key;
        key = menu.getStatusId();
        // Status: 1 = registered, 2 = edited, 3 = deleted
        switch(key){
            case 1:
                holder.mImage.setImageResource(R.drawable.registered_state);
                break;

            case 2:
                holder.mImage.setImageResource(R.drawable.edited_state);
                break;

            case 3:
                holder.mImage.setImageResource(R.drawable.deleted_state);
                break;

            // Any other status, for example 0, gets a transparent image, so a recycled row drops
            // the icon of the item it showed before.
            default:
                holder.mImage.setImageResource(android.R.color.transparent);
                break;

        }

        String text;
        text= menu.getDeviceID();
        // An empty value is set to an empty string explicitly rather than skipped; otherwise a
        // recycled row would keep the previous item's device ID, and the same holds for model name
        // and IP address below.
        if (text.length() != 0) {
            holder.mTextDeviceID.setText(text);
        } else {
            holder.mTextDeviceID.setText("");
        }

        text = menu.getModelName();
        if (text.length() != 0){
            holder.mTextModelName.setText(text);
        } else {
            holder.mTextModelName.setText("");
        }

        text= menu.getIpAddress();
        if (text.length() != 0) {
            holder.mTextIpAddress.setText(text);
        } else {
            holder.mTextIpAddress.setText("");
        }

        return convertView;
    }
}
