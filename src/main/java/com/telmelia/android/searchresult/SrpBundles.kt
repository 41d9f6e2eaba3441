/*
 * Carries the inputs of one search-results screen: match type, search ids, the last
 * TemplateSearchResult, tracking and notification values, flags and extra request parameters. The
 * constructor is private, so new instances come from the nested Builder, which is obtained through
 * Builder.newBuilder(), filled by chained setters and turned into a bundle by build().
 * SearchParamMapper.buildSrpParams reads most of the getters to form request parameters, and a few
 * setters change a built bundle in place. Both the class and the Builder are Serializable.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import java.io.Serializable

/**
 * Java serialization writes every stored field, so a non-null searchResult or membershipTouchPoint
 * must itself be serializable or writing the bundle fails.
 */
class SrpBundles private constructor(
    private var filterApplied: Boolean,
    private var verifiedUser: Boolean,
    private var sourceType: String?,
    private var matchType: Int,
    private var searchId: String?,
    private var mySaveSearchId: String?,
    private var searchResult: TemplateSearchResult?,
    private var membershipTouchPoint: TemplateMemberShipTouchPointModel?,
    private var retainSearchType: String?,
    private var retainResponseType: String?,
    private var notificationKey: String?,
    private var messageId: String?,
    private var trackingParams: String?,
    private var stype: String?,
    private var searchSource: String?,
    private var newSearch: Boolean,
    private var privilegedSearch: Boolean,
    privilegedFlag: Boolean,
    private var extraParams: Map<String, String>?,
    private var source: String?,
    filterAppliedFlag: Boolean,
    reserved: Int

) : Serializable {

    fun getSource(): String? {
        return source
    }

    /**
     * buildSrpParams copies this whole map into the request for match types 10000 and 70 and
     * asserts it is non-null, so a bundle with either match type needs a non-null map.
     */
    fun getExtraParams(): Map<String, String>? {
        return extraParams
    }

    /**
     * buildSrpParams sends this as linkType, not as stype.
     */
    fun getStype(): String? {
        return stype
    }

    fun getSourceType(): String? {
        return sourceType
    }

    fun getTrackingParams(): String? {
        return trackingParams
    }

    fun isFilterApplied(): Boolean {
        return filterApplied
    }

    fun getMembershipTouchPoint(): TemplateMemberShipTouchPointModel? {
        return membershipTouchPoint
    }

    fun getMessageId(): String? {
        return messageId
    }

    fun getNotificationKey(): String? {
        return notificationKey
    }

    fun getRetainResponseType(): String? {
        return retainResponseType
    }

    /**
     * Sent as mySaveSearchId only when buildSrpParams builds page 1 and the match type reaches its
     * save-search step.
     */
    fun getMySaveSearchId(): String? {
        return mySaveSearchId
    }

    /**
     * Selects the branch in buildSrpParams: the builder default 0 yields
     * searchBasedParam=quicksearchband, and values above 10 other than 60, 70 and 10000 select
     * interest lists sent as infoTypeId.
     */
    fun getMatchType(): Int {
        return matchType
    }

    /**
     * Sent as searchId unless the search result carries its own non-empty searchId; on page 1 with
     * a save-search id, any non-null value here, even "", removes searchId from the request.
     */
    fun getSearchId(): String? {
        return searchId
    }

    fun getSearchResult(): TemplateSearchResult? {
        return searchResult
    }

    fun isVerifiedUser(): Boolean {
        return verifiedUser
    }

    /**
     * buildSrpParams sends this as stype, overriding the search result's sType, and for match
     * types 2, 6 and 60 also as retainSearchType.
     */
    fun getRetainSearchType(): String? {
        return retainSearchType
    }

    fun getSearchSource(): String? {
        return searchSource
    }

    fun isNewSearch(): Boolean {
        return newSearch
    }

    fun isPrivilegedSearch(): Boolean {
        return privilegedSearch
    }

    fun setStype(stype: String?) {
        this.retainSearchType = stype
    }

    /**
     * These setters change a built bundle in place, so every holder of the same instance sees the
     * new value.
     */
    fun setPrivilegedSearch(privilegedSearch: Boolean) {
        this.privilegedSearch = privilegedSearch
    }

    fun setNewSearch(newSearch: Boolean) {
        this.newSearch = newSearch
    }

    fun setSourceType(sourceType: String?) {
        this.sourceType = sourceType
    }

    fun setMembershipTouchPoint(membershipTouchPoint: TemplateMemberShipTouchPointModel?) {
        this.membershipTouchPoint = membershipTouchPoint
    }

    /**
     * Each setter returns the same builder, so calls can be chained before build().
     */
    class Builder private constructor() : Serializable {
        private var verifiedUser = false
        private var newSearch = false
        /**
         * String fields start as empty strings, which buildSrpParams skips like absent values
         * except in its page-1 null check of searchId; searchSource alone starts as null.
         */
        private var sourceType: String? = ""
        private var matchType = 0
        private var searchId: String? = ""
        private var mySaveSearchId: String? = ""
        private var searchResult: TemplateSearchResult? = null
        private var membershipTouchPoint: TemplateMemberShipTouchPointModel? = null
        private var stype: String? = ""
        private var retainResponseType: String? = ""
        private var notificationKey: String? = ""
        private var messageId: String? = ""
        private var trackingParams: String? = ""
        private var retainSearchType: String? = ""
        private var searchSource: String? = null
        private var newSearchFlag = false
        private var privilegedSearchFlag = false
        private var privilegedFlag = false
        /**
         * An empty map makes match types 10000 and 70 add nothing unless extra params are set.
         */
        private var extraParams: Map<String, String>? = mapOf()
        private var source: String? = ""
        private var filterApplied: Boolean = false
        private var reserved = 0

        /**
         * Set filter applied flag
         * @param filterApplied
         */
        fun setFilterApplied(filterApplied: Boolean): Builder {
            this.filterApplied = filterApplied
            return this
        }

        /**
         * Set privileged flag
         * @param privilegedFlag
         */
        fun setPrivilegedFlag(privilegedFlag: Boolean): Builder {
            this.privilegedFlag = privilegedFlag
            return this
        }

        /**
         * Set extra params if any
         * @param extraParams
         */
        fun setExtraParams(extraParams: Map<String, String>?): Builder {
            this.extraParams = extraParams
            return this
        }


        /**
         * Set source
         * @param source
         */
        fun setSource(source: String?): Builder {
            this.source = source
            return this
        }

        fun setSourceType(sourceType: String?): Builder {
            this.sourceType = sourceType
            return this
        }

        fun setTrackingParams(trackingParams: String?): Builder {
            this.trackingParams = trackingParams
            return this
        }

        fun setRetainSearchType(retainSearchType: String?): Builder {
            this.retainSearchType = retainSearchType
            return this
        }

        fun setMembershipTouchPoint(membershipTouchPoint: TemplateMemberShipTouchPointModel?): Builder {
            this.membershipTouchPoint = membershipTouchPoint
            return this
        }

        fun setMessageId(messageId: String?): Builder {
            this.messageId = messageId
            return this
        }

        fun setNotificationKey(notificationKey: String?): Builder {
            this.notificationKey = notificationKey
            return this
        }

        fun setVerifiedUser(verifiedUser: Boolean): Builder {
            this.verifiedUser = verifiedUser
            return this
        }

        fun setMySaveSearchId(mySaveSearchId: String?): Builder {
            this.mySaveSearchId = mySaveSearchId
            return this
        }

        fun setMatchType(matchType: Int): Builder {
            this.matchType = matchType
            return this
        }

        fun setSearchSource(searchSource: String?): Builder {
            this.searchSource = searchSource
            return this
        }

        fun setSearchId(searchId: String?): Builder {
            this.searchId = searchId
            return this
        }

        fun setSearchResult(searchResult: TemplateSearchResult?): Builder {
            this.searchResult = searchResult
            return this
        }

        fun setNewSearch(newSearch: Boolean): Builder {
            this.newSearch = newSearch
            return this
        }

        fun setStype(stype: String?): Builder {
            this.stype = stype
            return this
        }

        fun setRetainResponseType(retainResponseType: String?): Builder {
            this.retainResponseType = retainResponseType
            return this
        }

        /**
         * Each call creates a new bundle from the builder's current values, so one builder can
         * produce several bundles; references are shared, not copied, so a TemplateSearchResult or
         * map passed in is the same object in every bundle built from it.
         */
        fun build(): SrpBundles {
            return SrpBundles(
                verifiedUser,
                newSearch,
                sourceType,
                matchType,
                searchId,
                mySaveSearchId,
                searchResult,
                membershipTouchPoint,
                stype,
                retainResponseType,
                notificationKey,
                messageId,
                trackingParams,
                retainSearchType,
                searchSource,
                newSearchFlag,
                privilegedSearchFlag,
                privilegedFlag,
                extraParams,
                source,
                filterApplied,
                reserved = reserved
            )
        }

        companion object {
            /**
             * The only way to get a Builder from outside, since its constructor is private.
             */
            fun newBuilder(): Builder {
                return Builder()
            }
        }
    }
}
