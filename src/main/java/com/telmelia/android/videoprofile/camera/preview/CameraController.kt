/*
 * Opens a legacy android.hardware.Camera, rotates its display output and picks preview and picture
 * sizes whose width/height ratio is within 0.03 of the target. openCamera opens the device and
 * stores the computed orientation. It then calls updateCameraParameters, which sorts the supported
 * sizes by height, picks one of each and writes them back. attachPreview, startPreview, release
 * and updateCameraParameters do nothing until openCamera has set the shared camera field.
 */
package com.telmelia.android.videoprofile.camera.preview

import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.WindowManager
import com.telmelia.android.activities.JS
import java.io.IOException
import java.util.Collections
import kotlin.math.abs

class CameraController {

    /**
     * Ascending height order makes the selection loops return the shortest size that qualifies.
     */
    private val sizeComparator = HeightComparator

    /** A [Camera.Size] matcher that tries to locate preview size to match a specified aspect ratio.  */
    companion object {

        /**
         * Test whether the [Camera.Size] conforms to the specified aspect ratio.
         * @param previewSize [Camera.Size] to test
         * @param aspectRatio Aspect ratio to match camera size to
         * @return True if the size matches the aspect ratio
         */
        private fun isAspectRatioMatch(
            previewSize: Camera.Size,
            aspectRatio: Float
        ): Boolean {
            // Example: 1280x720 gives 1.7778, within 0.0002 of 1.778, and matches; 640x480 gives
            // 1.333 and fails.
            val deltaRatio = abs(previewSize.width
                    .toFloat() / previewSize.height - aspectRatio)
            return deltaRatio <= 0.03
        }

    }

    /**
     * Preview size with width and height swapped, so a 1280x720 preview yields Point(720, 1280);
     * null until updateCameraParameters runs with an open camera.
     */
    var displaySize: Point? = null
        private set

    var orientation = 0
        private set

    /**
     * A [Camera.Size] comparator that simply compares [Camera.Size.height] of two given camera sizes in
     * the ascending order.
     */
    private object HeightComparator : Comparator<Camera.Size> {
        override fun compare(
            lhs: Camera.Size,
            rhs: Camera.Size
        ): Int {
            if (lhs.height == rhs.height) {
                return 0
            } else return if (lhs.height > rhs.height) {
                1
            } else {
                -1
            }
        }
    }

    /**
     * Sorts pictures in place and returns the first size at least minPictureHeight tall that
     * matches aspectRatio, or else index 0, the smallest. With 640x480, 1280x720 and 1920x1080,
     * ratio 1.778 and minimum 720, 1280x720 is chosen. An empty list throws
     * IndexOutOfBoundsException.
     */
    private fun chooseClosestPictureSize(
        pictures: List<Camera.Size>,
        aspectRatio: Float,
        minPictureHeight: Int
    ): Camera.Size {
        Collections.sort(pictures, sizeComparator)
        var position: Int
        position = pictures.size
        for (index in pictures.indices) {
            val size = pictures[index]
            if (size.height >= minPictureHeight && isAspectRatioMatch(size, aspectRatio)) {
                position = index
                break
            }
        }
        position = if (position == pictures.size) 0 else position
        return pictures[position]
    }


    /**
     * Same selection as chooseClosestPictureSize, applied to preview sizes and minPreviewHeight.
     */
    private fun chooseClosestPreviewSize(
        previews: List<Camera.Size>,
        aspectRatio: Float,
        minPreviewHeight: Int
    ): Camera.Size {
        Collections.sort(previews, sizeComparator)
        var position: Int
        position = previews.size
        for (i in previews.indices) {
            val size = previews[i]
            if (size.height >= minPreviewHeight && isAspectRatioMatch(size, aspectRatio)) {
                position = i
                break
            }
        }
        position = if (position == previews.size) 0 else position
        return previews[position]
    }

    private var camera: Camera? = null
    private var previewSize: Camera.Size? = null
    private var pictureSize: Camera.Size? = null
    private var settings = PreviewSettings()

    /**
     * Both sizes must be at least 720 pixels tall, and 1.778 is close to 16:9.
     */
    init {
        settings.minPreviewHeight = 720
        settings.minPictureHeight = 720
        settings.aspectRatio = 1.778f
    }

    fun release(): Boolean {
        camera?.apply {
            stopPreview()
            release()
        }
        return false
    }

    /**
     * updateCameraParameters reads the camera field assigned here, so it has to run last.
     */
    fun openCamera(cameraId: Int, displayRotation: Int) {
        camera = Camera.open(cameraId)
        orientation = configureDisplayOrientation(cameraId, camera, displayRotation)
        updateCameraParameters()
    }

    fun startPreview(){
        camera?.apply {
            startPreview()
        }
    }

    /**
     * Combines the sensor mounting angle from CameraInfo with the display rotation, applies the
     * result to camera and returns it. Front camera, sensor 270, ROTATION_90: (270+90)%360 = 0,
     * mirrored to (360-0)%360 = 0. Back camera, sensor 90, ROTATION_0: (90-0+360)%360 = 90. A null
     * camera throws at the !!.
     */
    fun configureDisplayOrientation(
        cameraId: Int,
        camera: Camera?,
        displayRotation: Int
    ): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // Rotation values not listed below leave degrees at 0.
        var degrees = 0
        when (displayRotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera!!.setDisplayOrientation(result)
        return result
    }

    fun updateCameraParameters() {
        // Local copy of the mutable property so the null check smart-casts it for the whole block.
        val camera = camera
        if (camera != null) {
            val cameraParameters = camera.parameters
            val wm = JS.getInstance().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // Runs after configureDisplayOrientation in openCamera, so for ROTATION_0 and
            // ROTATION_270 these calls replace its angle without updating orientation.
            if (display.rotation == Surface.ROTATION_0) {
                camera.setDisplayOrientation(90)
            }
            if (display.rotation == Surface.ROTATION_270) {
                camera.setDisplayOrientation(180)
            }
            val availablePreviews = cameraParameters.supportedPreviewSizes
            val preview =
                chooseClosestPreviewSize(
                    availablePreviews,
                    settings.aspectRatio!!,
                    settings.minPreviewHeight
                )
            previewSize = preview
            val availablePictures = cameraParameters.supportedPictureSizes
            val picture =
                chooseClosestPictureSize(
                    availablePictures,
                    settings.aspectRatio!!,
                    settings.minPictureHeight
                )
            pictureSize = picture
            cameraParameters.setPictureSize(picture.width, picture.height)
            cameraParameters.setPreviewSize(preview.width, preview.height)
            // The chosen sizes take effect only when the modified Parameters object is assigned
            // back here.
            camera.parameters = cameraParameters
            val camPreviewSize = cameraParameters.previewSize
            val camPictureSize = cameraParameters.pictureSize
            Point(camPictureSize.height, camPictureSize.width)
            displaySize = Point(camPreviewSize.height, camPreviewSize.width)
        }
    }

    /**
     * An IOException is printed and otherwise ignored, leaving the preview without a target.
     */
    fun attachPreview(surface: SurfaceTexture?){
        camera?.apply {
            try {
                setPreviewTexture(surface)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
