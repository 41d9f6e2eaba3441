/*
 * Turns maps of edited profile fields into requests to the edit profile service and passes the
 * replies to the caller's callbacks. Save, DPP, critical and horoscope-delete calls are enqueued
 * with this object as their shared JsCallback. Each is tagged with a call id, and the matching
 * listener field is set just before the call, so onResponse and onFailure pick the listener by
 * that id. Profile fetch, verification, suggestion and plain save calls use their own anonymous
 * callbacks and touch no fields. Most save paths first pass the map through buildEditFieldMap,
 * which splits comma-joined values into the server's nested editFieldArr keys. Replies are offered
 * to the TemplateValidator, which can stop them before any callback runs.
 */
package com.telmelia.android.edit.core

import android.net.Uri
import android.text.TextUtils
import com.telmelia.android.activities.JS
import com.telmelia.android.edit.core.EditProfileService2.CalendarCallback
import com.telmelia.android.edit.core.EditProfileService2.ResultCallback2
import com.telmelia.android.edit.core.EditProfileService2.TemplateCallback
import com.telmelia.android.edit.core.EditProfileService2.TemplateUpdateCallback
import com.telmelia.android.edit.core.EditProfileService2.VerificationCallback
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.jsb.JsbEvents
import com.telmelia.android.jsb.JsbInfo
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.GATrackingHandler
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.ProgressRequestBody
import com.telmelia.android.network.TrackingJsCall
import com.telmelia.android.network.services.EditProfileService
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.api.TemplateValidator
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * The private primary constructor only stores the validator. The public secondary one also sets
 * tag, which fetchProfileData, saveProfile, saveDppParcel and fetchVerificationData attach to
 * their calls when it passes CommonUtils.isValidString.
 */
class EditProfileRepository private constructor(private val responseChecker: TemplateValidator) : EditProfileService2, JsCallback {

    /**
     * Built once in init from the default Retrofit of JS's network config, and shared by every
     * request this object sends.
     */
    private var service: EditProfileService
    private var fetchListener: ResultCallback2? = null
    /**
     * Shared by every save path that enqueues with this object, and each such call replaces it.
     * Replies of a call still in flight therefore reach the listener of the latest call.
     */
    private var saveListener: TemplateCallback? = null
    /**
     * Set only by deleteHoroscope and read only for the EDIT_HOROSCOPE_DELETE id.
     */
    private var horoscopeListener: TemplateUpdateCallback? = null
    private var tag: String? = ""

    constructor(responseChecker: TemplateValidator, tag: String?) : this(responseChecker) {
        this.tag = tag
    }

    /**
     * Only values in the fallback branch of buildEditFieldMap pass through here; split values such
     * as phone parts are sent as given.
     */
    private fun encodeValue(value: String?): String? {
        return Uri.encode(value)
    }

    init {
        service = JsServiceFactory.getInstance().getService(EditProfileService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    }

    // Flattens the edited fields into the server's editFieldArr[...] form keys
    private fun buildEditFieldMap(map: Map<out String?, String?>): HashMap<String, String?> {
        val tmp = HashMap<String, String?>()
        // Keys match case-insensitively, but the output keys keep the caller's case. Split fields
        // need a comma, and a value without one adds nothing except for PHONE_MOB and ALT_MOBILE.
        // Every branch except DTOFBIRTH and the fallback dereferences the value with !!, so those
        // keys need non-null values.
        for (key in map.keys) {
            var valueTemp = map[key]
            // Example: "91,22,12345678" yields isd 91, std 22 and landline 12345678.
            if (key.equals("PHONE_RES", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    val telephoneNoArr = arrayOf("", "", "")
                    // Copies up to three parts, and missing ones stay empty strings, so "91,22"
                    // sends an empty landline.
                    for (i in phoneNo.indices) telephoneNoArr[i] = phoneNo[i]
                    tmp["editFieldArr[" + key + "][isd]"] = telephoneNoArr[0]
                    tmp["editFieldArr[" + key + "][std]"] = telephoneNoArr[1]
                    tmp["editFieldArr[" + key + "][isd]"] = telephoneNoArr[2]
                    tmp["editFieldArr[" + key + "][isd]"] = telephoneNoArr[0]
                    tmp["editFieldArr[" + key + "][std]"] = telephoneNoArr[1]
                    tmp["editFieldArr[" + key + "][landline]"] = telephoneNoArr[2]
                    tmp["editFieldArr[" + key + "][landline]"] = telephoneNoArr[2]
                }
            } else if (key.equals("PHONE_MOB", true) || key.equals("ALT_MOBILE", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    val phoneNoArr = arrayOf("", "")
                    for (i in phoneNo.indices) phoneNoArr[i] = phoneNo[i]
                    tmp["editFieldArr[" + key + "][isd]"] = phoneNoArr[0]
                    tmp["editFieldArr[" + key + "][mobile]"] = phoneNoArr[1]
                } else {
                    tmp["editFieldArr[" + key + "][isd]"] = ""
                    tmp["editFieldArr[" + key + "][mobile]"] = ""
                }
            } else if (key.equals("TIME_TO_CALL_START", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    if (phoneNo[0].contains(" ")) {
                        val timeTemp = phoneNo[0].split(" ")
                        tmp["editFieldArr[" + key + "][time_to_call_start]"] = timeTemp[0]
                        tmp["editFieldArr[" + key + "][start_am_pm]"] = timeTemp[1]
                    }
                    if (phoneNo[1].contains(" ")) {
                        val timeTemp = phoneNo[1].split(" ")
                        tmp["editFieldArr[TIME_TO_CALL_END][time_to_call_end]"] = timeTemp[0]
                        tmp["editFieldArr[TIME_TO_CALL_END][end_am_pm]"] = timeTemp[1]
                    }
                }
            } else if (key.equals("P_HEIGHT", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    tmp["editFieldArr[" + key + "][LHEIGHT]"] = phoneNo[0]
                    tmp["editFieldArr[" + key + "][HHEIGHT]"] = phoneNo[1]
                }
            } else if (key.equals("P_AGE", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    tmp["editFieldArr[" + key + "][LAGE]"] = phoneNo[0]
                    tmp["editFieldArr[" + key + "][HAGE]"] = phoneNo[1]
                }
            } else if (key.equals("P_INCOME", true)) {
                if (valueTemp!!.contains(",")) {
                    val phoneNo = valueTemp.split(",")
                    tmp["editFieldArr[" + key + "][LRS]"] = phoneNo[0] //lRs
                    tmp["editFieldArr[" + key + "][HRS]"] = phoneNo[1] //hRs
                    tmp["editFieldArr[" + key + "][LDS]"] = phoneNo[2] //lDs
                    tmp["editFieldArr[" + key + "][HDS]"] = phoneNo[3] //hDs
                }
            } else if (key.equals("T_BROTHER", true)) {
                if (valueTemp!!.contains(",")) {
                    val brother = valueTemp.split(",")
                    tmp["editFieldArr[" + key + "]"] = brother[0] //tBrother
                    tmp["editFieldArr[M_BROTHER]"] = brother[1] //mBrother
                }
            } else if (key.equals("T_SISTER", true)) {
                if (valueTemp!!.contains(",")) {
                    val sister = valueTemp.split(",")
                    tmp["editFieldArr[" + key + "]"] = sister[0] //tSister
                    tmp["editFieldArr[M_SISTER]"] = sister[1] //mSister
                }
            } else if (key.equals("DTOFBIRTH", true)) {
                // Month names are parsed in English, as the date picker writes them. An
                // unparseable date leaves DTOFBIRTH out of the map.
                val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                try {
                    val birthDate = sdf.parse(valueTemp)
                    val cal = Calendar.getInstance()
                    cal.time = birthDate
                    // Calendar months start at zero, hence the +1. No parts are zero-padded, so
                    // "05 Mar 1990" becomes "1990-3-5".
                    val month = "" + (cal[Calendar.MONTH] + 1)
                    val day = "" + cal[Calendar.DAY_OF_MONTH]
                    val year = "" + cal[Calendar.YEAR]
                    tmp["editFieldArr[DTOFBIRTH]"] = "$year-$month-$day"
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                }
            } else {
                // Every lowercase "e" is removed from a non-empty value, so "e2" is sent as "2".
                if (key.equals("P_EMPLOYED_IN", true)) {
                    if (!(TextUtils.isEmpty(valueTemp))) {
                        valueTemp = valueTemp!!.replace("e".toRegex(), "")
                    }
                }
                // Only this branch percent-encodes its value.
                tmp["editFieldArr[" + key + "]"] = encodeValue(valueTemp)
            }
        }
        return tmp
    }

    /**
     * Flattens the fields, logs them and hands the map to AppUtils2.removeNullValues before
     * sending it with "true" as the second argument. The reply comes back through this object's
     * onResponse under EDIT_SAVE_PROFILE_CALL, to saveListener.
     */
    override fun saveProfileTemplate(hashMap: Map<out String?, String?>, listener: TemplateCallback?, tag: String?) {
        saveListener = listener
        val map = buildEditFieldMap(hashMap)
        Logger2.log("HASH MAP DUMP: $map")
        AppUtils2.removeNullValues(map as HashMap<String, String>)
        val jsCall = TrackingJsCall(service.editSaveProfileRequestT(map, "true"), tag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_SAVE_PROFILE_CALL)
        jsCall.enqueue(this)
    }

    /**
     * Same steps and call id as saveProfileTemplate, but sent to the form-data endpoint.
     */
    fun saveProfileFormData(hashMap: Map<String?, String?>, listener: TemplateCallback?, tag: String?) {
        saveListener = listener
        val map = buildEditFieldMap(hashMap)
        Logger2.log("HASH MAP DUMP: $map")
        AppUtils2.removeNullValues(map as HashMap<String, String>)
        val jsCall = TrackingJsCall(service.editSaveProfileRequestPFormData(map, "true"), tag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_SAVE_PROFILE_CALL)
        jsCall.enqueue(this)
    }

    /**
     * Sends the map as given, without buildEditFieldMap, and the reply skips the template check.
     * Any non-null Response goes to onSuccess whatever its HTTP status, with its body cast to
     * TemplateCommonMetaData; a null Response gives onError(1).
     */
    override fun saveProfile(map: Map<String?, String?>?, listener: TemplateCallback?) {
        val call = JsCall(service.saveEditProfileData(map as Map<String, String?>))
        if (CommonUtils.isValidString(tag)) {
            call.setTag(tag)
        }
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
                listener?.onError(MyJsErrorMapper.instance.getErrorCode(error))
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                if (response != null) {
                    listener?.onSuccess((response.body() as TemplateCommonMetaData?))
                } else {
                    listener?.onError(1)
                }
            }
        })
    }

    /**
     * Follows the same pattern as saveProfile against the DPP parcel endpoint, with its own
     * callback and no shared state.
     */
    override fun saveDppParcel(params: Map<String?, String?>, listener: TemplateCallback?) {
        val call = JsCall(service.editDPPSaveRequestParcel(params as Map<String, String?>))
        if (CommonUtils.isValidString(tag)) {
            call.setTag(tag)
        }
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
                listener?.onError(MyJsErrorMapper.instance.getErrorCode(error))
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                if (response != null) {
                    listener?.onSuccess((response.body() as TemplateCommonMetaData?))
                } else {
                    listener?.onError(1)
                }
            }
        })
    }

    /**
     * Flattens and filters like saveProfileTemplate but without the "true" argument. The reply is
     * routed by EDIT_DPP_CALL to saveListener.
     */
    override fun saveDppProfile(hashMap: Map<out String?, String?>, listener: TemplateCallback?, tag: String?) {
        saveListener = listener
        val map = buildEditFieldMap(hashMap)
        Logger2.log("HASH MAP DUMP: $map")
        AppUtils2.removeNullValues(map as HashMap<String, String>)
        val jsCall = TrackingJsCall(service.editDPPSaveRequestP(map), tag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_DPP_CALL)
        jsCall.enqueue(this)
    }

    /**
     * Sets no tag, and failures reach the listener without an error code.
     */
    override fun fetchDppSuggestions(paramsKeyMap: Map<String?, String?>?, listener: CalendarCallback?) {
        val call = JsCall(service.getDppSuggestions(paramsKeyMap as Map<String, String?>))
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
                listener?.onFailure()
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                if (response != null) {
                    listener?.onSuccess(response.body() as CalResponseVO?)
                } else {
                    listener?.onFailure()
                }
            }
        })
    }

    /**
     * Follows the same reply pattern as saveProfile, with the body cast to VerificationData.
     */
    override fun fetchVerificationData(map: Map<String?, String?>?, listener: VerificationCallback?) {
        val call = JsCall(service.getVerificationData(map as Map<String, String?>))
        if (CommonUtils.isValidString(tag)) {
            call.setTag(tag)
        }

        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
                listener?.onError(MyJsErrorMapper.instance.getErrorCode(error))
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                if (response != null)
                    listener?.onSuccess((response.body() as VerificationData?))
                else
                    listener?.onError(1)
            }
        })
    }

    override fun fetchProfileData(stype: String?, trackingTag: String?, responseListener: ResultCallback2, linkType: String?) {
        fetchListener = responseListener

        // Example: stype "X" with an empty linkType sends sectionFlag=all, newdpplist=1 and
        // stype=X; an empty or null linkType is left out.
        val map = HashMap<String, String>()
        map["sectionFlag"] = "all"
        map["newdpplist"] = "1"
        if (linkType != null && linkType.isNotEmpty())
            map["linkType"] = linkType

        if (stype != null)
            map["stype"] = stype

        AppUtils2.removeNullValuesStrict(map)
        val jsCall = TrackingJsCall(service.editFetchProfileDataRequest(map), trackingTag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_PROFILE_DATA_CALL)
        if (CommonUtils.isValidString(tag)) {
            jsCall.setTag(tag)
        }

        // The ST event is sent before enqueue, built from the request URL. The same JsbInfo is
        // reused for the SERVER, EN and DISPLAY events of this call.
        val jsbInfo = JsbInfo(jsCall.request().url.toString())
        JsbEvents.sendEvent("ST", jsbInfo)

        jsCall.enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                // A cancelled call gives no callback. A null body also gives none, neither
                // onSuccess nor onFailure.
                if (call != null && !call.isCanceled()) {
                    val profileData = response?.body() as MyProfileData?
                    if (profileData != null) {
                        // The spectrum flag and the SERVER and EN events happen before the error
                        // check, so they fire even when the template check stops the call.
                        JS.getInstance().factory.userSessionStore.setSpectrumFlag(profileData.spectrumFlag)
                        JsbEvents.sendEvent("SERVER", jsbInfo, profileData.serverProcessingTime)
                        JsbEvents.sendEvent("EN", jsbInfo)

                        // When the template check returns true, onSuccess and the DISPLAY events are
                        // skipped.
                        if (responseChecker.canAcceptNewTemplate(profileData)) return
                        responseListener.onSuccess(profileData)

                        JsbEvents.sendEvent("DISPLAY", jsbInfo)
                        JsbEvents.sendDefaultEvent("JSANDROID_EDITPROFILE_ACTIVITY", jsbInfo)
                    }
                }
            }

            override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
                if (call != null && !call.isCanceled()) {
                    responseListener.onFailure(error)
                }
            }

        })
    }

    /**
     * Maps the error to a code through MyJsErrorMapper. Save-type ids go to saveListener and the
     * horoscope id to horoscopeListener; any other id is ignored.
     */
    override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
        if (callId == EDIT_SAVE_PROFILE_CALL
                || callId == EDIT_TEMPLATE_SAVE_CALL
                || callId == EDIT_DPP_CALL
                || callId == EDIT_CRITICAL_CALL) {
            saveListener?.onError(MyJsErrorMapper.instance.getErrorCode(error))
        } else if (callId == EDIT_HOROSCOPE_DELETE) {
            horoscopeListener?.onError(MyJsErrorMapper.instance.getErrorCode(error))
        }
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
        // The template check sees the body before the cancel check, so even a cancelled call's body is
        // checked.
        if (response != null && responseChecker.canAcceptNewTemplate(response.body() as TemplateCommonMetaData?)) return
        if (call != null && call.isCanceled())
            return
        // Save, DPP and critical ids all deliver to saveListener. In each case a null Response
        // gives onError(1) and a non-null one gives onSuccess with the body, whatever its HTTP
        // status.
        if (callId == EDIT_SAVE_PROFILE_CALL) {
            if (response != null) {
                saveListener?.onSuccess(response.body() as TemplateCommonMetaData?)
            } else {
                saveListener?.onError(1)
            }
        } else if (callId == EDIT_DPP_CALL) {
            if (response != null) {
                saveListener?.onSuccess(response.body() as TemplateCommonMetaData?)
            } else {
                saveListener?.onError(1)
            }
        } else if (callId == EDIT_CRITICAL_CALL) {
            if (response != null) {
                saveListener?.onSuccess(response.body() as TemplateCommonMetaData?)
            } else {
                saveListener?.onError(1)
            }
        } else if (callId == EDIT_HOROSCOPE_DELETE) {
            if (response != null) {
                horoscopeListener?.onUpdated(response.body() as TemplateCommonMetaData?)
            } else {
                horoscopeListener?.onError(1)
            }
        }
    }

    override fun uploadMstatusProof(paramsMap: Map<String?, String?>, filePath: String?, trackingTag: String?, listener: TemplateCallback?) {
        saveListener = listener

        //create HashMap of type <RequestBody>
        val map = buildEditFieldMap(paramsMap)
        // Each flattened value becomes a form part through !!, so every value must be non-null. No
        // null filtering happens on this path.
        val requestBodyMap = HashMap<String, RequestBody>()
        for (entry in map.entries) {
            requestBodyMap[entry.key] = RequestBody.create(MultipartBody.FORM, entry.value!!)
        }

        //create file part
        val file = File(filePath)
        // The file part is named MSTATUS_PROOF, with a file name built from "Divorce_decree." and
        // MediaFileUtils.getFileExtension of the path. Its ProgressRequestBody has no progress
        // listener.
        val fileBody = ProgressRequestBody(file, null)
        val partImage = MultipartBody.Part.createFormData("MSTATUS_PROOF", "Divorce_decree." + MediaFileUtils.getFileExtension(filePath),
                fileBody)


        // The reply is routed by EDIT_CRITICAL_CALL to saveListener.
        val jsCall = TrackingJsCall(service.editProfileCriticalSaveRequestMultiPartP(partImage, requestBodyMap), trackingTag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_CRITICAL_CALL)
        jsCall.enqueue(this)
    }

    /**
     * Flattens the fields but sends them without logging or null filtering. The reply is routed by
     * EDIT_CRITICAL_CALL.
     */
    override fun saveCriticalProfile(paramsKey: Map<String?, String?>, listener: TemplateCallback?, tag: String?) {
        saveListener = listener
        val params = buildEditFieldMap(paramsKey)
        val jsCall = TrackingJsCall(service.editProfileCriticalSaveRequestP(params), tag)
        jsCall.setTrackingHandler(GATrackingHandler())
        jsCall.setCallId(EDIT_CRITICAL_CALL)
        jsCall.enqueue(this)
    }

    /**
     * Uses a plain JsCall with no tracking handler and no tag. The reply is routed by
     * EDIT_HOROSCOPE_DELETE to horoscopeListener.
     */
    override fun deleteHoroscope(map: Map<String?, String?>?, horoscopeCallback: TemplateUpdateCallback?) {
        horoscopeListener = horoscopeCallback
        val jsCall = JsCall(service.editProfileDeleteHoroscope(map as Map<String, String?>))
        jsCall.setCallId(EDIT_HOROSCOPE_DELETE)
        jsCall.enqueue(this)
    }

    /**
     * Ids that onResponse and onFailure use to tell apart the calls sharing this object as
     * callback. Each must stay distinct.
     */
    companion object {
        private const val EDIT_PROFILE_DATA_CALL = 1001
        private const val EDIT_SAVE_PROFILE_CALL = 1002
        private const val EDIT_TEMPLATE_SAVE_CALL = 1000
        private const val EDIT_DPP_CALL = 1004
        private const val EDIT_CRITICAL_CALL = 1005
        private const val EDIT_HOROSCOPE_DELETE = 1010
    }
}
