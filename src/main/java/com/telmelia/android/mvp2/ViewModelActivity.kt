/*
 * Activity base without a presenter: it injects dependencies, sets the subclass layout, creates
 * the view model only if none is held, then calls setupViews, in that order.
 */
package com.telmelia.android.mvp2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjection

abstract class ViewModelActivity<VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Subclasses can read it but only this class assigns it.
     */
    protected var viewModel: VM? = null
        private set

    abstract fun getLayoutId() : Int

    abstract fun createViewModel() : VM

    protected abstract fun setupViews(savedInstanceState: Bundle?)

    private fun injectDependencies() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        viewModel = viewModel ?: createViewModel()

        setupViews(savedInstanceState)
    }
}
