/*
 * Custom view holding a horizontal RecyclerView of chat contacts, backed by a ChatContactAdapter
 * that callers drive through showShimmer and updateProfiles. The layout is inflated into this view
 * on construction.
 */
package com.telmelia.android.hangout.home.sections

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.utils.Logger2

class ChatRowSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val placeholder: Drawable? = ResourcesCompat.getDrawable(
        resources, R.drawable.circle_grey_curated_dummy,null)
    private val avatarSize = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
    /**
     * Exposed so callers can reach the adapter directly; the RecyclerView is bound to this same
     * instance in init.
     */
    val adapter  = ChatContactAdapter(context)

    init {
        Logger2.log(HangoutSectionAdapter.getTag(), "ChatRowSection : init")

        LayoutInflater.from(context).inflate(R.layout.chat_row_section, this, true)
        findViewById<RecyclerView>(ViewIds.rvChatRow).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter  = this@ChatRowSection.adapter
            // Only the fourth value (bottom) is non-zero, so items get a bottom gap of the 10dp
            // dimension and no gaps between them.
            addItemDecoration(ItemSpacingDecoration(arrayOf(0,0, 0, avatarSize)))
        }
    }

    /**
     * Five placeholders unless the caller asks for a different number.
     */
    fun showShimmer(count: Int = 5) {
        adapter.showShimmer(count)
    }

    fun updateProfiles(data: List<RealTimeChatContactModel>) {
        Logger2.log(HangoutSectionAdapter.getTag(), "ChatRowSection : updateProfiles ")
        adapter.updateItems(data)
    }
}
