/*
 * Shows a title, a subtitle and three side-by-side vertical image columns that scroll on their
 * own. newInstance packs a LoggedOutModel into the arguments. onViewCreated reads it back, binds
 * the text, then gives each RecyclerView an ImageAdapter over one of the model's image lists.
 * onResume posts a runnable that smooth-scrolls all three columns toward Int.MAX_VALUE, and onStop
 * cancels it and halts any scroll in progress. The view getters call requireView, so they only
 * work while the view exists.
 */
package com.telmelia.android.login.orregisternew.imagescroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelia.android.R
import com.telmelia.android.login.orregisternew.common.AutoScrollLinearLayoutManager
import com.telmelia.android.login.orregisternew.common.LoggedOutModel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class VerticalScrollFragment : Fragment() {
    private var item: LoggedOutModel? = null
    /**
     * When non-null, this must hold at least three lists, because setupRecyclers reads indexes 0,
     * 1 and 2.
     */
    private var imageSets: List<List<ImageItemModel>>? = null

    // Views of vertical_scroll_image_fragment, looked up in place.
    private val recycler_view_left get() = requireView().findViewById<RecyclerView>(R.id.recycler_view_left)!!
    private val recycler_view_center get() = requireView().findViewById<RecyclerView>(R.id.recycler_view_center)!!
    private val recycler_view_right get() = requireView().findViewById<RecyclerView>(R.id.recycler_view_right)!!
    private val title get() = requireView().findViewById<TextView>(R.id.title)!!
    private val subtitle get() = requireView().findViewById<TextView>(R.id.subtitle)!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vertical_scroll_image_fragment, container, false)
    }

    /**
     * This equals ImageAdapter's item count, so each smooth scroll aims at the last position and
     * effectively never finishes.
     */
    private val scrollTarget = Int.MAX_VALUE

    override fun onResume() {
        super.onResume()
        // The view's handler is null while the view is not attached, and in that case nothing is
        // posted. A delay of 0 runs the scroll on the next pass of the main loop.
        view?.handler?.postDelayed(autoScrollRunnable, 0)
    }

    override fun onStop() {
        super.onStop()
        // The callback is removed first so that a pending post cannot restart the scroll after
        // stopScroll.
        view?.handler?.removeCallbacks(autoScrollRunnable)
        recycler_view_left.stopScroll()
        recycler_view_right.stopScroll()
        recycler_view_center.stopScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one newInstance uses. A missing or different argument leaves item
        // null, so the text views show nothing and every column uses the fallback image.
        item = arguments?.get("args_item") as? LoggedOutModel
        imageSets = item?.imageListArray
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The runnable is kept in a field so onStop can remove the same instance that onResume posted.
     */
    private val autoScrollRunnable: Runnable = Runnable { smoothScrollAll() }

    private fun smoothScrollAll() {
        recycler_view_left.smoothScrollToPosition(scrollTarget)
        recycler_view_center.smoothScrollToPosition(scrollTarget)
        recycler_view_right.smoothScrollToPosition(scrollTarget)

    }

    private fun setupRecyclers() {
        var images = listOf(
                ImageItemModel(
                        R.drawable.ic_splash_red
                )
        )
        // When imageSets is null, each column repeats the single ic_splash_red drawable.
        var publicChoiceParam = imageSets?.get(0) ?: images
        recycler_view_left.adapter = ImageAdapter(publicChoiceParam)
        recycler_view_left.setHasFixedSize(true)
        recycler_view_left.layoutManager = AutoScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        var imageList = imageSets?.get(1) ?: images
        recycler_view_center.adapter = ImageAdapter(imageList)
        recycler_view_center.setHasFixedSize(true)
        // The third argument is true only for the centre column, unlike the two outer columns.
        recycler_view_center.layoutManager = AutoScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)

        var money = imageSets?.get(2) ?: images
        recycler_view_right.adapter = ImageAdapter(money)
        recycler_view_right.setHasFixedSize(true)
        recycler_view_right.layoutManager = AutoScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun bindViews() {
        bindTitle()
        bindSubtitle()
        setupRecyclers()
    }

    private fun bindSubtitle() {
        subtitle.visibility = View.VISIBLE
        subtitle.text = item?.text
    }

    private fun bindTitle() {
        title.visibility = View.VISIBLE
        title.text = item?.title
    }

    companion object {
        /**
         * The model is stored as a Parcelable under "args_item", which onViewCreated reads back
         * after the view is created.
         */
        fun newInstance(item: LoggedOutModel): VerticalScrollFragment {
            val fragment = VerticalScrollFragment()
            val bundle = Bundle()
            bundle.putParcelable("args_item", item)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
