/*
 * An abstract fragment base that gets its presenter through a loader, attaches itself as that
 * presenter's view and forwards lifecycle events to it. onCreate starts the loader and
 * onCreateLoader wraps a fresh presenter from createPresenter. onLoadFinished attaches the view
 * and starts the presenter once, then initPresenter destroys the loader. A ProfileState is read
 * from saved state or arguments under one key, and onSaveInstanceState writes it back with the
 * presenter's current profile items. The other helpers show progress, snackbars and ListDialog
 * variants, and most of them route the user's choice back through an EditSelectionListener.
 */
package com.telmelia.android.mvp.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditSelectionListener
import com.telmelia.android.edit.core.NameVisibility
import com.telmelia.android.edit.editprofile.EditProfileActivity
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue

/**
 * base fragment.
 */
abstract class BaseEditFragment<VIEW : EditProfileView, PRESENTER : BasePresenter<VIEW>> : Fragment(),
    LoaderManager.LoaderCallbacks<PRESENTER>, EditSelectionListener, NameVisibility {

    /**
     * Set only when the loader delivers, so it is null until onLoadFinished; the lifecycle
     * callbacks check it before forwarding.
     */
    var presenter : PRESENTER?=null
    /**
     * Keeps the dialog from the last showProgress(true) call so that a later showProgress(false)
     * can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Captured in onAttach; the dialog builders read it with !!, so they throw if they are called
     * before the fragment is attached.
     */
    private var attachedContext: Context? = null
    /**
     * The edit payload, restored in onCreate and saved in onSaveInstanceState under
     * "KEY_DATA_EDIT_PROFILE_FRAGMENT".
     */
    private var profileData: ProfileState? = null
    /**
     * Called from onCreateLoader whenever a new loader is built; a null result makes
     * EditProfilePresenterLoader throw.
     */
    abstract fun createPresenter() : PRESENTER

    /**
     * A single fixed id, so initLoader in onCreate and destroyLoader in initPresenter refer to the
     * same loader.
     */
    private val loaderId:Int = Integer.MAX_VALUE
    /**
     * set initialized presenter and attach view here.
     */
    override fun onLoadFinished(
        loader: Loader<PRESENTER>,
        presenter: PRESENTER?
    ) {
        // EditProfilePresenterLoader rejects a null presenter when it is constructed, which the !!
        // below relies on.
        this.presenter = presenter
        // The cast is checked against EditProfileView, the bound of VIEW, so each subclass must
        // implement that interface or this throws ClassCastException.
        presenter!!.attachView(this as VIEW)
        val enabled = presenter.isEnabled
        // isEnabled false marks the first delivery for this presenter; it is flagged and onStart
        // runs once.
        if (!enabled) {
            presenter.isEnabled = true
            presenter.onStart()
        }
        // Passes the value read before the flag was flipped, so initPresenter sees false on the
        // first delivery and true on any later one.
        this.initPresenter(presenter, enabled)
    }

    /**
     * On the first delivery this adds onResume, giving the order attachView, onStart, onResume.
     * Then it destroys the loader so it does not deliver again. An override that skips super
     * leaves the loader alive.
     */
    open fun initPresenter(presenter: PRESENTER?, enabled: Boolean) {
        if (!enabled) {
            presenter!!.onResume()
        }
        // Destroying the loader resets it, and EditProfilePresenterLoader.onReset drops its own
        // reference; the presenter field here still holds the instance.
        loaderManager.destroyLoader(loaderId)
    }



    /**
     * Works in the child fragment manager and adds the change to the back stack without a name, so
     * Back restores the previous child; a null fragment throws at the !!.
     */
    fun replaceChildFragment(@IdRes containerViewId: Int, fragment: Fragment?) {
        with(childFragmentManager.beginTransaction()) {
            replace(containerViewId, fragment!!)
            addToBackStack(null)
            commit()
        }
    }


    /**
     * common initiation right after attaching to activity here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for showProgress and the dialog builders.
        this.attachedContext = context
    }

    /**
     * common initiation on fragment creation here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the loader through onCreateLoader if none exists for loaderId; the presenter
        // then arrives in onLoadFinished once the loader starts.
        loaderManager.initLoader<PRESENTER>(loaderId, null, this)


        // Saved state takes priority over arguments. With no saved state, a fragment created
        // without an arguments bundle throws at arguments!!.
        setEditProfileData(if (savedInstanceState != null) savedInstanceState.getParcelable(
            "KEY_DATA_EDIT_PROFILE_FRAGMENT"
        ) else arguments!!.getParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT"))

    }

    /**
     * Ignores id and args. EditProfilePresenterLoader requires a non-null context, so this throws
     * if activity is null at this point.
     */
    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader<PRESENTER> {
        val presenter = createPresenter()
        return EditProfilePresenterLoader(activity, presenter)
    }

    /**
     * Nothing to release here; the presenter is detached and stopped in onDestroy.
     */
    override fun onLoaderReset(loader: Loader<PRESENTER>) {

    }

    override fun onDestroy() {
        // The presenter is still null if the loader never delivered, and then nothing is
        // forwarded.
        if (presenter != null) {
            // Detaches the view before onStop so the presenter does not call back into a view
            // being destroyed.
            presenter!!.detachView()
            presenter!!.onStop()
        }
        super.onDestroy()
    }

    /**
     * implement this method for common home pressed action
     * @return boolean
     */
    abstract fun onHomePressed(): Boolean

    /**
     * The home/up item calls onHomePressed, ignores its result and always reports the event as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onHomePressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Before saving, the payload's entries are refreshed from presenter.createComponent(); if
        // the presenter is null, setEntries receives null.
        val data = getEditProfileData()
        if (data != null) {
            val component = presenter?.createComponent()
            data.setEntries(component?.profileItems)
        }
        // This is written even when the data is null. A restore then finds a non-null bundle
        // holding null and does not fall back to the arguments.
        outState.putParcelable("KEY_DATA_EDIT_PROFILE_FRAGMENT", getEditProfileData())

    }

    /**
     * Fragment onStart maps to presenter onResume, and onStop maps to onPause, so the presenter's
     * resume and pause follow start and stop, not fragment resume.
     */
    override fun onStart() {
        super.onStart()
        if (presenter != null) {
            presenter!!.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        if (presenter != null) {
            presenter!!.onPause()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)


    }

    /**
     * onCreate and onSaveInstanceState go through this getter and the setter below, so overriding
     * them changes what is saved and restored.
     */
    open fun getEditProfileData(): ProfileState? {
        return profileData
    }

    open fun setEditProfileData(editProfileData: ProfileState?) {
        profileData = editProfileData
    }

    /**
     * Requires the host to be an EditProfileActivity, or the cast throws; a null activity is
     * ignored and a null section becomes an empty string.
     */
    protected fun notifySaveTapped(activity: Activity?, section: String?) {

        if (activity != null)
            (activity as EditProfileActivity).loadEditSection(section.orEmpty(), "Tap on save")

    }


    /**
     * show=true builds a new dialog with the attached context; it can be cancelled with Back but
     * not by touching outside. show=false dismisses the stored dialog and leaves the reference in
     * place.
     */
    fun showProgress(show : Boolean,title: String?,message: String?){
        if (show){
            progressDialog=  ProgressDialog.show(attachedContext,title,message)
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(false)
        }else{
            if (progressDialog != null) progressDialog!!.dismiss()
        }
    }

    fun showSnackbar(message:String?){
        // Throws if the fragment has no view yet or the message is null.
        Snackbar.make(view!!,message!!,Snackbar.LENGTH_LONG).show()
    }

    /**
     * Each selection goes to the listener together with rid, so one listener can tell the fields
     * apart. OK submits the selection and Cancel dismisses. title and the attached context must be
     * non-null.
     */
    fun showMultiChoiceDialog(rid : Int,title: String?,selIds: Array<Int>?
                              , items: List<FieldValue>?,keyBackDismiss:Boolean
                              , callBackDailog: EditSelectionListener, showAllOption : Boolean, disableDismiss : Boolean){

        val dialog = ListDialog.Builder(attachedContext!!)
            .setShowAllOption(showAllOption)
            .setTitle(title!!)
            .setItems(items)
            .setMultiChoiceItems(selIds, object : ListDialog.MultiSelectListener<FieldValue> {
                override fun onSelection(
                    dialog: ListDialog,
                    selectedIndices: Array<Int>,
                    selected: List<FieldValue>
                ): Boolean {
                    return callBackDailog.onSelection(rid,dialog, selectedIndices, selected)
                }})
            .setPositiveCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.submitSelection() })
            .setIconSizeRes(R.color.color_font_title)
            .setItemHeight(-1)
            .setSubtitleColorRes(R.color.color_font_subtitle)
            .setNeutralColorResAlt(R.color.colorPrimary)
            .setNeutralColorRes(R.color.colorAccent)
            .setPositiveCallbackAlt(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setPositiveText("OK")
            .setAutoDismissFlag(true)
            .setKeyBackDismiss(keyBackDismiss)
            .setAutoDismiss(false)
            .setNeutralTextValue("Cancel")
            .setCancelCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setTitleGravity(DialogGravity.START)

        // Turns off dismissal by touch when requested.
        if(disableDismiss) dialog.disableDismissOnTouch()

        dialog.show();
    }

    /**
     * Single-pick dialog over strings. The preselection comes from applyIds with sels, or from an
     * empty array when sels is null, plus a checked index.
     */
    fun showStringChoiceDialog(rid : Int,title: String?,sels : Array<String>?,items: List<FieldValue>?
                               , keyBackDismiss:Boolean, callBackDailog: EditSelectionListener, showAllOption : Boolean, selectedItem : Int, disableDismiss : Boolean){

        val dialog = ListDialog.Builder(attachedContext!!)
            .setShowAllOption(showAllOption)
            .setTitle(title!!)
            .setItems(items)

        // The selection callback is set outside the builder chain; its result is still forwarded
        // with rid.
        dialog.setMultiSelectCallback(object : ListDialog.MultiSelectListener<FieldValue> {
            override fun onSelection(
                dialog: ListDialog,
                selectedIndices: Array<Int>,
                selected: List<FieldValue>
            ): Boolean {
                return  callBackDailog.onSelection(rid,dialog, selectedIndices, selected)
            }})


        // With showAllOption the checked index is selectedItem + 1, so 2 becomes 3; without it the
        // index is used as given.
        dialog    .setPositiveCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.submitSelection() })
            .applyIds(*(if (sels != null) sels else arrayOf<Any?>()))
            .setIconSizeRes(R.color.color_font_title)
            .setItemHeight(-1)
            .setSubtitleColorRes(R.color.color_font_subtitle)
            .setNeutralColorResAlt(R.color.colorPrimary)
            .setNeutralColorRes(R.color.colorAccent)
            .setPositiveCallbackAlt(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setPositiveText("OK")
            .setAutoDismissFlag(true)
            .setKeyBackDismiss(keyBackDismiss)
            .setAutoDismiss(false)

            .setNeutralTextValue("Cancel")
            .setCancelCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setTitleGravity(DialogGravity.START)
            .setCheckedIndex(if (showAllOption) selectedItem + 1 else selectedItem)

        if(disableDismiss) dialog.disableDismissOnTouch()

        dialog.show();
    }

    /**
     * Same as showMultiChoiceDialog, with setCancelableFlag(true) added.
     */
    fun showMultiChoiceDialogWithCancel(rid : Int,title: String?,selIds: Array<Int>?
                                        , items: List<FieldValue>?,keyBackDismiss:Boolean
                                        , callBackDailog: EditSelectionListener, showAllOption : Boolean, disableDismiss : Boolean){
        val dialog = ListDialog.Builder(attachedContext!!)
            .setShowAllOption(showAllOption)
            .setTitle(title!!)
            .setItems(items)
            .setMultiChoiceItems(selIds, object : ListDialog.MultiSelectListener<FieldValue> {
                override fun onSelection(
                    dialog: ListDialog,
                    selectedIndices: Array<Int>,
                    selected: List<FieldValue>
                ): Boolean {
                    return callBackDailog.onSelection(rid,dialog, selectedIndices, selected)
                }})
            .setPositiveCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.submitSelection() })
            .setIconSizeRes(R.color.color_font_title)
            .setItemHeight(-1)
            .setSubtitleColorRes(R.color.color_font_subtitle)
            .setNeutralColorResAlt(R.color.colorPrimary)
            .setNeutralColorRes(R.color.colorAccent)
            .setPositiveCallbackAlt(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setPositiveText("OK")
            .setAutoDismissFlag(true)
            .setKeyBackDismiss(keyBackDismiss)
            .setAutoDismiss(false)
            .setCancelableFlag(true)
            .setNeutralTextValue("Cancel")
            .setCancelCallback(ListDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            .setTitleGravity(DialogGravity.START)

        if(disableDismiss) dialog.disableDismissOnTouch()

        dialog.show();
    }

    /**
     * A message dialog with no list. The neutral/cancel callback goes to
     * onSaveDiscardNegativeButtonClick and the positive alt callback to
     * onSaveDiscardPositiveButtonClick. Unlike the other dialogs, these handlers do not dismiss
     * the dialog themselves.
     */
    fun showSaveDiscardDialog( title : String?, message : String?, positiveText : String?, negativeText: String?, callBackDailog: EditSelectionListener, disableFlag: Boolean) {

        val dialog = ListDialog.Builder(attachedContext!!)
            .setTitle(title!!)
            .setContentText(message!!)
            .setItemDecorationSpacingRes(R.color.color_font_subheader)
            .setIconSizeRes(R.color.color_font_title)
            .setPositiveText(positiveText)
            .setNeutralColorRes(R.color.colorAccent)
            .setNeutralTextValue(negativeText)
            .setNeutralColorResAlt(R.color.color_font_subtitle)
            .setCancelCallback(ListDialog.ButtonClickListener { _, _ -> callBackDailog.onSaveDiscardNegativeButtonClick() })
            .setPositiveCallbackAlt(ListDialog.ButtonClickListener { _, _ -> callBackDailog.onSaveDiscardPositiveButtonClick() })

        if(disableFlag) dialog.disableDismissOnTouch()

        dialog.show()

    }


        /**
         * Uses context!! rather than attachedContext. A pick sends key and the item's extra to
         * callBack (skipped when it is null), then dismisses and reports the pick as handled.
         * selectedValue marks the current value.
         */
        protected fun showItemSelectDialog(key : String?,title: String?, items: List<FieldValue>?, selectedValue : Any?, keyBackDismiss:Boolean, callBack: ValueCallback2?) {

            val dialog = ListDialog.Builder(context!!)
                .setTitle(title!!)
                .setItems(items)
                .setItemSelectCallback(object : ListDialog.ItemSelectListener<FieldValue> {
                    override fun onSelection(dialog: ListDialog, v: View?, index: Int, itemObject: FieldValue): Boolean {
                        if(callBack != null) callBack.onValue(key, itemObject.extra)
                        dialog.dismiss();
                        return true;
                    }
                })
                .setSelectedValue(selectedValue)
                .setKeyBackDismiss(keyBackDismiss)
                .setIconSizeRes(R.color.color_font_title)
                .setItemHeight(-1)
                .setSubtitleColorRes(R.color.color_font_subtitle)
        dialog.show();
        }


    /**
     * selId is required (!!). The dialog is dismissed before the listener is called, and the
     * listener's Boolean becomes the selection result.
     */
    fun showSingleSelectDialog(
        rid: Int, title: String?, selId: Int?,
        items: List<FieldValue>?, keyBackDismiss: Boolean, callBackDailog: EditSelectionListener
    ) {

        val dialog = ListDialog.Builder(attachedContext!!)
            .setTitle(title!!)
            .setItems(items)
            .setItemSelectCallbackAt(
                selId!!,
                object : ListDialog.ItemSelectListener<FieldValue> {
                    override fun onSelection(dialog: ListDialog, v: View?, index: Int, itemObject: FieldValue
                    ): Boolean =
                        dialog.dismiss().let {
                            callBackDailog.onSelection(rid,v, index, itemObject, dialog)
                        }

                })
            .setIconSizeRes(R.color.color_font_title)
            .setItemHeight(-1)
            .setSubtitleColorRes(R.color.color_font_subheader)
            .setNeutralColorResAlt(R.color.color_font_subtitle)
            .setNeutralColorRes(R.color.colorAccent)
            .setKeyBackDismiss(keyBackDismiss)
            .setTitleGravity(DialogGravity.START)

        dialog.show();
    }

    companion object {
        /**
         * Uses FROM_HTML_MODE_LEGACY on Android N and later and the single-argument fromHtml below
         * that.
         */
        fun toSpanned(html: String?): Spanned {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                return Html.fromHtml(html)
            }
        }
    }

    /**
     * Only R.id.rb_yes maps to "Y"; any other id gives "N".
     */
    protected fun toYesNo(resId : Int):String{
        return if(resId ==  R.id.rb_yes) "Y" else "N"
    }


    /**
     * Receives the key passed to showItemSelectDialog together with the extra of the chosen item.
     */
    interface ValueCallback2 {
        fun onValue(key : String?,value: Any?)
    }

}
