/*
 * Shows one profile row: bind copies the profile's fields into the text views, resets the photo to
 * a placeholder and loads it through Glide, and restores the send-interest button state. Taps are
 * turned into ScrollEvent or SortEvent objects posted on the model store, and they do nothing
 * until bind has stored a profile. The holder registers with the model store when it is built. A
 * DismissEvent whose checksum matches the bound profile switches the button to its sent state, and
 * a RetryEvent unregisters the holder.
 */
package com.telmelia.android.searchresult

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.recyclerviewimpl.ImpressionViewHolder
import com.telmelia.android.searchresult.events.DismissEvent
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.searchresult.events.ScrollEvent
import com.telmelia.android.searchresult.events.SortEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileTupleViewHolder(rootView: View, appComponent: AppComponent?) : ImpressionViewHolder<Any>(rootView),
  View.OnClickListener {

  private var profile: TemplateProfile? = null
  private var position: Int = 0
  private val featuredProfileLayout: RelativeLayout = rootView.findViewById(R.id.rlFeaturedProfile)
  private val titleView: TextView = rootView.findViewById(R.id.myjs_tuple_title)
  private val ageHeightView: TextView = rootView.findViewById(R.id.tv_age_height)
  private val occupationView: TextView = rootView.findViewById(R.id.tv_occupation)
  private val casteView: TextView = rootView.findViewById(R.id.tv_caste)
  private val incomeView: TextView = rootView.findViewById(R.id.tv_income)
  private val userImageView: ImageView = rootView.findViewById(R.id.myjs_image_user_tuple)
  private var placeholderDrawable: Drawable? = null
  private val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
  private val onlinePresenceView: SearchResultOnlinePresenceView =
    rootView.findViewById(R.id.view_online_presence)
  private val sendInterestView: TextView = rootView.findViewById(R.id.tv_send_interest)
  /**
   * Checksum of the last profile this holder saw a DismissEvent for. It survives rebinding, so
   * bind shows the sent label only when the new profile has this same checksum.
   */
  private var interestSentChecksum: String? = null

  init {
    // Without this registration the @Subscribe methods below receive nothing. It lasts until a
    // RetryEvent arrives.
    JS.getInstance().factory.modelStore.register(this)
    userImageView.setOnClickListener(this)
    featuredProfileLayout.setOnClickListener(this)
    sendInterestView.setOnClickListener(this)
  }
  /**
   * Load user image via Glide and hide the progress bar once it is done
   */
  private fun loadUserImage() {
    // Only reached from bindImageButton inside bind's non-null branch, so profile is set here.
    val img = profile!!.imageBtn
    if (null == img || TextUtils.isEmpty(img.url)) {
      return
    }
    // Shown only when there is a non-empty url to load. Both listener callbacks hide it again.
    progressBar.visibility = View.VISIBLE
    placeholderDrawable =
      JS.getInstance().factory.glideDrawableCache.getDrawable(5)
    val url = img.url
    GlideDrawableCache.loadBitmapWithListener(
      url,
      userImageView,
      placeholderDrawable,
      object : RequestListener<Bitmap> {

        override fun onResourceReady(
          resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
          dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
          progressBar.visibility = View.GONE
          // Returning false leaves the request unhandled, so Glide still puts the bitmap into
          // userImageView.
          return false
        }

        override fun onLoadFailed(
          e: GlideException?, model: Any?,
          target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
          progressBar.visibility = View.GONE
          // Returning false lets Glide show its usual failure result on the target. The progress
          // bar is hidden on this path too, so it never stays spinning.
          return false
        }
      }
    )
  }

  private fun updateOnlinePresence() {
    profile?.let { body ->
      onlinePresenceView.setIsOnline(body)
    }
  }

  /**
   * Binds the given profile to the tuple views.
   * @param position
   * @param profile
   */
  fun bind(position: Int, profile: TemplateProfile?) {
    this.position = position
    this.profile = profile

    profile?.let {
      // Falls back to userName when nameOfUser is empty. If both are empty, the title is hidden.
      if (TextUtils.isEmpty(profile.nameOfUser)) {
        setTextOrHide(titleView, profile.userName)
      } else {
        setTextOrHide(titleView, profile.nameOfUser)
      }

      // The template always yields a non-empty string with commas, so setTextOrHide never hides
      // these rows. For example, age 28, height " 5'6 " and location Pune give "28,5'6, Pune".
      setTextOrHide(
        ageHeightView,
        "${profile.age},${profile.height?.trim()}, ${profile.location}"
      )

      setTextOrHide(
        occupationView,
        "${profile.occupation},${profile.education}"
      )

      setTextOrHide(
        casteView,
        "${profile.caste},${profile.mTongue}"
      )

      setTextOrHide(
        incomeView,
        "${profile.income},${profile.mStatus}"
      )
      // A reused holder shows the button as its own profile left it.
      val interestSent = profile.profileChecksum == interestSentChecksum
      // Sets the label and clickability on every bind, so a reused view does not keep the previous
      // profile's sent state.
      sendInterestView.setText(if (interestSent) R.string.interest_sent else R.string.send_interest)
      sendInterestView.isClickable = !interestSent
      updateOnlinePresence()
      bindImageButton(profile.imageBtn)
      // Tags the presence layout with the bound profile, replacing the tag from any earlier bind
      // of this view.
      onlinePresenceView.findViewById<View>(R.id.linear_presence)
        .setTag(R.id.online_presence_btn_tag_id, this.profile)
    }
  }

  /**
   * Set View text if string is not null or empty
   * Otherwise hide this View
   * @param view
   * @param string
   */
  fun setTextOrHide(view: TextView?, string: String?) {
    if (null != view) {
      if (!TextUtils.isEmpty(string)) {
        view.text = string
        view.visibility = View.VISIBLE
      } else {
        // INVISIBLE, unlike GONE, keeps the view's space in the layout.
        view.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * Bind User Image
   * Shows the placeholder first; if the image url exists then load that.
   * Otherwise clear the stored image path.
   */
  fun bindImageButton(button: TemplateImageButton?) {
    // The placeholder and the photo-loaded tag are reset on every bind, so a recycled view does
    // not show the previous profile's photo or loaded flag.
    placeholderDrawable =
      JS.getInstance().factory.glideDrawableCache.getDrawable(5)
    userImageView.setImageDrawable(placeholderDrawable)
    userImageView.setTag(R.id.impression_tracking_photo_loaded, false)
    // Only a null url is caught here. An empty url goes to loadUserImage, which returns early and
    // leaves the placeholder in place.
    if (null == button?.url) {
      userImageView.setTag(R.id.tag_image_path, null)

    } else {
      loadUserImage()
    }
  }

override fun onClick(view: View) {
  // Taps that arrive before bind are ignored, and the !! uses below rely on this check.
  if (profile == null) return
  when (view.id) {
    R.id.myjs_image_user_tuple, R.id.rlFeaturedProfile -> {
      // Image and featured-area taps send the bound position, like the send-interest tap.
      val event1 = ScrollEvent(
        profile!!.userName,
        profile!!.stype,
        position,
        profile!!.profileChecksum
      )
      JS.getInstance().factory.modelStore.postEvent(event1)
    }

    // Once a matching DismissEvent has set isClickable to false, this branch stops being reached.
    R.id.tv_send_interest -> {
      val event = SortEvent(
        profile!!.userName,
        profile!!.stype,
        position,
        profile!!.profileChecksum
      )
      JS.getInstance().factory.modelStore.postEvent(event)
    }

  }
}


  /**
   * Runs on the main thread because it changes views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onInterestSentEvent(event: DismissEvent) {
    // Only the holder of the profile the interest went to updates its button, which then stops
    // taking taps.
    if (event.profileChecksum != profile?.profileChecksum) return
    // Remembering the checksum lets a later bind of the same profile keep the sent label.
    interestSentChecksum = event.profileChecksum
    sendInterestView.text = sendInterestView.resources.getString(R.string.interest_sent)
    sendInterestView.isClickable = false
  }

  /**
   * Runs on the posting thread, because it only unregisters and touches no views. After this the
   * holder no longer receives DismissEvent.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  fun onSearchResultActivityDestroyEvent(event: RetryEvent) {
    JS.getInstance().factory.modelStore.unregister(this)
  }
}
