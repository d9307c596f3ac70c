// Stand-in for the printer SDK's firmware information read from the connected printer (its settings JSON).
package com.epson.epos2.printer;

import com.epson.epos2.Epos2Exception;

class FirmwareInfoEx extends FirmwareInfo {
    FirmwareInfoEx(String json) throws Epos2Exception {
        super(json);
    }
}
