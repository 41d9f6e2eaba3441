/*
 * A list row that asks for a star rating, shows a text for the chosen number of stars, and posts
 * the result or a dismissal as events through the shared model store. The submit button starts
 * disabled and is enabled only once the rating reaches at least one whole star. Every rating
 * change and the cross tap are also sent as analytics events.
 */
package com.telmelia.android.searchresult.inbox

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.searchresult.events.PositionValueEvent
import com.telmelia.android.searchresult.events.ResetEvent

class RatingViewHolder(rootView: View) : BaseViewHolder<Any>(rootView), RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private val ratingBar: RatingBar
    private val ratingText: AppCompatTextView
    private val crossIcon: ImageView
    private val submitButton: RegistrationFormSubmitButton
    /**
     * Tracks every change, whether or not it came from the user, then refreshes the text and the
     * button.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        JS.getInstance().getFactory().eventTracker.trackEvent("Recommendation Rating", "Rating_star_tap", "Registered", null)
        updateRatingText(rating)
    }

    /**
     * The rating is truncated, so 3.5 shows the three-star text, and 0.5 counts as no rating: the
     * text is cleared and submit is disabled.
     */
    private fun updateRatingText(rating: Float) {
        when (rating.toInt()) {
            1 -> {
                ratingText.setText(ratingText.context.getString(R.string.oneStar))
                submitButton.isEnabled = true
            }
            2 -> {
                ratingText.setText(ratingText.context.getString(R.string.twoStar))
                submitButton.isEnabled = true
            }
            3 -> {
                ratingText.setText(ratingText.context.getString(R.string.threeStar))
                submitButton.isEnabled = true
            }
            4 -> {
                ratingText.setText(ratingText.context.getString(R.string.fourStar))
                submitButton.isEnabled = true
            }
            5 -> {
                ratingText.setText(ratingText.context.getString(R.string.fiveStar))
                submitButton.isEnabled = true
            }
            else -> {
                ratingText.setText("")
                submitButton.isEnabled = false
            }
        }
    }

    private fun submitRating() {
        // Posts the truncated value, so 4.5 stars is sent as 4.
        val positionValueEvent = PositionValueEvent(ratingBar.rating.toInt())
        JS.getInstance().getFactory().modelStore.postEvent(positionValueEvent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the cross icon is registered with this listener, so no other id reaches this
            // branch.
            R.id.iv_cross -> {
                JS.getInstance().getFactory().eventTracker.trackEvent("Recommendation Rating", "Rating_widget_cross", "Registered", null)
                JS.getInstance().getFactory().modelStore.postEvent(ResetEvent())
            }
        }
    }

    init {
        ratingBar = rootView.findViewById(R.id.ratingBar)
        ratingText = rootView.findViewById(R.id.tv_rating)
        crossIcon = rootView.findViewById(R.id.iv_cross)
        submitButton = rootView.findViewById(R.id.btn_submit)
        // Stays disabled until updateRatingText sees a rating of at least one.
        submitButton.isEnabled = false
        submitButton.setOnAlwaysClickListener(object : RegistrationFormSubmitButton.OnAlwaysClickListener {
            override fun onAlwaysClick(value: Boolean) {
                submitRating()
            }
        })
        // Lets the bar take touch input, so user taps fire onRatingChanged.
        ratingBar.setIsIndicator(false)
        ratingBar.setOnRatingBarChangeListener(this)
        crossIcon.setOnClickListener(this)
    }
}
