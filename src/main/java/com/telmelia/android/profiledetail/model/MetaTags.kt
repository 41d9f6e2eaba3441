/*
 * Holds the description, keyword, share text and title strings used as page metadata.
 */
package com.telmelia.android.profiledetail.model

data class MetaTags(
    val desc: String,
    val keyword: String,
    val shareText: String,
    val title: String)
