/*
 * Base activity that injects dependencies, sets the subclass layout, binds views with ButterKnife,
 * obtains a view model and then calls setupViews. It also offers helpers that install a Toolbar as
 * the action bar, with an optional back arrow and title.
 */
package com.telmelia.android.mvp2

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView
import dagger.android.AndroidInjection

abstract class BaseActivity<V : MvpView, P : BasePresenter<V>, VM : BaseViewModel> : PresenterActivity<V, P>() {
    private var viewModel: VM? = null

    fun initToolbarRes(toolbarId: Int, showBack: Boolean, titleRes: Int) {
        val title = getString(titleRes)
        initToolbar(toolbarId, showBack, title)
    }

    fun initToolbar(toolbarId: Int, showBack: Boolean, title: String?) {
        val toolbar = findViewById<Toolbar>(toolbarId)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            if (showBack) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                toolbar.setNavigationOnClickListener { _ -> onBackPressed() }
            }
            if (!TextUtils.isEmpty(title))
                supportActionBar!!.setTitle(title)
        }
    }

    fun injectDependencies() {
        AndroidInjection.inject(this)
    }

    /**
     * Injection runs before super.onCreate, so injected members are already set when the parent's
     * onCreate runs; setupViews comes last, after the content view is set and bound.
     */
    override fun onCreate(bundle: Bundle?) {
        injectDependencies()
        super.onCreate(bundle)
        setContentView(layoutId)
        ButterKnife.bind(this)
        // Keeps an existing view model and calls createViewModel only while the field is still
        // null.
        viewModel = viewModel ?: createViewModel()
        setupViews(bundle)
    }

    protected abstract fun setupViews(bundle: Bundle?)
    abstract val layoutId: Int
    abstract fun createViewModel(): VM
}
