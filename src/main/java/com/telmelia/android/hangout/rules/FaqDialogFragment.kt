/*
 * Shows a title and a vertical list of FAQ items in a dialog that the user can close. newInstance
 * stores a FaqModel in the fragment arguments, onCreate reads it back, and onViewCreated hands its
 * items to a FaqAdapter and sets the title. The close button routes through onClick to dismiss the
 * dialog.
 */
package com.telmelia.android.hangout.rules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.hangout.model.FaqModel
import com.telmelia.android.hangout.rules.faq.FaqAdapter

class FaqDialogFragment : DialogFragment(), View.OnClickListener {

  companion object {
    /**
     * Exposes the same key that newInstance writes and onCreate reads.
     */
    fun getArgKey() = faqArgKey
    /**
     * Arguments are restored when the fragment is recreated, so onCreate can read the model again
     * later.
     */
    fun newInstance(faqData: FaqModel): FaqDialogFragment {
      val fragment = FaqDialogFragment()
      val bundle = Bundle()
      bundle.putParcelable(getArgKey(), faqData)
      fragment.arguments = bundle
      return fragment
    }

    private val faqArgKey = "ARG_FAQ"
  }

  override fun onClick(view: View?) {
    // Only the close button is handled. A null view or any other id matches no branch and does
    // nothing.
    when (view?.id) {
      R.id.cross_btn -> {
        dialog?.dismiss()
      }
    }
  }

  private lateinit var faqData: FaqModel
  private lateinit var faqAdapter: FaqAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast to non-null FaqModel throws if the argument is absent, so the fragment must be
    // created through newInstance.
    faqData = (arguments?.get(faqArgKey) as FaqModel)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.hangout_faq_layout, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // onCreate always runs before this, so faqData is initialised here.
    val list = faqData.faqItems
    faqAdapter = FaqAdapter()
    val hangoutFaqRecyclerView =view.findViewById<RecyclerView>(R.id.faqRecyclerView)
    val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    hangoutFaqRecyclerView.layoutManager = manager
    hangoutFaqRecyclerView.adapter = faqAdapter
    faqAdapter.submitList(list)
    view.findViewById<TextView>(R.id.title).text=faqData?.title
    view.findViewById<AppCompatImageView>(R.id.cross_btn).setOnClickListener(this)
  }

  override fun show(manager: FragmentManager, tag: String?) {
    try {
      super.show(manager, tag)
    } catch (e: Exception) {
      // Fall back to adding the dialog through a plain transaction
      val ft = manager.beginTransaction()
      ft.add(this, tag)
      // Unlike a normal commit, this does not throw after state is saved, but the added dialog may
      // not be restored.
      ft.commitAllowingStateLoss()
    }
  }
}
