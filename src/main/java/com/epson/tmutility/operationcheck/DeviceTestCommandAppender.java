package com.epson.tmutility.operationcheck;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.tmutility.common.utility.PrintUtil;
import com.epson.tmutility.operationcheck.common.DeviceTestParam;

class DeviceTestCommandAppender {

    private static final byte[] CMD_SELF_TEST = new byte[]{0x1f, 0x40};
    private static final byte[] CMD_ESC_USE_DISPLAY = new byte[]{};
    private static final byte[] CMD_ESC_NOT_USE_DISPLAY = new byte[]{};

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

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

    private static int appendBuzzerCommand(Printer printer, DeviceTestParam param) {
            final byte[] sendData = new byte[]{};
            try {
                printer.addCommand(sendData);
            } catch (Epos2Exception e) {
                return FAILURE;
            }
        return SUCCESS;
    }

    private static int appendInternalBuzzerOnlyCommand(Printer printer, DeviceTestParam param) {
            final byte[] sendData = new byte[]{};
            try {
                printer.addCommand(sendData);
            } catch (Epos2Exception e) {
                return FAILURE;
            }
        return SUCCESS;
    }

    private static int appendPrinterResetCommand(Printer printer, DeviceTestParam param) {
        try {
            printer.addCommand(new byte[]{});
            printer.addCommand(new byte[]{});
            printer.addCommand(new byte[]{});
        } catch (Epos2Exception e) {
            return FAILURE;
        }
        return SUCCESS;
    }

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
        if (printer == null) {
            return FAILURE;
        }

        try {
            if (param.printerName().equals("")) {
                printer.addCommand(PrintUtil.getBlankImage(8, 240));
            }

            byte[] cutCommand;
            int cutType;
            if (param.getTestPrintType() == PrintDataStore.TestPrintType.deviceFont) {
                appendDeviceFontPrintCommand(printer);

                cutType = -6;
            } else {
                String print = TestPrintDataCreator.createPrintText(param.getTestPrintType());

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

    private static int appendDeviceFontPrintCommand(Printer printer) {
        try {
            initializePrinter(printer);

            printer.addCommand(new byte[]{});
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

    private static void makePrintDataFontMap(Printer printer, byte aFontType) {
        try {
            byte[] DeviceFontCommand = new byte[]{0x1b, 0x4d, aFontType};
            printer.addCommand(DeviceFontCommand);
            printer.addCommand(new byte[]{});
        } catch (Epos2Exception e) {
        }
    }

    private static void initializePrinter(Printer printer) {
        try {
            printer.addCommand(new byte[]{});

        } catch (Epos2Exception e) {
        }
    }
}
