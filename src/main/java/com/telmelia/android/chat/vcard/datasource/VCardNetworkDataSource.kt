/*
 * Turns chat-service responses into contact lists and VCard maps. The two contact getters map a
 * Single of OnlineChatContactsDPPResponse into a filtered, tagged list, and every failure shape
 * yields an empty list rather than an error. fetchVCards makes a blocking call with the requests'
 * checksums joined by commas, and returns the map from VCardSummary.transformToMap or null on any
 * failure. Failures reach the crash reporter through logError.
 */
package com.telmelia.android.chat.vcard.datasource

import android.text.TextUtils
import io.reactivex.Single as u_2
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.OnlineChatContactsDPPResponse
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.vcard.cache.VCardRequest
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.utils.AppUtils2
import io.reactivex.functions.Function
import app.chat.types.PresenceType as g
import java.io.IOException

/**
 * Remote Repository that will fetch details from chat network module.
 *
 */
internal class VCardNetworkDataSource(private val chatService: ChatAndMessageService) : NetworkDataSource {

    companion object {

        /**
         * Joins profileChecksum values in request order with commas and skips null entries;
         * checksums p and q give "p,q", and an empty list gives an empty string.
         */
        private fun joinChecksums(list: List<VCardRequest>): String {
            val buffer = StringBuffer()
            for (request in list) {
                if (request != null) {
                    buffer.append(if (buffer.toString().length == 0) request.profileChecksum else "," + request.profileChecksum)
                }
            }

            return buffer.toString()
        }
    }

    /**
     * Sends the throwable to the app's crash reporter; nothing is rethrown.
     */
    private fun logError(e: Throwable) {
        JS.getInstance().factory.crashReporter.logException(e)
    }

    override fun getShortlistContacts(): u_2<List<RealTimeChatContactModel>> {
        // Runs inside map on each emitted response, and the list it returns is never null.
        val sortListContactsFunction = Function<OnlineChatContactsDPPResponse, List<RealTimeChatContactModel>> { onlineChatContactsDPPResponse ->
            val contactModelList = ArrayList<RealTimeChatContactModel>()
            if (onlineChatContactsDPPResponse == null) {
                logError(NullPointerException("Online shortlist contact response null"))
                return@Function contactModelList
            }

            val chatData = onlineChatContactsDPPResponse.data
            // When a header arrives with no body, the header is passed to
            // AppUtils2.isResponseValid before the error is logged and an empty list is returned.
            if (chatData == null && onlineChatContactsDPPResponse.headerModel != null) {
                AppUtils2.isResponseValid(onlineChatContactsDPPResponse.headerModel)
                logError(NullPointerException("Online shortlist contact response body null"))
                return@Function contactModelList
            }

            // Missing data or a missing contact list with no header returns an empty list without
            // logging.
            if (chatData == null || chatData.chatContactModelList == null) {
                return@Function contactModelList
            }
            for (eachContactObj in onlineChatContactsDPPResponse.data!!.chatContactModelList!!) {
                // Only contacts with both a profile id and a checksum are kept; each kept object
                // is changed in place, tagged SHORTLIST and given presence AVAILABLE.
                if (!TextUtils.isEmpty(eachContactObj.profileId) && !TextUtils.isEmpty(eachContactObj.profileChecksum)) {
                    eachContactObj.groupName = ChatCategory.SHORTLIST
                    eachContactObj.presence = g.AVAILABLE
                    contactModelList.add(eachContactObj)
                }
            }

            contactModelList
        }

        return chatService
                .requestShortlistedOnlineMatchesObservable(UrlConfigHolder.getUrlConfig().getShortlistOnlineMatchesUrl())
                .map<List<RealTimeChatContactModel>>(sortListContactsFunction)
    }

    override fun getDppContacts(): u_2<List<RealTimeChatContactModel>> {
        // Follows the same flow as the shortlist mapper, but kept contacts are tagged DPP and
        // emptiness is checked with CommonUtils.isEmptyText.
        val dppContactsFunction = Function<OnlineChatContactsDPPResponse, List<RealTimeChatContactModel>> { onlineChatResponse ->

            val contactModelList = ArrayList<RealTimeChatContactModel>()
            if (onlineChatResponse == null) {
                logError(NullPointerException("Online DPP contact response null"))
                return@Function contactModelList
            }

            val chatData = onlineChatResponse.data
            if (chatData == null && onlineChatResponse.headerModel != null) {
                AppUtils2.isResponseValid(onlineChatResponse.headerModel)
                logError(NullPointerException("Online DPP contact response body null"))
                return@Function contactModelList
            }

            // An empty contact list also returns early here.
            if (chatData == null || chatData.chatContactModelList == null || chatData.chatContactModelList!!.size <= 0) {
                return@Function contactModelList
            }

            for (eachContactObj in onlineChatResponse.data!!.chatContactModelList!!) {
                if (!CommonUtils.isEmptyText(eachContactObj.profileId) && !CommonUtils.isEmptyText(eachContactObj.profileChecksum)) {
                    eachContactObj.groupName = ChatCategory.DPP
                    eachContactObj.presence = g.AVAILABLE
                    contactModelList.add(eachContactObj)
                }
            }

            contactModelList
        }

        return chatService.requestDPPOnlineMatchesObservable(UrlConfigHolder.getUrlConfig().getDppOnlineMatchesUrl())
                .map<List<RealTimeChatContactModel>>(dppContactsFunction)
    }

    /**
     * Blocks the calling thread on execute; VCardRepository calls it inside an Observable that it
     * subscribes on a shared scheduler.
     */
    override fun fetchVCards(ids: List<VCardRequest>): Map<String, VCardSummary>? {
        val start = "VCardInformation : Network Requested : " + ids.size
        try {
            val response = chatService
                    .getVCardProfilesObservable(UrlConfigHolder.getUrlConfig().getVCardProfilesUrl(), joinChecksums(ids), "vcard")
                    .execute()
            // A null response, a null body, an empty item list and an IOException all end in the
            // null return below; only the null response, the null body and the exception are
            // logged.
            if (response == null) {
                logError(NullPointerException("VCard response null"))
            } else if (response.body() == null) {
                logError(NullPointerException("VCard response body null"))
            } else {
                val vCardProfileData = response.body()!!.vCardProfileData
                if (vCardProfileData?.vCardItemList != null
                        && !vCardProfileData.vCardItemList!!.isEmpty()) {

                    val list = vCardProfileData.vCardItemList!!
                    // The returned map comes from VCardSummary.transformToMap over the item list
                    // and is used only when that list is non-empty.
                    val vCardMap = VCardSummary.transformToMap(list)
                    val end = "VCardInformation : Network Response : " + vCardMap.size
                    return vCardMap
                }
                // Reached when the body has no items: the header goes to AppUtils2.isResponseValid
                // and the method falls through to null.
                AppUtils2.isResponseValid(response.body()!!.headerModel)
            }
        } catch (e: IOException) {
            logError(e)
        }

        return null
    }
}
