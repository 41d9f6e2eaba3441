/*
 * Pairs a count of matches with the total count.
 */
package com.telmelia.android.profiledetail.model

data class Matching(  val matchingCount: Int,  val totalCount: Int)
