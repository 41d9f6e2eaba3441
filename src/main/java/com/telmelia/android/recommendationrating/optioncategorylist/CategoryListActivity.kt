/*
 * Shows a list of filter options whose rows, counts and save logic all live in a presenter; this
 * activity only renders and forwards input. onCreate binds the views, reads the app-rating flag
 * from the intent and calls loadCategories. The presenter then drives the screen through the view
 * callbacks: it sets up the RecyclerView, reports row changes, toggles progress, sets the match
 * count, opens dialogs and returns a result. Between onStart and onStop the activity is registered
 * with modelStore, so its @Subscribe methods receive list click events on the main thread and pass
 * them to the presenter. createPresenter builds a RecommendationFilterPresenter, which the adapter
 * receives directly and every other call reaches as CategoryListPresenter.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.editprofile.dpp.api.DppApiImpl
import com.telmelia.android.dppsuggestion.DppSuggestionsActivity
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.FilterSettingsDataResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.recommendationrating.optioncategory.ImproveRecommendationActivity
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionActionHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionDividerHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionEmptyHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionFooterHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionGroupHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionHeaderHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionItemHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionSeparatorHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionTitleHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionToggleHolder
import com.telmelia.android.recommendationrating.optioncategorylist.viewholders.OptionValuesHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

class CategoryListActivity : BaseActivity<CategoryListView, CategoryListPresenter>(), CategoryListView {
    /**
     * Stays null until the presenter calls setupRecyclerView. notifyOptionChanged dereferences it
     * with !!, so no change can be reported before that call.
     */
    private var adapter: CategoryListAdapter? = null
    /**
     * Set in onCreate from the intent extra keyed by the R.string.isAppRatingFlow text; stays
     * false when the intent has no extras. Tracked event names get an "AR" suffix when this is
     * true.
     */
    private var appRatingFlow = false

    @JvmField
    @BindView(R.id.btn_save)
    var mBtnSave: AppCompatButton? = null

    @JvmField
    @BindView(R.id.progress_bar_container)
    var mProgressBarContainer: FrameLayout? = null

    @JvmField
    @BindView(R.id.rv_option)
    var mRVOption: RecyclerView? = null

    @JvmField
    @BindView(R.id.rl_parent)
    var mRlParent: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tv_match_count)
    var mTVMatchCount: AppCompatTextView? = null

    /**
     * Holds the binding made in onCreate so onDestroy can release it.
     */
    private var unbinder: Unbinder? = null

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    private fun setupToolbar() {
        setTitle("")
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * With no finalCount, the text is R.string.abc1, then " to ", then initialCount; otherwise
     * both counts are formatted into R.string.abc. Example: ("120", null) gives abc1 + " to 120",
     * while ("120", "80") fills both placeholders of abc.
     */
    private fun buildRangeMessage(initialCount: String?, finalCount: String?): String {
        val message: String
        if (finalCount == null) {
            message = getString(R.string.abc1) + " to " + initialCount
        } else {
            message = getString(R.string.abc, initialCount, finalCount)
        }
        return message
    }

    /**
     * Same rule as buildRangeMessage, but the two-count case uses the R.string.def template; only
     * the save dialog uses it.
     */
    private fun buildDppRangeMessage(initialCount: String?, finalCount: String?): String {
        val message: String
        if (finalCount == null) {
            message = getString(R.string.abc1) + " to " + initialCount
        } else {
            message = getString(R.string.def, initialCount, finalCount)
        }
        return message
    }

    /**
     * Opens DppSuggestionsActivity with the fixed "OM" argument, the app-rating flag and request
     * code 1004.
     */
    override fun showDppSuggestions(vo: CalResponseVO?) {
        DppSuggestionsActivity.start(this, vo, "OM", appRatingFlow, 1004)
    }

    /**
     * Reads the body twice. The first read, as TemplateCommonMetaData, goes to
     * handleTemplateStatus; if that returns true the screen finishes and the presenter never sees
     * the data. Otherwise the body goes to onFilterSettingsLoaded as
     * FilterSettingsDataResponseTemplate. A null response gives null in both places.
     */
    override fun onFilterSettingsResponse(response: Response<*>?) {
        val data = response?.body() as TemplateCommonMetaData?
        if (ActivityNavigator.handleTemplateStatus(this, data)) {
            finish()
            return
        }
        (presenter as CategoryListPresenter).onFilterSettingsLoaded(response?.body() as FilterSettingsDataResponseTemplate?)
    }

    override fun createPresenter(): CategoryListPresenter {
        return RecommendationFilterPresenter(
            EditProfileRepository(TemplateAcceptChecker(this), "EDIT_API"),
            JS.getInstance().getFactory().searchFilterRepository,
            JS.getInstance().getFactory().userSessionStore,
            JS.getInstance().getFactory().lookupRepository,
            JS.getInstance().getFactory().staticDataRepository,
            DppApiImpl(),
            JS.getInstance().getFactory().stringResolver,
            JS.getInstance().getFactory().eventTracker
        )
    }

    /**
     * Code 2 means inserted and 3 means removed; any other code is treated as a change at that
     * position. Example: (3, 5) removes row 5, and (7, 5) rebinds row 5.
     */
    override fun notifyOptionChanged(changeType: Int, position: Int) {
        when (changeType) {
            2 -> adapter!!.notifyItemInserted(position)
            3 -> adapter!!.notifyItemRemoved(position)
            else -> adapter!!.notifyItemChanged(position)
        }
    }

    /**
     * errorCode indexes R.array.error_type directly, so it must be within the array. Nothing is
     * shown if the parent layout is not bound.
     */
    override fun showError(errorCode: Int) {
        val errorArray = resources.getStringArray(R.array.error_type)
        val rlParent = mRlParent
        if (rlParent != null) {
            Snackbar.make(rlParent, errorArray[errorCode], Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Changes visibility only when it is not already VISIBLE. hideProgress likewise switches to
     * GONE only from VISIBLE.
     */
    override fun showProgress() {
        if (mProgressBarContainer!!.visibility != View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the presenter to the adapter as RecommendationFilterPresenter, which is the type
     * createPresenter returns. The adapter then reads the row count and binds each row through it.
     * Calling this again replaces the adapter.
     */
    override fun setupRecyclerView() {
        adapter = CategoryListAdapter(presenter as RecommendationFilterPresenter?)
        val layoutManager = LinearLayoutManager(this)
        mRVOption!!.layoutManager = layoutManager
        mRVOption!!.adapter = adapter
    }

    /**
     * Confirm tracks "Rating_om_sf_confirm", dismisses the dialog and then calls skipSave. Cancel
     * only tracks "Rating_om_sf_cancel" and dismisses. Both event names get "AR" appended in the
     * app-rating flow.
     */
    override fun showConfirmDialog(initialCount: String?, finalCount: String?) {
        val builder = ListDialog.Builder(this)
        builder.setContentText(buildRangeMessage(initialCount, finalCount))
        builder.setPositiveTextRes(R.string.confirm)
        builder.setNeutralTextRes(R.string.cancel)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_confirm" + (if (isAppRatingFlow()) "AR" else ""))
                dialog.dismiss()
                (presenter as CategoryListPresenter).skipSave()
            }
        })
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_cancel" + (if (isAppRatingFlow()) "AR" else ""))
                dialog.dismiss()
            }
        })
        val alertDialog = builder.build()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * The caller reads the text from the "MESSAGE" extra.
     */
    override fun returnResult(message: String?) {
        // Result is RESULT_OK, with the text in the "MESSAGE" extra, and the screen finishes right
        // after setting it.
        val intent = Intent()
        intent.putExtra("MESSAGE", message)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The same event name is tracked when the dialog opens and again on Continue. Continue closes
     * the screen with the your_rating_saved text as its result. Cancel only dismisses, through
     * DismissDialogListener.
     */
    override fun showNoChangesDialog() {
        (presenter as CategoryListPresenter).trackEvent("Rating_om_nofiltersaved" + (if (appRatingFlow) "AR" else ""))
        val builder = ListDialog.Builder(this)
        builder.setContentText(getString(R.string.no_changed_made_dpp))
        builder.setPositiveTextRes(R.string.continueLabel)
        builder.setNeutralTextRes(R.string.cancel)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                (presenter as CategoryListPresenter).trackEvent("Rating_om_nofiltersaved" + (if (isAppRatingFlow()) "AR" else ""))
                dialog.dismiss()
                val activity = this@CategoryListActivity
                activity.returnResult(activity.getString(R.string.your_rating_saved))
            }
        })
        builder.setCancelCallback(DismissDialogListener())
        val alertDialog = builder.build()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * Both buttons dismiss the dialog first. The positive button then tracks
     * "Rating_om_sf_saverelax" and calls saveAndRelax. The callback set with setCancelCallback
     * tracks "Rating_om_sf_saveskip" and calls skipSave.
     */
    override fun showSaveDialog(initialCount: String?, finalCount: String?) {
        val builder = ListDialog.Builder(this)
        builder.setContentText(buildDppRangeMessage(initialCount, finalCount))
        builder.setPositiveTextRes(R.string.save_and_relax)
        builder.setNeutralTextRes(R.string.save_and_skip)
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_saverelax" + (if (isAppRatingFlow()) "AR" else ""))
                dialog.dismiss()
                (presenter as CategoryListPresenter).saveAndRelax()
            }
        })
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_saveskip" + (if (isAppRatingFlow()) "AR" else ""))
                dialog.dismiss()
                (presenter as CategoryListPresenter).skipSave()
            }
        })
        val alertDialog = builder.build()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * Text is the match_count string, a space, then the count. A null count prints as "null",
     * because String.format renders a null %s that way.
     */
    override fun setMatchCount(count: String?) {
        val text = String.format("%s %s", getString(R.string.match_count), count)
        mTVMatchCount!!.text = text
    }

    override fun hideProgress() {
        if (mProgressBarContainer!!.visibility == View.VISIBLE) {
            mProgressBarContainer!!.visibility = View.GONE
        }
    }

    /**
     * The layout must be set before ButterKnife.bind, and binding must happen before setupToolbar
     * reads the toolbar. loadCategories comes last, so any view callback from the presenter finds
     * the views already bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        unbinder = ButterKnife.bind(this)
        setupToolbar()
        if (intent.extras != null) {
            val extras = intent.extras
            appRatingFlow = extras!!.getBoolean(getString(R.string.isAppRatingFlow))
        }
        (presenter as CategoryListPresenter).loadCategories()
    }

    override fun onDestroy() {
        // Releases the bindings made in onCreate, after which the view fields must not be used.
        unbinder!!.unbind()
        super.onDestroy()
    }

    /**
     * Returns true for every menu item, so nothing falls through to super. Home finishes the
     * screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Subscribes this activity's @Subscribe methods only while it is started; onStop removes
        // it.
        JS.getInstance().getFactory().modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.getInstance().getFactory().modelStore.unregister(this)
    }

    /**
     * This handler and each edit handler below follow one pattern. They pass the event's holder to
     * the matching presenter edit method, then scroll the list to that holder's adapter position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgeEditClicked(event: OptionHeaderHolder) {
        (presenter as CategoryListPresenter).editAge(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCasteEditClicked(event: OptionItemHolder) {
        (presenter as CategoryListPresenter).editCaste(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    /**
     * Passes the holder, label and values to selectItem, with no scrolling or tracking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategoryListItemSelectionClicked(event: OptionValuesHolder) {
        (presenter as CategoryListPresenter).selectItem(event.holder, event.label, event.values)
    }

    /**
     * Shares its name with the OptionToggleHolder handler; the parameter type decides which one an
     * event reaches. This one only tracks "Rating_om_sf_edit" and does not touch the presenter
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategoryListOptionChechUncheckClicked(event: OptionEmptyHolder?) {
        (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_edit" + (if (appRatingFlow) "AR" else ""))
    }

    /**
     * Passes the toggle to the presenter first, then tracks either check or uncheck according to
     * event.selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCategoryListOptionChechUncheckClicked(event: OptionToggleHolder) {
        (presenter as CategoryListPresenter).toggleOption(event.holder, event.key, event.selected)
        if (event.selected) {
            (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_chkbx_check" + (if (appRatingFlow) "AR" else ""))
        } else {
            (presenter as CategoryListPresenter).trackEvent("Rating_om_sf_chkbx_uncheck" + (if (appRatingFlow) "AR" else ""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityEditClicked(event: OptionFooterHolder) {
        (presenter as CategoryListPresenter).editCity(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountryEditClicked(event: OptionDividerHolder) {
        (presenter as CategoryListPresenter).editCountry(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncomeEditClicked(event: OptionTitleHolder) {
        (presenter as CategoryListPresenter).editIncome(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaritalEditClicked(event: OptionGroupHolder) {
        (presenter as CategoryListPresenter).editMarital(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMotherTongueEditClicked(event: OptionSeparatorHolder) {
        (presenter as CategoryListPresenter).editMotherTongue(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReligionEditClicked(event: OptionActionHolder) {
        (presenter as CategoryListPresenter).editReligion(event.holder)
        scrollToOption(event.holder.adapterPosition)
    }

    /**
     * ButterKnife wires this to btn_save during onCreate.
     */
    @OnClick(R.id.btn_save)
    fun onSaveClicked() {
        (presenter as CategoryListPresenter).save()
    }

    // When true, tracked event names get the "AR" suffix
    fun isAppRatingFlow(): Boolean {
        return appRatingFlow
    }

    /**
     * Used by each edit handler to bring the edited row into view.
     */
    fun scrollToOption(position: Int) {
        mRVOption!!.scrollToPosition(position)
    }

    /**
     * Only dismisses the dialog, with no event tracked; showNoChangesDialog uses it for its cancel
     * button.
     */
    class DismissDialogListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Stores the flag under the same string key that onCreate reads, and starts the screen for
         * a result that returnResult delivers. Only an ImproveRecommendationActivity can launch
         * it.
         */
        fun start(appCompatActivity: ImproveRecommendationActivity, requestCode: Int, isAppRatingFlow: Boolean) {
            val intent = Intent(appCompatActivity, CategoryListActivity::class.java)
            intent.putExtra(appCompatActivity.getString(R.string.isAppRatingFlow), isAppRatingFlow)
            appCompatActivity.startActivityForResult(intent, requestCode)
        }

        /**
         * Alias for start with identical arguments.
         */
        fun startForResult(appCompatActivity: ImproveRecommendationActivity, requestCode: Int, isAppRatingFlow: Boolean) =
            start(appCompatActivity, requestCode, isAppRatingFlow)
    }
}
