package com.telmelia.android.incomplete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelia.android.R

/**
 * First page of IncompleteProfileActivity: tells the member that the profile lacks details, and
 * its button moves on to the page that asks for them.
 */
class IncompleteMessageFragment : IncompleteProfileBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_incomplete_profile_message, container, false)
        view.findViewById<View>(R.id.btnNext)!!.setOnClickListener {
            (activity as IncompleteProfileActivity?)?.onNextPage(false)
        }
        return view
    }

    companion object {
        fun newInstance(): IncompleteMessageFragment = IncompleteMessageFragment()
    }
}
