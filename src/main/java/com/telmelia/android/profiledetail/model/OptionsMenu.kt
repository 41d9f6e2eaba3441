/*
 * Describes which profile actions a menu offers, with one Boolean flag per action. Instances come
 * only from Builder, whose build passes the collected flags in order to the private constructor.
 * Block and unblock are kept as opposites both while building and afterwards through the block and
 * unblock methods.
 */
package com.telmelia.android.profiledetail.model

class OptionsMenu private constructor(
    var share: Boolean,
    @get:JvmName("isBlock") var isBlock: Boolean,
    @get:JvmName("isUnblock") var isUnblock: Boolean,
    var reportAbuse: Boolean,
    var communicationHistory: Boolean,
    var downloadHoroscope: Boolean,
    var viewAstroCompatibility: Boolean,
    var requestHoroscope: Boolean,
    var getAstroReport: Boolean
) {
    /**
     * Sets both flags together, so block(true) gives isBlock true and isUnblock false; assigning
     * either property directly does not change the other.
     */
    fun block(isBlock: Boolean) {
        this.isBlock = isBlock
        isUnblock = !isBlock
    }

    /**
     * Mirror of block: unblock(true) gives isUnblock true and isBlock false.
     */
    fun unblock(isUnblock: Boolean) {
        this.isUnblock = isUnblock
        isBlock = !isUnblock
    }

    class Builder {
        private var share = false
        private var block = false
        /**
         * Starts false like block, so a builder that never calls block yields both flags false.
         */
        private var unblock = false
        private var reportAbuse = false
        private var communicationHistory = false
        private var downloadHoroscope = false
        private var viewAstroCompatibility = false
        private var requestHoroscope = false
        private var getAstroReport = false
        fun share(share: Boolean): Builder {
            this.share = share
            return this
        }

        /**
         * Only builder method touching the pair; block(false) makes unblock true.
         */
        fun block(block: Boolean): Builder {
            this.block = block
            unblock = !block
            return this
        }

        fun reportAbuse(reportAbuse: Boolean): Builder {
            this.reportAbuse = reportAbuse
            return this
        }

        fun communicationHistory(communicationHistory: Boolean): Builder {
            this.communicationHistory = communicationHistory
            return this
        }

        fun downloadHoroscope(downloadHoroscope: Boolean): Builder {
            this.downloadHoroscope = downloadHoroscope
            return this
        }

        fun viewAstroCompatibility(viewAstroCompatibility: Boolean): Builder {
            this.viewAstroCompatibility = viewAstroCompatibility
            return this
        }

        fun requestHoroscope(requestHoroscope: Boolean): Builder {
            this.requestHoroscope = requestHoroscope
            return this
        }

        fun getAstroReport(getAstroReport: Boolean): Builder {
            this.getAstroReport = getAstroReport
            return this
        }

        /**
         * Arguments must follow the constructor's parameter order, since every parameter is a
         * Boolean and a swapped pair would still compile.
         */
        fun build(): OptionsMenu {
            return OptionsMenu(
                share,
                block,
                unblock,
                reportAbuse,
                communicationHistory,
                downloadHoroscope,
                viewAstroCompatibility,
                requestHoroscope,
                getAstroReport
            )
        }
    }
}
