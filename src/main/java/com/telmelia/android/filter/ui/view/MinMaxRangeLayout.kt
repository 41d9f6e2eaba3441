/*
 * Shows one or two min/max range pickers, each a MinMaxSpinner, with headings, a summary line,
 * reset and paid-member texts, and a paid-filter overlay. setSlidingData uses the map size to
 * decide whether the second picker and its summary appear, and it loads each picker's option
 * lists. setInrValues and setDollarValues then preset the selections. No user change is applied
 * here. The first picker posts a TitleValueEvent, the second an ItemSelectEvent, and the two texts
 * post their own events, all through the model store.
 */
package com.telmelia.android.filter.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.filter.events.ApplyFiltersEvent
import com.telmelia.android.filter.events.ClearFiltersEvent
import com.telmelia.android.filter.events.ItemSelectEvent
import com.telmelia.android.filter.events.TitleValueEvent
import com.telmelia.android.ui.MinMaxSpinner
import com.telmelia.android.ui.TitleSpinner

class MinMaxRangeLayout : LinearLayout, View.OnClickListener {
    private var inrSpinner: MinMaxSpinner? = null
    private var dollarSpinner: MinMaxSpinner? = null
    private var rangeOneHeading: TextView? = null
    private var rangeTwoHeading: TextView? = null
    private var usdSummary: TextView? = null
    private var resetText: TextView? = null
    private var becomePaidMemberText: TextView? = null
    private var overlay: View? = null
    private var paidFilterLayout: LinearLayout? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * Both constructors call this. The two spinner listeners attached at the end are the only way
     * range changes leave this view.
     */
    private fun initViews() {
        val view = inflate(context,
            R.layout.layout_srp_filter_slider_view, this)
        inrSpinner = view.findViewById<View>(R.id.spinner_income_in_inr) as MinMaxSpinner
        dollarSpinner = view.findViewById<View>(R.id.spinner_income_in_dollar) as MinMaxSpinner
        rangeOneHeading = view.findViewById<View>(R.id.tv_range_view_one_heading) as TextView
        rangeTwoHeading = view.findViewById<View>(R.id.tv_range_view_two_heading) as TextView
        usdSummary = view.findViewById<View>(R.id.tv_usd_summary) as TextView
        resetText = view.findViewById<View>(R.id.tv_reset) as TextView
        becomePaidMemberText = view.findViewById<View>(R.id.tvBecomePaidMember) as TextView
        overlay = view.findViewById<View>(R.id.overlay) as View
        paidFilterLayout = view.findViewById<View>(R.id.rlPaidFilter) as LinearLayout

        resetText?.setOnClickListener(this)

        becomePaidMemberText?.setOnClickListener(this)

        inrSpinner?.setMinMaxUpdateListener(InrSpinnerListener())
        dollarSpinner?.setMinMaxUpdateListener(DollarSpinnerListener())
    }

    /**
     * The overlay and the paid-filter panel always switch together, and GONE also removes the
     * space they take up.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            overlay?.visibility = View.VISIBLE
            paidFilterLayout?.visibility = View.VISIBLE
        } else {
            overlay?.visibility = View.GONE
            paidFilterLayout?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reset ->
                JS.getInstance().getFactory().modelStore.postEvent(ApplyFiltersEvent())
            R.id.tvBecomePaidMember ->
                JS.getInstance().getFactory().modelStore.postEvent(ClearFiltersEvent())
        }
    }

    /**
     * With 2 entries, keys 0 and 1 feed the first picker, and the second picker and the summary
     * are hidden. With 4 entries, keys 2 and 3 also feed the second picker, which is then shown.
     * Any other size leaves both pickers as they were and only updates the headings. Entries are
     * looked up by key, not position, so a map of the right size with other keys passes nulls.
     */
    fun setSlidingData(spinnerMap: Map<Int, List<TitleSpinner.SpinnerFieldValue>?>, rangeOneTitle: String?, inrMinTitle: String?,
                       inrMaxTitle: String?, rangeTwoTitle: String?, usdMinTitle: String?, usdMaxTitle: String?) {
        val size = spinnerMap.size
        setTextOrHide(rangeOneHeading, rangeOneTitle)
        setTextOrHide(rangeTwoHeading, rangeTwoTitle)
        if (size == 2) {
            inrSpinner?.setAdapterData(spinnerMap[0], spinnerMap[1])
            dollarSpinner?.visibility = View.GONE
            usdSummary?.visibility = View.GONE
            inrSpinner?.setMinSpinnerTitle(inrMinTitle)
            inrSpinner?.setMaxSpinnerTitle(inrMaxTitle)
        } else if (size == 4) {
            inrSpinner?.setAdapterData(spinnerMap[0], spinnerMap[1])
            dollarSpinner?.setAdapterData(spinnerMap[2], spinnerMap[3])
            dollarSpinner?.visibility = View.VISIBLE
            usdSummary?.visibility = View.VISIBLE
            inrSpinner?.setMinSpinnerTitle(inrMinTitle)
            inrSpinner?.setMaxSpinnerTitle(inrMaxTitle)
            dollarSpinner?.setMinSpinnerTitle(usdMinTitle)
            dollarSpinner?.setMaxSpinnerTitle(usdMaxTitle)
        }
        // This runs after setTextOrHide, so with two entries both headings end up hidden even when
        // titles were given.
        if (size == 2) {
            rangeOneHeading?.visibility = View.GONE
            rangeTwoHeading?.visibility = View.GONE
        }
    }

    /**
     * Presets the first picker's min and max selections; setDollarValues does the same for the
     * second picker.
     */
    fun setInrValues(minValue: String?, maxValue: String?) {
        inrSpinner?.setMinSpinnerValue(minValue)
        inrSpinner?.setMaxSpinnerValue(maxValue)
    }

    fun setDollarValues(minValue: String?, maxValue: String?) {
        dollarSpinner?.setMinSpinnerValue(minValue)
        dollarSpinner?.setMaxSpinnerValue(maxValue)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the view. Any other text is
     * set and the view is shown.
     */
    fun setTextOrHide(textView: TextView?, content: String?) {
        if (!TextUtils.isEmpty(content)) {
            textView?.text = content
            textView?.visibility = View.VISIBLE
        } else {
            textView?.visibility = View.GONE
        }
    }

    /**
     * Nested rather than inner, so neither listener holds a reference to the layout. Each passes
     * the value field of both selected entries into its event, min first.
     */
    private class InrSpinnerListener : MinMaxSpinner.MinMaxUpdateListener {
        override fun onMinMaxUpdate(minSelectedValue: TitleSpinner.SpinnerFieldValue, maxSelectedValue: TitleSpinner.SpinnerFieldValue) {
            JS.getInstance().getFactory().modelStore.postEvent(TitleValueEvent(minSelectedValue?.value, maxSelectedValue?.value))
        }
    }

    private class DollarSpinnerListener : MinMaxSpinner.MinMaxUpdateListener {
        override fun onMinMaxUpdate(minSelectedValue: TitleSpinner.SpinnerFieldValue, maxSelectedValue: TitleSpinner.SpinnerFieldValue) {
            JS.getInstance().getFactory().modelStore.postEvent(ItemSelectEvent(minSelectedValue?.value, maxSelectedValue?.value))
        }
    }
}
