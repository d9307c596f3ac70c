/*
 * Static helpers that turn a downloaded firmware container into image bytes, check those bytes and
 * map error codes. extract converts the file into a zip and then an encrypted image, using two
 * temporary files beside it, and hands them to Printer.nativeEpos2KJTRZQX. The decoded bytes from
 * extract feed validateFirmware, which checks their header against the expected model and version;
 * 0 means success.
 */
package com.epson.epos2.printer;

import com.epson.tmutility.firmwareupdate.common.EfxExtractor;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

class FirmwareUpdate {
    /**
     * Returns null when the parsed header does not pass valid(), so callers test for null instead
     * of catching an exception.
     */
    public static RcxHeaderAnalyzer getRcxHeaderAnalyzer(byte[] data){
        InputStream is = new ByteArrayInputStream(data);
        RcxHeaderAnalyzer rcxHeaderParser = new RcxHeaderAnalyzer(is);
        if(!rcxHeaderParser.valid()) {
            return null;
        }
        return rcxHeaderParser;
    }

    /**
     * folderPath is joined directly to the names, so it must end with a path separator. A failed
     * conversion step throws firmwareUpdateException(43) and an IOException throws 44. Both
     * temporary files are deleted in finally on every outcome.
     */
    public static byte[] extract(String folderPath, String fileName) throws firmwareUpdateException {
        File tmpZipFile;
        File tmpCtyptedRcxFile;
        String flexHdrPath;
        String encryptedRcxPath;
        flexHdrPath = folderPath + fileName;
        String tmpZipPath = folderPath + "zwpfoityjuivuyegcuw";
        encryptedRcxPath = folderPath + "cr19fm29fktnvysicl";
        boolean ret;
        byte[] extractData = null;
        try {
            System.gc();

            tmpZipFile = new File(tmpZipPath);
            tmpZipFile.createNewFile();
            FileOutputStream tmpZipFileStream = new FileOutputStream(tmpZipPath);
            FileInputStream flexHdrFileStream = new FileInputStream(flexHdrPath);
            ret = EfxExtractor.efxToZip(flexHdrFileStream, tmpZipFileStream);
            flexHdrFileStream.close();
            tmpZipFileStream.close();
            if (!ret) {
                throw new firmwareUpdateException(43);
            }

            System.gc();

            tmpCtyptedRcxFile = new File(encryptedRcxPath);
            tmpCtyptedRcxFile.createNewFile();
            FileOutputStream tmpCtyptedRcxFileStream = new FileOutputStream(encryptedRcxPath);
            FileInputStream tmpZipFileInputStream= new FileInputStream(tmpZipPath);
            ret = EfxExtractor.zipToCtyptedRcx(tmpZipFileInputStream, tmpCtyptedRcxFileStream);
            tmpZipFileInputStream.close();
            tmpCtyptedRcxFileStream.close();
            if (!ret) {
                throw new firmwareUpdateException(43);
            }

            System.gc();

            // The zip is opened again because the stream used to write it was already closed; the
            // name found inside is passed to the native step.
            FileInputStream zipFileStream = new FileInputStream(tmpZipPath);
            String filename = EfxExtractor.getUnzippedFilename(zipFileStream);
            zipFileStream.close();
            if (filename == "") {
                throw new firmwareUpdateException(43);
            }

            System.gc();

            ByteArrayOutputStream dst = new ByteArrayOutputStream();
            FileInputStream encryptedFileStream = new FileInputStream(encryptedRcxPath);
            // Decodes the encrypted file into dst in memory, so the whole image is held as a byte
            // array.
            ret = Printer.nativeEpos2KJTRZQX(encryptedFileStream, dst, filename);
            encryptedFileStream.close();
            if (!ret) {
                dst.close();
                throw new firmwareUpdateException(43);
            }
            extractData = dst.toByteArray();
            dst.close();

        } catch (IOException e) {

            throw new firmwareUpdateException(44);

        }finally{
            tmpZipFile = new File(tmpZipPath);
            if (tmpZipFile.exists()) {
                tmpZipFile.delete();
            }
            tmpCtyptedRcxFile = new File(encryptedRcxPath);
            if (tmpCtyptedRcxFile.exists()) {
                tmpCtyptedRcxFile.delete();
            }
        }
        return extractData;
    }

    /**
     * Returns 43 for null data or an invalid header and passes on any nonzero result from
     * isValidRcxHeaderWithRcxInfo. With newInfo, E.8 and E.2 in its JSON must equal the header's
     * E/8 and E/2, or 41 is returned. Without newInfo, only the model is compared with
     * printerName, and a null printerName returns 255. Any exception, such as newInfo with no
     * JSON, returns 41.
     */
    public static int validateFirmware(byte[] data, FirmwareInfo newInfo, String printerName) {
        int result;
        if(data == null){
            return 43;
        }
        RcxHeaderAnalyzer rcxHeaderAnalyzer = FirmwareUpdate.getRcxHeaderAnalyzer(data);
        if(rcxHeaderAnalyzer == null){
            return 43;
        }
        result = FirmwareUpdater.isValidRcxHeaderWithRcxInfo(rcxHeaderAnalyzer);
        if(result != 0){
            return result;
        }
        try {
            if (newInfo != null) {
                JSONObject E = newInfo.getJson().getJSONObject("UpdateInfo").getJSONObject("E");
                String fileModel = E.getString("8");
                String fileVersion = E.getString("2");
                if (fileModel == null || fileVersion == null) {
                    return 41;
                }
                String model = rcxHeaderAnalyzer.get("E", "8");
                String version = rcxHeaderAnalyzer.get("E", "2");
                if (model == null || version == null) {
                    return 41;
                }
                if (!model.equals(fileModel)) {
                    return 41;
                } else if (!version.equals(fileVersion)) {
                    return 41;
                } else {
                    return 0;
                }
            } else {
                if (printerName == null) {
                    return 255;
                }
                String model = rcxHeaderAnalyzer.get("E", "8");
                if (model == null) {
                    return 41;
                }
                if (!model.equals(printerName)) {
                    return 41;
                }

                return 0;
            }
        }catch(Exception e){
            return 41;
        }
    }

    // maps Epos2ex error codes to the codes passed to the update callbacks
    public static int convertEpos2exToEpos2CallbackCode(int errorCode) {
        // Codes not listed fall through to 255: for example 1001 returns 49, while 9 returns 255.
        switch (errorCode) {
            case 10:
                return 36;

            case 255:
                return 255;

            case 1:
                return 39;

            case 2:
                return 35;

            case 3:
                return 1;

            case 4:
                return 37;

            case 5:
                return 30;

            case 6:
                return 38;

            case 7:
                return 2;

            case 8:
                return 34;

            case 1000:
                return 43;

            case 1001:
                return 49;

            case 1002:
                return 51;

            default:
                break;
        }
        return 255;
    }
}
