/*
 * Posts query parameters to profileForMembershipBoost; unlike most maps in these services, its
 * values are non-null.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MembershipTouchPointService {

  @POST("/api/v1/contacts/profileForMembershipBoost")
  fun getProfileForMemebrshipBoost(@QueryMap params: Map<String,String>): Call<TemplateMemberShipTouchPointModel>
}
