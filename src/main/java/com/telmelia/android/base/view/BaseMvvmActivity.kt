/*
 * Gives activities a fixed creation sequence: dependency injection, layout inflation from
 * getLayoutId, ButterKnife binding, view model creation, then setupViews, so bound views and the
 * view model exist when setupViews runs.
 */
package com.telmelia.android.base.view

import android.os.Bundle
import butterknife.ButterKnife
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.mvvm.BaseViewModel
import dagger.android.AndroidInjection

abstract class BaseMvvmActivity<V : BaseViewModel> : BaseActivity() {
    private var viewModel: V? = null

    abstract fun getLayoutId(): Int


    fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection comes before super.onCreate so injected members are ready before base-class
        // creation code runs.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ButterKnife.bind(this)

        viewModel = if (viewModel == null) createViewModel() else viewModel
        setupViews()
    }

    abstract fun createViewModel(): V?

    protected abstract fun setupViews()
}
