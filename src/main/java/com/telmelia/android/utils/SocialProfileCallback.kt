package com.telmelia.android.utils

import com.telmelia.android.models.SocialProfileResponse

/**
 * Callback receiving a social profile response
 */
interface SocialProfileCallback {
    /**
     * Called with the social profile response
     * @param response The SocialProfileResponse
     */
    fun onSocialProfileLoaded(response: SocialProfileResponse?)
}
