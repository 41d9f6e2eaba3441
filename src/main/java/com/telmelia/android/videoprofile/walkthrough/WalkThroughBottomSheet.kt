/*
 * Bottom sheet that, once shown, scrolls its content to the bottom and offers close and
 * play-sample actions. The play-sample button, bound by ButterKnife, and the got-it view, bound in
 * onViewCreated, both post IntHolder(0) on the default EventBus and leave the response to its
 * subscribers. The cross icon dismisses the sheet.
 */
package com.telmelia.android.videoprofile.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.pagedata.holders.IntHolder
import org.greenrobot.eventbus.EventBus

class WalkThroughBottomSheet : BottomSheetDialogFragment() {

    companion object {

        fun newInstance(): WalkThroughBottomSheet {
            val args = Bundle()
            val fragment = WalkThroughBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    @OnClick(R.id.btnPlaySampleVideo)
    internal fun onClickPlaySampleVideo() {
        if (activity != null) {
            // Posts the event only while the sheet is attached to an activity.
            EventBus.getDefault().post(IntHolder(0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_walk_through_bottomsheet, container, false)

        // Connects the @OnClick methods to the matching views in v.
        ButterKnife.bind(this, v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @OnClick(R.id.tvCross)
    internal fun onCrorrClicked() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting defers fullScroll until after layout, when the content height is known and the
        // bottom can actually be reached.
        requireView().findViewById<ScrollView>(ViewIds.SCROLL_VIEW).post { requireView().findViewById<ScrollView>(ViewIds.SCROLL_VIEW).fullScroll(View.FOCUS_DOWN) }
        requireView().findViewById<AppCompatImageView>(ViewIds.CROSS_ICON).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.GOT_IT_ID).setOnClickListener {
            if (activity != null) {
                EventBus.getDefault().post(IntHolder(0))
            }
        }
    }
}
