// Stand-in for androidx.camera.core.Camera: the camera that ProcessCameraProvider binds use cases to.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
