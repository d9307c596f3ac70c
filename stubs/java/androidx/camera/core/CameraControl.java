// Stand-in for androidx.camera.core.CameraControl: controls of the bound camera.
package androidx.camera.core;

public interface CameraControl {
    /**
     * Returns void here; the library returns a ListenableFuture.
     */
    void enableTorch(boolean torch);
}
