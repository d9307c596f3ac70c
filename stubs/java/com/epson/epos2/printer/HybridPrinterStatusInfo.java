// Stand-in for the printer SDK's hybrid (slip) printer status snapshot.
package com.epson.epos2.printer;

public class HybridPrinterStatusInfo {
    private final int removalWaiting;

    HybridPrinterStatusInfo(boolean connected) {
        removalWaiting = connected ? 1 : -1;
    }

    /** 0 would mean a slip waits to be taken out; the simulated slip is taken out as soon as it is ejected. */
    public int getRemovalWaiting() {
        return removalWaiting;
    }
}
