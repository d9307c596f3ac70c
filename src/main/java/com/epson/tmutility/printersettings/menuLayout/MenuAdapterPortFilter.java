/*
 * Binds a list of port filter items to rows showing a port number, a protocol and an access
 * checkbox, and writes each checkbox change straight back into its item. getView inflates a row
 * only when none is recycled, keeps the three child views in a ViewHolder stored as the view's
 * tag, and rebinds them on every call. The item list is the caller's own, so each toggle edits the
 * caller's data.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapterPortFilter extends BaseAdapter {

    private List<MenuItemPortFilter> mMenuList = new ArrayList<MenuItemPortFilter>();
    LayoutInflater mInflater;

    public MenuAdapterPortFilter(Context context, List<MenuItemPortFilter> data) {
        super();
        // Keeps the caller's list by reference, so getCount and getItem always read its current
        // contents.
        mMenuList = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MenuItemPortFilter getItem(int position) {
        // A position at or past the end yields null instead of throwing; a negative position still
        // reaches List.get, which throws.
        if (mMenuList.size() > position) {
            return mMenuList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView mPortNo;
        TextView mProtocol;
        CheckBox mPortFilterAccessCtrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its child
        // lookups are done once and cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_menu_port_filter, parent, false);
            holder = new ViewHolder();
            holder.mPortNo = (TextView) convertView.findViewById(R.id.port_no_text);
            holder.mProtocol   = (TextView) convertView.findViewById(R.id.protocol_text);
            holder.mPortFilterAccessCtrl = (CheckBox) convertView.findViewById(R.id.PFT_checkbox_acceccctrl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view that carries no holder is handed back as it is, with no data bound.
            if (holder == null) {
                return convertView;
            }
        }
        final MenuItemPortFilter menu = getItem(position);
        String text;
        text= menu.getPortNo();
        // An empty port number skips setText, so the field keeps the text it already shows.
        if (text.length() != 0) {
            holder.mPortNo.setText(text);
        }

        text = menu.getProtocol();
        if (text.length() != 0){
            holder.mProtocol.setText(text);
        }

        // Checked means the port is denied, unchecked means it is allowed
        holder.mPortFilterAccessCtrl.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    menu.setPortFilterAccessCtrl("Deny");
                }else {
                    menu.setPortFilterAccessCtrl("Allow");
                }
            }
        });

        // The listener is attached before the state is set, so when setChecked changes the box it
        // fires this row's listener and writes the value back: any stored value other than Allow,
        // even an empty one, checks the box and, if it was unchecked, becomes Deny. Attaching
        // first also keeps a recycled row's old listener from editing its previous item.
        text= menu.getPortFilterAccessCtrl();
        if ((text.length() != 0) && text.equals("Allow")) {
            holder.mPortFilterAccessCtrl.setChecked(false);
        }else {
            holder.mPortFilterAccessCtrl.setChecked(true);
        }

        return convertView;
    }

}
