/*
 * Shows a searchable list of filter options in a RecyclerView, with an overlay and paid-filter
 * panel that can be shown or hidden together. Callers supply the full option list through
 * setClusterItems. Typing then swaps the adapter's items for a keyword-filtered, relevance-sorted
 * subset, and going back below two characters restores the full list. Clicks and focus changes are
 * posted as events on the model store rather than handled here, so the view keeps no selection
 * state of its own.
 */
package com.telmelia.android.filter.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.filter.FilterCategoryAdapter
import com.telmelia.android.filter.events.ApplyFiltersEvent
import com.telmelia.android.filter.events.ClearFiltersEvent
import com.telmelia.android.filter.events.ToggleEvent
import com.telmelia.android.models.RefineClustersResultInnerArray
import com.telmelia.android.utils.LabelFilter
import com.telmelia.android.utils.SearchRelevanceComparator
import java.util.ArrayList
import java.util.Collections

class CheckboxListViewLayout : LinearLayout, TextWatcher, View.OnClickListener {
    private var searchEditText: EditText? = null
    private var checkboxList: RecyclerView? = null
    private var clearAllText: TextView? = null
    private var becomePaidMemberText: TextView? = null
    private var overlay: View? = null
    private var paidFilterLayout: LinearLayout? = null
    private var adapter: FilterCategoryAdapter? = null
    /**
     * Full, unfiltered option list and the base for every search. It starts as an empty ArrayList
     * and is only ever replaced by a non-empty list, so it is never null after construction; the
     * !! in onTextChanged relies on this.
     */
    private var clusterItems: List<RefineClustersResultInnerArray>? = null
    private var comparator: SearchRelevanceComparator? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Both constructors call this. It must run before any public method, since they all go through
     * the fields it fills. The layout is inflated into this view, so the lookups search its own
     * children.
     */
    private fun initViews(context: Context) {
        val view = inflate(this.context,
            R.layout.layout_srp_filter_checkbox_listing_view, this)
        searchEditText = view.findViewById<View>(R.id.et_search_info) as EditText
        checkboxList = view.findViewById<View>(R.id.rv_filter_checkbox_listing) as RecyclerView
        clearAllText = view.findViewById<View>(R.id.tv_clear_all) as TextView
        becomePaidMemberText = view.findViewById<View>(R.id.tvBecomePaidMember) as TextView
        overlay = view.findViewById<View>(R.id.overlay) as View
        paidFilterLayout = view.findViewById<View>(R.id.rlPaidFilter) as LinearLayout

        checkboxList?.layoutManager = LinearLayoutManager(context)

        searchEditText?.addTextChangedListener(this)
        clusterItems = ArrayList()
        // The adapter is handed the same list object as clusterItems, so at first both share one
        // backing list.
        adapter = FilterCategoryAdapter(clusterItems as ArrayList<RefineClustersResultInnerArray>,
            JS.getInstance().getFactory(),
            object : FilterCategoryAdapter.ClickListener {
                override fun onItemSelected(element: String?, categoryName: String?, added: Boolean) {
                    adapter?.onItemSelected(element, categoryName, added)
                }
            })
        comparator = SearchRelevanceComparator()
        checkboxList?.adapter = adapter
        clearAllText?.setOnClickListener(this)
        becomePaidMemberText?.setOnClickListener(this)
        searchEditText?.onFocusChangeListener = FocusListener(context)
    }

    /**
     * The overlay and the paid-filter panel always change together, and GONE also frees the space
     * they take up.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            overlay?.visibility = View.VISIBLE
            paidFilterLayout?.visibility = View.VISIBLE
        } else {
            overlay?.visibility = View.GONE
            paidFilterLayout?.visibility = View.GONE
        }
    }

    fun setSearchVisible(visible: Boolean) {
        if (visible)
            searchEditText?.visibility = View.VISIBLE
        else
            searchEditText?.visibility = View.GONE
    }

    /**
     * Setting empty text fires onTextChanged, which puts the full clusterItems back into the
     * adapter.
     */
    fun clearSearchText() {
        searchEditText?.setText("")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_clear_all ->
                JS.getInstance().getFactory().modelStore.postEvent(ApplyFiltersEvent())
            R.id.tvBecomePaidMember ->
                JS.getInstance().getFactory().modelStore.postEvent(ClearFiltersEvent())
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Filtering starts only when the trimmed text has at least two characters. For example, " ab "
     * trims to "ab" (length 2) and is filtered and sorted, while "a" or blank text shows every
     * item. The comparator gets the trimmed text, but filterByKeyword gets the raw text. The sort
     * changes the returned list in place. Any exception is printed and leaves the adapter as it
     * was.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        try {
            if (s.toString().trim { it <= ' ' }.length > 1) {
                if (null != comparator) {
                    comparator!!.setSearchString(s.toString().trim { it <= ' ' })
                }
                @Suppress("UNCHECKED_CAST")
                val filteredItems = LabelFilter.filterByKeyword(clusterItems!!, s.toString()) as List<RefineClustersResultInnerArray>
                Collections.sort(filteredItems, comparator)
                adapter?.setItems(filteredItems)
            } else
                adapter?.setItems(clusterItems)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * When the search box loses focus, this hides the soft keyboard. On every change, gained or
     * lost, it posts a ToggleEvent with the new state. It is nested rather than inner, so it holds
     * only the Context it was given, and it assumes the view passed in is non-null.
     */
    private class FocusListener(private val context: Context) : OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (!hasFocus) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            JS.getInstance().getFactory().modelStore.postEvent(ToggleEvent(hasFocus))
        }
    }

    /**
     * Null or empty input is ignored, and the previous list stays. A new list goes to the adapter
     * unfiltered, whatever text the search box holds, and becomes the base for later searches.
     */
    fun setClusterItems(items: List<RefineClustersResultInnerArray>?) {
        if (items != null && items.size > 0) {
            clusterItems = items
            adapter?.setItems(items)
        }
    }
}
