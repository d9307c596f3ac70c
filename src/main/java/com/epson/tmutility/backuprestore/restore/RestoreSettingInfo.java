/*
 * Holds the values gathered for a restore run in package-visible fields with defaults: the backup
 * file, Wi-Fi passkey, certificate Uris and passwords, printer name and support flags.
 */
package com.epson.tmutility.backuprestore.restore;

import android.net.Uri;

import com.epson.tmutility.backuprestore.bakfile.BakFileV2;

import java.util.ArrayList;

class RestoreSettingInfo {

    BakFileV2 bakFile = null;

    boolean isSaveSSIDPasskey = false;

   String ssidPasskey = "";

   ArrayList<Uri> 	caSignedCertificates = null;
   ArrayList<String> caSignedCertPassword = null;
   ArrayList<Uri> caCertificates = null;
	String printerName = "";

	boolean isSupportJson = false;

	byte supportBinary = 0;

   String authenticationPassword = "";
   boolean isSupportNetworkFw12 = false;
}
