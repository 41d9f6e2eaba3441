/*
 * Hosts one profile-editing screen. onCreate picks a fragment from the launching intent's
 * ProfileState.sectionId and puts it in content_frame under fragmentTag, or finishes when no
 * fragment matches. Section ids 1 to 10 open about-me editors, and id 9 is further split by the
 * stored RELIGION value. Ids 21 to 25 open looking-for editors. Back presses and view clicks go to
 * whatever fragment is found under that tag. Analytics go through an EventTracker that onCreate
 * stores before the fragment is built, and the MyProfileView callbacks are empty bodies.
 */
package com.telmelia.android.edit.editprofile

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cache.PageData
import com.telmelia.android.api.EventTracker
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeBasicDetailFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeCareerFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeChristianBeliefFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeContactFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeCriticalFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeDetailFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeEducationFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeFamilyFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeKudliAstroFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeLifeStyleFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeMuslimBeliefFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeParsiBeliefFragment
import com.telmelia.android.edit.editprofile.fragment.aboutme.AboutMeSikhBeliefFragment
import com.telmelia.android.edit.lookingfor.aboutpartner.LookingForAboutPartnerFragment
import com.telmelia.android.edit.lookingfor.basicdetail.LookingForBasicDetailFragment
import com.telmelia.android.edit.lookingfor.education.LookingForEducationFragment
import com.telmelia.android.edit.lookingfor.lifestyle.LookingForLifestyleFragment
import com.telmelia.android.edit.lookingfor.religion.LookingForReligionFragment
import com.telmelia.android.edit.myprofile.adapter.SectionViewHolderFactory
import com.telmelia.android.edit.myprofile.adapter.ViewHolderFactory
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.photo.EditProfilePhotoPresenter
import com.telmelia.android.edit.myprofile.photo.MyProfilePresenter
import com.telmelia.android.edit.myprofile.photo.MyProfileView
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.mvp.base.BaseEditFragment
import com.telmelia.android.editprofile.base.BaseEditProfileFragment
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService

/**
 * Acts as the presenter's MyProfileView and as both view-holder factories, but its own work is
 * only hosting and routing to the edit fragment.
 */
class EditProfileActivity : BaseActivity<MyProfileView, MyProfilePresenter>(), MyProfileView, ViewHolderFactory,
        SectionViewHolderFactory {

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Assigned in onCreate before createFragmentFromIntent runs, and that order matters:
     * loadEditSection dereferences it with !!, so moving the assignment later would throw. It is
     * cleared again in onDestroy.
     */
    private var sectionApi: EventTracker?=null

    /**
     * This is the single key under which the hosted fragment is added. onCreate, onBackPressed and
     * onClick all look the fragment up by it, so they must agree on the same string.
     */
    private var fragmentTag = "TAG"
    /**
     * The four religion codes are compared, ignoring case, against the trimmed RELIGION value in
     * createBeliefFragment.
     */
    private var muslimCode = "2"
    private var sikhCode = "4"
    private var christianCode = "3"
    private var parsiCode = "5"



    /**
     * The presenter gets an EditProfileRepository tagged "EDIT_API", along with shared stores and
     * helpers from the JS factory. onDestroy cancels calls under that same string.
     */
    override fun createPresenter(): MyProfilePresenter {
        return EditProfilePhotoPresenter(EditProfileRepository( TemplateAcceptChecker(this),"EDIT_API"),
                JS.getInstance().factory.userSessionStore,
                JS.getInstance().factory.videoProfileTagStore,
                JS.getInstance().factory.eventTracker,
                JS.getInstance().factory.lookupHelper,
                VideoProfileImpl(
                        JsServiceFactory.getInstance().getService(VideoProfileService::class.java,
                                JS.getInstance().factory.networkConfigHelper.defaultRetrofit)))
    }

    /**
     * Checks the codes in a fixed order: Muslim, Sikh, Christian, then Parsi. Returns null for
     * anything else, including the "-1" that getReligionValue gives when no religion is set. A
     * null result makes onCreate finish the activity; for example, a RELIGION of "1" opens
     * nothing.
     */
    private fun createBeliefFragment(profileState: ProfileState): BaseEditFragment<*, *>? {
        val religion = getReligionValue(profileState)
        if (muslimCode.equals(religion, ignoreCase = true))
            return AboutMeMuslimBeliefFragment.newInstance(profileState)
        if (sikhCode.equals(religion, ignoreCase = true))
            return AboutMeSikhBeliefFragment.createWithData(profileState)
        if (christianCode.equals(religion, ignoreCase = true))
            return AboutMeChristianBeliefFragment.create(profileState)
        return if (parsiCode.equals(religion, ignoreCase = true)) AboutMeParsiBeliefFragment.newInstance(profileState) else null
    }

    /**
     * Throws if profileState is null. It returns "-1" when entries is null, when there is no
     * RELIGION entry, or when its value is null, empty or "DM". Otherwise it trims characters up
     * to and including space from both ends, so " 3 " becomes "3" and selects the Christian
     * fragment.
     */
    protected fun getReligionValue(profileState: ProfileState?): String {

        val entries = profileState!!.entries
        if (entries!=null){
            val get = entries.get("RELIGION")
            if (get != null && get.value != null && get.value != ""&&get.value!="DM") {
            return get.value!!.trim({ it <= ' ' })}
            else
                return "-1"
        }

        return "-1"

    }
    /**
     * The exit animation is set right after finish, and it pairs with the entrance animation that
     * onCreate sets.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.do_nothing, R.anim.push_down_out)
    }

    /**
     * The intent must carry a ProfileState under KEY_DATA_EDIT_PROFILE, or the !! at the when
     * throws. Each branch sets the toolbar title before it returns the fragment. Ids with no
     * branch, such as 11 or 20, return null.
     */
    fun createFragmentFromIntent(intent: Intent): androidx.fragment.app.Fragment? {
        val extras = intent.extras
        // Reads the extras bundle first, then falls back to getParcelableExtra when that lookup
        // yields null.
        var profileState: ProfileState? = if (extras != null) extras.getParcelable("KEY_DATA_EDIT_PROFILE") else null
        if (profileState == null) {
            profileState = intent.getParcelableExtra("KEY_DATA_EDIT_PROFILE")
        }
        val section = intent.getStringExtra("KEY_DATA_EDIT_SECTION")
        val subSection = intent.getStringExtra("KEY_DATA_EDIT_SUB_SECTION")
        // The section event is tracked only when both section extras are present, and this happens
        // before the fragment is chosen.
        if (section != null && subSection != null) {
            loadEditSection(section, subSection)
        }
        when (profileState!!.sectionId) {

            1 -> {
                setTitle(R.string.basic_details)
                return AboutMeBasicDetailFragment.newInstance(profileState)
            }
            2 -> {
                title = getString(R.string.label_critical_fields)
                return AboutMeCriticalFragment.newInstance(profileState)
            }
            3 -> {
                title = getString(R.string.label_about_me)
                return AboutMeDetailFragment.newInstance(profileState)
            }
            4 -> {
                title = getString(R.string.edit_profile_education)
                return AboutMeEducationFragment.newInstance(profileState)
            }
            5 -> {
                title = getString(R.string.edit_profile_career)
                return AboutMeCareerFragment.newInstance(profileState)
            }

            6 -> {
                title = getString(R.string.pp_tab_family)
                return AboutMeFamilyFragment.newInstance(profileState)
            }
            7 -> {
                title = getString(R.string.edit_profile_contact_detail)
                return AboutMeContactFragment.newInstance(profileState)
            }
            8 -> {
                title = getString(R.string.horoscope)
                // The flag only decides which factory method builds the astro fragment; it
                // defaults to false when the extra is absent.
                val isFromHoroscopeCal = intent.getBooleanExtra("IS_FROM_HOROSCOPE_CAL", false)
                return if (isFromHoroscopeCal) AboutMeKudliAstroFragment.newInstanceFromCal(profileState, isFromHoroscopeCal) else AboutMeKudliAstroFragment.newInstance(profileState)
            }
            9 -> {
                title = getString(R.string.ppah_h_religious_beliefs)
                return createBeliefFragment(profileState)
            }
            10 -> {
                title = getString(R.string.pp_tab_lifestyle)
                return AboutMeLifeStyleFragment.newInstance(profileState)
            }
            21 -> {
                title = getString(R.string.edit_dpp_basic_detail)
                return LookingForBasicDetailFragment.newInstance(profileState)
            }
            22 -> {
                title = getString(R.string.edit_dpp_edu_occ)
                return LookingForEducationFragment.newInstance(profileState)
            }
            23 -> {
                title = getString(R.string.edit_dpp_religion_ethincity)
                return LookingForReligionFragment.newInstance(profileState)
            }
            24 -> {
                title = getString(R.string.edit_dpp_lifestyle)
                return LookingForLifestyleFragment.newInstance(profileState)
            }
            25 -> {
                title = getString(R.string.about_partner)
                return LookingForAboutPartnerFragment.newInstance(profileState)
            }
            else -> return null
        }
    }

    /**
     * Back asks the hosted fragment whether leaving is allowed. BaseEditFragment answers through
     * onHomePressed and BaseEditProfileFragment through handleHomeUp, and only a true answer lets
     * the default back handling close the screen. With no fragment under the tag, or one of
     * neither type, back does nothing.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            if (fragment is BaseEditFragment<*, *>) {
                val fragment1 = supportFragmentManager.findFragmentByTag(fragmentTag) as BaseEditFragment<*, *>
                if (fragment1.onHomePressed())
                    super.onBackPressed()
            }
        }
        if (fragment != null) {
            if (fragment is BaseEditProfileFragment<*, *>) {
                val fragment1 = supportFragmentManager.findFragmentByTag(fragmentTag) as BaseEditProfileFragment<*, *>
                if (fragment1.handleHomeUp())
                    super.onBackPressed()
            }
        }
    }

    @OnClick()
    @Optional
    fun onClick(view: View?) {
        // The cast treats whatever sits under fragmentTag as the astro fragment. A click is
        // forwarded to it only when a fragment is found.
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as AboutMeKudliAstroFragment?
        if (fragment != null) {
            fragment.onClick(view!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The entrance animation must be set before the content is shown so the screen slides up
        // on open.
        overridePendingTransition(R.anim.push_up_in_edit, R.anim.do_nothing)

        setContentView(R.layout.edit_profile_new)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
       // This must come before createFragmentFromIntent, which may call loadEditSection and use
       // sectionApi.
       sectionApi =  JS.getInstance().factory.eventTracker
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        var fragment: androidx.fragment.app.Fragment?
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // After a configuration change the fragment manager has already restored the fragment
        // under fragmentTag. It is reused then, so the intent is not read again and the section
        // event is not tracked twice.
        fragment = fragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null) {
            transaction.replace(R.id.content_frame, fragment, fragmentTag)
        } else {
            fragment = createFragmentFromIntent(getIntent())
            // An unmatched section id or religion leaves nothing to show, so the activity closes
            // without committing the transaction.
            if (fragment == null) {
                finish()
                return
            }
            transaction.replace(R.id.content_frame, fragment, fragmentTag)
        }
        transaction.commit()

    }

    override fun onDestroy() {
        // The tracker reference is dropped and any calls tagged "EDIT_API" are cancelled before
        // the base class tears down.
        sectionApi = null
        JsCall.callManager.cancel("EDIT_API")
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the default dispatch, passing the requested permission names to
        // PermissionUtils with true.
        PermissionUtils.updatePermissionPrefs(permissions, true)
    }

    /**
     * Sends the section and sub-section to the tracker together with the logged-in user's gender.
     * It does nothing when there is no login info.
     */
    fun loadEditSection(section: String, subSection: String) {
        val userLoginInfo = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        if (userLoginInfo != null)
        sectionApi!!.trackEvent(section, subSection, userLoginInfo.gender, null)

    }

    // The view callbacks below are not used by this screen.
    override fun showLoader() {

    }

    override fun showSampleVideos(sampleVideoList: List<SampleVideoList>) {
    }

    override fun showMedia(photoVideoAlbum: PhotoVideoAlbum?, card: VideoBellyCard?) {}

    override fun showSectionFlags(sectionId: Int, isRequried: Boolean, isEditable: Boolean, isVisible: Boolean, videoTag: ArrayList<String>) {

    }

    override fun showSectionCount(sectionId: Int, count: Int) {}

    override fun showError(message: String) {

    }

    override fun showSectionTitle(sectionId: Int) {

    }

    override fun showSectionState(sectionId: Int, isRequried: Boolean, isEditable: Boolean, isVisible: Boolean, videoTag: ArrayList<String>) {

    }

    override fun hideSection(sectionId: Int) {}

    override fun showEmptyState() {

    }

    override fun showProfileData(myEditProfile: MyProfileData?, myProfileSections: ArrayList<ProfileState>, lookingForSections: ArrayList<ProfileState>) {}

    override fun showTags(tags: List<VideoProfileTag>, predefined: List<String>, sampleSelected: String) {}

    override fun showToast(message: String) {}

    override fun finishScreen() {}

    override fun showSaveDialog() {}

    override fun hideLoader() {}

    override fun showPosition(position: Int) {}

    override fun showMessage(message: String?) {}

    /**
     * It has no override modifier, so it overrides no member of the supertypes, unlike the stubs
     * around it.
     */
    fun showCount(count: Int) {}

    override fun showRetry() {}

    override fun showAlbum(albums: MyAlbum?, photoVideoAlbum: PhotoVideoAlbum?, videoTag: ArrayList<String>, bellyCardList: VideoBellyCard?) {}

    override fun clearSelection() {}

    /**
     * Also an empty callback; section updates are handled inside the hosted fragment, not
     * reflected here.
     */
    override fun updateSection(updateSection: ProfileState, profileSettingType: String, sectionName: String?, sectionId: Int) {

    }

    override fun showProgress(progress: Int) {}

    override fun showSectionView(pageData: PageData) {

    }

    override fun showTagList(list: List<VideoProfileTag>, predefinedList: List<String>) {}

    override fun showSuccess() {

    }

    override fun hideSuccess() {

    }

    override fun showNetworkError() {

    }

    override fun resetForm() {

    }

    override fun showDefault() {

    }

    override fun showItemCount(itemCount: Int) {

    }

    override fun showPlaceholder(position: Int) {

    }

    /**
     * Like every callback above it, this has no body, so presenter calls to it have no effect on
     * this screen.
     */
    override fun refreshSection(position: Int) {}
}
