/*
 * Handles a Remote Config fetch result: fetched values are activated only when the fetch
 * succeeded, and in either case the "paid_rating_atleast" string the config currently holds is
 * saved to the user session store.
 */
package com.telmelia.android.myjs

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telmelia.android.activities.JS

internal class RemoteConfigFetchListener<TResult>(private val config: FirebaseRemoteConfig) :
    OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            config.activate()
        }
        val paidRatingAtLeast: String = config.getString("paid_rating_atleast")
        JS.instance.factory.userSessionStore.setPaidRatingAtLeast(paidRatingAtLeast)
    }
}
