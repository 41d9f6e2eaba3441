/*
 * Runs the registration page where the user writes an about-me text, with a switch between English
 * and Hindi and links to help. Each edit sends the trimmed text to the presenter, which answers
 * through the view methods to set the character counter, its colour, the hint, help visibility and
 * errors. One main-looper handler is shared by text edits, the switch and the TimeoutEvent
 * subscriber; when the session's template delay is -1 they restart a timed chain that posts a
 * VisibilityEvent and then a LogoutEvent. The fragment registers on the event bus at construction
 * and again in onStart, and unregisters only in onDestroy.
 */
package com.telmelia.android.registration.regnew.aboutme

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.events.CancelEvent
import com.telmelia.android.registration.commons.events.DismissEvent
import com.telmelia.android.registration.commons.events.ErrorEvent
import com.telmelia.android.registration.commons.events.LogoutEvent
import com.telmelia.android.registration.commons.events.TimeoutEvent
import com.telmelia.android.registration.commons.events.ToggleEvent
import com.telmelia.android.registration.commons.events.VisibilityEvent
import com.telmelia.android.registration.commons.listeners.TimeListener
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.registration.regnew.RegistrationActivity
import com.telmelia.android.registration.regnew.aboutyourself.template.help.events.AboutMeFailure
import com.telmelia.android.registration.regnew.aboutyourself.template.help.events.AboutMeSuccess
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivity
import com.telmelia.android.registration.regnew.help.RegistrationHelpActivity
import com.telmelia.android.utils.Logger2 as LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutMeFragment : BaseRegistrationFragment<AboutMeView, AboutMePresenter, AboutMe>(7), AboutMeView, TextWatcher, TimeListener, View.OnClickListener {
    private var aboutMeEditText: EditText? = null
    /**
     * A false flag gives the message built from expectedWordcount; a true flag gives the fixed
     * too-short text. Either message is posted as an ErrorEvent.
     */
    override fun showWordCountError(expectedWordcount: Int, isMinCharCountEnabled: Boolean) {
        if (!isMinCharCountEnabled) {
            val message = getString(R.string.about_yourself_provide_atleast_25_words, expectedWordcount.toString())
            ErrorEvent(message).post()
        } else {
            val message = getString(R.string.about_yourself_provide_too_short)
            ErrorEvent(message).post()
        }
    }

    /**
     * Checks the errors in order and reacts only to the first one named "yourinfo", posting
     * AboutMeFailure with its value, or "Unknown" when the value is null. Null entries and other
     * names are skipped, so with no match nothing is posted.
     */
    override fun showFieldErrors(vararg errors: NamedValue?) {
        for (error in errors) {
            if ("yourinfo" == error?.name) {
                JS.getInstance().eventBus.postEvent(AboutMeFailure(error?.value
                        ?: "Unknown"))
                break
            }
        }
    }

    private var charCountView: TextView? = null
    var aboutMeSwitch: SwitchCompat? = null
    private var writeLanguageView: TextView? = null
    private var headingOneView: TextView? = null
    private var headingTwoView: TextView? = null
    private var needHelpView: TextView? = null
    private var weCanHelpView: TextView? = null
    private var needHelpIncompleteView: TextView? = null
    private var mCachedViews: HashMap<Int, View>? = null
    override fun createPresenter(): AboutMePresenter {
        return AboutMePresenter2(pageId, false, JS.getInstance().factory.sessionManager)
    }

    /**
     * Timer callback for the TimeListener that bindToActivity registers. The trim drops leading
     * and trailing chars up to space, so "  hi\n" is saved as the draft "hi".
     */
    override fun onTimeChanged(millis: Long) {
        presenter!!.saveAboutMeDraft(aboutMeEditText!!.text.toString().trim { it <= ' ' })
    }

    override fun showRemainingWords(count: Int) {
        aboutMeEditText!!.hint = getString(R.string.about_yourself_hint_new, count.toString())
    }

    override fun showIncompleteFlowHelp() {
        needHelpIncompleteView!!.visibility = View.VISIBLE //incomplete flow user
        weCanHelpView!!.visibility = View.VISIBLE //incomplete flow user

    }

    override fun launchTemplateStart(isSubmit: Boolean) {
        // Does nothing when detached. Otherwise it passes the trimmed text, the switch state
        // (checked is the Hindi layout) and isSubmit to the template start screen.
        if (activity == null) return
        AboutMeTemplateStartActivity.start(requireActivity(), aboutMeEditText!!.text.toString().trim { it <= ' ' }, aboutMeSwitch!!.isChecked, isSubmit)
    }

    override fun setAboutMeText(aboutMeText: String?) {
        aboutMeEditText!!.setText(aboutMeText)
    }

    /**
     * Takes the text watcher off, so edits made between this call and onPostUpdate do not reach
     * onTextChanged. onPostUpdate has no guard, so the edit text must already exist when it runs.
     */
    override fun onPreUpdate() {
        if (aboutMeEditText == null || activity == null) return
        aboutMeEditText!!.removeTextChangedListener(this)
    }

    override fun onPostUpdate() {
        aboutMeEditText!!.addTextChangedListener(this)
    }

    /**
     * Only runs while attached, and the cast requires the host activity to be a
     * RegistrationActivity.
     */
    override fun bindToActivity(mobileNumber: Long) {
        if (activity != null) {
            (requireActivity() as RegistrationActivity).setInactivityCallbackAndStart(this, mobileNumber)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks up every view used later through !!, so the other view callbacks must not run before
     * this method. The initial "write in Hindi" label matches the switch's unchecked, English
     * state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_registration_page_about_yourself_new, container, false)
        aboutMeEditText = inflate.findViewById(R.id.et_about_yourself)
        charCountView = inflate.findViewById(R.id.tv_character_count_view)
        aboutMeSwitch = inflate.findViewById(R.id.sh_about_me)
        // isChecked is a property listener. It is set during construction, so it already exists
        // here even though it is declared further down.
        aboutMeSwitch!!.setOnCheckedChangeListener(isChecked)
        writeLanguageView = inflate.findViewById(R.id.tv_write_launaguge)
        headingOneView = inflate.findViewById(R.id.tv_reg_heading1)
        headingTwoView = inflate.findViewById(R.id.tv_reg_heading2)
        needHelpView = inflate.findViewById(R.id.tvNeedHelp)
        weCanHelpView = inflate.findViewById(R.id.tvWeCanHelp)
        needHelpIncompleteView = inflate.findViewById(R.id.tvNeedHelpIncompleteFlow)
        writeLanguageView!!.text = getString(R.string.write_in_hindi)
        needHelpView!!.setOnClickListener(this)
        needHelpIncompleteView!!.setOnClickListener(this)
        return inflate
    }

    /**
     * Checked means Hindi: it sets the Hindi hint, labels and the third heading. Unchecked tells
     * the presenter first and then restores the English labels. The hint is set only in the Hindi
     * branch.
     */
    private val isChecked = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            aboutMeEditText!!.hint = getString(R.string.about_yourself_hint_hi)
            writeLanguageView!!.text = getString(R.string.write_in_english)
            headingOneView!!.text = getString(R.string.about_yourself_label_hi)
            headingTwoView!!.text = getString(R.string.about_yourself_disclaimer_label_hi)
            view!!.findViewById<View>(R.id.tv_reg_heading3)!!.visibility = View.VISIBLE
            trackHindiSelected()
        } else {
            presenter!!.onEnglishSelected()
            writeLanguageView!!.text = getString(R.string.write_in_hindi)
            headingOneView!!.text = getString(R.string.about_yourself_label)
            headingTwoView!!.text = getString(R.string.about_yourself_disclaimer_label)
            view!!.findViewById<View>(R.id.tv_reg_heading3)!!.visibility = View.GONE
            trackEnglishSelected()
        }
        // The pending help timer is cancelled on every toggle. When the delay is -1, a LogoutEvent
        // is posted at once and the 15-second chain starts over.
        handler!!.removeCallbacks(helpRunnable)
        if (JS.getInstance().factory.sessionManager.getAboutMeTemplateDelay() == -1L) {
            handler!!.post(helpEventRunnable)
            handler!!.postDelayed(helpRunnable, LONG_DELAY_MS.toLong())
        }
        ToggleEvent(isChecked).post()
    }

    fun trackEnglishSelected() {
        JS.getInstance().factory.eventTracker.trackEvent("About Me", "English Selected", JS.getInstance().factory.sessionManager.getProfileID(), null)
    }

    fun trackHindiSelected() {
        JS.getInstance().factory.eventTracker.trackEvent("About Me", "Hindi Selected", JS.getInstance().factory.sessionManager.getProfileID(), null)
    }

    override fun afterTextChanged(s: Editable) {}
    /**
     * Maps the enabled state to the presenter's two minimum-length callbacks.
     */
    fun setSubmitState(isEnabled: Boolean) {
        if (isEnabled) {
            presenter!!.onMinCharsReached()
        } else {
            presenter!!.onMinCharsUnmet()
        }
    }

    override fun showMinCharsReached() {
        // Needs an attached context because of context!!.
        charCountView!!.setTextColor(ContextCompat.getColor(context!!, R.color.green_minimum_chars_entered))
    }

    override fun showMinCharsNotReached() {
        charCountView!!.setTextColor(ContextCompat.getColor(context!!, R.color.colorAccent))
    }

    override fun showCharacterLimit(limit: Int) {
        // Shows zero typed against the limit, e.g. limit 150 gives "0 / 150".
        charCountView!!.text = String.format("%d / %d", 0, limit)
    }

    override fun showCharacterCount(count: Int, min: Int) {
        // With count 42 and min 150 this shows "42 / 150". %d follows the default locale's digits.
        charCountView!!.text = String.format("%d / %d", count, min)
    }

    override fun showNeedHelp() {
        needHelpView!!.visibility = View.VISIBLE
    }

    override fun openHelp() {
        val intent = Intent(activity, RegistrationHelpActivity::class.java)
        activity!!.startActivity(intent)
    }

    override fun openHindiHelp() {
        val intent = Intent(activity, RegistrationHelpActivity::class.java)
        // The extra key_data_hindi=true is the only difference from openHelp.
        intent.putExtra("key_data_hindi", true)
        activity!!.startActivity(intent)
    }

    /**
     * Fires LONG_DELAY_MS (15 s) after it is scheduled. It posts a VisibilityEvent carrying the
     * current language and then queues helpEventRunnable for SHORT_DELAY_MS (10 s) later. It skips
     * everything before the switch exists.
     */
    val helpRunnable = Runnable {
        if (aboutMeSwitch != null) {
            val useHindi = aboutMeSwitch!!.isChecked
            VisibilityEvent(useHindi).post()
            handler!!.postDelayed(helpEventRunnable, SHORT_DELAY_MS.toLong())
        }
    }
    /**
     * Posts a LogoutEvent, both at the end of helpRunnable's chain and right away on each edit or
     * toggle when the template delay is -1.
     */
    val helpEventRunnable = Runnable {
        LogoutEvent().post()
    }


    /**
     * Cancels both help callbacks so timers left from before the fragment stopped do not fire
     * after it restarts.
     */
    override fun onStart() {
        super.onStart()
        JS.getInstance().eventBus.register(this)
        if (handler != null) {
            handler!!.removeCallbacks(helpRunnable)
            handler!!.removeCallbacks(helpEventRunnable)
        }

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Set in init, so it is non-null before any lifecycle or listener callback uses it with !!.
     */
    var handler: Handler? = null

    /**
     * Runs at construction, before any view exists. Subscribers that use aboutMeEditText!!
     * therefore depend on their events arriving after onCreateView.
     */
    init {
        handler = Handler(Looper.getMainLooper())
        val time = System.currentTimeMillis()
        JS.getInstance().eventBus.register(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * With a template delay of -1, each edit posts helpEventRunnable at once and restarts the
     * 15-second helpRunnable. With any other delay, the edit is reported to the host activity as
     * user interaction. In both cases the trimmed text goes to the presenter.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (JS.getInstance().factory.sessionManager.getAboutMeTemplateDelay() == -1L) {
            handler!!.post(helpEventRunnable)
            handler!!.removeCallbacks(helpRunnable)
            handler!!.postDelayed(helpRunnable, LONG_DELAY_MS.toLong())
        } else {
            if (activity != null) {
                (requireActivity() as RegistrationActivity).onUserInteraction()
            }
        }
        presenter!!.updateAboutMeText(aboutMeEditText!!.text.toString().trim { it <= ' ' })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAboutMeMessageEvent(cancelEvent: CancelEvent?) { LogUtils.log("onEventReceiveForYourSelf")
        // On a CancelEvent, the presenter stores the text currently typed.
        presenter!!.persistTypedText(aboutMeEditText!!.text.toString().trim { it <= ' ' })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceiveForYourSelf(dismissEvent: DismissEvent?) {
        presenter!!.onEnglishSelected()
        presenter!!.refreshAboutMe()
        LogUtils.log("onEventReceiveForYourSelf")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAboutMeSubmit(yourSelfSelectedFragment: AboutMeSuccess) {
        // The watcher is attached here, so setText also goes through onTextChanged. The explicit
        // update then makes sure the presenter holds the chosen text before the tracking value is
        // recorded and submit runs.
        aboutMeEditText!!.setText(yourSelfSelectedFragment.aboutme)
        presenter!!.updateAboutMeText(aboutMeEditText!!.text.toString().trim { it <= ' ' })
        presenter!!.onSuggestionChosen(yourSelfSelectedFragment.aboutmetpltracking)
        presenter!!.submit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAboutmeHelpTemplateEvent(timeoutEvent: TimeoutEvent?) {
        // With a template delay of -1 it adds another 15-second helpRunnable without first
        // cancelling one. Otherwise the presenter is told the template opened.
        if (JS.getInstance().factory.sessionManager.getAboutMeTemplateDelay() == -1L) {
            handler!!.postDelayed(helpRunnable, LONG_DELAY_MS.toLong())
        } else {
            presenter!!.onHelpTemplateOpened()
        }
    }

    /**
     * Both help links call the same presenter method and differ only in the tracked event name.
     */
    override fun onClick(view: View) {
        when (view.id){
            R.id.tvNeedHelp -> {
                presenter!!.onHelpRequested()
                trackHelpClick("Regis_HelpMe")
            }
            R.id.tvNeedHelpIncompleteFlow -> {
                trackHelpClick("Incomplete_HelpMe")
                presenter!!.onHelpRequested()
            }

        }
    }

    /**
     * Cancels both runnables before unregistering, so no queued help callback posts events for a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(helpRunnable)
        handler?.removeCallbacks(helpEventRunnable)
        JS.getInstance().eventBus.unregister(this)
    }

    /**
     * The given name goes first and "REGISTRATION" second, the reverse of the order the language
     * tracking calls use.
     */
    private fun trackHelpClick(event: String) {
        val factory = JS.getInstance().factory
        val tracker = factory.eventTracker
        val preferenceStore = factory.sessionManager
        tracker.trackEvent(event, "REGISTRATION", preferenceStore.getProfileID(), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {
        /**
         * Both delays are in milliseconds: 15 s before the help step and 10 s more before the
         * LogoutEvent.
         */
        private const val LONG_DELAY_MS = 15000
        private const val SHORT_DELAY_MS = 10000
    }
}
