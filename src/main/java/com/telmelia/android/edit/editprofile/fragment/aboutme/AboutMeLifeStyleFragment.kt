/*
 * Lets a user edit the lifestyle section of a profile. The screen has picker rows, free-text rows
 * and three yes/no radio groups, and it passes what the user enters to a LifestylePresenter
 * through the SpouseCareerView callbacks. The ProfileState comes in as a fragment argument and is
 * handed to the presenter in initPresenter. When the presenter reports that editing is finished,
 * the state goes back to the host activity with the edited entries. Picker rows ask the presenter
 * to load options, and the show…Options callbacks open single or multi choice dialogs whose picks
 * reach the presenter through the two onSelection overloads.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.presenter2.LifestylePresenter
import com.telmelia.android.edit.editprofile.presenter2.SpouseCareerBasePresenter
import com.telmelia.android.edit.editprofile.presenter2.SpouseCareerView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.widget.FieldLabelLayout
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.base.BaseEditFragment

/**
 * Acts as both the view the presenter drives and the click listener for every row. Each
 * SpouseCareerView callback is tied to one lifestyle field here, so which field a callback touches
 * can only be learned from its body.
 */
class AboutMeLifeStyleFragment : BaseEditFragment<SpouseCareerView, SpouseCareerBasePresenter>(), SpouseCareerView, View.OnClickListener {
  /**
   * Free-text row: initPresenter attaches a FieldTextWatcher to it, and a click on it focuses its
   * input.
   */
  @JvmField
  @BindView(R.id.fll_books_read)
  var bookReadLayout: FieldLabelLayout? = null

  /**
   * Picker row: a click calls loadSpouseArea, and its text is set by showSpouseTitle.
   */
  @JvmField
  @BindView(R.id.fll_cuisine)
  var cuisineLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_diet_habit)
  var dietHabitLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_dress_style)
  var dressStyleLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_drinking_habit)
  var drinkingHabitLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_food_i_cook)
  var foodICookLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_book)
  var hobbyFavBookLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_hobbies)
  var hobbyLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_interest)
  var interestLayout: FieldLabelLayout? = null

  /**
   * Set in onAttach; createPresenter, the result handling and finish() all read it, so none of
   * them may run before the fragment is attached.
   */
  lateinit var mActivity: Activity

  @JvmField
  @BindView(R.id.fll_langauge_i_speak)
  var langaugeLayout: FieldLabelLayout? = null
  /**
   * Filled from the fragment argument in onCreateView, handed to the presenter in initPresenter,
   * and given the edited entries in showEditValues. It stays null when no argument was supplied.
   */
  private var profileState: ProfileState? = null

  @JvmField
  @BindView(R.id.fll_movie)
  var movieLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_music)
  var musicLayout: FieldLabelLayout? = null

  /**
   * Declared as LinearLayout, but initPresenter casts it to RadioGroup (a LinearLayout subclass).
   * View.findViewById returns the view itself when its own id matches, so the lookup with the same
   * id gives back this bound view.
   */
  @JvmField
  @BindView(R.id.rg_open_to_pets)
  var openToPetLayout: LinearLayout? = null

  @JvmField
  @BindView(R.id.rg_own_car)
  var ownCarLayout: LinearLayout? = null

  @JvmField
  @BindView(R.id.rg_own_house)
  var ownHouseLayout: LinearLayout? = null

  @JvmField
  @BindView(R.id.fll_smoking_habit)
  var smokingHabiitLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_sport)
  var sportLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_tvshows)
  var tvShowLayout: FieldLabelLayout? = null

  @JvmField
  @BindView(R.id.fll_vacation)
  var vacationLayout: FieldLabelLayout? = null

 override fun createPresenter( ): SpouseCareerBasePresenter {
      // Builds the presenter from an EditProfileRepository tied to the attached activity and four
      // collaborators taken from JS.instance's factory, which is why mActivity must already be
      // set.
      return LifestylePresenter(EditProfileRepository(TemplateAcceptChecker(mActivity), "EDIT_API"), JS.instance.getFactory().stringResolver, JS.instance.getFactory().fieldValidator, JS.instance.getFactory().lookupRepository, JS.instance.getFactory().staticDataRepository, )
  }

 override fun initPresenter(presenter: SpouseCareerBasePresenter?, enabled: Boolean) {
     super.initPresenter(presenter, enabled)
     // Needs both a presenter and a non-null profile state; either being null throws here, before
     // any listener is attached.
     presenter!!.loadSection(getEditProfileData()!!)
    (this.openToPetLayout?.findViewById<View>(R.id.rg_open_to_pets) as RadioGroup).setOnCheckedChangeListener(this.checkedChangeListener)
    (this.ownHouseLayout?.findViewById<View>(R.id.rg_own_house) as RadioGroup).setOnCheckedChangeListener(this.checkedChangeListener)
    (this.ownCarLayout?.findViewById<View>(R.id.rg_own_car) as RadioGroup).setOnCheckedChangeListener(this.checkedChangeListener)
    // Only five rows are typed by the user; each watcher carries its row id so one watcher class
    // can dispatch to the right presenter setter.
    if (this.foodICookLayout != null) {
      this.foodICookLayout!!.addTextWatcher(FieldTextWatcher(R.id.fll_food_i_cook))
    }
    if (this.movieLayout != null) {
      this.movieLayout!!.addTextWatcher(FieldTextWatcher(R.id.fll_movie))
    }
    if (this.bookReadLayout != null) {
      this.bookReadLayout!!.addTextWatcher(FieldTextWatcher(R.id.fll_books_read))
    }
    if (this.tvShowLayout != null) {
      this.tvShowLayout!!.addTextWatcher(FieldTextWatcher(R.id.fll_tvshows))
    }
    if (this.vacationLayout != null) {
      this.vacationLayout!!.addTextWatcher(FieldTextWatcher(R.id.fll_vacation))
    }
  }

 override fun setEditProfileData(editProfileState: ProfileState?) {
    this.profileState = editProfileState
  }

 override fun getEditProfileData(): ProfileState? {
    return this.profileState
  }

 override fun onEditComplete() {
     // The fragment is its own listener, so the positive button saves through presenter.refresh()
     // and the negative button closes the activity without saving.
     showSaveDiscardDialog(getString(R.string.warning), getString(R.string.do_you), getString(R.string.myalbum_warnning_set_profile_pic_dialog_ok), getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel), this, false)
  }

 override fun onHomePressed(): Boolean {
    // Returns whatever the presenter's validate() decides, and true when there is no presenter, so
    // leaving is never blocked then.
    return if (   presenter != null) presenter!!.validate() else true
  }

 override fun setSaveEnabled(enabled: Boolean) {
     // The enabled flag is passed straight through as the progress dialog's shown state.
     showProgress(enabled, getString(R.string.app_name), "Saving..")
  }

 override fun showSpouseTitle(title: String?) {
    if (this.cuisineLayout != null) {
      this.cuisineLayout!!.setValueText(title)
    }
  }

 override fun showSpouseIndustryOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      // Each show…Options callback opens a dialog tagged with its own number. That number is the
      // type the presenter later receives in onSelection, so changing one here breaks the matching
      // branch in the presenter.
      showMultiChoiceDialog(20, getString(R.string.sports), selected, options, false, this, false, false)
  }

 override fun showSpouseCompany(company: String?) {
    if (this.interestLayout != null) {
      this.interestLayout!!.setValueText(company)
    }
  }

 override fun showSpouseCityOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(45, getString(R.string.interest), selected, options, true, this, false, false)
  }

 override fun showSpouseEmployer(employer: String?) {
    if (this.langaugeLayout != null) {
      this.langaugeLayout!!.setValueText(employer)
    }
  }

 override fun showSpouseSectorOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(18, getString(R.string.music), selected, options, false, this, false, false)
  }

 override fun showSpouseOccupation(occupation: String?) {
    if (this.musicLayout != null) {
      this.musicLayout!!.setValueText(occupation)
    }
  }

 /**
  * Single-choice dialogs take one selected index, which may be null, while the multi-choice ones
  * take an index array.
  */
 override fun showSpouseOptions(options: List<FieldValue>?, selected: Int?) {
      showSingleSelectDialog(15, getString(R.string.smoking_habits), selected, options, false, this)
  }

 override fun showSpouseJobInfo(jobInfo: String?) {
    if (this.hobbyLayout != null) {
      this.hobbyLayout!!.setValueText(jobInfo)
    }
  }

 override fun showSpouseSubOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(11, getString(R.string.hobbies), selected, options, true, this, false, false)
  }

 override fun showSpouseRangeOptions(options: List<FieldValue>?, selected: Int?) {
      showSingleSelectDialog(14, getString(R.string.dietary_habits), selected, options, false, this)
  }

 override fun showSpouseError(error: String?) {
    if (this.sportLayout != null) {
      this.sportLayout!!.setValueText(error)
    }
  }

 override fun showSpouseAreaOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(22, getString(R.string.dress), selected, options, false, this, false, false)
  }

 override fun showSpouseValue(value: String?) {
    if (this.dressStyleLayout != null) {
      this.dressStyleLayout!!.setValueText(value)
    }
  }

 override fun showSpouseLabel(label: String?) {
    if (this.dietHabitLayout != null) {
      this.dietHabitLayout!!.setValueText(label)
    }
  }

 override fun showSpouseNotice(notice: String?) {
    if (this.hobbyFavBookLayout != null) {
      this.hobbyFavBookLayout!!.setValueText(notice)
    }
  }

 override fun showSpouseHint(hint: String?) {
    if (this.smokingHabiitLayout != null) {
      this.smokingHabiitLayout!!.setValueText(hint)
    }
  }

 override fun showSpouseStateOptions(options: List<FieldValue>?, selectedItems: Array<Int>?) {
      showMultiChoiceDialog(59, getString(R.string.ppls_favourateBooks), selectedItems, options, false, this, false, false)
  }

 override fun showSpouseIncomeOptions(options: List<FieldValue>?, selected: Int?) {
      showSingleSelectDialog(49, getString(R.string.drinking_habits), selected, options, false, this)
  }

 override fun showSpouseWarning(warning: String?) {
    if (this.drinkingHabitLayout != null) {
      this.drinkingHabitLayout!!.setValueText(warning)
    }
  }

 override fun showSpouseDesignationOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(21, getString(R.string.cuisine), selected, options, true, this, false, false)
  }

 override fun showSpouseMultiOptions(options: List<FieldValue>?, selected: Array<Int>?) {
      showMultiChoiceDialog(16, getString(R.string.language), selected, options, true, this, false, false)
  }

 override fun showMessage(msg: String?) {
     showSnackbar(msg)
  }

 /**
  * These five setters only write text into the free-text rows. The enableInput argument is
  * ignored.
  */
 override fun setSpouseCompanyVisible(visibility: String?, enableInput: Boolean) {
    if (this.foodICookLayout != null) {
      this.foodICookLayout!!.setValueText(visibility)
    }
  }

 override fun setSpouseOccupationVisible(visibility: String?, enableInput: Boolean) {
    if (this.bookReadLayout != null) {
      this.bookReadLayout!!.setValueText(visibility)
    }
  }

 override fun setSpouseVisible(visibility: String?, enableInput: Boolean) {
    if (this.movieLayout != null) {
      this.movieLayout!!.setValueText(visibility)
    }
  }

 override fun setSpouseFlag(flag: String?, enableInput: Boolean) {
    if (this.tvShowLayout != null) {
      this.tvShowLayout!!.setValueText(flag)
    }
  }

 override fun setSpouseEnabled(flag: String?, enableInput: Boolean) {
    if (this.vacationLayout != null) {
      this.vacationLayout!!.setValueText(flag)
    }
  }

 /**
  * True checks rb_yes and false checks rb_no. This can fire checkedChangeListener, sending the
  * same value straight back to the presenter.
  */
 override fun setSpouseFieldEnabled(enableInput: Boolean) {
    (this.ownHouseLayout?.findViewById<View>(R.id.rg_own_house) as RadioGroup).check(if (enableInput) R.id.rb_yes else R.id.rb_no)
  }

 override fun setSpouseSaveEnabled(enableInput: Boolean) {
    (this.ownCarLayout?.findViewById<View>(R.id.rg_own_car) as RadioGroup).check(if (enableInput) R.id.rb_yes  else R.id.rb_no)
  }

 override fun setSpouseProgress(enableInput: Boolean) {
    (this.openToPetLayout?.findViewById<View>(R.id.rg_open_to_pets) as RadioGroup).check(if (enableInput) R.id.rb_yes else R.id.rb_no)
  }

 override fun onSelection(type: Int, options: ListDialog?, selectedItems: Array<Int>?, field: List<FieldValue>?): Boolean {
    // Forwards multi-choice picks with their dialog type, and reports false when there is no
    // presenter.
    return presenter?.onMultiSelection(type, selectedItems, field) ?: false
  }

 override fun showEditValues(finished: Boolean, values: Map<String, EditListingItem>?) {
    // When finished is true, the edited values are written into the profile state and that state
    // is returned as an OK result. When it is false, the activity closes without a result, so the
    // caller gets the default canceled outcome.
    if (finished) {
      if (  getEditProfileData() != null) {
          getEditProfileData()!!.setEntries(values)
      }
      val intent = Intent()
      // Uses a different key from the incoming argument key, so the caller must read
      // KEY_DATA_EDIT_PROFILE_FRAGMENT_OK.
      intent.putExtra("KEY_DATA_EDIT_PROFILE_FRAGMENT_OK",   getEditProfileData())
      mActivity.setResult(Activity.RESULT_OK, intent)
    }
    mActivity.finish()
  }

 override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
    // Inflates with a null parent, so layout parameters from the container are not applied to the
    // root view.
    val inflate = layoutInflater.inflate(R.layout.edit_fragment_life_style, null)
    // Binding here fills every @BindView field and wires the @OnClick handler; @Optional keeps
    // binding from failing when a listed id is absent.
    ButterKnife.bind(this, inflate)
    setHasOptionsMenu(true)
    if (arguments != null) {
      // Reads the state that newInstance stored; without arguments the state keeps its previous
      // value, null on a fresh fragment.
      setEditProfileData(if (arguments != null) arguments!!.getParcelable<Parcelable>("KEY_DATA_EDIT_PROFILE_FRAGMENT") as ProfileState? else null)
    }
    return inflate
  }

 override fun onSaveDiscardNegativeButtonClick() {
    mActivity.finish()
  }

 override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws if the host context is not an Activity.
    mActivity = context as Activity
  }

 override fun onSaveDiscardPositiveButtonClick() {
      // Saves the edits from the save/discard dialog by the same presenter call the save button
      // uses.
      presenter?.refresh()
  }

 override fun onSelection(type: Int, options: View?, selectedItem: Int, field: FieldValue?, dialog: ListDialog?): Boolean {
    // Forwards a single pick with its dialog type, index and value, returning false when there is
    // no presenter.
    return presenter?.onItemSelected(type, selectedItem, field) ?: false
  }

 @Optional
 @OnClick(R.id.fll_book, R.id.fll_cuisine, R.id.fll_diet_habit, R.id.fll_dress_style, R.id.fll_drinking_habit, R.id.fll_hobbies, R.id.fll_interest, R.id.fll_langauge_i_speak, R.id.fll_smoking_habit, R.id.fll_sport, R.id.fll_books_read, R.id.saveButton, R.id.fll_movie, R.id.fll_tvshows, R.id.fll_vacation, R.id.fll_music, R.id.fll_food_i_cook)
 override fun onClick(v: View) {
    val loggerPrefix: String
      when (v.id) {
        R.id.saveButton -> {
            // Needs a non-null profile state; the expanded flag only picks which prefix is
            // reported with the save tap.
            if (getEditProfileData()!!.isExpanded()) {
                loggerPrefix = "AR_LR_DPP_Save"
            } else {
                loggerPrefix = "Edit Profile Lifestyle"
            }
            // The tap is reported before refresh starts the save, so it is logged even when the
            // save later fails.
            notifySaveTapped(mActivity, loggerPrefix)
            presenter?.refresh()
        }

    R.id.fll_cuisine -> {
      // Picker rows only ask the presenter to load options; the dialog opens when the presenter
      // calls back a show…Options method.
      presenter?.loadSpouseArea()
    }
          R.id.fll_interest -> presenter?.loadSpouseDesignation()
    R.id.fll_hobbies -> presenter?.loadSpouseSector()
    R.id.fll_langauge_i_speak -> presenter?.loadSpouseIncome()
    R.id.fll_dress_style -> presenter?.loadSpouseOccupation()
    R.id.fll_diet_habit -> presenter?.loadSpouseEmployedIn()
    R.id.fll_smoking_habit -> presenter?.loadSpouseRange()
    R.id.fll_book -> presenter?.loadSpouseIndustry()
    R.id.fll_drinking_habit -> presenter?.loadSpouseCompany()
    R.id.fll_sport -> presenter?.loadSpouseSport()
    R.id.fll_music -> presenter?.loadSpouseCity()


    // Free-text rows get focus on click; their text reaches the presenter through
    // FieldTextWatcher, not through this handler.
    R.id.fll_books_read -> if (this.bookReadLayout != null) {
      this.bookReadLayout!!.focusInput()
    }
    R.id.fll_movie -> if (this.movieLayout != null) {
      this.movieLayout!!.focusInput()
    }
    R.id.fll_tvshows -> if (this.tvShowLayout != null) {
      this.tvShowLayout!!.focusInput()
    }
    R.id.fll_vacation -> if (this.vacationLayout != null) {
      this.vacationLayout!!.focusInput()
    }
    R.id.fll_food_i_cook -> if (this.foodICookLayout != null) {
      this.foodICookLayout!!.focusInput()
    }

    }
  }

  // Passes the edited free text of the field identified by fieldId to the presenter.
  internal inner class FieldTextWatcher(private val fieldId: Int) : TextWatcher {

     /**
      * Called after each edit with the full current text. For example, typing "Goa" into the
      * vacation row sends "G", "Go" and "Goa" in turn to onSpouseSector. Ids with no branch here
      * are ignored.
      */
     override fun afterTextChanged(s: Editable) {
        when (this.fieldId) {
          R.id.fll_books_read -> this@AboutMeLifeStyleFragment.presenter?.onSpouseJobInfo(s.toString())
          R.id.fll_food_i_cook -> this@AboutMeLifeStyleFragment.presenter?.onSpouseCompany(s.toString())
          R.id.fll_movie -> this@AboutMeLifeStyleFragment.presenter?.onSpouseIndustry(s.toString())
          R.id.fll_tvshows -> this@AboutMeLifeStyleFragment.presenter?.onSpouseCity(s.toString())
          R.id.fll_vacation -> this@AboutMeLifeStyleFragment.presenter?.onSpouseSector(s.toString())
        }
      }

   /**
    * Only the final text is used, so the before and during hooks do nothing.
    */
   override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

   override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }
  }

  // Forwards the yes/no answer of each lifestyle radio group to the presenter.
  private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
      when (group.id) {
        // The checked radio id is turned into a yes/no value by toYesNo before it reaches the
        // presenter. The three groups map to onSpouseDesignation, onSpouseArea and
        // onSpouseOccupation.
        R.id.rg_open_to_pets -> presenter?.onSpouseDesignation(toYesNo(checkedId))

    R.id.rg_own_house -> {
      presenter?.onSpouseArea(  toYesNo(checkedId))
      return@OnCheckedChangeListener
    }
    R.id.rg_own_car -> {
      presenter?.onSpouseOccupation( toYesNo(checkedId))
      return@OnCheckedChangeListener
    }
    else -> return@OnCheckedChangeListener
      }
  }

  companion object {
    /**
     * Stores the state under the key that onCreateView reads back. Passing null gives a fragment
     * whose initPresenter will throw on the missing state.
     */
    fun newInstance(data: ProfileState?): AboutMeLifeStyleFragment {
      val profilePersonalFragment = AboutMeLifeStyleFragment()
      val bundle = Bundle()
      bundle.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", data)
      profilePersonalFragment.setArguments(bundle)
      return profilePersonalFragment
    }
  }


}
