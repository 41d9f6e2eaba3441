/*
 * Feeds a RecyclerView with a list of profiles and slips extra rows between them: a preferences
 * filter, a membership banner, a rating prompt, a membership touch point, a new-recommendation
 * marker, an add-video prompt and a verification row. Each extra row is held as a content slot
 * index in one of the Pos fields, with -1 meaning absent. contentCount adds one row per placed
 * slot, getContentViewType matches a position against the slots, and getItem and adjustPosition
 * map a row back to its list item by skipping slots before it. The setters that enable a slot must
 * run before addItems, which appends a page and places the slots. A single header type is chosen
 * from flags set by the header setters.
 */
package com.telmelia.android.searchresult

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.cache.Store
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.VerificationData
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.recyclerviewimpl.EndlessListHelper
import com.telmelia.android.recyclerviewimpl.HeaderFooterAdapter
import com.telmelia.android.searchresult.inbox.DeclinedMemberViewHolder
import com.telmelia.android.searchresult.inbox.EmptyViewHolder
import com.telmelia.android.searchresult.inbox.MembershipViewHolder
import com.telmelia.android.searchresult.inbox.PhonebookContactViewHolder
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.searchresult.inbox.RatingViewHolder
import com.telmelia.android.searchresult.inbox.VerificationViewHolder
import com.telmelia.android.searchresult.inbox.VideoProfileViewHolder
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2

/**
 * layoutVariant 17, 18 or 21 turns ordinary rows into declined or phonebook rows, and
 * gunaScoreCache is handed to every SearchResultViewHolder that is created.
 */
class SearchResultAdapter<T> constructor(profilesList: List<T>, positionStateForSendInterestEditBox: PositionHolder, mSingltonFactory: AppComponent,
                                         private val layoutVariant: Int, private val gunaScoreCache: Store<String?, String?>) : HeaderFooterAdapter<T>(profilesList) {

        companion object {
                /**
                 * Used in addItems both as the total row count that must be reached and as the
                 * fixed slot index for the membership touch point.
                 */
                private const val MIN_PROFILES_FOR_LOAD_MORE = 5
        }

        /**
         * Offset, past the rows already present, at which addItems puts the rating tuple when the
         * new page is large enough.
         */
        private val maxFilterPosition = 4
        /**
         * View type codes returned by getContentViewType and getHeaderViewType and matched in the
         * create and bind methods; header and content codes share one number space, so every value
         * must stay distinct.
         */
        private val headerViewType = 10
        private val relaxPreferencesType = 20
        private val featuredType = 100
        private val searchResultType = 200
        private val phonebookType = 300
        private val declinedType = 400
        private val filterType = 500
        private val filterMaleType = 550
        private val membershipPlanLayerType = 600
        private val recommendationRatingType = 650
        private val membershipTouchPointType = 700
        private val newRecommendationType = 750
        private val membershipPitchHeaderType = 800
        private val verifyType = 900
        private val rcbHeaderType = 30
        private val addVideoType = 850

        /**
         * When true, content row 0 is always the featured type, because getContentViewType checks
         * this before any slot.
         */
        private var featuredHeaderPinned = false
        /**
         * Each Pos field holds an absolute content row index for a row with no backing list item,
         * or -1 when that row is not placed.
         */
        private var relaxPreferencesPos = -1
        private var recommendationRatingPos = -1
        private var inboxPos = -1
        /**
         * Requested row for the new-recommendation marker, set by setUpNewRecosIndex; addItems
         * copies it into newRecommendationPos once enough rows exist.
         */
        private var newRecommendationIndex = -1
        private var hasRelaxPreferencesHeader: Boolean = false
        private var hasRcbHeader: Boolean = false
        private var rcbHeaderData: MemberShipPitchHeaderViewHolder.PitchHeaderTexts? = null
        private var membershipPitchHeaderData: MemberShipPitchHeaderViewHolder.PitchHeaderTexts? = null

        private var hasMembershipPitchHeader: Boolean = false
        private var rcbVariant: Int = 0
        private var newRecommendationPos = -1
        private var verifyPos = -1

        private var verificationInfo: VerificationData.VerificationInfo? = null
        private var addMembershipTouchPoint: Boolean = false
        private var membershipTouchPointPos = -1
        /**
         * Candidate add-video slots kept as strings and parsed with toInt in updateAddVideoPos; a
         * non-numeric entry throws there, inside the try of addItems.
         */
        private var addVideoTouchPointPos: ArrayList<String>? = null
        private var addVideoPos = -1

        /**
         * Filled from the userId given to setAddVideoPositions and passed to
         * VideoProfileViewHolder.loadVideoImage on bind.
         */
        private var imageButtonChecksum : String? = ""
        /**
         * One shared holder passed to every SearchResultViewHolder bind.
         */
        private var sendInterestEditBoxState: PositionHolder
        private val singletonFactory: AppComponent
        private var hasVerifiedTuple: Boolean = false
        private var loadMoreEnabled = false
        private var videoTouchPointEnabled: Boolean = false
        private var headerViewData: HeaderViewViewHolder.HeaderTexts? = null

        private var relaxPreferencesData: RelaxPreferencesViewHolder.RelaxHeaderTexts? = null
        private var membershipPlanHeader: MembershipBannerViewHolder.MessagePair? = null
        private var touchPointModel: TemplateMemberShipTouchPointModel? = null
        private var attachListener: ProfileAttachListener? = null
        /**
         * Set once the attach listener has been called, so it is called at most once.
         */
        private var attachListenerNotified = false

        init {
                sendInterestEditBoxState = positionStateForSendInterestEditBox
                this.singletonFactory = mSingltonFactory
                newRecommendationIndex = -1
        }

        /**
         * True when any of six slots is placed; the verify slot is not part of this test. Only
         * updateAddVideoPos reads it.
         */
        private fun hasExtraItems(): Boolean {
                return hasRelaxPreferencesPos() || hasRecommendationRatingPos() || hasInboxPos() ||
                        hasMembershipTouchPointPos() || hasNewRecommendationPos() || hasAddVideoPos()
        }

        private fun hasAddVideoPos(): Boolean {
                return addVideoPos != -1
        }

        private fun hasRelaxPreferencesPos(): Boolean {
                return relaxPreferencesPos != -1
        }

        private fun hasInboxPos(): Boolean {
                return inboxPos != -1
        }

        private fun hasMembershipTouchPointPos(): Boolean {
                return membershipTouchPointPos != -1
        }

        private fun hasNewRecommendationPos(): Boolean {
                return newRecommendationPos != -1
        }

        private fun hasRecommendationRatingPos(): Boolean {
                return recommendationRatingPos != -1
        }

        private fun hasVerifyPos(): Boolean {
                return verifyPos != -1
        }

        /**
         * Picks the add-video slot. Without other extra rows the first candidate is used; with
         * any, the second one is used when the list has two or more. The slot becomes the smaller
         * of that candidate and position. Example: candidates "3","8", a relax slot placed and
         * position 6 give candidate 8 and slot 6. With position 0 or less the slot stays -1.
         */
        private fun updateAddVideoPos(position: Int) {
                addVideoTouchPointPos ?: return

                var firstVpTp = addVideoTouchPointPos!![0].toInt()
                if (hasExtraItems()) {
                        firstVpTp = if (addVideoTouchPointPos!!.size >= 2) {
                                addVideoTouchPointPos!![1].toInt()
                        } else if (addVideoTouchPointPos!!.size >= 1) {
                                addVideoTouchPointPos!![0].toInt()
                        } else {
                                firstVpTp
                        }
                }
                if (position > 0) {
                        addVideoPos = Math.min(position, firstVpTp)
                }
        }

        /**
         * Guards updateAddVideoPos, which reads entry 0 and would throw on an empty list.
         */
        private fun hasAddVideoPositions(): Boolean {
                return (addVideoTouchPointPos != null && addVideoTouchPointPos!!.size > 0)
        }

        // Maps an item index to its adapter slot, stepping past every extra slot at or before it
        private fun contentPositionOf(itemIndex: Int): Int {
                var pos = itemIndex
                // Sorting ascending matters: each step can push pos onto a later slot. Example:
                // slots 2 and 5, item 4: 2 <= 4 gives 5, then 5 <= 5 gives 6.
                val slots = listOf(relaxPreferencesPos, inboxPos, addVideoPos, recommendationRatingPos,
                        membershipTouchPointPos, newRecommendationPos, verifyPos).filter { it != -1 }.sorted()
                for (slot in slots) {
                        if (slot <= pos) pos++
                }
                return pos
        }

        override
        /**
         * Dispatches on the row type. Item rows read their profile through getItem, which skips
         * slots. Any exception, such as a failed cast or a null verificationInfo, is caught and
         * printed, and that row is left unbound.
         */
        fun onBindContentViewHolder(holder: BaseViewHolder<*>, position: Int) {
                try {
                        val type = getContentViewType(position)
                        if (type == searchResultType) {
                                val srTemplateViewHolder = holder as SearchResultViewHolder
                                val template = getItem(position) as TemplateProfile
                                // The holder gets the position with the slots before it taken out.
                                srTemplateViewHolder.bind(adjustPosition(position, false), template, sendInterestEditBoxState)
                                // The tag keeps the content row position as passed in, not the
                                // adjusted one.
                                srTemplateViewHolder.itemView.setTag(R.id.pos_search_result, position)

                        } else if (type == featuredType) {
                                val holder1 = holder as ProfileTupleViewHolder
                                holder1.bind(position, getItem(position) as TemplateProfile)

                        } else if (type == phonebookType) {
                                (holder as PhonebookContactViewHolder).bind(position, getItem(position) as TemplateProfile)

                        } else if (type == declinedType) {
                                (holder as DeclinedMemberViewHolder).bind(position, getItem(position) as TemplateProfile)

                        } else if (type == recommendationRatingType) {
                                (holder as RatingViewHolder)

                        } else if (type == membershipPlanLayerType) {
                                (holder as MembershipBannerViewHolder).bind(membershipPlanHeader, rcbVariant)

                        } else if (type == membershipTouchPointType) {
                                (holder as MembershipViewHolder).bind(position, touchPointModel)

                        } else if (type == newRecommendationType) {
                                // The rating and new-recommendation rows receive no data from the
                                // adapter; the cast only checks the holder type.
                                val holder1 = (holder as EmptyViewHolder)

                        } else if (type == addVideoType) {
                                (holder as VideoProfileViewHolder).loadVideoImage(position,imageButtonChecksum)

                        } else if (type == verifyType) {
                                (holder as VerificationViewHolder).bind(verificationInfo!!)
                        }
                } catch (e: Exception) {
                        e.printStackTrace()
                }


        }

        fun notifyDataChanged() {
                notifyDataSetChanged()
        }

        /**
         * Searches the items in order for the first profile whose checksum matches, ignoring case.
         * It replaces that profile's image button and refreshes only its row. Every item is cast
         * to TemplateProfile, so the list must hold only profiles.
         */
        fun updateImageButton(imageButtonResponse : TemplateImageButtonResponse, profileChecksum: String){
                /* Load Affected profile card information from Adapter   */
                var profileTemplate: TemplateProfile
                var itemsCount = items.size
                for (j in 0..itemsCount-1){
                        profileTemplate = items[j] as TemplateProfile
                        if (profileChecksum.equals(profileTemplate.profileChecksum,true)){
                                profileTemplate.imageBtn = imageButtonResponse.imageButtonDetail
                                // Extra slots shift rows, so the item index is turned into its row
                                // position before notifying.
                                notifyContentItemChanged(contentPositionOf(j))
                        break
                        }
                }

        }

        /**
         * The header type depends only on flags, so each branch binds the text data stored by the
         * matching header setter. The rcb and pitch headers share a holder class but get different
         * texts.
         */
        override fun onBindHeaderViewHolder(headerViewHolder: BaseViewHolder<*>, position: Int) {
                if (getHeaderViewType(position) == headerViewType) {
                        (headerViewHolder as HeaderViewViewHolder).bindHeader(headerViewData)
                } else if (getHeaderViewType(position) == relaxPreferencesType) {
                        (headerViewHolder as RelaxPreferencesViewHolder).bindRelax(relaxPreferencesData)
                } else if (getHeaderViewType(position) == rcbHeaderType) {
                        (headerViewHolder as MemberShipPitchHeaderViewHolder).bindPitch(rcbHeaderData)
                } else if (getHeaderViewType(position) == membershipPitchHeaderType) {
                        (headerViewHolder as MemberShipPitchHeaderViewHolder).bindPitch(membershipPitchHeaderData)
                }

        }

        /**
         * The EndlessListHelper is built with this adapter and not stored here. The variant and
         * banner texts are kept for binding the membership banner row in the inbox slot. Until
         * this runs, that bind gets null texts and variant 0.
         */
        fun setupRecyclerHelper(activity: Activity?, filterData: String?, titleData: String?, bookmarkData: String?, actionApi: String?, totalAvailableProfiles: Int, templateSearchResult: TemplateSearchResult) {
                EndlessListHelper(activity, this, filterData, titleData, bookmarkData, actionApi, totalAvailableProfiles)
                rcbVariant = templateSearchResult.rcbVariant
                membershipPlanHeader = MembershipBannerViewHolder.MessagePair(templateSearchResult.membershipPitchTitle, templateSearchResult.membershipButtonTittle)
        }

        override
        /**
         * Creates one holder per content type from its own layout, inflated with attachToRoot
         * false so RecyclerView adds the view itself. A type with no branch reaches the last line,
         * where the null holder makes !! throw. Every type getContentViewType can return needs a
         * branch here.
         */
        fun createContentViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val holder: BaseViewHolder<*>? = null
                if (viewType == featuredType) {
                        val profileTupleView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_featured_profile_template, parent, false)
                        return ProfileTupleViewHolder(profileTupleView, singletonFactory)
                } else if (viewType == searchResultType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.search_result_tuple_view, parent, false)
                        return SearchResultViewHolder(hostView, singletonFactory, gunaScoreCache)
                } else if (viewType == phonebookType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.phonebook_contact_tuple_view, parent, false)
                        return PhonebookContactViewHolder(hostView, singletonFactory)
                } else if (viewType == declinedType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.declined_contact_tuple_view, parent, false)
                        return DeclinedMemberViewHolder(hostView, singletonFactory)
                } else if (viewType == filterType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.search_result_filter_tuple, parent, false)
                        return SearchResultViewHolder2(hostView)
                } else if (viewType == filterMaleType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.search_result_filter_tuple_male, parent, false)
                        return ShowMoreViewHolder(hostView)
                } else if (viewType == recommendationRatingType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.recommendation_rating_view, parent, false)
                        return RatingViewHolder(hostView)
                } else if (viewType == membershipPlanLayerType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_rcb_membership_plan_layer_listing, parent, false)
                        return MembershipBannerViewHolder(hostView)
                } else if (viewType == membershipTouchPointType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.membership_touchpoint_tuple, parent, false)
                        return MembershipViewHolder(hostView)
                } else if (viewType == newRecommendationType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.new_recommendation_view, parent, false)
                        return EmptyViewHolder(hostView)
                } else if (viewType == addVideoType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.add_video_listing, parent, false)
                        val addVideoHolder = VideoProfileViewHolder(hostView)
                        // Logged when a holder is created, not on each bind, so recycled holders
                        // do not log again.
                        AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_Belly_Render")
                        return addVideoHolder
                } else if (viewType == verifyType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.verify_listing_tuple, parent, false)
                        return VerificationViewHolder(hostView)
                }
                return holder!!
        }

        override
        /**
         * Header holders are built the same way; the rcb and pitch headers inflate the same
         * layout.
         */
        fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

                val headerViewHolder: BaseViewHolder<*>? = null
                if (viewType == headerViewType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_change_dpp_layer_srp, parent, false)
                        return HeaderViewViewHolder(hostView)
                } else if (viewType == relaxPreferencesType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_relax_preferences_srp, parent, false)
                        return RelaxPreferencesViewHolder(hostView)
                }else if (viewType == rcbHeaderType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_rcb_membership_plan_layer_listing, parent, false)
                        return MemberShipPitchHeaderViewHolder(hostView)
                }else if (viewType == membershipPitchHeaderType) {
                        val hostView = LayoutInflater.from(parent?.context).inflate(R.layout.layout_rcb_membership_plan_layer_listing, parent, false)
                        return MemberShipPitchHeaderViewHolder(hostView)
                }
                return headerViewHolder!!
        }

        /**
         * Appends one page and places the slots, each at most once until clear. The relax and
         * inbox positions are relative to the page. Order matters, because newItemsCount grows
         * with each placed slot and later slots are computed from it. If anything throws, the
         * exception is reported and items.addAll does not run, although slot fields set before the
         * throw keep their values.
         */
        fun addItems(collection: Collection<T>, relaxPreferencesPosition: Int, hasInbox: Boolean, inboxPosition: Int) {
                try {
                        val preExistingContentItemsCount: Int = contentItemCount
                        var newItemsCount: Int = collection.size
                        if (relaxPreferencesPosition >= 0 && !hasRelaxPreferencesPos()) {
                                // The page-relative index is shifted by the rows already present.
                                // Example: 10 existing rows and relax position 2 give slot 12.
                                relaxPreferencesPos = relaxPreferencesPosition + preExistingContentItemsCount
                                newItemsCount++
                        }
                        if (isLoadMoreEnabled && !hasRecommendationRatingPos()) {
                                // With fewer than maxFilterPosition new slots, the rating tuple
                                // goes right after this page's slots; otherwise it goes maxFilterPosition
                                // past the existing items. Example: 10 existing and 20 new give
                                // slot 14.
                                recommendationRatingPos = if (newItemsCount < maxFilterPosition) {
                                        preExistingContentItemsCount + newItemsCount
                                } else {
                                        preExistingContentItemsCount + maxFilterPosition
                                }
                                newItemsCount++

                                if (isAdjacentPosition(recommendationRatingPos, newRecommendationIndex) ||
                                        (isAdjacentPosition(relaxPreferencesPos, recommendationRatingPos)) ||
                                        (isAdjacentPosition(addVideoPos, recommendationRatingPos))) {
                                        setLoadMoreEnabled(false)
                                        recommendationRatingPos = -1
                                        newRecommendationIndex = -1
                                        newRecommendationPos = -1
                                        videoTouchPointEnabled = false
                                        newItemsCount--
                                }
                        }

                        // Placed once the rows so far reach the requested index. A rating slot
                        // before it pushes the marker back by one. Example: index 8 and rating 4
                        // give slot 9.
                        if (videoTouchPointEnabled && !hasNewRecommendationPos() &&
                                preExistingContentItemsCount + newItemsCount >= newRecommendationIndex) {
                                newItemsCount++
                                newRecommendationPos = newRecommendationIndex
                                if (hasRecommendationRatingPos() && recommendationRatingPos < newRecommendationPos) {
                                        newRecommendationPos++
                                }
                        }
                        // Same page-relative shift as the relax slot.
                        if (hasInbox && !hasInboxPos()) {
                                inboxPos = inboxPosition + preExistingContentItemsCount
                                newItemsCount++
                        }
                        // The touch point goes at absolute slot 5, not offset by existing rows, on
                        // the first page that brings the total to at least 5.
                        if (addMembershipTouchPoint && !hasMembershipTouchPointPos() && newItemsCount + preExistingContentItemsCount >= MIN_PROFILES_FOR_LOAD_MORE) {
                                membershipTouchPointPos = MIN_PROFILES_FOR_LOAD_MORE
                                newItemsCount++
                        }
                        if (hasVerifiedTuple && hasVerifyPos() && verifyPos >= preExistingContentItemsCount) {
                                // A verify position past this page's slot count is pulled back to
                                // newItemsCount. This runs only while the verify slot is not yet
                                // among the existing items, and then adds one to the count.
                                if (newItemsCount < verifyPos) {
                                        verifyPos = newItemsCount
                                }
                                newItemsCount++
                        }
                        // Both branches add one to the count. When the relax slot sits exactly at
                        // the current count, the count is raised first, so the add-video candidate
                        // is measured one row later.
                        if (hasAddVideoPositions() && !hasAddVideoPos()) {
                                if (relaxPreferencesPos == newItemsCount) {
                                        updateAddVideoPos(++newItemsCount)
                                } else {
                                        updateAddVideoPos(newItemsCount)
                                        newItemsCount++
                                }
                        }
                        items.addAll(collection)
                        // The inserted range counts the new items and the slots placed in this
                        // call.
                        notifyContentItemRangeInserted(preExistingContentItemsCount, newItemsCount)
                } catch (e: Exception) {
                        JS.getInstance().factory.crashReporter.logException(e)
                }

        }

        fun pinFeaturedHeader() {
                this.featuredHeaderPinned = true
        }

        /**
         * Sets the flag that has top priority in getHeaderViewType. The !! on each argument means
         * a null title, button text or view throws here. Header flags are never cleared in this
         * class.
         */
        fun setRelaxPreferencesHeader(relaxPreferencesHeader: View?, headerTitle: String?, mButtonText: String?) {
                hasRelaxPreferencesHeader = true
                relaxPreferencesData = RelaxPreferencesViewHolder.RelaxHeaderTexts(headerTitle!!, mButtonText!!)
                super.setHeaderView(relaxPreferencesHeader!!)
        }

        /**
         * Stores texts for the default header type, which is used only when none of the three
         * header flags is set; no flag is set here.
         */
        fun setHeaderView(headerView: View?, mTextData: String?, mPositiveButtonData: String?, mNegativeButtonData: String?, mTextDataDeact: String?) {
                headerViewData = HeaderViewViewHolder.HeaderTexts(mTextData, mPositiveButtonData, mNegativeButtonData, mTextDataDeact)
                super.setHeaderView(headerView!!)
        }

        fun setMembershipPitchHeader(pitchView: View?, headerTitle: String?, mPitchButtonText: String?) {
                hasMembershipPitchHeader = true
                membershipPitchHeaderData = MemberShipPitchHeaderViewHolder.PitchHeaderTexts(headerTitle!!, mPitchButtonText!!)
                super.setHeaderView(pitchView!!)
        }

        /**
         * Makes the next addItems place the membership touch point once enough rows exist.
         */
        fun setTouchPointData(templateModel: TemplateMemberShipTouchPointModel?) {
                setMembershipTouchPoint(true, templateModel)
        }

        /**
         * Also turns on the flag that addItems checks before placing the new-recommendation
         * marker; the index is an absolute content row.
         */
        fun setUpNewRecosIndex(newRecommendationIndex: Int) {
                this.newRecommendationIndex = newRecommendationIndex
                setVideoTouchPointEnabled(true)
        }

        fun setRcbHeaderData(rcbView: View?, rcbMessage: String?, rcbButtonText: String?) {
                hasRcbHeader = true
                rcbHeaderData = MemberShipPitchHeaderViewHolder.PitchHeaderTexts(rcbMessage!!, rcbButtonText!!)
                super.setHeaderView(rcbView!!)
        }

        /**
         * Makes the next addItems try to place the rating tuple.
         */
        fun enableLoadMoreFlag() {
                setLoadMoreEnabled(true)
        }

        /**
         * The position string is parsed with toInt, so a non-numeric value throws to the caller.
         * The slot is absolute, and addItems may later pull it back.
         */
        fun setVerifyTuple(verificationInfo: VerificationData.VerificationInfo?, verifiedTuplePosition: String) {
                verifyPos = verifiedTuplePosition.toInt()
                this.verificationInfo = verificationInfo
                hasVerifiedTuple = true
        }

        fun setTouchPointPositions(videoProfileSrpTouchPoint: ArrayList<String>?, vpName: ArrayList<String>?, userId: String?) {
                setAddVideoPositions(videoProfileSrpTouchPoint, vpName, userId)
        }

        /**
         * Called once, for the first SearchResultViewHolder attached after a listener is set.
         */
        interface ProfileAttachListener  {
                 fun onViewAttached(profileViewHolder: SearchResultViewHolder)
        }

        fun disableFeaturedHeader() {
                this.featuredHeaderPinned = false
        }

        fun updateLayoutVariant(position: Int) {
                if (layoutVariant != 17 && layoutVariant != 18 && layoutVariant != 21) {
                        if (featuredHeaderPinned && position == 0) {
                                return
                        }
                        if (position <= super.contentItemCount - 1 && position <= 0) {
                        }
                }
        }

        // Converts between adapter positions and item positions, skipping the inserted extra tuples
        fun adjustPosition(position: Int, movingForward: Boolean): Int {
                var adjustedPos = position
                if (hasRelaxPreferencesPos() && position > relaxPreferencesPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasInboxPos() && position > inboxPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasAddVideoPos() && position > addVideoPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasRecommendationRatingPos() && position > recommendationRatingPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasMembershipTouchPointPos() && position > membershipTouchPointPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasNewRecommendationPos() && position > newRecommendationPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                if (hasVerifyPos() && position > verifyPos) {
                        adjustedPos = if (movingForward) adjustedPos + 1 else adjustedPos - 1
                }
                return adjustedPos
        }

        /**
         * Resets every slot so the next addItems places them again. Flags and inputs such as
         * loadMoreEnabled, videoTouchPointEnabled, newRecommendationIndex, hasVerifiedTuple, the
         * add-video candidates and the header flags are kept. The verify slot stays -1 until
         * setVerifyTuple or setVerifyAtTop runs again.
         */
        override fun clear() {
                relaxPreferencesPos = -1
                recommendationRatingPos = -1
                inboxPos = -1
                newRecommendationPos = -1
                membershipTouchPointPos = -1
                addVideoPos = -1
                verifyPos = -1
                super.clear()
        }

        /**
         * The order of checks sets priority. Under layoutVariant 17, 18 or 21, every row after the
         * featured, relax and inbox checks is a declined or phonebook row, so the later slots
         * still count as rows but lose their own types. The verify test reads hasVerifiedTuple,
         * not hasVerifyPos.
         */
        override fun getContentViewType(position: Int): Int {
                if (featuredHeaderPinned && position == 0) {
                        return featuredType
                } else if (hasRelaxPreferencesPos() && position == relaxPreferencesPos) {
                        // Male users get a different filter layout and holder, chosen in
                        // createContentViewHolder.
                        return if (AppUtils2.isMaleUser()) filterMaleType else filterType
                } else if (hasInboxPos() && position == inboxPos) {
                        return membershipPlanLayerType
                } else if (layoutVariant == 17 || layoutVariant == 18) {
                        return declinedType
                } else if (layoutVariant == 21) {
                        return phonebookType
                } else if (hasRecommendationRatingPos() && position == recommendationRatingPos) {
                        return recommendationRatingType
                } else if (hasMembershipTouchPointPos() && position == membershipTouchPointPos) {
                        return membershipTouchPointType
                } else if (hasAddVideoPos() && position == addVideoPos) {
                        return addVideoType
                } else if (hasNewRecommendationPos() && position == newRecommendationPos) {
                        return newRecommendationType
                } else if (hasVerifiedTuple && position == verifyPos) {
                        return verifyType
                }
                return searchResultType
        }

        /**
         * The base count plus one row per placed slot. Example: 20 items with relax and rating
         * slots give 22.
         */
        override val contentCount: Int get() {
                return super.contentCount + (if (hasRelaxPreferencesPos()) 1 else 0) + (if (hasRecommendationRatingPos()) 1 else 0) +
                        (if (hasInboxPos()) 1 else 0) + (if (hasMembershipTouchPointPos()) 1 else 0) + (if (hasNewRecommendationPos()) 1 else 0) +
                        (if (hasAddVideoPos()) 1 else 0) + (if (hasVerifyPos()) 1 else 0)
        }

        val isLoadMoreEnabled: Boolean
                get() = loadMoreEnabled

        override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
                super.onViewAttachedToWindow(holder)
                // The listener fires at most once, for the first attached SearchResultViewHolder.
                // The flag is set only when a listener exists, so attaches before
                // setAttachListener do not use up the single notification.
                if (holder is SearchResultViewHolder && !attachListenerNotified) {
                        // Logs the row position of the attached holder with a fixed tag.
                        AppLogger.debugMessage("ProfileListingAdapter", "SearchResultViewHolder ATTACHED: " + holder.adapterPosition)

                        if (attachListener != null) {
                                attachListenerNotified = true
                                attachListener!!.onViewAttached(holder)
                        }
                }
        }

        /**
         * Turns load more off so the rating is not placed again. The relax, add-video and touch
         * point slots after it move up one row; the inbox, new-recommendation and verify slots are
         * left as they are. Example: rating 14 and add-video 16 leave add-video at 15. A full
         * refresh follows, since several rows shift.
         */
        fun removeRecommendationRating() {
                setLoadMoreEnabled(false)
                if (relaxPreferencesPos > -1 && relaxPreferencesPos > recommendationRatingPos) relaxPreferencesPos -= 1
                if (addVideoPos > -1 && addVideoPos > recommendationRatingPos) addVideoPos -= 1
                if (membershipTouchPointPos > -1 && membershipTouchPointPos > recommendationRatingPos) membershipTouchPointPos -= 1
                recommendationRatingPos = -1
                notifyDataSetChanged()
        }

        /**
         * Ignores position and returns one type for the whole list, by priority: relax, then rcb,
         * then membership pitch, then the default header.
         */
        override  fun getHeaderViewType(position: Int): Int {
                if (hasRelaxPreferencesHeader) {
                        return relaxPreferencesType
                } else if (hasRcbHeader) {
                        return rcbHeaderType
                }else if (hasMembershipPitchHeader) {
                        return membershipPitchHeaderType
                } else {
                        return headerViewType
                }

        }

        /**
         * Does nothing without a verify tuple. The slot is read before it is reset, so the removal
         * notice names the row that was shown.
         */
        fun clearVerifyTuple() {
                if (hasVerifiedTuple) {
                        verificationInfo = null
                        hasVerifiedTuple = false
                        val removedPos = verifyPos
                        verifyPos = -1
                        notifyContentItemRemoved(removedPos)
                }
        }

        /**
         * Callers pass content row positions; the slots before them are taken out before reading
         * the base list.
         */
        override fun getItem(position: Int): T? {
                return super.getItem(adjustPosition(position, false))
        }

        fun setMembershipTouchPoint(addMembershipTouchPoint: Boolean, templateModel: TemplateMemberShipTouchPointModel?) {
                this.addMembershipTouchPoint = addMembershipTouchPoint
                touchPointModel = templateModel
        }

        fun setVideoTouchPointEnabled(enableTouchPoint: Boolean) {
                videoTouchPointEnabled = enableTouchPoint
        }

        fun setLoadMoreEnabled(loadMore: Boolean) {
                loadMoreEnabled = loadMore
        }

        /**
         * Only moves the slot to row 0. It renders as a verification row only if setVerifyTuple
         * has also set hasVerifiedTuple, though contentCount counts it either way.
         */
        fun setVerifyAtTop() {
                verifyPos = 0
        }

        /**
         * Stores the candidate slot strings read by addItems and the user id later passed to the
         * add-video holder.
         */
        fun setAddVideoPositions(vpTouchPointPositions: ArrayList<String>?, vpTouchPointNames: ArrayList<String>?, userId: String?) {
                addVideoTouchPointPos = vpTouchPointPositions
                imageButtonChecksum = userId
        }

        fun setAttachListener(listener: ProfileAttachListener?) {
                attachListener = listener
        }

        /** Removes the profile at this item index (a row's position tag), e.g. after it is ignored. */
        fun removeItem(position: Int) {
                // Out-of-range indices are ignored. Slot fields are not shifted, and a full
                // refresh is used.
                if (position < 0 || position >= items.size) return
                items.removeAt(position)
                notifyDataSetChanged()
        }

        // True when both positions are the same or differ by one
        private fun isAdjacentPosition(currentPosition: Int, positionToBeChecked: Int): Boolean {
                // Example: 14 and 13 give true. An absent slot (-1) counts as adjacent to slot 0.
                return currentPosition == positionToBeChecked ||
                        currentPosition - positionToBeChecked == 1 || currentPosition - positionToBeChecked == -1
        }
}
