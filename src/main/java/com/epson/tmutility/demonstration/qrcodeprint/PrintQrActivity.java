/*
 * Shows the saved printer's name, interface and address, and lets the user print a QR code that
 * describes that printer at a normal or large size, or open a help screen. onCreate loads the
 * printer info from AppPrefs and fills the labels through setPrinterInfo. It disables both print
 * buttons when that info is incomplete or when the printer configuration does not support
 * "cmd_2d_symbol". A print click builds a PrintQrCodeAsyncTask with the printer info and a symbol
 * size, and that task does the connection and printing off the main thread.
 */
package com.epson.tmutility.demonstration.qrcodeprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.help.EasyChoiceInformationActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.datastore.application.AppPrefs;

/**
 * QRコード印刷画面
 */
public class PrintQrActivity extends BaseActivity implements View.OnClickListener{

    // 設定が必要な情報
    private PrinterInfo mPrinterInfo = null;    // 現在選択されているプリンタの情報
    /**
     * Passed through runPrintQrCode to addSymbol as both the width and the height argument of the
     * QR symbol; the large button uses QR_CODE_WIDTH_LARGE instead.
     */
    private static final int QR_CODE_WIDTH = 5;
    private static final int QR_CODE_WIDTH_LARGE = 7;

    private Button mBtnPrintQrCode;        // [QRコード印刷]ボタン
    private Button mBtnPrintQrCodeLarge;   // [QRコード印刷(大きいQRコード)]ボタン

    /**
     * onCreate.
     * @param savedInstanceState Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_demo_print_qr);

        // [QRコード印刷]ボタン
        mBtnPrintQrCode = (Button)findViewById(R.id.DPRQ_Btn_PrintQrCodeNormal);
        // Both print buttons are kept in fields because onCreate may disable them after the checks
        // below.
        mBtnPrintQrCodeLarge = (Button)findViewById(R.id.DPRQ_Btn_PrintQrCodeLarge);
        // Button押下
        registClickListener();

        // プリンタ設定情報読み込み
        mPrinterInfo =AppPrefs.loadPrinterInfo(getApplicationContext());
        // プリンタ情報を画面に表示
        if(!setPrinterInfo(mPrinterInfo)) {
            // An empty or missing printer name or MAC address leaves nothing to encode, so
            // printing is blocked here.
            mBtnPrintQrCode.setEnabled(false);
            mBtnPrintQrCodeLarge.setEnabled(false);
        }

        // QRコードコマンドのサポートチェック
        PrinterConfigurationManager configMgr = PrinterConfigurationManager.getInstance();
        // The two checks only ever disable the buttons, so buttons already disabled by
        // setPrinterInfo stay disabled even when the command is supported; the not-supported
        // message is hidden only on the supported branch.
        if (!configMgr.getPrinterConfiguration(mPrinterInfo.realPrinterName()).isSupport("cmd_2d_symbol")) {
            mBtnPrintQrCode.setEnabled(false);
            mBtnPrintQrCodeLarge.setEnabled(false);
        } else {
            TextView v = findViewById(R.id.DPRQ_Msg_NotSupportQRCode);
            v.setVisibility(View.GONE);
        }

    }

    /**
     * Button押下時のリスナを定義
     */
    private void registClickListener(){
        // [QRコード印刷(通常QR)]Button
        // [QRコード印刷(大きいQR)]Button
        // [QRコード印刷方法の説明]Button
        int[] btnIdList = new int[] {
            R.id.DPRQ_Btn_PrintQrCodeNormal,
            R.id.DPRQ_Btn_PrintQrCodeLarge,
            R.id.DPRQ_Btn_InfoByPrinter
        };
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        for (int id : btnIdList) {
            Button btn = (Button)findViewById(id);
            btn.setOnClickListener(this);
        }
    }

    /**
     * ボタン押下処理
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // The two print buttons differ only in the size passed to runPrintQrCode.
        int id = v.getId();
        if (id == R.id.DPRQ_Btn_PrintQrCodeNormal) {
            runPrintQrCode(QR_CODE_WIDTH);
        } else if (id == R.id.DPRQ_Btn_PrintQrCodeLarge) {
            runPrintQrCode(QR_CODE_WIDTH_LARGE);
        } else if (id == R.id.DPRQ_Btn_InfoByPrinter) {
            runHowToPrintQrCode();
        }
    }

    /**
     * プリンタ設定情報を画面に表示
     * @param _pInfo Printer info
     */
    boolean setPrinterInfo(PrinterInfo _pInfo) {
        // Returns false for null info, leaving the labels untouched, or when the name or MAC is
        // empty; in that case each label shows the DPRQ_Lbl_none text.
        boolean bReturn = true;

        final String blank = getString(R.string.DPRQ_Lbl_none);
        String printerInfo = blank;
        String interfaceInfo = blank;
        String addressInfo = blank;
        TextView typeTv = (TextView)findViewById(R.id.DPRQ_Lbl_Type);
        TextView interfaceTv = (TextView)findViewById(R.id.DPRQ_Lbl_Interface);
        TextView addressTv = (TextView)findViewById(R.id.DPRQ_Lbl_Address);

        // This check runs after the label views are looked up but before any text is set, so a
        // null printer leaves the layout's default label text.
        if (_pInfo == null) {
            return false;
        }
        if ( _pInfo.getPrinterName().equals("") || _pInfo.getMacAddress().equals("") ) {
            bReturn = false;
        }

        // プリンタタイプ
        if ( bReturn ) {
            printerInfo = _pInfo.getPrinterName();
        }
        typeTv.setText(getString(R.string.DPRQ_Lbl_Type) + printerInfo);

        // インターフェース
        if ( bReturn ) {
            // Reads the port type from mPrinterInfo rather than _pInfo; onCreate passes that same
            // field, so both are one object there. Port types 0 and 3 both show CP_Lbl_NT, 1 shows
            // Bluetooth, and any other value keeps the blank text.
            switch (mPrinterInfo.getPortType()){
                case 0:
                    interfaceInfo = getString(R.string.CP_Lbl_NT);
                    break;
                case 1:
                    interfaceInfo = "Bluetooth";
                    break;
                case 3:
                    interfaceInfo = getString(R.string.CP_Lbl_NT);
                    break;
                default:
                    break;
            }
        }
        interfaceTv.setText(getString(R.string.DPRQ_Lbl_Interface) + interfaceInfo);

        // アドレス
        if ( bReturn ) {
            addressInfo = _pInfo.getMacAddress();
        }
        // Unlike the type and interface labels, the address gets a space between the caption and
        // the value.
        addressTv.setText(getString(R.string.DPRQ_Lbl_Address) + " " + addressInfo);
        return bReturn;
    }

    /** QRコード印刷処理 */
    public void runPrintQrCode(int width) {
        // The task's constructor shows its progress dialog right away, so the dialog appears
        // before execute is called.
        PrintQrCodeAsyncTask task = new PrintQrCodeAsyncTask(this, mPrinterInfo, width);
        try {
            // If execute throws IllegalStateException, the exception is ignored and the click has
            // no further effect.
            task.execute();
        } catch (IllegalStateException e) {
            // 実行できない場合はタスクを実行しない。
        }
    }

    /** QRコード印刷の方法 */
    private void runHowToPrintQrCode() {
        // Opens the help screen with no extras.
        Intent intent = new Intent(this, EasyChoiceInformationActivity.class);
        startActivity(intent);
    }
}
