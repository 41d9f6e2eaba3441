/*
 * Shows OCB items in a ViewPager2 with 8dp page margins and an optional timed auto-advance.
 * setupPager builds the adapter and registers a page callback from the constructor. bind fills the
 * adapter and jumps to the model's scroll count. startAutoScroll runs an RxJava interval that
 * advances one page on the main thread, wrapping to the first page. A user drag, an item long
 * press or stopAutoScroll disposes that interval. currentPosition is shared by the page callback
 * and the timer, so the timer moves on from whatever page is showing.
 */
package com.telmelia.android.myjs.viewholder

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.telmelia.android.ViewIds
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.myjs.adapter2.MyJsAdapter
import com.telmelia.android.myjs.adapter2.OcbAdapter
import java.util.concurrent.TimeUnit

class OcbViewHolder(itemView: View) :
    MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView), OcbAdapter.OcbLongClickListener {

    private var autoScrollDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Written by onPageSelected and by every timer tick; startAutoScroll restores this page before
     * ticking.
     */
    var currentPosition = 0
    lateinit var adapter: OcbAdapter

    init {
        setupPager()
    }

    private fun setupPager() {
        adapter = OcbAdapter(this)
        val pager = itemView.findViewById<ViewPager2>(ViewIds.vp_ocb)
        pager.also {
            it.adapter = adapter
            it.clipToPadding = false
            it.clipChildren = false
            // Keeps three pages on each side laid out; with clipping off, neighbouring pages can
            // show inside the padding.
            it.offscreenPageLimit = 3
        }
        val metrics = itemView.resources.displayMetrics
        val marginPx = dpToPx(8, metrics)
        val pageTransformer = MarginPageTransformer(marginPx)
        pager.setPageTransformer(pageTransformer)
        // A ViewPager2's first child is its internal RecyclerView, so this removes the overscroll
        // glow at both ends.
        pager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Once the user drags, auto-scroll stays off until startAutoScroll is called
                    // again.
                    stopAutoScroll()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
    }

    /**
     * Called by the adapter on an item long press; it stops auto-scroll so the page stays put.
     */
    override fun onItemLongPress(): Boolean {
        stopAutoScroll()
        return true
    }

    fun startAutoScroll(autoScrollTime: Long) {
        // The timer wraps using this count captured at start, not the adapter's count at tick
        // time.
        val count = adapter.itemCount
        if (count > 1) {
            val pager = itemView.findViewById<ViewPager2>(ViewIds.vp_ocb)
            // Reapplies the remembered page without animation before any timer starts.
            pager.setCurrentItem(currentPosition, false)
            // Only one auto-scroll subscription runs at a time
            if (autoScrollDisposable == null || autoScrollDisposable!!.isDisposed) {
                // The first tick comes one full period after subscribing; e.g. 3000 moves the page
                // after 3 s, then every 3 s.
                autoScrollDisposable = io.reactivex.Flowable.interval(autoScrollTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<Long> {
                        var next = currentPosition + 1
                        // Wraps to the first page; e.g. count 4 and currentPosition 3 give next 0.
                        if (next >= count) {
                            next = 0
                        }
                        val inner = itemView.findViewById<ViewPager2>(ViewIds.vp_ocb)
                        inner.setCurrentItem(next, true)
                        currentPosition = next
                    })
            }
        }
    }

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        val template = component?.data as OCBModel
        template.items?.let {
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
            val pager = itemView.findViewById<ViewPager2>(ViewIds.vp_ocb)
            // Runs only when items are non-null, so an empty model keeps the current page.
            pager.currentItem = template.scrollCount
        }
    }

    /**
     * Only RemovePayload entries change anything; all other payloads are ignored.
     */
    override fun bindPayloads(component: MyJsNewModel.MyJsComponent?, payloads: List<*>?) {
        payloads?.forEach {
            if (it is MyJsAdapter.RemovePayload) {
                adapter.onItemRemoved(it.position)
            }
        }
    }

    fun dpToPx(dp: Int, displayMetrics: DisplayMetrics): Int {
        // E.g. 8dp at density 2.0 gives 16px; toInt truncates any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()
    }

    fun stopAutoScroll() {
        // A disposed subscription reports isDisposed, so a later startAutoScroll can create a new
        // one; a null disposable makes this a no-op.
        autoScrollDisposable?.dispose()
    }
}
