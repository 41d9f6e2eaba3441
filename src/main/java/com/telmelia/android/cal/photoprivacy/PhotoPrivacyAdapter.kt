/*
 * Renders a list of FieldValue options in a RecyclerView as a header row at adapter position 0,
 * then one radio-button row per option, with an optional footer row. Adapter positions map to
 * option indices by subtracting one, so position 1 shows options[0]. The selection lives in each
 * FieldValue's isSelected flag and in selectedPosition. Binding seeds selectedPosition from
 * options that are already selected, and clicks update it through selectItem. The footer shows
 * only while showFooter is true, and clicking its label clears the flag and rebinds every row.
 */
package com.telmelia.android.cal.photoprivacy

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.mdsample.FieldValue

internal class PhotoPrivacyAdapter(options: List<FieldValue>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable even though the constructor takes a non-null list; every access uses safe calls,
     * and a null or empty list yields zero rows.
     */
    private val options: List<FieldValue>?
    private val headerViewType: Int = 0
    private val itemViewType: Int = 1
    private val footerViewType: Int = 2
    /**
     * Index into options (not an adapter position) of the current selection, or -1 when none is
     * known yet.
     */
    private var selectedPosition: Int = -1
    /**
     * When true, the row at adapter position options.size is drawn as the footer rather than as an
     * option row.
     */
    private var showFooter: Boolean = false

    init {
        this.options = options
    }

    internal class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    fun setShowFooter(show: Boolean) {
        this.showFooter = show
    }

    /**
     * Takes an adapter position. Example: with options[0] selected, clicking position 3 selects
     * options[2], refreshes row 3, clears options[0] and rebinds the whole list. Clicking the
     * selected row again leaves it selected.
     */
    private fun selectItem(i: Int) {
        // Converts the adapter position to an options index, skipping the header row.
        val index = i -1

        // Mark the new selected item
        options?.get(index)?.isSelected = true
        notifyItemChanged(i)

        // If there's already a selected item, mark it as not selected
        if(selectedPosition != -1 && selectedPosition != index) {
            options?.get(selectedPosition)?.isSelected = false

            // Refresh the list so the previous selection is cleared
            notifyDataSetChanged()
        }

        selectedPosition = index
    }

    /**
     * Holds the radio button, label and clickable container of one option row, looked up once when
     * the row view is created.
     */
    internal class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val itemLayout: ConstraintLayout
        private val label: AppCompatTextView
        private val radioButton: AppCompatRadioButton

        init {
            radioButton = itemView.findViewById(R.id.rbtnPrivacySelection)
            label = itemView.findViewById(R.id.tvPrivacyTitle)
            itemLayout = itemView.findViewById(R.id.clItem)
        }

        public fun getItemLayout(): ConstraintLayout {
            return itemLayout
        }

        public fun getRadioButton(): AppCompatRadioButton {
            return radioButton
        }

        public fun getLabel(): AppCompatTextView {
            return label
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemViewHolder) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // Labels are HTML; the fromHtml overload that takes a flag exists only from API 24
                // (N), so older devices use the one-argument form.
                holder.getLabel().text = Html.fromHtml(options?.get(position - 1)?.itemLabel, Html.FROM_HTML_MODE_COMPACT);
            } else{
                holder.getLabel().text = Html.fromHtml(options?.get(position -1)?.itemLabel);
            }

            // The radio button only mirrors isSelected and changes when the row is rebound.
            holder.getRadioButton().isChecked = options?.get(position - 1)?.isSelected ?: false

            // Remember the position of an item that is already marked as selected
            if(options?.get(position - 1)?.isSelected ?: false)
                selectedPosition = position - 1

            // The listener captures the position from bind time, so selectItem gets the position
            // the row had when it was last bound.
            holder.getItemLayout().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    selectItem(position)
                }
            })

        } else if(holder is FooterViewHolder) {
            // Hiding the footer turns position options.size back into an option row once the full
            // refresh runs.
            holder.getMoreLabel().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Hide the footer
                    setShowFooter(false);

                    // Refresh the list
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Any view type other than header or footer inflates an option row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if(viewType == headerViewType){
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.photo_privacy_cal_header,
                parent,
                false
            )
            viewHolder = HeaderViewHolder(view)

        } else if(viewType == footerViewType){
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.photo_privacy_cal_footer,
                parent,
                false
            )
            viewHolder = FooterViewHolder(view)

        } else{
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.photo_privacy_cal_item,
                parent,
                false
            )
            viewHolder = ItemViewHolder(view)
        }

        return viewHolder;
    }

    internal class FooterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val moreLabel: AppCompatTextView

        init {
            moreLabel = itemView.findViewById(R.id.tvShowMore)
        }

        public fun getMoreLabel(): AppCompatTextView {
            return moreLabel
        }
    }

    /**
     * Position 0 is always the header, and the footer check runs before falling back to an option
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return headerViewType
        else if(isFooterPosition(position))
            return footerViewType
        else
            return itemViewType
    }

    /**
     * Example: with three options and showFooter true, position 3 is the footer, so only
     * options[0] and options[1] appear as rows.
     */
    fun isFooterPosition(i: Int): Boolean {
        return showFooter && !options.isNullOrEmpty() && (i == options.size)
    }

    /**
     * One extra row for the header; the footer adds no row because it takes the last option's
     * position. Three options give four rows.
     */
    override fun getItemCount(): Int {
        return if(options.isNullOrEmpty()) 0 else options.size + 1
    }
}
