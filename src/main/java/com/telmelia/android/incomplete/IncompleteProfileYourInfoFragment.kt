/*
 * Runs a profile-completion screen where the user writes a free-text description of themselves, in
 * English or Hindi. onCreateView binds the views with ButterKnife, reads the session store and
 * sets the hint and counter from the stored about-me limit. onScreenReady then prefills the field
 * once from the YOURINFO item, and applyParams hands the normalized text to the caller as a
 * request parameter. Next-button taps check the text by word count or by character length before
 * asking the activity to save. The fragment joins the default EventBus at construction and again
 * in onStart, and leaves it in onStop and onDestroy; a main-thread Handler chains showHintRunnable
 * and postEventRunnable through timed posts that onStart and onStop cancel.
 */
package com.telmelia.android.incomplete

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.textfield.TextInputLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.models.IncompleteFieldItem
import com.telmelia.android.registration.commons.events.DismissEvent
import com.telmelia.android.registration.commons.events.LogoutEvent
import com.telmelia.android.registration.commons.events.ToggleEvent
import com.telmelia.android.registration.commons.events.VisibilityEvent
import com.telmelia.android.utils.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.StringTokenizer

class IncompleteProfileYourInfoFragment : IncompleteProfileBaseFragment(), View.OnClickListener {

    @JvmField
    @BindView(R.id.btnNext)
    var nextButton: Button? = null

    @JvmField
    @BindView(R.id.switch_compat)
    var switchCompat: SwitchCompat? = null

    @JvmField
    @BindView(R.id.lingual_text_view)
    var lingualTextView: TextView? = null

    @JvmField
    @BindView(R.id.headingOne)
    var headingOne: TextView? = null

    @JvmField
    @BindView(R.id.headingTwo)
    var headingTwo: TextView? = null

    @JvmField
    @BindView(R.id.tv_aboutyourself_input_field)
    var mAboutYourselfInputField: TextInputLayout? = null

    private lateinit var preferencesManager: UserSessionStore;

    /**
     * Delay in milliseconds (15 s) before showHintRunnable runs after a toggle or a DismissEvent.
     */
    private val hintDelay = 15000L
    /**
     * Delay in milliseconds (10 s) after showHintRunnable before postEventRunnable posts a
     * LogoutEvent.
     */
    private val retryDelay = 10000L

    /**
     * Bound to the main looper so both runnables touch views on the UI thread; the same handler
     * must be used to cancel them, since removeCallbacks only removes posts made through it.
     */
    val handler: Handler? = Handler(Looper.getMainLooper())
    private var unbinder: Unbinder? = null

    /**
     * Stays null until onScreenReady gets data, and that null state is what limits the prefill to
     * one run.
     */
    private var fieldItems: MutableList<IncompleteFieldItem>? = null

    /**
     * Posts a VisibilityEvent carrying the current switch state, then schedules postEventRunnable
     * 10 s later, so a hint is followed by a LogoutEvent unless onStop or onStart removes it
     * first.
     */
    val showHintRunnable = Runnable {
        AppLogger.debugMessage("devlog", "showHintRunnable")
        // Bound views are cleared once the view is destroyed
        if (switchCompat != null) {
            val isHindi = switchCompat!!.isChecked()
            VisibilityEvent(isHindi).post()
            handler!!.postDelayed(postEventRunnable, retryDelay)
        }
    }

    val postEventRunnable = Runnable {
        LogoutEvent().post()
    }

    /**
     * Each toggle swaps the labels, drops a pending hint, posts postEventRunnable for the next
     * loop pass and restarts the 15 s hint timer, so repeated toggles don't stack hint timers; the
     * new language state is then sent out as a ToggleEvent.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
        updateAboutYourselfText(isChecked)
        handler!!.removeCallbacks(showHintRunnable)
        handler!!.post(postEventRunnable)
        handler!!.postDelayed(showHintRunnable, hintDelay)
        ToggleEvent(isChecked).post()
    }

    init {
        System.currentTimeMillis()
        // Registering at construction lets DismissEvents reach the fragment even before onStart.
        EventBus.getDefault().register(this@IncompleteProfileYourInfoFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceiveForYourSelf(dismissEvent: DismissEvent?) {
        // A null unbinder means no view is bound, either before onCreateView or after
        // onDestroyView; it also means preferencesManager is set, because onCreateView assigns it
        // before binding.
        if (unbinder == null) return
        handler!!.postDelayed(showHintRunnable, hintDelay)
        // A limit of 0 falls back to 25 for both the hint text and the counter maximum.
        if (preferencesManager.getAboutMeLimit() != 0) {
            mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,preferencesManager.getAboutMeLimit().toString())
            mAboutYourselfInputField!!.setCounterMaxLength(
                    preferencesManager.getAboutMeLimit())
        } else {
            mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,"25")
            mAboutYourselfInputField!!.setCounterMaxLength(25)
        }
        AppLogger.debugMessage("devlog", "onEventReceiveForYourSelf")
    }


    /**
     * Hindi mode shows the Hindi hint with no limit number and reveals the third heading; English
     * mode restores the limit-based hint (25 when the stored limit is 0) and hides that heading.
     * The toggle text always offers the other language.
     */
    private fun updateAboutYourselfText(isHindi: Boolean) {
        if (isHindi) {
            mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_hi)
            lingualTextView!!.text = getString(R.string.write_in_english)
            headingOne!!.text = getString(R.string.about_yourself_label_hi)
            headingTwo!!.text = getString(R.string.about_yourself_disclaimer_label_hi)
            view!!.findViewById<View>(R.id.tv_reg_heading3)!!.visibility =
                View.VISIBLE
        } else {
            if (preferencesManager.getAboutMeLimit() != 0) {
                mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,preferencesManager.getAboutMeLimit().toString())
            } else {
                mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,"25")
            }
            lingualTextView!!.text = getString(R.string.write_in_hindi)
            headingOne!!.text = getString(R.string.about_yourself_label)
            headingTwo!!.text = getString(R.string.about_yourself_disclaimer_label)
            view!!.findViewById<View>(R.id.tv_reg_heading3)!!.visibility =
                View.GONE
        }
    }

    private fun prefillFromFields() {
        // Only the first item keyed YOURINFO is used; a list without one leaves the field
        // unchanged and tracks no screen view.
        for (item in fieldItems!!) {
            if ("YOURINFO" == item.key) {
                mAboutYourselfInputField!!.editText!!.setText(item.value)
                trackScreenView("A6i")
                break
            }
        }
    }

    private fun trackCompleteProfileEvent() {
        val loginData = JS.getInstance().factory.sessionManager.getUserLoginInfo()
        // The event is sent only when screen names are loaded and a login is present; the gender
        // value comes from that login.
        if (!ScreenNames.screenNames.isNullOrEmpty()&& loginData!=null) {
            JS.getInstance().factory.eventTracker.trackEvent(
                "Incomplete Screen 2",
                "Complete My Profile",
                loginData.gender,
                null
            )
        }
    }

    /**
     * Counts characters after trimming and collapsing runs of spaces, so "  hi   there " becomes
     * "hi there", length 8. The minimum is the stored min-chars value, or 100 when that value is
     * 0.
     */
    private fun hasEnoughText(): Boolean {

        if (preferencesManager.getAboutMeMinChars() != 0) {

            val enteredValue = " +".toRegex().replace(mAboutYourselfInputField!!.editText!!.text.toString().trim { it <= ' ' }, " ")

            if (enteredValue.length < preferencesManager.getAboutMeMinChars()) {

                return false

            }

        } else {

            val enteredValue = " +".toRegex().replace(mAboutYourselfInputField!!.editText!!.text.toString().trim { it <= ' ' }, " ")
            if (enteredValue.length < 100) {
                return false
            }

        }

        return true
    }

    private fun showMessage(message: String?) {
        if (activity != null) {
            (activity as IncompleteProfileActivity?)!!.showSnackbar(message)
        }
    }


    /**
     * StringTokenizer splits on its default whitespace delimiters, so "a  b\nc" counts 3; null or
     * empty input gives 0.
     */
    private fun countWords(s: String?): Int {
        var wordCount = 0

        if (s != null && s.isNotEmpty()) {
            val strTokenizer = StringTokenizer(s)
            wordCount = strTokenizer.countTokens()
        }
        return wordCount
    }

    override fun applyParams(paramMap: MutableMap<String, String>) {
        // Uses the same normalization as hasEnoughText, then percent-encodes the text with
        // Uri.encode before storing it under the YOURINFO form key.
        val enteredValue = " +".toRegex().replace(mAboutYourselfInputField!!.editText!!.text.toString().trim { it <= ' ' }, " ")
        paramMap["editFieldArr[YOURINFO]"] = Uri.encode(enteredValue)
    }

    override fun onScreenReady(data: Any?) {
        // Only the first non-null payload is taken; a null payload leaves fieldItems null so a
        // later call can still prefill. The payload must be a list of IncompleteFieldItem or null,
        // or the cast fails.
        if (activity != null && fieldItems == null) {
            fieldItems = data as MutableList<IncompleteFieldItem>?
            if (fieldItems == null) return
            prefillFromFields()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btnNext) {
            // With the button unselected no save happens, and the word count only picks which
            // message to show. Example with limit 0: 20 words is below the fallback 25 and gets
            // the at-least-25 message, while 30 words gets the too-short message.
            if (!nextButton!!.isSelected) {
                val aboutMeLimit = preferencesManager.getAboutMeLimit()
                if(aboutMeLimit!=0) {
                    val enteredValue = " +".toRegex().replace(mAboutYourselfInputField!!.editText!!.text.toString().trim { it <= ' ' }, " ")
                    val count = countWords(enteredValue.trim { it <= ' ' })
                    if (count < preferencesManager.getAboutMeLimit()) {
                        val text = getString(R.string.about_yourself_provide_atleast_25_words,aboutMeLimit.toString())
                        showMessage(text)
                    } else {
                        val text = getString(R.string.about_yourself_provide_too_short)
                        showMessage(text)
                    }
                }
                else{
                    val enteredValue = " +".toRegex().replace(mAboutYourselfInputField!!.editText!!.text.toString().trim { it <= ' ' }, " ")
                    val count = countWords(enteredValue.trim { it <= ' ' })
                    if (count < 25) {
                        val text = getString(R.string.about_yourself_provide_atleast_25_words,"25")
                        showMessage(text)
                    } else {
                        val text = getString(R.string.about_yourself_provide_too_short)
                        showMessage(text)
                    }
                }
            } else {
                // With the button selected, a save is requested only when the character-length
                // check passes.
                if (!hasEnoughText()) {
                    val text = getString(R.string.about_yourself_provide_too_short)
                    showMessage(text)
                } else {
                    (activity as IncompleteProfileActivity?)!!.saveIncompleteProfile()
                }
            }
            // Tracked on every Next tap, whether or not anything was saved.
            trackCompleteProfileEvent()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before anything else reads this lateinit store; the DismissEvent handler
        // depends on this order through its unbinder check.
        preferencesManager = JS.getInstance().factory.sessionManager
        val view = inflater.inflate(R.layout.fragment_incomplete_profile_write_about_yourself, container, false)
        // From here on all @BindView fields are set, and the non-null unbinder marks the view as
        // live.
        unbinder = ButterKnife.bind(this, view)
        nextButton!!.text = getString(R.string.label_complete_my_profile)
        nextButton!!.setOnClickListener(this)
        switchCompat!!.setOnCheckedChangeListener(switchListener)
        lingualTextView!!.text = getString(R.string.write_in_hindi)
        if (preferencesManager.getAboutMeLimit() != 0) {
            mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,preferencesManager.getAboutMeLimit().toString())
            mAboutYourselfInputField!!.setCounterMaxLength(preferencesManager.getAboutMeLimit())
        } else {
            mAboutYourselfInputField!!.hint = getString(R.string.about_yourself_hint_new,"25")
            mAboutYourselfInputField!!.isCounterEnabled = true
            mAboutYourselfInputField!!.setCounterMaxLength(25)
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        val eventBus = EventBus.getDefault()
        // The check avoids unregistering a second time when onStop has already done it.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    override fun onDestroyView() {
        // Unbinding clears the bound fields, and nulling unbinder makes onEventReceiveForYourSelf
        // return early from then on.
        unbinder!!.unbind()
        unbinder = null
        super.onDestroyView()
    }



    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault()
                .isRegistered(this@IncompleteProfileYourInfoFragment)
        ) EventBus.getDefault()
            .register(this@IncompleteProfileYourInfoFragment)

        // Callbacks posted while the fragment was not started (before its first start) are
        // dropped, so no stale hint or logout fires.
        if (handler != null) {
            handler!!.removeCallbacks(showHintRunnable)
            handler!!.removeCallbacks(postEventRunnable)
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the bus and cancelling both runnables here means no event and no timed post
        // reaches the fragment while it is stopped.
        EventBus.getDefault().unregister(this@IncompleteProfileYourInfoFragment)
        handler?.removeCallbacks(showHintRunnable)
        handler?.removeCallbacks(postEventRunnable)
    }


    companion object {
        /**
         * Builds a new fragment with no arguments; its data comes later through onScreenReady and
         * the session store.
         */
        fun create(): IncompleteProfileYourInfoFragment = IncompleteProfileYourInfoFragment()
    }
}
