/*
 * Analyzes CameraX frames at most once per interval, decoding the first image plane with a
 * BarcodeManager limited to QR codes and passing any decoded text to the listener.
 */
package com.epson.tmutility.common.accessory.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.epson.tmutility.common.accessory.BarcodeManager;

import java.nio.ByteBuffer;

public class QRCodeImageAnalyzer implements ImageAnalysis.Analyzer {
    private final QRCodeImageAnalyzerListener mListener;
    private final BarcodeManager mBarcodeManager;
    private boolean mAnalyzeStop = false;
    private long mAnalyzeInterval = 1000;
    private long mBeforeAnalyzeTime = 0;

    public QRCodeImageAnalyzer(QRCodeImageAnalyzerListener listener) {
        mListener = listener;
        mBarcodeManager = new BarcodeManager();
        mBarcodeManager.setDecodeHints(new BarcodeManager.BARCODE_TYPE[] {BarcodeManager.BARCODE_TYPE.QR_CODE});
    }

    public void setAnalyzeStop(boolean analyzeStop) {
        mAnalyzeStop = analyzeStop;
    }

    public void setAnalyzeInterval(long interval) {
        mAnalyzeInterval = interval;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        // Only YUV frames are decoded, since plane 0 of those holds the luminance bytes handed to
        // the decoder; other formats and stopped analysis just close the frame.
        if (!mAnalyzeStop && (image.getFormat() == ImageFormat.YUV_420_888 || image.getFormat() == ImageFormat.YUV_422_888 || image.getFormat() == ImageFormat.YUV_444_888)) {
            long currentTime = System.currentTimeMillis();
            // With the default 1000 ms, a frame 400 ms after the last analysis is dropped and one
            // 1000 ms after is decoded; the initial time of 0 lets the first frame through.
            if (mAnalyzeInterval > (currentTime - mBeforeAnalyzeTime)) {
                image.close();
                return;
            }
            mBeforeAnalyzeTime = currentTime;

            String result = analyzeQRCode(image);
            if (null != result) {
                mListener.onResult(result);
            }
        }

        // Every path closes the frame, which CameraX needs before it delivers the next one.
        image.close();
    }

    private String analyzeQRCode(@NonNull ImageProxy image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.capacity()];
        buffer.get(data);
        Point previewSize = new Point(image.getHeight(), image.getWidth());
        if (mBarcodeManager.decode(data, previewSize, image.getWidth(), image.getHeight(), 0, 0)) {
            return mBarcodeManager.getStringResult();
        }
        return null;
    }
}
