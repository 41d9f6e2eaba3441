/*
 * Static helpers held in a companion object, grouped as: turning phone numbers and e-mail
 * addresses in chat text into links, styling parts of TextView text, parsing URLs and deep-link
 * URIs, checking SIM and network state, converting units and screen sizes, serializing profile
 * page extras, reading EXIF rotation, and tracking launch events. The only shared state is the two
 * compiled regex patterns. clearUserData is the one multi-step path. It calls the private clear
 * helpers, which compare the given user name with the stored login name, and then releases chat
 * and sync resources.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.Typeface
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.chat.db.VCardDBHandler
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.db.RecentActivityDBHandler
import com.telmelia.android.models.contactbtnmanager.OfferImagesVariant
import com.telmelia.android.cache.PageData as ProfilePageExtras
import com.telmelia.android.ui.listener.UserDataClearListener

import androidx.core.app.NotificationManagerCompat

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectInputStream
import java.io.ObjectOutput
import java.io.ObjectOutputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no instance state; every helper is reached through the companion, as AppUtils.name(...).
 */
class AppUtils {

    companion object {

        /**
         * Matches a whole token of exactly 10 or 12 digits, so "9876543210" matches while
         * "+919876543210" (leading plus) or an 11-digit run does not.
         */
        private val phonePattern = Pattern.compile("^(\\d{10}|\\d{12})$")

        private val URL_PATTERN = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
                Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)

        /**
         * Compares the stored login username case-insensitively, so "USER1" matches stored
         * "user1"; a missing or empty stored name gives false, so the clear helpers then treat any
         * name as a different user.
         */
        private fun isLoggedInUser(userName: String): Boolean {
            val sharedPreferencesHelper = JS.instance.factory.userSessionStore
            val storedUserName: String? = sharedPreferencesHelper.getUserLoginInfo()?.username
            return !TextUtils.isEmpty(storedUserName) && storedUserName.equals(userName, ignoreCase = true)
        }


        /**
         * Remove preferences for rate us when user login is other than logged-in user.
         */
        private fun clearRateUsPreferences(context: Context?, userName: String) {
            // Remove preferences for rate us when user login is other than logged-in user.
            if (!isLoggedInUser(userName) && context != null) {
                // Clearing and committing run inside a try so a failure is only printed and
                // clearUserData carries on with the rest of its cleanup; commit writes
                // synchronously and its result is not checked.
                try {
                    val settings = context.getSharedPreferences("telmelia_rateus_info", Context.MODE_PRIVATE)
                    val editor = settings.edit()
                    editor.clear()
                    editor.commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Remove recent activities when user login is other than logged-in user.
         */
        private fun clearRecentActivities(userName: String) {
            // Remove recent activities from DB when user login is other than logged-in user.
            if (!isLoggedInUser(userName)) {
                // Uses the application context so the handler does not hold an Activity.
                RecentActivityDBHandler.getInstance(JS.instance.applicationContext).clear()
            }
        }

        /**
         * Wraps phone numbers and e-mail addresses of the message in tel: and mailto: links.
         */
        fun linkifyMessage(message: String): String {
            // Spacing the tag out makes "<br>" a token of its own after the whitespace split, so a
            // phone number or address written right before it still matches as a whole token.
            val text = Regex("<br />").replace(message, " <br> ")
            val newMessage = StringBuilder()
            // Splits on runs of whitespace; leading whitespace produces an empty first token,
            // which the else branch turns into a single space.
            val parts = Pattern.compile("\\s+").split(text)
            for (i in parts.indices) {
                var part = parts[i]
                // Each link is followed by a space, even when it is the last token.
                if (phonePattern.matcher(part).matches()) {
                    newMessage.append("<a href=\"")
                    newMessage.append("tel:")
                    newMessage.append(part)
                    newMessage.append("\">")
                    newMessage.append(part)
                    newMessage.append("</a>")
                    newMessage.append(" ")
                } else if (Patterns.EMAIL_ADDRESS.matcher(part).matches()) {
                    newMessage.append("<a href=\"")
                    newMessage.append("mailto:")
                    newMessage.append(part)
                    newMessage.append("\">")
                    newMessage.append(part)
                    newMessage.append("</a>")
                    newMessage.append(" ")
                } else {
                    // An empty token here can only come from leading whitespace, and it is kept as
                    // one space.
                    if (part == "" || part == " ") {
                        part = " "
                    }
                    // Plain tokens get a separating space unless they are last or are "<br>".
                    // Trace: "call 9876543210<br />ok" becomes the tokens [call, 9876543210, <br>,
                    // ok] and the output "call <a href=\"tel:9876543210\">9876543210</a> <br>ok".
                    if (i != parts.size - 1 && !"<br>".equals(part, ignoreCase = true)) {
                        part = "$part "
                    }
                    newMessage.append(part)
                }
            }
            return newMessage.toString()
        }

        /**
         * Only null, an empty Map or an empty List count as empty; any other value, including ""
         * or an empty Set, returns false.
         */
        fun isEmptyObject(obj: Any?): Boolean {
            if (obj == null) return true
            if (obj is Map<*, *>) return obj.size == 0
            if (obj is List<*>) return obj.size == 0
            return false
        }

        fun isEmptyString(text: String?): Boolean {
            // Trimming every character up to the space character also drops tabs, newlines and
            // other control characters, so "\t\n " counts as empty.
            return text == null || text.trim { it <= ' ' }.isEmpty()
        }

        fun isSimAvailable(context: Context): Boolean {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Every SIM state except absent counts as available, including unknown, PIN-locked and
            // not-ready.
            return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
        }

        fun sendLoginBroadcast(activity: Activity) {
            try {
                val intent = Intent()
                // The broadcast carries only this action string and no extras; any failure to send
                // is printed and swallowed.
                intent.action = "com.JS.LOGIN"
                activity.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun logMemoryUsage() {
            // When logging is off, the method returns before touching Runtime.
            if (!Logger2.isLoggingEnabled()) {
                return
            }
            val runtime = Runtime.getRuntime()
            // Used heap is total minus free, and both figures are divided by 1048576 (1024 × 1024)
            // to give whole mebibytes; for example, 50,331,648 bytes gives 48.
            val usedMemoryMb = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
            val maxMemoryMb = runtime.maxMemory() / 1048576L
        }

        fun removeProtocol(urlStr: String?): String {
            try {
                if (urlStr.isNullOrEmpty()) {
                    return ""
                }
                val url1 = URL(urlStr)
                val protocol = url1.protocol
                if (!protocol.isNullOrEmpty()) {
                    return Regex(url1.protocol).replace(urlStr, "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Removes at most one trailing comma: "a,b,," gives "a,b,", and null gives "".
         */
        fun removeTrailingComma(text: String?): String {
            var result = text ?: return ""
            if (result.length > 0 && result[result.length - 1] == ',') {
                result = result.substring(0, result.length - 1)
            }
            return result
        }

        /**
         * Same single-character trim as removeTrailingComma, but for any given character; "path//"
         * with '/' gives "path/".
         */
        fun removeTrailingChar(text: String?, trailing: Char): String {
            var result = text ?: return ""
            if (result.length > 0 && result[result.length - 1] == trailing) {
                result = result.substring(0, result.length - 1)
            }
            return result
        }

        /**
         * Strikes through the text between '@' and the following space, and bolds the text from boldFrom to the end.
         */
        fun setStrikeThroughPrice(tvMRP: TextView, text: String, boldFrom: String?, strikeThrough: Boolean) {
            try {
                // Setting the text with BufferType.SPANNABLE is what makes the cast to Spannable
                // below valid and lets spans be added in place.
                tvMRP.setText(text, TextView.BufferType.SPANNABLE)
                val spannable = tvMRP.text as Spannable
                val atIndex = text.indexOf("@")
                // When '@' is missing or at index 0, spaceIndex is 0. When '@' has no later space,
                // spaceIndex is -1, the strike is skipped, and the bold search below starts from
                // the beginning.
                val spaceIndex = if (atIndex > 0) text.indexOf(" ", atIndex) else 0
                if (atIndex >= 0 && spaceIndex >= 0 && strikeThrough) {
                    // Trace for "MRP @499 Now 299" with boldFrom "Now": '@' is at 4 and the next
                    // space at 8, so indices 5 to 8 ("499") are struck and bold runs from index 9
                    // to the end ("Now 299").
                    spannable.setSpan(StrikethroughSpan(), atIndex + 1, spaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                val boldIndex = text.indexOf(boldFrom!!, spaceIndex)
                if (boldIndex >= 0) {
                    spannable.setSpan(StyleSpan(Typeface.BOLD), boldIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Any exception in the block, including the one thrown by a null boldFrom, is
                // swallowed with nothing logged.
                tvMRP.text = spannable
            } catch (e: Exception) {
            }
        }

        fun setVisibility(view: View?, visibility: Int) {
            // A null view is ignored.
            view?.visibility = visibility
        }

        fun trackNotificationLaunch(label: String?) {
            try {
                // A user with no stored login info is reported with a fixed unregistered label in
                // the gender slot; otherwise the stored gender is sent, and that value may itself
                // be null.
                val gender: String? = if (JS.instance.factory.userSessionStore.getUserLoginInfo() == null) {
                    "Uregistered"
                } else {
                    JS.instance.factory.userSessionStore.getUserLoginInfo()!!.gender
                }
                // The label and gender are logged under the "Launch_Notif" action, and the last
                // argument is always null.
                JS.instance.factory.eventTracker.trackEvent(label, "Launch_Notif", gender, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun trackDeepLinkLaunch(label: String?) {
            try {
                // Same gender rule as trackNotificationLaunch, reported under "Launch_DeepLink".
                val gender: String? = if (JS.instance.factory.userSessionStore.getUserLoginInfo() == null) {
                    "Uregistered"
                } else {
                    JS.instance.factory.userSessionStore.getUserLoginInfo()!!.gender
                }
                JS.instance.factory.eventTracker.trackEvent(label, "Launch_DeepLink", gender, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun applyBlur(tv: TextView, blur: BlurMaskFilter.Blur?) {
            // The blur radius is the text size in pixels minus 5; for example, 42 px text gets a
            // 37 px blur.
            val radius = tv.textSize - 5
            val filter = BlurMaskFilter(radius, blur)
            // A software layer is needed because hardware-accelerated drawing does not apply a
            // BlurMaskFilter on older API levels.
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tv.paint.maskFilter = filter
        }

        fun cancelNotification(context: Context?, notificationId: Int) {
            // The context must be non-null; a null one throws a NullPointerException here.
            val notificationManager = NotificationManagerCompat.from(context!!)
            notificationManager.cancel(notificationId)
        }

        /** The name the screens and services call isNetworkAvailable by. */
        fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)

        /**
         * Checks every network the manager reports and returns true as soon as one is connected or
         * still connecting, so a connection in progress already counts as available.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivity == null) {
                return false
            }
            val info = connectivity.allNetworkInfo
            if (info != null) {
                for (i in info.indices) {
                    if (info[i].state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                    if (info[i].state == NetworkInfo.State.CONNECTING) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * The recent activities and rate-us preferences are cleared only when userName differs
         * from the stored login. Both therefore depend on being called while the previous user's
         * name is still stored. The later steps run for every user, and the listener is told only
         * after all of them have finished.
         */
        fun clearUserData(listener: UserDataClearListener?, userName: String) {
            val context = JS.instance.applicationContext
            clearRecentActivities(userName)
            clearRateUsPreferences(context, userName)
            XmppChatManager.getInstance()?.setOnlineStatus(true)
            VCardDBHandler.getInstance(context)?.clear()
            MessageSyncManager.getInstance()?.release()
            listener?.onUserDataCleared()
        }

        fun getCommonConverterFactory(): Converter.Factory {
            // Each call wraps a fresh Gson built from MyJsUtils.headerGson, while
            // getMyJsConverterFactory uses MyJsUtils.gson instead.
            return GsonConverterFactory.create(MyJsUtils.headerGson.create())
        }

        fun getMyJsConverterFactory(): Converter.Factory {
            return GsonConverterFactory.create(MyJsUtils.gson.create())
        }

        fun checkDrawableResource(context: Activity?, resource: Int, msg: String): Boolean {
            try {
                // Loads the drawable only to prove the resource id resolves; the result is
                // dropped.
                context!!.resources.getDrawable(resource)
                return true
            } catch (e: Exception) {
                // Any failure, including a null activity, is logged as a ClassNotFoundException
                // whose message is msg followed directly by "non-null" or "null", and the method
                // returns false.
                JS.instance.factory.crashReporter.logException(ClassNotFoundException(msg + if (context != null) "non-null" else "null"))
                return false
            }

        }

        fun createForegroundSpan(text: String, contentToChange: String, color: Int, sizePercent: Float): SpannableStringBuilder {
            val sbt = SpannableStringBuilder(text)
            // Only the first occurrence is styled. For "Save 20% now" with "20%", start is 5 and
            // end is 8. If the content is absent, start is -1 and setSpan throws an
            // IndexOutOfBoundsException.
            val start = text.indexOf(contentToChange)
            val end = text.indexOf(contentToChange) + contentToChange.length

            sbt.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // sizePercent is a multiplier, not a percent: 1.5f draws the span at 150% of the
            // surrounding size.
            sbt.setSpan(RelativeSizeSpan(sizePercent), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return sbt
        }

        fun createBackgroundSpan(text: String, contentToHighlight: String, color: String?): SpannableStringBuilder {
            val sbt = SpannableStringBuilder(text)
            val start = text.indexOf(contentToHighlight)
            val end = text.indexOf(contentToHighlight) + contentToHighlight.length

            // parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color and throws an
            // IllegalArgumentException for anything else; only the first occurrence of the content
            // is highlighted.
            sbt.setSpan(BackgroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return sbt
        }

        /**
         * Reads one Java-serialized object and casts it to the extras type. It returns null when
         * the stream is unreadable or the class cannot be found.
         */
        fun deserializeProfileExtras(byteArray: ByteArray?): ProfilePageExtras? {
            var fis: ByteArrayInputStream? = null
            var oiStream: ObjectInput? = null
            var extras: ProfilePageExtras? = null
            try {
                fis = ByteArrayInputStream(byteArray)
                oiStream = ObjectInputStream(fis)
                val savedState = oiStream.readObject()
                extras = savedState as ProfilePageExtras
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing the object stream also closes the byte stream under it.
                    oiStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return extras
        }

        fun serializeProfileExtras(extras: ProfilePageExtras?): ByteArray? {
            var outStream: ByteArrayOutputStream? = null
            outStream = ByteArrayOutputStream()
            var objStream: ObjectOutput? = null
            try {
                objStream = ObjectOutputStream(outStream)
                objStream.writeObject(extras)
                // Flushing pushes the object stream's buffered bytes into outStream; without it,
                // toByteArray could return an incomplete record. A null extras is written as a
                // serialized null.
                objStream.flush()
                return outStream.toByteArray()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    outStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }


            // Reached only after an IOException; callers get null rather than a partial array.
            return null
        }

        fun getDisplayMetrics(activity: Activity): DisplayMetrics {
            val displayMetrics = DisplayMetrics()
            // Fills the metrics of the activity's default display.
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics
        }

        /**
         * This method converts dp unit to equivalent pixels, depending on device density.

         * @param context Context to get resources and device specific display metrics
         * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
         * @return An int value to represent px equivalent to dp depending on device density
         */
        fun dpToPx(context: Context, dp: Int): Int {
            val r = context.resources
            // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is
            // 4.5, which becomes 5 rather than 4.
            return (dp * r.displayMetrics.density + 0.5f).toInt()
        }

        fun getExifRotation(filePath: String?): Int {
            var ex: ExifInterface? = null
            try {
                ex = ExifInterface(filePath!!)
            } catch (e: IOException) {
                // A file that cannot be read is only logged, and the method then returns 0.
                Logger2.d("Alex", "cannot read exif", e)
            }

            if (ex != null) {
                val orientation = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                if (orientation != -1) {
                    // We only recognize a subset of orientation tag values.
                    var rotation = 0
                    if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                        rotation = ExifInterface.ORIENTATION_ROTATE_90
                    } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                        rotation = ExifInterface.ORIENTATION_ROTATE_180
                    } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                        rotation = ExifInterface.ORIENTATION_ROTATE_270
                    }

                    return rotation
                }
            }

            return 0
        }

        fun getOfferImageUrl(offerImageVariant: OfferImagesVariant?): String? {
            if (offerImageVariant == null) return null
            // Picks the densest variant with a non-empty URL, in the order xxhdpi, xhdpi, hdpi,
            // mdpi, whatever the device density; null only when all four are empty.
            if (!TextUtils.isEmpty(offerImageVariant.offerImagexxhdpi)) return offerImageVariant.offerImagexxhdpi
            if (!TextUtils.isEmpty(offerImageVariant.offerImagexhdpi)) return offerImageVariant.offerImagexhdpi
            if (!TextUtils.isEmpty(offerImageVariant.offerImagehdpi)) return offerImageVariant.offerImagehdpi
            return if (!TextUtils.isEmpty(offerImageVariant.offerImagemdpi)) offerImageVariant.offerImagemdpi else null
        }


        fun getLinkType(uri: Uri): String? {

            var stype: String? = ""
            try {
                // A missing or empty linkType parameter gives "M". An opaque URI such as
                // "mailto:x" makes getQueryParameter throw, which is caught and also gives "M".
                stype = if (uri.getQueryParameter("linkType").isNullOrEmpty()) {
                    "M"
                } else {
                    uri.getQueryParameter("linkType")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                stype = "M"
            }

            println("getLinkType:::::::::$stype")
            return stype
        }


        fun getUrlPath(urlStr: String?): String {
            var query = ""
            try {
                val url = URL(urlStr) // creating url object
                query = url.path // getting path from url
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return query
        }

        fun getUrlProtocol(urlStr: String?): String {
            var query = ""
            try {
                val url = URL(urlStr) // creating url object
                query = url.protocol // getting protocol from url
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return query
        }

        fun getUrlQuery(urlStr: String?): String {
            var query = ""
            try {
                val url = URL(urlStr) // creating url object
                query = url.query // getting query from url
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return query
        }

        fun getScreenHeight(activity: Activity): Int {
            // Uses the activity's resource display metrics, so the value follows the current
            // orientation.
            return activity.resources.displayMetrics.heightPixels
        }

        fun getScreenWidth(activity: Activity): Int {
            return activity.resources.displayMetrics.widthPixels
        }

        /**
         * Returns null for a null uri and "" when no parameter contains "stype". Each matching
         * pair sets the result to "A" plus its value, so the last match wins. Trace: query
         * "a=1&stype=12" splits into "a=1" and "stype=12", which gives "A12". A pair with no '='
         * makes params[1] throw; the exception is caught and the value found so far is returned.
         */
        fun getStypeFromUri(uri: Uri?): String? {
            var stype = ""
            if (uri == null) {
                return null
            }
            try {

                val query = uri.query
                if (query != null && query.contains("stype")) {
                    val splitQuery = query.split("\\&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (splitParams in splitQuery) {
                        if (splitParams.contains("stype")) {
                            val params = splitParams.split("\\=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            stype = params[1]
                            stype = "A" + stype

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            println("STYPE:::::::::$stype")
            return stype
        }

        fun getResourceUri(resourceId: Int): String {
            // Builds a resource URI from the app package and the numeric id; the id 2131230720
            // becomes that package path followed by "/2131230720".
            return Uri.parse("android.resource://com.telmelia.android/$resourceId").toString()
        }

        val isHoneycombOrLater: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB

        /** A screen that slides up over home fills the whole window. */
        fun setupWindow(activity: Activity) {
            // Sets both the window's width and its height to MATCH_PARENT.
            activity.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }
}
