/*
 * Shows a title, a subtitle and two rows of images that scroll by themselves, all driven by a
 * LoggedOutModel from the arguments bundle. onViewCreated reads the model and gives both
 * RecyclerViews an ImageScrollAdapter and an AutoScrollLinearLayoutManager. onResume posts a
 * runnable that smooth-scrolls both rows toward a far target. onStop halts both rows and removes
 * that runnable.
 */
package com.telmelia.android.login.orregisternew.imagescroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.login.orregisternew.common.AutoScrollLinearLayoutManager
import com.telmelia.android.login.orregisternew.common.LoggedOutModel

class HorizontalScrollFragment : Fragment() {

    companion object {
        fun newInstance(item: LoggedOutModel): HorizontalScrollFragment {
            val args = Bundle()
            // The key "args_item" must match the one that onViewCreated reads.
            args.putParcelable("args_item", item)
            val fragment = HorizontalScrollFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The adapters report Int.MAX_VALUE items, so this target is far beyond any item reached in
     * practice. The rows keep moving until onStop stops them.
     */
    private val scrollPosition = Int.MAX_VALUE
    private var loggedOutModel: LoggedOutModel? = null
    private var imageSets: List<List<ImageItemModel>>? = null

    /**
     * Both rows get the same target. Each row's AutoScrollLinearLayoutManager sets its speed.
     */
    private fun smoothScrollBothLists() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_top)!!
            .smoothScrollToPosition(scrollPosition)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom)!!
            .smoothScrollToPosition(scrollPosition)
    }

    private fun setupRecyclers() {
        // Used only when imageSets is null. ImageScrollAdapter repeats this single image
        // endlessly.
        val defaultList = arrayListOf(ImageItemModel(R.drawable.ic_splash_red))
        val firstAdapter = ImageScrollAdapter(imageSets?.get(0) ?: defaultList)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_top)!!.adapter = firstAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_top)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_top)!!.layoutManager = AutoScrollLinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val secondAdapter = ImageScrollAdapter(imageSets?.get(1) ?: defaultList)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom)!!.adapter = secondAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom)!!.setHasFixedSize(true)
        // reverseLayout true lays the bottom row out from right to left. Scrolling toward higher
        // positions therefore moves it the opposite way to the top row.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom)!!.layoutManager = AutoScrollLinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            true,
        )
    }

    /**
     * Runs from onViewCreated, after loggedOutModel and imageSets are set. requireView() would
     * throw if this ran before the view existed.
     */
    private fun setupViews() {
        setTitle()
        setText()
        setupRecyclers()
    }

    private fun setText() {
        requireView().findViewById<TextView>(R.id.subtitle)!!.apply {
            visibility = View.VISIBLE
            // A null model or text leaves the subtitle visible but empty.
            text = loggedOutModel?.text
        }
    }

    private fun setTitle() {
        requireView().findViewById<TextView>(R.id.title)!!.apply {
            visibility = View.VISIBLE
            text = loggedOutModel?.title
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.horizontal_scroll_image_fragment, container, false)
    }

    /**
     * Kept in a field so that onStop removes the same instance that onResume posted.
     */
    private var autoScrollRunnable = Runnable { smoothScrollBothLists() }

    override fun onResume() {
        super.onResume()
        // Even with zero delay, posting runs the scroll on a later main-thread pass, not inside
        // onResume. If the view has no handler, nothing is posted and the rows stay still.
        view?.handler?.postDelayed(autoScrollRunnable, 0L)
    }

    override fun onStop() {
        super.onStop()
        // stopScroll halts the running smooth scrollers. removeCallbacks covers the case where the
        // posted runnable has not run yet.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom)!!.stopScroll()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_top)!!.stopScroll()
        view?.handler?.removeCallbacks(autoScrollRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or wrongly typed argument leaves loggedOutModel null. That gives empty texts
        // and the fallback image in both rows.
        loggedOutModel = (arguments?.get("args_item") as? LoggedOutModel)
        imageSets = loggedOutModel?.imageListArray
        setupViews()
    }
}
