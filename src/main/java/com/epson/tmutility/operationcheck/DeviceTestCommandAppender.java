/*
 * Turns a DeviceTestParam into device-test commands queued on an ePOS2 Printer through addCommand,
 * addText and addPulse. appendCommand picks one helper by test type, and each helper converts an
 * Epos2Exception into FAILURE. The methods only add to the printer's buffer; none of them sends
 * it. Commands added before a failure stay in the buffer.
 */
package com.epson.tmutility.operationcheck;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.tmutility.common.utility.PrintUtil;
import com.epson.tmutility.engine.common.escpos.DLE_DC4Commander;
import com.epson.tmutility.operationcheck.common.DeviceTestParam;

import java.io.ByteArrayOutputStream;

class DeviceTestCommandAppender {

    private static final byte[] CMD_SELF_TEST = new byte[]{0x1f, 0x40};
    // ESC = 2 / ESC = 1: output to the customer display, then back to the printer
    private static final byte[] CMD_ESC_USE_DISPLAY = new byte[]{0x1b, 0x3d, 0x02};
    private static final byte[] CMD_ESC_NOT_USE_DISPLAY = new byte[]{0x1b, 0x3d, 0x01};
    // ESC ( A fn 97: the buzzer sounds pattern 1 once
    private static final byte[] CMD_BUZZER = new byte[]{0x1b, 0x28, 0x41, 0x03, 0x00, 0x61, 0x01, 0x01};

    /**
     * Return codes of appendCommand and its helpers.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    /**
     * Drawer and internalBuzzer share the pulse path; any other unlisted type returns FAILURE
     * without adding anything.
     */
    static int appendCommand(Printer printer, DeviceTestParam param) {
        int result;
        switch (param.getDeviceTestType()) {
            case print:
                result = appendPrintCommand(printer, param);
                break;
            case drawer:
            case internalBuzzer:
                result = appendDrawerCommand(printer, param);
                break;
            case buzzer:
                result = appendBuzzerCommand(printer, param);
                break;
            case internalBuzzerOnly:
                result = appendInternalBuzzerOnlyCommand(printer, param);
                break;
            case customerDisplay:
                result = appendCustomerDisplayCommand(printer);
                break;
            case printerReset:
                result = appendPrinterResetCommand(printer, param);
                break;
            default:
                result = FAILURE;
                break;
        }
        return result;
    }

    /**
     * The two flags are independent; with both false nothing is added, and the result is still
     * SUCCESS.
     */
    private static int appendDrawerCommand(Printer printer, DeviceTestParam param) {
        try {
            // drawer connector 0 / 1 with the default pulse time (-2)
            if (param.getSendPulseDrawer2Pin()) {
                printer.addPulse(0, -2);
            }
            if (param.getSendPulseDrawer5Pin()) {
                printer.addPulse(1, -2);
            }
        } catch (Epos2Exception e) {
            return FAILURE;
        }
        return SUCCESS;
    }

    /**
     * Adds the fixed CMD_BUZZER bytes whatever param holds; the bytes are the same as in
     * appendInternalBuzzerOnlyCommand.
     */
    private static int appendBuzzerCommand(Printer printer, DeviceTestParam param) {
            final byte[] sendData = CMD_BUZZER;
            try {
                printer.addCommand(sendData);
            } catch (Epos2Exception e) {
                return FAILURE;
            }
        return SUCCESS;
    }

    private static int appendInternalBuzzerOnlyCommand(Printer printer, DeviceTestParam param) {
            final byte[] sendData = CMD_BUZZER;
            try {
                printer.addCommand(sendData);
            } catch (Epos2Exception e) {
                return FAILURE;
            }
        return SUCCESS;
    }

    private static int appendPrinterResetCommand(Printer printer, DeviceTestParam param) {
        try {
            // As PrinterReset: DLE DC4 mode change, then GS ( E "IN" and "OUT", which restarts the printer
            printer.addCommand(DLE_DC4Commander.modeChangeCommand((byte) 0x1, (byte) 0x3));
            // The three commands are added in order; an exception on any of them stops the
            // sequence there and returns FAILURE.
            printer.addCommand(new byte[]{0x1d, 0x28, 0x45, 0x03, 0x00, 0x01, 0x49, 0x4e});
            printer.addCommand(new byte[]{0x1d, 0x28, 0x45, 0x04, 0x00, 0x02, 0x4f, 0x55, 0x54});
        } catch (Epos2Exception e) {
            return FAILURE;
        }
        return SUCCESS;
    }

    /**
     * The display is selected before the self-test and the printer is selected again after it, so
     * later commands go to the printer; an exception stops the sequence at that step.
     */
    private static int appendCustomerDisplayCommand(Printer printer) {
        try {
            printer.addCommand(CMD_ESC_USE_DISPLAY);
            printer.addCommand(CMD_SELF_TEST);
            printer.addCommand(CMD_ESC_NOT_USE_DISPLAY);
        } catch (Epos2Exception e) {
            return FAILURE;
        }
        return SUCCESS;
    }

    private static int appendPrintCommand(Printer printer, DeviceTestParam param) {
        // A null printer returns FAILURE before any command is added.
        if (printer == null) {
            return FAILURE;
        }

        try {
            // An empty printer name puts a blank image first; the name must be non-null, because
            // equals is called on it.
            if (param.printerName().equals("")) {
                printer.addCommand(PrintUtil.getBlankImage(8, 240));
            }

            byte[] cutCommand;
            int cutType;
            // Device-font tests print the font maps and set cutType to -6. Other tests print
            // created text, and a raster-graphic test then sets cutType to 100 and appends a blank
            // image.
            if (param.getTestPrintType() == PrintDataStore.TestPrintType.deviceFont) {
                appendDeviceFontPrintCommand(printer);

                cutType = -6;
            } else {
                String print = TestPrintDataCreator.createPrintText(param.getTestPrintType());

                // A null text returns FAILURE, but the leading blank image, if any, is already
                // queued.
                if (print == null) {
                    return FAILURE;
                }
                printer.addText(print);
                if (param.isRasterGraphic()) {
                    cutType = 100;

                    byte[] buffer = PrintUtil.getBlankImage(8, 240);
                    printer.addCommand(buffer);
                } else {
                    cutType = 0;
                }
            }
            // Non-raster tests always use getCutCommand(0, 1) and ignore cutType. Raster tests
            // pass cutType as a byte: 100 for text, or -6 for device font.
            if (!param.isRasterGraphic()) {
                cutCommand = PrintUtil.getCutCommand((byte) 0, 1);
            } else {
                cutCommand = PrintUtil.getCutCommand((byte) cutType);
            }
            printer.addCommand(cutCommand);
        } catch (Epos2Exception e) {
            return FAILURE;
        }

        return SUCCESS;
    }

    /**
     * Prints the maps for fonts 0 and 1 between two ESC @ resets, so the font setting does not
     * carry into later commands. Sub-steps swallow their own exceptions, so only the FS . step can
     * return FAILURE, and the caller ignores the result.
     */
    private static int appendDeviceFontPrintCommand(Printer printer) {
        try {
            initializePrinter(printer);

            // FS .: one-byte characters, so that 80h to FFh show the code page
            printer.addCommand(new byte[]{0x1c, 0x2e});
            byte fontType = 0x00;
            makePrintDataFontMap(printer, fontType);

            fontType = 0x01;
            makePrintDataFontMap(printer, fontType);

            initializePrinter(printer);
        } catch (Epos2Exception e) {
            return FAILURE;
        }

        return SUCCESS;
    }

    /**
     * ESC M n selects font n and the map is then printed in it; an exception is swallowed, so the
     * caller still sees success.
     */
    private static void makePrintDataFontMap(Printer printer, byte aFontType) {
        try {
            byte[] DeviceFontCommand = new byte[]{0x1b, 0x4d, aFontType};
            printer.addCommand(DeviceFontCommand);
            printer.addCommand(fontMap());
        } catch (Epos2Exception e) {
        }
    }

    private static void initializePrinter(Printer printer) {
        try {
            printer.addCommand(new byte[]{0x1b, 0x40});   // ESC @

        } catch (Epos2Exception e) {
        }
    }

    /** The characters 20h to FFh of the selected font, sixteen to a line. */
    private static byte[] fontMap() {
        // Each code with a low nibble of F adds a line feed. For example, 0x2F % 16 = 15 ends the
        // first line. 224 characters plus 14 line feeds make 238 bytes, and 0xFF also ends in a
        // line feed.
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        for (int code = 0x20; code <= 0xff; code++) {
            map.write(code);
            if (code % 16 == 15) {
                map.write(0x0a);
            }
        }
        return map.toByteArray();
    }
}
