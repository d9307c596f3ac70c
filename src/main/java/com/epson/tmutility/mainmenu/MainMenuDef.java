/*
 * Integer action ids that the controller, the items and the adapter compare to route menu
 * selections. The values are not contiguous and must stay distinct, because the controller
 * switches over them.
 */
package com.epson.tmutility.mainmenu;

/**
 * ACTION_CALL_BLANK lies outside the range of the real actions.
 */
class MainMenuDef {
    //アクションID

    final static int ACTION_CALL_CHOOSE_PRINTER = 0;

    /**
     * No menu entry is built for the connection check; getActionId assigns it to position 1 of the
     * main list when that row has no item.
     */
    final static int ACTION_CALL_CHECK_CONNECTION                   = 10;

    // ステータス
    final static int ACTION_CALL_CHECK_STATUS                      = 3;
    final static int ACTION_CALL_UTILITY                           = 4;
    // バックアップ/復元
    final static int ACTION_CALL_BACKUP_RESTORE                    = 12;
    // 動作確認
    final static int kActionCallOperationCheckMenu                 = 13;

    // WiFi設定ウィザード
    final static int ACTION_CALL_WIFI_SETUP_WIZARD                 = 5;
    // Bluetooth設定ウィザード
    final static int ACTION_CALL_BLUETOOTH_SETUP_WIZARD            = 7;
    // ファームウェアアップデート
    final static int ACTION_CALL_FIRMWARE_UPDATE                    = 8;


    // 空行
    final static int ACTION_CALL_BLANK = 256;
}
