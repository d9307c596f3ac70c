/*
 * Builds a scaled receipt preview out of separate image views: a top dotted line, two text rows, a
 * barcode, a bottom line and left and right backgrounds. Each view's gap is held as padding in a
 * Rect. The caller first registers the views through the setters. It then calls initPreview once
 * the host layout has been measured, which sizes the images and derives the line metrics. After
 * that it calls updatePreview whenever a paper-reduction setting changes. That call reshapes the
 * padding Rects in a fixed order and pushes them onto the views through updateLayout.
 */
package com.epson.tmutility.unifiedutility.paperreduction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.util.ARPSettingData;
import com.epson.tmutility.util.SettinItem;

public class PreviewARP {
	// プレビュー表示するレシートの行数
	private static final int MAX_PREVIEW_LINE		= 15;							// プレビュー領域全体の行数
	private static final int TOP_LINE				= 1;							// 印字領域の上にある余白の行数
	private static final int TOP_BLANK_LINE			= 2;							// 印字領域の上にある余白の行数（エクストラ動作の機能）
	private static final int TEXT_LINE				= 1;							// Text部分の行数
	private static final int TEXT_BC_BLANK_LINE		= 2;							// Text とバーコード部の間にある余白の行数
	private static final int BARCODE_LINE			= 3;							// バーコード部の行数
	private static final int END_BRANK_LINE			= 3;							// エクストラ動作で削減してもよい最終行の行数

	// エクストラ動作の上マージン
	private static final double MAX_TOPMARGIN		= 9.5;
	private static final double TOPMARGIN_90		= 9.0;
	private static final double TOPMARGIN_85		= 8.5;
	private static final double TOPMARGIN_80		= 8.0;
	private static final double TOPMARGIN_75		= 7.5;
	private static final double TOPMARGIN_70		= 7.0;
	private static final double TOPMARGIN_65		= 6.5;
	private static final double TOPMARGIN_60		= 6.0;
	private static final double TOPMARGIN_55		= 5.5;
	private static final double TOPMARGIN_50		= 5.0;
	private static final double TOPMARGIN_45		= 4.5;
	private static final double TOPMARGIN_40		= 4.0;
	private static final double TOPMARGIN_35		= 3.5;
	private static final double TOPMARGIN_30		= 3.0;
	private static final double TOPMARGIN_25		= 2.5;
	private static final double TOPMARGIN_20		= 2.0;

	// プレビュー表示用のView
	private boolean mIsInitialize			= false;
	private Context mContext				= null;
	private TextView mLabel					= null;
	private ImageView mImgTopLine			= null;
	private ImageView mImgText1				= null;
	private ImageView mImgText2				= null;
	private ImageView mImgBarcode			= null;
	private ImageView mImgBottomLine		= null;
	private ImageView mImgBackgroundL		= null;
	private ImageView mImgBackgroundR		= null;

	// 描画計算用変数
	private int mTextHeight					= 0;													// 実テキスト高さ
	private int mLineSpaceHeight			= 0;													// 行間余白1行分の高さ
	private int mLineHeight					= 0;													// 1行分の高さ（テキスト＋行間の余白）
	private int mSelectLineSpaceHeight		= 0;													// 選択された行間の余白1行分の高さ
	private int mHeadSpace					= 0;													// 印字の無い領域
	private Point mBarcodeSize				= new Point();											// バーコードサイズ
	private Rect mPaddingTopLine			= new Rect();											// 余白サイズ格納変数
	private Rect mPaddingText1				= new Rect();
	private Rect mPaddingText2				= new Rect();
	private Rect mPaddingBarcode			= new Rect();
	private int mText2BarcodeFold			= 0;													// Text2 に加算したバーコード部の余白

	// エクストラ動作の上マージン値をSparseArrayに入れる
	SparseArray<Double> TopMarginValueArray = new SparseArray<Double>();

	// コンストラクタ
	protected PreviewARP(Context context) {
		mContext = context;

		// エクストラ動作の上マージン設定値と上マージン値の対応
		TopMarginValueArray.put(255, MAX_TOPMARGIN);
		TopMarginValueArray.put(90, TOPMARGIN_90);
		TopMarginValueArray.put(85, TOPMARGIN_85);
		TopMarginValueArray.put(80, TOPMARGIN_80);
		TopMarginValueArray.put(75, TOPMARGIN_75);
		TopMarginValueArray.put(70, TOPMARGIN_70);
		TopMarginValueArray.put(65, TOPMARGIN_65);
		TopMarginValueArray.put(60, TOPMARGIN_60);
		TopMarginValueArray.put(55, TOPMARGIN_55);
		TopMarginValueArray.put(50, TOPMARGIN_50);
		TopMarginValueArray.put(45, TOPMARGIN_45);
		TopMarginValueArray.put(40, TOPMARGIN_40);
		TopMarginValueArray.put(35, TOPMARGIN_35);
		TopMarginValueArray.put(30, TOPMARGIN_30);
		TopMarginValueArray.put(25, TOPMARGIN_25);
		TopMarginValueArray.put(20, TOPMARGIN_20);

	}

	protected void setLabel(TextView layout) {
		mLabel = layout;
	}
	protected void setTopLine(ImageView imgView) {
		mImgTopLine = imgView;
	}
	protected void setText1(ImageView imgView) {
		mImgText1 = imgView;
	}
	protected void setText2(ImageView imgView) {
		mImgText2 = imgView;
	}
	protected void setBarcode(ImageView imgView) {
		mImgBarcode = imgView;
	}
	protected void setBottomLine(ImageView imgView) {
		mImgBottomLine = imgView;
	}
	protected void setBackgroudL(ImageView imgView) {
		mImgBackgroundL = imgView;
	}
	protected void setBackgroudR(ImageView imgView) {
		mImgBackgroundR = imgView;
	}

	/**
	 * Runs only once, because mIsInitialize is set at the end, and is skipped entirely for a null
	 * layout. It relies on the layout and label already being measured, since their getWidth and
	 * getHeight are read. count is the number of background pairs laid side by side, and the width
	 * is shared among them.
	 */
	protected void initPreview(LinearLayout layout, int maxPreviewHeight, int count) {
		Point textSize = new Point();

		if(!mIsInitialize && layout!=null){
			Resources resource = mContext.getResources();
			Bitmap bmpBgL = BitmapFactory.decodeResource(resource, R.drawable.preview_bg_l);
			Bitmap bmpBgR = BitmapFactory.decodeResource(resource, R.drawable.preview_bg_r);

			// 負の値の場合は1とする
			if (count < 0) {
				count = 1;
			}

			/* ここで、Viewを描画するエリアのサイズを計算する */
			// プレビューを描画する描画サイズの取得
			int width = (layout.getWidth() - (layout.getPaddingLeft()+layout.getPaddingRight()) - (bmpBgL.getWidth() + bmpBgR.getWidth())*count); // プレビュー描画用Width取得 = 描画エリアのWidth - 背景画像Width
			// This value is overwritten by the branches below, so only the width computed above
			// carries forward.
			int height = layout.getHeight()-(layout.getPaddingTop()+layout.getPaddingBottom()); // プレビュー描画用Height

			// レイアウトのlabel部分のサイズを取得
			int labelHeight = 0;
			mLabel.setVisibility(View.INVISIBLE);
			// The label is hidden but still occupies space, so its measured height is taken off
			// the preview height.
			labelHeight = (mLabel.getHeight()+mLabel.getPaddingTop()+mLabel.getPaddingBottom());

			// 最大高さが指定されていればそこから、label分を引いたものをheightとする。
			if(maxPreviewHeight > 0){
				height = maxPreviewHeight - (layout.getPaddingTop()+layout.getPaddingBottom()+labelHeight);
			}else{
				height = layout.getHeight() - (layout.getPaddingTop()+layout.getPaddingBottom()+labelHeight);
			}
			// When maxPreviewHeight is below the layout's inner height, including when it is zero
			// or negative, the full layout height is used instead of the reduced one.
			if (maxPreviewHeight < layout.getHeight()-(layout.getPaddingTop()+layout.getPaddingBottom())) {
				height = layout.getHeight();
			}

			// Widthを印字領域とみなす
			width = (int)((double)width / count * 0.9);

			// 印字用背景を計算&生成&設定 プレビュー領域の高さからプレビューTextのHeightを求める
			mLineHeight = height / MAX_PREVIEW_LINE;
			mLineSpaceHeight = (int)((mLineHeight) * 0.4);
			mTextHeight = mLineHeight - mLineSpaceHeight;
			textSize.x = (int)(width*0.7); textSize.y = mTextHeight;
			mBarcodeSize.x = (int)(width*0.7); mBarcodeSize.y = mTextHeight * BARCODE_LINE;

			// 画像をリサイズ
			resizeImage(mImgBackgroundL, R.drawable.preview_bg_l, 0, height);
			resizeImage(mImgBackgroundR, R.drawable.preview_bg_r, 0, height);
			// ラインリサイズ
			resizeImage(mImgTopLine, R.drawable.preview_dot_line, width, 0);
			resizeImage(mImgBottomLine, R.drawable.preview_dot_line, width, 0);
			// テキストリサイズ
			resizeImage(mImgText1, R.drawable.preview_text, textSize.x, textSize.y);
			resizeImage(mImgText2, R.drawable.preview_text, textSize.x, textSize.y);
			// バーコードリサイズ
			resizeImage(mImgBarcode, R.drawable.preview_barcode, mBarcodeSize.x, mBarcodeSize.y);

			// 印字の無い領域
			mHeadSpace = mLineHeight * TOP_BLANK_LINE;

			// 画像の上下左右サイズを取得
			// TopLine
			mPaddingTopLine.left = 0; mPaddingTopLine.right = 0;
			mPaddingTopLine.top = mLineHeight * TOP_LINE;
			mPaddingTopLine.bottom = mHeadSpace;
			// Text1
			mPaddingText1.left = 0; mPaddingText1.right = 0;
			mPaddingText1.top = mLineHeight * TOP_BLANK_LINE;
			mPaddingText1.bottom = mLineSpaceHeight;
			// Text2
			mPaddingText2.left = 0; mPaddingText2.right = 0;
			mPaddingText2.top = 0;
			mPaddingText2.bottom = mLineSpaceHeight + mLineHeight * TEXT_BC_BLANK_LINE;
			// BarcodeMaker
			mPaddingBarcode.left = 0; mPaddingBarcode.right = 0;
			mPaddingBarcode.top = 0;
			mPaddingBarcode.bottom = mLineHeight * BARCODE_LINE;
			// Bottom
			mImgBottomLine.setPadding(0, mLineSpaceHeight, 0, 0);

			updateLayout();

			mIsInitialize = true;
		}
	}
	/**
	 * The barcode gap folded into Text2 by the previous call is taken off first, so repeated calls
	 * do not keep growing that padding. The order of the steps below matters. Line spacing stores
	 * mSelectLineSpaceHeight for the line-feed step. Line feed leaves any gap the extra steps set
	 * to zero at zero. Barcode height must run after line feed so that it folds the final barcode
	 * gap.
	 */
	protected void updatePreview(ARPSettingData setting) {
		mPaddingText2.bottom = mPaddingText2.bottom - mText2BarcodeFold;
		mText2BarcodeFold = 0;
		SettinItem item = setting.getnExtraUpperSpaceReduction();
		updatePreviewUpperSpace(item);
		item = setting.getnExtraLowerSpaceReduction();
		updatePreviewBottomSpace(item);
		item = setting.getnLineSpaceReductionRate();
		updatePreviewLineSpace(item);
		item = setting.getnLineFeedReductionRate();
		updatePreviewLineFeed(item);
		item = setting.getnBarcodeHeightReductionRate();
		updatePreviewBarcodeHeight(item);
		item = setting.getnExtraTopMarginReduction();
		updatePreviewTopMarginHeight(item);

		updateLayout();
	}
	/**
	 * ユーザが選択した値からエクストラ動作上部削減の変更分を画像イメージに反映する.<br>
	 * ARP機能の式に則っているので内容を編集するときは式に注意すること<br>
	 *
	 */
	private void updatePreviewUpperSpace(SettinItem item) {
		// A disabled item leaves mPaddingText1.top as it was. An enabled item with a selection
		// other than 1 restores the two-line gap.
		int pading = mLineHeight * TOP_BLANK_LINE;

		if (item.isEnable()) {
			if (1 == item.getUserSelectedPrinterInfo()) {
				pading = 0;
			}

			// 描画サイズをセット
			mPaddingText1.top = pading;
		}
	}
	/**
	 * ユーザが選択した値からエクストラ動作下部削減の変更分を画像イメージに反映する.<br>
	 * ARP機能の式に則っているので内容を編集するときは式に注意すること<br>
	 *
	 */
	private void updatePreviewBottomSpace(SettinItem item) {
		// A selection of 1 removes the three-line gap under the barcode. Any other selection on an
		// enabled item restores it.
		int pading = mLineHeight * BARCODE_LINE;

		if (item.isEnable()) {
			if (1 == item.getUserSelectedPrinterInfo()) {
				pading = 0;
			}

			// 描画サイズをセット
			mPaddingBarcode.bottom = pading;
		}
	}
	/**
	 * ユーザが選択した値から行間削減の変更分を画像イメージに反映する.<br>
	 * ARP機能の式に則っているので内容を編集するときは式に注意すること<br>
	 *
	 */
	private void updatePreviewLineSpace(SettinItem item) {
		// Example with mLineSpaceHeight 8: selections 1, 2 and 3 give 6, 4 and 2, and any other
		// value keeps 8. mSelectLineSpaceHeight changes only when the item is enabled, so
		// otherwise it keeps its last value, which is 0 if the item was never enabled.
		int LineSpace = mLineSpaceHeight;

		if (item.isEnable()) {
			// 選択値に応じて 75%、50%、25% に縮小する
			switch (item.getUserSelectedPrinterInfo()) {
				case 1:
					LineSpace = (int)(mLineSpaceHeight*0.75);
					break;
				case 2:
					LineSpace = (int)(mLineSpaceHeight*0.5);
					break;
				case 3:
					LineSpace = (int)(mLineSpaceHeight*0.25);
					break;
				default:
					break;
			}
			// 描画サイズをセット
			mPaddingText1.bottom = LineSpace;
			mSelectLineSpaceHeight = LineSpace;
		}
	}
	/**
	 * ユーザが選択した値から改行削減の変更分を画像イメージに反映する<br>
	 * ARP機能の式に則っているので内容を編集するときは式に注意すること<br>
	 *
	 */
	private void updatePreviewLineFeed(SettinItem item) {
		// Example with mLineHeight 20: selections 1, 2 and 3 give a line feed of 15, 10 and 5. The
		// Text1 top gap then becomes 30, 20 or 10, unless the upper-space step already set it to
		// 0.
		int lineFeed = mLineHeight;

		if (item.isEnable()) {
			// 選択値に応じて 75%、50%、25% に縮小する
			switch (item.getUserSelectedPrinterInfo()) {
				case 1:
					lineFeed = (int)(mLineHeight*0.75);
					break;
				case 2:
					lineFeed = (int)(mLineHeight*0.5);
					break;
				case 3:
					lineFeed = (int)(mLineHeight*0.25);
					break;
				default:
					break;
			}

			// 描画サイズをセット / エクストラ動作上部削減の更新を行っていない場合のみ更新
			if(mPaddingText1.top != 0) {
				mPaddingText1.top = lineFeed * TOP_BLANK_LINE;
			}
			// The gap between the text and the barcode is rebuilt from the selected line spacing
			// plus two reduced line feeds. This drops any value set by initPreview or by the
			// barcode fold.
			mPaddingText2.bottom = mSelectLineSpaceHeight + lineFeed * TEXT_BC_BLANK_LINE;

			// エクストラ動作下部削減の更新を行っていない場合のみ更新
			if(mPaddingBarcode.bottom != 0){
				mPaddingBarcode.bottom = lineFeed * BARCODE_LINE;
			}

		}
	}
	/**
	 * ユーザが選択した値からバーコード高さ削減の変更分を画像イメージに反映する.<br>
	 * ARP機能の式に則っているので内容を編集するときは式に注意すること<br>
	 *
	 */
	private void updatePreviewBarcodeHeight(SettinItem item) {
		// Example with a barcode height of 36: selections 1, 2 and 3 give 27, 18 and 9. The image
		// is decoded again from the resource on each call, so reductions do not compound.
		int height = mBarcodeSize.y;

		if (!item.isEnable()){
			mImgBarcode.setVisibility(View.GONE);
			// バーコードを非表示にした分、表示する領域は削除する。
			mText2BarcodeFold = mPaddingBarcode.bottom;
			mPaddingText2.bottom = mPaddingText2.bottom + mText2BarcodeFold;
		}else{
			mImgBarcode.setVisibility(View.VISIBLE);
			// 選択値に応じて 75%、50%、25% に縮小する
			switch (item.getUserSelectedPrinterInfo()) {
				case 1:
					height = (int)(mBarcodeSize.y*0.75);
					break;
				case 2:
					height = (int)(mBarcodeSize.y*0.5);
					break;
				case 3:
					height = (int)(mBarcodeSize.y*0.25);
					break;
				default:
					height = mBarcodeSize.y;
					break;
			}

			resizeImage(mImgBarcode, R.drawable.preview_barcode, mBarcodeSize.x, height);
		}
	}
	/**
	 * ユーザが選択した値からエクストラ動作上マージン削減の変更分を画像イメージに反映する
	 *
	 */
	private void updatePreviewTopMarginHeight(SettinItem item) {
		// The scale is computed from the full two-line head space each time, not from the current
		// padding. Example with mLineHeight 20 and setting 50: 40 * (5.0 / 9.5) = 21.
		int pading = mLineHeight * TOP_BLANK_LINE;
		double topMargin = MAX_TOPMARGIN;

		if (item.isEnable()) {
			topMargin = TopMarginValueArray.get(item.getUserSelectedPrinterInfo()).doubleValue();

			// 上マージンの余白が0でない場合のみ更新
			if(mPaddingTopLine.bottom != 0) {
				pading = (int)(pading * (topMargin/MAX_TOPMARGIN));
				mPaddingTopLine.bottom = pading;
			}
		}
	}

	/**
	 * The bitmap is scaled with filtering off. A width or height of zero or less keeps the
	 * resource's own size on that axis. A null view, or a resource that fails to decode, leaves
	 * nothing changed.
	 */
	private void resizeImage(ImageView imageView, int imageId, int width, int height) {
		Bitmap org;
		Bitmap resize;
		int resizeWidth=width;
		int resizeHeight=height;

		if(imageView != null){
			Resources resource = mContext.getResources();
			org = BitmapFactory.decodeResource(resource, imageId);
			if (org != null) {
				if (resizeWidth <= 0) {
					resizeWidth = org.getWidth();
				}
				if (resizeHeight <= 0) {
					resizeHeight = org.getHeight();
				}
				resize = Bitmap.createScaledBitmap(org, resizeWidth, resizeHeight, false);
				imageView.setImageBitmap(resize);
			}
		}
	}
	/* 設定された情報を元にViewを再配置する */
	private void updateLayout() {
		// All four views must have been set through the setters before this runs, because they are
		// used here without null checks.
		mImgTopLine.setPadding(mPaddingTopLine.left, mPaddingTopLine.top, mPaddingTopLine.right, mPaddingTopLine.bottom);
		mImgText1.setPadding(mPaddingText1.left, mPaddingText1.top, mPaddingText1.right, mPaddingText1.bottom);
		mImgText2.setPadding(mPaddingText2.left, mPaddingText2.top, mPaddingText2.right, mPaddingText2.bottom);
		mImgBarcode.setPadding(mPaddingBarcode.left, mPaddingBarcode.top, mPaddingBarcode.right, mPaddingBarcode.bottom);
	}
}
