/*
 * Bottom-sheet dialog base that wires Dagger injection, layout inflation and ButterKnife view
 * binding for its subclasses. onCreate injects before calling the parent, so injected fields
 * already exist when the parent's setup runs, and then asks the subclass for its view through
 * createView. onCreateView inflates getLayoutId and binds the views to it, and onDestroyView
 * releases that binding so the next onCreateView starts fresh.
 */
package com.telmelia.android.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import dagger.android.support.AndroidSupportInjection

abstract class BaseMvpFragment<V : MvpView, P: Presenter<V>, VM: BaseViewModel> : BaseBottomSheetDialog<V, P>() {

    private var mvpView: V? = null
    private var unbinder: Unbinder? = null

    private fun injectDependencies() {
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
        mvpView = createView()
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        val rootView = inflater.inflate(getLayoutId(), container, false)
        unbinder = ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.run {
            unbind()
            unbinder = null
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun createView(): V
}
