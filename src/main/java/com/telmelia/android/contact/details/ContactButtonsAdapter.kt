/*
 * Shows each contact entry as a recycled row with an optional icon, a label and an optional value.
 * Every tap on the row, icon, value or pay-phone area is sent to one ContactButtonListener with
 * that entry's data. onCreateViewHolder inflates the row, and onBindViewHolder picks the entry by
 * position. bind then resets and fills the views, so positions must stay within the size
 * getItemCount reports.
 */
package com.telmelia.android.contact.details

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.ui.CircleImageView
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.utils.AppUtils

/**
 * contactList is held by reference, so adding or removing entries later changes getItemCount and
 * needs the usual RecyclerView notify calls.
 */
class ContactButtonsAdapter(
    private val contactList: ArrayList<TemplateButtonViewDetails>,
    private val listener: ContactButtonListener,
) : RecyclerView.Adapter<ContactButtonsAdapter.ContactButtonViewHolder>() {

    class ContactButtonViewHolder(private val itemContainer: View) : RecyclerView.ViewHolder(itemContainer) {
        fun bind(data: TemplateButtonViewDetails, listener: ContactButtonListener) {
            val iconView = itemContainer.findViewById<CircleImageView>(R.id.img_contact)!!
            // Rows are recycled, so the icon is cleared and hidden first; otherwise an entry with
            // no iconId would show the previous entry's icon.
            iconView.setImageDrawable(null)
            iconView.visibility = View.GONE
            data.iconId?.let {
                // Only an iconId equal to "018" selects drawable "093"; any other non-null id gets
                // "094".
                if (it.contentEquals("018")) {
                    iconView.setImageResource(ResourceMapping.getIconDrawableById("093"))
                } else {
                    iconView.setImageResource(ResourceMapping.getIconDrawableById("094"))
                }
                iconView.visibility = View.VISIBLE
            }
            val labelTextView = itemContainer.findViewById<TextView>(R.id.tv_contact_method)!!
            labelTextView.text = data.label
            labelTextView.visibility = View.VISIBLE
            val valueTextView = itemContainer.findViewById<TextView>(R.id.tv_contact_number)!!
            valueTextView.visibility = View.GONE
            data.value?.let {
                valueTextView.text = it
                valueTextView.visibility = View.VISIBLE
                // Masked values are blurred; unmasked ones can be selected and copied
                if (it.contains('*')) {
                    ButtonActionManager.applyBlur(valueTextView, BlurMaskFilter.Blur.NORMAL)
                } else {
                    // Clearing the mask filter undoes a blur left on this recycled view by an
                    // earlier masked entry; for example "12**" is blurred, while "1234" is shown
                    // plainly and can be copied.
                    valueTextView.paint.maskFilter = null
                    valueTextView.setTextIsSelectable(true)
                }
            }
            // All four tap targets send the same entry, and rebinding replaces the listeners so a
            // recycled row reports its current entry.
            itemContainer.setOnClickListener { listener.onContactButtonClick(data) }
            itemContainer.findViewById<CircleImageView>(R.id.img_contact)!!.setOnClickListener {
                listener.onContactButtonClick(data)
            }
            itemContainer.findViewById<TextView>(R.id.tv_contact_number)!!.setOnClickListener {
                listener.onContactButtonClick(data)
            }
            itemContainer.findViewById<RelativeLayout>(R.id.rl_pay_phone)!!.setOnClickListener {
                listener.onContactButtonClick(data)
            }
        }
    }

    override fun onBindViewHolder(holder: ContactButtonViewHolder, position: Int) {
        val contact = contactList[position]
        holder.bind(contact, listener)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactButtonViewHolder =
        ContactButtonViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.dcv_contact_details_rcv_view,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = contactList.size
}
