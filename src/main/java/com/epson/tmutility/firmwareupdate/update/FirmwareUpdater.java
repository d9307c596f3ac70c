/*
 * Coordinates a firmware update against a printer using a parsed RCX header, and delegates
 * genre-specific work to an UpdateListener. initialize supplies the context and printer data, and
 * setRcxHeader stores the header and picks FirmwareUpdaterMOT or FirmwareUpdaterEFX from its
 * genre; both must run before the other methods. enumUpdateAreas reads printer information,
 * validates the header against it and asks the listener which areas need updating. The calc
 * methods turn header fields and RCC stream entries into times and byte sizes. updateFirmware
 * sends the data, and postProcessing reconnects, re-reads printer information and verifies the
 * update, with failures reported as -1, false or int status codes.
 */
package com.epson.tmutility.firmwareupdate.update;

import android.content.Context;

import androidx.core.util.Pair;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.firmwareupdate.common.CommunicationPrimitives;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.firmwareupdate.common.PrinterInfoGetter;
import com.epson.tmutility.firmwareupdate.common.RccStream;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FirmwareUpdater {

    // 無効なファイルサイズ
    private static final int invalidSize = -1;

    private Context mContext;

    // 更新クラス
    private UpdateListener  mUpdateListener = null;

    private PrinterData     mConnectPrinterData = null;     // 接続中のプリンタデータ

    /**
     * When set, enumUpdateAreas reads only the boot ID from the printer instead of full printer
     * information.
     */
    private boolean         mIsForceRewrite = false;        // 強制書き換えモード

    private RcxHeaderAnalyzer mRcxHeader;

    // プログレスリスナーのセット
    void setProgressListener(OnProgressListener progressListener) {
        // A listener passed before setRcxHeader is dropped, because there is no updater to hold it
        // yet.
        if (mUpdateListener != null) {
            mUpdateListener.setProgressListener(progressListener);
        }
    }

    // 接続中のプリンタデータの設定
    void initialize(Context context, PrinterData connectPrinterData) {
        mContext = context;
        mConnectPrinterData = connectPrinterData;
        // Only the presence of the key matters, not its value.
        mIsForceRewrite = connectPrinterData.getPrinterInfo().getJSONValue2("ForcedRewriteMode") != null;
    }

    // RCCファイルのヘッダーデータをセット
    void setRcxHeader(RcxHeaderAnalyzer rcxHeader) {
        mRcxHeader = rcxHeader;
        // E section item 2 is the genre; only the EFX+MOT genre uses the MOT updater, and every
        // other genre, including the MOT-only one, uses the EFX updater.
        String e2Genre = mRcxHeader.get(FirmwareDef.kESection, "2");
        if (e2Genre.equals(FirmwareDef.kE2GenreTMREfxMot)) {
            mUpdateListener = new FirmwareUpdaterMOT();
        } else {
            mUpdateListener = new FirmwareUpdaterEFX();
        }
    }

    // 更新対象のファームウェアタイプを取得
    int getFirmwareType() {
        if (mUpdateListener != null) {
            return mUpdateListener.getFirmwareType();
        }
        return FirmwareDef.kFWTypeUnknown;
    }

    // 更新が必要なArea（Board）を列挙する。
    // 処理状態は、statusに格納する。(0:正常 1:一般的なエラー 2:対応していないファームウェア)
    List<Pair<Integer, FirmwareDef.UpdateRequiredType>> enumUpdateAreas(EpsonIoWrapper epsonIo, String version, boolean[] sameVersion, int[] status) {
        // 一般的なエラー
        status[0] = 1;

        // status[0] starts at 1 (general error), so each early return before the header check
        // reports 1.
        JSONData printerInfo = new JSONData();
        if (!mIsForceRewrite) {
            JSONObject ret = PrinterInfoGetter.getJSONPrinterInformation(epsonIo,
                    mContext,
                    mConnectPrinterData.getProductName(),
                    PrinterInfoGetter.GetJSONPrinterInformationType.GET_SUPPORT_TYPE);
            // An empty object means the information could not be read.
            if (ret.length() == 0) {
                return new ArrayList<>();
            }
            printerInfo.setJSONObj(ret);
        } else {
            PrinterIDEngine printerIDEngine = new PrinterIDEngine(epsonIo, 0);
            int[] bootID = new int[1];
            if (!printerIDEngine.getBootId(bootID)) {
                return new ArrayList<>();
            }
            printerInfo = mConnectPrinterData.getPrinterInfo();
            // In forced mode the stored printer info is reused with only its boot ID refreshed,
            // and it is written back so later steps see the same boot ID.
            printerInfo.setJSONValue("UpdateInfo/E/8", Integer.toString(bootID[0]));   // 読み込んだBootIDをセット
            mConnectPrinterData.setPrinterInfo(printerInfo.toString());
        }

        // From here, an early return reports 2 (unsupported firmware); checkFirmwareInfo also
        // fills sameVersion[0].
        status[0] = 2;
        // 接続中のファームウェアが更新対応ファームかを比較確認する
        if (!checkFirmwareInfo(printerInfo, version, sameVersion)) {
            // 対応していないファームウェア
            return new ArrayList<>();
        }

        List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateArea = mUpdateListener.enumUpdateAreas(mRcxHeader, printerInfo);
        // An empty area list is also reported as 2; 0 is reported only when at least one area came
        // back.
        if (updateArea.isEmpty()) {
            status[0] = 2;
        } else {
            status[0] = 0;
        }
        return updateArea;
    }

    // ファームウェア更新後の事後処理を行う。(終了処理として更新されたファームウェアが正しいかの確認をするためファームウェア情報を再取得)
    int postProcessing(Context callerContext) {
        // 通信オブジェクト取得
        EpsonIoWrapper epsonIo;
        try {
            // Returns 5 when opening fails, 1002 when the pre-update check fails, and otherwise
            // the result of checkUpdatedAreas; the connection is closed on every path after
            // opening, and close errors are ignored.
            epsonIo = CommunicationPrimitives.openAndGetEpsonIo(callerContext);
        } catch (EpsonIoException e) {
            // 通信確立呼び出し中に例外が上がった。(キャンセルも含む)
            return 5;
        }
        // Clears pending data before the check so stale bytes are not read as replies.
        CommunicationPrimitives.clearBuffer(epsonIo);

        if (!mUpdateListener.preUpdateCheck(epsonIo)) {
            // 送信前チェックの失敗
            try {
                epsonIo.close();
            } catch (EpsonIoException e) {
                // 通信切断時に例外(失敗)が上がった。無視する。
            }
            return 1002;
        }

        int result = checkUpdatedAreas(callerContext, epsonIo);

        // 通信切断
        try {
            epsonIo.close();
        } catch (EpsonIoException e) {
            // 通信切断時に例外(失敗)が上がった。無視する。
        }

        return result;
    }

    // ファームウェア更新にかかる時間(再起動時間)を取得する
    int calcRebootTime( ){
        // B section item 3 holds the write and reboot time as a decimal string; for example, "120"
        // yields 120.
        int time = invalidSize;

        String strVal;

        // rcxヘッダーより 書き込み・自動再起動時間を取得
        try {
            strVal = mRcxHeader.get(FirmwareDef.kBSection, "3");
            // A missing or non-numeric value makes parseInt throw NumberFormatException, and the
            // method then returns invalidSize.
            time = Integer.parseInt(strVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return invalidSize;
        }

        return time;
    }

    // ファームウェア更新にかかる時間(都度時間)を取得する
    int calcUpdateAllTime(List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas) {
        if (mUpdateListener != null) {
            return mUpdateListener.calcUpdateAllTime(mRcxHeader, areas);
        }
        return invalidSize;
    }

    // ファームウェア更新にかかる時間を取得する
    int calcUpdateTime(List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas) {
        // Sums E section item 6/area/3 for each UPDATE_REQUIRED area; for example, required areas
        // with "30" and "45" give 75, and one unparsable value makes the whole result invalidSize.
        int time = 0;

        String strVal;

        for (Pair<Integer, FirmwareDef.UpdateRequiredType> ar : areas) {

            try {
                // rcxヘッダーより 更新対象Areaの時間を取得
                if (ar.second == FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED) {
                    strVal = mRcxHeader.get(FirmwareDef.kESection, new int[] {6, ar.first, 3});
                    time += Integer.parseInt(strVal);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return invalidSize;
            }
        }

        return time;
    }

    // 接続中のファームウェアが更新対応ファームかを比較確認する
    private boolean checkFirmwareInfo(JSONData printerInfo, String version, boolean[] sameVersion) {
        // Each header field below must match exactly; any mismatch returns false, which
        // enumUpdateAreas reports as status 2.
        String e2Genre = mRcxHeader.get(FirmwareDef.kESection, "2");

        // 更新対応プリンタかをチェック
        if (!mRcxHeader.get(FirmwareDef.kASection, "1").equals("1")) return false;

        // 更新対応プリンタかをチェック
        if (!mRcxHeader.get(FirmwareDef.kASection, "2").equals("7")) return false;

        // HASH値の確認を行う
        if (!mRcxHeader.get(FirmwareDef.kBSection, "1").equals("TRUE")) return false;

        // 復号化が必要
        if (!mRcxHeader.get(FirmwareDef.kBSection, "2").equals("TRUE")) return false;

        // 圧縮形式
        if (!mRcxHeader.get(FirmwareDef.kCSection, "1").equals("1")) return false;

        // (0=FullSizeRCC.1=DebugRCC)
        if (!mRcxHeader.get(FirmwareDef.kCSection, "2").equals("0")) return false;

        // rcxヘッダーからブロック数を取得
        if (!mRcxHeader.get(FirmwareDef.kESection, "1").equals("2")) return false;

        // ヘッダータイプチェック既存の対象ジャンル以外は異常終了
        if (!e2Genre.equals(FirmwareDef.kE2GenreTMRMot) &&
                !e2Genre.equals(FirmwareDef.kE2GenreTMREfx) &&
                !e2Genre.equals(FirmwareDef.kE2GenreTMREfxMot))
            return false;

        // BOOTIDの比較を行う
        String targetBootID = printerInfo.getJSONValue("UpdateInfo/E/8");

        // アウトバージョンの比較を行う
        String currentVersion = printerInfo.getJSONValue(JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());

        // sameVersion[0] is true when the printer's firmware version equals version, and is always
        // true for the EFX+MOT genre; it is written before the boot ID check, so it is set even
        // when that check fails.
        if (!e2Genre.equals(FirmwareDef.kE2GenreTMREfxMot)) {
            if (sameVersion.length > 0) sameVersion[0] = currentVersion.equals(version);
        } else {
            sameVersion[0] = true;
        }

        // The header's E section item 8 must equal the printer's UpdateInfo/E/8; in forced mode,
        // that is the boot ID just read.
        if (!mRcxHeader.get(FirmwareDef.kESection, "8").equals(targetBootID))
            return false;

        return true;
    }

    // ファームウェア情報を再取得し、更新されたファームウェアが正しいかを確認する
    private int checkUpdatedAreas(Context callerContext, EpsonIoWrapper epsonIo) {
        // ここでファームウェア情報をプリンタより取得する
        JSONObject ret = PrinterInfoGetter.getJSONPrinterInformation(epsonIo,
                callerContext,
                mConnectPrinterData.getProductName(),
                PrinterInfoGetter.GetJSONPrinterInformationType.USE_SUPPORT_TYPE);
        // Empty printer information returns 5 (general error).
        if (ret.length() == 0) {
            // 一般的なエラー
            return 5;
        }
        // Stores the fresh information so the connected printer data reflects the firmware after
        // the update.
        mConnectPrinterData.setPrinterInfo(ret.toString());
        JSONData data = new JSONData();
        data.setJSONObj(ret);
        return confirmationAfterUpdate(data);
    }

    // RCCヘッダーからRCCファイルサイズを計算する
    private int calcRccSize(byte[] rccHeader) {
        // An RCC1 header is 37 bytes; the 8 ASCII characters after offset 18 hold the entry size
        // in hex, and the result adds the header length, e.g. "00001000" gives 37 + 4096 = 4133.
        final int rcc1HeaderLength = 37;
        final int rcc1MetaSize = 18;
        final String kHexSizeCharLength = "8";

        // A shorter array cannot contain the size field.
        if (rccHeader.length < rcc1HeaderLength) return invalidSize;

        // リソースのサイズを計算
        String strSize = "";
        strSize = strSize + new String(Arrays.copyOfRange(rccHeader, rcc1MetaSize + 1, rcc1MetaSize + 1 + Integer.parseInt(kHexSizeCharLength)), StandardCharsets.US_ASCII);
        try {
            int size = rcc1HeaderLength + Integer.parseInt(strSize, 16);
            return size;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return invalidSize;
        }
    }

    // 全体のrccファイルサイズを計算する
    int calcAllSize(InputStream modelFile, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas) {
        // AREA_NOT_MATCHED以外は、すべてUPDATE_REQUIREDとして、サイズを計算する。
        List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas2 = new ArrayList<>();
        // AREA_NOT_MATCHED entries are kept and all others become UPDATE_REQUIRED, so the total
        // covers every matched area, including ones that would be skipped.
        for (Pair<Integer, FirmwareDef.UpdateRequiredType> ar : areas) {
            if (ar.second != FirmwareDef.UpdateRequiredType.AREA_NOT_MATCHED) {
                areas2.add(new Pair<>(ar.first, FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED));
            } else {
                areas2.add(new Pair<>(ar.first, FirmwareDef.UpdateRequiredType.AREA_NOT_MATCHED));
            }
        }

        return calcSendSize(modelFile, areas2);
    }

    // 送信対象であるUPDATE_REQUIREDのAreaのrccファイルサイズを計算する
    int calcSendSize(InputStream modelFile, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas) {
        RccStream rccStream;

        try {
            // If the stream cannot be opened, the method returns invalidSize.
            rccStream = new RccStream(modelFile);
        } catch (IOException e) {
            e.printStackTrace();
            return invalidSize;
        }

        int size = 0;

        // Areas pair with RCC entries by position: after each area, counted or not, the stream
        // advances with next(), and the loop stops when next() returns false.
        boolean ret = false;
        try {
            for (Pair<Integer, FirmwareDef.UpdateRequiredType> area : areas) {
                final int rcc1HeaderLength = 37;
                if (area.second == FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED) {
                    byte[] linked = new byte[rcc1HeaderLength];
                    int readResult = 0;

                    // RCCヘッダーサイズ分読み込む
                    do {
                        // read may return fewer bytes than requested, so the loop repeats until
                        // all 37 are in; end of stream throws, and the catch below turns that into
                        // -1.
                        int readCount = rccStream.read(linked, readResult, rcc1HeaderLength - readResult);
                        if (readCount < 0) {
                            throw new IOException("RCC header is truncated");
                        }
                        readResult = readResult + readCount;
                    } while (readResult < rcc1HeaderLength);

                    // RCCエントリーサイズを求め、RCCヘッダーサイズと足し合わせたrccサイズを求める
                    int fileSize = calcRccSize(linked);
                    if (fileSize != invalidSize) {
                        size += fileSize;
                    } else {
                        // A single unreadable header invalidates the whole total.
                        size = invalidSize;
                        break;
                    }
                }
                // 次のAreaの処理に移る
                ret = rccStream.next();
                if (!ret) break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            size = -1;
        }

        return size;
    }

    // ボードにファームウェアを送信する
    boolean updateFirmware(EpsonIoWrapper epsonIo, InputStream modelFile, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas, int fwvtype, boolean isFailSafeBoot, int nextStatus) {
        if (null == mUpdateListener) {
            return false;
        }
        // 通信バッファクリア
        CommunicationPrimitives.clearBuffer(epsonIo);

        if (mUpdateListener.update(epsonIo, modelFile, areas, fwvtype, isFailSafeBoot)) {
            // A nextStatus of 1 means the printer restarts, so the method waits 5000 ms before
            // returning true.
            if (1 == nextStatus) {
                // 再起動待ちが必要な場合のみ待つ
                ThreadUtil.toWaite(5000L);
            }
            return true;
        }

        return false;
    }

    // ボードへのファームウェア送信処理を停止する
    void stopUpdate() {
        if (mUpdateListener != null) {
            // true is passed as isCancel.
            mUpdateListener.stopUpdate(true);
        }
    }

    // ボードへのファームウェア送信完了後処理、ファームウェアが正しく更新されているかを確認する
    int confirmationAfterUpdate(JSONData printerInfo) {
        // Returns 1 while no listener is set, 5 when the fresh printer info yields no areas, and
        // otherwise the listener's code.
        int result = 1;
        if (mUpdateListener != null) {
            // 比較したいPrinterInfoから更新Areaを取得する
            List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas = mUpdateListener.enumUpdateAreas(mRcxHeader, printerInfo);
            if (areas.isEmpty()) {
                // 一般的なエラー
                return 5;
            }

            result = mUpdateListener.confirmationAfterUpdate(mRcxHeader, areas, printerInfo);
        }
        return result;
    }

    // ファームウェア更新メイン部
    // エントリーから各ボード向けファームウェアを作成して送信する実装を持つ
    public interface UpdateListener {
        int getFirmwareType();
        List<Pair<Integer, FirmwareDef.UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rcxManager, JSONData printerInfo);
        boolean preUpdateCheck(EpsonIoWrapper epsonIo);             // ファームウェア送信前のチェック実装
        boolean update(EpsonIoWrapper epsonIo, InputStream rccStream, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas, int fwvtype, boolean isFailSafeBoot); // 各ボード向けファームウェアを作成して送信する実装
        void stopUpdate(boolean isCancel);  // ファームウェア送信停止処理
        int calcUpdateAllTime(RcxHeaderAnalyzer rcxManager, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas);
        int confirmationAfterUpdate(RcxHeaderAnalyzer rcxManager, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas, JSONData printerInfo);
        void setProgressListener(FirmwareUpdater.OnProgressListener progressListener);
    }

    // 処理途中でプログレスを通知するインターフェース
    public interface OnProgressListener {
        // progress：進捗率
        void onProgress(int progress);
    }
}
