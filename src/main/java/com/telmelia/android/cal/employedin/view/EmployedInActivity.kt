/*
 * Shows a screen, built from a CalResponseVO passed in the intent, where the user picks an
 * employed-in value and an occupation before submitting. The activity holds no selection logic:
 * each click goes to the presenter, which calls back the EmployedInView methods here to update
 * fields, show pickers or report progress. Setup runs in a fixed order in onCreate: layout,
 * ButterKnife binding, toolbar, then the intent data. A picker's choice returns to the presenter
 * as the model object. Once the save succeeds, the presenter is given button1URL and the screen
 * finishes. The back key never leaves the screen.
 */
package com.telmelia.android.cal.employedin.view

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.employedin.save.EditProfileSaver
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Occupation
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.ui.InputFieldView
import com.telmelia.android.ui.JsProgressDialog

class EmployedInActivity : BaseActivity<EmployedInView, EmployedInPresenter>(), EmployedInView {

    companion object

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.scroll_view)
    lateinit var mScrollView: ScrollView

    @BindView(R.id.root)
    lateinit var mRoot: View

    @BindView(R.id.txv_title)
    lateinit var mTxvTitle: TextView

    @BindView(R.id.txv_subtitle)
    lateinit var mTxvSubTitle: TextView

    @BindView(R.id.edt_employed_in)
    lateinit var mEdtEmployedIn: AppCompatEditText

    @BindView(R.id.label_occupation)
    lateinit var mLabelOccupation: InputFieldView

    @BindView(R.id.edt_occupation)
    lateinit var mEdtOccupation: AppCompatEditText

    @BindView(R.id.btn_submit)
    lateinit var mBtnSubmit: AppCompatButton

    /**
     * Set from the intent in setupCalContent and read again in onSaveSuccess to get button1URL;
     * null until then, or when the extra is missing.
     */
    private var calResponse: CalResponseVO? = null

    /**
     * Builds the concrete presenter from the presenter package and returns it as the abstract type
     * declared beside this class. Its dependencies come from the app factory, and it gets a new
     * SelectionState each time.
     */
    override fun createPresenter(): EmployedInPresenter {
        val app = JS.getInstance()
        val editProfileSaver = EditProfileSaver()
        val calRepository = CalRepository("employed_in_retrofit_cal")
        return com.telmelia.android.cal.employedin.presenter.EmployedInPresenter(
            app.factory.stringResolver, editProfileSaver, calRepository,
            app.factory.lookupAsyncRepository, app.factory.tokenProvider, app.factory.eventTracker, app.factory.userSessionStore,
            com.telmelia.android.cal.employedin.presenter.EmployedInPresenter.SelectionState(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employed_in)
        // Has to run after setContentView and before any lateinit view is used, since
        // setupCalContent touches mScrollView and the title views.
        ButterKnife.bind(this)
        setupToolbar()
        setupCalContent()
    }

    override fun onDestroy() {
        // The presenter is told before the base class runs its own teardown.
        getPresenter()!!.onViewDestroyed()
        super.onDestroy()
    }

    private fun setupToolbar() {
        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            // No up arrow is shown, which matches onBackPressed refusing to leave the screen.
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setTitle(getString(R.string.employed_in))
        }
    }

    private fun setupCalContent() {
        // The cast is nullable, so a missing extra yields null. The presenter is bound with that
        // value even when the screen then closes.
        calResponse = intent.getSerializableExtra("intent_data_key") as CalResponseVO?
        getPresenter()!!.bindCalResponse(calResponse)
        mScrollView.isVerticalScrollBarEnabled = false
        mScrollView.isHorizontalScrollBarEnabled = false
        val cal = calResponse
        // Without data the activity finishes at once, and the title and subtitle are never filled.
        if (cal == null) { finish(); return }
        mTxvTitle.text = cal.title
        mTxvSubTitle.text = cal.text
    }

    /**
     * These handlers only forward to the presenter, which decides which view method to call back.
     */
    @OnClick
    fun onClickSubmit() { getPresenter()!!.onSubmitClicked() }

    @OnClick
    fun onClickEmployedIn(view: View?) { getPresenter()!!.onEmployedInClicked() }

    @OnClick
    fun onClickOccupation() { getPresenter()!!.onOccupationClicked() }

    override fun showProgress() { JsProgressDialog.showDialog(this, "") }
    override fun hideProgress() { JsProgressDialog.cancelDialog() }

    override fun setSubmitEnabled(enable: Boolean) { mBtnSubmit.isEnabled = enable }

    override fun setEmployedInText(text: String?) { mEdtEmployedIn.setText(text) }

    /**
     * Expects an Android View visibility constant such as View.VISIBLE or View.GONE.
     */
    override fun setOccupationVisibility(visibility: Int) { mLabelOccupation.visibility = visibility }

    override fun setOccupationText(text: String?) { mEdtOccupation.setText(text) }

    override fun showMessage(message: String?) {
        // The message must not be null, because the !! throws before any Snackbar is made.
        Snackbar.make(mRoot, message!!, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The back key can't dismiss this picker, so a value has to be chosen. The selected object is
     * cast to EmployedIn, so the FieldValue extras built by mapToFieldValues must hold EmployedIn
     * instances.
     */
    override fun showEmployedInPicker(list: List<EmployedIn>?, selectedText: String?) {
        SelectionDialogHelper.show(
            context = this,
            tag = "employed_in",
            title = getString(R.string.employed_in),
            items = EmployedIn.mapToFieldValues(list, false),
            selectedValue = selectedText,
            keyBackDismiss = false,
            listener = object : SelectionDialogHelper.OptionSelectedListener {
                override fun onSelected(tag: String?, selected: Any) {
                    getPresenter()!!.onEmployedInSelected(selected as EmployedIn)
                }
            },
        )
    }

    /**
     * The occupation list is shown grouped and can be dismissed with back. The extra is cast to
     * Occupation when passed to the presenter.
     */
    override fun showOccupationPicker(list: List<Occupation>?, selectedText: String?) {
        SelectionDialogHelper.show(
            context = this,
            tag = "employed_in",
            title = getString(R.string.occupation),
            items = Occupation.mapToFieldValuesGroup(list),
            selectedValue = selectedText,
            keyBackDismiss = true,
            listener = object : SelectionDialogHelper.OptionSelectedListener {
                override fun onSelected(tag: String?, selected: Any) {
                    getPresenter()!!.onOccupationSelected(selected as Occupation)
                }
            },
        )
    }

    /**
     * super is never called, so the activity stays open and the user is only shown the
     * required-field message.
     */
    override fun onBackPressed() { showMessage(getString(R.string.error_fill_the_required_field)) }

    /**
     * If calResponse is null, the screen finishes without telling the presenter the action
     * completed.
     */
    override fun onSaveSuccess() {
        val cal = calResponse
        if (cal != null) getPresenter()!!.onActionCompleted(cal.button1URL)
        finish()
    }
}
