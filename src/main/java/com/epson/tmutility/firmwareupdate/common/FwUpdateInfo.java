/*
 * Holds the state of one firmware update run, shared across screens through a lazily created
 * singleton: printer names and versions, JSON data, update settings, locale and region, the list
 * of offered firmware files and a local file. Each field has a getter and a setter of the same
 * name. FwInfo describes one offered file and splits its version string into parts, and
 * getUpdateFirmwareInfoList picks the files marked for update.
 */
package com.epson.tmutility.firmwareupdate.common;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FwUpdateInfo {
    /**
     * Set on the first getInstance call and never reset here, so every caller shares one object.
     */
    private static FwUpdateInfo mInstance = null;

    private String  mPrinterName                    = "";
    private String  mPrinterFirmwareVersion         = "";
    private JSONData mJsonData                       = null;
    private String  mConnectedPrinterModelName      = "";
    private String  mConnectedPrinterFirmwareVersion= "";
    private String  mUpdateType                     = "";
    private String  mIntermediateVersionList        = "";
    private String  mAdditionalInfo                 = "";
    /**
     * Language and country default to the device locale at the time the object is built.
     */
    private String  mLocale                         = Locale.getDefault().getLanguage();
    private String  mRegion                         = Locale.getDefault().getCountry();
    private List<FwInfo> mFirmwareInfoList          = new ArrayList<>();
    private File    mLocalFile                      = null;

    public static FwUpdateInfo getInstance() {
        if (null == mInstance) {
            mInstance = new FwUpdateInfo();
        }
        return mInstance;
    }

    public String printerName() {
        return mPrinterName;
    }
    public void printerName(String name) {
        mPrinterName = name;
    }

    public String connectedPrinterFirmwareVersion() {
        return mConnectedPrinterFirmwareVersion;
    }
    public void connectedPrinterFirmwareVersion(String version) {
        mConnectedPrinterFirmwareVersion = version;
    }

    public String connectedPrinterModelName() {
        return mConnectedPrinterModelName;
    }
    public void connectedPrinterModelName(String name) {
        mConnectedPrinterModelName = name;
    }

    public String printerFirmwareVersion() {
        return mPrinterFirmwareVersion;
    }
    public void printerFirmwareVersion(String version) {
        mPrinterFirmwareVersion = version;
    }

    /**
     * Null until the setter has run once.
     */
    public JSONData jsonData() { return mJsonData; }
    public void jsonData(JSONData data) {
        // The setter keeps its own JSONData object and only swaps in the given object's JSON; null
        // gives an empty JSONObject instead.
        if (null == mJsonData) {
            mJsonData = new JSONData();
        }
        if (null != data) {
            mJsonData.setJSONObj(data.getJSONObj());
        } else {
            mJsonData.setJSONObj(new JSONObject());
        }
    }

    public String updateType() {
        return mUpdateType;
    }
    public void updateType(String type) {
        mUpdateType = type;
    }

    public String intermediateVersionList() {
        return mIntermediateVersionList;
    }
    public void intermediateVersionList(String list) {
        mIntermediateVersionList = list;
    }

    public String additionalInfo() {
        return mAdditionalInfo;
    }
    public void additionalInfo(String add) {
        mAdditionalInfo = add;
    }

    public String locale() {
        return mLocale;
    }
    public void locale(String locale) {
        mLocale = locale;
    }

    public String region() {
        return mRegion;
    }
    public void region(String region) {
        mRegion = region;
    }

    /**
     * Returns the live list, so changes made by the caller show up here.
     */
    public List<FwInfo> firmwareInfoList() {
        return mFirmwareInfoList;
    }

    public void firmwareInfoList(List<FwInfo> info) {
        // Reuses the same list object rather than replacing it, so references obtained earlier see
        // the new contents.
        if (null == mFirmwareInfoList) {
            mFirmwareInfoList = new ArrayList<>();
        } else {
            mFirmwareInfoList.clear();
        }

        if (null != info) {
            mFirmwareInfoList.addAll(info);
        }
    }

    public File localFile() {
        return mLocalFile;
    }
    public void localFile(File file) {
        mLocalFile = file;
    }

    /**
     * Returns the printer version's first space-separated token when there are at most two tokens,
     * else an empty string: "2.05E ABC" gives "2.05E" but "a b c" gives "".
     */
    public String getFirmwareVersion() {
        String version = "";
        String[] result = mPrinterFirmwareVersion.split(" ");
        if (result.length <= 2) {
            version = result[0];
        }

        return version;
    }

    // 更新対象のファームウェアを末尾から順に返す
    public List<FwInfo> getUpdateFirmwareInfoList() {
        // Example: with targets A and C in the list A, B, C the result is C, A.
        List<FwInfo> list = new ArrayList<>();
        for (int i = mFirmwareInfoList.size()-1; i >= 0; i--) {
            FwInfo info = mFirmwareInfoList.get(i);
            if (info.updateTarget()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Copies field by field through the setters, so the JSON and firmware list are refilled in
     * place while the File reference is shared; region is not among the copied fields.
     */
    public void copy(FwUpdateInfo info) {
        printerName(info.printerName());
        printerFirmwareVersion(info.printerFirmwareVersion());

        jsonData(info.jsonData());
        connectedPrinterModelName(info.connectedPrinterModelName());
        connectedPrinterFirmwareVersion(info.connectedPrinterFirmwareVersion());
        updateType(info.updateType());
        intermediateVersionList(info.intermediateVersionList());
        additionalInfo(info.additionalInfo());
        locale(info.locale());
        firmwareInfoList(info.firmwareInfoList());
        localFile(info.localFile());
    }

    /**
     * One offered firmware file; its version string may hold two versions joined by an underscore.
     */
    public static class FwInfo {
        private String mFirmwareVersion = "";
        /**
         * Null until set, unlike the string fields, which start empty.
         */
        private String mUrl;
        private int    mFileSize;
        private String mFileName        = "";
        private boolean mUpdateTarget = false;
        private Calendar mUpdateDate= null;

        public void firmwareVersion(String version) {
            mFirmwareVersion = version;
        }

        public String firmwareVersion() {
            return mFirmwareVersion;
        }
        public void url(String url) {
            mUrl = url;
        }
        public String url() {
            return mUrl;
        }

        public void fileSize(int size) {
            mFileSize = size;
        }

        public int fileSize() {
            return mFileSize;
        }

        /**
         * Part before the first underscore, "2.05E" for "2.05E_1.10", or empty when no version is
         * set.
         */
        public String version() {
            String version = "";
            if (!mFirmwareVersion.isEmpty()) {
                String[] split = firmwareVersion().split("_");
                version = split[0];
            }
            return version;
        }

        /**
         * Part after the first underscore up to any next one, "1.10" for "2.05E_1.10", or empty
         * when there is no underscore.
         */
        public String secondVersion() {
            String version = "";
            if (!mFirmwareVersion.isEmpty()) {
                String[] split = mFirmwareVersion.split("_");
                version = 1 < split.length ? split[1] : "";
            }
            return version;
        }

        public void fileName(String name) {
            mFileName = name;
        }
        public String fileName() {
            return mFileName;
        }


        public void updateTarget(boolean target) {
            mUpdateTarget = target;
        }
        public boolean updateTarget() {
            return mUpdateTarget;
        }


        public void updateDate(Calendar cal) {
            mUpdateDate = cal;
        }
        public Calendar updateDate() {
            return mUpdateDate;
        }


        /**
         * Keeps the first space-separated token of version() when there are at most two tokens:
         * "2.05 X" gives "2.05".
         */
        public String getFirmwareVersion() {
            String version = "";
            String[] result = version().split(" ");
            if (result.length <= 2) {
                version = result[0];
            }

            return version;
        }

        /**
         * Second token of version() only when there are exactly two, "X" for "2.05 X"; otherwise
         * empty.
         */
        public String getDerivative() {
            String deriv = "";
            String[] result = version().split(" ");
            if (result.length == 2) {
                deriv = result[1];
            }
            return deriv;
        }

        /**
         * True once a file name is set.
         */
        public boolean isDownload() {
            return !mFileName.isEmpty();
        }
        /**
         * Copies all six fields; the Calendar is the same object as in src, so changing it affects
         * both.
         */
        public void copy(FwInfo src) {
            firmwareVersion(src.firmwareVersion());
            fileName(src.fileName());
            url(src.url());
            fileSize(src.fileSize());
            updateTarget(src.updateTarget());
            updateDate(src.updateDate());
        }
    }

}
