package com.telmelia.android.switchmaps.watermark

/** Scale, rotation and offset of the frame, with the output frame size in pixels. */
class FrameTransform(
    val scale: Float,
    val rotation: Float,
    val translateX: Float,
    val translateY: Float,
    val width: Float,
    val height: Float
)
