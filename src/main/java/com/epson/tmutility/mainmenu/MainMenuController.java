/*
 * Builds the main menu items and answers the questions the menu asks before running an action.
 * getMenuList consults isSupport, which reads per-printer "Support" flags from
 * PrinterConfigurationManager, and inserts blank separators between groups; getActionId turns a
 * clicked position into an action id. isSupportFirmVersion may open a connection through
 * EpsonIoController to read the firmware version, and it reports core actions unsupported on an
 * intermediate version. isSelectedPrinter checks whether stored printer information exists. All
 * methods are static and keep no state of their own.
 */
package com.epson.tmutility.mainmenu;

import android.content.Context;
import android.widget.AdapterView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.printerid.PrinterIDDef;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdatePreference;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.EpsonIoControllerResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * メニューリスト用コントローラ
 */

class MainMenuController{

    /**
     * メニューリストを返します
     */
    static List<MainMenuItem> getMenuList(String printerName){
        //----------------------------------------------------
        //  リスト の 項目を設定する
        //----------------------------------------------------
        List<MainMenuItem> menuList = new ArrayList<MainMenuItem>();
        // Entries are appended in a fixed order: status, operation check, settings change and
        // backup/restore. Then come an optional blank separator with the Wi-Fi and Bluetooth
        // wizards, then a separator with firmware update. Each entry is added only when isSupport
        // allows it for printerName.
        MainMenuItem menu;

        // ステータスあり
        if( isSupport( printerName, MainMenuDef.ACTION_CALL_CHECK_STATUS) ) {
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_status);
            menu.setTextId(R.string.MAIN_Title_Status);
            menu.setActionId(MainMenuDef.ACTION_CALL_CHECK_STATUS);
            menuList.add(menu);
        }

        // 動作確認あり
        if( isSupport( printerName, MainMenuDef.kActionCallOperationCheckMenu ) ) {
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_printer_test);
            menu.setTextId(R.string.MAIN_Title_Testing);
            menu.setActionId(MainMenuDef.kActionCallOperationCheckMenu);
            menuList.add(menu);
        }

        // 設定変更あり
        if( isSupport( printerName, MainMenuDef.ACTION_CALL_UTILITY) ) {
            // アイテムを作成する
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_printer_settings);
            // The settings entry keeps the same action id and only swaps its label when
            // HubBoxManager reports the printer as a hub box.
            if (HubBoxManager.isHubBox(printerName)) {
                //HubBoxの場合、デバイス設定変更と表示する。
                menu.setTextId(R.string.MAIN_Title_SettingChange_Device );
            } else {
                menu.setTextId(R.string.MAIN_Title_SettingChange);
            }

            menu.setActionId(MainMenuDef.ACTION_CALL_UTILITY);

            // リストに追加する
            menuList.add(menu);
        }

        //バックアップ/復元あり
        if( isSupport( printerName, MainMenuDef.ACTION_CALL_BACKUP_RESTORE ) ){
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_printer_settings);
            menu.setTextId(R.string.CM_Settings_Backup_Restore);
            menu.setActionId(MainMenuDef.ACTION_CALL_BACKUP_RESTORE);

            // リストに追加する
            menuList.add(menu);
        }

        // WiFi設定ウィザードありか？
        boolean blnWifi = isSupport( printerName, MainMenuDef.ACTION_CALL_WIFI_SETUP_WIZARD);
        // BT設定ウィザードありか？
        boolean blnBt = isSupport( printerName, MainMenuDef.ACTION_CALL_BLUETOOTH_SETUP_WIZARD );
        // 空行を入れる
        if( (blnWifi) || (blnBt) ) {
            // One separator goes before the wizard group only when at least one wizard is offered,
            // so no empty group appears. For example, Wi-Fi supported and Bluetooth not gives one
            // blank row and one wizard row.
            menu = getBlankMenu();
            menuList.add(menu);
        }

        // WiFi設定ウィザードあり
        if( blnWifi ) {
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_addnew_wifi);
            menu.setTextId(R.string.MAIN_Title_PrinterSetUp);
            menu.setActionId(MainMenuDef.ACTION_CALL_WIFI_SETUP_WIZARD);
            menuList.add(menu);
        }

        // BT設定ウィザードあり
        if( blnBt ){
            menu = new MainMenuItem();
            menu.setIconId( R.drawable.icon_addnew_bt );
            menu.setTextId( R.string.MAIN_Lbl_Bluetooth_Setup_Wizard );
            menu.setActionId( MainMenuDef.ACTION_CALL_BLUETOOTH_SETUP_WIZARD );
            menuList.add( menu );
        }

        // ファームウェアアップデートあり
        boolean blnFw = isSupport( printerName, MainMenuDef.ACTION_CALL_FIRMWARE_UPDATE);
        // Firmware update gets its own separator, so a printer supporting everything yields nine
        // items: four actions, a blank, two wizards, a blank and firmware update.
        if( blnFw ){
            menu = getBlankMenu();
            menuList.add(menu);
        }
        if( blnFw ) {
            menu = new MainMenuItem();
            menu.setIconId(R.drawable.icon_fw_update);
            menu.setTextId(R.string.Main_Title_FirmwareUpdate);
            menu.setActionId(MainMenuDef.ACTION_CALL_FIRMWARE_UPDATE);
            menuList.add(menu);
        }

        return menuList;
    }

    /**
     * リスト項目 選択時に呼び出すアクションを選択します
     * @param list リスト
     * @param pos クリックしたアイテムの位置
     */
    static int getActionId(AdapterView<?> list, final int pos ){
        // The adapter item supplies the action id; a missing item, such as a position past the
        // end, leaves -1.
        MainMenuItem menu = (MainMenuItem)list.getAdapter().getItem(pos);
        int actionId = -1;
        if(null != menu) {
            actionId = menu.getActionId();
        }
        // Positions are overridden only for the list with id main_list_menu. There, position 0
        // means choosing a printer whatever the item holds, and position 1 falls back to the
        // connection check only when no item supplied an action.
        if( list.getId() == R.id.main_list_menu ){

            switch(pos){
                case 0:
                    actionId = MainMenuDef.ACTION_CALL_CHOOSE_PRINTER;
                    break;
                case 1:
                    if(-1 == actionId){
                        actionId = MainMenuDef.ACTION_CALL_CHECK_CONNECTION;
                    }
                    break;
                default:
                    break ;
            }
        }
        return actionId;
    }

    /**
     * 以下の機能を選択したときにプリンタファームウェアバージョンがサポートしているかどうかを返す
     * (ファームウェアが中間バージョンの場合はサポート外)
     *  ①ステータス
     *  ②動作確認テスト
     *  ③デバイス設定変更
     *  ④プリンター接続・確認
     *  ⑤バックアップ/復元
     *
     */
    static boolean isSupportFirmVersion(Context context, int actionId, PrinterInfo printerInfo ){
        // Starts as supported. It becomes false only when the firmware version cannot be read from
        // the printer, or when that version is intermediate and the action is one of the five in
        // the switch below.
        boolean isSupport = true;

        // プリンター選択、WiFi設定ウィザード、BT設定ウィザード、ファームウェアアップデートは対象外
        if( (MainMenuDef.ACTION_CALL_CHOOSE_PRINTER == actionId) || (MainMenuDef.ACTION_CALL_WIFI_SETUP_WIZARD == actionId)
               || (MainMenuDef.ACTION_CALL_BLUETOOTH_SETUP_WIZARD == actionId)
               || (MainMenuDef.ACTION_CALL_FIRMWARE_UPDATE == actionId)
        ){
            return isSupport;
        }

        PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        PrinterConfiguration configuration = manager.getPrinterConfiguration( printerInfo.getPrinterName() );
        if( null == configuration ){
            return isSupport;
        }
        // The version check applies only when the configuration's FWUpdateType is exactly "1"; any
        // other value, including null, leaves the action supported.
        if(  "1".equals(configuration.getFwUpdate( "FWUpdateType" ))  ){
            // Firmwareバージョンの取得
            String firmVersion = printerInfo.firmWareVersion();
            // An empty cached version is filled by asking the printer. The result is stored back
            // into printerInfo and saved through FirmwareUpdatePreference, so a later call with
            // the same printerInfo skips the communication.
            if( firmVersion.isEmpty() ){
                // プリンターと通信してFirmwareバージョンを取得
                int result;
                EpsonIoController ioController = EpsonIoController.getInstance();
                result = ioController.open(context);

                // If the connection cannot be opened, the action is reported unsupported because
                // there is no version to compare.
                if (result != EpsonIoControllerResult.SUCCESS){
                    return false;
                }

                if( EpsonIoControllerResult.SUCCESS == result ) {

                    // Firmwareバージョンの取得
                    PrinterIDEngine engine = new PrinterIDEngine();
                    byte[] firm = engine.getPrinterInfo(PrinterIDDef.nFWVersion, -1);
                    // The connection is closed right after the single query and before the null
                    // check, so it is released on both outcomes.
                    ioController.close();

                    if (null == firm){
                        return false;
                    }
                    firmVersion = new String(firm, StandardCharsets.US_ASCII);
                    printerInfo.firmWareVersion( firmVersion );
                    FirmwareUpdatePreference.savePrinterInfo(context, printerInfo);
                }
            }

            String versioStr;
            // The configuration's IntermediateVersion value is loaded into an FwUpdateInfo and
            // compared with the printer's version; a result of 0 is the intermediate case handled
            // below.
            versioStr = configuration.getFwUpdate("IntermediateVersion");
            FwUpdateInfo info = new FwUpdateInfo();
            info.intermediateVersionList( versioStr );
            int cmp = FirmwareVersionController.compareIntermediateVersion( firmVersion, info );
            if( 0 == cmp ){  //  中間バージョンと等しい場合
                // Actions not named in these cases, such as a blank row, stay supported even on an
                // intermediate version.
                switch( actionId ){
                    // ①ステータス
                    case MainMenuDef.ACTION_CALL_CHECK_STATUS:
                        // ②動作確認テスト
                    case MainMenuDef.kActionCallOperationCheckMenu:
                        // ③デバイス設定変更
                    case MainMenuDef.ACTION_CALL_UTILITY:
                        // ④プリンター接続・確認
                    case MainMenuDef.ACTION_CALL_CHECK_CONNECTION:
                        // ⑤バックアップ/復元
                    case MainMenuDef.ACTION_CALL_BACKUP_RESTORE:
                        isSupport = false;
                        break ;

                }
            }
        }

        return isSupport;
    }

    /**
     * 選択したプリンタが必要か
     * @param actionId メニューのアクション名
     * @return true 必要な場合
     *
     */
    static boolean isSelectedPrinter( Context context ,int actionId ){
        boolean isRequired = false ;

        // For status, operation check, settings change, backup/restore and firmware update, the
        // result is whether selected printer information is stored in AppPrefs. Every other action
        // returns true.
        switch( actionId  ){
            // ★ステータス
            case MainMenuDef.ACTION_CALL_CHECK_STATUS:
                // ★動作確認
            case MainMenuDef.kActionCallOperationCheckMenu:
                // ★デバイス設定変更
            case MainMenuDef.ACTION_CALL_UTILITY:
            case MainMenuDef.ACTION_CALL_BACKUP_RESTORE:
                // ★ファームウェアアップデート
            case MainMenuDef.ACTION_CALL_FIRMWARE_UPDATE:
                // 選択されたプリンター情報の確認
                isRequired = AppPrefs.isExistPrinterInfo( context) ;
                break ;

            default:
                isRequired = true;
                break ;
        }

        return isRequired ;
    }



    /**
     * Looks up the printer's configuration and reads the "Support" key from the section that
     * matches the action; only the exact string "0" disables the action.
     */
    private static boolean isSupport( final String printerName, int actionId ){

        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        PrinterConfiguration printerConfiguration =
                printerConfigurationManager.getPrinterConfiguration( printerName);
        // 設定が取得できない場合
        // 安全策として全てTrueを返す
        if( null == printerConfiguration ){
            return true ;
        }

        // An action id without a case keeps this empty string, so it counts as supported. The same
        // holds when a getter returns null, because "0".equals(null) is false.
        String value = "";

        switch( actionId ){
            // ★ステータス
            case MainMenuDef.ACTION_CALL_CHECK_STATUS:
                value = printerConfiguration.getStatusValue("Support");
                break ;
            // ★デバイス設定変更
            case MainMenuDef.ACTION_CALL_UTILITY:
                value = printerConfiguration.getUtilityValue("Support");
                break ;
            // WiFi設定ウィザードありか？
            case MainMenuDef.ACTION_CALL_WIFI_SETUP_WIZARD:
                value = printerConfiguration.getWiFiSetupWizard("Support");
                break ;
            // BT設定ウィザードありか？
            case MainMenuDef.ACTION_CALL_BLUETOOTH_SETUP_WIZARD:
                value = printerConfiguration.getBTSetupWizard("Support");
                break ;
            // ★ファームウェアアップデート
            case MainMenuDef.ACTION_CALL_FIRMWARE_UPDATE:
                value = printerConfiguration.getFwUpdate("Support");
                break ;
            // 動作確認
            case MainMenuDef.kActionCallOperationCheckMenu:
                value = printerConfiguration.getDeviceTest("Support");
                break ;
            // バックアップ/復元
            case MainMenuDef.ACTION_CALL_BACKUP_RESTORE:
                value = printerConfiguration.getBackup("Support");
                break ;
            default:
                break ;
        }
        return !"0".equals(value);
    }

    /**
     * 空行のアイテムを作成する
     */
    private static MainMenuItem getBlankMenu(){
        // The icon id is never shown, because the adapter inflates a separate blank layout for
        // this action. setIsSupport(false) makes the adapter disable the row, so the list ignores
        // clicks on it.
        MainMenuItem menu = new MainMenuItem();
        menu.setIconId(R.drawable.icon_status);
        menu.setTextId(0);
        menu.setActionId(MainMenuDef.ACTION_CALL_BLANK);
        menu.setIsSupport(false);

        return menu;

    }
}
