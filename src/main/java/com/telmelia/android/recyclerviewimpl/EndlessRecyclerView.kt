/*
 * A RecyclerView that installs its own linear layout manager and scroll listener, and keeps one
 * footer view in a header/footer adapter that reflects a numeric loading state.
 * EndlessScrollListener reads the layout manager, loadingState and visibleThreshold from this view
 * to decide when to ask the pagination listener for the next page. setState picks the footer: a
 * progress bar, a tagged button or none. Footer changes are posted to the view's queue, so they
 * run on the UI thread in call order. Clicks on footer buttons come back through onClick and go to
 * the pagination listener.
 */
package com.telmelia.android.recyclerviewimpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.recyclerview.HPLinearLayoutManager
import com.telmelia.android.recyclerview.PaginationScrollListener
import com.telmelia.android.utils.AppLogger
import java.util.Locale

open class EndlessRecyclerView : RecyclerView, View.OnClickListener {
    companion object {
        /**
         * Log messages are tagged with PaginationScrollListener's simple class name, not with this
         * class's name.
         */
        private val logTag: String = PaginationScrollListener::class.java.simpleName
    }

    lateinit var mLayoutManager: HPLinearLayoutManager
        protected set

    private var adapter: HeaderFooterAdapter<*>? = null

    internal var paginationListener: EndlessPaginationListener? = null
    /**
     * Last state accepted by setState. It starts at 0, which means no footer, and the scroll
     * listener requests no page while it is 1.
     */
    internal var loadingState: Int = 0

    internal var firstVisibleItem: Int = 0
    internal var visibleChildCount: Int = 0
    internal var totalItemCount: Int = 0
    internal var lastVisibleItem: Int = 0
    /**
     * Number of items before the end at which a next-page load starts. At 0, a load starts only
     * once the last item is on screen.
     */
    internal var visibleThreshold: Int = 0

    /**
     * Initialized with the other properties before either constructor body runs, so it already
     * exists when init registers it.
     */
    var sl: RecyclerView.OnScrollListener = EndlessScrollListener(this)


    /**
     * A null context throws here, from the !!, before RecyclerView itself is constructed.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    private fun init() {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mLayoutManager = HPLinearLayoutManager(context)
        // Installs the manager on RecyclerView. The typed mLayoutManager reference lets the scroll
        // listener call the find*VisibleItemPosition methods without casting.
        layoutManager = mLayoutManager
        addOnScrollListener(sl)
    }

    fun getChildrenCount(): Int {
        return mLayoutManager.childCount
    }

    fun getTotalItemCount(): Int {
        // Returns the count cached by the last onScrolled callback, not a live adapter count. It
        // stays 0 until a scroll happens while a pagination listener is set.
        return totalItemCount
    }

    fun getContentItemCount(): Int {
        // Throws if no HeaderFooterAdapter has been passed to setAdapter.
        return adapter!!.contentItemCount
    }

    fun getFirstVisibleItemPosition(): Int {
        return mLayoutManager.findFirstVisibleItemPosition()
    }

    fun getLastVisibleItemPosition(): Int {
        return mLayoutManager.findLastVisibleItemPosition()
    }


    // ==========================================================================================
    // State and other setters
    // ==========================================================================================

    private fun setStateOnlyError(text: String?) {
        // Replaces the footer with a button whose click calls loadNextPage.
        setFooter(createErrorButton(text))
    }

    private fun createErrorButton(text: String?): View {
        val loadMore: Button = Button(context)
        loadMore.setBackgroundColor(resources.getColor(R.color.pink))
        // onClick matches this id to call loadNextPage.
        loadMore.setId(R.id.id_load_more_btn)
        loadMore.setTextColor(resources.getColor(R.color.white))
        loadMore.setPadding(5, 25, 5, 25)
        loadMore.setText(text)
        loadMore.setOnClickListener(this)
        loadMore.setVisibility(View.VISIBLE)
        return loadMore
    }

    private fun showProgressBar() {
        // Inflated with this view as parent but not attached, so it gets RecyclerView layout
        // params while the adapter adds it.
        val progressView: View = LayoutInflater.from(context).inflate(R.layout.recyclerview_progress_bar, this, false)
        setFooter(progressView)
    }

    // ==========================================================================================
    // Interface implementations
    // ==========================================================================================
    override fun onClick(v: View) {
        // Only these two ids are handled, and clicks are dropped while no pagination listener is
        // set.
        when (v.id) {
            R.id.id_load_more_btn -> {
                if (paginationListener == null) return
                paginationListener?.loadNextPage()
            }
            R.id.card_view_footer_button -> {
                if (paginationListener == null) return
                // The tag is the string set by addFooterButton, for example "REPERFORM_SEARCH" for
                // state 4.
                val tag: String = v.tag as String
                paginationListener?.onFooterButtonClicked(tag)
            }
        }
    }

    // ==========================================================================================
    // Adapter
    // ==========================================================================================

    @Synchronized
    fun setFooter(view: View) {
        // The adapter is checked when the posted task runs, not when setFooter is called.
        // @Synchronized guards only the post call.
        post(Runnable {
            if (adapter == null) return@Runnable
            // Each call replaces the current footer instead of adding another one.
            adapter!!.removeFooter()
            adapter!!.setFooterView(view)
        })
    }

    /**
     * Footer changes and content counts use this typed reference, so set the adapter through this
     * method, because the footer methods do nothing while it is null.
     */
    fun setAdapter(adapter: HeaderFooterAdapter<*>?) {
        this.adapter = adapter
        super.setAdapter(this.adapter)
    }


    fun setEndlessPaginationListener(paginationListener: EndlessPaginationListener?) {
        this.paginationListener = paginationListener
    }

    /**
     * Switches the list footer to match the given loading state.
     * @param state loading state, 0 to 6
     * @param text  text shown on the footer button.
     */
    @Synchronized
    fun setState(state: Int, text: String?) {
        // With no adapter the call is ignored and loadingState is not updated. A repeat call with
        // the current state also returns, so new text is not shown: setState(2, "Retry") and then
        // setState(2, "Try again") keeps the first button.
        if (adapter == null) return
        if (loadingState == state) return
        loadingState = state
        when (state) {
            0 -> {
                AppLogger.log(logTag, "NORMAL_DONE_LOADING")
                // Removed through a posted task, so it runs after any footer swap already posted by
                // setFooter.
                post(Runnable { adapter?.removeFooter() })
            }
            1 -> {
                AppLogger.log(logTag, "LOADING_MORE")
                showProgressBar()
            }
            2 -> {
                AppLogger.log(logTag, "ERROR_OCCURED")
                // Errors use the card footer button tagged "ERROR_OCCURED", so a click goes to
                // onFooterButtonClicked, not to loadNextPage.
                addFooterButton(text, "ERROR_OCCURED")
            }
            3 -> {
                AppLogger.log(logTag, "APPEND_MY_MATCHES_BUTTON")
                addFooterButton(text, "OPEN_MY_MATCHES")
            }
            4 -> {
                AppLogger.log(logTag, "APPEND_REPERFORM_SEARCH_BUTTON")
                addFooterButton(text, "REPERFORM_SEARCH")
            }
            5 -> {
                AppLogger.log(logTag, "APPEND_ARCHIVE_INTEREST_BUTTON")
                addFooterButton(text, "ARCHIVE_INTEREST")
            }
            6 -> {
                // Unlike the other states, state 6 logs nothing.
                addFooterButton(text, "OTHER_FILTERED_INTEREST")
            }
            else -> {
                // An unknown state has already been stored in loadingState above, but the current
                // footer stays in place.
                AppLogger.log(logTag, "Not a valid state of endless scroll list.So ignoring parameters..")
            }
        }
    }

    fun addFooterButton(text: String?, tag: String?) {
        val buttonView: View = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer_button, this, false)
        // Clicks are taken on the card container, whose id onClick matches, and its tag tells the
        // buttons apart.
        val btnContainer: FrameLayout = buttonView.findViewById<View>(R.id.card_view_footer_button) as CardView
        btnContainer.setOnClickListener(this)
        val btnText: TextView = buttonView.findViewById<View>(R.id.tv_endless_footer_button) as TextView
        btnContainer.setTag(tag)
        // Upper-cased with the device locale. A null text leaves the label empty.
        btnText.setText(text?.uppercase(Locale.getDefault()))
        setFooter(buttonView)
    }


}
