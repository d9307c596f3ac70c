package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

class BackupSettingInfo {
    boolean isSaveLogo = false;
    boolean isSavePrinterSettings = false;
    boolean isSaveNewPassword = false;
    boolean isSaveCertificate = false;
    String newPassword = ""; // only valid when isSaveNewPassword is true.
    JSONData jsonData = null;
    String printerName = "";
    boolean isSupportJson = false;
    byte supportBinary = 0;
    String authenticationPassword = ""; // printer password (not new password)
}
