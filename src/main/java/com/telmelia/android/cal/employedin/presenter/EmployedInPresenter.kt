/*
 * Runs the edit screen for a profile's employed-in and occupation values. It seeds a shared
 * SelectionState from a CalResponseVO, loads picker options from the lookup repository through
 * AsyncDBUtils, and records each pick in that state. It then submits both keys through the save
 * controller, which reports back via onSuccess or onFailure. onViewDestroyed nulls the selection,
 * repository and controller, so the handlers that use them with !! must run before it.
 */
package com.telmelia.android.cal.employedin.presenter

import android.view.View
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.cal.employedin.save.EditProfileSaveController
import com.telmelia.android.cal.employedin.view.EmployedInPresenter as BaseEmployedInPresenter
import com.telmelia.android.cal.employedin.view.SaveResultListener
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Occupation
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.utils.Logger2 as Logger
import java.util.concurrent.Callable

internal class EmployedInPresenter(private val resourceResolver: StringResolver,
                          private var saveController: EditProfileSaveController?,
                          private val calApiManager: ProfileVerificationListener,
                          private var dbManager: LookupAsyncRepository?,
                          private val networkManager: TokenProvider,
                          private val commonManager: EventTracker?,
                          private val sharedPreferencesManager: UserSessionStore,
                          private var selection: SelectionState?
    ) : BaseEmployedInPresenter(),
        SaveResultListener, ProfileVerificationListener.ScreenActionListener{

    /**
     * Returns without changes if selection, data or its emp block is null. The keys are stored
     * even when employedValue is null, but view texts and the submit button are only touched when
     * a display value exists.
     */
    override fun bindCalResponse(data: CalResponseVO?) {
        if (selection == null || data == null || data.emp == null) {
            return
        }
        // The employed key is stored in its string form; the occupation key is stored unchanged.
        selection!!.setEmployedInKey(data.emp!!.employedKey.toString())
        selection!!.setOccupationKey(data.emp!!.occupationKey)
        if (data.emp!!.employedValue == null) {
            return
        }

        view.setEmployedInText(data.emp!!.employedValue)
        view.setOccupationText(data.emp!!.occupationValue)
        view.setOccupationVisibility(View.VISIBLE)
        view.setSubmitEnabled(true)

    }

    /**
     * Cancels any in-flight save and drops the controller, repository and selection. The block is
     * skipped when saveController is already null, so a second call does nothing.
     */
    override fun onViewDestroyed() {
        if (saveController != null) {
            saveController!!.onCancel()
            saveController = null
            dbManager = null
            selection = null
        }
    }

    override fun onEmployedInClicked() {
        // The repository query is wrapped in a Callable handed to AsyncDBUtils. The picker then
        // opens from the success callback with the currently stored key preselected.
        val callable = Callable { dbManager!!.employedInList }
        AsyncDBUtils.execute<List<EmployedIn>>(callable, object : OnDbOperationCompletionListener<List<EmployedIn>> {
            override fun onDbOperationSuccess(operationId: String, result: List<EmployedIn>) {
                view.showEmployedInPicker(result, selection!!.getEmployedInKey())
            }

            // On failure no picker opens and no message is shown.
            override fun onDbOperationFailed(operationId: String, t: Throwable?) {

            }
        })

    }

    /**
     * Choosing an employed-in value clears the occupation key and text, because occupations are
     * queried per employed-in key. The resulting null occupation key is rejected by
     * onSubmitClicked until an occupation is picked.
     */
    override fun onEmployedInSelected(employedIn: EmployedIn) {
        selection!!.setEmployedInKey(employedIn.value)
        view.setEmployedInText(employedIn.label)
        selection!!.setOccupationKey(null)
        view.setOccupationVisibility(View.VISIBLE)
        view.setOccupationText("")
    }

    override fun onOccupationClicked() {
        // The employed-in key is read when the Callable runs, not when it is built.
        val callable = Callable {
            dbManager!!.getWorkAreasByEmployedIn(selection!!.getEmployedInKey())
        }
        AsyncDBUtils.execute(callable, object : OnDbOperationCompletionListener<List<Occupation>> {
            override fun onDbOperationSuccess(operationId: String, result: List<Occupation>) {
                view.showOccupationPicker(result, selection!!.getOccupationKey())
            }

            override fun onDbOperationFailed(operationId: String, t: Throwable?) {

            }
        })
    }

    /**
     * The occupation value is stored in its string form, and submit is enabled once an occupation
     * exists.
     */
    override fun onOccupationSelected(occupation: Occupation) {
        selection!!.setOccupationKey(occupation.value.toString())
        view.setOccupationText(occupation.label)
        view.setSubmitEnabled(true)
    }

    /**
     * Checks run in order: occupation key, then connectivity. Only after both pass is progress
     * shown and the save started with this presenter as the result listener.
     */
    override fun onSubmitClicked() {
        // A key of "0" is rejected the same as a null or empty one; for example, picking an
        // employed-in value and then submitting fails here.
        if (CommonUtils.isNullOrEmptyText(selection!!.getOccupationKey()) || "0".equals(selection!!.getOccupationKey(),true)) {
            view.showMessage(resourceResolver.getString(R.string.employed_in_occupation_empty))
            return
        }

        if (!networkManager.isEnabled()) {
            view.showMessage("Check your connection and Tap to load more profiles")
            return
        }
        view.showProgress()
        // Both keys go into map entries named in the editFieldArr[NAME] form, which is passed
        // unchanged to the save call. A null employed-in key is passed as null.
        val fieldDatas = HashMap<String, String?>()
        fieldDatas["editFieldArr[EMPLOYED_IN]"] = selection!!.getEmployedInKey()
        fieldDatas["editFieldArr[OCCUPATION]"] = selection!!.getOccupationKey()
        saveController!!.save(fieldDatas, this)
    }

    /**
     * Skipped once the view is detached. Code "0" calls onSaveSuccess and code "1" shows an error;
     * any other code only hides progress. A null parcel throws at the !!.
     */
    override fun onSuccess(responseParcel: EditProfileSaveVOParcel?) {
        if (!isViewAttached) {
            return
        }
        view.hideProgress()
        if ("0".equals(responseParcel!!.responseStatusCode, ignoreCase = true)) {
            view.onSaveSuccess()
        } else if ("1".equals(responseParcel.responseStatusCode, ignoreCase = true)) {
            // When errorList is null, progress is hidden but no message appears.
            val errorList = responseParcel.errorList
            val stringBuilder = StringBuilder()
            if (errorList != null) {
                // only the first error message is shown
                for (errorMsg in errorList) {
                    stringBuilder.append(errorMsg)
                    break
                }
                view.showMessage(stringBuilder.toString())
            }
        }
    }

    override fun onFailure(error: Throwable?) {
        if (!isViewAttached) {
            return
        }
        view.hideProgress()
        // The mapper's code is used as an index into the error_type array, so it must fall within
        // that array's length.
        val msgs = resourceResolver.getStringArray(R.array.error_type)
        view.showMessage(msgs[MyJsErrorMapper.instance.getErrorCode(error)])
    }


    override fun onActionCompleted(topic: String?) {
        // This presenter is passed as the ScreenActionListener for the status result.
        calApiManager.fetchStatus(topic, this)
    }

    override fun onDismissed() {
        Logger.log("Employed In Track Hit error")
    }

    override fun onVerified() {
        Logger.log("Employed In Track Hit success")
    }

    /**
     * Mutable holder shared by all presenter handlers. Both keys start as "" rather than null, but
     * the occupation key becomes null after onEmployedInSelected.
     */
    internal class SelectionState {
        private var employedInKey: String? = ""
        private var occupationKey: String? = ""

        fun getEmployedInKey(): String? {
            return employedInKey
        }

        fun setEmployedInKey(employedInKey: String?) {
            this.employedInKey = employedInKey
        }

        fun getOccupationKey(): String? {
            return occupationKey
        }

        fun setOccupationKey(occupationKey: String?) {
            this.occupationKey = occupationKey
        }
    }
}
