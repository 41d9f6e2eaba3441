/*
 * Shows a dismissible card with a title, subtitle, button text and an icon chosen from the layer
 * id, and posts actions to the model store. Click listeners for the button and the cross are
 * attached once in init. onClick tells them apart by view id and posts a button-click or dismiss
 * action carrying the last bound component. Bind also posts a tracking action once per card model.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.CAL
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.actions.CalButtonClickAction
import com.telmelia.android.myjs.actions.CalDismissAction
import com.telmelia.android.myjs.actions.LayerIdAction
import com.telmelia.android.utils.MyJsUtils

class CalViewHolder(itemView: View) : MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView), View.OnClickListener {
    private var component: MyJsNewModel.MyJsComponent? = null

    init {
        itemView.findViewById<TextView>(ViewIds.txv_btn).setOnClickListener(this)
        itemView.findViewById<AppCompatImageView>(ViewIds.iv_cross).setOnClickListener(this)
    }

    override fun bind(item: MyJsNewModel.MyJsComponent?) {
        val cAL = item?.data as CAL
        // With no first entry, bind returns before storing the item, so the views and component
        // keep whatever an earlier bind set.
        val callResponseVO = cAL.items?.firstOrNull()?: return

        component = item

        itemView.findViewById<TextView>(ViewIds.txv_title).text = callResponseVO.title
        itemView.findViewById<TextView>(ViewIds.txv_subtitle).text = callResponseVO.subTitle
        itemView.findViewById<TextView>(ViewIds.txv_btn).text = callResponseVO.button1

        itemView.findViewById<AppCompatImageView>(ViewIds.iv_icon)
                .setImageResource(MyJsUtils.ImageResources.getImageResource(callResponseVO.layedId))

        // The flag lives on the model, so rebinding the same model after scrolling does not post
        // the layer action again.
        if(!cAL.isTracked) {
            cAL.isTracked = true
            JS.getInstance().factory.modelStore
                    .postEvent(LayerIdAction(callResponseVO.layedId!!))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // component!! throws if a click arrives before any bind has stored a component.
            R.id.iv_cross -> JS.getInstance().factory.modelStore.postEvent(CalDismissAction(component!!))
            R.id.txv_btn -> JS.getInstance().factory.modelStore.postEvent(CalButtonClickAction(component!!))
        }
    }
}
