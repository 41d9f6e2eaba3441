/*
 * Shows the membership accept layer for a profile passed in the launch intent. The activity builds
 * its presenter from the app factory's session store and event tracker. It hands that presenter to
 * the data-binding layout as its callback, then asks it to bind the profile. The presenter answers
 * with showProfile, closeView or openWelcomeWebView.
 */
package com.telmelia.android.cal.membershiptouchpoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.templateprofile.TemplateProfileBindingBase
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.mvp.BaseActivity

class MembershipTouchPointAcceptLayerActivity :
    BaseActivity<MembershipTouchPointView, MembershipTouchPointPresenter>(),
    MembershipTouchPointView {
    private var mBinding: TemplateProfileBindingBase? = null

    /**
     * The binding in onCreate casts the presenter to MembershipTouchPointPresenterImpl, so this
     * method must keep returning that type.
     */
    override fun createPresenter(): MembershipTouchPointPresenter {
        val app = JS.getInstance()
        val factory = app.factory
        return MembershipTouchPointPresenterImpl(
            factory.userSessionStore,
            factory.eventTracker
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<TemplateProfileBindingBase>(
            this,
            R.layout.layout_membership_touchpoint_accept_layer
        )
        // Must follow setContentView, since mBinding is null until then.
        mBinding?.setMembershipCallback(presenter as MembershipTouchPointPresenterImpl?)
        val model =
            intent.getSerializableExtra("KEY_MEM_TOUCHPOINT_PROFILE") as TemplateMemberShipTouchPointModel?
        presenter!!.bindProfile(model)
    }

    override fun openWelcomeWebView() {
        val intent = Intent(this, MPWelcomeWebViewActivity::class.java)
        intent.putExtra("flowSource", "JSAA_Onacceptlayer")
        // CLEAR_TOP brings an existing welcome activity in this task to the front and removes any
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun showProfile(profile: TemplateMemberShipTouchPointModel, imageUrl: String?) {
        // Assumes onCreate has already set the binding; the presenter calls this only for a
        // profile whose profiles field is non-null.
        mBinding!!.setProfile(profile.profiles)
        ImageLoader.loadUrl(imageUrl, mBinding!!.offerIcon)
    }

    override fun closeView() {
        finish()
    }

    companion object {
        fun start(context: Context, profile: TemplateMemberShipTouchPointModel?) {
            val intent = Intent(context, MembershipTouchPointAcceptLayerActivity::class.java)
            // NEW_TASK lets the start succeed from a non-Activity context such as the application.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("KEY_MEM_TOUCHPOINT_PROFILE", profile)
            context.startActivity(intent)
        }
    }
}
