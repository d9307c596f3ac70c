// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider: binds use cases to a lifecycle, which starts and stops them.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    // The stand-in camera has no torch.
    private static final CameraControl CAMERA_CONTROL = torch -> { };
    private static final Camera CAMERA = () -> CAMERA_CONTROL;

    private final Map<UseCase, LifecycleOwner> mBound = new HashMap<>();

    private ProcessCameraProvider() {
    }

    /** Already done: the listener runs on its executor at once. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Already complete when returned, and cancel never succeeds; in CameraX the provider
        // finishes initializing in the background first.
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * cameraSelector is ignored, and a use case already bound to another owner is simply rebound;
     * CameraX picks the camera from the selector and throws IllegalArgumentException in that case.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            mBound.put(useCase, lifecycleOwner);
            lifecycleOwner.getLifecycle().addObserver(useCase);
        }
        return CAMERA;
    }

    /** Unbinds the given use cases only (none when none are given). */
    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            LifecycleOwner owner = mBound.remove(useCase);
            if (owner != null) {
                owner.getLifecycle().removeObserver(useCase);
                useCase.onStateChanged(owner, Lifecycle.Event.ON_STOP);
            }
        }
    }

    public void unbindAll() {
        unbind(mBound.keySet().toArray(new UseCase[0]));
    }
}
