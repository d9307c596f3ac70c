/*
 * Paints a square guide outline as the background of a view, sized and centred from the view's
 * current dimensions each time the drawable is drawn.
 */
package com.epson.tmutility.common.accessory.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public class CameraGuidelineFrame {
    private static final int FRAME_WIDTH_RATE = 2;

    public void setGuidelineFrame(View view, int color) {
        Shape shape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                if (null == canvas) {
                    return;
                }

                if (null == paint) {
                    return;
                }

                // Style and colour are set on the paint passed in each draw, so only a 5-pixel
                // outline is drawn.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setColor(color);

                int width = view.getWidth();
                int height = view.getHeight();
                // The side is half the shorter dimension, so a 1080x1920 view gets a 540 square at
                // left 270, top 690.
                int side = Math.min(width, height) / FRAME_WIDTH_RATE;
                int left = (width/2) - (side/2);
                int top = (height/2) - (side/2);
                canvas.drawRect(new RectF(left, top, left+side, top+side), paint);
            }
        };

        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(shape);
        view.setBackground(drawable);
    }
}
