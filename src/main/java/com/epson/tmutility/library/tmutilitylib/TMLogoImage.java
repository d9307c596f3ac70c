/*
 * Converts an Android Bitmap into printer logo data. The constructor checks the mode and size,
 * flattens the bitmap into BGR24 rows composited over white, sizes an output buffer with
 * getRequiredLogoDataSize, and passes both to the native tmlogoGetLogoData. Any nonzero native
 * status is mapped and thrown as a TMLogoImageException. On success, the logo buffer, the byte
 * count the native reports, the mode and the source bitmap are kept for the getters. The native
 * library is loaded at class initialisation, trying tmutility-lib first and falling back to
 * tmlogoimage.
 */
package com.epson.tmutility.library.tmutilitylib;

import android.graphics.Bitmap;

public class TMLogoImage {

    /**
     * 0x7FFF is 32767. Even at that size in both directions, GRAY4BIT needs 4096 × 4 × 32767 =
     * 536,854,528 bytes, which still fits in an int.
     */
    public static final int MAX_IMAGE_WIDTH = 0x7FFF;
    public static final int MAX_IMAGE_HEIGHT = 0x7FFF;

    public static final int MIN_IMAGE_WIDTH = 1;
    public static final int MIN_IMAGE_HEIGHT = 1;

    public static enum LogoMode {NONE, MONO_TMT, MONO_TMU, GRAY4BIT};

    /**
     * These are the int codes passed to the native; NONE and any unrecognised mode map to 0.
     */
    private static final int NATIVE_LOGOMODE_NONE = 0;
    private static final int NATIVE_LOGOMODE_MONO_TMT = 1;
    private static final int NATIVE_LOGOMODE_MONO_TMU = 2;
    private static final int NATIVE_LOGOMODE_GRAY4BIT = 3;

    private LogoMode mLogoMode;

    private int mSrcImageWidth;
    private int mSrcImageHeight;
    private Bitmap mSrcImage;
    private byte[] mLogoData;
    private int mLogoDataBytes;

    private static int getNativeByLogoMode(LogoMode logo_mode) {
        int retinteger = NATIVE_LOGOMODE_NONE;
        if(LogoMode.MONO_TMT == logo_mode) {
            retinteger = NATIVE_LOGOMODE_MONO_TMT;
        }
        else if(LogoMode.MONO_TMU == logo_mode) {
            retinteger = NATIVE_LOGOMODE_MONO_TMU;
        }
        else if(LogoMode.GRAY4BIT == logo_mode) {
            retinteger = NATIVE_LOGOMODE_GRAY4BIT;
        }

        return retinteger;
    }

    // Load library
    static {
        // UnsatisfiedLinkError from the first load is caught, and only then is tmlogoimage loaded.
        // If that load also fails, its error escapes and class initialisation fails.
        boolean isSuccess = true;

        try{
            //
            // libtmutility-lib.soを先に読み込んで試行し、
            // 読み込めなかった場合はtmlogoimageを読み込む。
            //
            System.loadLibrary("tmutility-lib");
        }catch (UnsatisfiedLinkError e) {
            // tmlogoimageの読み込み
            isSuccess = false;
        }

        if(!isSuccess) {
            System.loadLibrary("tmlogoimage");
        }
    }

    // native funcs
    private native int tmlogoGetLogoData(byte imageBuf[], int width, int height, int logo_mode,
                                         byte []logoDataBuf, int logoDataBufByte, int []logoDataByte);

    /**
     * Returns false for NONE and for null, so both are rejected as ERR_PARAM by its callers.
     */
    private static boolean IsValidMode(LogoMode mode) {
        if(mode == LogoMode.MONO_TMT || mode == LogoMode.MONO_TMU || mode == LogoMode.GRAY4BIT) {
            return true;
        }
        else {
            return false;
        }
    }

    // Utility
    public static int getRequiredLogoDataSize(LogoMode mode, int width, int height) throws TMLogoImageException {
        // For a 10 × 3 image: MONO_TMT needs 2 × 3 = 6 bytes; MONO_TMU rounds the height up to 8
        // rows, giving 2 × 1 × 8 = 16 bytes; GRAY4BIT uses 4 bytes per 8 pixels per row, giving 2
        // × 4 × 3 = 24 bytes.
        if(!IsValidMode(mode)) throw new TMLogoImageException(TMLogoImageException.Result.ERR_PARAM);
        if(LogoMode.MONO_TMT == mode) {
            //1byteは8ピクセル
            return ((width + 7) / 8) * height;
        }
        else if(LogoMode.MONO_TMU == mode) {
            //1byteは8ピクセル
            return ((width + 7) / 8) * ((height + 7) / 8) * 8;
        }
        else if(LogoMode.GRAY4BIT == mode) {
            return ((width + 7) / 8) * 4 * height;
        }
        else {
            return 0;
        }
    }

    // constructor
    public TMLogoImage(Bitmap src_image, LogoMode mode)  throws TMLogoImageException {

        // The mode is validated before the null check, so a null bitmap with an invalid mode still
        // reports ERR_PARAM.
        if(!IsValidMode(mode)) throw new TMLogoImageException(TMLogoImageException.Result.ERR_PARAM);
        if(null == src_image ) throw new TMLogoImageException(TMLogoImageException.Result.ERR_PARAM);

        int width, height;
        width = src_image.getWidth();
        height = src_image.getHeight();

        if(width < MIN_IMAGE_WIDTH || height < MIN_IMAGE_HEIGHT
            || width > MAX_IMAGE_WIDTH || height > MAX_IMAGE_HEIGHT) {
            throw new TMLogoImageException(TMLogoImageException.Result.ERR_PARAM);
        }

        // BGR24形式イメージ
        byte []bgr24ImageBuffer = getBGR24Image(src_image);

        // The buffer is sized here in Java; the native receives its length as logoDataBufByte.
        int logoDataSize = getRequiredLogoDataSize(mode, width, height);
        byte []logoDataBuf = new byte[logoDataSize];
        int []logoDataByte = new int[1];
        int native_result = tmlogoGetLogoData(bgr24ImageBuffer, width, height,
                getNativeByLogoMode(mode), logoDataBuf, logoDataSize, logoDataByte);
        final TMLogoImageException.Result result = TMLogoImageException.getResultByNative(native_result);
        if(result != TMLogoImageException.Result.SUCCESS) {
            throw new TMLogoImageException(result);
        }

        // Fields are set only after the native succeeds. mSrcImage is the caller's Bitmap itself,
        // not a copy. getLogoData returns the whole buffer, while getLogoDataBytes returns the
        // count the native reported.
        mLogoData = logoDataBuf;
        mLogoMode = mode;
        mSrcImage = src_image;
        mSrcImageWidth = src_image.getWidth();
        mSrcImageHeight = src_image.getHeight();
        mLogoDataBytes = logoDataByte[0];
    }

    // getter
    public byte[] getLogoData() { return mLogoData; }
    public int getLogoDataBytes() { return mLogoDataBytes; }
    public LogoMode getMode() { return mLogoMode; }
    public int getImageWidth() { return mSrcImageWidth; }
    public int getImageHeight() { return mSrcImageHeight; }
    public Bitmap getImage() { return mSrcImage; }

    // create bgr24 row order
    public byte[] getBGR24Image(final Bitmap argb_bitmap) {
        final int width = argb_bitmap.getWidth();
        final int height = argb_bitmap.getHeight();

        final Bitmap argb8888;
        // Bitmaps in any other config are first copied to an immutable ARGB_8888 copy, so the bit
        // shifts below always see 8 bits per channel.
        if( argb_bitmap.getConfig() == Bitmap.Config.ARGB_8888){
            argb8888 = argb_bitmap;
        } else {
            argb8888 = argb_bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        // The output holds rows from top to bottom, each with pixels left to right, 3 bytes per
        // pixel in blue, green, red order; only one row of ints is buffered at a time.
        final byte[] bgr24 = new byte[width*3*height];
        final int[] argbPixels = new int[width];

        //透過マップ
        final double[] inv_alpha_map = new double[256];
        // The table holds 1 − i/255 for each channel value, so the blend below needs only a lookup
        // and a multiply.
        for(int i = 0; i < 256; ++i) {
            inv_alpha_map[i] = (1 - (i/255.0));
        }

        int rgb_index=0;

        for (int y = 0; y < height; ++y ) {
            argb8888.getPixels(argbPixels, 0, width, 0, y, width, 1);
            int argb_index = 0;

            for(int i = 0; i < width; ++i) {

                int argb = argbPixels[argb_index];

                int alpha = (argb >> 24) & 0xff;
                int red = (argb >> 16) & 0xff;
                int green = (argb >> 8) & 0xff;
                int blue = argb & 0xff;


                //.bmpデータのアルファ値計算
                if(0xff == alpha) {
                    bgr24[rgb_index] = (byte)(argb&0xFF);
                    bgr24[rgb_index + 1] = (byte)((argb >> 8)&0xFF);
                    bgr24[rgb_index + 2] = (byte)((argb >> 16)&0xFF);
                }
                else if(alpha == 0) {
                    bgr24[rgb_index] = (byte)0xFF;
                    bgr24[rgb_index + 1] = (byte)0xFF;
                    bgr24[rgb_index + 2] = (byte)0xFF;
                }
                else {
                    // Partial alpha is blended over white: 255 − alpha × (1 − c/255), truncated
                    // toward zero. For example, alpha 100 with green 50 gives 255 − 80.39 =
                    // 174.61, so 174 is stored.
                    bgr24[rgb_index] = (byte)(int)(0xFF - (double)(alpha) * inv_alpha_map[blue]);
                    bgr24[rgb_index + 1] = (byte)(int)(0xFF - (double)(alpha) * inv_alpha_map[green]);
                    bgr24[rgb_index + 2] = (byte)(int)(0xFF - (double)(alpha) * inv_alpha_map[red]);
                }

                rgb_index += 3;
                ++argb_index;

            }
        }

        return bgr24;
    }
}
