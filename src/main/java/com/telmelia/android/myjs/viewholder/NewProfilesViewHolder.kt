/*
 * Shows a section card with a title, subtitles, a count of new profiles and circular profile
 * images. Tapping the card posts a section-click action. Bind stores the item that onClick later
 * posts.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.myjs.actions.ClickedSectionAction
import com.telmelia.android.ui.CircularMultipleImages

class NewProfilesViewHolder(itemView: View): MyJsViewHolder<MyJsTemplateItems>(itemView), View.OnClickListener {
    private var mTemplateItem: MyJsTemplateItems? = null

    init {
        itemView.setOnClickListener(this)
    }

    private fun showNewProfileCount(newProfileAdded: String) {
        // parseInt throws NumberFormatException for text that is not an integer.
        val newProfileCount = Integer.parseInt(newProfileAdded)
        // Zero or negative counts leave the label hidden; for example "3" shows "3 New Profiles".
        if(newProfileCount > 0) {
            itemView.findViewById<TextView>(ViewIds.txv_subtitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.txv_subtitle).text =
                    String.format("$newProfileCount New Profiles")
        }
    }

    override fun bind(item: MyJsTemplateItems?) {
        mTemplateItem = item
        itemView.findViewById<TextView>(ViewIds.txv_title).text = mTemplateItem?.title
        itemView.findViewById<TextView>(ViewIds.txv_subtitle2).text = mTemplateItem?.subTitle
        // Reset on every bind so a recycled holder does not keep the count label of an earlier
        // item. INVISIBLE keeps the label's space in the layout.
        itemView.findViewById<TextView>(ViewIds.txv_subtitle).visibility = View.INVISIBLE
        item?.newProfileAdded?.let { showNewProfileCount(it) }

        // The result count defaults to "0" when the item has none.
        item?.profiles?.let { itemView.findViewById<CircularMultipleImages>(ViewIds.circular_images).addImages(it, mTemplateItem?.noOfResults ?: "0" )}

    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // The listener is on itemView, so this branch fires only when the root view's id is
            // cv_root. The !! requires a prior bind.
            R.id.cv_root -> JS.getInstance().factory.modelStore.postEvent(ClickedSectionAction(mTemplateItem!!))
        }
    }

}
