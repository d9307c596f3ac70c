/*
 * Turns printer settings and replies into values the app uses: the printable width for logos, text
 * for result codes, the print resolution, the network interface name and binary command support.
 * createSupportedLogoImage loads the chosen image, scales it with ImageUtil to the width from
 * getPrintableWidth, and wraps it as a TMLogoImage. getPrintableWidth reads the current printer
 * from the application's PrinterSettingStore. It also caches the store, printer name and paper
 * settings in static fields, so these hold whichever printer was read last.
 */
package com.epson.tmutility.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.epson.enpc.EnpcNetworkInformation;
import com.epson.enpc.EnpcUtility;
import com.epson.tmutility.R;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.TMLogoImageException;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.data.CustomizeValueSettingData;
import com.epson.tmutility.data.PrinterInformationData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.tmcomm.ComEpsonIo;

public class PrinterUtil {
  // プリンター名
  private static String mPrinterName;

  // 用紙幅
  private static SettingItem mPaperWidth;

  // カラムモード
  private static SettingItem mColumnMode;

  // PrinterSetteinStore 共有設定情報
  private static PrinterSettingStore mPrinterSettingStore;

  // カスタマイズ設定情報
  private static CustomizeValueSettingData mCustomizeValueSettingData;

  private PrinterUtil() {

  }

  /**
   * 印字可能領域を取得
   */
  private static int getPrintableWidth(Context context) {
    // The result stays 0 unless a configuration manager exists. Otherwise it is the number parsed
    // from the printer's configured print area for its dpi and the paper key chosen below.
    int width = 0;
    PrinterConfigurationManager configManager =
        PrinterConfigurationManager.getInstance();

    // These statics are overwritten on every call.
    mPrinterSettingStore = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore();
    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
    mPrinterName = data.getWszPrinterName();

    // プリンター設定内のカラムモード設定を取得
    mCustomizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
    mPaperWidth = mCustomizeValueSettingData.getnPaperWidth();
    mColumnMode = mCustomizeValueSettingData.getnCulumnModeValue();
    // 印字可能領域を取得
    String paperWidth = "";
    // カラムモード ON
    if( 1 == mColumnMode.getCurrentPrinterInfo()) {
      // With column mode 1, only paper codes 2 and 6 have keys ("58_42c" and "80_42c"). Without
      // it, codes 2 to 6 map to "58", "60", "69_5", "76" and "80". Any other code leaves the key
      // empty.
      if( 2 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "58_42c";
      } else if( 6 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "80_42c";
      } else {
        // Nothing to do.
      }
    } else {
      if( 2 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "58";
      } else if( 3 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "60";
      } else if( 4 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "69_5";
      } else if( 5 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "76";
      } else if( 6 == mPaperWidth.getCurrentPrinterInfo()) {
        paperWidth = "80";
      } else {
        // Nothing to do.
      }
    }

    if(configManager != null) {
      width = Integer.parseInt(configManager.getPrinterConfiguration(mPrinterName)
          .getPrintArea(data.getDpi(), paperWidth));
    }

    return width;
  }
  public static TMLogoImage createSupportedLogoImage(Context context, PrinterInfo printerInfo
          , String logoUri ) {
    // This setting is read before the image is loaded. True selects the GS ( L based MONO_TMT
    // mode; false selects MONO_TMU.
    boolean enableGsLCommand = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore().getLogoSettingData().getEnableGSLCommand();
    TMLogoImage logoImage = null;
    try {      
      Uri uri = Uri.parse( logoUri );
      Bitmap sourceBitmap = AccessStorageImage.Companion.getBitmap(uri);

      // A missing bitmap is raised as OutOfMemoryError, which the TMLogoImageException catch below
      // does not take, so it reaches the caller.
      if( sourceBitmap == null ) {
        throw new java.lang.OutOfMemoryError();
      }

      // 印字可能幅に合わせて縮尺する
      Bitmap scalingImage = ImageUtil.createScaledImage( sourceBitmap , getPrintableWidth( context ));
      TMLogoImage.LogoMode logoMode;
      if( enableGsLCommand ) {
        // GS(L
        logoMode = TMLogoImage.LogoMode.MONO_TMT;
      } else {
        logoMode = TMLogoImage.LogoMode.MONO_TMU;
      }       
      
      logoImage = new TMLogoImage(scalingImage, logoMode);
      // Both bitmaps are recycled once the logo is built, so neither may be drawn or reused
      // afterwards.
      sourceBitmap.recycle();
      scalingImage.recycle();
      
    } catch ( TMLogoImageException e) {
        e.printStackTrace();
    } 

    // Null when TMLogoImage throws TMLogoImageException; the stack trace is printed and the caller
    // gets no other signal.
    return logoImage;
  }

  /**
   * Maps result codes 0 to 10 to localized text. Any other code, negatives included, gets the
   * generic print-failure title and message. Codes 1 and 2 add a second line asking the user to
   * select a printer.
   */
  public static String convertErrorCode(Context context, int errorcode) {
    String message = "";
    switch( errorcode ) {
      default:       // その他のエラー
        message = context.getString(R.string.dialog_errorTitle_failedToPrint);
        message += "\n" + context.getString(R.string.dialog_errorMessage_failedToPrint);
        break;
      case 0:        // 正常終了
        message = context.getString(R.string.CM_Success_Change_Settings);
        break;
      case 1:        // プリンターと通信ができない
        message = context.getString(R.string.CM_Message_Cannot_Communicate);
        message += "\n" + context.getString(R.string.UT_Message_Please_Select_Printer);
        break;
      case 2:        // 未対応デバイス
        // プリンターが見つかりません
        message = context.getString(R.string.UT_Message_Printer_Name_Invalid);
        message += "\n" + context.getString(R.string.UT_Message_Please_Select_Printer);
        break;
      case 3:     // リセット対象がありません。
        message = context.getString(R.string.CS_Message_Confirm_Reset);
        break;
      case 4:     // リセットができませんでした。
        message = context.getString(R.string.CS_Message_Cannot_Reset);
        break;
      case 5:    // 通信エラーで設定が送られませんでした
        message = context.getString(R.string.CM_Message_Communication_Error);
        break;
      case 6:    // 設定をプリンターに送信しますか？
        message = context.getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        break;
      case 7:    // 設定変更に失敗した設定があります
        message = context.getString(R.string.CM_Message_Failed_To_Set_Some_Settings);
        break;
      case 8:    // 設定変更に失敗しました
        message = context.getString(R.string.CM_Failed_To_Change_Settings);
        break;
      case 9:    // プリンタを選択してください。
        message = context.getString(R.string.UT_Message_Please_Select_Printer);
        break;
        
      case 10:    // サポートされていないファームウェアを読み込みました。
            message = context.getString(R.string.FWUP_Msg_Not_Supported_Firmware);
            break;
    }
    return message;
  }
  
	  /**
	   * Only 0, 8 and 12 have their own text. Code 12 reports success plus a prompt to select the
	   * printer, and every other code reads as a communication failure.
	   */
	  public static String convertEngineDefErrorCode(Context context,
	   int errorcode) {
		  String message="";
		 switch(errorcode){
		 default:
			 message=context.getString(R.string.CM_Message_Cannot_Communicate);
			 break;
		 case 0:
			 message=context.getString(R.string.CM_Success_Change_Settings);
			 break;
		 case 8:
			 message=context.getString(R.string.CM_Failed_To_Change_Settings);
			 break;
		 case 12:
			 message=context.getString(R.string.CM_Success_Change_Settings)+"\n"+ 
			 context.getString(R.string.TMNC_Message_Please_Printer_Select);
			 break;
		 	}
		 return message;
	  }


  /**
   * Falls back to 180 for an empty name, a missing configuration manager, a non-numeric ini value
   * or a failed status query.
   */
  public static  int getPrinterDpi(String printerName,ComEpsonIo mEpsonio){
	  byte[] pStsRsp = new byte[1];
      int nRetDpi = 180;
      int length = printerName.length();
      String strDefDpi = "";

      if(0 < length){
          // ini
          PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
          // ini
          if( null != manager ){
              // 仕様を元にiniファイルから取得
              strDefDpi = manager.getPrinterConfiguration(printerName).getPrinterDefault("dpi");
              try {
                  // An ini value of 0 leaves the dpi undecided, so the printer itself is asked
                  // below.
                  nRetDpi = Integer.parseInt(strDefDpi);
                  
                  // iniファイルにdpi値が設定されていない場合
                  if( 0 == nRetDpi ){
                      // Status要求
                      if( 0 == mEpsonio.getPrinterInfo(110, pStsRsp) ){
                          // DPIを取得
                          if( 2 == (pStsRsp[0] & 2) ){
                              // Bit 0x02 of the single status byte returned for request 110
                              // selects 203. Example: reply 0x03 gives 0x03 & 2 = 2, so 203; reply
                              // 0x01 gives 0, so 180.
                              nRetDpi = 203;
                          }else { // DPIを違う場合は標準値
                              nRetDpi = 180;
                          }
                      }else{ // Status要求に失敗した場合も標準値
                          nRetDpi = 180;
                      }
                  }
              } catch (NumberFormatException nfe) {
                  nRetDpi = 180;
              }
          }
      }

      return nRetDpi;
  }
  
  /**
   * True only for the exact model string "TM-P60"; case and suffixes matter, and null gives false.
   */
  public static boolean isUeLegacyGsLCommand( String modelName ) {
      if ("TM-P60".equals(modelName)) {
          return true;
      }else {
          return false;
      }

  }
  
  /**
   * Local devices (type 1) get an empty name without any network traffic.
   */
  public static String getInterfaceName( PrinterInfo printerInfo ) {
      String interfaceName = "";
      // ローカルの場合は結果を返す
      if (1 == printerInfo.getDeviceType()) {
          return interfaceName;
      }

      EnpcUtility enpcUtility = new EnpcUtility();
      EnpcNetworkInformation enpcNetworkInformation = new EnpcNetworkInformation();
      
    // A negative socket value means the socket could not be opened, which also yields an empty
    // name.
    int socket = enpcUtility.openSocket();
    if(socket < 0){
        return interfaceName;
    }
    boolean isGetInfo = enpcUtility.getNetworkInterfaceInfo(socket, printerInfo.getIpAddress(), enpcNetworkInformation);
    // The socket is closed before the result is checked, so it is released whether or not the
    // query worked. A failed query yields an empty name.
    enpcUtility.closeSocket(socket);
    if(!isGetInfo){
        return interfaceName;
    }

    interfaceName = enpcNetworkInformation.getInterfaceName();
    return interfaceName;
  }


    /**
     * Returns 1 or 0 as a byte. When a configuration manager exists, its ini must list
     * "cmd_gs_paren_i_bin" as supported; with no manager that check is skipped and only the device
     * type decides. Type 257 qualifies unless the model name starts with "UB-R04", types 258 and
     * 259 always qualify, and every other type returns 0.
     */
    public static byte isSupportBinary(String printerName, int deviceType, String modelName) {

        // ini
        PrinterConfigurationManager manager;
        manager = PrinterConfigurationManager.getInstance();
        if (null != manager
                && !manager.getPrinterConfiguration(printerName).isSupport("cmd_gs_paren_i_bin")) {
            // iniで未対応
            return 0;
        }

        // 対応可否はデバイス種類にて判定
        byte binarySupportFlag = 0;
        switch (deviceType) {
            case 257:
                // UB-R04系は未対応
                if (!modelName.startsWith("UB-R04")) {
                    binarySupportFlag = 1;
                }
                break;
            case 258:
            case 259:
                binarySupportFlag = 1;
                break;
            default:
                break;
        }

        return binarySupportFlag;
    }

}
