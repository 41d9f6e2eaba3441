/*
 * Footer view whose every constructor inflates one fixed layout into itself, so it can be created
 * in code or from XML.
 */
package com.telmelia.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.telmelia.android.R

class MembershipFooterView : RelativeLayout {
    private fun initView() {
        // This view is the parent of the inflated layout, so its views become direct children of
        // this RelativeLayout.
        inflate(context, R.layout.member_ship_footerview, this)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }
}
