/*
 * Builds the HashMap of request parameters for search-result pages, either from an SrpBundles
 * (buildSrpParams) or from separate arguments for video search (buildVideoSearchParams). Both fill
 * the map in a fixed order in which a later write replaces an earlier one: searchId and stype are
 * each written twice so a second source can win, the tracking query string is merged through
 * addQueryParams next, and page keys come after it. networkType is a separate helper that reads
 * the active connection from ConnectivityManager.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.config.SectionConfig
import com.telmelia.android.models.TemplateSearchResult

class SearchParamMapper {
    companion object {
        /**
         * Adds the pairs of a query string ("a=1&b=2", with or without a leading '?') to params.
         * Values are URL-decoded; a pair without '=' gets an empty value.
         */
        @JvmStatic
        fun addQueryParams(query: String?, params: MutableMap<String, String>) {
            if (query.isNullOrEmpty()) return
            for (pair in query.removePrefix("?").split('&')) {
                if (pair.isEmpty()) continue
                val eq = pair.indexOf('=')
                val key = if (eq < 0) pair else pair.substring(0, eq)
                val value = if (eq < 0) "" else pair.substring(eq + 1)
                // A pair such as "=5" has an empty key and is dropped.
                if (key.isEmpty()) continue
                // Assignment overwrites, so a key repeated in the query keeps its last value, and
                // a key already in params, such as searchId set by buildSrpParams, is replaced.
                params[decode(key)] = decode(value)
            }
        }

        /**
         * Connection type sent with impressions as the "screen resolution" field of the listing:
         * "WIFI", "MOBILE", another transport name, or "NONE" without a connection.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun networkType(context: android.content.Context?): String {
            val manager = context?.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)
                    as? android.net.ConnectivityManager ?: return "NONE"
            // activeNetworkInfo is null when no default network is active, which is reported as
            // NONE.
            val info = manager.activeNetworkInfo ?: return "NONE"
            // A network that is present but not connected also reports NONE.
            return if (info.isConnected) (info.typeName ?: "NONE").uppercase() else "NONE"
        }

        /**
         * URLDecoder turns '+' into a space and %XX escapes into UTF-8 text; a malformed escape
         * such as "%zz" throws, and the raw text is kept instead.
         */
        private fun decode(text: String): String = try {
            java.net.URLDecoder.decode(text, "UTF-8")
        } catch (e: Exception) {
            text
        }

        /**
         * currentPage defaults to 2, so a caller must pass 1 explicitly to reach the first-page
         * save-search step at the end.
         */
        fun buildSrpParams(srpBundles: SrpBundles, currentPage: Int = 2): HashMap<String, String> {
            val params = HashMap<String, String>()
            if (!srpBundles.getSearchId().isNullOrEmpty()) {
                params["searchId"] = "" + (srpBundles.getSearchId())
            }
            // A non-empty searchId inside the search result replaces the bundle's own searchId
            // written just above.
            if (srpBundles.getSearchResult()?.searchId?.isNotEmpty() == true) {
                params["searchId"] = "" + (srpBundles.getSearchResult()?.searchId)
            }
            if (srpBundles.getSearchResult()?.sType?.isNotEmpty() == true) {
                // The result's sType fills both keys; stype may then be replaced by the bundle's
                // retain search type, and retainSearchType may be replaced for match types 2, 6
                // and 60.
                params["stype"] = "" + (srpBundles.getSearchResult()?.sType)
                params["retainSearchType"] = "" + (srpBundles.getSearchResult()?.sType)
            }
            // The bundle's retain search type, not its stype, becomes the stype parameter; the
            // bundle's stype is sent as linkType further down.
            if (srpBundles.getRetainSearchType().isNullOrEmpty().not()) {
                params["stype"] = "" + (srpBundles.getRetainSearchType())
            }
            if (srpBundles.getRetainResponseType().isNullOrEmpty().not()) {
                params["retainResponseType"] = (srpBundles.getRetainResponseType())!!
            }

            if (srpBundles.getNotificationKey().isNullOrEmpty().not()) {
                params["notificationKey"] = (srpBundles.getNotificationKey())!!
            }

            if (srpBundles.getMessageId().isNullOrEmpty().not()) {
                params["messageId"] = (srpBundles.getMessageId())!!
            }

            // Tracking pairs are merged after all keys above, so a same-named tracking key wins:
            // searchId=abc in the tracking string replaces the searchId from the bundle.
            // currentPage and the match-type keys are written later and win over tracking.
            if (srpBundles.getTrackingParams().isNullOrEmpty().not()) {
                addQueryParams(srpBundles.getTrackingParams(), params)
            }

            if (srpBundles.getStype().isNullOrEmpty().not()) {
                params["linkType"] = (srpBundles.getStype())!!
            }

            val matchType = srpBundles.getMatchType()
            val retainSearchType = srpBundles.getRetainSearchType()
            params["currentPage"] =  currentPage.toString()

            // Branches are tested in order, so 60, 70 and 10000 reach their own branches before
            // the else branch checks matchType > 10; for example 7 adds both
            // searchBasedParam=kundlialerts and kundlialerts=1.
            when (matchType) {
                0 -> {
                    params["searchBasedParam"] = "quicksearchband"
                }

                1 -> {
                    params["partnermatches"] = "1"
                }

                2 -> {
                    params["justJoinedMatches"] = "1"
                    // The join date is sent only when the search result carries one; otherwise
                    // only justJoinedMatches=1 is added.
                    if (srpBundles.getSearchResult() != null && srpBundles.getSearchResult()?.newTagJustJoinDate != null) {
                        params["newTagJustJoinDate"] = "" + (srpBundles.getSearchResult()?.newTagJustJoinDate)
                    }
                    if (retainSearchType.isNullOrEmpty().not()) {
                        params["retainSearchType"] = retainSearchType!!
                    }
                }

                4 -> params["reverseDpp"] = "1"

                3 -> {
                    params["twowaymatch"] = "1"
                }

                6 -> {
                    params["matchalerts"] = "1"


                    if (retainSearchType.isNullOrEmpty().not()) {
                        params["retainSearchType"] = retainSearchType!!
                    }
                }

                7 -> {
                    params["searchBasedParam"] = "kundlialerts"
                    params["kundlialerts"] = "1"
                }

                60 -> {
                    params["matchalerts"] = "1"
                    params["isNewCount"] = "1"
                    if (retainSearchType.isNullOrEmpty().not()) {
                        params["retainSearchType"] = retainSearchType!!
                    }
                }

                5 -> {
                    params["verifiedMatches"] = "1"
                    params["checkIsUserVerifed"] = "1"
                }

                // Extra params overwrite any key set so far and processing continues to the
                // save-search step; for this and match type 70 the bundle's extra params must be
                // non-null because of the !! assertion.
                10000 -> {
                    params.putAll(srpBundles.getExtraParams()!!)
                }

                // Unlike 10000, this returns right after merging, so mySaveSearchId is never added
                // for match type 70.
                70 -> {
                    params.putAll(srpBundles.getExtraParams()!!)
                    return params
                }

                // interest based lists skip the save search handling below
                else -> if (matchType > 10) {
                    // Only interest-list match types reach here; each maps to one
                    // SectionConfig.InterestType value sent as infoTypeId, and 15 and 16 both use
                    // RECENT_VISITORS, differing only in matchedOrAll. A type above 10 with no
                    // case here, such as 27, sends no infoTypeId but still returns early.
                    when (matchType) {
                        11 -> params["infoTypeId"] = SectionConfig.InterestType.INTEREST_RECIEVED.value

                        12 -> params["infoTypeId"] = SectionConfig.InterestType.INTEREST_SENT.value

                        13 -> params["infoTypeId"] = SectionConfig.InterestType.ACCEPTED_ME.value

                        14 -> params["infoTypeId"] = SectionConfig.InterestType.ACCEPTED_BY_ME.value

                        15 -> {
                            params["infoTypeId"] = SectionConfig.InterestType.RECENT_VISITORS.value
                            params["matchedOrAll"] = SectionConfig.ProfileFilter.ALL_PROFILE.value
                        }

                        16 -> {
                            params["infoTypeId"] = SectionConfig.InterestType.RECENT_VISITORS.value
                            params["matchedOrAll"] = SectionConfig.ProfileFilter.MATCHED_PROFILE.value
                        }

                        17 -> params["infoTypeId"] = SectionConfig.InterestType.THEY_DECLINED.value

                        18 -> params["infoTypeId"] = SectionConfig.InterestType.I_DECLINED.value

                        19 -> params["infoTypeId"] = SectionConfig.InterestType.SHORTLISTED_PROFILES.value

                        20 -> params["infoTypeId"] = SectionConfig.InterestType.CONTACTS_VIEWED_BY.value

                        21 -> params["infoTypeId"] = SectionConfig.InterestType.S_CALLING.value

                        22 -> params["infoTypeId"] = SectionConfig.InterestType.FILTERED_EOI_RECEIVED.value

                        23 -> params["infoTypeId"] = SectionConfig.InterestType.BLOCKED_PROFILES.value

                        24 -> params["infoTypeId"] = SectionConfig.InterestType.EXPIRING_INTERESTS.value

                        25 -> params["infoTypeId"] = SectionConfig.InterestType.ARCHIVED_INTERESTS.value

                        26 -> params["infoTypeId"] = SectionConfig.InterestType.BONUS_RECOMMENDATON.value

                        28 -> params["infoTypeId"] = SectionConfig.InterestType.GT_THREE_MONTH_EOI.value

                        29 -> params["infoTypeId"] = SectionConfig.InterestType.SIMILAR_PROFILES.value

                        30 -> params["infoTypeId"] = SectionConfig.InterestType.OTHER_FILTERED_INTEREST.value
                    }
                    // Returning here skips the save-search step even on page 1.
                    return params
                }
            }
            //putting mySaveSearchId on the first page
            if (currentPage == 1) {
                val mySaveSearchId = srpBundles.getMySaveSearchId()
                if (mySaveSearchId.isNullOrEmpty().not()) {
                    params["mySaveSearchId"] = mySaveSearchId!!
                    val searchId = srpBundles.getSearchId()

                    // searchId is removed whenever the bundle's searchId is non-null, even when
                    // the value in params came from the search result: with searchId "" (the
                    // builder default), mySaveSearchId "S1" and page 1, any searchId from the
                    // result is dropped and only mySaveSearchId=S1 is sent.
                    if (searchId != null && params.containsKey("searchId")) {
                        params.remove("searchId")
                    }
                }
            }
            return params
        }

        /**
         * Follows the same override order as buildSrpParams, with no match-type handling; page
         * defaults to 2 and is sent as both pageNo and currentPage.
         */
        fun buildVideoSearchParams(
            searchId: String?, searchResult: TemplateSearchResult?,
            stype: String?,
            retainResponseType: String?,
            notificationKey: String?,
                messageId: String?,
                trackingParams: String?,
                linkType: String?,
                page: Int = 2
        ): HashMap<String, String> {
            val params = HashMap<String, String>()
            if (!searchId.isNullOrEmpty()) {
                params["searchId"] = "" + searchId
            }
            // These fixed keys are written before the tracking merge, so a tracking query
            // containing searchBasedParam or spCount replaces them.
            params["searchBasedParam"] = "videoSearch"
            params["spCount"] = "20"
            if (searchResult?.searchId?.isNotEmpty() == true) {
                params["searchId"] = "" + (searchResult.searchId)
            }
            if (searchResult?.sType?.isNotEmpty() == true) {
                params["stype"] = "" + (searchResult.sType)
                params["retainSearchType"] = "" + (searchResult.sType)
            }
            if (stype.isNullOrEmpty().not()) {
                params["stype"] = stype!!
            }
            if (retainResponseType.isNullOrEmpty().not()) {
                params["retainResponseType"] = (retainResponseType)!!
            }

            if (notificationKey.isNullOrEmpty().not()) {
                params["notificationKey"] = (notificationKey)!!
            }

            if (messageId.isNullOrEmpty().not()) {
                params["messageId"] = (messageId)!!
            }

            if (trackingParams.isNullOrEmpty().not()) {
                addQueryParams(trackingParams, params)
            }

            if (linkType.isNullOrEmpty().not()) {
                params["linkType"] = (linkType)!!
            }

            // Page keys are set last, so no earlier step, tracking pairs included, can change
            // them.
            params["pageNo"] = "" + page.toString()
            params["currentPage"] = "" + page.toString()
            return params
        }
    }
}
