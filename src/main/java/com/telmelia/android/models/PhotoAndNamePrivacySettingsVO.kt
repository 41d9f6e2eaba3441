/*
 * Plain holder of privacy setting values for photo, name, phone, alternate phone and landline, all
 * kept as nullable strings.
 */
package com.telmelia.android.models

class PhotoAndNamePrivacySettingsVO {
    var photoPrivacySettingValue: String? = ""

    var namePrivacySettingValue: String? = ""

    var phonePrivacySettingValue: String? = ""

    var altPhonePrivacySettingValue: String? = ""

    var landlinePrivacyValue: String? = ""

}
