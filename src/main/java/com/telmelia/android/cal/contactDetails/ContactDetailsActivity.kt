/*
 * Shows a contact-owner screen for the primary and alternate phone numbers and lets the user pick
 * who owns each number. The activity is the passive view: onCreate reads a CalResponseVO from the
 * intent and hands its owner details to the presenter, which fills the screen through the
 * ContactDetailsView methods. Taps on the owner fields ask the presenter for options, which come
 * back as a ListDialog. A pick flows through FieldItemSelectListener and onFieldSelected back into
 * the presenter's handleFieldSelected. Save and close taps also go to the presenter, which later
 * calls closeScreen or showError.
 */
package com.telmelia.android.cal.contactDetails

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog

/**
 * The view fields start null and are filled by ButterKnife in onCreate, which is why every access
 * unwraps them with !!.
 */
class ContactDetailsActivity : BaseActivity<ContactDetailsView, ContactDetailsPresenter>(),
    ContactDetailsView, FieldSelectionListener {

    @JvmField
    @BindView(R.id.iv_close)
    var btnClose: ImageView? = null
    @JvmField
    @BindView(R.id.ll_alternate_number_owner)
    var mAlternateNumberLinearLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.inf_alt_email)
    var mAlternateNumberOwnerView: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_alternate_number)
    var mAlternateNumberView: TextView? = null
    @JvmField
    @BindView(R.id.ll_primary_number_owner)
    var mPrimaryNumberLinearLayout: LinearLayout? = null
    @JvmField
    @BindView(R.id.inf_email)
    var mPrimaryNumberOwnerView: InputFieldView? = null
    @JvmField
    @BindView(R.id.inf_primary_number)
    var mPrimaryNumberView: TextView? = null
    @JvmField
    @BindView(R.id.btnSave)
    var mSaveButton: AppCompatButton? = null
    @JvmField
    @BindView(R.id.tvSubtitle)
    var mSubTitleView: TextView? = null
    @JvmField
    @BindView(R.id.tvTitle)
    var mTitleView: TextView? = null

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    private var unbinder: Unbinder? = null
    /**
     * Screen content taken from the intent; it also supplies button2URL, which is passed to the
     * presenter when the close icon is tapped.
     */
    private var calResponse: CalResponseVO? = null

    companion object {
        @JvmField
        var typeId: String = "35"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_cal_contact_details)
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this)
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?

        // Without contact owner details there is nothing to show, so the screen closes
        calResponse?.let { response ->
            response.contactOwnerDetailsVO?.let {
                showTitle(response.title)
                showSubTitle(response.text)
                // Title and subtitle are set at once, while the number and owner fields are filled
                // later, when the presenter's database lookup completes.
                presenter!!.loadContactDetails(it)
            } ?: finish()
        } ?: finish()
    }

    override fun onDestroy() {
        // Cancels requests registered under this tag as the screen goes away, then releases the
        // bindings before calling super.
        JsCall.callManager.cancel("CONTACT_DETAILS_RETROFIT_CALL")
        unbinder!!.unbind()
        super.onDestroy()
    }

    private fun showTitle(title: String?) {
        mTitleView!!.text = title
    }

    private fun showSubTitle(subTitle: String?) {
        mSubTitleView!!.text = subTitle
    }

    override fun createPresenter(): ContactDetailsPresenter {
        // Each new presenter gets a fresh State, so the owner choices start as empty strings.
        val state = ContactDetailsPresenterImpl.State()

        // Optional URL that the presenter passes to onCloseClicked after a successful save; it is
        // requested there only if it has text.
        val extra = intent.getStringExtra("SAVE_TRACK_URL")
        return ContactDetailsPresenterImpl(
            ContactDetailsRepository(),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.tokenProvider,
            JS.getInstance().factory.eventTracker,
            JS.getInstance().factory.staticDataRepository,
            JS.getInstance().factory.userSessionStore,
            state,
            extra
        )
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun showPrimaryNumber(number: String?) {
        mPrimaryNumberView!!.text = number
    }

    override fun showPrimaryOwner(text: String?) {
        mPrimaryNumberOwnerView!!.setText(text)
    }

    @OnClick
    fun onCloseClick() {
        // The presenter closes the screen first and then may request button2URL.
        presenter!!.onCloseClicked(calResponse!!.button2URL)
    }

    override fun showAlternateNumber(number: String?) {
        mAlternateNumberView!!.text = number
    }

    override fun hideAlternateNumber() {
        mAlternateNumberLinearLayout!!.visibility = View.GONE
    }

    override fun showAlternateOwner(text: String?) {
        mAlternateNumberOwnerView!!.setText(text)
    }

    override fun closeScreen() {
        finish()
    }

    override fun showError(message: String?) {
        // Anchors the snackbar to the window's content view, so any presenter callback that
        // reaches the view can show it.
        val v = this@ContactDetailsActivity.window.decorView.findViewById<View>(android.R.id.content)
        val snackbar: Snackbar = Snackbar.make(v, message!!, Snackbar.LENGTH_LONG)
        val view: View = snackbar.view
        val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
        // Lets longer server or mapped error messages wrap to three lines.
        textView.maxLines = 3
        snackbar.show()
    }

    @OnClick
    fun onSaveClick() {
        presenter!!.onSaveClicked()
    }

    /**
     * label is the currently stored primary owner code, used as the dialog's preselected value;
     * the back key does not dismiss these dialogs.
     */
    override fun showPrimaryOwnerOptions(options: List<FieldValue>?, label: String?) {
        showSelectionDialog(
            FieldSelectionListener.FIELD_PRIMARY_NUMBER_OWNER,
            getString(R.string.number_owner),
            label,
            options,
            false,
            this
        )
    }

    override fun showAlternateOwnerOptions(options: List<FieldValue>?, label: String?) {
        showSelectionDialog(
            FieldSelectionListener.FIELD_ALT_NUMBER_OWNER,
            getString(R.string.number_owner),
            label,
            options,
            false,
            this
        )
    }

    @OnClick
    fun onAlternateNumberOwnerClick() {
        presenter!!.loadAlternateOwnerOptions()
    }

    @OnClick
    fun onPrimaryNumberOwnerClick() {
        presenter!!.loadPrimaryOwnerOptions()
    }

    /**
     * Both owner dialogs report here, and fieldType tells the presenter which owner to update. Its
     * return value goes back to the dialog's item callback.
     */
    override fun onFieldSelected(fieldType: Int, index: Int, fieldValue: FieldValue, dialog: ListDialog?): Boolean {
        return presenter!!.handleFieldSelected(fieldType, index, fieldValue)
    }

    /**
     * Builds and shows a single-choice ListDialog; the FieldItemSelectListener wrapper tags each
     * pick with fieldType so that one listener can serve both owner fields.
     */
    private fun showSelectionDialog(
        fieldType: Int,
        title: String?,
        selectedValue: Any?,
        list: List<FieldValue>?,
        keyBackDismiss: Boolean,
        listener: FieldSelectionListener
    ) {
        val builder = ListDialog.Builder(this)
        builder.setTitle(title!!)
        builder.setItems(list)
        builder.setItemSelectCallback(FieldItemSelectListener(listener, fieldType))
        // selectedValue is the stored owner code, not its display label.
        builder.setSelectedValue(selectedValue)
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setItemHeight(-1)
        builder.setSubtitleColorRes(R.color.color_font_subheader)
        builder.setNeutralColorResAlt(R.color.color_font_subtitle)
        builder.setNeutralColorRes(R.color.colorAccent)
        builder.setKeyBackDismiss(keyBackDismiss)
        builder.setTitleGravity(DialogGravity.START)
        builder.show()
    }

    /**
     * Adapts the dialog's item callback to FieldSelectionListener, adding the fieldType the
     * wrapper was created with.
     */
    private class FieldItemSelectListener(
        private val listener: FieldSelectionListener,
        private val fieldType: Int
    ) :
        ListDialog.ItemSelectListener<FieldValue> {
        override fun onSelection(dialog: ListDialog, itemView: View?, position: Int, itemObject: FieldValue): Boolean {
            // The dialog is dismissed before the listener runs, so it closes whatever the listener
            // returns.
            dialog.dismiss()
            return listener.onFieldSelected(fieldType, position, itemObject, dialog)
        }
    }
}
