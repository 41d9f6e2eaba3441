package com.telmelia.android.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.telmelia.android.jsdialog.internal.MDRootLayout

/**
 * The plain window dialog under [ListDialog]. It holds the inflated root layout and takes the
 * show event first, so the list dialog's own onShow runs before a listener set by a caller.
 */
open class BaseDialog(context: Context, themeRes: Int) : Dialog(context, themeRes),
    DialogInterface.OnShowListener {

    protected lateinit var rootLayout: MDRootLayout

    private var showListener: DialogInterface.OnShowListener? = null

    fun getView(): MDRootLayout = rootLayout

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        showListener = listener
    }

    /** Puts the root layout into the window; called once the layout helper has filled it. */
    fun attachRootLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(rootLayout)
        super.setOnShowListener(this)
    }

    override fun onShow(dialog: DialogInterface) {
        showListener?.onShow(dialog)
    }
}
