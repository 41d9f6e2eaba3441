/*
 * Wraps a Spinner with a title TextView inflated from title_spinner_layout, and forwards an item
 * selection to its own listener only when the selection follows a touch. Touches reach onTouch,
 * which sets mUserSelect before handing the event to the spinner; onItemSelected then reports once
 * and clears the flag, so setSelection calls made in code stay silent. A not-filled mode, entered
 * through setNotFilledInState, shows the title in the large style and keeps setAdapterData from
 * reaching the adapter; the first touch leaves that mode and pushes the stored list. Until data is
 * set, the adapter holds one entry whose label and value are both empty.
 */
package com.telmelia.android.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.StyleableAttributes
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.utils.Logger2

class TitleSpinnerMaterial @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private val mSpinner: Spinner
    private var mListener: OnItemSelectedListener? = null
    private val mTvTitle: TextView
    private var mUserSelect = false
    private val mAdapter: TitleSpinnerAdapter
    private var isNotFilledInState = false
    /**
     * Latest list given to setAdapterData; it is kept even while the adapter is not updated, so
     * onTouch can apply it later.
     */
    private var data: List<TitleSpinner.SpinnerFieldValue?>? = null
    private var textStyle = 0
    /**
     * Stored by setClickable in place of the View flag; only onTouch reads it.
     */
    private var clickable = true

    init {
        LayoutInflater.from(context).inflate(R.layout.title_spinner_layout, this)
        mTvTitle = findViewById(R.id.tv_title)
        mSpinner = findViewById(R.id.spinner)
        mSpinner.onItemSelectedListener = this
        mSpinner.setOnTouchListener(this)

        try {
            val field = Spinner::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val popupWindow: ListPopupWindow = field.get(mSpinner) as ListPopupWindow
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // Index 0 of the NotFilled attribute set supplies the title text, and the array is
        // recycled as soon as that value is read.
        val a = context.obtainStyledAttributes(attrs, StyleableAttributes.NotFilled)
        val title = a.getString(0)
        a.recycle()
        setTitle(title)
        val data = ArrayList<TitleSpinner.SpinnerFieldValue?>()
        data.add(TitleSpinner.SpinnerFieldValue("", ""))
        mAdapter = TitleSpinnerAdapter(context, data)
        mSpinner.adapter = mAdapter
        isNotFilledInState = false
    }

    override fun onItemSelected(view: AdapterView<*>?, v: View?, position: Int, arg3: Long) {
        if (mListener != null && mUserSelect) {
            // The position is turned into an item through the adapter, so the listener gets the
            // entry from the list currently shown.
            mListener!!.onItemSelected(this, position, mAdapter.getItem(position))
            mUserSelect = false
        }
    }

    override fun onNothingSelected(view: AdapterView<*>?) {
        Logger2.log("TitleSpinner", "onNothingSelected")
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning false lets the spinner handle the touch itself, but mUserSelect stays unset
        // and not-filled mode is kept, so any selection that results is not forwarded.
        if (!clickable) return false
        if (this.isNotFilledInState) {
            this.isNotFilledInState = false
            this.setAdapterData(this.data)
        }
        mUserSelect = true
        // The spinner gets the event directly, and its result is returned so that true marks the
        // touch as consumed.
        return mSpinner.onTouchEvent(event)
    }

    fun setAdapterData(spinnerFieldValues: List<TitleSpinner.SpinnerFieldValue?>?) {
        data = spinnerFieldValues
        // In not-filled mode the list is only stored; the small title style is applied together
        // with the real data.
        if (!isNotFilledInState) {
            mAdapter.updateAdapterData(spinnerFieldValues)
            setTextStyle(R.style.SpinerSmall)
        }
    }

    override fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setNotFilledInState() {
        isNotFilledInState = true
        setTextStyle(R.style.SpinerLarge)
    }

    fun setOnItemSelectedListener(mListener: OnItemSelectedListener?) {
        this.mListener = mListener
    }

    fun setSelection(position: Int) {
        mSpinner.setSelection(position, false)
    }

    fun setSelection(position: Int, animate: Boolean) {
        mSpinner.setSelection(position, animate)
    }

    fun setTextStyle(textStyle: Int) {
        // Below API 23 only the Context-taking setTextAppearance exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTvTitle.setTextAppearance(this.context, textStyle)
        } else {
            mTvTitle.setTextAppearance(textStyle)
        }
    }

    fun setTitle(title: String?) {
        mTvTitle.text = title
    }

    interface OnItemSelectedListener {
        fun onItemSelected(spinnerMaterial: View, position: Int, itemValue: TitleSpinner.SpinnerFieldValue)
    }

    class SpinnerFieldValue {
        var itemLabel: String? = ""
        var value: String? = ""
        var extra: Any? = null

        constructor()
        constructor(itemLabel: String?, value: String?) {
            this.itemLabel = itemLabel
            this.value = value
        }

        constructor(itemLabel: String?, value: String?, extra: Any?) {
            this.itemLabel = itemLabel
            this.value = value
            this.extra = extra
        }

        fun setItemValue(itemValue: String?) {
            value = itemValue
        }

        companion object {
            /**
             * Null in gives null out; otherwise the result has the same size and order, with one
             * value per StaticData.
             */
            fun mapToFieldValues(list: List<StaticData>?): List<SpinnerFieldValue>? {
                if (list == null) {
                    return null
                }
                val staticDataList: MutableList<SpinnerFieldValue> = ArrayList(list.size)
                for (staticData in list) {
                    staticDataList.add(mapToFieldValue(staticData))
                }
                return staticDataList
            }

            fun mapToFieldValue(staticData: StaticData): SpinnerFieldValue {
                // The label goes through toString, and the source StaticData is kept in extra.
                return SpinnerFieldValue(staticData.label.toString(), staticData.value, staticData)
            }
        }
    }
}
