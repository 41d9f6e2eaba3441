/*
 * Shows the kundli and astrology section. bindProfile sets the shared header, then fills three
 * bound layouts from the birth place, the birth date and time, and the rashi, nakshatra and
 * manglik keys. It then may write a horoscope-match sentence. Tapping the card or the edit icon
 * opens the Kundali editor.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeKundliViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {
  @JvmField
  @BindView(R.id.cityCountryBirthLayout)
  var cityCountryBirthLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.dateTimeBirthSpanableLayout)
  var dateTimeBirthSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.kundliMore)
  var kundliMore: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.horoScopeText)
  var horoScopeTextView: TextView? = null

  override fun bindProfile(model: ProfileState) {
    super.setProfileData(model)
    val commonHeaderView = this.commonHeaderView!!
    commonHeaderView.setImageResource(R.drawable.ic_kundli_astro)
    val commonHeaderView1 = this.commonHeaderView!!
    commonHeaderView1.setHeaderWithScreening(getResString(R.string.edit_profile_kundli_astro), false)
    // Birth city and country, and birth date and time below, are the two rows that pass true as
    // the third flag.
    fillMultiKeyView(cityCountryBirthLayout!!, false, false, true,
            getResString(R.string.edit_profile_header_birth_city), "ASTRO_PLACE_BIRTH",
            "ASTRO_COUNTRY_BIRTH")
    fillMultiKeyView(dateTimeBirthSpanableLayout!!, false, false, true, getResString(R.string.edit_profile_header_birth_date_time), "ASTRO_DOB", "ASTRO_BTIME")
    // This row is the only one here that sets both the first and second flags.
    fillMultiKeyView(kundliMore!!, true, true, false, getResString(R.string.edit_profile_header_kunldi_more), "RASHI", "NAKSHATRA", "MANGLIK")
    // When the key has no display value, the text view is left untouched. Otherwise a cleaned
    // value of "y" or "Y" yields "... must", and any other value, such as "N", yields "... not
    // necessary".
    if (hasDisplayValue("HOROSCOPE_MATCH")) {
      setTextVisible(horoScopeTextView!!, "${getResString(R.string.Horoscope_match_is)} ${if (getCleanedValue("HOROSCOPE_MATCH", false).equals("Y", ignoreCase = true)) "must" else "not necessary"}")
    }
  }


  @OnClick(R.id.cardView, R.id.editIconIV)
  fun onCardClick(view: View?) {
    openEditProfile("Edit Profile ", "Kundali", 1003)
  }

}
