/*
 * Serves as the view for the social-details registration page, covering religion, caste, sect,
 * mother tongue, marital status, children and horoscope fields. onCreateView inflates the layout,
 * and bindViews fills the view fields through ButterKnife and registers this fragment as the click
 * listener for every field. onClick turns a tap into a presenter "Clicked" call. The presenter
 * answers with a show…List or show…Options call, which opens the base-class selector dialog, and
 * that dialog's callback sends the picked item back through a presenter "Chosen" method. The
 * presenter also drives field text, visibility and validation errors through the SocialView
 * methods, which rely on the bound fields being non-null between bindViews and onDestroyView.
 */
package com.telmelia.android.registration.regnew.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.RegistrationOptions
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.ui.InputFieldView

/**
 * Implements SocialView so the presenter can drive the screen, and View.OnClickListener so one
 * onClick method serves every field.
 */
class SocialDetailsPageFragment : BaseRegistrationFragment<SocialView, SocialPresenter, SocialFormModel>(4), SocialView, View.OnClickListener {

    /**
     * Holds the ButterKnife binding made in bindViews, so onDestroyView can release the bound
     * views.
     */
    private var unbinder: Unbinder? = null

    @JvmField
    @BindView(R.id.input_layout_caste)
    var textInputLayoutCaste: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_religion)
    var textInputLayoutReligion: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_jammat)
    var inputLayoutJammat: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_mother_tounge)
    var textInputLayoutMotherToungue: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_sect)
    var textInputLayoutSect: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_muslim_caste)
    var inputLayoutMuslimCaste: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_subcaste)
    var textInputLayoutSubcaste: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_horoscope)
    var textInputLayoutHoroscope: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_manglik)
    var textInputLayoutManglik: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_marital_status)
    var textInputLayoutMaritalStatus: InputFieldView? = null

    @JvmField
    @BindView(R.id.input_layout_have_children)
    var textInputLayoutHaveChildren: InputFieldView? = null

    /**
     * The presenter learns this checkbox's state through onClick, and checkCasteNoBar and
     * uncheckCasteNoBar also set it from code.
     */
    @JvmField
    @BindView(R.id.cb_caste_no_bar)
    var cbCasteNoBar: AppCompatCheckBox? = null

    /**
     * The container as a whole is toggled by showCasteSection and hideCasteSection, separately
     * from the caste input's own showCaste and hideCaste.
     */
    @JvmField
    @BindView(R.id.linear_layout_caste)
    var linearLayoutCaste: LinearLayout? = null

    /**
     * Builds the presenter from this page's pageId plus the registration helper and field
     * validator, all taken from the factory of the JS singleton.
     */
    override fun createPresenter(): SocialPresenter {
        return SocialDetailsPresenter(
            SocialView::class.java, pageId, JS.getInstance().factory.registrationHelper,
            JS.getInstance().factory.fieldValidator)
    }

    override fun showCasteSection() {
        // VISIBLE shows the container again after hideCasteSection has set it to GONE.
        linearLayoutCaste!!.visibility = View.VISIBLE

    }

    override fun hideSubcaste() {
        // GONE removes the field from layout entirely, so the fields below it move up rather than
        // leaving a gap.
        textInputLayoutSubcaste!!.visibility = View.GONE

    }

    override fun setCaste(caste: String?) {
        // The presenter pushes display text through these setters. A null argument leaves the text
        // empty, since TextView treats null text as empty.
        textInputLayoutCaste!!.editText!!.setText(caste)

    }

    override fun setHoroscopeMatch(horoscopeMatch: String?) {
        textInputLayoutHoroscope!!.editText!!.setText(horoscopeMatch)

    }

    override fun setManglik(manglik: String?) {
        textInputLayoutManglik!!.editText!!.setText(manglik)

    }

    override fun setMaritalStatus(maritalStatus: String?) {
        textInputLayoutMaritalStatus!!.editText!!.setText(maritalStatus)

    }

    override fun setHaveChildren(haveChildren: String?) {
        textInputLayoutHaveChildren!!.editText!!.setText(haveChildren)

    }

    override fun setSect(sect: String?) {
        textInputLayoutSect!!.editText!!.setText(sect)

    }

    override fun setMotherTongue(motherTongue: String?) {
        textInputLayoutMotherToungue!!.editText!!.setText(motherTongue)

    }

    override fun setReligion(religion: String?) {
        textInputLayoutReligion!!.editText!!.setText(religion)

    }

    override fun setJamaat(jamaat: String?) {
        inputLayoutJammat!!.editText!!.setText(jamaat)

    }

    override fun setSubcaste(subcaste: String?) {
        textInputLayoutSubcaste!!.editText!!.setText(subcaste)

    }

    override fun setMuslimCaste(muslimCaste: String?) {
        inputLayoutMuslimCaste!!.editText!!.setText(muslimCaste)

    }

    override fun checkCasteNoBar() {
        // Setting isChecked from code does not fire the OnClickListener, so this change does not
        // loop back to the presenter through onClick.
        if (!cbCasteNoBar!!.isChecked) cbCasteNoBar!!.isChecked = true

    }

    override fun showSubcaste() {
        textInputLayoutSubcaste!!.visibility = View.VISIBLE

    }

    override fun hideCaste() {
        textInputLayoutCaste!!.visibility = View.GONE

    }

    override fun showCaste() {
        textInputLayoutCaste!!.visibility = View.VISIBLE

    }

    override fun showSectList(sects: List<Sect>?, selectedSect: String?) {
        // The callback casts the picked item to Sect, so the dialog has to hand back the model
        // objects that Sect.mapToFieldValues wrapped. Any other type would throw
        // ClassCastException.
        showSelectorDialog("sect", "Sect", Sect.mapToFieldValues(sects), selectedSect, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onSectChosen(item as Sect)
            }
        })

    }

    override fun showCasteList(castes: List<Caste>?, selectedCaste: String?) {
        // A pick here goes to onSectCasteChosen and clears the sect field's error flag.
        showSelectorDialog("caste", "Sect", Caste.mapToFieldValues(castes), selectedCaste, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onSectCasteChosen(item as Caste)
                textInputLayoutSect!!.isErrorEnabled = false

            }
        })
    }

    override fun showMaritalStatusOptions(options: Array<Array<String>>, selectedOption: String?) {
        // The presenter's bundle and its locationPage must both be non-null here, because the
        // options are converted for the gender stored there before the dialog opens.
        val settings = presenter!!.bundle!!.locationPage
        showSelectorDialog("mstatus", "Marital Status", RegistrationOptions.toFieldValuesForGender(options, settings!!.getGender()), selectedOption, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                // The chosen option arrives as the raw String array row from options, and the
                // errors on both marital status and have children are cleared.
                presenter!!.onMaritalStatusChosen(item as Array<String>)
                textInputLayoutMaritalStatus!!.isErrorEnabled = false
                textInputLayoutHaveChildren!!.isErrorEnabled = false
            }
        })

    }

    override fun showMotherTongueList(motherTongueList: List<MotherTongue>?, selectedMotherTongue: String?) {
        showSelectorDialog("mtongue", "Mother Tongue", MotherTongue.mapToFieldValues(motherTongueList), selectedMotherTongue, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onMotherTongueChosen(item as MotherTongue)
                textInputLayoutMotherToungue!!.isErrorEnabled = false

            }
        })
    }

    override fun showManglikOptions(options: Array<Array<String>>, selectedOption: String?) {
        // toAllFieldValues converts every option row, unlike the gender-based conversion used for
        // marital status.
        showSelectorDialog("manglik", "Manglik", RegistrationOptions.toAllFieldValues(options), selectedOption, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onManglikChosen(item as Array<String>)
            }
        })
    }

    override fun showHoroscopeOptions(options: Array<Array<String>>, selectedOption: String?) {
        showSelectorDialog("horoscope_match", "Horoscope", RegistrationOptions.toAllFieldValues(options), selectedOption, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onHoroscopeChosen(item as Array<String>)
            }
        })
    }

    override fun showReligionList(religions: List<Religion>?, selectedReligion: String?) {
        // A religion pick clears the error flags on religion, caste and sect together.
        showSelectorDialog("religion", "Religion", Religion.mapToFieldValues(religions), selectedReligion, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onReligionChosen(item as Religion)
                textInputLayoutReligion!!.isErrorEnabled = false
                textInputLayoutCaste!!.isErrorEnabled = false
                textInputLayoutSect!!.isErrorEnabled = false
            }
        })
    }

    override fun showCastesWithEquivalents(castes: List<Caste>?, equivalents: List<SubcasteCasteEquivalent>?, selectedMotherTongue: String?) {
        // Castes come first and the equivalents are appended after them. With 3 castes and 2
        // equivalents, the dialog lists 5 entries: entries 0–2 are Caste and entries 3–4 are
        // SubcasteCasteEquivalent.
        val adapterValues = Caste.mapToFieldValues(castes).toMutableList()
        adapterValues.addAll(SubcasteCasteEquivalent.mapToFieldValues(equivalents))
        showSelectorDialog("caste", "Caste", adapterValues, selectedMotherTongue, true, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                // Because the list holds two types, the callback dispatches on the runtime type of
                // the item, and an item of any other type is ignored.
                if (item is Caste) {
                    presenter!!.onCasteChosen(item)
                    textInputLayoutCaste!!.isErrorEnabled = false
                } else if (item is SubcasteCasteEquivalent) {
                    presenter!!.onCasteEquivalentChosen(item)
                    textInputLayoutCaste!!.isErrorEnabled = false
                }
            }
        })
    }

    override fun hideManglik() {
        textInputLayoutManglik!!.visibility = View.GONE

    }

    override fun showCastes(castes: List<Caste>?, selectedCaste: String?) {
        showSelectorDialog("caste", "Caste", Caste.mapToFieldValues(castes), selectedCaste, true, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onCasteChosen(item as Caste)
                textInputLayoutCaste!!.isErrorEnabled = false
            }
        })

    }

    private fun bindViews(view: View) {
        unbinder = ButterKnife.bind(this, view)
        textInputLayoutMaritalStatus!!.setOnClickListener(this)
        textInputLayoutHaveChildren!!.setOnClickListener(this)
        textInputLayoutCaste!!.setOnClickListener(this)
        textInputLayoutSubcaste!!.setOnClickListener(this)
        textInputLayoutHoroscope!!.setOnClickListener(this)
        textInputLayoutManglik!!.setOnClickListener(this)
        textInputLayoutMotherToungue!!.setOnClickListener(this)
        textInputLayoutManglik!!.setOnClickListener(this)
        textInputLayoutSect!!.setOnClickListener(this)
        inputLayoutMuslimCaste!!.setOnClickListener(this)
        inputLayoutJammat!!.setOnClickListener(this)
        // The checkbox gets the same listener as the input fields, so its toggles also reach
        // onClick.
        cbCasteNoBar!!.setOnClickListener(this)
        textInputLayoutReligion!!.setOnClickListener(this)
    }

    override fun showHaveChildrenOptions(options: Array<Array<String>>, selectedOption: String?) {
        showSelectorDialog("havechild", "Have Children", RegistrationOptions.toAllFieldValues(options), selectedOption, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onHaveChildrenChosen(item as Array<String>)
                textInputLayoutHaveChildren!!.isErrorEnabled = false
            }
        })

    }

    override fun showFieldErrors(vararg errors: NamedValue?) {
        // Null entries are dropped, and each error is matched to a field by the same keys used for
        // the selector dialogs. Names with no matching branch are ignored.
        for (nv in errors.filterNotNull()) {
            if ("religion" == nv.name) {
                textInputLayoutReligion!!.error = nv.value
            } else if ("mtongue" == nv.name) {
                textInputLayoutMotherToungue!!.error = nv.value
            } else if ("mstatus" == nv.name) {
                textInputLayoutMaritalStatus!!.error = nv.value
            } else if ("havechild" == nv.name) {
                // Have children, caste and sect take an error only while visible. For example,
                // ("caste", "Required") arriving while the caste field is GONE sets nothing.
                // Religion, mother tongue and marital status take their error regardless of
                // visibility.
                if (textInputLayoutHaveChildren!!.visibility == View.VISIBLE)
                    textInputLayoutHaveChildren!!.error = nv.value
            } else if ("caste" == nv.name) {
                if (textInputLayoutCaste!!.visibility == View.VISIBLE)
                    textInputLayoutCaste!!.error = nv.value
            } else if ("sect" == nv.name) {
                if (textInputLayoutSect!!.visibility == View.VISIBLE)
                    textInputLayoutSect!!.error = nv.value
            }
        }

    }

    override fun showSubcasteList(subcastes: List<SubCaste>?, selectedSubcaste: String?) {
        // Unlike the other pickers, this one uses showSelectorDialogDefault and passes the item to
        // the presenter without a cast.
        showSelectorDialogDefault("subcastes", "Subcaste", SubCaste.mapToFieldValues(subcastes), selectedSubcaste, true, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onSubcasteChosen(item)
            }
        })

    }

    override fun showHaveChildren() {
        textInputLayoutHaveChildren!!.visibility = View.VISIBLE

    }

    override fun hideHaveChildren() {
        textInputLayoutHaveChildren!!.visibility = View.GONE

    }

    override fun showJamaatList(jamaatList: List<Jamaat>?, selectedJamaat: String?) {
        showSelectorDialog("jamaat", "Jammat", Jamaat.mapToFieldValues(jamaatList), selectedJamaat, false, object : BaseRegistrationFragment.ItemSelectionCallback {
            override fun onItemSelected(field: String?, item: Any?) {
                presenter!!.onJamaatChosen(item as Jamaat)

            }
        })

    }

    override fun showManglik() {
        textInputLayoutManglik!!.visibility = View.VISIBLE

    }

    override fun hideJamaat() {
        inputLayoutJammat!!.visibility = View.GONE

    }

    override fun hideCasteSection() {
        linearLayoutCaste!!.visibility = View.GONE

    }

    override fun showHoroscope() {
        textInputLayoutHoroscope!!.visibility = View.VISIBLE

    }

    override fun hideMuslimCaste() {
        inputLayoutMuslimCaste!!.visibility = View.GONE

    }

    override fun showMuslimCaste() {
        inputLayoutMuslimCaste!!.visibility = View.VISIBLE

    }

    override fun showSect() {
        textInputLayoutSect!!.visibility = View.VISIBLE

    }

    override fun showErrorMessage(nameError: String?) {
        // Despite its name, this method clears the error state of the field named by the key,
        // using the same keys as showFieldErrors. An unknown key or null changes nothing.
        if ("mstatus" == nameError) {
            textInputLayoutMaritalStatus!!.isErrorEnabled = false
        } else if ("havechild" == nameError) {
            textInputLayoutHaveChildren!!.isErrorEnabled = false
        } else if ("mtongue" == nameError) {
            textInputLayoutMotherToungue!!.isErrorEnabled = false
        } else if ("religion" == nameError) {
            textInputLayoutReligion!!.isErrorEnabled = false
        } else if ("caste" == nameError) {
            textInputLayoutCaste!!.isErrorEnabled = false
        } else if ("sect" == nameError) {
            textInputLayoutSect!!.isErrorEnabled = false
        }

    }

    override fun showJamaat() {
        inputLayoutJammat!!.visibility = View.VISIBLE

    }

    override fun uncheckCasteNoBar() {
        cbCasteNoBar!!.isChecked = false

    }

    override fun hideSect() {
        textInputLayoutSect!!.visibility = View.GONE

    }

    override fun hideHoroscope() {
        textInputLayoutHoroscope!!.visibility = View.GONE

    }

    override fun onClick(v: View) {
        // Dispatches by view id to the matching presenter method. Ids with no branch are ignored.
        when (v.id) {
            // A CompoundButton toggles itself before calling its click listener, so isChecked here
            // is already the new state.
            R.id.cb_caste_no_bar -> presenter!!.onCasteNoBarToggled(cbCasteNoBar!!.isChecked)

            R.id.input_layout_caste -> presenter!!.onCasteClicked()

            R.id.input_layout_have_children -> presenter!!.onHaveChildrenClicked()

            R.id.input_layout_horoscope -> presenter!!.onHoroscopeClicked()

            R.id.input_layout_jammat -> presenter!!.onJamaatClicked()

            R.id.input_layout_manglik -> presenter!!.onManglikClicked()

            R.id.input_layout_marital_status -> presenter!!.onMaritalStatusClicked()

            R.id.input_layout_mother_tounge -> presenter!!.onMotherTongueClicked()

            R.id.input_layout_muslim_caste -> presenter!!.onMuslimCasteClicked()

            R.id.input_layout_religion -> presenter!!.onReligionClicked()

            R.id.input_layout_sect -> presenter!!.onSectClicked()

            R.id.input_layout_subcaste -> presenter!!.onSubcasteClicked()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the view to the fragment's container.
        val fragmentCareerView = inflater.inflate(R.layout.fragment_registration_social_details_new, container, false)
        bindViews(fragmentCareerView)
        return fragmentCareerView
    }

    /**
     * The unbinder is null if onCreateView never ran, or once the current view has been unbound.
     */
    override fun onDestroyView() {
        // unbind clears the bound fields, so any SocialView call after this throws on !!. Nulling
        // the reference makes a repeat onDestroyView skip unbind, which ButterKnife rejects when
        // called twice on the same binding.
        if (unbinder != null) {
            unbinder!!.unbind()
            unbinder = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume, and on every resume marks the page active in the presenter,
        // which must already exist.
        presenter!!.setPageActive(true)
    }
}
