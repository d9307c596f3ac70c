/*
 * Checks a firmware file's parsed header against printer information, sorts the file's areas by
 * whether each needs rewriting, estimates time and byte counts, and sends the chosen areas to the
 * printer. A caller typically runs checkFirmwareInfo, then enumUpdateAreas, whose list drives
 * every later step. The time methods read per-area fields from the header, the size methods walk a
 * stream of areas, and updateFirmware puts the printer into memory write mode, streams the areas
 * and resets it. The only instance state is the progress listener and the stop flag, which
 * stopUpdate sets while an update may be running.
 */
package com.epson.tmutility.firmwareupdate;

import android.support.v4.util.Pair;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdater {
    /**
     * Returned by calcUpdateAllTime and calcUpdateTime when an area's time field is not a decimal
     * integer, so callers can tell a failure from a zero total.
     */
    static private int invalidSize = -1;

    /**
     * Progress callback listener.
     */
    public interface OnProgressListener {
        /**
         * Progress callback.
         * @param progress Number of bytes sent so far
         */
        void onProgress(int progress);
    }

    /**
     * Classify of update required.
     */
    public enum UpdateRequiredType {
        UPDATE_REQUIRED, UPDATE_NOT_REQUIRED, AREA_NOT_MATCHED
    }

    /**
     * Null means progress is not reported; updateFirmware reads it after each write, so it may be
     * set or cleared between updates.
     */
    private OnProgressListener m_progressListener = null;
    /**
     * Set only by stopUpdate and checked before every data write; nothing resets it, so once set,
     * each later updateFirmware on this instance returns false at its first data write.
     */
    private boolean m_stopUpdate = false;

    /**
     * Set progress callback listener.
     * @param listener Using progress callback listener.
     */
    void setProgressListener(OnProgressListener listener) {
        m_progressListener = listener;
    }

    /**
     * Delete progress callback listener.
     */
    public void clearProgressListener() {
        m_progressListener = null;
    }

    /**
     * Check the firmware according to the information in the Header.<br>
     * @param rha RcxHeaderAnalyzer
     * @param jPrinterInfo Printer information acquired with IF command.
     * @param firmwareVersion Firmware Version.
     * @param isSameFirmwareVersion Return value. Same = true, Different=false
     * @return Success=true, Failure=false
     */
    static boolean checkFirmwareInfo(RcxHeaderAnalyzer rha, JSONObject jPrinterInfo,
                                     String firmwareVersion,
                                     boolean[] isSameFirmwareVersion) {
        // Each header field is read as a string and compared to a fixed value; the first mismatch
        // returns false before the printer information is read, so isSameFirmwareVersion stays
        // unwritten in that case.
        String valueStr;
        // Header : A.1 == 1
        valueStr = rha.get("A", "1");
        if(!valueStr.equals("1")) {
            return false;
        }
        // Header : A.2 == 7
        valueStr = rha.get("A", "2");
        if(!valueStr.equals("7")) {
            return false;
        }
        // Header : B.1 == TRUE
        valueStr = rha.get("B", "1");
        if(!valueStr.equals("TRUE")) {
            return false;
        }
        // Header : B.2 == TRUE
        valueStr = rha.get("B", "2");
        if(!valueStr.equals("TRUE")) {
            return false;
        }
        // Header : C.1 == 1
        valueStr = rha.get("C", "1");
        if(!valueStr.equals("1")) {
            return false;
        }
        // Header : C.2 == 0
        valueStr = rha.get("C", "2");
        if(!valueStr.equals("0")) {
            return false;
        }
        // Header : E.1 == 2
        valueStr = rha.get("E", "1");
        if(!valueStr.equals("2")) {
            return false;
        }
        // Header : E.2 == 1000 or 1010
        valueStr = rha.get("E", "2");
        // E.2 is the one field with two accepted values; anything else rejects the file.
        if(!valueStr.equals("1000") && !valueStr.equals("1010")) {
            return false;
        }

        String checkStr;
        // A missing PrinterSpec, Product, UpdateInfo or E object, or a missing key, throws
        // JSONException and the check fails.
        try {
            JSONObject pcObj = jPrinterInfo.getJSONObject("PrinterSpec");
            pcObj = pcObj.getJSONObject("Product");
            // Model from printer information
            JSONObject updateObj = jPrinterInfo.getJSONObject("UpdateInfo");
            updateObj = updateObj.getJSONObject("E");
            checkStr = updateObj.getString("8");
            // Check firmwareVersion
            String fver = pcObj.getString("PrinterFirmVersion");
            // The out-flag is written before the model comparison below, so it may hold a result
            // even when the method then returns false; an empty array is simply not written.
            if (isSameFirmwareVersion.length > 0) {
                isSameFirmwareVersion[0] = fver.equals(firmwareVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Header : E.8 == printer model(from Printer information)
        valueStr = rha.get("E", "8");
        if(!valueStr.equals(checkStr)) {
            return false;
        }
        return true;
    }

    /**
     * Do update check for each area.
     * @param rha RcxHeaderAnalyzer
     * @param jPrinterInfo Printer information acquired with IF command.
     * @return Result of update check.
     */
    static List<Pair<Integer, UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rha,
                                                                   JSONObject jPrinterInfo) {
        // The result holds one pair per header area under E.6, in the order getChildrenKeys
        // returns them, tagged with whether that area needs rewriting.
        int[] keys = rha.getChildrenKeys("E", "6");
        List<Pair<Integer, UpdateRequiredType>> areaList = new ArrayList<Pair<Integer, UpdateRequiredType>>();

        try {
            JSONObject pInfo = jPrinterInfo.getJSONObject("UpdateInfo");
            pInfo = pInfo.getJSONObject("E");

            // Collects the area number n from each printer key of the form "6.n.1"; for example
            // "6.12.1" adds "12".
            ArrayList<String> updateKeys = new ArrayList<String>();
            Iterator<String> it = pInfo.keys();
            while (it.hasNext()) {
                String str = it.next();
                if (str.matches("6.\\d+.1")) {
                    updateKeys.add(str.split("\\.")[1]);
                }
            }

            // For each header area i, the printer entries are searched for one whose name (field
            // .1) equals the header's E.6.i.1.
            for(int i : keys) {
                String rha_name = rha.get("E", new int[]{6, i, 1});
                String search_name = "";
                // Declared outside the search loop so that after a match it still holds the
                // matching printer index, which is used to read fields .4 and .2 below.
                String key = "";
                for (int s = 0; s < updateKeys.size(); s++) {
                    key = updateKeys.get(s);
                    String storage_name;
                    try {
                        storage_name = pInfo.getString("6." + key + ".1");
                    } catch (JSONException e) {
                        // Stop searching when an entry cannot be read
                        break;
                    }
                    if (storage_name.equals(rha_name)) {
                        search_name = storage_name;
                        break;
                    }
                }

                // Example: header area 3 has the same name as printer entry "6.2.1". Header
                // E.6.3.4 and E.6.3.2 are compared with printer "6.2.4" and "6.2.2". If both are
                // equal the area is UPDATE_NOT_REQUIRED, and if either differs it is
                // UPDATE_REQUIRED.
                if (!search_name.isEmpty()) {
                    String rha_version = rha.get("E", new int[]{6, i, 4});
                    String rha_region = rha.get("E", new int[]{6, i, 2});
                    String prin_ver = pInfo.getString("6."+key+".4");
                    String prin_region = pInfo.getString("6."+key+".2");
                    if(rha_version.equals(prin_ver) && rha_region.equals(prin_region)) {
                        areaList.add(new Pair<Integer, UpdateRequiredType>(i, UpdateRequiredType.UPDATE_NOT_REQUIRED));
                    } else {
                        areaList.add(new Pair<Integer, UpdateRequiredType>(i, UpdateRequiredType.UPDATE_REQUIRED));
                    }
                } else {
                    // No printer entry has this name, which includes the case where the printer
                    // reports no "6.n.1" keys.
                    areaList.add(new Pair<Integer, UpdateRequiredType>(i, UpdateRequiredType.AREA_NOT_MATCHED));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error outside the name search discards any pairs already added, so callers
            // get an empty list rather than a partial one.
            areaList = new ArrayList<Pair<Integer, UpdateRequiredType>>();
        }

        return areaList;
    }

    /**
     * Calculate Reboot Time.
     * @param rha RcxHeaderAnalyzer
     * @return Reboot Time
     */
    static int calcRebootTime(RcxHeaderAnalyzer rha) {
        int result = -1;
        try {
            // B.3 must be a decimal integer; otherwise the result stays -1.
            result = Integer.parseInt(rha.get("B", "3"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Calculate time for all rewrite.
     * @param rha RcxHeaderAnalyzer
     * @param areaList Area List of result of update.
     * @return Time for all rewrite.
     */
    static int calcUpdateAllTime(RcxHeaderAnalyzer rha,
                                   List<Pair<Integer, UpdateRequiredType>> areaList) {
        int size = 0;
        // Sums field E.6.<area>.3 over every area except AREA_NOT_MATCHED. For example, areas with
        // 10 (required), 20 (not required) and 5 (not matched) give 30.
        for(Pair<Integer, UpdateRequiredType> p:areaList) {
            if(p.second != UpdateRequiredType.AREA_NOT_MATCHED) {
                try {
                    String s = rha.get("E", new int[]{6, p.first, 3});
                    int t = Integer.parseInt(s);
                    size += t;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return invalidSize;
                }
            }
        }
        return size;
    }

    /**
     * Calculate time for update to be performed.
     * @param rha RcxHeaderAnalyzer
     * @param areaList Area List of result of update.
     * @return Time for update.
     */
    static int calcUpdateTime(RcxHeaderAnalyzer rha,
                                   List<Pair<Integer, UpdateRequiredType>> areaList) {
        int size = 0;
        for(Pair<Integer, UpdateRequiredType> p:areaList) {
            try {
                // Only UPDATE_REQUIRED areas count, so the same example gives 10. The first field
                // that cannot be parsed returns -1 and drops the partial sum.
                if(p.second == UpdateRequiredType.UPDATE_REQUIRED) {
                    size += Integer.parseInt(rha.get("E", new int[]{6, p.first, 3}));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return invalidSize;
            }
        }
        return size;
    }

    /**
     * Calculate Rcc area size
     * @param buf Rcc area
     * @return Calculated size
     */
    private static int calcRccSize(byte buf[]) {
        // Every area starts with a 37-byte header; anything shorter cannot hold the length field.
        if(buf.length < 37) {
            return -1;
        }
        String lenStr = "";
        // Bytes 19 to 26 hold the data length as eight ASCII hex digits. For example, "00000100"
        // gives 256, plus the 37-byte header gives 293.
        lenStr += new String(Arrays.copyOfRange(buf, 19, 19+8), StandardCharsets.US_ASCII);
        int dataSize;
        try {
            dataSize = Integer.parseInt(lenStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        return dataSize + 37;
    }
    
    /**
     * Get the size of the area should be all rewrite area.
     * @param rhcStream RcxStream
     * @param areaList Area List of result of update.
     * @return Size of all rewrite.
     */
    static int calcAllSize(InputStream rhcStream,
                                     List<Pair<Integer, UpdateRequiredType>> areaList) {
        // A new list leaves the caller's list unchanged. Every matched area is marked
        // UPDATE_REQUIRED so calcSendSize counts it, and the order is kept because sizes are
        // paired with stream areas by position.
        List<Pair<Integer, UpdateRequiredType>> areaListTmp =
                new ArrayList<Pair<Integer, UpdateRequiredType>>();
        // Makes all areas except unmatched areas coded as update required
        for(Pair<Integer, UpdateRequiredType> p:areaList) {
            if(p.second != UpdateRequiredType.AREA_NOT_MATCHED) {
                areaListTmp.add(new Pair<Integer, UpdateRequiredType>(p.first, UpdateRequiredType.UPDATE_REQUIRED));
            } else {
                areaListTmp.add(new Pair<Integer, UpdateRequiredType>(p.first, UpdateRequiredType.AREA_NOT_MATCHED));
            }
        }
        return calcSendSize(rhcStream, areaListTmp);
    }

    /**
     * Get the size of the area that should be update area.
     * @param rhcStream RcxStream
     * @param areaList Area List of result of update.
     * @return Size of update.
     */
    static int calcSendSize(InputStream rhcStream,
                                    List<Pair<Integer, UpdateRequiredType>> areaList) {
        // Holds one area header, reused for each counted area.
        byte[] rhcHeader = new byte[37];
        int size = 0;
        RccStream rccStream;
        try {
            rccStream = new RccStream(rhcStream);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        // Entries are paired with stream areas by position, since every entry, counted or not,
        // ends with one next() call. When next() reports no more areas, the remaining entries are
        // ignored and the sum so far is returned.
        for(Pair<Integer, UpdateRequiredType> p:areaList) {
            if(p.second == UpdateRequiredType.UPDATE_REQUIRED) {
                try {
                    int idx = 0;
                    // read may return fewer bytes than asked, so this loops until all 37 header
                    // bytes are in; end of data before that gives -1.
                    do {
                        int r = rccStream.read(rhcHeader, idx, rhcHeader.length - idx);
                        if (r == -1) {
                            return -1;
                        }
                        idx += r;
                    } while (idx < rhcHeader.length);
                    // Only the header is read here; the area's size comes from its length field,
                    // not from reading its data.
                    int tmp = calcRccSize(rhcHeader);
                    if(tmp == -1) {
                        return -1;
                    }
                    size += tmp;
                    if (!rccStream.next()) {
                        // No more areas
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                if (!rccStream.next()) {
                    // No more areas
                    break;
                }
            }
        }
        return size;
    }

    /**
     * Order: switch the printer into memory write mode, send the RCC language command, stream each
     * selected area, wait, reset, and return to normal mode. It returns true only if every step up
     * to the reset write succeeded.
     */
    boolean updateFirmware(EpsonIo epsonIo, InputStream rhcStream,
                                   List<Pair<Integer, UpdateRequiredType>> areaList, int bufferSize,
                                   boolean updateAll, int reboot) {
        try {
            // Force send wraps only the mode-switch commands; the finally below turns it off on
            // every exit from this block, including the early returns.
            CommunicationPrimitives.enterForceSend(epsonIo);
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return false;
        }
        try {
            if(!CommunicationPrimitives.enterReplyInfoMode(epsonIo)) {
                return false;
            }
            if(!CommunicationPrimitives.checkModeHasChanged(epsonIo, 8000, 60000)) {
                return false;
            }
            if(!CommunicationPrimitives.enterMemoryWriteMode(epsonIo)) {
                // Once memory write mode has been requested, a failure tries to return the printer
                // to normal mode before giving up. A failure of the earlier reply-info step does
                // not.
                changeNormalModeAndChangeModeCheck(epsonIo);
                return false;
            }
            if(!CommunicationPrimitives.checkModeHasChanged(epsonIo, 70000, 2000)) {
                changeNormalModeAndChangeModeCheck(epsonIo);
                return false;
            }
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                CommunicationPrimitives.exitForceSend(epsonIo);
            } catch (EpsonIoException e) {
            }
        }
        int writeLen;
        try {
            // A short write of the language command aborts. From here on, the finally at the end
            // returns the printer to normal mode on every exit, including the returns inside the
            // loop.
            writeLen = epsonIo.write(CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC,
                    0, CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC.length, 2000);
            if(writeLen != CommunicationPrimitives.COMMAND_ENTER_LANGUAGE_RCC.length) {
                return false;
            }
            byte[] buf = new byte[bufferSize];
            RccStream rs;
            try {
                rs = new RccStream(rhcStream);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            int sendSize = 0;
            // Unmatched areas are always skipped, and not-required areas are skipped unless
            // updateAll is set. Skipped areas still call rs.next() so the stream stays in step
            // with the list.
            for(Pair<Integer, UpdateRequiredType> p:areaList) {
                if(
                        (p.second == UpdateRequiredType.UPDATE_NOT_REQUIRED && !updateAll) ||
                        (p.second == UpdateRequiredType.AREA_NOT_MATCHED)) {
                    rs.next();
                    continue;
                }
                try {
                    int r;
                    // Reads the current area in chunks of at most bufferSize bytes until it
                    // reports -1.
                    while((r = rs.read(buf, 0, buf.length)) != -1) {
                        int pos = 0;
                        // A write may take only part of the chunk, so this continues from pos
                        // until the whole chunk is sent. A write of zero or fewer bytes aborts.
                        do {
                            // Checked before every write, so a stop takes effect within one write.
                            // Returning here still runs the finally that leaves memory write mode.
                            if(m_stopUpdate) {
                                return false;
                            }
                            writeLen = epsonIo.write(buf, pos, r-pos, 2000);
                            if (writeLen <= 0) {
                                return false;
                            }
                            pos += writeLen;
                            if(m_progressListener != null) {
                                // sendSize counts only fully sent chunks, so every write within a
                                // chunk reports the same value. For example, with a 1024-byte
                                // buffer, the writes of the second chunk all report 1024.
                                m_progressListener.onProgress(sendSize);
                            }
                        } while (pos < r);
                        sendSize += pos;
                    }
                    rs.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // rhc data send end, And waiting printer operation end
            try {
                // A fixed five-second pause after the last area, before the reset command is sent.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeLen = epsonIo.write(CommunicationPrimitives.COMMAND_PRINTER_RESET,
                    0, CommunicationPrimitives.COMMAND_PRINTER_RESET.length, 2000);
            if(writeLen != CommunicationPrimitives.COMMAND_PRINTER_RESET.length) {
                return false;
            }
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success, failure and stop alike; its result is ignored, so a failed return
            // to normal mode does not change the outcome.
            changeNormalModeAndChangeModeCheck(epsonIo);
        }
        // Any other reboot value adds no wait, so type 1 sleeps ten seconds in total after
        // sending.
        if(reboot == 1) {
            // Extra wait for reboot type 1
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns true only if the exit command is accepted and the mode change is confirmed; an
     * EpsonIoException gives false instead of being thrown.
     */
    private boolean changeNormalModeAndChangeModeCheck(EpsonIo epsonIo) {
        try {
            if(!CommunicationPrimitives.exitMemoryWriteMode(epsonIo)) {
                return false;
            }
            if(!CommunicationPrimitives.checkModeHasChanged(epsonIo, 8000, 60000)) {
                return false;
            }
        } catch (EpsonIoException e) {
            return false;
        }
        return true;
    }

    /**
     * Only sets the flag; a running update notices it at its next write, not at once.
     */
    void stopUpdate() {
        m_stopUpdate = true;
    }
}
