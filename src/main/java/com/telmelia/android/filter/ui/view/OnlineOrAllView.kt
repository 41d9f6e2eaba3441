/*
 * Lets the user choose between online-only and all profiles with two radio buttons, shown under an
 * optional paid-filter overlay. Taps are not stored here. A radio tap is posted to the model store
 * as a CountEvent with a search type code, and the paid-member text posts a ClearFiltersEvent.
 * selectOnline sets the shown choice from outside.
 */
package com.telmelia.android.filter.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.filter.events.ClearFiltersEvent
import com.telmelia.android.filter.events.CountEvent

class OnlineOrAllView : LinearLayout, View.OnClickListener {
    private var onlineRadio: RadioButton? = null
    private var allRadio: RadioButton? = null
    private var becomePaidMemberText: TextView? = null
    private var overlay: View? = null
    private var paidFilterLayout: LinearLayout? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        val view = inflate(context,
            R.layout.layout_srp_filter_all_or_online_view, this)
        onlineRadio = view.findViewById<View>(R.id.rb_online) as RadioButton
        allRadio = view.findViewById<View>(R.id.rb_all) as RadioButton
        becomePaidMemberText = view.findViewById<View>(R.id.tvBecomePaidMember) as TextView
        overlay = view.findViewById<View>(R.id.overlay) as View
        paidFilterLayout = view.findViewById<View>(R.id.rlPaidFilter) as LinearLayout

        becomePaidMemberText?.setOnClickListener(this)

        onlineRadio?.setOnClickListener(this)
        allRadio?.setOnClickListener(this)
    }

    /**
     * The overlay and the paid-filter panel switch together, and GONE removes the space they take
     * up.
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

    /**
     * Only sets the checked state. Setting isChecked does not run the click listener, so restoring
     * a saved choice posts no CountEvent. This method never unchecks the other button itself.
     */
    fun selectOnline(online: Boolean) {
        if (online)
            onlineRadio?.isChecked = true
        else
            allRadio?.isChecked = true
    }

    /**
     * The listener also runs when an already checked button is tapped again, so its CountEvent is
     * posted once more.
     */
    override fun onClick(v: View) {
        // search type codes: 200 for online profiles, 100 for all profiles
        when (v.id) {
            R.id.rb_online ->
                JS.getInstance().getFactory().modelStore.postEvent(
                    CountEvent(200))
            R.id.rb_all ->
                JS.getInstance().getFactory().modelStore.postEvent(
                    CountEvent(100))
            R.id.tvBecomePaidMember ->
                JS.getInstance().getFactory().modelStore.postEvent(ClearFiltersEvent())
        }
    }

    companion object
}
