/*
 * Fits a logo image to a printer's printable width by converting between millimetres and dots at a
 * given DPI. The constructor fixes the DPI and the dot width limit, and derives the millimetre
 * limit from them. Callers then point the object at an image URI string and ask three things:
 * whether the image is wider than the limit, how wide it prints in millimetres, or for a scaled
 * copy. Every image query reloads the bitmap through AccessStorageImage, so nothing is kept
 * between calls. An empty path or an unreadable image yields false, 0 or null.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.graphics.Bitmap;
import android.net.Uri;

import com.epson.tmutility.util.AccessStorageImage;

/**
 * 画像リサイズクラス
 */
public class ResizeImage {
    private String mImageFilePath = "";
    private int mDPI = 180 ;
    /**
     * Widest image in dots the printer accepts. It is also the cap for the scaled width and for
     * the crop width in getResizeImage.
     */
    private int mMaxDot =0;
    private int mResizeMax = 0 ;
    /**
     * Height cap in dots. Taller results are cropped from the top, not rescaled.
     */
    private static final int MAX_IMAGE_HEIGHT = 1200;

    /**
     * コンストラクタ
     * @param imageFilePath ：イメージファイルフルパス
     */
    public ResizeImage(int dpi, int maxdot,String imageFilePath){
        mDPI =dpi;
        mMaxDot=maxdot;
        mImageFilePath = imageFilePath;

        // Converts the dot limit to millimetres once: 576 dots at 180 DPI gives 576*254/180 = 812,
        // then (812+5)/10 = 81 mm. A zero limit or a zero DPI gives 0.
        mResizeMax = calcPrintImageSize(mMaxDot) ;

    }
    /**
     * イメージファイルパスを設定する
     * @param imageFilePath ：イメージファイルフルパス
     */
    public void setImageFilePath(String imageFilePath){
        mImageFilePath = imageFilePath;
    }

    /**
     * プリンタに応じた最大の画像幅（mm単位）を取得する
     * @return mm単位の最大の幅(ドット単位から変換済み）
     */
    public int getResizeMax(){
        return mResizeMax;
    }

    /**
     * リサイズ要かどうかを返す
     * @return true :リサイズが必要　false：リサイズ不要
     */
    public boolean isResize(){

        if(mImageFilePath.isEmpty()){
            return false;
        }

        Bitmap bmp = AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath));

        if(bmp == null){
            return false;
        }

        int tmpw = bmp.getWidth();

        boolean isResize = false;

        // Only a width strictly above the dot limit needs resizing; height is not checked here.
        if(mMaxDot < tmpw){
            isResize = true;
        }
        return isResize;
    }

    /**
     *  プリント時の画像幅(単位mm)を算出
     */
    public int getPrintImageSize(){
        if(mImageFilePath.isEmpty()){
            return 0;
        }

        Bitmap bmp = AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath));
        if(bmp == null){
            return 0;
        }
        // プリント時の画像幅(ドットからmmに換算して返す)
        int ret = calcPrintImageSize(bmp.getWidth()) ;
        return ret;
    }

    // 画像のリサイズ
    public Bitmap getResizeImage(int dstWidth){
        Bitmap  bmp , rbmp;
        float    ratio ;

        bmp = getBitmap();

        if(bmp == null){
            return null;
        }

        ratio   = 1;

        if(0!=dstWidth){
            // Turns the target millimetres into dots and caps them at the limit. For example, 80
            // mm at 180 DPI is 567 dots, so a 1000-dot-wide image gets a ratio of 0.567.
            int di = M2D(dstWidth);
            if(mMaxDot < di){
                di = mMaxDot;
            }
            ratio   = (float)di/(float)bmp.getWidth();
        }
        // di is 0 when mMaxDot is 0 or the DPI is very small. The ratio then falls back to 1, so
        // the scaling step keeps the original size.
        if( 0. == ratio ) ratio = 1;

        int tmpW, tmpH;
        tmpW = (int)((float)bmp.getWidth()  * ratio);
        tmpH = (int)((float)bmp.getHeight() * ratio);

        // Truncation can round a thin image down to 0 pixels, which createScaledBitmap rejects, so
        // each side is kept at least 1.
        if( tmpW == 0 ) tmpW = 1;
        if( tmpH == 0 ) tmpH = 1;
        rbmp    = Bitmap.createScaledBitmap(bmp, tmpW, tmpH, false);

        tmpW = rbmp.getWidth();
        tmpH = rbmp.getHeight();

        //ビットマップをリサイズした場合、幅がmMaxDot、高さがMAX_IMAGE_HEIGHTを超えている場合は修正する
        if (rbmp.getWidth() > mMaxDot){
            tmpW =    mMaxDot;
        }

        if (MAX_IMAGE_HEIGHT < tmpH){
            tmpH =    MAX_IMAGE_HEIGHT;
        }

        // The crop keeps only the top-left region, up to mMaxDot by MAX_IMAGE_HEIGHT. This happens
        // when the ratio stayed 1 and the original is still too wide, or when the scaled image is
        // taller than 1200 dots.
        if (  (rbmp.getWidth()>mMaxDot) ||  MAX_IMAGE_HEIGHT < rbmp.getHeight()) {
            rbmp    = Bitmap.createBitmap(rbmp, 0, 0, tmpW, tmpH, null, true);
        }

        return rbmp;
    }

    /**
     *  画像ファイルからビットマップを取得する
     */
    private Bitmap getBitmap(){
        if(mImageFilePath.isEmpty()){
            return null;
        }

        return (AccessStorageImage.Companion.getBitmap(Uri.parse(mImageFilePath)));

    }

    private int calcPrintImageSize(int dot){
        // 画像の幅またはDPIが0の場合は0を返す
        if ( dot == 0) {
            return 0;
        }
        else {
            if ( mDPI == 0) {
                return 0;
            }
            else {
                // 画像の幅をmmに換算して返す
                return D2M(dot);
            }
        }
    }

    private int M2D(int w){
        // mm単位からドット単位に変換する（四捨五入）
        w = (w * mDPI * 100 / 254 + 5) / 10;
        return w;
    }

    private int D2M(int w){
        // ドット単位からmm単位に変換する（四捨五入）
        w = (w * 254  / mDPI + 5) / 10;
        return w;
    }
}
