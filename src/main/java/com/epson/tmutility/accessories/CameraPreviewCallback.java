package com.epson.tmutility.accessories;

import android.graphics.Point;

/**
 * Callback that receives camera preview frames.
 */
public interface CameraPreviewCallback {
	
	/**
	 * Called with a preview frame.
	 * @param data preview image
	 * @param previewRange preview size
	 * @param frameSizeX scan frame width
	 * @param frameSizeY scan frame height
	 * @param trimRectX scan frame position X
	 * @param trimRectY scan frame position Y
	 * @return true to stop scanning, false to request the next frame
	 */
	boolean cameraPreviewCallback(byte[] data, Point previewRange, int frameSizeX, int frameSizeY, int trimRectX, int trimRectY);
}
