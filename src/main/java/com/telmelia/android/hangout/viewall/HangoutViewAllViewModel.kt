/*
 * Fetches one page of hangout profiles on the IO dispatcher and reports the outcome as a single
 * Resource through LiveData. getListData stamps the fetched profiles and emits success, or emits
 * an error whose message buildErrorResponse chooses.
 */
package com.telmelia.android.hangout.viewall

import androidx.lifecycle.liveData
import com.telmelia.android.R
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.StringResolver
import com.telmelia.android.hangout.home.HangoutHomeRepository
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvvm.Resource
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.utils.CacheBuster
import kotlinx.coroutines.Dispatchers as w0

class HangoutViewAllViewModel constructor(
    private val repository: HangoutHomeRepository,
    private val causeUtils: MyJsErrorMapper,
    private val resourceResolver: StringResolver,
    private val reportSender: CrashReporter
) : BaseViewModel() {


    fun getListData(url: String, page: Int) = liveData(w0.IO) {
        try {
            // The page number is passed as a query parameter
            val pathWithPage = url + "?${CacheBuster.pageNo}=" + page
            val response = repository.fetchListData(pathWithPage)
            // A null response throws here and reaches the catch below like any other exception.
            when (response!!.isSuccessful) {
                true -> {
                    val dataModel = response.body()?.dataModel
                    // A successful response with no body, no profiles or an empty list is still
                    // reported as an error, with the generic message.
                    if (dataModel != null && dataModel.profiles != null && dataModel.profiles!!.isNotEmpty()) {
                        dataModel.profiles!!.forEach {
                            it.type = "CircleCard"
                        }
                        emit(Resource.success(dataModel))
                    } else {
                        emit(this@HangoutViewAllViewModel.buildErrorResponse(null))
                    }
                }

                false ->
                    emit(this@HangoutViewAllViewModel.buildErrorResponse(null))
            }
        } catch (e: Exception) {
            this@HangoutViewAllViewModel.logError(e.message, e.cause)
            emit(this@HangoutViewAllViewModel.buildErrorResponse(e))
        }
    }

    private fun buildErrorResponse(e: Exception?): Resource<Any> {
        val errorMessage = if (e == null) null
        else resourceResolver.getStringArray(R.array.error_type)[causeUtils.getErrorCode(e)]
        val message = errorMessage ?: resourceResolver.getString(R.string.something_went_wrong_try_again)
        return Resource.error(null, message)
    }
}
