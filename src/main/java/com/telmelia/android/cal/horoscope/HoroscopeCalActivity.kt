/*
 * Shows a horoscope prompt screen whose title, text and button label come from a CalResponseVO
 * passed in the launch intent. The activity hands that object to its presenter, then wires the
 * close icon and the create button. Closing goes through onBackPressed, so the presenter's close
 * request runs first. Pressing create opens the profile screen, sends the create request and
 * finishes.
 */
package com.telmelia.android.cal.horoscope

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel

class HoroscopeCalActivity :
    BaseMvvmActivity<HoroscopeView, HoroscopePresenter, BaseViewModel>(),
    HoroscopeView,
    View.OnClickListener {
    /**
     * Must be assigned before createPresenter runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHoroscopePresenter: HoroscopePresenterImpl

    override fun createViewModel(): BaseViewModel? {
        // No view model is used; the screen works only through the presenter.
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_horoscope_cal
    }


    private fun bindIntentData() {
        var horoscopeCal: CalResponseVO

        // The safe cast turns a missing extra or one of another type into null.
        val serializableExtra = intent.getSerializableExtra("intent_data_key") as? CalResponseVO

        // With no data the activity finishes and returns before the presenter is bound or any
        // click listener is set.
        horoscopeCal = serializableExtra ?: run {
                finish()
                return
            }

        presenter?.bindCalResponse(horoscopeCal)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_create).setOnClickListener(this)
    }

    private fun openMyProfile() {
        val intent1: Intent = MyProfileActivity.createIntent(this, 0, 8, 8)
        intent1.putExtra("IS_FROM_HOROSCOPE_CAL", true)
        startActivity(intent1)
    }

    override fun initView() {
        bindIntentData()
    }

    override fun createPresenter(): HoroscopePresenter {
        return mHoroscopePresenter
    }

    override fun onBackPressed() {
        // The presenter is told first, so the close URL request is sent before the default back
        // handling finishes the activity.
        getPresenter().onCloseRequested()
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Routed through onBackPressed so the close icon and the system back key trigger the
            // same request.
            R.id.iv_close -> onBackPressed()
            R.id.btn_create -> {
                // The profile screen opens, then the create URL request is sent, then this screen
                // finishes; back handling is skipped, so the close request is not sent on this
                // path.
                openMyProfile()
                getPresenter().onCreateClicked()
                finish()
            }
        }
    }

    companion object {
        /**
         * A null vo still starts the activity, which then finishes itself in bindIntentData.
         */
        fun start(activity: Activity, vo: CalResponseVO?) {
            val intent = Intent(activity, HoroscopeCalActivity::class.java)
            intent.putExtra("intent_data_key", vo)
            activity.startActivity(intent)
        }
    }

    override fun setContent(content: String?) {
        // The content text goes to the subtitle view.
        findViewById<TextView>(R.id.tv_sub_title).text = content
    }

    override fun showTitle(title: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun showButtonText(text: String?) {
        findViewById<AppCompatButton>(R.id.btn_create).text = text
    }
}
