/*
 * Plays a single video: initView hands the URI extra to the presenter, which wraps it in an
 * AlbumItemData and calls back showVideo to add an AlbumVideoPreviewFragment to the container.
 */
package com.telmelia.android.videoprofile.videoprieview.ui

import android.view.WindowManager
import com.telmelia.android.R
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumVideoPreviewFragment

class VideoPreviewActivity : BaseMvvmActivity<VideoPreviewView, VideoPreviewPresenter, BaseViewModel>(), VideoPreviewView {
    /**
     * createPresenter returns this lateinit, so it must be assigned before the presenter is first
     * requested, or the read throws.
     */
    lateinit var mVideoPreviewPresenter: VideoPreviewPresenter

    override fun createPresenter(): VideoPreviewPresenter = mVideoPreviewPresenter

    override fun getLayoutId(): Int{
        return R.layout.activity_profile_response
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        if(intent.extras != null){
            // Falls back to a sample clip when no video URI is passed
            getPresenter().loadVideo(intent.extras?.getString("video_uri", "https://www.radiantmediaplayer.com/media/bbb-360p.mp4"))
        }else{
            finish()
        }
        // This runs on every call of initView, including the finish() branch, and keeps the
        // display awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun showVideo(url: AlbumItemData) {
        // Each call adds a new fragment instead of replacing one, so repeated showVideo calls
        // stack fragments in the container.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, AlbumVideoPreviewFragment.newInstance(url, false, false, false, "", false, "", ""))
        transaction.commit()
    }
}
