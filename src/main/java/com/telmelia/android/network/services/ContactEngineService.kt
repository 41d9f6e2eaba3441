/*
 * Declares the Retrofit endpoints for contact actions on a profile, such as sending interest,
 * accepting, declining, cancelling, reminders, ignoring, bookmarking and phone display. Every
 * method is a POST that carries its arguments only as URL query parameters from the caller's map.
 * Callers execute or enqueue the returned Call themselves.
 */
package com.telmelia.android.network.services

import io.reactivex.Single as RxSource
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ContactEngineService {

    /**
     * encoded = true makes Retrofit insert keys and values exactly as given, so callers must
     * percent-encode them first; a value of a%20b stays a%20b instead of becoming a%2520b.
     */
    @POST("/api/v1/contacts/MessageHandle")
    fun getContactMessageHandle(@QueryMap(encoded = true) request: Map<String, String?>): Call<TemplateEOIMsg>

    @POST("/api/v1/contacts/postEOI")
    fun getContactPostEOI(@QueryMap(encoded = true) request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/phone/SMSContactsToMobile")
    fun getSendContactToMobile(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/contacts/contactDetails")
    fun getContactDetail(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    /**
     * Hits the same endpoint as getContactDetail but returns an RxJava Single, which needs an
     * RxJava 2 call adapter on the Retrofit instance.
     */
    @POST("/api/v1/contacts/contactDetails")
    fun getContactDetailWithRx(@QueryMap request: Map<String, String?>): RxSource<TemplateButtonsActions>

    @POST("/api/v1/contacts/accept")
    fun getContactAccept(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/contacts/cancel")
    fun getContactCancel(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/contacts/decline")
    fun getContactDecline(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/contacts/reminder")
    fun getContactReminder(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/common/ignoreprofile")
    fun getContactIgnoreProfile(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/common/ignoreprofile")
    fun getContactIgnoreProfilePD(@QueryMap request: Map<String, String?>): Call<TemplateIgnoreProfile>

    @POST("/api/v1/common/AddBookmark")
    fun getContactAddBookmark(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>

    @POST("/api/v1/phone/display")
    fun getContactPhoneDisplay(@QueryMap request: Map<String, String?>): Call<TemplateButtonsActions>
}
