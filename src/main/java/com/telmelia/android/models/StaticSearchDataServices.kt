/*
 * Holds the search form template read from the "searchForm" key; toString shows only that
 * template.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

class StaticSearchDataServices {

    @c("searchForm")
    var searchForm: SearchFormTemplate? = null
        private set

    override fun toString() =
            "StaticSearchDataServices [searchForm=$searchForm]"
}
