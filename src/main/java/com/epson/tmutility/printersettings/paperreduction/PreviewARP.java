/*
 * Draws a scaled mock receipt for the paper-reduction settings screen by sizing and padding a set
 * of ImageViews that the caller supplies. The owner passes in each widget through the set methods,
 * then calls initPreview once the parent has been laid out. That pass derives a line height from
 * the available frame, scales every part image from drawable resources and stores base paddings in
 * four Rect fields. updatePreview then reads each reduction item from ARPSettingData and adjusts
 * those Rects and image sizes in a fixed order, where later steps read values that earlier ones
 * left, and updateLayout pushes the Rects onto the views.
 */
package com.epson.tmutility.printersettings.paperreduction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.paperreduction.ARPSettingData;

public class PreviewARP {

	/**
	 * Builds the lookup from a top-margin setting value to a margin size, choosing the upper
	 * entries and maxTopMargin from the stored top-margin type: type 1 tops out at 15.0, type 2 at
	 * 14.0 and any other type at 9.5. The 0xff key always maps to that maximum, and the entries
	 * from 9.0 down to 2.0 are shared by every type.
	 */
	protected PreviewARP(Context context) {
		mContext = context;
		int type = ((TMUtilityApplication)context.getApplicationContext()).getPrinterSettingStore().getaRPSettingData().getTopMarginType();
		if (1 == type) {
			maxTopMargin = TOPMARGIN_150;
			mTopMarginValueArray.put(0xff, TOPMARGIN_150);
			mTopMarginValueArray.put(0x91, TOPMARGIN_145);
			mTopMarginValueArray.put(0x8c, TOPMARGIN_140);
			mTopMarginValueArray.put(0x87, TOPMARGIN_135);
			mTopMarginValueArray.put(0x82, TOPMARGIN_130);
			mTopMarginValueArray.put(0x7d, TOPMARGIN_125);
			mTopMarginValueArray.put(0x78, TOPMARGIN_120);
			mTopMarginValueArray.put(0x73, TOPMARGIN_115);
			mTopMarginValueArray.put(0x6e, TOPMARGIN_110);
			mTopMarginValueArray.put(0x69, TOPMARGIN_105);
			mTopMarginValueArray.put(0x64, TOPMARGIN_100);
			mTopMarginValueArray.put(0x5f, TOPMARGIN_95);
		} else if (2 == type) {
			maxTopMargin = TOPMARGIN_140;
			mTopMarginValueArray.put(0xff, TOPMARGIN_140);
			mTopMarginValueArray.put(0x87, TOPMARGIN_135);
			mTopMarginValueArray.put(0x82, TOPMARGIN_130);
			mTopMarginValueArray.put(0x7d, TOPMARGIN_125);
			mTopMarginValueArray.put(0x78, TOPMARGIN_120);
			mTopMarginValueArray.put(0x73, TOPMARGIN_115);
			mTopMarginValueArray.put(0x6e, TOPMARGIN_110);
			mTopMarginValueArray.put(0x69, TOPMARGIN_105);
			mTopMarginValueArray.put(0x64, TOPMARGIN_100);
			mTopMarginValueArray.put(0x5f, TOPMARGIN_95);
		} else {
			maxTopMargin = TOPMARGIN_95;
			mTopMarginValueArray.put(0xff, TOPMARGIN_95);
		}
		mTopMarginValueArray.put(0x5a, TOPMARGIN_90);
		mTopMarginValueArray.put(0x55, TOPMARGIN_85);
		mTopMarginValueArray.put(0x50, TOPMARGIN_80);
		mTopMarginValueArray.put(0x4b, TOPMARGIN_75);
		mTopMarginValueArray.put(0x46, TOPMARGIN_70);
		mTopMarginValueArray.put(0x41, TOPMARGIN_65);
		mTopMarginValueArray.put(0x3c, TOPMARGIN_60);
		mTopMarginValueArray.put(0x37, TOPMARGIN_55);
		mTopMarginValueArray.put(0x32, TOPMARGIN_50);
		mTopMarginValueArray.put(0x2d, TOPMARGIN_45);
		mTopMarginValueArray.put(0x28, TOPMARGIN_40);
		mTopMarginValueArray.put(0x23, TOPMARGIN_35);
		mTopMarginValueArray.put(0x1e, TOPMARGIN_30);
		mTopMarginValueArray.put(0x19, TOPMARGIN_25);
		mTopMarginValueArray.put(0x14, TOPMARGIN_20);
	}

	protected void setLabel(TextView label) {
		mLabel = label;
	}

	protected void setTopLine(ImageView img) {
		mImgTopLine = img;
	}

	protected void setText1(ImageView img) {
		mImgText1 = img;
	}

	protected void setText1LetterSpacing(ImageView img) {
		mImgText1LetterSpaceing = img;
	}

	protected void setText2(ImageView img) {
		mImgText2 = img;
	}

	protected void setText2LetterSpacing(ImageView img) {
		mImgText2LetterSpaceing = img;
	}

	protected void setBarcode(ImageView img) {
		mImgBarcode = img;
	}

	protected void setBottomLine(ImageView img) {
		mImgBottomLine = img;
	}

	protected void setBackgroudL(ImageView img) {
		mImgBackgroundL = img;
	}

	protected void setBackgroudR(ImageView img) {
		mImgBackgroundR = img;
	}
	/**
	 * Sizes every part once from the parent's measured size, so it must run after layout has given
	 * the parent real dimensions; later calls return at once. For example, with loopCount 1 a
	 * 500px frame width gives 450px lines and 315px text and barcode.
	 */
	protected void initPreview(LinearLayout parent, int printerWidth, int loopCount) {
		Point textSize = new Point();
		if (true == mIsInitialize) return;
		if (null == parent) return;

		Resources res = mContext.getResources();
		Bitmap bgLeftBase = BitmapFactory.decodeResource(res, R.drawable.preview_bg_l);
		Bitmap bgRightBase = BitmapFactory.decodeResource(res, R.drawable.preview_bg_r);
		// A negative count falls back to one column; the count splits the frame width into
		// per-column line widths.
		if(loopCount < 0) loopCount = 1;

		// Frame width is what remains after the horizontal padding and one left and one right
		// background strip per column.
		int frameWidth = parent.getWidth() - (parent.getPaddingLeft() + parent.getPaddingRight() + (bgLeftBase.getWidth() + bgRightBase.getWidth()) * loopCount);
		@SuppressWarnings("unused")
		float frameMaxHeight = (float)(parent.getHeight());
		@SuppressWarnings("unused")
		float defaultTopGap = (float)(parent.getPaddingTop());
		@SuppressWarnings("unused")
		float defaultBtmGap = (float)(parent.getPaddingBottom());

		// 文字が打てる最大の行数 (上部黒矢印、下部黒矢印から文字まで間の空白と、Barcodeを考慮) 
		final int MAX_LINE = MAX_PREVIEW_LINE;
		int frameHeight = 0;

		// ラベル自身とその Padding の高さ
		mLabel.setVisibility(View.INVISIBLE); // 計測のみのどの不可視モードに
		// INVISIBLE keeps the label's layout space, so its height and padding still count against
		// the frame.
		int adjustHeight = mLabel.getHeight() + mLabel.getPaddingTop() + mLabel.getPaddingBottom();
		if (printerWidth > 0) {
			// プリンタ幅の高さ
			frameHeight = printerWidth - (parent.getPaddingTop() + parent.getPaddingBottom() + adjustHeight);	
		} else {
			// 画面の高さ
			frameHeight = parent.getHeight() - (parent.getPaddingTop() + parent.getPaddingBottom() + adjustHeight);
		}

		// 画面の高さ
		if (printerWidth < (parent.getHeight() - (parent.getPaddingTop() + parent.getPaddingBottom()))) {
			// When the printer width fits inside the parent's inner height, which includes any
			// printerWidth of 0 or less, the full parent height replaces the value computed above,
			// with label and padding included.
			frameHeight = parent.getHeight();
		}


		// 縮小の矢印画像作成
		// frameWidth はカテゴリー数の解釈で。文字はそれの９割の幅で
		int lineWidth = (int)((double)frameWidth / loopCount * 0.9);

		// 文字の基準表示サイズを決める
		mLineHeight = frameHeight / MAX_LINE;
		// With frameHeight 600 and 15 preview lines, mLineHeight is 40, of which 16 is line
		// spacing and 24 is text height; the barcode is three text heights, so 72.
		mLineSpaceHeight = (int)((float)mLineHeight * 0.4);
		mTextHeight = mLineHeight - mLineSpaceHeight;

		// 文字サイズと、バーコードサイズを決定。
		textSize.x = (int)(lineWidth * 0.7);
		textSize.y =  mTextHeight;
		mBarcodeSize.x = textSize.x;
		mBarcodeSize.y =  mTextHeight * BARCODE_LINE;

		// 背景画像の大きさ確定
		resizeImage(mImgBackgroundL, R.drawable.preview_bg_l, 0, frameHeight);
		// Width 0 here, and height 0 for the dotted lines below, keeps that image dimension
		// unchanged in resizeImage.
		resizeImage(mImgBackgroundR, R.drawable.preview_bg_r, 0, frameHeight);

		// 各種パーツ画像のサイズ設定
		resizeImage(mImgTopLine, R.drawable.preview_dot_line, lineWidth, 0);
		resizeImage(mImgBottomLine, R.drawable.preview_dot_line, lineWidth, 0);
		resizeImage(mImgText1, R.drawable.preview_text, textSize.x, textSize.y);
		resizeImage(mImgText2, R.drawable.preview_text, textSize.x, textSize.y);
		resizeImage(mImgBarcode, R.drawable.preview_barcode, mBarcodeSize.x, mBarcodeSize.y);
		resizeImage(mImgText1LetterSpaceing, R.drawable.preview_dot_line, textSize.x, mLineSpaceHeight);
		resizeImage(mImgText2LetterSpaceing, R.drawable.preview_dot_line, textSize.x, mLineSpaceHeight);
		// The letter-spacing strips are sized but hidden, so they reserve space between text rows
		// without being drawn.
		mImgText1LetterSpaceing.setVisibility(View.INVISIBLE);
		mImgText2LetterSpaceing.setVisibility(View.INVISIBLE);

		// 間隔の設定
		// 上部空白
		mHeadSpace = mLineHeight * 2;
		// These Rects hold the base paddings that the update methods test and overwrite; the top
		// line's bottom gap starts at two line heights, and updatePreviewTopMarginHeight scales
		// it.
		mPaddingTopLine.left = 0;
		mPaddingTopLine.right = 0;
		mPaddingTopLine.top = mLineHeight;
		mPaddingTopLine.bottom = mHeadSpace;

		// 文字列行間(前)
		mPaddingText1.left = 0;
		mPaddingText1.right = 0;
		mPaddingText1.top = mLineHeight * 2;		// 上位下黒線幅＋空白　で、設定で変わる
		mPaddingText1.bottom = mLineSpaceHeight;

		// 文字列行間(後)
		mPaddingText2.left = 0;
		mPaddingText2.right = 0;
		mPaddingText2.top = 0;
		mPaddingText2.bottom = mLineSpaceHeight + (mLineHeight * 2);

		// バーコード
		mPaddingBarcode.left = 0;
		mPaddingBarcode.right = 0;
		mPaddingBarcode.top = 0;
		mPaddingBarcode.bottom = mLineHeight * BARCODE_LINE;

		// 間隔画像の修正
		mImgBottomLine.setPadding(0, mLineSpaceHeight, 0, 0); 	// 下部線画像の上に行間分の padding を入れる

		// Pushes the base paddings so the preview shows the unreduced layout before any setting is
		// applied.
		updateLayout();

		mIsInitialize = true;
	}

	/**
	 * Order matters here. Upper and lower space decide whether Text1's top and the barcode's
	 * bottom padding are zero, line space stores mSelectLineSpaceHeight, and line feed then
	 * rescales only the nonzero paddings and rebuilds Text2's bottom from that stored spacing. A
	 * helper whose item is disabled returns without change, so its Rect values stay as the
	 * previous call left them.
	 */
	protected void updatePreview(ARPSettingData settingData) {
		updatePreviewUpperSpace(settingData.getUpperSpaceReduction());
		updatePreviewBottomSpace(settingData.getExtraLowerSpaceReduction());
		updatePreviewLineSpace(settingData.getLineSpaceReductionRate());
		updatePreviewLineFeed(settingData.getLineFeedReductionRate());
		updatePreviewBarcodeHeight(settingData.getBarcodeHeightReductionRate());
		updatePreviewTopMarginHeight(settingData.getExtraTopMarginReduction());
		updatePreviewCharactarHeight(settingData.getCharacterHeightReductionRate());
		updateLayout();
	}

	private void updatePreviewUpperSpace(SettingItem item) {
		// Value 1 removes the space above the first text row; any other value restores two line
		// heights, for example 80 when mLineHeight is 40.
		int upperspace = mLineHeight * 2;
		if (item.isEnable() == false) {
			return;
		}
		// 1 のときは上部空白なし
		if (1 == item.getUserSelectedPrinterInfo()) {
			upperspace = 0;
		}
		mPaddingText1.top = upperspace;
	}
	
	private void updatePreviewBottomSpace(SettingItem item) {
		// Value 1 clears the gap below the barcode; any other value restores three line heights.
		int btmspace = mLineHeight * BARCODE_LINE;
		if (item.isEnable() == false) {
			return;
		}
		// 1 のときは下部空白なし
		if (1 == item.getUserSelectedPrinterInfo()) {
			btmspace = 0;
		}
		mPaddingBarcode.bottom = btmspace;
	}
	
	private void updatePreviewLineSpace(SettingItem item) {
		// Values 1, 2, 3 and 32 scale the base spacing to 75, 50, 25 and 10 percent, truncated, so
		// a base of 16 becomes 12, 8, 4 and 1; other values keep the base.
		int lineSpace = mLineSpaceHeight;
		if (item.isEnable() == false) {
			return;
		}
		// line space change!!
		switch (item.getUserSelectedPrinterInfo()) {
		case 1:
			lineSpace = (int) (mLineSpaceHeight * 0.75);
			break;
		case 2:
			lineSpace = (int) (mLineSpaceHeight * 0.5);
			break;
		case 3:
			lineSpace = (int) (mLineSpaceHeight * 0.25);
			break;
		case 32:
			lineSpace = (int) (mLineSpaceHeight * 0.1);
			break;
		default:
			// no change
			break;
		}
		mPaddingText1.bottom = lineSpace;
		// Stored for updatePreviewLineFeed, which adds it to Text2's bottom padding; it is written
		// only while this item is enabled, and it is 0 until then.
		mSelectLineSpaceHeight = lineSpace;
	}
	
	private void updatePreviewLineFeed(SettingItem item) {
		// Values 1, 2 and 3 shrink the line height to 75, 50 and 25 percent, so 40 becomes 30, 20
		// and 10.
		int lineheight = mLineHeight;
		if (item.isEnable() == false) {
			return;
		}
		// line feed change!!
		switch (item.getUserSelectedPrinterInfo()) {
		case 1:
			lineheight = (int) (mLineHeight * 0.75);
			break;
		case 2:
			lineheight = (int) (mLineHeight * 0.5);
			break;
		case 3:
			lineheight = (int) (mLineHeight * 0.25);
			break;
		default:
			// no change
			break;
		}
		
		// A zero top padding means the upper space was removed, so it stays zero; only a nonzero
		// one is rescaled to two reduced lines.
		if (mPaddingText1.top != 0) {
			mPaddingText1.top = lineheight * 2;
		}
		// Text2's bottom padding is rebuilt from scratch here, so any barcode gap added into it
		// earlier is dropped and the tracked gap goes back to 0.
		mPaddingText2.bottom = mSelectLineSpaceHeight + lineheight * 2;
		mText2BarcodeGap = 0;
		
		// A barcode bottom cleared by the lower-space setting stays zero; otherwise it becomes
		// three reduced lines.
		if (mPaddingBarcode.bottom != 0) {
			mPaddingBarcode.bottom = lineheight * BARCODE_LINE;
		}
	
	}
	private void updatePreviewBarcodeHeight(SettingItem item) {
		// Values 1, 2 and 3 give 75, 50 and 25 percent of the base barcode height, so 72 becomes
		// 54, 36 and 18; the width stays at the base.
		int barcode = mBarcodeSize.y;
		if (item.isEnable() == false) {
			// barcode が押し上げられる。
			mImgBarcode.setVisibility(View.GONE);
			// With the barcode gone, its bottom gap moves into Text2's padding; mText2BarcodeGap
			// records the amount already added, so only the difference is applied, and a gap of 90
			// after 120 lowers the padding by 30.
			mPaddingText2.bottom += mPaddingBarcode.bottom - mText2BarcodeGap;
			mText2BarcodeGap = mPaddingBarcode.bottom;
			return;
		}
		// barcode height change!!
		switch (item.getUserSelectedPrinterInfo()) {
		case 1:
			barcode = (int) (mBarcodeSize.y * 0.75);
			break;
		case 2:
			barcode = (int) (mBarcodeSize.y * 0.5);
			break;
		case 3:
			barcode = (int) (mBarcodeSize.y * 0.25);
			break;
		default:
			// no change
			break;
		}
		resizeImage(mImgBarcode, R.drawable.preview_barcode, mBarcodeSize.x, barcode);
	}

	private void updatePreviewTopMarginHeight(SettingItem item) {
		int topspace = mLineHeight * 2;
		double marginSize = 0;

		if (false == item.isEnable()) {
			return;
		}
		// The gap is scaled by the table entry's share of maxTopMargin: with a maximum of 14.0, an
		// entry of 7.0 and mLineHeight 40, it becomes 80 * 0.5 = 40.
		marginSize = mTopMarginValueArray.get(item.getUserSelectedPrinterInfo()).doubleValue();
		if (mPaddingTopLine.bottom != 0) {
			mPaddingTopLine.bottom = (int) (topspace * (marginSize / maxTopMargin));
		}
	}

	// 文字間隔処理にあわせた文字の大きさを変える。
	private  void updatePreviewCharactarHeight(SettingItem item) {
		int lineSpace = mLineSpaceHeight;
		if (false == item.isEnable()) {
			return;
		}

		// textWidth below casts the current drawable of mImgText1, which holds a bitmap only after
		// resizeImage has run in initPreview.
		int charactarHeight = getLetterSpacingReducedLength(item.getUserSelectedPrinterInfo());
		// 間隔処理を選択したときの横幅にあわせる。
		int textWidth = ((BitmapDrawable)mImgText1.getDrawable()).getBitmap().getWidth();


		// 間隔処理にあわせる
		// line space change!!
		switch (item.getUserSelectedPrinterInfo()) {
		// Values 1, 2, 3 or 13, and 64 set the hidden spacing strips to 75, 50, 25 and 10 percent
		// of the base line spacing.
		case 1:
			lineSpace = (int) (mLineSpaceHeight * 0.75);
			break;
		case 2:
			lineSpace = (int) (mLineSpaceHeight * 0.5);
			break;
		case 3:
		case 13:
			lineSpace = (int) (mLineSpaceHeight * 0.25);
			break;
		case 64:
			lineSpace = (int) (mLineSpaceHeight * 0.1);
			break;
		default:
			// no change
			break;
		}
	
		// TEXTの大きさ自体を変える
		resizeImage(mImgText1LetterSpaceing, R.drawable.preview_dot_line, textWidth, lineSpace);
		resizeImage(mImgText2LetterSpaceing, R.drawable.preview_dot_line, textWidth, lineSpace);
		// TEXTを作り直す
		resizeImage(mImgText1, R.drawable.preview_text, textWidth, charactarHeight);
		// All four images are scaled again from their resources at the current text width, so the
		// width set by initPreview is kept while only the heights change.
		resizeImage(mImgText2, R.drawable.preview_text, textWidth, charactarHeight);
	}
	
	/**
	 * Returns mTextHeight unless the value is 13, which gives 80 percent truncated, so 24 becomes
	 * 19.
	 */
	private int getLetterSpacingReducedLength(int userSelectedPrinterInfo) {
		int reducedLength = mTextHeight;

		if (userSelectedPrinterInfo == 13) {
			reducedLength = (int) (mTextHeight * 0.8);
		}
		return reducedLength;
	}
	
	/**
	 * Decodes the resource again on every call and replaces the view's bitmap with an unfiltered
	 * scaled copy. A width or height of 0 or less keeps the decoded dimension, and a null view or
	 * a failed decode leaves the view unchanged.
	 */
	private void resizeImage(ImageView view, int id, int width, int height) {
		Bitmap base;
		Bitmap scaled;
		Resources res = mContext.getResources();

		if (null == view) return;

		base = BitmapFactory.decodeResource(res, id);
		if (null == base) return;
		scaled = Bitmap.createScaledBitmap(base, (width > 0) ? width : base.getWidth(), (height > 0) ? height : base.getHeight(), false);
		view.setImageBitmap(scaled);
	}

	/**
	 * Copies the four padding Rects onto their views and dereferences those views directly, so
	 * their setters must have run first. The bottom line gets its padding only in initPreview, and
	 * the spacing strips get none.
	 */
	private void updateLayout() {
		mImgTopLine.setPadding(mPaddingTopLine.left, mPaddingTopLine.top, mPaddingTopLine.right, mPaddingTopLine.bottom);
		mImgText1.setPadding(mPaddingText1.left, mPaddingText1.top, mPaddingText1.right, mPaddingText1.bottom);
		mImgText2.setPadding(mPaddingText2.left, mPaddingText2.top, mPaddingText2.right, mPaddingText2.bottom);
		mImgBarcode.setPadding(mPaddingBarcode.left, mPaddingBarcode.top, mPaddingBarcode.right, mPaddingBarcode.bottom);
	}

	private static final int TOP_LINE = 1;
	private static final int TOP_BLANK_LINE = 2;
	private static final int TEXT_LINE = 1;
	private static final int TEXT_BC_BLANK_LINE = 2;
	private static final int BARCODE_LINE = 3;
	private static final int END_BRANK_LINE = 3;

	/**
	 * Number of line heights the frame height is divided into in initPreview.
	 */
	private static final int MAX_PREVIEW_LINE = 15;
	/**
	 * Margin sizes the lookup table maps to; only their ratio to maxTopMargin affects the preview.
	 */
	private static final double TOPMARGIN_150 = 15.0;
	private static final double TOPMARGIN_145 = 14.5;
	private static final double TOPMARGIN_140 = 14.0;
	private static final double TOPMARGIN_135 = 13.5;
	private static final double TOPMARGIN_130 = 13.0;
	private static final double TOPMARGIN_125 = 12.5;
	private static final double TOPMARGIN_120 = 12.0;
	private static final double TOPMARGIN_115 = 11.5;
	private static final double TOPMARGIN_110 = 11.0;
	private static final double TOPMARGIN_105 = 10.5;
	private static final double TOPMARGIN_100 = 10.0;
	private static final double TOPMARGIN_95 = 9.5;
	private static final double TOPMARGIN_90 = 9.0;
	private static final double TOPMARGIN_85 = 8.5;
	private static final double TOPMARGIN_80 = 8.0;
	private static final double TOPMARGIN_75 = 7.5;
	private static final double TOPMARGIN_70 = 7.0;
	private static final double TOPMARGIN_65 = 6.5;
	private static final double TOPMARGIN_60 = 6.0;
	private static final double TOPMARGIN_55 = 5.5;
	private static final double TOPMARGIN_50 = 5.0;
	private static final double TOPMARGIN_45 = 4.5;
	private static final double TOPMARGIN_40 = 4.0;
	private static final double TOPMARGIN_35 = 3.5;
	private static final double TOPMARGIN_30 = 3.0;
	private static final double TOPMARGIN_25 = 2.5;
	private static final double TOPMARGIN_20 = 2.0;

	private Context mContext = null;
	/**
	 * Set at the end of initPreview so later calls skip the sizing pass.
	 */
	private boolean mIsInitialize = false;

	// Widget たち
	private TextView mLabel = null;

	private ImageView mImgTopLine = null;
	private ImageView mImgText1 = null;
	private ImageView mImgText2 = null;
	private ImageView mImgBarcode = null;
	private ImageView mImgBottomLine = null;

	private ImageView mImgText1LetterSpaceing = null;
	private ImageView mImgText2LetterSpaceing = null;
	
	private ImageView mImgBackgroundL = null;
	private ImageView mImgBackgroundR = null;

	/**
	 * Base sizes from initPreview; the update methods always scale from these rather than from the
	 * current paddings, so repeated updates do not compound.
	 */
	private int mTextHeight = 0;
	private int mLineSpaceHeight = 0;
	private int mLineHeight = 0;
	private int mSelectLineSpaceHeight = 0;
	// Barcode bottom gap currently included in mPaddingText2.bottom
	private int mText2BarcodeGap = 0;

	private int mHeadSpace = 0;
	/**
	 * Base barcode size; its x is also the text width.
	 */
	private Point mBarcodeSize = new Point();
	// ここを操作することで、文字列の位置がかわる
	private Rect mPaddingTopLine = new Rect();
	private Rect mPaddingText1 = new Rect();
	private Rect mPaddingText2 = new Rect();
	private Rect mPaddingBarcode = new Rect();

	/**
	 * Keys are values read from the extra-top-margin item and values are margin sizes; the
	 * constructor fills it.
	 */
	private SparseArray<Double> mTopMarginValueArray = new SparseArray<Double>();
	/**
	 * Largest size in the table for the current type, used as the divisor when scaling the top
	 * gap.
	 */
	private double maxTopMargin;
}
