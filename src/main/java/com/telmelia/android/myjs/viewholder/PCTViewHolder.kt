/*
 * Shows a profile-completion card: heading, subheading, score text, a profile photo, an animated
 * progress bar and a horizontal list of items. The constructor sets up the list with its own
 * layout manager, decoration and adapter once. bind fills everything from PCTModel and does
 * nothing when the data is null. Progress uses a 0–1000 scale so that the completion percent times
 * ten animates in finer steps.
 */
package com.telmelia.android.myjs.viewholder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.PCTModel
import com.telmelia.android.myjs.adapter2.PctAdapter
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.ui.PCTItemDecoration
import com.telmelia.android.ui.PCTLayoutManager

class PCTViewHolder(itemView: View) :
    MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView) {

    private lateinit var adapter: PctAdapter
    private val tag = PCTViewHolder::class.java.simpleName
    /**
     * Read once when the holder is created; bind uses it to pick the default profile image.
     */
    private val gender = JS.getInstance().getFactory().userSessionStore.getGender()

    init {
        setupRecycler()
    }

    /**
     * With a single value, ObjectAnimator animates from the bar's current progress to the given
     * value, slowing down near the end.
     */
    private fun animateProgress(previousValue: Int) {
        val progressBar = itemView.findViewById<ProgressBar>(ViewIds.pct_progress)
        val objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", previousValue)
        objectAnimator.duration = 700
        objectAnimator.startDelay = 100
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.start()
    }

    private fun setupRecycler() {
        adapter = PctAdapter()
        val context = itemView.context
        val layoutManager = PCTLayoutManager(context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.pct_item_recycler_view).addItemDecoration(
            PCTItemDecoration()
        )
        itemView.findViewById<RecyclerView>(ViewIds.pct_item_recycler_view).layoutManager =
            layoutManager
        itemView.findViewById<RecyclerView>(ViewIds.pct_item_recycler_view).adapter = adapter
    }

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        // A null component or null data skips the whole bind; data of any other type throws
        // ClassCastException here.
        val data = component?.data as PCTModel?
        val message = "bind: $data"
        if (data != null) {
            // Only the holder at the top of the list gets its top margin cleared.
            if (adapterPosition == 0) {
                if (itemView.layoutParams is RecyclerView.LayoutParams) {
                    val lp = itemView.layoutParams as RecyclerView.LayoutParams
                    lp.topMargin = 0
                }
            }
            itemView.findViewById<TextView>(ViewIds.pct_title).text = data.heading
            itemView.findViewById<TextView>(ViewIds.pct_subtitle).text = data.subheading
            itemView.findViewById<TextView>(ViewIds.pct_score_title).text = data.profileScore
            val factory = JS.getInstance().getFactory()
            val defaultImage =
                factory.glideDrawableCache.getDrawable(5, !"M".contentEquals(gender!!))
            ImageLoader.loadUrlWithThreeFallbacks(
                data.profilePic,
                itemView.findViewById<CircleImageView>(ViewIds.pct_user_civ),
                defaultImage,
                defaultImage,
                defaultImage
            )
            // With max 1000 the percent is scaled by ten; e.g. 75% animates to 750 of 1000.
            itemView.findViewById<ProgressBar>(ViewIds.pct_progress).max = 1000
            animateProgress(data.completionPer * 10)
            // A null item list leaves the adapter's previous items in place.
            data.items?.let {
                adapter.setItems(it)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
