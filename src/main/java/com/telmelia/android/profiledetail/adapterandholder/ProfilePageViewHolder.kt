/*
 * Drives the profile detail screen. It binds the layout's views with ButterKnife, builds the
 * RecyclerView and adapter, and renders each ProfileScreenState passed to showProfileFromResponse
 * on the given Handler. setupTabs records the adapter positions of the sections, and these link
 * the list to the tab strip: selecting a tab scrolls the list, while two scroll listeners move the
 * tab highlight, hide or show the contact engine bar, and swap the tab strip for the sticky
 * similar-profiles title once the list passes the contact engine section. An app bar offset
 * listener cross-fades the title and the photo overlays. resetState returns flags and views to the
 * loading state so the holder can be reused, and release detaches listeners and unbinds the views.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.cache.Action
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.profilepage.events.BlockEvent
import com.telmelia.android.profilepage.events.ContactEngineEvent
import com.telmelia.android.profilepage.events.LoginEvent
import com.telmelia.android.profilepage.events.LogoutEvent
import com.telmelia.android.profilepage.events.ScrollEvent
import com.telmelia.android.profilepage.events.ToggleEvent
import com.telmelia.android.profilepage.events.UrlEvent
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.profiledetail.model.AboutSection
import com.telmelia.android.profiledetail.model.ContactEngineSection
import com.telmelia.android.profiledetail.model.DesiredPartnerMatchSection
import com.telmelia.android.profiledetail.model.DesiredPartnerSection
import com.telmelia.android.profiledetail.model.FamilySection
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profiledetail.model.ProfilePictureData
import com.telmelia.android.profiledetail.ui.ProfileDetailsTabLayout
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.CountImageView
import com.telmelia.android.ui.ProfilePageProfilePhotoImageView
import com.telmelia.android.utils.Logger2
import java.lang.ref.WeakReference

/**
 * The holder is its own tab listener. The scroll-state listener detaches it around programmatic
 * selection of tab 0, so that selection does not collapse the app bar, scroll or log.
 */
class ProfilePageViewHolder(group: ViewGroup?, handler: Handler?) : TabLayout.OnTabSelectedListener {

    @BindView(R.id.profile_details_parent_view)
    @JvmField
    var mParentView: CoordinatorLayout? = null

    @BindView(R.id.toolbar_photo)
    @JvmField
    var mPhotoView: ProfilePageProfilePhotoImageView? = null

    @BindView(R.id.iv_profile_thumbnail)
    @JvmField
    var mProfileThumbnail: CircleImageView? = null

    @BindView(R.id.photo_download_progress_bar)
    @JvmField
    var mPhotoDownloadProgressBar: ProgressBar? = null

    @BindView(R.id.progress_bar_container)
    @JvmField
    var mProgressBar: FrameLayout? = null

    @BindView(R.id.app_bar_layout)
    @JvmField
    var mAppBarLayout: AppBarLayout? = null

    @BindView(R.id.collapsing_toolbar)
    @JvmField
    var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null

    @BindView(R.id.tabs)
    @JvmField
    var mTabLayout: ProfileDetailsTabLayout? = null

    @BindView(R.id.rv_detail_list)
    @JvmField
    var mRecyclerView: RecyclerView? = null

    /**
     * Bottom action bar. Its visibility decides whether showCallout runs, and its height lifts the
     * snackbar in showSnackbar.
     */
    @BindView(R.id.layoutAPIBtn)
    @JvmField
    var mContactEngineView: RelativeLayout? = null

    @BindView(R.id.tvBtn1)
    @JvmField
    var mTvSendInterest: TextView? = null

    @BindView(R.id.tvBtn3)
    @JvmField
    var mTvChat: TextView? = null

    @BindView(R.id.ll_title_container)
    @JvmField
    var mTitleContainer: LinearLayout? = null

    @BindView(R.id.tv_toolbar_title)
    @JvmField
    var mToolbarTitle: TextView? = null

    @BindView(R.id.album_count_view)
    @JvmField
    var mAlbumCountView: CountImageView? = null

    @BindView(R.id.video_count_view)
    @JvmField
    var mVideoCountView: CountImageView? = null

    @BindView(R.id.btn_photo_error_message)
    @JvmField
    var mBtnPhotoErrorMessage: Button? = null

    /**
     * Sticky title that slides in over the tab strip once the list's first visible item is past
     * the contact engine section.
     */
    @BindView(R.id.tv_similar_profiles_sticky)
    @JvmField
    var mTvSimilarProfileSticky: TextView? = null

    @BindView(R.id.tv_show_button)
    @JvmField
    var mShowCommunicationHistory: TextView? = null

    /**
     * Send-interest callout, shown by showCallout and hidden on any user-driven scroll.
     */
    @BindView(R.id.sent_interest_cloud_tv)
    @JvmField
    var mSendInterestCloudCalloutTv: TextView? = null

    @BindView(R.id.server_error_container)
    @JvmField
    var mServerErrorContainer: LinearLayout? = null

    @BindView(R.id.tv_server_error)
    @JvmField
    var mTvServerError: TextView? = null

    @BindView(R.id.no_internet_container)
    @JvmField
    var mNoInternetContainer: LinearLayout? = null

    /**
     * Container for the EOI message. It is shown only while isEoiEnabled is true and
     * isEoiDismissed is false.
     */
    @BindView(R.id.ll_eoi_message_container)
    @JvmField
    var mEOIMessageContainer: LinearLayout? = null

    @BindView(R.id.tv_eoi_with_message)
    @JvmField
    var mEoiMessageText: TextView? = null

    private var snackbar: Snackbar? = null
    @BindView(R.id.toolbar)
    @JvmField
    var toolbar: Toolbar? = null

    @BindColor(R.color.color_font_body)
    @JvmField
    var mPhotoErrorButtonTextColorDisabled: Int = 0

    @BindColor(R.color.colorAccent)
    @JvmField
    var mPhotoErrorButtonTextColorEnabled: Int = 0

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ProfileDetailsAdapter? = null
    /**
     * Set true once a response has been shown. Until then, photo taps show a wait snackbar instead
     * of posting a ToggleEvent.
     */
    private var isReady = false
    /**
     * Copied from response.isLoaded. While it is true, the scroll listener skips all contact
     * engine bar, BlockEvent and tab hide or show logic, and showProfileFromResponse does not bind
     * or show the bar.
     */
    private var isLoaded = false
    private var isScrolling = false
    private var isEoiEnabled = false
    /**
     * Lasting dismissal of the EOI message, set by the show button or onResponseLoaded and cleared
     * at each showProfileFromResponse.
     */
    private var isEoiDismissed = false
    /**
     * Keeps BlockEvent to a single post per profile; only resetState clears it.
     */
    private var isLastItemReached = false
    /**
     * Maps adapter position to tab index (0, 1 or 2). Lookups at positions without a tab return
     * -1.
     */
    private var sectionTabIndex: SparseIntArray? = null
    /**
     * isTabHiding guards the show-tab animation and isTabAnimating guards the hide-tab animation.
     * Each is set at animation start and cleared at its end, so a second animation cannot start
     * while one runs.
     */
    @Volatile
    private var isTabHiding = false
    @Volatile
    private var isTabAnimating = false
    /**
     * Tab currently highlighted. It is compared against before reselecting, so the same tab is not
     * selected twice.
     */
    private var selectedTab = 0
    /**
     * Set by onTabSelected so the smooth scroll it starts does not move the highlight. Cleared
     * when scrolling goes idle.
     */
    private var isUserSelectingTab = false
    private var isFemale = false
    private var contactEngineIndex = -1
    private var aboutIndex = -1
    private var familyIndex = -1
    private var lookingForIndex = -1
    private val isN7100Device: Boolean
    /**
     * Handler that all response and reset work is posted through. It is cleared by release.
     */
    private var handler: Handler? = null
    private val unbinder: Unbinder

    /**
     * Read from the bound parent view, so it is only usable after ButterKnife.bind in init.
     */
    private val parentContext: Context
        get() = mParentView!!.context

    /**
     * When scrolling settles with item 0 fully visible, this expands the app bar and resets the
     * highlight to tab 0. Every state change also dismisses any snackbar.
     */
    private val recyclerScrollStateListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!isScrolling) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isUserSelectingTab = false
                    // Position 0 must be completely visible. A partly scrolled first item keeps
                    // the current tab.
                    if (layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0) {
                        mAppBarLayout!!.setExpanded(true)
                        if (mTabLayout!!.getTabAt(0) != null) {
                            // The holder is detached while tab 0 is selected so that onTabSelected
                            // does not run: it would set isUserSelectingTab, collapse the app bar,
                            // scroll and log.
                            mTabLayout!!.removeOnTabSelectedListener(this@ProfilePageViewHolder)
                            mTabLayout!!.getTabAt(0)!!.select()
                            mTabLayout!!.addOnTabSelectedListener(this@ProfilePageViewHolder)
                        }
                        // Runs even when getTabAt(0) is null. selectedTab is reset to match.
                        mTabLayout!!.selectTabInternal(0)
                        selectedTab = 0
                    }
                }
                hideSnackbar()
            }
        }
    }

    /**
     * Per-scroll logic comparing visible positions with the section indexes found by setupTabs.
     */
    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val firstVisibleItem =
                layoutManager!!.findFirstVisibleItemPosition()
            val firstCompletelyVisibleItem =
                layoutManager!!.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItem =
                layoutManager!!.findLastVisibleItemPosition()
            val lastCompletelyVisibleItem =
                layoutManager!!.findLastCompletelyVisibleItemPosition()


            // Going down, the bar is hidden once the contact engine position is fully on screen;
            // going up, it is shown again when the last visible item is at or above that position.
            // Example: with contactEngineIndex 6, scrolling down until items 2 to 6 are fully
            // visible hides it, and scrolling up until the last visible item is 6 or less shows
            // it.
            if (!isLoaded && dy > 0 && lastCompletelyVisibleItem >= contactEngineIndex) {
                hideContactEngine()
            }

            if (!isLoaded && dy < 0 && lastVisibleItem <= contactEngineIndex) {
                showContactEngineView()
            }

            // Skipped while a tab tap drives the scroll, so the highlight does not jump through
            // the sections in between.
            if (!isScrolling && !isUserSelectingTab) {
                hideSendInterestCallout()
                // The leading edge picks the section: the top visible item when moving down, the
                // bottom one when moving up. Zero dy, or a position not in sectionTabIndex, leaves
                // -1 and keeps the current tab. Example: sections at positions 0, 3 and 5 map to
                // tabs 0, 1 and 2, so scrolling down with first visible item 3 highlights tab 1.
                var section = -1
                if (dy > 0) {
                    section = sectionTabIndex!!.get(firstVisibleItem, -1)
                }
                if (dy < 0) {
                    section = sectionTabIndex!!.get(lastVisibleItem, -1)
                }
                if (section != -1 && section != selectedTab) {
                    mTabLayout!!.selectTabInternal(section)
                    selectedTab = section
                }

                // Posts BlockEvent the first time the contact engine section becomes the last
                // visible item.
                if (!isLoaded && lastVisibleItem == contactEngineIndex && !isLastItemReached) {
                    JS.getInstance().factory.modelStore.postEvent(BlockEvent())
                    isLastItemReached = true
                }
                if (!isLoaded && contactEngineIndex != -1) {
                    // Once the first visible item is past the contact engine section, the tab
                    // strip slides up by its own height while the sticky title slides from that
                    // offset to 0 over 300 ms. The tab strip is set to GONE at the end, which is
                    // the state the reverse branch waits for.
                    if (dy > 0 && firstVisibleItem >= contactEngineIndex + 1 && !isTabAnimating && mTabLayout!!.visibility == View.VISIBLE) {
                        val anim1 = ObjectAnimator.ofFloat(mTabLayout, "translationY", 0f, -mTabLayout!!.height.toFloat())
                        val anim2 = ObjectAnimator.ofFloat(mTvSimilarProfileSticky, "translationY", mTabLayout!!.height.toFloat(), 0f)
                        val animSet = AnimatorSet()
                        animSet.playTogether(anim1, anim2)
                        animSet.duration = 300
                        animSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                isTabAnimating = true
                                // Made visible at the start so the title is seen while it slides
                                // in.
                                mTvSimilarProfileSticky?.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                mTabLayout?.visibility = View.GONE
                                isTabAnimating = false
                            }
                        })
                        animSet.start()
                    }
                    // Reverse animation. When scrolling back to or above the contact engine
                    // section and the tab strip is GONE, the strip slides back down and the sticky
                    // title is hidden at the end.
                    if (dy < 0 && firstVisibleItem <= contactEngineIndex && !isTabHiding && mTabLayout!!.visibility == View.GONE) {
                        val anim1 =
                            ObjectAnimator.ofFloat(mTabLayout, "translationY", -mTabLayout!!.height.toFloat(), 0f)
                        val anim2 = ObjectAnimator.ofFloat(
                            mTvSimilarProfileSticky,
                            "translationY",
                            0f,
                            mTabLayout!!.height.toFloat()
                        )
                        val animSet = AnimatorSet()
                        animSet.playTogether(anim1, anim2)
                        animSet.duration = 300
                        animSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                isTabHiding = true
                                mTabLayout?.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                mTvSimilarProfileSticky?.visibility = View.GONE
                                isTabHiding = false
                            }
                        })
                        animSet.start()
                    }
                }
            }
        }
    }

    /**
     * Cross-fades the title container in and the photo overlays out as the app bar collapses.
     */
    private val appBarOffsetListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
            val totalScroll = layout.totalScrollRange
            // alpha is the collapsed fraction: 0 when fully expanded and 1 when fully collapsed.
            // Example: an offset of -150 with a range of 300 gives 0.5, so the title and the
            // overlays are each half visible.
            val alpha = Math.abs(verticalOffset).toFloat() / totalScroll
            if (mTitleContainer != null) {
                // Through setViewAlpha, a view at alpha 0 also becomes non-clickable, so an
                // invisible overlay or title cannot be tapped.
                setViewAlpha(mTitleContainer, alpha)
            }
            if (mAlbumCountView != null) {
                setViewAlpha(mAlbumCountView, 1 - alpha)
            }
            if (mVideoCountView != null) {
                setViewAlpha(mVideoCountView, 1 - alpha)
            }
            if (mBtnPhotoErrorMessage != null) {
                setViewAlpha(mBtnPhotoErrorMessage, 1 - alpha)
            }
        }
    }

    init {
        // Binding must come first. Every view field is null until bind fills it, and
        // setupRecyclerView reads parentContext from the bound parent. group must be non-null.
        unbinder = ButterKnife.bind(this, group!!)
        setupRecyclerView()
        // Starts in the loading state: page progress shown and title faded out until a response
        // arrives.
        setProgressVisibility(View.VISIBLE)
        hideTitleContainer()
        mTabLayout!!.addOnTabSelectedListener(this)
        this.handler = handler
        // The profile thumbnail is hidden on N7100 devices
        isN7100Device = if (Build.MODEL != null) Build.MODEL.contains("N7100") else false
        if (isN7100Device) {
            mProfileThumbnail!!.visibility = View.GONE
        } else {
            mProfileThumbnail!!.visibility = View.VISIBLE
        }
    }

    private fun showSectionsData(response: ProfileScreenState) {
        mRecyclerView!!.visibility = View.VISIBLE
        adapter!!.setSectionList(response)
    }

    private fun showServerError() {
        mServerErrorContainer!!.visibility = View.VISIBLE
    }

    /**
     * Sets the error text and shows the server error container. Nothing here hides the list or
     * progress.
     */
    fun showServerErrorMessage(errMessage: String?) {
        mTvServerError!!.text = errMessage
        showServerError()
    }

    /**
     * Hides the contact engine bar, then appends the adapter's progress item in a post so the
     * change waits until the RecyclerView's queued work has run.
     */
    fun refreshAdapter() {
        hideContactEngine()
        mRecyclerView!!.post {
            adapter!!.addProgressBar()
        }
    }
    /**
     * sections must be non-null. After appending them, the list smooth-scrolls 300 px down to
     * reveal the new items.
     */
    fun updateSections(sections: List<ProfileDetailsSection>?) {
        mRecyclerView!!.post {
            adapter!!.addSimilarProfiles(sections!!)
            mRecyclerView?.smoothScrollBy(0, 300)
        }
    }

    /**
     * Show snackbar at bottom of layout
     *
     * @param message  message show on bar
     * @param action   action on click of bar
     * @param duration duration
     */
    fun showSnackbar(message: String?, action: Action?, duration: Int) {
        if (mParentView == null) {
            return
        }
        // message must be non-null. The Snackbar is kept so that hideSnackbar can dismiss it on
        // the next scroll-state change.
        snackbar = Snackbar.make(mParentView!!, message!!, duration)
        if (action != null) {
            snackbar!!.setAction(action.getLabel(parentContext), ActionClickListener(action))
        }
        val snackBarView = snackbar!!.view
        val tv = snackBarView
            .findViewById<View>(R.id.snackbar_text) as TextView
        // Allows up to five lines of message text in the snackbar.
        tv.setMaxLines(5)
        // Lifts the snackbar by the bar's height while the contact engine bar is shown, so the bar
        // does not cover it.
        if (mContactEngineView!!.visibility == View.VISIBLE) {
            val params = snackBarView.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = mContactEngineView!!.height
            snackBarView.layoutParams = params
        }
        snackbar!!.show()
    }

    private fun logAboutTab() {
        // The About tab is logged with a gendered name taken from isFemale, which is set in
        // showProfileFromResponse.
        logTabView(if (isFemale) "About her" else "About him")
    }

    /**
     * Tracks a tab view only when the screen-name map is non-empty. Logged-in users are tracked
     * under the logged-in screen name with their gender, others under the logged-out name.
     */
    private fun logTabView(tabName: String) {
        val mapper = ScreenNames.screenNames
        if (mapper != null && mapper.size > 0) {
            val loginInfo =
                JS.getInstance().factory.userSessionStore.getUserLoginInfo()
            if (loginInfo != null) {
                JS.getInstance().factory.eventTracker.trackEvent(
                    mapper["ProfilePageActivityLogedin"],
                    tabName,
                    loginInfo.gender,
                    null
                )
            } else {
                JS.getInstance().factory.eventTracker.trackEvent(
                    mapper["ProfilePageActivityLogout"],
                    tabName,
                    "Uregistered",
                    null
                )
            }
        }
    }

    /**
     * position is an adapter position, compared with the indexes recorded by setupTabs. Positions
     * matching none of them log nothing.
     */
    private fun logSelectedTab(position: Int) {
        if (position == aboutIndex) {
            logAboutTab()
        } else if (position == familyIndex) {
            logTabView("Family")
        } else if (position == lookingForIndex) {
            logTabView("Looking for")
        }
    }

    /**
     * Re-binds the contact engine, then in a post refreshes that adapter item and hides the bar if
     * the section is already fully visible. The EOI message is marked dismissed, so later
     * showContactEngineView calls keep it hidden.
     */
    fun onResponseLoaded(response: ProfileScreenState) {
        bindContactEngine(response)
        mRecyclerView!!.post {
            adapter!!.refreshContactEngine()
            val lastVisibleItem = layoutManager?.findLastCompletelyVisibleItemPosition()
            if (lastVisibleItem != null && lastVisibleItem >= contactEngineIndex) {
                hideContactEngine()
            }
        }
        hideEoiMessage(true)
    }

    /**
     * Loads the main photo from button.url and, except on N7100 models, the thumbnail, each with a
     * cached placeholder chosen by gender. With no URL, the photo progress bar is hidden and,
     * unless loaded is true and if a label exists, the label appears on the error button. That
     * button is enabled, clickable and accent-coloured only when the button has an action.
     */
    fun loadPhoto(thumbnail: String?, button: TemplateImageButton?, loaded: Boolean, isFemale: Boolean) {
        val action = button?.action
        val label = button?.label
        val telmeliaApp = JS.getInstance()
        val placeholder = telmeliaApp.factory.glideDrawableCache.getDrawable(
            2,
            isFemale
        )
        val imageLoader = ImageLoader
        val url = button?.url
        // PhotoProgressListener shows the progress bar now and hides it when Glide finishes,
        // whether the load succeeds or fails.
        imageLoader.loadUrlWithSizedListener(url, mPhotoView!!, placeholder, PhotoProgressListener(mPhotoDownloadProgressBar))
        if (!isN7100Device) {
            val thumbPlaceholder = telmeliaApp.factory.glideDrawableCache.getDrawable(
                5,
                isFemale
            )
            imageLoader.loadUrlWithPlaceholder(thumbnail, mProfileThumbnail!!, thumbPlaceholder)
        }

        if (url == null) {
            if (!loaded && label != null) {
                mBtnPhotoErrorMessage!!.text = label
                mBtnPhotoErrorMessage!!.visibility = View.VISIBLE
                mBtnPhotoErrorMessage!!.isEnabled = action != null
                Logger2.debug(TAG, "action : $action")
                mBtnPhotoErrorMessage!!.isClickable = action != null
                mBtnPhotoErrorMessage!!.setTextColor(if (action != null) mPhotoErrorButtonTextColorEnabled else mPhotoErrorButtonTextColorDisabled)
                mBtnPhotoErrorMessage!!.setBackgroundResource(if (action != null) R.color.color_request_photo_button_enabled else R.color.transparent)
            }
            mPhotoDownloadProgressBar!!.visibility = View.GONE
        }
    }

    private fun setProgressVisibility(visibility: Int) {
        mProgressBar!!.visibility = visibility
    }

    /**
     * The isFemale value must be non-null or the call throws. The video count is shown only when
     * the session store reports video albums enabled.
     */
    private fun bindProfile(response: ProfileScreenState) {
        val profilePictureData = response.profileInfo?.pic
        val photoVideoAlbum = response.profileInfo?.media
        val thumbNail = response.profileInfo?.pic?.thumbnailPic
        // Passes isLoaded as loaded, so the photo error button stays hidden for loaded profiles.
        bindPhoto(profilePictureData, photoVideoAlbum, thumbNail, response.profileInfo?.basicInfo?.isFemale()!!)
        if (JS.getInstance().factory.userSessionStore
                .isVideoAlbumEnabled()
        ) {
            bindVideoCount(response.profileInfo!!.media)
        }
    }

    /**
     * Without picture data, both photo views are made non-clickable and disabled. With it,
     * setAlbumCount decides their clickability.
     */
    private fun bindPhoto(
        profilePictureData: ProfilePictureData?,
        album: PhotoVideoAlbum?,
        thumbnailPic: String?,
        isFemale: Boolean
    ) {
        Logger2.debug(TAG, "" + profilePictureData)
        if (profilePictureData != null) {
            loadPhoto(thumbnailPic, profilePictureData, isLoaded, isFemale)
            setAlbumCount(profilePictureData.albumCount)
            return
        }
        mPhotoView!!.isClickable = false
        mPhotoView!!.isEnabled = false
        mProfileThumbnail!!.isClickable = false
        mProfileThumbnail!!.isEnabled = false
    }

    private fun bindResponse(response: ProfileScreenState) {
        // setupTabs runs first so the section indexes used by the scroll listeners match the list
        // the adapter is then given.
        setupTabs(response.sections)
        showSectionsData(response)
    }

    private fun bindVideoCount(album: PhotoVideoAlbum?) {
        val videoAlbum = album?.videoAlbum
        if (videoAlbum != null) {
            setVideoCount(videoAlbum.count)
        }
    }

    /**
     * Does nothing when the response has no section of type 11. Otherwise it posts a
     * ContactEngineEvent carrying that section and the bar, send-interest and chat views.
     */
    private fun bindContactEngine(response: ProfileScreenState) {
        val section =
            response.findSectionByType(11) as ContactEngineSection?
        if (section != null) {
            val modelStore = JS.getInstance().factory.modelStore
            modelStore.postEvent(
                ContactEngineEvent(
                    section,
                    mContactEngineView!!,
                    mTvSendInterest!!,
                    mTvChat!!
                )
            )
        }
    }

    /**
     * true records a lasting dismissal that showEoiMessage respects until showProfileFromResponse
     * clears it. false only hides the container.
     */
    private fun hideEoiMessage(isDismissed: Boolean) {
        if (isDismissed) {
            isEoiDismissed = true
        }
        mEOIMessageContainer!!.visibility = View.GONE
    }

    private fun hideSnackbar() {
        if (snackbar != null) {
            if (snackbar!!.isShown()) {
                snackbar!!.dismiss()
            }
        }
    }

    /**
     * Also hides the callout and the EOI message without marking the message dismissed, so
     * showContactEngineView can bring it back.
     */
    private fun hideContactEngine() {
        if (mContactEngineView!!.visibility == View.VISIBLE) {
            mContactEngineView!!.visibility = View.GONE
        }
        hideSendInterestCallout()
        hideEoiMessage(false)
    }

    private fun hideNoInternet() {
        mNoInternetContainer!!.visibility = View.GONE
    }

    private fun hideRecyclerView() {
        mRecyclerView!!.visibility = View.GONE
    }

    private fun hideSendInterestCallout() {
        if (mSendInterestCloudCalloutTv!!.visibility == View.VISIBLE) {
            mSendInterestCloudCalloutTv!!.visibility = View.GONE
        }
    }

    private fun hideServerError() {
        mServerErrorContainer!!.visibility = View.GONE
    }

    /**
     * Empties both photo views and hides the overlays that bindPhoto and bindVideoCount may have
     * shown for the previous profile.
     */
    private fun clearImages() {
        mPhotoView!!.setImageBitmap(null)
        mProfileThumbnail!!.setImageBitmap(null)
        mBtnPhotoErrorMessage!!.visibility = View.GONE
        mAlbumCountView!!.visibility = View.GONE
        mVideoCountView!!.visibility = View.GONE
    }

    private fun hideTitleContainer() {
        setViewAlpha(mTitleContainer, 0f)
    }

    /**
     * view must be non-null. Alpha 0 makes the view non-clickable and disabled; any other alpha
     * enables it again.
     */
    private fun setViewAlpha(view: View?, alpha: Float) {
        view!!.alpha = alpha
        view.isClickable = alpha != 0f
        view.isEnabled = alpha != 0f
    }

    /**
     * Sets the album count on the imageView
     *
     *
     * If count is 0 or null view is hidden
     *
     * @param count The count of images
     */
    private fun setAlbumCount(count: String?) {
        // Case-insensitive compare against "0". A count such as "00" still counts as non-zero and
        // shows the view.
        if (count != null && !"0".equals(count, ignoreCase = true)) {
            mAlbumCountView!!.visibility = View.VISIBLE
            mAlbumCountView!!.setCount(count)
            // A non-zero album count is what makes both photo views tappable.
            mPhotoView!!.isClickable = true
            mPhotoView!!.isEnabled = true
            mProfileThumbnail!!.isClickable = true
            mProfileThumbnail!!.isEnabled = true
            return
        }
        mAlbumCountView!!.visibility = View.GONE
        mPhotoView!!.isClickable = false
        mPhotoView!!.isEnabled = false
        mProfileThumbnail!!.isClickable = false
        mProfileThumbnail!!.isEnabled = false
    }

    fun setAdapterSection(gunaScore: String?) {
        // Posted so the adapter update runs after the RecyclerView's queued work.
        mRecyclerView!!.post { adapter!!.setGunaScore(gunaScore) }
    }

    /**
     * @param title Sets the title of the profile on the toolbar
     */
    private fun setToolbarTitle(title: String?) {
        mToolbarTitle!!.text = title
    }

    /**
     * Sets the video count on the imageView
     *
     * @param count The count of videos
     */
    private fun setVideoCount(count: Int) {
        // Only exactly 0 hides the view; any other value, negative included, is shown as text.
        if (count == 0) {
            mVideoCountView!!.visibility = View.GONE
            return
        }
        mVideoCountView!!.visibility = View.VISIBLE
        mVideoCountView!!.setCount(count.toString())
    }

    /**
     * Sets up the basic params of the recyclerview
     */
    private fun setupRecyclerView() {
        // Vertical and not reversed. Both scroll listeners are registered here once and removed
        // together in release.
        layoutManager =
            LinearLayoutManagerWithSmoothScroller(parentContext, LinearLayoutManager.VERTICAL, false)
        mRecyclerView!!.layoutManager = layoutManager
        adapter = ProfileDetailsAdapter()
        mRecyclerView!!.adapter = adapter
        mRecyclerView!!.addOnScrollListener(recyclerScrollListener)
        mRecyclerView!!.addOnScrollListener(recyclerScrollStateListener)
    }

    /**
     * Walks sections in order. About gets tab 0, Family tab 1 and either partner section tab 2 in
     * sectionTabIndex, and each TabInfo keeps the section's adapter position. Example: About,
     * Family, ContactEngine, DesiredPartner give tab positions 0, 1 and 3 and contactEngineIndex
     * 2. A repeated type overwrites its index with the last position. sections must be non-null.
     */
    private fun setupTabs(sections: List<ProfileDetailsSection>?) {
        sectionTabIndex = SparseIntArray()
        val sectionInfoList = ArrayList<ProfileDetailsTabLayout.TabInfo>()
        val size = sections!!.size
        for (i in 0 until size) {
            val section = sections[i]
            if (section is AboutSection) {
                sectionInfoList.add(ProfileDetailsTabLayout.TabInfo("About", i))
                sectionTabIndex!!.put(i, 0)
                aboutIndex = i
            } else if (section is FamilySection) {
                sectionInfoList.add(ProfileDetailsTabLayout.TabInfo("Family", i))
                sectionTabIndex!!.put(i, 1)
                familyIndex = i
            } else if (section is DesiredPartnerSection || section is DesiredPartnerMatchSection) {
                sectionInfoList.add(ProfileDetailsTabLayout.TabInfo("Looking for", i))
                sectionTabIndex!!.put(i, 2)
                lookingForIndex = i
            } else if (section is ContactEngineSection) {
                contactEngineIndex = i
            }
        }
        // The new tabs replace the strip's contents, and tab 0 is highlighted.
        mTabLayout!!.setTabs(sectionInfoList.toTypedArray())
        mTabLayout!!.selectTabInternal(0)
    }

    @OnClick
    fun onErrorContainerClicked() {}

    private fun showContactEngineView() {
        if (mContactEngineView!!.visibility != View.VISIBLE) {
            mContactEngineView!!.visibility = View.VISIBLE
        }
        // Re-shows the EOI message too, subject to isEoiEnabled and isEoiDismissed.
        showEoiMessage()
    }

    private fun showEoiMessage() {
        if (isEoiEnabled && !isEoiDismissed) {
            mEOIMessageContainer!!.visibility = View.VISIBLE
        }
    }

    private fun showNoInternet() {
        mNoInternetContainer!!.visibility = View.VISIBLE
    }

    fun showNoInternetView() {
        showNoInternet()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    /**
     * Marks the scroll as user-driven so onScrolled leaves the highlight alone. It then collapses
     * the app bar, smooth-scrolls to the adapter position held in the tab tag (which must be an
     * Int) and logs the tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        isUserSelectingTab = true
        mAppBarLayout!!.setExpanded(false)
        selectedTab = tab.position
        val position = tab.tag as Int
        mRecyclerView!!.smoothScrollToPosition(position)
        logSelectedTab(position)
    }

    @OnClick
    fun onSimilarProfileTitleClicked() {}

    /**
     * Call when the response is loaded
     *
     * @param response The response from the backend
     */
    fun showProfileFromResponse(response: ProfileScreenState) {
        // Every step runs on the handler's thread: flags, hiding error and progress views, tabs
        // and list, photo and title, then the contact engine bar and EOI message.
        handler!!.post {
            isReady = true
            isLoaded = response.isLoaded
            hideServerError()
            hideNoInternet()
            setProgressVisibility(View.GONE)
            bindResponse(response)
            // Must be non-null or the call throws. It is stored for logAboutTab.
            isFemale = response.profileInfo?.basicInfo?.isFemale()!!
            bindProfile(response)
            setToolbarTitle(response.tag)
            if (!isLoaded) {
                bindContactEngine(response)
                showContactEngineView()
            }
            // Added on each call and removed in resetState, so a reset is expected between
            // profiles.
            mAppBarLayout!!.addOnOffsetChangedListener(appBarOffsetListener)
            // Cleared so an earlier dismissal does not hide this profile's EOI message.
            isEoiDismissed = false
            if (response.profileInfo!!.eoiWithMessage != null) {
                isEoiEnabled = true
                showEoiMessage()
            } else {
                isEoiEnabled = false
                hideEoiMessage(false)
            }
        }
    }

    fun hideNoInternetViewState() {
        hideNoInternet()
    }

    fun clearAdapter() {
        // Removes the progress item appended by refreshAdapter, posted the same way.
        mRecyclerView!!.post { adapter!!.removeProgressBar() }
    }

    /**
     * Show callout for send interest
     *
     * @param s text to be shown in callout
     */
    fun showCallout(s: String?) {
        // Runs only when the callout is hidden and the contact engine bar is visible. The bounce
        // animation plays, and the text is replaced only when s is neither null nor empty;
        // otherwise the previous text stays.
        if (mSendInterestCloudCalloutTv!!.visibility != View.VISIBLE && mContactEngineView!!.visibility == View.VISIBLE) {
            mSendInterestCloudCalloutTv!!.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(parentContext, R.anim.bounce)
            mSendInterestCloudCalloutTv!!.startAnimation(animation)
            if (!TextUtils.isEmpty(s)) {
                mSendInterestCloudCalloutTv!!.text = s
            }
        }
    }

    /**
     * Listeners are detached and scrolling stopped before unbinding. handler is cleared, so
     * showProfileFromResponse and resetState must not be called afterwards.
     */
    fun release() {
        mRecyclerView!!.clearOnScrollListeners()
        mTabLayout!!.removeOnTabSelectedListener(this)
        mAppBarLayout!!.removeOnOffsetChangedListener(appBarOffsetListener)
        mRecyclerView!!.stopScroll()
        isScrolling = false
        layoutManager = null
        handler = null
        unbinder.unbind()
    }

    /**
     * Posted to the handler. It returns the holder to the loading state: flags off, section
     * indexes -1, list emptied and hidden, tabs removed and shown at rest, sticky title hidden,
     * and both progress indicators shown.
     */
    fun resetState() {
        handler!!.post {
            isUserSelectingTab = false
            selectedTab = 0
            isTabHiding = false
            // Takes the false just assigned to isTabHiding, so both animation guards are cleared.
            isTabAnimating = isTabHiding
            isLastItemReached = false
            isReady = false
            isLoaded = false
            // Removed so offset changes during the reset and expand do not fade views.
            // showProfileFromResponse adds it back.
            mAppBarLayout!!.removeOnOffsetChangedListener(appBarOffsetListener)
            mAppBarLayout!!.setExpanded(true)
            mRecyclerView!!.scrollToPosition(0)
            adapter!!.setSectionList(null)
            hideSnackbar()
            clearImages()
            hideRecyclerView()
            mPhotoDownloadProgressBar!!.visibility = View.VISIBLE
            setProgressVisibility(View.VISIBLE)
            mTabLayout!!.removeAllTabs()
            mTabLayout!!.visibility = View.VISIBLE
            // Undoes any translation left by the tab hide or show animation.
            mTabLayout!!.translationY = 0f
            mTvSimilarProfileSticky!!.visibility = View.GONE
            mTvSimilarProfileSticky!!.translationY = 0f
            hideTitleContainer()
            hideNoInternet()
            hideServerError()
            hideContactEngine()
            mParentView!!.visibility = View.VISIBLE
            // Chained assignment sets all four section indexes to -1.
            lookingForIndex = -1
            familyIndex = lookingForIndex
            aboutIndex = familyIndex
            contactEngineIndex = aboutIndex
        }
    }

    @OnClick
    fun onPhotoClick(v: View) {
        // Before a profile is shown, a tap gives a wait snackbar instead. The ToggleEvent flag is
        // true for the main photo view and false for any other view.
        if (isReady) {
            JS.getInstance().factory.modelStore.postEvent(
                ToggleEvent(v.id == R.id.toolbar_photo)
            )
            return
        }
        // Duration 0 is Snackbar.LENGTH_LONG.
        showSnackbar("Profile is being loaded. Please wait...", null, 0)
    }

    @OnClick
    fun onPhotoErrorMessageClicked() {
        JS.getInstance().factory.modelStore.postEvent(ScrollEvent())
    }

    @OnClick
    fun onRetryClicked() {
        JS.getInstance().factory.modelStore.postEvent(LoginEvent())
    }

    @OnClick
    fun onShowButtonClicked() {
        // Posts LogoutEvent and marks the EOI message as dismissed, which lasts until the next
        // profile is shown.
        JS.getInstance().factory.modelStore.postEvent(LogoutEvent())
        hideEoiMessage(true)
    }

    @OnClick
    fun onVideoProfileIconClick() {
        JS.getInstance().factory.modelStore.postEvent(UrlEvent(""))
    }

    fun setAdapterFlags(
        isTemplateDesign: Boolean,
        isPreferencesEnabled: Boolean
    ) {
        // Posted so the adapter's horoscope visibility update runs after the RecyclerView's queued
        // work.
        mRecyclerView!!.post {
            adapter!!.updateHoroscopeVisibility(
                isTemplateDesign,
                isPreferencesEnabled
            )
        }
    }

    /**
     * Holds the progress bar weakly, so a pending Glide request does not keep the view alive. The
     * bar is shown on creation and hidden on success or failure.
     */
    private class PhotoProgressListener(progressBar: ProgressBar?) : RequestListener<Drawable> {
        private val progressBarRef: WeakReference<ProgressBar?>

        init {
            progressBarRef = WeakReference(progressBar)
            if (progressBarRef.get() != null) {
                progressBarRef.get()!!.visibility = View.VISIBLE
            }
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            if (progressBarRef.get() != null) {
                progressBarRef.get()!!.visibility = View.GONE
            }
            // Returning false lets Glide continue its normal handling and set the resource on the
            // target.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            if (progressBarRef.get() != null) {
                progressBarRef.get()!!.visibility = View.GONE
            }
            // Returning false lets Glide apply its usual error handling to the target.
            return false
        }

    }

    companion object {
        private const val TAG = "ProfilePageViewHolder"
    }

}
