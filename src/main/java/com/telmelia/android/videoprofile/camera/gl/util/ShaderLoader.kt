/*
 * Compiles GLSL sources into GLES20 shaders and links them into a program in the GL context
 * current on the calling thread. loadProgram compiles the vertex shader, then the fragment shader,
 * then links, checking each status. It reports any failure as 0, which GL never uses for a valid
 * object, so callers test for 0.
 */
package com.telmelia.android.videoprofile.camera.gl.util

import android.opengl.GLES20
import com.telmelia.android.activities.JS

/** Compiles and links the shader programs of the camera filters. */
object ShaderLoader {

    /** Reads a shader source from res/raw. */
    fun readRawResource(resId: Int): String {
        return JS.getInstance().resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }

    /** Returns the linked program, or 0 when a shader does not compile or the link fails. */
    fun loadProgram(vertexSource: String, fragmentSource: String): Int {
        val vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        if (vertex == 0) return 0
        val fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (fragment == 0) return 0
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        // The linked program keeps the attached shaders, so deleting them here only flags them; GL
        // frees them with the program.
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }
}
