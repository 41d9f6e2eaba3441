package com.telmelia.android.models

/**
 *  Model for creating data for Navigation Drawer
 */
class ListItemNavigationDrawer(logo: Int, title: String) {
    var logo: Int
    var title: String
    /**
     * The constructor does not set this; it stays empty until assigned after creation.
     */
    var count: String? = ""

    /**
     * Constructor which accepts list data (i.e logo and text ) needed to show in navigation drawer
     *
     * @param logo
     * @param title
     */
    init {
        this.logo = logo
        this.title = title
    }
}
