package com.telmelia.android.switchmaps

/** How the watermark is scaled; CUSTOM follows the FrameTransform given to the processor. */
enum class ScaleType { FIT, CUSTOM }
