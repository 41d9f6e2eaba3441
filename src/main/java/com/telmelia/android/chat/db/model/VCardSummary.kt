/*
 * Defines the row stored in the "profile_vcard" table through OrmLite and the companion helpers
 * that build such rows. transformToMap turns a list of VCardItemsData into summaries keyed by
 * profile id. Each summary holds a picture URL, a display name and one line of text. That text
 * comes from getVcardSummaryText, which joins the non-empty parts with ", " and the "|" separator.
 * prepareVCard builds a summary straight from already-known values, as the interests screen does.
 */
package com.telmelia.android.chat.db.model

import android.text.TextUtils
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.telmelia.android.chat.db.daos.VCardSummaryDummyDao
import java.io.Serializable

@DatabaseTable(tableName = "profile_vcard", daoClass = VCardSummaryDummyDao::class)
class VCardSummary : Serializable {
    /**
     * Primary key of the table, so storing a second summary with the same id targets the same row.
     */
    @DatabaseField(columnName = "profile_id", id = true)
    var profileId: String? = null

    @JvmField
    @DatabaseField(columnName = "profile_pic")
    var profilePicUrl: String? = null

    @JvmField
    @DatabaseField(columnName = "profile_dislay_name")
    var profileDisplayName: String? = null

    @JvmField
    @DatabaseField(columnName = "profile_summary")
    var profileSummary: String? = null

    override fun toString(): String {
        return "VCardSummary{" +
                "profileId='" + profileId + '\''.toChar() +
                ", profilePicUrl='" + profilePicUrl + '\''.toChar() +
                ", profileSummary='" + profileSummary + '\''.toChar() +
                '}'.toChar()
    }

    companion object {
        /**
         * Ends the occupation and mother-tongue parts of the summary text, splitting it into
         * groups.
         */
        const val SPLIT_PARAM = "|"

        /**
         * Each item's profileid becomes the key. A later item with the same id replaces the
         * earlier one, and an empty list yields an empty map.
         */
        fun transformToMap(vCardItemsDataList: List<VCardItemsData>): Map<String, VCardSummary> {
            val vCardSummaryMap = HashMap<String, VCardSummary>()
            for (vCardItemsData in vCardItemsDataList) {
                val vCardSummary = VCardSummary.getVcardSummary(vCardItemsData)
                // profileid is a non-null String, so the copied profileId is never null and the
                // assertion cannot throw here.
                vCardSummaryMap[vCardSummary.profileId!!] = vCardSummary
            }
            return vCardSummaryMap
        }

        private fun getVcardSummary(vCardItemsData: VCardItemsData): VCardSummary {
            val vCardSummary = VCardSummary()
            vCardSummary.profileId = vCardItemsData.profileid
            // ageValue always carries at least "Years", so the age part is never skipped for
            // summaries built from VCardItemsData.
            vCardSummary.profileSummary = getVcardSummaryText(vCardItemsData.ageValue, vCardItemsData.height,
                    vCardItemsData.occupation, vCardItemsData.caste, vCardItemsData.mtongue, vCardItemsData.income,
                    vCardItemsData.mstatus)
            vCardSummary.profilePicUrl = vCardItemsData.photo
            // Falls back to username only when displayName is empty; the username is used as it
            // stands even if it is also empty.
            vCardSummary.profileDisplayName = if (TextUtils.isEmpty(vCardItemsData.displayName))
                vCardItemsData.username
            else
                vCardItemsData.displayName

            return vCardSummary
        }

        /**
         * Each non-empty part is appended with its own trailing separator, and null or empty parts
         * are skipped. For example, age "25Years", height "5ft", occupation "Engineer", empty
         * caste, mtongue "Hindi", empty income and mstatus "Single" give "25Years, 5ft,
         * Engineer|Hindi|Single". When the last parts are empty, the text ends with a separator.
         */
        fun getVcardSummaryText(age: String?, height: String?, occupation: String?, caste: String?, mtongue: String?, income: String?, mstatus: String?): String {
            var text = ""
            if (!TextUtils.isEmpty(age)) {
                text += age + ", "
            }
            if (!TextUtils.isEmpty(height)) {
                text += height + ", "
            }
            if (!TextUtils.isEmpty(occupation)) {
                text += occupation + SPLIT_PARAM
            }
            if (!TextUtils.isEmpty(caste)) {
                text += caste + ", "
            }
            if (!TextUtils.isEmpty(mtongue)) {
                text += mtongue + SPLIT_PARAM
            }
            if (!TextUtils.isEmpty(income)) {
                text += income + ", "
            }
            if (!TextUtils.isEmpty(mstatus)) {
                text += mstatus
            }
            return text
        }

        /**
         * Copies the four values as given, nulls included, with no fallback or formatting.
         */
        fun prepareVCard(profileId: String?,
                         profilePicUrl: String?,
                         profileDisplayName: String?,
                         profileSummary: String?): VCardSummary {
            val vCardSummary = VCardSummary()
            vCardSummary.profileId = profileId
            vCardSummary.profilePicUrl = profilePicUrl
            vCardSummary.profileDisplayName = profileDisplayName
            vCardSummary.profileSummary = profileSummary
            return vCardSummary
        }
    }
}
