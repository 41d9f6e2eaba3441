/*
 * Hosts VideoTrimFragment for one video and turns its callbacks into this activity's result.
 * launch passes the file path, tag name and trim source as extras, and onCreate reads them and
 * shows the fragment. A later result for request code 18 shows the fragment again with the
 * resolved path. Success returns the trimmed path in a list and discard returns a cancel; both
 * remove the fragment and finish in a task posted to the main thread.
 */
package com.telmelia.android.videoprofile.trim

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.telmelia.android.R
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.videoprofile.trim.task.FilePathResolver

class VideoTrimActivity : AppCompatActivity(), VideoTrimFragment.VideoTrimCallback {

    private var fragmentManager: FragmentManager? = null
    /**
     * Kept from the intent so that a fragment shown again from onActivityResult gets the same tag
     * name and trim source.
     */
    private var tagName: String? = ""
    private var trimSource: String? = ""

    companion object {

        fun launch(activity: Activity, uri: String?, tagName: String?, trimSource:String?, reqCode: Int) {
            val intent = Intent(activity, VideoTrimActivity::class.java)
            intent.putExtra("FILE_PATH", uri)
            intent.putExtra("TAG_NAME", tagName)
            intent.putExtra("TRIM_SOURCE", trimSource)
            activity.startActivityForResult(intent, reqCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_trim_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_arrow_back_black)
        setSupportActionBar(toolbar)
        tagName = intent.getStringExtra("TAG_NAME")
        trimSource = intent.getStringExtra("TRIM_SOURCE")
        // Without a FILE_PATH extra, no fragment is added here.
        intent.getStringExtra("FILE_PATH")?.let { showTrimmerFragment(it, tagName, trimSource) }
    }

    private fun showTrimmerFragment(filePath: String?, tagName: String?, trimSource: String?) {
        fragmentManager = supportFragmentManager ?: return
        // A fragment already registered under this tag, such as one restored after recreation, is
        // reused as it is. The arguments passed here therefore reach only a newly created
        // fragment.
        var trimmerFragment: VideoTrimFragment? = fragmentManager!!.findFragmentByTag("VideoTrimmerFragment") as VideoTrimFragment?
        if (trimmerFragment == null) {
            trimmerFragment = VideoTrimFragment.newInstance(filePath, tagName, trimSource)
        }
        fragmentManager!!.beginTransaction().replace(R.id.videoTrimmerViewContainer, trimmerFragment!!, "VideoTrimmerFragment").commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 18 that carries data is handled; any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 18) {
            val uri = data.data
            uri?.let {
                val path = FilePathResolver.getPath(this, uri)
                showTrimmerFragment(path, tagName, trimSource)
            }
        }
    }


    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED.
     */
    override fun onTrimException() {
        finish()
    }


    override fun onTrimSucceeded(videoFilePath: String?) {
        val list = ArrayList<String>()
        if(videoFilePath != null){
            list.add(videoFilePath)
        }
        val intent = Intent()
        // The list holds the trimmed path, or is empty when the fragment reports null.
        intent.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", list)
        setResult(Activity.RESULT_OK, intent)
        removeTrimmerAndFinish()
    }

    override fun onDiscardConfirmed() {
        setResult(Activity.RESULT_CANCELED)
        removeTrimmerAndFinish()
    }

    private fun removeTrimmerAndFinish() {
        // Posting delays the removal and finish until the current callback has returned. The
        // isFinishing check skips the work if the activity is already finishing.
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        Handler(Looper.getMainLooper()).post  (object :Runnable{
            override fun run() {
                fragmentManager = supportFragmentManager
                if (fragmentManager == null||isFinishing) return
                val trimmerFragment = fragmentManager!!.findFragmentByTag("VideoTrimmerFragment") as VideoTrimFragment?
                if (trimmerFragment != null) {
                    fragmentManager!!.beginTransaction().remove(trimmerFragment).commitAllowingStateLoss()
                }
                finish()
            }
        })
    }

    override fun onTrimFailed() {
        // Unlike the other callbacks, a failed trim leaves the activity and fragment open and only
        // shows a message.
        showSnackbar("Please try again")
    }

    fun showSnackbar(message: String) {
        SnackbarHelper.show(findViewById(R.id.rlMain), message)
    }
}
