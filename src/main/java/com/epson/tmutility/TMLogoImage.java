/*
 * Converts an Android Bitmap into logo data for a chosen logo mode. The constructor checks the
 * mode and image size, flattens the bitmap into 24-bit BGR bytes with getBGR24Image, allocates a
 * buffer sized by getRequiredLogoDataSize, and has the native tmlogoGetLogoData fill it. A native
 * error code becomes a TMLogoImageException, and results are stored only on success. The static
 * block loads the native library, trying "tmutility" first and then "tmlogoimage".
 */
package com.epson.tmutility;

import android.graphics.Bitmap;

import com.epson.tmutility.TMLogoImageException.Result;

public class TMLogoImage {

  /**
   * Width and height must each lie in 1 to 32767 (Short.MAX_VALUE) pixels.
   */
  public static final int MAX_IMAGE_WIDTH = Short.MAX_VALUE;
  public static final int MAX_IMAGE_HEIGHT = Short.MAX_VALUE;
  public static final int MIN_IMAGE_WIDTH = 1;
  public static final int MIN_IMAGE_HEIGHT = 1;

  private static final int NATIVE_LOGOMODE_NONE = 0;
  private static final int NATIVE_LOGOMODE_MONO_TMT = 1;
  private static final int NATIVE_LOGOMODE_MONO_TMU = 2;
  private static final int NATIVE_LOGOMODE_GRAY4BIT = 3;

  /**
   * Compares with ==, so a null mode falls through to NONE without an exception.
   */
  private static final int getNativeByLogoMode(LogoMode iLogoMode) {
    if (LogoMode.MONO_TMT == iLogoMode) {
      return NATIVE_LOGOMODE_MONO_TMT;
    } else if (LogoMode.MONO_TMU == iLogoMode) {
      return NATIVE_LOGOMODE_MONO_TMU;
    } else if (LogoMode.GRAY4BIT == iLogoMode) {
      return NATIVE_LOGOMODE_GRAY4BIT;
    } else if (LogoMode.NONE == iLogoMode) {
      return NATIVE_LOGOMODE_NONE;
    }
    return NATIVE_LOGOMODE_NONE;
  }

  private Bitmap mSrcImage = null;
  private int mSrcImageWidth = 0;
  private int mSrcImageHeight = 0;
  private LogoMode mLogoMode = LogoMode.NONE;
  private byte[] mLogoData = {};
  private int mLogoDataBytes = 0;

  public TMLogoImage(Bitmap iSrcImage, LogoMode iLogoMode) throws TMLogoImageException {
    final TMLogoImageException.Result result = TMLogoImageException.Result.ERR_FAILURE;

    // パラメータチェック
    if (!IsValidMode(iLogoMode)) {
      throw new TMLogoImageException(Result.ERR_PARAM);
    }

    if (null == iSrcImage) {
      throw new TMLogoImageException(Result.ERR_PARAM);
    }

    int imageWidth = iSrcImage.getWidth();
    int imageHeight = iSrcImage.getHeight();

    if (imageWidth < MIN_IMAGE_WIDTH
        || imageHeight < MIN_IMAGE_HEIGHT
        || imageWidth > MAX_IMAGE_WIDTH
        || imageHeight > MAX_IMAGE_HEIGHT) {
      throw new TMLogoImageException(Result.ERR_PARAM);
    }
    // Converted first, so the native call receives three bytes per pixel in row order.
    byte[] byBGRImage = getBGR24Image(iSrcImage);

    int nLogoDataSize = TMLogoImage.getRequiredLogoDataSize(iLogoMode, imageWidth, imageHeight);
    byte[] byLogoData = new byte[nLogoDataSize];

    // A one-element array lets native code report how many bytes it wrote.
    int[] dwLogoDataBytes = new int[1];

    // convert the image to logo data
    int LogoResult = tmlogoGetLogoData(byBGRImage,
            imageWidth, imageHeight,
            getNativeByLogoMode(iLogoMode),
            byLogoData, byLogoData.length,
            dwLogoDataBytes);
    Result resultNative = TMLogoImageException.getResultByNative(LogoResult);

    // On failure the exception carries the mapped status, and no object is constructed.
    if (resultNative != Result.SUCCESS) {
      throw new TMLogoImageException(resultNative);
    }
    this.mLogoData = byLogoData;
    this.mLogoMode = iLogoMode;
    this.mSrcImage = iSrcImage;
    this.mSrcImageWidth = iSrcImage.getWidth();
    this.mSrcImageHeight = iSrcImage.getHeight();
    this.mLogoDataBytes = dwLogoDataBytes[0];
  }

  private static boolean IsValidMode(LogoMode iLogoMode) {
    boolean isValidMode = false;
    if (iLogoMode == LogoMode.MONO_TMT     ||
        iLogoMode == LogoMode.MONO_TMU     ||
        iLogoMode == LogoMode.GRAY4BIT) {
      isValidMode = true;
    }
    return isValidMode;
  }

  /**
   * For a 10 by 5 image: MONO_TMT rounds width up to whole bytes, (10+7)/8 = 2, times 5 rows = 10;
   * MONO_TMU also rounds height up to a multiple of 8, 2 * 1 * 8 = 16; GRAY4BIT is four times the
   * row bytes, 2 * 4 * 5 = 40.
   */
  public static int getRequiredLogoDataSize(LogoMode iLogoMode, int iWidth, int iHeight) throws TMLogoImageException {
    int nSize = 0;

    if (!IsValidMode(iLogoMode)) {
      throw new TMLogoImageException(Result.ERR_PARAM);
    }

    if (iLogoMode == LogoMode.MONO_TMT) { // LOGOMETHOD_TMT
      int xb = (iWidth + 7) / 8;
      nSize = xb * iHeight;
    } else if (iLogoMode == LogoMode.MONO_TMU) { // LOGOMETHOD_TMU
      nSize = ((iWidth + 7) / 8 * ((iHeight + 7) / 8) * 8);
    } else { // iLogoMode == LogoMode.GRAY4BIT
      int xb = (iWidth + 7) / 8;
      nSize = xb * 4 * iHeight;
    }

    return nSize;
  }

  /**
   * Returns the stored array itself, not a copy, so caller changes alter this object's data.
   */
  public byte[] getLogoData() {
    return mLogoData;
  }

  public int getLogoDataBytes() {
    return this.mLogoDataBytes;
  }

  public LogoMode getMode() {
    return mLogoMode;
  }

  public int getImageWidth() {
    return mSrcImageWidth;
  }

  public int getImageHeight() {
    return mSrcImageHeight;
  }

  public Bitmap getImage() {
    return mSrcImage;
  }

  /**
   * Writes blue, green and red for each pixel, row by row, converting to ARGB_8888 first when
   * needed. Opaque pixels are copied, fully transparent ones become white (-1 is 0xFF), and
   * partial alpha a blends over white as 255 - a*(1 - c/255). Example: black at alpha 128 gives
   * 255 - 128 = 127, while a channel at 255 stays 255.
   */
  public byte[] getBGR24Image(Bitmap iSrcImage) {
    int nWidth = iSrcImage.getWidth();
    int nHeight = iSrcImage.getHeight();
    Bitmap workImage = null;

    if (iSrcImage.getConfig() == Bitmap.Config.ARGB_8888) workImage = iSrcImage;
    else workImage = iSrcImage.copy(Bitmap.Config.ARGB_8888, false);

    byte[] byImage = new byte[3 * nWidth * nHeight];

    int nPixel = 0;
    int index = 0;

    byte topRed = -1;
    byte topGreen = -1;
    byte topBlue = -1;
    int col;
    int colAlpha;
    int colRed;
    int colGreen;
    int colBlue;

    double[] alphaInQ8 = new double[256];
    for (int i = 0; i < 256; i++) {
      alphaInQ8[i] = 1.0 - ((double) i) / 255.0;
    }

    // One row buffer is reused: getPixels fills it for row i, and nPixel restarts at 0 for each
    // row.
    int[] rgba = new int[nWidth];

    for (int i = 0; i < nHeight; i++) {
      workImage.getPixels(rgba, 0, nWidth, 0, i, nWidth, 1);
      nPixel = 0;

      for (int j = 0; j < nWidth; j++) {
        col = rgba[nPixel];
        colAlpha = (col >> 24) & 0xff;
        colRed   = (col >> 16) & 0xff;
        colGreen = (col >> 8) & 0xff;
        colBlue  = col & 0xff;

        if (255 == colAlpha) {
          byImage[index++] = (byte) colBlue;
          byImage[index++] = (byte) colGreen;
          byImage[index++] = (byte) colRed;
        } else if (0 == colAlpha) {
          byImage[index++] = topBlue;
          byImage[index++] = topGreen;
          byImage[index++] = topRed;
        } else {
          // blend semi-transparent pixels against a white background
          double d_alpha;
          d_alpha = (double)colAlpha;
          byImage[index++] = (byte) (int) (0xFF - alphaInQ8[colBlue]*d_alpha);
          byImage[index++] = (byte) (int) (0xFF - alphaInQ8[colGreen]*d_alpha);
          byImage[index++] = (byte) (int) (0xFF - alphaInQ8[colRed]*d_alpha);
        }
        nPixel++;
      }
    }
    return byImage;
  }

  private native int tmlogoGetLogoData(byte[] image, int imageWidth, int imageHeight,
                                       int logoMode, byte[] buf, int bufsize, int[] result_bytes);

  /**
   * The constructor and getRequiredLogoDataSize accept only the last three values; NONE is
   * rejected.
   */
  public enum LogoMode {
    NONE,      // ロゴを設定したくない場合に使う。
    MONO_TMT,  // 2値ロゴイメージを設定する場合。
    MONO_TMU,  // 2値ロゴイメージを設定する場合。
    GRAY4BIT,  // 16階調ロゴイメージを設定する場合
  }

  static {
    // If both loads fail, the second UnsatisfiedLinkError propagates and class initialization
    // fails.
    try 	{
      System.loadLibrary("tmutility"); // native method library
    } catch (UnsatisfiedLinkError e) 	{
      try 		{
        System.loadLibrary("tmlogoimage");
      } catch (UnsatisfiedLinkError e2) 		{
        throw e2;
      }
    }
  }
}
