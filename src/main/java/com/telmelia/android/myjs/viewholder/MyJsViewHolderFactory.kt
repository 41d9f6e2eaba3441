/*
 * Turns an adapter's integer view type into an inflated layout and the view holder that matches
 * it, for the home feed and its nested lists. createViewHolder first maps the integer to a
 * component key string through MyJsUtils and switches on that key. It returns null for any key it
 * does not know. The other three methods switch directly on the integer and always return a
 * holder, because every unlisted value goes to a default branch. Each branch pairs one layout with
 * one holder constructor, and nothing is kept between calls.
 */
package com.telmelia.android.myjs.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.hangout.common.HangoutSection
import com.telmelia.android.hangout.home.availability.ChatSectionViewHolder as ChatViewHolder
import com.telmelia.android.hangout.home.availability.CircleShimmerViewHolder
import com.telmelia.android.hangout.home.availability.CircleViewHolder
import com.telmelia.android.hangout.home.availability.SquareShimmerViewHolder
import com.telmelia.android.hangout.home.availability.SquareViewHolder
import com.telmelia.android.hangout.home.viewholder.section.BellyCardViewHolder
import com.telmelia.android.hangout.home.viewholder.section.ChatSectionViewHolder
import com.telmelia.android.hangout.home.viewholder.section.SquareCardSectionViewHolder
import com.telmelia.android.myjs.adapter.MyJsSectionViewHolder
import com.telmelia.android.myjs.countband.AcceptancesViewHolder
import com.telmelia.android.myjs.recentlyviewed.RecentProfilesSection
import com.telmelia.android.myjs.recentsearches.RecentSearchesSectionViewHolder
import com.telmelia.android.myjs.template.MyJsVideoProfileViewHolder
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.MyJsUtils

object MyJsViewHolderFactory {
    @JvmStatic
    fun createViewHolder(parent: ViewGroup, viewType:Int):MyJsComponentViewHolder<*>? {
        // Each branch inflates with the parent but with attachToRoot set to false. The parent
        // supplies layout parameters for the layout's root, and attaching the view is left to the
        // caller. The gallery and detail keys come in pairs that share one layout. Within a pair,
        // only the second argument differs: false for the plain key and true for its _pagination
        // variant. isDetail selects the detail form.
        when (MyJsUtils.getComponentViewType(viewType)) {
            "welcomeband" -> return WelcomeBandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.welcomeband_layout_view, parent, false))
            "ocb" -> return OcbViewHolder( LayoutInflater.from(parent.context).inflate(R.layout.ocb_band_view_holder_vp, parent, false))

            "LSTSRCH_AA" -> return RecentSearchesSectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.myjs_recent_searches_section, parent, false))
            "applist" -> return RecentProfilesSection(
                LayoutInflater.from(parent.context).inflate(R.layout.myjs_recently_viewed_profiles_section, parent, false))
            "list_gallery" -> return (MyJsSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.myjs_online_matches_section, parent, false), false, isDetail = false))
            "list_gallery_pagination" -> return MyJsSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.myjs_online_matches_section, parent, false), true, isDetail = false)
            "footer" -> {
                return BandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewpager_with_indicator, parent, false))
            }
            "pct" ->{
                return PCTViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pct_layout_view, parent, false))
            }
            "actioncard" -> {
                return CalViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.action_card_layout_view, parent, false))
            }
            "listWidget" ->{
                // This logs a fixed info message each time a curated holder is created, not each
                // time one is bound.
                AppLogger.info("curated","oncreate")
                return CuratedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rcv_root_layout, parent, false))
            }
            "Video_profile_listing" ->{
                return MyJsVideoProfileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.myjs_video_profile_section, parent, false))
            }

            "dummyGalleryType" ->{
                return PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dummy_multi_photos_item, parent, false))
            }
            "dummyVideoProfile" ->{
                return ProfilePhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dummy_multi_vp_item, parent, false))
            }

            "countband" -> {
                return AcceptancesViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.myjs_acceptances_just_joined_section, parent, false))
            }
            "dummyDetailType" ->{
                return MultiProfilePhotosViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dummy_multi_profiles_item, parent, false))
            }
            "list_detail" ->{
                return MyJsSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.myjs_interests_received_section, parent, false), false, isDetail = true)
            }
            "list_detail_pagination" ->{
                return MyJsSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.myjs_interests_received_section, parent, false), true, isDetail = true)
            }

            else -> return null
        }
    }

    // View types: 10/11 chat section (shimmer/normal), 20/21 join-soon section (shimmer/normal)
    fun createHangoutCardViewHolder(parent: ViewGroup, viewType:Int):MyJsViewHolder<HangoutSection> {
        // Unlike createViewHolder, this method never returns null. Types 10/11 and 20/21 differ
        // only in the boolean passed to the section holder, which is true for the shimmer type.
        when (viewType) {
            10 ->{
                return ChatSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_section_item, parent, false), true)
            }
            11 ->{
                return ChatSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_section_item, parent, false), false)
            }
            20 ->{
                return SquareCardSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.join_soon_section_item, parent, false), true)
            }
            21 ->{
                return SquareCardSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.join_soon_section_item, parent, false), false)
            }
            else ->{
                // Every value not listed above lands here, for example 12 or 0, so an unlisted
                // type shows a belly card instead of failing.
                return BellyCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ballycard, parent, false))
            }
        }

    }

    // View types: 40 square shimmer, 41 square item, 50 circle shimmer, anything else circle item
    fun createCircleViewHolder(parent: ViewGroup, viewType:Int, index: Int):MyJsViewHolder<VCardItemsData> {
        // Unlike the methods above, these layouts are inflated with a null root. As a result,
        // layout_* attributes on each layout's root element are not turned into layout parameters
        // at inflation. The index is forwarded to every holder except CircleViewHolder, which is
        // built from the view alone.
        when (viewType) {
            // Each branch logs the chosen kind at debug level under the same tag, once for each
            // holder created.
            40 -> {
                AppLogger.debugMessage("Hangout_Adapter: ", "SquareCardShimmer")
                val view = LayoutInflater.from(parent.context).inflate(R.layout.square_card_shimmer, null)
                return SquareShimmerViewHolder(view, index)

            }
            41 -> {
                AppLogger.debugMessage("Hangout_Adapter: ", "SquareSectionItem")
                 val view = LayoutInflater.from(parent.context).inflate(R.layout.square_section_item, null)
               return  SquareViewHolder(view, index)
            }
            50 ->{
                AppLogger.debugMessage("Hangout_Adapter: ", "CircleCardShimmer")
                val view = LayoutInflater.from(parent.context).inflate(R.layout.circle_card_shimmer, null)

                return CircleShimmerViewHolder(view, index)
            }
            else -> {
                // Every value other than 40, 41 and 50 ends up here, for example 51 or 0.
                AppLogger.debugMessage("Hangout_Adapter: ", "CircleSectionItem")
                 val view = LayoutInflater.from(parent.context).inflate(R.layout.circle_section_item, null)

              return  CircleViewHolder(view)
            }
        }

    }

    // View type 60 is the shimmer placeholder
    fun createChatViewHolder(parent: ViewGroup, viewType:Int, index: Int):MyJsViewHolder<RealTimeChatContactModel> {
        // ChatViewHolder is the import alias for the availability package's ChatSectionViewHolder.
        // It is a different class from the section ChatSectionViewHolder used for hangout cards.
        // Both branches pass the index and differ only in layout and the final flag.
        when (viewType) {
            60 ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view_shimmer, null)

                return ChatViewHolder(view, index, true)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_view, null)

                return ChatViewHolder(view, index, false)

            }
        }

    }
}
