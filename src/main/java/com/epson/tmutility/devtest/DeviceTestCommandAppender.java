/*
 * Adds the commands for one device test (print, customer display or drawer) to an ePOS2 Printer's
 * buffer without sending them, and returns 0 on success or 1 on failure. appendCommand picks the
 * helper from the test type in DeviceTestParam. When the SDK throws while adding, the helper
 * disconnects the printer, ignoring any error from that, before returning failure.
 */
package com.epson.tmutility.devtest;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

class DeviceTestCommandAppender {

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    private static final byte[] CMD_SELF_TEST = { (byte) 0x1F, (byte) 0x40 };

    // Switch output to the customer display and back to the printer
    private static final byte[] CMD_ESC_USE_DISPLAY = {(byte) 0x1B, (byte) 0x3D, (byte) 0x02};
    private static final byte[] CMD_ESC_NOT_USE_DISPLAY = {(byte) 0x1B, (byte) 0x3D, (byte) 0x01};


    /**
     * Any test type not matched by a case returns FAILURE without touching the printer.
     */
    static int appendCommand(Printer printer, DeviceTestParam deviceTestParam) {
        switch (deviceTestParam.getDeviceTestType()) {
            case print:
                return appendPrintCommand(printer, deviceTestParam);
            case customerDisplay:
                return appendCustomerDisplayCommand(printer);
            case drawer:
                return appendDrawerCommand(printer, deviceTestParam);
        }
        return FAILURE;
    }

    /**
     * The 2-pin flag adds a pulse with first argument 0 and the 5-pin flag one with 1; with both
     * flags false nothing is added and SUCCESS is still returned.
     */
    private static int appendDrawerCommand(Printer printer, DeviceTestParam deviceTestParam) {
        try {
            if (deviceTestParam.getSendPulseDrawer2Pin()) {
                printer.addPulse(0, -2);
            }
            if (deviceTestParam.getSendPulseDrawer5Pin()) {
                printer.addPulse(1, -2);
            }
        } catch (Epos2Exception e) {
            try {
                printer.disconnect();
            } catch (Exception ignored) {
            }
            return FAILURE;
        }

        return SUCCESS;
    }

    private static int appendCustomerDisplayCommand(Printer printer) {
        try {
            // The display is selected before the self-test bytes and the printer is selected again
            // after them, so any later buffered output goes back to the printer.
            printer.addCommand(CMD_ESC_USE_DISPLAY);
            printer.addCommand(CMD_SELF_TEST);
            printer.addCommand(CMD_ESC_NOT_USE_DISPLAY);
        } catch (Epos2Exception e) {
            try {
                printer.disconnect();
            } catch (Exception ignored) {
            }
            return FAILURE;
        }
        return SUCCESS;
    }

    private static int appendPrintCommand(Printer printer, DeviceTestParam deviceTestParam) {

        if (printer == null) {
            return FAILURE;
        }

        String printData = TestPrintDataCreator.createPrintText(deviceTestParam.getTestPrintType());
        // A missing print text fails before anything is buffered, and the printer stays connected.
        if (printData == null) {
            return FAILURE;
        }

        try {
            /* add text to buffer. */
            printer.addText(printData);
        } catch (Epos2Exception e) {
            try {
                printer.disconnect();
            } catch (Exception ignored) {
            }
            return FAILURE;
        }
        return SUCCESS;
    }
}
