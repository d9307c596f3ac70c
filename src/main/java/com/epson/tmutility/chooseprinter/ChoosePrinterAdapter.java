package com.epson.tmutility.chooseprinter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;

import java.util.List;

/**
 * Adapter for PrinterSelect screen
 */
public class ChoosePrinterAdapter extends ArrayAdapter<DeviceInfo> {
    /**
     * Rows are inflated from list_layout_find_printer in getView.
     */
    private final LayoutInflater inflater;
    private final PrinterInfo mPrinterInfo;
    private final ChoosePrinterDetailMenuListener mListener;

    /**
     * Constructor (1)
     *
     * @param context:             Context
     * @param list                 Data List
     * @param printerInfo          Currently selected printer
     * @param listener             Process to call after the button (... on the right side of item) is pushed
     */
    public ChoosePrinterAdapter(
            Context context,
            List<DeviceInfo> list,
            PrinterInfo printerInfo,
            ChoosePrinterDetailMenuListener listener
    ) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default. The list is kept by ArrayAdapter, so later changes to it show
        // after notifyDataSetChanged.
        super(context, 0, list);
        this.mPrinterInfo = printerInfo;
        this.mListener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //**********************************************************************
    //    getView
    //----------------------------------------------------------------------
    //    Get the view.
    //
    //----------Parameter----------
    //[in]        position : Data position
    //[in]        convertView : The recycled View. If the recycled View does not exist, null will be set.
    //[in]        parent : The parent View that will hold the created View
    //
    //----------Return Value----------
    //Returns the view.
    //
    //**********************************************************************
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Recycle the View.
        View view = convertView;
        // Recycled rows come back with the previous item's contents, so every field below is set
        // on each call. This includes clearing the check mark.
        if (view == null) {
            //If the View does not exist, the inflater is used to create it.
            view = inflater.inflate(R.layout.list_layout_find_printer, parent, false);
        }
        //Configure the setting for the View that was displayed.
        //Gets data for the specified position.
        DeviceInfo item = getItem(position);
        // For a null item the view is returned unchanged, and a recycled view keeps the texts of
        // the row it last showed.
        if (item != null) {
            // Set Printer Name
            TextView printerName = view.findViewById(R.id.list_item_PrinterName);
            printerName.setText(item.getPrinterName());

            // Set Interface
            int iStringId = ChoosePrinterUtility.getInterfaceStringId(item.getDeviceType());
            TextView textView = view.findViewById(R.id.list_item_InterFace);
            textView.setText(iStringId);

            // Set Mac Address
            textView = view.findViewById(R.id.list_item_MacAddress);
            textView.setText(item.getDeviceName());

            // Set IP Address
            textView = view.findViewById(R.id.list_item_IpAddress);
            textView.setText(item.getIpAddress());
            getContext().getString(R.string.CP_Lbl_NT);

            // Check mark related information
            ImageView imageCheckMark = view.findViewById(R.id.list_item_checkmark);
            // Compared against the printer given at construction. A new selection shows only in a
            // new adapter.
            if (ChoosePrinterUtility.isSelectedPrinter(item, mPrinterInfo)) {
                imageCheckMark.setImageResource(R.drawable.checkmark);
            } else {
                imageCheckMark.setImageDrawable(null);
            }

            Button detailMenuButton = view.findViewById(R.id.list_action_button);
            // The tag holds this row's item, so a recycled button reports the device it currently
            // shows. Each bind replaces the previous click listener.
            detailMenuButton.setTag(item);
            detailMenuButton.setOnClickListener(view1 -> {
                // With no listener the button does nothing.
                if (mListener != null) {
                    mListener.choosePrinterDetailMenuListener((DeviceInfo) view1.getTag());
                }
            });
        }
        return view;
    }
}
