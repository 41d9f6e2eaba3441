/*
 * Static helpers, exposed to Java through @JvmStatic, that read the user session store on
 * JS.instance.factory and turn it into request headers, query maps, JSON bodies and cookies, and
 * that also format text, size views and serialize objects. getAdvertisingId is the one helper that
 * writes shared state: the first call stores a device id that later header builds reuse. The
 * request builders fill their own keys first, then call addCommonParams or addCommonJsonParams,
 * and only after that remove "authToken". isResponseValid links getResponseCodeLabel and
 * showCalDialog, so that some response codes post an event instead of being treated as valid.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.webkit.CookieManager
import android.widget.TextView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.base.CalResponseEvent
import com.telmelia.android.chat.db.VCardDBHandler
import com.telmelia.android.chat.db.model.VCardItemsData
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.SizeMetaData
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.models.newmodel.GenericHeaderModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.OnlinePresenceView
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

internal object AppUtils2 {

    /**
     * Builds the header map for a request. Calling it has side effects: getAdvertisingId may
     * create and store a device id, and setAuthCookie writes cookies.
     */
    @JvmStatic
    fun buildRequestHeaders(): Map<String, String> {
        val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
        val checkSum = userLoginInfo?.authCheckSum
        val headers = HashMap<String, String>(5)
        headers["jsdid"] = getAdvertisingId()
        // The profile header is added only when a non-empty checksum exists, so logged-out
        // requests carry no such key.
        if (checkSum?.isNotEmpty() == true) {
            headers["JB-Profile-Identifier"] = checkSum
        }
        headers["JB-Raw-Data"] = "false"
        val rand = Math.random()
        // The id is the text of a double, not an integer. For example, 0.431205 times 100000 gives
        // a value such as "43120.5", and the next line turns it into "43120.5-Android".
        headers["JB-Request-Id"] = (rand * 100000).toString()
        headers["JB-Request-Id"] = headers["JB-Request-Id"] + "-" + "Android"

        setAuthCookie(checkSum)
        return headers
    }


    /**
     * Shows the view by sliding it down from 500 px above its place, or hides it by sliding it 500
     * px up. Each slide takes 1000 ms.
     */
    @JvmStatic
    fun animateViewVisibility(rootView: ViewGroup, isVisible: Boolean) {
        val animateTop = TranslateAnimation(0f, 0f, -500f, 0f)
        animateTop.duration = 1000
        val animateBottom = TranslateAnimation(0f, 0f, 0f, -500f)
        animateBottom.duration = 1000
        if (isVisible) {
            rootView.animation = animateTop
            rootView.visibility = View.VISIBLE
        } else {
            rootView.animation = animateBottom
            rootView.visibility = View.GONE
        }
    }

    /**
     * Returns the stored device id; if none is stored yet, the advertising id is used,
     * then the Firebase instance id, then a random id, and the result is stored.
     */
    @JvmStatic
    fun getAdvertisingId(): String {
        var advertisingId = JS.instance.factory.userSessionStore.getDeviceId()
        if (advertisingId == null) {
            try {
                // Any exception from the advertising-id lookup falls through to the Firebase
                // instance id.
                val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(JS.instance)
                advertisingId = adInfo.id
            } catch (exp: Exception) {
                advertisingId = FirebaseInstanceId.getInstance().getId()
            }
            // Also covers a lookup that returns a null id without throwing, because
            // TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(advertisingId))
                advertisingId = generateRandomId()
            JS.instance.factory.userSessionStore.setDeviceId(advertisingId)

        }
        return advertisingId.toString()
    }

    /**
     * Compares the day, month and year fields of the argument with the current date. The time of
     * day is ignored.
     */
    @JvmStatic
    private fun isSameDayAsToday(calendar: Calendar): Boolean {
        return (calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                && (calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH))
                && (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
    }


    /**
     * A null model counts as valid. Only the two profile response codes return false, and those
     * first post the dialog event labelled by getResponseCodeLabel.
     */
    @JvmStatic
    fun isResponseValid(baseModel: GenericHeaderModel?): Boolean {
        baseModel?.let {
            if (it.responseStatusCode == JsCall.RESPONSE_CODE_MANDATORY_PROFILES || it.responseStatusCode == JsCall.RESPONSE_CODE_SUSPECTED_PROFILES) {
                showCalDialog(it.errorObject, getResponseCodeLabel(it.responseStatusCode))
                return false

            }
        }
        return true
    }

    /**
     * Tells whether the user is male, from the login info or else from the search preferences
     */
    @JvmStatic
    fun isMaleUser(): Boolean {
        val userData = JS.instance.factory.userSessionStore
        val userLoginInfo = userData.getUserLoginInfo()
        if (userLoginInfo != null) {
            return userLoginInfo.gender == "M"
        }
        if (userData.getSearchPreferences() != null) {
            val searchPreferences = userData.getSearchPreferences()!!
            if (searchPreferences.gender.equals("M", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Checks if there is any special characters in the name
     * @param fullName
     * @return it checks if there is any special chars return true
     */
    @JvmStatic
    fun containsSpecialChars(fullName: String): Boolean {
        // The input is lowercased first, so letters never match the character range between '>'
        // and '^'. Any digit counts, so "Asha2" returns true.
        val p = Pattern.compile("[$&+:;=?@#|<>-^*()%!0-9]")
        val m = p.matcher(fullName.lowercase(Locale.getDefault()))
        return m.find()
    }


    /**
     * The first argument must be null or a CalResponseVO.ProfileVerificationCal, or the cast
     * throws. The event is posted only while ProfileVerificationCalActivity is not active, and a
     * null screenName posts null in place of an event.
     */
    @JvmStatic
    fun showCalDialog(profileVerificationCal: Any?, screenName: String?) {
        val calResponseVO = CalResponseVO()
        calResponseVO.profileVerificationCal = profileVerificationCal as CalResponseVO.ProfileVerificationCal?
        if (!ProfileVerificationCalActivity.isActive())
            JS.instance.factory.modelStore.postEvent(screenName?.let { CalResponseEvent(calResponseVO, it) })
    }

    /**
     * Wraps each URL as the second constructor argument of a SampleVideoList, with empty strings
     * in the other two positions, and keeps the argument order.
     */
    @JvmStatic
    fun buildSampleVideoList(vararg urls: String): List<SampleVideoList> {
        val video = mutableListOf<SampleVideoList>()
        urls.forEach {
            video.add(SampleVideoList("", it, ""))
        }
        return video
    }

    /**
     * Process timestamp for display:
     *  - If today, show only the time
     *  - Else, show only the date
     * @param timestamp
     * @return the formatted time or date, or an empty string for a timestamp that is not positive
     */
    @JvmStatic
    fun formatTimestamp(timestamp: Long): String {
        if (timestamp <= 0) {
            return ""
        }

        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        // Chooses the pattern by comparing calendar dates with today, not by how many hours have
        // passed. Both patterns use the default locale and time zone.
        val sdf = if (isSameDayAsToday(cal))
            SimpleDateFormat("h:mm a") // Time
        else
            SimpleDateFormat("dd-MMM-yy") // Date
        return sdf.format(cal.time)
    }

    /**
     * Puts the key=value pairs of a query string into the given map; "searchsrc" always gets "srp1"
     */
    @JvmStatic
    fun parseQueryString(url: String?, requestParams: HashMap<String, String>?) {
        // A null url returns at once, and a null map takes nothing. For example,
        // "searchsrc=home&page=2&flag" stores searchsrc=srp1 and page=2.
        val pairs: List<String> = url?.split("&") ?: return
        pairs.forEach {
            val parts: List<String> = it.split("=")
            var value = ""
            // A piece with no '=' or with more than one '=', such as "a=b=c", is skipped.
            if (parts.size == 2)
                value = parts[1]
            else return@forEach
            if (parts[0].equals("searchsrc", ignoreCase = true))
                value = "srp1"
            requestParams?.put(parts[0], value)
        }

    }


    /**
     * Strips titles e.g. Mr., Ms., Dr., Miss from name
     * @param fullName
     * @return the name with each title replaced by a space
     */
    @JvmStatic
    fun stripTitles(fullName: String): String {
        // The pattern matches in any case and anywhere in the string, not only at word starts.
        // "Dr. Asha" becomes " Asha", with a leading space that is not trimmed, and "Mrs" is not
        // matched by any alternative.
        val pattern = Pattern.compile("(?i)(mr\\s{1,}|ms\\s{1,}|dr\\s{1,}|miss\\s{1,}|mr\\.\\s{1,}|ms\\.\\s{1,}|dr\\.\\s{1,}|miss\\.\\s{1,}|mr\\.|ms\\.|dr\\.|miss\\.)")
        val matcher = pattern.matcher(fullName)
        return matcher.replaceAll(" ")
    }

    /**
     * Removes, in place, every entry whose value is null, working through the values view, and
     * returns the same map object.
     */
    @JvmStatic
    fun removeNullValues(map: HashMap<String, String>?): HashMap<String, String>? {
        map?.values?.removeAll(Collections.singleton<String>(null))
        return map
    }

    /**
     * Despite the nullable parameter, the map must be non-null and must allow removal, because the
     * cast and removeAll act on it directly.
     */
    @JvmStatic
    fun removeNullValuesFromMap(map: Map<String, String>?): Map<String, String>? {
        (map as MutableMap<String?, String?>).values.removeAll(Collections.singleton(null))
        return map
    }

    /**
     * Does the same as removeNullValuesFromMap, with a different cast. The same non-null,
     * removable map is required.
     */
    @JvmStatic
    fun removeNullValuesStrict(map: Map<String, String>?): Map<String, String>? {
        (map as MutableMap<String, String?>).values.removeAll(Collections.singleton(null))
        return map
    }

    @JvmStatic
    fun loadPhotoForUser(context: android.content.Context?, photo: String?, imageView: android.widget.ImageView) =
        com.telmelia.android.photo.ProfilePhotoHelper.loadPhotoForUser(context, photo, imageView)

    /**
     * Sends the user's gender as the label, or the literal "Uregistered" when no one is logged in.
     */
    @JvmStatic
    fun logAnalyticsEvent(screenName: String?, action: String?) {
        val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
        val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender
        JS.instance.factory.eventTracker.trackEvent(action, screenName, gender, null)
    }


    @JvmStatic
    fun setAuthCookie(checkSum: String?) {
        val manager = CookieManager.getInstance()
        // The checksum cookie is set only for a non-empty checksum. The version cookie below is
        // written on every call with a fixed value.
        if (checkSum != null && checkSum.isNotEmpty())
            manager.setCookie(".matchsite.example", "AUTHCHECKSUM=$checkSum")
        manager.setCookie(".matchsite.example", "API_APP_VERSION=340")
    }

    /**
     * A null profile leaves both views unchanged. Otherwise exactly one of the two is visible: the
     * presence view when the profile is online or available for chat, else the match view.
     */
    @JvmStatic
    fun updateOnlinePresence(profile: TemplateProfile?, onlinePresenceView: OnlinePresenceView, profileMatchView: View?) {
        profile?.let {
            val isOnline = it.isOnline || it.availForChat
            onlinePresenceView.visibility = if (isOnline) View.VISIBLE else View.GONE
            // Stores the profile as a tag on the inner presence view, so code holding that view
            // can read the profile back.
            onlinePresenceView.findViewById<View>(R.id.linear_presence).setTag(R.id.online_presence_btn_tag_id, it)
            profileMatchView?.visibility = if (!isOnline) View.VISIBLE else View.GONE
        }
    }

    @JvmStatic
    fun setUserNameText(profileName: String?, displayName: String?, tvUserName: TextView) {
        var username: String? = profileName
        // Falls back to displayName when profileName is null or has only spaces and control
        // characters, since the trim drops everything up to ' '.
        if (username == null || TextUtils.isEmpty(username.trim { it <= ' ' })) username = displayName
        tvUserName.text = username

    }


    @JvmStatic
    fun spToPixels(resources: Resources, sp: Float): Float {
        // scaledDensity includes the user's font-size setting. With a value of 2.0, 14 sp gives 28
        // px.
        val scaledDensity = resources.displayMetrics.scaledDensity
        return sp * scaledDensity
    }


    /**
     * Returns an InputFilter that lets an edit through only when every inserted character appears
     * in allowedChars.
     */
    @JvmStatic
    fun createCharFilter(allowedChars: String): InputFilter {
        return object : InputFilter {

            /**
             * By the InputFilter contract, returning null keeps the edit as typed and returning ""
             * drops the inserted text. A deletion arrives as an empty source, and "" keeps it a
             * deletion.
             */
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                if (source.isEmpty())
                    return ""
                if (!isValidCharSequence(source, start, end))
                    return ""
                return null
            }

            private fun isValidCharSequence(source: CharSequence, start: Int, end: Int): Boolean {
                for (i in start until end) {
                    // A newline ends the check at once and accepts the whole chunk, including any
                    // characters after it.
                    if (source.subSequence(i, i + 1) == "\n")
                        return true
                    if (!allowedChars.contains(source.subSequence(i, i + 1)))
                        return false
                }
                return true
            }
        }
    }


    /**
     * Only non-null arguments become keys. A non-null "to" also adds its hash as profilechecksum.
     */
    @JvmStatic
    fun buildSearchParams(from: String?, to: String?, state: String?, type: String?, channelId: String?, src: String?): MutableMap<String, String> {
        val requestParams: MutableMap<String, String> = mutableMapOf()
        if (from != null) requestParams["from"] = from
        if (to != null) {
            requestParams["to"] = to
            requestParams["profilechecksum"] = CommonUtils.hashProfileId(to)
        }

        if (type != null) requestParams["type"] = type
        if (state != null) requestParams["state"] = state
        if (channelId != null) requestParams["channelId"] = channelId
        if (src != null) requestParams["src"] = src
        val userData = JS.instance.factory.userSessionStore.getUserLoginInfo()
        val authCheckSum = userData?.authCheckSum
        authCheckSum?.let {
            requestParams["AUTHCHECKSUM"] = authCheckSum
        }
        // addCommonParams adds authToken, so it must run before the removal on the next line, or
        // the token would stay in the map.
        addCommonParams(requestParams, false)
        requestParams.remove("authToken")
        return requestParams
    }

    /**
     * org.json's put with a null value removes the key, so any null argument is simply left out of
     * the body.
     */
    @JvmStatic
    fun buildJsonParams(from: String?, to: String?, state: String?, type: String?, id: String?, billId: String?): JSONObject {
        val requestParams = JSONObject()
        try {
            requestParams.put("from", from)
            requestParams.put("to", to)
            requestParams.put("type", type)
            requestParams.put("state", state)
            requestParams.put("callId", id)
            requestParams.put("parentCallId", billId)
            requestParams.put("switch", true)
            val userCurrentInfo = JS.instance.factory.userSessionStore
            val authCheckSum = userCurrentInfo.getUserLoginInfo()?.authCheckSum
            authCheckSum?.let {
                requestParams.put("AUTHCHECKSUM", authCheckSum)
            }
            // authToken is removed after the common fields are added, as in buildSearchParams.
            addCommonJsonParams(requestParams, false)
            requestParams.remove("authToken")

            // profilechecksum here comes from the session store, not from a hash of "to" as in
            // buildSearchParams.
            requestParams.put("profilechecksum", userCurrentInfo.getProfileChecksum())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return requestParams
    }

    /* Adds the request flags for the given search type */
    @JvmStatic
    fun addSearchTypeParams(featuredsort: String?, searchType: Int, sortWhenTextSearch: Boolean, paramMap: MutableMap<String, String>) {
        if (2 == searchType) {
            paramMap["justJoinedMatches"] = "1"
            if (featuredsort != null)
                paramMap["newTagJustJoinDate"] = featuredsort
        } else if (1 == searchType) {
            paramMap["partnermatches"] = "1"
        } else if (4 == searchType) {
            paramMap["reverseDpp"] = "1"
        } else if (3 == searchType) {
            paramMap["twowaymatch"] = "1"
        } else if (5 == searchType) {
            paramMap["verifiedMatches"] = "1"
        } else if (6 == searchType) {
            paramMap["matchalerts"] = "1"
            paramMap["searchBasedParam"] = "matchalerts"
        } else if (8 == searchType) {
            paramMap["searchBasedParam"] = "recent_activity"
        } else if (0 == searchType) {
            paramMap["searchBasedParam"] = "quicksearchband"
        } else if (7 == searchType) {
            paramMap["searchBasedParam"] = "kundlialerts"
            paramMap["kundlialerts"] = "1"
        }
        // This flag is independent of searchType and is added even for unknown types.
        if (sortWhenTextSearch)
            paramMap["clusterFreeText"] = "1"
    }

    /**
     * Overwrites these keys in the caller's map. A missing device auth key becomes an empty
     * authToken, not an absent one.
     */
    @JvmStatic
    fun addCommonParams(map: MutableMap<String, String>, deviceUpgrade: Boolean) {
        map["KEY"] = "android"
        map["CURRENT_VERSION"] = Build.VERSION.RELEASE
        map["APILEVEL"] = Build.VERSION.SDK_INT.toString()
        map["API_APP_VERSION"] = "" + JS.instance.factory.appHelper.getAppVersion()
        map["rtype"] = "json"
        // orEmpty keeps the map's non-null value type when there is no device info or auth key.
        map["authToken"] = JS.instance.factory.userSessionStore.getDeviceInfo()?.authKey.orEmpty()
        map["DEVICE_MODEL"] = Build.MODEL
        map["DEVICE_BRAND"] = Build.BRAND
        map["deviceUpgrade"] = deviceUpgrade.toString()
    }

    /**
     * Unlike addCommonParams, a missing auth key leaves authToken absent, because put with null
     * removes it, and the model is written as "unknown" instead of Build.MODEL.
     */
    @JvmStatic
    fun addCommonJsonParams(map: JSONObject, deviceUpgrade: Boolean) {
        try {
            map.put("KEY", "android")
            map.put("CURRENT_VERSION", Build.VERSION.RELEASE)
            map.put("APILEVEL", Build.VERSION.SDK_INT.toString())
            map.put("API_APP_VERSION", "" + JS.instance.factory.appHelper.getAppVersion())
            map.put("rtype", "json")
            map.put("authToken", JS.instance.factory.userSessionStore.getDeviceInfo()?.authKey)
            map.put("DEVICE_MODEL", "unknown")
            map.put("DEVICE_BRAND", Build.BRAND)
            map.put("deviceUpgrade", deviceUpgrade.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Each key is added only when its argument is non-null, so all three may be missing.
     */
    @JvmStatic
    fun buildProfileChecksumParams(profilechecksumPG: String?, profilechecksumPOG: String?, type: String?): MutableMap<String, String> {
        val paramMap = mutableMapOf<String, String>()
        if (profilechecksumPG != null) {
            paramMap["profilechecksumPG"] = profilechecksumPG
        }
        if (profilechecksumPOG != null) {
            paramMap["profilechecksumPOG"] = profilechecksumPOG
        }
        if (type != null) {
            paramMap["type"] = type
        }
        return paramMap
    }




    /**
     * Does nothing unless a VCard summary is stored. In that case it clears the stored summary,
     * then the database handler's contents, but only when a context is given.
     */
    @JvmStatic
    fun clearChatCache(context: Context?) {
        Logger2.debug("Splash Improvement", "clearChatVCardSummary")
        val userData = JS.instance.factory.userSessionStore
        if (userData.hasChatVCardSummary()) {
            (userData.clearChatVCardSummary())
            Logger2.debug("ChatContactService", "Clear  VCard")
            if (context != null) {
                val dbHandler = VCardDBHandler.getInstance(context)
                dbHandler?.clear()
            }
        }
    }


    /**
     * Makes one album item per sample, each holding one video URL and one thumbnail, in list
     * order. Both counts are set to the number of items.
     */
    @JvmStatic
    fun buildVideoAlbum(sampleVideoList: List<SampleVideoList>) : PhotoVideoAlbum{
        val photoVideoAlbum = PhotoVideoAlbum()
        val videoAlbum = VideoAlbum()
        val videoAlbumItemList = arrayListOf<AlbumItemData>()
        for (i in 0 until sampleVideoList.size) {
            val albumItemData = AlbumItemData()
            val videoUrlList = arrayListOf<SizeMetaData>()
            val videoThumbnailList = arrayListOf<SizeMetaData>()
            val sizeMetaDataVideoUrl = SizeMetaData()
            val sizeMetaDataVideoThumbnail = SizeMetaData()
            sizeMetaDataVideoUrl.url = sampleVideoList[i].videoUrl
            videoUrlList.add(sizeMetaDataVideoUrl)
            sizeMetaDataVideoThumbnail.url = sampleVideoList[i].videoThumbnail
            videoThumbnailList.add(sizeMetaDataVideoThumbnail)
            albumItemData.videoThumbnail = videoThumbnailList
            albumItemData.videoUrl = videoUrlList
            albumItemData.status = "FULL_SCREEN_AUTOPLAY_VIDEO"
            videoAlbumItemList.add(albumItemData)
        }
        videoAlbum.item = videoAlbumItemList
        videoAlbum.sampleVideoCount = videoAlbumItemList.size
        videoAlbum.count = videoAlbumItemList.size
        photoVideoAlbum.videoAlbum = videoAlbum
        return photoVideoAlbum
    }

    /**
     * A null list yields an album with no items and both counts at 0. Items are marked "SCREENED",
     * not with the autoplay status used by buildVideoAlbum.
     */
    @JvmStatic
    fun buildVideoAlbumSafe(sampleVideoList: List<SampleVideoList>?): PhotoVideoAlbum {
        val photoVideoAlbum = PhotoVideoAlbum()
        val videoAlbum = VideoAlbum()
        val videoAlbumItemList = arrayListOf<AlbumItemData>()


        if (sampleVideoList != null) {
            for (i in 0 until sampleVideoList.size) {
                val albumItemData = AlbumItemData()
                val videoUrlList = arrayListOf<SizeMetaData>()
                val videoThumbnailList = arrayListOf<SizeMetaData>()
                val sizeMetaDataVideoUrl = SizeMetaData()
                val sizeMetaDataVideoThumbnail = SizeMetaData()
                sizeMetaDataVideoUrl.url = sampleVideoList[i]?.videoUrl
                videoUrlList.add(sizeMetaDataVideoUrl)
                sizeMetaDataVideoThumbnail.url = sampleVideoList[i]?.videoThumbnail
                videoThumbnailList.add(sizeMetaDataVideoThumbnail)
                albumItemData.videoThumbnail = videoThumbnailList
                albumItemData.videoUrl = videoUrlList
                albumItemData.status = "SCREENED"
                videoAlbumItemList.add(albumItemData)
            }
        }
        videoAlbum.item = videoAlbumItemList
        videoAlbum.sampleVideoCount = videoAlbumItemList.size
        videoAlbum.count = videoAlbumItemList.size
        photoVideoAlbum.videoAlbum = videoAlbum
        return photoVideoAlbum
    }
    /**
     * Counts whole 24-hour periods between the timestamp and now, with Long division cutting off
     * the rest. Thirty-six hours ago gives 1, and a future time gives 0 or a negative value.
     */
    @JvmStatic
    fun daysSince(timestamp: Long): Long {
        return try {
            val calendar = Calendar.getInstance()
            val today = calendar.timeInMillis
            val diff = today - timestamp
            val days = diff / (24 * 60 * 60 * 1000)
            days
        } catch (e: Exception) {
            0
        }
    }

    /**
     * The added 0.5 rounds to nearest when a caller casts to Int. At density 1.5, 3 dp gives 4.5 +
     * 0.5 = 5.0, which becomes 5.
     */
    @JvmStatic
    fun dpToPixels(resources: Resources, dp: Float): Float {
        val scale = resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    /**
     * Scales by the screen's physical horizontal dpi over the 160 dpi baseline. At an xdpi of 320,
     * a value of 10 gives 20.
     */
    @JvmStatic
    fun scaleToDpi(value: Int, ctx: Context): Int {
        return Math.round(value * (ctx.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * Returns the first run of digits, so "abc 42 x 7" gives "42", and text with no digits gives
     * "".
     */
    @JvmStatic
    fun extractFirstNumber(input: String?): String {
        val pattern: Pattern = Pattern.compile("\\d+")
        val matcher: Matcher = pattern.matcher(input)
        if (matcher.find()) {
            val firstNumber: String = matcher.group()
            return firstNumber
        }

        return ""
    }

    /**
     * Whole values print with no decimal part, and others use the Double's own text. 3.0 gives "3"
     * and 2.5 gives "2.5".
     */
    @JvmStatic
    fun formatNumber(num: Double): String {
        return if (num == num.toLong().toDouble()) {
            String.format("%d", num.toLong())
        } else {
            String.format("%s", num)
        }
    }

    /**
     * Joins both ids and the current time in milliseconds with hyphens, so two calls for the same
     * pair differ only when they fall in different milliseconds.
     */
    @JvmStatic
    fun buildUniqueId(pgProfileID : String, pogProfileID:String) : String {
        val calendar = Calendar.getInstance()
        return "$pgProfileID-$pogProfileID-${calendar.timeInMillis}"
    }

    /**
     * Returns null when the class is unknown or the stream is unreadable. Other exceptions reach
     * the caller. The stream is closed in every case.
     */
    @JvmStatic
    fun deserialize(bytes: ByteArray?): Any? {
        val byteStream = ByteArrayInputStream(bytes)
        var objectInput: ObjectInput? = null
        try {
            objectInput = ObjectInputStream(byteStream)
            return objectInput.readObject()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                objectInput?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * An object that is not Serializable raises an IOException inside writeObject, so the result
     * is null.
     */
    @JvmStatic
    fun serialize(obj: Any?): ByteArray? {
        val byteStream = ByteArrayOutputStream()
        var objectOutput: ObjectOutputStream? = null
        try {
            objectOutput = ObjectOutputStream(byteStream)
            objectOutput.writeObject(obj)
            // ObjectOutputStream buffers its output, so it has to be flushed before the byte array
            // holds the whole object.
            objectOutput.flush()
            return byteStream.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                byteStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * Styles only the first occurrence of clickableString. It must occur in wholeString, because a
     * missing match gives a start of -1 and setSpan rejects that range. The color span is always
     * applied, while bold and the click handler are optional.
     */
    @JvmStatic
    fun buildClickableSpan(wholeString: String, clickableString: String, color: Int, bold: Boolean, clickableSpan: ClickableSpan?): SpannableString {
        val spannableString = SpannableString(wholeString)
        val start = wholeString.indexOf(clickableString)
        val end = start + clickableString.length
        if (bold) spannableString.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        if (clickableSpan != null) spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }




    /**
     * Splits the value by 60 and 3600. For example, 3725 gives "1:02:05" and 125 gives "2:05".
     * Minutes are padded to two digits only when hours are shown.
     */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val seconds = durationMs % 60
        val minutes = (durationMs / 60) % 60
        val hours = durationMs / 3600

        val minutesStr = if (hours > 0) String.format("%02d", minutes) else minutes.toString()
        val secondsStr = String.format("%02d", seconds)

        return if (hours > 0) "$hours:$minutesStr:$secondsStr" else "$minutesStr:$secondsStr"
    }

    /**
     * Returns the text between the first and second letter "i". "abcixyzi9" gives "xyz", and a
     * null input or one with no "i" gives "", the second through the caught index error.
     */
    @JvmStatic
    fun extractTokenAfterMarker(input: String?): String {
        return try {
            input?.split("i")?.get(1) ?: ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Adds " Years" to the age, then passes it with six other profile fields to the shared VCard
     * summary text builder.
     */
    @JvmStatic
    fun getProfileSummary(profile1: TemplateProfile): String {
        val age = profile1.age.toString() + " Years"
        return VCardSummary.getVcardSummaryText(age, profile1.height, profile1.occupation, profile1.caste, profile1.mTongue, profile1.income, profile1.mStatus)
    }


    /**
     * Builds a fallback device id from 24 random characters followed by the current time,
     * and reports it to the crash reporter.
     */
    @JvmStatic
    fun generateRandomId(): String {
        val chars = "CHVOqZucz0Mx4mDXdp6oGQPStlKkBNegUR37r8nLiv1TW95-j2EJsFYIwfbAhay".toCharArray()
        val sb = StringBuilder()
        val random = Random()
        for (i in 0..23) {
            val c = chars[random.nextInt(chars.size)]
            sb.append(c)
        }
        val output = sb.toString()
        val uniqueId = output + System.currentTimeMillis()
        val exception = RandomIdException(uniqueId)
        JS.instance.factory.crashReporter.logException(exception)
        return uniqueId
    }

    /**
     * A null activity or display leaves the Point at 0,0, so the result is "0x0". Otherwise it is
     * width then height in pixels, such as "1080x2340".
     */
    @JvmStatic
    fun getScreenSize(activity: Activity?): String {
        val size = Point()
        var width = 0
        var height = 0
        activity?.windowManager?.defaultDisplay?.getSize(size)

        width = size.x
        height = size.y

        return "${width}x${height}"
    }

    /**
     * These labels become the screen name passed to showCalDialog by isResponseValid.
     */
    @JvmStatic
    fun getResponseCodeLabel(statusCode: Int): String {
        return when (statusCode) {
            JsCall.RESPONSE_CODE_MANDATORY_PROFILES -> "MandatoryCAL"
            JsCall.RESPONSE_CODE_SUSPECTED_PROFILES -> "SuspectedCAL"

            else -> "Other"
        }
    }


    fun getVcardSummary(profile:VCardItemsData):String{
        return VCardSummary.getVcardSummaryText(profile.age.toString() + " Years", profile.height, profile.occupation,
                profile.caste, profile.mtongue, profile.income, profile.mstatus)
    }



}
