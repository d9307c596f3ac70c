/*
 * Sends MOT-type firmware through a command/acknowledge exchange. enumUpdateAreas marks every
 * header area before area 240 as needing an update. update sends Mode In, then reads one RCC
 * section per list entry: a 37-byte RCC header, a 16-byte SA header and, for "SA" blocks, the ROM
 * image. Each part is sent and must be answered with a fixed ACK. An "SZ" block is the final
 * header; its ACK marks success, and then Mode Out is sent. confirmationAfterUpdate checks area
 * 240's version fields against the firmware version the device reports. Every exchange goes
 * through fwUpdateMotSendReceive, which writes and then collects a reply of at least
 * kReceiveDataSize bytes.
 */
package com.epson.tmutility.firmwareupdate.update;

import androidx.core.util.Pair;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.firmwareupdate.common.RccStream;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Firmware更新クラス
 */

public class FirmwareUpdaterMOT implements FirmwareUpdater.UpdateListener {

    //SA関連データ
    private static final int kReceiveDataSize = 3;
    private static final int kSAHeaderSize = 16;
    private static final int kRccHeaderSize = 37;
    private static final int kSAHeaderOffset = 37;
    /**
     * 53 = 37 + 16: within a section, the ROM image follows the RCC header and the SA header.
     */
    private static final int kRomImageOffset = 53;

    // ModeIn()で使用するACK
    private static final byte kModeInACK[] = new byte[]{
    };
    // SendSAHeader()で使用するACK
    private static final byte kSAHeaderACK[] = new byte[]{
    };
    // SendSAEndCmdHeader()で使用するACK
    private static final byte kSALastHeaderACK[] = new byte[]{
    };
    // SendRomImage()で使用するACK
    private static final byte kRomImageACK[] = new byte[]{
    };

    // タイムアウト
    private static final int kModeInTimeOut = 30 * 1000;
    /**
     * Used as the receive timeout in every fwUpdateMotSendReceive call.
     */
    private static final int kSendTimeout = 30 * 1000;
    private static final int kSAHeaderTimeOut = 30 * 1000;
    private static final int kRomImageTimeOut = 30 * 1000;

    //プログレスリスナー
    private FirmwareUpdater.OnProgressListener m_progressListener = null;
    //中断フラグ
    private boolean mStopUpdate = false;

    /**
     * Requests printer info as a connectivity test. A null reply blocks the update.
     */
    @Override
    public boolean preUpdateCheck(EpsonIoWrapper wrapper) {
        //通信可能か試す
        if (new PrinterIDEngine(wrapper, 0).getPrinterInfo((byte) 1, 1000) == null) {
            return false;
        }
        return true;
    }

    @Override
    /**
     * アップデートエリア列挙
     */
    public List<Pair<Integer, FirmwareDef.UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rh, JSONData devInfo) {
        List<Pair<Integer, FirmwareDef.UpdateRequiredType>> rc = new ArrayList<Pair<Integer, FirmwareDef.UpdateRequiredType>>();
        int[] area_keys = null;

        // Stops at the first key equal to 240, so only areas listed before it are added. For
        // example, keys [1,2,240,3] give areas 1 and 2.
        area_keys = rh.getChildrenKeys(FirmwareDef.kESection, "6");
        for (int area : area_keys) {
            //エリア240でループを抜ける
            if (240 == area)
                break;

            //MOTの場合必ず更新だけ追加する
            rc.add(new Pair<Integer, FirmwareDef.UpdateRequiredType>(area,
                    FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED));
        }

        return rc;
    }

    /**
     * If Mode In fails, it returns false before the stream is read.
     */
    @Override
    /**
     * アップデート
     */
    public boolean update(EpsonIoWrapper wrapper, InputStream ifs, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas,
                          int packetSize, boolean forceUpdate) {

        // 通信準備:Mode In
        if (!modeIn(wrapper))
            return false;

        RccStream rcc = null;
        // ファームウェアファイルストリームラッパー作成
        try {
            rcc = new RccStream(ifs);
        } catch (IOException e) {
            return false;
        }

        int bytesSent = 0;        // 送信済みデータサイズ
        // Becomes true only when the "SZ" header is acknowledged. If the loop breaks earlier, it
        // stays false and Mode Out is not sent.
        boolean isSuccessProcess = false;  // 処理結果

        // 各区間毎にループ
        for (Pair<Integer, FirmwareDef.UpdateRequiredType> area : updateAreas) {
            // ファームウェア送信処理
            try {
                // Header部分の送信処理
                byte rccHeader[] = new byte[kRccHeaderSize];
                // The stop flag is checked once per section, before its header is read. Reaching
                // the end of the stream also ends the loop.
                if (mStopUpdate || (-1 == rcc.read(rccHeader, 0, kRccHeaderSize))) {
                    break;
                }

                // SA Header部分からデータサイズ取得
                byte header[] = Arrays.copyOfRange(rccHeader, 2, kRccHeaderSize);
                // Skips the first 2 bytes and treats the remaining 35 as text that must split on
                // ';' into exactly five fields.
                String headerString = new String(header);
                String headerParts[] = headerString.split(";");
                if (headerParts.length != 5) {
                    break;
                }

                // Header部分からサイズを取得(16進)
                long dataSize = Integer.parseInt(headerParts[3], 16);

                byte saHeader[] = new byte[kSAHeaderSize];
                if (-1 == rcc.read(saHeader, 0, kSAHeaderSize)) {
                    break;
                }

                // SAHeader部分の送信処理
                if (saHeader[0] == 'S' && saHeader[1] == 'A') {
                    // 通常のSA Header
                    if (!sendSAHeader(wrapper, saHeader))
                        break;

                    // A size below 16 gives a negative array length. The exception that follows
                    // ends the loop through the catch.
                    int romImageSize = (int) (dataSize - kSAHeaderSize);
                    byte romImage[] = new byte[romImageSize];
                    if (-1 == rcc.read(romImage, 0, romImageSize)) {
                        break;
                    }

                    // 本体イメージデータ送信
                    if (!sendRomImage(wrapper, romImage))
                        break;
                } else if (saHeader[0] == 'S' && saHeader[1] == 'Z') {
                    // 最終通信
                    if (!sendSALastHeader(wrapper, saHeader))
                        break;
                    // Only the acknowledged final header counts as a successful update.
                    isSuccessProcess = true;
                } else {
                    break;
                }

                // カウントアップ
                bytesSent += dataSize;
                if (m_progressListener != null) {
                    // Reports the cumulative header sizes. For example, two sections of 4112
                    // report 4112 and then 8224.
                    m_progressListener.onProgress(bytesSent);
                }
                // 次の区間へ移る
                rcc.next();

            } catch (Exception e) {
                // Any exception (parse, allocation, read or write) quietly ends the loop. The
                // result then depends only on isSuccessProcess.
                break;
            }
        }

        // 最終送信失敗
        if (isSuccessProcess == false) {
            // It returns without Mode Out, so the printer gets no Mode Out command after a
            // failure.
            return isSuccessProcess;
        }

        // 5秒ウエイト
        ThreadUtil.toWaite(5000);

        // 成功ならMode Out
        modeOut(wrapper);

        // 5秒ウエイト
        ThreadUtil.toWaite(5000);

        // The 5-second waits are placed on both sides of Mode Out.
        return isSuccessProcess;
    }

    @Override
    /**
     * アップデート確認
     */
    public int confirmationAfterUpdate(RcxHeaderAnalyzer rh, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas,
                                       JSONData devInfo) {

        // 0 means area 240's version matched, and 8 means it did not.
        int errStatus = 0;

        //FWバージョンを比較して正しく更新されたか確認する
        String ver = "";
        ver = rh.get("", "6.240.2");
        ver += " ";
        // Joins fields 2 and 4 of area 240 with a space. For example, "1.00" and "ABC" give "1.00
        // ABC", which must equal the device's reported firmware version exactly.
        ver += rh.get("", "6.240.4");
        if (!ver.equals(devInfo.getJSONValue(JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey())))
            errStatus = 8;

        return errStatus;
    }

    @Override
    public void setProgressListener(FirmwareUpdater.OnProgressListener listener) {
        m_progressListener = listener;
    }

    @Override
    public void stopUpdate(boolean isStop) {
        mStopUpdate = isStop;
    }

    @Override
    public int calcUpdateAllTime(RcxHeaderAnalyzer rh, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas) {
        // Bセクションの4に書いてある時間
        String AllTime = rh.get(FirmwareDef.kBSection, "4");
        return Integer.parseInt((AllTime));
    }

    /**
     * 通信準備:Mode In
     *
     * @return ACKを受信できればtrue
     */
    private boolean modeIn(EpsonIoWrapper wrapper) {
        // MODE IN 送信
        byte sendPacket[] = new byte[]{};
        // The reply must equal kModeInACK exactly. A reply shorter than the ACK is rejected first,
        // and a null reply (send or receive failure) fails the equality check.
        byte[] response = fwUpdateMotSendReceive(wrapper, sendPacket, kModeInTimeOut, kSendTimeout);
        if ((response != null) && kModeInACK.length > response.length) {
            return false;
        }

        return Arrays.equals(response, kModeInACK);
    }

    /**
     * 通信終了:Mode Out
     */
    private void modeOut(EpsonIoWrapper wrapper) {
        byte sendPacket[] = new byte[]{};
        // Send-only, and its result is ignored: no acknowledgement is awaited after Mode Out.
        fwUpdateMotSend(wrapper, sendPacket, kModeInTimeOut);
    }

    /**
     * SA Header部分の送信
     *
     * @return ACKを受信できればtrue
     */
    private boolean sendSAHeader(EpsonIoWrapper wrapper, byte[] saHeader) {
        // The same exchange as modeIn, applied to the 16-byte SA header.
        byte[] response = fwUpdateMotSendReceive(wrapper, saHeader, kSAHeaderTimeOut, kSendTimeout);
        if ((response != null) && kSAHeaderACK.length > response.length) {
            return false;
        }

        return Arrays.equals(response, kSAHeaderACK);
    }

    /**
     * 最終SA Header部分の送信
     *
     * @return ACKを受信できればtrue
     */
    private boolean sendSALastHeader(EpsonIoWrapper wrapper, byte[] saHeader) {
        byte[] response = fwUpdateMotSendReceive(wrapper, saHeader, kSAHeaderTimeOut, kSendTimeout);
        if ((response != null) && kSALastHeaderACK.length > response.length) {
            return false;
        }

        // Only the final "SZ" header uses this ACK, and success in update depends on it.
        return Arrays.equals(response, kSALastHeaderACK);
    }

    /**
     * 本体イメージデータ送信
     *
     * @return ACKを受信できればtrue
     */
    private boolean sendRomImage(EpsonIoWrapper wrapper, byte[] romImage) {
        // The whole ROM image goes out in one write call, within the 30-second send timeout,
        // before its ACK is read.
        byte[] response = fwUpdateMotSendReceive(wrapper, romImage, kRomImageTimeOut, kSendTimeout);
        if ((response != null) && kRomImageACK.length > response.length) {
            return false;
        }

        return Arrays.equals(response, kRomImageACK);
    }

    /**
     * 送信
     *
     * @param data     送信データ
     * @param timeout  タイムアウト時間
     * @return 実際に送信した長さ
     */
    private int fwUpdateMotSend(EpsonIoWrapper wrapper, byte[] data, int timeout) {
        int ret = 0;
        try {
            // An EpsonIoException leaves ret at 0, and fwUpdateMotSendReceive treats 0 as failure.
            ret = wrapper.write(data, 0, data.length, timeout);
        } catch (EpsonIoException e) {
            // Do nothing.
        }
        return ret;
    }

    /**
     * 受信
     *
     * @param timeout  タイムアウト時間
     * @return 受信データ、失敗時 null
     */
    private byte[] fwUpdateMotReceive(EpsonIoWrapper wrapper, int timeout) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] readData;

        try {
            while (true) {
                byte[] response = new byte[1024];

                // Reads up to 1024 bytes per call until at least kReceiveDataSize bytes have
                // arrived. For example, reads of 2 and then 1 give 3 bytes; a first read of 5
                // stops at once.
                int sizeReceived = wrapper.read(response, 0, response.length, timeout);
                if (sizeReceived == 0) {
                    // 処理結果の受信失敗
                    outStream.reset();
                } else {
                    outStream.write(response, 0, sizeReceived);

                    if (kReceiveDataSize > outStream.size()) {
                        // 必要な量になるまで受信を繰り返す
                        continue;
                    }
                }
                break;
            }

            readData = outStream.toByteArray();
        } catch (Exception e) {
            // 受信失敗
            outStream.reset();
            // Any exception while reading gives null, which the ACK checks reject.
            return null;
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                //Do nothing
            }
        }

        return readData;
    }

    /**
     * 送受信
     *
     * @param txData      送信データ
     * @param sendTimeout 送信タイムアウト時間
     * @param recvTimeout 受信タイムアウト時間
     * @return 受信データ コマンドが失敗すればnull
     */
    private byte[] fwUpdateMotSendReceive(EpsonIoWrapper wrapper, byte[] txData, int sendTimeout, int recvTimeout) {
        int ret;

        ret = fwUpdateMotSend(wrapper, txData, sendTimeout);
        // Only a zero-length send counts as failure; a partial write still goes on to read the
        // reply.
        if (ret == 0) {
            // コマンド失敗
            return null;
        }

        return fwUpdateMotReceive(wrapper, recvTimeout);
    }
}
