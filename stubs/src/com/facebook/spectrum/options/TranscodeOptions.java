/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the transcoding itself is done with the platform's Bitmap.
 */
package com.facebook.spectrum.options;

import com.facebook.spectrum.image.ImageSize;
import com.facebook.spectrum.requirements.CropRequirement;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;

/** What a transcode does: encode, and optionally crop, rotate and resize first. */
public final class TranscodeOptions {
    public final EncodeRequirement encodeRequirement;
    public final ResizeRequirement resizeRequirement;
    public final CropRequirement cropRequirement;
    public final RotateRequirement rotateRequirement;

    private TranscodeOptions(Builder builder) {
        encodeRequirement = builder.encode;
        resizeRequirement = builder.resize;
        cropRequirement = builder.crop;
        rotateRequirement = builder.rotate;
    }

    public static final class Builder {
        private final EncodeRequirement encode;
        private ResizeRequirement resize;
        private CropRequirement crop;
        private RotateRequirement rotate;

        public Builder(EncodeRequirement encode) {
            this.encode = encode;
        }

        public Builder resize(ResizeRequirement.Mode mode, ImageSize size) {
            resize = new ResizeRequirement(mode, size);
            return this;
        }

        public Builder crop(CropRequirement crop) {
            this.crop = crop;
            return this;
        }

        public Builder rotate(RotateRequirement rotate) {
            this.rotate = rotate;
            return this;
        }

        public TranscodeOptions build() {
            return new TranscodeOptions(this);
        }
    }
}
