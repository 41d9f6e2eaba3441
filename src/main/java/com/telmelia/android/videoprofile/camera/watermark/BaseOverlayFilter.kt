/*
 * Draws a texture over the whole viewport as a quad whose positions are multiplied by matrix,
 * using a GLES20 program built from the inline shaders. The program is linked on the first draw,
 * on the GL thread, and onInit runs once right after. release deletes it through onRelease, so a
 * later draw links it again. setTexture and setSize only store values for draw, and setSize also
 * passes the size to onSizeChanged.
 */
package com.telmelia.android.videoprofile.camera.watermark

import android.content.res.Resources
import android.opengl.GLES20
import com.telmelia.android.videoprofile.camera.gl.util.ShaderLoader
import com.telmelia.android.videoprofile.camera.gl.util.VertexData
import com.telmelia.android.videoprofile.camera.util.MatrixUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws one texture on the full viewport through a transform matrix. WatermarkFilter draws the
 * watermark bitmap with it into a corner viewport.
 */
open class BaseOverlayFilter(protected val resources: Resources) {
    /** Transform applied to the quad's positions. */
    val matrix: FloatArray = MatrixUtils.getOriginalMatrix()
    private var textureId = 0
    private var program = 0
    private var width = 0
    private var height = 0
    /**
     * Direct buffers in native byte order, built once, so GL can read them on every draw.
     */
    private val vertexBuffer: FloatBuffer = buffer(VertexData.vertices())
    private val textureBuffer: FloatBuffer = buffer(VertexData.textureCoordinates())

    fun setTexture(texture: Int) {
        textureId = texture
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        onSizeChanged(width, height)
    }

    open fun draw() {
        // 0 stands for both unlinked and failed, so after a failed link each draw tries again and
        // returns without drawing.
        if (program == 0) {
            program = ShaderLoader.loadProgram(VERTEX, FRAGMENT)
            if (program == 0) return
            onInit()
        }
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "vPosition")
        val coord = GLES20.glGetAttribLocation(program, "vCoord")
        // Uploaded on every draw, so in-place edits of matrix, such as MatrixUtils.flip, show on
        // the next frame.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "vMatrix"), 1, false, matrix, 0)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vTexture"), 0)
        // The four strip vertices (-1,-1), (1,-1), (-1,1), (1,1) make two triangles over clip
        // space; with the identity matrix the texture fills the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    fun release() {
        onRelease()
    }

    /** Runs once the program is linked, before the first draw. */
    protected open fun onInit() {}

    protected open fun onRelease() {
        if (program != 0) GLES20.glDeleteProgram(program)
        program = 0
    }

    protected open fun onSizeChanged(width: Int, height: Int) {}

    /**
     * 4 bytes per float: the 8 floats of the quad take 32 bytes.
     */
    private fun buffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            // put leaves the position at the end, so it is rewound for GL to read from the first
            // value.
            position(0)
        }

    companion object {
        private const val VERTEX = "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix;\n" +
                "varying vec2 textureCoordinate;\nvoid main() {\n  gl_Position = vMatrix * vPosition;\n" +
                "  textureCoordinate = vCoord;\n}"
        private const val FRAGMENT = "precision mediump float;\nvarying vec2 textureCoordinate;\n" +
                "uniform sampler2D vTexture;\nvoid main() {\n  gl_FragColor = texture2D(vTexture, textureCoordinate);\n}"
    }
}
