/*
 * Runs a pass offer that is either a scratch-card unlock flow or, when the
 * ONLY_SHOW_SUCCESS_SCREEN extra is true, a success screen shown straight away. On the unlock
 * path, confetti plays and pauses to bring in a scratch card. Scratching fades the card out and
 * plays a second confetti, and the unlock, later and cross controls then send an "availed" or
 * "ignored" action through the view model. A successful "availed" call swaps in the success layout
 * and sets isSuccessShown, which later decides what back does. Every exit goes through
 * finishWithResult, which returns the choice as an "isAvailed" boolean extra.
 */
package com.telmelia.android.hangout.pass

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telmelia.android.R
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.mvp2.ViewModelActivity
import com.telmelia.android.mvvm.ResourceStatus
import com.telmelia.android.scratchview.ScratchView
import javax.inject.Inject
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

class HangoutPassActivity : ViewModelActivity<HangoutPassViewModel>(), View.OnClickListener {

    /**
     * Must be injected before createViewModel runs, or the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Each view getter calls findViewById on every access, so after showSuccessScreen swaps
     * layouts the same getters resolve against the new layout; unlock-screen views are then absent
     * from it.
     */
    private val unlock_benefits_btn: Button get() = findViewById(R.id.unlock_benefits_btn)
    private val later_tv: TextView get() = findViewById(R.id.later_tv)
    private val cross: ImageView get() = findViewById(R.id.cross)
    private val scratch_card: FrameLayout get() = findViewById(R.id.scratch_card)
    private val scratchView: ScratchView get() = findViewById(R.id.scratchView)
    private val scratch_info_tv: TextView get() = findViewById(R.id.scratch_info_tv)
    private val pass_unlock_confetti: LottieAnimationView get() = findViewById(R.id.pass_unlock_confetti)
    private val pass_availed_confetti: LottieAnimationView get() = findViewById(R.id.pass_availed_confetti)
    private val btnCancel: ImageView get() = findViewById(R.id.btnCancel)
    private val btnBrowsing: Button get() = findViewById(R.id.btnBrowsing)
    private val imgCongrats: ImageView get() = findViewById(R.id.imgCongrats)
    private val successAnimation: LottieAnimationView get() = findViewById(R.id.successAnimation)
    private val txvTitle: TextView get() = findViewById(R.id.txvTitle)
    private val txvContent: TextView get() = findViewById(R.id.txvContent)

    /**
     * Set only in showSuccessScreen; read by onBackPressed to choose between returning true and
     * reporting an ignore.
     */
    private var isSuccessShown = false;

    override fun createViewModel(): HangoutPassViewModel {
        return ViewModelProvider(this, viewModelFactory).get(HangoutPassViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_hangout_pass

    /**
     * Wires only the three unlock-screen controls; the success-screen buttons are wired in
     * showSuccessScreen once that layout exists.
     */
    override fun setupViews(bundle: Bundle?) {
       setClickListeners()
    }

    /**
     * On the success screen back returns isAvailed=true; otherwise it sends the "ignored" action
     * and finishes with false right away, without waiting for the request's result.
     */
    override fun onBackPressed() {
        if(isSuccessShown){
            finishWithResult(true)
        }else{
            observePassAction(getString(R.string.ignored), false)
            finishWithResult(false)
        }

    }

    /**
     * Both success-screen buttons return true because the pass is already availed; the
     * unlock-screen choices go through observePassAction and finish only when the request reports
     * back.
     */
    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.btnCancel -> {
                finishWithResult(true)
            }

            R.id.btnBrowsing -> {
                finishWithResult(true)
                HangoutHomeActivity.start(this)
            }

            // Actions are disabled before the request so the choice cannot be sent twice; only the
            // ERROR branch of observePassAction turns them back on.
            R.id.unlock_benefits_btn -> {
                viewModel?.logEvent("ScratchCard_Unlock", "MilanSamaroh_MatchHour")
                disableActions()
                observePassAction(getString(R.string.availed),true)
            }

            // Later and cross leave the actions enabled; on SUCCESS the activity finishes with
            // false.
            R.id.later_tv -> {
                viewModel?.logEvent("ScratchCard_DoLater", "MilanSamaroh_MatchHour")
                observePassAction(getString(R.string.ignored),false)
            }

            R.id.cross -> {
                viewModel?.logEvent("ScratchCard_Cross", "MilanSamaroh_MatchHour")
                observePassAction(getString(R.string.ignored),false)
            }

        }
    }

    /**
     * Orientation is locked to portrait on every SDK level except O (API 26), which keeps the
     * default. Missing extras count as false and lead to the unlock screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (intent.extras?.getBoolean("ONLY_SHOW_SUCCESS_SCREEN", false) == true) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            showSuccessScreen()
        } else {
            overridePendingTransition(R.anim.fade_in_pass, R.anim.fade_out)
            showUnlockScreen()
        }
    }

    /**
     * Called from the confetti update listener once progress reaches 40; makes the card and its
     * hint visible and plays rotate_and_scale on the card container.
     */
    private fun showScratchCard() {
        scratch_card.visibility = View.VISIBLE
        scratch_info_tv.visibility = View.VISIBLE
        val anime =
            AnimationUtils.loadAnimation(applicationContext, com.telmelia.android.R.anim.rotate_and_scale)
        scratch_card.startAnimation(anime)
    }

    private fun disableActions() {
        unlock_benefits_btn.isEnabled = false
        later_tv.isEnabled = false
        cross.isEnabled = false
    }

    private fun enableActions() {
        unlock_benefits_btn.isEnabled = true
        later_tv.isEnabled = true
        cross.isEnabled = true
    }

    /**
     * Each call asks the view model for a new LiveData, so each call starts a separate request.
     * LOADING and any other status are ignored. For example, unlock gives SUCCESS and then the
     * success screen, later gives SUCCESS and then finish(false), and ERROR re-enables the actions
     * and shows a toast only when the message is non-null.
     */
    private fun observePassAction(eventPassAction: String, isAvailed: Boolean) {
        viewModel?.hangoutPassAction(eventPassAction)
                ?.observe(this, Observer {
                    when (it.status) {
                        ResourceStatus.SUCCESS -> {
                            if(isAvailed)
                                showSuccessScreen()
                            else{
                                finishWithResult(false)
                            }
                        }

                        ResourceStatus.ERROR -> {
                            enableActions()
                            it.message?.let { message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
                        }
                        else ->{}
                    }
                })
    }

    /**
     * The result code is always RESULT_OK, so callers must read the "isAvailed" extra to learn the
     * choice. The transition is overridden after finish() so the fade applies to the closing
     * activity.
     */
    private fun finishWithResult(isAvailed: Boolean){
        val returnIntent = Intent()
        returnIntent.putExtra("isAvailed",isAvailed)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * The listener only reacts to onRevealed; per-percent changes are received and ignored.
     */
    private fun setupScratchListener() {
        scratchView.revealListener = object : ScratchView.RevealListener {
            override fun onRevealed(scratchView: ScratchView?) {
                // The card counts as scratched once 5% of it is revealed
                if (scratchView != null && scratchView.mRevealPercent >= 0.05) {
                    onCardScratched(scratchView)
                }
            }

            // Logs the rub event, hides the scratch hint and starts the fade that leads to the
            // availed confetti.
            fun onCardScratched(scratchView: ScratchView) {
                viewModel?.logEvent("ScratchCard_Rub", "MilanSamaroh_MatchHour")
                fadeOutScratchCard()
                scratch_info_tv.visibility = View.GONE
            }

            override fun onRevealPercentChangedListener(scratchView: ScratchView?, percent: Float) {
            }
        }
    }

    /**
     * Touch is switched off when the fade starts so the card stops taking scratches while it
     * disappears. At the end the scratch view is removed from layout and the availed confetti
     * starts.
     */
    private fun fadeOutScratchCard() {
        val anim = AnimationUtils.loadAnimation(this, com.telmelia.android.R.anim.fade_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                scratchView.visibility = View.GONE
                showAvailedConfetti()
            }

            override fun onAnimationStart(animation: Animation?) {
               scratchView.isTouchable = false
            }
        })
        scratchView.startAnimation(anim)
    }

    private fun setClickListeners() {
        unlock_benefits_btn.setOnClickListener(this)
        later_tv.setOnClickListener(this)
        cross.setOnClickListener(this)
    }

    /**
     * The update listener is added after playAnimation and stays attached. pauseAnimation halts
     * the confetti at the progress where the card appears.
     */
    private fun startConfettiAnimation() {
        pass_unlock_confetti.playAnimation()
        pass_unlock_confetti.addAnimatorUpdateListener {
            // Halt the confetti at 40% progress and bring in the scratch card
            val progress = ((it.animatedValue as Float) * 100).toInt()
            if (progress >= 40) {
                pass_unlock_confetti.pauseAnimation()
                showScratchCard()
            }
        }
    }

    /**
     * Entry point for the unlock flow from onCreate: logs the render event, shows and starts the
     * first confetti, and arms the scratch listener.
     */
    private fun showUnlockScreen() {
        viewModel?.logEvent("ScratchCard_Render", "MilanSamaroh_MatchHour")
        pass_unlock_confetti.visibility = View.VISIBLE
        startConfettiAnimation()
        setupScratchListener()
    }

    /**
     * Actions stay disabled while this confetti plays and are enabled in onAnimationEnd, which
     * also cancels the animation to stop it there.
     */
    private fun showAvailedConfetti() {
        disableActions()
        pass_availed_confetti.visibility = View.VISIBLE
        pass_availed_confetti.playAnimation()
        pass_availed_confetti.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                pass_availed_confetti.cancelAnimation()
                enableActions()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

    }

    /**
     * Replaces the whole content view, so the unlock-screen views and their listeners are no
     * longer shown. The new buttons get this activity as click listener, which onClick routes by
     * btnCancel and btnBrowsing ids.
     */
    private fun showSuccessScreen() {
        setContentView(com.telmelia.android.R.layout.hangout_pass_success)

        isSuccessShown = true
        btnCancel.setOnClickListener(this)
        btnBrowsing.setOnClickListener(this)
        btnBrowsing.text = getString(R.string.start_browsing)
        imgCongrats.visibility = View.INVISIBLE
        successAnimation.visibility = View.VISIBLE
        txvTitle.text = getString(R.string.that_s_a_smart_decision)
        txvContent.text = getString(R.string.pass_success_text)
    }

    companion object {

        /**
         * Launches without a result; the isAvailed result set by finishWithResult only reaches
         * callers that use startForResult.
         */
        fun start(context: Activity, onlyShowSuccessScreen: Boolean = false) {
            val intent = Intent(context, HangoutPassActivity::class.java)
            intent.putExtra("ONLY_SHOW_SUCCESS_SCREEN", onlyShowSuccessScreen)
            context.startActivity(intent)
        }


        /**
         * Uses request code 1; the caller's onActivityResult should match it and read the
         * "isAvailed" extra.
         */
        fun startForResult(context: Activity, onlyShowSuccessScreen: Boolean = false) {
            val intent = Intent(context, HangoutPassActivity::class.java)
            intent.putExtra("ONLY_SHOW_SUCCESS_SCREEN", onlyShowSuccessScreen)
            context.startActivityForResult(intent, 1)
        }
    }
}
