/*
 * Callbacks a multi-step registration flow raises to its host, mostly keyed by step index:
 * selection, loading, progress, data changes, errors, skips and completion.
 */
package com.telmelia.android.registration.commons

interface RegistrationStepListener {

    fun onStepCompleted(step1: Int)

    fun onStepDataChanged(step: Int, key: String?, value: StringKeyMap?)

    fun onStepDataLoaded(step: Int, json: StringKeyMap?)

    fun onStepError(step: Int, msg: String?)

    fun onStepFieldUpdated(step: Int, key: String?)

    fun onStepFieldsError(step: Int, vararg fields: NamedValue?)

    fun onStepHidden()

    fun onStepLoading()

    fun onStepProgress(progress: Int?)

    fun onStepRetry(step: Int)

    fun onStepSelected(step: Int)

    fun onStepSkipped(step: Int)

    fun onStepValueChanged(step: Int, key: String?)

    fun onStepViewAttached(step: Int, view: RegistrationFormView<out StringKeyMap>?)

}
