/*
 * Shows the family section of the editable profile card. bindProfile fills a shared header with an
 * icon, a title and the FAMILYINFO text, then gives each bound layout a title and one or more
 * profile keys through the inherited fillMultiKeyView. ButterKnife fills the nine layout fields
 * from the item view, and bindProfile dereferences each one with !!, so it relies on that binding
 * having happened first. A tap on the card or its edit icon opens the family editor through
 * openEditProfile.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.util.EditUtils
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeFamilyViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {
  @JvmField
  @BindView(R.id.familyBackgroundSpanableLayout)
  var familyBackgroundSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.familyIncomeSpanableLayout)
  var familyIncomeSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.fatherIsSpanableLayout)
  var fatherIsSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.motherIsSpanableLayout)
  var motherIsSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.livingWithParentSpanableLayout)
  var livingWithParentSpanableLayout: EditSectionSpanableLayout? = null
  /**
   * Holds a single row that combines the T_BROTHER and T_SISTER keys.
   */
  @JvmField
  @BindView(R.id.bortherSisSpanableLayout)
  var bortherSisSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.familySpanableLayout)
  var familySpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.casteSpanableLayout)
  var casteSpanableLayout: EditSectionSpanableLayout? = null
  @JvmField
  @BindView(R.id.gothraSpanableLayout)
  var gothraSpanableLayout: EditSectionSpanableLayout? = null

  /**
   * Every !! below throws NullPointerException if the matching view was not bound, so a layout
   * missing any of these ids fails on the first bind.
   */
  override fun bindProfile(profileState: ProfileState) {
    // Runs before the header and key lookups, which take no profile argument of their own.
    super.setProfileData(profileState)
    val commonHeaderView = this.commonHeaderView!!
    commonHeaderView.setImageResource(R.drawable.ic_family)
    val commonHeaderView1 = this.commonHeaderView!!
    commonHeaderView1.setHeaderWithScreening(getResString(R.string.edit_profile_family_detail), false)
    val commonHeaderView2 = this.commonHeaderView!!
    // All three parts come from the single FAMILYINFO key: its raw value, its secondary value and
    // its flag.
    commonHeaderView2.setContent(getRawValue("FAMILYINFO"), getSecondaryValue("FAMILYINFO"), hasFlagOne("FAMILYINFO"))
    fillMultiKeyView(familyBackgroundSpanableLayout!!, false, false, false, getResString(R.string.edit_profile_header_family_background), "FAMILY_VALUES", "FAMILY_TYPE", "FAMILY_STATUS")
    fillMultiKeyView(
            familyIncomeSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_family_income), "FAMILY_INCOME")
    fillMultiKeyView(
            fatherIsSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_father_is), "FAMILY_BACK")
    fillMultiKeyView(
            motherIsSpanableLayout!!,
            false,
            false,
            false,
            getResString(R.string.edit_profile_header_mother_is), "MOTHER_OCC")
    // The comparison ignores case, and a null category matches neither branch. For category "1"
    // the title is the raw GOTHRA value. For "3" the same layout shows DIOCESE instead. For any
    // other category the layout is not filled at all.
    if ("1".equals(EditUtils.getProfileCategory(), ignoreCase = true)) {
      fillMultiKeyView(
              gothraSpanableLayout!!,
              false,
              false,
              false,
              getRawValue("GOTHRA"),
              "GOTHRA")
    } else if ("3".equals(EditUtils.getProfileCategory(), ignoreCase = true)) {
      fillMultiKeyView(gothraSpanableLayout!!, false, false, false, getRawValue("DIOCESE"), "DIOCESE")
    }
    // This is the only family row whose first flag is true.
    fillMultiKeyView(bortherSisSpanableLayout!!, true, false, false, getResString(R.string.edit_profile_header_brother_sister), "T_BROTHER", "T_SISTER")
    fillMultiKeyView(livingWithParentSpanableLayout!!, false, false, false,
            getResString(R.string.label_living_with_parents),
            "PARENT_CITY_SAME")
    // This is the only family row whose third flag is true.
    fillMultiKeyView(familySpanableLayout!!, false, false, true, getResString(R.string.edit_family_based_out_of), "ANCESTRAL_ORIGIN")
  }

  @OnClick(R.id.cardView, R.id.editIconIV)
  fun onClick() {
    // The card and the edit icon share this handler. The sibling holders pass the same first and
    // third arguments and differ only in the section name.
    openEditProfile("Edit Profile ", "Family", 1003)
  }
}
