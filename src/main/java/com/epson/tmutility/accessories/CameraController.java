package com.epson.tmutility.accessories;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.epson.tmutility.common.debuglog.DebugLog;

import java.io.IOException;
import java.util.List;

/**
 * Controls the camera preview and the scan frame.
 */
public class CameraController implements SurfaceHolder.Callback, Camera.PreviewCallback, Runnable {

	//debugClass
	private static DebugLog mDebugLog = new DebugLog();

	
	/** Divisor used to size the scan frame */
	private static final int  FRAME_WIDTH_RATE = 4; 
	/** Default wait between scans in milliseconds */
	private static final int  DEFAULT_SCAN_INTERVAL = 350; 
	/** Preview rotated 0 degrees */
	private static final int ROTETE_0   = 0;
	/** Preview rotated 90 degrees */
	private static final int ROTETE_90  = 90;
	/** Preview rotated 180 degrees */
	private static final int ROTETE_180 = 180;
	/** Preview rotated 270 degrees */
	private static final int ROTETE_270 = 270;

	/**
	 * Must be an Activity: settingReadRangeFullScreen casts it to reach the overlay view.
	 */
	private Context mContext;
	
	/** Whether the device has a camera */
	private boolean mCameraSupport;


	/** ViewGroup that holds the preview SurfaceView */
	private ViewGroup mViewGroup = null;
	/** Preview SurfaceView */
	private SurfaceView mSurfaceView = null;
	/** Camera instance */
	private Camera mCamera = null;
	
	/** Whether the device supports auto focus */
	private boolean mAutoFocus = false;
	/** Whether continuous auto focus is in use */
	private boolean mCAF = false;
	/** Whether the device supports the flash light */
	private boolean mFlash = false;
	/** Preview size */
	private Point mPreviewSize = null;
	/** Whether the preview has started */
	private boolean mPreviewStart = false;
	/** Scan frame size in preview coordinates */
	private Point mFrameSize = null;
	/** Scan frame offset in preview coordinates */
	private Point mFrameOffset = null;
	/** Scan frame rectangle in overlay layout coordinates */
	private RectF mFrameRect = null;
	/** Scan frame color */
	private int mFrameColor = Color.RED;
	/** Display orientation of the preview */
	private int mRotation = ROTETE_0; 
	
	/** Thread that requests preview frames */
	private Thread mScanThread = null; 
	/** true while no further preview frame should be requested */
	private boolean mWaiteScanPreview = true;
	/** Wait between scans in milliseconds */
	private int mScanInterval = DEFAULT_SCAN_INTERVAL;

	/** Callback that receives preview frames */
	private CameraPreviewCallback mPreviewCallback = null;
	/** Whether the front camera is used */
	private boolean mUseFrontCamera = false;
	/** Id of the overlay layout view */
	private int mOverLayoutId = -1;
	
	/**
	 * constructor
	 * @param context context
	 */
	public CameraController(Context context){
		// getCamera, called through checkFlashLight, may set mUseFrontCamera already here when the
		// device has no back camera.
		mDebugLog.start();
		
		mContext = context;
		
		//a back or a front camera is enough
		mCameraSupport = checkFeature(mContext, FEATURE_CAMERA);
		if (false == mCameraSupport) {
			mCameraSupport = checkFeature(mContext, FEATURE_CAMERA_FRONT); 
		}

		mAutoFocus = checkFeature(mContext, FEATURE_CAMERA_AUTOFOCUS);
		
		mFlash = checkFeature(mContext, FEATURE_CAMERA_FLASH);  
		if (true == mFlash) {
			//check that torch mode is really available
			mFlash = checkFlashLight();  
		}
		
		// Read once here; a later screen rotation is not picked up by this instance.
		mRotation = getRotate();

		mDebugLog.end();
	}

	/**
	 * constructor
	 * @param context context
	 * @param layoutId id of the overlay layout view
	 */
	public CameraController(Context context, int layoutId){
		this(context);
		
		mDebugLog.start();
		// Without a layout id the overlay is not found and surfaceChanged stops before restarting
		// the preview.
		mOverLayoutId = layoutId;
		mDebugLog.end();
	}

	/**
	 * Called when the SurfaceView is created.
	 * @param holder surface holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mDebugLog.start();
		
		if (false == mCameraSupport) {
			mDebugLog.end();
			return;	
		}
		
		try {
			if (mCamera != null) {
				// Orientation and display must be set before startPreview in surfaceChanged; an
				// IOException is ignored and leaves the surface without a preview.
				mCamera.setDisplayOrientation(mRotation);
				mCamera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
		}
		mDebugLog.end();
	}

	/**
	 * Called when the SurfaceView changes; configures and starts the preview.
	 * @param holder surface holder
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mDebugLog.start();
		
		if (false == mCameraSupport) {
			mDebugLog.end();
			return;	
		}

		if (mCamera == null) {
			mDebugLog.end();
			return;	
		}

		if (mSurfaceView == null) {
			mDebugLog.end();
			return;	
		}
		
		try {
			Camera.Parameters params = mCamera.getParameters();

			// The preview size may only be changed while the preview is stopped.
			mCamera.stopPreview();

			if (false == settingReadRangeFullScreen(params)) {
				// On this return the preview stays stopped and no scan thread is started.
				return;
			}
			
			if (true == mAutoFocus) {
				
				List<String> modes = params.getSupportedFocusModes();

				// Continuous video focus is preferred; mCAF then makes setFocus skip manual
				// autoFocus.
				if(modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					mCAF = true;
				}
				else if(modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				if (params.isZoomSupported()) {
					params.setZoom(1);
				}
			}
			else {
				if (params.isZoomSupported()) {
					params.setZoom(1);
				}
			}

			// Throws RuntimeException if the camera rejects a value; the catch below then skips
			// the scan thread and mPreviewStart stays false.
			mCamera.setParameters(params);

			mCamera.startPreview();
			
			setScanFrame();
		}
		catch (RuntimeException e) {
			mDebugLog.end();
			return;	
		}

		//start requesting preview frames
		mScanThread = new Thread(this);
		mScanThread.start();
		
		mPreviewStart = true;
		
		mDebugLog.end();
	}
	
	/**
	 * Sets the preview size and computes the scan frame from the overlay layout.
	 * @param Params_ [I]Camera.Parameters
	 * @return false when the overlay layout is not found
	 */
	private boolean settingReadRangeFullScreen(Camera.Parameters Params_) {
		
		mDebugLog.start();

		// Needs mPreviewSize and mSurfaceView from startPreview, and a laid-out surface, since
		// convertPreviewCoordinate divides by its size.
		View overLayout = ((Activity)mContext).getWindow().getDecorView().findViewById(android.R.id.content).findViewById(mOverLayoutId);
		
		if (overLayout == null) {
			mDebugLog.end();
			return false;
		}
		
		//overlay size in preview coordinates
		Point overLayoutSize = convertPreviewCoordinate(new Point(overLayout.getHeight(), overLayout.getWidth()));
		
		//frame edge is half of the smaller side
		int FrameY = ((overLayoutSize.y / FRAME_WIDTH_RATE) * FRAME_WIDTH_RATE) / 2; 
		int FrameX = ((overLayoutSize.x / FRAME_WIDTH_RATE) * FRAME_WIDTH_RATE) / 2;
		int iPreviewSize = (FrameY <=  FrameX ? FrameY : FrameX);

		//90/270 degrees swap X and Y
		if (ROTETE_90 == mRotation || ROTETE_270 == mRotation) {  
			
			Params_.setPreviewSize(mPreviewSize.y, mPreviewSize.x);
			mFrameSize = new Point(iPreviewSize, iPreviewSize);
			mFrameOffset = new Point((overLayoutSize.x - iPreviewSize) / 2, (overLayoutSize.y - iPreviewSize) / 2);
		}
		else {
		
			Params_.setPreviewSize(mPreviewSize.x, mPreviewSize.y);
			mFrameSize = new Point(iPreviewSize, iPreviewSize);
			mFrameOffset = new Point((overLayoutSize.y - iPreviewSize) / 2, (overLayoutSize.x - iPreviewSize) / 2);
		}

		int FrameOffsetX = mFrameOffset.x;
		//the front camera image is mirrored
		if (true == mUseFrontCamera) {
			// Mirrors the offset horizontally, e.g. preview y 480, offset 100, frame 200 gives
			// 180.
			FrameOffsetX = mPreviewSize.y - (mFrameOffset.x  + mFrameSize.x);
		}

		mFrameOffset.set(FrameOffsetX, mFrameOffset.y);

		//frame drawn on the overlay layout
		FrameY = overLayout.getWidth() / FRAME_WIDTH_RATE * FRAME_WIDTH_RATE / 2; 
		FrameX = overLayout.getHeight() / FRAME_WIDTH_RATE * FRAME_WIDTH_RATE / 2;
		iPreviewSize = (FrameY <=  FrameX ? FrameY : FrameX);

		//center the frame
		FrameY = (overLayout.getWidth() - iPreviewSize) / 2; 
		FrameX = (overLayout.getHeight() - iPreviewSize) / 2;
		mFrameRect = new RectF(FrameY , FrameX, FrameY + iPreviewSize, FrameX + iPreviewSize);

		mDebugLog.end();
		
		return true;
	}

	/**
	 * Called when the SurfaceView is destroyed.
	 * @param holder surface holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	
		mDebugLog.start();
		
		mPreviewStart = false;

		mDebugLog.end();
	}
	

	/**
	 * Receives a preview frame and passes it with the scan frame area to the callback.
	 * @param data preview image
	 * @param camera  camera
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		mDebugLog.start();

		if (false == mCameraSupport) {
			mDebugLog.end();
			return;	
		}

		// Set first so the scan thread requests no further frame while the callback runs.
		mWaiteScanPreview = true;
		
		try {
			if(null != mPreviewCallback) {
			
				int x = mFrameOffset.x;
				int y = mFrameOffset.y;

				Point previewSize = new Point(mPreviewSize);
				if(ROTETE_0 == mRotation || ROTETE_180 == mRotation) {
					previewSize.set(mPreviewSize.y, mPreviewSize.x);
				}

				//mirror the frame position for 180/270 degrees
				if(ROTETE_180 == mRotation || ROTETE_270 == mRotation) {
					x = previewSize.y - mFrameOffset.x - mFrameSize.x;
					y = previewSize.x - mFrameOffset.y - mFrameSize.y;
				}
				
				if( false == mPreviewCallback.cameraPreviewCallback(data, previewSize, mFrameSize.x, mFrameSize.y, x, y)) {
					//continue scanning
					mWaiteScanPreview = false;
				}
			}
			else {
				mWaiteScanPreview = false;
			}
		}
		catch (Exception Ex) {
			// Any failure, including a frame arriving before surfaceChanged has set the frame,
			// resumes scanning.
			mWaiteScanPreview = false;
		}
		
		mDebugLog.end();
	} 

	/**
	 * Scan thread
	 */
	@Override
	public void run() {

		if (false == mCameraSupport) {
			return;	
		}

		// Ends only when interrupted, which stopPreview does; mScanInterval is read on every pass,
		// so setScanInterval takes effect on the next sleep.
		for (;;) { 
			try {
				Camera camera = mCamera;
				if( mWaiteScanPreview == false && camera != null) {
					// Asks for a single frame, delivered to onPreviewFrame, which sets the flag
					// again to throttle requests.
					try {
						camera.setOneShotPreviewCallback(CameraController.this);
					}
					catch (RuntimeException e) {
						// The camera was released meanwhile; no frame is requested.
					}
				}
				Thread.sleep(mScanInterval);
			}
			catch(InterruptedException e) {
				break;
			}
		}
	}
	
	
	/**
	 * @return true if the device has a camera
	 */
	public boolean isSuport() {
		mDebugLog.start();
		mDebugLog.end();
		return mCameraSupport;
	}

	/**
	 * @return true if the device supports auto focus
	 */
	public boolean isSuportAutoFocus() {
		mDebugLog.start();
		mDebugLog.end();
		return mAutoFocus;
	}

	/**
	 * @return true if the device supports the flash light
	 */
	public boolean isSupportFlash() {
		return mFlash;
	}

	/**
	 * Turns the flash light on or off.
	 * @param bSwitch true:on false:off
	 */
	public void setLight(boolean bSwitch) {

		mDebugLog.start();
		
		if (false == mCameraSupport) {
			mDebugLog.end();
			return;
		}

		if (mCamera == null) {
			mDebugLog.end();
			return;
		}

		// Without camera, open camera or torch support the call does nothing.
		if (false == mFlash) {
			mDebugLog.end();
			return;
		}

		Camera.Parameters params = mCamera.getParameters();

		if (true == bSwitch) {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
		else {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		mCamera.setParameters(params);
		
		mDebugLog.end();
	}
	

	/**
	 * Sets the preview callback.
	 * @param Context_ preview callback
	 */
	public void setCameraPreviewCallback(CameraPreviewCallback Context_) {

		mDebugLog.start();
		mPreviewCallback = Context_;
		mDebugLog.end();
	}

	
	/**
	 * Sets the wait between scans.
	 * @param iInterval_ interval in milliseconds; the default is used if not positive
	 */
	public void setScanInterval(int iInterval_) {

		mDebugLog.start();
		if (0 < iInterval_) {
			mScanInterval = iInterval_;
		}
		else {
			mScanInterval = DEFAULT_SCAN_INTERVAL;
		}

		mDebugLog.end();
	}
	

	/**
	 * Opens the camera.
	 * @return true:success false:failure
	 */
	public boolean open() {
		
		mDebugLog.start();

		// Only one camera instance is held; an open one is released before reopening.
		if (null != mCamera) {
			close();
		}

		mCamera = getCamera();
		if (null == mCamera) {
			mDebugLog.end();
			return false;
		}
		
		mDebugLog.end();
		return true;
	}

	/**
	 * Starts the camera preview.
	 */
	public void startCameraPreview() {
		mDebugLog.start();

		if (null != mCamera) {
			mCamera.startPreview();
		}

		mDebugLog.end();
	}

	/**
	 * Stops the camera preview.
	 */
	public void stopCameraPreview() {
		mDebugLog.start();

		if (null != mCamera) {
			mCamera.stopPreview();
		}

		mDebugLog.end();
	}

	/**
	 * Stops the preview and releases the camera.
	 */
	public void close() {

		mDebugLog.start();

		mDebugLog.write("");
		
		// Set before release so the scan thread stops requesting frames from a released camera;
		// the thread itself keeps running until stopPreview.
		mWaiteScanPreview = true;
		
		if (null != mCamera) {

			mCamera.cancelAutoFocus();
			mCamera.stopPreview();
			mCamera.release();
			
			// Later calls see null and skip camera access.
			mCamera = null;
		}

		mDebugLog.end();
		
		mDebugLog.end();
	}

	/**
	 * Creates the preview SurfaceView in the given ViewGroup.
	 * @param vg ViewGroup that holds the preview
	 * @return true on success or if already started
	 */
	public boolean startPreview(ViewGroup vg) {

		mDebugLog.start();

		mFrameColor = Color.RED;

		if (false == mCameraSupport) {
			mDebugLog.end();
			return false;	
		}
		
		if(vg == null){
			mDebugLog.end();
			return false;
		}

		// A non-null mViewGroup counts as already started; stopPreview clears it.
		if (null != mViewGroup) {
			//already started
			mDebugLog.end();
			return true;
		}

		if (null == mCamera) {
			mCamera = getCamera();
			if (mCamera == null) {
				mDebugLog.end();
				return false;
			}
		}
		
		// Assigned before getPreviewSize, which measures against it, and mPreviewSize must exist
		// before createSurfaceView sizes the view.
		mViewGroup = vg;

		mPreviewSize = getPreviewSize();
	
		mSurfaceView = createSurfaceView(mViewGroup);
		if (null == mSurfaceView) {
			mViewGroup = null;
			mDebugLog.end();
			return false;	
		}

		mSurfaceView.getHolder().addCallback(this);
		
		// Frames are only requested once surfaceChanged has started the scan thread.
		mWaiteScanPreview = false;

		mDebugLog.end();
		
		return true;
	}

	/**
	 * Stops scanning, releases the camera and removes the preview SurfaceView.
	 */
	public void stopPreview() {
	
		mDebugLog.start();

		mFrameColor = Color.RED;

		mWaiteScanPreview = true;
		mPreviewStart = false;

		if (false == mCameraSupport) {
			mDebugLog.end();
			return;	
		}

		// The camera is released before the view is removed, so the surface callbacks no longer
		// reach an open camera.
		close();
		setScanFrameDrawable(null);

		try {
			if (null != mScanThread) {
				mScanThread.interrupt();
				mScanThread = null;
			}
	
			if (null != mViewGroup && null != mSurfaceView ) {
				mViewGroup.removeView(mSurfaceView);
				mSurfaceView = null;
				mViewGroup = null;
			}
		}
		catch (Exception e) {
			mPreviewStart = false;
			mDebugLog.end();
			return;	
		}
		
		mDebugLog.end();
	}
	
	/**
	 * Pauses or resumes scanning.
	 * @param bFlag true:pause false:resume
	 */
	public void waiteScanPreview(boolean bFlag) {
		
		mDebugLog.start();

		mWaiteScanPreview = bFlag;

		mDebugLog.end();
	}
	
	/**
	 * Sets the scan frame color and redraws it.
	 * @param color frame color
	 */
	public void setFrameColor(int color) {

		mDebugLog.start();

		mFrameColor = color;

		if (null != mSurfaceView) {
			// The frame is drawn by the background drawable reading mFrameColor; invalidate is
			// posted to the UI thread because callers may run on other threads.
			Activity CameraActivity = (Activity) mSurfaceView.getContext();
			if (null != CameraActivity) {
				CameraActivity.runOnUiThread(new Runnable() { 
					@Override 
					public void run()  {
						
						if(null != mSurfaceView) { 
							mSurfaceView.invalidate(); 
						} 
					} 
				});
			}
		}
	
		mDebugLog.end();
	}

	/**
	 * Runs auto focus unless continuous auto focus is in use.
	 */
	public void setFocus() {
	
		mDebugLog.start();

		// Focus is only requested while the preview runs; with continuous focus the camera focuses
		// on its own.
		if (false == mPreviewStart) {
			mDebugLog.end();
			return;
		}

		if (null != mCamera) {
			if (mAutoFocus == true) {
				if( mCAF == false ) {
					mCamera.autoFocus(null);
				}
			}
		}

		mDebugLog.end();
	}
	
	/*****************************************************************************
	 * private methods
	 *****************************************************************************/

	/**
	 * Opens the back camera, or the first camera if there is no back camera.
	 * @return Camera opened camera, or null
	 */
	private Camera getCamera() {
	
		mDebugLog.start();
		
		Camera camera = null;
		
		try {

			int numCameras = Camera.getNumberOfCameras();
			
			for(int camIdx = 0; camIdx < numCameras; camIdx++){

				Camera.CameraInfo info = new Camera.CameraInfo();
	
				Camera.getCameraInfo(camIdx, info);
	
				// The first back-facing camera wins.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						
					camera = Camera.open(camIdx);
	
					break;
				}
			}
			
			//no back camera: use the first one as front camera
			if ((camera == null) && (numCameras > 0)) {
				// Index 0 is treated as a front camera, which turns on the mirrored frame offset.
				camera = Camera.open(0);
	
				mUseFrontCamera = true;
			}

		} catch (Exception Ex) {
			// Any open failure, such as a camera held elsewhere, yields null.
			Ex.printStackTrace();
		}

		mDebugLog.end();
		
		return camera;
	}

	/**
	 * Chooses the largest supported preview size that fits into the ViewGroup.
	 * @return Point preview size
	 */
	private Point getPreviewSize() {

		mDebugLog.start();
		
		int previewMaxWidth = 0;
		int previewMaxHeight = 0;
		
		if (mCamera == null) {
			mDebugLog.end();
			return null;
		};

		Camera.Parameters param = mCamera.getParameters();
		List<Camera.Size> supportedPreviewSize = param.getSupportedPreviewSizes();

		if(supportedPreviewSize.size() <= 0) {
			mDebugLog.end();
			return null;
		}
		
		for(int sizeIdx = 0; sizeIdx < supportedPreviewSize.size(); sizeIdx++)
		{
			Camera.Size pictureSize = supportedPreviewSize.get(sizeIdx);
			// Keeps the largest area that fits unrotated, e.g. 640x480, 1280x720 and 1920x1080 in
			// a 1080x1920 group give 640x480.
			if(pictureSize.width <= mViewGroup.getWidth() && pictureSize.height <= mViewGroup.getHeight()){

				if((previewMaxWidth * previewMaxHeight) < (pictureSize.width * pictureSize.height)){
				
					previewMaxWidth = pictureSize.width;
					previewMaxHeight = pictureSize.height;
				}
			}
		}
		
		//nothing fits: use the first supported size
		if(previewMaxWidth == 0 || previewMaxHeight == 0){
			previewMaxWidth  = supportedPreviewSize.get(0).width;
			previewMaxHeight = supportedPreviewSize.get(0).height;
		}
		
		// For 90/270 the result is swapped, e.g. 640x480 becomes (480, 640), so x and y follow the
		// displayed orientation.
		if (ROTETE_90 == mRotation || ROTETE_270 == mRotation) {  

			int buf = previewMaxWidth;
			previewMaxWidth = previewMaxHeight;
			previewMaxHeight = buf;
		}

		mDebugLog.end();
		
		return new Point(previewMaxWidth, previewMaxHeight);
	}

	/**
	 * Creates the SurfaceView and adds it to the ViewGroup.
	 * @param vg ViewGroup that holds the preview
	 * @return SurfaceView created view, or null
	 */
	private SurfaceView createSurfaceView(ViewGroup vg) {
		
		mDebugLog.start();

		if (null == vg) {
			mDebugLog.end();
			return null;	
		}

		// A ViewGroup not yet laid out has zero size and cannot host the preview.
		if (vg.getWidth() <= 0 || vg.getHeight() <= 0) {
			mDebugLog.end();
			return null;
		}
		
		Point vgSize = adJustViewSize(vg);
		ViewGroup.LayoutParams params = null;
		int vgHeight = vgSize.y;
		int vgWidth = vgSize.x;
	
		Context context = vg.getContext();
		
		SurfaceView surfaceView = new SurfaceView(context);
		
		// Added before reading the layout params, since a view gets default params only once it
		// has a parent.
		vg.addView(surfaceView);
	
		params = surfaceView.getLayoutParams();
	
		params.width = vgWidth;
		params.height = vgHeight;
		
		surfaceView.setLayoutParams(params);

		mDebugLog.end();
	
		return surfaceView;
	}

	/**
	 * Sets the scan frame drawable as SurfaceView background.
	 * @param sd drawable, or null to remove it
	 */
	private void setScanFrameDrawable(ShapeDrawable sd){
	
		mDebugLog.start();

		if (null != mSurfaceView) {
			mSurfaceView.setBackground(sd);
		}
		
		mDebugLog.end();
	}

	/**
	 * Draws the scan frame.
	 */
	private void setScanFrame() {

		mDebugLog.start();
		
		Shape rectShape = new Shape() {
			@Override
			public void draw(Canvas canvas, Paint paint){
			
				mDebugLog.start();
				if (null != canvas && null != paint) {

					// mPreviewStart is set only after setScanFrame returns in surfaceChanged, so a
					// draw before that paints nothing.
					if (false == mPreviewStart) {
						mDebugLog.end();
						return;
					}
					
					if (null == mSurfaceView) {
						mDebugLog.end();
						return;
					}

					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(5);
					paint.setColor(mFrameColor);
					canvas.drawRect(mFrameRect, paint);
				}
				else {
					mDebugLog.end();
					return;
				}
			}
		};
	
		ShapeDrawable sd = new ShapeDrawable();
		sd.setShape(rectShape);
	
		setScanFrameDrawable(sd);
		
		mDebugLog.end();
	}

	/**
	 * System feature names
	 */
	private static final String FEATURE_CAMERA = "android.hardware.camera";
	private static final String FEATURE_CAMERA_AUTOFOCUS = "android.hardware.camera.autofocus";
	private static final String FEATURE_CAMERA_FLASH = "android.hardware.camera.flash";
	private static final String FEATURE_CAMERA_FRONT = "android.hardware.camera.front";

	/**
	 * Checks a system feature.
	 * @param Context_ context
	 * @param Feature_ feature name
	 * @return true if the feature is available
	 */
	private boolean checkFeature(Context Context_, String Feature_) {
	
		mDebugLog.start();
		
		if (null == Context_) {
			mDebugLog.end();
			return false;
		}
		
		PackageManager PackageManager_ = Context_.getPackageManager(); 
		if (null == PackageManager_) {
			mDebugLog.end();
			return false;
		}
		
		mDebugLog.end();

		return PackageManager_.hasSystemFeature(Feature_);
	}

	/**
	 * Checks that the camera supports the torch and off flash modes.
	 * @return true if supported
	 */
	private boolean checkFlashLight() {
	
		mDebugLog.start();
		
		Camera camera = getCamera();
		if (null == camera) {
			mDebugLog.end();
			return false;
		}

		List<String> flashModes = camera.getParameters().getSupportedFlashModes();
		if (null == flashModes) {
			camera.release();
			mDebugLog.end();
			return false;
		}
	
		// Both modes are needed because setLight switches between them.
		if (true == flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) &&
		    true == flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			camera.release();
			mDebugLog.end();
			return true;
		}

		camera.release();
		mDebugLog.end();
		return false;

	}
	

	/**
	 * Computes the SurfaceView size: the ViewGroup width with the preview aspect ratio.
	 * @param vg ViewGroup that holds the preview
	 * @return Point view size
	 */
	private Point adJustViewSize(ViewGroup vg) {

		mDebugLog.start();

		int vgWidth = vg.getWidth();
		// Keeps the preview aspect ratio at full width, e.g. width 1080 and preview (480, 640)
		// give height 1440; integer division truncates.
		int vgHeight = vgWidth * mPreviewSize.y / mPreviewSize.x;
		
		mDebugLog.end();
		
		return new Point(vgWidth, vgHeight);
	}
	
	/** Converts overlay layout coordinates into preview coordinates */
	private Point convertPreviewCoordinate(Point Overlayout) {
		
		mDebugLog.start();

		// Scales into preview units with x and y swapped, e.g. input (1920, 1080), preview (480,
		// 640), surface 1080x1440 give conX 480, conY 853, returned as (853, 480).
		int conX = mPreviewSize.x * Overlayout.y / mSurfaceView.getWidth();
		int conY = mPreviewSize.y * Overlayout.x / mSurfaceView.getHeight();
		
		mDebugLog.end();
		
		return new Point(conY, conX);
	}

	
	/**
	 * Returns the preview display orientation for the current screen rotation.
	 */
	private int getRotate(){

		mDebugLog.start();
		
		int roteteDegree = 0;
		Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// Result equals (90 - screen degrees + 360) % 360, e.g. ROTATION_180 gives 270; an unknown
		// value keeps 0.
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			roteteDegree = ROTETE_90;
			break;
		case Surface.ROTATION_90:
			roteteDegree = ROTETE_0;
			break;
		case Surface.ROTATION_180:
			roteteDegree = ROTETE_270;
			break;
		case Surface.ROTATION_270:
			roteteDegree = ROTETE_180;
			break;
		}
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	    if (Camera.CameraInfo.CAMERA_FACING_FRONT < Camera.getNumberOfCameras()) {
	        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
	    }
		mDebugLog.end();
	    return roteteDegree;
	}
}
