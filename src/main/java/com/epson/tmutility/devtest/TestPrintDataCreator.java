/*
 * Builds the text for a test print from its type. deviceTest yields the fixed header followed by
 * the success line, and every other type yields null.
 */
package com.epson.tmutility.devtest;

public class TestPrintDataCreator {
    private static final String TEST_PRINT_HEADER = "--------------------\nTest Print\n--------------------\n";
    private static final String DEVICE_TEST_SUCCESS_HEADER = "Print successfully!!\n\n";

    public static String createPrintText(PrintDataStore.TestPrintType type) {
        String printText = null;
        switch (type) {
            case deviceTest: {
                printText = createDeviceTestText();
                break;
            }
        }

        return printText;
    }

    private static String createDeviceTestText() {
        String printText = TEST_PRINT_HEADER;
        printText += DEVICE_TEST_SUCCESS_HEADER;

        return printText;
    }
}
