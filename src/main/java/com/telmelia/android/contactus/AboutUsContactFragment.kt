/*
 * Shows a contact screen built from a TemplateContactUs passed in the fragment arguments: a
 * RecyclerView lists its offices, and an optional bottom bar shows the toll-free message and a
 * call button. The fragment should be created through newInstance, so that the arguments hold the
 * model under the key that onCreateView reads. The host Activity must implement
 * ContactClickListener, and clicks on the call button are passed to it. The host context and the
 * listener are held only between onAttach and onDetach.
 */
package com.telmelia.android.contactus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.adapters.ContactOfficeAdapter
import com.telmelia.android.models.TemplateContactUs

//Fragment showing the contact offices and toll free details of the About us contact screen
class AboutUsContactFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so the safe call drops any click that arrives after
     * detach.
     */
    private var listener: ContactClickListener? = null
    private var contactUs: TemplateContactUs? = null
    private var hostContext: Context? = null
    private val cache: HashMap<*, *>? = null

    companion object {
        /**
         * Stores the model as a Serializable under the key that onCreateView reads; a null model
         * is stored as well, and it makes onCreateView skip all binding.
         */
        fun newInstance(contactUs: TemplateContactUs?): Fragment {
            val fragment = AboutUsContactFragment()
            val args = Bundle()
            args.putSerializable("ABOUT_US_CONTACT_DETAIL", contactUs)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.hostContext = context
        // The cast throws ClassCastException if the host does not implement ContactClickListener.
        listener = context as ContactClickListener
    }

    override fun onClick(view: View) {
        listener?.onClick(view)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.about_us_contact_fragment_view, container, false)
        // Any failure in this block is caught and logged, and the bare inflated view is still
        // returned. This includes a missing model or a null offices list hitting the !! checks.
        try {
            val bundle = arguments
            if (bundle != null) {
                contactUs = bundle.getSerializable("ABOUT_US_CONTACT_DETAIL") as TemplateContactUs?
            }

            //contact office adapter for contact offices
            val adapter = ContactOfficeAdapter(contactUs!!.offices!!)
            val recyclerView = view.findViewById<RecyclerView>(R.id.listViewAboutUsContact)
            // Uses the context saved in onAttach, which has already run by the time onCreateView
            // is called.
            recyclerView.layoutManager = LinearLayoutManager(hostContext)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter

            //toll free bottom details data
            val layoutBottom = view.findViewById<ViewGroup>(R.id.layoutBottom)
            val tollFree = contactUs!!.tollFree
            if (tollFree != null) {
                // With no toll-free entry, the whole bottom layout is hidden instead of showing
                // empty views.
                layoutBottom.visibility = View.VISIBLE
                val button = layoutBottom.findViewById<AppCompatButton>(R.id.buttonCall)
                val tvBottomMsg = layoutBottom.findViewById<TextView>(R.id.tvBottomMsg)
                tvBottomMsg.text = tollFree.msg
                button.setOnClickListener(this)
                button.text = tollFree.label
                // The listener receives this button as its view, so it reads the action and the
                // value back from these two tags.
                button.setTag(R.id.id_action, tollFree.action)
                button.setTag(R.id.id_value, tollFree.value)
            } else layoutBottom.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        hostContext = null
        listener = null
    }

    fun clearCache() {
        if (cache != null) {
            cache.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    interface ContactClickListener {
        fun onClick(v: View)
    }

}
