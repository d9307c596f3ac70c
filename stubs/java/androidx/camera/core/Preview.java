// Stand-in for androidx.camera.core.Preview: the preview use case; the stand-in camera draws nothing on a preview surface.
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {
    }

    /**
     * Ignored here; CameraX streams preview frames to the provider's surface.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
