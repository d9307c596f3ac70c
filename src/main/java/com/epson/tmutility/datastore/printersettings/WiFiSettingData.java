/*
 * Collects a network printer's interface details from ENPC and keeps them: the interface name, the
 * MAC address, the hardware and software versions as hex "major.minor" strings, and whether the
 * link is Wi-Fi. setEnable must be called first with non-null dependent info, because get returns
 * 0 without querying unless the base class reports it enabled. Only port types 0 and 3 trigger the
 * query. Any other type also returns 0 and leaves every field as it was.
 */
package com.epson.tmutility.datastore.printersettings;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.EnpcNetworkInformation;

/**
 * WiFi情報データクラス
 */
public class WiFiSettingData extends ItemEntity {

    /** インターフェースの種類 */
    private String mInterfaceName       = "";
    /** Macアドレス */
    private String mMacAddress          = "";
    /** ハードウェアバージョン */
    private String mHardwareVersion     = "";
    /** ソフトウェアバージョン */
    private String mSoftwareVersion     = "";
    /** WiFiフラグ  : Wi-Fi時とそれ以外 */
    private boolean mIsWiFi              = false;
    /** TMI設定フラグ */
    private boolean mIsTMiSettings       = false;
    /** 一括設定フラグ */
    private boolean mIsBatchSave        = false;

    /**
     * インターフェースの種類を返す
     * @return インターフェースの種類
     */
    public String getInterfaceName() {
        return mInterfaceName;
    }

    /**
     * MAC address
     * @return MAC address
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * ハードウェアバージョンを返す
     * @return ハードウェアバージョン
     */
    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    /**
     * ソフトウェアバージョンを返す
     * @return ソフトウェアバージョン
     */
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * WIFIであるかを返す
     * @return WIFIの場合はtrue
     */
    public boolean isWiFi() {
        return mIsWiFi;
    }
    /**
     * TMI設定が有効か返す
     * @return TMI設定可能な場合 true
     */
    public boolean isTMiSettings() {
        return mIsTMiSettings;
    }
    /**
     * procIsBatchSave
     * @return bool
     */
    public boolean isBatchSave() {
        return mIsBatchSave;
    }

    /**
     * 設定プリンタ情報よりネットワーク情報を取得する。
     * @param pinfo 設定対象のプリンタ情報
     * @return 0: 正常終了, 5: 通信エラー
     */
    public int get(PrinterInfo pinfo) {
        // UIの設定可能なない場合は何もせず正常終了
        if(super.isEnable() == true){ } else { return 0; }

        // ネットワークプリンタ(ポート種別 0 または 3)のみ取得
        if (0 == pinfo.getPortType()
                ||3 == pinfo.getPortType()) {
            // Macアドレス取得
            mMacAddress = pinfo.getMacAddress();

            // A new ENPC helper and result holder are made on each call, so nothing from an
            // earlier query carries over.
            ENPCUtil enpcutil = new ENPCUtil();
            EnpcNetworkInformation enpcnetinfo = new EnpcNetworkInformation();
            // ENPC 準備
            if(enpcutil.open()){ } else { return 5; }

            // ネットワーク情報をENPCから取得
            boolean isGetInfo = enpcutil.getNetworkInfo(pinfo.getIpAddress(), enpcnetinfo);
            // ENPC 終了
            enpcutil.close();
            // close has already run before this check, so ENPC is released whether or not the
            // query succeeded. On failure the MAC address is already updated, while the other
            // fields keep their earlier values.
            if(isGetInfo){ } else { return 5; }

            // データセットへ変換

            // インターフェース情報取得
            mInterfaceName =  enpcnetinfo.getInterfaceName();

            // ハードウェア(HW)情報取得
            short hw = enpcnetinfo.getHardwareVersion();
            // The high byte is printed in hex without padding and the low byte as two hex digits,
            // so 0x0102 gives "1.02" and 0x1A0F gives "1A.0F". The masks cut the sign-extended int
            // back to 16 bits, so (short)0x8005 gives "80.05".
            mHardwareVersion = String.format("%X.%02X", ((hw & 0xFF00) >> 8), (hw & 0xFF));

            // ソフトウェア(SW)情報取得
            short sw = enpcnetinfo.getSoftwareVersion();
            // Uses the same byte split and format as the hardware version.
            mSoftwareVersion = String.format("%X.%02X", ((sw & 0xFF00) >> 8), (sw & 0xFF));

            mIsWiFi = enpcnetinfo.isWiFi();
        }

        return 0;
    }

    /**
     * サポートする機能の有効化
     * @param isSupport サポートする場合はtrue
     * @param data プリンタ依存情報
     */
    public void setEnable(boolean isSupport, PrinterDependentInfoData data){
        // With null data, the method returns before either flag or the base enable state is
        // changed.
        if (null == data) {return;}

        mIsTMiSettings = data.isMenuTMiSettings();
        mIsBatchSave = data.isBathcSave();

        // The feature flags are copied from data before this call, so they are in place as soon as
        // the enable state changes.
        super.setEnable(isSupport);
    }

}
