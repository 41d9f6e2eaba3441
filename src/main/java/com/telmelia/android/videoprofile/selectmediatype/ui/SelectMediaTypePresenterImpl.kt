/*
 * Turns each tap into either an EventBus event or a callback that opens an upload screen.
 * Conditions are checked in a fixed order, and the view callback runs only when none match. view
 * is nullable, so with no attached view nothing opens.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui

import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.edit.myprofile.section.SectionEmpty
import com.telmelia.android.edit.myprofile.section.SectionHeader
import com.telmelia.android.edit.myprofile.section.SectionHeading
import com.telmelia.android.edit.myprofile.section.SectionMarker
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.upload.FileUploadService
import org.greenrobot.eventbus.EventBus

class SelectMediaTypePresenterImpl : SelectMediaTypePresenter() {

    override fun onUploadPhotoSelected(photoUploadLimit: Int) {
        AppUtils2.logAnalyticsEvent("Add more", ScreenNames.screenNames["MyProfileActivity"])
        when {
            // A running image upload is checked first. With a limit of 0 and a running service,
            // SectionMarker is posted, not SectionHeading.
            ImageUploadService.isServiceRunning(JS.getInstance()) -> EventBus.getDefault().post(SectionMarker())
            photoUploadLimit == 0 -> EventBus.getDefault().post(SectionHeading())
            else -> {
                view?.openPhotoUpload()
            }
        }
    }

    override fun onUploadVideoSelected(videoUploadLimit: Boolean) {
        // The analytics action is logged on every video tap, before any branch is chosen.
        trackAction("V_P_VP_UpRec")

        when {
            FileUploadService.isServiceRunning(JS.getInstance()) -> EventBus.getDefault().post(SectionMarker())
            // A non-empty tag store wins over the limit flag: stored tags post SectionHeader even
            // when videoUploadLimit is true.
            !JS.getInstance().factory.videoProfileTagStore.getTags().isNullOrEmpty() -> EventBus.getDefault().post(SectionHeader())
            videoUploadLimit -> EventBus.getDefault().post(SectionEmpty())
            else -> {
                view?.openVideoUpload()
            }
        }
    }

    /**
     * Logs the action under the Video_Profile event name.
     */
    fun trackAction(action: String) {
        AppUtils2.logAnalyticsEvent("Video_Profile", action)
    }
}
