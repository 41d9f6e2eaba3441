package com.telmelia.android.videoprofile.camera.egl.core

import android.opengl.EGL14
import android.opengl.EGLSurface

/**
 * One EGL surface on an EglCore. WindowSurface extends it for a Surface it draws the recording to.
 */
open class EglSurfaceBase(@JvmField protected var eglCore: EglCore) {
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    fun setEglCore(core: EglCore) {
        eglCore = core
    }

    fun createWindowSurface(surface: Any?) {
        check(eglSurface == EGL14.EGL_NO_SURFACE) { "surface already created" }
        eglSurface = eglCore.createWindowSurface(surface!!)
    }

    fun makeCurrent() {
        eglCore.makeCurrent(eglSurface)
    }

    fun swapBuffers(): Boolean = eglCore.swapBuffers(eglSurface)

    fun releaseEglSurface() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = EGL14.EGL_NO_SURFACE
    }
}
