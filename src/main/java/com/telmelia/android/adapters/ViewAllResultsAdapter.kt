/*
 * A list adapter that shows profile results as tall cards, each with a photo, profile details,
 * badges, an optional interest message and a row of action buttons. getView inflates the row
 * layout only when no recycled view is given, sends its children's clicks to the hosting activity,
 * and keeps a ViewAllHolder in a view tag so later calls can rebind it to another position. The
 * photo size is worked out in the adapter's init and stored in companion-object fields that
 * holders read in bindViews, so an adapter must be built before any row is inflated. Photos load
 * through GlideDrawableCache, and a listener hides the row's progress bar whether the load
 * succeeds or fails. More results are appended with addProfiles, and callers use the loadingMore
 * flag to track paging.
 */
package com.telmelia.android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.CommunicationHistoryActivity
import com.telmelia.android.activities.TelmeliaApp
import com.telmelia.android.buttonaction.ButtonActionManager.ButtonActionHelper
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.ui.OnlinePresenceView
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ViewUtils

/**
 * The constructor passes profiles!! to ArrayAdapter, so building the adapter with a null list
 * throws at once even though the parameter type allows null.
 */
class ViewAllResultsAdapter(
    private val activity: Activity,
    layoutResId: Int,
    profiles: MutableList<TemplateProfile>?
) : android.widget.ArrayAdapter<TemplateProfile>(activity, layoutResId, profiles!!) {

    /**
     * getItem and getCount read this field, not ArrayAdapter's own storage, so profiles added
     * through addProfiles are what the list shows.
     */
    private var profiles: MutableList<TemplateProfile>? = profiles
    /**
     * Only stored for callers through getLoadingMore and setLoadingMore; no code in the adapter
     * reads it to change behaviour.
     */
    private var loadingMore = false

    // Landing page label passed to each holder when binding.
    private var landingPage = ""

    /**
     * Writes the companion-object sizes, which are shared by every adapter instance, so the
     * adapter built most recently sets the photo size for all rows.
     */
    init {
        val appContext: Context = activity.applicationContext
        val screenSize = computeScreenSize(appContext)
        screenWidth = screenSize[0]
        imageHeight = screenSize[1]
        val user = TelmeliaApp.requireInstance().getFactory().userSessionStore.getUserLoginInfo()
        user?.gender
    }

    /**
     * Throws if the list is null or the position is out of range; bind only calls it for positions
     * that are zero or greater.
     */
    override fun getItem(position: Int): TemplateProfile = profiles!![position]

    fun getLoadingMore(): Boolean = loadingMore

    /**
     * A null list makes the size access throw, and the catch turns that into a count of 0, so an
     * empty adapter draws no rows.
     */
    override fun getCount(): Int = try {
        profiles!!.size
    } catch (e: Exception) {
        0
    }

    /**
     * New rows are inflated and wired once; recycled rows reuse the holder found in their tag, and
     * both paths then go through the same reset, bind and onBound steps.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var holder: ViewAllHolder?
        if (convertView == null) {
            val root = LayoutInflater.from(activity).inflate(R.layout.myjs_view_all_tuple, parent, false)
            view = root
            val layoutRoot = root.findViewById<ViewGroup>(R.id.layoutRoot)
            // The activity must implement View.OnClickListener, or this cast throws
            // ClassCastException the first time a row is inflated.
            ViewUtils.setClickListenerOnChildren(layoutRoot, activity as View.OnClickListener, true)
            holder = ViewAllHolder()
            holder.bindViews(root)
            // The holder is stored under a resource-id tag so a recycled convertView can get it
            // back without calling findViewById again.
            root.setTag(R.id.id_holder_view_all, holder)
            holder.getPhotoView().setTag(R.id.tag_loader_view_holder, LoaderHolder(holder.getProgressBar()))
        } else {
            view = convertView
            holder = view.getTag(R.id.id_holder_view_all) as? ViewAllHolder
        }
        // If the recycled view has no holder tag, this hard cast throws rather than binding a row
        // that has no views.
        val h = holder ?: view.getTag(R.id.id_holder_view_all) as ViewAllHolder
        // Hides the photo button before each bind so a recycled row does not keep the visibility
        // from its previous position.
        h.setButtonVisibility(View.GONE)
        h.bind(position, view, this, landingPage)
        h.onBound(position)
        return view
    }

    /**
     * Only tagged on the photo view; the constructor argument is not saved as a property.
     */
    class LoaderHolder(view: View?)

    /**
     * Caches a row's child views. bindViews must run before bind, or the lateinit fields throw
     * UninitializedPropertyAccessException.
     */
    class ViewAllHolder {
        private lateinit var nameView: TextView
        private lateinit var ageHeightView: TextView
        private lateinit var casteView: TextView
        private lateinit var educationView: TextView
        private lateinit var incomeView: TextView
        private lateinit var jobRoleView: TextView
        private lateinit var locationView: TextView
        private lateinit var stateView: TextView
        private lateinit var subsView: TextView
        private lateinit var newLabelView: TextView
        private lateinit var lastLoginView: TextView
        private lateinit var photoButton: Button
        private var apiButtonLayout: ViewGroup? = null
        private lateinit var photoView: ImageView
        private lateinit var progressBar: ProgressBar
        private lateinit var interestLayout: LinearLayout
        private lateinit var messageView: TextView
        private lateinit var readFullMessageView: TextView
        private lateinit var visitedOnView: TextView
        private lateinit var presenceView: OnlinePresenceView
        private lateinit var sentInterestView: TextView
        private lateinit var albumCountView: TextView
        private lateinit var verificationLayout: RelativeLayout
        private lateinit var albumLayout: RelativeLayout
        private lateinit var verificationCountView: TextView
        /**
         * The last position passed to bind; it is set even when bind then returns early for a
         * negative position.
         */
        var position: Int = 0

        fun bindViews(root: View) {
            nameView = root.findViewById(R.id.textViewName)
            visitedOnView = root.findViewById(R.id.tvVisitedOn)
            albumCountView = root.findViewById(R.id.albumCount)
            albumLayout = root.findViewById(R.id.rlAlbumCount)
            verificationLayout = root.findViewById(R.id.rlVisitVerified)
            verificationCountView = root.findViewById(R.id.verifiCationCount)
            lastLoginView = root.findViewById(R.id.textViewLastLogin)
            newLabelView = root.findViewById(R.id.newLabel)
            ageHeightView = root.findViewById(R.id.textViewAgeHeight)
            casteView = root.findViewById(R.id.textViewCast)
            interestLayout = root.findViewById(R.id.messageInterestRecieved)
            educationView = root.findViewById(R.id.textViewEducation)
            incomeView = root.findViewById(R.id.textViewIncome)
            jobRoleView = root.findViewById(R.id.textViewJobRole)
            locationView = root.findViewById(R.id.textViewLocation)
            stateView = root.findViewById(R.id.textViewState)
            subsView = root.findViewById(R.id.imageViewIconSubs)
            photoView = root.findViewById(R.id.imageViewPhoto)
            // Reads sizes that the adapter's init set; for a 1080×2000 screen this gives a
            // 1080-pixel-wide, 1400-pixel-tall photo.
            val screenWidth = ViewAllResultsAdapter.getScreenWidth()
            val imgHeight = ViewAllResultsAdapter.getImageHeight()
            photoView.layoutParams.height = imgHeight
            photoView.layoutParams.width = screenWidth
            apiButtonLayout = root.findViewById(R.id.layoutAPIBtn)
            photoButton = root.findViewById(R.id.ButtonOnPhoto)
            progressBar = root.findViewById(R.id.progress_bar)
            presenceView = root.findViewById(R.id.view_online_presence)
            sentInterestView = root.findViewById(R.id.sent_interest_cloud_tv)
        }

        fun getPhotoButton(): Button = photoButton
        fun getPhotoView(): ImageView = photoView
        fun getProgressBar(): ProgressBar = progressBar

        fun setButtonVisibility(visibility: Int) {
            photoButton?.visibility = visibility
        }

        fun bind(
            position: Int,
            view: View?,
            adapter: ViewAllResultsAdapter,
            landingPage: String
        ) {
            this.position = position
            // The progress bar starts hidden; loadPhoto shows it again only when the item has an
            // image to load.
            progressBar.visibility = View.GONE
            // A negative position leaves every field except the progress bar showing data from the
            // row's previous binding.
            if (position < 0) return
            val item = adapter.getItem(position)
            AppLogger.debug("ABC : ViewAllResultsAdapter", "POSTION : $position")
            AppLogger.debug("ABC : ViewAllResultsAdapter", "DATA : ${item.imageBtn?.url}")
            AppLogger.debug("ABC : ViewAllResultsAdapter", "IMAGE_VIEW : ImageView@${photoView.hashCode()}")
            // With no image, loadPhoto clears the pending Glide request and the drawable, so a
            // recycled row does not show the previous profile's photo.
            ViewAllResultsAdapter.loadPhoto(item.imageBtn, photoButton, photoView, progressBar)
            ViewAllResultsAdapter.attachView(view)
            bindVisitedOn(item)
            if (item.lastLogin == null) {
                lastLoginView.visibility = View.INVISIBLE
            } else {
                lastLoginView.visibility = View.VISIBLE
                lastLoginView.text = item.lastLogin
            }
            val albumCount = item.albumCount
            // INVISIBLE, not GONE, keeps the album badge's space in the layout, so nearby views do
            // not shift between rows.
            if (albumCount != null && !albumCount.equals("0", ignoreCase = true)) {
                albumLayout.visibility = View.VISIBLE
                // Strip spaces and control characters from both ends.
                albumCountView.text = albumCount.trim { it <= ' ' }
            } else {
                albumLayout.visibility = View.INVISIBLE
            }
            val compStatus = item.compverificationStatus
            // Status "1" or "2" shows a count of 1, "3" shows 2, and any other value, including
            // null, hides the badge.
            if (compStatus != null && (
                        "1".equals(compStatus, ignoreCase = true) ||
                            "2".equals(item.compverificationStatus, ignoreCase = true))
            ) {
                verificationLayout.visibility = View.VISIBLE
                verificationCountView.text = "1"
            } else {
                val compStatus2 = item.compverificationStatus
                if (compStatus2 != null && "3".equals(compStatus2, ignoreCase = true)) {
                    verificationLayout.visibility = View.VISIBLE
                    verificationCountView.text = "2"
                } else {
                    verificationLayout.visibility = View.INVISIBLE
                }
            }
            // The raw status is tagged even when the badge is hidden, so click handling can read
            // it without the profile.
            verificationLayout.tag = item.compverificationStatus
            val newOrNot = item.newOrNot
            // Unlike the other checks here, this comparison is case-sensitive: only an exact "N"
            // shows the label.
            val isNew = newOrNot != null && newOrNot == "N"
            newLabelView.visibility = if (isNew) View.VISIBLE else View.GONE
            if (item.message != null) {
                interestLayout.visibility = View.VISIBLE
                // The message views are looked up inside interestLayout on every bind, and the
                // click listener is replaced each time so it always opens the history of the
                // current profile.
                messageView = interestLayout.findViewById(R.id.tvMessageEoi)
                messageView.text = CommonUtils.stripHtml(item.message)
                readFullMessageView = interestLayout.findViewById(R.id.readFullMessage)
                readFullMessageView.setOnClickListener(HistoryClickListener(adapter, item))
            } else {
                interestLayout.visibility = View.GONE
            }
            ageHeightView.text = "${item.age} ${item.height}"
            casteView.text = item.caste
            educationView.text = item.education
            incomeView.text = item.income
            jobRoleView.text = item.occupation
            locationView.text = item.location
            stateView.text = item.mTongue
            if (item.subsText != null) {
                subsView.text = item.subsText
                subsView.visibility = View.VISIBLE
            } else {
                subsView.visibility = View.INVISIBLE
            }
            val gp = ButtonActionHelper.getGenderPair()
            val gender = gp[1]
            bindOnlinePresence(item, presenceView, landingPage)
            // Picks the gender that is not the user's: "M" gives "f" and "F" gives "m". The !!
            // throws if the pair's second entry is null.
            val flipped = if (gender!!.contains("m") || gender.contains("M")) "f" else "m"
            val contactParams = ContactParams(item, item.profileChecksum, null, flipped)
            sentInterestView.visibility = View.GONE
            // Builds the action buttons for this profile inside apiButtonLayout from its
            // buttonDetails, using the adapter's activity as the context.
            ButtonActionHelper.createButton(
                adapter.getActivity(), contactParams, apiButtonLayout, null, item.buttonDetails, null, 0, null
            )
            // Tags the button layout with the bound profile so chat handling can find it; the !!
            // throws if the layout has no layoutAPIBtn view.
            apiButtonLayout!!.setTag(R.id.tag_contact_engine_chat, item)
        }

        /**
         * Opens the communication history screen for one profile, identified only by its checksum
         * extra.
         */
        private class HistoryClickListener(
            private val adapter: ViewAllResultsAdapter,
            private val profile: TemplateProfile
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(adapter.getActivity(), CommunicationHistoryActivity::class.java)
                intent.putExtra("profileChecksum", profile.profileChecksum)
                adapter.getActivity().startActivity(intent)
            }
        }

        /**
         * Sets the name through AppUtils2 and shows the tuple header only when there is one; GONE
         * lets the views below it move up.
         */
        private fun bindVisitedOn(item: TemplateProfile) {
            val nameOfUser = item.nameOfUser
            AppUtils2.setUserNameText(nameOfUser, item.userName, nameView)
            val tupleHeader = item.tupleHeader
            if (tupleHeader == null) {
                visitedOnView.visibility = View.GONE
            } else {
                visitedOnView.text = tupleHeader
                visitedOnView.visibility = View.VISIBLE
            }
        }

        /**
         * With a non-empty landing page and a logged-in user, sets the profile's categoryGA to
         * "<landingPage> - Logged in". This changes the model itself, so the value stays after the
         * row is recycled.
         */
        private fun bindOnlinePresence(profile: TemplateProfile, presenceView: OnlinePresenceView?, landingPage: String) {
            if (!TextUtils.isEmpty(landingPage) &&
                TelmeliaApp.requireInstance().getFactory().userSessionStore.getUserLoginInfo() != null
            ) {
                profile.categoryGA = "$landingPage - Logged in"
            }
            // Runs after bind has set lastLoginView, so AppUtils2 gets the last say over that
            // view's content.
            AppUtils2.updateOnlinePresence(profile, presenceView!!, lastLoginView)
        }

        fun onBound(position: Int) {
            // No-op hook called after binding.
        }
    }

    /**
     * State here is static and shared by every adapter and holder in the process.
     */
    companion object {
        private var screenWidth = 0
        private var imageHeight = 0
        /**
         * Loaded once, when the companion object is first used, so TelmeliaApp must already be set
         * up by then.
         */
        private val placeholderDrawable: Drawable? =
            TelmeliaApp.requireInstance().getFactory().glideDrawableCache.getDrawable(5)

        fun getImageHeight(): Int = imageHeight
        fun getScreenWidth(): Int = screenWidth

        fun attachView(view: View?) {}

        // Returns screen width, photo height (4:3 of the width, at most 70% of the screen height),
        // screen width again and 20% of the screen height.
        fun computeScreenSize(context: Context): IntArray {
            val width = context.resources.displayMetrics.widthPixels
            val imgHeight = (context.resources.displayMetrics.heightPixels * 0.7).toInt()
            // Integer division runs before the multiplication, so widths of 1080 and 1081 both
            // give 1440.
            val expectedImgHeight = width / 3 * 4
            return intArrayOf(width, Math.min(expectedImgHeight, imgHeight), width, (context.resources.displayMetrics.heightPixels * 0.2).toInt())
        }

        /**
         * A null image with a view clears both the Glide request and the drawable; a null view
         * does nothing.
         */
        fun loadPhoto(imageBtn: TemplateImageButton?, photoButton: Button?, view: ImageView?, progressBar: View?) {
            if (imageBtn != null && view != null) {
                progressBar?.visibility = View.VISIBLE
                val listener = PhotoLoadListener(progressBar)
                GlideDrawableCache.loadImage(imageBtn.url, view, placeholderDrawable, null, null, listener)
            } else if (view != null) {
                Glide.with(view).clear(view)
                view.setImageDrawable(null)
            }
        }

        /**
         * Both callbacks return false, so Glide still sets the loaded bitmap or the error drawable
         * on the target itself; the listener only hides the progress bar.
         */
        private class PhotoLoadListener(private val progressBar: View?) : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean
            ): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }
        }
    }

    /**
     * When both lists exist, the new profiles are appended to the current list. When the adapter
     * has no list, it adopts the caller's list, sharing that reference. A null argument with an
     * existing list changes nothing.
     */
    fun addProfiles(profiles: ArrayList<TemplateProfile>?) {
        if (profiles != null && this.profiles != null) {
            this.profiles!!.addAll(profiles)
        } else if (this.profiles == null) {
            this.profiles = profiles
        }
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    /**
     * Holders use it to start CommunicationHistoryActivity and as the context for the action
     * buttons.
     */
    fun getActivity(): Activity = activity
}
