/*
 * Gson target for a static-data JSON object whose upper-case keys each name a category of
 * selectable options. Most categories are a flat list of StaticData (id plus label).
 * BELIEF_SYSTEM_VALUES nests per-religion lists of lists in EditProfileBeliefSystemValues, and
 * PHONE_OWNER splits its options by BRIDE and GROOM in PhoneOwners. Setters are private, so
 * outside code can only read. Gson sets the fields by reflection, and any key missing from the
 * JSON leaves its property null. Callers must null-check each category before use.
 */
package com.telmelia.android.factory.db

import com.google.gson.annotations.SerializedName

class StaticDataModel {
    @SerializedName("BELIEF_SYSTEM_VALUES")
    var beliefSystemValues: EditProfileBeliefSystemValues? = null
        private set
    @SerializedName("BLOOD_GROUP")
    var bloodGroup: List<StaticData>? = null
        private set
    @SerializedName("BODY_TYPE")
    var bodyType: List<StaticData>? = null
        private set
    @SerializedName("CUISINE")
    var cuisine: List<StaticData>? = null
        private set
    @SerializedName("DIET")
    var diet: List<StaticData>? = null
        private set
    @SerializedName("DRESS")
    var dress: List<StaticData>? = null
        private set
    @SerializedName("FAMILY_STATUS")
    var familyStatus: List<StaticData>? = null
        private set
    @SerializedName("FAMILY_TYPE")
    var familyType: List<StaticData>? = null
        private set
    @SerializedName("FAMILY_VALUES")
    var familyValues: List<StaticData>? = null
        private set
    @SerializedName("FATHER_OCC")
    var fatherOccupation: List<StaticData>? = null
        private set
    @SerializedName("GENDER")
    var gender: List<StaticData>? = null
        private set
    @SerializedName("HANDICAPPED")
    var handicapped: List<StaticData>? = null
        private set
    @SerializedName("HAVE_CHILDREN")
    var haveChildren: List<StaticData>? = null
        private set
    @SerializedName("LIVING_WITH_PARENTS")
    var livingWithParents: List<StaticData>? = null
        private set
    @SerializedName("MANGLIK")
    var manglik: List<StaticData>? = null
        private set
    @SerializedName("MARITAL_STATUS")
    var maritalStatus: List<StaticData>? = null
        private set
    @SerializedName("MOTHER_OCC")
    var motherOccupation: List<StaticData>? = null
        private set
    @SerializedName("MOVIES")
    var movies: List<StaticData>? = null
        private set
    @SerializedName("MUSIC")
    var music: List<StaticData>? = null
        private set
    @SerializedName("NAKSHATRA")
    var nakshatra: List<StaticData>? = null
        private set
    @SerializedName("NATURE_HANDICAPPED")
    var natureHandicapped: List<StaticData>? = null
        private set
    @SerializedName("NUMBER_OF_SIBLINGS")
    var numberOfSiblings: List<StaticData>? = null
        private set
    @SerializedName("PHONE_OWNER")
    var phoneOwners: PhoneOwners? = null
        private set
    @SerializedName("RASHI")
    var rashi: List<StaticData>? = null
        private set
    @SerializedName("READ")
    var read: List<StaticData>? = null
        private set
    @SerializedName("RELATION")
    var relation: List<StaticData>? = null
        private set
    @SerializedName("RESIDENTIAL_STATUS")
    var residentialStatus: List<StaticData>? = null
        private set
    @SerializedName("SETTLING_ABROAD")
    var settlingAbroad: List<StaticData>? = null
        private set
    @SerializedName("SMOKE_DRINK")
    var smokeDrink: List<StaticData>? = null
        private set
    @SerializedName("SPORTS")
    var sports: List<StaticData>? = null
        private set
    @SerializedName("SUNSIGN")
    var sunsign: List<StaticData>? = null
        private set
    @SerializedName("THALASSEMIA")
    var thalassemia: List<StaticData>? = null
        private set
    @SerializedName("WORK_STATUS")
    var workStatus: List<StaticData>? = null
        private set
    @SerializedName("YES_NO")
    var yesNo: List<StaticData>? = null
        private set
    @SerializedName("YES_NO_HOROSCOPEMATCH")
    var yesNoHoroscopematch: List<StaticData>? = null
        private set
    @SerializedName("YES_NO_OCCASIONALLY")
    var yesNoOccasionally: List<StaticData>? = null
        private set
    @SerializedName("YES_NO_UNDECIDED")
    var yesNoUndecided: List<StaticData>? = null
        private set

}
