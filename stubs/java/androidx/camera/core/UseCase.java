// Stand-in for androidx.camera.core.UseCase: something bound to the camera, which follows the lifecycle it is bound to.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * CameraX's UseCase is not a lifecycle observer.
 */
public abstract class UseCase implements LifecycleEventObserver {
    /** ProcessCameraProvider also sends ON_STOP when it unbinds the use case. */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
