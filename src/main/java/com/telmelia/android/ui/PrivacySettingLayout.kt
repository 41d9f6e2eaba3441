/*
 * Builds a settings row that shows a title and current value and, when expanded, lists radio
 * options built from FieldValue data, plus an optional from/to hour picker. The constructor reads
 * styled attributes and binds the child views. init() then supplies the options, setting type,
 * listener and preselected id, and it must run before any selection because every result goes
 * through the listener it stores. Row taps toggle the list, while radio changes and picker choices
 * both end in onTimeChanged. The selected id, the start and end labels and their slot indices are
 * state shared by the radio handler, the picker dialogs and setStartAndEndTime.
 */
package com.telmelia.android.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.dialog.DialogGravity
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.core.EditSelectionListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.utils.Logger2 as LogUtils
import java.util.ArrayList
import java.util.Locale

/**
 * Implements its own click, radio-change and list-selection listeners, so the row, the radio group
 * and the time dialogs all report back into this one object.
 */
class PrivacySettingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, RadioGroup.OnCheckedChangeListener, EditSelectionListener {
    @BindView(R.id.txv_value)
    lateinit var mTxvValue: TextView

    @BindView(R.id.txv_title)
    lateinit var mTxvTitle: TextView

    @BindView(R.id.img_arrow)
    lateinit var mImgArrow: ImageView

    @BindView(R.id.txv_timer_header)
    lateinit var mTxvTimerHeader: TextView

    @BindView(R.id.radio_group)
    lateinit var mRadioGroup: RadioGroup

    @BindView(R.id.layout_timer_container)
    lateinit var mTimerViewContainer: LinearLayout

    @BindView(R.id.txv_from_time)
    lateinit var mTxvFromTime: InputFieldView

    @BindView(R.id.txv_to_time)
    lateinit var mTxvToTime: InputFieldView
    /**
     * Options shown as radio buttons: each fieldId becomes a button tag and each fieldLabel its
     * text. Empty until init().
     */
    private var mData: List<out FieldValue> = ArrayList<FieldValue>(0)
    /**
     * Setting type from init(). Types 6 and 7 get the time range behavior and tracking strings;
     * other values only report the chosen option.
     */
    private var mPrivacySettingsType = 0
    private var isExpanded = false
    /**
     * Id of the checked option, compared case-insensitively with button tags. For type 7 the value
     * N hides the timer.
     */
    private var selectedItem: String? = ""
    /**
     * Twenty-four hour slots, filled only when the calendar attribute is on. Otherwise the list
     * stays empty, so the dialogs and setStartAndEndTime find nothing.
     */
    private var mTimeSlot: List<out FieldValue> = ArrayList<FieldValue>()
    private var mStartTime: String = ""
    private var mEndTime: String = ""
    /**
     * Positions in mTimeSlot that are preselected when a picker dialog reopens.
     */
    private var mSelectedStartTimeIndex = 0
    private var mSelectedEndTimeIndex = 0
    private val enableTimer: Boolean
    /**
     * When false, the options are always shown and row taps do nothing.
     */
    private val isRowClickable: Boolean
    private val titleColor: Int
    private val contentColor: Int
    private val radioOptColor: Int
    private var mDoneClickListener: onPrivacyOptionsSelectedListener? = null



    interface onPrivacyOptionsSelectedListener {
        fun OnDoneClick(
            visibility: String?,
            item_id: String?,
            type: Int,
            startTime: String?,
            endTime: String?,
            trackingData: String?
        )

        fun showMessage(alertMesg: String?)
    }

    init {
        // Inflated without attaching, so ButterKnife can bind the children before the view is
        // added to this LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_privacy, this, false)
        ButterKnife.bind(this, view)
        addView(view)
        // the style argument is passed as the default style attribute
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PrivacySettingLayout,
            defStyleAttr,
            0
        )
        val title = typedArray.getString(R.styleable.PrivacySettingLayout_header)
        val calenderEnable = typedArray.getBoolean(
            R.styleable.PrivacySettingLayout_calender_enable, false
        )
        enableTimer = calenderEnable
        val expandable = typedArray.getBoolean(
            R.styleable.PrivacySettingLayout_showExpandable, true
        )
        val rowClickable = typedArray.getBoolean(
            R.styleable.PrivacySettingLayout_rowClick, true
        )
        isRowClickable = rowClickable
        titleColor = typedArray.getColor(
            R.styleable.PrivacySettingLayout_titleColor, context.resources.getColor(
                R.color.settings_title
            )
        )
        contentColor = typedArray.getColor(
            R.styleable.PrivacySettingLayout_contentColor, context.resources.getColor(
                R.color.settings_content
            )
        )
        radioOptColor = typedArray.getColor(
            R.styleable.PrivacySettingLayout_radioOptionsColor,
            context.resources.getColor(
                R.color.colorAccent
            )
        )
        // Slots are built once here; enableTimer is a val, so this cannot change later.
        if (enableTimer) {
            mTimeSlot = prepareTimeDialogData()
        }
        // Only ever made visible here; nothing in this class hides the arrow again.
        if (expandable) {
            mImgArrow.visibility = VISIBLE
        }
        mTxvTitle.text = title
        setColor()
        typedArray.recycle()
        // Taps anywhere on the row go to onClick, and radio changes go to onCheckedChanged.
        setOnClickListener(this)
        mRadioGroup.setOnCheckedChangeListener(this)
    }

    /**
     * Adds the current setting type and forwards to the listener. The non-null assertion means
     * init() must have set a listener first.
     */
    private fun onTimeChanged(visibility: String?, item_id: String?, startTime: String?, endTime: String?, trackingData: String?) {
        mDoneClickListener!!.OnDoneClick(
            visibility, item_id, mPrivacySettingsType, startTime, endTime,
            trackingData
        )
    }

    /**
     * Builds 24 entries whose value is the hour 0-23 and whose label is a 12-hour string. For i =
     * 0 the label is 00:00 AM, and for i = 13 it is 01:00 PM with value 13. For i = 12 the formula
     * gives 00:00 PM, which is rewritten to 12:00 PM. Midnight keeps 00:00 AM, which is why
     * timeConversion maps 12:00 AM to that label.
     */
    private fun prepareTimeDialogData(): ArrayList<FieldValue> {
        val dateArray = ArrayList<FieldValue>(25)
        for (i in 0..23) {
            val value = FieldValue()
            value.itemLabel = (
                String.format(
                    Locale.getDefault(), "%02d", (i % 12)
                ) + ":00" + (if ((i / 12 == 0)) " AM" else " PM")
            )
            LogUtils.log("Time: " + value.itemLabel)
            if (("00:00 PM" == value.itemLabel)) {
                value.itemLabel = "12:00 PM"
            }
            value.itemValue = Integer.toString(i)
            dateArray.add(value)
        }
        return dateArray
    }

    /**
     * Applies the title color to the timer header, the hint and text of both time fields, and the
     * title. The !! throws if either field has no edit text.
     */
    private fun setColor() {
        val stateList = ColorStateList.valueOf(titleColor)
        mTxvTimerHeader.setTextColor(titleColor)
        mTxvFromTime.setDefaultHintTextColor(stateList)
        mTxvFromTime.editText!!.setTextColor(stateList)
        mTxvToTime.setDefaultHintTextColor(stateList)
        mTxvToTime.editText!!.setTextColor(stateList)
        mTxvTitle.setTextColor(stateList)
    }

    /**
     * Rebuilds every button from mData on each call; clearing first keeps repeated expansions from
     * adding duplicates. Each button's id equals its list position, which onCheckedChanged relies
     * on to find it. The button whose tag matches selectedItem, ignoring case, starts checked; a
     * null or unmatched selectedItem leaves none checked.
     */
    private fun setRadioGroup() {
        mRadioGroup.removeAllViews()
        val data = mData.size
        for (i in 0 until data) {
            val radioButton = RadioButton(mRadioGroup.context)
            radioButton.setTextColor(contentColor)
            radioButton.typeface = Typeface.create(
                resources.getString(R.string.sans_serif_regular),
                Typeface.NORMAL
            )
            val colorStateList = ColorStateList
                .valueOf(radioOptColor)
            radioButton.buttonTintList = colorStateList
            // Padding values are raw pixels, not dp.
            radioButton.setPadding(54, 6, 6, 6)
            radioButton.tag = mData[i].fieldId
            radioButton.id = i
            radioButton.text = mData[i].fieldLabel
            if (selectedItem.equals(
                    radioButton.tag.toString(), ignoreCase = true
                )
            ) {
                radioButton.isChecked = true
            }
            mRadioGroup.addView(radioButton)
        }
    }

    /**
     * For type 7 with N selected, the timer header and container stay hidden whatever visibility
     * is requested. In every other case they take the given visibility.
     */
    private fun setVisibilityOfCalenderTimeView(visibility: Int) {
        if (mPrivacySettingsType == 7) {
            if (selectedItem.equals("N", ignoreCase = true)) {
                mTxvTimerHeader.visibility = GONE
                mTimerViewContainer.visibility = GONE
            } else {
                mTxvTimerHeader.visibility = visibility
                mTimerViewContainer.visibility = visibility
            }
        } else {
            mTxvTimerHeader.visibility = visibility
            mTimerViewContainer.visibility = visibility
        }
    }

    /**
     * The timer views are touched only when the calendar attribute is on; otherwise they keep
     * their layout visibility.
     */
    private fun setVisibilityStatus(visibility: Int) {
        mRadioGroup.visibility = visibility
        if (enableTimer) {
            setVisibilityOfCalenderTimeView(visibility)
        }
    }

    /**
     * Toggles between expanded and collapsed. Buttons are rebuilt on every expand, so they reflect
     * the latest mData and selectedItem, and are only hidden on collapse.
     */
    private fun showPrivacyList() {
        if (!isExpanded) {
            isExpanded = true
            setVisibilityStatus(VISIBLE)
            mImgArrow.setImageResource(R.drawable.ic_up_arrow)
            setRadioGroup()
        } else {
            isExpanded = false
            setVisibilityStatus(GONE)
            mImgArrow.setImageResource(R.drawable.ic_down_arrow)
        }
    }


    /**
     * i is the checked button's id, which setRadioGroup made equal to its position. selectedItem
     * is updated before the visibility call so the type 7 N rule sees the new choice. Types 6 and
     * 7 show the timer and send their own tracking strings; other types hide it and send none.
     * Start and end are always null here. Any exception, such as an id with no matching button, is
     * only printed.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        try {
            val radioButton = radioGroup.findViewById<RadioButton>(i)
            val item_id = radioButton.tag.toString()
            selectedItem = item_id
            if (mPrivacySettingsType == 6) {
                setVisibilityOfCalenderTimeView(VISIBLE)
                onTimeChanged(
                    radioButton.text.toString(), radioButton.tag
                        .toString(), null, null, "Voice_Call_Privacy"
                )
            } else if (mPrivacySettingsType == 7) {
                setVisibilityOfCalenderTimeView(VISIBLE)
                onTimeChanged(
                    radioButton.text.toString(), radioButton.tag
                        .toString(), null, null, "Video_Call_Privacy"
                )
            } else {
                setVisibilityOfCalenderTimeView(GONE)
                onTimeChanged(
                    radioButton.text.toString(), radioButton.tag
                        .toString(), null, null, null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the options, type, listener and preselected id; a blank menu_msg leaves the value
     * text unchanged. Non-clickable rows show and build the list at once, while clickable ones
     * start collapsed. The time fields receive mStartTime and mEndTime, so setStartAndEndTime must
     * run before this for loaded times to appear.
     */
    fun init(
        data: List<out FieldValue>,
        privacySettingType: Int,
        mListener: onPrivacyOptionsSelectedListener?,
        item_id: String?, menu_msg: String?
    ) {
        mData = data
        mPrivacySettingsType = privacySettingType
        mDoneClickListener = mListener
        this.selectedItem = item_id
        if (!TextUtils.isEmpty(menu_msg)) {
            mTxvValue.text = menu_msg
        }
        if (!isRowClickable) {
            setVisibilityStatus(VISIBLE)
            setRadioGroup()
        } else {
            setVisibilityStatus(GONE)
        }


        if (enableTimer) {
            mTxvFromTime.setText(mStartTime)
            mTxvToTime.setText(mEndTime)
        }
    }

    override fun onClick(v: View) {
        if (isRowClickable) {
            showPrivacyList()
        }
    }

    /**
     * The ids 52 and 53 tag the dialog so onSelection knows whether the start or the end was
     * picked.
     */
    @OnClick(R.id.txv_from_time)
    fun onClickTimerInfoFrom() {
        val title = context.getString(R.string.label_from)
        showSingleSelectDialog(52, title, mSelectedStartTimeIndex, mTimeSlot, this)
    }

    @OnClick(R.id.txv_to_time)
    fun onClickTimerInfoTo() {
        val title = context.getString(R.string.label_to)
        showSingleSelectDialog(53, title, mSelectedEndTimeIndex, mTimeSlot, this)
    }

    /**
     * Shows a single-choice list with currentSelectedIndex preselected. The dialog is dismissed
     * before the choice is forwarded to callback with type as its id, and callback's return value
     * becomes the dialog's.
     */
    private fun showSingleSelectDialog(
        type: Int,
        headerText: String,
        currentSelectedIndex: Int,
        items: List<FieldValue>,
        callback: EditSelectionListener
    ) {
        val builder = ListDialog.Builder(context)
        builder.setTitle(headerText)
        builder.setItems(items)
        builder.setSingleChoiceCallbackAt(
            currentSelectedIndex,
            object : ListDialog.ItemSelectListener<FieldValue> {
                override fun onSelection(
                    dialog: ListDialog,
                    subitem: View?,
                    index: Int,
                    selectedItem: FieldValue
                ): Boolean {
                    dialog.dismiss()
                    return callback.onSelection(
                        type,
                        subitem,
                        index,
                        selectedItem,
                        dialog
                    )
                }
            })
        builder.setIconSizeRes(R.color.color_font_title)
        builder.setItemHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        builder.setSubheaderColorRes(R.color.color_font_subheader)
        builder.setNeutralColorResAlt(R.color.color_font_subtitle)
        builder.setNeutralColorRes(R.color.colorAccent)
        builder.setKeyBackDismiss(false)
        builder.setTitleGravity(DialogGravity.START)
        builder.build().show()
    }

    /**
     * Multi-select results are ignored.
     */
    override fun onSelection(
        id: Int,
        dialog: ListDialog?,
        selectedIndices: Array<Int>?,
        items: List<FieldValue>?
    ): Boolean {
        return false
    }


    /**
     * Ignores negative indices and null items. Id 52 stores the start label and index, and id 53
     * the end. For types 6 and 7 both times are then reported with null visibility and id, so the
     * host gets the whole range after each pick. Other types update the field without reporting.
     * The !! throws on an item with no label.
     */
    override fun onSelection(
        id: Int,
        subItemView: View?,
        index: Int,
        selectedItem: FieldValue?,
        dialog: ListDialog?
    ): Boolean {
        if (index >= 0 && (null != selectedItem)) {
            when (id) {
                52 -> {
                    mStartTime = selectedItem.itemLabel!!
                    mTxvFromTime.setText(mStartTime)
                    mSelectedStartTimeIndex = index
                }
                53 -> {
                    mEndTime = selectedItem.itemLabel!!
                    mTxvToTime.setText(mEndTime)
                    mSelectedEndTimeIndex = index
                }
            }
            if (mPrivacySettingsType == 6) {
                onTimeChanged(null, null, mStartTime, mEndTime, "Voice_Call_Settings")
            } else if (mPrivacySettingsType == 7) {
                onTimeChanged(null, null, mStartTime, mEndTime, "Video_Call_Settings")
            }
        }
        return false
    }

    /**
     * Maps 12:00 AM or 12 am, ignoring case, to 00:00 AM, the label prepareTimeDialogData gives
     * midnight. Any other string, including an empty one, is returned unchanged.
     */
    private fun timeConversion(startTime: String): String {
        var startTime: String = startTime
        if (startTime.length > 0) {
            if ((startTime.equals("12:00 AM", ignoreCase = true)
                        || startTime.equals("12 am", ignoreCase = true))
            ) {
                startTime = "00:00 AM"
            }
        }
        return startTime

    }

    /**
     * Matches each time against the slot labels, ignoring case, and stores the label and index on
     * a match. Null, empty or unmatched times keep the previous values. The text fields are not
     * updated here, only in init. Example: 12 am becomes 00:00 AM and selects index 0.
     */
    fun setStartAndEndTime(startTime: String?, endTime: String?) {
        val start = timeConversion(startTime ?: "")
        val end = timeConversion(endTime ?: "")
        for (i in mTimeSlot.indices) {
            val data = mTimeSlot[i]
            if (CommonUtils.isEmptyValue(data) || CommonUtils.isEmptyText(data.itemLabel)) {
                continue
            }
            if (CommonUtils.hasLength(start) && data.itemLabel
                    .equals(start, ignoreCase = true)
            ) {
                mStartTime = start
                mSelectedStartTimeIndex = i
            }
            if (CommonUtils.hasLength(end) && data.itemLabel
                    .equals(end, ignoreCase = true)
            ) {
                mEndTime = end
                mSelectedEndTimeIndex = i
            }
        }
    }

    /**
     * Toggles the list even when rowClick is false, unlike onClick.
     */
    fun showPrivacy() {
        showPrivacyList()
    }

    /**
     * The save and discard callbacks have no effect here.
     */
    override fun onSaveDiscardPositiveButtonClick() {}
    override fun onSaveDiscardNegativeButtonClick() {}

}
