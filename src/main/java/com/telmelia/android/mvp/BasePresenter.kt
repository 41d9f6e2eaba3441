package com.telmelia.android.mvp

import com.telmelia.android.activities.JS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.io.Closeable
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.CoroutineContext

open class BasePresenter<V : MvpView> : Presenter<V> {
    /**
     * SupervisorJob lets one failing child fail without cancelling its siblings; Main.immediate
     * skips re-dispatch when already on the main thread.
     */
    private val scope: CloseableScope = CloseableScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    private val viewHandler: ViewProxyHandler<V?> = ViewProxyHandler<V?>()
    /**
     * Held weakly so the presenter never keeps a destroyed view alive.
     */
    private var viewRef: WeakReference<V?>? = null

    /**
     * Stands in for the view while none is attached (presenters built with the view's class only):
     * calls on it are dropped.
     */
    private var viewProxy: V? = null

    constructor()
    constructor(clazz: Class<V>) : this() {
        @Suppress("UNCHECKED_CAST")
        viewProxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf<Class<*>>(clazz), viewHandler) as V
    }

    private fun closeQuietly(closeable: Any?) {
        try {
            if (closeable is Closeable) {
                closeable.close()
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override
    fun attachView(view: V) {
        viewRef = WeakReference<V?>(view)
        viewHandler.setView(viewRef)
    }

    protected fun getScope(): CloseableScope {
        return scope
    }

    /**
     * The attached view; before attach, after detach, or once the view has been collected, the
     * stand-in proxy (for presenters built with the view's class) or else null.
     */
    @Suppress("UNCHECKED_CAST")
    @get:JvmName("viewValue")
    val view: V
        get() = (viewRef?.get() ?: viewProxy) as V

    fun getView(): V = view

    @Suppress("UNCHECKED_CAST")
    fun <T> getViewAs(): T = view as T

    /** The attached view itself: null before attach, after detach, or once it has been collected. */
    val attachedView: V?
        get() = viewRef?.get()

    @get:JvmName("isViewAttachedValue")
    val isViewAttached: Boolean
        get() = viewRef != null && viewRef!!.get() != null

    fun isViewAttached(): Boolean = isViewAttached

    /**
     * Clears the view and, when it is finishing, cancels the scope. A cancelled scope stays cancelled, so coroutines
     * launched on it after this point do not run.
     */
    override fun detachView(isFinishing: Boolean) {
        if (viewRef != null) {
            viewRef!!.clear()
            viewRef = null
        }
        viewHandler.setView(null)
        if (isFinishing) {
            closeQuietly(scope)
        }
    }

    class CloseableScope : Closeable, CoroutineScope {
        private val context: CoroutineContext

        constructor(context: CoroutineContext) {
            this.context = context
        }

        override val coroutineContext: CoroutineContext
            get() = context

        override fun close() {
            coroutineContext.cancel()
        }
    }

    // Forwards proxied calls to the attached view, if there is one.
    private class ViewProxyHandler<V> : InvocationHandler {
        private var viewRef: WeakReference<V>? = null

        val isViewAttached: Boolean
            get() = viewRef != null && viewRef!!.get() != null

        fun setView(view: WeakReference<V>?) {
            viewRef = view
        }

        /**
         * With no view attached, calls are dropped and return null. A failing call is reported,
         * not rethrown.
         */
        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            if (isViewAttached) {
                try {
                    return method.invoke(viewRef!!.get(), *(args ?: emptyArray()))
                } catch (e: Exception) {
                    JS.getInstance().factory.crashReporter.logException(e)
                }
            }
            return null
        }
    }
}
