/*
 * Shows a screen that starts with ProfileProgressFragment in the container and swaps to
 * ProfileStatusFragment when onStatusResult delivers a status model. The presenter is a
 * RatingNoOpPresenter, and its loadOptions is called once in onCreate. The activity implements
 * ProfileStatusCallback, and its onStatusResult builds the arguments for the new fragment and
 * hands it to replaceFragment, which keeps earlier fragments on the back stack. Back and the
 * toolbar home button both open a confirm dialog that finishes the activity only on Confirm.
 */
package com.telmelia.android.apprating.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.apprating.fragments.ProfileProgressFragment
import com.telmelia.android.apprating.fragments.ProfileStatusFragment
import com.telmelia.android.callback.presenter.RatingNoOpPresenter
import com.telmelia.android.callback.view.OptionsPresenter
import com.telmelia.android.callback.view.OptionsView
import com.telmelia.android.callback.view.ProfileStatusCallback
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.models.ProfileStatusResponseModel

class ProfileResponseActivity : PresenterActivity<OptionsView, OptionsPresenter>(), OptionsView,
    ProfileStatusCallback {

    /**
     * Fragments are placed into R.id.container by resource id, so the transactions here do not use
     * this field.
     */
    @BindView(R.id.container) @JvmField var container: FrameLayout? = null

    override fun createPresenter(): OptionsPresenter {
        return RatingNoOpPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_response)
        ButterKnife.bind(this)
        // setContentView must come before setupToolbar and showInitialFragment, which need
        // R.id.toolbar and R.id.container from this layout.
        getPresenter()!!.loadOptions()
        setupToolbar()
        showInitialFragment()
    }

    companion object {
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, ProfileResponseActivity::class.java))
        }
    }

    private fun showInitialFragment() {

        val transaction = supportFragmentManager.beginTransaction()
        // Added without addToBackStack, so the progress fragment is the base that back stack
        // entries from replaceFragment return to.
        transaction.add(R.id.container, ProfileProgressFragment())
        transaction.commit()
    }


    /**
     * A null fragment throws at !!, and each call adds one back stack entry.
     */
    fun replaceFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment!!)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)

            ab.setDisplayHomeAsUpEnabled(true)
            ab.setTitle("")
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home opens the dialog directly instead of going through onBackPressed.
            showExitDialog()
        }
        return true
    }


    internal class ProfileDismissClickListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    private fun showExitDialog() {


        val builder = ListDialog.Builder(this)
        builder.setMessageDefault(R.string.rating_recommendation_dialog_text);
        builder.setItemHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        builder.setNeutralColorResAlt(R.color.colorPrimary);
        builder.setNeutralColorRes(R.color.colorAccent);
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                finish()
            }
        })
        builder.setPositiveText("Confirm")
        builder.setCancelOnTouchOutside(false)
        // Auto-dismiss is off, so the Confirm callback dismisses before finish, and
        // ProfileDismissClickListener dismisses for Cancel.
        builder.setAutoDismiss(false)
        builder.setNeutralTextValue("Cancel")
        builder.setCancelCallback(ProfileDismissClickListener())
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only delegates to super, which in FragmentActivity routes the results of requests that
        // fragments started.
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onStatusResult(statusList: ProfileStatusResponseModel?) {

        val newFragment = ProfileStatusFragment()

        val args = Bundle()
        // A null model is stored as null; ProfileStatusFragment must read this value under the
        // same "statusResponse" key.
        args.putParcelable("statusResponse", statusList)
        // The value 21 is passed under "landingFromMyJs" and must be read under that exact key.
        args.putInt("landingFromMyJs", 21)
        newFragment.arguments = args

        replaceFragment(newFragment)
    }

}
