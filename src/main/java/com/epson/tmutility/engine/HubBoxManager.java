/*
 * Decides from the model configuration whether a printer name is a HubBox or a printer attached to
 * one. It also runs the read and write sequences that reach both devices over one connection by
 * switching the communication path between them. Every switch goes through
 * changeCommunicationPath, which holds the EpsonIoController force-send lock around up to three
 * mode-change attempts. Most steps run only after the step before returned 0, and the resulting
 * JSONData is merged so that one object carries data from both devices.
 */
package com.epson.tmutility.engine;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.realtimecommand.RealTimeCommandEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.json.JSONKey;
import com.epson.tmutility.library.json.JSONKeyHubBox;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;
import com.epson.tmutility.library.json.setting.JSONKeySetting;

import org.json.JSONObject;

@SuppressWarnings("nls")
public class HubBoxManager {
    // 情報取得前に通信経路を変更するためのコマンド定義
    public static final byte kCommunicationPathHubBox = 0x00;           ///< HubBoxに変更する
    /**
     * changeCommunicationPath sends mode 0 for kCommunicationPathHubBox and mode 1 for any other
     * value, including this one.
     */
    public static final byte kCommunicationPathPrinter = 0x01;          ///< 接続プリンタに変更する

    /**
     * HubBox
     * @return isHubBox
     */
    public static boolean isHubBox(String printerName) {
        boolean isHubBox = false;

        // PrinterConfigurationManagerを get する
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        if (printerConfigurationManager != null) {
            // パラメータ名からプリンターのコンフィグレーションを get する
            PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(printerName);
            if (printerConfiguration != null) {
                // モデル別機能フラグのGroupとKeyを指定して "1" もしくは"0" が返る
                String flag = printerConfiguration.getModelSpec("HubBox");
                // A flag is true when it is neither empty nor "0", so a value such as "1" or "2"
                // counts as a HubBox.
                if ((!flag.isEmpty()) && (!flag.equals("0"))) {
                    isHubBox = true;
                }
            }
        }
        return isHubBox;
    }

    /**
     * HubBoxに接続されたプリンタかどうかを取得する
     * @param printerName
     * @return isHubBoxPrinter
     */
    public static boolean isHubBoxPrinter(String printerName) {
        boolean isHubBoxPrinter = false;

        // PrinterConfigurationManagerを get する
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        if(printerConfigurationManager != null) {
            // パラメータ名からプリンターのコンフィグレーションを get する
            PrinterConfiguration printerConfiguration = printerConfigurationManager.getPrinterConfiguration(printerName);
            if(printerConfiguration != null) {
                // モデル別機能フラグのGroupとKeyを指定して "1" もしくは"0" が返る
                String flag = printerConfiguration.getModelSpec("HubBoxPrinter");
                // Same rule as isHubBox, with a null flag also treated as false.
                if (( flag != null) && (!flag.isEmpty()) && (!flag.equals("0"))) {
                    isHubBoxPrinter = true;
                }
            }
        }
        return isHubBoxPrinter;
    }

    // HUBBOX経由の情報取得
    public static int getHubBoxDeviceInformation(DeviceInformationEngine deviceInformationEngine, JSONData[] jsonDatas) {
        if (jsonDatas == null) {
            // A null array returns 1, which keeps it apart from the -1 returned for a failed path
            // change.
            return 1;
        }

        // 情報取得前に通信経路をHubBoxに変更する
        int result_changeMode = changeCommunicationPath(HubBoxManager.kCommunicationPathHubBox);
        // 通信経路の変更に失敗した場合は-1を返す
        int result = -1;
        // Result codes: -1 means the path change failed, and otherwise the value comes from the
        // last engine call that ran. A device that is not a HubBox printer returns the 0 from the
        // first read.
        if (result_changeMode == 0) {
            // HubBoxの情報取得
            result = deviceInformationEngine.getDeviceInformation(jsonDatas, "");
            if (result == 0) {
                // HubBox接続プリンタの制御を行う
                String deviceName = jsonDatas[0].getJSONValue(JSONKeyPrinterSpec.Device.ConnectedPrinter.getKey());
                if( isHubBoxPrinter(deviceName) ){
                    // HubBox経由でプリンタをパワーOFFする
                    result = deviceInformationEngine.modeChange(false, -1);
                    if (result == 0) {
                        // Printerに通信経路を変更し、パワーONさせる
                        if (changeCommunicationPath(HubBoxManager.kCommunicationPathPrinter) == 0) {
                            // パワーON
                            result = deviceInformationEngine.modeChange(true, -1);
                            if (result == 0) {
                                // 再度情報取得
                                JSONData[] retJsonData = new JSONData[1];
                                retJsonData[0] = null;
                                result = deviceInformationEngine.getDeviceInformation(retJsonData, "");
                                if (result == 0) {
                                    // プリンタデータを統合する。
                                    setConnectedPrinterJsonData( jsonDatas[0], retJsonData[0]);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    // HUBBOX経由の情報取得
    public static int getHubBoxPrinterInformation(DeviceInformationEngine deviceInformationEngine, JSONData[] jsonDatas) {
        // The printer is read first over the current path, then the HubBox, then the path is
        // switched back to the printer.
        JSONData[] prtDataP = new JSONData[1];
        prtDataP[0] = null;

        // Printerの情報取得
        int result_changeMode = deviceInformationEngine.getDeviceInformation(prtDataP, "");
        if (result_changeMode == 0) {
            // Printerの情報取得したなら通信系をHubBoxに変更する
            result_changeMode = changeCommunicationPath(HubBoxManager.kCommunicationPathHubBox);
            if (result_changeMode == 0) {
                // 情報取得
                JSONData[] retJsonData = new JSONData[1];
                retJsonData[0] = null;
                result_changeMode = deviceInformationEngine.getDeviceInformation(retJsonData, "");
                if (result_changeMode == 0) {
                    // 通信系をPrinterに変更する
                    result_changeMode = changeCommunicationPath(HubBoxManager.kCommunicationPathPrinter);
                    if (result_changeMode == 0) {
                            // HubBoxとPrinterのデータから画面表示用のデータを作成する
                            jsonDatas[0] = createHubBoxPrinterJsonData(retJsonData[0], prtDataP[0]);
                    }
                }
            }
        }
        return result_changeMode;
    }

    // HUBBOX経由の情報設定
    public static int setHubBoxPrinterInformation(DeviceInformationEngine deviceInformationEngine, JSONData sendJson, JSONData jsonData, int value) {
        // プリンタに設定
        int result_changeMode = deviceInformationEngine.setDeviceInformation(sendJson, jsonData, value);
        if(result_changeMode == 0) {
            // HUBBOXモードに変更
            result_changeMode = changeCommunicationPath(kCommunicationPathHubBox);
            if(result_changeMode == 0) {
                // HUBBOXに設定
                result_changeMode = deviceInformationEngine.setDeviceInformation(sendJson, jsonData, value);
                // 通信系をPrinterに変更する
                int result_changePath = changeCommunicationPath(kCommunicationPathPrinter);
                if(result_changeMode == 0) {
                    // A HubBox write error takes precedence. The switch-back result is returned
                    // only when the write succeeded.
                    result_changeMode = result_changePath;
                }
            }
        }
        return result_changeMode;
    }

    // 通信経路の変更
    public static int changeCommunicationPath(byte kCommunicationPathIsHubBox) {
        RealTimeCommandEngine rtc = new RealTimeCommandEngine();
        byte mode;
        byte kCommandModeChangeResponseOneByte = ( byte ) 07;
        int cnt = 0;
        int waitSec = 500;
        // Semaphoreを取得できなかった場合の戻り値
        int result = 5;

        // 変更先の通信経路を設定する
        if(kCommunicationPathIsHubBox == kCommunicationPathHubBox) {
            mode = 0x0;
        }
        else {
            mode = 0x1;
        }

        boolean semahoreSts = false;

        // Semaphoreを取得できたか
        semahoreSts = EpsonIoController.getInstance().enterForceSend();
        if(semahoreSts) {
            cnt = 0;
            // 三回までリトライ処理を行う
            do {
                // Three attempts at most, each with a timeout value of 5000, and a wait of 500
                // after every failure, including the last. Example: three failures mean three
                // sends and three waits, and the last failure code is returned.
                result = rtc.modeChange(kCommandModeChangeResponseOneByte, mode, 5000);
                if(result == 0) {	//コマンド送信成功
                    break;
                }
                // リトライ待ち
                ThreadUtil.toWaite(waitSec);
                cnt++;
            } while (cnt < 3);

            // SemaphoreのExit設定
            EpsonIoController.getInstance().exitForceSend();
        }

        // エラー処理は無いのでresultで返すのみ
        return result;
    }

    //プリンタ＆HubBox
    private static JSONData createHubBoxPrinterJsonData(JSONData retJsonData, JSONData prtDataP) {

        // The result starts as a copy of the printer data made through its JSON text. The HubBox
        // Interface, serial number, Language and Setting then replace the printer's values.
        JSONData jsonDatas = new JSONData();

        // Printerの情報取得結果をベースとする
        String printerRoot = prtDataP.getJSONObj().toString();
        jsonDatas.setJsonText(printerRoot);

        // InterfaceはHubBoxのデータで上書きする
        JSONObject interfaceObj = retJsonData.getJSONObj(JSONKeyPrinterSpec.Interface.getKey());
        jsonDatas.replace(JSONKeyPrinterSpec.Interface.getKey(), interfaceObj);
        // シリアル番号はHubBoxのデータで上書きする
        String hubBoxSerial = retJsonData.getJSONValue(JSONKeyPrinterSpec.Product.SerialNo.getKey());
        jsonDatas.setJSONValue(JSONKeyPrinterSpec.Product.SerialNo.getKey(), hubBoxSerial);

        // Spec - LanguageはHubBoxのデータで上書きする
        String language = retJsonData.getJSONValue(JSONKeyPrinterSpec.Spec.Language.getKey());
        jsonDatas.setJSONValue(JSONKeyPrinterSpec.Spec.Language.getKey(), language);

        // SettingはHubBoxのデータで上書きする
        jsonDatas.replace(JSONKeySetting.getKey(), retJsonData.getJSONObj(JSONKeySetting.getKey()));

        // RollPaperWidthはPrinterのデータを設定する
        String RollPaperWidthStr = prtDataP.getJSONValue2(JSONKeyPrint.RollPaperWidth.getKey());
        // The printer's roll paper width, when present, is written after the HubBox Setting copy,
        // so it wins over any value that copy put at that key.
        if(RollPaperWidthStr != null) {
            jsonDatas.setJSONValue(JSONKeyPrint.RollPaperWidth.getKey(), RollPaperWidthStr);
        }
        // HubBoxのPrinterSpecをHubBox下に設定する
        final JSONObject printerSpecObj = retJsonData.getJSONObj(JSONKeyPrinterSpec.getKey());
        // The whole HubBox PrinterSpec is kept under the HubBox key, next to the printer's own
        // PrinterSpec at the root.
        jsonDatas.replace(JSONKeyHubBox.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.getKey(), printerSpecObj);

        return jsonDatas;
    }

    // HubBox情報にPrinter情報をマージ
    private static void setConnectedPrinterJsonData(JSONData jsonDatas, JSONData prtDataP) {

        // Spec - PrinterSpec(JSONKeyPrinterSpec.getKey)
        final JSONObject printerSpecObj = prtDataP.getJSONObj(JSONKeyPrinterSpec.getKey());
        // The printer's PrinterSpec is stored under the HubBox ConnectedPrinter path, so the
        // HubBox data keeps its own PrinterSpec at the root.
        jsonDatas.replace(JSONKeyHubBox.ConnectedPrinter.getKey() + JSONKey.getSeparator() + JSONKeyPrinterSpec.getKey(), printerSpecObj);
    }
}
