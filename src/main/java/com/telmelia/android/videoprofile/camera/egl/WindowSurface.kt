/*
 * Wraps an Android Surface as an EGL window surface on the given EglCore. The init block creates
 * it at construction, recreate rebuilds it on a new core, and release tears it down.
 */
package com.telmelia.android.videoprofile.camera.egl

import android.view.Surface
import com.telmelia.android.videoprofile.camera.egl.core.EglCore
import com.telmelia.android.videoprofile.camera.egl.core.EglSurfaceBase

class WindowSurface(
    eglCore: EglCore?,
    private var surface: Surface?,
    private val releaseSurface: Boolean
) : EglSurfaceBase(eglCore!!) {

    fun recreate(newEglCore: EglCore) {
        // After release the surface is null, so any later recreate call throws.
        if (surface == null) {
            throw RuntimeException("not yet implemented for SurfaceTexture")
        } else {
            setEglCore(newEglCore)

            createWindowSurface(surface)
        }
    }

    fun release() {
        releaseEglSurface()

        surface?.let {
            if (releaseSurface) {
                it.release()
            }

            surface = null
        }
    }

    init {
        createWindowSurface(surface)
    }
}
