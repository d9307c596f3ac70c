// Stand-in for the printer SDK's hybrid-printer result callback (method, result code, MICR data, status).
package com.epson.epos2.printer;

public interface HybdReceiveListener {
    void onHybdReceive(HybridPrinter printer, int method, int code, String micrData, HybridPrinterStatusInfo status);
}
