/*
 * Builds back stacks for links into the app: each array starts with a MyJs intent that clears the
 * task, followed by the target screen, so pressing back from the target lands on MyJs. Profile
 * stacks resolve a section name to a position first; video tag stacks pass the stored tag
 * preferences.
 */
package com.telmelia.android

import android.content.Context
import android.content.Intent
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.edit.myprofile.sectionIdOf
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import java.io.Serializable

class IntentFactory {
    companion object {

        private fun createMyJsIntent(context: Context): Intent {
            val myJsIntent = Intent(context, MyJsActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the existing task, so the array handed to
            // startActivities builds a fresh stack.
            myJsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            return myJsIntent
        }

        /**
         * Create the Intent stack for tab= 0 or 1. This will create two intents one for MyJs followed by MyProfile.
         */
        fun buildProfileIntents(context: Context, tab: Int, section: String?): Array<Intent> {
            // The same resolved position is passed twice to createIntent below.
            val secPos = sectionIdOf(section)
            Logger2.log(
                "LinkDispatcherActivity: ",
                "newMyProfileActivityIntent : tabPos : $tab, section : $section, secPos: $secPos "
            )
            val myJsIntent = createMyJsIntent(context)
            val myProfileIntent = MyProfileActivity.createIntent(context, tab, secPos, secPos)
            myProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return arrayOf(myJsIntent, myProfileIntent)
        }

        /**
         * Create the Intent stack for the video profile tags. This will create two intents one for MyJs followed by SampleVideoTagActivity.
         */
        fun buildVideoTagIntents(context: Context, videoPreference: MutableList<VideoProfileTag?>): Array<Intent> {
            val myJsIntent = createMyJsIntent(context)
            val videoTagIntent = Intent(context, SampleVideoTagActivity::class.java)
            // The cast needs the runtime list to be Serializable, otherwise this line throws
            // ClassCastException.
            videoTagIntent.putExtra("TAGS_SELECTED", videoPreference as Serializable)
            // An empty list is sent as the pre-selected tags.
            videoTagIntent.putExtra("TAGS_PRE_SELECTED", emptyList<VideoProfileTag>() as Serializable)
            return arrayOf(myJsIntent, videoTagIntent)
        }
    }
}
