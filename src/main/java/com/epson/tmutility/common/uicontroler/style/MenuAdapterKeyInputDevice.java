/*
 * Shows key input device entries as rows with a status icon and six labelled fields: device id,
 * vendor name, product name, VID/PID, interface number and script. The caller's list is kept by
 * reference. Labels are built once when a row is inflated, while the icon and values are set on
 * every getView call, so recycled rows reuse their labels and get fresh values. Each getter on the
 * item must return non-null, since every value is checked with length().
 */
package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

/**
 * キー入力デバイス設定メニューのリスト管理
 * 
 */
public class MenuAdapterKeyInputDevice extends BaseAdapter {

    /**
     * Appended after every field label; a label string "Name" shows as "Name : ".
     */
    private static final String MENU_DELIMITER = " : ";

    /** List items */
    private List<MenuItemKeyInputDevice> mMenuList;

    /** this layout inflater */
    LayoutInflater mInflater;

    // コンストラクタ
    public MenuAdapterKeyInputDevice(Context context, List<MenuItemKeyInputDevice> menuList) {
        mMenuList = menuList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MenuItemKeyInputDevice getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        return (mMenuList.size() > position) ? mMenuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resources;
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_menu_keyinputdevice, parent, false);

            holder = new ViewHolder();
            holder.mImage =
                    (ImageView) convertView.findViewById(R.id.listitem_keyinputdevice_icon);
            holder.mTextDeviceIDLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_deviceid_label);
            holder.mTextDeviceID =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_deviceid_text);
            holder.mTextVendorNameLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_vendor_name_label);
            holder.mTextVendorName =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_vendor_name_text);
            holder.mTextProductNameLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_product_name_label);
            holder.mTextProductName =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_product_name_text);
            holder.mTextVidPidLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_vidpid_label);
            holder.mTextVidPid =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_vidpid_text);
            holder.mTextInterfaceNumLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_interfacenum_label);
            holder.mTextInterfaceNum =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_interfacenum_text);
            holder.mTextScriptLabel =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_script_label);
            holder.mTextScript =
                    (TextView) convertView.findViewById(R.id.listitem_keyinputdevice_script_text);
            // Labels are the same for every row, so they are set only when the row is first
            // inflated and kept when it is recycled.
            resources = mInflater.getContext().getResources();
            holder.mTextDeviceIDLabel.setText(resources.getString(R.string.KID_Lbl_Device_Id)
                    + MENU_DELIMITER);
            holder.mTextVendorNameLabel.setText(resources.getString(R.string.KID_Lbl_Vendor_Name)
                    + MENU_DELIMITER);
            holder.mTextProductNameLabel.setText(resources.getString(R.string.KID_Lbl_Product_Name)
                    + MENU_DELIMITER);
            holder.mTextVidPidLabel.setText(resources.getString(R.string.KID_Lbl_VID_PID)
                    + MENU_DELIMITER);
            holder.mTextInterfaceNumLabel.setText(resources.getString(R.string.KID_Lbl_InterfaceNum)
                    + MENU_DELIMITER);
            holder.mTextScriptLabel.setText(resources.getString(R.string.KID_Lbl_Script)
                    + MENU_DELIMITER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view without a holder tag is returned as it is.
            if (holder == null) {
                return convertView;
            }
        }

        MenuItemKeyInputDevice menuItem;
        menuItem = getItem(position);

        // Set icon props
        switch (menuItem.getStatusId()) {
            case 1: // registered
                holder.mImage.setImageResource(R.drawable.registered_state);
                break;
            case 2: // edited
                holder.mImage.setImageResource(R.drawable.edited_state);
                break;
            case 3: // deleted
                holder.mImage.setImageResource(R.drawable.deleted_state);
                break;
            default:
                holder.mImage.setImageResource(android.R.color.transparent);
                break;
        }

        // Set text props
        String deviceId = menuItem.getDeviceID();
        // Empty values clear the TextView, so a recycled row does not keep the previous item's
        // text. The same rule applies to each of the six value fields below.
        if (deviceId.length() != 0) {
            holder.mTextDeviceID.setText(deviceId);
        } else {
            holder.mTextDeviceID.setText("");
        }

        String vendorName = menuItem.getVendorName();
        if (vendorName.length() != 0) {
            holder.mTextVendorName.setText(vendorName);
        } else {
            holder.mTextVendorName.setText("");
        }

        String productName = menuItem.getProductName();
        if (productName.length() != 0) {
            holder.mTextProductName.setText(productName);
        } else {
            holder.mTextProductName.setText("");
        }

        String vidPid = menuItem.getVidPid();
        if (vidPid.length() != 0) {
            holder.mTextVidPid.setText(vidPid);
        } else {
            holder.mTextVidPid.setText("");
        }

        String interfaceNum = menuItem.getInterfaceNum();
        if (interfaceNum.length() != 0) {
            holder.mTextInterfaceNum.setText(interfaceNum);
        } else {
            holder.mTextInterfaceNum.setText("");
        }

        String script = menuItem.getScript();
        if (script.length() != 0) {
            holder.mTextScript.setText(script);
        } else {
            holder.mTextScript.setText("");
        }

        return convertView;
    }

    /**
     * Each value TextView is paired with a label TextView that holds the fixed label and
     * delimiter.
     */
    private class ViewHolder {
        protected ImageView mImage;
        protected TextView mTextDeviceIDLabel;
        protected TextView mTextDeviceID;
        protected TextView mTextVendorNameLabel;
        protected TextView mTextVendorName;
        protected TextView mTextProductNameLabel;
        protected TextView mTextProductName;
        protected TextView mTextVidPidLabel;
        protected TextView mTextVidPid;
        protected TextView mTextInterfaceNumLabel;
        protected TextView mTextInterfaceNum;
        protected TextView mTextScriptLabel;
        protected TextView mTextScript;
    }
}
