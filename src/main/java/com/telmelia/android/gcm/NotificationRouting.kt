/*
 * Holds the table from a notification's landingScreen code to the activity class it routes to, and
 * derives the id under which each notification is posted. DefaultNotificationHandler checks
 * activityByScreen to drop unsupported screens and calls getNotificationId before posting. Screens
 * mapped to a fixed ScreenId value give repeated notifications of that kind the same id, while
 * other screens get random or per-profile ids.
 */
package com.telmelia.android.gcm

import android.os.Build
import com.telmelia.android.activities.AbandanCartMPWebViewActivity
import com.telmelia.android.activities.JSExclusiveDetailWebActivity
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.MyMessagesActivity
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.config.SectionConfig.ScreenId
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.hangout.rules.HangoutRulesActivity
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.models.RealtimeChatNotificationCommandModel
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.splash.SplashActivity
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/*
* Maps the landing screens of notifications to their activities
* and to their notification ids.
* */
object NotificationRouting {
    /**
     * Keys are the landingScreen strings as received, and a screen missing here is dropped by
     * DefaultNotificationHandler. For the repeated "42" key, the last pair listed is the one kept.
     */
    @JvmField
    var activityByScreen: MutableMap<String, Class<*>> = hashMapOf<String, Class<*>>(
        "1" to ProfileDetailsActivity::class.java,
        "2" to MyJsActivity::class.java,
        "3" to MyJsActivity::class.java,
        "4" to MyJsActivity::class.java,
        "5" to MyJsActivity::class.java,
        "6" to MPWelcomeWebViewActivity::class.java,
        "7" to MyJsActivity::class.java,
        "8" to MyJsActivity::class.java,
        "9" to MyJsActivity::class.java,
        "10" to MyMessagesActivity::class.java,
        "12" to MyJsActivity::class.java,
        "17" to MyJsActivity::class.java,
        "21" to MyJsActivity::class.java,
        "22" to MyJsActivity::class.java,
        "43" to MyJsActivity::class.java,
        "44" to MyJsActivity::class.java,
        "25" to RealTimeChatWindowActivity::class.java,
        "26" to RealTimeChatWindowActivity::class.java,
        "29" to MyJsActivity::class.java,
        "30" to JSExclusiveDetailWebActivity::class.java,
        "31" to HangoutRulesActivity::class.java,
        "32" to RealTimeChatContactActivity::class.java,
        "33" to MyJsActivity::class.java,
        "34" to AbandanCartMPWebViewActivity::class.java,
        "37" to SplashActivity::class.java,
        "38" to RealTimeChatContactActivity::class.java,
        "39" to MyJsActivity::class.java,
        "40" to MyJsActivity::class.java,
        "41" to RealTimeChatContactActivity::class.java,
        "42" to MyJsActivity::class.java,
        "42" to MyJsActivity::class.java,
        "45" to MyProfileActivity::class.java)

    @JvmStatic
    fun getNotificationId(messageCommand: NotificationCommandModel): Int {
        var returnCode: Int = 0
        val random = Random()
        // A null landingScreen matches no branch and gives 0, and a non-numeric one throws
        // NumberFormatException. Screens that have an activity but no branch, such as 30 or 45,
        // also return 0.
        when(messageCommand.landingScreen?.toInt()){
            // Screens 1 and 4 get a random id from 0 to 199, so two such notifications rarely
            // share an id.
            1, 4->{
                returnCode = random.nextInt(200)
            }
            25,
            26->{
                // Chat screens must be RealtimeChatNotificationCommandModel. The id is the other
                // profile's id, so one sender's messages share an id.
                returnCode = (messageCommand as RealtimeChatNotificationCommandModel).otherProfileId
            }
            2 ->{
                returnCode =  ScreenId.PHOTO_REQUEST.value
            }
            3 ->{
                returnCode =  ScreenId.NEW_MATCHES.value
            }
            5 ->{
                returnCode =  ScreenId.VISITOR_LISTING.value
            }
            6 ->{
                returnCode =  ScreenId.MEMBERSHIP.value
            }
            7 ->{
                returnCode =  ScreenId.MATCH_ALERTS.value
            }
            8 ->{
                returnCode =  ScreenId.SHORTLISTED_PROFILE_LISTING.value
            }
            9 ->{
                returnCode =  ScreenId.MY_MATCHES.value
            }
            21 ->{
                returnCode =  ScreenId.INTEREST_SENT.value
            }
            22 ->{
                returnCode =  ScreenId.LOGGED_OUT_NOTIFICATION.value
            }
            10 ->{
                returnCode =  ScreenId.MY_MESSAGES.value
            }
            12 ->{
                returnCode =  ScreenId.FILTERED_INTEREST.value
            }
            17 ->{
                returnCode =  ScreenId.CONTACTS_VIEWED_BY.value
            }
            43 ->{
                // On Android M and later the fixed ScreenId value is used. Below that, a random id
                // from 300 to 799 is drawn instead.
                returnCode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ScreenId.VIDEO_REJECTED.value else  ThreadLocalRandom.current().nextInt(300, 800)
            }
            44 ->{
                returnCode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ScreenId.VIDEO_APPROVED.value else  ThreadLocalRandom.current().nextInt(300, 800)
            }
            41->{
                returnCode =  ScreenId.MISS_CALL_VIEW.value
            }
            29 ->{
                returnCode =  ScreenId.SIMILAR_PROFILES.value
            }
        }
        return returnCode
    }
}
