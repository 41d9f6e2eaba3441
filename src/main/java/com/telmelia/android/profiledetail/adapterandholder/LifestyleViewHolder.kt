/*
 * Fills the lifestyle row of the profile detail list from the lifestyle data in a
 * LifestyleSection. It writes the summary and pets texts plus one header-description view per
 * hobby, interest, dress style, cooking and favourites entry. ButterKnife binds the views when the
 * holder is built, and bind only writes to them.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.profiledetail.model.LifestyleSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class LifestyleViewHolder(itemView: View) : BaseDetailViewHolder<LifestyleSection>(itemView) {
    /**
     * Summary and open-to-pets are plain TextViews filled through bindTrimmedText. The other
     * fields are HeaderDescriptionLayouts filled through setDescriptions.
     */
    @JvmField
    @BindView(R.id.summary_view)
    var mSummaryView: TextView? = null

    @JvmField
    @BindView(R.id.hobbies_view)
    var mHobbiesView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.interest_view)
    var mInterestView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.dress_style_view)
    var mDressStyleView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.fav_tvshow_view)
    var mFavTvShowsView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.fav_books_view)
    var mFavBooksView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.fav_movies_view)
    var mFavMoviesView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.fav_cuisine_view)
    var mFavCuisineView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.cooking_view)
    var mCookingView: HeaderDescriptionLayout? = null

    @JvmField
    @BindView(R.id.open_to_pets_view)
    var mOpenToPetsView: TextView? = null

    override fun bind(lifestyleSection: LifestyleSection) {
        val lifestyle = lifestyleSection.lifestyle
        // With no lifestyle data nothing is written, so a recycled holder keeps the texts of the
        // section it last showed.
        if (lifestyle != null) {
            bindTrimmedText(mSummaryView!!, lifestyle.description)
            setDescriptions(mHobbiesView!!, lifestyle.hobbies)
            setDescriptions(mInterestView!!, lifestyle.interest)
            setDescriptions(mDressStyleView!!, lifestyle.dressStyle)
            setDescriptions(mFavTvShowsView!!, lifestyle.favTvShow)
            setDescriptions(mFavBooksView!!, lifestyle.favBook)
            setDescriptions(mFavMoviesView!!, lifestyle.favMovies)
            setDescriptions(mFavCuisineView!!, lifestyle.favCuisine)
            setDescriptions(mCookingView!!, lifestyle.cook)
            bindTrimmedText(mOpenToPetsView!!, lifestyle.openToPets)
        }
    }

    /**
     * Must stay after the field declarations. Kotlin runs initializers in source order, and the =
     * null defaults would otherwise replace the bound views.
     */
    init {
        ButterKnife.bind(this, itemView)
    }
}
