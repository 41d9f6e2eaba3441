package com.telmelia.android.incomplete

import androidx.fragment.app.Fragment
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue

/**
 * A page of IncompleteProfileActivity. The pages share one parameter map (handed in through
 * setParamMap) that holds the values picked so far under the field keys; applyParams copies a
 * page's values into the save request and buildParams turns them into the register/page3 request.
 */
abstract class IncompleteProfileBaseFragment : Fragment() {

    /** The page's next/submit button, where the page has one. */
    protected var button: android.widget.Button? = null

    private var params: MutableMap<String, String> = HashMap()

    fun interface OnFieldSelectedListener {
        fun onSelected(selectedValue: FieldValue)
    }

    fun setParamMap(paramMap: MutableMap<String, String>) {
        params = paramMap
    }

    /**
     * A null value removes the key.
     */
    fun setParam(key: String, value: String?) {
        if (value == null) params.remove(key) else params[key] = value
    }

    fun getParam(key: String): String? = params[key]

    /**
     * Called with the data the page shows: the incomplete fields, or the family details map.
     */
    open fun onScreenReady(data: Any?) {}

    open fun applyParams(paramMap: MutableMap<String, String>) {
        paramMap.putAll(params)
    }

    open fun buildParams(paramMap: Map<String, String>): Map<String, String> = HashMap(paramMap)

    /**
     * The token sent with the page's register form.
     */
    fun getFragmentId(): String = CSRF_TOKEN

    /**
     * Reports this screen of the incomplete flow; a missing auto id is sent as "0".
     */
    fun trackScreenView(screenNumber: String) {
        val session = JS.getInstance().factory.sessionManager
        val params = HashMap<String, String>()
        params["autoId"] = if (CommonUtils.hasText(session.getAutoId())) session.getAutoId()!! else "0"
        params["regMode"] = if (CommonUtils.hasText(session.getRegMode())) session.getRegMode()!! else "A"
        params["screenNumber"] = screenNumber
        JS.getInstance().factory.registrationApi.trackRegistration(params)
    }

    /**
     * A list dialog of the given values; the chosen one goes to the listener and closes the
     * dialog.
     */
    fun showSelectionDialog(title: String?, items: List<FieldValue?>?, selected: Any?, dismissOnBackKey: Boolean, listener: OnFieldSelectedListener?) {
        val context = context ?: return
        val builder = ListDialog.Builder(context)
        builder.setTitle(title ?: "")
        builder.setItems(items?.filterNotNull())
        builder.setItemSelectCallback(object : ListDialog.ItemSelectListener<FieldValue> {
            override fun onSelection(dialog: ListDialog, view: android.view.View?, position: Int, itemObject: FieldValue): Boolean {
                listener?.onSelected(itemObject)
                dialog.dismiss()
                return true
            }
        })
        builder.setSelectedValue(selected)
        builder.setKeyBackDismiss(dismissOnBackKey)
        builder.show()
    }

    fun openFieldDialog(title: String?, items: List<FieldValue?>?, selected: Any?, dismissOnBackKey: Boolean, listener: OnFieldSelectedListener?) =
        showSelectionDialog(title, items, selected, dismissOnBackKey, listener)

    companion object {
        private const val CSRF_TOKEN = "CSRF_TOKEN_PLACEHOLDER"
    }
}
