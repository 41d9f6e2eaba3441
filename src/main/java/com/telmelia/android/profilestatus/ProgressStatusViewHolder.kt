/*
 * Draws one profile-status row and turns a tap on it into a request to open an editor. bindItem
 * sets the title and switches the row between its saved and unsaved look. The click listener looks
 * up the adapter's key at the holder's current position and builds a section model from
 * adapter.profileData. openEditSection wraps that model in an Intent for EditProfileActivity and
 * posts it on the default EventBus as an IntentHolder with request code 1003. The PHOTO key
 * instead posts an album-upload intent with code 2. This class starts no activity itself; it only
 * posts.
 */
package com.telmelia.android.profilestatus

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.edit.editprofile.EditProfileActivity
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType3 as AboutMeSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType1 as BasicDetailsSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType9 as BeliefSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType5 as CareerSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType4 as EducationSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType6 as FamilySection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType8 as KundaliSection
import com.telmelia.android.edit.myprofile.model.sectiontype.SectionType10 as LifestyleSection
import com.telmelia.android.edit.util.EditUtils
import com.telmelia.android.models.ProfileStatusItems
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity
import com.telmelia.android.callback.view.IntentHolder
import com.telmelia.android.utils.AppUtils2 as CommonUtils
import org.greenrobot.eventbus.EventBus

class ProgressStatusViewHolder @SuppressLint("RestrictedApi") constructor(
        itemView: View,
        private var adapter: ProgressStatusAdapter
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Used only to build intents. bindItem takes its own context argument for drawables.
     */
    private var context: Context = itemView.context
    private var heading: TextView = itemView.findViewById(R.id.tv_header)!!
    private var radioButton: AppCompatRadioButton = itemView.findViewById(R.id.radio_edit_selector)
    private var gapLine: View = itemView.findViewById(R.id.gap_line_view)!!

    init {

        val btnEdit = itemView.findViewById<TextView>(R.id.btn_edit)

        // A ColorStateList matches its entries in order. The negated attribute matches when the
        // button is disabled and gives greyA; an enabled button gets my_js_red. bindItem chooses
        // between them through isEnabled.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
                ResourcesCompat.getColor(itemView.resources, R.color.greyA, null),
                ResourcesCompat.getColor(itemView.resources, R.color.my_js_red, null)
        )

        val myList = ColorStateList(states, colors)

        radioButton.supportButtonTintList = myList

        // The listener is set once per holder, so it reads adapterPosition at click time. A
        // recycled holder then resolves the key of the row it currently shows.
        itemView.setOnClickListener {

            val key = adapter.keys[adapterPosition]

            // Logged on every click, before the key is checked, including keys that have no branch
            // below.
            CommonUtils.logAnalyticsEvent("AR_LR_MD_Edit", "App rating MD")


            // A key not listed here does nothing beyond the analytics event. Every branch
            // dereferences profileData with !!, so a null profileData throws on click.
            when (key) {
                "ME" -> {

                    // The entries come from EditUtils.putMatchingByKeys, applied to the indexed
                    // myBasicInfo, the critical list and the key HAVECHILD.
                    openEditSection("Edit Profile ", "Basic Details", 1003, BasicDetailsSection().also { section ->
                        val map = EditUtils.indexByKey(adapter.profileData!!.myBasicInfo)
                        section.entries = EditUtils.putMatchingByKeys(map, adapter.profileData!!.critical, "HAVECHILD")
                        // Section ids are written on the section sent to the editor.
                        section.sectionId = 1
                    })
                }

                "PHOTO" -> {

                    val intent = Intent(context, MyAlbumUploadPhotoActivity::class.java)
                    intent.putExtra("KEY_MULTI_SELECT", true)
                    intent.putExtra("KEY_PROFILE_PIC_SELECT", false)
                    // remainingPictures is read through album?., so a missing album sends null as
                    // the limit.
                    intent.putExtra("KEY_UPLOAD_PHOTO_LIMIT", adapter.profileData!!.album?.remainingPictures)
                    intent.putExtra("KEY_FIRST_TIME_UPLOAD", false)
                    intent.putExtra("KEY_GA_CATEGORY", "App rating MD")
                    // Uses request code 2, not the 1003 that every openEditSection call here
                    // passes.
                    EventBus.getDefault().post(IntentHolder(intent, 2))
                }

                "ASTRO" -> {

                    openEditSection("Edit Profile ", "Kundali", 1003, KundaliSection().also { section ->
                        section.entries = EditUtils.indexByKey(adapter.profileData!!.astro)
                        section.sectionId = 8
                    })
                }

                "RELIGION" -> {

                    // This section object is never sent; it only builds the entries the belief
                    // section reuses.
                    val aboutMe = AboutMeSection().also { section ->
                        val map = EditUtils.indexByKey(adapter.profileData!!.myBasicInfo)
                        section.entries = EditUtils.putMatchingByKeys(map, adapter.profileData!!.occupation, "INCOME")
                    }
                    // The belief section is filled from the about-me entries
                    openEditSection("Edit Profile ", "Belief", 1003, BeliefSection().also { section ->
                        section.entries = aboutMe.entries
                        section.sectionId = 9
                    })
                }

                "LIFESTYLE" -> {

                    openEditSection("Edit Profile ", "Lifestyle", 1003, LifestyleSection().also { section ->
                        section.entries = EditUtils.indexByKey(adapter.profileData!!.lifestyle)
                        section.sectionId = 10
                    })
                }

                "BASIC" -> {

                    // Entries are built exactly as in the RELIGION branch, but here they are sent
                    // under sectionId 3 with the About Me Detail title.
                    openEditSection("Edit Profile ", "About Me Detail", 1003, AboutMeSection().also { section ->
                        val map = EditUtils.indexByKey(adapter.profileData!!.myBasicInfo)
                        section.entries = EditUtils.putMatchingByKeys(map, adapter.profileData!!.occupation, "INCOME")
                        section.sectionId = 3
                    })
                }

                "CAREER" -> {

                    // The direction is the reverse of BASIC: occupation is the base map, and
                    // GENDER is taken from myBasicInfo.
                    val map = EditUtils.indexByKey(adapter.profileData!!.occupation)
                    openEditSection("Edit Profile ", "Career", 1003, CareerSection().also { section ->
                        section.entries = EditUtils.putMatchingByKeys(map, adapter.profileData!!.myBasicInfo, "GENDER")
                        section.sectionId = 5
                    })

                }

                "EDUCATION" -> {
                    openEditSection("Edit Profile ", "Education", 1003, EducationSection().also { section ->
                        section.entries = EditUtils.indexByKey(adapter.profileData!!.education)
                    })
                }

                "FAMILY" -> {
                    openEditSection("Edit Profile ", "Family", 1003, FamilySection().also { section ->
                        val map = EditUtils.indexByKey(adapter.profileData!!.family)
                        // Unlike the other branches, the call's return value is not kept;
                        // section.entries is set to map after the call.
                        EditUtils.putMatchingByKeys(
                                map, adapter.profileData!!.myBasicInfo,
                                "ANCESTRAL_ORIGIN",
                                "NATIVE_COUNTRY",
                                "NATIVE_STATE",
                                "NATIVE_CITY",
                                "CASTE",
                                "SUBCASTE",
                                "SECT",
                                "GOTHRA",
                                "DIOCESE"
                        )
                        section.entries = map
                        section.sectionId = 6
                    })
                }

            }
        }

    }

    /**
     * The adapter calls this or showGapLine on every bind, for the last row and all others
     * respectively.
     */
    fun hideGapLine() {
        gapLine.visibility = View.GONE
    }

    fun showGapLine() {
        gapLine.visibility = View.VISIBLE
    }


    /**
     * Both items and context must be non-null, or the !! throws. When isIsSaved is true, the radio
     * button is enabled, so the tint turns it my_js_red, and the gap line gets the red drawable.
     * When it is false, the button is greyA and the line is gray.
     */
    fun bindItem(items: ProfileStatusItems?, context: Context?) {
        heading.text = items!!.title

        if (items.isIsSaved) {
            radioButton.isEnabled = true
            gapLine.setBackground(context!!.getDrawable(R.drawable.gaps_line_red))
        } else {
            radioButton.isEnabled = false
            gapLine.setBackground(context!!.getDrawable(R.drawable.gaps_line_gray))
        }
    }

    /**
     * section and subSection travel as extras alongside the state. requestCode is carried in the
     * IntentHolder, not in the intent.
     */
    fun openEditSection(section: String?, subSection: String?, requestCode: Int, state: ProfileState?) {
        val intent = Intent(context, EditProfileActivity::class.java)
        intent.putExtra("KEY_DATA_EDIT_PROFILE", state)
        intent.putExtra("KEY_DATA_EDIT_SECTION", section)
        intent.putExtra("KEY_DATA_EDIT_SUB_SECTION", subSection)
        EventBus.getDefault().post(IntentHolder(intent, requestCode))
    }

}
