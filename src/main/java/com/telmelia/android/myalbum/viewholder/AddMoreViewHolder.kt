/*
 * A RecyclerView row for an add-more tile. On a tap of its layout it posts a PlaceholderItemA
 * event to the default EventBus. Its icon and text are styled once at construction from isDisabled
 * and color. setDisabledStyle and setEnabledStyle let an adapter restyle the tile on each bind.
 */
package com.telmelia.android.myalbum.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.grid.sizing.PlaceholderItemA
import org.greenrobot.eventbus.EventBus

/**
 * isDisabled stays fixed for the life of the holder, and color is applied to the text only when
 * that flag is set.
 */
class AddMoreViewHolder(v: View, private val isDisabled: Boolean, color: Int) : RecyclerView.ViewHolder(v), View.OnClickListener {
    private val addIcon: ImageView = v.findViewById(R.id.iv_add_more)
    private val addText: TextView= v.findViewById(R.id.tv_add_more_text)
    private val addLayout: RelativeLayout = v.findViewById(R.id.rl_add_more)

    fun setDisabledStyle(context: Context) {
        addIcon.setImageResource(R.drawable.ic_add_plus_disable)
        addText.setTextColor(context.getResources().getColor(R.color.grey_plus))
    }

    fun setEnabledStyle(context: Context) {
        addIcon.setImageResource(R.drawable.ic_add_plus)
        addText.setTextColor(context.getResources().getColor(R.color.my_js_red))
    }

    init {
        // The whole layout is the only view given this listener, so onClick only ever sees the
        // rl_add_more id.
        addLayout.setOnClickListener(this)
        updateStyle(color)
    }

    /**
     * The enabled branch changes only the icon and leaves the text color as the layout defines it.
     */
    private fun updateStyle(@ColorInt color: Int) {
        if (isDisabled) {
            addIcon.setImageResource(R.drawable.ic_add_plus_disable)
            addText.setTextColor(color)
        } else {
            addIcon.setImageResource(R.drawable.ic_add_plus)
        }
    }

    override fun onClick(view: View) {
        // Each tap posts a new event object, and any other view id does nothing.
        if (view.id == R.id.rl_add_more) EventBus.getDefault().post(PlaceholderItemA())
    }
}
