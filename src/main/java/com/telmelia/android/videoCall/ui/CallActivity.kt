/*
 * Runs the call screen: drag-to-answer controls for an incoming call, in-call action buttons, and
 * the two containers that hold video renderer views created through Agora RtcEngine. Lifecycle
 * callbacks, touches and clicks are forwarded to a CallPresenter through getPresenter(), and the
 * presenter drives the screen back through the CallView methods, many of which post their view
 * work with runOnUiThread. The view fields and the three animations are assigned only in
 * showSwitchCamera, so it has to run before any method that dereferences them with !!. Binding
 * CallService in isSameCall fills callService, which supplies callInfo and the callManager used to
 * attach video views. Local broadcasts reach callStatusReceiver only between onCallRejected, which
 * registers it, and showIncomingCall, which unregisters it.
 */
package com.telmelia.android.videoCall.ui

import android.app.AlertDialog
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.permissions.PermissionHelper
import com.telmelia.android.ui.CallAnimationLayout
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.error.ContactErrorTag
import com.telmelia.android.videoCall.initiator.CallRepositoryImpl
import com.telmelia.android.videoCall.service.CallService
import com.telmelia.android.videoCall.ui.base.PermissionActivity

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the CallView for the presenter, as the click listener for the in-call buttons, and as
 * the drag listener for the three CallAnimationLayout controls. The drag callbacks (onStart,
 * onDown, onMove, onDrag, onUp) identify the control by the id of the touched view's ancestor
 * layout.
 */
class CallActivity : PermissionActivity<CallView, CallPresenter>(), CallView, View.OnClickListener,
    CallAnimationLayout.onCallDragListener {

    // The touched view sits three levels below the CallAnimationLayout that identifies the action.
    override fun onStart(view: View) {
        val parentLayout = (view.parent.parent.parent) as ViewGroup
        parentLayout.id
    }

    /**
     * Called when the disconnect control is released. After the call has been accepted, it calls
     * the presenter's onCameraSwitch at once. Before that, it first cancels the disconnect layout
     * and turns off its touch handling, then posts the presenter call to the main looper to run
     * 200 ms later.
     */
    private fun handleDisconnect() {
        if (callAccepted) {
            getPresenter()?.onCameraSwitch()
        } else {
            disconnectLayout!!.cancel()
            disconnectLayout!!.disableTouch()
            Handler(Looper.getMainLooper()).postDelayed({
                getPresenter()?.onCameraSwitch()
            }, 200)
        }
    }

    /**
     * Dispatches a release by the ancestor layout id: disconnect goes to handleDisconnect, connect
     * to handleConnect, and reject-with-message to showRejectMessageDialog. Any other id is
     * ignored.
     */
    override fun onUp(view: View) {
        val parentLayout = (view.parent.parent.parent) as ViewGroup
        when (parentLayout.id) {
            R.id.iv_disconnect -> handleDisconnect()
            R.id.iv_connect -> handleConnect()
            R.id.iv_reject_mssg -> showRejectMessageDialog()
        }
    }

    /**
     * Only the connect control reacts to movement, by clearing the animation running on its
     * button.
     */
    override fun onMove(view: View) {
        val parentLayout = (view.parent.parent.parent) as ViewGroup
        when (parentLayout.id) {
            R.id.iv_connect -> {
                connectButton!!.clearAnimation()
            }
        }
    }

    /**
     * On press, only the pressed control is left animating. Before the call is accepted, pressing
     * disconnect or reject-with-message also stops the connect animations and cancels the other
     * control. After acceptance, the press only starts the pressed layout's own arrow animation.
     */
    override fun onDown(view: View) {
        val parentLayout = (view.parent.parent.parent) as ViewGroup
        when (parentLayout.id) {
            R.id.iv_disconnect -> {
                if (callAccepted) {
                    disconnectLayout!!.addPicArrowIconAnimationListener()
                    disconnectLayout!!.start()
                } else {
                    stopConnectAnimations()
                    rejectMessageLayout!!.cancel()
                    disconnectLayout!!.addPicArrowIconAnimationListener()
                    disconnectLayout!!.start()
                }
            }
            R.id.iv_connect -> {
                connectButton!!.animation = null
                connectButton!!.clearAnimation()
            }
            R.id.iv_reject_mssg -> {
                if (callAccepted) {
                    rejectMessageLayout!!.addPicArrowIconAnimationListener()
                    rejectMessageLayout!!.start()
                } else {
                    stopConnectAnimations()
                    disconnectLayout!!.cancel()
                    rejectMessageLayout!!.addPicArrowIconAnimationListener()
                    rejectMessageLayout!!.start()
                }
            }
        }
    }

    /**
     * A drag cancels the dragged control's layout animation and restarts the connect animations.
     * Dragging connect cancels both the disconnect and the reject layouts first.
     */
    override fun onDrag(view: View) {
        val parentLayout = (view.parent.parent.parent) as ViewGroup
        when (parentLayout.id) {
            R.id.iv_disconnect -> {
                disconnectLayout!!.cancel()
                startConnectAnimations()
            }
            R.id.iv_reject_mssg -> {
                rejectMessageLayout!!.cancel()
                startConnectAnimations()
            }
            R.id.iv_connect -> {
                disconnectLayout!!.cancel()
                rejectMessageLayout!!.cancel()
                startConnectAnimations()
            }
        }
    }

    private var callStatusText: TextView? = null
    private var callTypeText: TextView? = null
    private var remoteVideoContainer: FrameLayout? = null
    private var localVideoContainer: FrameLayout? = null
    private var calleeBgImage: ImageView? = null
    private var connectButton: ImageView? = null
    private var inCallActionView: View? = null
    private var incomingCallActions: View? = null
    private var hangupButton: ImageView? = null
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected. A null value means no
     * bound service, and several methods then do nothing.
     */
    private var callService: CallService? = null
    /**
     * Keeps registration in onCallRejected and unregistration in showIncomingCall paired, so each
     * happens at most once per registration.
     */
    private var receiverRegistered: Boolean = false
    /**
     * True between onServiceConnected and either onServiceDisconnected or unbindCallService.
     * unbindService is called only while it is true.
     */
    private var serviceBound = false
    var connectLayout: CallAnimationLayout? = null
        private set
    var disconnectLayout: CallAnimationLayout? = null
        private set
    var rejectMessageLayout: CallAnimationLayout? = null
        private set

    /**
     * The up, rotate and down animations form an endless loop on connectButton. Each one's end
     * listener in initAnimations starts the next. All three stay null until initAnimations runs.
     */
    var upAnimation: Animation? = null
        private set
    var downAnimation: Animation? = null
        private set
    var rotateAnimation: Animation? = null
        private set

    /**
     * Set to true only in handleConnect and never reset here. It selects the branches in
     * handleDisconnect and onDown.
     */
    private var callAccepted = false
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast assumes the binder comes from CallService.LocalBinder and throws
            // ClassCastException for any other binder. The presenter's onCallEnded is called only
            // after callService is stored, so anything it asks of the view can already reach the
            // service.
            val binder = service as CallService.LocalBinder
            serviceBound = true
            callService = binder.service
            getPresenter()?.onCallEnded()
        }

        // The framework calls this when the connection to a running service is lost, not when
        // unbindService is used. The reference is therefore dropped here and the presenter's
        // onReconnect is told.
        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceBound = false
            callService = null
            getPresenter()?.onReconnect()
        }
    }

    /**
     * Posts onRemoteJoined, which finishes the activity, to run after time milliseconds. The
     * isDestroyed/isFinishing check skips it if the activity has already gone. For example,
     * showPartnerPhoto passes 3000, so the screen closes 3 s after its status text is shown.
     */
    fun finishAfterDelay(time: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed && !isFinishing)
                onRemoteJoined()
        }, time.toLong())
    }

    /**
     * Handles the three actions registered in onCallRejected, always forwarding on the UI thread.
     * Actions outside those three fall through the when unchanged.
     */
    private val callStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            runOnUiThread {
                when (action) {
                    "error_broadcast" -> {
                        // The force_close extra defaults to false when absent, and the result is
                        // passed to the presenter's setSpeaker.
                        val isCallRejected = intent.getBooleanExtra("force_close", false)
                        getPresenter()?.setSpeaker(isCallRejected)
                    }
                    "call_status_broadcast" -> {
                        getPresenter()?.onCallTimeout()
                    }
                    "call_action_performed" -> {
                        // A missing call_action extra is read as -1 before conversion with
                        // CallConstantsHolder.CallAction.fromValue.
                        val callAction =
                            CallConstantsHolder.CallAction.fromValue(
                                intent.getIntExtra(
                                    "call_action",
                                    -1
                                )
                            )
                        getPresenter()?.handleNotification(callAction)
                    }
                }
            }

        }
    }

    /**
     * Accepting by drag calls the presenter's onVideoToggle, then records acceptance. The connect
     * control is hidden and its animation loop stopped, so later presses take the accepted
     * branches.
     */
    private fun handleConnect() {
        getPresenter()?.onVideoToggle()
        callAccepted = true
        connectLayout!!.visibility = View.GONE
        stopConnectAnimations()
    }

    private fun finishCall() {
        finish()
    }

    override fun onRemoteJoined() {
        finishCall()
    }

    override fun onCallStarted() {
        remoteVideoContainer!!.visibility = View.VISIBLE
    }

    override fun showCallEnded() {
        remoteVideoContainer!!.visibility = View.GONE
    }

    /**
     * Replaces the callee image background with the grey3 colour. Passing a null theme to
     * ResourcesCompat.getColor resolves the colour without theme attributes. showError later
     * clears this background.
     */
    override fun onCallAccepted() {
        runOnUiThread {
            calleeBgImage!!.setBackgroundColor(
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.grey3,
                    null
                )
            )
        }
    }

    /**
     * showRinging, showRemoteName, showEndButton, closeCall, showReconnect and hideVideo all
     * rewrite the same remote_action_text, so the last one called decides its text and top icon.
     * This one sets the on_hold text and removes every compound drawable.
     */
    override fun showRinging() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
                remoteActionTextView.text = getString(R.string.on_hold)
                remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Does nothing until showSwitchCamera has assigned localVideoContainer. The views are made
     * visible, and the click listeners that hideActionButtons removed are attached again.
     */
    private fun showActionButtons(animate: Boolean) {
        runOnUiThread {
            if (localVideoContainer != null) {
                hangupButton!!.clearAnimation()
                inCallActionView!!.clearAnimation()
                localVideoContainer!!.visibility = View.VISIBLE
                hangupButton!!.visibility = View.VISIBLE
                inCallActionView!!.visibility = View.VISIBLE
                // TranslateAnimation takes deltas from the view's layout position. Starting at the
                // view's current y slides it up from that far below into place. For example, a
                // hangup button at y = 1800 starts 1800 px lower and ends 1 px below its layout
                // position, where fillAfter holds it.
                val anim =
                    TranslateAnimation(0f, 0f, hangupButton!!.y, 1f)
                val interpolator = TranslateAnimation(0f, 0f, inCallActionView!!.y, 1f)
                anim.fillAfter = true
                interpolator.fillAfter = true
                val switchCameraBtn = inCallActionView!!.findViewById<View>(R.id.btn_switch_camera)
                val videoDisableBtn = inCallActionView!!.findViewById<View>(R.id.btn_video_disable)
                val muteBtn = inCallActionView!!.findViewById<View>(R.id.btn_mic_disable)
                switchCameraBtn.setOnClickListener(this)
                videoDisableBtn.setOnClickListener(this)
                muteBtn.setOnClickListener(this)
                hangupButton!!.setOnClickListener(this)
                inCallActionView!!.setOnClickListener(this)
                if (animate) {
                    anim.duration = 250
                    interpolator.duration = 250
                    localVideoContainer!!.animate().translationY(1f).setDuration(250).start()
                    hangupButton!!.startAnimation(anim)
                    inCallActionView!!.startAnimation(interpolator)
                } else {
                    localVideoContainer!!.animate().translationY(1f).start()
                    hangupButton!!.startAnimation(anim)
                    inCallActionView!!.startAnimation(interpolator)
                }
            }
        }
    }

    /**
     * Removes the click listeners first, so hidden buttons cannot be triggered while they slide
     * away. With animate true, the views stay VISIBLE and are only moved off screen. With animate
     * false, they are set to GONE immediately.
     */
    private fun hideActionButtons(animate: Boolean) {
        runOnUiThread {
            if (localVideoContainer != null) {
                val displayMetrics = resources.displayMetrics
                val heightPixels = displayMetrics.heightPixels
                val widthPixels = displayMetrics.widthPixels
                val rightGap = widthPixels - localVideoContainer!!.right
                val switchCameraBtn = inCallActionView!!.findViewById<View>(R.id.btn_switch_camera)
                val videoDisableBtn = inCallActionView!!.findViewById<View>(R.id.btn_video_disable)
                val muteBtn = inCallActionView!!.findViewById<View>(R.id.btn_mic_disable)
                switchCameraBtn.setOnClickListener(null)
                videoDisableBtn.setOnClickListener(null)
                muteBtn.setOnClickListener(null)
                hangupButton!!.setOnClickListener(null)
                inCallActionView!!.setOnClickListener(null)
                if (animate) {
                    val hangupTop = hangupButton!!.top
                    val actionViewBottom = inCallActionView!!.bottom
                    val containerBottom = localVideoContainer!!.bottom
                    // Both button groups move by the distance from the hangup button's top to the
                    // screen bottom, which pushes the hangup button fully below the screen. For
                    // example, a screen height of 2000 and a hangupTop of 1700 give a 300 px slide
                    // for both views.
                    val distance = (heightPixels - hangupTop).toFloat()
                    val anim = TranslateAnimation(0f, 0f, 0f, distance)
                    val interpolator = TranslateAnimation(0f, 0f, 0f, distance)
                    anim.duration = 250
                    interpolator.duration = 250
                    anim.fillAfter = true
                    interpolator.fillAfter = true
                    // Drops the local preview so that its bottom sits as far above the action
                    // view's old bottom as its right edge sits from the screen edge. For example,
                    // width 1080 and right 1040 give a rightGap of 40. An actionViewBottom of 1900
                    // and a containerBottom of 1500 then give 400 − 40 = 360 px.
                    localVideoContainer!!.animate()
                        .translationY((actionViewBottom - containerBottom).toFloat() - rightGap)
                        .setDuration(250).start()
                    hangupButton!!.startAnimation(anim)
                    inCallActionView!!.startAnimation(interpolator)
                } else {
                    hangupButton!!.clearAnimation()
                    inCallActionView!!.clearAnimation()
                    localVideoContainer!!.visibility = View.GONE
                    hangupButton!!.visibility = View.GONE
                    inCallActionView!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows a two-button confirmation. Only the positive button acts, by calling the presenter's
     * onSpeakerToggle, and cancelling does nothing.
     */
    override fun dismissDialog() {
        showAlertDialog(
            "Call Switch",
            "Switch to video call?",
            DialogInterface.OnClickListener { _, p1 ->
                if (p1 == DialogInterface.BUTTON_POSITIVE) {
                    getPresenter()?.onSpeakerToggle()
                }
            },
            "Switch",
            "Cancel",
            true
        )
    }

    override fun setCallState(bgDpPosition: Int) {
        runOnUiThread {
            // The local preview is not rebuilt while the activity is shown in picture-in-picture mode.
            val showLocalVideo = !(isRemoteConnected() && isInPictureInPictureMode)
            // Without a bound service and its callManager, no renderer views are created or
            // attached.
            if (callService != null && callService!!.callManager != null) {
                if (showLocalVideo) {
                    // Any existing renderer is removed first, so the container never holds more
                    // than the one new view.
                    if (localVideoContainer!!.childCount >= 1) {
                        localVideoContainer!!.removeAllViews()
                    }
                    val rearView = RtcEngine.CreateRendererView(baseContext)
                    // Orders this SurfaceView's surface above the other video surface in the
                    // window, so the small preview is drawn over the full-screen video.
                    rearView.setZOrderMediaOverlay(true)
                    localVideoContainer!!.addView(rearView)
                    callService!!.callManager!!.setupRemoteVideo(
                        VideoCanvas(
                            rearView,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            0
                        )
                    )
                    localVideoContainer!!.visibility = View.VISIBLE
                }
                // The remote container is emptied on every call. With bgDpPosition equal to -1, it
                // is then left empty, and its visibility is not changed.
                if (remoteVideoContainer!!.childCount >= 1) {
                    remoteVideoContainer!!.removeAllViews()
                }
                if (bgDpPosition != -1) {
                    val frontView = RtcEngine.CreateRendererView(baseContext)
                    remoteVideoContainer!!.addView(frontView)
                    // bgDpPosition is passed as the VideoCanvas uid. RENDER_MODE_HIDDEN scales the
                    // video to fill the view and crops whatever overflows.
                    callService!!.callManager!!.setupLocalVideo(
                        VideoCanvas(
                            frontView,
                            VideoCanvas.RENDER_MODE_HIDDEN,
                            bgDpPosition
                        )
                    )
                    remoteVideoContainer!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Writes the given string into the call status text view.
     */
    override fun showProfileImage(usrImgUrl: String?) {
        runOnUiThread {
            callStatusText!!.text = usrImgUrl
        }
    }

    /**
     * The dialog is shown under its simple class name as the fragment tag.
     */
    fun showErrorBottomSheet(contactErrorModel: ContactErrorModel?, nameOfUser: String?) {
        val dialog = ContactErrorDialog.newInstance(contactErrorModel, nameOfUser)
        dialog.show(supportFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and either one hides the caller id line.
     */
    override fun showCallerId(callerId: String?) {
        val pogDetails = findViewById<TextView>(R.id.tv_calling_pog_details)
        if (!TextUtils.isEmpty(callerId)) {
            pogDetails.visibility = View.VISIBLE
            pogDetails.text = callerId
        } else {
            pogDetails.visibility = View.GONE
        }
    }

    /**
     * The details line is visible when mute is true and GONE when it is false.
     */
    override fun setLocalVideo(mute: Boolean) {
        findViewById<View>(R.id.ll_calling_pog_details)?.visibility = if (mute) View.VISIBLE else View.GONE
    }

    /**
     * The selected state is the inverse of the flag. The safe calls make this a no-op before
     * showSwitchCamera or if the button is absent. setRinging and setMicMuted follow the same rule
     * for their own buttons.
     */
    override fun setMuted(mute: Boolean) {
        inCallActionView?.findViewById<View>(R.id.btn_mic_disable_audio)?.setSelected(!mute)
    }

    override fun setRinging(mute: Boolean) {
        inCallActionView?.findViewById<View>(R.id.btn_video_disable)?.setSelected(!mute)
    }

    /**
     * Unlike its neighbours, this uses !!, so it needs showSwitchCamera to have run first. The
     * selected state equals the flag directly.
     */
    override fun setSpeakerOn(speaker: Boolean) {
        val btn_speaker = inCallActionView!!.findViewById<View>(R.id.btn_speaker)
        btn_speaker.isSelected = speaker
    }

    override fun setMicMuted(mute: Boolean) {
        inCallActionView?.findViewById<View>(R.id.btn_mic_disable)?.setSelected(!mute)
    }

    /**
     * Shows all three incoming controls. true selects the audio-answer icon and false the
     * video-answer icon, and the connect animations are then started.
     */
    override fun setCameraOn(frontCamera: Boolean) {
        runOnUiThread {
            setCallActionsEnabled(false)
            incomingCallActions!!.visibility = View.VISIBLE
            disconnectLayout!!.visibility = View.VISIBLE
            connectLayout!!.visibility = View.VISIBLE
            rejectMessageLayout!!.visibility = View.VISIBLE
            if (frontCamera) {
                connectLayout!!.setmDrawable(getDrawable(R.drawable.ic_pick_audio_call))
            } else {
                connectLayout!!.setmDrawable(getDrawable(R.drawable.ic_accept_video_call))
            }
            connectButton!!.startAnimation(this.upAnimation)
            startConnectAnimations()
            connectLayout!!.start()
        }

    }

    override fun setFrontCamera(front: Boolean) {
        localVideoContainer?.visibility = if (front) View.VISIBLE else View.GONE
    }

    /**
     * The same incoming layout as setCameraOn, but without the reject-with-message control and
     * always with the video-answer icon.
     */
    override fun showHangup() {
        runOnUiThread {
            setCallActionsEnabled(true)
            incomingCallActions!!.visibility = View.VISIBLE
            disconnectLayout!!.visibility = View.VISIBLE
            connectLayout!!.visibility = View.VISIBLE
            rejectMessageLayout!!.visibility = View.GONE
            connectLayout!!.setmDrawable(getDrawable(R.drawable.ic_accept_video_call))


            startConnectAnimations()
            connectLayout!!.start()
        }

    }

    /**
     * Must run before any animation is started on connectButton, since upAnimation is null until
     * then. Each end listener starts the next animation, giving up, rotate, down, up, and so on,
     * until the button's animation is cleared or replaced.
     */
    private fun initAnimations() {
        upAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.call_up)
        rotateAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.call_rotate)
        downAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.call_down)
        upAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                connectButton!!.startAnimation(rotateAnimation)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        rotateAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                connectButton!!.startAnimation(downAnimation)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        downAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                connectButton!!.startAnimation(upAnimation)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * Starts the connect layout's arrow animation and restarts the button loop from upAnimation.
     */
    private fun startConnectAnimations() {
        connectLayout!!.addPicArrowIconAnimationListener()
        connectLayout!!.start()
        connectButton!!.startAnimation(upAnimation)
    }

    /**
     * Cancels the layout animation and drops the button's animation reference.
     */
    private fun stopConnectAnimations() {
        connectLayout!!.cancel()
        connectButton!!.setAnimation(null)
    }

    /**
     * Returns true only when canSwitch is true and the buttons are actually shown. For example,
     * canSwitch false hides the buttons and returns false. canSwitch true while in
     * picture-in-picture on API 26+ returns false and changes nothing.
     */
    override fun canSwitchCamera(canSwitch: Boolean, animation: Boolean): Boolean {
        if (!canSwitch) {
            hideActionButtons(animation)
        } else {
            if (!(isRemoteConnected() && isInPictureInPictureMode)) {
                showActionButtons(animation)
                return true
            } else {
                return false
            }
        }

        return false
    }

    /**
     * Stays null until the service is bound.
     */
    override fun getCallInfo(): CallInfo? {
        if (callService != null) {
            return (callService!!).callInfo
        }
        return null
    }

    /**
     * Needs a presenter, since isVideoOn is unwrapped with !!. On API 26+ with video on, Back
     * calls the presenter's onDeclineCall instead of leaving the screen.
     */
    override fun onBackPressed() {
        val isVideoOn: Boolean? = getPresenter()?.isVideoOn()
        if (isVideoOn!! && isRemoteConnected()) {
            getPresenter()?.onDeclineCall()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps each view id to a presenter call, and both mic buttons go to onDestroyCall.
     * in_call_action_view also has this listener attached, but its id matches no branch, so
     * tapping it does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel_request -> getPresenter()?.onRetry()
            R.id.btn_mic_disable -> getPresenter()?.onDestroyCall()
            R.id.btn_mic_disable_audio -> getPresenter()?.onDestroyCall()
            R.id.btn_request_video -> getPresenter()?.onNetworkLost()
            R.id.btn_speaker -> getPresenter()?.onMuteToggle()
            R.id.btn_switch_camera -> getPresenter()?.onEndCall()
            R.id.btn_video_disable -> getPresenter()?.onAcceptCall()
            R.id.call_button_hangup -> getPresenter()?.onResumeCall()
            R.id.remote_video_view_container -> getPresenter()?.onNetworkRestored()
        }
    }

    /**
     * Unregisters callStatusReceiver only if onCallRejected registered it, and clears the flag so
     * a later onCallRejected can register it again.
     */
    override fun showIncomingCall() {
        if (receiverRegistered) {
            receiverRegistered = false
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callStatusReceiver)
        }


    }

    override fun hideCallPanel() {
        findViewById<View>(R.id.iv_calling_pog_thumbnail).visibility = View.VISIBLE
    }

    override fun showControls() {
        findViewById<View>(R.id.iv_calling_pog_thumbnail).visibility = View.GONE
    }

    override fun showVideo() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            actionView?.visibility = View.VISIBLE
        }
    }

    /**
     * The flag stops a second registration of the same receiver while one is active.
     */
    override fun onCallRejected() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val intentFilter = IntentFilter()
            intentFilter.addAction("error_broadcast")
            intentFilter.addAction("call_status_broadcast")
            intentFilter.addAction("call_action_performed")

            LocalBroadcastManager.getInstance(this).registerReceiver(callStatusReceiver, intentFilter)
        }
    }

    /**
     * Any type other than VIDEO, including null, shows the voice-call label.
     */
    override fun showCallActionDialog(callType: CallConstantsHolder.CallType?) {
        if (callType == CallConstantsHolder.CallType.VIDEO) {
            callTypeText!!.text = getString(R.string.telmelia_video_call)
        } else {
            callTypeText!!.text = getString(R.string.telmelia_voice_call)
        }
    }

    /**
     * Passes the request_declined string to showAlert with no detail.
     */
    override fun resetUi() {
        showAlert(resources.getString(R.string.request_declined), null)
    }

    /**
     * Clears and hides the local container. The remote container is then shown with a single
     * surface created by callManager, which is attached through setupRemoteVideo with uid 0.
     * Nothing changes without a bound service and callManager.
     */
    override fun hideControls() {
        runOnUiThread {
            if (callService != null && callService!!.callManager != null) {

                if (localVideoContainer!!.childCount >= 1) {
                    localVideoContainer!!.removeAllViews()
                }
                localVideoContainer!!.visibility = View.GONE

                if (remoteVideoContainer!!.childCount > 0) {
                    remoteVideoContainer!!.removeAllViews()
                }
                remoteVideoContainer!!.visibility = View.VISIBLE
                val frontView = callService!!.callManager!!.createLocalSurfaceView(this)
                remoteVideoContainer!!.addView(frontView)
                callService!!.callManager!!.setupRemoteVideo(
                    VideoCanvas(
                        frontView,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        0
                    )
                )

                val msg = "setupLocalVideo startPreview enter << ret :" + callService!!.callManager!!.getConnectionState()
            }
        }
    }

    /**
     * Hides the hangup button only if it is currently visible.
     */
    override fun showDisconnected() {
        runOnUiThread {
            if (hangupButton != null) {
                if (hangupButton!!.visibility == View.VISIBLE) {
                    hangupButton!!.visibility = View.GONE
                }
            }
        }
    }

    override fun showRetry() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                actionView.visibility = View.GONE
            }
        }
    }

    /**
     * Inside run, this is the found view, so findViewById searches only that view, and the
     * activity is named explicitly as the listener. A tap on btn_cancel_request reaches onClick
     * and calls the presenter's onRetry.
     */
    override fun showStatus(message: String?) {
        findViewById<View>(R.id.call_switch_request_view)?.run {
            visibility = View.VISIBLE
            findViewById<View>(R.id.btn_cancel_request).setOnClickListener(this@CallActivity)
        }
    }

    /**
     * The background is cleared first, so the colour set by onCallAccepted does not show behind
     * the loaded image. The placeholder comes from the shared drawable cache.
     */
    override fun showError(usrImgUrl: String?) {

        runOnUiThread {
            calleeBgImage?.background = null
            val drawable =
                JS.getInstance().factory.glideDrawableCache.getDrawable(2)
            if (calleeBgImage != null) {
                GlideDrawableCache.loadImage(
                    usrImgUrl, calleeBgImage!!,
                    drawable
                )
            }
        }
    }

    /**
     * Skipped while in picture-in-picture on API 26+, so the hangup button does not reappear in
     * the small window.
     */
    override fun hideLoader() {
        runOnUiThread {
            if (isRemoteConnected() && isInPictureInPictureMode) {
                return@runOnUiThread
            }
            if (hangupButton != null) {
                if (hangupButton!!.visibility != View.VISIBLE) {
                    hangupButton!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * setOnClickListener also makes each button clickable again, which undoes the isClickable =
     * false set by hideNetworkError.
     */
    override fun showNetworkError() {
        val btnSpeaker = findViewById<View>(R.id.btn_speaker)
        val btnRetry = findViewById<View>(R.id.btn_request_video)
        val btnMute = findViewById<View>(R.id.btn_mic_disable_audio)
        btnSpeaker.alpha = 1f
        btnRetry.alpha = 1f
        btnMute.alpha = 1f
        btnSpeaker.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnMute.setOnClickListener(this)
    }

    /**
     * Dims retry and mute to half opacity and makes them unclickable, while the speaker button
     * keeps its listener.
     */
    override fun hideNetworkError() {
        val btnSpeaker = findViewById<View>(R.id.btn_speaker)
        val btnRetry = findViewById<View>(R.id.btn_request_video)
        val btnMute = findViewById<View>(R.id.btn_mic_disable_audio)
        btnRetry.alpha = 0.5f
        btnMute.alpha = 0.5f
        btnSpeaker.setOnClickListener(this)
        btnRetry.isClickable = false
        btnMute.isClickable = false

    }

    override fun disableSpeaker() {
        calleeBgImage!!.visibility = View.GONE
    }

    override fun enableSpeaker() {
        findViewById<View>(R.id.call_switch_request_view)?.run {
            visibility = View.GONE
        }
    }

    private fun showRejectMessageDialog() {
        rejectMessageLayout!!.cancel()
        Handler(Looper.getMainLooper()).postDelayed({
            val builder = AlertDialog.Builder(this@CallActivity, R.style.RejectWithMessageDialog)
            val arrayAdapter = ArrayAdapter<String>(this@CallActivity, R.layout.dialog_call_reject_with_msssg)
            arrayAdapter.add("Can't talk now. What's up?")
            arrayAdapter.add("I'll call you right back.")
            arrayAdapter.add("I'll call you later.")
            arrayAdapter.add("Can't talk now. Call me later?")
            arrayAdapter.add("Custom message")

            builder.setAdapter(arrayAdapter) { dialog, which ->
                val strName = arrayAdapter.getItem(which)

                getPresenter()?.onUserJoined(if (!strName!!.startsWith("Custom")) strName else "")

                dialog.cancel()
            }
            builder.show()
        }, 200)

    }

    override fun showRemoteName(remoteName: String?) {
        val actionView = findViewById<View>(R.id.remote_action_view)
        if (actionView != null) {
            val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
            remoteActionTextView.text = remoteName
            remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * If the presenter is null, remoteUserId is null and the formatted string shows "null" in its
     * place.
     */
    override fun showEndButton() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
                remoteActionTextView.text = getString(R.string.remote_action_cam_mic_off, getPresenter()?.remoteUserId)
                remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_off, 0, 0)
            }
        }
    }

    /**
     * Shows the video in-call action group and hides the audio group. startTimer does the reverse.
     */
    override fun showLoading() {
        findViewById<View>(R.id.video_in_call_actions).visibility = View.VISIBLE
        findViewById<View>(R.id.audio_in_call_actions).visibility = View.GONE
    }

    /**
     * Restores full opacity and click listeners on the three video buttons, which undoes
     * disableVideoCallActions.
     */
    override fun stopTimer() {
        val switchCamera = findViewById<View>(R.id.btn_switch_camera)
        val disableVideo = findViewById<View>(R.id.btn_video_disable)
        val muteButton = findViewById<View>(R.id.btn_mic_disable)
        switchCamera.alpha = 1.0f
        disableVideo.alpha = 1.0f
        muteButton.alpha = 1.0f
        switchCamera.setOnClickListener(this@CallActivity)
        disableVideo.setOnClickListener(this@CallActivity)
        muteButton.setOnClickListener(this@CallActivity)
    }

    override fun disableVideoCallActions() {
        val switchCamera = findViewById<View>(R.id.btn_switch_camera)
        val disableVideo = findViewById<View>(R.id.btn_video_disable)
        val muteButton = findViewById<View>(R.id.btn_mic_disable)
        switchCamera.alpha = 0.5f
        disableVideo.alpha = 0.5f
        muteButton.alpha = 0.5f
        switchCamera.isClickable = false
        disableVideo.isClickable = false
        muteButton.isClickable = false
    }

    /**
     * Reports only whether the service reference is held, not the state of the call itself.
     */
    override fun isCallConnected(): Boolean {
        return callService != null
    }

    fun isServiceRunning(): Boolean {
        return CallService.isRunning(this)
    }

    override fun startTimer() {
        findViewById<View>(R.id.video_in_call_actions).visibility = View.GONE
        findViewById<View>(R.id.audio_in_call_actions).visibility = View.VISIBLE
    }

    override fun showUserName(usrImgUrl: String?) {
        runOnUiThread {
            if (calleeBgImage != null) {
                calleeBgImage?.visibility = View.VISIBLE
            }
            val drawable =
                JS.getInstance().factory.glideDrawableCache.getDrawable(2)
            if (calleeBgImage != null) {
                GlideDrawableCache.loadImage(
                    usrImgUrl, calleeBgImage!!,
                    drawable
                )
            }
        }

    }

    /**
     * Assigns every view field the other methods rely on, hands this activity to each
     * CallAnimationLayout's init, and loads the connect animations. Until this runs, most !!
     * dereferences in the class would throw.
     */
    override fun showSwitchCamera() {

        callStatusText = findViewById(R.id.tv_calling_call_status)
        callTypeText = findViewById(R.id.tv_calling_js_call)
        inCallActionView = findViewById(R.id.in_call_action_view)
        remoteVideoContainer = findViewById(R.id.remote_video_view_container)
        localVideoContainer = findViewById(R.id.local_video_view_container)
        hangupButton = findViewById(R.id.call_button_hangup)
        calleeBgImage = findViewById(R.id.img_callee_bg)
        remoteVideoContainer?.setOnClickListener(this)
        hangupButton?.setOnClickListener(this)
        val parentView = findViewById<ConstraintLayout>(R.id.calling_view)
        incomingCallActions = findViewById(R.id.incoming_call_actions)

        this.disconnectLayout = findViewById(R.id.iv_disconnect)
        this.connectLayout = findViewById(R.id.iv_connect)
        this.rejectMessageLayout = findViewById(R.id.iv_reject_mssg)
        connectLayout?.init(this)
        disconnectLayout?.init(this)
        rejectMessageLayout?.init(this)
        connectButton = connectLayout?.findViewById(R.id.btn)
        initAnimations()
    }

    /**
     * Shows the given text in the call status view, then schedules finishAfterDelay(3000), so the
     * activity finishes three seconds later.
     */
    override fun showPartnerPhoto(usrId: String?) {
        runOnUiThread {
            val actionView = findViewById<TextView>(R.id.tv_calling_call_status)
            if (actionView != null) {
                actionView.visibility = View.VISIBLE
                actionView.text = usrId
            }
            finishAfterDelay(3000)
        }
    }

    override fun showMessage(text: String?) {
        val txtView = findViewById<TextView>(R.id.tv_calling_pog_name)
        txtView.text = text
    }

    override fun closeCall() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
                remoteActionTextView.text = getString(R.string.remote_action_cam_off, getPresenter()?.remoteUserId)
                remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_videocam_off, 0, 0)
            }
        }
    }

    /**
     * Loads the given image URL into the circular thumbnail, using a cached placeholder.
     */
    override fun showRemotePhoto(b: String?) {
        runOnUiThread {

            val image = findViewById<CircleImageView>(R.id.iv_calling_pog_thumbnail)
            if (image != null) {
                val placeHolder: Drawable? =
                    JS.getInstance().factory.glideDrawableCache.getDrawable(5)
                GlideDrawableCache.loadImage(
                    b, image,
                    placeHolder
                )
            }
        }
    }

    override fun showReconnect() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
                remoteActionTextView.text = getString(R.string.call_connecting_status)
                remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Requires a non-null model. The profile checksum is hashed from the profile id, with an empty
     * string used in place of a null id. The resulting vCard message, with an empty message text,
     * is handed to RealTimeChatWindowActivity.
     */
    override fun showPushNotification(model: JsCallPushNotificationModel?, from: String?) {

        val vCardMsg = VCardMessage.Builder.newBuilder()
        vCardMsg.setProfileId(model!!.pogProfileID)
        vCardMsg.setProfileChecksum(
            CommonUtils.hashProfileId(

                model.pogProfileID ?: ""
            )
        )
        vCardMsg.setVCard(
            VCardSummary.prepareVCard(
                model.pogProfileID, model.photoUrl, model.nameOfUser, null
            )
        )
        vCardMsg.setSource(from)
        vCardMsg.setMessage("")
        val message = vCardMsg.build()
        RealTimeChatWindowActivity.start(this, message)
    }

    override fun showConnecting() {
        runOnUiThread {
            findViewById<View>(R.id.incoming_call_actions).visibility = View.GONE
        }
    }

    override fun hideVideo() {
        runOnUiThread {
            val actionView = findViewById<View>(R.id.remote_action_view)
            if (actionView != null) {
                val remoteActionTextView = actionView.findViewById<TextView>(R.id.remote_action_text)
                remoteActionTextView.text = getString(R.string.remote_action_mic_off, getPresenter()?.remoteUserId)
                remoteActionTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_off, 0, 0)
            }
        }
    }

    /**
     * Returns the current picture-in-picture state.
     */
    override fun isVideoEnabled(): Boolean {
        return isInPictureInPictureMode
    }

    /**
     * Both binds and starts CallService with the CallInfo in the extras. Starting it keeps the
     * service alive after unbindCallService. The returned value is bindService's result, while
     * onServiceConnected arrives later and asynchronously.
     */
    override fun isSameCall(callInfo1: CallInfo?): Boolean {
        val intent = Intent(this, CallService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("call_info", callInfo1)
        intent.putExtras(bundle)
        val service = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        startService(intent)
        return service
    }

    /**
     * The flag is cleared before unbinding, so a repeated call does nothing. Any exception from
     * unbindService is only printed.
     */
    override fun unbindCallService() {
        try {
            if (serviceBound) {
                serviceBound = false
                unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAlert(message: String?, detail: String?) {
    }

    override fun onProfileSaved() {
    }

    override fun onBackRequested() {
        onBackPressed()
    }

    /**
     * True on API 26 and later, where PictureInPictureParams and enterPictureInPictureMode(params)
     * exist. It serves as the gate for every picture-in-picture check in this class.
     */
    override fun isRemoteConnected(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show the call over the lock screen and keep the screen on.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // The layout is set before any presenter call, so view lookups made during those calls
        // find their views. The presenter's onHangup comes first, then startCall with the
        // call_info extra and the service state, then the callAction extra.
        setContentView(R.layout.activity_call_layout)
        getPresenter()?.onHangup()
        val callInfo: CallInfo? = intent.getSerializableExtra("call_info") as CallInfo?
        getPresenter()?.startCall(callInfo, isServiceRunning())
        val action = intent.getStringExtra("callAction")
        getPresenter()?.onMessageSent(action)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        getPresenter()?.onPause()
    }

    override fun onStart() {
        super.onStart()
        getPresenter()?.onAppForeground()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground calls the presenter's onStartCall, while onStart calls
        // onAppForeground.
        getPresenter()?.onStartCall()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume-down returns the presenter's muteRingtoneIfRinging result. super.onKeyDown is
        // used only when there is no presenter.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            getPresenter()?.muteRingtoneIfRinging() ?: super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every requested permission is marked as requested before the presenter learns whether
        // all were granted.
        PermissionHelper.setPermissionsRequested(permissions, true)
        getPresenter()?.setVideo(PermissionHelper.areAllGranted(*grantResults))
    }

    /**
     * Builds the presenter from the shared factory's session store, event tracker, string resolver
     * and app helper, together with a new CallRepositoryImpl.
     */
    override fun createPresenter(): CallPresenter? {
        return CallScreenPresenter(
            JS.getInstance().factory.userSessionStore,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.appHelper, CallRepositoryImpl()
        )
    }

    /**
     * Called when the user moves the activity to the background, for example with Home, and
     * forwards this to the presenter's onDeclineCall.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        getPresenter()?.onDeclineCall()
    }

    fun setCallActionsEnabled(enabled: Boolean) {

    }

    /**
     * Only the callAction extra of the new intent is forwarded. Its call_info is not read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.getStringExtra("callAction")
        getPresenter()?.onMessageSent(action)
    }

    /**
     * EventBus delivers this on the main thread. The sheet is shown only when both the error model
     * and the tag are present, with the tag used as the user name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openErrorBottomSheet(eventTag: ContactErrorTag?) {
        eventTag?.run {
            if (contactError != null && tag != null) {
                showErrorBottomSheet(contactError, tag)
            }
        }
    }

    /**
     * Shows a generic error dialog. The OK button closes the screen through onCloseScreen only
     * when the flag is true.
     */
    override fun setVideoVisible(boolean: Boolean) {
        val builder = ListDialog.Builder(this)
        builder.setTitle(getString(R.string.error))
        builder.setContentText(getString(R.string.something_went_wrong))
        builder.setPositiveText(getString(R.string.ok))
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                if (boolean) getPresenter()?.onCloseScreen()
            }
        })
        val dialog: ListDialog = builder.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * A no-op until the service is bound.
     */
    override fun showNotification(action: CallConstantsHolder.CallAction?) {
        callService?.handleCallAction(action)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Passes the new picture-in-picture state to the presenter's setMute.
        getPresenter()?.setMute(isInPictureInPictureMode)
    }

    /**
     * On API 26+, enters picture-in-picture with a 5:7 aspect ratio, a window 5 units wide by 7
     * high.
     */
    override fun onReconnecting() {
        if (isRemoteConnected()) {
            val params: PictureInPictureParams = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(5, 7))
                .build()
            enterPictureInPictureMode(params)
        }
    }

    companion object {
        fun start(context: Context, info: CallInfo?) {
            val intent = Intent(context, CallActivity::class.java)
            intent.putExtra("call_info", info)
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context such as a service or receiver. Assigning flags this way replaces any other
            // flags on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
