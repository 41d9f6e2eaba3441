/*
 * Attaches one click listener to a view or across a view group. setClickListenerOnButtons finds
 * the root in an activity and hands it to setClickListenerOnChildren. That method covers the
 * parent if it is clickable and each qualifying child, and descends into other child groups only
 * when asked.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

object ViewUtils {
    @JvmStatic
    fun setClickListener(
        view: View?,
        listener: View.OnClickListener?
    ) {
        // A null or non-clickable view is left without the listener.
        if (view != null && view.isClickable) {
            view.setOnClickListener(listener)
        }
    }

    /**
     * Sets the given onClickListener on the given parent view and on its child views which are
     * clickable or of type Button, ImageButton or TextView; other child view groups are
     * searched as well when deepSearch is set.
     */
    @JvmStatic
    fun setClickListenerOnButtons(
        context: Context,
        rootViewId: Int,
        listener: View.OnClickListener?,
        deepSearch: Boolean
    ) {
        // The context must be an Activity or the cast throws; a missing root is only printed to
        // standard error.
        val vg: ViewGroup? =
            (context as Activity).findViewById<View>(rootViewId) as ViewGroup?
        if (vg == null) System.err.println("(!) ButtonUtils.setClickListenerOnButtons() : $vg") else setClickListenerOnChildren(
            vg,
            listener,
            deepSearch
        )
    }

    @JvmStatic
    fun setClickListenerOnChildren(
        parent: ViewGroup,
        listener: View.OnClickListener?,
        recursive: Boolean
    ) {
        if (parent.isClickable) {
            parent.setOnClickListener(listener)
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A child that matches gets the listener and is not descended into, even if it is a
            // clickable ViewGroup.
            if ((child is TextView || child is Button || child is ImageButton || child.isClickable)
                && child !is ListView
            ) {
                child.setOnClickListener(listener)
            } else if (recursive && child is ViewGroup) {
                setClickListenerOnChildren(
                    child,
                    listener,
                    recursive
                )
            }
        }
    }
}
