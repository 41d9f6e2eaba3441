/*
 * Base for registration pages that turns each form-view callback into a call on the host
 * activity's step listener, mostly tagged with the page's pageId. The calls go through a dynamic
 * proxy whose target is set in onAttach and cleared in onDetach, so callbacks made while the
 * fragment is detached are dropped. Visibility drives the presenter: when a page becomes visible,
 * moveNext runs between the onPreUpdate and onPostUpdate hooks and a screen view is logged.
 * Subclasses also get helpers for list-selection dialogs, a permission prompt and opening the
 * app's system settings screen.
 */
package com.telmelia.android.registration.regnew

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.RegistrationStepListener
import com.telmelia.android.registration.commons.RegistrationFormView
import com.telmelia.android.registration.commons.StringKeyMap
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Page base class that relays each view callback to the hosting activity's
 * RegistrationStepListener, tagged with this page's pageId.
 */
abstract class BaseRegistrationFragment<VIEW : RegistrationFormView<P>, PRESENTER : RegNewPresenter<VIEW, P>, P : StringKeyMap>(val pageId: Int) : BaseFragment<VIEW, PRESENTER>(), RegistrationFormView<P> {
    // The proxy forwards every call to the listener set in onAttach, and drops it while none is attached
    private val listenerHandler = ListenerInvocationHandler()
    /**
     * The proxy is created once per fragment instance and only its handler's target changes, so
     * code holding this reference never needs to refresh it across attach and detach.
     */
    val actionListener = Proxy.newProxyInstance(this.javaClass.classLoader, arrayOf<Class<*>>(RegistrationStepListener::class.java), listenerHandler) as RegistrationStepListener
    /**
     * Holds the last value passed to setMenuVisibility so that onViewCreated can catch up on a
     * page that was made visible before its view and presenter existed.
     */
    private var menuVisible = false
    /**
     * Passes the progress value through without a pageId, unlike most forwards here.
     */
    override fun showProgress(progress: Int?) {
        actionListener.onStepProgress(progress)
    }

    /**
     * Reported to the listener as onStepRetry for this page.
     */
    override fun showNextStep() {
        actionListener.onStepRetry(pageId)
    }

    override fun showMessage(message: String?) {
        actionListener.onStepValueChanged(pageId, message)
    }

    /**
     * Goes to the presenter rather than the listener; presenter!! throws if it has not been
     * created yet.
     */
    override fun finishScreen() {
        presenter!!.submit()
    }

    /**
     * setMenuVisibility skips moveNext while the presenter is null, so a page already visible at
     * this point is advanced here instead; the hooks and screen tracking are not run on this path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (menuVisible) {
            presenter!!.moveNext()
        }
    }

    override fun clearFields() {
        // Passes this fragment itself so the listener gets a reference to the page's view.
        actionListener.onStepViewAttached(pageId, this)
    }


    override fun showFields(vararg errors: NamedValue?) {
        // The spread operator hands the vararg errors on unchanged, null entries included.
        actionListener.onStepFieldsError(pageId, *errors)
    }

    override fun showServerError(message: String?) {
        actionListener.onStepError(pageId, message)
    }

    override fun hideErrors() {
        actionListener.onStepHidden()
    }

    override fun showLoading() {
        actionListener.onStepCompleted(pageId)
    }

    override fun hideLoading() {
        actionListener.onStepSkipped(pageId)
    }

    override fun hideKeyboard() {
        // hideKeyboard and hideProgress both send onStepSelected(pageId), so the listener receives
        // the same call for either.
        actionListener.onStepSelected(pageId)
    }

    override fun showProgress() {
        actionListener.onStepLoading()
    }

    override fun hideProgress() {
        actionListener.onStepSelected(pageId)
    }

    override fun showSuccessMessage(message: String?) {
        actionListener.onStepFieldUpdated(pageId, message)
    }

    // Only pages that mark single fields override these two.
    override fun showErrorMessage(message: String?) {}

    override fun showFieldError(message: String?) {}

    override fun showFormData(formData: P?) {
        actionListener.onStepDataLoaded(pageId, formData)
    }

    /**
     * Receives the key given to a selection dialog and the chosen item's extra value, or null as
     * the value when the positive button of showSelectorDialog is pressed.
     */
    interface ItemSelectionCallback {
        fun onItemSelected(key: String?, value: Any?)
    }

    /**
     * Hooks that bracket presenter updates in showResponse and setMenuVisibility; onDestroy also
     * calls onPreUpdate alone.
     */
    protected open fun onPreUpdate() {}
    protected open fun onPostUpdate() {}
    /**
     * Hands the raw response to the presenter's loadData between the two hooks.
     */
    override fun showResponse(response: Any?) {
        onPreUpdate()
        presenter!!.loadData(response)
        onPostUpdate()
    }

    /**
     * When the page becomes visible and the presenter exists, moves the presenter on and tracks
     * the screen; the name is looked up by the page id as a string, so page 3 uses key "3", and a
     * missing key gives an empty name through orEmpty.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
        if (menuVisible && presenter != null) {
            onPreUpdate()
            presenter?.moveNext()
            onPostUpdate()
            JS.getInstance().factory.eventTracker
                    .trackScreen(ScreenNames.screenNames[pageId.toString()].orEmpty())
        }
    }

    /**
     * Builds a list dialog from items with null entries removed; a tap sends the item's extra with
     * the key and dismisses, while the positive button closes the dialog and sends the key with a
     * null value. title!! and context!! throw if either is null.
     */
    protected fun showSelectorDialog(key: String?, title: String?,
                                     items: List<FieldValue?>?,
                                     current: Any?,
                                     dismissOnBackKey: Boolean,
                                     callback: ItemSelectionCallback?, autoDismissFlag: Boolean = false) {
        val builder = ListDialog.Builder(context!!)
        builder.setTitle(title!!)
        builder.setItems(items?.filterNotNull())
        builder.setItemSelectCallback(object : ListDialog.ItemSelectListener<FieldValue> {
            override fun onSelection(dialog: ListDialog, view: View?, position: Int, itemObject: FieldValue): Boolean {
                callback?.onItemSelected(key, itemObject.extra)
                dialog.dismiss()
                return true
            }
        })
        builder.setPositiveCallback { dialog, which ->
            dialog.close()
            callback?.onItemSelected(key, null)
        }
        builder.setAutoDismissFlag(autoDismissFlag)
        builder.setSelectedValue(current)
        builder.setKeyBackDismiss(dismissOnBackKey)
        builder.iconSizeRes = R.color.color_font_title
        builder.setItemHeight(-1)
        builder.subtitleColorRes = R.color.color_font_subtitle
        builder.show()
    }

    /**
     * Same dialog as showSelectorDialog with autoDismissFlag fixed to true.
     */
    protected fun showSelectorDialogDefault(key: String?, title: String?,
                                            items: List<FieldValue?>?,
                                            current: Any?,
                                            dismissOnBackKey: Boolean,
                                            callback: ItemSelectionCallback?) {
        showSelectorDialog(key, title, items,
                current, dismissOnBackKey, callback, true)
    }

    /**
     * Like showSelectorDialog but with no positive-button callback and no auto-dismiss flag, and
     * with itemsIndex passed to the builder.
     */
    protected fun showSingleChoiceDialog(key: String?, title: String?,
                                         items: List<FieldValue?>?,
                                         current: Any?, dismissOnBackKey: Boolean,
                                         itemsIndex: Int,
                                         callback: ItemSelectionCallback?) {
        val builder = ListDialog.Builder(context!!)
        builder.setTitle(title!!)
        builder.setItems(items?.filterNotNull())
        builder.setItemSelectCallback(object : ListDialog.ItemSelectListener<FieldValue> {
            override fun onSelection(dialog: ListDialog, view: View?, position: Int, itemObject: FieldValue): Boolean {
                callback?.onItemSelected(key, itemObject.extra)
                dialog.dismiss()
                return true
            }
        })
        builder.setSelectedValue(current)
        builder.setKeyBackDismiss(dismissOnBackKey)
        builder.iconSizeRes = R.color.color_font_title
        builder.setItemHeight(-1)
        builder.setItemsIndex(itemsIndex)
        builder.subtitleColorRes = R.color.color_font_subtitle
        builder.show()
    }

    /**
     * Shows a dialog with the given title and image whose settings button dismisses it and calls
     * openAppSettings; activity!! throws if the fragment is not attached.
     */
    protected fun showPermissionDialog(tittle: String?, imageId: Int) {
        val dialog = Dialog(activity!!, R.style.MD_Light)
        val mInflater = activity!!.layoutInflater
        val mView = mInflater.inflate(R.layout.permmisson_dailog, null)
        val tv_permission_tittle = mView.findViewById<TextView>(R.id.tv_permission_tittle)!!
        tv_permission_tittle.text = tittle
        (mView.findViewById<View>(R.id.im_permission) as ImageView).setImageResource(imageId)
        mView.findViewById<View>(R.id.tv_setting)!!.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            openAppSettings()
        })
        dialog.setContentView(mView)
        val visibleFrame = Rect()
        val view = activity!!.window.decorView
        view.getWindowVisibleDisplayFrame(visibleFrame)
        // Minimum width is 85% of the window's visible frame width, truncated: a 1080-pixel frame
        // gives 918.
        mView.minimumWidth = (visibleFrame.width() * 0.85f).toInt()
        dialog.show()
    }

    /**
     * Opens the system details screen for this app through a "package:" URI built from the package
     * name.
     */
    protected fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val context = context!!
        intent.data = Uri.parse("package:" + context.packageName)
        // The three flags start settings as a new task that is not kept in the history stack and
        // not listed in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    override fun onDestroy() {
        onPreUpdate()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing RegistrationStepListener becomes the target; any other host
        // leaves the target unchanged.
        if (context is RegistrationStepListener) {
            listenerHandler.target = context
        }
    }

    override fun onDetach() {
        // Cleared before super.onDetach so no later view callback reaches the departing activity.
        listenerHandler.target = null
        super.onDetach()
    }

    private inner class ListenerInvocationHandler : InvocationHandler {
        var target: RegistrationStepListener? = null
        /**
         * Proxy passes null args for methods without parameters, hence the empty-array fallback;
         * the result is always null, and an exception thrown by the target arrives wrapped by
         * reflection.
         */
        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            if (target != null) {
                method.invoke(target, *(args ?: arrayOf()))
            }
            return null
        }
    }

    companion object
}
