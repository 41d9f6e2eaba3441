package com.telmelia.android.chat.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.telmelia.android.ui.CircleImageView

/**
 * Circle ImageView for user profile image, status is online /offline to be displayed
 *
 * This class showing profile image of user, green dot on here if status of user will online.
 */
class ChatProfileCircleImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CircleImageView(context!!, attrs, defStyleAttr) {
    private lateinit var paint: Paint
    private var state = "Offline"

    init {
        init()
    }

    private fun init() {
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#00C513")
        paint.isAntiAlias = true
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the exact, case-sensitive "Online" draws the dot; any other string counts as
        // offline.
        if (state == "Online") {
            val width = width.toDouble()
            // Coordinates use width for both axes, so a square view is assumed. At width 100, the
            // centre is (78, 89) and the radius is 10.
            canvas.drawCircle((width - width * 0.22).toInt().toFloat(), (0.89 * width).toInt().toFloat(), (width * 0.1).toInt().toFloat(), paint)
        }
    }

    /**
     * @param state string constant displaying whether user status will be online/offline
     */
    fun setState(state: String?) {
        // Null leaves the previous state and skips the redraw.
        if (state == null) {
            return
        }
        this.state = state
        invalidate()
    }
}
