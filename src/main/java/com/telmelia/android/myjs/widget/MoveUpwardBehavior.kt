/*
 * Keeps a view lifted above a SnackBarLayout sibling in a CoordinatorLayout: the layout calls
 * onDependentViewChanged whenever that sibling moves or resizes, and the child's translationY
 * follows it.
 */
package com.telmelia.android.myjs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.telmelia.android.utils.Logger2

class MoveUpwardBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View,
                                 dependency: View): Boolean = dependency is SnackBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Example: height 150 and translationY 0 gives -150, fully lifted; translationY 150 gives
        // 0; min never lets the child sink below rest.
        val translationY = Math.min(0.0f, dependency.translationY - dependency.height)
        Logger2.log(TAG, "fab translateY:  $translationY")
        child.translationY = translationY
        return true
    }

    companion object {
        private const val TAG = "MoveUpwardBehavior"
    }

}
