/*
 * Wraps the Facebook SDK in a lazily created singleton. The constructor creates a callback
 * manager, reads the current token and starts a tracker that keeps the accessToken field current.
 * login starts a read-permission login, and on success it calls requestProfile, which parses and
 * caches the profile that loadProfile and fetchAlbums rely on. The album and photo methods send
 * asynchronous Graph requests with the cached token, parse the replies with Gson and report
 * through callback interfaces. loginState is shared across these paths and decides whether
 * loadProfile answers from the cache or sends a new request.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.GsonBuilder
import com.telmelia.android.activities.JS
import com.telmelia.android.models.AlbumItem
import com.telmelia.android.models.Albums
import com.telmelia.android.models.Photos
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.ui.JsProgressDialog
import java.util.ArrayList

/**
 * Helper - Manager class to provide facebook related required services.
 */
class FacebookManager private constructor() {

  /**
   * Set from requestProfile's response through setProfile and cleared by logout. fetchAlbums needs
   * it to be non-null because it reads the user id from it.
   */
  private var profileResponse: SocialProfileResponse? = null
  /**
   * The SDK login result only reaches the callback registered in login when activity results are
   * passed to this manager, which getCallbackManager exposes.
   */
  private var callbackManager: CallbackManager? = null
  private var permissions: List<String>? = null
  private var accessTokenTracker: AccessTokenTracker? = null
  /**
   * The token used by every Graph request here. It is updated by the tracker, by a successful
   * login and by the isLoggedIn getter.
   */
  private var accessToken: AccessToken? = null
  /**
   * Holds one of the LOGIN_STATE_ constants. It starts at 0, which is LOGIN_STATE_NONE.
   */
  private var loginState: Int = 0

  init {
    // An interrupt during the pause skips initialize, which leaves callbackManager, accessToken
    // and permissions null.
    try {
      Thread.sleep(400)
      initialize()
    } catch (ie: InterruptedException) {
      ie.printStackTrace()
    }

  }

  /**
   * Method to initialise facebook services
   */
  private fun initialize() {
    callbackManager = CallbackManager.Factory.create()
    accessToken = AccessToken.getCurrentAccessToken()
    accessTokenTracker = object : AccessTokenTracker() {
      override fun onCurrentAccessTokenChanged(
          oldAccessToken: AccessToken?,
          currentAccessToken: AccessToken?) {
        // Copies every token change the SDK reports, including a change to null.
        accessToken = currentAccessToken
      }
    }
    (accessTokenTracker as AccessTokenTracker).startTracking()
    initPermissions()
  }

  /**
   * Method to get facebook request for profile would be sent to the specific callback.
   *
   * @param facebookQueryResult Facebook Query result callback
   */
  private fun requestProfile(facebookQueryResult: SocialProfileCallback2) {
    // A null accessToken makes the !! throw, and the catch only prints it, so the callback is not
    // called in that case.
    try {
      var isTokenExpired = false
      // With an expired token no request is sent, so the callback receives null and loginState
      // is left unchanged.
      if (accessToken!!.isExpired) {
        isTokenExpired = true
        facebookQueryResult.onProfileResult(null)
      }
      if (!isTokenExpired) {
        // While NOT_FINISHED, loadProfile will not answer with the cached profile.
        loginState = LOGIN_STATE_NOT_FINISHED
        val request = GraphRequest.newMeRequest(accessToken
        ) { `object`, response ->
          val json = `object`.toString()
          val gson = GsonBuilder().create()

          // The Graph JSON is mapped straight onto SocialProfileResponse. The callback is told
          // first, and only then is the profile cached and the state set to COMPLETED, so a
          // loadProfile made inside the callback still sees NOT_FINISHED.
          val response1 = gson.fromJson(json, SocialProfileResponse::class.java)
          facebookQueryResult.onProfileResult(response1)
          setProfile(response1)
          loginState = LOGIN_STATE_COMPLETED
        }
        val parameters = Bundle()
        // One request fetches the user fields together with friends, permissions and up to 20
        // albums of up to 20 photos each. The cached profile therefore already holds the first
        // album and photo pages that the paging methods continue from.
        parameters.putString("fields",
            "id,first_name,last_name,email,picture,friends{first_name,last_name,picture},permissions{permission,status},albums.limit(20){id,name,picture,count,photos.limit(20){id,picture,images}}")
        request.parameters = parameters
        request.executeAsync()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Method to initialise the permissions
   */
  private fun initPermissions() {
    // These two are the read permissions that login asks for first.
    permissions = ArrayList()
    (permissions as ArrayList<String>).add("user_photos")
    (permissions as ArrayList<String>).add("public_profile")
  }

  /**
   * Loads the next page of photos of the album at the given index.
   */
  fun loadAlbumPhotosPaged(index: Int, socialProfile: SocialProfileResponse?,
      callback: FacebookPhotoCallback) {
    // When offline, the dialog is dismissed and onNotLoggedIn is reported without sending any
    // request.
    if (!JS.getInstance().factory.appHelper.isNetworkConnected()) {
      JsProgressDialog.dismissDialog()
      callback.onNotLoggedIn()
      return
    }
    try {
      val parameters = Bundle()
      parameters.putString("fields", "id,picture,images")
      parameters.putString("limit", "20")


      // The after cursor of the album's stored photo page selects the next page, and with no
      // paging block the first page is fetched. index must be a valid position in the album list.
      if (socialProfile!!.albums!!.albumsInfoArrayList!![index].photos!!.paging != null) {
        parameters.putString("after", socialProfile.albums!!.albumsInfoArrayList!![index].photos!!
            .paging!!.cursors!!.after)
      }

      loginState = LOGIN_STATE_NOT_FINISHED
      val request = GraphRequest.newGraphPathRequest(accessToken, "/" +
          socialProfile.albums!!.albumsInfoArrayList!![index].albumId + "/photos"
      ) { response ->
        AppLogger.log("test", "onCompleted ")
        val `object` = response.jsonObject
        val gson = GsonBuilder().create()
        // A null body means the request failed. The error message is passed on and loginState
        // returns to NONE.
        if (`object` == null) {
          JsProgressDialog.dismissDialog()
          loginState = LOGIN_STATE_NONE
          callback.onError(response.error!!.errorMessage)
        } else {
          val photos = gson.fromJson(`object`.toString(), Photos::class.java)
          callback.onPhotosLoaded(photos)
          if (socialProfile.albums != null) {
            // The album's photos are replaced by this page rather than merged, so the stored
            // paging now points past it for the next call.
            socialProfile.albums!!.albumsInfoArrayList!![index].photos = photos
          }
          loginState = LOGIN_STATE_COMPLETED
        }
      }
      request.parameters = parameters
      request.executeAsync()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  fun getCallbackManager(): CallbackManager? {
    return callbackManager
  }

  fun setProfile(profile: SocialProfileResponse?) {
    this.profileResponse = profile
  }

  fun fetchAlbums(callback: AlbumCallback) {
    if (!JS.getInstance().factory.appHelper.isNetworkConnected()) {
      JsProgressDialog.dismissDialog()
      callback.onRetry()
      return
    }
    try {
      val parameters = Bundle()
      parameters.putString("limit", "20")
      parameters.putString("fields", "id,name,count,picture.type(album)")
      // profileResponse must already be set for the user id. If it is null, the exception is
      // caught and printed and the callback is never called.
      val request = GraphRequest.newGraphPathRequest(accessToken, "/" +
          profileResponse!!.userId + "/albums") { response ->
        AppLogger.log("test", "onCompleted ")
        val `object` = response.jsonObject
        val gson = GsonBuilder().create()
        if (`object` == null) {
          JsProgressDialog.dismissDialog()
          callback.onMessage(response.error!!.errorMessage)
        } else {
          val albums = gson.fromJson(`object`.toString(), Albums::class.java)
          callback.onAlbumSelected(albums)
          loginState = LOGIN_STATE_COMPLETED
        }
      }
      request.parameters = parameters
      request.executeAsync()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Fetches only the first 20 photos of the album at index and does not store them in the profile,
   * so the cursors used by loadAlbumPhotosPaged stay as they were.
   */
  fun fetchAlbumPhotos(profileResponse: SocialProfileResponse, index: Int,
      callback: FacebookPhotoCallback) {
    if (!JS.getInstance().factory.appHelper.isNetworkConnected()) {
      JsProgressDialog.dismissDialog()
      callback.onNotLoggedIn()
      return
    }
    try {
      val parameters = Bundle()
      parameters.putString("fields", "id,picture,images")
      parameters.putString("limit", "20")
      val request = GraphRequest.newGraphPathRequest(accessToken, "/" +
          profileResponse.albums!!.albumsInfoArrayList!![index].albumId + "/photos"
      ) { response ->
        AppLogger.log("test", "onCompleted ")
        val `object` = response.jsonObject
        val gson = GsonBuilder().create()
        if (`object` == null) {
          JsProgressDialog.dismissDialog()
          callback.onError(response.error!!.errorMessage)
        } else {
          val photos = gson.fromJson(`object`.toString(), Photos::class.java)
          callback.onPhotosLoaded(photos)
          loginState = LOGIN_STATE_COMPLETED
        }
      }
      request.parameters = parameters
      request.executeAsync()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Method to check the facebook login state is logged in or note
   *
   * @return is logged in or not
   */
  val isLoggedIn: Boolean
    get() {
      // The cached token is refreshed from the SDK when one exists but is never cleared here.
      // Being logged in needs both a token and a current Profile.
      if (AccessToken.getCurrentAccessToken() != null) {
        accessToken = AccessToken.getCurrentAccessToken()
      }
      return !(accessToken == null || Profile.getCurrentProfile() == null)
    }

  /**
   * Method to request profile if already logged in, and if result is already prepared then
   * that profile result will be returned instead of querying the service again for new result.
   *
   * @param facebookQueryResult query result
   */
  fun loadProfile(facebookQueryResult: SocialProfileCallback2) {
    // Cached example: when logged in with state COMPLETED and a held profile, the profile is
    // returned without a request. When logged in with state NONE or no held profile, a request
    // goes out. When logged in with a held profile but state NOT_FINISHED, no branch matches and
    // the callback is not called.
    if (isLoggedIn && (loginState == LOGIN_STATE_COMPLETED) && profileResponse != null) {
      facebookQueryResult.onProfileResult(profileResponse)
    } else if (isLoggedIn && ((loginState == LOGIN_STATE_NONE) || profileResponse == null)) {
      requestProfile(facebookQueryResult)
    } else if (!isLoggedIn) {
      facebookQueryResult.onProfileResult(null)
    }
  }

  fun login(activity: Activity?, callback: LoginCallback?) {
    // Returns at once when already logged in, so callback is not called in that case.
    if (isLoggedIn) {
      return
    }
    loginState = LOGIN_STATE_NOT_FINISHED
    // This flag is local to one login call, so the extra user_photos request happens at most once
    // per call.
    var photoPermissionAsked = false
    LoginManager.getInstance()
        .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
          override fun onCancel() {
            callback?.onCancel()
            loginState = LOGIN_STATE_NONE
          }

          // callback.onSuccess only comes from the profile response, and it receives null if the
          // new token is already expired.
          override fun onSuccess(loginResult: LoginResult) {
            accessToken = loginResult.accessToken
            requestProfile(object : SocialProfileCallback2 {
              override fun onProfileResult(response: SocialProfileResponse?) {
                callback?.onSuccess(response)
              }
            })
            // Ask once more for photo access when it was denied or not granted
            if (!photoPermissionAsked && accessToken != null && (loginResult.recentlyDeniedPermissions.contains(
                    "user_photos") || !loginResult.recentlyGrantedPermissions.contains(
                    "user_photos"))) {
              photoPermissionAsked = true
              LoginManager.getInstance()
                  .logInWithReadPermissions(activity, listOf("user_photos"))
            }
          }

          override fun onError(e: FacebookException) {
            callback?.onError(e)
            loginState = LOGIN_STATE_NONE
          }
        })
    // Starts the login with the permissions from initPermissions. Results reach the callback above
    // only through callbackManager.
    LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
  }

  /**
   * Method to fetch logout of user from facebook services and set profile state to null.
   */
  fun logout() {
    try {
      LoginManager.getInstance().logOut()
      // Clearing the profile and the state makes the next loadProfile after a new login send a
      // fresh request.
      profileResponse = null
      loginState = LOGIN_STATE_NONE
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  fun loadMoreAlbums(socialProfile: SocialProfileResponse?, callback: AlbumCallback) {
    if (!JS.getInstance().factory.appHelper.isNetworkConnected()) {
      JsProgressDialog.dismissDialog()
      callback.onRetry()
      return
    }
    try {
      val parameters = Bundle()
      parameters.putString("fields", "id,name,count,picture.type(album)")
      // Continues after the stored album cursor when there is one; otherwise the first page of
      // /me/albums is requested.
      if (socialProfile!!.albums!!.paging != null && socialProfile.albums!!.paging!!.cursors != null) {
        parameters.putString("after", socialProfile.albums!!.paging!!.cursors!!.after)
      }
      parameters.putString("limit", "20")
      loginState = LOGIN_STATE_NOT_FINISHED
      val request = GraphRequest.newGraphPathRequest(accessToken, "/me/albums"
      ) { response ->
        val `object` = response.jsonObject
        val gson = GsonBuilder().create()
        if (`object` == null) {
          JsProgressDialog.dismissDialog()
          loginState = LOGIN_STATE_NONE
          callback.onMessage(response.error!!.errorMessage)
        } else {
          val albums = gson.fromJson(`object`.toString(), Albums::class.java)
          callback.onAlbumSelected(albums)
          // Merging example: 20 stored albums plus a 20-album page give 40 items in the existing
          // list object. That list is then attached to the new page's Albums, so the new paging
          // cursor drives the next call. The callback has already received the page alone.
          var localArray: ArrayList<AlbumItem>? = null
          if (socialProfile != null) {
            if (socialProfile.albums?.albumsInfoArrayList != null) {
              localArray = socialProfile.albums!!.albumsInfoArrayList
            }
            if (albums?.albumsInfoArrayList != null) {
              if (localArray == null) {
                localArray = ArrayList()
              }
              localArray.addAll(albums.albumsInfoArrayList!!)
            }
            socialProfile.albums = albums
            if (socialProfile.albums != null) {
              socialProfile.albums!!.albumsInfoArrayList = localArray
            }
          }
          loginState = LOGIN_STATE_COMPLETED
        }
      }
      request.parameters = parameters
      request.executeAsync()
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  companion object {

    /**
     * Singleton Design Pattern
     */
    @Volatile
    private var instance: FacebookManager? = null
    /**
     * NONE also marks a cancelled or failed attempt, and loadProfile treats it as a reason to
     * request again.
     */
    private val LOGIN_STATE_NONE = 0
    private val LOGIN_STATE_NOT_FINISHED = 1
    private val LOGIN_STATE_COMPLETED = 2

    /**
     * Double-checked locking on the class together with the volatile field means the instance is
     * created once, and later calls return it without taking the lock.
     */
    fun getInstance(): FacebookManager? {
      if (instance == null) {
        synchronized(FacebookManager::class.java) {
          if (instance == null) {
            instance = FacebookManager()
          }
          return instance
        }
      }
      return instance
    }

  }
}
