/*
 * Supplies strings to an adapter view and draws each as black or gray text depending on one flag
 * shared by all rows. Although it extends ArrayAdapter, the superclass is given no items; getCount
 * and getItem read mMenuList, which the first constructor or setMenuList fills. The flag and the
 * list can both be swapped after construction.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuArrayAdapter extends ArrayAdapter<String> {

     private List<String> mMenuList = new ArrayList<String>();
     LayoutInflater mInflater ;
     private boolean mEnabled= false;

     public MenuArrayAdapter(Context context, List<String> data, boolean hasEnabled) {
          super(context, R.layout.utility_custom_spinner_item);
          mMenuList = data;
          mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          mEnabled = hasEnabled;
     }

     /**
      * Leaves mMenuList as an empty list, so getCount returns 0 until setMenuList is called.
      */
     public MenuArrayAdapter(Context context, boolean hasEnabled) {
          super(context, R.layout.utility_custom_spinner_item);
          mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          mEnabled = hasEnabled;
     }

     /**
      * Swaps the list reference only; observers are not notified here.
      */
     public void setMenuList(List<String> data) {
          mMenuList = data;
     }

     /**
      * Applies to rows bound after this call; rows already drawn keep their current color.
      */
     public void setEnabled (boolean hasEnabled) {
          mEnabled =  hasEnabled;
     }

     @Override
     public int getCount() {
         return mMenuList.size();
     }

     @Override
     public String getItem(int position) {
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
          TextView mText = null ;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its text view looked up only when nothing is recycled; the holder
        // then rides along in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.utility_custom_spinner_item, parent, false);
            holder = new ViewHolder();
            holder.mText = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                return convertView;
            }
        }

        String text;
        text= getItem(position);
        // An empty string skips setText, so the view keeps the text it already has.
        if (text.length() != 0) {
               holder.mText.setText(text);
        }

        // The color is set on every bind: black when enabled, otherwise the gray color resource.
        if (mEnabled == true) {
               holder.mText.setTextColor(Color.BLACK);
        } else {
               holder.mText.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
        return convertView;
    }
}
