/*
 * Retrofit calls for chat sync, online presence, vCards, the message inbox and history, and
 * interest actions such as send, accept, decline, cancel and block. Methods marked @GET or @POST
 * without a path take their whole address through @Url, so the caller picks the chat endpoint.
 * Return types are mixed: plain Call, or the RxJava types imported under the aliases l and u_2,
 * which need a matching call adapter registered on the Retrofit instance.
 */
package com.telmelia.android.network.services

import io.reactivex.Observable as l
import io.reactivex.Single as u_2
import com.telmelia.android.chat.db.model.OnlinePresenceData
import com.telmelia.android.chat.db.model.VCardDetails
import com.telmelia.android.chat.model.ChatSyncCheckResponse
import com.telmelia.android.chat.model.OnlineChatContactsDPPResponse
import com.telmelia.android.chat.model.PopChatServiceResponse
import com.telmelia.android.models.ChatMessagesDataTemplate
import com.telmelia.android.models.ChatMessagesPostResponseTemplate
import com.telmelia.android.models.ComHistoryMessageDataTemplate
import com.telmelia.android.models.HangoutEligibleProfile
import com.telmelia.android.models.MyMessagesDataTemplate
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.XmppAuthServiceResponse
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ChatAndMessageService {

    @GET
    fun chatPopSyncRequest(
        @Url url: String,
        @Query("pogChecksum") pogChecksum: String,
        @Query("time") time: String,
        @Query("order") orderType: String
    ):
            Call<PopChatServiceResponse>
    /**
     * Same request as chatPopSyncRequest, differing only in the return type that delivers the
     * response.
     */
    @GET
    fun chatPopSyncRequestObservable(
        @Url url: String,
        @Query("pogChecksum") pogChecksum: String,
        @Query("time") time: String,
        @Query("order") orderType: String
    ):
            l<PopChatServiceResponse>
    /**
     * time is a Long here and is sent as its decimal string.
     */
    @GET
    fun chatSyncRecordsNew(@Url url: String,
                           @Query("time") time: Long
    ):
            Call<ChatSyncCheckResponse>

    @POST
    fun fetchCredentialForXmppLoginRequest(@Url url: String):
            Call<XmppAuthServiceResponse>

    @GET
    fun checkOnlineProfiles(@Url url: String,@Query("idType")type:String,
                                 @Query("pfids") pfids:String):
            Call<OnlinePresenceData>     //for common check API
    /**
     * This overload has no idType or pfids queries, so any filtering must come from url itself.
     */
    @GET
    fun checkOnlineProfiles(@Url url: String):
            Call<OnlinePresenceData>    //for shortlist API

    @GET
    fun getVCardProfiles(@Url url: String,@Query("pfids") pfids:String,@Query("view") view: String):
            Call<VCardDetails>              //for profile search results have vcard
    /**
     * Returns a Call and sends the same pfids and view queries as getVCardProfiles.
     */
    @GET
    fun getVCardProfilesObservable(@Url url: String,@Query("pfids") pfids:String,@Query("view") view: String):
            Call<VCardDetails>              //for profile search results have vcard

    @GET
    fun requestShortlistedOnlineMatches(@Url url: String): Call<OnlineChatContactsDPPResponse>

    @GET
    fun requestShortlistedOnlineMatchesObservable(@Url url: String): u_2<OnlineChatContactsDPPResponse>
    @GET
    fun requestDPPOnlineMatches(@Url url: String): Call<OnlineChatContactsDPPResponse>

    @GET
    fun requestDPPOnlineMatchesObservable(@Url url: String): u_2<OnlineChatContactsDPPResponse>

    /**
     * The fixed infoTypeId query is part of the path string; Retrofit keeps it and appends the
     * params entries after it.
     */
    @POST("/api/v1/inbox/perform?infoTypeId=4")
    fun myMessageFetchRequest(
        @QueryMap params: Map<String, String?>
    ): Call<MyMessagesDataTemplate>

    @POST("/api/v1/contacts/WriteMessage")
    fun chatMessageFetchRequest(
        @QueryMap params: Map<String, String?>
    ): Call<ChatMessagesDataTemplate>

    /**
     * The map is marked encoded, so message text in params must be percent-encoded by the caller
     * before it is put in the map.
     */
    @POST("/api/v1/contacts/postWriteMessage")
    fun sendMessageRequest(
        @QueryMap(encoded = true) params: Map<String, String?>
    ): Call<ChatMessagesPostResponseTemplate>

    /**
     * The interest actions here return u_2, unlike the fetch calls above that return Call.
     */
    @POST("/api/v1/contacts/postEOI")
    fun sendInterst(@QueryMap params: Map<String, String?>): u_2<TemplateButtonsActions>

    @POST("/api/v1/contacts/history")
    fun fetchMessageHistory(@QueryMap params: Map<String, String?>): Call<ComHistoryMessageDataTemplate>

    /**
     * profileIds is a single string, and how several IDs are joined is left to the caller.
     */
    @POST("/api/v1/chat/ProfileHangoutEligible")
    fun getHagoutEligibleProfile(@Query("profileIds") profileIds:String): Call<HangoutEligibleProfile>

    @POST("/api/v1/contacts/cancel")
    fun sendCancelInterest(@QueryMap params: Map<String, String?>): u_2<TemplateButtonsActions>

    @POST("/api/v1/contacts/accept")
    fun acceptInterest(@QueryMap params: Map<String, String?>): u_2<TemplateButtonsActions>


    @POST("/api/v1/contacts/decline")
    fun declineInterest(@QueryMap params: Map<String, String?>): u_2<TemplateButtonsActions>

    @POST("/api/v1/common/ignoreprofile")
    fun blockUnBlockRequest(
        @QueryMap params: Map<String, String?>
    ): u_2<TemplateIgnoreProfile>


    /**
     * Unlike sendInterst, params here are marked encoded, so the caller escapes values itself.
     */
    @POST("/api/v1/chat/sendEOI")
    fun sendInterestWithMessage(
        @QueryMap(encoded = true) params: Map<String, String?>
    ): u_2<TemplateButtonsActions>

}
