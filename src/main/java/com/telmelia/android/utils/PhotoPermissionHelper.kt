/*
 * Drives a Facebook sign-in or profile load for a calling activity and checks whether the returned
 * profile has the user_photos permission granted. start stores the activity in a weak reference
 * and runs requestPhotoPermission. That method either loads the profile of an existing session or
 * logs in through the activity, and each result path hides the upload loader through
 * setUploadState. A profile without the permission causes a logout and a snackbar, while a
 * qualifying profile goes to the listener registered with setListener. Because the activity and
 * listener are held weakly, each UI step first checks that they are still alive.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.facebook.FacebookException
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity
import java.lang.ref.WeakReference


class PhotoPermissionHelper(mAppContext: Context) {
    /**
     * Kept so the network check can run even when the weakly held activity has been released.
     */
    private var appContext: Context = mAppContext
    /**
     * Held weakly so this helper does not keep the screen alive; the referent can be cleared at
     * any time, which is why each use checks it first.
     */
    private var callingActivity: WeakReference<Activity>? = null
    /**
     * Set through setListener; it must be registered before a profile result arrives, or
     * notifyListener delivers nothing.
     */
    private var profileListener: WeakReference<SocialProfileCallback>? = null
    private var facebookManager: FacebookManager? = null


    /**
     * Only fields[0] is read, and it must be an Activity or null: other types fail the cast, an
     * empty call fails on the index, and later arguments are ignored.
     */
    fun start(vararg fields: Any?) {
        this.callingActivity = WeakReference(fields[0] as Activity?)
        requestPhotoPermission()

    }

    private fun requestPhotoPermission() {
        // Without a network connection the flow stops before touching Facebook and shows the
        // error_type string at index 4.
        if (!AppUtils.isNetworkAvailable(appContext)) {
            val errorTypes = appContext.resources.getStringArray(R.array.error_type)
            showSnackbar(errorTypes[4])
            setUploadState(8) // GONE
            return
        }

        if (facebookManager == null) {
            facebookManager = FacebookManager.getInstance()
        }

        // An existing session skips login: the profile is loaded directly, and the return after it
        // keeps the login branch below from also running.
        if (facebookManager != null && facebookManager!!.isLoggedIn) {
            facebookManager!!.loadProfile(object : SocialProfileCallback2 {
                override fun onProfileResult(responseData: SocialProfileResponse?) {
                    setUploadState(8) // GONE
                    // A null profile, or one without a granted user_photos entry, is rejected: the
                    // session is logged out so the next request goes through login again, and a
                    // snackbar is shown.
                    if (responseData == null || !hasPhotoPermission(responseData)) {
                        val mBundle = Bundle()
                        mBundle.putInt("manager_type", 0)
                        mBundle.putBoolean("user_info_incomplete", true)

                        val facebookManager = FacebookManager.getInstance()
                        facebookManager?.logout()

                        val errorTypes = if (!hasPhotoPermission(responseData))
                            "Permission request for photo not granted"
                        else
                            callingActivity!!.get()!!.resources.getStringArray(R.array.error_type)[6]
                        showSnackbar(errorTypes)
                        return
                    }
                    notifyListener(responseData)
                }
            })
            return
        }

        if (callingActivity == null) {
            setUploadState(8) // GONE
            RuntimeException(PHOTO_PERMISSION_HELPER_WEAKREF_ACTIV_ERROR)
        }

        // Login needs a live activity; if the weak reference was cleared, no login is attempted
        // and nothing further happens.
        if (isActivityAvailable) {
            facebookManager!!.login(callingActivity!!.get(), object : LoginCallback {
                override fun onSuccess(responseData: SocialProfileResponse?) {
                    setUploadState(8) // GONE
                    // Unlike the profile-load path, a missing userId is also rejected here.
                    if (responseData == null || responseData.userId == null
                            || !hasPhotoPermission(responseData)) {
                        val mBundle = Bundle()
                        mBundle.putInt("manager_type", 0)
                        mBundle.putBoolean("user_info_incomplete", true)

                        val facebookManager = FacebookManager.getInstance()
                        facebookManager?.logout()

                        // The error_type entry at index 6 is used only when the permission is
                        // granted but userId is null; every other rejection shows the fixed
                        // permission text.
                        val errorTypes = if (!hasPhotoPermission(responseData))
                            "Permission request for photo not granted"
                        else
                            callingActivity!!.get()!!.resources.getStringArray(R.array.error_type)[6]
                        showSnackbar(errorTypes)
                        return
                    }
                    notifyListener(responseData)

                }

                // A cancelled login only hides the loader; no message or listener callback
                // follows.
                override fun onCancel() {
                    setUploadState(8) // GONE
                }

                // Falls back to a fixed text when the exception carries no localized message.
                override fun onError(e: FacebookException) {
                    setUploadState(8) // GONE
                    val mBundle = Bundle()
                    mBundle.putInt("manager_type", 0)
                    e.printStackTrace()
                    showSnackbar(e.localizedMessage ?: "Facebook login failed")
                }
            })
        }
    }


    /**
     * Delivers the profile only while both the activity and the listener are alive; if setListener
     * was never called, the null assertion throws and the catch reduces it to a printed stack
     * trace.
     */
    private fun notifyListener(profileData: SocialProfileResponse?) {
        try {
            if (profileData == null || !isActivityAvailable || profileListener!!.get() == null)
                return
            profileListener!!.get()!!.onSocialProfileLoaded(profileData)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only a live MyAlbumUploadPhotoActivity receives the state; for any other activity, or a
     * released one, the call does nothing.
     */
    private fun setUploadState(state: Int) {
        if (isActivityAvailable && callingActivity!!.get() is MyAlbumUploadPhotoActivity) {
            (callingActivity!!.get() as MyAlbumUploadPhotoActivity).setLoading(state)
        }
    }

    private val isActivityAvailable: Boolean
        get() = callingActivity != null && callingActivity!!.get() != null

    /**
     * Scans the permission list for user_photos with status granted, both compared ignoring case;
     * a null profile, permissions object or list throws inside the try and yields false.
     */
    fun hasPhotoPermission(profileData: SocialProfileResponse?): Boolean {
        try {
            val pDetails = profileData!!.permissions!!.permissionsArrayList
            val pSize = pDetails!!.size
            for (i in 0 until pSize) {
                if (pDetails[i].permission.equals("user_photos", ignoreCase = true) && pDetails[i].status.equals("granted", ignoreCase = true))
                    return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * A null listener is wrapped as well, so notifyListener then finds a null referent and
     * returns.
     */
    fun setListener(profileListener: SocialProfileCallback?) {
        this.profileListener = WeakReference(profileListener)
    }

    /**
     * Anchors the snackbar to the activity's android.R.id.content view; when the activity is gone
     * the message is dropped.
     */
    fun showSnackbar(msg: String?) {
        if (isActivityAvailable) {
            val mainView = callingActivity!!.get()!!.window.decorView
                    .findViewById<View>(android.R.id.content)
            // msg must not be null.
            Snackbar.make(mainView, msg!!, Snackbar.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val PHOTO_PERMISSION_HELPER_WEAKREF_ACTIV_ERROR = "Facebook Login, Calling activity is null"
    }
}
