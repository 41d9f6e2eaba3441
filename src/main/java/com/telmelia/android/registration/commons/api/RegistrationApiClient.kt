/*
 * Sends the registration and profile requests over Retrofit and turns each reply into one call on
 * a RegistrationApi callback. Every public method follows the same path. It may strip null entries
 * from its parameters, then gets a service from JsServiceFactory bound to one of two Retrofit
 * instances held by JS. It then wraps the Retrofit call in a JsCall, may stamp it with the shared
 * tag and a numeric call id, and enqueues it with a small private callback class. Each callback
 * class holds only the caller's callback, which may be null, and forwards the body or reports a
 * code from the companion object. The only state changed outside these calls is the session's
 * registered flag, set after a page-one reply with a body.
 */
package com.telmelia.android.registration.commons.api

import com.telmelia.android.activities.JS
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.IncompleteProfileDataTemplate
import com.telmelia.android.models.RegisterProfileResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.network.services.IncompleteProfileService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no fields, so any number of instances behave alike. Results arrive only asynchronously
 * through the callback passed to each method, never as return values, and a null callback means
 * the reply is dropped.
 */
class RegistrationApiClient : RegistrationApi {

    override fun registerProfile(
        requestParams: Map<String, String>,
        queryParams: Map<String, String>,
        callback: RegistrationApi.RegisterProfileCallback?
    ) {
        // Only the query map is filtered; the request map goes to the service as given, and the
        // third argument is always the fixed string "true".
        AppUtils2.removeNullValuesStrict(queryParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.userRegisterationPageOne(requestParams, queryParams, "true"),
            JS.getInstance().applicationContext
        )
        // Page one carries the call id 1000, which is also the code every error from this request
        // reports.
        jsCall.tag = REG_API_TAG
        jsCall.callId = FORCED_RE_POST
        jsCall.enqueue(PageOneCallback(callback))
    }

    /**
     * Gives at most one callback per reply: onError for an empty body or a failure, and
     * onRegisterProfileSuccess otherwise.
     */
    private class PageOneCallback(
        private val callback: RegistrationApi.RegisterProfileCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            // A response with an empty body reports an error (1000). A body marks the session
            // registered, with or without a callback.
            if (response?.body() == null) {
                if (callback != null) callback.onError(FORCED_RE_POST, null)
            } else {
                // The body is cast only when a callback is present, and the callback runs before
                // the session flag is set.
                if (callback != null) callback.onRegisterProfileSuccess(response.body() as RegisterProfileResponseTemplate)
                // Reached only with a non-null body, so an empty reply or a failure never calls
                // setProfileRegistered.
                JS.getInstance().factory.sessionManager.setProfileRegistered(true)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            // A transport failure reports the same code 1000 as an empty body, but passes the
            // Throwable where the empty-body case passes null.
            if (callback != null) callback.onError(FORCED_RE_POST, error)
        }
    }

    override fun fetchIncompleteProfile(
        params: Map<String, String>,
        callback: RegistrationApi.IncompleteProfileCallback?
    ) {
        AppUtils2.removeNullValuesStrict(params)
        // Uses generateAutoIdRetrofit rather than defaultRetrofit; fetchAutoId is the only other
        // method here that does.
        val service = JsServiceFactory.instance
            .getService(
                IncompleteProfileService::class.java,
                JS.getInstance().networkConfigHelper.generateAutoIdRetrofit
            )
        val jsCall = JsCall(
            service.fetchIncompleteProfileData(params),
            JS.getInstance().applicationContext
        )
        jsCall.callId = FORCED_INCOMPLETE_PROFILE
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(IncompleteProfileCallback(callback))
    }

    private class IncompleteProfileCallback(
        private val callback: RegistrationApi.IncompleteProfileCallback?
    ) : JsCallback {
        /**
         * A null body is handed on as null rather than reported as an error, unlike
         * PageOneCallback. A body of another type fails the nullable cast.
         */
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onIncompleteProfileLoaded(response?.body() as IncompleteProfileDataTemplate?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(FORCED_INCOMPLETE_PROFILE, error)
        }
    }

    override fun fetchTemplateMetaData(
        map: Map<String, String>?,
        callback: RegistrationApi.TemplateCallback?
    ) {
        // No null filtering happens here. A null map becomes a new empty HashMap, so the service
        // always gets a non-null argument.
        val service = JsServiceFactory.instance
            .getService(
                ContactEngineService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.getContactPhoneDisplay(map ?: HashMap<String, String>()),
            JS.getInstance().applicationContext
        )
        // Stamped with id 1004 and the shared tag before enqueueing.
        jsCall.callId = FORCED_COMMONS_API
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(ContactPhoneCallback(callback))
    }

    private class ContactPhoneCallback(
        private val callback: RegistrationApi.TemplateCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onTemplateLoaded(response?.body() as TemplateCommonMetaData?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(FORCED_PAGE_THREE, error)
        }
    }

    override fun saveProfile(
        requestParams: MutableMap<String, String>,
        callback: RegistrationApi.SaveCallback?
    ) {
        // Writes CSRF_TOKEN into the caller's own map, replacing any value under that key, so the
        // caller sees the change after the call. It comes before null removal, and being non-null
        // it survives the filter.
        requestParams["reg[_csrf_token]"] = CSRF_TOKEN
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.saveIncompleteAboutYourself(requestParams),
            JS.getInstance().applicationContext
        )
        // No tag or call id is set on this JsCall. Failures still report
        // ID_BASED_SAVE_ABOUT_YOURSELF (1009) to the callback.
        jsCall.enqueue(AboutYourselfCallback(callback))
    }

    private class AboutYourselfCallback(
        private val callback: RegistrationApi.SaveCallback?
    ) : JsCallback {
        /**
         * Any reply, including one with a null body, counts as saved; only onFailure leads to
         * onError.
         */
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onSaved(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(ID_BASED_SAVE_ABOUT_YOURSELF, error)
        }
    }

    /**
     * Same steps as saveProfile. The request goes to saveIncompletePersonalDetails, and failures
     * report 1006.
     */
    override fun saveEditProfile(
        requestParams: MutableMap<String, String>,
        callback: RegistrationApi.UpdateCallback?
    ) {
        requestParams["reg[_csrf_token]"] = CSRF_TOKEN
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.saveIncompletePersonalDetails(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.enqueue(PersonalCallback(callback))
    }

    private class PersonalCallback(
        private val callback: RegistrationApi.UpdateCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onUpdated(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(ID_BASED_SAVE_PERSONAL_DETAILS, error)
        }
    }

    /**
     * Same steps as saveProfile. The request goes to saveIncompleteSocialDetails, and failures
     * report 1008.
     */
    override fun updateProfile(
        requestParams: MutableMap<String, String>,
        callback: RegistrationApi.ProfileUpdateCallback?
    ) {
        requestParams["reg[_csrf_token]"] = CSRF_TOKEN
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.saveIncompleteSocialDetails(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.enqueue(SocialCallback(callback))
    }

    private class SocialCallback(
        private val callback: RegistrationApi.ProfileUpdateCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onProfileUpdated(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(ID_BASED_SAVE_SOCIAL_DETAILS, error)
        }
    }

    /**
     * Same steps as saveProfile. The request goes to saveIncompleteCareerDetails, and failures
     * report 1007 through onError of the DeleteCallback.
     */
    override fun deleteProfile(
        requestParams: MutableMap<String, String>,
        callback: RegistrationApi.DeleteCallback?
    ) {
        requestParams["reg[_csrf_token]"] = CSRF_TOKEN
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.saveIncompleteCareerDetails(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.enqueue(CareerCallback(callback))
    }

    private class CareerCallback(
        private val callback: RegistrationApi.DeleteCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onDeleted(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(ID_BASED_SAVE_CAREER_DETAILS, error)
        }
    }

    /**
     * Sends page two with the filtered request map and no query map. The call carries id 1001, and
     * the same id is reported on failure.
     */
    override fun editProfile(
        requestParams: Map<String, String>,
        callback: RegistrationApi.EditProfileCallback?
    ) {
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.userRegisterationPageTwo(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.callId = FORCED_PAGE_TWO
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(PageTwoCallback(callback))
    }

    private class PageTwoCallback(
        private val callback: RegistrationApi.EditProfileCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onEditProfileSuccess(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(FORCED_PAGE_TWO, error)
        }
    }

    /**
     * Sends page three the same way as page two. The call carries id 1002, and the same id is
     * reported on failure.
     */
    override fun submitProfile(
        requestParams: Map<String, String>,
        callback: RegistrationApi.SubmitCallback?
    ) {
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.userRegisterationPageThree(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.callId = FORCED_PAGE_THREE
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(PageThreeCallback(callback))
    }

    private class PageThreeCallback(
        private val callback: RegistrationApi.SubmitCallback?
    ) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onSubmitSuccess(response?.body() as EditProfileSaveVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            if (callback != null) callback.onError(FORCED_PAGE_THREE, error)
        }
    }

    /**
     * Takes no input and sends the tracking request with the fixed client and type constants under
     * call id 1003. TrackingCallback drops both reply and failure, so the caller never learns
     * whether it arrived.
     */
    override fun reset() {
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.misTrackingRequest(MIS_TRACKING_CLIENT, MIS_TRACKING_TYPE),
            JS.getInstance().applicationContext
        )
        jsCall.callId = FORCED_MIS_TRACKING
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(TrackingCallback())
    }

    /**
     * Has empty handlers, so a reply or failure of the tracking request ends here.
     */
    private class TrackingCallback : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            // Response intentionally ignored
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            // Failure intentionally ignored
        }
    }

    /**
     * Fire-and-forget like reset, but it sends the caller's filtered map and sets neither tag nor
     * call id.
     */
    override fun trackRegistration(requestParams: Map<String, String>) {
        AppUtils2.removeNullValuesStrict(requestParams)
        val service = JsServiceFactory.instance
            .getService(
                AppRegistrationService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        val jsCall = JsCall(
            service.registrationScreenTracking(requestParams),
            JS.getInstance().applicationContext
        )
        jsCall.enqueue(ScreenTrackingCallback())
    }

    private class ScreenTrackingCallback : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            // Response intentionally ignored
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            // Failure intentionally ignored
        }
    }

    override fun fetchAutoId(
        params: HashMap<String, String>?,
        callback: RegistrationApi.AutoIdCallback?
    ) {
        // Uses removeNullValues instead of the strict variant used elsewhere, and accepts a null
        // map. A null map is replaced by a new empty HashMap when the request is built.
        AppUtils2.removeNullValues(params)
        val service = JsServiceFactory.instance
            .getService(
                AppLoginLogoutService::class.java,
                JS.getInstance().networkConfigHelper.generateAutoIdRetrofit
            )
        // The only JsCall here built without the application context.
        val jsCall = JsCall(service.generateAutoId(params ?: HashMap()))
        jsCall.callId = FORCED_AUTOID
        jsCall.tag = REG_API_TAG
        jsCall.enqueue(AutoIdCallback(callback))
    }

    private class AutoIdCallback(
        private val callback: RegistrationApi.AutoIdCallback?
    ) : JsCallback {
        /**
         * A null body reaches onAutoIdLoaded as null. Only a failure leads to onAutoIdUnavailable.
         */
        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, message: String?) {
            if (callback != null) {
                callback.onAutoIdLoaded(response?.body() as AutoIDVO?)
            }
        }

        override fun onFailure(call: Call<*>?, error: Throwable?, responseCode: Int, message: String?) {
            // Passes neither an error nor a code; the callback only learns that no auto id came
            // back.
            if (callback != null) callback.onAutoIdUnavailable()
        }
    }

    companion object {
        /**
         * Shared by every call that sets a tag: the page calls, incomplete profile, template
         * metadata, tracking and auto id.
         */
        private const val REG_API_TAG = "USER_REG_API_TAG"

        // Call ids passed to JsCall and reported back through onError
        private const val FORCED_PAGE_ONE: Int = 1000
        private const val FORCED_PAGE_TWO: Int = 1001
        private const val FORCED_PAGE_THREE: Int = 1002
        private const val FORCED_MIS_TRACKING: Int = 1003
        private const val FORCED_COMMONS_API: Int = 1004
        private const val FORCED_INCOMPLETE_PROFILE: Int = 1005
        private const val FORCED_AUTOID: Int = 1010
        /**
         * Has the same value as FORCED_PAGE_ONE, so registerProfile's call id and both of its
         * error paths all use 1000.
         */
        private const val FORCED_RE_POST: Int = FORCED_PAGE_ONE

        /**
         * These codes reach only onError of the four save callbacks, since their JsCalls carry no
         * call id.
         */
        private const val ID_BASED_SAVE_PERSONAL_DETAILS: Int = 1006
        private const val ID_BASED_SAVE_CAREER_DETAILS: Int = 1007
        private const val ID_BASED_SAVE_SOCIAL_DETAILS: Int = 1008
        private const val ID_BASED_SAVE_ABOUT_YOURSELF: Int = 1009

        /**
         * Written under reg[_csrf_token] into the request map of saveProfile, saveEditProfile,
         * updateProfile and deleteProfile.
         */
        private const val CSRF_TOKEN = "CSRF_TOKEN_PLACEHOLDER"
        /**
         * Fixed arguments of misTrackingRequest, sent unchanged on every reset call.
         */
        private const val MIS_TRACKING_CLIENT = "AndroidApp"
        private const val MIS_TRACKING_TYPE = "page_reg"
    }
}
