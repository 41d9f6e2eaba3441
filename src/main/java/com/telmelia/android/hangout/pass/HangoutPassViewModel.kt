/*
 * Turns one pass action into a LiveData of Resource values that emits loading first and then one
 * success or error. The result comes from a repository call that runs inside the w0.IO block.
 */
package com.telmelia.android.hangout.pass

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.telmelia.android.R
import com.telmelia.android.api.StringResolver
import com.telmelia.android.hangout.model.HangoutPassPageModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvvm.Resource
import kotlinx.coroutines.Dispatchers as w0

class HangoutPassViewModel (private val repository: PassRepository,private val causeUtils: MyJsErrorMapper, private val resourceResolver: StringResolver):BaseViewModel(){

    /**
     * Each call builds a new liveData block, so each call sends one request when observed. A null
     * response, a non-successful HTTP status and a null body all produce the same generic error
     * message, and success carries the body's dataModel.
     */
    fun hangoutPassAction(action : String): LiveData<Resource<HangoutPassPageModel>> =
            liveData(w0.IO) {
                emit(Resource.loading(null))
                try {
                    val response = repository.unlockPass(action)
                    if (response == null || !response.isSuccessful) {
                        emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
                    } else {
                        val responseModel = response.body()
                        if (responseModel != null) {
                            emit(Resource.success(responseModel.dataModel))
                        } else {
                            emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
                        }
                    }
                } catch (e: Exception) {
                    // For an exception, the message comes from the error_type string array at the
                    // index returned by causeUtils.getErrorCode(e); if that entry is null, the
                    // generic message is used.
                    logError(e.message, e.cause)
                    val message = resourceResolver.getStringArray(R.array.error_type)[causeUtils.getErrorCode(e)]
                    emit(Resource.error(null, message ?: resourceResolver.getString(R.string.something_went_wrong_try_again)))
                }
            }
}
