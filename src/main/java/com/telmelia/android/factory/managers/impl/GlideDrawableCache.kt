/*
 * Wraps Glide in two layers. The companion object offers loading helpers that each build one Glide
 * request, mostly differing in placeholder, error and fallback drawables, decode size, bitmap mode
 * and listener; nearly all of them first check that the view's hosting activity is alive and
 * otherwise do nothing. The instance keeps six gender placeholder drawables that preloadDrawables
 * fills asynchronously. getDrawable reads them and, until a slot has loaded, falls back to the
 * factory's drawableProvider, so calling preloadDrawables early lets the cached path hit sooner.
 */
package com.telmelia.android.factory.managers.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.api.ConstantsHolder
import com.telmelia.android.utils.Logger2
import java.io.File

class GlideDrawableCache(private val context: Context) : ConstantsHolder {
    companion object ImageLoader {

        /**
         * Walks the ContextWrapper chain through baseContext until an Activity appears; the
         * Activity case must stay first because an Activity is itself a ContextWrapper. For
         * example, a ContextThemeWrapper around an activity yields that activity, while the
         * application context ends in null.
         */
        private fun findActivity(context: Context): Activity? {
            return when (context) {
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> null
            }
        }

        /**
         * False when no activity is found, so views built on a non-activity context are never
         * loaded into by the guarded helpers.
         */
        private fun isActivityAlive(context: Context): Boolean {
            val activity = findActivity(context)
            return activity != null &&
                    !activity.isFinishing &&
                    !activity.isDestroyed
        }

        /**
         * Precondition for every guarded helper: a null view, a dead or missing activity, or an
         * exception while checking all give false, and the helper then starts no request. This
         * keeps Glide.with from being called for a destroyed activity, which Glide rejects with an
         * exception.
         */
        fun isViewValid(view: ImageView?): Boolean {
            var isValid = false
            if (view != null) {
                try {
                    if (view.context != null) {
                        val context = view.context
                        if (isActivityAlive(context)) {
                            isValid = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return isValid
        }

        fun loadUrlWithPlaceholder(url: String?, view: ImageView?, placeholder: Drawable?) {
            if (isViewValid(view)) {
                // view!! cannot fail here because isViewValid returns false for null; asBitmap
                // decodes a still bitmap, so an animated source shows only its first frame.
                Glide.with(view!!.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .into(view)
            }
        }

        /**
         * With only a placeholder set, a null uri leaves the placeholder showing, since Glide uses
         * it when neither a fallback nor an error drawable is given.
         */
        fun loadUri(uri: Uri?, view: ImageView, placeholderResId: Int) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(uri)
                    .placeholder(placeholderResId)
                    .into(view)
            }
        }

        fun loadUrl(url: String?, view: ImageView) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .into(view)
            }
        }


        fun loadUrlWithResPlaceholder(url: String?, view: ImageView, placeholderRes: Int) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .placeholder(placeholderRes)
                    .into(view)
            }
        }

        /** loadUrlWithDrawablePlaceholder for a view that may be gone, with an optional listener. */
        fun loadImage(
            url: String?,
            view: ImageView?,
            placeholder: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<Drawable>? = null
        ) {
            if (isViewValid(view)) {
                Glide.with(view!!.context)
                    .load(url)
                    .placeholder(placeholder)
                    .listener(listener)
                    .into(view)
            }
        }

        /**
         * Same request as the listener-taking loadImage, with no listener.
         */
        fun load(url: String?, view: ImageView?, placeholder: Drawable?) = loadImage(url, view, placeholder)

        /** Loads the url as a bitmap into a target that is not a view (a notification's large icon). */
        fun loadImage(url: String?, context: Context, target: com.bumptech.glide.request.target.Target<Bitmap>) {
            Glide.with(context).asBitmap().load(url).into(target)
        }

        /** loadUrlWithThreeFallbacks, and loadUrlWithListener when a bitmap listener is given. */
        fun loadImage(
            url: String?,
            view: ImageView?,
            placeholder: Drawable?,
            fallbackDrawable: Drawable?,
            errorDrawable: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<out Bitmap?>? = null
        ) {
            if (isViewValid(view)) {
                // The cast only drops the out-projection; generic types are erased at runtime, so
                // it checks nothing about the listener, and a null listener passes through as no
                // listener.
                @Suppress("UNCHECKED_CAST")
                Glide.with(view!!.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .fallback(fallbackDrawable)
                    .error(errorDrawable)
                    .listener(listener as com.bumptech.glide.request.RequestListener<Bitmap>?)
                    .into(view)
            }
        }

        /** A border is drawn only round a thumbnail whose screen is still alive. */
        fun shouldShowBorder(view: ImageView?): Boolean = isViewValid(view)

        fun loadUrlWithDrawablePlaceholder(url: String?, view: ImageView, placeholder: Drawable?) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .placeholder(placeholder)
                    .into(view)
            }
        }

        /**
         * A null url shows fallbackDrawable, a failed load shows errorDrawable, and the
         * placeholder covers the time in between.
         */
        fun loadUrlWithThreeFallbacks(
            url: String?,
            view: ImageView,
            placeholder: Drawable?,
            fallbackDrawable: Drawable?,
            errorDrawable: Drawable?
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .fallback(fallbackDrawable)
                    .error(errorDrawable)
                    .into(view)
            }
        }

        /**
         * Like loadUrlWithThreeFallbacks, but the listener sees each outcome first; returning true
         * from it stops Glide from putting that result or error drawable into the view.
         */
        fun loadUrlWithListener(
            url: String?,
            view: ImageView,
            placeholder: Drawable?,
            fallbackDrawable: Drawable?,
            errorDrawable: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<Bitmap>
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .fallback(fallbackDrawable)
                    .error(errorDrawable)
                    .listener(listener)
                    .into(view)
            }
        }

        fun loadBitmapWithListener(
            url: String?,
            view: ImageView,
            placeholder: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<Bitmap>
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .listener(listener)
                    .into(view)
            }
        }

        /**
         * dontAnimate drops Glide's transition, so the loaded image appears at once.
         */
        fun loadUrlNoAnimation(url: String?, view: ImageView) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .dontAnimate()
                    .into(view)
            }
        }

        /**
         * Asks Glide for a 540 by 720 pixel target and routes outcomes through PhotoLoadListener,
         * which records the load result as a tag on the view before the caller's listener, if any,
         * runs.
         */
        fun loadUrlWithThumbnailCallback(
            url: String?,
            view: ImageView?,
            placeholder: Drawable?,
            onLoaded: com.bumptech.glide.request.RequestListener<Drawable>?
        ) {
            if (isViewValid(view)) {
                Glide.with(view!!.context)
                    .load(url)
                    .placeholder(placeholder)
                    .override(540, 720)
                    .listener(PhotoLoadListener(view, onLoaded))
                    .into(view)
            }
        }

        /**
         * SIZE_ORIGINAL skips downsampling to the view's size, so a large source is decoded in
         * full; for example, a 4000 by 3000 image at four bytes per pixel takes 48,000,000 bytes.
         */
        fun loadOriginalSize(url: String?, view: ImageView) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(view)
            }
        }

        /**
         * targetWidth and targetHeight are pixels and replace the view's measured size as the
         * decode target.
         */
        fun loadUrlResized(
            url: String?,
            view: ImageView,
            placeholderRes: Int,
            targetWidth: Int,
            targetHeight: Int
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .override(targetWidth, targetHeight)
                    .placeholder(placeholderRes)
                    .into(view)
            }
        }

        /**
         * Resource-id counterpart of loadUrlWithThreeFallbacks with a fixed decode size: a null
         * url shows fallbackRes and a failure shows errorRes.
         */
        fun loadUrlWithTransforms(
            url: String?,
            view: ImageView,
            placeholderRes: Int,
            errorRes: Int,
            fallbackRes: Int,
            width: Int,
            height: Int
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .override(width, height)
                    .placeholder(placeholderRes)
                    .error(errorRes)
                    .fallback(fallbackRes)
                    .into(view)
            }
        }


        /**
         * The cross-fade blends from the placeholder or previous drawable into the new one; with
         * no placeholder it fades in from empty.
         */
        fun loadUrlWithCrossFade(url: String?, view: ImageView) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view)
            }
        }

        /**
         * No isViewValid guard; context!! throws NullPointerException for a null context before
         * any request is made.
         */
        fun loadBitmapInto(url: String?, context: Context?, target: com.bumptech.glide.request.target.CustomTarget<Bitmap>) {
            Glide.with(context!!)
                .asBitmap()
                .load(url)
                .into(target)
        }

        /**
         * Fixed 600 by 600 decode target with no transition; a null listener leaves every result
         * to Glide.
         */
        fun loadUrlWithSizedListener(
            url: String?,
            view: ImageView,
            placeholder: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<Drawable>?
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .load(url)
                    .placeholder(placeholder)
                    .listener(listener)
                    .dontAnimate()
                    .override(600, 600)
                    .into(view)
            }
        }

        /**
         * Same request as loadBitmapWithListener except that the listener may be null, in which
         * case Glide handles every result itself.
         */
        fun loadBitmapWithListenerAndFallback(
            url: String?,
            view: ImageView,
            placeholder: Drawable?,
            listener: com.bumptech.glide.request.RequestListener<Bitmap>?
        ) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(placeholder)
                    .listener(listener)
                    .into(view)
            }
        }

        /**
         * filePath!! is evaluated only after the view check passes, so a null path throws only for
         * a live view; the file is decoded as a bitmap to a 512 by 384 target.
         */
        fun loadLocalFile(filePath: String?, view: ImageView) {
            if (isViewValid(view)) {
                Glide.with(view.context)
                    .asBitmap()
                    .override(512, 384)
                    .load(Uri.fromFile(File(filePath!!)))
                    .into(view)
            }
        }

        // Marks on the view whether its photo loaded, then forwards to the caller's listener.
        private class PhotoLoadListener(
            private val view: ImageView,
            private val listener: com.bumptech.glide.request.RequestListener<Drawable>?
        ) : com.bumptech.glide.request.RequestListener<Drawable> {

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // The tag is set before delegating, so the caller's listener already sees false;
                // returning false, also when no listener is given, lets Glide go on to show the
                // error drawable.
                view.setTag(R.id.impression_tracking_photo_loaded, false)
                return listener?.onLoadFailed(e, model, target, isFirstResource) ?: false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Marked true even if the caller's listener then returns true and keeps the image
                // out of the view.
                view.setTag(R.id.impression_tracking_photo_loaded, true)
                return listener?.onResourceReady(
                    resource,
                    model,
                    target,
                    dataSource,
                    isFirstResource
                ) ?: false
            }
        }
    }


    /**
     * Written only by the preloadDrawables callbacks and null until each request completes;
     * refreshDrawable does not reset them.
     */
    private var drawable1Selected: Drawable? = null
    private var drawable2Selected: Drawable? = null
    private var drawable5Selected: Drawable? = null
    private var drawable1Default: Drawable? = null
    private var drawable2Default: Drawable? = null
    private var drawable5Default: Drawable? = null

    fun getPlaceholder(gender: Int): Drawable? = getDrawable(gender)

    /**
     * The first entry of the genders list picks the variant: for example, "F" gives isMale false
     * and so the Default field for that gender.
     */
    fun getDrawable(gender: Int): Drawable? {
        return getDrawable(gender, !isFemaleMode())
    }

    /**
     * Empties Glide's memory cache and bitmap pool, then trims at the given level, which follows
     * the ComponentCallbacks2 trim constants; Glide requires clearMemory to run on the main
     * thread.
     */
    fun refreshDrawable(value: Int) {
        Glide.get(context).clearMemory()
        Glide.get(context).trimMemory(value)
    }

    /**
     * A null slot, either not yet preloaded or a gender other than 1, 2 or 5, goes to the
     * factory's drawableProvider with the same arguments; the debug log records which path served
     * the call.
     */
    fun getDrawable(gender: Int, isMale: Boolean): Drawable? {
        val d: Drawable? = if (isMale)
            when (gender) {
                1 -> drawable1Selected
                2 -> drawable2Selected
                5 -> drawable5Selected
                else -> null
            }
        else
            when (gender) {
                1 -> drawable1Default
                2 -> drawable2Default
                5 -> drawable5Default
                else -> null
            }

        return if (d == null) {
            Logger2.debug("JsGlide", "2 drawable fallback")
            JS.getInstance().factory.drawableProvider.getDrawable(gender, isMale)
        } else {
            Logger2.debug("JsGlide", "2 drawable found in glide")
            d
        }
    }

    /**
     * Starts six independent asynchronous requests, one per gender and flag pair; each callback
     * stores resource.current in its field when the load completes, and getDrawable uses the
     * fallback for any slot still unset. A SimpleTarget built without a size loads at the original
     * size. Calling this again reloads and overwrites the fields.
     */
    fun preloadDrawables() {
        Glide.with(context)
            .load(getDrawableResId(1, true))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    drawable1Selected = resource.current
                }
            })
        Glide.with(context)
            .load(getDrawableResId(1, false))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    drawable1Default = resource.current
                }
            })
        Glide.with(context)
            .load(getDrawableResId(2, true))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    drawable2Selected = resource.current
                }
            })
        Glide.with(context)
            .load(getDrawableResId(2, false))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    drawable2Default = resource.current
                }
            })
        Glide.with(context)
            .load(getDrawableResId(5, true))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable?>?
                ) {
                    drawable5Selected = resource.current
                }
            })
        Glide.with(context)
            .load(getDrawableResId(5, false))
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    drawable5Default = resource.current
                }
            })
    }

    /**
     * -1 marks a gender without a resource; preloadDrawables only asks for 1, 2 and 5, so it never
     * reaches that value.
     */
    private fun getDrawableResId(gender: Int, isMale: Boolean): Int {
        if (isMale)
            return when (gender) {
                1 -> 2131231634
                2 -> 2131231636
                5 -> R.drawable.silhouette_square_female_256
                else -> -1
            }
        else
            return when (gender) {
                1 -> 2131231635
                2 -> 2131231637
                5 -> 2131231639
                else -> -1
            }
    }

    /**
     * Only the first entry of getGenders decides, compared without regard to case; an empty result
     * throws instead of returning false.
     */
    private fun isFemaleMode(): Boolean {
        return ButtonActionManager.getGenders()[0].equals(
            "f",
            ignoreCase = true
        )
    }
}

/** Callers reach the loading helpers (GlideDrawableCache.ImageLoader) under this name. */
typealias ImageLoader = GlideDrawableCache.ImageLoader
