/*
 * Shows the notification settings screen. It lists categories in a RecyclerView and routes toggle
 * taps to the presenter. Taps arrive as NotificationToggleEvent objects on the model store, to
 * which the activity subscribes while registered. The presenter calls back through the view
 * methods to show progress, messages, the category list, a warning dialog and per-key toggle
 * states, and those methods forward to the adapter. When started with the app-rating flag, the
 * screen shows a submit button, and back presses open a rating dialog instead of closing it.
 */
package com.telmelia.android.notificationsettings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.notificationsettings.events.NotificationToggleEvent
import com.telmelia.android.notificationsettings.network.NotificationSettingsApi
import com.telmelia.android.notificationsettings.model.NotificationCategory
import com.telmelia.android.ui.JsProgressDialog
import org.greenrobot.eventbus.Subscribe

class NotificationSettingsActivity : BaseActivity<NotificationSettingsView, NotificationSettingsPresenter>(),
    NotificationSettingsView {

    @BindView(R.id.rv_notification_categories)
    lateinit var mNotificationCategoriesList: RecyclerView

    @BindView(R.id.root_view)
    lateinit var mRootView: RelativeLayout

    @BindView(R.id.rl_notification_done)
    lateinit var doneBtn: FrameLayout

    @BindView(R.id.btn_submit)
    lateinit var btn_submit: Button

    /**
     * Created lazily through the adapter getter, and the same instance is then attached to the
     * RecyclerView.
     */
    private var categoriesAdapter: NotificationCategoriesAdapter? = null
    private var unbinder: Unbinder? = null
    /**
     * Read from the intent in onCreate. It controls the submit button and what happens on back
     * press.
     */
    private var isAppRatingFlow = false

    /**
     * Creates the adapter with an empty ArrayList on first access, so showCategories works even if
     * it runs before onCreate attaches the list.
     */
    private val adapter: NotificationCategoriesAdapter
        get() {
            if (categoriesAdapter == null) {
                categoriesAdapter = NotificationCategoriesAdapter(ArrayList())
            }
            return categoriesAdapter!!
        }

    override fun createPresenter(): NotificationSettingsPresenter {
        val factory = JS.getInstance().factory
        val tokenProvider = factory.tokenProvider
        val networkLookup = factory.crashReporter
        val networkManager = factory.tokenProvider
        val preferenceStore = factory.userSessionStore
        val spinnerFieldProvider = factory.spinnerFieldProvider
        val stringResolver = factory.stringResolver
        // The API object is built around a TemplateAcceptChecker tied to this activity and is
        // passed into the presenter.
        val api = NotificationSettingsApi(TemplateAcceptChecker(this))
        return NotificationSettingsPresenter2(
            tokenProvider,
            preferenceStore,
            api,
            stringResolver,
            spinnerFieldProvider,
            JS.getInstance().factory.eventTracker
        )
    }

    override fun showMessage(message: String?) {
        mRootView?.let { root ->
            Snackbar.make(
                root,
                message!!,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.notification_settings_layout)
        // Has to run after setContentView, because ButterKnife looks the bound views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this)
        // Forces the lazy getter, so the field is non-null before it is attached below.
        categoriesAdapter = adapter

        mNotificationCategoriesList.apply {
            layoutManager = LinearLayoutManager(this@NotificationSettingsActivity)
            // Inside apply, adapter resolves to the RecyclerView's own property rather than this
            // activity's getter, so this line attaches the list adapter.
            adapter = categoriesAdapter
        }
        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        val intent = getIntent()

        if (intent?.getExtras() != null) {
            val extras = intent.getExtras()
            // The extra's key is the text of a string resource, so the sender must use that same
            // resource string as the key.
            isAppRatingFlow = extras.getBoolean(getString(R.string.isAppRatingFlow))
        }
        if (isAppRatingFlow) {
            doneBtn.setVisibility(View.VISIBLE)

            // Submitting shows a thank-you toast and starts MyJsActivity. It does not finish this
            // screen itself.
            btn_submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Toast.makeText(
                        this@NotificationSettingsActivity.getApplicationContext(),
                        this@NotificationSettingsActivity.getString(R.string.thankyou_feedback), Toast.LENGTH_LONG
                    ).show()
                    MyJsActivity.start(this@NotificationSettingsActivity)
                }
            })
        }

        // Loading starts only after the list and its adapter are set up, so results from the
        // presenter have somewhere to render.
        presenter?.loadCategories()
    }

    override fun onDestroy() {
        unbinder?.unbind()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of its two buttons. Each button
     * dismisses the dialog and tells the presenter the outcome.
     */
    override fun showWarningDialog() {
        ListDialog.Builder(this)
            .setPositiveTextResAlt(R.string.warning)
            .setMessageDefault(R.string.notitification_settings_warning_message)
            .setPositiveTextRes(R.string.yes)
            .setNeutralTextRes(R.string.cancel)
            .setNeutralColor(resources.getColor(R.color.grey6))
            .enableIcon()
            .setPositiveCallbackAlt(object: ListDialog.ButtonClickListener {

                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                        presenter?.onWarningConfirmed()
                    }

                })
                .setCancelCallback(object: ListDialog.ButtonClickListener {

                    override fun onClick(dialog: ListDialog, which: ButtonType) {
                        dialog.dismiss()
                        presenter?.onWarningCancelled()
                    }
                }).build()
            .apply {
                setCancelable(false)
                show()
            }
    }

    /**
     * Forces the row for this key to off, using the adapter's case-insensitive key lookup.
     */
    override fun disableCategoryToggle(key: String?) {
        categoriesAdapter?.updateCategoryState(key, false)
    }

    override fun enableCategoryToggle(key: String?) {
        categoriesAdapter?.updateCategoryState(key, true)
    }

    /**
     * Registration happens in onResume and is undone in onStop, so toggle events are handled only
     * in between.
     */
    override fun onResume() {
        super.onResume()
        JS.getInstance().factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().factory.modelStore.unregister(this)
    }

    /**
     * Routes on the requested state. An event carrying isEnabled = true calls enableCategory with
     * its type, and false calls disableCategory.
     */
    @Subscribe
    fun onNotificationToggleStateChangedEvent(toggleEvent: NotificationToggleEvent) {
        if (toggleEvent.isEnabled) {
            presenter?.enableCategory(toggleEvent.type)
        } else {
            presenter?.disableCategory(toggleEvent.type)
        }
    }

    override fun showProgress() {
        // The progress dialog is shown and dismissed through static calls, so hideProgress closes
        // whichever dialog showDialog opened.
        JsProgressDialog.showDialog(this, null)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun showCategories(categories: List<NotificationCategory>?) {
        adapter.setCategories(categories)
    }

    /**
     * In the app-rating flow, back opens the rating dialog. Either of its buttons then finishes
     * the activity.
     */
    override fun onBackPressed() {
        if (isAppRatingFlow) {
            showRatingDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Auto-dismiss is off, so each callback dismisses the dialog itself before calling finish.
     * Touching outside does not close it.
     */
    private fun showRatingDialog() {
        ListDialog.Builder(this)
            .setMessageDefault(R.string.rating_recommendation_dialog_text)
            .setItemHeight(-1)
            .setNeutralColorResAlt(R.color.colorPrimary)
            .setNeutralColorRes(R.color.colorAccent)
            .setPositiveCallbackAlt(object : ListDialog.ButtonClickListener { override fun onClick(dialog: ListDialog, which: ButtonType) {
                    dialog.dismiss()
                    finish()
                }
            })
            .setPositiveText("Confirm")
            .setCancelOnTouchOutside(false)
            .setAutoDismiss(false)
            .setNeutralTextValue("Cancel")
            .setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    dialog.dismiss()
                    finish()
                }
            })
            .show()
    }
}
