/*
 * Draws a scaled preview of a paper-cut layout from bundled drawables into ImageViews supplied
 * through the setters. initPreview runs once per instance. It derives a line height from the
 * layout's height, scales each image and sets paddings, then applies the stored top logo padding
 * through updateLayout and hides the layout. The private helpers show or hide a logo aligned by a
 * SettingItem and change the top logo's upper margin, both from user-selected values.
 */
package com.epson.tmutility.printersettings.autopapercut;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;

public class PreviewAutoPaperCut {

    /**
     * Set at the end of initPreview; later calls return at once, so all sizes stay fixed from the
     * first measurement.
     */
    private boolean mIsInitialize = false;

    /**
     * The usable height is divided into this many preview lines.
     */
    private static final int MAX_PREVIEW_LINE = 15;
    private int             mLineHeight = 0;
    /**
     * Default gap above the top logo, two line heights, restored when the item's selection is 0.
     */
    private int             mTopLogoUpperSpace = 0;

    /**
     * Kept so that updateReductionTopMargin redraws the logo at the same size and updateLayout
     * applies the same padding.
     */
    private Point mTopLogoSize = new Point();
    private Rect mPaddingTopLogo = new Rect();

    private ImageView mImgTopLine = null;
    private ImageView mImgText = null;
    private ImageView mImgTopLogo = null;
    private ImageView mImgBottomLogo = null;
    private ImageView mImgBottomLine = null;
    private ImageView mImgBackgroundL = null;
    private ImageView mImgBackgroundR = null;

    private Context mContext;

    protected PreviewAutoPaperCut(Context context) {
        mContext = context;
    }

    protected void setTopLine(ImageView top) {
        mImgTopLine = top;
    }

    protected void setText(ImageView img) {
        mImgText = img;
    }

    protected void setTopLogo(ImageView img) {
        mImgTopLogo = img;
    }

    protected void setBottomLogo(ImageView img) {
        mImgBottomLogo = img;
    }

    protected void setBottomLine(ImageView bottom) {
        mImgBottomLine = bottom;
    }

    protected void setBackgroudL(ImageView img) {
        mImgBackgroundL = img;
    }

    protected void setBackgroudR(ImageView img) {
        mImgBackgroundR = img;
    }

    /**
     * The top line, bottom line, text, bottom logo and top logo views must be set first, because
     * they are used directly here; the background views may be null. The layout's params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    protected void initPreview(LinearLayout layout, int viewHeight) {
        if (mIsInitialize) {
            return;
        }
        int width = layout.getWidth();
        int height = layout.getHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)layout.getLayoutParams();
        // When a height is passed in, the bottom margin is also subtracted. A result below zero
        // falls back to the raw layout height.
        if (viewHeight > 0) {
            height = viewHeight - (layout.getPaddingTop() + layout.getPaddingBottom());
            height -= layoutParams.bottomMargin;
        }
        else {
            height = height - (layout.getPaddingTop() + layout.getPaddingBottom());
        }
        if (height < 0) {
            height = layout.getHeight();
        }

        // Half the layout width, then 90%, with the compound assignment truncating back to int:
        // 1000 px becomes 500, then 450.
        width = width / 2;
        width *= 0.9;

        // For a height of 600: 600 / 15 = 40 px per line, so the text image is 360 x 40 and the
        // logos are 225 x 80.
        mLineHeight = height / MAX_PREVIEW_LINE;

        // A width of 0 keeps the drawable's own width, so the backgrounds scale by height only and
        // the dotted lines below scale by width only.
        resizeImage(mImgBackgroundL, R.drawable.preview_bg_l, 0, height);
        resizeImage(mImgBackgroundR, R.drawable.preview_bg_r, 0, height);
        resizeImage(mImgTopLine, R.drawable.preview_dot_line, width, 0);
        resizeImage(mImgBottomLine, R.drawable.preview_dot_line, width, 0);
        resizeImage(mImgText, R.drawable.preview_text, (int)(width * 0.8), mLineHeight);
        mTopLogoSize.x = (int)(width * 0.5);                      // 0.5 is Default Value.
        mTopLogoSize.y = mLineHeight * 2;                  // mLineHeight * 2 is Default Value.

        resizeImage(mImgBottomLogo, R.drawable.preview_bottom_logo, (int)(width * 0.5), mLineHeight * 2);

        // 30% of a line above and below each dotted line, which is 12 px with a 40 px line.
        mImgTopLine.setPadding(0, (int)(mLineHeight * 0.3), 0, (int)(mLineHeight * 0.3));
        mImgBottomLine.setPadding(0, (int)(mLineHeight * 0.3), 0, (int)(mLineHeight * 0.3));

        // Two lines above the top logo (80 px at 40 px per line) and 5% of the width at each side:
        // 450 * 0.05 = 22.5, truncated to 22.
        mTopLogoUpperSpace = mLineHeight * 2;                     // AutoCut Position
        mPaddingTopLogo.left = (int)(width * 0.05);               // 0.05 is Default Value.
        mPaddingTopLogo.top = mTopLogoUpperSpace;                 // Default Value.
        mPaddingTopLogo.right = (int)(width * 0.05);              // 0.05 is Default Value.
        mPaddingTopLogo.bottom = 0;                               // Default Value.

        mImgBottomLogo.setPadding((int)(width * 0.05), mLineHeight * 2, (int)(width * 0.05), 0);   // 0.05 is Default Value.
        mImgText.setPadding(0, mLineHeight * 2, 0, mLineHeight * 2);   // Default Value.

        updateLayout();

        mIsInitialize = true;
        layout.setVisibility(View.GONE);
    }

// ---------------------------------------------------------------- //
//    Engine for Update Preview Layout.
// ---------------------------------------------------------------- //
    protected void updatePreview(AutoCutSettingData lDatas) {

    }

    /**
     * When the item is disabled, the view is set to GONE and its layout params are left as they
     * were.
     */
    private void updateLogoEnable(ImageView logo, SettingItem enable, SettingItem align) {
        if (enable.isEnable()) {
            logo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int position = align.getUserSelectedPrinterInfo();

            // 1: center, 2: right, otherwise left
            switch (position) {
            case 1:
                layoutParams.gravity = Gravity.CENTER;
                break;
            case 2:
                layoutParams.gravity = Gravity.RIGHT;
                break;
            default:
                layoutParams.gravity = Gravity.LEFT;
                break;
            }
            logo.setLayoutParams(layoutParams);
        } else {
            logo.setVisibility(View.GONE);
        }
    }

    private void updateReductionTopMargin(SettingItem lSetting) {
        if (!lSetting.isEnable()) {
            return;
        }
        // Decoded again from the resource, so each call starts from an unmarked image at the
        // default logo size.
        resizeImage(mImgTopLogo, R.drawable.preview_top_logo, mTopLogoSize.x, mTopLogoSize.y);
        int newTopLogoUpperMargin;
        // Selection 0 keeps the two-line gap. Any other value removes the gap and draws a white
        // line across the middle of the logo bitmap.
        if (lSetting.getUserSelectedPrinterInfo() == 0) {
            newTopLogoUpperMargin = mTopLogoUpperSpace;
        }
        else {
            newTopLogoUpperMargin = 0;
            Bitmap bitmap = ((BitmapDrawable)mImgTopLogo.getDrawable()).getBitmap();
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawLine(0f, bitmap.getHeight() / 2.0f, (float)bitmap.getWidth(), (float)bitmap.getHeight()/2.0f, paint);
        }
        // Only stored here; the view's padding changes when updateLayout applies it.
        mPaddingTopLogo.top = newTopLogoUpperMargin;
    }

    // -------------------------------------------------------------- //
    // For View Engine
    // -------------------------------------------------------------- //
    private void resizeImage(ImageView img, int resId, int imgWidth, int imgHeight) {
        // A null view or an undecodable resource leaves the view unchanged.
        if (img == null) {
            return;
        }

        Resources res = mContext.getResources();
        Bitmap image = BitmapFactory.decodeResource(res, resId);
        if (image == null) {
            return;
        }
        // A width or height of 0 or less keeps the decoded image's own size on that axis;
        // filtering is off.
        Bitmap resizeImage = Bitmap.createScaledBitmap(image, (imgWidth > 0) ? imgWidth : image.getWidth(), (imgHeight > 0) ? imgHeight : image.getHeight(), false);
        img.setImageBitmap(resizeImage);
    }

    private void updateLayout() {
        mImgTopLogo.setPadding(mPaddingTopLogo.left, mPaddingTopLogo.top, mPaddingTopLogo.right, mPaddingTopLogo.bottom);
    }

}
