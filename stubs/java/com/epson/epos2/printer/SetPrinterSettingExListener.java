// Stand-in for the printer SDK's settings-write callback.
package com.epson.epos2.printer;

public interface SetPrinterSettingExListener {
    void onSetPrinterSettingEx(Printer printer, int code);
}
