/*
 * Shows the question fields in a RecyclerView. The adapter keeps the caller's list itself rather
 * than a copy, so removals and insertions here change that same list. A field's priority serves as
 * its view type, and the holder factory builds rows from it. Rows are found by key for refresh and
 * removal. The brother and sister methods either insert a married-siblings field right after a
 * given question or update the one already present.
 */
package com.telmelia.android.conversationalcal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.conversationalcal.fields.EndScreenField
import com.telmelia.android.conversationalcal.fields.Field as Field2
import com.telmelia.android.conversationalcal.fields.FieldFactory
import com.telmelia.android.conversationalcal.fields.family.MarriedBrothersField
import com.telmelia.android.conversationalcal.fields.family.MarriedSistersField
import com.telmelia.android.conversationalcal.viewholders.QuestionViewHolder
import com.telmelia.android.conversationalcal.viewholders.ViewHolderFactory

class QuestionAdapter : RecyclerView.Adapter<QuestionViewHolder>() {

    companion object {
        private const val M_BROTHER = "M_BROTHER"
        private const val M_SISTER = "M_SISTER"
    }

    /**
     * Null until setItems is called. getItemCount then reports 0, but the key-based methods
     * dereference it and need setItems first.
     */
    private var items: MutableList<Field2<in Any>>? = null
    private var inflater: LayoutInflater? = null

    /**
     * Linear search returning the first match by key, or -1; a null argument matches an item whose
     * key is null.
     */
    private fun indexOfKey(s: String?): Int {
        for (i in items!!.indices) {
            if (items!![i].key == s) {
                return i
            }
        }
        return -1
    }

    private fun getItem(position: Int): Field2<in Any> {
        return items!![position]
    }

    fun currentItems(): MutableList<Field2<in Any>>? {
        return items
    }

    /**
     * Neighbour labels stay empty when the neighbour is missing or is an end screen, and an end
     * screen row gets both empty. For example, position 0 gets an empty previous label and item
     * 1's label as next.
     */
    override fun onBindViewHolder(questionViewHolder: QuestionViewHolder, position: Int) {
        val item = getItem(position)
        val isEndScreen = item is EndScreenField
        var previousLabel: String? = ""
        var nextLabel: String? = ""
        if (!isEndScreen) {
            var pos = position - 1
            if (pos >= 0 && getItem(pos) !is EndScreenField)
                previousLabel = getItem(pos).label
            pos = position + 1
            if (pos < items!!.size && getItem(pos) !is EndScreenField)
                nextLabel = getItem(pos).label
        }

        questionViewHolder.bindQuestion(item as Field2<Any>, previousLabel, nextLabel)
    }

    /**
     * The inflater is created once from the first parent's context and reused for all later rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.context)

        return ViewHolderFactory.create(viewType, parent, inflater!!)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    /**
     * Fields with equal priority share a view type and so get the same holder kind.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).getPriority()
    }

    fun refreshItem(s: String?) {
        val index = indexOfKey(s)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    fun removeItem(s: String?) {
        val index = indexOfKey(s)
        if (index != -1) {
            items!!.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setItems(list: MutableList<Field2<in Any>>?) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Nothing happens unless key s is in the list. With no M_BROTHER row, say s at index 3, a new
     * field goes in at index 4, right after s. An existing one instead gets its max index updated
     * and is reloaded in place. addOrUpdateSister follows the same steps with M_SISTER.
     */
    fun addOrUpdateBrother(s: String?, i: Int) {
        var index = indexOfKey(s)
        val brotherIndex = indexOfKey(M_BROTHER)
        if (index != -1) {
            if (brotherIndex != -1) {
                val marriedBrothersField = items!![brotherIndex] as MarriedBrothersField?
                marriedBrothersField!!.setMaxIndex(i)
                marriedBrothersField.reload()
                notifyItemChanged(brotherIndex)
            } else {
                items!!.add(++index, FieldFactory.createMarriedBrothersField(M_BROTHER, i))
                notifyItemInserted(index)
            }
        }
    }

    fun addOrUpdateSister(s: String?, i: Int) {
        var index = indexOfKey(s)
        val sisterIndex = indexOfKey(M_SISTER)
        if (index != -1) {
            if (sisterIndex != -1) {
                val marriedSistersField = items!![sisterIndex] as MarriedSistersField?
                marriedSistersField!!.setMaxIndex(i)
                marriedSistersField.reload()
                notifyItemChanged(sisterIndex)
            } else {
                items!!.add(++index, FieldFactory.createMarriedSistersField(M_SISTER, i))
                notifyItemInserted(index)
            }
        }
    }
}
