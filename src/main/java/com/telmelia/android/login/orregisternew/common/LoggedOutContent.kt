/*
 * Supplies fixed content for the logged-out screens: nested groups of image ids, three description
 * strings, three feature texts and one video item. Each call builds and returns new lists. Nothing
 * is stored between calls.
 */
package com.telmelia.android.login.orregisternew.common

import com.telmelia.android.login.orregisternew.imagescroll.ImageItemModel
import com.telmelia.android.login.orregisternew.model.VideoItemModel
import com.telmelia.android.network.JSRemoteConfig

class LoggedOutContent {

    companion object {

        /**
         * Two groups, of nine and eight entries. ImageViewHolder passes each integer to
         * setImageResource, so each must be a drawable resource id in this build. The values are
         * used exactly as written.
         */
        fun getImageGroupsSet(): List<List<ImageItemModel>> =
            arrayListOf(
                listOf(
                    ImageItemModel(2131231490),
                    ImageItemModel(2131231499),
                    ImageItemModel(2131231500),
                    ImageItemModel(2131231501),
                    ImageItemModel(2131231502),
                    ImageItemModel(2131231503),
                    ImageItemModel(2131231504),
                    ImageItemModel(2131231505),
                    ImageItemModel(2131231506)
                ),
                listOf(
                    ImageItemModel(2131231491),
                    ImageItemModel(2131231492),
                    ImageItemModel(2131231493),
                    ImageItemModel(2131231494),
                    ImageItemModel(2131231495),
                    ImageItemModel(2131231496),
                    ImageItemModel(2131231497),
                    ImageItemModel(2131231498)
                )
            )

        /**
         * Holds three entries, the same count that getFeatureTexts returns.
         */
        fun getDescriptions() = listOf(
            "Search by location, community, profession & more, from lacs of Govt-ID verified profiles",
            "Enjoy secure conversations using our voice & video calling services without revealing your number",
            "Register to join free online events to connect with members of your community"
        )

        fun getFeatureTexts() = listOf(
            "100% Manually Screened Profiles",
            "Connect over Voice & Video calls",
            "Brightpath Meetup Festival"
        )

        /**
         * Three groups of six ids each. HorizontalScrollFragment reads only groups 0 and 1 of a
         * model's imageListArray, so it would not show the third group.
         */
        fun getSecondaryImageGroups() =
            listOf(
                listOf(
                    ImageItemModel(2131231589),
                    ImageItemModel(2131231599),
                    ImageItemModel(2131231600),
                    ImageItemModel(2131231601),
                    ImageItemModel(2131231602),
                    ImageItemModel(2131231603)
                ),
                listOf(
                    ImageItemModel(2131231604),
                    ImageItemModel(2131231605),
                    ImageItemModel(2131231606),
                    ImageItemModel(2131231590),
                    ImageItemModel(2131231591),
                    ImageItemModel(2131231592)
                ),
                listOf(
                    ImageItemModel(2131231593),
                    ImageItemModel(2131231594),
                    ImageItemModel(2131231595),
                    ImageItemModel(2131231596),
                    ImageItemModel(2131231597),
                    ImageItemModel(2131231598)
                ),
            )

        /**
         * Calls JSRemoteConfig.getLoggedOutVideoUrl() each time, instead of reading it once. The
         * second argument is passed unchanged.
         */
        fun getVideoItem() =
            VideoItemModel(JSRemoteConfig.getLoggedOutVideoUrl(), 2131231673)
    }
}
