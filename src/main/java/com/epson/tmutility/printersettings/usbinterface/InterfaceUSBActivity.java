/*
 * Shows the USB interface settings screen and edits the USB class and, when the setting data
 * reports it enabled, the USB PD mode held in the USBSettingData taken from the application's
 * PrinterSettingStore. Each spinner writes its chosen item's printer value back into its setting
 * item, so the shared data holds the user's current choice. Saving runs SetPrinterUSBAsyncTask,
 * after an information message when the saved port type is 2. Leaving with changes either opens a
 * save or discard dialog or, when batch save covers the interface, sets the store's changed flag
 * and finishes. onCreate must run first, because it loads the store and setting data that every
 * other method reads.
 */
package com.epson.tmutility.printersettings.usbinterface;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.usbinterface.USBSettingData;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.batchsave.IBatSaveResultCallback;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;

public class InterfaceUSBActivity extends BasePrinterSettingActivity implements View.OnClickListener, IBatSaveResultCallback {

    /**
     * Static, so the last loaded setting data stays on the class; onCreate reassigns it from the
     * store on every normal start.
     */
    private static USBSettingData mSettingData = null;

    private PrinterSettingStore mPrinterSetting;

    /**
     * Setting item behind the USB class spinner; the spinner listener reads its list to turn a
     * position into a printer value.
     */
    private SettingItem mUSBClass = null;
    private Spinner mUSBClassSpinner = null;

    /**
     * Bound to a spinner only when isEnable() is true; otherwise its row is hidden and
     * mUSBPDSpinner stays null.
     */
    private JSONSettingItem mUSBPD = null;

    private Spinner mUSBPDSpinner = null;

    /**
     * Label resources in the same order as the setting item's list entries; createSpinnerMenu
     * pairs entry i of this array with list item i, so the array needs at least as many entries as
     * the list.
     */
    private static final int[] USB_CLASS_STRING_LIST = {R.string.IF_USB_USBClass_VenderClass, R.string.IF_USB_USBClass_PrinterClass};

    /**
     * Same pairing rule as USB_CLASS_STRING_LIST, here for the USB PD list.
     */
    private static final int[] USB_PD_STRING_LIST = {R.string.IF_USB_USB_PD_NormalMode, R.string.IF_USB_USB_PD_SourceFixedMode, R.string.IF_USB_USB_PD_SinkFixedMode};

    /*
     *******************************************************************************
     * Method Name
     *         onCreate
     * Description
     * 	       画面生成処理
     * Parameters
	 *         Bundle savedInstanceState
	 * Return Value
	 *         none
	 ********************************************************************************
	 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The base class inflates the given layout, which has to happen before any findViewById
        // below.
        super.onCreate(savedInstanceState, R.layout.activity_utility_interface_usb);


        try {
            // A restarted screen returns here, so neither the widgets nor the back callback
            // further down are set up.
            if (isRestartScreen) {
                return;
            }

            TMUtilityApplication application = (TMUtilityApplication) getApplication();
            mPrinterSetting = application.getPrinterSettingStore();
            mSettingData = mPrinterSetting.getUSBSettingData();


            createInterfaceSettingMenu();

            // With batch save the whole function bar, save button included, is hidden and changes
            // are only flagged on back; otherwise the save button is routed to onClick.
            if (isBatchSaveInterfaceSupport()) {
                LinearLayout layout = findViewById(R.id.PR_Btn_functionBar);
                layout.setVisibility(View.GONE);
            } else {
                Button button = findViewById(R.id.IF_Setting_button_save);
                button.setOnClickListener(this);
            }

        } catch (Exception e) {
            // A failure during setup is only printed; the back callback below is still registered.
            e.printStackTrace();
        }

        // Registered as enabled, so every back press goes through onBackEvent instead of simply
        // finishing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 戻るボタン押下時の処理
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * No change finishes at once; a change with batch save sets the store's changed flag and
     * finishes; a change without batch save asks the user through showDialog.
     */
    public void onBackEvent() {
        try {
            if (mSettingData.changeSettingData()) {
                if (!isBatchSaveInterfaceSupport()) {
                    showDialog();
                } else {
                    mPrinterSetting.setChangedFlg(true);
                    finish();
                }
            } else {
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *******************************************************************************
     * Method Name
     *         onClick
     * Description
     * 　　　　　イベントリスナー
     * Parameters
     *　	　　　View v
	 * Return Value
	 *         なし
	 *******************************************************************************
	 */
    @Override
    public void onClick(View v) {
        // Only the save button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.IF_Setting_button_save) {

            PrinterInfo info = AppPrefs.loadPrinterInfo(getApplicationContext());
            // USB接続時は設定内容の案内を表示してから保存する
            if (info.getPortType() == 2) {
                showSettingInformationMessage();
            } else {

                saveToPrinter();
            }
        }
    }

    /*
     *******************************************************************************
     * Method Name
     * onBatSaveResultCallback
     * Description
     * 一括保存時に、印刷の完了を受けて呼び出される
     * Parameters
     * int status
     * Return Value
     * なし
     *******************************************************************************
     */
    @Override
    public void onBatSaveResultCallback(int status) {
        // Only statuses 110 and 12 return to MainActivity, with CLEAR_TOP removing the activities
        // above it, and this screen finishes; any other status leaves the screen open.
        if (110 == status || 12 == status) {
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }

    }

    /*
     *******************************************************************************
     * Method Name
     *         createInterfaceSettingMenu
     * Description
     * 　　　　　各設定ウィジェットの初期化
     * Parameters
     *　	　　　なし
     * Return Value
     *         なし
     *******************************************************************************
     */
    private void createInterfaceSettingMenu() {

        // Builds both spinners from the loaded setting data, so mSettingData must already be set.
        mUSBClassSpinner = findViewById(R.id.IF_Spn_USBClass);

        mUSBClass = mSettingData.getUSBClass();

        createSpinnerMenu(mUSBClass, mUSBClassSpinner, USB_CLASS_STRING_LIST);

        mUSBClassSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match list indexes because createSpinnerMenu adds labels in list
                // order, so position 1 selects the second ListItem's printer value.
                ListItem item = mUSBClass.getListItemList().get(position);
                mUSBClass.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 何もしない
            }
        });

        mUSBPD = mSettingData.getUSBPD();

        // When USB PD is disabled its row is hidden and no listener is attached, so this screen
        // never changes mUSBPD.
        if (mUSBPD.isEnable()) {

            mUSBPDSpinner = findViewById(R.id.IF_Spn_USB_PD);

            createSpinnerMenu(mUSBPD, mUSBPDSpinner, USB_PD_STRING_LIST);

            mUSBPDSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ListItem item = mUSBPD.getListItemList().get(position);
                    mUSBPD.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 何もしない
                }
            });
        } else {
            LinearLayout linearLayout = findViewById(R.id.IF_Lay_USB_PD);
            linearLayout.setVisibility(View.GONE);
        }

    }

    /*
     *******************************************************************************
     * Method Name
     *         saveToPrinter
     * Description
     * 　　　　　設定をプリンタにセットするメソッド
     * Parameters
     *　	　　　なし
     * Return Value
     *         なし
     *******************************************************************************
     */
    private void saveToPrinter() {

        // This activity is passed both as the task's context and as its batch-save result
        // callback; the Wi-Fi Direct flag comes from the store.
        new SetPrinterUSBAsyncTask(this, mSettingData, this, mPrinterSetting.isConnectWiFiDirect()).execute();

    }

    private void showDialog() {
        // Positive saves through saveToPrinter; neutral reverts the user selections with
        // changeUserSelectedPrinterInfo and closes the screen; any other button leaves the screen
        // open with the edits kept.
        MessageBox box = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {

                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:  // 設定をプリンタに保存する場合

                        InterfaceUSBActivity.this.saveToPrinter();

                        break;

                    case DialogInterface.BUTTON_NEUTRAL:   // 変更を破棄する場合

                        mSettingData.changeUserSelectedPrinterInfo();
                        InterfaceUSBActivity.this.finish();

                        break;

                    default:
                        break;
                }
            }
        };

        String listTitle = null;
        String okButtonTitle = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        String noButtonTitle = getString(R.string.CM_Yes);
        String cancelButtonTitle = getString(R.string.CM_Cancel);
        String yesButtonTitle = getString(R.string.CM_No);
        box.intMessageBox(listTitle, okButtonTitle, noButtonTitle, cancelButtonTitle, yesButtonTitle);
        box.show();
    }


    /*
     *******************************************************************************
     * Method Name
     *         createSpinnerMenu
     * Description
     * 　　　　　スピナーメニューの作成
     * Parameters
     *　	　　　SetttingItem Item：作成するメニュー設定項目
     * 　　　　　Spinner spinner：スピナー
     * Return Value
     *         なし
     *******************************************************************************
     */
    private void createSpinnerMenu(SettingItem item, Spinner spinner, int[] stringResourceId) {
        // Labels come from the resource array by index, not from the list items. The preselected
        // row is the last item whose printer value equals the current user selection, and row 0 is
        // used when none matches: for values [0, 1] and a selection of 1, selectItem ends as 1.
        ArrayList<ListItem> mList = item.getListItemList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        int selectItem = 0;
        // 設定項目をスピナーに追加
        for (int i = 0; i < mList.size(); i++) {
            ListItem lItem = mList.get(i);
            adapter.add(getString(stringResourceId[i]));
            if (lItem.getPrinterSettingValue() == item.getUserSelectedPrinterInfo()) {
                selectItem = i;
            }
        }

        spinner.setAdapter(adapter);
        // The selection is set here, before createInterfaceSettingMenu attaches the item listener.
        spinner.setSelection(selectItem);
    }


    /*
     *******************************************************************************
     * Method Name
     *         showSettingInformationMessage
     * Description
     * 　　　　　設定する情報があることを通知
     * Parameters
     *　	　　　なし
     * Return Value
     *         なし
     *******************************************************************************
     */
    private void showSettingInformationMessage() {

        // Posted to the UI thread so the dialog is always built and shown there.
        InterfaceUSBActivity.this.runOnUiThread(() -> {

            // Whichever button is pressed, the settings are saved afterwards.
            MessageBox box = new MessageBox(this) {

                @Override
                protected void onButtonClick(DialogInterface dialog, int which) {

                    InterfaceUSBActivity.this.saveToPrinter();

                }
            };

            String listTitle = null;
            String okButtonTitle = getString(R.string.Msg_USBSttingsInfo);
            String yesButtonTitle = getString(R.string.dialog_button_ok);
            box.intMessageBox(listTitle, okButtonTitle, yesButtonTitle, null, null);
            box.show();
        });
    }
}
