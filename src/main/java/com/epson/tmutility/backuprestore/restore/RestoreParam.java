/*
 * Holds the user's choices for one restore: the admin password, the Wi-Fi key and whether to
 * replace it, the Wi-Fi Direct and binary-support flags, and optional certificate files with their
 * passwords. RestoreEngine reads them while it replays a backup.
 */
package com.epson.tmutility.backuprestore.restore;

import android.net.Uri;

import java.util.ArrayList;

/**
 * リストア処理用パラメータ<br>
 * コンストラクタ非公開
 */
class RestoreParam {
    private String mPassword;       // 入力パスワード
    private String mSSIDPassKey;    // 入力したSSID.パスワード
    private boolean mIsUpdateSSIDPassKey; // SSIDパスワードを変更するか
    private boolean mIsConnectWiFiDirect; // WI-Fiダイレクト接続であるか
    private byte mIsSupportBin;        // バックアップファイルがバイナリ対応か
    private ArrayList<Uri>  mCASignedCertificates;  //CA署名ファイルのURI
    private ArrayList<Uri>  mCACertificates;         //CAファイルのURI
    private ArrayList<String>  mCASignedCertPassword;   // 手入力パスワード

    RestoreParam() {

        // Passwords start as empty strings and the certificate lists as null. A null
        // signed-certificate list makes RestoreEngine use the certificate stored in the backup.
        mPassword = "";
        mSSIDPassKey = "";
        mIsUpdateSSIDPassKey = false;
        mIsConnectWiFiDirect = false;
        mIsSupportBin = 0;
        mCASignedCertificates = null;
        mCACertificates = null;
        mCASignedCertPassword = null;
    }

    public String password() {
        return mPassword;
    }
    public void password(String value) {
        mPassword = value;
    }

    public String SSIDPassKey() {
        return mSSIDPassKey;
    }
    /**
     * This setter is named SIDPassKey, but it writes the same field that SSIDPassKey() reads.
     */
    public void SIDPassKey(String value) {
        mSSIDPassKey = value;
    }

    public boolean isUpdateSSIDPassKey() {
        return mIsUpdateSSIDPassKey;
    }
    public void isUpdateSSIDPassKey(boolean value) {
        mIsUpdateSSIDPassKey = value;
    }

    public boolean isConnectWiFiDirect() {
        return mIsConnectWiFiDirect;
    }
    public void isConnectWiFiDirect(boolean value) {
        mIsConnectWiFiDirect = value;
    }

    public byte isSupportBin() {
        return mIsSupportBin;
    }
    public void isSupportBin(byte value) {
        mIsSupportBin = value;
    }

    /**
     * When this list is non-null, the caCertificates list and the caSignedCertPassword list are
     * read as well. The passwords must line up, index by index, with these URIs.
     */
    public ArrayList<Uri> caSignedCertificates() {
        return mCASignedCertificates;
    }
    public void caSignedCertificates(ArrayList<Uri> value) {
        mCASignedCertificates = value;
    }

    public ArrayList<Uri> caCertificates() {
        return mCACertificates;
    }
    public void caCertificates(ArrayList<Uri> value) {
        mCACertificates = value;
    }

    public ArrayList<String> caSignedCertPassword() {
        return mCASignedCertPassword;
    }
    public void caSignedCertPassword(ArrayList<String> value) {
        mCASignedCertPassword = value;
    }
}
