/*
 * Holder that inflates R.layout.common_viewgroup and exposes its R.id.parent FrameLayout as the
 * container that receives header and footer views.
 */
package com.telmelia.android.recyclerviewimpl

import android.view.ViewGroup
import android.widget.FrameLayout
import com.telmelia.android.R

class FrameViewHolder(parent: ViewGroup?) : BaseViewHolder<Any>(parent!!, R.layout.common_viewgroup) {

  private var frameContainer: FrameLayout = findView<FrameLayout>(R.id.parent)

  val container: ViewGroup get() = this.frameContainer

}
