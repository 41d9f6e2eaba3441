/*
 * Base fragment that injects dependencies in onCreate, inflates layoutId in onCreateView, binds
 * views with ButterKnife and calls setupViews once the view exists. The Unbinder from onCreateView
 * is kept so onDestroyView can release the bindings, since the view can be destroyed and recreated
 * while the fragment lives.
 */
package com.telmelia.android.mvp2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.MvpView

abstract class BaseFragment<V : MvpView, P : BasePresenter<V>, VM : BaseViewModel> : com.telmelia.android.mvp.BaseFragment<V, P>() {

    private var unbinder: Unbinder? = null

    private fun injectDependencies() {
        dagger.android.support.AndroidSupportInjection.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BaseActivity<*, *, *>) {
            val activity = context as AppCompatActivity
        }
    }

    override fun onCreate(bundle: Bundle?) {
        injectDependencies()
        super.onCreate(bundle)
        createViewModel()
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases bindings and drops the Unbinder so a later onCreateView starts fresh and no
        // destroyed view stays referenced.
        if (unbinder != null) {
            unbinder!!.unbind()
            unbinder = null
        }
    }

    protected abstract fun setupViews()
    abstract val layoutId: Int
    abstract fun createViewModel(): VM
    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupViews()
    }
}
