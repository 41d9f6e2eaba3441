/*
 * Fragment base for screens with a view model, following the fragment lifecycle. onCreate injects
 * dependencies before the parent runs and then calls createViewModel. onCreateView inflates
 * getLayoutId and binds views with ButterKnife, onViewCreated calls initViews once the bound views
 * exist, and onDestroyView unbinds them. It also gives subclasses a short toast helper and an
 * alert dialog helper.
 */
package com.telmelia.android.mvvm

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.mvp.Presenter
import dagger.android.support.AndroidSupportInjection

/*
* Base fragment class to be extended for all the fragments for MVVP design pattern.
* */

abstract class BaseMvvmFragment<V: MvpView, P: Presenter<V>, VM: BaseViewModel> : BaseFragment<V, P>() {

    private var unbinder: Unbinder? = null

    // This method should return the layout Id of the fragment
    abstract fun getLayoutId(): Int

    // This method should be used to create new intances of viewModels
    abstract fun createViewModel(): VM

    // This method should be used to initialize views
    protected abstract fun initViews()

    private fun injectDependencies() {
        AndroidSupportInjection.inject(this)
    }

    /**
     * Builds and shows an alert in one call; only message, posBtnText and listener have no
     * defaults, so a caller passing just those gets an empty title and empty negative text.
     */
    fun showAlert(
        title: String? = "",
        message: String,
        posBtnText: String,
        listener: DialogInterface.OnClickListener?,
        negBtnText: String? = "",
        negListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean? = true
    ) {
        // requireContext throws if the fragment is not attached, so call this only while the
        // fragment is attached.
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        // A null cancelable leaves the builder's own setting in place, while true or false is
        // applied.
        cancelable?.let { builder.setCancelable(cancelable) }
        builder.setPositiveButton(
            posBtnText, listener
        )
        builder.setNegativeButton(
            negBtnText, negListener
        )

        val dialog = builder.create()
        dialog.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)
        createViewModel()
        setHasOptionsMenu(false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(getLayoutId(), container, false)
        // The binding is kept so onDestroyView can release it.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    open fun showMessage(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
