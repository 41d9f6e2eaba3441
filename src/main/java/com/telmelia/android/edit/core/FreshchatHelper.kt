/*
 * Connects the Freshchat SDK to the app. initFreshchat sets the app credentials and notification
 * style. updateUser copies name, email and mobile number from an EditProfileStore into the SDK's
 * user, and updateUserProperties sends religion, gender and paid status. Every call goes through
 * the SDK instance tied to the JS application object, and one shared helper is reached through
 * getInstance.
 */
package com.telmelia.android.edit.core

import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.edit.editprofile.store.EditProfileStore
import com.telmelia.android.models.Country
import com.telmelia.android.myjs.MyJsActivity

/**
 * The private constructor means the one instance lives in the companion and is reached through
 * getInstance.
 */
class FreshchatHelper private constructor() {

    fun initFreshchat() {
        val freshchatConfig = FreshchatConfig(
            "YOUR_FRESHCHAT_APP_ID",
            "YOUR_FRESHCHAT_APP_KEY"
        )
        Freshchat.getInstance(JS.instance)
            .init(freshchatConfig)
        // Notifications play sound at high priority and name MyJsActivity as the activity to open
        // on finish.
        val notificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(true)
            .setSmallIcon(R.drawable.js_small)
            .setLargeIcon(R.drawable.ic_launcher)
            .launchActivityOnFinish(MyJsActivity::class.java.name)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        Freshchat.getInstance(JS.instance).setNotificationConfig(notificationConfig)
    }

    fun resetUser() {
        Freshchat.resetUser(JS.instance)
    }

    fun updateUser(editProfileBackUpModel: EditProfileStore) {
        val freshchatUser = Freshchat.getInstance(JS.instance).user
        freshchatUser.setFirstName(editProfileBackUpModel.getDisplayValue("NAME"))
        freshchatUser.setEmail(editProfileBackUpModel.getDisplayValue("EMAIL"))
        // The phone is set only when the session has a country code and the lookup finds that
        // country with an ISD code; otherwise no phone is set here.
        if (!TextUtils.isEmpty(JS.instance.factory.userSessionStore.getCountryCode())) {
            val country: Country? = JS.instance.factory.lookupRepository
                .getCountryDao(JS.instance.factory.userSessionStore.getCountryCode())
            if (country != null && !TextUtils.isEmpty(country.isd_code)) {
                val isdCode = country.isd_code
                val phoneNumber = editProfileBackUpModel.getValue("PHONE_MOB")
                // The mobile value and the ISD code must be non-null here. The parsed result
                // supplies the isd and number passed to setPhone.
                val number = PhoneNumber.parse(phoneNumber!!, isdCode!!)
                freshchatUser.setPhone(number.isd, number.number)
            }
        }
        try {
            Freshchat.getInstance(JS.instance).setUser(freshchatUser)
        } catch (e: MethodNotAllowedException) {
            e.printStackTrace()
        }
    }


    fun updateUserProperties(editProfileBackUpModel: EditProfileStore) {
        val hashMap = HashMap<String, String>()
        val religion = editProfileBackUpModel.getDisplayValue("RELIGION")
        // Both display values must be non-null here.
        hashMap["RELIGION"] = religion!!
        val gender = editProfileBackUpModel.getDisplayValue("GENDER")
        hashMap["GENDER"] = gender!!
        // Paid members are tagged "Paid" and all others "Free".
        hashMap["USER_STATUS"] =
            if (JS.instance.factory.userSessionStore.isPaidMember()) "Paid" else "Free"
        try {
            Freshchat.getInstance(JS.instance.applicationContext).setUserProperties(hashMap)
        } catch ( e: MethodNotAllowedException) {
            e.printStackTrace()
        }
    }

    companion object {
        private val INSTANCE = FreshchatHelper()

        fun getInstance(): FreshchatHelper {
            return INSTANCE
        }
    }
}
