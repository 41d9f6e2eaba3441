/*
 * Adapts a list of TemplateProfile rows for a similar-profiles list, and can reserve row 0 for a
 * touchpoint that invites the user to add a profile video. getView inflates or recycles a row,
 * reuses the ViewHolder stored in the row's tag, and calls ViewHolder.bind. bind either shows the
 * touchpoint layout or fills the profile card with text, online status, contact buttons and a
 * photo. The sample video list sits in the companion object, so every adapter instance and both
 * nested click listeners share the value from the most recent constructor call, read at click
 * time.
 */
package com.telmelia.android.similarprofile

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.SampleVideoHolder
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.ui.OnlinePresenceView
import com.telmelia.android.utils.FadeAnimator
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService

/**
 * activity and profiles are force-unwrapped for the superclass call, so a null for either throws
 * before init runs. The same list object goes to ArrayAdapter and to the profiles field, so
 * inserting the touchpoint row also changes the caller's list.
 */
class SimilarProfilesAdapter(
    activity: Activity?,
    resource: Int,
    profiles: MutableList<TemplateProfile>?,
    showVideoTouchpoint: Boolean,
    sampleVideoList: SampleVideoList?
) : ArrayAdapter<TemplateProfile>(activity!!, resource, profiles!!) {
    /**
     * Kept so getView can pass it on as the ContactInterface and the row click listener; release
     * sets it to null.
     */
    private var activity: Activity? = null
    private var profiles: MutableList<TemplateProfile>? = null
    private var showVideoTouchpoint: Boolean
    private val placeholderDrawable: Drawable?

    init {
        this.activity = activity
        this.profiles = profiles
        this.showVideoTouchpoint = showVideoTouchpoint
        // Overwrites the shared value for every adapter instance, not just this one.
        Companion.sampleVideoList = sampleVideoList
        placeholderDrawable = JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        FadeAnimator(100)
        // Runs only here, so a list emptied by clearProfiles never gets its touchpoint row back.
        addVideoTouchpoint()
    }

    // Inserts an empty first item that is rendered as the add-video touchpoint
    private fun addVideoTouchpoint() {
        if (showVideoTouchpoint) {
            val similarProfile = TemplateProfile()
            val imageBtn = TemplateImageButton()
            similarProfile.imageBtn = imageBtn
            // The thumbnail URL is read from the shared companion value just assigned; with no
            // sample list the row keeps a button whose url was never set.
            if (sampleVideoList != null) imageBtn.url = sampleVideoList?.videoThumbnail
            profiles?.add(0, similarProfile)
        }
    }

    /**
     * Removes the touchpoint row too, so getCount returns 0 afterwards.
     */
    fun clearProfiles() {
        profiles?.clear()
    }

    /**
     * Reads the adapter's own list reference; throws if it is null or the position is out of
     * range.
     */
    override fun getItem(position: Int): TemplateProfile {
        return profiles!![position]
    }

    /**
     * After this, later getView calls pass a null activity, so the touchpoint upload click builds
     * no presenter and does nothing.
     */
    fun release() {
        clearProfiles()
        activity = null
    }

    override fun getCount(): Int {
        return if (profiles == null) 0 else profiles!!.size
    }

    /**
     * On a recycled row the holder comes from the tag keyed by R.id.id_view_holder_obj, which is
     * set only when the row is inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context)
                .inflate(R.layout.similar_profile_section, parent, false)
            viewHolder = ViewHolder(convertView, placeholderDrawable)
            convertView.setTag(R.id.id_view_holder_obj, viewHolder)
        } else {
            viewHolder = convertView.getTag(R.id.id_view_holder_obj) as ViewHolder
        }
        // The cast to ContactInterface throws ClassCastException if a non-null activity does not
        // implement it.
        viewHolder.bind(
            position,
            getItem(position),
            activity as ContactInterface?,
            activity,
            showVideoTouchpoint
        )
        // Row clicks go to the activity, which must also implement View.OnClickListener for this
        // cast to succeed.
        if (viewHolder.mParentLayout != null) viewHolder.mParentLayout!!.setOnClickListener(activity as View.OnClickListener?)
        return convertView!!
    }

    /**
     * Holds one row's views and rebinds them on every getView call. Each bind branch sets the
     * visibility of both the touchpoint and the profile layouts, so a recycled row shows correctly
     * whichever branch last used it.
     */
    class ViewHolder(view: View?, private val placeholder: Drawable?) {
        @JvmField
        @BindView(R.id.tv_name_id)
        var mTvNameId: TextView? = null

        @JvmField
        @BindView(R.id.tv_occupation)
        var mTvOccupation: TextView? = null

        @JvmField
        @BindView(R.id.tv_age_height_caste)
        var mTvAgeHeightCaste: TextView? = null

        @JvmField
        @BindView(R.id.tv_mother_tongue_location)
        var mTvMotherTongueLocation: TextView? = null

        @JvmField
        @BindView(R.id.tv_income_education)
        var mTvIncomeEducation: TextView? = null

        @JvmField
        @BindView(R.id.online_presence_view)
        var mOnlinePresenceView: OnlinePresenceView? = null

        @JvmField
        @BindView(R.id.iv_profile_photo)
        var mProfilePhoto: ImageView? = null

        @JvmField
        @BindView(R.id.tvBtn1)
        var mTvSendInterest: TextView? = null

        @JvmField
        @BindView(R.id.layoutAPIBtn)
        var mContactEngineView: RelativeLayout? = null

        @JvmField
        @BindView(R.id.similar_profile_parent)
        var mParentLayout: LinearLayout? = null

        @JvmField
        @BindView(R.id.similarAddVP)
        var mAddVideoTouchpointView: ViewGroup? = null

        @JvmField
        @BindView(R.id.tv_last_login_time)
        var mTvLastLogin: TextView? = null

        @JvmField
        @BindView(R.id.tv_upload)
        var mVideoUploadCTA: AppCompatTextView? = null

        @JvmField
        @BindView(R.id.iv_profile_photo_vp)
        var mProfilePivVideoUpload: AppCompatImageView? = null

        @JvmField
        @BindView(R.id.cardParent)
        var cardParent: CardView? = null
        /**
         * Last bound position, returned by getPosition.
         */
        private var position = 0
        private var profile: TemplateProfile? = null

        init {
            ButterKnife.bind(this, view!!)
        }

        fun getPosition(): Int {
            return position
        }

        /**
         * Row 0 is treated as the touchpoint only while showVideoTouchpoint is true; otherwise it
         * is an ordinary profile row.
         */
        fun bind(
            position: Int,
            similarProfile: TemplateProfile,
            contactInterface: ContactInterface?,
            activity: Activity?,
            showVideoTouchpoint: Boolean
        ) {
            this.position = position
            profile = similarProfile
            if (showVideoTouchpoint && position == 0) {
                mTvSendInterest?.visibility = View.GONE
                // Fires each time row 0 is bound, including rebinds while scrolling, not once per
                // adapter.
                trackEvent("VPTP_Similar_Render")
                mParentLayout?.visibility = View.GONE
                mAddVideoTouchpointView?.visibility = View.VISIBLE
                val photoView: View? =
                    mAddVideoTouchpointView?.findViewById(R.id.iv_profile_photo_vp)
                if (photoView != null) {
                    photoView.setOnClickListener(VideoPhotoClickListener())
                }
                val playView: View? = mAddVideoTouchpointView?.findViewById(R.id.ivPlay)
                if (playView != null) {
                    playView.setOnClickListener(VideoPlayClickListener())
                }
                // A new listener, and on each click a new VideoAlbumPresenter, is created every
                // time the row is bound; the captured activity is the one passed at bind time.
                mVideoUploadCTA?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        trackEvent("VPTP_Similar_Click")
                        var presenter: VideoAlbumPresenter? = null
                        if (activity != null) {
                            val app = JS
                                .getInstance()
                            presenter = VideoAlbumPresenter(
                                app.factory.userSessionStore,
                                app.factory.videoProfileTagStore,
                                VideoProfileImpl(
                                    JsServiceFactory.instance.getService(
                                        VideoProfileService::class.java,
                                        app.factory.networkConfigHelper.defaultRetrofit
                                    )
                                ),
                                app.factory.stringResolver,
                                app.factory.appHelper,
                                activity,
                                cardParent,
                                "Similar profiles widget",
                                object : AlbumCallback {
                                    override fun showMessage(message: String) {
                                        SnackbarHelper.show(cardParent, message)
                                    }

                                    override fun showErrorMessage(message: String) {
                                        SnackbarHelper.show(cardParent, message)
                                    }
                                })
                        }
                        presenter?.startTagSelection()
                    }
                })
                loadImage(profile?.imageBtn, mProfilePivVideoUpload)
            } else {
                mTvSendInterest?.visibility = View.VISIBLE
                mParentLayout?.visibility = View.VISIBLE
                mAddVideoTouchpointView?.visibility = View.GONE
                if (profile != null) {
                    val name: String? =
                        if (profile?.nameOfUser != null && CommonUtils.hasText(profile!!.nameOfUser!!.trim { it <= ' ' })) profile?.nameOfUser
                        else profile!!.userName
                    // The !! on these text views throws if ButterKnife could not bind them.
                    setTextOrHide(mTvNameId!!, name)
                    val ageHeightCaste = StringBuilder()
                    appendJoined(ageHeightCaste, profile!!.age, profile!!.height, profile!!.caste)
                    setTextOrHide(mTvAgeHeightCaste!!, ageHeightCaste.toString())
                    val motherTongueLocation = StringBuilder()
                    appendJoined(motherTongueLocation, profile!!.mTongue)
                    // The comma is joined like any segment, so mTongue "Hindi" and location "Pune"
                    // give "Hindi , Pune", and a null mTongue gives ", Pune".
                    appendJoined(motherTongueLocation, ",")
                    appendJoined(motherTongueLocation, profile!!.location)
                    setTextOrHide(mTvMotherTongueLocation!!, motherTongueLocation.toString())
                    setTextOrHide(mTvOccupation!!, profile!!.occupation)
                    val incomeEducation = StringBuilder()
                    appendJoined(incomeEducation, profile!!.income)
                    appendJoined(incomeEducation, ",")
                    appendJoined(incomeEducation, profile!!.education)
                    setTextOrHide(mTvIncomeEducation!!, incomeEducation.toString())
                    setOnlineStatus(profile)
                    ButtonActionManager.createButtonWithDefaults(
                        activity,
                        contactInterface,
                        mContactEngineView,
                        null,
                        profile!!.buttonDetails,
                        null,
                        true,
                        0,
                        null
                    )
                    // Overwritten on each bind so handlers reading this tag from a recycled row
                    // get the profile now shown.
                    mContactEngineView?.setTag(R.id.tag_contact_engine_chat, profile)
                    loadImage(profile!!.imageBtn, mProfilePhoto)
                }
            }
        }

        /**
         * Skipped silently when the layout has no online presence view.
         */
        private fun setOnlineStatus(profile: TemplateProfile?) {
            if (mOnlinePresenceView != null) mOnlinePresenceView!!.setIsOnline(profile)
        }

        /**
         * Trimming drops every char up to ' ', control characters included; text that is empty
         * after that hides the view instead of showing blank space.
         */
        protected fun setTextOrHide(textView: TextView, aString: String?) {
            if (aString != null && aString.trim { it <= ' ' }.length > 0) {
                textView.visibility = View.VISIBLE
                textView.text = aString
            } else {
                textView.visibility = View.GONE
            }
        }

        /**
         * Skips null segments and puts one space before every segment but the first; e.g. age
         * "28", height null, caste "X" gives "28 X".
         */
        private fun appendJoined(stringBuilder: StringBuilder, vararg segments: String?) {
            for (segment in segments) if (segment != null) if (stringBuilder.length == 0) stringBuilder.append(
                segment
            ) else stringBuilder.append(" ").append(segment)
        }

        /**
         * Does nothing when either argument is null, so no load is started for that row.
         */
        fun loadImage(templateImageButton: TemplateImageButton?, imageView: ImageView?) {
            if (templateImageButton != null && imageView != null) {
                GlideDrawableCache.load(templateImageButton.url, imageView, placeholder)
            }
        }

        /**
         * Posts the same event as VideoPlayClickListener, built from the companion's sample list
         * as it stands at click time.
         */
        private class VideoPhotoClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                JS.getInstance().factory.modelStore.postEvent(SampleVideoHolder(sampleVideoList))
            }
        }

        private class VideoPlayClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                JS.getInstance().factory.modelStore.postEvent(SampleVideoHolder(sampleVideoList))
            }
        }

        /**
         * When no login info exists, a fixed placeholder string is sent in place of the gender.
         */
        private fun trackEvent(clickEvent: String) {
            val loginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
            var gender: String? = "Uregistered"
            if (loginInfo != null) gender = loginInfo.gender
            JS.getInstance().factory.eventTracker.trackEvent(
                "Video_Profile",
                clickEvent,
                gender,
                null
            )
        }
    }

    companion object {
        /**
         * One value per process; the constructor sets it, and the touchpoint thumbnail and click
         * listeners read it.
         */
        private var sampleVideoList: SampleVideoList? = null
    }
}
