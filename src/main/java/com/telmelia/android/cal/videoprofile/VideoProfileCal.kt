/*
 * Activity that reads a CalResponseVO from its intent and hands it to the presenter, which calls
 * back to wire the yes and close controls and fill the title, subtitle, summary and button text.
 * Taps on yes or close and the back key all go to the presenter. The presenter decides whether to
 * open the video tag screen and calls closeScreen to finish. No view model is used.
 */
package com.telmelia.android.cal.videoprofile

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class VideoProfileCal : BaseMvvmActivity<VideoProfileCalView, VideoProfileCalPresenter, BaseViewModel>(),
        VideoProfileCalView, View.OnClickListener {
    /**
     * createPresenter returns this lateinit field, so it must be assigned before the base class
     * asks for the presenter; reading it earlier throws.
     */
    lateinit var mVideoProfileCalPresenter: VideoProfileCalPresenterImpl
    override fun getLayoutId(): Int = R.layout.activity_video_profile_cal
    override fun createViewModel(): BaseViewModel? = null

    override fun initView() {
        // The non-null cast means a missing or differently typed "intent_data_key" extra throws
        // here.
        val calIntent = intent.getSerializableExtra("intent_data_key") as CalResponseVO
        getPresenter().loadCalIntent(calIntent)
    }

    override fun showCalIntent(calIntent: CalResponseVO) {

        // This activity handles clicks for both controls, and onClick tells them apart by
        // identity.
        this.findViewById<AppCompatButton>(ViewIds.tv_yes_btn).setOnClickListener(this)
        this.findViewById<AppCompatImageView>(ViewIds.iv_close).setOnClickListener(this)
    }

    override fun showTitleAndSummary(calIntent: CalResponseVO) {

        val tvActionPerformed = this.findViewById<TextView>(ViewIds.txv_title)
        // ORing in the underline flag keeps the paint flags already set on the view.
        tvActionPerformed.paintFlags = tvActionPerformed.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        tvActionPerformed.text = calIntent.title
        this.findViewById<TextView>(ViewIds.txv_subtitle).text = calIntent.subTitle
        this.findViewById<TextView>(ViewIds.txv_summary).text = calIntent.text
        // The yes button shows button1, the same entry whose button1URL the presenter calls on
        // confirm.
        this.findViewById<Button>(ViewIds.tv_yes_btn).text = calIntent.button1

    }

    companion object {

    }

    override fun createPresenter(): VideoProfileCalPresenter {
        return mVideoProfileCalPresenter
    }

    override fun showVideoTags(videoObject: List<VideoProfileTag>?) {
        // Passes an empty ArrayList and the "Video_Cal" label along with the tags, which may be
        // null.
        SampleVideoTagActivity.start(this, videoObject, ArrayList(), "Video_Cal")
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * super is not called, so back only closes the screen through the presenter's closeScreen.
     */
    override fun onBackPressed() {
        presenter?.onCloseRequested()
    }

    override fun onClick(view: View?) {
        if (view === this.findViewById<View>(ViewIds.tv_yes_btn)) {
            presenter?.onYesClicked()
        } else if (view === this.findViewById<View>(ViewIds.iv_close)) {
            presenter?.onCloseRequested()
        }
    }

    /**
     * Called by the presenter on both the yes path and the close path.
     */
    override fun closeScreen() {
        finish()
    }
}
