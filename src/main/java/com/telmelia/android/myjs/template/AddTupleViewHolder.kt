/*
 * A view holder for the add card placed ahead of the data cards. Binding ignores the profile and
 * the play flag and only keeps the selected tag list. Tapping the card posts a SelectedTagsEvent
 * carrying that list to the shared model store.
 */
package com.telmelia.android.myjs.template

import android.view.View
import androidx.cardview.widget.CardView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.myjs.viewholder.BaseRecyclerViewHolder
import com.telmelia.android.searchresult.events.SelectedTagsEvent

class AddTupleViewHolder(itemView: View) :
    BaseRecyclerViewHolder<TemplateProfile>(itemView), View.OnClickListener {

    private val cardView: CardView = itemView.findViewById(R.id.cardView)
    private var selectedTags: ArrayList<String> = ArrayList()

    init {
        cardView.setOnClickListener(this)
    }

    override fun bind(
        profile: TemplateProfile,
        playButtonVisible: Boolean,
        selectedTags: ArrayList<String>
    ) {
        // The list is kept by reference, so any later change the caller makes to it shows up in
        // the posted event.
        this.selectedTags = selectedTags
        // Stores this holder on the card so code that has only the view can get back to it.
        cardView.tag = this
    }

    override fun onClick(v: View) {
        if (v.id == R.id.cardView) {
            JS.getInstance().factory.modelStore.postEvent(SelectedTagsEvent(this.selectedTags))
        }
    }
}
