/*
 * Receives the text of each QR code the analyzer decodes.
 */
package com.epson.tmutility.common.accessory.camera;

public interface QRCodeImageAnalyzerListener {
    void onResult(String result);
}
