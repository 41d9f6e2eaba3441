package com.telmelia.android.searchresult.inbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * AppBarLayout behavior that flips the fling velocity when it runs against the last
 * pre-scroll direction, and reports flings toward the top of a RecyclerView as consumed
 * once the list is scrolled past its first few items.
 */
class FlingBehavior : AppBarLayout.Behavior {

    companion object {
        private const val MIN_SCROLL_POSITION = 3
    }

    /**
     * Only the sign of the latest pre-scroll is kept; onNestedFling compares it with the fling's
     * sign.
     */
    private var scrollingDown = false

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed)
        // A dy of zero counts as not scrolling down.
        scrollingDown = dy > 0
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        var finalVelocityY = velocityY
        var finalConsumed = consumed
        // A fling whose sign disagrees with the last pre-scroll is negated: velocityY 800 after a
        // pre-scroll with dy of -12 becomes -800.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            finalVelocityY *= -1
        }

        // This applies only to upward flings after the flip. The caller's consumed flag is
        // replaced: true only when the first attached child's adapter position is 4 or more.
        if (target is RecyclerView && finalVelocityY < 0) {
            val firstChild = target.getChildAt(0)
            val childAdapterPosition = target.getChildAdapterPosition(firstChild)
            finalConsumed = childAdapterPosition > MIN_SCROLL_POSITION
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, finalVelocityY, finalConsumed)
    }
}
