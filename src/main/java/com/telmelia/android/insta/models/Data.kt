/*
 * Holds one item's standard-resolution image URL and its user's full name and profile picture;
 * none of these properties can be set from outside.
 */
package com.telmelia.android.insta.models

class Data {
    var images: Images? = null
        private set
    var user: User? = null
        private set

    class User {
        val profile_picture: String? = ""
        val full_name: String? = ""
    }

    class Images {
        inner class Standard_resolution {
            val url: String? = ""
        }

        var standard_resolution: Standard_resolution? = null
            private set
    }
}
