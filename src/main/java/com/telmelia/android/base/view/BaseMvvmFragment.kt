/*
 * Base fragment that injects itself and creates its view model once in onCreate, then inflates
 * layoutId with ButterKnife bindings in onCreateView. The view can be destroyed and recreated
 * while the fragment lives, so the view model spans the whole fragment while the bindings belong
 * to each view and are released in onDestroyView.
 */
package com.telmelia.android.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.mvvm.BaseViewModel
import dagger.android.support.AndroidSupportInjection

abstract class BaseMvvmFragment<V : BaseViewModel> : Fragment() {

    private var viewModel: V? = null

    private var unbinder: Unbinder? = null

    abstract val layoutId: Int

    private fun inject() {
        AndroidSupportInjection.inject(this)
    }

    protected fun getViewModel(): V? {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()

        setHasOptionsMenu(false)
    }

    abstract fun createViewModel(): V

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View?
        view = inflater.inflate(layoutId, container, false)
        // The Unbinder is kept so that this view's bindings can be released when the view is
        // destroyed.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding and clearing the field stops bound fields from pointing at the destroyed view,
        // and the null check makes a second call harmless.
        if (unbinder != null) {
            unbinder!!.unbind()
            unbinder = null
        }
    }
}
