/*
 * Builds, but does not send, the command sequence for one of four fixed demonstration prints
 * (roll-paper receipt, endorsement, slip and validation) in a HybridPrinter's command buffer.
 * appendPrintCommand picks the builder by print type. Each builder returns false when the printer
 * is null or an add call throws Epos2Exception, and true otherwise. The receipt and slip builders
 * split into a setup step and a body step, and every builder mixes fixed text constants with the
 * current time from getCurrentDateStr. Sending and clearing the buffer are left to the caller.
 */
package com.epson.tmutility.operationcheck.hybridprinter;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybridPrinter;
import com.epson.tmutility.operationcheck.common.DeviceTestDef.PrintType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class HybridPrintCommandAppender {

    /**
     * static final label
     */
    // Text data.
    private static final String ROLL_PAPER_PRINT_HEADER_STR =
                                          "( 555 ) 555 - 5555\n" +
                                          "SHIOJIRI BEACH, 12\n" +
                                          "\n" +
                                          "TAX INCLUDE" +
                                          "\n\n";
    /**
     * Has no trailing newline, so the receipt date and time from getCurrentDateStr print on the
     * same line right after it, and addFeedLine(1) then ends that line.
     */
    private static final String ROLL_PAPER_PRINT_BODY_FIRST_LINE_STR = "#ORD 24 -REG 02- ";
    /**
     * Columns are aligned with literal spaces, so any edit must keep each row the same width to
     * stay aligned.
     */
    private static final String ROLL_PAPER_PRINT_BODY_SECOND_LINE_STR =
                                          "QTY ITEM                         TOTAL\n" +
                                          "  1 LRG ORANGE                    2.25\n" +
                                          "  4 YASHI NUGGETS                 2.40\n" +
                                          "  1 PREMIUM YASHI SALAD           3.50\n" +
                                          "  3 YASHI BURGER                 10.50\n" +
                                          "  1 LRG YASHI FRENCH FRIES        1.75\n" +
                                          "  1 SMILE                         0.00" +
                                          "\n\n" +
                                          "SUB TOTAL                        20.40" +
                                          "\n" +
                                          "TAKE OUT TAX                      3.06" +
                                          "\n" +
                                          "                                  ----" +
                                          "\n" +
                                          "                                 23.46" +
                                          "\n\n" +
                                          "CASH TENDERED                    24.00" +
                                          "\n" +
                                          "CHANGE                             .54" +
                                          "\n" +
                                          "        THANK YOU PLEASE CALL AGAIN   " +
                                          "\n\n" +
                                          "------------------------------------------" +
                                          "\n";

    /**
     * Ends without a newline, so the time in kk:mm form is printed directly after it on the same
     * line.
     */
    private static final String ENDORSE_PRINT_FIRST_LINE_STR = "FOR DEPOSIT ONLY FLESH*MART #5521\nTE#01 TR#8009 OP00000001  TIM";
    /**
     * Likewise followed directly by the date in dd/MM/yy form, with no separator.
     */
    private static final String ENDORSE_PRINT_SECOND_LINE_STR = " H ID#                    ";

    /**
     * Each slip line is placed at an explicit page position by appendSlipBodyPrintCommand, so its
     * newline only ends the text.
     */
    private static final String SLIP_PRINT_BODY_FIRST_LINE_STR = "CASH                                         150.00\n";
    private static final String SLIP_PRINT_BODY_SECOND_LINE_STR = "One hundred fifty and zero cents\n";

    /**
     * Printed at double text size; the lines after it are printed at normal size.
     */
    private static final String VALIDATION_PRINT_FIRST_LINE_STR = "SAVINGS - DEPOSIT           $500.00\n";
    private static final String VALIDATION_PRINT_SECOND_LINE_STR = "BALANCE: $ 3418.35\n";
    /**
     * Starts with a space because it is printed right after the validation date, which has no
     * newline of its own, so the date and this text share one line.
     */
    private static final String VALIDATION_PRINT_THIRD_LINE_STR = " Branch: 32001  Teller: 10022\n";


    /**
     * appendPrintCommand
     */
    static boolean appendPrintCommand(HybridPrinter hybridPrinter, PrintType printType) {

        // ret stays false for any print type not listed in the switch, so the caller sees such a
        // type as a failed append.
        boolean ret = false;

        switch (printType) {
            case TYPE_RECEIPT:
                ret = appendRollPaperPrintCommand(hybridPrinter);
                break;
            case TYPE_ENDORSE:
                ret = appendEndorsePrintCommand(hybridPrinter);
                break;
            case TYPE_SLIP:
                ret = appendSlipPrintCommand(hybridPrinter);
                break;
            case TYPE_VALIDATION:
                ret = appendValidationPrintCommand(hybridPrinter);
                break;
        }
        return ret;
    }

    /**
     * appendRollPaperPrintCommand
     */
    private static boolean appendRollPaperPrintCommand(HybridPrinter hybridPrinter) {

        if(hybridPrinter == null){
            return false;
        }

        // Header settings are added first, and the body step adds its own alignment and style
        // calls before its text.
        try {

            // Header data.
            hybridPrinter.addFeedLine(3);
            hybridPrinter.addTextFont(1);
            hybridPrinter.addTextAlign(1);
            hybridPrinter.addLogo(48, 48);
            hybridPrinter.addTextStyle(0, 0, 1, 1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_HEADER_STR);

            // Body data.
            if (!appendRollPaperBodyPrintCommand(hybridPrinter)) {
                return false;
            }

        }
        catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * appendRollPaperBodyPrintCommand
     */
    private static boolean appendRollPaperBodyPrintCommand(HybridPrinter hybridPrinter) {

        if (hybridPrinter == null) {
            return false;
        }

        try {
            hybridPrinter.addTextAlign(0);
            hybridPrinter.addTextStyle(0, 0, 0, 1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_BODY_FIRST_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(PrintType.TYPE_RECEIPT, false));
            hybridPrinter.addFeedLine(1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_BODY_SECOND_LINE_STR);

            // Cutting data.
            hybridPrinter.addFeedLine(2);
            hybridPrinter.addCut(0);

        }
        catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * appendEndorsePrintCommand
     */
    private static boolean appendEndorsePrintCommand(HybridPrinter hybridPrinter) {

        if (hybridPrinter == null) {
            return false;
        }

        try {

            // First line data.
            hybridPrinter.addText(ENDORSE_PRINT_FIRST_LINE_STR);
            // true selects the kk:mm time pattern, and the false below selects dd/MM/yy.
            hybridPrinter.addText(getCurrentDateStr(PrintType.TYPE_ENDORSE, true));
            hybridPrinter.addFeedLine(1);

            // Second line data.
            hybridPrinter.addText(ENDORSE_PRINT_SECOND_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(PrintType.TYPE_ENDORSE, false));
            hybridPrinter.addFeedLine(1);
        }
        catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * appendSlipPrintCommand
     */
    private static boolean appendSlipPrintCommand(HybridPrinter hybridPrinter) {

        if (hybridPrinter == null) {
            return false;
        }

        try {

            // Printable area.
            hybridPrinter.addPageBegin();
            hybridPrinter.addTextFont(1);
            hybridPrinter.addPageDirection(1);
            hybridPrinter.addPageArea(188, 0, 340, 687);
            hybridPrinter.addPagePosition(300,55);

            // Body data.
            if (!appendSlipBodyPrintCommand(hybridPrinter)) {
                return false;
            }

            // Closes the page opened by addPageBegin, so it must come after all body commands.
            hybridPrinter.addPageEnd();
        }
        catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * appendSlipBodyPrintCommand
     */
    private static boolean appendSlipBodyPrintCommand(HybridPrinter hybridPrinter) {

        if (hybridPrinter == null) {
            return false;
        }

        try {

            // Print current date.
            hybridPrinter.addText(getCurrentDateStr(PrintType.TYPE_SLIP, false));
            hybridPrinter.addFeedLine(1);

            hybridPrinter.addPagePosition(10,125);
            hybridPrinter.addText(SLIP_PRINT_BODY_FIRST_LINE_STR);

            hybridPrinter.addPagePosition(10,170);
            hybridPrinter.addText(SLIP_PRINT_BODY_SECOND_LINE_STR);
        }
        catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * appendValidationPrintCommand
     */
    private static boolean appendValidationPrintCommand(HybridPrinter hybridPrinter) {

        if (hybridPrinter == null) {
            return false;
        }

        try {
            // The size is raised only for the first line and reset before the rest.
            hybridPrinter.addTextSize(2, 2);
            hybridPrinter.addText(VALIDATION_PRINT_FIRST_LINE_STR);
            hybridPrinter.addTextSize(1, 1);
            hybridPrinter.addText(VALIDATION_PRINT_SECOND_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(PrintType.TYPE_VALIDATION, false));
            hybridPrinter.addText(VALIDATION_PRINT_THIRD_LINE_STR);
        } catch (Epos2Exception e) {
            return false;
        }

        return true;
    }

    /**
     * getCurrentDateStr
     */
    private static String getCurrentDateStr(PrintType printType, boolean endorseDate) {

        // format is replaced in every listed case, while any other type returns an empty string
        // before a formatter is built.
        String format = "";

        Date date = new Date();

        switch (printType) {
            case TYPE_RECEIPT:
                format = "dd/MM/yyyy HH:mm:ss";
                break;
            case TYPE_ENDORSE:
                // kk gives hours 1 to 24 where HH elsewhere gives 0 to 23, so midnight prints as
                // 24:mm on the endorsement only.
                format = endorseDate ? "kk:mm" : "dd/MM/yy";
                break;
            case TYPE_SLIP:
                format = "MMM dd,yyyy";
                break;
            case TYPE_VALIDATION:
                format = "dd/MM/yy HH:mm";
                break;
            default:
                return "";
        }

        // Locale.ENGLISH fixes the month name from MMM on slips regardless of device language; a
        // new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        String dateStr = dateFormat.format(date);
        return dateStr;
    }
}
