/*
 * Fills one search-result profile card from a TemplateProfile and turns taps on it into event
 * objects posted through the factory's modelStore. The constructor looks up every child view once,
 * registers the holder with modelStore, and fixes the photo size and badge margins; bind then
 * copies a profile into those views, posts a TemplateProfileClickEvent and starts the photo load
 * last. Click handling and the guna-score cache fallback read the profile saved by the latest
 * bind, so bind must run before either. Two subscriber methods react to events delivered through
 * modelStore: one re-shows the request-photo button for a matching checksum, the other unregisters
 * the holder.
 */
package com.telmelia.android.searchresult

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.adapters.ViewAllResultsAdapter
import com.telmelia.android.cache.Store
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.recyclerviewimpl.ImpressionViewHolder
import com.telmelia.android.searchresult.events.AlbumClickEvent
import com.telmelia.android.searchresult.events.AlbumEvent
import com.telmelia.android.searchresult.events.DescriptionClickEvent
import com.telmelia.android.searchresult.events.PhotoClickEvent
import com.telmelia.android.searchresult.events.ProfileEvent
import com.telmelia.android.searchresult.events.RequestPhotoClickEvent
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.searchresult.events.SearchQueryEvent
import com.telmelia.android.searchresult.events.TemplateProfileClickEvent
import com.telmelia.android.searchresult.events.UrlEvent
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.ui.CountImageView
import com.telmelia.android.ui.SearchPageTupleImageView
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * gunaScoreCache is keyed by profileId and is consumed by bindGunaScore, which removes an entry
 * once it has been copied onto the profile.
 */
class SearchResultViewHolder(rootView: View, private val singletonsFactory: AppComponent, private val gunaScoreCache: Store<String?, String?>) : ImpressionViewHolder<Any>(rootView), View.OnClickListener {
    /**
     * Null until the first bind; onClick, bindGunaScore's cache fallback and the UrlEvent
     * subscriber all dereference it with !!.
     */
    private var profile: TemplateProfile? = null
    private val profilePhoto: SearchPageTupleImageView
    private val aadharCountContainer: View
    private val albumCountView: CountImageView
    private val verifiedCountView: CountImageView
    private val videoCountView: CountImageView
    private val progressBar: ProgressBar
    private val userNameView: TextView
    private val eAdvantageView: TextView
    private val ageHeightView: TextView
    private val professionView: TextView
    private val casteView: TextView
    private val incomeView: TextView
    private val languageView: TextView
    private val educationView: TextView
    private val cityView: TextView
    private val maritalStatusView: TextView
    private val shortlistedOnView: TextView
    private val gunaScoreView: TextView
    private val eoiMessageView: TextView
    private val fullMessageView: TextView
    private val onlinePresenceView: SearchResultOnlinePresenceView
    private val requestPhotoButton: Button
    private val descriptionLayout: ConstraintLayout
    private val apiButtonLayout: ViewGroup
    private val eoiMessageContainer: LinearLayout
    /**
     * Nullable because findViewById returns null when the inflated layout has no view with this
     * id; bind only touches it through a safe call.
     */
    private val sentInterestCloudView: View?

    private var position = 0
    /**
     * Both sizes are computed once per holder and applied to the photo's layout params on every
     * bind.
     */
    private val imageHeight: Int
    private val imageWidth: Int

    /**
     * Lazy getter: the first read fetches drawable 1 from the shared glideDrawableCache and keeps
     * it in the backing field, so later reads reuse the same instance.
     */
    private var placeholderDrawable: Drawable? = null
        get() {
            if (field == null) {
                field = JS.getInstance().factory.glideDrawableCache.getDrawable(1)
            }
            return field
        }

    /**
     * Top margin of the badge row, with and without a tuple header
     */
    private val topMarginPx: Int
    /**
     * Scaled once in init from 65 dp and 15 dp, so bind only chooses between two ready pixel
     * values.
     */
    private val defaultMarginPx: Int


    init {
        profilePhoto = rootView.findViewById(R.id.iv_profile_photo)
        aadharCountContainer = rootView.findViewById(R.id.ll_album_aadhar_count_view)
        albumCountView = rootView.findViewById(R.id.album_count_view)
        verifiedCountView = rootView.findViewById(R.id.verified_count_view)
        videoCountView = rootView.findViewById(R.id.video_count_view)
        progressBar = rootView.findViewById(R.id.progress_bar)
        userNameView = rootView.findViewById(R.id.tv_user_name)
        eAdvantageView = rootView.findViewById(R.id.tv_eadvantage)
        ageHeightView = rootView.findViewById(R.id.tv_age_height)
        professionView = rootView.findViewById(R.id.tv_profession)
        casteView = rootView.findViewById(R.id.tv_caste)
        incomeView = rootView.findViewById(R.id.tv_income)
        languageView = rootView.findViewById(R.id.tv_language)
        educationView = rootView.findViewById(R.id.tv_education)
        cityView = rootView.findViewById(R.id.tv_city)
        maritalStatusView = rootView.findViewById(R.id.tv_marital_status)
        shortlistedOnView = rootView.findViewById(R.id.tv_profile_shortlited_on)
        gunaScoreView = rootView.findViewById(R.id.tv_guna_score)
        eoiMessageView = rootView.findViewById(R.id.tv_eoi_messag)
        fullMessageView = rootView.findViewById(R.id.tv_full_message)
        onlinePresenceView = rootView.findViewById(R.id.view_online_presence)
        requestPhotoButton = rootView.findViewById(R.id.bt_request_photo)
        descriptionLayout = rootView.findViewById(R.id.cl_layout_description)
        apiButtonLayout = rootView.findViewById(R.id.layoutAPIBtn)
        eoiMessageContainer = rootView.findViewById(R.id.ll_eoi_message_container)
        sentInterestCloudView = rootView.findViewById(R.id.sent_interest_cloud_tv)

        val tvBtn1 = rootView.findViewById<TextView>(R.id.tvBtn1)
        val tvBtn4 = rootView.findViewById<TextView>(R.id.tvBtn4)
        // Registration lets the @Subscribe methods below receive events; it is undone only in
        // onSearchResultActivityDestroyed.
        JS.getInstance().factory.modelStore.register(this)
        // Width is taken from index 2 and height from index 1 of the array computeScreenSize
        // returns.
        val imageViewSize = ViewAllResultsAdapter.computeScreenSize(viewContext)
        imageWidth = imageViewSize[2]
        imageHeight = imageViewSize[1]
        // A bare read that runs the lazy getter, so the placeholder is fetched at construction
        // rather than on the first photo load.
        placeholderDrawable

        topMarginPx = AppUtils2.scaleToDpi(65, viewContext)
        defaultMarginPx = AppUtils2.scaleToDpi(15, viewContext)
    }

    private fun loadProfilePhoto(button: TemplateImageButton) {

        if (null == requestPhotoButton) {
            return
        }

        if (null == profilePhoto) {
            return
        }

        // Reset to false on every load, so impression tracking does not treat a recycled view as
        // already showing this profile's photo.
        profilePhoto.setTag(R.id.impression_tracking_photo_loaded, false)


        requestPhotoButton.visibility = View.GONE

        // Cancels any request still running for a previous profile, so a late result cannot
        // replace this profile's image.
        Glide.with(profilePhoto.context).clear(profilePhoto)
        // With no URL there is nothing to load: the placeholder is shown, the image-path tag is
        // cleared and the request-photo button is bound instead.
        if (button.url == null) {
            progressBar?.visibility = View.GONE
            profilePhoto.setImageDrawable(placeholderDrawable)
            profilePhoto.setTag(R.id.tag_image_path, null)
            bindImageButton()
            return
        } else {
            progressBar?.visibility = View.VISIBLE
        }

        // The spinner is shown before the request and hidden in both callbacks, so it disappears
        // on success and on failure alike.
        GlideDrawableCache.loadImage(button.url, profilePhoto, placeholderDrawable,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        progressBar?.visibility = View.GONE
                        // Returning false leaves the request unhandled by the listener, so Glide
                        // still applies its own error or result handling to the target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        progressBar?.visibility = View.GONE
                        return false
                    }


                })
    }

    /**
     * Labels the request-photo button from profile.imageBtn; with an action it becomes clickable
     * in accent colour on a grey background, otherwise it is shown disabled in grey on a
     * transparent background.
     */
    private fun bindImageButton() {

        var button = profile?.imageBtn
        if (null == requestPhotoButton) {
            return
        }

        requestPhotoButton.visibility = View.VISIBLE
        requestPhotoButton.text = profile?.imageBtn?.label

        if (button?.action != null) {
            // The action stored in the tag is read back in onClick and sent in
            // RequestPhotoClickEvent.
            requestPhotoButton.setTag(R.id.id_action, button.action)
            requestPhotoButton.isClickable = true
            requestPhotoButton.setTextColor(androidx.core.content.ContextCompat.getColor(viewContext, R.color.accent))
            requestPhotoButton.setBackgroundResource(R.color.greyC)


        } else {
            // In this branch the action is null, so the tag is cleared and no action left by a
            // previously bound profile survives recycling.
            requestPhotoButton.setTag(R.id.id_action, button?.action)
            requestPhotoButton.isClickable = false
            requestPhotoButton.setTextColor(androidx.core.content.ContextCompat.getColor(viewContext, R.color.grey6))
            requestPhotoButton.setBackgroundResource(R.color.transparent)
        }
    }

    private fun updateOnlineStatus() {
        onlinePresenceView.setIsOnline(profile)
    }

    /**
     * A passed score such as "28" is formatted with guna_score_from_36; if it is empty, the cache
     * entry for this profileId is shown, stored on the profile and removed, so later binds use
     * profile.gunascore directly.
     */
    fun bindGunaScore(gunaScore: String?) {
        if (CommonUtils.hasText(gunaScore)) {
            gunaScoreView.text = gunaScoreView.resources.getString(R.string.guna_score_from_36, gunaScore)
            gunaScoreView.visibility = View.VISIBLE
        } else {
            val score = gunaScoreCache.get(profile!!.profileId)
            if (CommonUtils.hasText(score)) {
                gunaScoreView.text = gunaScoreView.resources.getString(R.string.guna_score_from_36, score)
                gunaScoreView.visibility = View.VISIBLE
                profile?.gunascore = score
                gunaScoreCache.remove(profile!!.profileId)
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so cards with and without a
                // score keep the same layout.
                gunaScoreView.visibility = View.INVISIBLE
            }
        }
    }

    val apiButtonLayoutAccessor: ViewGroup?
        get() = apiButtonLayout

    fun getPlaceholderDrawableValue(): Drawable? {
        return placeholderDrawable
    }

    fun bind(position: Int, profileDetails: TemplateProfile, positionHolder: PositionHolder?) {
        // Impression-tracking tags are rewritten on every bind because the same item view is
        // reused for different profiles.
        itemView.setTag(R.id.impression_tracking_id, profileDetails.profileChecksum)
        itemView.setTag(R.id.impression_tracking_username, profileDetails.userName)
        itemView.setTag(R.id.impression_tracking_position, position)
        this.position = position
        profile = profileDetails

        // Falls back to userName when nameOfUser is null or empty.
        if (TextUtils.isEmpty(profileDetails.nameOfUser))
            userNameView.setTextOrHide(profile?.userName)
        else
            userNameView.setTextOrHide(profile?.nameOfUser)

        // The verified badge shows only for a non-empty status other than "0" (ignoring case),
        // e.g. "2" shows a count of 2, while "0" or empty hides it.
        if (CommonUtils.hasText(profile?.compverificationStatus)&&!profile?.compverificationStatus.equals("0", true)) {
            verifiedCountView.setCount(profile?.compverificationStatus)
            verifiedCountView.visibility = View.VISIBLE
        } else {
            verifiedCountView.visibility = View.GONE
        }

        // The count is parsed with toInt: "3" shows the badge, "0" hides it, and a non-numeric
        // string throws NumberFormatException.
        if (!TextUtils.isEmpty(profile?.albumCount) && profile?.albumCount?.toInt()!! > 0) {
            albumCountView.setCount(profile?.albumCount)
            albumCountView.visibility = View.VISIBLE
        } else {
            albumCountView.visibility = View.GONE
        }

        // When video albums are disabled the badge's visibility is not touched and stays as the
        // layout or an earlier bind left it.
        if (JS.getInstance().factory.userSessionStore.isVideoAlbumEnabled()) {
            if (profile?.album != null && profile?.album?.videoAlbum != null
                    && profile?.album?.videoAlbum?.count!! > 0) {
                videoCountView.setCount(profile?.album?.videoAlbum?.count.toString())
                videoCountView.visibility = View.VISIBLE
            } else {
                videoCountView.visibility = View.GONE
            }
        }


        // The template always yields at least a space, so this view is never hidden by
        // setTextOrHide.
        ageHeightView.setTextOrHide("${profile?.age} ${profile?.height}")
        professionView.setTextOrHide(profile?.occupation)
        casteView.setTextOrHide(profile?.caste)
        incomeView.setTextOrHide(profile?.income)
        languageView.setTextOrHide(profile?.mTongue)
        educationView.setTextOrHide(profile?.education)
        cityView.setTextOrHide(profile?.location)
        maritalStatusView.setTextOrHide(profile?.mStatus)
        eAdvantageView.setTextOrHide(profile?.subsText)
        // tupleHeader fills this view and also selects the badge-row margin further down.
        shortlistedOnView.setTextOrHide(profile?.tupleHeader)

        if (!TextUtils.isEmpty(profile?.message)) {
            showEoiMessage(profile?.message)
        } else {
            eoiMessageContainer.visibility = View.GONE
        }

        bindGunaScore(profile?.gunascore)
        updateOnlineStatus()
        // All clickable children share this holder as listener; onClick tells them apart by view
        // id.
        profilePhoto.setOnClickListener(this)
        requestPhotoButton.setOnClickListener(this)
        descriptionLayout.setOnClickListener(this)
        albumCountView.setOnClickListener(this)
        verifiedCountView.setOnClickListener(this)
        videoCountView.setOnClickListener(this)
        // The layout carries the position and the profile as tags, and the same layout is handed
        // over in the event below.
        apiButtonLayout.setTag(R.id.id_selected_pos, this.position)
        apiButtonLayout.setTag(R.id.tag_contact_engine_chat, profile)
        // positionHolder must be non-null here, since it is unwrapped with !! before the event is
        // built.
        val profileEvent: TemplateProfileClickEvent = TemplateProfileClickEvent(profile!!, profile!!.profileChecksum, profile!!.stype, profile!!.buttonDetails, apiButtonLayout, profile!!.userName, positionHolder!!)
        JS.getInstance().factory.modelStore.postEvent(profileEvent)

        // A header above the card pushes the badge row down by topMarginPx; without one the row
        // sits at defaultMarginPx. Assigning layoutParams back requests a new layout.
        if (!TextUtils.isEmpty(profile?.tupleHeader)) {
            var layoutParams = aadharCountContainer.layoutParams as RelativeLayout.LayoutParams

            layoutParams.setMargins(layoutParams.leftMargin, topMarginPx, layoutParams.rightMargin, layoutParams.bottomMargin)

            aadharCountContainer.layoutParams = layoutParams
        } else {
            var layoutParams = aadharCountContainer.layoutParams as RelativeLayout.LayoutParams

            layoutParams.setMargins(layoutParams.leftMargin, defaultMarginPx, layoutParams.rightMargin, layoutParams.bottomMargin)

            aadharCountContainer.layoutParams = layoutParams
        }

        // Hidden on every bind, so a recycled card does not keep this view from a previous
        // profile.
        sentInterestCloudView?.let {
            AppUtils.setVisibility(it, View.GONE)
        }


        profilePhoto?.layoutParams?.let {
            it.height = imageHeight
        }

        profilePhoto?.layoutParams?.let {
            it.width = imageWidth
        }

        // Runs last, after the photo has been sized; imageBtn must be non-null or !! throws.
        loadProfilePhoto(profile!!.imageBtn!!)
    }

    /**
     * Each handled id builds one event from the bound profile and posts it to modelStore; any
     * exception, including the one thrown when no profile is bound yet, is only printed.
     */
    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.iv_profile_photo -> {
                    val photoEvent = PhotoClickEvent(profile!!.userName, profile!!.stype, position, profile!!.profileChecksum)
                    JS.getInstance().factory.modelStore.postEvent(photoEvent)
                }
                R.id.bt_request_photo -> {
                    val requestPhotoEvent = RequestPhotoClickEvent(profile!!.userName,
                            requestPhotoButton.getTag(R.id.id_action) as String?, profile!!.profileChecksum)
                    JS.getInstance().factory.modelStore.postEvent(requestPhotoEvent)
                }
                R.id.cl_layout_description -> {
                    val descriptionClickEvent = DescriptionClickEvent(profile!!.userName,
                            profile!!.stype, position, profile!!.profileChecksum)
                    JS.getInstance().factory.modelStore.postEvent(descriptionClickEvent)
                }
                R.id.album_count_view -> {
                    val albumClickEvent = AlbumClickEvent(profile!!.userName,
                            profile!!.profileChecksum, profile!!.album, profile!!.thumbnailUrl)
                    JS.getInstance().factory.modelStore.postEvent(albumClickEvent)
                }
                R.id.verified_count_view -> {
                    val statusEvent = SearchQueryEvent(profile!!.userName,
                            profile!!.compverificationStatus, profile!!.profileChecksum)
                    JS.getInstance().factory.modelStore.postEvent(statusEvent)
                }
                R.id.video_count_view -> {
                    val videoAlbumEvent = AlbumEvent(profile!!.album, profile!!.profileChecksum,
                            profile!!.userName, profile!!.thumbnailUrl)
                    JS.getInstance().factory.modelStore.postEvent(videoAlbumEvent)
                }
                // This view gets its listener only in showEoiMessage, so the branch fires only for
                // cards that showed a message.
                R.id.tv_full_message -> {
                    val profileCardEvent = ProfileEvent(profile!!)
                    JS.getInstance().factory.modelStore.postEvent(profileCardEvent)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every registered holder receives this on the main thread; only the one whose profile
     * checksum equals event.url, ignoring case, shows its request-photo button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPhotoButtonRequestFailedEvent(event: UrlEvent) {
        Logger2.i("SRTemplateViewHolder :: onSearchResultActivityDestroyed")
        if (profile!!.profileChecksum.equals(event.url, true)) {
            requestPhotoButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the posting thread; after unregistering, the holder receives no more events
     * from modelStore.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onSearchResultActivityDestroyed(event: RetryEvent?) {
        Logger2.i("SRTemplateViewHolder :: onSearchResultActivityDestroyed")
        JS.getInstance().factory.modelStore.unregister(this)
    }


    /**
     * The message is parsed with Html.fromHtml, so its markup is rendered as styled text.
     */
    fun showEoiMessage(message: String?) {
        eoiMessageContainer.visibility = View.VISIBLE
        eoiMessageView.text = Html.fromHtml(message)
        fullMessageView.setOnClickListener(this)
    }

    /**
     * Non-empty text is set and shown; null or empty text makes the view INVISIBLE so it keeps its
     * space. A null receiver is ignored.
     */
    fun TextView?.setTextOrHide(text: String?) {
        if (this != null) {
            if (!TextUtils.isEmpty(text)) {
                this.setText(text)
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.INVISIBLE
            }
        }
    }
}
