/*
 * Inflates a header and a RecyclerView of chips, and fills the list from initAdapterList in one of
 * two layouts. The view acts as the ChipAdapter's callback and passes deselect, view-all and empty
 * events on to a SelectionListener set through viewInteractionCallback. insertItem, removeItem and
 * notifyDataSetCleared do nothing until initAdapterList has built an adapter.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.telmelia.android.R
import com.telmelia.android.dialog.ChipAdapter
import com.telmelia.android.dialog.ChoiceListAdapter
import com.telmelia.android.mdsample.FieldValue

class MdSmartView : RelativeLayout,
    ChipAdapter.Callback2 {
    private var contextC: Context? = null
    private var hzRv: RecyclerView? = null
    private var adapter: ChipAdapter? = null
    private var txvHeader: TextView? = null
    private var mdAdapterCallback: ChoiceListAdapter.SelectionListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    private fun init(context: Context) {
        contextC = context
        val ly = LayoutInflater.from(context)
        // Inflating with this view as the parent attaches the layout's views as children, so the
        // lookups below find them.
        val rootView = ly.inflate(R.layout.md_smart_entries_view, this)


        txvHeader = rootView.findViewById(R.id.txv_header)
        hzRv = rootView.findViewById(R.id.rv_smart_view)
    }

    private fun sort(list: MutableList<FieldValue>): MutableList<FieldValue> {
        // Sorts in place by label and throws if any label is null.
        list.sortWith(Comparator { o1: FieldValue, o2: FieldValue ->
            o1.fieldLabel!!.compareTo(o2.fieldLabel!!)
        })
        return list
    }

    override fun headerVisibility(hide: Boolean) {
        if (hide) {
            // GONE, not INVISIBLE, so the header also gives up its space in the layout.
            txvHeader!!.visibility = GONE
        } else {
            txvHeader!!.visibility = VISIBLE
        }
    }

    fun viewInteractionCallback(mdAdapterCallback: ChoiceListAdapter.SelectionListener?) {
        this.mdAdapterCallback = mdAdapterCallback
    }

    fun initAdapterList(valueList: List<FieldValue>?, layoutType: Int) {
        // The copy keeps the caller's list unsorted when the sorted branch runs.
        val newList = ArrayList(valueList)
        val lm: RecyclerView.LayoutManager
        // Type 0 gives a single horizontal row in the given order, with the adapter set to
        // limited; any other value gives a sorted, scrollable chip layout of at most five chips
        // per row, not limited.
        if (layoutType == 0) {
            adapter = ChipAdapter(newList, this)
            lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter!!.setLimited(true)
        } else {
            adapter = ChipAdapter(sort(newList), this)
            val builder = ChipsLayoutManager.newBuilder(context)
            builder.setMaxViewsInRow(5)
            builder.setScrollingEnabled(true)
            builder.setOrientation(1)
            lm = builder.setRowStrategy(1).build()
            adapter!!.setLimited(false)
        }
        hzRv!!.layoutManager = lm
        hzRv!!.adapter = adapter
    }

    fun insertItem(value: FieldValue?) {
        if (adapter != null && value != null) {
            adapter!!.addField(value)
        }
    }

    fun removeItem(value: FieldValue?) {
        if (adapter != null && value != null) {
            adapter!!.removeField(value)
        }
    }

    override fun onItemDeselect(value: FieldValue?) {
        if (mdAdapterCallback != null) {
            mdAdapterCallback!!.onItemDeselect(value)
        }
    }

    override fun onViewAllClicked() {
        if (mdAdapterCallback != null) {
            // Sends the adapter's current fields as the selection; the adapter must exist, which
            // holds when the call comes from the adapter itself.
            mdAdapterCallback!!.onSelectionChanged(adapter!!.fields)
        }
    }

    override fun notifyItemEmpty() {
        if (mdAdapterCallback != null) {
            mdAdapterCallback!!.notifyItemEmpty()
        }
    }

    fun notifyDataSetCleared() {
        if (adapter != null) {
            adapter!!.clearFields()
        }
    }
}
