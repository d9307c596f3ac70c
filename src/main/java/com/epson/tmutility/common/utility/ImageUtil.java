package com.epson.tmutility.common.utility;

import android.graphics.Bitmap;

public class ImageUtil {
    private static final int MAX_IMAGE_HEIGHT = 1200;

    private ImageUtil() {
    }

    /**
     * Scales down to baseWidth keeping the aspect ratio, never up, then keeps only the top
     * MAX_IMAGE_HEIGHT rows. For example, 1000x3000 with baseWidth 500 becomes 500x1500, then
     * 500x1200.
     */
    public static Bitmap createScaledImage(Bitmap image, int baseWidth) {
        Bitmap scaledBitmap;
        int height = image.getWidth();
        float scale = 1.0f;
        if (height > baseWidth) {
            scale = (float) baseWidth / image.getWidth();
        }
        Bitmap scaledBitmap2 = Bitmap.createScaledBitmap(image, (int) (((float) image.getWidth()) * scale), (int) (((float) image.getHeight()) * scale), false);
        int width = scaledBitmap2.getWidth();
        int height2 = scaledBitmap2.getHeight();
        boolean isCrop = false;
        if (1200 < height2) {
            height2 = 1200;
            isCrop = true;
        }
        if (isCrop) {
            scaledBitmap = Bitmap.createBitmap(scaledBitmap2, 0, 0, width, height2, null, true);
        } else {
            scaledBitmap = scaledBitmap2;
        }
        return scaledBitmap;
    }
}
