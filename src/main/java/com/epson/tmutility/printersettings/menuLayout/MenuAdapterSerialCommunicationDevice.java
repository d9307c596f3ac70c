/*
 * Binds serial communication device items to rows with a status icon and eleven label and value
 * pairs, from device ID through flow control. The captions do not depend on the item, so getView
 * builds them once from string resources when a row is inflated and caches all twenty-three views
 * in a ViewHolder stored as the tag; each later call rebinds only the icon and the eleven values.
 * Every value is written on each bind, with empty ones cleared, so a recycled row shows nothing
 * from its previous item.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapterSerialCommunicationDevice extends BaseAdapter {

    private List<MenuItemSerialCommunicationDevice> mMenuList = new ArrayList<MenuItemSerialCommunicationDevice>();

    LayoutInflater mInflater ;

    /**
     * Appended to each caption, so a label resource reading Parity appears in the row as "Parity :
     * ".
     */
    private static final String MENU_DELIMITER = " : ";

    public MenuAdapterSerialCommunicationDevice(Context context, List<MenuItemSerialCommunicationDevice> data) {
        super();
         // Keeps the caller's list by reference rather than copying it, so getCount and getItem
         // always see what the caller holds now.
         mMenuList = data;
         mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     @Override
     public int getCount() {
         return mMenuList.size();
     }

     @Override
     public MenuItemSerialCommunicationDevice getItem(int position) {
         // Positions at or past the end give null; a negative position passes the check and makes
         // List.get throw.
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

     /**
      * Holds one row's views in pairs: each plain text field takes a per-item value, and the
      * matching Label field takes the fixed caption written at inflation.
      */
     private class ViewHolder
     {
         protected ImageView mImage;
         protected TextView mTextDeviceID;
         protected TextView mTextVendorName;
         protected TextView mTextProductName;
         protected TextView mTextVidPid;
         protected TextView mTextInterfaceNum;
         protected TextView mTextScript;
         protected TextView mTextComSpeed;
         protected TextView mTextParity;
         protected TextView mTextDataBit;
         protected TextView mTextStopBit;
         protected TextView mTextFlowControl;
         protected TextView mTextDeviceIDLabel;
         protected TextView mTextVendorNameLabel;
         protected TextView mTextProductNameLabel;
         protected TextView mTextVidPidLabel;
         protected TextView mTextInterfaceNumLabel;
         protected TextView mTextScriptLabel;
         protected TextView mTextComSpeedLabel;
         protected TextView mTextParityLabel;
         protected TextView mTextDataBitLabel;
         protected TextView mTextStopBitLabel;
         protected TextView mTextFlowControlLabel;

     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a freshly inflated row goes through the twenty-three lookups and the caption setup;
        // recycled rows reuse both through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_menu_serialcommunicationdevice, parent, false);
            holder = new ViewHolder();
            holder.mImage = (ImageView)  convertView.findViewById(R.id.listitem_serialcommunicationdevice_icon);
            holder.mTextDeviceID = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_deviceid_text);
            holder.mTextVendorName = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_vendor_name_text);
            holder.mTextProductName = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_product_name_text);
            holder.mTextVidPid = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_vidpid_text);
            holder.mTextInterfaceNum = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_interfacenum_text);
            holder.mTextScript = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_script_text);
            holder.mTextComSpeed = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_com_speed_text);
            holder.mTextParity = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_parity_text);
            holder.mTextDataBit = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_data_bit_text);
            holder.mTextStopBit = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_stop_bit_text);
            holder.mTextFlowControl = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_flow_control_text);
            holder.mTextDeviceIDLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_deviceid_label);
            holder.mTextVendorNameLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_vendor_name_label);
            holder.mTextProductNameLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_product_name_label);
            holder.mTextVidPidLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_vidpid_label);
            holder.mTextInterfaceNumLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_interfacenum_label);
            holder.mTextScriptLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_script_label);
            holder.mTextComSpeedLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_com_speed_label);
            holder.mTextParityLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_parity_label);
            holder.mTextDataBitLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_data_bit_label);
            holder.mTextStopBitLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_stop_bit_label);
            holder.mTextFlowControlLabel = (TextView) convertView.findViewById(R.id.listitem_serialcommunicationdevice_flow_control_label);

            // Resources come from the inflater's context, as the adapter keeps no Context field of
            // its own.
            Resources res = mInflater.getContext().getResources();
            // Captions are written only here and never on rebinding, since every row shows the
            // same ones; each is the resource string followed by MENU_DELIMITER.
            holder.mTextDeviceIDLabel.setText(res.getString(R.string.SCD_Lbl_Device_Id) + MENU_DELIMITER);
            holder.mTextVendorNameLabel.setText(res.getString(R.string.SCD_Lbl_Vendor_Name) + MENU_DELIMITER);
            holder.mTextProductNameLabel.setText(res.getString(R.string.SCD_Lbl_Product_Name) + MENU_DELIMITER);
            holder.mTextVidPidLabel.setText(res.getString(R.string.SCD_Lbl_VID_PID) + MENU_DELIMITER);
            holder.mTextInterfaceNumLabel.setText(res.getString(R.string.SCD_Lbl_InterfaceNum) + MENU_DELIMITER);
            holder.mTextScriptLabel.setText(res.getString(R.string.SCD_Lbl_Script) + MENU_DELIMITER);
            holder.mTextComSpeedLabel.setText(res.getString(R.string.SCD_Lbl_ComSpeed) + MENU_DELIMITER);
            holder.mTextParityLabel.setText(res.getString(R.string.SCD_Lbl_Parity) + MENU_DELIMITER);
            holder.mTextDataBitLabel.setText(res.getString(R.string.SCD_Lbl_DataBit) + MENU_DELIMITER);
            holder.mTextStopBitLabel.setText(res.getString(R.string.SCD_Lbl_StopBit) + MENU_DELIMITER);
            holder.mTextFlowControlLabel.setText(res.getString(R.string.SCD_Lbl_FlowControl) + MENU_DELIMITER);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view with no holder is returned as it is, so neither captions nor values
            // are touched.
            if (holder == null) {
                return convertView;
            }
        }

        MenuItemSerialCommunicationDevice menu = getItem(position);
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

            // Any status outside 1 to 3, such as 0, gets a transparent image, so the previous
            // item's icon does not stay on a reused row.
            default:
                holder.mImage.setImageResource(android.R.color.transparent);
                break;

        }

        String text;
        // Held in its own variable because the vendor, product and VID/PID checks below compare it
        // with local_serial after text has been reassigned.
        String deviceID = menu.getDeviceID();
        text= deviceID;
        if (text.length() != 0) {
            // The device ID is written on every bind, with an empty one cleared, so a recycled row
            // never keeps the previous device's ID.
            holder.mTextDeviceID.setText(text);
        } else {
            holder.mTextDeviceID.setText("");
        }

        // The local serial device also shows empty vendor, product and VID/PID values
        text = menu.getVendorName();
        if (text.length() != 0 || deviceID.equals("local_serial")){
            holder.mTextVendorName.setText(text);
        } else {
            holder.mTextVendorName.setText("");
        }

        text= menu.getProductName();
        if (text.length() != 0 || deviceID.equals("local_serial")) {
            holder.mTextProductName.setText(text);
        } else {
            holder.mTextProductName.setText("");
        }

        text= menu.getVidPid();
        if (text.length() != 0 || deviceID.equals("local_serial")) {
            holder.mTextVidPid.setText(text);
        } else {
            holder.mTextVidPid.setText("");
        }

        // From here on empty values clear the field, whatever the device ID.
        text= menu.getInterfaceNum();
        if (text.length() != 0) {
            holder.mTextInterfaceNum.setText(text);
        } else {
            holder.mTextInterfaceNum.setText("");
        }

        // The script value is shown as the stored string; nothing here checks or shortens its
        // content.
        text= menu.getScript();
        if (text.length() != 0) {
            holder.mTextScript.setText(text);
        } else {
            holder.mTextScript.setText("");
        }

        // Communication speed, parity, data bits, stop bits and flow control are displayed exactly
        // as the item stores them; no unit, formatting or mapping is added here.
        text= menu.getComSpeed();
        if (text.length() != 0) {
            holder.mTextComSpeed.setText(text);
        } else {
            holder.mTextComSpeed.setText("");
        }

        text= menu.getParity();
        if (text.length() != 0) {
            holder.mTextParity.setText(text);
        } else {
            holder.mTextParity.setText("");
        }

        text= menu.getDataBit();
        if (text.length() != 0) {
            holder.mTextDataBit.setText(text);
        } else {
            holder.mTextDataBit.setText("");
        }

        text= menu.getStopBit();
        if (text.length() != 0) {
            holder.mTextStopBit.setText(text);
        } else {
            holder.mTextStopBit.setText("");
        }

        text= menu.getFlowControl();
        if (text.length() != 0) {
            holder.mTextFlowControl.setText(text);
        } else {
            holder.mTextFlowControl.setText("");
        }

        // The returned row is either the freshly inflated one or the recycled convertView, now
        // bound to the item at this position.
        return convertView;
    }
}
