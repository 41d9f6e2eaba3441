/*
 * Re-encodes a stored image as JPEG according to an operation name and returns the encoded bytes
 * with the source tag and file name. The path is resolved from the source and image path, and the
 * resize target is read for that file. One set of transcode options is picked, and the shared
 * Spectrum instance streams the output into an in-memory buffer. A Spectrum or I/O failure leaves
 * the bytes null instead of throwing.
 */
package com.telmelia.android.services

import android.content.Context
import com.facebook.spectrum.EncodedImageSink
import com.facebook.spectrum.EncodedImageSource
import com.facebook.spectrum.SpectrumException
import com.facebook.spectrum.image.EncodedImageFormat
import com.facebook.spectrum.image.ImageSize
import com.facebook.spectrum.options.TranscodeOptions
import com.facebook.spectrum.requirements.CropRequirement
import com.facebook.spectrum.requirements.EncodeRequirement
import com.facebook.spectrum.requirements.ResizeRequirement
import com.facebook.spectrum.requirements.RotateRequirement
import com.telmelia.android.activities.JS
import com.telmelia.android.gallery.ImageSizes
import com.telmelia.android.utils.MediaFileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream

object ImageTranscoder {
    @JvmStatic
    fun transcode(
        source: String?,
        imagePath: String?,
        operation: String?,
        context: Context?
    ): TranscodeResult {
        // imagePath and context are asserted non-null, so a null for either throws
        // NullPointerException before any work starts; source may be null and is passed through
        // untouched.
        val sourceImagePath = MediaFileUtils.resolveImagePath(source, imagePath!!, context!!)
        val sourceImage = File(sourceImagePath)
        val resizeSize = ImageSizes.readSize(sourceImage)
        val imageSize: ImageSize = ImageSizes.toImageSize(resizeSize)
        val format: EncodedImageFormat = EncodedImageFormat.JPEG
        val transcodeOptions: TranscodeOptions
        // Only the exact strings Resize_Compress, Crop and Rotate select their branches; null or
        // any other value falls through to a quality-80 resize. Crop keeps the region from 25% to
        // 75% along each axis, and Rotate turns the image 90 degrees, both at quality 80.
        transcodeOptions = when (operation) {
            "Resize_Compress" -> TranscodeOptions.Builder(EncodeRequirement(format, 90))
                .resize(ResizeRequirement.Mode.EXACT_OR_SMALLER, imageSize)
                .build()
            "Crop" -> TranscodeOptions.Builder(EncodeRequirement(format, 80))
                .crop(CropRequirement.makeRelativeToOrigin(.25F, .25F, .75F, .75F, true))
                .build()
            "Rotate" -> TranscodeOptions.Builder(EncodeRequirement(format, 80))
                .rotate(RotateRequirement(90, false, false, true))
                .build()
            else -> TranscodeOptions.Builder(EncodeRequirement(format, 80))
                .resize(ResizeRequirement.Mode.EXACT_OR_SMALLER, imageSize)
                .build()
        }
        var resizedImage: ByteArray? = null
        val os = ByteArrayOutputStream()
        try {
            val spectrum = JS.getInstance().spectrum!!
            spectrum.transcode(
                EncodedImageSource.from(
                    sourceImage
                ),
                EncodedImageSink.from(object : OutputStream() {
                    @Throws(IOException::class)
                    override fun write(i: Int) {
                        // Each byte Spectrum writes is forwarded one at a time into os, so the
                        // whole encoded result builds up in memory before being copied out.
                        os.write(i)
                    }
                }),
                transcodeOptions,
                "upload_flow_callsite_identifier"
            )
            // Only reached when transcode returns normally; on either caught exception
            // resizedImage stays null and the returned result carries no bytes.
            resizedImage = os.toByteArray()
        } catch (e: SpectrumException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                os.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val name = sourceImage.name
        return TranscodeResult(source, resizedImage, name)
    }

    class TranscodeResult(
        val source: String?, val bytes: ByteArray?,
        val imageName: String
    )
}
