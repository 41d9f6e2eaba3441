/*
 * Turns one ProfileInfo into an ordered list of profile-detail sections for display. process is
 * the only public entry point. It builds each section with a private builder and appends it
 * through addSectionToList, which stamps the section with its position. Before building, it copies
 * verification fields into basicInfo and subCaste into familyInfo. The desired-partner slot holds
 * either a plain preferences section or a tick-based match section, and the contact engine section
 * is appended last.
 */
package com.telmelia.android.profiledetail.model

import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.factory.managers.impl.CommonUtils

object ResponseProcessor {

    private fun getAboutInfo(info: ProfileInfo): AboutSection =
        AboutSection().apply {
            val basicInfo = info.basicInfo
            profile = info
            username = basicInfo?.userName
            conversationalStarterPoints = info.conversationalStarterPoints
            isVerfied = info.verificationStatus
            // Builds "caste (subCaste)" only when the sub-caste passes CommonUtils.isValidString.
            // For example, caste "A" with sub-caste "B" gives "A (B)", while an invalid sub-caste
            // leaves just "A".
            casteSubcaste = StringBuilder().apply {
                append(basicInfo?.caste)
                val subCaste = basicInfo?.subCaste
                if (CommonUtils.isValidString(subCaste)) {
                    append(" (")
                    append(subCaste)
                    append(")")
                }
            }.toString()
        }

    private fun getCareerInfo(info: ProfileInfo): CareerSection =
        CareerSection().apply {
            val careerInfo = info.careerInfo
            setMyCareer(careerInfo?.careerInfo)
            // Company, label and occupation are grouped into one WorkStatus, with the occupation
            // stored as its value.
            setWorkStatus(WorkStatus().apply {
                company = careerInfo?.companyName
                label = careerInfo?.label
                value = careerInfo?.occupation
            })
            // Earning comes from basicInfo.income, not from careerInfo, so it can be set even when
            // careerInfo is absent.
            setEarning(info.basicInfo?.income)
            setEmployedIn(careerInfo?.employedIn)
            setAbroad(careerInfo?.goingAbroad)
        }

    /**
     * The parameter is nullable, but process only calls this when messages is non-null.
     */
    private fun getContactDetails(messages: Messages?): ContactSection =
        ContactSection().apply {
            setContact(messages?.contact)
        }

    private fun getContactEngineInfo(info: ProfileInfo, sType: String?): ContactEngineSection {
        // A missing pageInfo leaves the profile checksum null.
        val pageInfo = info.pageInfo
        return ContactEngineSection().apply {
            // Contact parameters need gender and username, so they are only set when basicInfo
            // exists. Otherwise the section carries button details and the profile but no params
            // helper.
            info.basicInfo?.let {
                setParamsHelper(ContactParams(null, info, pageInfo?.profilechecksum,
                    sType, it.gender, it.userName))
            }
            setButtonDetails(info.buttonDetails)
            setProfile(info)
        }
    }

    private fun getDesiredPartnerInfo(info: ProfileInfo): DesiredPartnerSection {
        val dpp = info.dpp
        val dppTicks = info.dppTicks
        return DesiredPartnerSection().apply {
            // Defaults to not female when basicInfo is missing or isFemale() returns null.
            isFemale = info.basicInfo?.isFemale()?:false
            desiredPartnerAbout = dpp?.aboutPartner

            desiredPartnerBasicDetails = DesiredPartnerSection.DesiredPartnerBasicDetails().apply {
                height = dpp?.dppHeight
                age = dpp?.dppAge
                maritalStatus = dpp?.dppMaritalStatus
                haveChildren = dpp?.dppHaveChildren
                kundli = dpp?.dppManglik
                specialCase = dpp?.dppSpecialCase
                religion = dpp?.dppReligion
                motherTongue = dpp?.dppMtongue
                caste = dpp?.dppCaste
                city = dpp?.dppCity
                country = dpp?.dppCountry
            }

            desiredPartnerEducationOccupation = DesiredPartnerSection.DesiredPartnerEducationOccupation().apply {
                educationLevel = dpp?.dppEduLevel
                occupation = dpp?.dppOccupation
                earning = dpp?.dppEarning
            }

            desiredPartnerLifestyle = DesiredPartnerSection.DesiredPartnerLifestyle().apply {
                diet = dpp?.dppDiet
                drink = dpp?.dppDrink
                smoke = dpp?.dppSmoke
            }
        }
    }

    /**
     * Unlike the plain section, this one also carries both thumbnails, religion ids and the
     * matching count. When dppTicks is null, only these header fields are filled, but process only
     * calls it when ticks exist.
     */
    private fun getDppTickInfo(info: ProfileInfo): DesiredPartnerMatchSection {
        val dppTicks = info.dppTicks
        return DesiredPartnerMatchSection().apply {
            isFemale = info.basicInfo?.isFemale()?:false
            thumbnailPicUrl = info.pic?.thumbnailPic
            selfThumbnailPicUrl = info.viewerInfo?.thumbnail
            desiredPartnerAbout = info.dpp?.aboutPartner
            religionIds = info.dpp?.dppReligionIds

            dppTicks?.let {
                dppMatchingCount = it.dppMatching
                dppBasicDetails = DesiredPartnerMatchSection.DppBasicDetails().apply {
                    height = it.dppHeight
                    age = it.dppAge
                    maritalStatus = it.dppMaritalStatus
                    haveChildren = it.dppHaveChildren
                    kundli = it.dppManglik
                    // bodyType and sect have no counterpart in the plain desired-partner section.
                    // specialCase is read from dppHandi here.
                    bodyType = it.dppBtype
                    specialCase = it.dppHandi
                    religion = it.dppReligion
                    motherTongue = it.dppMtongue
                    caste = it.dppCaste
                    sect = it.dppSect
                    city = it.dppCity
                    country = it.dppCountry
                }

                dppEducationOccupation = DesiredPartnerMatchSection.DppEducationOccupation().apply {
                    educationLevel = it.dppEduLevel
                    occupation = it.dppOccupation
                    earning = it.dppEarning
                }

                dppLifestyle = DesiredPartnerMatchSection.DppLifestyle().apply {
                    diet = it.dppDiet
                    drink = it.dppDrink
                    smoke = it.dppSmoke
                }
            }
        }
    }

    /**
     * A null EducationInfo yields a section left entirely at its defaults.
     */
    private fun getEducationInfo(info: EducationInfo?): EducationSection =
        EducationSection().apply {
            info?.let {
                myEducation = it.educationInfo
                postGraduation = Degree().apply {
                    collegeName = it.pgCollege
                    degreeName  = it.pgDegree
                }
                underGraduation = Degree().apply {
                    collegeName = it.ugCollege
                    degreeName = it.ugDegree
                }
                school = it.school
            }
        }

    private fun getFamilyInfo(info: FamilyInfo?): FamilySection =
        FamilySection().apply {
            info?.let {
                family = it
            }
        }

    private fun getKundliAstroInfo(info: ProfileInfo): KundliAstroSection =
        KundliAstroSection().apply {
            val astroInfo = info.astroInfo
            astroInfo?.let {
                cityCountryOfBirth = it.cityCountry
                dateTimeOfBirth = it.dateTime
                // The guna score flag is only written when astroInfo is present. It falls back to
                // false when pageInfo or its result is null.
                isGunaScoreAvailable = info.pageInfo?.isGunaScoreAvailable()?:false
                combindAstro = it.getCombineData()
                val kundli = info.messages?.kundli
                // The membership touch point keeps its default unless messages carries a kundli
                // value.
                if(kundli!=null){
                    kundliMemberShipTouchPoint = kundli
                }
            }

        }

    private fun getLifestyleInfo(info: LifeStyleInfo?): LifestyleSection =
        LifestyleSection().apply {
            info?.let {
                lifestyle = it
            }
        }

    private fun getReligionBeliefsInfo(info: ProfileInfo) : ReligionBeliefsSection =
       ReligionBeliefsSection().apply {
           muslim = info.muslimM
           sikh = info.sikhM
           christian = info.christianM
       }

    /**
     * The index is the list size before the add, so indices run 0, 1, 2… in append order. For
     * example, when messages is null, Education takes index 1 instead of 2.
     */
    private fun addSectionToList(section: ProfileDetailsSection,
        list: MutableList<ProfileDetailsSection>) {
        section.index = list.size
        list.add(section)
    }

    /**
     * The comparison ignores case, so "ABC" and "abc" count as the same user. By Kotlin's
     * String?.equals, a null profile name matches only a null current name.
     */
    private fun isSelfProfile(profileUserName : String?, currentUserName : String?) : Boolean{
        return profileUserName.equals(currentUserName,true)
    }

    fun process(profile: ProfileInfo, isDppMatch: Boolean, username : String): List<ProfileDetailsSection> {
        val list = mutableListOf<ProfileDetailsSection>()
        addSectionToList(getAboutInfo(profile), list)
        val basicInfo = profile.basicInfo
        // These writes change the caller's basicInfo object, copying top-level verification values
        // onto it.
        basicInfo?.verificationCount = profile.verificationCount
        basicInfo?.verificationStatus = profile.verificationStatus
        profile.messages?.let {
            addSectionToList(getContactDetails(it), list)
        }
        addSectionToList(getEducationInfo(profile.educationInfo), list)
        addSectionToList(getCareerInfo(profile), list)
        addSectionToList(getKundliAstroInfo(profile), list)
        addSectionToList(getReligionBeliefsInfo(profile), list)
        addSectionToList(getLifestyleInfo(profile.lifeStyleInfo), list)
        // The sub-caste is copied into familyInfo before the family section wraps that object.
        // Nothing happens when familyInfo is null.
        profile.familyInfo?.subCaste = profile.basicInfo?.subCaste
        addSectionToList(getFamilyInfo(profile.familyInfo), list)

        // The match view is used only when ticks exist, isDppMatch is true, basicInfo exists and
        // the viewer is someone else. For example, isDppMatch true with profile name "ABC" and
        // username "abc" still takes the plain branch.
        if (profile.dppTicks == null || !isDppMatch || basicInfo == null || isSelfProfile(basicInfo.userName, username)) {
            addSectionToList(getDesiredPartnerInfo(profile), list)
        } else {
            addSectionToList(getDppTickInfo(profile), list)
        }
        // sType is null when pageInfo is missing. This section is appended after every other
        // section.
        addSectionToList(getContactEngineInfo(profile,profile.pageInfo?.sType), list)

        return list
    }
}
