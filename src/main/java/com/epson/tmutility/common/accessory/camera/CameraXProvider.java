/*
 * Wraps CameraX for a preview with image analysis: camera and flash support is read once from the
 * package manager at construction, startCamera binds the use cases asynchronously, and stopCamera
 * and enableTorch act on the state that binding leaves behind. mCameraProvider, mCameraPreview and
 * mCamera are filled in only when the provider future completes on the main thread, so until then
 * stopCamera and enableTorch do nothing. One lens is chosen per start, through a single selector.
 */
package com.epson.tmutility.common.accessory.camera;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class CameraXProvider {
    private Preview mCameraPreview = null;
    private ProcessCameraProvider mCameraProvider = null;
    private Camera mCamera = null;
    private final boolean mBackCameraSupport;
    private final boolean mFrontCameraSupport;
    private final boolean mTorchSupport;

    public CameraXProvider(Context context) {
        this.mBackCameraSupport = checkFeature(context, PackageManager.FEATURE_CAMERA);
        this.mFrontCameraSupport = checkFeature(context, PackageManager.FEATURE_CAMERA_FRONT);
        this.mTorchSupport = checkFeature(context, PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void startCamera(Context context,
                         LifecycleOwner lifecycleOwner,
                         PreviewView previewView,
                         ImageAnalysis.Analyzer defaultAnalyzer) {
        if (!isSupportCamera()) {
            return;
        }

        try {

            // The back lens is preferred; the front one is used only when the device reports no
            // back camera.
            int lensFacing = mBackCameraSupport ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
            final ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(context);
            // The listener runs on the main executor once the provider is ready, so startCamera
            // returns before anything is bound.
            providerFuture.addListener(() -> {
                try {
                    mCameraProvider = providerFuture.get();
                    mCameraPreview = new Preview.Builder().build();

                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

                    // Releases whatever an earlier startCamera bound, so a repeated start replaces
                    // the previous preview and analyzer rather than adding to them.
                    mCameraProvider.unbindAll();

                    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
                    // Frames reach the analyzer on the main thread, the same executor this
                    // listener runs on.
                    imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(context), defaultAnalyzer);

                    mCamera = mCameraProvider.bindToLifecycle(
                            lifecycleOwner,
                            cameraSelector,
                            mCameraPreview,
                            imageAnalysis
                    );

                    mCameraPreview.setSurfaceProvider(previewView.getSurfaceProvider());
                }
                catch (ExecutionException | InterruptedException ex) {
                    // NOP
                }
                }, ContextCompat.getMainExecutor(context));
        } catch (RuntimeException ex) {
            // NOP
        }
    }

    public void stopCamera() {
        // A null provider means startCamera never got as far as binding, so there is nothing to
        // detach.
        if (null != mCameraProvider) {
            mCameraPreview.setSurfaceProvider(null);
            mCameraProvider.unbindAll();
        }
    }

    public boolean isSupportCamera() {
        return (mBackCameraSupport || mFrontCameraSupport);
    }

    public boolean isSupportTorch() {
        return mTorchSupport;
    }

    public void enableTorch(boolean enabled) {
        if (null != mCamera) {
            CameraControl control = mCamera.getCameraControl();
            control.enableTorch(enabled);
        }
    }

    /**
     * Without a package manager every feature reads as missing, which makes isSupportCamera false
     * and startCamera return at once.
     */
    private boolean checkFeature(Context context, String feature) {
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return false;
        }

        return packageManager.hasSystemFeature(feature);
    }
}
