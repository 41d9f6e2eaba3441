/*
 * Loads the home page, its sections and pass unlocks as Resource values in LiveData, and runs a
 * countdown that marks the pass as expired. getHomePage follows the reload trigger, so each
 * refresh() call runs getPageData again. A successful page load posts the snackbar, emits the
 * model, restarts the timer on the main thread, and then posts showPass after a short delay.
 * Failures are turned into error messages by using the exception's error code as an index into the
 * error_type array, with a generic message as the fallback. onCleared stops the timer.
 */
package com.telmelia.android.hangout.home

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.telmelia.android.R
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.hangout.model.HangoutPassPageModel
import com.telmelia.android.hangout.model.Snackbar
import com.telmelia.android.hangout.pass.PassRepository
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.mvvm.Resource
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.utils.CacheBuster
import com.telmelia.android.utils.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class HangoutHomeViewModel2 constructor(
    private val repository: HangoutHomeRepository,
    private val causeUtils: MyJsErrorMapper,
    private val resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore,
    private val passRepository: PassRepository,
    private val reportSender: CrashReporter
) : BaseViewModel() {
    val showPass = MutableLiveData<Boolean>()
    val snackbar = MutableLiveData<Snackbar>()
    val passExpired = MutableLiveData<Boolean>()
    private var timer: CountDownTimer? = null
    /**
     * Read once at construction; a stored value of 0 is replaced with 300000 ms, five minutes, the
     * first time startTimer runs.
     */
    private var passTimeout: Long = preferencesManager.getPassTimeout()

    /**
     * With a cause, the message is error_type[getErrorCode(cause)]; when there is no cause or that
     * entry is null, the generic try-again string is used instead.
     */
    private fun buildErrorResource(model: Any?, cause: Exception?): Resource<Any> {
        val message = if (cause != null) {
            resourceResolver.getStringArray(R.array.error_type)[causeUtils.getErrorCode(cause)]
        } else {
            null
        } ?: resourceResolver.getString(R.string.something_went_wrong_try_again)
        return Resource.error(model, message)
    }

    /**
     * Requests the section URL with the CacheBuster.pageNo parameter set to 1 and sets the type of
     * every returned profile to "SquareCard". On success the section itself is emitted with
     * childSection filled in; a null or empty profile list emits an error that still carries the
     * section.
     */
    fun loadSection(section: HangoutListComponents): LiveData<Resource<Any>> {
        return liveData(Dispatchers.IO) {
            try {
                val result = repository.fetchListData("${section.url}?${CacheBuster.pageNo}=1")
                // A null response makes the !! throw, so that case ends in the catch branch and
                // gets a mapped message.
                if (result?.isSuccessful!!) {
                    val model = result.body()?.dataModel
                    if (model?.profiles != null && model.profiles!!.isNotEmpty()) {
                        model.profiles!!.forEach {
                            it.type = "SquareCard"
                        }
                        section.childSection = model
                        emit(Resource.success(section))
                    } else {
                        emit(buildErrorResource(section, null))
                    }
                } else {
                    emit(buildErrorResource(section, null))
                }
            } catch (all: Exception) {
                logError(all.message, all.cause)
                emit(buildErrorResource(section, all))
            }
        }
    }

    /**
     * Starts holding Unit, so switchMap loads the page as soon as getHomePage's result is first
     * observed.
     */
    private val reload = MutableLiveData(Unit)

    /** The home page; refresh() loads it again into the same LiveData. */
    fun getHomePage(): LiveData<Resource<Any>> = Transformations.switchMap(reload) { getPageData() }

    /**
     * Uses the value setter, so it must be called on the main thread; switchMap then drops the
     * previous source and calls getPageData again.
     */
    fun refresh() {
        reload.value = Unit
    }

    fun getPageData(): LiveData<Resource<Any>> {
        return liveData(Dispatchers.IO) {
            try {
                val result = repository.fetchHomePageData()
                if (result?.isSuccessful!!) {
                    // A null dataModel skips this block and emits the generic error through the
                    // elvis. The snackbar is posted before success is emitted.
                    result.body()?.dataModel?.also { model ->
                        snackbar.postValue(model.snackbar)
                        emit(Resource.success(model))
                        // CountDownTimer is created and started on the main thread here, not on
                        // the IO dispatcher.
                        withContext(Dispatchers.Main) {
                            startTimer()
                        }
                        Logger2.debug("DELAY_IN:", " showHangoutPass before")
                        // showPass is posted about 1500 ms after the model is emitted and the
                        // timer has started.
                        delay(1500)
                        Logger2.debug("DELAY_IN:", " showHangoutPass after")
                        showPass.postValue(model.showHangoutsPass)
                    } ?: emit(buildErrorResource(null, null))
                } else {
                    emit(buildErrorResource(null, null))
                }
            } catch (all: Exception) {
                logError(all.message, all.cause)
                // The exception is passed as the cause, so the message is chosen by its error code.
                emit(buildErrorResource(null, all))
            }
        }
    }

    /**
     * Synchronized so that concurrent calls do not build two timers. cancelTimer stops the current
     * countdown but leaves the field set, so the first timer built is restarted from the full
     * passTimeout on every later call.
     */
    @Synchronized
    fun startTimer() {
        cancelTimer()
        if (timer == null) {
            if (passTimeout == 0L) passTimeout = 300000
            timer = object : CountDownTimer(passTimeout, passTimeout) {
                override fun onFinish() {
                    // The interval equals the total duration, so this single callback is what the
                    // code relies on; it posts true when the timer runs out.
                    passExpired.postValue(true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // no use as of now
                }

            }
        }
        timer?.start()
    }

    /**
     * Emits loading first. A successful response with a body emits its dataModel, which may be
     * null; a missing response, a failed response or a missing body emits the generic error.
     * Exceptions are mapped the same way as in buildErrorResource.
     */
    fun availPass(action: String): LiveData<Resource<HangoutPassPageModel?>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val response = passRepository.unlockPass(action)
                if (response != null && response.isSuccessful) {
                    val model = response.body()
                    if (model != null) {
                        emit(Resource.success(model.dataModel))
                    } else {
                        emit(
                            Resource.error(
                                null,
                                resourceResolver.getString(R.string.something_went_wrong_try_again)
                            )
                        )
                    }
                } else {
                    emit(
                        Resource.error(
                            null,
                            resourceResolver.getString(R.string.something_went_wrong_try_again)
                        )
                    )
                }
            } catch (ex: Exception) {
                logError(ex.message, ex.cause)
                val errors = resourceResolver.getStringArray(R.array.error_type)
                val msg = errors[causeUtils.getErrorCode(ex)]
                emit(
                    Resource.error(
                        null, msg
                            ?: resourceResolver.getString(R.string.something_went_wrong_try_again)
                    )
                )
            }
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * Cancels the countdown so that passExpired is not posted after the ViewModel has been
     * cleared.
     */
    override fun onCleared() {
        cancelTimer()
        super.onCleared()
    }
}
