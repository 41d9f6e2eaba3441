/*
 * Fills the education card with a trimmed summary text plus post-graduation, under-graduation and
 * school rows, each handed to the base-class setDescriptions helper.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.profiledetail.model.Degree
import com.telmelia.android.profiledetail.model.EducationSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class EducationViewHolder(itemView: View) : BaseDetailViewHolder<EducationSection>(itemView) {
    @BindView(R.id.summary_view)
    @JvmField
    var mSummaryView: TextView? = null

    @BindView(R.id.post_graduation_view)
    @JvmField
    var mPostGraduationView: HeaderDescriptionLayout? = null

    @BindView(R.id.under_graduation_view)
    @JvmField
    var mUnderGraduationView: HeaderDescriptionLayout? = null

    @BindView(R.id.school_view)
    @JvmField
    var mSchoolView: HeaderDescriptionLayout? = null

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Passes the degree's value(), or null when no degree is present. setDescriptions then
     * receives null in place of a degree description for that row.
     */
    private fun setDegree(layout: HeaderDescriptionLayout?, degree: Degree?) {
        setDescriptions(layout!!, if (degree == null) null else degree.value())
    }

    override fun bind(education: EducationSection) {
        bindTrimmedText(mSummaryView!!, education.myEducation)
        setDegree(mPostGraduationView, education.postGraduation)
        setDegree(mUnderGraduationView, education.underGraduation)
        setDescriptions(mSchoolView!!, education.school)
    }
}
