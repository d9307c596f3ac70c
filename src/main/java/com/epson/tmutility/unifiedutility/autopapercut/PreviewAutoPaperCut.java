/*
 * Sizes a set of ImageViews that together draw a scaled mock receipt for the auto paper cut
 * settings. The owner hands in each view through the setters, then calls initPreview once the
 * preview layout has been measured. initPreview splits the available height into fifteen rows and
 * scales every bitmap resource from that row height. The top logo's size and padding are kept in
 * fields so updateReductionTopMargin can redraw it later and updateLayout can apply the padding
 * again.
 */
package com.epson.tmutility.unifiedutility.autopapercut;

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
import com.epson.tmutility.util.AutoCutSettingData;
import com.epson.tmutility.util.SettinItem;

public class PreviewAutoPaperCut {
	
	/**
	 * Set at the end of initPreview so the sizing runs only on the first call.
	 */
	private boolean mIsInitialize = false;
	private Context mContext 	= null;
	private ImageView mImgTopLine 		= null;
	private ImageView mImgText 			= null;
	private ImageView mImgTopLogo 		= null;
	private ImageView mImgBottomLogo 	= null;
	private ImageView mImgBottomLine 	= null;
	private ImageView mImgBackgroundL 	= null;
	private ImageView mImgBackgroundR 	= null;
	/**
	 * Pixel height of one preview row (paper height / MAX_PREVIEW_LINE); stays 0 until initPreview
	 * runs.
	 */
	private int mLineHeight = 0;
	private int mTopLogoUpperSpace = 0;
	/**
	 * Target size for the top logo bitmap, kept so updateReductionTopMargin can rescale it from
	 * the resource.
	 */
	private Point mTopLogoSize = new Point();
	/**
	 * Padding for the top logo view; updateReductionTopMargin changes top and updateLayout applies
	 * it.
	 */
	private Rect mPaddingTopLogo = new Rect();

	/**
	 * Number of rows the paper height is divided into.
	 */
	private static final int MAX_PREVIEW_LINE = 15; 
	
	protected PreviewAutoPaperCut(Context context ) {
		this.mContext = context;
	}

	protected void setTopLine( ImageView imgView ) {
		this.mImgTopLine = imgView;
	}
	
	protected void setText( ImageView imgView ) {
		this.mImgText = imgView;
	}

	protected void setTopLogo( ImageView imgView ) {
		this.mImgTopLogo = imgView;
	}

	protected void setBottomLogo( ImageView imgView ) {
		this.mImgBottomLogo = imgView;
	}

	protected void setBottomLine( ImageView imgView ) {
		this.mImgBottomLine = imgView;
	}

	protected void setBackgroudL( ImageView imgView ) {
		this.mImgBackgroundL = imgView;
	}
	
	protected void setBackgroudR( ImageView imgView ) {
		this.mImgBackgroundR = imgView;
	}
	
	/**
	 * The top line, bottom line, text, bottom logo and top logo views must all be set before this
	 * call, because padding is set on them without null checks. A positive maxSize replaces the
	 * measured height as the available height.
	 */
	protected void initPreview( LinearLayout llPreview, int maxSize) {
		if( !mIsInitialize ) {
			//ヘッダとフッターの幅・・・プレビュー画面の横幅の半分をこれで表現
			int paperWidht = llPreview.getWidth() / 2;
			
			int paperHeight = 0;
			// The cast needs the layout's params to be MarginLayoutParams, or it throws
			// ClassCastException.
			ViewGroup.MarginLayoutParams margine = (ViewGroup.MarginLayoutParams) llPreview.getLayoutParams();
			if ( maxSize > 0 ) {
				// Example: maxSize 600, padding 20 top and 20 bottom, bottom margin 10 gives 550.
				paperHeight =  maxSize - ( llPreview.getPaddingTop() + llPreview.getPaddingBottom() ) -  margine.bottomMargin;
			}
			else {
				paperHeight = llPreview.getHeight()  - ( llPreview.getPaddingTop() + llPreview.getPaddingBottom() );
			}
			// If padding and margin exceed the available height, the full measured height is used
			// instead.
			if ( paperHeight < 0 ) {
				paperHeight = llPreview.getHeight();
			}
			
			//幅は横幅の90%に設定
			paperWidht = (int) ( paperWidht * 0.9 );
			
			// Integer division, so 550 gives 36 px per row.
			mLineHeight = paperHeight / MAX_PREVIEW_LINE;
			// A width of 0 keeps the bitmap's own width and stretches only its height to the
			// paper.
			resizeImage( mImgBackgroundL, R.drawable.preview_bg_l, 0, paperHeight );
			resizeImage( mImgBackgroundR, R.drawable.preview_bg_r, 0, paperHeight );
			// A height of 0 keeps the dotted line's own height and stretches it across the paper
			// width.
			resizeImage( mImgTopLine, R.drawable.preview_dot_line, paperWidht, 0 );
			resizeImage( mImgBottomLine, R.drawable.preview_dot_line, paperWidht, 0 );
			
			// The text strip spans 80% of the paper width and is one row tall.
			resizeImage( mImgText, R.drawable.preview_text, (int)( paperWidht * 0.8 ), mLineHeight );

			//TopLogo初期化時に保持する
			mTopLogoSize.x = (int)( paperWidht * 0.5 );;
			// The top logo is not scaled here; its half-width, two-row size is only stored for
			// updateReductionTopMargin.
			mTopLogoSize.y = mLineHeight * 2;
			
			// The bottom logo gets the same half-width, two-row size.
			resizeImage( mImgBottomLogo, R.drawable.preview_bottom_logo, (int)( paperWidht * 0.5 ), mLineHeight * 2 );
			
			//イメージビューへの上下スペース設定
			mImgTopLine.setPadding( 0, (int)( mLineHeight * 0.3 ), 0, (int)( mLineHeight * 0.3 ) );
			// Adds 0.3 row above and below each dotted line, so a 36 px row gives 10 px.
			mImgBottomLine.setPadding( 0, (int)( mLineHeight * 0.3 ), 0, (int)( mLineHeight * 0.3 ) );

			//上スペース保持しておく
			mTopLogoUpperSpace = mLineHeight * 2;
			// Side padding is 5% of the paper width, and the top is two rows unless
			// updateReductionTopMargin clears it.
			mPaddingTopLogo.left   = (int)( paperWidht * 0.05 );
			mPaddingTopLogo.top    = mTopLogoUpperSpace;
			mPaddingTopLogo.right  = (int)( paperWidht * 0.05 );
			mPaddingTopLogo.bottom = 0;

			//イメージビューへの上下左右スペース設定
			mImgBottomLogo.setPadding((int)( paperWidht * 0.05 ), mLineHeight * 2, (int)( paperWidht * 0.05 ), 0 );
			
			// Leaves two empty rows above and below the text.
			mImgText.setPadding( 0, mLineHeight * 2, 0, mLineHeight * 2 );
			
			updateLayout();
			
			mIsInitialize = true;
			
			//プレビュー画面を非表示にする
			llPreview.setVisibility( View.GONE );
		}
	}
	
	
	//ユーザ設定変更後プレビュー画面更新メソッド
	protected void updatePreview(AutoCutSettingData setting ) {
	}

	
	/**
	 * Shows the logo with wrap_content params and sets its gravity from the position value: 1
	 * centre, 2 right, anything else left. When the logo is disabled, the view is only hidden and
	 * its layout params stay as they were.
	 */
	private void updateLogoEnable( ImageView image, SettinItem paramLogoEnableUse, SettinItem paramLogoEnablePosition ) {
		LinearLayout.LayoutParams param = null;

		if( paramLogoEnableUse.isEnable() == true ) {
		    image.setVisibility( View.VISIBLE );
			param = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT
												 );			

			//ロゴの位置情報をもとに表示位置の設定
			switch( paramLogoEnablePosition.getUserSelectedPrinterInfo() ) {
				case 1 :
					param.gravity = Gravity.CENTER;
					break;
				case 2 :
					param.gravity = Gravity.RIGHT;
					break;
				default :
					param.gravity = Gravity.LEFT;
					break;
			}
			
			image.setLayoutParams( param );
		}
		else {
			image.setVisibility( View.GONE );
		}
	}
	

	/**
	 * When enabled, the top logo is decoded again from the resource, so a line drawn on an earlier
	 * call does not carry over. A non-zero selection clears the top padding and draws a white line
	 * across the middle. When disabled, nothing changes. The padding takes effect only after
	 * updateLayout.
	 */
	private void updateReductionTopMargin( SettinItem topReduction ) {
	
		//ロゴ位置は指定されたTopMarginに委ねる
		int topMargine = mTopLogoUpperSpace;
		if( topReduction.isEnable() == true ) {

			resizeImage( mImgTopLogo, R.drawable.preview_top_logo, mTopLogoSize.x, mTopLogoSize.y );
			
			if( topReduction.getUserSelectedPrinterInfo() != 0 ) {
				topMargine = 0;
				
				//ここでimgTopLogoを加工(中央に白で線を引く)
				Bitmap imgTopLogoBitmap = ((BitmapDrawable)mImgTopLogo.getDrawable()).getBitmap();
				Canvas canvas = new Canvas( imgTopLogoBitmap );
				Paint  paint  = new Paint();
				paint.setColor( Color.WHITE );
				// For a 100 px high bitmap, the line runs at y = 50 across the full width.
				canvas.drawLine( 0, (float)(imgTopLogoBitmap.getHeight()/2.0 ), imgTopLogoBitmap.getWidth(), (float)(imgTopLogoBitmap.getHeight()/2.0 ), paint );

			}
			mPaddingTopLogo.top = topMargine;
		}
	}
	
	/**
	 * Does nothing when the view is null or the resource does not decode. A width or height of 0
	 * or less falls back to the source dimension, and scaling is done without filtering.
	 */
	private void resizeImage( ImageView imgView, int drawableID, int w, int h ) {
		
		if( imgView != null ) {
			Resources imgSrc = mContext.getResources();
			Bitmap imgOrg = BitmapFactory.decodeResource( imgSrc, drawableID );
		    
			if( imgOrg != null ) {
				
				if( w <= 0 ) {
					w = imgOrg.getWidth();
				}
				if( h <= 0 ) {
					h = imgOrg.getHeight();  
				}
				
				Bitmap imgResize = Bitmap.createScaledBitmap( imgOrg, w, h, false );
		        imgView.setImageBitmap( imgResize );
			}
		}
	}
	
	private void updateLayout(  ) {
		mImgTopLogo.setPadding( mPaddingTopLogo.left, mPaddingTopLogo.top, mPaddingTopLogo.right, mPaddingTopLogo.bottom );
	}
	
}
