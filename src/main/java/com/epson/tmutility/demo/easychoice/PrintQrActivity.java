/*
 * Shows the printer saved in app preferences (name, interface and MAC address) and lets the user
 * print a QR code at one of two widths or open an information screen. onCreate loads that printer
 * into mPrinterInfo, fills the labels through setPrinterInfo, and disables both print buttons when
 * no complete printer is stored or its configuration does not support "cmd_2d_symbol". When the
 * buttons stay enabled, the not-supported message is hidden. Button clicks pass through onClick to
 * runPrintQrCode, which hands mPrinterInfo and the chosen width to a PrintQrCodeAsyncTask.
 */
package com.epson.tmutility.demo.easychoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.easychoice.EasyChoiceInformationActivity;

public class PrintQrActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Width passed to PrintQrCodeAsyncTask by the normal button; the large button passes
     * QR_CODE_WIDTH_LARGE instead.
     */
    private static final int QR_CODE_WIDTH = 5;
    private static final int QR_CODE_WIDTH_LARGE = 7;
    private PrinterInfo mPrinterInfo = null;
    private Button mBtnPrintQrCode, mBtnPrintQrCodeLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo_print_qr);

        mBtnPrintQrCode = findViewById(R.id.DPRQ_Btn_PrintQrCodeNormal);
        mBtnPrintQrCodeLarge = findViewById(R.id.DPRQ_Btn_PrintQrCodeLarge);

        registClickListener();

        // The field must be set before setPrinterInfo runs, because that method reads the device
        // type from mPrinterInfo rather than from its argument.
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        if(!setPrinterInfo(mPrinterInfo)) {
            mBtnPrintQrCode.setEnabled(false);
            mBtnPrintQrCodeLarge.setEnabled(false);
        }

        // The null check comes first so getPrinterName is never called on a missing printer; a
        // printer without 2D symbol support also leaves both buttons disabled.
        if(mPrinterInfo == null || !PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterInfo.getPrinterName()).isSupport("cmd_2d_symbol")) {
            mBtnPrintQrCode.setEnabled(false);
            mBtnPrintQrCodeLarge.setEnabled(false);
        } else {
            ((TextView)findViewById(R.id.DPRQ_Msg_NotSupportQRCode)).setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.DPRQ_Btn_PrintQrCodeNormal:
                runPrintQrCode(QR_CODE_WIDTH);
                break;
            case R.id.DPRQ_Btn_PrintQrCodeLarge:
                runPrintQrCode(QR_CODE_WIDTH_LARGE);
                break;
            case R.id.DPRQ_Btn_InfoByPrinter:
                runHowToPrintQrCode();
                break;
            default:
                break;
        }
    }

    private void registClickListener() {
        final int[] buttons = {
                R.id.DPRQ_Btn_PrintQrCodeNormal,
                R.id.DPRQ_Btn_PrintQrCodeLarge,
                R.id.DPRQ_Btn_InfoByPrinter,
        };
        for (final int viewId : buttons) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    /**
     * Returns true only when both the printer name and the MAC address are non-empty. A null
     * argument returns before any label is written, so the layout's own text stays. For a name of
     * "TM-m30" with an empty MAC address, hasPrinter is false and all three labels show the "none"
     * string.
     */
    boolean setPrinterInfo(PrinterInfo printerInfo) {
        String none = getString(R.string.DPRQ_Lbl_none);
        String printerName = none;
        String address = none;

        final TextView textType = (TextView) findViewById(R.id.DPRQ_Lbl_Type);
        final TextView textInterface = (TextView) findViewById(R.id.DPRQ_Lbl_Interface);
        final TextView textAddress = (TextView) findViewById(R.id.DPRQ_Lbl_Address);

        if (printerInfo == null) {
            return false;
        }

        boolean hasPrinter = !printerInfo.getPrinterName().equals("") && !printerInfo.getMacAddress().equals("");
        if (hasPrinter) {
            printerName = printerInfo.getPrinterName();
        }
        textType.setText(getString(R.string.DPRQ_Lbl_Type) + printerName);

        // Unknown device types keep the label shown for the printer type
        String connectType = printerName;
        if (hasPrinter) {
            // Device type 0 shows the network label and 1 shows "Bluetooth"; any other value
            // leaves the printer name in place.
            switch (mPrinterInfo.getDeviceType()) {
                case 0:
                    connectType = getString(R.string.CP_Lbl_NT);
                    break;
                case 1:
                    connectType = "Bluetooth";
                    break;
            }
        }
        textInterface.setText(getString(R.string.DPRQ_Lbl_Interface) + connectType);

        if (hasPrinter) {
            address = printerInfo.getMacAddress();
        }
        // Unlike the other two labels, a space is inserted between the address caption and its
        // value.
        textAddress.setText(getString(R.string.DPRQ_Lbl_Address) + " " + address);

        return hasPrinter;
    }

    /**
     * An IllegalStateException from execute is swallowed, so the click is simply dropped.
     */
    public void runPrintQrCode(int width) {
        PrintQrCodeAsyncTask printQrCodeAsyncTask = new PrintQrCodeAsyncTask(this, mPrinterInfo, width);
        try {
            printQrCodeAsyncTask.execute();
        } catch (IllegalStateException e) {
            // The task is already running; ignore the repeated request
        }
    }

    /**
     * Opens EasyChoiceInformationActivity on top of this screen.
     */
    private void runHowToPrintQrCode() {
        startActivity(new Intent(PrintQrActivity.this, EasyChoiceInformationActivity.class));
    }
}
