/*
 * Turns an incoming web URI into an activity stack: dispatch checks the scheme and host,
 * mapWebLink picks a stack by path substring, and startActivities launches it. Links that fail
 * either check start nothing.
 */
package com.telmelia.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.Logger2

class WebLinkRouter {
    companion object {
        /**
         * Checks are substring matches on the path, tried in order, so the first matching branch
         * wins; a null path matches none and yields null.
         */
        private fun mapWebLink(context: Context, uri: Uri): Array<Intent>? {
            val intentArray: Array<Intent>? = null
            val path = uri.path
            Logger2.log(
                "LinkDispatcherActivity: ",
                "mapWebLink " + path
            )
            return when {
                path?.contains("/e/a12/") == true -> {
                    // The query value names the section to open; when absent, null is passed on
                    // and resolved by sectionIdOf.
                    val section = uri.getQueryParameter("EditWhatNew")
                    IntentFactory.buildProfileIntents(context, 0, section)
                }
                /**
                 * Opens the second my profile tab at the section given by EditWhatNew
                 */
                path?.contains("/e/a13/") == true -> {
                    val section = uri.getQueryParameter("EditWhatNew")
                    IntentFactory.buildProfileIntents(context, 1, section)
                }
                /**
                 * Add photo pages open the first my profile tab at the "Add Photo" section
                 */
                path?.contains("/e/a3/") == true || path?.contains("/e/a3/social/addPhotos") == true -> {
                    IntentFactory.buildProfileIntents(context, 0, "Add Photo")
                }
                /**
                 * Video profile pages and the video guidelines page open the video tag page
                 */
                path?.contains("/e/a25/") == true || path?.contains("/e/a25/images/video-guidelines") == true -> {
                    // Reads the stored video preference from the user session and passes it on as
                    // the selected tags.
                    val videoPref = JS.getInstance().getFactory().userSessionStore.getVideoPreference()
                    IntentFactory.buildVideoTagIntents(context, videoPref)
                }
                else -> intentArray
            }
        }

        fun dispatch(context: Context, uri: Uri) {
            // Scheme and host are lowercased and default to empty, so a missing part fails the
            // comparison instead of throwing.
            val scheme = uri.scheme?.lowercase() ?: ""
            val host = uri.host?.lowercase() ?: ""
            val intents = when {
                // Only http or https on this exact host are mapped; a host written in upper case
                // still matches after lowercasing.
                getSchemes().contains(scheme) && "www.app-host.example" == host -> {
                    mapWebLink(context, uri)
                }
                else -> null
            }
            // Nothing is launched when mapping returns null.
            intents?.let { context.startActivities(it) }
        }
    }
}
