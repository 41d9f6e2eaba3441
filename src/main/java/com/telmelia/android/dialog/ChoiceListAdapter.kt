/*
 * Binds the dialog's filteredItems into a RecyclerView, one row per FieldValue, choosing a header
 * row when isGroupValue is set and otherwise an item row with a radio button (SINGLE) or checkbox
 * (MULTI). Both row kinds report clicks to SelectionListener.onItemClick, passing the item's index
 * in the full item list rather than its filtered position, found through findSelectedIndex. The
 * inner ValueFilter searches the full list, sorts the matches and writes them back into
 * dialog.filteredItems in place, so the item count, view types and binding all read the list the
 * filter last published. Row alignment is fixed at construction from the builder, and each bound
 * item row may have its label and button reordered to match it.
 */
package com.telmelia.android.dialog

import android.annotation.TargetApi
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.telmelia.android.R
import com.telmelia.android.jsdialog.internal.TintHelper
import com.telmelia.android.jsdialog.util.FieldSearchFilter
import com.telmelia.android.jsdialog.util.ThemeUtils
import com.telmelia.android.mdsample.FieldValue

import java.util.Collections
import java.util.Locale

/**
 * layoutRes is inflated for item rows only; header rows always use md_listitem_title.
 */
class ChoiceListAdapter(private val dialog: ListDialog, private val layoutRes: Int) : RecyclerView.Adapter<ChoiceListAdapter.BaseViewHolder>(), Filterable {

    /**
     * When null, row clicks are ignored.
     */
    var listener: SelectionListener? = null
    /**
     * Read once from the builder here, so later changes to the builder's alignment do not reach an
     * existing adapter.
     */
    private val alignment: DialogGravity
    private val filter: ValueFilter

    /**
     * Of these callbacks, this adapter itself invokes only onItemClick.
     */
    interface SelectionListener {
        fun onSelectionChanged(selectedValues: List<FieldValue>)
        fun notifyItemEmpty()
        fun onItemClick(dialog: ListDialog, itemView: View, position: Int, value: FieldValue?, longPress: Boolean): Boolean
        fun onItemDeselect(index: FieldValue?)
    }

    init {
        this.alignment = dialog.builder.alignment
        this.filter = ValueFilter(this)
    }

    /**
     * Recomputed on every access from the builder context's current configuration.
     */
    @get:TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private val isRtl: Boolean
        get() {
            val resources = this.dialog.builder.getContext().resources
            val config = resources.configuration
            return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

    /**
     * A position at or beyond the filtered list's size binds nothing, and a null filtered list
     * throws at the size check.
     */
    private fun bindItem(holder: ItemViewHolder, position: Int) {
        val itemList = this.dialog.filteredItems
        if (position < itemList!!.size) {
            val itemValue = itemList[position]
            holder.value = itemValue
            val item = holder.itemView
            // The disabled check uses the row's position in the filtered list, not its index in
            // the full list.
            val disabled = ThemeUtils.containsElement(position,this.dialog.builder.getDisabledIndices())
            // Disabled rows get the item color at 40% alpha and are also made non-clickable
            // through isEnabled.
            val itemColor =
                if (disabled) ThemeUtils.withAlpha(this.dialog.builder.getItemColor(), 0.4f) else this.dialog.builder.getItemColor()
            holder.itemView.isEnabled = !disabled

            // Checkbox/Radio button
            if (this.dialog.getListType() != null) {
                when (this.dialog.getListType()) {
                    ListDialog.ListType.SINGLE -> {
                        val radioButton = holder.control as RadioButton
                        // Color radio
                        this.dialog.builder.prepareRadioButton()
                        val buttonTint = this.dialog.builder.buttonTint
                        if (buttonTint != null) {
                            TintHelper.setRadioButtonColors(radioButton, buttonTint)
                        } else {
                            TintHelper.tintRadioButton(radioButton, this.dialog.builder.accentColor)
                        }

                        radioButton.isChecked = itemValue.isSelected
                        radioButton.isEnabled = !disabled
                    }

                    ListDialog.ListType.MULTI -> {
                        val checkBox = holder.control as CheckBox
                        val selected: Boolean
                        if (!this.dialog.builder.usesIndices) {
                            selected = this.dialog.getSelectedIndices()!!.contains(position)
                        } else {
                            val selectedIndex = findSelectedIndex(position)
                            selected =
                                if (selectedIndex == -1) {
                                    false
                                } else {
                                    this.dialog.getSelectedIndices()!!.contains(selectedIndex)
                                }
                        }
                        // Color checkbox
                        if (this.dialog.builder.buttonTint != null) TintHelper.setCheckBoxColors(checkBox, this.dialog.builder.buttonTint!!) else TintHelper.tintCheckBox(checkBox, this.dialog.builder.accentColor)

                        // The checkbox shows the item's own isSelected flag.
                        checkBox.isChecked = itemValue.isSelected
                        checkBox.isEnabled = !disabled
                    }

                    else -> {
                    }
                }
            }

            // Title
            if (position < itemList.size) {
                // If HTML parsing or setting the text throws, the stack trace is printed and the
                // title keeps whatever text the recycled view already had.
                try {
                    val label = Html.fromHtml(itemList[position].fieldLabel)
                    holder.title.text = label
                    holder.title.setTextColor(itemColor)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            this.dialog.applyTypeface(holder.title, this.dialog.builder.boldLabel)

            // The row view must be a ViewGroup here, and arrangeCheckbox further casts it to
            // RelativeLayout, so layoutRes has to inflate one.
            val vg = item as ViewGroup
            arrangeCheckbox(vg)

            // Row ids come from itemIds by filtered position; rows past the end of itemIds get -1,
            // and when itemIds is null the id is left untouched.
            if (this.dialog.builder.itemIds != null) {
                if (position < this.dialog.builder.itemIds!!.size) {
                    item.id = this.dialog.builder.itemIds!![position]
                } else {
                    item.id = -1
                }
            }

            // In a two-child row the compound button's own background is cleared, whichever side
            // it is on, leaving the row background set from the list selector in
            // onCreateViewHolder.
            if (vg.childCount == 2) {
                if (vg.getChildAt(0) is CompoundButton) {
                    vg.getChildAt(0).background = null
                } else if (vg.getChildAt(1) is CompoundButton) {
                    vg.getChildAt(1).background = null
                }
            }


        }
    }

    /**
     * Header labels are set as plain text, unlike item titles, which are parsed as HTML.
     */
    private fun bindGroupItem(holder: GroupViewHolder, position: Int) {
        val itemList = this.dialog.filteredItems
        if (itemList != null && position < itemList.size) {
            val itemValue = itemList[position]
            holder.title.text = itemValue.fieldLabel
            holder.value = itemValue
            // The header is clickable, and its checkbox visible, only when the builder allows
            // group clicks and this header enables group-level click.
            holder.itemView.isClickable = this.dialog.builder.groupClickable && itemValue.enableGroupLevelClick
            if (this.dialog.builder.groupClickable) {
                if (itemValue.enableGroupLevelClick) {
                    holder.checkBox.visibility = View.VISIBLE
                } else {
                    holder.checkBox.visibility = View.GONE
                }
                // The checked state is set whenever group clicks are allowed, even when the
                // checkbox is hidden for this header.
                holder.checkBox.isChecked = itemValue.isSelected
            } else {
                holder.checkBox.visibility = View.GONE
            }

        }
    }

    /**
     * Gravity is applied to every row, but children are swapped only in two-child rows: END
     * alignment in a left-to-right layout with the button first, or START alignment in a
     * right-to-left layout with the button second.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun arrangeCheckbox(container: ViewGroup) {
        // Setup gravity
        (container as RelativeLayout).gravity = Gravity.CENTER_VERTICAL or alignment.gravityInt
        if (container.getChildCount() != 2) return

        // Swap children if requested
        if (this.alignment == DialogGravity.END && !this.isRtl && container.getChildAt(0) is CompoundButton) {
            // checkbox is on left, label is on right
            val checkBox = container.getChildAt(0) as CompoundButton
            container.removeView(checkBox)

            // After the button is removed the label is the only child, so it is at index 0.
            val label = container.getChildAt(0) as TextView
            container.removeView(label)
            // Left and right padding are exchanged so the gap follows the label to its new side,
            // e.g. left 16 and right 0 become left 0 and right 16.
            label.setPadding(
                label.paddingRight,
                label.paddingTop,
                label.paddingLeft,
                label.paddingBottom
            ) // L -> R padding

            // Re-adding in this order leaves the label first and the button last.
            container.addView(label)
            container.addView(checkBox)
        } else if (this.alignment == DialogGravity.START && this.isRtl && container.getChildAt(1) is CompoundButton) {
            // label is on left, checkbox is on right
            val checkBox = container.getChildAt(1) as CompoundButton
            container.removeView(checkBox)

            val label = container.getChildAt(0) as TextView
            container.removeView(label)
            label.setPadding(
                label.paddingRight,
                label.paddingTop,
                label.paddingLeft,
                label.paddingBottom
            ) // R -> L padding

            // Here the button is re-added first, so it ends up before the label.
            container.addView(checkBox)
            container.addView(label)
        }
    }

    /**
     * Maps a filtered position to an index in the full item list by equality. Every element is
     * compared without stopping, so the last equal element wins. For example, full list [A, B, C]
     * and filtered list [C] give 2 for position 0. It returns -1 for position -1, a position past
     * the filtered list, a null full list, or no equal element.
     */
    fun findSelectedIndex(position: Int): Int {
        val itemList = this.dialog.filteredItems
        val originalList = this.dialog.getItemsOrEmpty()
        var selectedIndex = -1
        if (position < itemList!!.size && originalList != null && position != -1) {

            for (i in originalList.indices) {
                if (originalList[i] == itemList[position]) {
                    selectedIndex = i
                }
            }
            return selectedIndex
        } else return selectedIndex
    }

    override fun getFilter(): Filter {
        return this.filter
    }


    /**
     * Throws if filteredItems is null, like getItemViewType.
     */
    override fun getItemCount(): Int {
        return this.dialog.filteredItems!!.size
    }

    override fun getItemViewType(position: Int): Int {
        if (this.dialog.filteredItems!![position].isGroupValue) {
            return BaseViewHolder.GROUP
        } else {
            return BaseViewHolder.ITEM
        }
    }

    /**
     * Dispatches on the view type stored in the holder, which matches what getItemViewType
     * returned for the row.
     */
    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (viewHolder.viewType == BaseViewHolder.ITEM)
            bindItem(viewHolder as ItemViewHolder, position)
        else if (viewHolder.viewType == BaseViewHolder.GROUP)
            bindGroupItem(viewHolder as GroupViewHolder, position)
    }

    /**
     * Both layouts must contain md_control and md_title views, which the holders look up with
     * non-null types; each row's background is set from the dialog's list selector.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View
        val holder: BaseViewHolder
        if (viewType == BaseViewHolder.ITEM) {
            view = LayoutInflater.from(parent.context)
                .inflate(this.layoutRes, parent, false)
            holder = ItemViewHolder(view,this)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.md_listitem_title, parent, false)
            holder = GroupViewHolder(view, this)
        }
        ThemeUtils.setViewBackground(view, this.dialog.getListSelector())
        return holder
    }

    /**
     * ITEM and GROUP are the values returned by getItemViewType, and each holder subclass passes
     * its own constant.
     */
    abstract class BaseViewHolder constructor(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        val viewType: Int
        companion object {
            const val ITEM = 0
            const val GROUP = 1
        }
        init {
            this.viewType = viewType
        }
    }

    class ItemViewHolder(itemView: View, private val adapter: ChoiceListAdapter) : BaseViewHolder(itemView, ITEM), View.OnClickListener {
        var value: FieldValue? = null
        /**
         * bindItem casts this to RadioButton or CheckBox according to the list type, so the item
         * layout must supply the matching control.
         */
        val control : android.widget.CompoundButton = itemView.findViewById(R.id.md_control)
        val title : android.widget.TextView = itemView.findViewById(R.id.md_title)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Clicks while the row has no adapter position (-1) are dropped, and longPress is always
         * false. The listener's Boolean result is not used.
         */
        override fun onClick(v: View) {
            if (adapter.listener != null && adapterPosition != -1) {
                adapter.listener!!.onItemClick(adapter.dialog, v, adapter.findSelectedIndex(adapterPosition), value, false)
            }
        }
    }

    class GroupViewHolder(itemView: View, private val adapter: ChoiceListAdapter) : BaseViewHolder(itemView, GROUP), View.OnClickListener {
        var value: FieldValue? = null
        val title: android.widget.TextView = itemView.findViewById(R.id.md_title)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.md_control)
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Header clicks go through the same callback, with the index mapped by findSelectedIndex.
         */
        override fun onClick(v: View) {
            if (adapter.listener != null && adapterPosition != -1) {
                adapter.listener!!.onItemClick(adapter.dialog, v, adapter.findSelectedIndex(adapterPosition), value, false)
            }
        }

    }

    inner class ValueFilter(mAdapter: ChoiceListAdapter) : Filter(), Comparator<FieldValue> {

        /**
         * Set in performFiltering just before the sort, so compare always ranks against the
         * current query.
         */
        private var filterText = ""

        /**
         * Labels containing filterText, compared in lowercase, rank before those that do not. When
         * both contain it, entries with isCaste come first, and two matching entries of the same
         * kind are ordered by case-sensitive compareTo on the labels. For example, with the query
         * "ra", an isCaste "Rana" ranks before a plain "Ram". Two labels that both miss the query
         * compare as 0. Any null itemLabel throws.
         */
        override fun compare(lhs: FieldValue, rhs: FieldValue): Int {

            if(lhs.isCaste && rhs.isCaste){

                if(lhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH)) && rhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){
                    return lhs.itemLabel!!.compareTo(rhs.itemLabel!!)
                }else if(lhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){
                    return -1
                }else if(rhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){
                    return 1
                }
            }

            if(lhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH)) && rhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){

                if(lhs.isCaste){
                    return -1
                }else if(rhs.isCaste){
                    return 1
                }else{
                    return lhs.itemLabel!!.compareTo(rhs.itemLabel!!)
                }
            }else if(lhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){
                return -1
            }else if(rhs.itemLabel!!.lowercase(Locale.ENGLISH).contains(filterText.lowercase(Locale.ENGLISH))){
                return 1
            }else{
                return 0
            }

        }

        /**
         * Android runs this on a worker thread and publishResults on the main thread. An empty
         * constraint returns the full item list unsorted.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {

            val filterResults = FilterResults()
            if (constraint.isNotEmpty()) {
                val sequence = constraint.toString().lowercase(Locale.ENGLISH)
                // Trim leading and trailing whitespace
                var index: Int = sequence.length - 1
                var len = 0
                var noMatch = 0
                while (len <= index) {
                    val value = if (noMatch == 0) sequence[len] else sequence[index]
                    if (noMatch == 0) {
                        if (value <= ' ') {
                            len++
                        } else {
                            noMatch = 1
                        }
                    } else {
                        if (value <= ' ') {
                            break
                        }
                        index--
                    }
                }
                filterText = sequence.subSequence(len, index + 1).toString()
                // Matches are searched over the full item list, or an empty list when it is null,
                // and are then sorted in place with this comparator.
                val valueArrayList = FieldSearchFilter.searchFields(dialog.getItemsOrEmpty() ?: ArrayList(),filterText,true)
                Collections.sort(valueArrayList,this)
                filterResults.values = valueArrayList
                filterResults.count = valueArrayList!!.size

            } else {
                filterResults.values = dialog.getItemsOrEmpty()
                // The count is 0 when the dialog has no item list.
                filterResults.count = dialog.getItemsOrEmpty()?.size ?: 0
            }
            return filterResults
        }

        /**
         * Null values leave filteredItems unchanged. Otherwise its contents are replaced in place,
         * keeping the list object the dialog already holds.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if(results.values != null){
                val newValues = results.values
                dialog.filteredItems!!.clear()
                dialog.filteredItems!!.addAll(newValues as Collection<FieldValue>)
            }
            // Throws if the builder has no adapter. The list is scrolled back to the top after
            // each published result when a RecyclerView exists.
            dialog.builder.getAdapter()!!.notifyDataSetChanged()
            val rv = dialog.getRecyclerView()
            if(rv != null)
                rv.scrollToPosition(0)
        }
    }
}
