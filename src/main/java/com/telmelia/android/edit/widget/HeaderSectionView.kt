/*
 * Contract for a section exposing header, sub-header and root container views.
 */
package com.telmelia.android.edit.widget

import android.view.ViewGroup
import android.widget.TextView

interface HeaderSectionView {
    fun getHeaderView(): TextView?
    fun getSubHeaderView(): TextView?
    fun getView(): ViewGroup
}
