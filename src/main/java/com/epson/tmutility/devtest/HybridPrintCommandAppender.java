package com.epson.tmutility.devtest;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.HybridPrinter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class creates print data for each test paper
 */
class HybridPrintCommandAppender {

    private static final String ROLL_PAPER_PRINT_HEADER_STR = "( 555 ) 555 - 5555\n" +
            "SHIOJIRI BEACH, 12\n\n" +
            "TAX INCLUDE\n\n";

    /**
     * No trailing newline, so the receipt date is appended on this same line.
     */
    private static final String ROLL_PAPER_PRINT_BODY_FIRST_LINE_STR = "#ORD 24 -REG 02- ";
    /**
     * Amounts are space-padded so they line up in fixed-width columns. The figures agree: 2.25 +
     * 2.40 + 3.50 + 10.50 + 1.75 + 0.00 = 20.40, plus 3.06 tax = 23.46, and 24.00 - 23.46 = .54
     * change. Edit them together.
     */
    private static final String ROLL_PAPER_PRINT_BODY_SECOND_LINE_STR = "QTY ITEM                         TOTAL\n" +
            "  1 LRG ORANGE                    2.25\n" +
            "  4 YASHI NUGGETS                 2.40\n" +
            "  1 PREMIUM YASHI SALAD           3.50\n" +
            "  3 YASHI BURGER                 10.50\n" +
            "  1 LRG YASHI FRENCH FRIES        1.75\n" +
            "  1 SMILE                         0.00\n\n" +
            "SUB TOTAL                        20.40\n" +
            "TAKE OUT TAX                      3.06\n" +
            "                                  ----\n" +
            "                                 23.46\n\n" +
            "CASH TENDERED                    24.00\n" +
            "CHANGE                             .54\n" +
            "        THANK YOU PLEASE CALL AGAIN   \n\n" +
            "------------------------------------------\n";

    /**
     * Ends without a newline, so the time from getCurrentDateStr(TYPE_ENDORSE, true) follows
     * directly on the same line.
     */
    private static final String ENDORSE_PRINT_FIRST_LINE_STR = "FOR DEPOSIT ONLY FLESH*MART #5521\n" +
            "TE#01 TR#8009 OP00000001  TIM";
    /**
     * Also has no newline; the endorse date follows on this line.
     */
    private static final String ENDORSE_PRINT_SECOND_LINE_STR = " H ID#                    ";

    /**
     * This amount must match the words on the next line (150.00 = one hundred fifty).
     */
    private static final String SLIP_PRINT_BODY_FIRST_LINE_STR = "CASH                                         150.00\n";
    private static final String SLIP_PRINT_BODY_SECOND_LINE_STR = "One hundred fifty and zero cents\n";

    private static final String VALIDATION_PRINT_FIRST_LINE_STR = "SAVINGS - DEPOSIT           $500.00\n";
    private static final String VALIDATION_PRINT_SECOND_LINE_STR = "BALANCE: $ 3418.35\n";
    /**
     * The leading space separates this text from the validation date printed just before it, which
     * has no newline.
     */
    private static final String VALIDATION_PRINT_THIRD_LINE_STR = " Branch: 32001  Teller: 10022\n";

    /**
     * Append print command to buffer
     *
     * @param hybridPrinter HybridPrinter object
     * @param printType enum of print type
     * @return operation result (true = success)
     */
    static boolean appendPrintCommand(HybridPrinter hybridPrinter, DeviceTestDef.PrintType printType) {
        // Every branch assigns result. A printType outside the four handled values yields false,
        // and a null printType throws NullPointerException from the switch.
        boolean result;
        switch (printType) {
            case TYPE_RECEIPT:
                result = appendRollPaperPrintCommand(hybridPrinter);
                break;
            case TYPE_ENDORSE:
                result = appendEndorsePrintCommand(hybridPrinter);
                break;
            case TYPE_SLIP:
                result = appendSlipPrintCommand(hybridPrinter);
                break;
            case TYPE_VALIDATION:
                result = appendValidationPrintCommand(hybridPrinter);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Append print command to buffer for receipt print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendRollPaperPrintCommand(HybridPrinter hybridPrinter) {
        // This only buffers commands; nothing reaches the printer until the caller sends the
        // buffer. A null printer gives false rather than an exception.
        if (hybridPrinter == null) {
            return false;
        }

        try {
            hybridPrinter.addFeedLine(3);

            // Add Header Section
            hybridPrinter.addTextFont(1);
            // This alignment also applies to the logo added next. The body resets alignment to 0,
            // so the item columns do not inherit it.
            hybridPrinter.addTextAlign(1);
            hybridPrinter.addLogo(48, 48);
            hybridPrinter.addTextStyle(0, 0, 1, 1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_HEADER_STR);

            // The cut is added by the body, so the header must be appended before it.
            if (!appendRollPaperBodyPrintCommand(hybridPrinter)) {
                return false;
            }
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Append print command to buffer for receipt print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendRollPaperBodyPrintCommand(HybridPrinter hybridPrinter) {
        if (hybridPrinter == null) {
            return false;
        }
        // Add Body Section
        try {
            hybridPrinter.addTextAlign(0);
            hybridPrinter.addTextStyle(0, 0, 0, 1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_BODY_FIRST_LINE_STR);
            // The date completes the order line started above, and addFeedLine(1) then ends that
            // line.
            hybridPrinter.addText(getCurrentDateStr(DeviceTestDef.PrintType.TYPE_RECEIPT, false));
            hybridPrinter.addFeedLine(1);
            hybridPrinter.addText(ROLL_PAPER_PRINT_BODY_SECOND_LINE_STR);

            hybridPrinter.addFeedLine(2);
            // Add Cut
            hybridPrinter.addCut(0);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Append print command to buffer for endorse print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendEndorsePrintCommand(HybridPrinter hybridPrinter) {
        if (hybridPrinter == null) {
            return false;
        }

        // Add Body Section
        try {
            // Result: the deposit text followed by a 1-24 hour time, a line break, then the ID
            // line followed by a dd/MM/yy date and another line break.
            hybridPrinter.addText(ENDORSE_PRINT_FIRST_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(DeviceTestDef.PrintType.TYPE_ENDORSE, true));
            hybridPrinter.addFeedLine(1);
            hybridPrinter.addText(ENDORSE_PRINT_SECOND_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(DeviceTestDef.PrintType.TYPE_ENDORSE, false));
            hybridPrinter.addFeedLine(1);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Append print command to buffer for slip print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendSlipPrintCommand(HybridPrinter hybridPrinter) {
        if (hybridPrinter == null) {
            return false;
        }
        try {
            // Page mode: everything up to addPageEnd is laid out inside the area given by
            // addPageArea, placed by addPagePosition instead of following the line flow.
            hybridPrinter.addPageBegin();
            hybridPrinter.addTextFont(1);
            hybridPrinter.addPageDirection(1);
            hybridPrinter.addPageArea(188, 0, 340, 687);
            hybridPrinter.addPagePosition(300, 55);

            if (!appendSlipBodyPrintCommand(hybridPrinter)){
                return false;
            }
            // Closes the page opened above. This is not reached when the body fails.
            hybridPrinter.addPageEnd();
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Append print command to buffer for slip print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendSlipBodyPrintCommand(HybridPrinter hybridPrinter) {
        if (hybridPrinter == null) {
            return false;
        }

        // Add Body Section
        try {
            // Printed at the position set by the caller (300, 55). The two body lines then get
            // their own absolute positions, 45 units apart (125 to 170).
            hybridPrinter.addText(getCurrentDateStr(DeviceTestDef.PrintType.TYPE_SLIP, false));
            hybridPrinter.addFeedLine(1);
            hybridPrinter.addPagePosition(10, 125);
            hybridPrinter.addText(SLIP_PRINT_BODY_FIRST_LINE_STR);
            hybridPrinter.addPagePosition(10, 170);
            hybridPrinter.addText(SLIP_PRINT_BODY_SECOND_LINE_STR);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Append print command to buffer for validation print
     *
     * @param hybridPrinter HybridPrinter object
     * @return operation result (true = success)
     */
    private static boolean appendValidationPrintCommand(HybridPrinter hybridPrinter) {
        if (hybridPrinter == null) {
            return false;
        }

        try {
            // The size returns to (1, 1) after the first line, so only the deposit line prints
            // enlarged.
            hybridPrinter.addTextSize(2, 2);
            hybridPrinter.addText(VALIDATION_PRINT_FIRST_LINE_STR);
            hybridPrinter.addTextSize(1, 1);
            hybridPrinter.addText(VALIDATION_PRINT_SECOND_LINE_STR);
            hybridPrinter.addText(getCurrentDateStr(DeviceTestDef.PrintType.TYPE_VALIDATION, false));
            hybridPrinter.addText(VALIDATION_PRINT_THIRD_LINE_STR);
        } catch (Epos2Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Get today's date
     *
     * @param printType enum of print type
     * @param isTimeStr boolean to change to string of time or date (true = endorse pattern with time)
     * @return date as a String
     */
    private static String getCurrentDateStr(DeviceTestDef.PrintType printType, boolean isTimeStr) {
        // Each call makes a new Date and a new formatter, so each call reads the clock separately
        // and no formatter is shared between threads.
        Date date = new Date();
        SimpleDateFormat formatter = null;
        String dateFormat;
        switch (printType) {
            case TYPE_RECEIPT:
                dateFormat = "dd/MM/yyyy HH:mm:ss";
                break;
            case TYPE_ENDORSE:
                // 'kk' is the hour in the range 1-24, so the midnight hour prints as 24, unlike
                // the HH used by the other types.
                dateFormat = isTimeStr ? "kk:mm" : "dd/MM/yy";
                break;
            case TYPE_SLIP:
                // There is no space after the comma. The result is a three-letter month, a
                // two-digit day, ',' and a four-digit year: 11 characters.
                dateFormat = "MMM dd,yyyy";
                break;
            case TYPE_VALIDATION:
                dateFormat = "dd/MM/yy HH:mm";
                break;
            default:
                // Unknown types give an empty string instead of a formatted date.
                return "";
        }
        // Locale.ENGLISH keeps month names and digits the same whatever the device locale is.
        formatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return formatter.format(date);
    }
}
