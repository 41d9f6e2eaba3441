package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.profiledetail.model.CareerSection
import com.telmelia.android.profiledetail.model.WorkStatus
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class CareerViewHolder(itemView: View) : BaseDetailViewHolder<CareerSection>(itemView) {

    @BindView
    lateinit var mSummaryView: TextView

    @BindView
    lateinit var mEmployedAsView: HeaderDescriptionLayout

    @BindView
    lateinit var mEarningView: HeaderDescriptionLayout

    @BindView
    lateinit var mEmployedInView: HeaderDescriptionLayout

    @BindView
    lateinit var mPlanToWorkView: TextView

    @BindView
    lateinit var mSettleAbroadView: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * A null workStatus leaves the employed-as view untouched. Both the value and the company go
     * in as descriptions.
     */
    private fun updateWorkStatus(workStatus: WorkStatus?) {
        workStatus?.let {
            mEmployedAsView.setHeader(workStatus.label)
            setDescriptions(mEmployedAsView, workStatus.value, workStatus.company)
        }
    }

    override fun bind(career: CareerSection) {
        bindTrimmedText(mSummaryView, career.myCareer)
        updateWorkStatus(career.workStatus)
        setDescriptions(mEarningView, career.earning)
        setDescriptions(mEmployedInView, career.employedIn)
        bindTrimmedText(mPlanToWorkView, career.planToWork)
        bindTrimmedText(mSettleAbroadView, career.abroad)
    }
}
