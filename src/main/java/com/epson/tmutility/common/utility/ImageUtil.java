/*
 * Fits a bitmap to a printable width, shrinking but never enlarging, and cuts off anything below
 * 1200 rows.
 */
package com.epson.tmutility.common.utility;

import android.graphics.Bitmap;

public class ImageUtil {
    private static final int MAX_IMAGE_HEIGHT = 1200;

    private ImageUtil() {
    }

    public static Bitmap createScaledImage(Bitmap image, int baseWidth) {
        Bitmap scaledBitmap;
        int imageWidth = image.getWidth();
        float scale = 1.0f;
        if (imageWidth > baseWidth) {
            scale = (float) baseWidth / image.getWidth();
        }
        // Both sides use the same factor and are truncated: 1000x3000 with baseWidth 500 becomes
        // 500x1500, which the crop then keeps as its top 500x1200.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(image, (int) (((float) image.getWidth()) * scale), (int) (((float) image.getHeight()) * scale), false);
        int width = resizedBitmap.getWidth();
        int height = resizedBitmap.getHeight();
        boolean isCrop = false;
        if (MAX_IMAGE_HEIGHT < height) {
            height = MAX_IMAGE_HEIGHT;
            isCrop = true;
        }
        if (isCrop) {
            scaledBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, width, height, null, true);
        } else {
            scaledBitmap = resizedBitmap;
        }
        return scaledBitmap;
    }
}
