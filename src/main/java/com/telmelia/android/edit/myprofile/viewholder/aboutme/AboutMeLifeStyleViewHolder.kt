/*
 * Shows the lifestyle section. bindProfile sets the shared header and then fills fifteen bound
 * layouts, each with a localized title and one or more profile keys, through the inherited
 * fillMultiKeyView. Only the habits and assets rows set a flag or read several keys; every other
 * row reads a single key with all three flags false. The fill order does not follow the field
 * order, and vacation is filled last. Taps on the card or the edit icon open the Lifestyle editor.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeLifeStyleViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {
  @JvmField
  @BindView(R.id.habitSpanableLayout)
  var habitSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.assetsSpanableLayout)
  var assetsSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.langaugeSpanableLayout)
  var langaugeSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.foodICookSpanableLayout)
  var foodICookSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.hobbiesSpanableLayout)
  var hobbiesSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.interestSpanableLayout)
  var interestSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteMusicSpanableLayout)
  var favoriteMusicSpanableLayout: EditSectionSpanableLayout? = null
  /**
   * Filled from HOBBIES_BOOK. favoriteBookReadLayout below is a separate row, filled from
   * FAV_BOOK.
   */
  @JvmField
  @BindView(R.id.favoriteBookSpanableLayout)
  var favoriteBookSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.dressStyleSpanableLayout)
  var dressStyleSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteSportSpanableLayout)
  var favoriteSportSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteCuisineSpanableLayout)
  var favoriteCuisineSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteMovieSpanableLayout)
  var favoriteMovieSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteVacationSpanableLayout)
  var favoriteVacationSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteBookReadLayout)
  var favoriteBookReadLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.favoriteShowSpanableLayout)
  var favoriteShowSpanableLayout: EditSectionSpanableLayout? = null

  /**
   * Each !! throws if its view was not bound, so the layout must contain all fifteen ids.
   */
  override fun bindProfile(model: ProfileState) {
    // Called ahead of all the lookups, which take no profile argument of their own.
    super.setProfileData(model)
    val commonHeaderView = this.commonHeaderView!!
    commonHeaderView.setImageResource(R.drawable.ic_lifestyle)
    val commonHeaderView1 = this.commonHeaderView!!
    commonHeaderView1.setHeaderWithScreening(getResString(R.string.edit_profile_lifestyle), false)
    // Habits shows four keys in one row. Its second flag is true, as it is for assets; the kundli
    // "more" row also sets this flag, together with the first.
    fillMultiKeyView(habitSpanableLayout!!, false, true, false, getResString(R.string.edit_profile_header_habits), "DIET", "SMOKE", "DRINK", "OPEN_TO_PET")
    fillMultiKeyView(assetsSpanableLayout!!, false, true, false, getResString(R.string.edit_profile_header_assets), "OWN_HOUSE", "HAVE_CAR")
    // From here on, every row reads a single key with all three flags false. Adding a row means
    // copying one of these calls with a new bound field, title and key.
    fillMultiKeyView(langaugeSpanableLayout!!, false, false, false, getResString(R.string.edit_profile_header_langauge), "HOBBIES_LANGUAGE")
    fillMultiKeyView(
            foodICookSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_cook),
            "FAV_FOOD")
    fillMultiKeyView(
            hobbiesSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_hobbies),
            "HOBBIES_HOBBY")
    fillMultiKeyView(
            interestSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_interest),
            "HOBBIES_INTEREST")
    fillMultiKeyView(
            favoriteMusicSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.music),
            "HOBBIES_MUSIC")
    fillMultiKeyView(
            favoriteBookSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_book),
            "HOBBIES_BOOK")
    fillMultiKeyView(
            dressStyleSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_dress),
            "HOBBIES_DRESS")
    fillMultiKeyView(
            favoriteSportSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.sports),
            "HOBBIES_SPORTS")
    fillMultiKeyView(
            favoriteCuisineSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_cuisine),
            "HOBBIES_CUISINE")
    // Keys switch from the HOBBIES_ prefix to FAV_ for movies, reads, TV shows and vacation. The
    // food row earlier also uses FAV_.
    fillMultiKeyView(
            favoriteMovieSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_movies),
            "FAV_MOVIE")
    fillMultiKeyView(
            favoriteBookReadLayout!!,
            false,
            false,
            false,
            getResString(R.string.reads),
            "FAV_BOOK")
    fillMultiKeyView(
            favoriteShowSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_tv_show),
            "FAV_TVSHOW")
    // Filled last even though its field is declared before favoriteBookReadLayout and
    // favoriteShowSpanableLayout. The call order here is independent of the declaration order.
    fillMultiKeyView(
            favoriteVacationSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.vacation),
            "FAV_VAC_DEST")
  }

  @OnClick(R.id.cardView, R.id.editIconIV)
  fun onCardClick(view: View?) {
    // Same handler shape as the other about-me holders. Only the section name passed to
    // openEditProfile differs.
    openEditProfile("Edit Profile ", "Lifestyle", 1003)
  }
}
