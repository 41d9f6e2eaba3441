/*
 * Renders one recent search as a text line built from its search string, plus a group of circular
 * profile images. A tap posts RecentSearchItemAction with the stored model. bind parses the
 * string, sets the image view's visibility, then either adds the images or shows the no-profile
 * text. Any exception inside bind is caught and sent to the crash reporter rather than thrown.
 */
package com.telmelia.android.myjs.recentsearches

import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.RecentSearchesModel
import com.telmelia.android.myjs.actions.RecentSearchItemAction
import com.telmelia.android.myjs.viewholder.MyJsViewHolder
import com.telmelia.android.ui.CircularMultipleImages

class RecentSearchViewHolder(parent: View) : MyJsViewHolder<RecentSearchesModel>(parent) {

    private val searchTextView: TextView
    private val imagesView: CircularMultipleImages
    private var searchModel: RecentSearchesModel? = null

    init {
        itemView.setOnClickListener {
            onItemClick(this)
        }

        searchTextView = itemView.findViewById(R.id.tv_age_height_caste)
        imagesView = itemView.findViewById<CircularMultipleImages>(R.id.civ_image)
    }

    private fun onItemClick(holder: RecentSearchViewHolder) {
        holder.openSearch()
    }

    private fun openSearch() {
        val factory = JS.instance.factory
        factory.modelStore.postEvent(RecentSearchItemAction(searchModel!!))
    }

    override fun bind(`object`: RecentSearchesModel?) {
        try {
            searchModel = `object`

            val searchString = StringBuilder()
            // Empty defaults mean a missing token leaves that part blank, for example "21 - 25 |
            // ".
            var age: String? = ""
            var height: String? = ""
            // Mapping '|' to '#' makes both characters separators. Example: "21 to 25|150 to 170"
            // gives "21 - 25 | 150 - 170", and tokens after the second are ignored. Every "to"
            // substring is replaced.
            val searchtext = `object`!!.searchString!!.replace(
                    "|",
                    "#"
            )
            val tokens = searchtext.split(Regex("#")).toTypedArray()
            // split always returns at least one element, so an empty string still yields one empty
            // token.
            if (tokens.size > 0) {
                age = tokens[0].replace("to", "-")
            }
            if (tokens.size > 1) {
                height = tokens[1].replace("to", "-")
            }
            searchString.append(age).append(" | ").append(height)

            searchTextView.setText(searchString)
            // INVISIBLE keeps the view's space in the layout. It is hidden only when there are no
            // profiles and the no-profile flag is off.
            imagesView.visibility = if ((`object`.profiles == null || `object`.profiles!!.size == 0) && !`object`.isNoProfileUIUpdate) View.INVISIBLE else View.VISIBLE

            if (`object`.profiles != null) {
                if (`object`.profiles!!.size > 0) {
                    // totalProfiles must be non-null, or the exception lands in the catch below.
                    // The return keeps the no-profile text from showing when images exist.
                    imagesView.addImages(`object`.profiles!!, `object`.totalProfiles!!)
                    return
                }
            }
            if (`object`.isNoProfileUIUpdate) {
                imagesView.showNoProfileText()
            }
        } catch (e: Exception) {
            val factory = JS.instance.factory
            factory.crashReporter.logException(
                Exception(
                    "recentOutOfBound " + if (`object` != null) `object`.searchString else null
                )
            )
        }
    }
}
