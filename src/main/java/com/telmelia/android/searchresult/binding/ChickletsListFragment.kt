/*
 * Reads search filter params and a list of chicklet items from the fragment arguments, shows the
 * items in a horizontal list, and relays view-model LiveData to an attached ChickletsView
 * listener. onCreate fills the lateinit fields that onActivityCreated, setupViews and tracking
 * later read, so that order must hold. Item taps go to the view model, and the filter button posts
 * a HideEvent. updateSearchParams swaps in new params, and optionally new items, and hands the
 * params to the view model again.
 */
package com.telmelia.android.searchresult.binding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.base.view.BaseMvvmFragment
import com.telmelia.android.base.view.SearchViewModelFactory
import com.telmelia.android.models.ChickletsItem
import com.telmelia.android.searchresult.chicklets.ui.upgrade.BottomSheetUpgradeLayerFragment
import com.telmelia.android.searchresult.events.HideEvent

open class ChickletsListFragment : BaseMvvmFragment<ChickletsViewModel>() {
    /**
     * Resolved on first access, so factory must be assigned before then, or reading the lateinit
     * field throws.
     */
    private val viewModelLazy: ChickletsViewModel by lazy {
        ViewModelProviders.of(this, factory).get(ChickletsViewModel::class.java)
    }
    /**
     * Null until attachListener runs; every callback uses a safe call, so events that arrive
     * before a listener is attached are dropped.
     */
    var listener: ChickletsView? = null
        private set
    lateinit var factory: SearchViewModelFactory
    lateinit var parcelableArrayList: ArrayList<ChickletsItem>
    override val layoutId = R.layout.fragment_chicklets
    lateinit var searchFilterParams: SearchFilterParams
    /**
     * These keys are used by newInstance to write the arguments and by onCreate to read them back,
     * so both sides must use the same key.
     */
    val chickletsKey = "chicklets"
    val paramsKey = "chicklets_params"
    var queryParams: HashMap<String, String> = HashMap()

    companion object {
        var fragmentTag = "CHICKLETS_LIST_FRAGMENT"
        // Pass a non-null list here: onCreate casts the stored value to a non-null ArrayList, and
        // a null value makes that cast throw.
        fun newInstance(searchFilterParams: SearchFilterParams, chickletsItems: ArrayList<ChickletsItem>?): ChickletsListFragment {
            val fragment = ChickletsListFragment()
            fragmentTag = "CHICKLETS_LIST_FRAGMENT"
            fragment.arguments = Bundle().apply {
                putParcelable(fragment.paramsKey, searchFilterParams)
                putParcelableArrayList(fragment.chickletsKey, chickletsItems)
            }
            return fragment
        }
    }

    /**
     * A single shared object that holds no fragment reference, so every instance can reuse it.
     */
    object FilterClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            HideEvent().post()
        }
    }


    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next view.
     */
    private fun observeLiveData() {
        getViewModel()?.getLoadingState()?.observe(viewLifecycleOwner, Observer {
            // A true value starts loading; false or null ends it.
            if (it != null && it) {
                listener?.onLoadStarted()
            } else {
                listener?.onLoadFinished()
            }
        })
        // Each result goes to the listener, and its searchId is copied into the sortBy field of
        // the params.
        getViewModel()?.getSearchResults()?.observe(viewLifecycleOwner, Observer {
            listener?.onResultReceived(it)
            searchFilterParams.sortBy = it?.searchId
        })
        getViewModel()?.messages?.observe(viewLifecycleOwner, Observer { message ->
            if(message != null)
                listener?.showError(message)
        })
        getViewModel()?.getErrorCode()?.observe(viewLifecycleOwner, Observer { errorCode ->
            if(errorCode != null)
                listener?.onItemCountChanged(errorCode)
        })
        getViewModel()?.loading?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Show the upgrade layer only while the parent fragment manager allows it
                if (!parentFragmentManager.isStateSaved && it) {
                    val upgradeDialog = BottomSheetUpgradeLayerFragment.createInstance()
                    upgradeDialog.show(parentFragmentManager, BottomSheetUpgradeLayerFragment.getClusterTag())
                }
            }
        })
    }



    /**
     * The view exists by this point, so the findViewById lookups in setupViews and
     * setupFilterClick can find their targets.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeLiveData()
        setupViews()
        setupFilterClick()
        getViewModel()?.trackRenderedChicklets(parcelableArrayList)
    }

    private fun setupFilterClick() {
        view?.findViewById<View>(R.id.filter)?.setOnClickListener(FilterClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the arguments lack the params, so build the fragment through
        // newInstance.
        searchFilterParams = arguments?.getParcelable(paramsKey)!!
        parcelableArrayList = arguments?.getParcelableArrayList<ChickletsItem>(chickletsKey) as ArrayList<ChickletsItem>
        getViewModel()?.setSearchFilterParams(searchFilterParams)

    }

    open fun attachListener(listener: ChickletsView) {
        this.listener = listener
    }

    open fun setupViews() {
        setupRecycler()
        getViewModel()?.setSearchQuery(queryParams)
    }

    private fun setupRecycler() {
        // The adapter takes the list as it is now; a later replacement of parcelableArrayList
        // reaches it only if setupViews runs again.
        val adapter = ChickletsAdapter(parcelableArrayList) {
            getViewModel()?.onChickletClicked(it)
        }

        view?.findViewById<RecyclerView>(ViewIds.chickletsRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModel(): ChickletsViewModel = viewModelLazy

    /**
     * A null item list keeps the current one; the params are always replaced.
     */
    open fun updateSearchParams(searchFilterParams: SearchFilterParams, chickletsItems: ArrayList<ChickletsItem>?) {
        this.searchFilterParams = searchFilterParams
        if (chickletsItems != null)
            this.parcelableArrayList = chickletsItems
        getViewModel()?.setSearchFilterParams(searchFilterParams)
    }
}
