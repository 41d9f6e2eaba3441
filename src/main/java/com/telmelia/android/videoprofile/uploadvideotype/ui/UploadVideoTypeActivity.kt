/*
 * Shows the screen for choosing how to provide a video and passes each click to a presenter, which
 * calls back into this view. Close finishes the activity. Help, gallery and record go through the
 * presenter, which answers with the tips bottom sheet or a short toast. All three go through the
 * one lateinit presenter field, which is returned both when a presenter is created and when one is
 * looked up.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui

import android.widget.Toast
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.videoprofile.walkthrough.VideoTipsBottomSheet

class UploadVideoTypeActivity : BaseMvvmActivity<UploadVideoTypeView, UploadVideoTypePresenter, BaseViewModel>(), UploadVideoTypeView {
    lateinit var mUploadVideoTypePresenter: UploadVideoTypePresenter
    override fun getLayoutId(): Int = R.layout.activity_upload_record_video

    override fun getPresenter(): UploadVideoTypePresenter {
        return mUploadVideoTypePresenter
    }

    override fun createPresenter(): UploadVideoTypePresenter = mUploadVideoTypePresenter

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {}

    /**
     * The fragment tag lets this sheet be found again in the fragment manager.
     */
    override fun showVideoTips() {
        val fragment = VideoTipsBottomSheet.newInstance()
        fragment.show(supportFragmentManager, "VideoTipsBottomSheet")
    }

    @OnClick
    internal fun onClickClose() {
        finish()
    }

    @OnClick
    internal fun onClickHelp() {
        mUploadVideoTypePresenter.showHelp()
    }

    @OnClick
    internal fun onSelectGallery() {
        mUploadVideoTypePresenter.selectFromGallery()
    }

    @OnClick
    internal fun onSelectRecord() {
        mUploadVideoTypePresenter.recordVideo()
    }

    override fun showRecordHint() {
        // Toasts use fixed English text rather than string resources.
        Toast.makeText(this, "Record and then upload", Toast.LENGTH_SHORT).show()
    }

    override fun showUploadHint() {
        Toast.makeText(this, "Upload pre-recorded", Toast.LENGTH_SHORT).show()
    }
}
