/*
 * Decides what each assistance action does, using login state from UserSessionStore. FAQ access
 * depends on whether the user is logged in, About Us is tracked before it opens, and the header
 * tap chooses dialing or email. Most methods use view!! and throw if no view is attached.
 * onCallOrEmailClick instead does nothing in that case.
 */
package com.telmelia.android.settings.assistance

import com.freshchat.consumer.sdk.FaqOptions
import com.telmelia.android.activities.ChatBotWebviewActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.UserSessionStore

class AssistancePresenterImpl(private val sharedPrefs: UserSessionStore) : AssistancePresenter() {

    /**
     * Only openAboutUsPage calls this. Gender is null when there is no login info, and the screen
     * name comes from the map under the key "DrawerActivityLogin".
     */
    private fun trackAssistanceEvent(label: String) {
        val userInfo = sharedPrefs.getUserLoginInfo()
        val gender: String? = userInfo?.gender

        JS.getInstance().getFactory().eventTracker.trackEvent(
            ScreenNames.screenNames["DrawerActivityLogin"],
            label,
            gender,
            null
        )
    }

    override fun openFaqs() {
        // ✅ Check current user logged-in status
        val userInfo = sharedPrefs.getUserLoginInfo()
        // True only when login info exists and its flag is exactly true. Missing info or a null
        // flag counts as logged out.
        val isLoggedIn = (userInfo != null && userInfo.isUserLoggedIn != null && userInfo.isUserLoggedIn == true)

        if (isLoggedIn) {
            // ✅ If logged in → open FAQs with Contact Us filtered to the Service and Membership tags
            val categoryList: MutableList<String> = ArrayList<String>()
            categoryList.add("Service")
            categoryList.add("Membership")
            // Restricts the FAQ contact-us entry to the two tags above.
            val options: FaqOptions = FaqOptions().filterContactUsByTags(categoryList, "Conversation")
            view!!.showFaqsWithOptions(options)
        } else {
            // ✅ If logged out → open all generic FAQs
            view!!.showFaqs()
        }
    }


    override fun openAboutUsPage() {
        trackAssistanceEvent("About us")
        view!!.openAboutUs()
    }

    /**
     * Reads view once into a local, so the null check and the call use the same reference. With no
     * view attached nothing happens. Example: flag true leads to showTollFreeNumber (dial), and
     * flag false leads to callTollFree (email).
     */
    override fun onCallOrEmailClick(tollFreeAvailable: Boolean) {
        val currentView = view
        if (null != currentView) {
            if (tollFreeAvailable) {
                currentView.showTollFreeNumber()
            } else {
                currentView.callTollFree()
            }
        }
    }

    override fun openReportProblemPage() {
        view!!.openReportProblem()
    }

    override fun openRequestCallBackPage() {
        view!!.openRequestCallBack()
    }

    override fun openChatBot() {
        // Starts the chatbot without going through the view.
        ChatBotWebviewActivity.start(JS.getInstance())
    }

}
