/*
 * Declares the splash-time network requests and the listener contracts that carry their results.
 * Only the three request methods belong to the interface; the agora token, static data and static
 * search listeners serve extra methods of the implementing manager. Each listener pairs a success
 * method, whose model may be null, with an error method.
 */
package com.telmelia.android.splash

import com.telmelia.android.models.AgoraTokenModel
import com.telmelia.android.models.DeviceRegistrationModel
import com.telmelia.android.models.StaticDataResponseTemplate
import com.telmelia.android.models.StaticSearchDataResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData

interface SplashApi {

    fun pushVersionUpgrade(params: Map<String, String>, listener: TemplateMetaListener?)

    fun registerDevice(params: Map<String, String>, listener: DeviceRegistrationListener?)

    fun registerDeviceWithTag(params: Map<String, String>, tag: String?, listener: DeviceRegistrationTagListener?)

    interface AgoraTokenListener {
        fun onFetchAgoraRegistrationTokenFailure(throwable: Throwable?)
        fun onFetchAgoraRegistrationTokenSuccess(response: AgoraTokenModel?)
    }

    /**
     * Both static listeners take a non-null Throwable, because their errors come from a caught
     * exception rather than a transport callback.
     */
    interface StaticDataListener {
        fun onStaticDataError(throwable: Throwable)
        fun onStaticDataLoaded(response: StaticDataResponseTemplate?)
    }

    interface StaticSearchListener {
        fun onStaticSearchLoaded(response: StaticSearchDataResponseTemplate?)
        fun onStaticSearchError(throwable: Throwable)
    }

    interface TemplateMetaListener {
        fun onTemplateMetaLoaded(metaData: TemplateCommonMetaData?)
        fun onTemplateMetaError(throwable: Throwable?)
    }

    interface DeviceRegistrationListener {
        fun onDeviceRegistrationError(throwable: Throwable?)
        fun onDeviceRegistered(model: DeviceRegistrationModel?)
    }

    /**
     * Both methods also carry the tag, letting one listener handle several tagged registrations.
     */
    interface DeviceRegistrationTagListener {
        fun onDeviceRegisteredWithTag(model: DeviceRegistrationModel?, tag: String?)
        fun onDeviceRegistrationWithTagError(throwable: Throwable?, tag: String?)
    }

    companion object
}
