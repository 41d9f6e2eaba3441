/*
 * Connects an ItemViewHolder to its row view. It looks up the title, search icon and arrow views
 * by id, stores the first two in the holder's fields, and sets click listeners that call the
 * holder's tap methods. unbind undoes all of this, after which the holder and the views no longer
 * refer to each other.
 */
package com.telmelia.android.FreeTextSearch.ui.search.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.telmelia.android.R

class `FreeTextSearchAdapter$ItemViewHolder_ViewBinding`(holder : FreeTextSearchAdapter.ItemViewHolder, view : View) : Unbinder {
  private var target : FreeTextSearchAdapter.ItemViewHolder?

  private var titleView : View? = null

  private var searchIconView : View? = null

  private var arrowView : View? = null

  init{
    this.target = holder
    // findRequiredView fails with a message naming the method if the id is missing from the row;
    // castView checks the view's type in the same way for the field.
    val view1 = Utils.findRequiredView(view, R.id.txvSearchTitle, "method 'onTapItemView'")
    holder.mTxvSearchTitle = Utils.castView(view1, R.id.txvSearchTitle, "field 'mTxvSearchTitle'", TextView::class.java)

    this.titleView = view1
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
    // onTapItemView only once.
    view1.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        holder.onTapItemView()
      }
    })

    val view2 = Utils.findRequiredView(view, R.id.imgSearch, "method 'onTapItemView'")
    holder.mImgSearch = Utils.castView(view2, R.id.imgSearch, "field 'mImgSearch'", ImageView::class.java)
    this.searchIconView = view2
    view2.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        holder.onTapItemView()
      }
    })

    // The arrow only gets a listener; the holder has no field for it.
    this.arrowView = Utils.findRequiredView(view, R.id.imgArrow, "method 'onTapArrow'")
    this.arrowView!!.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        holder.onTapArrow()
      }
    })
  }

  override fun unbind() {
    // A second call throws IllegalStateException, because the first call clears target.
    var holder : FreeTextSearchAdapter.ItemViewHolder? = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null
    holder!!.mTxvSearchTitle = null
    holder.mImgSearch = null

    // Removing the listeners means the views no longer reach the holder through the click
    // callbacks.
    this.titleView!!.setOnClickListener(null)
    this.titleView = null
    this.searchIconView!!.setOnClickListener(null)
    this.searchIconView = null
    this.arrowView!!.setOnClickListener(null)
    this.arrowView = null
  }
}
