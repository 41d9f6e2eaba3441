/*
 * Shows the start screen of the About-Me template flow and hands the user on to the template help
 * screen. start() puts the prefilled text, the Hindi flag and the registration flag into the
 * launch intent. setupViews copies the registration flag into the presenter, and both click
 * handlers report to the presenter before they act. The help screen is opened for a result:
 * RESULT_OK closes this screen too, while RESULT_CANCELED can return a message that is shown in a
 * snackbar on the root layout.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.startscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp2.BaseActivity
import com.telmelia.android.mvp2.BaseViewModel
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivity

class AboutMeTemplateStartActivity : BaseActivity<MvpView, AboutMeTemplatePresenter, BaseViewModel>(), MvpView {
    /**
     * createPresenter returns this field as it is; because it is lateinit, reading it before it is
     * assigned throws.
     */
    lateinit var mPresenter: AboutMeTemplatePresenter

    override fun setupViews(savedInstanceState: Bundle?) {
        // A missing extra reads as false, which makes AboutMeTemplatePresenterImpl send its
        // Incomplete_* events.
        getPresenter().setFromRegFlow(intent.getBooleanExtra("is_from_reg_flow", false))
    }

    override val layoutId: Int
        get() = R.layout.activity_aboutme_template_start

    override fun createPresenter(): AboutMeTemplatePresenter {
        return mPresenter
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // A completed template closes this screen; a cancelled one may hand back a message to show
            if (resultCode == Activity.RESULT_OK) {
                finish()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The null check on this first read decides whether the snackbar is shown; the
                // message itself is read again from the same intent.
                if (data?.getStringExtra("prefilled_message") != null) {
                    MessageHelper.SnackbarHelper.show(findViewById<ConstraintLayout>(ViewIds.rootLayout), data.getStringExtra("prefilled_message"))
                }
            }
        }
    }

    @OnClick
    fun onCrossClicked() {
        getPresenter().trackBack()
        finish()
    }

    @OnClick
    fun onLetsStartClicked() {
        getPresenter().trackLetsStart()
        // Passes on the three extras this screen was started with, so the help screen gets the
        // same prefilled text and flags; its result returns to onActivityResult under
        // REQUEST_CODE.
        TemplateHelpActivity.start(
            this, intent.getStringExtra("prefilled_message"), intent.getBooleanExtra("IS_HINDI_CHECKED", false),
            intent.getBooleanExtra("is_from_reg_flow", false), REQUEST_CODE
        )
    }

    companion object {
        private const val REQUEST_CODE = 20

        fun start(activity: Activity, prefilledAboutMe: String, isHindiChecked: Boolean, from_reg_flow: Boolean) {
            val intent = Intent(activity, AboutMeTemplateStartActivity::class.java)
            intent.putExtra("prefilled_message", prefilledAboutMe)
            intent.putExtra("IS_HINDI_CHECKED", isHindiChecked)
            intent.putExtra("is_from_reg_flow", from_reg_flow)
            activity.startActivity(intent)
            // Replaces the default window transition for this launch with fade animations.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
