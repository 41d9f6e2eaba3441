/*
 * Size-selection limits and target aspect ratio that CameraController configures and reads.
 */
package com.telmelia.android.videoprofile.camera.preview

internal class PreviewSettings {
    var minPreviewHeight = 0
    var minPictureHeight = 0
    var aspectRatio = 1.778f
}
