/*
 * Base ViewHolder that either wraps a given view or inflates a layout into the parent without
 * attaching it. It gives subclasses typed lookup of child views and the item view's context.
 */
package com.telmelia.android.recyclerviewimpl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore

open class BaseViewHolder<T> : RecyclerView.ViewHolder {

  private var appConfig: UserSessionStore? = null
  private var userSession: EventTracker? = null

  /**
   * Only this constructor fills appConfig and userSession from JS.instance.factory, and the layout
   * constructor leaves both null. A null view throws at the !! before either is set.
   */
  constructor(view: View?) : super(view!!) {
    this.appConfig = JS.instance.factory.userSessionStore
    this.userSession = JS.instance.factory.eventTracker
  }

  constructor(parent: ViewGroup, @LayoutRes layoutId: Int): super(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))


  protected fun <V : View> findView(@IdRes id: Int): V { return itemView.findViewById(id) }

  protected val viewContext: Context get() = itemView.getContext()

}
