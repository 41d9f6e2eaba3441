/*
 * Base fragment for edit-profile screens. It forwards each lifecycle callback to a lazily created
 * LifecycleDelegateImpl and holds the presenter given through setPresenter. It keeps a
 * ProfileState section, read from saved state or arguments in onCreate and written back with the
 * presenter's current items in onSaveInstanceState. It also offers dialog helpers (progress,
 * permission, save/discard, selection) that route button and item taps to a supplied
 * EditSelectionListener. The dialog helpers use the context stored in onAttach(Context), so they
 * work only after the fragment is attached.
 */
package com.telmelia.android.editprofile.base

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditSelectionListener
import com.telmelia.android.edit.core.NameVisibility
import com.telmelia.android.edit.editprofile.EditProfileActivity
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import com.telmelia.android.mvp.delegate.PresenterOwner
import com.telmelia.android.mvp.delegate.LifecycleDelegate
import com.telmelia.android.mvp.delegate.LifecycleDelegateImpl

/**
 * Covers the unchecked casts in getDelegate and getViewImpl.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseEditProfileFragment<V : EditProfileView, P : EditProfilePresenter<V>> :
    Fragment(),
    EditProfileView,
    PresenterOwner<V, P>,
    EditSelectionListener,
    NameVisibility {


    /**
     * Set in onAttach(Context) and read with !! by the dialog helpers.
     */
    private var attachedContext: Context? = null

    /**
     * Emptied by clearViewCache, which onDestroyView calls after the delegate's own teardown.
     */
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Set through setPresenter and read in onSaveInstanceState to copy the edited items into the
     * section.
     */
    @JvmField
    protected var presenter: P? = null

    private var delegate: LifecycleDelegate<V, P>? = null

    /**
     * Holds at most one dialog: showProgress dismisses the old one first, and onDestroy dismisses
     * it and drops the reference.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Parcelled under KEY_DATA_EDIT_PROFILE_FRAGMENT both in arguments and in saved state.
     */
    private var editProfileSection: ProfileState? = null

    override fun setPresenter(presenter: P) {
        this.presenter = presenter
    }

    open fun getEditProfileSection(): ProfileState? {
        return editProfileSection
    }

    /**
     * Created on first use, so whichever lifecycle callback runs first builds it and every later
     * callback reuses the same instance; this fragment is passed for both owner arguments.
     */
    protected fun getDelegate(): LifecycleDelegate<V, P> {
        if (delegate == null) {
            delegate = LifecycleDelegateImpl<V, P>(this, this, true, true)
        }
        return delegate as LifecycleDelegate<V, P>
    }

    override fun getPresenter(): P? {
        return presenter
    }

    /**
     * Opens the system app-details screen for this package, using a URI of the form "package:"
     * plus the package name, in a new task kept out of history and recents; activity!! throws if
     * the fragment is detached.
     */
    protected fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity!!.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }


    /**
     * A null activity does nothing, and a null prefix becomes empty; any host other than
     * EditProfileActivity fails the cast.
     */
    protected fun reportSaveTap(activity: Activity?, loggerPrefix: String?) {
        activity?.let {
            (it as EditProfileActivity).loadEditSection(loggerPrefix.orEmpty(), "Tap on save")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getDelegate().onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        getDelegate().onAttach(activity)
    }

    /**
     * Saved state wins over arguments; on first creation the arguments must exist, or !! throws.
     * The delegate's onCreate runs before the section is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDelegate().onCreate(savedInstanceState)
        setEditProfileSection(if (savedInstanceState != null) savedInstanceState.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT") else
                                  arguments!!.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))
    }

    /**
     * The progress dialog is dismissed before the delegate tears down, so no dialog outlives the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
        getDelegate().onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getDelegate().onDestroyView()
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        getDelegate().onDetach()
    }

    /**
     * The home item is always reported as consumed, whatever handleHomeUp returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean = when (item.itemId) {
            android.R.id.home -> {
                handleHomeUp()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        getDelegate().onPause()
    }

    override fun onResume() {
        super.onResume()
        getDelegate().onResume()
    }

    abstract fun handleHomeUp(): Boolean

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Copies the presenter's live items into the section so a recreated fragment restores the
        // edits; with no presenter, the entries become null.
        getEditProfileSection()?.entries = presenter?.editState?.profileItems
        outState.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", getEditProfileSection())
    }

    override fun onStart() {
        super.onStart()
        getDelegate().onStart()
    }

    override fun onStop() {
        super.onStop()
        getDelegate().onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDelegate().onViewCreated(view, savedInstanceState)
    }

    open fun setEditProfileSection(editProfileSection: ProfileState?) {
        this.editProfileSection = editProfileSection
    }

    override fun getMvpView(): V {
        return getViewImpl()
    }

    protected fun showPermissionDialog(
        message: String?) {
        // The settings button dismisses the dialog before leaving for the app settings screen.
        val builder = Dialog(attachedContext!!, R.style.MD_Light)
        val view = LayoutInflater.from(attachedContext)
            .inflate(R.layout.permmisson_dailog, null)
        val permmission = view.findViewById<View>(R.id.tv_permission_tittle) as TextView
        permmission.text = message
        view.findViewById<View>(R.id.tv_setting).setOnClickListener {
            builder.dismiss()
            openAppSettings()
        }
        builder.setContentView(view)
        val displayRectangle = Rect()
        val window = activity!!.window
        window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
        // The minimum width is 85% of the visible frame; for example, a 1080 px frame gives 918
        // px.
        view.minimumWidth = (displayRectangle.width() * 0.85f).toInt()
        builder.show()
    }

    /**
     * The dialog can be cancelled with back but not by touching outside. Showing again dismisses
     * the dialog already shown.
     */
    fun showProgress(visible: Boolean, title: String?, message: String?) {
        if (visible) {
            progressDialog?.dismiss()
            progressDialog = ProgressDialog.show(attachedContext, title, message)
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(false)
        } else {
            // Hiding keeps the reference; onDestroy or the next show releases it.
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
        }
    }

    fun showSnackbar(message: String?) {
        // Needs a created view and a non-null message, or !! throws.
        Snackbar.make(view!!, message!!, Snackbar.LENGTH_LONG).show()
    }

    fun showSaveDiscardDialog(
        title: String?,
        contentText: String?,
        positiveText: String?,
        neutralText: String?,
        callBackDailog: EditSelectionListener
    ) {
        // Title and content must be non-null; cancel maps to onSaveDiscardNegativeButtonClick and
        // the positive button to onSaveDiscardPositiveButtonClick.
        ListDialog.Builder(attachedContext!!)
            .setTitle(title!!)
            .setContentText(contentText!!)
            .setItemDecorationSpacingRes(R.color.color_font_subheader)
            .setIconSizeRes(R.color.color_font_title)
            .setPositiveText(positiveText)
            .setNeutralColorRes(R.color.colorAccent)
            .setNeutralTextValue(neutralText)
            .setNeutralColorResAlt(R.color.color_font_subtitle)
            .setCancelCallback(DialogNegativeClickListener(callBackDailog))
            .setPositiveCallbackAlt(DialogPositiveClickListener(callBackDailog))
            .show()
    }

    private class DialogNegativeClickListener(private val callBackDailog: EditSelectionListener) :
        ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            this.callBackDailog.onSaveDiscardNegativeButtonClick()
        }
    }

    private class DialogPositiveClickListener(private val callBackDailog: EditSelectionListener) :
        ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            this.callBackDailog.onSaveDiscardPositiveButtonClick()
        }
    }

    fun showSelectionDialog(
        index: Int,
        title: String?,
        position: Int?,
        fieldValues: List<FieldValue>?,
        dismissOnBack: Boolean,
        callBackDailog: EditSelectionListener
    ) {
        // The position must be non-null; the index is passed back untouched so the listener can
        // tell which field the pick belongs to.
        ListDialog.Builder(attachedContext!!).setTitle(title!!)
            .setItems(fieldValues)
            .setItemSelectCallbackAt(position!!, ItemSelectionListener(callBackDailog, index))
            .setIconSizeRes(R.color.color_font_title)
            .setItemHeight(-1)
            .setItemsColorRes(R.color.color_font_subheader)
            .setNeutralColorResAlt(R.color.color_font_subtitle)
            .setNeutralColorRes(R.color.colorAccent)
            .setKeyBackDismiss(dismissOnBack)
            .setTitleGravity(DialogGravity.START)
            .show()
    }


    /**
     * Only this overload stores the context; the Activity overload only forwards to the delegate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    private class ItemSelectionListener(
        private val callBackDailog: EditSelectionListener,
        private val index: Int
    ) :
        ListDialog.ItemSelectListener<FieldValue> {
        override fun onSelection(
            dialog: ListDialog,
            view: View?,
            position: Int,
            itemObject: FieldValue
        ): Boolean {
            // Dismisses before calling back, so the listener always gets a closed dialog, and its
            // return value is passed through.
            dialog.dismiss()
            return this.callBackDailog.onSelection(index, view, position, itemObject, dialog)
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cast is unchecked, so a subclass must itself implement V.
     */
    open fun getViewImpl(): V {
        return this as V
    }


    companion object {


    }
}
