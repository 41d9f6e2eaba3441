/*
 * Turns each repository request into a LiveData that runs on the IO dispatcher. Each one emits
 * loading first and then exactly one success or error Resource. A success carries the body's
 * dataModel. A null response, a non-successful status or a null body all give the generic retry
 * message. Any thrown exception is logged and mapped to a localized message. The request runs
 * inside the liveData builder, so every call to these methods creates a new LiveData with its own
 * request.
 */
package com.telmelia.android.hangout.rules

import androidx.lifecycle.liveData
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvvm.Resource
import com.telmelia.android.myjs.MyJsErrorMapper
import kotlinx.coroutines.Dispatchers

class HangoutRulesViewModel(
  private val repository: HangoutRulesRepository,
  private val causeUtils: MyJsErrorMapper, private val resourceResolver: StringResolver,
  private val analyticsManager: EventTracker,
) : BaseViewModel() {

  fun getFaqs(url: String) = liveData(Dispatchers.IO) {
    // Observers see loading with no data before the blocking request starts.
    emit(Resource.loading(null))
    try {
      val response = repository.fetchFaq(url)
      // A null response from the repository is treated the same as an HTTP failure.
      if (response != null && response.isSuccessful) {
        // emit returns Unit, so the elvis branch runs only when the body itself is null, not after
        // a success.
        response.body()?.let {
          emit(Resource.success(it.dataModel))
        } ?: emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      } else {
        emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      }
    } catch (exception: Exception) {
      logError(exception.message, exception.cause)
      // The mapper's error code is used as an index into this array. For example, a code of 2
      // selects the third entry. The generic message is used only when that entry is null.
      val errorType = resourceResolver.getStringArray(R.array.error_type)
      val error = errorType[causeUtils.getErrorCode(exception)] ?:resourceResolver.getString(
          R.string.something_went_wrong_try_again)
      emit(Resource.error(null, error))
    }
  }
  fun getPageData() = liveData(Dispatchers.IO) {
    emit(Resource.loading(null))
    try {
      // The rules page needs no URL because its path is fixed in the service.
      val response = repository.fetchRulesPage()
      if (response != null && response.isSuccessful) {
        response.body()?.let {
          emit(Resource.success(it.dataModel))
        } ?: emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      } else {
        emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      }
    }  catch (exception: Exception) {
      logError(exception.message, exception.cause)
      val errorType = resourceResolver.getStringArray(R.array.error_type)
      val error = errorType[causeUtils.getErrorCode(exception)] ?:resourceResolver.getString(
          R.string.something_went_wrong_try_again)
      emit(Resource.error(null, error))
    }
  }
  fun hangoutSignup(url: String) = liveData(Dispatchers.IO) {
    emit(Resource.loading(null))
    try {
      // Sign-up goes through a GET to the caller's URL, and success carries the returned
      // HangoutSignupInsertModel.
      val response = repository.signUp(url)
      if (response != null && response.isSuccessful) {
        response.body()?.let {
          emit(Resource.success(it.dataModel))
        } ?: emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      } else {
        emit(Resource.error(null, resourceResolver.getString(R.string.something_went_wrong_try_again)))
      }
    }  catch (exception: Exception) {
      // This uses the same error mapping as the other two methods, so all three show the same
      // messages for the same exception.
      logError(exception.message, exception.cause)
      val errorType = resourceResolver.getStringArray(R.array.error_type)
      val error = errorType[causeUtils.getErrorCode(exception)] ?:resourceResolver.getString(
          R.string.something_went_wrong_try_again)
      emit(Resource.error(null, error))
    }
  }
}
