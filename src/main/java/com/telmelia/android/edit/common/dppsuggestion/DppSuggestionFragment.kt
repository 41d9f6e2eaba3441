/*
 * Shows a titled strip of suggestions for one view type, fixed with the title at creation through
 * newInstance arguments. Callers ask for suggestions through requestSuggestions or
 * requestSuggestionsWithParams, which pass the stored view type on to the presenter. The presenter
 * answers through the DppSuggestionView methods, which load, clear or hide the list. A click on a
 * row removes it, passes its model to the listener and tracks the view type, but only while the
 * progress bar is gone; onBackRequested shows that bar and onProfileSaved hides it again.
 */
package com.telmelia.android.edit.common.dppsuggestion

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp2.BaseFragment
import com.telmelia.android.mvp2.BaseViewModel

class DppSuggestionFragment : BaseFragment<DppSuggestionView, BaseDppSuggestionPresenter, BaseViewModel>(),
    DppSuggestionView, DppSuggestionAdapter.SuggestionClickListener {

    private var presenter: BaseDppSuggestionPresenter? = null
    private var listener: DppSuggestionListener? = null
    private var adapter: DppSuggestionAdapter? = null
    /**
     * Set in setupViews; requesting suggestions before then reads it uninitialized and throws.
     */
    private lateinit var viewType: String

    private fun setTitle(title: String) {
        requireView().findViewById<TextView>(ViewIds.txv_title).text = title
    }

    private fun setupRecyclerView() {
        adapter = DppSuggestionAdapter(this, ArrayList())
        val suggestionView = view?.findViewById<RecyclerView>(ViewIds.rv_suggestions)
        suggestionView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        suggestionView?.adapter = adapter
    }

    override fun onSuggestionClick(model: DppSuggestionModel?, position: Int) {
        // Clicks are ignored while the progress bar is shown
        if (view?.findViewById<ProgressBar>(ViewIds.progress_bar)?.visibility == View.GONE) {
            // Because the row is removed first, it disappears even though the listener runs after.
            // A position of -1 removes nothing, but the listener is still told.
            adapter?.removeSuggestion(position)
            listener?.onSuggestionSelected(model, viewType)
            presenter?.trackView(viewType)
        }
    }

    override fun showAlert(s: String?, s2: String?) {
        listener?.showMessage(s)
    }

    override fun showNoNetwork() {
        // Only an empty strip is hidden; suggestions already shown stay on screen.
        if (adapter != null && adapter!!.suggestionCount() == 0) {
            requireView().findViewById<RelativeLayout>(ViewIds.root).visibility = View.GONE
        }
    }

    override fun setupViews() {
        // Both casts throw if an argument is missing, since it then reads as null.
        viewType = arguments?.get(VIEW_TYPE_ARG) as String
        setTitle(arguments?.get(TITLE_ARG) as String)
        setupRecyclerView()
    }

    override fun onBackRequested() {
        view?.findViewById<ProgressBar>(ViewIds.progress_bar)?.visibility = View.VISIBLE
    }

    override fun onProfileSaved() {
        view?.findViewById<ProgressBar>(ViewIds.progress_bar)?.visibility = View.GONE
    }

    override fun createPresenter(): BaseDppSuggestionPresenter {
        // The presenter is built once and reused, with its collaborators taken from the app-wide
        // factory.
        if (presenter == null) {
            presenter = DppSuggestionPresenter(
                DppSuggestionManager(),
                JS.getInstance().factory.tokenProvider,
                JS.getInstance().factory.stringResolver,
                JS.getInstance().factory.userSessionStore,
                JS.getInstance().factory.eventTracker,
            )
        }
        return presenter!!
    }

    fun requestSuggestions(value: String) {
        presenter?.loadSuggestions(viewType, value, null)
    }

    fun requestSuggestionsWithParams(
        value: String,
        params: Map<String, String>?,
    ) {
        presenter?.loadSuggestions(viewType, value, params)
    }

    override fun setSuggestionVisibility(visibility: Int) {
        // Hiding also clears the adapter, so a later show starts from the placeholder row.
        if (visibility == View.GONE) hideLoading()
        requireView().findViewById<RelativeLayout>(ViewIds.root).visibility = visibility
    }

    override val layoutId: Int get() = R.layout.view_dpp_suggestion

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun showSuggestions(dataList: MutableList<DppSuggestionModel>) {
        adapter?.updateSuggestions(dataList)
        // Returns to the start so the new list is seen from its first item.
        view?.findViewById<RecyclerView>(ViewIds.rv_suggestions)?.scrollToPosition(0)
    }

    /**
     * The suggestions of the previous value are dropped while the new ones load.
     */
    override fun showLoading() {
        adapter?.clearSuggestions()
    }

    override fun hideLoading() {
        adapter?.clearSuggestions()
    }

    fun setListener(suggestionListener: DppSuggestionListener?) {
        listener = suggestionListener
    }

    companion object {
        private const val VIEW_TYPE_ARG = "view_type"
        private const val TITLE_ARG = "suggestion_title"

        fun newInstance(
            viewType: String,
            title: String,
        ): DppSuggestionFragment {
            val args = Bundle()
            args.putSerializable(VIEW_TYPE_ARG, viewType)
            args.putSerializable(TITLE_ARG, title)
            val fragment = DppSuggestionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
