package com.epson.tmutility.demonstration.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.utility.AccessStorageImage;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.customreceipt.CodeData;
import com.epson.tmutility.demonstration.customreceipt.CustomReceiptInfo;

/**
 * カスタムレシートでプリンターにデータを送るクラス
 */
public class CustomReceiptBuilder {

    private static final int FEED_UNIT_BETWEEN_CONTENTS = 30;                           // コンテンツ間のフィード量
    private static final int FEED_LINEWITHOUT_AUTOCUT = 6;                              // オートカットをしない場合の最後のフィード行数
    private static final int TEXT_LINE_SPACE = 30;

    private String mSelectImagePath = null;
    private CustomReceiptInfo mCustomReceiptInfo = null;
    protected PrinterInfo mPrinterInfo;

    /**
     * プリンターにプリントデータを登録する
     *
     * @param printer         プリンターオブジェクト
     * @param customReceiptId   カスタムレシートのID
     * @param bitmapPath    ビットマップパス
     * @param applicationContext          アプリケーションコンテキスト
     * @param printerInfo   現在のプリンタのの情報
     * @return 登録に成功した場合true
     */
    public boolean createPrintParams(Printer printer, int customReceiptId, String bitmapPath,
                              Context applicationContext, PrinterInfo printerInfo) {
        // Stays false if any SDK call throws. Commands added before the failure remain in the
        // printer buffer.
        boolean result = false;
        // These fields are read by addSelectImage and the width helper, so they must be set before
        // any command is added.
        mPrinterInfo = printerInfo;
        String printerName = mPrinterInfo.realPrinterName();
        mSelectImagePath = bitmapPath;
        mCustomReceiptInfo = AppPrefs.createCustomReceiptInfo(applicationContext, printerName, customReceiptId);

        CodeData codeData = CodeData.createCodeData(applicationContext, printerName);
        // Commands are appended in print order: image, text, barcode or symbol, drawer pulse, then
        // cut or feed.
        try {
            //画像の登録
            addSelectImage(printer);

            // Left-align the text
            printer.addTextAlign(Printer.ALIGN_LEFT);

            // The text is added to the command
            printer.addTextLang(getBuilderLanguage());
            printer.addText(mCustomReceiptInfo.getText());
            printer.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);

            // Register the barcode with the doc data.
            if(mCustomReceiptInfo.isUseBarcode()) {
                // -1 is sent to the SDK for any size setting left empty. The level stays 13 when
                // neither level setting is given.
                int width = -1;
                int height = -1;
                int level = 13;
                int maxSize = -1;

                // parseInt throws NumberFormatException on non-numeric text, and it is not caught
                // in this method.
                if(!("".equals(codeData.getCodeTextModuleWidth()))){
                    width = Integer.parseInt(codeData.getCodeTextModuleWidth());
                }
                if(!("".equals(codeData.getCodeTextModuleHeight()))){
                    height = Integer.parseInt(codeData.getCodeTextModuleHeight());
                }
                printer.addTextAlign(Printer.ALIGN_CENTER);

                // The SDK's enum for 1D bardcode is treated as less than 100, and the 2D symbol as 100 or more.
                // 1D Barcode
                // Here, the barcode is appended separately as 1D barcode and 2D symbol.
                if (Integer.parseInt(codeData.getCodeListType()) < 100) {
                    printer.addBarcode(codeData.getCodeTextData(),
                                Integer.parseInt(codeData.getCodeListType()),
                                Integer.parseInt(codeData.getCodeListHri()),
                                Integer.parseInt(codeData.getCodeListFont()),
                                width,
                                height);
                    }
                else {
                    // Symbol types are stored with 100 added. For example, a stored 103 is passed
                    // to the SDK as 3.
                    int code2DTypeForSDK = Integer.parseInt(codeData.getCodeListType()) - 100;
                    // A typed-in level takes priority over the level chosen from the list.
                    if (!("".equals(codeData.getCodeTextLevel()))) {
                        level = Integer.parseInt(codeData.getCodeTextLevel());
                    }
                    else if (!("".equals(codeData.getCodeListLevel()))) {
                        level = Integer.parseInt(codeData.getCodeListLevel());
                    }

                    if (!("".equals(codeData.getCodeTextMaxsize()))) {
                        maxSize = Integer.parseInt(codeData.getCodeTextMaxsize());
                    }
                    printer.addSymbol(codeData.getCodeTextData(),
                            code2DTypeForSDK,
                            level,
                            width,
                            height,
                            maxSize);
                }
            }

            // Set to kick the cash drawer
            if(mCustomReceiptInfo.isUseDrawer()) {
                // Both the drawer and the pulse length use the SDK defaults.
                printer.addPulse(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT);
            }

            // Register autocut or line feed command
            if(mCustomReceiptInfo.isUseAutocut()) {
                // Add Cut
                byte[] write = new byte[]{0x1D, 0x56, 0x42, 0x00};
                // These raw bytes go to the printer unchanged and are not interpreted by the SDK.
                printer.addCommand(write);
            }
            else {
                // Feed lines instead of cutting
                printer.addFeedLine(FEED_LINEWITHOUT_AUTOCUT);
            }

            // Reached only when every command above was added without an exception.
            result = true;
        } catch (Epos2Exception ex) {
            // Reported to the caller as a false result
        }
        return result;
    }

    /**
     * 選択した画像のデータをプリンタに送る。
     * @param printer プリンタ
     */
    private void addSelectImage(Printer printer) throws Epos2Exception {
        // An image is added only with a non-empty path and the image option on. Otherwise no image
        // and no extra feed are added.
        if(mSelectImagePath != null && mSelectImagePath.length() > 0 && mCustomReceiptInfo.isUseImage()) {
            // Skip the image if it can't be loaded
            if(AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath)) == null){
                // An image that cannot be loaded is skipped, and the receipt continues without it.
                return;
            }
            //①Get the image size information with BitmapFactory option
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds into outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            // ②Read only the image bounds.
            AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath), options);
            int originalMaxWidth = options.outWidth;
            int originalMaxHeight = options.outHeight;
            int printerableStdWidth = getBuilderPrintableWidth(mPrinterInfo.realPrinterName());
            if(originalMaxWidth > printerableStdWidth){
                // When the image is wider than the printable width
                options.inSampleSize = (int) Math.floor((float) originalMaxWidth / printerableStdWidth);
            }else{
                // When the image fits in the printable width
                options.inSampleSize = 1;
            }
            // The second decode produces pixels, using the sample size chosen above.
            options.inJustDecodeBounds = false;
            Bitmap origin = AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath), options);
            // Change the size of printerView
            float ratio = 1.0f;
            //check the original image size
            int originalWidth = origin.getWidth();

            // Images are only ever scaled down. For example, with a printable width of 576, a
            // 1152x800 image gets ratio 0.5 and becomes 576x400.
            if(originalWidth > printerableStdWidth) {
                // When the image is wider than the printable width
                ratio = (float) printerableStdWidth / originalWidth;
            }
            Bitmap printerView = Bitmap.createScaledBitmap(origin,
                    (int) (origin.getWidth() * ratio), (int) (origin.getHeight() * ratio),
                    false);


            // Image errors are printed and swallowed here, so text and barcode are still added
            // after a failed image.
            try {
                printer.addTextAlign(Printer.ALIGN_CENTER);
                int compressConv = mCustomReceiptInfo.isUseCompress() ? 1 : 0;
                // Set the size to printable maximum size for the longer size setting.
                // The original image size is in the shorter size setting.
                printer.addImage(printerView,
                        0,
                        0,
                        Math.min(printerableStdWidth, printerView.getWidth()),
                        Math.min(originalMaxHeight,printerView.getHeight()),
                        Printer.PARAM_DEFAULT,
                        Printer.PARAM_DEFAULT,
                        Printer.PARAM_DEFAULT,
                        Printer.PARAM_DEFAULT,
                       compressConv);
                printer.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);

            }catch (Epos2Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     *  Returns the maximum number of printable dots for SDK API.
     * @param printerType   target printer type name
     * @return the Maximum number of printable dots
     */
    private int getBuilderPrintableWidth(String printerType){
        // The printable width depends on the printer model, its DPI and the receipt's paper width.
        int printerDpi = mPrinterInfo.getPrinterDpi();
        String paperWidth = mCustomReceiptInfo.getPaperWidth();
        String printerableStdWidthString = PrinterConfigurationManager.getInstance()
                .getPrinterConfiguration(printerType).getPrintArea(printerDpi, paperWidth);

        // parseInt throws if the configured print area is not numeric.
        int printerableStdWidth = Integer.parseInt(printerableStdWidthString);
        if (printerableStdWidth <= 0) {
            // If the parameter is not found or incorrect, fall back to 576 dots.
            printerableStdWidth = 512 + 64;
        }
        // The TM-U220 width is halved.
        else if (printerType.equals("TM-U220")) {
            // For this model the configured width is halved, so 400 becomes 200.
            printerableStdWidth = printerableStdWidth / 2;
        }
        return printerableStdWidth;
    }

    /**
     * The character code set in PrinterInfo is converted to a code compatible with an SDK argument.
     * @return code of language compatible with an SDK argument.
     */
    private int getBuilderLanguage() {
        // Only 0, 2, 3 and 4 pass through unchanged. Any other value, including 1, yields 1.
        int result = 1;

        if(mPrinterInfo.getLanguage() == 0) {
            result = 0;
        } else if(mPrinterInfo.getLanguage() == 2){
            result = 2;
        } else if(mPrinterInfo.getLanguage() == 3) {
            result = 3;
        } else if(mPrinterInfo.getLanguage() == 4) {
            result = 4;
        }
        return result;
    }
}
