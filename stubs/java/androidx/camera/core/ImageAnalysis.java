// Stand-in for androidx.camera.core.ImageAnalysis: while its lifecycle is started, the analyzer gets frames of the image file that the system property standin.camera.image names (unset: no frame).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private static final String IMAGE_PROPERTY = "standin.camera.image";
    private static final long FRAME_INTERVAL_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextFrame = this::deliverFrame;
    private Executor mExecutor;
    private Analyzer mAnalyzer;
    private boolean mRunning;
    private int mWidth;
    private int mHeight;
    private byte[] mLuminance;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        mExecutor = executor;
        mAnalyzer = analyzer;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            mRunning = readImage();
            scheduleFrame();
        } else if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
            mRunning = false;
            mHandler.removeCallbacks(mNextFrame);
        }
    }

    /** Reads the image as a camera's luminance plane, one byte a pixel; false when no image is named or it can't be read. */
    private boolean readImage() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        mLuminance = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            mLuminance[i] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
        }
        return true;
    }

    /** The next frame follows when the last one is closed, as the camera waits for the analyzer. */
    private void scheduleFrame() {
        mHandler.removeCallbacks(mNextFrame);
        if (mRunning) {
            mHandler.postDelayed(mNextFrame, FRAME_INTERVAL_MS);
        }
    }

    private void deliverFrame() {
        if (!mRunning || mAnalyzer == null) {
            return;
        }
        Analyzer analyzer = mAnalyzer;
        ImageProxy.PlaneProxy luminancePlane = () -> ByteBuffer.wrap(mLuminance);
        ImageProxy frame = new ImageProxy() {
            private boolean mClosed;

            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return mWidth;
            }

            @Override
            public int getHeight() {
                return mHeight;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                // One plane here; a YUV_420_888 image from the library has three: Y, U and V.
                return new PlaneProxy[] {luminancePlane};
            }

            @Override
            public void close() {
                if (!mClosed) {
                    mClosed = true;
                    scheduleFrame();
                }
            }
        };
        mExecutor.execute(() -> analyzer.analyze(frame));
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
