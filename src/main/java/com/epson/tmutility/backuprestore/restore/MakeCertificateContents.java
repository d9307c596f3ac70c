/*
 * Builds a printer command that restores one certificate. It reads the certificate file's bytes
 * from a Uri, puts an optional zero-padded passphrase in front of them, encrypts the whole buffer
 * with CryptoLib, and has DeviceInformationEngine wrap it as block data in the "Network" group.
 * The block name comes from the certificate type and slot number. Two wrapper methods fix the type
 * and pass or omit the passphrase. Each failure path returns null: an unknown type, an
 * out-of-range slot, an unreadable file or a failed encryption.
 */
package com.epson.tmutility.backuprestore.restore;

import android.content.Context;
import android.net.Uri;

import com.epson.tmutility.common.utility.FileUtility;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.library.CryptoLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class MakeCertificateContents {
    public static final int kCASignedCert = 1;
    public static final int kCACert = 2;

    public byte[] makeCertificateCommand(Context context,
                                         JSONData jsonData,
                                         int type,
                                         Uri uri,
                                         String passphrase,
                                         int no) {
        DeviceInformationEngine engine = new DeviceInformationEngine("", (byte) 0);
        String blockName = "";

        if (kCASignedCert == type) {
            String[] nameArray = {
                    "OwnCert1Pkcs12",
                    "OwnCert2Pkcs12",
                    "OwnCert3Pkcs12",
            };

            // Slots are 1-based, so for example no = 2 selects "OwnCert2Pkcs12". Rejecting 0 or 4
            // here keeps the array index in range.
            if ((1 > no) || (3 < no)) {
                return null;
            }

            blockName = nameArray[no - 1];
        } else if (kCACert == type) {
            String[] nameArray = {
                    "ServerCert1Pem",
                    "ServerCert2Pem",
                    "ServerCert3Pem",
                    "ServerCert4Pem",
                    "ServerCert5Pem",
                    "ServerCert6Pem",
                    "ServerCert7Pem",
                    "ServerCert8Pem",
                    "ServerCert9Pem",
                    "ServerCert10Pem",
            };
            // Ten CA slots, so no = 10 maps to index 9, "ServerCert10Pem".
            if ((no < 1) || (10 < no)) {
                return null;
            }
            blockName = nameArray[no - 1];
        } else {
            return null;
        }

        byte[] certBuff = FileUtility.getContents(uri, context);
        if (null == certBuff) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            int i;
            // passphraseを書き込み
            if (null != passphrase) {
                outputStream.write(passphrase.getBytes());
                // Pads with zero bytes up to 32, counted from the character length. A 5-character
                // passphrase gets 27 zeros. One of 32 or more characters gets no padding.
                for (i = passphrase.length(); i < 32; i++) {
                    outputStream.write(0);
                }
            }
            // ファイルデータを書き込み
            outputStream.write(certBuff);
        } catch (IOException e) {
        }
        // With no passphrase, only the raw file bytes are encrypted.
        byte[] encryptData = CryptoLib.encrypt(outputStream.toByteArray());
        if (encryptData == null) {
            return null;
        }
        // make command
        return engine.createSetBlockDataCommand(jsonData, "Network", blockName, encryptData);
    }

    public byte[] makeCASignedCertCommand(Context context,
                                          JSONData jsonData,
                                          Uri uri,
                                          String passphrase,
                                          int no) {
        return makeCertificateCommand(context, jsonData, kCASignedCert, uri, passphrase, no);
    }

    public byte[] makeCACertCommand(Context context,
                                    JSONData jsonData,
                                    Uri uri,
                                    int no) {
        // A null passphrase means no 32-byte prefix is written before the certificate data.
        return makeCertificateCommand(context, jsonData, kCACert, uri, null, no);
    }
}
