/*
 * Loads sample videos once, when the ViewModel is created, and exposes them as LiveData. The fetch
 * runs on the io scheduler and is observed on the main thread. parseSampleVideos reduces the
 * response to either the first item's sample URLs or a female and male fallback pair. Failures and
 * a disabled network are sent out as error events instead, and the subscription is released in
 * onCleared.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import androidx.lifecycle.MutableLiveData
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.pagedata.sections.ProfileSections
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoSource
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel

class SampleVideoViewModel(
    private val networkManager: TokenProvider,
    private val sampleVideoApi: SampleVideoSource,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    private val sampleVideosLiveData = MutableLiveData<MutableList<SampleVideoList>?>()

    init {
        fetchSampleVideos()
    }

    private fun fetchSampleVideos() {
        // With the network off, no request is made and the error is posted with type 0, while
        // failed requests below use -1.
        if (!networkManager.isEnabled()) {
            emitError(Throwable("Network is disabled"), 0)
            return
        }
        addDisposable(sampleVideoApi.fetchSampleVideos()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ userList ->
                sampleVideosLiveData.postValue(parseSampleVideos(userList))
            }, {
                emitError(it, -1)
            }))
    }

    /**
     * Returns null only when data is missing but a header is present, after passing the header to
     * AppUtils2.isResponseValid.
     */
    private fun parseSampleVideos(model: VPGetTagResponseModel): MutableList<SampleVideoList>? {
        return if ((model?.data == null) && model?.header != null) {
            AppUtils2.isResponseValid(model.header)
            null
        } else {
            // Uses the first vpItem's sampleVideoUrls only when that list exists and has at least
            // one entry.
            if (model?.data?.vpItems != null && model.data.vpItems?.isNotEmpty() == true && model.data.vpItems.size > 0 && model.data.vpItems[0].sampleVideoUrls != null && model.data.vpItems[0].sampleVideoUrls?.isNotEmpty() == true) {
                model.data.vpItems?.get(0)?.sampleVideoUrls?.toMutableList()
            }
            else{
                // Falls back to the configured female and male sample videos
                val response = model?.data?.vpItems?.getOrNull(0)
                val femaleSampleVideo = response?.config?.sampleVideo?.femaleSampleVideo
                val videoModel = SampleVideoList("", femaleSampleVideo, "")

                val response2 = model?.data?.vpItems?.getOrNull(0)
                val malesampleVideo = response2?.config?.sampleVideo?.maleSampleVideo
                val videoModel2 = SampleVideoList("", malesampleVideo, "")
                // The fallback always has two entries, female first, even when data or vpItems is
                // null, and in that case both video fields are null.
                mutableListOf<SampleVideoList>().apply {
                    add(videoModel)
                    add(videoModel2)
                }
            }
        }
    }

    private fun emitError(throwable: Throwable, errorType: Int) {
        // A throwable without a message posts nothing.
        throwable.message?.let { postErrorEvent(ErrorEvent(it, errorType)) }
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }

    fun getSampleVideosLiveData(): MutableLiveData<MutableList<SampleVideoList>?> {
        return sampleVideosLiveData
    }

    fun getTagNames(): ArrayList<String> {
        return ProfileSections.sections
    }

}
