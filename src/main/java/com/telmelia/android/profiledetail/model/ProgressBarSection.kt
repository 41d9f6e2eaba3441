package com.telmelia.android.profiledetail.model

/**
 * Represents the Progress bar section for ProfileDetail View
 */
class ProgressBarSection : ProfileDetailsSection(ProfileDetailsSection.TYPE_PROGRESS_BAR) {
    /**
     * Always false, since this section holds no data of its own.
     */
    override fun isNonNull(): Boolean {
        return false
    }
}
