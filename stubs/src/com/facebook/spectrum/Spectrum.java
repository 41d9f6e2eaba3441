/*
 * Stand-in for Facebook Spectrum (an image transcoding library that is not served by the package registry).
 * Only the members the app calls; the app's start (JS.onCreate) makes one instance with its plugins.
 * transcode really re-encodes the image with the platform's Bitmap: crop, rotate, resize, then encode.
 */
package com.facebook.spectrum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.logging.SpectrumLogger;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.requirements.CropRequirement;
import com.facebook.spectrum.requirements.ResizeRequirement;
import com.facebook.spectrum.requirements.RotateRequirement;

import java.io.IOException;

public class Spectrum {

    private final SpectrumLogger logger;
    private final SpectrumPlugin[] plugins;

    private Spectrum(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        this.logger = logger;
        this.plugins = plugins;
    }

    public static Spectrum make(SpectrumLogger logger, SpectrumPlugin[] plugins) {
        return new Spectrum(logger, plugins);
    }

    /**
     * Decodes the source, applies the options and writes the encoded result to the sink.
     * The callsite names the caller, as in the real library; it is not used.
     */
    public void transcode(EncodedImageSource source, EncodedImageSink sink, TranscodeOptions options,
            Object callsite) throws SpectrumException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.file.getPath());
        if (bitmap == null) {
            throw new SpectrumException("Cannot decode " + source.file);
        }
        CropRequirement crop = options.cropRequirement;
        if (crop != null) {
            int x = Math.round(bitmap.getWidth() * crop.left);
            int y = Math.round(bitmap.getHeight() * crop.top);
            int w = Math.max(1, Math.round(bitmap.getWidth() * crop.right) - x);
            int h = Math.max(1, Math.round(bitmap.getHeight() * crop.bottom) - y);
            bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
        }
        RotateRequirement rotate = options.rotateRequirement;
        if (rotate != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate.degrees);
            matrix.postScale(rotate.flipHorizontally ? -1 : 1, rotate.flipVertically ? -1 : 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ResizeRequirement resize = options.resizeRequirement;
        if (resize != null && resize.targetSize.width > 0 && resize.targetSize.height > 0) {
            float scale = Math.min(1f, Math.min(
                    resize.targetSize.width / (float) bitmap.getWidth(),
                    resize.targetSize.height / (float) bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        Bitmap.CompressFormat format = options.encodeRequirement.format == EncodedImageFormat.PNG
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        if (!bitmap.compress(format, options.encodeRequirement.quality, sink.stream)) {
            throw new SpectrumException("Cannot encode " + source.file);
        }
        try {
            sink.stream.flush();
        } catch (IOException e) {
            throw new SpectrumException(e.getMessage());
        }
    }
}
