/*
 * Shared lookup tables and helpers for the component-based home list. String codes are mapped to
 * view types, analytics event names and icons, and tab names are mapped to positions. It also
 * prepares Gson builders with custom deserializers. The collections are filled once, in init, when
 * the object is first used. indexOfViewType and getComponentViewType both index into that one
 * fixed order of view-type names. Unknown codes give -1, null or a default icon, depending on the
 * mapping.
 */
package com.telmelia.android.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.telmelia.android.R
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.newmodel.GenericHeaderModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.deserializer.MyJsComponentDeserializer

object MyJsUtils {
    /**
     * Maps a tab name to a position. It is filled in init and read by resolvePosition.
     */
    private val tabPositions = HashMap<String, Int>()
    private val searchTypes = ArrayList<String>()
    /**
     * An ordered list in which an entry's index serves as its int view type, so insertion order in
     * init must not change.
     */
    private val myJsComponentViewTypes = ArrayList<String>()

    /**
     * Each call returns a new builder with the component and header deserializers registered.
     * Callers still need to call create() on it.
     */
    @JvmStatic
    val gson: GsonBuilder
        get() {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(MyJsNewModel.MyJsComponent::class.java, MyJsComponentDeserializer())
            gsonBuilder.create()
            gsonBuilder.registerTypeAdapter(GenericHeaderModel::class.java, CommonHeaderHandlerDeseralizer())
            gsonBuilder.create()
            return gsonBuilder
        }

    /**
     * Like gson, but registers only the header deserializer.
     */
    val headerGson: GsonBuilder
        get() {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(GenericHeaderModel::class.java, CommonHeaderHandlerDeseralizer())
            gsonBuilder.create()
            return gsonBuilder
        }

    /**
     * A known tab name wins. Otherwise, a tabType of "search" in any case gives 10000, and
     * everything else gives -1. For example, "shortlisted" gives 19 and an unknown code with
     * "SEARCH" gives 10000.
     */
    @JvmStatic
    fun resolvePosition(code: String?, tabType: String?): Int {
        var pos = -1
        if (tabPositions.containsKey(code)) {
            pos = tabPositions.get(code)!!
        } else if ("search".equals(tabType, ignoreCase = true)) {
            pos = 10000
        }
        return pos
    }

    /**
     * Unknown or null codes give -1. It uses the same codes "1" to "10" as getProComponentEvent
     * and getDetailsPctIcon.
     */
    @JvmStatic
    fun mapCodeToType(code: String?): Int {
        var type = -1
        when (code) {
            "6" -> type = 1
            "1" -> type = 0
            "7" -> type = 8
            "2" -> type = 4
            "3" -> type = 5
            "4" -> type = 6
            "5" -> type = 10
            "8" -> type = 21
            "9" -> type = 7
            "10" -> type = 22
        }
        return type
    }

    /**
     * isClick chooses the Click or Show variant. For example, ("2", true) gives
     * "ProComp_Click_Education". Unknown codes give null.
     */
    @JvmStatic
    fun getProComponentEvent(code: String?, isClick: Boolean): String? {
        var compEvent: String? = null
        when (code) {
            "6" -> compEvent = if (isClick) "ProComp_Click_Basic" else "ProComp_Show_Basic"
            "1" -> compEvent = if (isClick) "ProComp_Click_Photo" else "ProComp_Show_Photo"
            "7" -> compEvent = if (isClick) "ProComp_Click_Kundli" else "ProComp_Show_Kundli"
            "2" -> compEvent = if (isClick) "ProComp_Click_Education" else "ProComp_Show_Education"
            "3" -> compEvent = if (isClick) "ProComp_Click_Career" else "ProComp_Show_Career"
            "4" -> compEvent = if (isClick) "ProComp_Click_Family" else "ProComp_Show_Family"
            "8" -> compEvent = if (isClick) "ProComp_Click_DPP" else "ProComp_Show_DPP"
            "5" -> compEvent = if (isClick) "ProComp_Click_Lifestyle" else "ProComp_Show_Lifestyle"
            "9" -> compEvent = if (isClick) "ProComp_Click_Contact" else "ProComp_Show_Contact"
            "10" -> compEvent = if (isClick) "ProComp_Click_Video" else "ProComp_Show_Video"
        }
        return compEvent
    }

    /**
     * Copies only "type" and "key". Both must be present: a missing member makes the lookup null,
     * and asString then fails.
     */
    @JvmStatic
    fun parseComponent(jsonObject: JsonElement): MyJsNewModel.MyJsComponent {
        val `object` = jsonObject.asJsonObject
        val type = `object`["type"].asString
        val key = `object`["key"].asString
        val component = MyJsNewModel.MyJsComponent()
        component.setComponentType(type)
        component.setKey(key)
        return component
    }

    /**
     * Numbers the items in order from base and overwrites any earlier value. With base 10 and
     * three items, they get 10, 11 and 12.
     */
    @JvmStatic
    fun setOriginalPositions(list: List<TemplateProfile>, base: Int) {
        var position = base
        for (templateProfile in list) {
            templateProfile.originalPosition = position
            position++
        }
    }

    /**
     * A negative position is read as 0, so -1 gives "dummyGalleryType". Positions from 21, the
     * list size, upward throw IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getComponentViewType(position: Int): String {
        var position = position
        if (position < 0) {
            position = 0
        }
        return myJsComponentViewTypes.get(position)
    }

    /**
     * The lookup is case-sensitive and returns -1 when the name is absent.
     */
    @JvmStatic
    fun indexOfViewType(type: String): Int {
        return myJsComponentViewTypes.indexOf(type)
    }

    /**
     * Unknown codes give -1, which is not a drawable id, so callers must check for it before using
     * the result.
     */
    fun getDetailsPctIcon(type: String?): Int {
        var detailsPctIcon = -1
        when (type) {
            "1" -> detailsPctIcon = R.drawable.ic_media_details_pct
            "2" -> detailsPctIcon = R.drawable.ic_education_details_pct
            "3" -> detailsPctIcon = R.drawable.ic_career_details_pct
            "4" -> detailsPctIcon = R.drawable.ic_family_details_pct
            "5" -> detailsPctIcon = R.drawable.ic_lifestyle_details_pct
            "6" -> detailsPctIcon = R.drawable.ic_basic_details_pct
            "7" -> detailsPctIcon = R.drawable.ic_kundali_details_pct
            "8" -> detailsPctIcon = R.drawable.ic_dpp
            "9" -> detailsPctIcon = R.drawable.ic_contact_details_pct
            "10" -> detailsPctIcon = R.drawable.ic_video_details_pct
        }
        return detailsPctIcon
    }

    /**
     * 46 and 47 share an icon. Any other id, null included, gets the default profile icon.
     */
    fun getProfileIcon(sectionId: String?): Int {
        when (sectionId) {
            "46", "47" -> return R.drawable.ic_dpp
            "48" -> return R.drawable.ic_interest
            "49" -> return R.drawable.ic_pehli_bat
            "50" -> return R.drawable.ic_video_profile
            "51" -> return R.drawable.ic_contact_privacy
            "52" -> return R.drawable.ic_duplicate
            else -> return R.drawable.ic_profile_dark_24dp
        }
    }

    /**
     * Counts from 100 to 999 show as 99, counts of 1000 and above show as 999, and smaller or
     * negative counts are unchanged. For example, 150 gives 99 and 1500 gives 999.
     */
    @JvmStatic
    fun clampCount(count: Int): Int {
        var clampedCount = count
        if (100 <= count && 999 >= count) {
            clampedCount = 99
        } else if (count >= 1000) {
            clampedCount = 999
        }
        return clampedCount
    }

    /** The icon of an action card (a layer shown in the home list), by its layer id. */
    object ImageResources {
        /**
         * Ids 24 and 42 share an icon, as do 13 and 35. Null or unknown ids get the default icon.
         */
        @JvmStatic
        fun getImageResource(layerId: String?): Int = when (layerId) {
            "16" -> R.drawable.ic_dpp
            "24", "42" -> R.drawable.ic_verification_success
            "43" -> R.drawable.ic_call_24dp
            "13", "35" -> R.drawable.ic_contact_dark
            else -> R.drawable.ic_critical_dark_24dp
        }
    }

    /**
     * Runs once, on first access to the object, before any of the lookups above can be used.
     */
    init {
        myJsComponentViewTypes.add("dummyGalleryType")
        myJsComponentViewTypes.add("dummyDetailType")
        myJsComponentViewTypes.add("welcomeband")
        myJsComponentViewTypes.add("cal")
        myJsComponentViewTypes.add("ocb")
        myJsComponentViewTypes.add("countband")
        myJsComponentViewTypes.add("pct")
        myJsComponentViewTypes.add("dummyVideoProfile")
        myJsComponentViewTypes.add("list")
        myJsComponentViewTypes.add("listWidget")
        myJsComponentViewTypes.add("footer")
        myJsComponentViewTypes.add("hiheader")
        myJsComponentViewTypes.add("actioncard")
        myJsComponentViewTypes.add("curatedItem")
        myJsComponentViewTypes.add("list_gallery_pagination")
        myJsComponentViewTypes.add("list_detail_pagination")
        myJsComponentViewTypes.add("list_gallery")
        myJsComponentViewTypes.add("list_detail")
        myJsComponentViewTypes.add("Video_profile_listing")
        myJsComponentViewTypes.add("LSTSRCH_AA")
        myJsComponentViewTypes.add("applist")

        searchTypes.add("search")
        searchTypes.add("inbox")
        searchTypes.add("onlinelisting")

        tabPositions["partnermatches"] = 1
        tabPositions["justJoinedMatches"] = 2
        tabPositions["mutualMatches"] = 3
        tabPositions["verifiedMatches"] = 5
        tabPositions["dailyRecommendations"] = 6
        tabPositions["kundliMatches"] = 7
        tabPositions["profileVisitors"] = 15
        tabPositions["acceptedMe"] = 13
        tabPositions["interestsReceived"] = 11
        tabPositions["messagesSent"] = 12
        tabPositions["expiringInterests"] = 24
        tabPositions["shortlisted"] = 19
        tabPositions["videoProfiles"] = 80
    }
}
