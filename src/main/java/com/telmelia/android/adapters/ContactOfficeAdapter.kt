/*
 * Shows a fixed list of contact offices in a RecyclerView, one office-details layout per office.
 * onBindViewHolder picks the office by position and passes it to bindOffice in the companion,
 * which writes the city text and the contact fields into the holder. Each optional field (contact
 * person, address, email, phone) has a key label, a colon and a value view. All three are hidden
 * when the field is null and shown when it has a value. Phone numbers are joined one per line.
 */
package com.telmelia.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.models.TemplateContactOffice

/**
 * The list is handed in once and never changed here, so the item count and positions stay fixed
 * for the adapter's life.
 */
class ContactOfficeAdapter(private val offices: List<TemplateContactOffice>) : RecyclerView.Adapter<ContactOfficeAdapter.OfficeViewHolder>() {


    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfficeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_office_details, parent, false)
        return OfficeViewHolder(view)
    }

    override fun onBindViewHolder(holder: OfficeViewHolder, position: Int) {
        val office = offices[position]
        bindOffice(holder, office)
    }

    /**
     * Returns the size of the list, or 0 if reading the size throws.
     */
    override fun getItemCount(): Int {
        return try{
            offices.size
        }catch (e: Exception){
            0
        }
    }

    /**
     * Looks up every key, colon and value view once per row, so each later bind only sets text and
     * visibility.
     */
    inner class OfficeViewHolder(itemVIew: View) : RecyclerView.ViewHolder(itemVIew) {
        val phoneKey: TextView = itemVIew.findViewById(R.id.tvPhoneKey)
        val emailKey: TextView = itemVIew.findViewById(R.id.tvEmailKey)
        val addressKey: TextView = itemVIew.findViewById(R.id.tvAddressKey)
        val contactPersonKey: TextView = itemVIew.findViewById(R.id.tvContactPersonKey)
        val cityName: TextView = itemVIew.findViewById(R.id.tvCityName)
        val phoneValue: TextView = itemVIew.findViewById(R.id.tvPhoneValue)
        val addressValue: TextView = itemVIew.findViewById(R.id.tvAddressValue)
        val emailValue: TextView = itemVIew.findViewById(R.id.tvEmailValue)
        val contactPersonValue: TextView = itemVIew.findViewById(R.id.tvContactPersonValue)
        val citySuffix: TextView = itemVIew.findViewById(R.id.tvCitySuffix)
        val phoneColon: TextView = itemVIew.findViewById(R.id.tvColonPhone)
        val emailColon: TextView = itemVIew.findViewById(R.id.tvColonEmail)
        val addressColon: TextView = itemVIew.findViewById(R.id.tvColonAddress)
        val contactPersonColon: TextView = itemVIew.findViewById(R.id.tvColonContactPerson)

    }

    companion object {
        /**
         * Each branch sets visibility both ways, not only GONE, because holders are recycled. A
         * row hidden for an office without an email must be made visible again when it is rebound
         * to an office that has one.
         */
        fun bindOffice(convertView: OfficeViewHolder, templateContactOffice: TemplateContactOffice) {
            convertView.cityName.text = templateContactOffice.city
            convertView.citySuffix.text = templateContactOffice.citySuffix
            // A null field hides its whole key, colon and value triple. GONE also removes the
            // triple's space from the layout.
            if (templateContactOffice.contactPersonName == null) {
                setAllVisibility(convertView.contactPersonKey, convertView.contactPersonValue, convertView.contactPersonColon, View.GONE)
            }
            else {
                setAllVisibility(convertView.contactPersonKey, convertView.contactPersonValue, convertView.contactPersonColon, View.VISIBLE)
                convertView.contactPersonValue.text = templateContactOffice.contactPersonName
            }
            if (templateContactOffice.address == null) {
                setAllVisibility(convertView.addressKey, convertView.addressValue, convertView.addressColon, View.GONE)
            }
            else {
                setAllVisibility(convertView.addressKey, convertView.addressValue, convertView.addressColon, View.VISIBLE)
                convertView.addressValue.text = templateContactOffice.address
            }
            if (templateContactOffice.email == null) {
                setAllVisibility(convertView.emailKey, convertView.emailValue, convertView.emailColon, View.GONE)
            }
            else {
                setAllVisibility(convertView.emailKey, convertView.emailValue, convertView.emailColon, View.VISIBLE)
                convertView.emailValue.text = templateContactOffice.email
            }
            if (templateContactOffice.phone == null) {
                setAllVisibility(convertView.phoneKey, convertView.phoneValue, convertView.phoneColon, View.GONE)
            }
            else {
                setAllVisibility(convertView.phoneKey, convertView.phoneValue, convertView.phoneColon, View.VISIBLE)
                // Joins the phone entries with newlines and expects at least one entry. For
                // example, the entries "111" and "222" become "111\n222", shown on two lines.
                val sb = StringBuilder()
                sb.append(templateContactOffice.phone!![0])
                for(i in 1 until templateContactOffice.phone!!.size){
                    sb.append("\n")
                    sb.append(templateContactOffice.phone!![i])
                }
                convertView.phoneValue.text = sb.toString()
            }
        }

        /**
         * Applies one visibility value to all three views of a field, so key, colon and value
         * always appear or disappear together.
         */
        private fun setAllVisibility(keyView: View, valueView: View, colonView: View, visibility: Int) {
            keyView.visibility = visibility
            valueView.visibility = visibility
            colonView.visibility = visibility
        }
    }
}
