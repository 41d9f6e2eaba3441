/*
 * Holds preference key names and endpoint URLs built on the shared UrlConfig. Each nested object
 * is initialised on first access, so its url reads UrlConfigHolder.getUrlConfig() once and keeps
 * that string for the life of the process.
 */
package com.telmelia.android.config

object AppSettingKeys {
    val deviceRegisteredKey = "isDeviceRegistered"
    val deviceApiKey = "Device_API"
    val deviceVersionKey = "Device_Version"
    val appVersionKey = "App_Version"
    val deviceEnquiryChangedKey = "Device_Enquiry_Params_Changed"
    val notificationSoundKey = "notificationSoundSettings"
    val pullNotificationRetryKey = "pull_notification_network_retry"
    val mpSuccFailUrlKey = "mp_succ_fail_url"

    object ProfileUrls {

        /**
         * Joined directly to apiBaseUrl, not to ApiBaseUrl.url, so this URL has no /api/v1
         * segment.
         */
        val url = UrlConfigHolder.getUrlConfig().apiBaseUrl + "/app-profile/jsprofile/v3/profiles"
    }

    object ApiEndpoints {
        object ApiBaseUrl {
            /**
             * Every nested endpoint builds on this value. For an apiBaseUrl of A,
             * DeletePhotoUrl.url is A/api/v1/social/deletePhoto, and reading any of those urls
             * first initialises this object.
             */
            val url = "${UrlConfigHolder.getUrlConfig().apiBaseUrl}/api/v1"
        }

        object SocialEndpoints {
            object DeletePhotoUrl {
                val url = ApiBaseUrl.url + "/social/deletePhoto"
            }

            object SetProfilePhotoEndpoint {
                object SetProfilePhotoUrl {
                    val url = ApiBaseUrl.url + "/social/setProfilePhoto"
                }
            }

            object ImportFbEndpoint {
                object ImportFbUrl {
                    val url = ApiBaseUrl.url + "/social/importFb"
                }
            }

            object UploadPhotoEndpoint {
                object UploadPhotoUrl {
                    val url = ApiBaseUrl.url + "/social/uploadPhoto"
                }
            }
        }

        object ProfileViewEndpoint {
            object ProfileViewUrl {
                val url = ApiBaseUrl.url + "/profile/trackProfileView"
            }
        }
    }
}
