/*
 * Base activity that injects dependencies, sets the subclass layout, binds views with ButterKnife,
 * then calls setupViews, and offers a short Toast helper.
 */
package com.telmelia.android.mvp3

import android.os.Bundle
import android.widget.Toast
import butterknife.ButterKnife
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import dagger.android.AndroidInjection

abstract class BaseMvpActivity<VIEW : MvpView, P : Presenter<VIEW>> : BaseActivity<VIEW, P>() {

    fun injectDependencies() {
        AndroidInjection.inject(this)
    }
    protected abstract fun setupViews(  )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so dependencies are in place before the
        // superclass's creation. setupViews runs last, after binding, so bound views are available
        // to it.
        injectDependencies()
        super.onCreate(savedInstanceState)

        setContentView(layoutId)
        ButterKnife.bind(this)
        setupViews()
    }

    /**
     * Layout resource id that onCreate passes to setContentView before binding.
     */
    abstract val layoutId: Int

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
