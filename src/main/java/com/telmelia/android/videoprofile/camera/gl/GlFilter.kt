/*
 * Renders a texture onto a quad with a GLSL program built from the two shader strings, and serves
 * as a base class whose hooks subclasses override. init() builds the program through onInit and
 * looks up its attribute and uniform locations. drawTexture then binds the program, runs the
 * uniform writes queued by setFloat or setFloatArray, and draws a four-vertex triangle strip. The
 * uniform setters only queue work, so they may be called from any thread; the GL calls run later
 * on the drawing thread. destroy() deletes the program and clears the initialized flag.
 */
package com.telmelia.android.videoprofile.camera.gl

import android.opengl.GLES20
import com.telmelia.android.videoprofile.camera.gl.util.Rotation
import com.telmelia.android.videoprofile.camera.gl.util.ShaderLoader
import com.telmelia.android.videoprofile.camera.gl.util.VertexData
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.LinkedList

/**
 * Draws a texture onto a full-screen quad with the given shaders.
 */
open class GlFilter(
    private val vertexShader: String = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}",
    private val fragmentShader: String = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}") {

    @JvmField
    protected var vertexBuffer: FloatBuffer
    @JvmField
    protected var textureBuffer: FloatBuffer

    var program: Int = 0
        private set
    private var positionAttrib = 0
    private var textureUniform = 0
    private var texCoordAttrib = 0
    private var initialized = false
    /**
     * FIFO queue of GL calls held until the next drawTexture; it is locked on its own monitor
     * because the threads that queue work and the draw thread may differ.
     */
    private val pendingTasks = LinkedList<Runnable>()


    init {
        // Each float takes four bytes, and GL reads client arrays from direct buffers in native
        // byte order. position(0) rewinds after put so reads start at the first vertex.
        this.vertexBuffer = ByteBuffer.allocateDirect(VertexData.vertices().size * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(VertexData.vertices()).position(0)
        textureBuffer = ByteBuffer.allocateDirect(VertexData.textureCoordinates().size * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
        // Filled from rotatedTextureCoordinates with NORMAL rotation and the given flags, not from
        // the plain table used for sizing.
        textureBuffer.put(VertexData.rotatedTextureCoordinates(Rotation.NORMAL, false, true)).position(0)
    }

    fun destroy() {
        initialized = false
        GLES20.glDeleteProgram(program)
        onDestroy()
    }

    open fun onOutputSizeChanged(width: Int, height: Int) {
        // no-op
    }

    fun onInputSizeChanged(width: Int, height: Int) {
        // no-op
    }

    fun init() {
        onInit()
        initialized = true
        onInitialized()
    }

    protected open fun onDestroy() {
        // no-op
    }

    open fun drawTexture(textureId: Int): Int {

        GLES20.glUseProgram(program)
        // Queued uniform writes run after glUseProgram so they land in this program; they run even
        // when the filter is not yet initialized.
        runPendingTasks()

        if (!initialized) {
            return NOT_INIT
        }
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionAttrib)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnableVertexAttribArray(texCoordAttrib)
        // A textureId of -1 skips binding, so the sampler reads whatever texture is already bound
        // on unit 0.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glUniform1i(textureUniform, 0)
        }
        onPreDraw()
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionAttrib)
        GLES20.glDisableVertexAttribArray(texCoordAttrib)
        onPostDraw()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ON_DRAWN
    }

    protected fun onPreDraw() {
        // no-op
    }

    protected fun onPostDraw() {
        // no-op
    }

    protected open fun onInit() {
        // Locations are looked up by the names declared in the default shaders; a uniform name the
        // program lacks yields -1, and GL ignores uniform writes to -1.
        program = ShaderLoader.loadProgram(vertexShader, fragmentShader)
        positionAttrib = GLES20.glGetAttribLocation(program, "position")
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture")
        texCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate")
        initialized = true
    }

    protected fun onInitialized() {
        // no-op
    }

    /**
     * Only enqueues; nothing touches GL until the next drawTexture drains the queue.
     */
    protected fun runOnDraw(runnable: Runnable) {
        synchronized(pendingTasks) {
            pendingTasks.addLast(runnable)
        }
    }

    protected fun runPendingTasks() {
        synchronized(pendingTasks) {
            // Tasks run in submission order while the lock is held, so a task queued during
            // draining runs in the same pass.
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run()
            }
        }
    }


    protected fun setFloat(location: Int, floatValue: Float) {
        runOnDraw(SetFloatUniform(location, floatValue))
    }

    protected fun setFloatArray(location: Int, arrayValue: FloatArray) {
        runOnDraw(SetFloatArrayUniform(location, arrayValue))
    }

    companion object {
        /**
         * Return codes of drawTexture: NOT_INIT when init has not completed, ON_DRAWN after a
         * draw.
         */
        const val NOT_INIT = -1
        const val ON_DRAWN = 1
    }

    private class SetFloatUniform internal constructor(private val location: Int,
                                                       private val value: Float) : Runnable {
        override fun run() {
            GLES20.glUniform1f(location, value)
        }
    }

    private class SetFloatArrayUniform internal constructor(private val location: Int,
                                                            private val array: FloatArray) : Runnable {

        override fun run() {
            // Uploads a single vec2 from the first two elements of the array.
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(array))
        }
    }
}
