/*
 * Writes the serial settings held in SerialSettingData to the printer as a UtilityAsyncTask that
 * the serial interface screen starts with execute(). The command step enters a mode through
 * ModeChangeEngine and sends the baud rate through SerialInterfaceEngine. Unless DIP switches
 * drive the settings, it also sends parity and data length, then leaves the mode. Two further
 * overrides hand the base class a settings re-read and the change check.
 */
package com.epson.tmutility.printersettings.serialinterface;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.serialinterface.SerialSettingData;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.engine.usersettings.SerialInterfaceEngine;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

/**
 * シリアルインターフェイス画面の設定処理用タスククラス
 */
public class InterfaceSerialAsyncTask extends UtilityAsyncTask {

  /**
   * シリアルインターフェイス設定情報
   */
  private SerialSettingData mSettingData;

  /**
   * コンストラクタ
   *
   * @param context         メイン画面
   * @param settingData 設定情報
   */
  InterfaceSerialAsyncTask(final Context context,
                           final SerialSettingData settingData) {
    super(context);
    super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
    mSettingData = settingData;
  }

  /**
   * プリンター設定反映処理
   * @return ステータス
   */
  @Override
  protected int sendSpecificCommand() {
    ModeChangeEngine engine = new ModeChangeEngine();
    SerialInterfaceEngine interfaceEngine = new SerialInterfaceEngine();

    // モードIN
    int status = engine.modeIn();
    // Nothing is written if entering the mode fails, but modeOut still runs and modeIn's status is
    // returned.
    if (status == 0) {

      // Baudration(Byte1)
      status = interfaceEngine.setBaudRate((byte) 1,
                                            mSettingData.getBaudRate().getUserSelectedPrinterInfo());
      // DIPSWの設定を使用しない場合のみ設定する
      if (!mSettingData.getDependDipSw()) {

        // パリティ(Byte2)
        interfaceEngine.set((byte) 2, (byte) mSettingData.getParity()
            .getUserSelectedPrinterInfo());

        // データ長(Byte4)
        status = interfaceEngine.set(
            (byte) 4,
            (byte) mSettingData.getDataLength()
                .getUserSelectedPrinterInfo());
      }
    }

    // モードOUT
    engine.modeOut();
    return status;
  }

  @Override
  protected int getPrinterSettings() {
    return mSettingData.getSettingData(2);
  }

  @Override
  protected boolean checkPrinterSettingData() {
    return mSettingData.isChange();
  }
}
