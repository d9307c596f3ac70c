/*
 * Help screen for choosing a printer. It fills the Bluetooth and network sections with formatted
 * labels, and a button opens PrinterInformationActivity. On API levels above LOLLIPOP_MR1 it also
 * shows a location-permission section. The permission button requests ACCESS_FINE_LOCATION through
 * a RuntimePermissionHandler, and onRequestPermissionsResult forwards results to that handler.
 * onResume refreshes the grant text and button visibility, so the screen matches the current
 * permission state after dialogs or settings close.
 */
package com.epson.tmutility.chooseprinter;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.help.PrinterInformationActivity;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.BaseActivity;

public class ChoosePrinterHelpActivity extends BaseActivity {

    /**
     * Created only above LOLLIPOP_MR1 and null otherwise, which is why onRequestPermissionsResult
     * checks it.
     */
    private RuntimePermissionHandler mRuntimePermission = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate takes the layout to show.
        super.onCreate(savedInstanceState, R.layout.activity_choose_printer_help);

        createBluetoothLayout();
        createNetworkLayout();

        initInterfaceInfoPrintButton();

        // Android OS 6.0 以上　位置情報のパーミッションを追加
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            final LinearLayout layoutPermission = findViewById(R.id.layout_location_permission);
            layoutPermission.setVisibility(View.VISIBLE);
            // The handler is created before the button listener that uses it can run.
            createRuntimePermissionHandler();

            final Button permissionBtn = findViewById(R.id.btn_permission);
            permissionBtn.setOnClickListener(view -> {
                mRuntimePermission.requestPermissionInActivity(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android OS M以降、ACCESS_FINE_LOCATIONのパミッションの許可状態によって表示文言を変更
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            changePermissionLayout();
        }

    }

    private void createBluetoothLayout() {
        TextView textInterfaceTypeBt = findViewById(R.id.text_interface_type_bt);
        // Each view is null-checked, so a layout without it is skipped. The label is wrapped in
        // square brackets: if the format gives "X", the text becomes "[X]".
        if (textInterfaceTypeBt != null) {
            //【 6a. Bluetooth 対応プリンタを使用するとき】
            textInterfaceTypeBt.setText("[" + String.format(getString(R.string.CP_Lbl_CaseFor_S), getString(R.string.CP_BT_Printer)) + "]");
        }

        TextView textDistanceBt = findViewById(R.id.text_distance_bt);
        if (textDistanceBt != null) {
            //  6c. Bluetooth でスマートデバイスに接続しているとき
            String btText = getString(R.string.CP_Lbl_BT);
            String connectedText = String.format(getString(R.string.CP_Msg_Distance), btText);
            textDistanceBt.setText(connectedText);
        }

    }

    private void createNetworkLayout() {
        TextView textInterfaceTypeNetwork = findViewById(R.id.text_interface_type_network);
        // Built the same way as the Bluetooth heading: the network-printer label goes into
        // CP_Lbl_CaseFor_S and is wrapped in brackets.
        if (textInterfaceTypeNetwork != null) {
            //  7a. 無線対応プリンタを使用するとき
            final String networkText = getString(R.string.CP_Lbl_NT_Printer);
            final String wirelessPrinterLabel = String.format(getString(R.string.CP_Lbl_CaseFor_S), networkText);
            textInterfaceTypeNetwork.setText("[" +  wirelessPrinterLabel + "]");

        }

        TextView textDistanceNetwork = findViewById(R.id.text_distance_network);
        if (textDistanceNetwork != null) {
            //  7c. 無線 LAN でスマートデバイスに接続しているとき
            final String wifiText = getString(R.string.CP_Lbl_WiFi);
            String connectedText = String.format(getString(R.string.CP_Msg_Distance), wifiText);
            textDistanceNetwork.setText(connectedText);
        }

    }

    private void initInterfaceInfoPrintButton() {
        final Button btnInterfaceInfoPrint = findViewById(R.id.button_interface_info_print);
        btnInterfaceInfoPrint.setOnClickListener(view -> {
            callPrinterInformation();
        });
    }

    private void callPrinterInformation() {

        Intent intent = new Intent(this, PrinterInformationActivity.class);
        this.startActivity(intent);

    }

    private void changePermissionLayout(){
        // Android OS 6.0 以上のみGPSの位置情報を取得するパーミッションを追加＆設定画面の表示
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            TextView textGrant = findViewById(R.id.text_permission_grant);
            Button btnPermission = findViewById(R.id.btn_permission);

            if (RuntimePermissionHandler.Companion.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)){
                // パーミッションの許可状態が許可の場合
                textGrant.setText(R.string.PUNPM_Mes_EnablePermissionLocation);
                btnPermission.setVisibility(View.GONE);
            } else {
                // パーミッションの許可状態が不許可の場合
                textGrant.setText(R.string.PUNPM_Mes_DisablePermissionLocation);
                btnPermission.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when the handler exists, that is, on API levels above
        // LOLLIPOP_MR1.
        if (mRuntimePermission != null) {
            mRuntimePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void createRuntimePermissionHandler() {
        // The handler is built only once, even if this is called again.
        if (mRuntimePermission == null){
            RequestPermissionListener listener = new RequestPermissionListener() {

                @Override
                public void didAllowPermission(String permission) {

                    //no action
                }

                @Override
                public void didDenyPermission(String permission) {

                    // Only ACCESS_FINE_LOCATION denials show the deny dialog.
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                        ShowPermissionMessage.Companion.alertDenyPermissionDialog(
                                ChoosePrinterHelpActivity.this,
                                ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }

                }

                @Override
                public void didRejectPermission(String permission) {

                    // A rejection shows the separate reject dialog, again only for
                    // ACCESS_FINE_LOCATION.
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                        ShowPermissionMessage.Companion.alertRejectPermissionDialog(
                                ChoosePrinterHelpActivity.this,
                                ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                    }
                }
            };
            mRuntimePermission = new RuntimePermissionHandler(this, listener);
        }
    }

}
