/*
 * The helper picks the dialog theme and the single list layout, then binds the builder's settings
 * to the views of an already inflated root. setup reads dialog.getView(), so rootLayout must be
 * filled before it runs. It ends with attachRootLayout, so every view is set up before the window
 * gets its content and the show listener. setupList gives the dialog its list type and selection
 * before it creates a default adapter and calls setupRecyclerView.
 */
package com.telmelia.android.dialog

import android.content.res.ColorStateList
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.jsdialog.internal.MDButton
import com.telmelia.android.jsdialog.util.ThemeUtils
import com.telmelia.android.ui.MdSmartView

/**
 * Picks the theme and layout of a [ListDialog] and binds the builder's settings to its views.
 */
object DialogLayoutHelper {

    /**
     * Any theme other than DARK, including light, gives MD_Light.
     */
    fun themeRes(builder: ListDialog.Builder): Int =
        if (builder.getTheme() == ColorTheme.DARK) R.style.MD_Dark else R.style.MD_Light

    /**
     * The builder is not consulted; every dialog gets the same list layout.
     */
    fun layoutRes(builder: ListDialog.Builder): Int = R.layout.md_dialog_list

    /**
     * Fills the inflated root layout from the builder and puts it into the window. The list type
     * follows the listener set on the builder: single choice, multi choice, or a plain list.
     */
    fun setup(dialog: ListDialog) {
        val builder = dialog.builder
        val root = dialog.getView()
        val context = builder.getContext()

        dialog.setCancelable(builder.isCancelable())
        // A touch outside cancels the dialog only when both builder flags are true.
        dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside() && builder.isDismissOnTouch())
        builder.getCancelListener()?.let { dialog.setOnCancelListener(it) }
        builder.getDismissListener()?.let { dialog.setOnDismissListener(it) }
        builder.getKeyListener()?.let { dialog.setOnKeyListener(it) }
        // BaseDialog stores this listener, and its onShow calls it once attachRootLayout has
        // registered the dialog itself.
        builder.getShowListener()?.let { dialog.setOnShowListener(it) }
        // A value of 0 means unset, so the layout background stays as it is.
        if (builder.getBackgroundColor() != 0) {
            root.setBackgroundColor(builder.getBackgroundColor())
        }

        // Colors left unset follow the theme's primary text color.
        val textColor = ThemeUtils.getColorAttr(context, android.R.attr.textColorPrimary)
        // -1 counts as an unset title color, but only when the explicit-set flag is also false.
        if (!builder.isTitleColorSet() && builder.getTitleColor() == -1) {
            builder.setTitleColor(textColor)
        }
        if (!builder.isContentColorSet() && builder.getContentColor() == -1) {
            builder.setContentColor(textColor)
        }
        // This runs after the content color is settled, so an unset item color follows the content
        // color, and through it the theme color.
        if (!builder.isItemColorSet() && builder.getItemColor() == 0) {
            builder.setItemColor(builder.getContentColor())
        }

        val title = root.findViewById<TextView>(R.id.md_dialog_title)
        dialog.setTitleView(title)
        title.text = builder.getTitle()
        // The text is set even when hidden, so the title hides when it is null or when titleShown
        // is false.
        title.visibility = if (builder.getTitle() == null || !builder.titleShown) View.GONE else View.VISIBLE
        title.gravity = builder.getTitleGravity().gravityInt
        // A color state list takes priority over the single title color.
        builder.titleColorList?.let { title.setTextColor(it) } ?: title.setTextColor(builder.getTitleColor())
        dialog.applyTypeface(title, builder.getTitleTypeface())

        val icon = root.findViewById<ImageView>(R.id.md_icon)
        dialog.setIconView(icon)
        if (builder.getIcon() != null) {
            icon.setImageDrawable(builder.getIcon())
        }
        // With iconEnabled the icon is shown and clickable even without a drawable; the SHOW_MORE
        // tag lets the dialog's onClick tell it apart from the buttons.
        if (builder.getIcon() != null || builder.iconEnabled) {
            icon.visibility = View.VISIBLE
            icon.tag = ButtonType.SHOW_MORE
            icon.setOnClickListener(dialog)
        }

        val subtitle = root.findViewById<TextView>(R.id.md_subtitle)
        dialog.setSubtitleView(subtitle)
        // With no content, the subtitle keeps the layout's own visibility and styling.
        if (builder.getContent() != null) {
            subtitle.text = builder.getContent()
            subtitle.visibility = View.VISIBLE
            subtitle.gravity = builder.getContentGravity().gravityInt
            subtitle.setTextColor(builder.getContentColor())
            subtitle.setLineSpacing(0f, builder.getLineSpacingMultiplier())
            dialog.applyTypeface(subtitle, builder.getContentTypeface())
        }

        val search = root.findViewById<EditText>(R.id.md_search)
        dialog.setSearchEditText(search)
        if (builder.isSearchEnabled()) {
            search.visibility = View.VISIBLE
            search.addTextChangedListener(dialog)
        }

        val prompt = root.findViewById<CheckBox>(R.id.md_prompt)
        dialog.setCheckBox(prompt)
        if (builder.getPrompt() != null) {
            prompt.visibility = View.VISIBLE
            prompt.text = builder.getPrompt()
            prompt.isChecked = builder.isPromptChecked()
            // The check listener is passed as it is and may be null.
            prompt.setOnCheckedChangeListener(builder.getPromptCheckListener())
        }

        setupList(dialog, builder, root.findViewById(R.id.md_list))
        dialog.setListContainer(root.findViewById(R.id.md_list_container))
        dialog.setContentSmartView(root.findViewById(R.id.md_smart_content))

        dialog.setPositiveButton(
            setupButton(dialog, root.findViewById(R.id.md_button_positive), builder.getPositiveText(),
                builder.getPositiveColor(), ButtonType.POSITIVE)
        )
        dialog.setNeutralButton(
            setupButton(dialog, root.findViewById(R.id.md_button_neutral), builder.getNeutralText(),
                builder.getNeutralColor(), ButtonType.NEUTRAL)
        )
        dialog.setNegativeButton(
            setupButton(dialog, root.findViewById(R.id.md_button_negative), builder.getNegativeText(),
                builder.getNegativeColor(), ButtonType.NEGATIVE)
        )

        // The buttons are still wired above; only their bar is hidden.
        if (!builder.buttonsShown) {
            root.findViewById<View>(R.id.md_button_bar).visibility = View.GONE
        }
        // This must come last, since it puts the finished root into the window.
        dialog.attachRootLayout()
    }

    private fun setupList(dialog: ListDialog, builder: ListDialog.Builder, recyclerView: RecyclerView) {
        val items = builder.getItems()
        // With no items and no adapter, the list is hidden, and no list type or RecyclerView is
        // given to the dialog.
        if (items.isNullOrEmpty() && builder.getAdapter() == null) {
            recyclerView.visibility = View.GONE
            return
        }
        // A multi-select listener wins over an item-select listener when both are set.
        val listType = when {
            builder.getMultiSelectListener() != null -> ListDialog.ListType.MULTI
            builder.getItemSelectListener() != null -> ListDialog.ListType.SINGLE
            else -> ListDialog.ListType.REGULAR
        }
        dialog.setListType(listType)
        if (listType == ListDialog.ListType.MULTI) {
            // The recorded selection: the indices given to the builder, else the items marked
            // selected (the "Doesn't Matter" row at 0 is not a selection).
            val given = builder.getSelectedIndices()
            // Given indices are copied as they are. Otherwise, for [Doesn't Matter (selected), A
            // (selected), Group (selected), B] with the option on, only index 1 is kept.
            val selected = given?.toMutableList() ?: items.orEmpty().indices.filter {
                items!![it].isSelected && !items[it].isGroupValue &&
                    !(it == 0 && builder.hasDoesntMatterOption())
            }.toMutableList()
            dialog.setSelectedIndices(selected)
            val listSmartView = dialog.getView().findViewById<MdSmartView>(R.id.md_smart_list)
            listSmartView.visibility = View.VISIBLE
            // The indices index into items, so given indices need a non-null items list that
            // covers each of them.
            listSmartView.initAdapterList(selected.map { items!![it] }, 0)
            dialog.setListSmartView(listSmartView)
        }
        if (builder.getAdapter() == null) {
            // The default adapter is stored on the builder, so it is built only when none was
            // given.
            builder.setAdapter(ChoiceListAdapter(dialog, ListDialog.ListType.getListLayout(listType)))
        }
        dialog.setRecyclerView(recyclerView)
        dialog.setupRecyclerView()
        // This runs after setupRecyclerView, once the adapter and RecyclerView are attached.
        dialog.scrollToSelection()
    }

    private fun setupButton(
        dialog: ListDialog, button: MDButton, text: CharSequence?,
        color: ColorStateList?, type: ButtonType
    ): MDButton {
        // The tag and click listener are set even without text, so a hidden button is still wired
        // and the dialog's onClick can tell the buttons apart.
        button.tag = type
        button.setOnClickListener(dialog)
        // Without text the button keeps the layout's visibility, color and background.
        if (text != null) {
            button.text = text
            button.visibility = View.VISIBLE
            color?.let { button.setTextColor(it) }
            ThemeUtils.setViewBackground(button, dialog.getButtonSelector(type, false))
        }
        return button
    }
}
