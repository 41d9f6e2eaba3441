package com.telmelia.android.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.jsdialog.internal.DialogStyle
import com.telmelia.android.jsdialog.internal.MDButton
import com.telmelia.android.jsdialog.internal.MDRootLayout
import com.telmelia.android.jsdialog.util.ColorHelper
import com.telmelia.android.jsdialog.util.ScrollingLinearLayoutManager
import com.telmelia.android.jsdialog.util.ThemeUtils
import com.telmelia.android.jsdialog.util.TypefaceCache
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.ui.MdSmartView
import com.telmelia.android.utils.KeyboardHelper

/**
 * Acts as the click listener for its buttons, as the ChoiceListAdapter selection listener for row
 * taps and smart view events, and as the TextWatcher for the search box. The builder passed in
 * keeps owning the items, adapter, selected index and callbacks; the dialog reads them from it on
 * each event rather than keeping its own copies.
 */
class ListDialog @SuppressLint("InflateParams") protected constructor(
    val builder: Builder
) : BaseDialog(builder.getContext(), DialogLayoutHelper.themeRes(builder)), View.OnClickListener,
    ChoiceListAdapter.SelectionListener, TextWatcher {

    /**
     * The list of rows; it stays null until setRecyclerView is called. setupRecyclerView and
     * scrollToSelection return early while it is null, but onSelectionChanged and restoreState
     * only skip it.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Mirrors the chosen items next to the list: setItemSelected inserts into it and removes from
     * it, and clearSelectedIndices calls its notifyDataSetCleared. Every use goes through ?., so
     * it may stay null.
     */
    private var listSmartView: MdSmartView? = null

    /**
     * Positions of the selected rows in the builder's item list for multi choice, kept in tap
     * order until invokeMultiChoiceCallback or scrollToSelection sorts it in place. Multi choice
     * code dereferences it with !!, so it must be set before the first multi choice tap, and
     * whenever the Doesn't Matter option is on.
     */
    private var selectedIndices: MutableList<Int>? = null

    /**
     * The positive button's label saved by onSelectionChanged before it switches to the done
     * label; restoreState writes it back, and it is null if no switch ever happened.
     */
    private var positiveButtonText: CharSequence? = null

    /**
     * Rows left after search filtering. It starts as a copy of every item and is refilled with
     * every item when the search text is shorter than two characters.
     */
    val filteredItems: MutableList<FieldValue> = mutableListOf()

    private var titleView: TextView? = null

    private var subtitleView: TextView? = null

    /**
     * Shows the chosen items in place of the list. Whether it is VISIBLE is what isContentVisible
     * tests, and that decides whether the positive button confirms or only closes this view.
     */
    private var contentSmartView: MdSmartView? = null

    private var hintView: TextView? = null

    private var inputEditText: EditText? = null

    /**
     * Decides how onItemClick treats a tap: null or REGULAR reports plain clicks, SINGLE works
     * through the builder's selectedIndex, and MULTI works through selectedIndices.
     */
    private var listType: ListType? = null

    /**
     * The prompt check box; isCheckBoxChecked reads false while it is null.
     */
    private var checkBox: CheckBox? = null

    private var iconView: ImageView? = null

    /**
     * Besides confirming, this button closes the chosen-items view: notifyItemEmpty and
     * clearSelectedIndices call performClick on it, which lands in the POSITIVE branch of onClick
     * while that view is visible.
     */
    private var positiveButton: MDButton? = null

    private var neutralButton: MDButton? = null

    private var negativeButton: MDButton? = null

    private var promptView: TextView? = null

    private var listContainer: View? = null

    private var customView: View? = null

    /**
     * The search box. dismiss hides the keyboard for it, and invokeSingleChoice clears its focus
     * with !! when dismissOnSelection is on, so it must be set in that case.
     */
    private var searchEditText: EditText? = null

    init {
        Handler(Looper.getMainLooper())
        // The inflated layout must have an MDRootLayout as its root, or the cast below throws
        // ClassCastException.
        val view = LayoutInflater.from(builder.getContext())
            .inflate(DialogLayoutHelper.layoutRes(builder), null)
        rootLayout = view as MDRootLayout
        val rect = Rect()
        // The 90% sizing applies only when the builder's context is an Activity, because the
        // visible frame is read from that activity's window; with any other context the dialog
        // keeps the size its layout and theme give it.
        if (builder.getContext() is Activity) {
            val activityWindow = (builder.getContext() as Activity).window
            activityWindow.decorView.getWindowVisibleDisplayFrame(rect)
            // the dialog takes 90% of the visible display frame
            rootLayout.minimumWidth = (rect.width() * 0.9f).toInt()
            rootLayout.minimumHeight = (rect.height() * 0.9f).toInt()
            // The window attributes get the same 90% size as the root layout's minimum, so the two
            // agree: a visible frame of 1080 by 1920 pixels gives 972 by 1728 for both.
            val attributes = window!!.attributes
            attributes.width = (rect.width() * 0.9f).toInt()
            attributes.height = (rect.height() * 0.9f).toInt()
            window!!.attributes = attributes
        }
        // filteredItems is filled only after DialogLayoutHelper.setup returns, from whatever item
        // list the builder holds at that point; getItemsOrEmpty gives an empty list when none was
        // set.
        DialogLayoutHelper.setup(this)
        filteredItems.addAll(getItemsOrEmpty())
    }

    /**
     * @return The positive button view.
     */
    fun getPositiveButton(): MDButton? {
        return positiveButton
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getListContainer(): View? {
        return listContainer
    }

    /**
     * Returns the dialog's own list rather than a copy, so it reflects taps made after the call.
     */
    fun getSelectedIndices(): List<Int>? {
        return selectedIndices
    }

    fun getCustomView(): View? {
        return customView
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    fun getSubtitleView(): TextView? {
        return subtitleView
    }

    /**
     * Does nothing when no subtitle view was set; showSubtitle makes it visible again, and
     * restoreState calls that.
     */
    fun hideSubtitle() {
        if (subtitleView != null) {
            subtitleView!!.visibility = View.GONE
        }
    }

    /**
     * Connects the recycler view to the builder's adapter and layout manager, then restores the
     * saved selection and scroll position. It returns early when no recycler view was set, or when
     * there are neither items nor an adapter, so an empty item list with no adapter leaves the
     * list unconnected.
     */
    fun setupRecyclerView() {
        if (recyclerView == null) {
            return
        }
        if (!(builder.getItems()?.let { it.isNotEmpty() } == true || builder.getAdapter() != null)) {
            return
        }
        // When no layout manager was given, a vertical ScrollingLinearLayoutManager is created and
        // stored back on the builder, so any later call reuses that same one.
        if (builder.getLayoutManager() == null) {
            builder.setLayoutManager(
                ScrollingLinearLayoutManager(
                    recyclerView!!.context, RecyclerView.VERTICAL, false, 500
                )
            )
        }
        // Only an empty slot is filled: a layout manager already on the recycler view stays, even
        // if the builder holds a different one.
        if (recyclerView!!.layoutManager == null) {
            recyclerView!!.layoutManager = builder.getLayoutManager()
        }
        recyclerView!!.adapter = builder.getAdapter()
        // The default dividerOrientation of -1 adds no divider; any value of 0 or more is passed
        // to DividerItemDecoration as it is.
        if (builder.dividerOrientation >= 0) {
            recyclerView!!.addItemDecoration(
                DividerItemDecoration(
                    recyclerView!!.context, RecyclerView.VERTICAL, builder.dividerOrientation
                )
            )
        }
        // The dialog is made the adapter's listener only when a list type is set, and the adapter
        // must exist then or !! throws; with a null list type this method does not connect row
        // taps to onItemClick.
        if (listType != null) {
            builder.getAdapter()!!.listener = this
        }
        // Only the last stored index is passed back through selectItem. That re-runs the group and
        // composite id syncing for it, while the other stored positions keep whatever flags their
        // items already carry.
        if (selectedIndices != null) {
            if (selectedIndices!!.isNotEmpty()) {
                selectItem(selectedIndices!![selectedIndices!!.size - 1], true)
            }
        }

        // itemsIndex is scrolled to only when it is 0 or more and below the item count; the
        // builder must then hold items, since getItems() is dereferenced with !!.
        if (builder.getItemsIndex() > -1) {
            if (builder.getItems()!!.size > builder.getItemsIndex()) {
                recyclerView!!.scrollToPosition(builder.getItemsIndex())
            }
        }

        listSmartView?.viewInteractionCallback(this)
    }

    fun isCheckBoxChecked(): Boolean {
        return if (checkBox != null) checkBox!!.isChecked else false
    }

    /**
     * Both notify methods dereference the builder's adapter with !!, so they throw when none was
     * set.
     */
    fun notifyItemChanged(position: Int) {
        builder.getAdapter()!!.notifyItemChanged(position)
    }

    fun notifyItemInserted(position: Int) {
        builder.getAdapter()!!.notifyItemInserted(position)
    }

    fun setCheckBox(checkBox: CheckBox?) {
        this.checkBox = checkBox
    }

    fun setContentSmartView(contentSmartView: MdSmartView?) {
        this.contentSmartView = contentSmartView
    }

    fun setPromptView(promptView: TextView?) {
        this.promptView = promptView
    }

    fun setHintView(hintView: TextView?) {
        this.hintView = hintView
    }

    fun setSearchEditText(searchEditText: EditText?) {
        this.searchEditText = searchEditText
    }

    fun setTitleView(titleView: TextView?) {
        this.titleView = titleView
    }

    fun setSubtitleView(subtitleView: TextView?) {
        this.subtitleView = subtitleView
    }

    fun setIconView(iconView: ImageView?) {
        this.iconView = iconView
    }

    /**
     * Sets the list type used when handling item clicks.
     *
     * @param listType The type of list dialog.
     */
    fun setListType(listType: ListType?) {
        this.listType = listType
    }

    fun setListSmartView(listSmartView: MdSmartView?) {
        this.listSmartView = listSmartView
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setListContainer(listContainer: View?) {
        this.listContainer = listContainer
    }

    /**
     * @param selectedIndices Current selected items.
     */
    fun setSelectedIndices(selectedIndices: MutableList<Int>?) {
        // The list is kept as it is, not copied; later taps add positions to it and remove them
        // from it directly.
        this.selectedIndices = selectedIndices
    }

    /**
     * Sets the dialog's custom view.
     */
    fun setCustomView(customView: View?) {
        this.customView = customView
    }

    /**
     * After the list is laid out, scrolls towards the selected item (the first one for multi choice).
     */
    fun scrollToSelection() {
        if (recyclerView == null) {
            return
        }
        // The work waits for the next layout pass because the range of fully visible rows used
        // below is only known once rows are laid out; the listener removes itself first, so it
        // runs once per call.
        recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // REGULAR and null list types have no selection to scroll to, so nothing happens
                // for them.
                if (listType == ListType.SINGLE || listType == ListType.MULTI) {
                    var getSelectedPosition = 0

                    if (listType == ListType.SINGLE) {
                        if (builder.getSelectedIndex() < 0) {
                            return
                        }

                        getSelectedPosition = builder.getSelectedIndex()

                    } else {
                        if (selectedIndices == null) {
                            return
                        }
                        if (selectedIndices!!.isEmpty()) {
                            return
                        }

                        // Sorting changes the dialog's own list, so selectedIndices stays sorted
                        // afterwards, and the smallest selected position becomes the target.
                        selectedIndices!!.sort()
                        getSelectedPosition = selectedIndices!![0]

                    }

                    // After 5 ms the list takes focus and scrolls.
                    recyclerView!!.postDelayed(object : Runnable {
                        override fun run() {
                            recyclerView!!.requestFocus()
                            // Position 0 needs no scroll. Otherwise the target is the selected
                            // position plus the number of fully visible rows, so the selected row
                            // comes into view with rows below it. For selected position 10 with
                            // rows 0 to 6 fully visible, visibleCount is 6 and the list scrolls to
                            // row 16, or to the last row when 16 reaches the item count.
                            if (getSelectedPosition > 0) {
                                // The layout manager must be a LinearLayoutManager: the cast
                                // throws for any other kind, and !! throws when there is none.
                                val visibleCount =
                                    (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findLastCompletelyVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition()
                                if (getSelectedPosition + visibleCount >= recyclerView!!.adapter!!
                                        .itemCount
                                ) {
                                    recyclerView!!.scrollToPosition(recyclerView!!.adapter!!.itemCount - 1)
                                } else {
                                    recyclerView!!.scrollToPosition(getSelectedPosition + visibleCount)
                                }
                            }
                        }
                    }, 5)
                }
            }
        })
    }

    /**
     * Clears selected indices.
     *
     * @param performCallback When true, the multi choice callback is invoked afterwards.
     */
    fun clearSelectedIndices(performCallback: Boolean = false) {
        // The state check passes for SINGLE and MULTI, and throws IllegalStateException for a null
        // or REGULAR list type; the next check throws when the builder has no adapter.
        check(listType != null && listType != ListType.REGULAR) { "You can only use clearSelectedIndices() with multi choice list dialogs." }
        if (!(builder.getAdapter() != null && builder.getAdapter() is ChoiceListAdapter)) {
            throw IllegalStateException("You can only use clearSelectedIndices() with the default adapter implementation.")
        }

        // Every item is unmarked first, group headers and the Doesn't Matter row included; that
        // row is marked again at the end when the option is on.
        if (builder.getItems() != null) {
            for (fValue in builder.getItems()!!) {
                fValue.setSelected(false)
            }
        }

        // Single choice refreshes only the row that was selected before forgetting the index,
        // while multi choice refreshes every row because any number of them may have changed.
        if (listType == ListType.SINGLE) {
            builder.getAdapter()!!.notifyItemChanged(builder.getSelectedIndex())
            builder.setSelectedIndex(-1)
        } else {
            if (selectedIndices != null) {
                selectedIndices!!.clear()
            }
            builder.getAdapter()!!.notifyDataSetChanged()

            listSmartView?.notifyDataSetCleared()

            // An open chosen-items view is emptied and then closed: performClick runs the POSITIVE
            // branch of onClick, which still sees the view visible and calls restoreState.
            if (isContentVisible()) {
                contentSmartView!!.notifyDataSetCleared()
                positiveButton!!.performClick()
            }

            // With performCallback, the multi choice listener is told about the cleared state and
            // receives an empty index array and an empty item list.
            if (performCallback && builder.getMultiSelectListener() != null) {
                invokeMultiChoiceCallback()
            }
        }

        // When the option is on, row 0 is the Doesn't Matter row, so clearing falls back to it. It
        // is marked on the item only and not added to selectedIndices.
        if (builder.hasDoesntMatterOption() && builder.getItems() != null) {
            if (builder.getItems()!!.size > 0) {
                builder.getItems()!![0].setSelected(true)

                notifyItemChanged(0)
            }
        }
    }

    /**
     * A null font leaves the view untouched; with a font the view must not be null, and subpixel
     * text positioning is switched on together with the new typeface.
     */
    fun applyTypeface(tv: TextView?, font: Typeface?) {
        if (font == null) {
            return
        }
        tv!!.paintFlags = tv.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        tv.typeface = font
    }

    fun showSubtitle() {
        if (subtitleView != null) {
            subtitleView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Picks a button background in three steps: a selector resource set on the builder, then the
     * theme attribute read through the builder's context, then the same attribute read through the
     * dialog's own context. Stacked buttons share one selector and are never tinted.
     */
    fun getButtonSelector(action: ButtonType?, stacked: Boolean): Drawable? {
        if (stacked) {
            if (builder.getStackedSelector() != 0) {
                return ResourcesCompat.getDrawable(
                    builder.getContext().resources, builder.getStackedSelector(), null
                )
            }
            var d = ThemeUtils.getDrawableAttr(builder.getContext(), R.attr.md_btn_stacked_selector)
            return d ?: ThemeUtils.getDrawableAttr(context, R.attr.md_btn_stacked_selector)
        }

        // Only the last fallback, the drawable read through the dialog's context, is tinted with
        // the builder's ripple color on Lollipop and later; the builder's resource and the
        // drawable from the builder's context are returned as they are.
        var d: Drawable? = null
        if (action == ButtonType.CLEAR) {
            if (builder.getNeutralSelector() != 0) {
                return ResourcesCompat.getDrawable(
                    builder.getContext().resources, builder.getNeutralSelector(), null
                )
            } else {
                d = ThemeUtils.getDrawableAttr(builder.getContext(), R.attr.md_btn_neutral_selector)
                if (d != null) {
                    return d
                }
                d = ThemeUtils.getDrawableAttr(context, R.attr.md_btn_neutral_selector)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorHelper.tintDrawable(d, builder.getRippleColor())
                }
            }
        } else if (action == ButtonType.NEGATIVE) {
            if (builder.getNegativeSelector() != 0) {
                return ResourcesCompat.getDrawable(
                    builder.getContext().resources, builder.getNegativeSelector(), null
                )
            } else {
                d = ThemeUtils.getDrawableAttr(
                    builder.getContext(), R.attr.md_btn_negative_selector
                )
                if (d != null) {
                    return d
                }
                d = ThemeUtils.getDrawableAttr(context, R.attr.md_btn_negative_selector)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorHelper.tintDrawable(d, builder.getRippleColor())
                }
            }
        } else {
            // Every action other than CLEAR and NEGATIVE, a null action included, takes the
            // positive selector.
            if (builder.getPositiveSelector() != 0) {
                return ResourcesCompat.getDrawable(
                    builder.getContext().resources, builder.getPositiveSelector(), null
                )
            } else {
                d = ThemeUtils.getDrawableAttr(builder.getContext(), R.attr.md_btn_positive_selector)
                if (d != null) {
                    return d
                }
                d = ThemeUtils.getDrawableAttr(context, R.attr.md_btn_positive_selector)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ColorHelper.tintDrawable(d, builder.getRippleColor())
                }
            }
        }
        // Reached only through the tinted fallback; d is null when neither context's theme gives a
        // drawable for the attribute.
        return d
    }

    fun getCheckBox(): CheckBox? {
        return checkBox
    }

    fun getPromptView(): TextView? {
        return promptView
    }

    fun getHintView(): TextView? {
        return hintView
    }

    /**
     * Handles every dialog button. Each tap runs the matching builder callback, may close the
     * dialog when autoDismiss is on, and ends with the global callback.
     */
    override fun onClick(v: View) {
        // Every button must carry its ButtonType as its tag; any other tag throws
        // ClassCastException.
        val type = v.tag as ButtonType
        when (type) {
            // While the chosen-items view is open, the positive button only closes it:
            // restoreState brings the list back and the early return skips every callback, the
            // global one included, and the dialog stays open.
            ButtonType.POSITIVE -> {
                if (isContentVisible()) {
                    restoreState()
                    return
                }
                // Otherwise the positive callback runs first, then the choice callbacks, then the
                // input callback, and the dismissal comes last, so every callback still sees the
                // dialog open.
                if (builder.getPositiveCallback() != null) {
                    builder.getPositiveCallback()!!.onClick(this, type)
                }

                // Choices are reported here only when their always-call flag is off, since with
                // the flag on they were reported at tap time. Each invoke returns at once when its
                // listener is unset, and each builder setter for one choice listener clears the
                // other, so at most one of the two does anything.
                if (!builder.isAlwaysCallSingleChoice()) {
                    invokeSingleChoice(v)
                }
                if (!builder.isAlwaysCallMultiChoice()) {
                    invokeMultiChoiceCallback()
                }

                val callback = builder.getInputCallback()
                if (callback != null && inputEditText != null && !builder.isAlwaysCallInputCallback()) {
                    callback.onInput(
                        this, inputEditText!!.text
                    )
                }
                if (builder.isAutoDismiss()) {
                    dismiss()
                }
            }

            // The NEUTRAL button runs the cancel callback and then cancels rather than dismisses,
            // so the dialog's cancel listener, if one is set, fires as well.
            ButtonType.NEUTRAL -> {
                if (builder.getCancelCallback() != null) {
                    builder.getCancelCallback()!!.onClick(this, type)
                }
                if (builder.isAutoDismiss()) {
                    cancel()
                }
            }

            ButtonType.NEGATIVE -> {
                if (builder.getNegativeCallback() != null) {
                    builder.getNegativeCallback()!!.onClick(this, type)
                }
                if (builder.isAutoDismiss()) {
                    dismiss()
                }
            }

            // CLEAR is the button that runs the builder's neutral callback.
            ButtonType.CLEAR -> {
                if (builder.getNeutralCallback() != null) {
                    builder.getNeutralCallback()!!.onClick(this, type)
                }
                if (builder.isAutoDismiss()) {
                    dismiss()
                }
            }

            // SHOW_MORE reports the tap but never closes the dialog, whatever autoDismiss says.
            ButtonType.SHOW_MORE -> {
                if (builder.getExtraCallback() != null) {
                    builder.getExtraCallback()!!.onClick(this, type)
                }
            }

            else -> {
            }
        }
        // The global callback sees every button type after its own handling, dismissal included,
        // except the POSITIVE tap that only closes the chosen-items view.
        if (builder.getGlobalCallback() != null) {
            builder.getGlobalCallback()!!.onClick(this, type)
        }
    }

    /**
     * Handles a row tap from the adapter and returns whether it was taken: false for a disabled
     * row or a disabled control, the long-click listener's answer for a long press on a regular
     * list, and true otherwise. The soft keyboard is hidden before anything else.
     */
    override fun onItemClick(
        dialog: ListDialog, itemView: View,
        position: Int, text: FieldValue?, longPress: Boolean
    ): Boolean {
        if (!itemView.isEnabled) {
            return false
        }
        hideKeyboard(itemView)

        if (listType != null && listType != ListType.REGULAR) {
            if (listType == ListType.MULTI) {
                // Each choice row must hold its control under R.id.md_control, a CheckBox for
                // multi choice and a RadioButton for single choice, or the cast throws.
                val box = itemView.findViewById<View>(R.id.md_control) as CheckBox
                if (!box.isEnabled) {
                    return false
                }
                // The new state is the opposite of whether this position is already in
                // selectedIndices, read before anything changes it; selectedIndices must not be
                // null here.
                val newValue = !selectedIndices!!.contains(position)

                // A choice listener takes the tap over: selectItem is not called, so neither the
                // item flags nor selectedIndices change here, and the Boolean the listener returns
                // is ignored.
                if (builder.getChoiceListener() != null) {
                    builder.getChoiceListener()!!.onChoice(
                        this, position, builder.getItems()!![position], false
                    )
                } else {
                    selectItem(position, newValue)
                }
                // With alwaysCallMultiChoice, the callback runs once selectItem has recorded this
                // tap, so it sees the new selection. The box is toggled only when the callback
                // returns true (the row is rebound from its item's state either way).
                if (!builder.isAlwaysCallMultiChoice() || invokeMultiChoiceCallback()) {
                    box.isChecked = newValue
                }
            } else if (listType == ListType.SINGLE) {
                val radio = itemView.findViewById<View>(R.id.md_control) as RadioButton
                if (!radio.isEnabled) {
                    return false
                }
                var allowSelection = false
                val oldSelected = builder.getSelectedIndex()
                // Without a positive button the tap is final: the dialog is dismissed, the index
                // stored, and the single choice callback told. allowSelection stays false, so the
                // radio button and adapter of the closed dialog are left as they are.
                if (builder.isAutoDismiss() && builder.getPositiveText() == null) {
                    dismiss()
                    builder.setSelectedIndex(position)
                    invokeSingleChoice(itemView)
                } else if (builder.isAlwaysCallSingleChoice()) {
                    builder.setSelectedIndex(position)

                    allowSelection = invokeSingleChoice(itemView)

                    builder.setSelectedIndex(oldSelected)
                } else {
                    // Without either flag the tap is taken at once, and the single choice callback
                    // hears about it when the positive button is pressed.
                    allowSelection = true
                }
                if (allowSelection) {
                    builder.setSelectedIndex(position)

                    radio.isChecked = true

                    // The whole list is refreshed, so every row is rebound, the previously
                    // selected one included.
                    builder.getAdapter()!!.notifyDataSetChanged()
                }
            }
        } else {
            // Regular lists dismiss before the listener runs, and they dismiss on long presses
            // too, whether or not a long-click listener exists.
            if (builder.isAutoDismiss()) {
                dismiss()
            }
            // A long press returns the long-click listener's answer; a short tap, or a long press
            // with no such listener, falls through to return true.
            if (!longPress && builder.getItemClickListener() != null) {
                builder.getItemClickListener()!!.onItemClick(this, itemView, position, builder.getItems()!![position])
            }
            if (longPress && builder.getItemLongClickListener() != null) {
                return builder.getItemLongClickListener()!!.onItemLongClick(
                    this, itemView, position, builder.getItems()!![position]
                )
            }
        }
        return true
    }

    fun setNegativeButton(negativeButton: MDButton?) {
        this.negativeButton = negativeButton
    }

    fun setNeutralButton(neutralButton: MDButton?) {
        this.neutralButton = neutralButton
    }

    fun setPositiveButton(positiveButton: MDButton?) {
        this.positiveButton = positiveButton
    }

    /**
     * Hides the soft keyboard for the input and search fields before the window goes away;
     * KeyboardHelper.getInstance() is dereferenced with !!, so it must return an instance.
     */
    override fun dismiss() {
        if (inputEditText != null) {
            ThemeUtils.hideKeyboard(this, builder)
        }

        KeyboardHelper.getInstance()!!.hideKeyboard(searchEditText)

        super.dismiss()
    }

    /**
     * With an input field, the keyboard is shown and the cursor moved to the end of any prefilled
     * text, so typing adds to it.
     */
    override fun onShow(dialog: DialogInterface) {
        if (inputEditText != null) {
            ThemeUtils.showKeyboard(this, builder)
            if (inputEditText!!.text.isNotEmpty()) {
                inputEditText!!.setSelection(inputEditText!!.text.length)
            }
        }
        super.onShow(dialog)
    }

    /**
     * The title view must be set before either setTitle overload is called, or !! throws.
     */
    override fun setTitle(title: CharSequence?) {
        titleView!!.text = title
    }

    override fun setTitle(titleRes: Int) {
        setTitle(builder.getContext().getString(titleRes))
    }

    override fun beforeTextChanged(
        s: CharSequence, start: Int,
        count: Int, after: Int
    ) {

    }

    /**
     * Filtering starts at two characters. An empty or one-character query puts every item back
     * into filteredItems and refreshes the adapter, while a query such as "ab" or longer goes to
     * the adapter's filter; the adapter must exist in both cases.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().isNotEmpty() && s.toString().length > 1) {
            builder.getAdapter()!!.filter.filter(s.toString())
        } else {
            filteredItems.clear()
            filteredItems.addAll(getItemsOrEmpty())
            builder.getAdapter()!!.notifyDataSetChanged()
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * Hides the list and shows the selected items view in its place; the positive button becomes "done".
     */
    override fun onSelectionChanged(list: List<FieldValue>) {

        hideSubtitle()

        // The list, its container and the rows are all hidden, together with the subtitle and the
        // negative and neutral buttons, so only the chosen items and the positive button remain.
        listSmartView?.let { setViewVisibility(it, View.GONE) }
        listContainer?.let { setViewVisibility(it, View.GONE) }

        recyclerView?.let { setViewVisibility(it, View.GONE) }

        setViewVisibility(negativeButton, View.GONE)
        setViewVisibility(neutralButton, View.GONE)
        setViewVisibility(contentSmartView, View.VISIBLE)

        // The label is saved only when the button exists; restoreState writes back
        // positiveButtonText, which is null if this never ran.
        positiveButton?.let {
            positiveButtonText = it.text
            it.setText(R.string.done)
        }

        // The chosen items are loaded only when contentSmartView exists, since isContentVisible
        // reads false for a null view; the dialog is registered as that view's callback target
        // before the list is handed over.
        if (isContentVisible()) {
            contentSmartView?.let { smartView ->
                smartView.viewInteractionCallback(this@ListDialog)
                smartView.initAdapterList(list, 1)
            }
        }
    }

    /**
     * Called when an item is taken out of the chosen-items view: its position is found by equality
     * in the builder's list and deselected through selectItem, which also removes it from both
     * smart views.
     */
    override fun onItemDeselect(text: FieldValue?) {
        if (builder.getItems() != null) {
            if (builder.getItems()!!.size > 0) {
                val items: List<FieldValue?> = builder.getItems()!!
                selectItem(items.indexOf(text), false)
            }
        }
    }

    /**
     * When the chosen-items view has been emptied, it is closed through the positive button, which
     * restores the list without running any callback.
     */
    override fun notifyItemEmpty() {
        if (isContentVisible()) {
            positiveButton!!.performClick()
        }
    }

    fun getSearchEditText(): EditText? {
        return searchEditText
    }

    /**
     * Gets the icon ImageView used in the dialog's title.
     */
    fun getIconView(): ImageView? {
        return iconView
    }

    /**
     * Shows the dialog; a bad window token is logged instead of thrown.
     */
    override fun show() {
        try {
            super.show()
        } catch (badTokenException: WindowManager.BadTokenException) {
            JS.getInstance().factory.crashReporter.logException(badTokenException)
        }
    }

    fun getInputEditText(): EditText? {
        return inputEditText
    }

    /**
     * Returns the builder's items, or an empty list if none were set.
     */
    fun getItemsOrEmpty(): List<FieldValue> {
        // A non-null result is the builder's own list, not a copy, so later changes to it show
        // through.
        if (builder.getItems() != null) {
            return builder.getItems()!!
        }
        return ArrayList()
    }

    /**
     * Returns the drawable used as the highlight over a list item: the builder's selector resource if set,
     * otherwise the one from the theme.
     */
    fun getListSelector(): Drawable? {
        if (builder.getListSelector() != 0) {
            return ResourcesCompat.getDrawable(
                builder.getContext().resources, builder.getListSelector(), null
            )
        } else {
            // Unlike the button selectors, neither fallback drawable is tinted.
            var d = ThemeUtils.getDrawableAttr(builder.getContext(), R.attr.md_list_selector)
            return d ?: ThemeUtils.getDrawableAttr(context, R.attr.md_list_selector)
        }
    }

    fun getListType(): ListType? {
        return listType
    }

    fun getListSmartView(): MdSmartView? {
        return listSmartView
    }

    fun getNegativeButton(): MDButton? {
        return negativeButton
    }

    fun getNeutralButton(): MDButton? {
        return neutralButton
    }

    /** Reports the current multi choice selection to the multi choice callback. */
    fun submitSelection() {
        invokeMultiChoiceCallback()
    }

    /**
     * Clears without telling the multi choice listener; like clearSelectedIndices, it throws for
     * regular lists and when there is no adapter.
     */
    fun clearSelection() {
        clearSelectedIndices(false)
    }

    fun close() {
        dismiss()
    }

    fun dismissDialog() {
        dismiss()
    }

    /**
     * Brings the list back after the selected items view was shown.
     */
    private fun restoreState() {
        setViewVisibility(contentSmartView, View.GONE)
        setViewVisibility(listSmartView, View.VISIBLE)
        setViewVisibility(listContainer, View.VISIBLE)
        setViewVisibility(recyclerView, View.VISIBLE)
        showSubtitle()
        setViewVisibility(negativeButton, View.VISIBLE)
        setViewVisibility(neutralButton, View.VISIBLE)
        // Writing the saved label back ends the button's done role only visually; onClick decides
        // by the visibility of contentSmartView, not by the label.
        if (positiveButton != null) {
            positiveButton!!.text = positiveButtonText
        }
    }

    /**
     * Selects or deselects the item at [position] together with the items that share its id and,
     * for grouped lists, keeps the group headers and parent categories in sync with their children.
     */
    private fun selectItem(position: Int, longPress: Boolean) {
        // longPress here is the new state for the row, true to select and false to deselect, not a
        // gesture. The builder must hold items, and selectedIndices must be set, because
        // setItemSelected dereferences it.
        val items = builder.getItems()!!
        // When the option is on, row 0 is the Doesn't Matter row. Tapping it clears every other
        // choice and marks only that row; tapping any other row unmarks it. In both paths row 0 is
        // marked on the item alone and never added to selectedIndices.
        if (builder.hasDoesntMatterOption()) {
            if (position == 0) {
                clearSelectedIndices()

                items[position].setSelected(true)
                notifyItemChanged(position)
                return
            }
            items[0].setSelected(false)

            notifyItemChanged(0)
        }

        val selectedItem = items[position]
        val childCount = items.size
        var serviceGroupFlag = false
        // serviceGroupFlag is true when the tapped item is a category, an item that carries group
        // field ids; it makes each category push its state down to its children in the loop below.
        if (!TextUtils.isEmpty(selectedItem.groupFieldIds)) {
            serviceGroupFlag = true
        }

        // parent categories built from the children's group field ids, with their selection state
        val categoryStates = ArrayList<GroupState>()
        var groupHeaderIndex = -1
        var groupChildCount = 0
        var groupSelectedCount = 0

        // A single pass does the matching and, for grouped lists, the category and header
        // bookkeeping; each step relies only on items at or before the current index having been
        // handled.
        for (index in 0 until childCount) {
            // get the adapter value and match
            val value = items[index]
            var nextAdapterItem: FieldValue? = null
            if (index < childCount - 1) {
                nextAdapterItem = items[index + 1]
            }

            // In a flat list, every item whose field id CommonUtils.isSameCommaList reports as
            // matching the tapped item's takes the new state, the tapped item included.
            if (!builder.isGroupedList()) {
                if (CommonUtils.isSameCommaList(selectedItem.fieldId, value.fieldId)) {
                    value.setSelected(longPress)
                    setItemSelected(longPress, index, value)
                }
            } else {
                // In a grouped list, an item matches when its field id matches and it is of the
                // same kind, header or not. Tapping a header also matches every item with the
                // header's group name, so the whole group follows the header.
                if ((CommonUtils.isSameCommaList(selectedItem.fieldId, value.fieldId) && selectedItem.isGroupValue == value.isGroupValue)
                    || (selectedItem.isGroupValue && selectedItem.groupName != null && selectedItem.groupName == value.groupName)
                ) {
                    value.setSelected(longPress)
                    setItemSelected(longPress, index, value)
                }

                // collect the categories that carry group field ids
                if (!value.groupFieldIds.isNullOrEmpty() && !value.isGroupValue) {
                    // The category's selected flag is captured here, after any match above has
                    // already updated it.
                    categoryStates.add(
                        GroupState(
                            index, value.isSelected, splitIds(value.groupFieldIds)
                        )
                    )
                }
                // A child is an item without group field ids whose itemValue is in a category's id
                // set. Only categories at or before the current index are known at this point, and
                // the break means only the first one listing the child is used.
                for (categoryIndex in 0 until categoryStates.size) {
                    val item = categoryStates[categoryIndex]
                    val adapterValue = items[index]
                    if (adapterValue.groupFieldIds.isNullOrEmpty() && item.getIds().contains(
                            adapterValue.itemValue
                        )
                    ) {

                        // When the tapped item is a category, the child takes that category's
                        // captured state, so selecting a category selects the children listed
                        // after it, and deselecting it deselects them.
                        if (serviceGroupFlag && adapterValue.isSelected != item.isSelected()) {
                            adapterValue.setSelected(item.isSelected())
                            setItemSelected(item.isSelected(), index, value)
                        }

                        // Each selected child removes its id from the category's set, and an empty
                        // set at the end means every listed child was selected. For a category
                        // with group field ids "3,7", selected children with itemValue 3 and 7
                        // leave its set empty.
                        if (!adapterValue.isGroupValue && adapterValue.isSelected) {
                            item.getIds().remove(adapterValue.itemValue)
                        }
                        break
                    }
                }

                // A header starts new counts for the children that follow it.
                if (value.isGroupValue) {
                    groupHeaderIndex = index
                    groupChildCount = 0
                    groupSelectedCount = 0
                } else {
                    ++groupChildCount

                    if (value.isSelected) {
                        ++groupSelectedCount
                    }

                    // at the last child of a group the header is selected only if all its children are
                    if (groupHeaderIndex >= 0 && value.groupName != null
                        && (nextAdapterItem != null && value.groupName != nextAdapterItem.groupName || index == childCount - 1)
                    ) {
                        // A group of three children with two selected gives 2 of 3, so its header
                        // is deselected; selecting the third makes it 3 of 3 and selects the
                        // header.
                        val selectedHeader = groupSelectedCount == groupChildCount
                        val header = items[groupHeaderIndex]
                        header.setSelected(selectedHeader)
                        setItemSelected(selectedHeader, groupHeaderIndex, header)
                    }
                }
            }
        }
        // Categories are settled after the pass, when their id sets are complete; a category whose
        // flag differs from whether its set emptied is flipped on the item and recorded in
        // selectedIndices.
        if (categoryStates.size > 0) {
            var topCategoryIndex = categoryStates[0].index()
            val catSize = categoryStates.size
            var selectedCategoryCount = 0
            for (i in 0 until catSize) {
                // a category is selected once all of its group ids were matched by selected items
                val emptyGroupIds = categoryStates[i].getIds().size == 0
                if (categoryStates[i].isSelected() != emptyGroupIds) {
                    val adapterItem = items[categoryStates[i].index()]
                    categoryStates[i].setSelected(emptyGroupIds)
                    adapterItem.setSelected(emptyGroupIds)
                    setItemSelected(emptyGroupIds, categoryStates[i].index(), adapterItem)
                }
                if (categoryStates[i].isSelected()) {
                    selectedCategoryCount++
                }
                // topCategoryIndex ends as the smallest index among the categories.
                if (topCategoryIndex > categoryStates[i].index()) {
                    topCategoryIndex = categoryStates[i].index()
                }
            }
            // the item right above the first category is selected when all categories are
            val topPos = topCategoryIndex - 1

            // The item above the first category acts as their parent: with three categories of
            // which two are selected, it is deselected. Nothing happens when the first category is
            // at index 0.
            if (topPos >= 0) {
                val topItem = items[topPos]
                val selectedTopItem = catSize == selectedCategoryCount
                topItem.setSelected(selectedTopItem)
                setItemSelected(selectedTopItem, topPos, topItem)
            }
        }

        // Composite field ids are synced for flat lists only; grouped lists rely on the header and
        // category logic above.
        if (!builder.isGroupedList()) {
            syncGroupSelection(items, selectedItem, longPress)
        }

        // If this change left nothing in selectedIndices, the Doesn't Matter row is marked again,
        // on the item only.
        if (builder.hasDoesntMatterOption()) {
            if (selectedIndices!!.size == 0) {
                builder.getItems()!![0].setSelected(true)

                notifyItemChanged(0)
            }
        }

        "total selected items : ${selectedIndices!!.size}"
    }

    /**
     * Items whose field id is a comma separated list are selected when all of its ids are selected,
     * and deselected together with any id they contain.
     */
    private fun syncGroupSelection(
        list: List<FieldValue?>?,
        selectedItem: FieldValue,
        longPress: Boolean
    ) {
        // Nothing happens without a non-empty list and at least one selected position.
        if (list != null) {
            if (list.isNotEmpty()) {
                if (selectedIndices != null) {
                    if (selectedIndices!!.size != 0) {
                        // The buffer collects the field ids of the selected items, each once,
                        // skipping items whose value CommonUtils.isEmptyValue reports as empty;
                        // every selected position must be a valid index into the list.
                        val sb = StringBuilder()
                        for (position in selectedIndices!!) {
                            val item = list[position]
                            if (item != null && !CommonUtils.isEmptyValue(item.fieldId)) {
                                // An id already present as a whole entry in the buffer is not
                                // appended again.
                                val fieldId = item.fieldId as String?
                                if (sb.isNotEmpty() && sb.split(",").contains(fieldId!!)) {
                                    continue
                                }
                                sb.append(fieldId).append(",")
                            }
                        }

                        // joinedIds is taken before the trailing comma is removed, so it keeps the
                        // form "id,id,". For example, selected items with ids 4 and 9 give
                        // joinedIds = "4,9,".
                        val joinedIds = sb.toString()
                        val selectedIds = joinedIds.split(",").toSet()
                        // The trailing comma is dropped, so a single selected id such as 4 leaves
                        // a buffer of length 1 and the scan below is skipped, while ids 4 and 9
                        // leave "4,9" and the scan runs.
                        if (sb.isNotEmpty()) {
                            sb.deleteCharAt(sb.length - 1)
                        }

                        if (sb.length > 1) {
                            for (indexOfChild in list.indices) {
                                val adapterItem = list[indexOfChild]!!
                                val head = adapterItem.fieldId as String?
                                if (CommonUtils.isEmptyText(head)) {
                                    continue
                                }
                                // Only items whose own field id is a comma list are looked at, and
                                // each part of it is checked against selectedIds.
                                if (head!!.contains(",")) {
                                    var greenSignal = true
                                    for (i in head.split(",")) {
                                        // A part counts as selected when it equals one of the ids
                                        // in joinedIds.
                                        if (!selectedIds.contains(i)) {
                                            greenSignal = false
                                            break
                                        }
                                    }

                                    // When selecting and every part is selected, the composite
                                    // item is selected too: a composite id "4,9" with items 4 and
                                    // 9 selected becomes selected. The appends to the buffer after
                                    // this do not affect selectedIds, which was built before the
                                    // scan.
                                    if (greenSignal && longPress) {
                                        adapterItem.setSelected(true)
                                        setItemSelected(true, indexOfChild, adapterItem)
                                        sb.append(adapterItem.fieldId)
                                    } else {
                                        // When deselecting, a composite item is cleared only if
                                        // its ids include every id of the deselected item.
                                        // When selecting, composite items with a missing part are
                                        // left as they are.
                                        if (!head.split(",").containsAll((selectedItem.fieldId as String).split(",")) || longPress) {
                                            continue
                                        }

                                        adapterItem.setSelected(longPress)
                                        setItemSelected(longPress, indexOfChild, adapterItem)
                                        sb.append(adapterItem.fieldId)
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * True only when the chosen-items view exists and is VISIBLE; a null view reads false.
     */
    private fun isContentVisible() = contentSmartView?.visibility == View.VISIBLE

    /**
     * Records one row's state in selectedIndices and the smart views, and acts only on a change:
     * adding a position already present or removing one that is absent does nothing, which keeps
     * selectedIndices free of duplicates. The item's own flag is set by the caller.
     */
    private fun setItemSelected(longPress: Boolean, position: Int, item: FieldValue) {
        if (longPress) {
            if (!selectedIndices!!.contains(position)) {
                selectedIndices!!.add(position)

                val adapter = builder.getAdapter()
                adapter!!.notifyItemChanged(position)

                listSmartView?.insertItem(item)

                if (isContentVisible()) {
                    contentSmartView!!.insertItem(item)
                }
            }
        } else {
            if (selectedIndices!!.contains(position)) {
                // remove with an Int on a MutableList<Int> removes that value, not the entry at
                // that index: removing position 3 from [7, 3] leaves [7].
                selectedIndices!!.remove(position)
                listSmartView?.removeItem(item)

                if (isContentVisible()) {
                    contentSmartView!!.removeItem(item)
                }

                builder.getAdapter()!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Invokes the single choice callback with the currently selected item.
     *
     * @return The return value of the invoked callback, or false if it was not invoked.
     */
    private fun invokeSingleChoice(v: View): Boolean {
        if (builder.getItemSelectListener() == null) {
            return false
        }
        var text: FieldValue? = null
        // The index is read from the builder; -1 or any index past the end leaves text null, so
        // the listener is skipped and false is returned.
        if (builder.getSelectedIndex() >= 0 && builder.getSelectedIndex() < builder.getItems()!!.size) {
            text = builder.getItems()!![builder.getSelectedIndex()]
        }
        var allowSelection = false

        if (text != null) {
            allowSelection =
                builder.getItemSelectListener()!!.onSelection(this, v, builder.getSelectedIndex(), text)
        }

        // dismissOnSelection closes the dialog even when the listener was skipped or returned
        // false, and the search field must be set then, since it is dereferenced with !!.
        if (builder.isDismissOnSelection()) {
            searchEditText!!.clearFocus()
            dismiss()
        }
        return allowSelection
    }

    /**
     * Sorts selectedIndices in place and reports it with its items, returning the listener's
     * answer, or false when there is no listener. Positions outside the item list stay in the
     * index array but get no item: with four items and selectedIndices [5, 2], the listener gets
     * [2, 5] and only item 2.
     */
    private fun invokeMultiChoiceCallback(): Boolean {
        if (builder.getMultiSelectListener() == null) {
            return false
        }

        selectedIndices!!.sort()

        val selectedItems: MutableList<FieldValue> = ArrayList()
        for (i in selectedIndices!!) {
            if (i >= 0 && i <= builder.getItems()!!.size - 1) {
                selectedItems.add(builder.getItems()!![i])
            }
        }
        return builder.getMultiSelectListener()!!
            .onSelection(this, selectedIndices!!.toTypedArray(), selectedItems)
    }

    /**
     * Bookkeeping for one category during selectItem: its index in the item list, its selected
     * flag, and a private copy of its child ids that shrinks as selected children are found. A
     * null id set gives an empty copy.
     */
    private class GroupState(position: Int, flag: Boolean, list: HashSet<String>?) {
        private val position: Int
        private var flag: Boolean
        private val ids = HashSet<String>()

        init {
            this.position = position
            this.flag = flag
            if (list != null) {
                ids.addAll(list)
            }
        }

        fun getIds(): HashSet<String> {
            return ids
        }

        fun index(): Int {
            return position
        }

        fun isSelected(): Boolean {
            return flag
        }

        fun setSelected(flag: Boolean) {
            this.flag = flag
        }

    }

    /**
     * Any exception from the input method manager is printed and swallowed, so the row tap goes
     * on.
     */
    private fun hideKeyboard(view: View) {
        try {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits a comma list into a set: "3,7" gives the ids 3 and 7, and a repeated id is kept once.
     * Null or empty input gives null.
     */
    private fun splitIds(ids: String?): HashSet<String>? {
        if (!TextUtils.isEmpty(ids)) {
            val array = ids!!.split(",").toTypedArray().toList()
            return HashSet(array)
        }
        return null
    }

    /**
     * A null view is skipped, so callers can pass views that were never set.
     */
    private fun setViewVisibility(view: View?, visibility: Int) {
        view?.let { it.visibility = visibility }
    }

    enum class ListType {
        REGULAR, SINGLE, MULTI;

        companion object {
            /**
             * Maps a list type to its row layout; a null type throws IllegalArgumentException.
             */
            fun getListLayout(listType: ListType?): Int {
                if (listType != null) {
                    when (listType) {
                        REGULAR -> return R.layout.md_listitem
                        SINGLE -> return R.layout.md_listitem_singlechoice
                        MULTI -> return R.layout.md_listitem_multichoice
                    }
                }
                throw IllegalArgumentException("Not a valid list type")
            }
        }
    }

    fun interface ItemClickListener {
        fun onItemClick(dialog: ListDialog, view: View, index: Int, text: FieldValue)
    }

    /**
     * Its answer becomes the return value of onItemClick for long presses on a regular list.
     */
    interface ItemLongClickListener<T> {
        fun onItemLongClick(dialog: ListDialog, view: View, index: Int, text: T): Boolean
    }

    /**
     * The Boolean answer matters when alwaysCallSingleChoice is on: true lets onItemClick keep the
     * tapped row selected, and false keeps the previous one.
     */
    fun interface ItemSelectListener<T> {
        fun onSelection(dialog: ListDialog, itemView: View?, index: Int, text: T): Boolean
    }

    /**
     * Receives the selected positions in ascending order with their items; with
     * alwaysCallMultiChoice, a false answer leaves the tapped row's check box as it was.
     */
    fun interface MultiSelectListener<T> {
        fun onSelection(dialog: ListDialog, index: Array<Int>, text: List<T>): Boolean
    }

    /**
     * onItemClick ignores the Boolean this returns.
     */
    interface ChoiceListener<T> {
        fun onChoice(dialog: ListDialog, index: Int?, text: T, longPress: Boolean): Boolean
    }

    fun interface ButtonClickListener {
        fun onClick(dialog: ListDialog, which: ButtonType)
    }

    /** Another name of [ButtonClickListener] that some screens implement. */
    interface ButtonCallback : ButtonClickListener

    fun interface InputCallback {
        fun onInput(dialog: ListDialog, input: CharSequence)
    }

    /**
     * Holds every setting the dialog reads. Most setters return the builder for chaining, but the
     * selection setters mark items at call time, so items() and the choice callback have to come
     * before them.
     */
    class Builder(private val context: Context) {

        private var positiveCallback: ButtonClickListener? = null
        private var cancelCallback: ButtonClickListener? = null
        private var negativeCallback: ButtonClickListener? = null
        private var neutralCallback: ButtonClickListener? = null
        private var extraCallback: ButtonClickListener? = null
        private var globalCallback: ButtonClickListener? = null
        private var itemClickListener: ItemClickListener? = null
        private var itemLongClickListener: ItemLongClickListener<FieldValue>? = null
        private var itemSelectListener: ItemSelectListener<FieldValue>? = null
        private var multiSelectListener: MultiSelectListener<FieldValue>? = null
        private var choiceListener: ChoiceListener<FieldValue>? = null
        private var inputCallback: InputCallback? = null

        private var dividerColorSet = false
        private var groupedList = false
        private var doesntMatterOption = false
        private var listSelectorRes = 0
        private var stackedSelectorRes = 0
        private var positiveSelectorRes = 0
        private var neutralSelectorRes = 0
        private var negativeSelectorRes = 0
        /**
         * When true, every multi choice tap reports the selection at once, and the positive button
         * no longer reports it.
         */
        private var alwaysCallMultiChoice = false
        private var showAllOption = false
        /**
         * When true, every single choice tap calls the listener at once and its answer decides the
         * selection, and the positive button no longer reports it.
         */
        private var alwaysCallSingleChoice = false
        private var showNotice = false
        private var contentText: CharSequence? = null
        private var dismissOnSelection = false
        /**
         * Kept so items() can apply it again to the new item list.
         */
        private var selectedValue: Any? = null
        /**
         * Indices given to multiChoice or found by applyIds, read back through getSelectedIndices.
         */
        private var selectedIndicesArray: Array<Int>? = null
        /**
         * Ids given to applyIds, kept so items() can apply them again.
         */
        private var selectedValues: List<Any?>? = null
        private var disabledIndices: Array<Int>? = null
        private var icon: Drawable? = null
        private var sizeLimited = false
        private var title: CharSequence? = null
        private var adapter: ChoiceListAdapter? = null
        private var layoutManager: RecyclerView.LayoutManager? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var cancelListener: DialogInterface.OnCancelListener? = null
        private var keyListener: DialogInterface.OnKeyListener? = null
        private var showListener: DialogInterface.OnShowListener? = null
        private var stackingBehavior: DisplayMode? = null
        private var dividerColor = 0
        private var backgroundColor = 0
        private var items: MutableList<FieldValue>? = null
        private var itemColor = 0
        private var positiveText: CharSequence? = null
        private var neutralText: CharSequence? = null
        private var alwaysCallInputCallback = false
        private var negativeText: CharSequence? = null
        private var inputRange: IntArray? = null
        private var positiveFocus = false
        private var neutralFocus = false
        private var negativeFocus = false
        private var prompt: CharSequence? = null
        private var promptChecked = false
        private var promptCheckListener: CompoundButton.OnCheckedChangeListener? = null
        private var customView: View? = null
        private var searchEnabled = false
        private var titleColorSet = false
        private var choiceColor: ColorStateList? = null
        private var contentColorSet = false
        private var itemColorSet = false
        private var positiveColorSet = false
        private var extraColorSet = false
        private var neutralColorSet = false
        private var negativeColorSet = false
        private var linkColorSet = false

        private var titleGravity: DialogGravity = DialogGravity.START
        private var contentGravity: DialogGravity = DialogGravity.START
        private var contentAlignment: DialogGravity = DialogGravity.START
        private var buttonStackedGravity: DialogGravity = DialogGravity.END
        private var itemsGravity: DialogGravity = DialogGravity.END
        private var buttonsGravity: DialogGravity = DialogGravity.START
        private var titleColor = -1
        private var contentColor = -1
        private var theme: ColorTheme = ColorTheme.LIGHT
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var lineSpacingMultiplier = 1.2f
        /**
         * -1 means no single choice selection: invokeSingleChoice skips the listener for it, and
         * scrollToSelection does not scroll.
         */
        private var selectedIndex = -1
        private var autoDismiss = true
        private var maxSize = -1

        @JvmField
        var dividerOrientation = -1

        private var dismissOnTouch = true
        /**
         * -1 means setupRecyclerView does not scroll to any row.
         */
        private var itemsIndex = -1
        private var widgetColor = 0
        private var positiveColor: ColorStateList? = null
        private var negativeColor: ColorStateList? = null
        private var neutralColor: ColorStateList? = null
        private var extraColor: ColorStateList? = null
        private var linkColor: ColorStateList? = null
        private var rippleColor = 0
        private var titleTypeface: Typeface? = null
        private var contentTypeface: Typeface? = null

        init {
            // The widget color is read from the app's colorAccent attribute with a material blue
            // as the fallback; on Lollipop and later the platform colorAccent is read with that
            // result as its fallback. All four button color lists are built from the result.
            val defaultColor = ThemeUtils.getColorAttrOr(
                context, R.attr.colorAccent, R.color.md_material_blue_600
            )
            widgetColor = defaultColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                widgetColor = ThemeUtils.getColorAttrOr(context, android.R.attr.colorAccent, defaultColor)
            }
            positiveColor = ThemeUtils.createThemeColorList(context, widgetColor)
            negativeColor = ThemeUtils.createThemeColorList(context, widgetColor)
            neutralColor = ThemeUtils.createThemeColorList(context, widgetColor)
            extraColor = ThemeUtils.createThemeColorList(context, widgetColor)
            linkColor = ThemeUtils.createThemeColorList(
                context, ThemeUtils.getColorAttrOr(context, R.attr.md_link_color, widgetColor)
            )
            // The ripple color tries md_btn_ripple_color, then the app's colorControlHighlight,
            // then the platform one on Lollipop and later, or 0 before Lollipop.
            rippleColor = ThemeUtils.getColorAttrOr(
                context,
                R.attr.md_btn_ripple_color,
                ThemeUtils.getColorAttrOr(
                    context,
                    R.attr.colorControlHighlight,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ThemeUtils.getColorAttr(
                        context,
                        android.R.attr.colorControlHighlight
                    ) else 0
                )
            )
            theme =
                if (ThemeUtils.isLightColor(ThemeUtils.getColorAttr(context, android.R.attr.textColorPrimary))) ColorTheme.LIGHT else ColorTheme.DARK

            // The app wide style is applied after the colors read from the theme, so its non-zero
            // and non-null values replace them, and before the gravity attributes below, which
            // receive the style's gravities as their fallback values.
            initDefaults()

            titleGravity = ThemeUtils.getAlignmentAttr(
                context,
                R.attr.md_title_gravity, titleGravity
            )
            contentGravity = ThemeUtils.getAlignmentAttr(
                context,
                R.attr.md_content_gravity, contentGravity
            )
            buttonStackedGravity = ThemeUtils.getAlignmentAttr(
                context,
                R.attr.md_btnstacked_gravity, buttonStackedGravity
            )
            itemsGravity = ThemeUtils.getAlignmentAttr(
                context,
                R.attr.md_items_gravity, itemsGravity
            )
            buttonsGravity = ThemeUtils.getAlignmentAttr(
                context,
                R.attr.md_buttons_gravity, buttonsGravity
            )

            val mediumFont = ThemeUtils.getStringAttr(context, R.attr.md_medium_font)
            val regularFont = ThemeUtils.getStringAttr(context, R.attr.md_regular_font)
            // A font name with no matching asset makes applyFonts throw; that is swallowed here,
            // and the system fallbacks below take over.
            try {
                applyFonts(mediumFont, regularFont)
            } catch (ignored: Throwable) {
            }

            // The title falls back to sans-serif-medium on Lollipop and later, to bold sans-serif
            // before that, and to the default bold face if creation throws.
            if (titleTypeface == null) {
                titleTypeface = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Typeface.create(
                        "sans-serif-medium", Typeface.NORMAL
                    ) else Typeface.create("sans-serif", Typeface.BOLD)
                } catch (t: Throwable) {
                    Typeface.DEFAULT_BOLD
                }
            }
            if (contentTypeface == null) {
                contentTypeface = try {
                    Typeface.create("sans-serif", Typeface.NORMAL)
                } catch (t: Throwable) {
                    Typeface.SANS_SERIF ?: Typeface.DEFAULT
                }
            }
        }

        /**
         * Applies the app wide dialog style, if one is set.
         */
        private fun initDefaults() {
            // With no style, nothing changes. Colors and selectors are replaced only by non-zero
            // or non-null style values, while the five gravities are always copied from the style,
            // so a later call through applyDefaultStyle overwrites gravities set before it.
            val style = DialogStyle.createIfEnabled(false)
            if (style != null) {
                if (style.isDarkTheme) {
                    theme = ColorTheme.DARK
                }
                if (style.titleColor != 0) {
                    titleColor = style.titleColor
                }
                if (style.contentColor != 0) {
                    contentColor = style.contentColor
                }
                if (style.positiveColor != null) {
                    positiveColor = style.positiveColor
                }
                if (style.neutralColor != null) {
                    neutralColor = style.neutralColor
                }
                if (style.negativeColor != null) {
                    negativeColor = style.negativeColor
                }
                if (style.itemColor != 0) {
                    itemColor = style.itemColor
                }
                if (style.icon != null) {
                    icon = style.icon
                }
                if (style.backgroundColor != 0) {
                    backgroundColor = style.backgroundColor
                }
                if (style.dividerColor != 0) {
                    dividerColor = style.dividerColor
                }
                if (style.btnSelectorStacked != 0) {
                    stackedSelectorRes = style.btnSelectorStacked
                }
                if (style.listSelector != 0) {
                    listSelectorRes = style.listSelector
                }
                if (style.btnSelectorPositive != 0) {
                    positiveSelectorRes = style.btnSelectorPositive
                }
                if (style.btnSelectorNeutral != 0) {
                    neutralSelectorRes = style.btnSelectorNeutral
                }
                if (style.btnSelectorNegative != 0) {
                    negativeSelectorRes = style.btnSelectorNegative
                }
                if (style.widgetColor != 0) {
                    widgetColor = style.widgetColor
                }
                if (style.linkColor != null) {
                    linkColor = style.linkColor
                }
                titleGravity = style.titleGravity
                contentGravity = style.contentGravity
                buttonStackedGravity = style.btnStackedGravity
                itemsGravity = style.itemsGravity
                buttonsGravity = style.buttonsGravity
            }
        }

        /**
         * Stores the indices and marks the matching non-group items as selected for a multi choice list.
         */
        private fun applySelectedIndices(indices: Array<Int>?): Builder {
            selectedIndicesArray = indices
            // Items are marked only when items and a multi choice listener already exist; null
            // indices count as empty.
            if (items != null && multiSelectListener != null) {
                if (items!!.size > 0) {
                    // With the Doesn't Matter option and no indices, only row 0 is marked.
                    // Otherwise matching positions are marked and nothing is unmarked: indices [1,
                    // 3] over five items mark items 1 and 3 unless they are group headers.
                    if (doesntMatterOption) {
                        if (indices.isNullOrEmpty()) {
                            items!![0].setSelected(true)
                            return this
                        }
                    }
                    for (i in 0 until items!!.size) {
                        val value = items!![i]
                        if (!value.isGroupValue) {
                            for (index in indices.orEmpty()) {
                                if (index == i) {
                                    value.setSelected(true)
                                    break
                                }
                            }
                        }
                    }
                }
            }
            return this
        }

        fun getAdapter(): ChoiceListAdapter? = adapter

        fun getMaxSize(): Int = maxSize

        fun negativeText(textRes: Int): Builder {
            // A resource id of 0 is ignored, so the current text stays.
            if (textRes != 0) {
                negativeText(context.getText(textRes))
            }
            return this
        }

        fun isAlwaysCallInputCallback(): Boolean = alwaysCallInputCallback

        fun getTitleTypeface(): Typeface? = titleTypeface

        fun negativeText(text: CharSequence?): Builder {
            negativeText = text
            return this
        }

        fun isAlwaysCallMultiChoice(): Boolean = alwaysCallMultiChoice

        fun getNegativeColor(): ColorStateList? = negativeColor

        fun neutralCallback(callback: ButtonClickListener): Builder {
            neutralCallback = callback
            return this
        }

        fun isAlwaysCallSingleChoice(): Boolean = alwaysCallSingleChoice

        fun isNegativeColorSet(): Boolean = negativeColorSet

        fun cancelCallback(callback: ButtonClickListener): Builder {
            cancelCallback = callback
            return this
        }

        fun isAutoDismiss(): Boolean = autoDismiss

        fun isNegativeFocus(): Boolean = negativeFocus

        fun positiveCallback(callback: ButtonClickListener): Builder {
            positiveCallback = callback
            return this
        }

        fun getBackgroundColor(): Int = backgroundColor

        fun getNegativeText(): CharSequence? = negativeText

        fun extraCallback(callback: ButtonClickListener): Builder {
            extraCallback = callback
            return this
        }

        fun getNegativeSelector(): Int = negativeSelectorRes

        fun getNeutralColor(): ColorStateList? = neutralColor

        fun positiveColor(color: Int): Builder {
            positiveColor(ThemeUtils.createThemeColorList(context, color))
            return this
        }

        fun getNeutralSelector(): Int = neutralSelectorRes

        fun isNeutralColorSet(): Boolean = neutralColorSet

        /**
         * Also records that the color was set explicitly, which isPositiveColorSet reports;
         * setPositiveColor changes the color without setting that flag.
         */
        fun positiveColor(colorStateList: ColorStateList): Builder {
            positiveColor = colorStateList
            positiveColorSet = true
            return this
        }

        fun getPositiveSelector(): Int = positiveSelectorRes

        fun isNeutralFocus(): Boolean = neutralFocus

        fun positiveColorRes(colorRes: Int): Builder {
            positiveColor(ThemeUtils.getColorStateList(context, colorRes))
            return this
        }

        fun getStackedSelector(): Int = stackedSelectorRes

        fun getNeutralText(): CharSequence? = neutralText

        fun positiveText(textRes: Int): Builder {
            // A resource id of 0 is ignored, so the current text stays.
            if (textRes == 0) {
                return this
            }
            positiveText(context.getText(textRes))
            return this
        }

        fun getButtonStackedGravity(): DialogGravity = buttonStackedGravity

        fun getGlobalCallback(): ButtonClickListener? = globalCallback

        fun positiveText(text: CharSequence?): Builder {
            positiveText = text
            return this
        }

        fun getRippleColor(): Int = rippleColor

        fun getNeutralCallback(): ButtonClickListener? = neutralCallback

        /**
         * Sets the selected index and marks only that item as selected.
         */
        fun selectedIndex(index: Int): Builder {
            selectedIndex = index
            // Items are touched only when both items and a single choice listener already exist:
            // for index 2 over four items, item 2 is marked and items 0, 1 and 3 are unmarked, and
            // -1 unmarks every item.
            if (items != null && itemSelectListener != null) {
                for (i in 0 until items!!.size) {
                    items!![i].setSelected(index == i)
                }
            }
            return this
        }

        fun getButtonsGravity(): DialogGravity = buttonsGravity

        fun getCancelCallback(): ButtonClickListener? = cancelCallback

        fun setAdapter(adapter: ChoiceListAdapter?) {
            this.adapter = adapter
        }

        fun getCancelListener(): DialogInterface.OnCancelListener? = cancelListener

        fun getNegativeCallback(): ButtonClickListener? = negativeCallback

        fun setBackgroundColor(backgroundColor: Int) {
            this.backgroundColor = backgroundColor
        }

        fun isCancelable(): Boolean = cancelable

        fun getPositiveCallback(): ButtonClickListener? = positiveCallback

        fun setExtraColor(extraColor: ColorStateList?) {
            this.extraColor = extraColor
        }

        fun isCanceledOnTouchOutside(): Boolean = canceledOnTouchOutside

        fun getExtraCallback(): ButtonClickListener? = extraCallback

        fun setContentColor(contentColor: Int) {
            this.contentColor = contentColor
        }

        fun getPrompt(): CharSequence? = prompt

        fun getPositiveColor(): ColorStateList? = positiveColor

        fun setDividerColor(dividerColor: Int) {
            this.dividerColor = dividerColor
        }

        fun isPromptChecked(): Boolean = promptChecked

        fun isPositiveColorSet(): Boolean = positiveColorSet

        fun setItemColor(itemColor: Int) {
            this.itemColor = itemColor
        }

        fun getPromptCheckListener(): CompoundButton.OnCheckedChangeListener? = promptCheckListener

        fun isPositiveFocus(): Boolean = positiveFocus

        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
            this.layoutManager = layoutManager
        }

        fun getChoiceColor(): ColorStateList? = choiceColor

        fun getPositiveText(): CharSequence? = positiveText

        fun setNegativeColor(negativeColor: ColorStateList?) {
            this.negativeColor = negativeColor
        }

        fun getExtraColor(): ColorStateList? = extraColor

        fun getContentTypeface(): Typeface? = contentTypeface

        fun setNeutralColor(neutralColor: ColorStateList?) {
            this.neutralColor = neutralColor
        }

        fun isExtraColorSet(): Boolean = extraColorSet

        fun getItemsIndex(): Int = itemsIndex

        fun setPositiveColor(positiveColor: ColorStateList?) {
            this.positiveColor = positiveColor
        }

        fun getContent(): CharSequence? = contentText

        fun getSelectedIndex(): Int = selectedIndex

        fun setPositiveText(positiveText: CharSequence?): Builder {
            this.positiveText = positiveText
            return this
        }

        fun getContentAlignment(): DialogGravity = contentAlignment

        fun getSelectedIndices(): Array<Int>? = selectedIndicesArray

        /**
         * Sets the position the list scrolls to once it is set up.
         */
        fun itemsIndex(index: Int): Builder {
            itemsIndex = index
            return this
        }

        fun getContentColor(): Int = contentColor

        fun getShowListener(): DialogInterface.OnShowListener? = showListener

        /**
         * Changes only the index, not the item flags; onItemClick relies on that to set it briefly
         * around a single choice callback.
         */
        fun setSelectedIndex(selectedIndex: Int) {
            this.selectedIndex = selectedIndex
        }

        fun isContentColorSet(): Boolean = contentColorSet

        fun isSearchEnabled(): Boolean = searchEnabled

        fun setSelectedIndices(selectedIndices: Array<Int>?) {
            this.selectedIndicesArray = selectedIndices
        }

        /**
         * Makes each single choice tap call the listener at once and lets its answer decide
         * whether the tapped row stays selected.
         */
        fun alwaysCallSingleChoiceCallback(): Builder {
            alwaysCallSingleChoice = true
            return this
        }

        fun getContentGravity(): DialogGravity = contentGravity

        fun getStackingBehavior(): DisplayMode? = stackingBehavior

        fun dividerOrientation(orientation: Int): Builder {
            dividerOrientation = orientation
            return this
        }

        /**
         * With it off, buttons and regular rows no longer close the dialog on their own;
         * dismissOnSelection still can.
         */
        fun autoDismiss(autoDismiss: Boolean): Builder {
            this.autoDismiss = autoDismiss
            return this
        }

        fun getLineSpacingMultiplier(): Float = lineSpacingMultiplier

        fun getTheme(): ColorTheme = theme

        /**
         * Adds a "Doesn't Matter" item at the top of the list.
         */
        fun doesntMatterOption(show: Boolean): Builder {
            // Must be called before items(), which is where the row is added.
            doesntMatterOption = show
            return this
        }

        fun backgroundColor(color: Int): Builder {
            backgroundColor = color
            return this
        }

        fun getContext(): Context = context

        fun getTitle(): CharSequence? = title

        fun setTheme(theme: ColorTheme) {
            this.theme = theme
        }

        fun backgroundColorRes(colorRes: Int): Builder {
            backgroundColor(ThemeUtils.getColorRes(context, colorRes))
            return this
        }

        fun getDisabledIndices(): Array<Int>? = disabledIndices

        fun getTitleColor(): Int = titleColor

        fun setTitleColor(titleColor: Int) {
            this.titleColor = titleColor
        }

        fun buttonStackedGravity(gravity: DialogGravity): Builder {
            buttonStackedGravity = gravity
            return this
        }

        fun getDismissListener(): DialogInterface.OnDismissListener? = dismissListener

        fun isTitleColorSet(): Boolean = titleColorSet

        fun setWidgetColor(widgetColor: Int) {
            this.widgetColor = widgetColor
        }

        fun build(): ListDialog {
            return ListDialog(this)
        }

        fun isDismissOnSelection(): Boolean = dismissOnSelection

        fun getTitleGravity(): DialogGravity = titleGravity

        fun showNotice(flag: Boolean): Builder {
            showNotice = flag
            return this
        }

        /**
         * Also sets canceledOnTouchOutside to the same value, so setCancelOnTouchOutside has to
         * come after it for the two to differ.
         */
        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            canceledOnTouchOutside = cancelable
            return this
        }

        fun getDividerColor(): Int = dividerColor

        fun getWidgetColor(): Int = widgetColor

        fun showAllOption(flag: Boolean): Builder {
            showAllOption = flag
            return this
        }

        fun checkBoxPrompt(
            prompt: CharSequence,
            checked: Boolean,
            listener: CompoundButton.OnCheckedChangeListener?
        ): Builder {
            this.prompt = prompt
            this.promptChecked = checked
            this.promptCheckListener = listener
            return this
        }

        fun isDividerColorSet(): Boolean = dividerColorSet

        fun isLinkColorSet(): Boolean = linkColorSet

        /**
         * Builds and shows in one call; a bad window token is logged by ListDialog.show, so the
         * returned dialog may not be on screen.
         */
        fun show(): ListDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }

        /**
         * The text is read with getText, so styling in the string resource is kept.
         */
        fun checkBoxPromptRes(
            promptRes: Int,
            checked: Boolean,
            listener: CompoundButton.OnCheckedChangeListener?
        ): Builder {
            val text = context.resources.getText(promptRes)
            checkBoxPrompt(text, checked, listener)
            return this
        }

        fun isDismissOnTouch(): Boolean = dismissOnTouch

        fun isShowNotice(): Boolean = showNotice

        /**
         * Sets the selected index and marks the item at that index as selected, leaving the others as they are.
         */
        fun markSelectedIndex(index: Int): Builder {
            selectedIndex = index
            // The loop stops at the match, and other items keep their flags; an index outside the
            // list marks nothing but is still stored.
            if (items != null && itemSelectListener != null) {
                for (i in 0 until items!!.size) {
                    val value = items!![i]
                    if (index == i) {
                        value.setSelected(true)
                        return this
                    }
                }
                return this
            }
            return this
        }

        fun getIcon(): Drawable? = icon

        fun isGroupedList(): Boolean = groupedList

        /**
         * Selects the non-group items whose field id matches [value].
         */
        fun selectedValue(value: Any?): Builder {
            // A null value keeps any value stored before. The value is stored even when nothing
            // can be marked yet, so items() can apply it later.
            if (value == null) {
                return this
            }
            selectedValue = value
            if (items != null && itemSelectListener != null) {
                for (i in 0 until items!!.size) {
                    val item = items!![i]
                    // Every match is marked and selectedIndex ends at the last one; items marked
                    // earlier stay marked.
                    if (CommonUtils.isSameCommaList(item.fieldId, value) && !item.isGroupValue) {
                        selectedIndex = i
                        item.setSelected(true)
                    }
                }
            }
            return this
        }

        fun choiceColor(colorStateList: ColorStateList?): Builder {
            choiceColor = colorStateList
            return this
        }

        fun getInputCallback(): InputCallback? = inputCallback

        fun isShowAllOption(): Boolean = showAllOption

        fun title(titleRes: Int): Builder {
            title(context.getText(titleRes))
            return this
        }

        fun extraColor(colorStateList: ColorStateList): Builder {
            extraColor = colorStateList
            extraColorSet = true
            return this
        }

        fun getItemColor(): Int = itemColor

        fun hasDoesntMatterOption(): Boolean = doesntMatterOption

        fun title(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun extraColorRes(colorRes: Int): Builder {
            extraColor(ThemeUtils.getColorStateList(context, colorRes))
            return this
        }

        fun isItemColorSet(): Boolean = itemColorSet

        /**
         * Copies the list into a new one, so later changes to the caller's list do not reach the
         * dialog; the FieldValue objects themselves are shared, and the selected flags are set on
         * them.
         */
        fun items(list: List<FieldValue>?): Builder {
            if (list == null) {
                throw IllegalArgumentException("No null list can be set")
            }
            items = ArrayList()
            if (list.isNotEmpty()) {
                // The Doesn't Matter row is added at position 0 only when doesntMatterOption(true)
                // came before and the list is not empty, which is why the selection code treats
                // row 0 as that row when the option is on.
                if (doesntMatterOption) {
                    items!!.add(FieldValue("DM", "Doesn't Matter"))
                }
                for (value in list) {
                    items!!.add(value)
                }
                // Stored selections are applied to the new items, but only when the matching
                // choice callback was set before items().
                if (itemSelectListener != null) {
                    val value = selectedValue
                    if (value != null) {
                        selectedValue(value)
                    }
                }
                if (multiSelectListener != null) {
                    val values = selectedValues
                    if (values != null) {
                        applyIds(*values.toTypedArray())
                    }
                }
            }
            return this
        }

        fun titleColor(color: Int): Builder {
            titleColor = color
            titleColorSet = true
            return this
        }

        /**
         * With html, newlines become <br/> before parsing, since HTML parsing would otherwise fold
         * them into spaces.
         */
        fun content(contentRes: Int, html: Boolean = false): Builder {
            var text = context.getText(contentRes)
            if (html) {
                text = Html.fromHtml(text.toString().replace("\n", "<br/>"))
            }
            content(text)
            return this
        }

        fun getInputRange(): IntArray? = inputRange

        /**
         * Clears the click and single choice listeners, so only one choice mode is active; the
         * last choice setter called wins.
         */
        fun multiChoice(callback: MultiSelectListener<FieldValue>): Builder {
            itemClickListener = null
            itemSelectListener = null
            multiSelectListener = callback
            return this
        }

        fun titleColorRes(colorRes: Int): Builder {
            titleColor(ThemeUtils.getColorRes(context, colorRes))
            return this
        }

        fun content(content: CharSequence?): Builder {
            if (customView != null) {
                throw IllegalStateException("You cannot set content() when you're using a custom view.")
            }
            contentText = content
            return this
        }

        fun getItems(): MutableList<FieldValue>? = items

        /**
         * The listener is set before applySelectedIndices because that method marks items only
         * when a multi choice listener exists.
         */
        fun multiChoice(
            indices: Array<Int>?, callback: MultiSelectListener<FieldValue>
        ): Builder {
            multiSelectListener = callback
            applySelectedIndices(indices)
            itemClickListener = null
            itemSelectListener = null
            return this
        }

        /**
         * Loads the title and content typefaces from the given font asset names; blank names are skipped.
         */
        fun applyFonts(mediumFont: String?, regularFont: String?): Builder {
            if (mediumFont != null) {
                if (mediumFont.trim { it <= ' ' }.isNotEmpty()) {
                    titleTypeface = TypefaceCache.loadTypeface(context, mediumFont)
                    // require throws IllegalArgumentException when the asset is not found; the
                    // builder's init catches it, but a direct caller gets the exception.
                    require(titleTypeface != null) { "No font asset found for \"$mediumFont\"" }
                }
            }
            if (regularFont != null) {
                if (regularFont.trim { it <= ' ' }.isNotEmpty()) {
                    contentTypeface = TypefaceCache.loadTypeface(context, regularFont)
                    require(contentTypeface != null) { "No font asset found for \"$regularFont\"" }
                }
                return this
            }
            return this
        }

        fun content(content: CharSequence, html: Boolean): Builder {
            var text = content
            if (html) {
                text = Html.fromHtml(text.toString().replace("\n", "<br/>"))
            }
            content(text)
            return this
        }

        fun getItemsGravity(): DialogGravity = itemsGravity

        /** Where the choice control sits in each row (the search form's lists put it at the start). */
        fun itemsGravity(gravity: DialogGravity): Builder {
            itemsGravity = gravity
            return this
        }

        /**
         * Unlike singleChoice with an index, this leaves the other items' selected flags as they
         * are.
         */
        fun singleChoiceMarked(
            selectedIndex: Int, callback: ItemSelectListener<FieldValue>
        ): Builder {
            itemClickListener = null
            itemSelectListener = callback
            markSelectedIndex(selectedIndex)
            multiSelectListener = null
            return this
        }

        fun getKeyListener(): DialogInterface.OnKeyListener? = keyListener

        fun singleChoice(callback: ItemSelectListener<FieldValue>): Builder {
            itemClickListener = null
            itemSelectListener = callback
            multiSelectListener = null
            return this
        }

        fun contentAlignment(contentAlignment: DialogGravity): Builder {
            this.contentAlignment = contentAlignment
            return this
        }

        fun getLayoutManager(): RecyclerView.LayoutManager? = layoutManager

        /**
         * The listener is set before selectedIndex() so that items can be marked.
         */
        fun singleChoice(
            selectedIndex: Int, callback: ItemSelectListener<FieldValue>
        ): Builder {
            itemClickListener = null
            itemSelectListener = callback
            selectedIndex(selectedIndex)
            multiSelectListener = null
            return this
        }

        fun contentColor(color: Int): Builder {
            contentColor = color
            contentColorSet = true
            return this
        }

        fun isSizeLimited(): Boolean = sizeLimited

        fun itemColor(color: Int): Builder {
            itemColor = color
            itemColorSet = true
            return this
        }

        fun contentColorRes(colorRes: Int): Builder {
            contentColor(ThemeUtils.getColorRes(context, colorRes))
            return this
        }

        fun getLinkColor(): ColorStateList? = linkColor

        fun itemColorRes(colorRes: Int): Builder {
            itemColor(ThemeUtils.getColorRes(context, colorRes))
            return this
        }

        fun contentGravity(gravity: DialogGravity): Builder {
            contentGravity = gravity
            return this
        }

        fun getItemClickListener(): ItemClickListener? = itemClickListener

        fun limitSize(): Builder {
            sizeLimited = true
            return this
        }

        fun dividerColor(color: Int): Builder {
            dividerColor = color
            dividerColorSet = true
            return this
        }

        fun getMultiSelectListener(): MultiSelectListener<FieldValue>? = multiSelectListener

        /**
         * Stores the selected ids ("DM" when none are given and the "Doesn't Matter" option is on) and
         * selects the non-group items whose field id matches them.
         */
        fun applyIds(vararg ids: Any?): Builder {
            val selectedIndices = ArrayList<Int>()
            // With no ids and no Doesn't Matter option, nothing changes, and the ids and indices
            // stored earlier are kept.
            if (ids.isEmpty()) {
                if (!doesntMatterOption) {
                    return this
                }
                selectedValues = listOf("DM")
            } else {
                selectedValues = ids.toList()
            }
            // The set is turned into one comma list by stripping brackets and spaces from its
            // toString: ids 4 and 9 give "[4, 9]" and then "4,9", in the set's iteration order.
            // Each non-header item whose field id matches it by CommonUtils.isSameCommaList is
            // marked.
            val currentSelections = HashSet(selectedValues!!)
            if (items != null && multiSelectListener != null) {
                for (index in 0 until items!!.size) {
                    val value = items!![index]
                    if (CommonUtils.isSameCommaList(
                            currentSelections.toString().replace("[ \\[ \\] ]".toRegex(), ""),
                            value.fieldId
                        ) && !value.isGroupValue
                    ) {
                        selectedIndices.add(index)
                        value.setSelected(true)
                    }
                }
            }

            // The stored index array is replaced by the matches, so it is empty when this runs
            // before items() or before the multi choice callback is set.
            selectedIndicesArray = selectedIndices.toTypedArray()
            return this
        }

        fun dividerColorRes(colorRes: Int): Builder {
            dividerColor(ThemeUtils.getColorRes(context, colorRes))
            return this
        }

        fun getChoiceListener(): ChoiceListener<FieldValue>? = choiceListener

        /**
         * Turns on the header, category and group-name logic in selectItem, and turns off the
         * composite id sync, which runs only for flat lists.
         */
        fun groupedList(grouped: Boolean): Builder {
            groupedList = grouped
            return this
        }

        fun getItemSelectListener(): ItemSelectListener<FieldValue>? = itemSelectListener

        fun negativeColor(color: Int): Builder {
            negativeColor(ThemeUtils.createThemeColorList(context, color))
            return this
        }

        fun searchEnabled(enabled: Boolean): Builder {
            searchEnabled = enabled
            return this
        }

        fun getItemLongClickListener(): ItemLongClickListener<FieldValue>? = itemLongClickListener

        fun negativeColor(colorStateList: ColorStateList): Builder {
            negativeColor = colorStateList
            negativeColorSet = true
            return this
        }

        fun disableDismissOnTouch(): Builder {
            dismissOnTouch = false
            return this
        }

        fun getListSelector(): Int = listSelectorRes

        fun negativeColorRes(colorRes: Int): Builder {
            negativeColor(ThemeUtils.getColorStateList(context, colorRes))
            return this
        }

        // Settings that ChoiceListAdapter and DialogLayoutHelper read.

        /** Where the choice control sits in a row: the items gravity. */
        val alignment: DialogGravity
            get() = itemsGravity

        /** The tint of the radio buttons and check boxes, when one is set with choiceColor(). */
        val buttonTint: ColorStateList?
            get() = choiceColor

        /** The control color used when no tint list is set; the widget color unless set. */
        var accentColor = 0

        /** Filtered rows are mapped back to their place in the full list when search is on. */
        val usesIndices: Boolean
            get() = searchEnabled

        /** The typeface of the row labels. */
        val boldLabel: Typeface?
            get() = titleTypeface

        /** View ids given to the rows by position; none are set. */
        val itemIds: IntArray? = null

        /** Group headers take taps (and show their check box) in a grouped list. */
        val groupClickable: Boolean
            get() = groupedList

        /** A title color list that wins over the title color. */
        var titleColorList: ColorStateList? = null

        /** Shows the title icon, which reports ButtonType.SHOW_MORE when tapped. */
        var iconEnabled = false

        var titleShown = true

        var buttonsShown = true

        /**
         * 0 counts as unset, so the widget color is used in its place; an accent color value of 0
         * cannot be kept.
         */
        fun prepareRadioButton() {
            if (accentColor == 0) {
                accentColor = widgetColor
            }
        }

        // The names the screens call; each one sets the setting named beside it.

        var iconSizeRes: Int = 0
            @JvmName("iconSizeResValue") set(value) {
                field = value
                titleColorRes(value)
            }

        var subtitleColorRes: Int = 0
            @JvmName("subtitleColorResValue") set(value) {
                field = value
                itemColorRes(value)
            }

        /** title */
        fun setTitle(text: CharSequence?): Builder = title(text)

        fun setTitleRes(textRes: Int): Builder = title(textRes)

        fun setPositiveTextResAlt(textRes: Int): Builder = title(textRes)

        fun showTitle(show: Boolean): Builder {
            titleShown = show
            return this
        }

        /** content */
        fun setContent(text: CharSequence, html: Boolean): Builder = content(text, html)

        fun setContentRes(textRes: Int): Builder = content(textRes)

        fun setMessageDefault(textRes: Int): Builder = content(textRes)

        fun setContentText(text: CharSequence?): Builder = content(text)

        /** items and choice modes */
        fun setItems(list: List<FieldValue>?): Builder = items(list)

        fun setItemSelectCallback(callback: ItemSelectListener<FieldValue>): Builder = singleChoice(callback)

        fun setItemSelectCallbackAt(index: Int, callback: ItemSelectListener<FieldValue>): Builder =
            singleChoice(index, callback)

        fun setSingleChoiceCallbackAt(index: Int, callback: ItemSelectListener<FieldValue>): Builder =
            singleChoiceMarked(index, callback)

        fun setMultiSelectCallback(callback: MultiSelectListener<FieldValue>): Builder = multiChoice(callback)

        fun multiChoiceCallback(callback: MultiSelectListener<FieldValue>): Builder = multiChoice(callback)

        fun setMultiChoiceItems(indices: Array<Int>?, callback: MultiSelectListener<FieldValue>): Builder =
            multiChoice(indices, callback)

        fun setSelectedValue(value: Any?): Builder = selectedValue(value)

        fun applyId(value: Any?): Builder = selectedValue(value)

        fun selectedIds(vararg ids: String): Builder = applyIds(*ids)

        fun setCheckedIndex(index: Int): Builder = selectedIndex(index)

        fun setItemsIndex(index: Int): Builder = itemsIndex(index)

        /** "Doesn't Matter" row */
        fun setShowAllOption(show: Boolean): Builder = doesntMatterOption(show)

        /** grouped list */
        fun decorateBack(grouped: Boolean): Builder = groupedList(grouped)

        /** multi choice callback on every tap */
        fun setAutoDismissFlag(always: Boolean): Builder {
            alwaysCallMultiChoice = always
            return this
        }

        /** button texts */
        fun setPositiveText(textRes: Int): Builder = positiveText(textRes)

        fun setPositiveTextRes(textRes: Int): Builder = positiveText(textRes)

        fun setNeutralTextValue(text: CharSequence?): Builder {
            neutralText = text
            return this
        }

        fun setNeutralTextRes(textRes: Int): Builder = setNeutralTextValue(context.getText(textRes))

        fun setNegativeText(textRes: Int): Builder = negativeText(textRes)

        fun showButtons(show: Boolean): Builder {
            buttonsShown = show
            return this
        }

        /** button callbacks */
        fun setPositiveCallbackAlt(callback: ButtonClickListener): Builder = positiveCallback(callback)

        fun onPositive(callback: ButtonClickListener): Builder = positiveCallback(callback)

        fun setOnPositive(callback: ButtonClickListener): Builder = positiveCallback(callback)

        fun onNegative(callback: ButtonClickListener): Builder {
            negativeCallback = callback
            return this
        }

        fun setOnNegative(callback: ButtonClickListener): Builder = onNegative(callback)

        fun setCancelCallback(callback: ButtonClickListener): Builder = cancelCallback(callback)

        fun setPositiveCallback(callback: ButtonClickListener): Builder = neutralCallback(callback)

        fun onNeutral(callback: ButtonClickListener): Builder = neutralCallback(callback)

        fun setExtraCallback(callback: ButtonClickListener): Builder = extraCallback(callback)

        /** colors */
        fun setIconSizeRes(colorRes: Int): Builder {
            iconSizeRes = colorRes
            return this
        }

        fun setSubtitleColorRes(colorRes: Int): Builder {
            subtitleColorRes = colorRes
            return this
        }

        fun setSubheaderColorRes(colorRes: Int): Builder = itemColorRes(colorRes)

        fun setItemsColorRes(colorRes: Int): Builder = itemColorRes(colorRes)

        fun setItemDecorationSpacingRes(colorRes: Int): Builder = contentColorRes(colorRes)

        fun setContentPadding(colorRes: Int): Builder = contentColorRes(colorRes)

        fun setItemHeight(color: Int): Builder = backgroundColor(color)

        fun setItemHeightRes(colorRes: Int): Builder = backgroundColorRes(colorRes)

        fun setItemHeightValue(colorRes: Int): Builder {
            widgetColor = ThemeUtils.getColorRes(context, colorRes)
            return this
        }

        fun setTitleColorStateList(colors: ColorStateList?): Builder {
            titleColorList = colors
            return choiceColor(colors)
        }

        fun setPositiveColorRes(color: Int): Builder = positiveColor(color)

        fun primaryColorRes(colorRes: Int): Builder = positiveColorRes(colorRes)

        fun accentColorRes(colorRes: Int): Builder {
            accentColor = ThemeUtils.getColorRes(context, colorRes)
            return this
        }

        fun setNeutralColorRes(colorRes: Int): Builder = positiveColorRes(colorRes)

        fun setNeutralColorResAlt(colorRes: Int): Builder {
            neutralColor = ThemeUtils.getColorStateList(context, colorRes)
            neutralColorSet = true
            return this
        }

        fun setNeutralColor(color: Int): Builder {
            neutralColor = ThemeUtils.createThemeColorList(context, color)
            neutralColorSet = true
            return this
        }

        fun setNegativeColor(color: Int): Builder = negativeColor(color)

        fun setTitleGravity(gravity: DialogGravity): Builder {
            titleGravity = gravity
            return this
        }

        /** dismissal */
        fun setKeyBackDismiss(dismiss: Boolean): Builder = cancelable(dismiss)

        fun setCancelableFlag(cancelable: Boolean): Builder = cancelable(cancelable)

        fun setCancelOnTouchOutside(cancel: Boolean): Builder {
            canceledOnTouchOutside = cancel
            return this
        }

        fun setAutoDismiss(autoDismiss: Boolean): Builder = autoDismiss(autoDismiss)

        /** icon, check box, style */
        fun enableIcon(): Builder {
            iconEnabled = true
            return this
        }

        fun setIconEnabledFlag(enabled: Boolean): Builder {
            iconEnabled = enabled
            return this
        }

        fun setCheckBoxPrompt(
            promptRes: Int, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?
        ): Builder = checkBoxPromptRes(promptRes, checked, listener)

        /**
         * Runs the app wide style again, overwriting the gravities and any colors and selectors
         * the style sets, including values set by earlier builder calls.
         */
        fun applyDefaultStyle(): Builder {
            initDefaults()
            return this
        }

        /**
         * Same as build(); the dialog is not shown.
         */
        fun create(): ListDialog = build()
    }
}
