/*
 * Callback through which the template adapter reports the position of a tapped item.
 */
package com.telmelia.android.myjs.template

interface VideoItemClickListener {
    fun onItemClick(position : Int)
}
