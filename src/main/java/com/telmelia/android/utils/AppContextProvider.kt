package com.telmelia.android.utils

import android.content.Context
import java.lang.ref.WeakReference

object AppContextProvider {
    private var contextRef: WeakReference<Context>? = null
    @JvmStatic
    fun init(ctx: Context) {
        contextRef = WeakReference(ctx)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val res = appContext.resources
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (dp * res.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    val appContext: Context
        get() {
            // init must have run first, or this throws IllegalArgumentException.
            require(contextRef != null) { "Initialize BaseUtils with invoke init()" }
            val ctx = contextRef!!.get()!!
            return ctx.applicationContext
        }

    // The names the app's other files use for the two members above.

    @JvmStatic
    fun attach(ctx: Context) = init(ctx)

    @JvmStatic
    fun getContext(): Context = appContext

    val context: Context
        @JvmName("contextValue") get() = appContext
}
