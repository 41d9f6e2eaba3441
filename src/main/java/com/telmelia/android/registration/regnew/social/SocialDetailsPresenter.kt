/*
 * Runs one registration step that collects social details: marital status, have-children, mother
 * tongue, religion, caste, subcaste, sect, jamaat, horoscope match, manglik and a caste-no-bar
 * flag. Choices come in through the on...Chosen handlers. Each handler writes the code into
 * `data`, writes the label into `view`, hides or clears the fields that depend on it, and usually
 * calls moveNext. The on...Clicked handlers fetch option lists, either asynchronously from
 * LookupAsyncRepository or from the static RegistrationOptions tables, and show them with the
 * stored code preselected. loadData refills the form from stored codes by turning each code back
 * into a label; several of these lookups are asynchronous and run the same reset chains as a user
 * choice. The presenter also keeps two pieces of state: prefillAllowed and the gender last seen by
 * moveNext.
 */
package com.telmelia.android.registration.regnew.social

import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.Caste
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Religion
import com.telmelia.android.models.Sect
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.registration.commons.RegistrationOptions

/**
 * stepNumber is returned as stepType and passed to showProgress. The repository provides every
 * asynchronous lookup. The validator decides whether a caste code may have a subcaste.
 */
class SocialDetailsPresenter(
    clazz: Class<SocialView>,
    private val stepNumber: Int,
    private val registrationDbRepository: LookupAsyncRepository,
    private val editProfileSearchUtils: FieldValidator
) :
    SocialPresenter(clazz, stepNumber) {

    /**
     * Holds the gender read during the previous moveNext. It is null until the first moveNext, so
     * that first call never clears the have-children answer.
     */
    private var lastProfileKey: String? = null
    /**
     * Starts true and is set directly by setPageActive. Most choice handlers set it to false
     * before doing anything else. While it is false, moveNext skips showProgress.
     */
    private var prefillAllowed = true

    /**
     * This is the chain for religions where ReligionCodes.isSectReligion is true. It shows the
     * plain caste picker and the caste section, and clears only the caste. Unlike the other three
     * chains, it leaves the stored horoscope match, manglik and casteNoBar values as they are.
     */
    private fun resetReligionOneFields() {
        view.hideMuslimCaste()
        view.showCaste()
        data.clearCaste()
        view.setCaste("")
        view.setMuslimCaste("")
        view.showHoroscope()
        view.showCasteSection()
        view.showManglik()
    }

    /**
     * Called once at load time with the same keys that `data` uses for marital status, mother
     * tongue, religion, caste and sect.
     */
    private fun requestFieldHints() {
        view.showErrorMessage("mstatus")
        view.showErrorMessage("mtongue")
        view.showErrorMessage("religion")
        view.showErrorMessage("caste")
        view.showErrorMessage("sect")
    }

    /**
     * Used for any marital status that ReligionCodes.isNeverMarried rejects. It shows the
     * have-children field and empties it, so the question has to be answered again.
     */
    private fun clearSubFields() {
        view.showHaveChildren()
        view.setHaveChildren("")
        data.clearHaveChildren()
    }

    /**
     * Used for never-married statuses. It hides the have-children field and removes its stored
     * answer.
     */
    private fun resetCasteFields() {
        view.hideHaveChildren()
        data.clearHaveChildren()
        view.setHaveChildren("")
    }

    /**
     * This is the chain for ReligionCodes.isCodeThree. Horoscope and manglik stay visible but
     * their values are emptied. The caste section is hidden and casteNoBar is unchecked and
     * removed.
     */
    private fun resetReligionTwoFields() {
        view.hideSubcaste()
        view.showCaste()
        data.clearCaste()
        data.clearCasteNoBar()
        view.setCaste("")
        view.setMuslimCaste("")
        view.showHoroscope()
        view.hideCasteSection()
        view.showManglik()
        view.setHoroscopeMatch("")
        data.clearHoroscopeMatch()
        view.setManglik("")
        data.clearManglik()
        view.uncheckCasteNoBar()
    }

    /**
     * This is the chain for ReligionCodes.isCasteReligion. It hides horoscope, manglik and the
     * caste section and clears all three values, while keeping the plain caste picker visible.
     */
    private fun resetReligionThreeFields() {
        view.showCaste()
        view.hideSubcaste()
        data.clearCaste()
        view.setCaste("")
        view.setMuslimCaste("")
        view.hideHoroscope()
        view.hideManglik()
        view.hideCasteSection()
        data.clearCasteNoBar()
        view.uncheckCasteNoBar()
        view.setHoroscopeMatch("")
        view.setManglik("")
        data.clearHoroscopeMatch()
        data.clearManglik()
    }

    /**
     * This is the fallback chain when no religion predicate matches. It does the same clearing as
     * resetReligionThreeFields, but it shows the Muslim-caste picker and never calls showCaste.
     */
    private fun resetDefaultReligionFields() {
        data.clearCaste()
        view.setMuslimCaste("")
        view.setCaste("")
        view.hideSubcaste()
        view.showMuslimCaste()
        view.hideHoroscope()
        data.clearHoroscopeMatch()
        view.hideManglik()
        data.clearManglik()
        view.hideCasteSection()
        data.clearCasteNoBar()
        view.setHoroscopeMatch("")
        view.setManglik("")
        view.uncheckCasteNoBar()
    }

    /**
     * Used when ReligionCodes.isCodeOneFiftyOne is true. Sect stays visible and jamaat is hidden,
     * and both are emptied in the view and in data.
     */
    private fun resetCasteGroupOne() {
        view.showSect()
        view.hideJamaat()
        data.clearJamaat()
        view.setJamaat("")
        view.setSect("")
        data.clearSect()
    }

    /**
     * Hides the subcaste field and removes the stored subcaste. It is used wherever the chosen
     * caste is not allowed a subcaste, or when that check fails.
     */
    private fun resetSubcasteFields() {
        view.hideSubcaste()
        data.clearSubcastes()
        view.setSubcaste("")
    }

    /**
     * Same clearing as resetSubcasteFields, except the field is shown. It is used when the
     * validator accepts the caste for subcastes.
     */
    private fun resetSubcasteFieldsAlt() {
        data.clearSubcastes()
        view.showSubcaste()
        view.setSubcaste("")
    }

    /**
     * Used when ReligionCodes.isCodeOneFiftyTwo is true. Both jamaat and sect are shown and
     * emptied.
     */
    private fun resetCasteGroupTwo() {
        view.showJamaat()
        view.showSect()
        view.setJamaat("")
        view.setSect("")
        data.clearSect()
        data.clearJamaat()
    }

    /**
     * Choice arrays are ordered [code, label]. Index 0 goes into data and index 1 into the view. A
     * null array throws at the `!!`.
     */
    override fun onHoroscopeChosen(choice: Array<String>?) {
        view.setHoroscopeMatch(choice!![1])
        data.setHoroscopeMatch(choice[0])
    }

    override fun onJamaatChosen(jamaat: Jamaat?) {
        data.setJamaat("${jamaat!!.value}")
        view.setJamaat(jamaat.label)
    }

    override fun onManglikChosen(choice: Array<String>?) {
        view.setManglik(choice!![1])
        data.setManglik(choice[0])
    }

    /**
     * prefillAllowed is cleared even when the early return below is taken. Picking the code that
     * is already stored (compared case-insensitively) changes nothing else and does not advance.
     */
    override fun onMaritalStatusChosen(choice: Array<String>?) {
        prefillAllowed = false
        val maritalStatusCode = choice!![0]
        if (maritalStatusCode.equals(data.get("mstatus"), ignoreCase = true)) {
            return
        }
        data.setMaritalStatus(choice[0])
        // A status rejected by isNeverMarried shows the have-children field and empties it. A
        // never-married status hides and clears it, and shows a hint on religion if a religion is
        // already stored.
        if (!ReligionCodes.isNeverMarried(choice[0])) {
            clearSubFields()
        } else {
            resetCasteFields()
            if (CommonUtils.hasText(data["religion"])) {
                view.showErrorMessage("religion")
            }
        }
        view.setMaritalStatus(choice[1])
        moveNext()
    }

    /**
     * There is no duplicate check here, so picking the same tongue again still calls moveNext.
     */
    override fun onMotherTongueChosen(tongue: MotherTongue?) {
        prefillAllowed = false
        data.setMotherTongue(tongue!!.value)
        view.setMotherTongue(tongue.label)
        moveNext()
    }

    override fun onSectChosen(sect: Sect?) {
        view.setSect(sect!!.label)
        data.setSect("${sect.value}")
    }

    /**
     * Picking the religion that is already stored returns before any field is reset.
     */
    override fun onReligionChosen(religion: Religion?) {
        prefillAllowed = false
        if (data != null) {
            if (data["religion"] != null) {
                val current = data["religion"]
                if (current.equals("${religion!!.value}", ignoreCase = true)) return
            }
        }

        data.setReligion("${religion!!.value}")
        view.setReligion(religion.label)

        // Jamaat, sect and subcaste are cleared for every religion before a chain runs. Only
        // resetCasteGroupOne, resetCasteGroupTwo and the subcaste handlers bring them back.
        view.hideJamaat()
        view.hideSect()

        data.clearJamaat()
        data.clearSect()
        view.setJamaat("")
        view.setSect("")
        data.clearSubcastes()
        view.hideSubcaste()

        // The predicates are tested in this order and the first match wins. A code that satisfies
        // both isSectReligion and isCasteReligion gets only resetReligionOneFields.
        if (ReligionCodes.isSectReligion("${religion.value}")) {
            resetReligionOneFields()
        } else if (ReligionCodes.isCodeThree("${religion.value}")) {
            resetReligionTwoFields()
        } else if (ReligionCodes.isCasteReligion("${religion.value}")) {
            resetReligionThreeFields()
        } else {
            resetDefaultReligionFields()
        }

        moveNext()
    }

    /**
     * The duplicate check compares against the stored caste code. The new code is stored with
     * setCasteWithBar, while other caste handlers use setCaste.
     */
    override fun onCasteChosen(caste: Caste?) {
        prefillAllowed = false
        if (data != null) {
            if (data["caste"] != null) {
                val current = data["caste"]
                if (current.equals("${caste!!.value}", ignoreCase = true)) return
            }
        }


        view.setCaste(caste!!.label)
        data.setCasteWithBar("${caste.value}")

        // Castes that belong to neither group leave sect and jamaat as they are. The subcaste
        // field is not touched here.
        if (ReligionCodes.isCodeOneFiftyOne("${caste.value}")) {
            resetCasteGroupOne()
        } else if (ReligionCodes.isCodeOneFiftyTwo("${caste.value}")) {
            resetCasteGroupTwo()
        }

        moveNext()
    }

    /**
     * A null option removes a stored subcaste but does not touch prefillAllowed or call moveNext.
     * An option that is not a SubCaste is ignored.
     */
    override fun onSubcasteChosen(option: Any?) {
        if (option == null) {
            if (data != null) {
                if (data["subcastes"] != null) {
                    data.setSubcastes(null)
                    view.setSubcaste("")
                }
            }
        } else if (option is SubCaste) {
            prefillAllowed = false
            if (data != null) {
                if (data["subcastes"] != null) {
                    val current = data["subcastes"]
                    if (current.equals("${option.value}", ignoreCase = true)) return
                }
            }

            data.setSubcastes("${option.value}")
            view.setSubcaste(option.label)
            moveNext()
        }
    }

    override val stepType: Int
        get() = stepNumber

    /**
     * Does nothing more if the view is detached after super.moveNext. It requires bundle and its
     * locationPage to be set, and throws at the `!!` otherwise.
     */
    override fun moveNext() {
        super.moveNext()
        if (!isViewAttached) return
        if (prefillAllowed) view.showProgress(stepNumber)
        view.showServerError("Social Details")
        view.showLoading()
        // A changed gender invalidates the have-children answer
        if (lastProfileKey != null) {
            // Example: the first call sees lastProfileKey null and only records "F". If a later
            // call reads "M", the have-children answer is hidden and cleared.
            val formData = bundle!!.locationPage!!
            if (!lastProfileKey.equals(formData.getGender(), ignoreCase = true)) {
                view.setHaveChildren("")
                data.clearHaveChildren()
                view.hideHaveChildren()
            }
        }
        // Recorded on every call, so the comparison always uses the gender from the previous call.
        lastProfileKey = bundle!!.locationPage!!.getGender()
        // A stored marital status "M" is removed when the gender is "F". The comparisons ignore
        // case.
        if (data.hasKey("mstatus") && data.maritalStatus.equals("M", ignoreCase = true)) {
            if ("F".equals(bundle!!.locationPage!!.getGender(), ignoreCase = true)) {
                view.setMaritalStatus("")
                data.clearMaritalStatus()
            }
        }

        // The loading indicator shown above is hidden only when data.isComplete is true. Otherwise
        // only the keyboard is hidden.
        if (!data.isComplete) {
            view.hideKeyboard()
        } else {
            view.hideLoading()
        }
    }

    /**
     * validate returns the list of problems. Every entry is passed to showFieldErrors at once.
     * Only an empty list lets the form data through to showFormData.
     */
    override fun submit() {
        val list = data.validate()
        if (list.isNotEmpty()) {
            view.showFieldErrors(*list.toTypedArray())
        } else {
            view.showFormData(data)
        }
    }

    /**
     * Any exception is caught and printed, so a failure partway through leaves the remaining
     * fields unfilled without telling the view.
     */
    override fun loadData(args: Any?) {
        try {
            super.loadData(args)
            requestFieldHints()
            // Every stored code is read into a local before any lookup starts. The reset chains
            // clear data, and the callbacks and restoreCasteNoBarAndMatch then re-apply these
            // snapshot values.
            if (this.data != null) {
                val religionCode = this.data["religion"]
                val maritalStatusCode = this.data["mstatus"]
                val haveChildrenCode = this.data["havechild"]
                val motherTongueCode = this.data["mtongue"]
                val casteCode = this.data["caste"]
                val casteNoBarValue = this.data["casteNoBar"]
                val horoscopeMatchCode = this.data["horoscope_match"]
                val manglikCode = this.data["manglik"]
                val sectCode = this.data["sect"]
                val jamaatCode = this.data["jamaat"]
                val subcastesCode = this.data["subcastes"]

                // The static rows are found synchronously. Each row is used only when it is
                // non-null, and its index 1 is the label shown.
                val maritalStatusRow = RegistrationOptions.findStaticDataRow(
                    RegistrationOptions.maritalStatusSearchOptions,
                    maritalStatusCode
                )
                val haveChildrenRow = RegistrationOptions.findStaticDataRow(
                    RegistrationOptions.liveInOptions,
                    haveChildrenCode
                )
                val horoscopeMatchRow = RegistrationOptions.findStaticDataRow(
                    RegistrationOptions.manglikPreferenceOptions,
                    horoscopeMatchCode
                )
                val manglikRow = RegistrationOptions.findStaticDataRow(
                    RegistrationOptions.manglikOptions,
                    manglikCode
                )

                // Applied with the prefill below, and again after the religion's reset chain.
                fun restoreCasteNoBarAndMatch() {
                    // Boolean.parseBoolean gives true only for "true", ignoring case. Any other
                    // stored text still checks the box but stores false.
                    if (casteNoBarValue != null) {
                        view.checkCasteNoBar()
                        view.showCasteSection()
                        data.setCasteNoBar(java.lang.Boolean.parseBoolean(casteNoBarValue))
                    }
                    if (horoscopeMatchCode != null && horoscopeMatchRow != null) {
                        view.setHoroscopeMatch(horoscopeMatchRow[1])
                        view.showHoroscope()
                        data.setHoroscopeMatch(horoscopeMatchRow[0])
                    }
                    if (manglikCode != null && manglikRow != null) {
                        view.setManglik(manglikRow[1])
                        view.showManglik()
                        data.setManglik(manglikRow[0])
                    }
                }

                // The prefilled religion gets the same reset chain as a newly picked religion,
                // after which the stored dependent values are applied again.
                if (religionCode != null) {
                    // Each lookup result arrives later and is applied only while a view is
                    // attached. Failures are silently ignored, which leaves that field without a
                    // label.
                    registrationDbRepository.getReligionByValueAsync(religionCode, object : LookupAsyncRepository.Callback2<Religion> {
                        override fun onSuccess(operationId: String, religion: Religion) {
                            if (isViewAttached) {
                                view.setReligion(religion!!.label)
                                // The caste is read before the chain runs because every chain
                                // clears it in data. Afterwards only the code is written back; the
                                // caste label is left to the caste lookup.
                                val currentCaste = data["caste"]
                                if (ReligionCodes.isSectReligion("${religion.value}")) {
                                    resetReligionOneFields()
                                } else if (ReligionCodes.isCodeThree("${religion.value}")) {
                                    resetReligionTwoFields()
                                } else if (ReligionCodes.isCasteReligion("${religion.value}")) {
                                    resetReligionThreeFields()
                                } else {
                                    resetDefaultReligionFields()
                                }
                                if (currentCaste != null) data.setCaste(currentCaste)
                                restoreCasteNoBarAndMatch()
                            }
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                }

                if (motherTongueCode != null) {
                    registrationDbRepository.getMotherTongueByValueAsync(motherTongueCode, object : LookupAsyncRepository.Callback2<MotherTongue> {
                        override fun onSuccess(operationId: String, tongue: MotherTongue) {
                            if (isViewAttached) view.setMotherTongue(tongue!!.label)
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                }

                if (casteCode != null) {
                    // A subcaste must be stored, the caste code must contain a comma, and the
                    // religion code must equal "1". Only then is the caste/subcaste pair resolved
                    // through getCasteSubcasteEquivalentByValueAsync. Every other caste code goes
                    // through getCasteByValueAsync.
                    if (subcastesCode != null && casteCode.contains(",") && "1".equals(religionCode, ignoreCase = true)) {
                        registrationDbRepository.getCasteSubcasteEquivalentByValueAsync(casteCode, subcastesCode, object : LookupAsyncRepository.Callback2<SubcasteCasteEquivalent?> {
                            override fun onSuccess(operationId: String, equivalent: SubcasteCasteEquivalent?) {
                                if (isViewAttached) {
                                    view.setMuslimCaste(equivalent!!.label)
                                    view.setCaste(equivalent.label)
                                    // The stored caste code is replaced by the equivalent's value.
                                    data.setCaste(equivalent.value.toString())
                                }
                            }
                            override fun onFailure(e: Throwable?) {}
                        })
                    } else {
                        registrationDbRepository.getCasteByValueAsync(casteCode, object : LookupAsyncRepository.Callback2<Caste> {
                            override fun onSuccess(operationId: String, caste: Caste) {
                                if (isViewAttached) {
                                    view.setMuslimCaste(caste!!.label)
                                    view.setCaste(caste.label)
                                    data.setCaste("${caste.value}")
                                    // Uses the same caste groups as onCasteChosen. For any other
                                    // caste, subcaste visibility depends on whether
                                    // isSubcasteValid accepts the caste code against the list of
                                    // parent IDs.
                                    if (ReligionCodes.isCodeOneFiftyOne("${caste.value}")) {
                                        resetCasteGroupOne()
                                    } else if (ReligionCodes.isCodeOneFiftyTwo("${caste.value}")) {
                                        resetCasteGroupTwo()
                                    } else {
                                        registrationDbRepository.getSubCasteParentIDsAsync(object : LookupAsyncRepository.Callback2<List<String>> {
                                            override fun onSuccess(operationId: String, list: List<String>) {
                                                if (isViewAttached) {
                                                    if (editProfileSearchUtils.isSubcasteValid(casteCode, list)) view.showSubcaste() else view.hideSubcaste()
                                                }
                                            }
                                            override fun onFailure(e: Throwable?) {
                                                // A failed parent-ID lookup hides the subcaste field
                                                // and removes the stored subcaste.
                                                resetSubcasteFields()
                                            }
                                        })
                                    }
                                }
                            }
                            override fun onFailure(e: Throwable?) {}
                        })
                    }
                }

                if (subcastesCode != null) {
                    registrationDbRepository.getSubcasteByValueAsync(subcastesCode, object : LookupAsyncRepository.Callback2<SubCaste> {
                        override fun onSuccess(operationId: String, caste: SubCaste) {
                            if (isViewAttached) {
                                view.setSubcaste(caste!!.label)
                                data.setSubcastes("${caste.value}")
                            }
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                }

                // Single-element holder through which the callback passes on the resolved jamaat.
                val jamaats = arrayOfNulls<Jamaat>(1)
                if (jamaatCode != null) {
                    registrationDbRepository.getJammatByValueAsync(jamaatCode, object : LookupAsyncRepository.Callback2<Jamaat> {
                        override fun onSuccess(operationId: String, jamaat: Jamaat) {
                            if (isViewAttached) {
                                jamaats[0] = jamaat
                                view.setJamaat(jamaats[0]!!.label)
                                data.setJamaat("${jamaats[0]!!.value}")
                            }
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                }

                if (sectCode != null) {
                    registrationDbRepository.getSectByValueAsync(sectCode, object : LookupAsyncRepository.Callback2<Sect?> {
                        override fun onSuccess(operationId: String, sect: Sect?) {
                            if (isViewAttached) {
                                view.setSect(sect!!.label)
                                data.setSect("${sect.value}")
                            }
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                }

                // Applied synchronously with the same show/hide rule as onMaritalStatusChosen, but
                // without moveNext.
                if (maritalStatusRow != null) {
                    if (!ReligionCodes.isNeverMarried(maritalStatusRow[0])) clearSubFields() else resetCasteFields()
                    view.setMaritalStatus(maritalStatusRow[1])
                    data.setMaritalStatus(maritalStatusRow[0])
                }

                // This runs after the marital-status block, so a stored answer shows the field
                // again. Example: for a never-married status, resetCasteFields hides the field,
                // and this block then shows it with the stored label.
                if (haveChildrenCode != null && haveChildrenRow != null) {
                    view.setHaveChildren(haveChildrenRow[1])
                    view.showHaveChildren()
                    data.setHaveChildren(haveChildrenRow[0])
                }

                // With no stored casteNoBar, the box is unchecked and the key removed. The restore
                // then runs here and again after the religion lookup, because that lookup's reset
                // chain clears the same values.
                if (casteNoBarValue == null) {
                    view.uncheckCasteNoBar()
                    data.clearCasteNoBar()
                }
                restoreCasteNoBarAndMatch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty string is sent when no religion is stored. For religion "1", the caste/subcaste
     * equivalents are also fetched and the two lists are shown together. Any other religion shows
     * the castes alone.
     */
    override fun onCasteClicked() {
        registrationDbRepository.getSectCasteListAsync(data.get("religion") ?: "", object : LookupAsyncRepository.Callback2<List<Caste>> {
            override fun onSuccess(operationId: String, castes: List<Caste>) {
                if ("1".equals(data.get("religion"), ignoreCase = true)) {
                    registrationDbRepository.getSubcasteCasteEquivalents(object : LookupAsyncRepository.Callback2<List<SubcasteCasteEquivalent>> {
                        override fun onSuccess(operationId: String, equivalents: List<SubcasteCasteEquivalent>) {
                            if (isViewAttached) {
                                view.showCastesWithEquivalents(castes, equivalents, data.get("caste"))
                            }
                        }
                        override fun onFailure(e: Throwable?) {}
                    })
                } else {
                    view.showCastes(castes, data.get("caste"))
                }
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Static options are shown synchronously, with the stored code passed for preselection.
     */
    override fun onHaveChildrenClicked() {
        val options = RegistrationOptions.liveInOptions
        view.showHaveChildrenOptions(options, data.get("havechild"))
    }

    /**
     * Horoscope match uses the manglikPreferenceOptions table, the same table loadData uses to
     * decode the stored value.
     */
    override fun onHoroscopeClicked() {
        val options = RegistrationOptions.manglikPreferenceOptions
        view.showHoroscopeOptions(options, data.get("horoscope_match"))
    }

    /**
     * The list is shown only if a view is still attached when it arrives. A failure shows nothing.
     */
    override fun onJamaatClicked() {
        registrationDbRepository.getJammatListAsync(object : LookupAsyncRepository.Callback2<List<Jamaat>> {
            override fun onSuccess(operationId: String, list: List<Jamaat>) {
                if (isViewAttached) view.showJamaatList(list, data.get("jamaat"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Manglik options come from the static manglikOptions table, with the stored code passed for
     * preselection.
     */
    override fun onManglikClicked() {
        val options = RegistrationOptions.manglikOptions
        view.showManglikOptions(options, data.get("manglik"))
    }

    /**
     * Uses maritalStatusSearchOptions, the same table loadData decodes against.
     */
    override fun onMaritalStatusClicked() {
        val options = RegistrationOptions.maritalStatusSearchOptions
        view.showMaritalStatusOptions(options, data.get("mstatus"))
    }

    /**
     * The list is shown only if a view is attached, and failures are ignored.
     */
    override fun onMotherTongueClicked() {
        registrationDbRepository.getMotherTongueListAsync(object : LookupAsyncRepository.Callback2<List<MotherTongue>> {
            override fun onSuccess(operationId: String, list: List<MotherTongue>) {
                if (isViewAttached) view.showMotherTongueList(list, data.get("mtongue"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Sects are fetched for the stored religion code, or an empty string when no religion is
     * stored.
     */
    override fun onSectClicked() {
        registrationDbRepository.getSectListAsync(data.get("religion").orEmpty(), object : LookupAsyncRepository.Callback2<List<Sect>> {
            override fun onSuccess(operationId: String, list: List<Sect>) {
                if (isViewAttached) view.showSectList(list, data.get("sect"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * The full religion list is shown with the current code preselected. A lookup failure shows
     * nothing.
     */
    override fun onReligionClicked() {
        registrationDbRepository.getAllReligionsAsync(object : LookupAsyncRepository.Callback2<List<Religion>> {
            override fun onSuccess(operationId: String, list: List<Religion>) {
                if (isViewAttached) view.showReligionList(list, data.get("religion"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Fetches the same caste list as onCasteClicked but never adds equivalents. The result goes to
     * showCasteList.
     */
    override fun onMuslimCasteClicked() {
        registrationDbRepository.getSectCasteListAsync(data.get("religion") ?: "", object : LookupAsyncRepository.Callback2<List<Caste>> {
            override fun onSuccess(operationId: String, list: List<Caste>) {
                if (isViewAttached) view.showCasteList(list, data.get("caste"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Subcastes are fetched for the stored caste code, or an empty string when no caste is stored.
     */
    override fun onSubcasteClicked() {
        registrationDbRepository.getSubCasteListAsync(data.get("caste").orEmpty(), object : LookupAsyncRepository.Callback2<List<SubCaste>> {
            override fun onSuccess(operationId: String, list: List<SubCaste>) {
                if (isViewAttached) view.showSubcasteList(list, data.get("subcastes"))
            }
            override fun onFailure(e: Throwable?) {}
        })
    }

    /**
     * Picking the caste that is already stored returns before any lookup starts.
     */
    override fun onSectCasteChosen(caste: Caste?) {
        prefillAllowed = false
        if (data != null) {
            if (data["caste"] != null) {
                val current = data["caste"]
                if (current.equals("${caste!!.value}", ignoreCase = true)) return
            }
        }

        // The subcaste check runs asynchronously. The caste is stored and moveNext runs before the
        // check returns, so the field's visibility is updated afterwards.
        registrationDbRepository.getSubCasteParentIDsAsync(object : LookupAsyncRepository.Callback2<List<String>> {
            override fun onSuccess(operationId: String, list: List<String>) {
                if (isViewAttached) {
                    if (editProfileSearchUtils.isSubcasteValid("${caste!!.value}", list)) {
                        resetSubcasteFieldsAlt()
                    } else {
                        resetSubcasteFields()
                    }
                }
            }

            override fun onFailure(e: Throwable?) {
                resetSubcasteFields()
            }
        })

        // The label goes only to the Muslim-caste field. The plain caste field is left unchanged.
        data.setCaste("${caste!!.value}")
        view.setMuslimCaste(caste.label)
        moveNext()
    }

    /**
     * Unchecking removes the key instead of storing false. loadData then sees null and leaves the
     * box unchecked.
     */
    override fun onCasteNoBarToggled(checked: Boolean) {
        if (checked) {
            data.setCasteNoBar(checked)
        } else {
            data.clearCasteNoBar()
        }
    }

    /**
     * The string templates turn a null member into the text "null" rather than throwing.
     */
    override fun onCasteEquivalentChosen(equivalent: SubcasteCasteEquivalent?) {
        prefillAllowed = false
        val casteValue = "${equivalent!!.casteValue}"
        val subcasteValue = "${equivalent.subcasteValue}"
        val casteLabel = "${equivalent.casteLabel}"
        val subcasteLabel = "${equivalent.subcasteLabel}"

        // The choice counts as a repeat only when the stored caste equals casteValue and the
        // stored subcaste equals subcasteValue, both compared case-insensitively.
        if (data != null) {
            if (data["caste"] != null) {
                if (data["caste"].equals(casteValue, ignoreCase = true)) {
                    if (data["subcastes"] != null) {
                        if (data["subcastes"].equals(subcasteValue, ignoreCase = true)) return
                    }
                }
            }
        }

        // The subcaste field is hidden and cleared first. The caste is then stored from
        // equivalent.value, and the pair's subcaste is written straight into data.
        resetSubcasteFields()
        data.setCaste(equivalent.value)
        data.setSubcastes(subcasteValue)
        view.setMuslimCaste(equivalent.label)
        moveNext()
    }

    /**
     * Sets the flag directly. Passing true lets the next moveNext show the progress again.
     */
    override fun setPageActive(enabled: Boolean) {
        prefillAllowed = enabled
    }

    /**
     * There is no duplicate check. Code and label come from the [code, label] array, and every
     * pick calls moveNext.
     */
    override fun onHaveChildrenChosen(choice: Array<String>?) {
        prefillAllowed = false
        data.setHaveChildren(choice!![0])
        view.setHaveChildren(choice[1])
        moveNext()
    }

}
