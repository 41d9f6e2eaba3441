/*
 * Holds a user's profile as returned by a social sign-in provider and parsed by Gson. It includes
 * nullable nested albums, likes, friends, permissions and location page objects, plus the provider
 * name and an id token. toString prints only the identity and personal fields. dummy builds a
 * fixed sample instance without any network data.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.models.facebook.FriendsData
import com.telmelia.android.models.facebook.LikesData
import com.telmelia.android.models.facebook.Page
import java.io.Serializable

class SocialProfileResponse : TemplateCommonMetaData(), Serializable {


	@c("id")
	var userId: String? = ""

	/**
	 * Stays false when the JSON has no "verified" key.
	 */
	@c("verified")
	var verified: Boolean = false

	@c("name")
	var name: String? = ""

	@c("first_name")
	var firstName: String? = ""

	@c("last_name")
	var lastName: String? = ""

	@c("email")
	var emailId: String? = ""

	@c("birthday")
	var birthday: String? = ""

	@c("relationship_status")
	var relationshipStatus: String? = ""

	@c("albums")
	var albums: Albums? = null

	@c("gender")
	var gender: String? = null

	@c("likes")
	var likesData: LikesData? = null

	@c("friends")
	var friendsData: FriendsData? = null

	@c("permissions")
	var permissions: Permissions? = null

	@c("location")
	var locationFbPage: Page? = null

	@c("provider")
	var socialProvider: String? = ""

	@c("idToken")
	var idToken: String? = ""

	override fun toString(): String {
		return "FacebookProfileResponse{" +
				"userId='" + userId + '\''.toString() +
				", firstName='" + firstName + '\''.toString() +
				", lastName='" + lastName + '\''.toString() +
				", emailId='" + emailId + '\''.toString() +
				", albums='" + albums + '\''.toString() +
				", gender=" + gender +
				", relationshipStatus=" + relationshipStatus +
				", birthday=" + birthday +

				'}'.toString()
	}

	companion object {

		/**
		 * Sets only name, birthday, email, gender and relationship status. Every other field keeps
		 * its default, so userId and idToken are empty strings and the nested objects are null.
		 */
		fun dummy(): SocialProfileResponse {
			val facebookProfileResponse = SocialProfileResponse()
			facebookProfileResponse.name = "ABC DEF"
			facebookProfileResponse.birthday = "03/17/1980"
			facebookProfileResponse.emailId = "someone@mail.example"
			facebookProfileResponse.gender = "male"
			facebookProfileResponse.relationshipStatus = "Single"
			return facebookProfileResponse
		}
	}
}
