/*
 * Fills a list of photo-request profiles, one row per item, and opens a profile's details when its
 * row is tapped. getView inflates a row only when none can be reused and keeps a ViewHolder in the
 * row's tag, so later calls only rebind. The holder finds the row's views once, then bindItem
 * writes each field of the item, hides the sent time when it is missing and loads the photo
 * through GlideDrawableCache.
 */
package com.telmelia.android.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.cache.PageData
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.models.PhotoRequestsTuple
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.utils.Logger2

class PhotoRequestsAdapter(private val activity: Activity, resource: Int, profiles: List<PhotoRequestsTuple>) : ArrayAdapter<PhotoRequestsTuple>(activity, resource, profiles) {
    /**
     * The list passed in must really be an ArrayList, or this cast throws ClassCastException when
     * the adapter is built.
     */
    private val profiles: ArrayList<PhotoRequestsTuple> = profiles as ArrayList<PhotoRequestsTuple>
    private val logTag = "PHOTO_REQUESTS_ADAPTER"

    /**
     * Reports zero rows if reading the size throws.
     */
    override fun getCount(): Int = try {
        profiles.size
    } catch (e: Exception) {
        0
    }


    /**
     * A recycled row already carries its holder in its tag, so only freshly inflated rows pay for
     * the view lookups.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        if (convertView == null) {
            val layoutInflater = activity.layoutInflater
            convertView = layoutInflater.inflate(R.layout.myjs_tuple, null)
            holder = ViewHolder()
            holder.findViews(convertView)
            holder.bindItem(position, convertView)
            convertView.tag = holder
        }
        // New and recycled rows both read their holder from the tag here, so every row is bound to
        // the current position before it is returned.
        holder = convertView!!.tag as ViewHolder
        holder.bindItem(position, convertView)
        return convertView
    }

    /**
     * An inner class, so it can reach the activity, the profile list and getItem of the enclosing
     * adapter.
     */
    inner class ViewHolder {
        private var titleView: TextView? = null
        private var ageHeightView: TextView? = null
        private var casteView: TextView? = null
        private var motherTongueView: TextView? = null
        private var incomeView: TextView? = null
        private var sentTimeView: TextView? = null
        private var photoView: ImageView? = null

        /**
         * The row must come from the myjs_tuple layout, because each lookup is cast and
         * dereferenced without a null check.
         */
        fun findViews(convertView: View?) {
            titleView = convertView!!.findViewById<View>(R.id.myjs_tuple_title) as TextView
            ageHeightView = convertView.findViewById<View>(R.id.myjs_age_height) as TextView
            casteView = convertView.findViewById<View>(R.id.myjs_tuple_caste) as TextView
            motherTongueView = convertView.findViewById<View>(R.id.myjs_tuple_mtongue) as TextView
            incomeView = convertView.findViewById<View>(R.id.myjs_tuple_income) as TextView
            sentTimeView = convertView.findViewById<View>(R.id.tvSentTime) as TextView
            photoView = convertView.findViewById<View>(R.id.myjs_image_user) as ImageView
        }

        fun bindItem(position: Int, convertView: View?) {
            // The listener captures this position and reads the profile only when tapped, so the
            // tap uses whatever item sits at that index at that moment. It sends that single
            // checksum to ProfileDetailsActivity, then applies the "next" page transition.
            convertView!!.setOnClickListener {
                Logger2.log(logTag, "clicked on :$position")
                val pageData = PageData()
                val profileChecksum = profiles[position].otheruserprofileChecksum
                pageData.pogData = listOf(PogDataHolder(profileChecksum, ""))
                ProfileDetailsActivity.start(activity, pageData)
                PageTransition.overrideTransition(activity, "next")
            }

            Logger2.log(logTag, "position : $position")
            val responeTuple = getItem(position)

            // Builds the combined text. Age "28" with height "5'6" gives "28  5'6" (two spaces),
            // age alone gives "28 ", and height alone gives "5'6".
            if (responeTuple!!.age != null) {
                if (responeTuple.height != null)
                    ageHeightView!!.text = responeTuple.age + "  " + responeTuple.height
                else
                    ageHeightView!!.text = responeTuple.age + " "
            } else if (responeTuple.height != null)
                ageHeightView!!.text = responeTuple.height
            else
                ageHeightView!!.text = ""


            // Each missing field is written as "" rather than skipped, so a recycled row never
            // shows the previous profile's text.
            if (responeTuple.tuplefieldtitle != null)

                titleView!!.text = responeTuple.tuplefieldtitle
            else
                titleView!!.text = ""

            if (responeTuple.caste != null) {
                casteView!!.text = responeTuple.caste
            } else {
                casteView!!.text = ""
            }
            if (responeTuple.mtounge != null) {
                motherTongueView!!.text = responeTuple.mtounge
            } else {
                motherTongueView!!.text = ""
            }

            if (responeTuple.income != null) {
                // The income text always starts with one space.
                incomeView!!.text = " " + responeTuple!!.income
            } else {
                incomeView!!.text = ""
            }
            // Without a sent time the view is hidden, so no other profile's time stays on the row.
            if (responeTuple.sentTime != null) {
                sentTimeView!!.visibility = View.VISIBLE
                sentTimeView!!.text = responeTuple.sentTime
            } else {
                sentTimeView!!.visibility = View.GONE
            }

            val img_url = responeTuple.urlImage
            // Runs on every bind, so a reused row's image view is pointed at this item's URL.
            GlideDrawableCache.loadUrl(img_url, photoView!!)
        }
    }
}
