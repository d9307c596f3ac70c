// Stand-in for androidx.camera.core.ImageProxy: one camera frame, handed to an analyzer and closed by it.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    /**
     * CameraX's PlaneProxy also has getRowStride and getPixelStride.
     */
    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
