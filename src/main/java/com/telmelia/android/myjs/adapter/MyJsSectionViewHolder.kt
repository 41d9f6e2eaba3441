/*
 * The holder keeps the component it was last bound to. Each card tap, contact button, "+n" tile,
 * view-all and end-of-scroll page request becomes an event carrying that component, posted through
 * the model store of the app-wide JS instance. Its inner adapter chooses one of three card layouts
 * for each position. bind must run before any tap or scroll counts, because every post is skipped
 * while the component is still null.
 */
package com.telmelia.android.myjs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.actions.ClickedSectionAction
import com.telmelia.android.myjs.adapter2.BaseProfileAdapter
import com.telmelia.android.myjs.events.AcceptClickEvent
import com.telmelia.android.myjs.events.DeclineClickEvent
import com.telmelia.android.myjs.events.DynamicListingLoadMoreEvent
import com.telmelia.android.myjs.events.ProfileClickEvent
import com.telmelia.android.myjs.events.SendInterestClickEvent
import com.telmelia.android.myjs.viewholder.ActionButtonsHolder
import com.telmelia.android.myjs.viewholder.MoreCountViewHolder
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.myjs.viewholder.ProfileCardHolder
import com.telmelia.android.myjs.viewholder.ScrollingTitleViewHolder

/**
 * A profile section of the home list (matches, interests received, visitors, ...): a titled strip of photo
 * cards, or of detail cards with their contact buttons (isDetail). A paginated section asks for its next
 * page when scrolled to its end. Taps go out on the event bus.
 */
class MyJsSectionViewHolder(itemView: View, paginated: Boolean, isDetail: Boolean) :
    ScrollingTitleViewHolder(itemView, paginated, isDetail) {

    /**
     * Assigned before super.bind runs, so anything the base bind sets off already finds the
     * current component; it stays null until the first bind.
     */
    private var component: MyJsNewModel.MyJsComponent? = null

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        this.component = component
        super.bind(component)
    }

    // isDetail arrives as snapping: the detail cards snap one at a time.
    override fun createAdapter(scrollable: Boolean, snapping: Boolean): BaseProfileAdapter =
        SectionProfilesAdapter(snapping)

    /**
     * The "+n" tile's click also comes here, so both it and "View all" post ClickedSectionAction
     * for the same component.
     */
    override fun onViewAllClicked() {
        component?.let { post(ClickedSectionAction(it)) }
    }

    /**
     * currentPage goes out as the page to load (the event's position); totalItemsCount and the
     * view are not used.
     */
    override fun onScrolled(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
        component?.let { post(DynamicListingLoadMoreEvent(it, currentPage)) }
    }

    /**
     * Every event of this holder and of its cards leaves through this one call.
     */
    private fun post(event: com.telmelia.android.profilepage.events.Event) {
        JS.getInstance().factory.modelStore.postEvent(event)
    }

    private inner class SectionProfilesAdapter(private val detail: Boolean) : BaseProfileAdapter() {

        /**
         * For example, if the plus icon is shown and getPlusIconPosition() returns 10, position 10
         * gives MORE, while positions 0 to 9 give DETAIL when detail is true and PHOTO otherwise.
         */
        override fun getItemViewType(position: Int): Int =
            if (isShowPlusIcon() && position == getPlusIconPosition()) MORE else if (detail) DETAIL else PHOTO

        @Suppress("UNCHECKED_CAST")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyJsViewHolder<Any> {
            val inflater = LayoutInflater.from(parent.context)
            val holder: MyJsViewHolder<Any?> = when (viewType) {
                MORE -> object : MoreCountViewHolder(inflater.inflate(R.layout.myjs_more_count_tuple, parent, false)) {
                    override fun onMoreClick() = onViewAllClicked()
                }
                DETAIL -> object : ActionButtonsHolder(inflater.inflate(R.layout.myjs_profile_detail_tuple, parent, false)) {
                    // A tap with a null profile is dropped here, while the photo card's callback
                    // below takes a non-null profile.
                    override fun onItemClick(item: TemplateProfile?) {
                        item?.let { profileClicked(it) }
                    }

                    // Posts only when the button details and the component are both present;
                    // profile comes from the card holder and is asserted non-null with !!.
                    override fun onSendInterestClick(item: TemplateButtonViewDetails?) {
                        if (item != null) component?.let { post(SendInterestClickEvent(profile!!, item, it)) }
                    }

                    // Same conditions and same profile assertion as send interest, posting
                    // AcceptClickEvent instead.
                    override fun onAcceptClick(item: TemplateButtonViewDetails?) {
                        if (item != null) component?.let { post(AcceptClickEvent(profile!!, item, it)) }
                    }

                    // Same conditions again, posting DeclineClickEvent.
                    override fun onDeclineClick(item: TemplateButtonViewDetails?) {
                        if (item != null) component?.let { post(DeclineClickEvent(profile!!, item, it)) }
                    }
                }
                else -> object : ProfileCardHolder(inflater.inflate(R.layout.myjs_profile_photo_tuple, parent, false)) {
                    override fun onItemClick(item: TemplateProfile) = profileClicked(item)
                }
            }
            return holder as MyJsViewHolder<Any>
        }

        /**
         * Detail and photo cards both end here, so a profile tap posts the same ProfileClickEvent
         * whichever layout the section uses.
         */
        private fun profileClicked(profile: TemplateProfile) {
            component?.let { post(ProfileClickEvent(profile, it)) }
        }

        // The last profile went: the section goes too.
        override fun onAllProfilesRemoved() {
            notifyDataSetChanged()
        }
    }

    /**
     * These view-type ids only need to differ from one another inside this adapter.
     */
    private companion object {
        const val PHOTO = 0
        const val DETAIL = 1
        const val MORE = 2
    }
}
