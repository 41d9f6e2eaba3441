/*
 * Activity base for screens with a view model. onCreate injects dependencies, sets the layout from
 * getLayoutId and binds views with ButterKnife. It then gets the view model and calls initView
 * last, so subclasses can use both the bound views and the view model there.
 */
package com.telmelia.android.mvvm

import android.os.Bundle
import android.widget.Toast
import butterknife.ButterKnife
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView
import dagger.android.AndroidInjection

abstract class BaseMvvmActivity<V : MvpView, P : BasePresenter<V>, VM : BaseViewModel>
    : PresenterActivity<V, P>() {

    protected var viewModel: VM? = null

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM?

    protected abstract fun initView()

    private fun injectDagger() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDagger()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ButterKnife.bind(this)


        // A view model that is already assigned is kept, and createViewModel runs only while the
        // field is null.
        viewModel = if(viewModel == null){
            createViewModel()
        }else{
            viewModel
        }
        initView()
    }

    open fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
