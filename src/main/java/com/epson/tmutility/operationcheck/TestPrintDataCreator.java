/*
 * Builds the plain-text body of a test print from a fixed header and a success line.
 */
package com.epson.tmutility.operationcheck;

public class TestPrintDataCreator {

    private static final String TEST_PRINT_HEADER = "--------------------\n" +
                                                    "Test Print\n" +
                                                    "--------------------\n";                                     // Test Print

    private static final String DEVICE_TEST_SUCCESS_HEADER = "Print successfully!!\n\n";    // Print successfully!!

    /**
     * 試験印刷の文字列生成
     *
     * @param testType テスト印刷タイプ
     * @return 生成された印刷文字列
     */
    public static String createPrintText(PrintDataStore.TestPrintType testType) {
        String result = null;
        // Only deviceTest produces text; every other type leaves result null, so callers get null
        // back.
        switch (testType) {
            case deviceTest:
                result = createDeviceTestText();
                break;
        }
        return result;
    }

    /**
     * デバイステスト試験印刷の文字列生成
     *
     * @return 生成文字列
     */
    private static String createDeviceTestText() {
        StringBuilder text = new StringBuilder();
        text.append(TEST_PRINT_HEADER);
        text.append(DEVICE_TEST_SUCCESS_HEADER);
        // For example, the result is three header lines followed by "Print successfully!!" and a
        // blank line.
        return text.toString();
    }
}
