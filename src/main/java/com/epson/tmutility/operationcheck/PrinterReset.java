/*
 * Resets the printer through EpsonIoController: it opens the controller, enters force-send mode,
 * writes the two mode-change sequences described in the inline comment with 1000 timeouts, reads
 * one status value between them, and then leaves force-send mode and closes. It returns false only
 * when open fails, and true otherwise.
 */
package com.epson.tmutility.operationcheck;

import android.content.Context;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.library.communication.EpsonIoController;

public class PrinterReset {
    // プリンターリセット
    public boolean reset(Context context, PrinterInfo printerInfo) {
        boolean bSuccess = true;

        EpsonIoController epsonIo = EpsonIoController.getInstance();
        int ret = epsonIo.open(context);
        if (ret != 0) {
            return false;
        }
        DeviceInformationEngine engineDeviceInformation = new DeviceInformationEngine("");
        epsonIo.enterForceSend();

        // GS ( E "IN": ユーザー設定モードへ移行 / GS ( E "OUT": ユーザー設定モード終了
        byte[] nv_buffer = {(byte) 0x1d, (byte) 0x28, (byte) 0x45, (byte) 0x03, (byte) 0x00, (byte) 0x01, (byte) 0x49, (byte) 0x4e};
        byte[] format = {(byte) 0x1d, (byte) 0x28, (byte) 0x45, (byte) 0x04, (byte) 0x00, (byte) 0x02, (byte) 0x4f, (byte) 0x55, (byte) 0x54};
        int[] statuses = new int[1];
        engineDeviceInformation.modeChange(true, -1);
        epsonIo.write(nv_buffer, 1000);
        epsonIo.read(statuses, 1000);
        epsonIo.write(format, 1000);
        // Force-send mode is left before closing, matching the enterForceSend call made after
        // open.
        epsonIo.exitForceSend();
        epsonIo.close();
        return bSuccess;
    }
}
