/*
 * Extends the AppCompat search view so XML attributes can restyle its inner text field, and so any
 * keyboard action submits the query. Both constructors run initAttributes, which looks up the
 * internal text field and close button by their library ids. When attributes are given, their
 * values override the field's current colors and size. Setting a query listener also rewires the
 * text field's editor action to that listener.
 */
package com.telmelia.android.FreeTextSearch.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import com.telmelia.android.R

class TextSearchView : SearchView
{
  var mSearchSrcTextView: SearchAutoComplete? = null
  var listener: OnQueryTextListener? = null

  private fun initAttributes(context: Context, attrs: AttributeSet?)
  {
    mSearchSrcTextView = findViewById(R.id.search_src_text)
    val closeBtn = findViewById<ImageView>(R.id.search_close_btn)
    if (attrs != null)
    {
      // Indices are read by position: 0 is the close-button flag (default true), 1 is the hint
      // color, 2 the text color and 3 the text size in pixels; each falls back to the field's
      // current value.
      val a = context.obtainStyledAttributes(attrs, R.styleable.TextSearchView)
      val tc = mSearchSrcTextView!!.textColors
      val color = a.getColor(2, tc.defaultColor)
      val hc = mSearchSrcTextView!!.hintTextColors
      val hColor = a.getColor(1, hc.defaultColor)
      val ss = mSearchSrcTextView!!.textSize.toInt()
      val size = a.getDimensionPixelSize(3, ss).toFloat()
      val hasCloseBtn = a.getBoolean(0, true)
      mSearchSrcTextView!!.setHintTextColor(hColor)
      mSearchSrcTextView!!.setTextColor(color)
      mSearchSrcTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
      if (!hasCloseBtn)
      {
        closeBtn.isEnabled = false
        closeBtn.setImageDrawable(null)
      }
      a.recycle()
    }
  }

  override fun setOnQueryTextListener(listener: OnQueryTextListener)
  {
    super.setOnQueryTextListener(listener)
    this.listener = listener
    mSearchSrcTextView = findViewById(R.id.search_src_text)
    // Any editor action submits the current query
    mSearchSrcTextView!!.setOnEditorActionListener { tv, action, key ->
      listener.onQueryTextSubmit(query.toString())
      // Returning true marks every editor action as handled, so the view's own action handling
      // does not run.
      true
    }
  }

  constructor(context: Context) : super(context)
  {
    initAttributes(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  {
    initAttributes(context, attrs)
  }
}
