/*
 * Callback that receives a possibly null social profile once a profile load completes.
 */
package com.telmelia.android.utils

import com.telmelia.android.models.SocialProfileResponse

interface SocialProfileCallback2 {
    fun onProfileResult(responseData: SocialProfileResponse?)
}
