/*
 * Hosts a camera fragment and, once it saves a video, opens the trim screen with request code 18.
 * When trimming returns OK, the adapter position from this activity's launching intent is copied
 * into the trim result, which is then passed back to this activity's caller before it finishes.
 */
package com.telmelia.android.videoprofile.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.R
import com.telmelia.android.videoprofile.trim.VideoTrimActivity

class VideoCameraActivity : AppCompatActivity(), VideoCameraFragment.VideoCameraFragmentCallback {

    override fun onVideoSaved(path: String?) {
        // The tag name and trim source are passed through unchanged from this activity's own
        // intent, and 18 must match the check in onActivityResult.
        VideoTrimActivity.launch(this, path, intent.getStringExtra("TAG_NAME"), intent.getStringExtra("TRIM_SOURCE") , 18)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled trim, or any other request code, leaves the camera screen open.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // If the launching intent has no position, -1 is stored, and if the trim result
            // carries no data, nothing is added.
            data?.putExtra("KEY_ADAPTER_POS", intent?.extras?.getInt("KEY_ADAPTER_POS", -1))
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // This tag must match the one used in onCreate, or the fragment's state is not cleared.
        val fragment = supportFragmentManager.findFragmentByTag("VideoCameraFagment") as VideoCameraFragment?
        if (fragment != null) fragment.clearState()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_camera)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would discard that state.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.videoFrame, VideoCameraFragment.newInstance(), "VideoCameraFagment")
            transaction.commit()
        }
    }


}
