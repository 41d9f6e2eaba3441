/*
 * Parses a privacy settings response whose responseVal object maps setting names to entries with
 * title, value, start time, end time and status. The JSON keys come from the companion constants,
 * so renaming a constant changes which key Gson reads into the matching field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class PrivacySettingsModel : TemplateCommonMetaData() {

    /**
     * Each field stays null when its key is missing from responseVal, so callers must check before
     * reading the nested entry.
     */
    class PrivacySettingsTuple {

        @JvmField
        @SerializedName(PrivacySettingsModel.PHOTO_PRIVACY_PARAM)
        var privacySettings_PhotoPrivacy: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.PROFILE_VIS_PARAM)
        var privacySettings_ProfileVisibility: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.MOBILE_PARAM)
        var privacySettings_MobileNumber: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.LANDLINE_PARAM)
        var privacySettings_LandLineNumber: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.ALT_MOBILE_PARAM)
        var privacySettingsMobile_AltNumber: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.VIDEO_CALL_TIME_PARAM)
        var privacySettingsTimeToVideoCall: PrivacySettingsTupleField? = null

        @JvmField
        @SerializedName(PrivacySettingsModel.VOICE_CALL_TIME_PARAM)
        var privacySettingsTimeToVoiceCall: PrivacySettingsTupleField? = null
    }

    /**
     * START and END are kept as raw strings with no parsing here; every field but the title is
     * non-null and defaults to empty.
     */
    class PrivacySettingsTupleField {
        @SerializedName("TITLE")
        var privacySettingsTupleTitle: String? = ""

        @JvmField
        @SerializedName("VALUE")
        var privacySettingsTupleValue = ""

        @JvmField
        @SerializedName("START")
        var startTime = ""

        @JvmField
        @SerializedName("END")
        var endTime = ""

        @JvmField
        @SerializedName("STATUS")
        var privacySettingsTupleStatus = ""
    }

    @JvmField
    @SerializedName("responseVal")
    var privacySettings: PrivacySettingsTuple? = null

    companion object {
        private val serialVersionUID = 5614060369627017238L

        const val PHOTO_PRIVACY_PARAM = "Photo_Privacy"
        const val PROFILE_VIS_PARAM = "Profile_Visibility"
        /**
         * No field of PrivacySettingsTuple is annotated with these two keys.
         */
        const val VIDEO_CALL_PRIVACY_PARAM = "Video_Call_Privacy"
        const val VOICE_CALL_PRIVACY_PARAM = "Voice_Call_Privacy"
        const val MOBILE_PARAM = "Mobile_No"
        const val LANDLINE_PARAM = "Landline_Number"
        const val ALT_MOBILE_PARAM = "Alternate_Number"
        const val VIDEO_CALL_TIME_PARAM = "Video_Call_Settings"
        const val VOICE_CALL_TIME_PARAM = "Voice_Call_Settings"
    }

}
