/*
 * Decides which EFX firmware areas need rewriting and then writes them to the printer.
 * enumUpdateAreas matches each section-6 area in the RCX header against the device's JSON update
 * info, by name, and marks it unmatched, current or needing an update. update uses force-send to
 * move the printer into reply-info mode and then memory-write mode, streams the RCC data for each
 * needed area in packet-size chunks, resets the printer and returns it to normal mode. Each entry
 * in the area list takes up one RCC section in turn, so the list must keep the order
 * enumUpdateAreas produced. The stop flag and progress listener are instance state that callers
 * set before or during update.
 */
package com.epson.tmutility.firmwareupdate.update;

import androidx.core.util.Pair;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.firmwareupdate.common.CommunicationPrimitives;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.firmwareupdate.common.RccStream;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>
 * EFXファームウェア更新用クラス
 * </P>
 */
public class FirmwareUpdaterEFX implements FirmwareUpdater.UpdateListener {

    /**
     * Called from the send loop after every partial write. When it is null, nothing is reported.
     */
    private FirmwareUpdater.OnProgressListener m_progressListener = null;
    /**
     * Set through stopUpdate and checked before each write, so a stop takes effect between chunks.
     * update never clears it.
     */
    private boolean m_stopUpdate = false;

    @Override
    public int getFirmwareType() {
        return FirmwareDef.kFWTypeEfx;
    }

    /**
     * EFX does no device probe before updating, so this check always passes.
     */
    @Override
    public boolean preUpdateCheck(EpsonIoWrapper wrapper) {
        return true;
    }

    /**
     * Any JSONException during the lookup discards the partial result and returns an empty list.
     */
    @Override
    public List<Pair<Integer, FirmwareDef.UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rh, JSONData devInfo) {
        // ファームウェア更新エリア一覧取得
        int[] areas = rh.getChildrenKeys(FirmwareDef.kESection, "6");

        // 戻り値
        List<Pair<Integer, FirmwareDef.UpdateRequiredType>> rc = new ArrayList<>();

        try {
            // The device's own area table, read from its UpdateInfo entry, is compared against the
            // header.
            JSONObject efx_uparea = devInfo.getJSONObj().getJSONObject("UpdateInfo").getJSONObject("");
            ArrayList<String> idxlist = new ArrayList<String>();
            for (Iterator<String> it = efx_uparea.keys(); it.hasNext(); ) {
                String key = it.next();
                if (key.matches("")) {
                    // Keeps the second dot-separated part of each accepted key as an area index;
                    // for example, "6.3.1" gives "3".
                    idxlist.add(key.split("\\.")[1]);
                }
            }

            for (int area : areas) {
                // Header field 6.<area>.1 holds the area name used to find the matching JSON
                // index.
                String areaName = rh.get(FirmwareDef.kESection, new int[]{6, area, 1});
                String jsonAreaName = "";
                String idx = "";
                // Linear search. After a match, idx still holds the matching index, and the
                // version and type lookups below use it.
                for (int i = 0; i < idxlist.size(); i++) {
                    idx = idxlist.get(i);
                    String name;
                    // If an index has no name, the search stops early and the area stays unmatched
                    // unless it was already found.
                    try {
                        name = efx_uparea.getString("6." + idx + ".1");
                    } catch (JSONException e) {
                        // 名前が取得できなければ検索を終了する
                        break;
                    }
                    if (name.equals(areaName)) {
                        jsonAreaName = name;
                        break;
                    }
                }
                // An empty jsonAreaName means no JSON name equalled the header name. A match on an
                // empty name also counts as unmatched.
                if (jsonAreaName.isEmpty()) {
                    rc.add(new Pair<Integer, FirmwareDef.UpdateRequiredType>(area,
                            FirmwareDef.UpdateRequiredType.AREA_NOT_MATCHED));
                    continue;
                }

                // 更新対象となるエリアのエリア種別を取得
                String areaType = rh.get(FirmwareDef.kESection, new int[]{6, area, 4});

                // デバイスファームエリアバージョンを取得
                String deviceVer = rh.get(FirmwareDef.kESection, new int[]{6, area, 2});

                // JSONファームバージョンから更新要否を判断
                String jsonAreaType = efx_uparea.getString("6." + idx + ".4");
                // If the matched index lacks field .4 or .2, getString throws and the method
                // returns the empty list.
                String jsonVer = efx_uparea.getString("6." + idx + ".2");

                // エリア種別とバージョンが一致したら更新不要とする
                if (areaType.equals(jsonAreaType) && deviceVer.equals(jsonVer)) {
                    rc.add(new Pair<Integer, FirmwareDef.UpdateRequiredType>(area,
                            FirmwareDef.UpdateRequiredType.UPDATE_NOT_REQUIRED));
                } else {
                    rc.add(new Pair<Integer, FirmwareDef.UpdateRequiredType>(area,
                            FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED));
                }
            }
        } catch (JSONException e) {
            // エリア情報が不正の場合は空のリストを返す
            e.printStackTrace();
            return new ArrayList<Pair<Integer, FirmwareDef.UpdateRequiredType>>();
        }
        return rc;
    }

    @Override
    public boolean update(EpsonIoWrapper wrapper, InputStream ifs,
            List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas,
            int packetSize, boolean forceUpdate) {

        try {
            // Force-send must be active while the mode-switch commands are sent. The finally block
            // below turns it off again.
            CommunicationPrimitives.enterForceSend(wrapper);
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // 管理ページ受信モード遷移
            if (CommunicationPrimitives.enterReplyInfoMode(wrapper) == false) {
                return false;
            }

            // The printer must confirm the mode change before memory-write mode is requested.
            if (CommunicationPrimitives.checkModeHasChanged(wrapper, 8 * 1000, 60 * 1000) == false) {
                return false;
            }


            // On failure, it tries to bring the printer back to normal mode before giving up.
            if (!CommunicationPrimitives.enterMemoryWriteMode(wrapper)) {
                // メモリ書き込みモード遷移
                changeNormalModeAndChangeModeCheck(wrapper);
                return false;
            }

            if (CommunicationPrimitives.checkModeHasChanged(wrapper, 70 * 1000, 2 * 1000) == false) {
                changeNormalModeAndChangeModeCheck(wrapper);
                return false;
            }

        } catch (EpsonIoException e) {
            // 通信エラー
            return false;
        } finally {
            try {
                // Runs on every outcome of the mode phase, so force-send is always off before the
                // data transfer starts.
                CommunicationPrimitives.exitForceSend(wrapper);
            } catch (EpsonIoException e) {
                // Do nothing()
            }
        }

        // A running total across all areas, passed to the progress listener.
        int bytesSent = 0;		// 送信済みデータサイズ
        try {
            // RCC言語モード遷移
            if (wrapper.write(CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC, 0,
                    CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC.length,
                    2000) != CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC.length) {
                // A short write of the RCC language command counts as failure.
                return false;
            }

            // 送信バッファ作成
            byte data[] = new byte[packetSize];

            // RCCファイル読み込み
            RccStream rcc;
            try {
                // Each area is one section of this stream. read() is called until it returns -1,
                // and next() then moves to the next section.
                rcc = new RccStream(ifs);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            for (Pair<Integer, FirmwareDef.UpdateRequiredType> updateArea : updateAreas) {
                // 次のアップデートエリアを処理する
                if ((updateArea.second == FirmwareDef.UpdateRequiredType.UPDATE_NOT_REQUIRED) && (forceUpdate == false)
                        || (updateArea.second == FirmwareDef.UpdateRequiredType.AREA_NOT_MATCHED)) {
                    rcc.next();
                    continue;
                }

                try {
                    int readLength;
                    while ((readLength = rcc.read(data, 0, packetSize)) != -1) {
                        int sentLength = 0;
                        // write may accept only part of a chunk, so the remainder is resent from
                        // sentLength until the whole chunk has gone. A non-positive return aborts
                        // the update.
                        do {
                            if (m_stopUpdate) {
                                return false;
                            }
                            int ret = wrapper.write(data, sentLength, readLength - sentLength,
                                    2000);
                            if (ret <= 0) {
                                // 送信失敗
                                return false;
                            }
                            sentLength += ret;
                            if (m_progressListener != null) {
                                // bytesSent grows only after a whole chunk is sent, so each report
                                // gives the total of the chunks already finished.
                                m_progressListener.onProgress(bytesSent);
                            }
                        } while (sentLength < readLength);

                        // カウントアップ
                        bytesSent += sentLength;
                    }
                    // 次の区分の準備
                    rcc.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    // リードに失敗
                    return false;
                }
            }

            // 5秒ウエイト
            ThreadUtil.toWaite(5000);

            // 成功
            wrapper.write(CommunicationPrimitives.COMMAND_PRINTER_RESET, 0,
                    CommunicationPrimitives.COMMAND_PRINTER_RESET.length,
                    10000);
        } catch (EpsonIoException e) {
            // 送信エラー
            e.printStackTrace();
            // Every exit after the force-send phase, success included, passes through the finally
            // block. That block asks the printer to leave memory-write mode.
            return false;
        } finally {
            // 通常モード遷移
            changeNormalModeAndChangeModeCheck(wrapper);
        }

        return true;
    }

    /**
     * Returns 5 for an empty list. Otherwise the first UPDATE_REQUIRED entry decides: 1001 if its
     * header field 6.<area>.5 contains REPEAT, else 8. It returns 0 when no entry is
     * UPDATE_REQUIRED.
     */
    @Override
    public int confirmationAfterUpdate(RcxHeaderAnalyzer rh, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas,
                                       JSONData devInfo) {

        if (updateAreas.isEmpty()) {
            return 5;
        }

        for (Iterator<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateArea = updateAreas.iterator(); updateArea.hasNext(); ) {
            Pair<Integer, FirmwareDef.UpdateRequiredType> updateType = updateArea.next();
            if (updateType.second == FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED) {
                // エリア情報の5番目に REPEAT が含まれるか確認する
                String str = rh.get(FirmwareDef.kESection, "6." + updateType.first.toString() + ".5");
                if (str.contains("REPEAT")) {
                    return 1001;
                } else {
                    return 8;
                }
            }
        }

        //全アップデートエリアが更新されていたら
        return 0;
    }

    @Override
    public void setProgressListener(FirmwareUpdater.OnProgressListener listener) {
        m_progressListener = listener;
    }

    @Override
    public void stopUpdate(boolean isStop) {
        m_stopUpdate = isStop;
    }

    @Override
    public int calcUpdateAllTime(RcxHeaderAnalyzer rh, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> updateAreas) {
        int allTime = 0;


        for (Pair<Integer, FirmwareDef.UpdateRequiredType> updateArea : updateAreas) {
            // 一致するエリアがないものは対象外
            if (updateArea.second == FirmwareDef.UpdateRequiredType.AREA_NOT_MATCHED) {
                continue;
            }
            try {
                allTime += Integer.parseInt(
                        rh.get(FirmwareDef.kESection, new int[]{6, updateArea.first, 3}));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return allTime;
    }

    /**
     * 通常モードに遷移する
     *
     * @param wrapper EpsonIoWrapperインスタンス
     * @return true)正常 false)異常
     */
    private boolean changeNormalModeAndChangeModeCheck(EpsonIoWrapper wrapper) {
        // Returns false when either step fails or throws. The callers in update ignore this
        // result.
        try {
            if (!CommunicationPrimitives.exitMemoryWriteMode(wrapper)) {
                return false;
            }
            if (CommunicationPrimitives.checkModeHasChanged(wrapper, 8 * 1000, 60 * 1000) == false) {
                return false;
            }
            return true;
        } catch (EpsonIoException e) {
            // DO nothing
        }
        return false;
    }

}
