/*
 * Handles the similar profiles response and opens SimilarProfilesActivity with the result. When
 * the activity is present and profiles exist, onResponse builds profileParams from the model and
 * buttonActions. If the model's videoProfileCard has uploadVideoFlag set, it first fetches sample
 * videos on the io scheduler and picks one whose gender differs from the first profile's, then
 * opens the screen on the UI thread; otherwise it opens it at once. Empty results go to
 * ButtonActionManager.showActionDialog, and failures show the retry message and a mapped error
 * text. profileParams is the state shared by the immediate and the asynchronous path.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.models.SimilarProfileParams
import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.similarprofile.SimilarProfilesActivity
import com.telmelia.android.utils.ErrorMessageView
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoRepository
import com.telmelia.android.videoprofile.recorduploadtag.manager.VideoSampleService
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import retrofit2.Call
import retrofit2.Response

/**
 *
 * Similar Profiles Listener responsible of handling events with the Web service result for  API call
 */
class SimilarProfilesCallback (
    private val activity: Activity?,
    private val navigationHelper: ContactInterface?,
    view: View?,
    buttonClickListener: ButtonActionManager.ButtonClickListener?,
    container: ViewGroup?,
    private val retryAction: Runnable?,
    private val buttonActions: TemplateButtonsActions? ) : ProfileListScrollListener.ProfileScrollCallback, JsCallback {

    companion object

    private val listenerTag = "SIMILAR_PROFILE_LISTENER"
    /**
     * Last response body, read by canLoadPage; null until onResponse runs.
     */
    private var similarProfilesModel: SimilarProfilesModel? = null
    /**
     * Set in onResponse before either opening path runs, so openSimilarProfiles, including the
     * later call from loadSampleVideo, reads the params of the latest response that had profiles.
     */
    private var profileParams: SimilarProfileParams? = null

    private fun loadSampleVideo(gender: String) {
        val service =
            JsServiceFactory.getInstance().getService(VideoSampleService::class.java, JS.instance.networkConfigHelper.defaultRetrofitV2)

        // Both subscribing and observing happen on the io scheduler, which is why the result is
        // handed to runOnUiThread before an activity is started; on an error or a null model
        // nothing is opened and the error is only logged.
        SampleVideoRepository(service).fetchSampleVideos()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ model: VPGetTagResponseModel? ->
                if (model != null){
                    val sampleVideo = pickSampleVideo(model, gender);
                    activity?.runOnUiThread { openSimilarProfiles(sampleVideo) }
                }
            }, { throwable: Throwable ->
                Logger2.log(listenerTag, throwable.toString())
            })

    }

    private fun pickSampleVideo(model: VPGetTagResponseModel?, gender: String?): SampleVideoList? {
        // Returns null when any level of the response is missing or the first vpItems entry has no
        // sample URLs; only that first entry is searched.
        if (model == null || model.data == null || model.data.vpItems == null ||
                model.data.vpItems.size <= 0 || model.data.vpItems[0].sampleVideoUrls == null ||
                model.data.vpItems[0].sampleVideoUrls!!.isEmpty())
            return null;

        val list = model.data.vpItems[0].sampleVideoUrls!!;
        // the first sample whose gender differs from the given one
        for (sample in list ) {
            // Case is ignored; for example, with gender "Female" and samples of Female then Male,
            // the Male sample is returned, and if every sample matches the result is null.
            if (!gender.equals(sample.gender, ignoreCase = true))
                return sample;
        }
        return null;
    }

    private fun openSimilarProfiles(sampleVideo: SampleVideoList?) {
        val intent = Intent(activity, SimilarProfilesActivity::class.java)
        // Precondition: navigationHelper and activity must be non-null here, because the !!
        // operators throw otherwise.
        navigationHelper!!.putExtras(intent, "INITIATE")
        intent.putExtra("SIMILAR_PROFILE_OBJECT", profileParams)
        sampleVideo?.let {
            // The picked sample travels under the key "10" and is absent from the intent when none
            // was picked.
            intent.putExtra("10", sampleVideo as Parcelable)
        }
        activity!!.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun canLoadPage(): Boolean {
        if (similarProfilesModel != null) {
            if (similarProfilesModel?.isNextPossible.toBoolean()) {
                Logger2.log(listenerTag, "make another request beee !!!")
            } else {
                Logger2.log(listenerTag, "no more results !!!")
            }
        } else {
            Logger2.log(listenerTag, "no more results !!!")
        }
        // Like the photo requests callback, this only logs whether more pages exist and returns
        // false in every case.
        return false
    }

    override fun onFailure(call: Call<*>?, throwable: Throwable?, requestCode: Int, tag: String?) {
        // The retry message is shown before the error text. The error_type index comes from
        // MyJsErrorMapper for the given throwable, so that mapper must return an index within the
        // array.
        val dialog = ContactDialogManager.obtain(activity)
        dialog?.showActionMessage(retryAction)
        if (activity != null) {
            val errorMessage = ErrorMessageView(activity, R.id.error_message_layout)
            errorMessage.showDefaultError(activity.resources
                    .getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(throwable)])
        }
    }


    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
        similarProfilesModel = response?.body() as SimilarProfilesModel?
        val profileList = similarProfilesModel?.profiles
        // Requires a non-null activity and at least one profile; anything else goes to the action
        // dialog in the else branch.
        if (activity != null && profileList != null && profileList.isNotEmpty() && profileList.size > 0) {
            val dialog = ContactDialogManager.obtain(activity)
            // The action message with the retry action is shown on success here as well as in
            // onFailure.
            dialog?.showActionMessage(retryAction)
            val intent = Intent(activity, SimilarProfilesActivity::class.java)
            navigationHelper!!.putExtras(intent, "INITIATE")
            profileParams = SimilarProfileParams()
            profileParams?.res=buttonActions
            profileParams?.photoRequest=similarProfilesModel
            if (profileParams?.photoRequest?.videoProfileCard != null ){
                if (profileParams?.photoRequest?.videoProfileCard?.uploadVideoFlag == true ){
                    // The first profile's gender chooses the sample, and the !! throws if that
                    // gender is null; returning here leaves opening the screen to the asynchronous
                    // path.
                    loadSampleVideo(profileList[0].gender!!)
                    return;
                }
            }
            openSimilarProfiles(null);
        } else {
            // Reached when activity is null, when the body is null, or when the body has no
            // profiles; activity is passed on even when it is null.
            ButtonActionManager.showActionDialog(activity, navigationHelper, buttonActions, retryAction, 0, null)
        }
    }
}
