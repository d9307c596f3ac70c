/*
 * Shows a demo menu for the saved printer. onCreate loads the printer info and its model-dependent
 * data once. onResume rebuilds the menu entries from scratch, based on camera support, NFC support
 * and the printer's port type. A tap reads the action id stored on the tapped entry, and doAction
 * starts the matching demo activity. The two receipt demos also receive the model-dependent data
 * as an intent extra.
 */
package com.epson.tmutility.demonstration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.easyselect.PairingByNfcActivity;
import com.epson.tmutility.chooseprinter.easyselect.PairingByQrActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.NFCController;
import com.epson.tmutility.common.accessory.camera.CameraXProvider;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.customreceipt.CustomReceiptActivity;
import com.epson.tmutility.demonstration.qrcodeprint.PrintQrActivity;
import com.epson.tmutility.demonstration.samplereceipt.FixedFormReceiptActivity;

import java.util.ArrayList;
import java.util.List;

public class MenueEasyChoiceDemoActivity extends BaseActivity {

    /**
     * Each MenuItem carries one of these ids, and doAction switches on them.
     */
    private static final int ACTION_CALL_PRINT_QR = 2;
    private static final int ACTION_CALL_SAMPLE_RECEIPT = 3;
    private static final int ACTION_CALL_CUSTOM_RECEIPT = 4;
    private static final int ACTION_CALL_PRINT_BY_QR = 5;
    private static final int ACTION_CALL_PRINT_BY_NFC = 6;


    /**
     * Found in the inflated view and used on every onResume to attach a new adapter.
     */
    private ListView mListView = null;
    private PrinterInfo mPrinterInfo = null;
    /**
     * The adapter reads this list directly, so it must be filled before setAdapter is called.
     */
    private final List<MenuItem> mMenuList = new ArrayList<>();
    private PrinterDependentInfoData mPrinterDependentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is also given the layout id, but the content actually shown is the
        // separately inflated view set below.
        super.onCreate(savedInstanceState, R.layout.activity_demo_menue);

        // Inflated by hand so the list view can be looked up before setContentView attaches it.
        ViewGroup inflate = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_demo_menue, null);

        mListView = inflate.findViewById(R.id.main_list_menu);

        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        // The lookup uses the real printer name of the saved printer, so mPrinterInfo must already
        // be loaded.
        mPrinterDependentInfo = PrinterDependentInfoFactory.getInfo(getApplicationContext(), mPrinterInfo.realPrinterName());

        setContentView(inflate);
        // Called after setContentView so the base setup runs on the content that is actually
        // shown.
        super.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume means the menu follows changes in camera or NFC availability
        // after returning from another screen.
        initMenuList();
    }

    private void initMenuList() {
        // Cleared first; otherwise every resume would add the same entries again.
        mMenuList.clear();

        // Sample Receipt
        MenuItem item = new MenuItem();
        item.setIconId(R.drawable.icon_sample_receipt);
        item.setTextId(R.string.FIXED_Title_SampleReceipt);
        item.setActionId(ACTION_CALL_SAMPLE_RECEIPT);
        mMenuList.add(item);

        // Custom Receipt
        item = new MenuItem();
        item.setIconId(R.drawable.icon_custom_receipt);
        item.setTextId(R.string.CUSTOM_Title_ReceiptPrint);
        item.setActionId(ACTION_CALL_CUSTOM_RECEIPT);
        mMenuList.add(item);

        // Print QR
        if (new CameraXProvider(getApplicationContext()).isSupportCamera()) {
            if (2 != mPrinterInfo.getPortType()) {
                item = new MenuItem();
                item.setIconId(R.drawable.icon_demo_print_qr_code);
                item.setTextId(R.string.DPRQ_Title_PrintQRCode);
                item.setActionId(ACTION_CALL_PRINT_QR);
                mMenuList.add(item);
            }

            // Print By QR
            item = new MenuItem();
            item.setIconId(R.drawable.icon_demo_print_by_qr);
            item.setTextId(R.string.ESQR_Title_PrintQRCode);
            item.setActionId(ACTION_CALL_PRINT_BY_QR);
            mMenuList.add(item);
        }

        // Print By NFC
        if (new NFCController(this).isSuport()) {
            item = new MenuItem();
            item.setIconId(R.drawable.icon_demo_print_by_nfc);
            item.setTextId(R.string.ESNFC_Title_Print_By_Nfc);
            item.setActionId(ACTION_CALL_PRINT_BY_NFC);
            mMenuList.add(item);
        }
        
        mListView.setOnItemClickListener(mOnMenuClickListener);

        // A new adapter is created on each rebuild, so the list always shows the freshly built
        // mMenuList.
        MainMenuAdapter adapter = new MainMenuAdapter();
        mListView.setAdapter(adapter);
    }

    private final AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
            int actionId = item.getActionId();
            doAction(actionId);
        }
    };

    private class MainMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return mMenuList.size() > position ? mMenuList.get(position) : null;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // A text id of 0 marks a blank, non-clickable row. Every entry built in initMenuList
            // gets a string resource, so each one is enabled.
            MenuItem item = getItem(position);
            int textId = item.getTextId();
            return (0 != textId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            if (null == view) {
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);

                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.main_listitem_icon);
                holder.text = view.findViewById(R.id.main_listitem_menu);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Clears the old content of a recycled row before it is filled again.
            holder.text.setText("");
            holder.icon.setImageBitmap(null);

            if (! isEnabled(position)) {
                // Disabled rows get a fresh blank layout in place of the recycled or holder-tagged
                // view.
                view = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
            } else {
                MenuItem item = getItem(position);

                int iconId = item.getIconId();
                holder.icon.setImageResource(iconId);

                int textId = item.getTextId();
                holder.text.setText(textId);
            }

            return view;
        }
    }

    private void callPrintQr() {
        Intent intent = new Intent(this, PrintQrActivity.class);
        startActivity(intent);
    }

    private void callFixedFormReceipt() {
        Intent intent = new Intent(this, FixedFormReceiptActivity.class);
        // The receiving activity reads the model-dependent data under this exact key.
        intent.putExtra("printerDependentInfoData", mPrinterDependentInfo);
        startActivity(intent);
    }

    private void callCustomReceipt() {
        Intent intent = new Intent(this, CustomReceiptActivity.class);
        intent.putExtra("printerDependentInfoData", mPrinterDependentInfo);
        startActivity(intent);
    }

    private void callPrintByQr() {
        // Camera support is checked again at tap time, and a message box is shown when the camera
        // is unavailable.
        if (new CameraXProvider(getApplicationContext()).isSupportCamera()) {
            Intent intent = new Intent(this, PairingByQrActivity.class);
            startActivity(intent);
        }else{
            // カメラが使用できない端末の場合はダイアログを表示
            showMessage(getString(R.string.EC_Msg_NotSupportCamera));
        }
    }

    private void callPrintByNfc(){
        Intent intent = new Intent(this, PairingByNfcActivity.class);
        startActivity(intent);
    }

    /**
     * Simple holder for a drawable id, a string id and an action id; all three default to 0 until
     * they are set.
     */
    private static class MenuItem {

        private int mIconId;
        private int mTextId;
        private int mActionId;

        public int getIconId() {
            return mIconId;
        }

        public void setIconId(int iconId) {
            mIconId = iconId;
        }

        public int getTextId() {
            return mTextId;
        }

        public void setTextId(int textId) {
            mTextId = textId;
        }

        public int getActionId() {
            return mActionId;
        }

        public void setActionId(int actionId) {
            mActionId = actionId;
        }
    }

    /**
     * Ids with no matching case are ignored.
     */
    private void doAction(int action) {
        switch (action) {
            case ACTION_CALL_PRINT_QR:
                callPrintQr();
                break;
            case ACTION_CALL_SAMPLE_RECEIPT:
                callFixedFormReceipt();
                break;
            case ACTION_CALL_CUSTOM_RECEIPT:
                callCustomReceipt();
                break;
            case ACTION_CALL_PRINT_BY_QR:
                callPrintByQr();
                break;
            case ACTION_CALL_PRINT_BY_NFC:
                callPrintByNfc();
                break;
            default:
                break;
        }
    }

    private void showMessage(String message) {
        // Overridden with an empty body, so pressing OK runs no extra code.
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int whichButton) {
                // ボタンがタップされても何もしないのでoverrideして空で定義
            }
        };
        //ダイアログを生成する。
        mb.intMessageBox(null, message, getString(R.string.dialog_button_ok), null, null);
        //ダイアログを表示する。
        mb.show();
    }
}
