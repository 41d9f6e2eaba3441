/*
 * Fills the career row of the profile detail list from a CareerSection. bind passes each getter's
 * result to the base class text or description helpers, and passes the work status to
 * updateWorkStatus, which also sets the header. ButterKnife.bind in init must run first so the
 * lateinit views exist.
 */
package com.telmelia.android.profiledetail.adapterandholder

import com.telmelia.android.R
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.profiledetail.model.CareerSection
import com.telmelia.android.profiledetail.model.WorkStatus
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class CareerViewHolder(itemView: View) : BaseDetailViewHolder<CareerSection>(itemView) {

    @BindView(R.id.tv_summary)
    lateinit var mSummaryView: TextView

    @BindView(R.id.employed_as)
    lateinit var mEmployedAsView: HeaderDescriptionLayout

    @BindView(R.id.earning)
    lateinit var mEarningView: HeaderDescriptionLayout

    @BindView(R.id.employed_in)
    lateinit var mEmployedInView: HeaderDescriptionLayout

    @BindView(R.id.tv_plan_to_work)
    lateinit var mPlanToWorkView: TextView

    @BindView(R.id.tv_settle_abroad)
    lateinit var mSettleAbroadView: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * A null workStatus hides the employed-as view. Both the value and the company go
     * in as descriptions.
     */
    private fun updateWorkStatus(workStatus: WorkStatus?) {
        // Visibility is set before the null check so that a holder bound again without a work
        // status hides the view left from its earlier bind.
        mEmployedAsView.visibility = if (workStatus == null) View.GONE else View.VISIBLE
        workStatus?.let {
            mEmployedAsView.setHeader(workStatus.label)
            setDescriptions(mEmployedAsView, workStatus.value, workStatus.company)
        }
    }

    override fun bind(career: CareerSection) {
        bindTrimmedText(mSummaryView, career.getMyCareer())
        updateWorkStatus(career.getWorkStatus())
        setDescriptions(mEarningView, career.getEarning())
        setDescriptions(mEmployedInView, career.getEmployedIn())
        bindTrimmedText(mPlanToWorkView, career.getPlanToWork())
        bindTrimmedText(mSettleAbroadView, career.getAbroad())
    }
}
