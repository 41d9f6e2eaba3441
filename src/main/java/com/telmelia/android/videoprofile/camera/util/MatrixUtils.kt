package com.telmelia.android.videoprofile.camera.util

import android.opengl.Matrix

/** 4x4 matrix helpers for the watermark overlay. */
object MatrixUtils {

    fun getOriginalMatrix(): FloatArray {
        val m = FloatArray(16)
        Matrix.setIdentityM(m, 0)
        return m
    }

    /** Mirrors m in place along x and/or y. */
    fun flip(m: FloatArray, x: Boolean, y: Boolean): FloatArray {
        if (x || y) {
            Matrix.scaleM(m, 0, if (x) -1f else 1f, if (y) -1f else 1f, 1f)
        }
        return m
    }
}
