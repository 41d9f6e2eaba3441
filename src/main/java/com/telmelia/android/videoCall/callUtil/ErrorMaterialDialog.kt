/*
 * Shows a call error as a bottom sheet whose title, picture, name, header, footer and button
 * content all come from a Builder. Callers configure the Builder and call show(). When the view is
 * created, the views are bound, the click listener is attached, and bindContent fills or hides
 * each view. Dismissing the sheet finishes the Activity passed to the Builder, if one was given. A
 * sheet made with the no-argument constructor has no info, listeners or context, so it finishes
 * nothing on dismiss.
 */
package com.telmelia.android.videoCall.callUtil

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.isEmptyText
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.utils.AppUtils2

class ErrorMaterialDialog private constructor(private val builder: Builder) : BottomSheetDialogFragment() {

    /**
     * Used when the fragment is created without a Builder; that Builder has a null context.
     */
    constructor() : this(Builder(null))

    // Views
    @JvmField
    @BindView(R.id.img_pog_profile)
    var mImgPogProfilePic: CircleImageView? = null

    @BindView(R.id.txv_footer)
    lateinit var mTxvFooter: TextView

    @BindView(R.id.btn_positive)
    lateinit var mBtnPositive: TextView

    @BindView(R.id.txv_title)
    lateinit var mTxvTitle: TextView

    @BindView(R.id.txv_header)
    lateinit var mTxvHeader: TextView

    @BindView(R.id.txv_pog_display_name)
    lateinit var mTxvPogDisplayName: TextView

    /**
     * Each view is made visible only when its text is non-empty and is hidden otherwise. When info
     * is null, the picture, name, header and footer views are left as inflated.
     */
    private fun bindContent() {
        val info: CallErrorInfo? = builder.info

        // Title
        if (!isEmptyText(builder.title)) {
            mTxvTitle.visibility = View.VISIBLE
            mTxvTitle.text = builder.title
        } else {
            mTxvTitle.visibility = View.GONE
        }

        // Pog Profile Pic
        val drawable =
            JS.getInstance().factory.glideDrawableCache.getDrawable(5)
        // Copied to a local so the smart cast to non-null holds for the load call below.
        val mImgPogProfilePic = mImgPogProfilePic
        if (mImgPogProfilePic != null && info != null) {
            ImageLoader.loadUrlWithDrawablePlaceholder(info.imageUrl, mImgPogProfilePic, drawable)
        }
        // Pog Display Name
        if (info != null) {
            if (!isEmptyText(info.displayName)) {
                mTxvPogDisplayName.visibility = View.VISIBLE
                mTxvPogDisplayName.text = info.displayName
            } else {
                mTxvPogDisplayName.visibility = View.GONE
            }
            // Header
            if (!isEmptyText(info.header)) {
                mTxvHeader.visibility = View.VISIBLE
                mTxvHeader.text = info.header
            } else {
                mTxvHeader.visibility = View.GONE
            }

            // Footer
            if (!isEmptyText(info.footer)) {
                mTxvFooter.visibility = View.VISIBLE
                if (!isEmptyText(builder.footer)) {
                    // LinkMovementMethod lets a ClickableSpan in a TextView receive taps.
                    mTxvFooter.movementMethod = LinkMovementMethod.getInstance()
                    mTxvFooter.text = info.footer?.let { footerText ->
                        builder.footer?.let { footerLink ->
                            AppUtils2.buildClickableSpan(
                                footerText,
                                footerLink,
                                this.context!!.resources.getColor(R.color.colorAccent),
                                true,
                                FooterSpan(footerText, this)
                            )
                        }
                    }
                } else mTxvFooter.text = info.footer
            } else {
                mTxvFooter.visibility = View.GONE
            }
        }

        // Positive button
        if (!isEmptyText(builder.positiveText)) {
            mBtnPositive.visibility = View.VISIBLE
            mBtnPositive.text = builder.positiveText
        } else {
            mBtnPositive.visibility = View.GONE
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDCV
    }

    /**
     * Without a positive listener the button gets no click handler, even when it is shown.
     */
    private fun setupListeners() {
        if (builder.positiveListener != null) {
            mBtnPositive.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View ) {
                    dismiss()
                    builder.positiveListener!!.onPositiveClick()
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.call_error_dialog_legacy, container, false)
    }

    /**
     * Finishes the Builder's context as an Activity on every dismissal, whether a button, the span
     * or anything else closed the sheet. With no context, nothing is finished.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (builder.context != null) {
            val activity: Activity = builder.context as Activity
            activity.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must come first: setupListeners and bindContent read the lateinit views, which
        // throw if they are accessed before ButterKnife sets them.
        ButterKnife.bind(this, view)
        setupListeners()
        bindContent()
    }

    /**
     * Clickable part of the footer. A tap dismisses the sheet and then calls the Builder's footer
     * listener, if one is set.
     */
    class FooterSpan(text: String?, dialog: ErrorMaterialDialog) :
        ClickableSpan() {
        private val dialog: ErrorMaterialDialog

        init {
            this.dialog = dialog
        }

        override fun onClick(widget: View) {
            dialog.dismiss()
            if (dialog.builder.footerListener != null) {
                dialog.builder.footerListener!!.onFooterClick()
            }
        }
    }

    /**
     * Collects the dialog's content and listeners. Each property is read-only from outside and is
     * set through chained setters that return this Builder.
     */
    class Builder(context: Context?) {
        var context: Context?
            private set

        var info: CallErrorInfo? = null
            private set
        var positiveText = ""
            private set
        var positiveListener: PositiveListener? = null
            private set
        var footerListener: FooterListener? = null
            private set
        var title: String? = ""
            private set
        var footer: String? = ""
            private set

        init {
            this.context = context
        }

        fun setPositiveListener(positiveListener: PositiveListener?): Builder {
            this.positiveListener = positiveListener
            return this
        }

        fun setPositiveText(positiveText: String): Builder {
            this.positiveText = positiveText
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setInfo(info: CallErrorInfo?): Builder {
            this.info = info
            return this
        }

        /**
         * The footer given here is never shown on its own; it is passed only as the link argument
         * when the info footer is made clickable.
         */
        fun setFooter(footer: String?, listener: FooterListener?): Builder {
            this.footerListener = listener
            this.footer = footer
            return this
        }

        fun build(): ErrorMaterialDialog {
            return ErrorMaterialDialog(this)
        }

        /**
         * Requires the context to be a FragmentActivity, because the cast throws otherwise. If
         * show() throws, the dialog is added in a transaction that allows state loss, under the
         * same tag.
         */
        fun show() {
            val dialog: ErrorMaterialDialog = build()
            val manager: FragmentManager =
                (context as FragmentActivity?)!!.supportFragmentManager
            try {
                // A dialog whose fragment state is already saved is not shown at all.
                if (dialog.isStateSaved) return
                dialog.show(manager, "privacy")
            } catch (e: Exception) {
                val ft: FragmentTransaction =
                    manager.beginTransaction()
                ft.add(dialog, "privacy")
                ft.commitAllowingStateLoss()
            }
        }
    }

    interface FooterListener  {
        fun onFooterClick()
    }

    interface PositiveListener  {
        fun onPositiveClick()
    }
}
