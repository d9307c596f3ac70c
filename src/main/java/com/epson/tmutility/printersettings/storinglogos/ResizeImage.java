/*
 * Scales and crops a logo image to fit a printer of a given resolution and dot width, and converts
 * between dots and millimetres. The image is read again from its URI on every call that needs it.
 * Sizes given to callers are in millimetres, while limits on the bitmap are in dots: the printer's
 * width in dots and a fixed height of 1200 dots. A missing path or unreadable image yields false,
 * 0 or null rather than an exception.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.graphics.Bitmap;
import android.net.Uri;

import com.epson.tmutility.common.utility.AccessStorageImage;

/**
 * 印刷する画像のサイズを変更するクラス
 * 画像がない場合は、各値は「0」で返す
 * 画像のリサイズ指定時、プリンタの最大ドットにリサイズする。
 * 画像の高さは 96 * 12.5 = 1200を最大値とする
 */
public class ResizeImage {
    private static final int MAX_IMAGE_HEIGHT = 1200;   //画像の縦のサイズ
    private String mImageFilePath;      //画像のパス
    private int mDPI;                   //DPIの取得
    private int mMaxDot;                //プリンタの最大ドット
    /**
     * Width of the printer in millimetres, derived once from mMaxDot in the constructor.
     */
    private int mResizeMax;             //リサイズの最大値をｍｍ指定

    /**
     * コンストラクタ
     * @param dpi               DPIの取得
     * @param maxDot            プリンタの最大ドット
     * @param imageFilePath     画像のパス
     */
    public ResizeImage(int dpi, int maxDot, final String imageFilePath) {
        mDPI = dpi;
        mMaxDot = maxDot;
        mImageFilePath = imageFilePath;
        mResizeMax = calcPrintImageSize(maxDot);
    }

    /**
     * 画像ファイルのパス
     */
    public void setImageFilePath(String imageFilePath) {
        mImageFilePath = imageFilePath;
    }

    /**
     * リサイズの最大値
     * @return リサイズの最大値
     */
    public int getResizeMax() {
        return mResizeMax;
    }

    /**
     * リサイズを行うかの判定
     * 画像のファイルパスが登録されていること
     * 画像のドットが最大ドットより大きいこと
     * @return リサイズが必要な場合はtrue
     */
    public boolean isResize() {
        if (mImageFilePath.isEmpty()) {
            return false;
        }
        Bitmap bitmap = AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath));
        if (bitmap == null) {
            return false;
        }
        int imageDots = bitmap.getWidth();

        // True only when the bitmap is wider than the printer; height is not considered.
        return mMaxDot < imageDots;
    }

    /**
     * 画像のサイズを返す
     * 画像が登録されていなければ、０を返す。
     * @return 実際に取得した画像のサイズを返す。
     */
    public int getPrintImageSize() {
        if (mImageFilePath.isEmpty()) {
            return 0;
        }
        Bitmap bitmap = AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath));
        if (bitmap == null) {
            return 0;
        }

        // Converts the bitmap width to millimetres; for example 576 dots at 203 dpi gives 72.
        return calcPrintImageSize(bitmap.getWidth());
    }

    /**
     * DPIの設定にあったリサイズした画像を返す
     * @return リサイズした画像を返す
     */
    public Bitmap getResizeImage(int imageSize) {
        // 画像のサイズ変更を行う
        Bitmap bitmap = getBitmap();

        if (null == bitmap) {
            return null;
        }

        //変更パーセントの取得
        float convPercent = 1;
        // imageSize is a target width in millimetres, capped at the printer width; 0 keeps the
        // original size. For example, 72 mm at 203 dpi gives 575 dots, below a 576-dot limit, so a
        // 1000-dot-wide image is scaled by 0.575.
        if (0 != imageSize) {
            int size = mmToDots(imageSize);
            int max = (int)(mMaxDot < size ? mMaxDot : size);
            convPercent = (float)max / bitmap.getWidth();
        }
        // If the target works out to 0 dots, the original size is kept.
        if (convPercent == 0) {
            convPercent = 1;
        }
        int width = (int)(bitmap.getWidth() * convPercent);
        int height = (int)(bitmap.getHeight() * convPercent);
        // Rounding down can give 0 for a very small scale, so each side is kept at least 1 dot.
        if (width == 0) {
            width = 1;
        }
        if (height == 0) {
            height = 1;
        }
        Bitmap convBitmap = Bitmap.createScaledBitmap(bitmap
                ,width
                ,height
                ,false);

        //画像のサイズが最大縦横以内か
        int convWidth = convBitmap.getWidth();
        int convHeight = convBitmap.getHeight();
        boolean isTrimming = false;
        if (convBitmap.getWidth() > mMaxDot) {
            convWidth = mMaxDot;
            isTrimming = true;
        }
        if (MAX_IMAGE_HEIGHT < convHeight) {
            convHeight = MAX_IMAGE_HEIGHT;
            isTrimming = true;
        }

        // Crops from the top-left corner, so anything past the printer width or below 1200 dots is
        // cut off, not scaled.
        if (isTrimming) {
            //　最大値を超えるのでカットのために画像作成
            convBitmap = Bitmap.createBitmap(convBitmap,0,0,convWidth,convHeight,null,true);
        }

        return convBitmap;
    }

    /**
     * 画像のファイルを受け取る
     * @return 画像ファイル
     */
    private Bitmap getBitmap() {
        if (mImageFilePath.isEmpty()) {
            return null;
        }
        return AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath));
    }

    /**
     * ドットからmmを返す
     * @param dots 計算するドット
     * @return 実際に取得した画像のサイズを返す。
     */
    private int calcPrintImageSize(int dots) {
        // Zero dots or an unset DPI returns 0 instead of dividing by zero.
        if (dots == 0) {
            return 0;
        }
        if (mDPI == 0) {
            return 0;
        }
        return dotsToMm(dots);
    }

    /**
     * DPIからmm⇒ドットに変える
     * 小数点第１位で四捨五入する
     * @param mm
     * @return ドット数
     */
    private int mmToDots(int mm) {
        // Works in tenths of a millimetre and rounds half up; for example 10 mm at 203 dpi gives
        // 799 tenths, then (799 + 5) / 10 = 80 dots.
        int dots = (100 * mm * mDPI / 254 + 5) / 10;
        return dots;
    }

    /**
     * DPIからドット⇒mmに変える
     * 小数点第１位で四捨五入する
     * @param dots
     * @return mm数
     */
    private int dotsToMm(int dots) {
        // The inverse of mmToDots with the same rounding: 576 dots at 203 dpi gives 720 tenths, so
        // 72 mm.
        return (254 * dots / mDPI + 5) / 10;
    }
}
