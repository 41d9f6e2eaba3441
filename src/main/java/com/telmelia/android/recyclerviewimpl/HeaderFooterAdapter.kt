/*
 * Adapter that shows at most one header, then the content items held in items, then at most one
 * footer, and leaves content view types, holders and binding to subclasses. getItemCount caches
 * the three section sizes, and getItemViewType and onBindViewHolder use those cached values to
 * turn an adapter position into a section and an index within it. View types are encoded by
 * section: header types stay in 0–999, footer types get 1000 added and content types get 2000
 * added, and onCreateViewHolder decodes them back. Header and footer holders are FrameViewHolders
 * whose container receives the stored view at bind time.
 */
package com.telmelia.android.recyclerviewimpl

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

abstract class HeaderFooterAdapter<T> (list: List<T>): RecyclerView.Adapter<BaseViewHolder<*>>() {

  /**
   * Cached section sizes. getItemCount refreshes all three, and the item mutators also refresh
   * contentItemCount. Position mapping reads these cached values rather than the live counts.
   */
  private var headerItemCount = 0
  var contentItemCount = 0; private set
  private var footerItemCount = 0

  protected open val contentCount: Int get() = items.size
  val headerCount: Int get() = headerVisible
  protected val footerCount: Int get() = footerVisible

  /**
   * Visibility flags that only ever hold 0 or 1. headerCount and footerCount expose them as
   * section sizes.
   */
  private var headerVisible = 0
  private var footerVisible = 0

  private var headerView: View? = null
  private var footerView: View? = null

  val items: ArrayList<T> = ArrayList()

  /**
   * items and the flags are initialized before this runs, so the initial list is appended and
   * announced as a range starting at content index 0.
   */
  init { addAll(list) }

  protected abstract fun getContentViewType(position: Int): Int

  protected abstract fun createContentViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*>

  protected abstract fun onBindContentViewHolder(holder: BaseViewHolder<*>, position: Int)

   fun getItemList(): ArrayList<T> {
    return this.items
  }

  protected open fun getHeaderViewType(position: Int): Int { return 0 }

  protected fun getFooterViewType(position: Int): Int { return 0 }

  protected open fun createHeaderViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> {
    return FrameViewHolder(parent)
  }

  protected fun createFooterViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> {
    return FrameViewHolder(parent)
  }

  private fun checkViewType(viewType: Int): Int {
    // Each section's own types must fall in 0..999 so the offsets of 1000 and 2000 cannot overlap.
    // For example, a header type of 1000 would otherwise decode as footer type 0.
    check(!(viewType < 0 || viewType >= 1000)) { "viewType must be between 0 and 1000" }
    return viewType
  }

  /**
   * A View can have only one parent, so the header or footer view is first taken out of the
   * FrameLayout that currently holds it. The cast expects that parent to be a FrameLayout. The
   * container is then emptied so it shows only this view.
   */
  private fun attachView(parent: ViewGroup, view: View?) {
    // detach
    if (view != null && view.parent != null) {
      (view.parent as FrameLayout).removeView(view)
    }
    parent.removeAllViews()
    parent.addView(view)
  }

  protected open fun onBindHeaderViewHolder(holder: BaseViewHolder<*>, position: Int) {
    attachView((holder as FrameViewHolder).container, headerView)
  }

  protected fun onBindFooterViewHolder(holder: BaseViewHolder<*>, position: Int) {
    attachView((holder as FrameViewHolder).container, footerView)
  }

  override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
    // Example with one header and three items: position 0 binds the header, positions 1–3 bind
    // content indices 0–2, and position 4 binds footer index 0. With no content, every position
    // after the header falls to the footer branch.
    when {
      headerItemCount > 0 && position < headerItemCount -> {
        onBindHeaderViewHolder(holder, position) }
      contentItemCount > 0 && position - headerItemCount < contentItemCount -> {
        onBindContentViewHolder(holder, position - headerItemCount) }
      else -> {
        onBindFooterViewHolder(holder, position - headerItemCount - contentItemCount)
      }
    }
  }


  override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> {
    return when {
      // Decoding mirrors getItemViewType, so 2003 creates content type 3 and 1000 creates footer
      // type 0. Any other value throws.
      type >= 0 && type < 1000 -> {
        createHeaderViewHolder(parent, type.plus(0))
      }
      type >= 1000 && type < 2000 -> {
        createFooterViewHolder(parent, type.minus(1000))
      }
      type >= 2000 && type < 3000 -> {
        createContentViewHolder(parent, type.minus(2000))
      } else -> {
        throw java.lang.IllegalStateException()
      }
    }
  }

  fun removeFooter() {
    if (footerVisible > 0) {
      footerVisible = 0
      // notifyFooterRemoved skips its bounds check for position 0 and places the removal after the
      // cached header and content counts, which is the footer's slot as of the last getItemCount.
      notifyFooterRemoved(0)
    }
  }

  fun removeHeader() {
    if (headerVisible != 0) {
      headerVisible = 0
      // notifyHeaderRemoved checks position 0 against the cached headerItemCount, so this throws
      // unless getItemCount has run since the header became visible.
      notifyHeaderRemoved(0)
    }
  }

  fun insertItem(i: Int, item: T) {
    // An index at or past the end appends through addItem. A negative index reaches ArrayList.add,
    // which throws IndexOutOfBoundsException.
    if (i < items.size) {
      items.add(i, item)
      contentItemCount = items.size
      notifyContentItemRangeInserted(i, 1)
    }
    else {
      addItem(item)
    }
  }

  fun addItem(item: T) {
    val startPos = items.size
    items.add(item)
    contentItemCount = items.size
    notifyContentItemRangeInserted(startPos, 1)
  }

  fun addAll(list: Collection<T>) {
    val start = items.size
    items.addAll(list)
    contentItemCount = items.size
    notifyContentItemRangeInserted(start, list.size)
  }

  fun setFooterView(footer: View) {
    val wasVisible = footerVisible > 0
    footerVisible = 1
    footerView = footer
    // A footer that is already shown is rebound in place at adapter position header plus content
    // count. Otherwise the flag is set first, so notifyFooterInserted(0) passes its check against
    // a footerCount of 1.
    if (wasVisible) notifyItemChanged(headerCount + contentCount) else notifyFooterInserted(0)
  }

  fun setHeaderView(header: View) {
    val wasVisible = headerVisible > 0
    headerVisible = 1
    headerView = header
    // Same pattern as setFooterView, with the header always at adapter position 0.
    if (wasVisible) notifyItemChanged(0) else notifyHeaderInserted(0)
  }

  override fun getItemViewType(position: Int): Int {
    when {
      headerItemCount > 0 && position < headerItemCount -> {
        return checkViewType(getHeaderViewType(position)).plus(0)
      }
      contentItemCount > 0 && position - headerItemCount < contentItemCount -> {
        return checkViewType(getContentViewType(position - headerItemCount)).plus(2000)
      }
      else -> {
        return checkViewType(
            getFooterViewType(position - headerItemCount - contentItemCount)).plus(1000)
      }
    }
  }

  override fun getItemCount(): Int {
    // These cached values stay in force for position mapping and the cached-count notify helpers
    // until the next call.
    headerItemCount = headerCount
    contentItemCount = contentCount
    footerItemCount = footerCount
    return headerItemCount + contentItemCount + footerItemCount
  }

  open fun clear() {
    items.clear()
    contentItemCount = 0
    // The header and footer flags stay as they are, and every row is rebound.
    notifyDataSetChanged()
  }

  open fun getItem(position: Int): T? {
    // A position past the end gives null, while a negative position throws from ArrayList.
    return if (position < items.size) items[position] else null
  }

  protected fun notifyContentItemChanged(position: Int) {
    if (!(position >= 0 && position < contentItemCount)) {
      throw java.lang.IndexOutOfBoundsException(
          "The given position $position is not within the position bounds for content items [0 - ${contentItemCount - 1}] in notifyContentItemChanged .")
    }
    // Checks against the cached content count and shifts by the cached header count; for example,
    // with a header visible, content index 2 becomes adapter position 3.
    notifyItemChanged(position + headerItemCount)
  }

  protected fun notifyContentItemRangeInserted(positionStart: Int, itemCount: Int) {
    val headerCount = headerCount
    val contentCount = contentCount
    // Unlike the other content helpers, this one reads the live contentCount and headerCount, so
    // it is valid right after items changes and before getItemCount runs again.
    if (!(positionStart >= 0 && itemCount >= 0 && positionStart + itemCount <= contentCount)) {
      throw java.lang.IndexOutOfBoundsException(
          "The given range [" + positionStart + " - " + (positionStart + itemCount - 1)
              + "] is not within the position bounds for" + " content items [0 - " + (contentCount
              - 1) + "].")
    }
    notifyItemRangeInserted(positionStart + headerCount, itemCount)
  }

  protected fun notifyContentItemRemoved(position: Int) {
    if (!(position >= 0 && position < contentItemCount)) {
      throw java.lang.IndexOutOfBoundsException(
          "The given position " + position + " is not within the position bounds for content items [0 - "
              + (contentItemCount - 1) + "].")
    }
    notifyItemRemoved(position + headerItemCount)
  }

  // Notifications
  protected fun notifyFooterInserted(position: Int) {
    val headerCount = headerCount
    val contentCount = contentCount
    val footerCount = footerCount
    if (position < 0 || position >= footerCount) {
      throw IndexOutOfBoundsException(
          "The given position $position is not within the position bounds for footer items [0 - ${footerCount - 1}].")
    }
    // The footer sits after the header and the content; for example, with one header and three
    // items it is inserted at adapter position 4.
    notifyItemInserted(headerCount + contentCount + position)
  }

  protected fun notifyFooterRemoved(position: Int) {
    if (position != 0 && (position < 0 || position >= footerItemCount)) {
      throw IndexOutOfBoundsException(
          "The given position $position is not within the position bounds for footer items [0 - ${footerItemCount - 1}].")
    }
    notifyItemRemoved(headerItemCount + contentItemCount + position)
  }

  protected fun notifyHeaderInserted(position: Int) {
    val headerCount = headerCount
    if (position < 0 || position >= headerCount) {
      throw IndexOutOfBoundsException(
          "The given position $position is not within the position bounds for header items [0 - ${headerCount - 1}].")
    }
    notifyItemInserted(position)
  }

  protected fun notifyHeaderRemoved(position: Int) {
    if (position < 0 || position >= headerItemCount) {
      throw IndexOutOfBoundsException(
          "The given position $position is not within the position bounds for header items [0 - ${headerItemCount - 1}].")
    }
    notifyItemRemoved(position)
  }

  companion object
}
