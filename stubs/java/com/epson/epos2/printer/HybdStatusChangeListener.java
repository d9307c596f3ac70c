// Stand-in for the printer SDK's hybrid-printer status-change callback.
package com.epson.epos2.printer;

public interface HybdStatusChangeListener {
    void onHybdStatusChange(HybridPrinter printer, int eventType);
}
