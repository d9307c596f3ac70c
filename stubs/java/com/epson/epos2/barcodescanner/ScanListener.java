// Stand-in for the printer SDK's scanner-data callback.
package com.epson.epos2.barcodescanner;

public interface ScanListener {
    void onScanData(BarcodeScanner scanner, String data);
}
