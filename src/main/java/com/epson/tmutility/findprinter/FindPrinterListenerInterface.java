package com.epson.tmutility.findprinter;

import com.epson.epsonio.DeviceInfo;

import java.util.EventListener;

/**
 * 機器の発見完了イベントを取得するためのリスナインターフェイス.
 *
 */
public interface FindPrinterListenerInterface extends EventListener {

    /**
     * 機器の発見完了イベントを取得.
     * @param devices 発見した機器のリスト
     */
    void findPrinterListener(DeviceInfo[] devices);

}
