/*
 * Hosts the photo privacy screen. It reads a CalResponseVO from the launching intent and hands it
 * to the presenter, then builds the option list when the presenter calls back through showCalData.
 * Options come from VisibilityOptions, with the one matching the current album privacy selected in
 * advance, and the adapter shows a footer unless that privacy is "C". Done asks the presenter to
 * record the confirmation and then save the selected field id. Back and the toolbar home button
 * report a close and finish the activity.
 */
package com.telmelia.android.cal.photoprivacy

import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.videoprofile.draft.mvp.DraftSpacingDecoration

class PhotoPrivacyCalActivity :
    BaseMvvmActivity<PhotoPrivacyView, PhotoPrivacyPresenter, BaseViewModel>(),
    PhotoPrivacyView, View.OnClickListener  {

    /**
     * Set in prepareOptions; onClick and getSelectedFieldId throw if used before showCalData has
     * run.
     */
    private lateinit var photoPrivacyOptions: List<FieldValue>
    private var albumAdapter: PhotoPrivacyAdapter? = null
    /**
     * Must be assigned before createPresenter runs, otherwise reading this lateinit property
     * throws.
     */
    lateinit var mPhotoPrivacyPresenter: PhotoPrivacyPresenterImpl

    override fun getLayoutId(): Int {
        return R.layout.photo_privacy_cal
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun initView()
    {
        // Without the CAL data there is nothing to show, so the screen closes at once.
        if(getIntent().getSerializableExtra("intent_data_key") == null){
            finish()
            return
        }

        val calIntent = getIntent().getSerializableExtra("intent_data_key") as CalResponseVO
        // The presenter stores the data and calls showCalData back, which builds the list.
        getPresenter().loadData(calIntent)
    }

    override fun createPresenter(): PhotoPrivacyPresenter {
        return mPhotoPrivacyPresenter
    }

    private fun setupToolbar() {
        // Clears the title so the toolbar shows only the close icon set below.
        setTitle("")
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        val supportActionBar = supportActionBar
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            supportActionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Rebuilds the option list each time, so isSelected flags from any earlier list are dropped.
     */
    fun prepareOptions(calIntent: CalResponseVO) {
        photoPrivacyOptions = VisibilityOptions.toFieldValues(
            VisibilityOptions.htmlVisibilityOptions
        )

        selectAlbumPrivacy(calIntent);

        // On the first call from showCalData albumAdapter is still null, so the footer flag takes
        // effect only through the same check repeated there.
        if(!"C".equals(calIntent.albumPrivacy, true)){
            albumAdapter?.setShowFooter(true)
        }
    }

    /**
     * Selects the first option whose fieldId equals albumPrivacy, with case counting; if none
     * matches, nothing is selected. A null fieldId throws at the !! assertion.
     */
    private fun selectAlbumPrivacy(vo: CalResponseVO) {
        var selectedOptions = photoPrivacyOptions.filter { fieldValue: FieldValue ->
            fieldValue.fieldId!!.equals(vo.albumPrivacy)
        }

        if (selectedOptions.isNotEmpty()) {
            photoPrivacyOptions.filter { fieldValue: FieldValue ->
                fieldValue.fieldId!!.equals(vo.albumPrivacy)
            }?.get(0)?.isSelected = true
        }
    }

    /**
     * Reports the close to the presenter, which may hit the second button's URL, before the screen
     * goes.
     */
    override fun onBackPressed() {
        getPresenter().onCloseRequested()
        finish()
    }

    override fun showLoading() {
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg), true)
    }

    override fun hideLoading() {
        JsProgressDialog.dismissDialog()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showMessage(message: String?) {
        MessageHelper.SnackbarHelper.show(findViewById(R.id.clMain), message)
    }

    /**
     * Only the Done button is handled, by comparing the clicked view's id with the id of the
     * button found by ViewIds.btnDone.
     */
    override fun onClick(view: View?) {
        val integer = view?.id
        val button = findViewById<Button>(ViewIds.btnDone)
        val id = button.id
        if (integer != null) {
            if (integer == id) {
                // Runs before the selection check, so the first button's URL is hit even when the
                // screen then just closes.
                getPresenter().onDoneClicked()

                // Nothing selected means nothing changed, so just close.
                if (photoPrivacyOptions.none { it.isSelected }) {
                    closeScreen()
                    return
                }

                // Save the Album Privacy
                val selectedFieldId = getSelectedFieldId()
                // The presenter closes the screen itself if the id is empty or matches the current
                // privacy; otherwise it sends the change.
                getPresenter().savePrivacy(selectedFieldId)
            }
        }
    }

    /**
     * Returns the first selected option's field id; callers must ensure one is selected, since
     * get(0) on an empty list throws.
     */
    private fun getSelectedFieldId(): String {
        return photoPrivacyOptions.filter { fieldValue: FieldValue -> fieldValue.isSelected }
            ?.get(0)?.fieldId.toString()
    }

    /**
     * Consumes every menu item, but only home triggers the close report and finish.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        if (i == android.R.id.home) {
            getPresenter().onCloseRequested()
            finish()
        }
        return true
    }

    /**
     * Called by the presenter from loadData; the toolbar, list and Done button are set up here
     * rather than in initView.
     */
    override fun showCalData(calIntent: CalResponseVO) {
        prepareOptions(calIntent)

        albumAdapter = PhotoPrivacyAdapter(photoPrivacyOptions)
        if(!"C".equals(calIntent.albumPrivacy, true)){
            albumAdapter?.setShowFooter(true)
        }

        setupToolbar()

        setupRecyclerView();

        findViewById<RecyclerView>(ViewIds.rvPrivacy).adapter = albumAdapter

        setupDoneButton();
    }

    private fun setupRecyclerView() {
        // Vertical list starting at the header row, with spacing between rows from dimen_10dp.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        layoutManager.scrollToPosition(0)
        findViewById<RecyclerView>(ViewIds.rvPrivacy).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvPrivacy).addItemDecoration(
            DraftSpacingDecoration(resources.getDimension(R.dimen.dimen_10dp).toInt())
        )
    }

    private fun setupDoneButton() {
        findViewById<AppCompatButton>(ViewIds.btnDone).setOnClickListener(this)
    }
}
