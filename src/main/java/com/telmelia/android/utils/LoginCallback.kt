/*
 * Reports how a login ended: profile (which may be null), cancellation, or SDK error.
 */
package com.telmelia.android.utils

import com.facebook.FacebookException
import com.telmelia.android.models.SocialProfileResponse

interface LoginCallback {
  fun onSuccess(response: SocialProfileResponse?)
  fun onCancel()
  fun onError(error: FacebookException)
}
