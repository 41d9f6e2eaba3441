/*
 * Reads and saves the fields of an incomplete profile, parsing both read endpoints into the same
 * template.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.IncompleteProfileDataTemplate
import com.telmelia.android.models.IncompleteProfileSaveVO
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface IncompleteProfileService {

    @POST("/register/prefilledIncomplete")
    fun fetchIncompleteProfileData(@QueryMap request: Map<String, String?>): Call<IncompleteProfileDataTemplate>

    /**
     * Shares the editprofile endpoint with EditProfileService but parses the reply as
     * IncompleteProfileDataTemplate.
     */
    @POST("/api/v1/profile/editprofile")
    fun requestIncompleteProfileData(@QueryMap request: Map<String, String?>): Call<IncompleteProfileDataTemplate>

    @POST("/api/v1/profile/editsubmit")
    fun saveIncompleteProflieData(@QueryMap request: Map<String, String?>): Call<IncompleteProfileSaveVO>
}
