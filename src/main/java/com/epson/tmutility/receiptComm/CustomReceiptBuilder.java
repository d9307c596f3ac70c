/*
 * Turns a stored custom receipt design into print commands on the printing SDK's Builder.
 * createPrintParams loads the per-printer, per-pattern settings and the code settings, and stores
 * the printer info and image path in fields that the private helpers read. It then appends an
 * optional image, the text, an optional 1D or 2D code, an optional drawer pulse, and finally a cut
 * command or a plain feed. If the SDK throws, an error dialog activity is started and null is
 * returned instead of the builder.
 */
package com.epson.tmutility.receiptComm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.receipt.CodeData;
import com.epson.tmutility.receipt.CustomReceiptInfo;
import com.epson.tmutility.util.AccessStorageImage;

/**
 * レシートコマンド作成
 */
public class CustomReceiptBuilder {

    /** テキスト行間. */
    private static final int TEXT_LINE_SPACE = 30;
    /** カット前の紙送り量. */
    private static final int FEED_LINEWITHOUT_AUTOCUT = 6;
    /** 改行量. */
    private static final int FEED_UNIT_BETWEEN_CONTENTS = 30;

    /** 選択された画像のパス. */
    private String mSelectImagePath = null;

    /** カスタムレシートの値を設定するクラス. */
    private CustomReceiptInfo mCustomReceiptInfo = null;

    /** プリンター情報. */
    protected PrinterInfo mPrinterInfo;

    /**
     * カスタムレシートの印刷データをBuilderに設定する.<br>
     * @param builder Builder
     * @param patternIndex パターンインデックス
     * @param path イメージパス
     * @param context Context
     * @param printerInfo プリンター情報
     * @return Builder
     */
    Builder createPrintParams(Builder builder, int patternIndex, String path, Context context, PrinterInfo printerInfo) {

        String name = null;
        CodeData data = null;

        // プリンター情報コピー
        mPrinterInfo = printerInfo;
        // 機種取得
        name = mPrinterInfo.getPrinterName();

        // These fields must be set here, before addSelectImage, getBuilderLanguage and
        // getBuilderPrintableWidth run, because those helpers read the fields rather than
        // parameters.
        mSelectImagePath = path;

        // プリファレンスの準備
        mCustomReceiptInfo = AppPrefs.createCustomReceiptInfo(context, name, patternIndex);

        // CodeDataオブジェクト生成
        data = CodeData.createCodeData(context, name);

        // コマンド作成
        try {
            // 画像機能
            addSelectImage(builder);

            // テキスト設定
            builder.addTextAlign(Builder.ALIGN_LEFT);
            // The text block is left-aligned with a fixed line spacing and is followed by a fixed
            // feed before any code.
            builder.addTextLineSpace(TEXT_LINE_SPACE);
            builder.addTextLang(getBuilderLanguage());
            builder.addText(mCustomReceiptInfo.getText());
            builder.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);

            // バーコード設定処理
            if (mCustomReceiptInfo.isUseBarcode()) {
                int width;
                int height;
                int maxsize;
                int key;
                int type;

                // 縦横取得
                if ("".equals(data.getCodeTextModuleWidth())) {
                    // An empty width or height setting is passed to the SDK as -1 instead of being
                    // parsed.
                    width = -1;
                } else {
                    width = Integer.parseInt(data.getCodeTextModuleWidth());
                }
                if ("".equals(data.getCodeTextModuleHeight())) {
                    height = -1;
                } else {
                    height = Integer.parseInt(data.getCodeTextModuleHeight());
                }

                // alignの設定
                builder.addTextAlign(Builder.ALIGN_CENTER);

                // バーコードか2Ｄバーコードかの判定
                if (Integer.parseInt(data.getCodeListType()) < 100) {
                    // バーコード設定処理
                    builder.addBarcode(data.getCodeTextData(), Integer.parseInt(data.getCodeListType()),
                            Integer.parseInt(data.getCodeListHri()), Integer.parseInt(data.getCodeListFont()),
                            width, height);
                } else {
                    // 2Dタイプの判定
                    type = Integer.parseInt(data.getCodeListType()) - 100;

                    // 2Dレベルの判定
                    if ("".equals(data.getCodeTextLevel())) {
                        // Level precedence: a typed-in level wins, then the list level, and when
                        // both are empty 13 is used.
                        if ("".equals(data.getCodeListLevel())) {
                            key = 13;
                        } else {
                            key = Integer.parseInt(data.getCodeListLevel());
                        }
                    } else {
                        key = Integer.parseInt(data.getCodeTextLevel());
                    }

                    // 2Dシンボルサイズの判定
                    if ("".equals(data.getCodeTextMaxsize())) {
                        // An empty maximum size is passed as -1, like width and height.
                        maxsize =  -1;
                    } else {
                        maxsize = Integer.parseInt(data.getCodeTextMaxsize());
                    }

                    // Reached when the stored type is 100 or more; the symbol type is that value
                    // minus 100, so 102 becomes 2, while smaller values go unchanged to addBarcode
                    // above.
                    builder.addSymbol(data.getCodeTextData(), type, key, width, height, maxsize);
                }
            }

            // キャッシュドローの設定
            if (mCustomReceiptInfo.isUseDrawer()) {
                builder.addPulse(-2, -2);
            }

            // カット種別の設定
            if (mCustomReceiptInfo.isUseAutocut()) {
                byte[] data_cut = new byte[4];
                data_cut[0] = 29;
                data_cut[1] = 86;
                data_cut[2] = 66;
                data_cut[3] = 0;

                // With autocut on, the four bytes are appended unchanged as a raw command instead
                // of an SDK feed.
                builder.addCommand(data_cut);

            } else {
                // Without the autocut option the paper is only fed 6 lines.
                builder.addFeedLine(FEED_LINEWITHOUT_AUTOCUT);
            }


        } catch (EposException e) {
            // The exception is forwarded so CallDialogActivity can read its status codes;
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an activity.
            Intent intent = new Intent(context, CallDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exception", e);
            context.startActivity(intent);

            if (builder != null) {
                // The partly filled buffer is cleared and null is returned, so callers must check
                // for null before sending.
                builder.clearCommandBuffer();
                builder = null;
            }

        }

        return builder;

    }

    /**
     * 選択された画像をBuilderのバッファに設定.<br>
     * @param builder Builder
     * @throws EposException EposExcepotion
     */
    private void addSelectImage(Builder builder) throws EposException {

        // パスが設定されているか確認.
        if (mSelectImagePath == null || mSelectImagePath.length() <= 0) {
            // With no image path, or with the image option off, no image and no extra feed are
            // added.
            return;
        }

        // 画像を印刷する(カスタムレシートで画像を使用する場合).
        if (!mCustomReceiptInfo.isUseImage()) {
            return;
        }

        // 画像を読み込むOptions
        BitmapFactory.Options opts = null;
        Bitmap image = null;
        int outHeight;
        int outWidth;
        int printerDrawableWidth;
        int compress;

        // 一旦画像を見に行く
        image = AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath));
        // 画像がとってこれなかったらなにもしない
        if(image == null) {
            // The first full decode only checks that the URI can be read; a null result skips the
            // image.
            return;
        }

        // 画像の大きさをとる
        opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath), opts);
        // 画像の大きさの取得
        outHeight = opts.outHeight;
        outWidth = opts.outWidth;

        // printerの最大サイズの取得
        printerDrawableWidth = getBuilderPrintableWidth(mPrinterInfo.getPrinterName());


        // 最大サイズとの比較 最大サイズよりインフレートサンプルを使い分ける
        if (outWidth > printerDrawableWidth) {
            // Integer subsampling rounds down: a 1200-wide image with a printable width of 576
            // gives floor(2.08) = 2 and decodes about 600 wide, and the step below trims that to
            // 576.
            opts.inSampleSize = (int) Math.floor((float)outWidth / (float)printerDrawableWidth);
        } else {
            opts.inSampleSize = 1;
        }

        // 画像の読み込み
        opts.inJustDecodeBounds = false;
        image = AccessStorageImage.Companion.getBitmap(Uri.parse(mSelectImagePath), opts);

        // 最大サイズとの比較 最大サイズより大きい場合は縮小する
        float dividrate;

        if (image.getWidth() > printerDrawableWidth) {
            // The same factor is applied to both sides, so the aspect ratio is kept: 576 / 600 =
            // 0.96 turns a 600x800 decode into 576x768.
            dividrate = (float)printerDrawableWidth / (float)image.getWidth();

        } else {
            dividrate = (float)1;

        }
        // Scaling uses no filtering; with a factor of 1 the sizes stay the same.
        image = Bitmap.createScaledBitmap(image, (int)(image.getWidth() * dividrate),
                                (int)(image.getHeight() * dividrate), false);


        // 移動
        builder.addTextAlign(Builder.ALIGN_CENTER);

        // バッファの設定を行う
        // 圧縮の有無の判定
        if (mCustomReceiptInfo.isUseCompress()) {
            compress = 1;
        } else {
            compress = 0;
        }
        // The image is drawn from its top-left corner, with its width capped at the printable
        // width and its height capped at the original bounds height.
        builder.addImage(image, 0, 0,
                Math.min(printerDrawableWidth, image.getWidth()),
                Math.min(outHeight, image.getHeight()),
                -2, -2, -2,
                -2.0, compress);

        //改行量の設定
        builder.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);
    }


    /**
     * 印刷可能幅の取得.<br>
     * @param name 機種名
     * @return 印刷可能幅
     */
    private int getBuilderPrintableWidth(String name) {

        // 値の宣言
        int printableWidth = 0;
        int dpi = 0;
        String paperWidth = "";
        String strPrintableWidth = null;


        // DPIの取得
        dpi = mPrinterInfo.getPrinterDpi();
        // 用紙幅の取得
        paperWidth = mCustomReceiptInfo.getPaperWidth();

        // printable_widthの取得
        strPrintableWidth = PrinterConfigurationManager.getInstance().getPrinterConfiguration(name)
                .getPrintArea(dpi, paperWidth);
        // The configured print area for this printer name, dpi and paper width comes back as a
        // decimal string, and parseInt turns it into the width used for image scaling.
        printableWidth = Integer.parseInt(strPrintableWidth);

        // 取得できない場合は576に合わせる.
        if (printableWidth <= 0) {
            // A zero or negative area falls back to 576.
            printableWidth = 576;
        } else {

            // 220で半分になる
            if (name.equals("TM-U220")) {
                // For this one model name the area is halved; for example, 400 becomes 200.
                printableWidth = printableWidth / 2;
            }
        }

        return printableWidth;
    }

    /**
     * Builderに関わる値の取得(language).<br>
     * @return 言語
     */
    private int getBuilderLanguage() {

        // Values 0, 2, 3 and 4 pass through unchanged; any other value, including 1 and negatives,
        // becomes 1.
        int language;

        // 言語の取得.
        if (mPrinterInfo.getLanguage() == 0) {
            language = 0;
        } else if (mPrinterInfo.getLanguage() == 2) {
            language = 2;
        } else if (mPrinterInfo.getLanguage() == 3) {
            language = 3;
        } else if (mPrinterInfo.getLanguage() == 4) {
            language = 4;
        } else {
            language = 1;
        }
        return language;
    }
}
