/*
 * Builds the list of home sections, each a HangoutListComponents ordered by secPosition inside a
 * SectionList. Sections begin as two shimmer placeholders, are then added, replaced or removed as
 * data arrives, and square card sections ask the SectionActionListener to load their content the
 * first time they are bound. The isFetched flag on each section stops repeat requests until
 * markSectionsStale clears it. Chat contacts are pushed into the chat section through a Bundle
 * payload, so only that view rebinds.
 */
package com.telmelia.android.hangout.home.sections

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.hangout.common.HangoutSection
import com.telmelia.android.hangout.common.HangoutTrackingData
import com.telmelia.android.hangout.common.SectionList
import com.telmelia.android.hangout.common.ShimmerTypes
import com.telmelia.android.hangout.home.viewholder.section.ChatSectionViewHolder
import com.telmelia.android.hangout.home.viewholder.section.SquareCardSectionViewHolder
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolderFactory
import com.telmelia.android.utils.Logger2

class HangoutSectionAdapter(
    private val listener: SectionActionListener?
) : RecyclerView.Adapter<MyJsViewHolder<HangoutSection>>() {

    private val sections = SectionList<HangoutSection>()

    companion object {
        private val TAG = "Hangout-Revamp"
        fun getTag(): String {
            return TAG
        }
    }

    interface SectionActionListener {
        fun onSectionLoadRequested(section: HangoutListComponents)
        fun onAllSectionsRemoved()
    }

    /**
     * A section with no child section or zero results is removed instead. If a section with the
     * same secPosition is already listed, that position is only rebound; the stored entry is kept.
     * Otherwise it is inserted at the index that addSorted returns. In either case a tracking
     * event is posted on the app event bus.
     */
    fun addSection(section: HangoutListComponents){
        if(section.childSection != null && section.childSection!!.noOfResults != 0) {
            val position = sections.indexOfSecPosition(section.secPosition)
            if (position != -1) {
                notifyItemChanged(position)
            } else {
                notifyItemInserted(sections.addSorted(section))

            }
            JS.getInstance().eventBus.postEvent(
                HangoutTrackingData(
                    "F1_Event_PWMJSTuppleShow",
                    "F2_Event_PWMJSTuppleShow",
                    "P_Event_PWMJSTuppleShow"
                )
            )
        }else{
            removeSection(section)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<HangoutSection> {
        return MyJsViewHolderFactory
            .createHangoutCardViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int = sections.size

    override fun getItemViewType(position: Int): Int {
        return ShimmerTypes.getShimmerCode((sections[position] as HangoutListComponents).type)
    }

    override fun onBindViewHolder(holder: MyJsViewHolder<HangoutSection>, position: Int) {
        val item = sections[position]
        Logger2.log(
            getTag(),
            "SecRvAdapter onBindViewHolder: holder ${holder.javaClass.simpleName} position : $position"
        )
        when (holder) {
            is ChatSectionViewHolder -> holder.bind(item)
            is SquareCardSectionViewHolder -> {
                val section = item as HangoutListComponents
                holder.bind(item)
                // A square card section with a URL asks for its content once; isFetched stops a
                // second request on rebind until markSectionsStale resets it.
                if (!TextUtils.isEmpty(section.url) && !item.isFetched) {
                    listener?.onSectionLoadRequested(section)
                    item.isFetched = true
                }
            }
            else -> holder.bind(item)
        }
    }

    /**
     * Chat sections with a payload are rebound from the section stored under the "data" key; a
     * missing or wrongly typed value binds nothing.
     */
    override fun onBindViewHolder(holder: MyJsViewHolder<HangoutSection>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty() && holder is ChatSectionViewHolder) {
            val chatData = (payloads[0] as Bundle).getSerializable("data") as? HangoutSection
            if (chatData != null) {
                holder.bind(chatData)
            }
        }else{
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Drops all sections and shows two placeholders, the chat shimmer at position 0 and the join
     * soon shimmer at position 1.
     */
    fun showShimmer() {
        sections.clear()
        sections.addSorted( HangoutListComponents().apply {
            this.secPosition = 0
            this.type = "ChatSectionShimmer"

        })
        sections.addSorted( HangoutListComponents().apply {
            this.secPosition = 1
            this.type = "JoinSoonSectionShimmer"

        })
        notifyDataSetChanged()
    }

    /**
     * Clears isFetched on every section except the chat section and rebinds them, so each one with
     * a URL requests its content again on its next bind.
     */
    fun markSectionsStale() {
        sections.forEachIndexed { index, item ->
            val section = item as HangoutListComponents
            if(section.type != "ChatSection") {
                item.isFetched = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Lookup is by secPosition, not by object identity. When the list ends up empty the listener
     * is told, including when nothing matched.
     */
    fun removeSection(section: HangoutListComponents) {
        val index = sections.indexOfSecPosition(section.secPosition);
        if (index != -1) {
            sections.removeAt(index)
            notifyItemRemoved(index)
        }
        if (sections.isEmpty()) {
            listener?.onAllSectionsRemoved()
        }
    }

    /**
     * Each component's secPosition is set to its index in the new list. For example, with 5
     * current sections and 3 components, indexes 0 to 2 are replaced in place and the 2 extra
     * sections at 3 and 4 are removed as a single range.
     */
    fun updateSections(components: List<HangoutListComponents>) {
        // Captured before the loop so that later inserts do not change the end of the range to
        // trim.
        var currentItemCount =  sections.size

        components.forEachIndexed{index, section ->
            section.secPosition = index
            if(index < currentItemCount) {
                sections[index] = section
                notifyItemChanged(index)
            } else {
                notifyItemInserted(sections.addSorted(section))
            }
        }
        val newDataSize =  components.size

        if(sections.size > newDataSize){
            sections.subList(newDataSize, currentItemCount).clear()
            notifyItemRangeRemoved(newDataSize,  currentItemCount - newDataSize)
        }
    }

    /**
     * Only the first chat section, or its shimmer, is updated; the return ends the method after
     * that match. With no chat section, nothing happens.
     */
    fun updateChatSection(chatData:  List<RealTimeChatContactModel>){

        sections
            .forEachIndexed { index , item ->
                val section =  item as HangoutListComponents
                if(section.type == "ChatSection" || section.type == "ChatSectionShimmer"){
                    section.type = "ChatSection" // Set even if it was Shimmer
                    section.chatSection = chatData
                    val payload = Bundle().apply {
                        putSerializable("data", item)
                    }
                    notifyItemChanged(index, payload)
                return
                }
        }
    }
}
