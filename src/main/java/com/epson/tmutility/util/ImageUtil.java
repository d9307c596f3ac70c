/*
 * Fits a bitmap to a printable width and caps its height for printing.
 */
package com.epson.tmutility.util;

import android.graphics.Bitmap;

/**
 * ImageUtilクラスです。
 */
public class ImageUtil {

  private static final int MAX_IMAGE_HEIGHT = 1200;

  private ImageUtil() {

  }

  public static Bitmap createScaledImage(Bitmap srcImage, int printableWidth) {
	  float scale = 1;
	  // 渡された幅に収まるよう縮尺する
	  if(srcImage.getWidth()>printableWidth){
		  scale = (float)printableWidth/(float)(srcImage.getWidth());
	  }
	  int imageWidth = (int)(srcImage.getWidth()*scale);
	  int imageHeight = (int)(srcImage.getHeight()*scale);

    // 印字可能範囲から幅を指定してリサイズ
    Bitmap image = Bitmap.createScaledBitmap(srcImage, imageWidth, imageHeight, false);
    int imageWidth2 = image.getWidth();
    int imageHeight2 = image.getHeight();
    boolean bResize = false;

            if(1200 < imageHeight2)
            {
                imageHeight2 = 1200;
            	bResize = true;
            }

    if(bResize)
    {
        // 高さの上限で切り取る
        image = Bitmap.createBitmap(image, 0, 0, imageWidth2, imageHeight2, null, true);
    }

    return image;
  }
}
