/*
 * Shows a bottom sheet that the user cannot cancel by back press or an outside tap. It lists
 * divergences with checkboxes and passes user actions to a ContextualDppPresenter, which calls
 * back through the ContextualDppView methods below. newInstance puts the divergences, filters and
 * screen name into the arguments, and onCreate reads them back into fields. Loading starts in
 * onResume if static data is already loaded; otherwise it starts from the event subscriber once
 * the data arrives. Registration with modelStore in onCreateView and unregistration in
 * onDestroyView bracket when that event can be delivered, and pausing always dismisses the sheet.
 */
package com.telmelia.android.contextualdpp

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.db.StaticDataHelper
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.StrictFilters
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.network.JsCall
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContextualDppFragment : BaseBottomSheetDialog<ContextualDppView, ContextualDppPresenter>(), View.OnClickListener, ContextualDppView {
    private var divergences: Divergences? = null
    private var filters: StrictFilters? = null
    private var divergencesLayout: DivergencesLinearLayout? = null
    private var progressContainer: FrameLayout? = null
    private var editDppText: TextView? = null
    private var modifyButton: TextView? = null
    /**
     * Passed to the presenter, where it caps how many divergences loadDivergences shows.
     */
    private var maxCount = 2
    private var screenName: String? = ""

    private fun setupEditLink() {
        val spannableString = SpannableString(getString(R.string.edit_dpp_for_better_results))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // The presenter tracks the click, dismisses the sheet and then opens profile
                // editing.
                presenter!!.onEditLinkClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ResourcesCompat.getColor(resources, R.color.greyA, null)
                ds.isUnderlineText = true
            }
        }
        // Only characters 10 to 33 of the string are clickable. The string resource must be at
        // least 33 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan, 10, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered to onClick.
        editDppText!!.movementMethod = LinkMovementMethod.getInstance()
        editDppText!!.text = spannableString
    }

    private fun loadContextualDpp() {
        presenter!!.loadDivergences(divergences, filters)
    }

    private fun setDivergences(data: HashMap<String, List<Divergences.KeyValuePair>>?) {
        divergences = Divergences()
        divergences!!.clear()
        // A null map reaching this point throws NullPointerException.
        divergences!!.putAll(data!!)
    }

    private fun setFilters(data: HashMap<String, String>?) {
        filters = StrictFilters()
        filters!!.clear()
        // A null map leaves filters as an empty StrictFilters rather than null.
        if (data != null) {
            filters!!.putAll(data)
        }
    }

    /**
     * dismiss the dialog
     */
    override fun dismissSheet() {
        Logger2.log("BottomSheetDialogFragment", "dismiss called")
        dismissAllowingStateLoss()
    }

    /**
     * disable the button to modify the query
     */
    override fun disableModifyButton() {
        modifyButton!!.isEnabled = false
    }

    /**
     * open the profile edit screen
     */
    override fun openProfileEdit() {
        val activity = activity
        // Nothing is launched once the fragment is detached from its activity.
        activity?.let { MyProfileActivity.startWithTab(it, 21, 1) }
    }

    /**
     * show different error string based on error type
     */
    override fun showErrorType(errorType: Int) {
        // errorType is used directly as an index into R.array.error_type, so a value outside the
        // array throws ArrayIndexOutOfBoundsException.
        showMessage(resources.getStringArray(R.array.error_type)[errorType])
    }

    override fun createPresenter(): ContextualDppPresenter {
        val factory = JS.instance.factory
        // The repository is built with the same "contextual_dpp" string that onDestroyView passes
        // to JsCall.callManager.cancel.
        return ContextualDppPresenterImpl(factory.dppCountProvider, EditProfileRepository(TemplateAcceptChecker(activity), "contextual_dpp"), factory.userSessionStore, factory.eventTracker, maxCount, screenName)
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    /**
     * enable the button to modify the query
     */
    override fun enableModifyButton() {
        modifyButton!!.isEnabled = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_modify -> presenter!!.onModify()
            R.id.btn_cancel -> presenter!!.onCancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ContextualDppBottomSheetDialogFragmentStyle)
        if (arguments != null) {
            // newInstance always stores all three keys, so containsKey is true even when null was
            // passed. A null divergences value then fails in setDivergences, while null filters
            // become an empty map.
            if (requireArguments().containsKey("divergences")) setDivergences(requireArguments().getSerializable("divergences") as HashMap<String, List<Divergences.KeyValuePair>>?)
            if (requireArguments().containsKey("filters")) setFilters(requireArguments().getSerializable("filters") as HashMap<String, String>?)
            if (requireArguments().containsKey("screen_name")) setScreenName(requireArguments().getString("screen_name"))
        }
        // Without this, back press or an outside tap could close the sheet. As it is, only cancel,
        // the edit link, a successful modify or onPause close it.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contextual_dpp_bottom_sheet, parent, false)
        divergencesLayout = view.findViewById<View>(R.id.ll_divergences) as DivergencesLinearLayout
        progressContainer = view.findViewById<View>(R.id.progress_bar_container) as FrameLayout
        editDppText = view.findViewById<View>(R.id.tv_edit_dpp) as TextView
        setupEditLink()
        modifyButton = view.findViewById<View>(R.id.btn_modify) as TextView
        val btnCancel = view.findViewById<View>(R.id.btn_cancel) as TextView
        modifyButton!!.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        // The first matching state wins: enabled text uses colorAccent and disabled text uses
        // light gray. Both buttons get this list, so disableModifyButton visibly greys the modify
        // button.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(ResourcesCompat.getColor(resources, R.color.colorAccent, null), Color.LTGRAY)
        val csl = ColorStateList(states, colors)
        modifyButton!!.setTextColor(csl)
        btnCancel.setTextColor(csl)
        // This registration is what lets onStaticDataLoadSuccess receive the static-data event;
        // onDestroyView removes it.
        JS.instance.factory.modelStore.register(this)
        return view
    }

    override fun onDestroyView() {
        JS.instance.factory.modelStore.unregister(this)
        // Requests under the "contextual_dpp" string are cancelled along with the view.
        JsCall.callManager.cancel("contextual_dpp")
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always closes the sheet. dismissSheet allows state loss because
        // instance state may already be saved by this point.
        dismissSheet()
    }

    override fun onResume() {
        super.onResume()
        // When static data is not loaded yet, loading waits for onStaticDataLoadSuccess instead.
        if (JS.instance.factory.staticDataRepository.isDataLoaded) {
            Logger2.log("BottomSheetDialogFragment", "getStaticDataRepository() is already loaded")
            loadContextualDpp()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStaticDataLoadSuccess(@Suppress("UNUSED_PARAMETER") event: StaticDataHelper.StaticDataLoadedSuccessEvent?) {
        Logger2.log("BottomSheetDialogFragment", "onStaticDataLoadSuccess")
        // An event that arrives while the fragment is not resumed is ignored; in that case
        // onResume starts the load itself.
        if (isResumed) {
            loadContextualDpp()
        }
    }

    override fun showDivergences(items: List<DivergenceItem>) {
        // Each checkbox change is forwarded to the presenter, which updates its selection and the
        // modify button.
        divergencesLayout!!.populate(items, object : DivergenceViewHolder.DivergenceListener {
            override fun onItemChecked(divergenceItem: DivergenceItem?) {
                presenter!!.onDivergenceSelected(divergenceItem)
            }

            override fun onItemUnchecked(divergenceItem: DivergenceItem?) {
                presenter!!.onDivergenceDeselected(divergenceItem)
            }
        })
    }

    override fun hideProgress() {
        progressContainer!!.visibility = View.GONE
    }

    override fun showMessage(message: String?) {
        // After the view is destroyed, the message is dropped instead of making a Snackbar.
        if (view != null) {
            Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showProgress() {
        progressContainer!!.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Arguments go into a Bundle so the values are available again when the fragment is
         * recreated from its arguments.
         */
        fun newInstance(divergences: Divergences?, strictFilters: StrictFilters?, screenName: String?): ContextualDppFragment {
            val fragment = ContextualDppFragment()

            val args = Bundle()
            args.putSerializable("divergences", divergences)
            args.putSerializable("filters", strictFilters)
            args.putString("screen_name", screenName)
            fragment.arguments = args
            return fragment
        }
    }
}
