// Stand-in for androidx.activity.result.PickVisualMediaRequest: which kind of media the picker offers.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

public final class PickVisualMediaRequest {
    private final PickVisualMedia.VisualMediaType mMediaType;

    private PickVisualMediaRequest(PickVisualMedia.VisualMediaType mediaType) {
        mMediaType = mediaType;
    }

    public PickVisualMedia.VisualMediaType getMediaType() {
        return mMediaType;
    }

    public static final class Builder {
        /**
         * Images only by default here; the library defaults to images and video.
         */
        private PickVisualMedia.VisualMediaType mMediaType = PickVisualMedia.ImageOnly.INSTANCE;

        public Builder setMediaType(PickVisualMedia.VisualMediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public PickVisualMediaRequest build() {
            return new PickVisualMediaRequest(mMediaType);
        }
    }
}
