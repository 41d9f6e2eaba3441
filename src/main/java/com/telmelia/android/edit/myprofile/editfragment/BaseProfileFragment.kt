/*
 * Base fragment for profile editing screens. It keeps its instance, fields included, across
 * activity recreation and clears an optional view cache whenever its view is destroyed. Subclasses
 * may override clearViewCache, which onDestroyView calls after the superclass teardown.
 */
package com.telmelia.android.edit.myprofile.editfragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telmelia.android.edit.core.NameVisibility

abstract class BaseProfileFragment : Fragment(), NameVisibility {
    private var viewCache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
