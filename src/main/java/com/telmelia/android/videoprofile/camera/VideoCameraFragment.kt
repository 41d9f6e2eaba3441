/*
 * Runs a camera preview and a single-clip recorder on an AutoFitTextureView, driven by record,
 * stop, switch and play/pause buttons, with a countdown timer that ends the clip on its own. The
 * clip's path comes from the "file_path" argument or from VideoFileHelper.createVideoFilePath, and
 * it is handed to the texture view before each recording starts. After a stop,
 * SaveConfirmDialogFragment reports back through saveListener. Confirming reports the path to the
 * host, and cancelling deletes the file. The companion fields are static and shared by every
 * instance: recordOrientation follows the device only while timerStopped is true. The timer is
 * therefore started after the recorder and reset on every stop.
 */
package com.telmelia.android.videoprofile.camera

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.telmelia.android.R
import com.telmelia.android.permissions.PermissionHelper
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.camera.orientation.OrientationListener
import com.telmelia.android.videoprofile.camera.preview.OrientationDetector
import com.telmelia.android.videoprofile.camera.recording.CameraPermissions
import com.telmelia.android.videoprofile.camera.recording.CountDownTimer2
import com.telmelia.android.videoprofile.camera.recording.MessageDialogFragment
import com.telmelia.android.videoprofile.camera.recording.PermissionDialogFragment
import com.telmelia.android.videoprofile.camera.recording.SaveConfirmDialogFragment
import com.telmelia.android.videoprofile.camera.recording.SaveVideoListener
import com.telmelia.android.videoprofile.camera.recording.VideoFileHelper
import java.io.File
import java.util.concurrent.Executors

/**
 * Camera screen that records one clip at a time, capped at CameraPermissions.timeoutMillis.
 * The host activity must implement VideoCameraFragmentCallback, or attaching fails.
 */
class VideoCameraFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, 
    SeekBar.OnSeekBarChangeListener, View.OnTouchListener, OrientationDetector.ShakeListener {

    /**
     * The host receives the clip path only after the user confirms, and only when the file exists
     * on disk.
     */
    interface VideoCameraFragmentCallback {
        fun onVideoSaved(filePath: String?)
    }

    /**
     * Set in onAttach and cleared in onDetach, so calls made through it outside that window do
     * nothing.
     */
    private var callback: VideoCameraFragmentCallback? = null
    private lateinit var captureSession: CameraCaptureSession
    private var orientationListener: OrientationListener? = null
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    /**
     * Flipped only by the play/pause button on API N and above, and reset to false at each start.
     */
    private var timerPaused = false
    /**
     * True from the start of startRecording until stopRecording or a failed start; it gates the UI
     * and save-dialog part of stopRecording.
     */
    private var recording = false
    private var cameraHelper: OrientationDetector? = null
    private var recordTimer: CountDownTimer2? = null
    /**
     * An empty string means no path yet, and startRecording then creates one. With null, the
     * isEmpty check yields null rather than true, so no path is created and setSavePath is
     * skipped.
     */
    private var savePath: String? = ""

    companion object {
        /**
         * Written on every orientation callback, whether or not a recording runs.
         */
        var orientation = 0

        var recordOrientation = 0
            
        /**
         * Readable from anywhere but written only here: false after startRecordingTimer and true
         * after resetRecordingTimer.
         */
        var timerStopped = true
            private set
            
        /**
         * The default empty path leads to a generated file path at the first recording.
         */
        fun newInstance(filePath: String = ""): VideoCameraFragment {
            return VideoCameraFragment().apply {
                arguments = Bundle().apply {
                    putString("file_path", filePath)
                }
            }
        }
    }

    fun updateSavePath(path: String?) {
        this.savePath = path
    }

    fun getSavePath(): String? = savePath

    /**
     * Called by VideoCameraActivity on back: a recorded clip that was not kept is deleted and the
     * next recording starts with a new path.
     */
    fun clearState() {
        VideoFileHelper.deleteFile(savePath)
        savePath = ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoCameraFragmentCallback) {
            callback = context
        } else {
            throw RuntimeException(context.toString() + " must implement VideoCameraFragmentCallback")
        }
    }

    /**
     * Passed to each SaveConfirmDialogFragment shown by stopRecording.
     */
    private val saveListener = object : SaveVideoListener {
        override fun onSaveConfirmed() {
            // The camera session is ended before the host is notified. The notice is skipped when
            // no file was written at savePath.
            requireView().findViewById<AutoFitTextureView>(R.id.texture_view).endSession()
            if (File(savePath).exists()) {
                callback?.onVideoSaved(savePath)
            }
        }

        override fun onSaveCancelled() {
            // The path is cleared only when deletion succeeds; if it fails, the next recording
            // reuses the same path. The timer view hidden by stopRecording is shown again.
            if (VideoFileHelper.deleteFile(savePath)) {
                savePath = ""
                val timerView = requireView().findViewById<TextView>(R.id.txv_timer)
                setViewVisibility(timerView, View.VISIBLE)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_switch_camera -> requireView().findViewById<AutoFitTextureView>(R.id.texture_view).switchCamera()
            R.id.btn_play_pause_timer -> {
                // Worked case while recording: the first tap sets timerPaused to true and takes
                // the pause branch. The next tap sets it to false and takes the resume branch.
                // When not recording, every tap goes to the resume branch while timerPaused still
                // flips.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    timerPaused = !timerPaused
                    val shouldPause = timerPaused
                    if (recording && shouldPause) {
                        requireView().findViewById<AutoFitTextureView>(R.id.texture_view).pauseRecording(shouldPause)
                        recordTimer?.pause()
                    } else {
                        requireView().findViewById<AutoFitTextureView>(R.id.texture_view).resumeRecording(shouldPause)
                        recordTimer?.resume()
                    }
                    updatePlayPauseButton()
                }
                // Runs on every tap, on any API level.
                setButtonsEnabled(true)
            }
            R.id.btn_record_on -> startRecording()
            R.id.btnRecordOff -> stopRecording()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.debug("VideoCameraFagment", " : " + newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getString returns null when the argument is missing, which gives the null case of
            // savePath.
            savePath = it.getString("file_path")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_camera, container, false)
    }

    override fun onDestroyView() {
        // Stopping first lets stopRecording still reach the view, reset the timer and offer the
        // save dialog before the texture view is released.
        if (recording) {
            stopRecording()
        }
        requireView().findViewById<AutoFitTextureView>(R.id.texture_view).release()
        orientationListener?.disable()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
        orientationListener = null
    }

    override fun onPause() {
        // The recorder is paused before the stop. stopRecording runs even when idle, always
        // stopping the texture view and resetting the timer, but its UI and dialog steps run only
        // if recording.
        if (recording) {
            requireView().findViewById<AutoFitTextureView>(R.id.texture_view).pauseRecording(true)
        }
        stopRecording()
        super.onPause()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Runs for every progress change, from the user or set in code.
        applyExposureCompensation(progress)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Preferences are updated for every requested permission before the result is checked.
        PermissionHelper.PermissionUtils.updatePermissionPrefs(permissions, true)
        
        // 1 is the request code used by requestModernPermissions and requestLegacyPermissions.
        if (requestCode == 1) {
            // Must choose the same list as checkAndRequestPermissions, or the size comparison
            // below fails.
            val requiredPermissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                CameraPermissions.requiredPermissions
            } else {
                CameraPermissions.basicPermissions
            }
            
            // A missing or denied result shows the message. For example, with three requested
            // permissions, two results or an empty array from a cancelled request differ in size,
            // and one DENIED entry fails the any check.
            if (grantResults.size != requiredPermissions.size || 
                grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                val message = getString(R.string.permission_request)
                MessageDialogFragment.newInstance(message)
                    .show(childFragmentManager, "error_dialog")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume so the texture view can reopen its preview.
        requireView().findViewById<AutoFitTextureView>(R.id.texture_view).onResume()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.texture_view) {
            event!!.action
        }
        // Returning true consumes every touch event on the texture view.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val textureView = view.findViewById<AutoFitTextureView>(R.id.texture_view)
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        
        // The preview is prepared before the listeners and the permission request are set up.
        textureView.preparePreview()
        textureView.setOnTouchListener(this)
        
        Executors.newSingleThreadExecutor()
        // OrientationDetector.instance is shared, and this fragment registers itself as its shake
        // listener.
        cameraHelper = OrientationDetector.instance
        cameraHelper?.setListener(this)

        view.findViewById<AppCompatImageView>(R.id.btn_record_on).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.btnRecordOff).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.btn_switch_camera).setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.btn_play_pause_timer).setOnClickListener(this)

        checkAndRequestPermissions()

        orientationListener = object : OrientationListener(activity) {
            override fun onOrientationUpdate(angle: Int, orientation: Int) {
                Logger2.debug("water", " orien val  " + timerStopped)
                VideoCameraFragment.orientation = orientation
                
                // The recording orientation only follows the device while no recording is running
                if (timerStopped) {
                    Logger2.debug("water", " orienhh  $orientation")
                    VideoCameraFragment.recordOrientation = orientation
                }
            }
        }

        orientationListener?.let { listener ->
            if (listener.canDetectOrientation()) {
                listener.enable()
            }
        }

        setButtonsEnabled(true)
    }

    /**
     * Below Android Q the requiredPermissions list is requested, and from Q on the
     * basicPermissions list.
     */
    private fun checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestLegacyPermissions()
        } else {
            requestModernPermissions()
        }
    }

    private fun requestModernPermissions() {
        // If any permission needs a rationale, PermissionDialogFragment is shown instead of
        // requesting directly.
        if (shouldShowAnyRationale(CameraPermissions.basicPermissions)) {
            PermissionDialogFragment().show(childFragmentManager, "confirmation_dialog")
        } else {
            requestPermissions(CameraPermissions.basicPermissions, 1)
        }
    }

    private fun requestLegacyPermissions() {
        if (shouldShowAnyRationale(CameraPermissions.requiredPermissions)) {
            PermissionDialogFragment().show(childFragmentManager, "confirmation_dialog")
        } else {
            requestPermissions(CameraPermissions.requiredPermissions, 1)
        }
    }

    private fun shouldShowAnyRationale(permissions: Array<String>): Boolean {
        // True when at least one permission in the array needs a rationale; an empty array gives
        // false.
        return permissions.any { shouldShowRequestPermissionRationale(it) }
    }

    /**
     * The play/pause button exists only while recording. It shows the pause icon while the timer
     * runs and the play icon while it is paused.
     */
    private fun updatePlayPauseButton() {
        if (recording) {
            val playPauseButton = requireView().findViewById<AppCompatImageView>(R.id.btn_play_pause_timer)
            setViewVisibility(playPauseButton, View.VISIBLE)
            
            val timerRunning = !timerPaused
            if (timerRunning) {
                playPauseButton.setImageResource(R.drawable.ic_pause_timer)
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play_timer)
            }
        } else {
            val playPauseButton = requireView().findViewById<AppCompatImageView>(R.id.btn_play_pause_timer)
            setViewVisibility(playPauseButton, View.GONE)
        }
    }

    private fun updateCameraSwitchButton() {
        val switchButton = requireView().findViewById<AppCompatImageView>(R.id.btn_switch_camera)
        
        // The camera cannot be switched during a recording, so the button is hidden until it
        // stops.
        if (!recording) {
            setViewVisibility(switchButton, View.VISIBLE)
        } else {
            setViewVisibility(switchButton, View.GONE)
        }

        val isOptimizedFlow = VideoFileHelper.placeholderText == "0"
        if (isOptimizedFlow) {
            switchButton.setImageResource(R.drawable.ic_camera_toggle)
        } else {
            switchButton.setImageResource(R.drawable.ic_camera_toggle)
        }
        
        // Refreshed here because every start and stop calls this method.
        updatePlayPauseButton()
    }

    private fun updateRecordButtons() {
        // Exactly one of the record-on and record-off buttons is visible, chosen by recording.
        if (recording) {
            val recordOnButton = requireView().findViewById<AppCompatImageView>(R.id.btn_record_on)
            setViewVisibility(recordOnButton, View.GONE)
            
            val recordOffButton = requireView().findViewById<AppCompatImageView>(R.id.btnRecordOff)
            setViewVisibility(recordOffButton, View.VISIBLE)
        } else {
            val recordOnButton = requireView().findViewById<AppCompatImageView>(R.id.btn_record_on)
            setViewVisibility(recordOnButton, View.VISIBLE)
            
            val recordOffButton = requireView().findViewById<AppCompatImageView>(R.id.btnRecordOff)
            setViewVisibility(recordOffButton, View.GONE)
        }
    }

    override fun onShake() {
        val cameraId = requireView().findViewById<AutoFitTextureView>(R.id.texture_view).getCameraId()
        if (cameraId == 1) {
        }
    }

    private fun startRecording() {
        // A new file path is made only when none is set, so a path kept after a failed delete is
        // recorded over.
        if (savePath?.isEmpty() == true) {
            savePath = VideoFileHelper.createVideoFilePath(requireActivity())
        }
        
        // State and buttons change before the recorder starts, so the catch block must roll them
        // back.
        recording = true
        timerPaused = false
        updateRecordButtons()
        updateCameraSwitchButton()

        try {
            AppUtils2.logAnalyticsEvent("Video_Profile", "V_P_Record_Start")
            // The path must reach the texture view before startRecording, which records to it.
            savePath?.let {
                requireView().findViewById<AutoFitTextureView>(R.id.texture_view).setSavePath(it)
            }
            requireView().findViewById<AutoFitTextureView>(R.id.texture_view).startRecording()
            // The timer starts only after the recorder start returns without throwing, so
            // timerStopped stays true on failure.
            startRecordingTimer()
        } catch (e: Exception) {
            // The failure is only logged; stopping the recorder and resetting the timer return the
            // screen to idle.
            Logger2.debug("VideoCameraFagment", " startRecording failed: $e")
            requireView().findViewById<AutoFitTextureView>(R.id.texture_view).stopRecording()
            resetRecordingTimer()
            recording = false
            updateRecordButtons()
            updateCameraSwitchButton()
        }
    }

    private fun stopRecording() {
        // Runs before the recording check, so the recorder is told to stop even when idle.
        requireView().findViewById<AutoFitTextureView>(R.id.texture_view).stopRecording()
        resetRecordingTimer()
        
        if (recording) {
            recording = false
            updateRecordButtons()
            updateCameraSwitchButton()
            
            // Hidden after resetRecordingTimer, because updateTimerText in the reset makes the
            // timer view visible again.
            val timerView = requireView().findViewById<TextView>(R.id.txv_timer)
            setViewVisibility(timerView, View.GONE)
            
            // The dialog needs a non-empty path and an attached activity.
            if (!AppUtils.Companion.isEmptyString(savePath) && activity != null) {
                val dialog = SaveConfirmDialogFragment(saveListener)
                dialog.show(childFragmentManager, "savevideodialog_dialog")
            }
            
            AppUtils2.logAnalyticsEvent("Video_Profile", "V_P_Record_Stop")
        }
    }

    private fun applyExposureCompensation(progress: Int) {
        // VideoFileHelper.scaleToRange converts the seek bar progress. The repeating request is
        // rebuilt and resubmitted so later frames use the new value. Both lateinit fields must be
        // set first, or Kotlin throws UninitializedPropertyAccessException.
        val exposureCompensation = VideoFileHelper.scaleToRange(progress)
        previewRequestBuilder.set(
            CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
            exposureCompensation
        )
        captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null)
    }

    private fun startRecordingTimer() {
        // A new timer is built for each recording, so every clip gets the full limit.
        createRecordTimer()
        val timerView = requireView().findViewById<TextView>(R.id.txv_timer)
        setViewVisibility(timerView, View.VISIBLE)
        recordTimer?.start()
        // Once this is false, the orientation listener stops updating recordOrientation until the
        // reset.
        timerStopped = false
        Logger2.debug("water", " startRecordingTimer  $timerStopped")
    }

    private fun resetRecordingTimer() {
        // After the cancel, the text shows the full limit again, ready for the next clip.
        recordTimer?.cancel()
        updateTimerText(VideoFileHelper.formatDuration(CameraPermissions.timeoutMillis))
        timerStopped = true
    }

    private fun createRecordTimer() {
        // Built with the limit and 1000L. Each tick shows the remaining millis through
        // VideoFileHelper.formatDuration. Finishing calls stopRecording, which offers the save
        // dialog as a manual stop does.
        recordTimer = object : CountDownTimer2(CameraPermissions.timeoutMillis, 1000L) {
            override fun onFinish() {
                stopRecording()
            }

            override fun onTick(millisUntilFinished: Long) {
                updateTimerText(VideoFileHelper.formatDuration(millisUntilFinished))
            }
        }
    }

    private fun updateTimerText(text: String) {
        val timerView = requireView().findViewById<TextView>(R.id.txv_timer)
        
        // A hidden timer view is made visible before the text is set; a visible one is left as it
        // is.
        when (timerView.visibility) {
            View.INVISIBLE -> setViewVisibility(timerView, View.VISIBLE)
            View.GONE -> setViewVisibility(timerView, View.VISIBLE)
        }
        
        timerView.text = text
    }

    /**
     * All four buttons take the same state; the shown callers pass only true.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.btn_record_on).isEnabled = enabled
        requireView().findViewById<AppCompatImageView>(R.id.btnRecordOff).isEnabled = enabled
        requireView().findViewById<AppCompatImageView>(R.id.btn_switch_camera).isEnabled = enabled
        requireView().findViewById<AppCompatImageView>(R.id.btn_play_pause_timer).isEnabled = enabled
    }

    private fun setViewVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }
}
