/*
 * Shows a two-column list of hangout profiles received through the intent, and fetches further
 * pages when the adapter calls loadPage. setupViews reads the HangoutListComponents extra, fills
 * the title and count, and then binds the first section. loadPage reuses that object's url and
 * binds each fetched page through the same adapter field.
 */
package com.telmelia.android.hangout.viewall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.telmelia.android.R
import com.telmelia.android.hangout.home.sections.HangoutProfilesAdapter
import com.telmelia.android.hangout.home.sections.ItemSpacingDecoration
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.hangout.model.ProfileData
import com.telmelia.android.mvp2.ViewModelActivity
import com.telmelia.android.mvvm.ResourceStatus
import com.telmelia.android.utils.Logger2
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HangoutViewAllActivity : ViewModelActivity<HangoutViewAllViewModel>(), HangoutProfilesAdapter.LoadMoreListener {
    private var listComponents: HangoutListComponents? = null
    private var adapter: HangoutProfilesAdapter? = null

    /**
     * Must be assigned before createViewModel runs, or reading this lateinit property throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val txvTitle: TextView get() = findViewById(R.id.txvTitle)
    private val txvsubTitle: TextView get() = findViewById(R.id.txvsubTitle)
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)

    companion object {
        /**
         * Resolves to "com.telmelia.android.hangout.viewall.INTENT_DATA"; senders must put
         * HangoutListComponents under this key.
         */
        val intentDataKey = HangoutViewAllActivity::class.java.`package`.name + ".INTENT_DATA"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hangout_view_all
    }

    override fun createViewModel(): HangoutViewAllViewModel {
        return ViewModelProvider(this, viewModelFactory).get(HangoutViewAllViewModel::class.java)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // With no extra under intentDataKey this is null. The run block is then skipped, and the
        // screen gets no title, count or adapter.
        listComponents = intent.extras?.get(intentDataKey) as HangoutListComponents?

        listComponents?.run {
            txvTitle.text = this.title
            this.childSection?.run {
                // For example, noOfResults 42 gives "Showing 42 profiles". Without a childSection,
                // the subtitle is left unchanged.
                txvsubTitle.text = "Showing ${this.noOfResults} profiles"
            }
            setupRecyclerView()
        }
    }

    fun onBack(view: View) {
        onBackPressed()
    }

    private fun setupRecyclerView() {
        adapter = HangoutProfilesAdapter(this, true)
        // Lets the adapter call back into loadPage.
        adapter?.setListener(this)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val space = resources.getDimensionPixelSize(R.dimen.dimen_15dp)
        recyclerView.addItemDecoration(ItemSpacingDecoration(arrayOf(space, space, space, space)))

        listComponents?.childSection?.run {
            this.profiles?.forEach {
                // Gives every profile from the intent the same type string that the view model
                // stamps on fetched pages.
                it.type = "CircleCard"
            }
            adapter?.bindProfileData(this)
        }
    }

    override fun loadPage(page: Int) {
        Logger2.log("Load_More: ", "loadMore")
        // With no url, nothing is fetched. ViewModelProvider returns the instance already stored
        // for this activity, and each call adds a new observer to that page's LiveData.
        listComponents?.url?.let { url ->
            createViewModel().getListData(url, page).observe(this, Observer { response ->
                response?.run {
                    when (this.status) {
                        ResourceStatus.ERROR -> {
                            Logger2.log("Load_More: ", "completed with failure")
                            // On failure only the loading item is removed and no error is shown;
                            // other statuses are ignored.
                            this@HangoutViewAllActivity.adapter?.removeLoadingItem()
                        }

                        ResourceStatus.SUCCESS -> {
                            data?.let { dataModel ->
                                Logger2.log("Load_More: ", "completed with success")
                                // The cast assumes a SUCCESS payload is ProfileData, since the
                                // view model emits the response's dataModel.
                                this@HangoutViewAllActivity.adapter?.bindProfileData(dataModel as ProfileData)
                            }
                        }

                        else -> {
                        }
                    }
                }
            })
        }
    }
}
