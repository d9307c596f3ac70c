/*
 * Adapts a list of MenuItemSerialCommunicationDevice entries into rows that pair fixed labels with
 * a device's values: device ID, vendor and product names, VID/PID, interface number, script, and
 * the serial settings of speed, parity, data bits, stop bits and flow control, plus a status icon.
 * A row is inflated only when no view is offered for reuse; then its widgets are cached in a
 * ViewHolder stored as the tag and its labels are filled once from string resources. Each later
 * getView call rebinds only the icon and value fields for the item at the given position, writing
 * every one of them so a reused row keeps nothing from its previous item.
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

public class MenuAdapterSerialCommunicationDevice extends BaseAdapter {
	private List<MenuItemSerialCommunicationDevice> mMenuList;
	LayoutInflater mInflater;
	/**
	 * Joins each label to its value column; a label text X is shown as "X : ".
	 */
	private final static String MENU_DELIMITER = " : ";

	/**
	 * Holds one label and one value TextView per field, found once per inflated row so that
	 * rebinding needs no further findViewById lookups.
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
		protected TextView mTextComSpeedLabel;
		protected TextView mTextComSpeed;
		protected TextView mTextParityLabel;
		protected TextView mTextParity;
		protected TextView mTextDataBitLabel;
		protected TextView mTextDataBit;
		protected TextView mTextStopBitLabel;
		protected TextView mTextStopBit;
		protected TextView mTextFlowControlLabel;
		protected TextView mTextFlowControl;
	}

	/**
	 * The list is kept by reference, so items the caller adds or changes are what getCount and
	 * getItem read from then on.
	 */
	public MenuAdapterSerialCommunicationDevice(Context context, List<MenuItemSerialCommunicationDevice> menuSerialCommunicationDevice) {
		mMenuList = menuSerialCommunicationDevice;
		// This inflater's context is also where the label strings are read from, so it must
		// resolve this app's resources.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public MenuItemSerialCommunicationDevice getItem(int position) {
		// Null once position reaches the list size; with five devices, position 5 gives null.
		return mMenuList.size() > position ? mMenuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the device.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;

		if (convertView == null) {
			// Inflated against the parent without attaching to it, so the list view adds the row
			// itself.
			view = mInflater.inflate(R.layout.listitem_menu_serialcommunicationdevice, parent, false);

			holder = new ViewHolder();
			holder.mImage = (ImageView) view.findViewById(R.id.listitem_serialcommunicationdevice_icon);
			holder.mTextDeviceIDLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_deviceid_label);
			holder.mTextDeviceID = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_deviceid_text);
			holder.mTextVendorNameLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_vendor_name_label);
			holder.mTextVendorName = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_vendor_name_text);
			holder.mTextProductNameLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_product_name_label);
			holder.mTextProductName = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_product_name_text);
			holder.mTextVidPidLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_vidpid_label);
			holder.mTextVidPid = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_vidpid_text);
			holder.mTextInterfaceNumLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_interfacenum_label);
			holder.mTextInterfaceNum = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_interfacenum_text);
			holder.mTextScriptLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_script_label);
			holder.mTextScript = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_script_text);
			holder.mTextComSpeedLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_com_speed_label);
			holder.mTextComSpeed = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_com_speed_text);
			holder.mTextParityLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_parity_label);
			holder.mTextParity = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_parity_text);
			holder.mTextDataBitLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_data_bit_label);
			holder.mTextDataBit = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_data_bit_text);
			holder.mTextStopBitLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_stop_bit_label);
			holder.mTextStopBit = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_stop_bit_text);
			holder.mTextFlowControlLabel = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_flow_control_label);
			holder.mTextFlowControl = (TextView) view.findViewById(R.id.listitem_serialcommunicationdevice_flow_control_text);

			// Labels depend only on resources, not on the item, so they are set here once per
			// inflated row and stay in place whenever the row is reused.
			Resources res = mInflater.getContext().getResources();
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

			// The tag is what lets the else branch below recover these widgets from a recycled
			// view.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

			// A recycled view without a ViewHolder is returned as it is, with no labels or values
			// bound.
			if (holder == null) {
				return view;
			}
		}

		MenuItemSerialCommunicationDevice item = getItem(position);
		int statusIcon = item.getStatusId();
		// 1: registered, 2: edited, 3: deleted
		switch (statusIcon) {
		case 1:
			holder.mImage.setImageResource(R.drawable.registered_state);
			break;
		case 2:
			holder.mImage.setImageResource(R.drawable.edited_state);
			break;
		case 3:
			holder.mImage.setImageResource(R.drawable.deleted_state);
			break;
		default:
			// Any other id, such as 0, gets a transparent image, which wipes an icon left in a
			// reused row.
			holder.mImage.setImageResource(android.R.color.transparent);
			break;
		}

		// The device ID is kept in its own variable because the next three fields test it against
		// "local_serial"; it is non-null from here on, since length() has already been called on
		// it.
		String deviceID = item.getDeviceID();
		if (0 != deviceID.length()) {
			holder.mTextDeviceID.setText(deviceID);
		} else {
			holder.mTextDeviceID.setText("");
		}

		// The local serial device shows its names and VID/PID even when empty
		String text = item.getVendorName();
		if (0 != text.length() || deviceID.equals("local_serial")) {
			holder.mTextVendorName.setText(text);
		} else {
			holder.mTextVendorName.setText("");
		}

		text = item.getProductName();
		if (0 != text.length() || deviceID.equals("local_serial")) {
			holder.mTextProductName.setText(text);
		} else {
			holder.mTextProductName.setText("");
		}

		text = item.getVidPid();
		if (0 != text.length() || deviceID.equals("local_serial")) {
			holder.mTextVidPid.setText(text);
		} else {
			holder.mTextVidPid.setText("");
		}

		// An empty value clears the field, so a reused row keeps no earlier text.
		text = item.getInterfaceNum();
		if (0 != text.length()) {
			holder.mTextInterfaceNum.setText(text);
		} else {
			holder.mTextInterfaceNum.setText("");
		}

		text = item.getScript();
		if (0 != text.length()) {
			holder.mTextScript.setText(text);
		} else {
			holder.mTextScript.setText("");
		}

		// The serial settings come from the item as display strings and are shown unchanged, with
		// no parsing or range check here.
		text = item.getComSpeed();
		if (0 != text.length()) {
			holder.mTextComSpeed.setText(text);
		} else {
			holder.mTextComSpeed.setText("");
		}

		text = item.getParity();
		if (0 != text.length()) {
			holder.mTextParity.setText(text);
		} else {
			holder.mTextParity.setText("");
		}

		text = item.getDataBit();
		if (0 != text.length()) {
			holder.mTextDataBit.setText(text);
		} else {
			holder.mTextDataBit.setText("");
		}

		text = item.getStopBit();
		if (0 != text.length()) {
			holder.mTextStopBit.setText(text);
		} else {
			holder.mTextStopBit.setText("");
		}

		text = item.getFlowControl();
		if (0 != text.length()) {
			holder.mTextFlowControl.setText(text);
		} else {
			holder.mTextFlowControl.setText("");
		}

		// The same view is returned whether it was freshly inflated or recycled, now bound to this
		// position.
		return view;
	}
}
