package com.telmelia.android.hangout.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telmelia.android.R

/**
 * The hangout home's notice that the event was extended: the pass success layout with the given title, content
 * and button text; the button and the cross close it. Create it through newInstance so the texts survive
 * recreation.
 */
class HangoutSuccessDialog : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_CONTENT = "ARG_CONTENT"
        private const val ARG_ACTION = "ARG_ACTION"

        fun newInstance(title: String?, content: String?, action: String?): HangoutSuccessDialog {
            val dialog = HangoutSuccessDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_CONTENT, content)
                putString(ARG_ACTION, action)
            }
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.hangout_pass_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txvTitle).text = arguments?.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.txvContent).text = arguments?.getString(ARG_CONTENT)
        val action = view.findViewById<Button>(R.id.btnBrowsing)
        action.text = arguments?.getString(ARG_ACTION)
        action.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}
