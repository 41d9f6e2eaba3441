/*
 * Holder for template items with nothing to show; bind leaves the view unchanged.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import com.telmelia.android.models.newmodel.MyJsTemplateItems

class EmptyTemplateViewHolder(itemView: View): MyJsViewHolder<MyJsTemplateItems>(itemView) {
    override fun bind(item: MyJsTemplateItems?) {

    }
}
