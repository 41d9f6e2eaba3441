/*
 * Maps a paged media-feed JSON reply onto Gson fields. The top level carries a pagination cursor,
 * a meta status code and a list of Data items, and each item points to nested Images, Videos,
 * counts and a User, with image and video sizes both sharing Dimension. Keys missing from the JSON
 * keep the defaults shown, because Gson calls the class's no-argument constructor, while an
 * explicit JSON null overwrites them.
 */
package com.telmelia.android.myalbum.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TemplateInstagramModel {
    @SerializedName("pagination")
    @Expose
    var pagination: Pagination? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<Data>? = null

    class Data {
        @SerializedName("tags")
        @Expose
        var tags: ArrayList<String>? = null

        @SerializedName("videos")
        @Expose
        var videos: Videos? = null

        @SerializedName("comments")
        @Expose
        var comments: Comments? = null

        @SerializedName("filter")
        @Expose
        var filter: String? = ""

        @SerializedName("created_time")
        @Expose
        var createdTime: String? = ""

        @SerializedName("link")
        @Expose
        var link: String? = ""

        @SerializedName("likes")
        @Expose
        var likes: Likes? = null

        @SerializedName("images")
        @Expose
        var images: Images? = null

        /**
         * Typed Any so Gson accepts whatever shape arrives, whether an object, a string or null,
         * and builds a map, string or similar value; readers must check the runtime type before
         * use.
         */
        @SerializedName("caption")
        @Expose
        var caption: Any? = null

        @SerializedName("user_has_liked")
        @Expose
        var userHasLiked: Boolean = false

        @SerializedName("id")
        @Expose
        var id: String? = ""

        @SerializedName("user")
        @Expose
        var user: User? = null

        @SerializedName("type")
        @Expose
        var type: String? = ""

        /**
         * Nested items reuse Data, so each child in carousel_media carries its own type, images
         * and videos.
         */
        @SerializedName("carousel_media")
        @Expose
        var carousalMedia: ArrayList<Data>? = null

        /**
         * Case-insensitive, so "IMAGE" counts; a null type returns false because Kotlin's nullable
         * equals matches null only to null.
         */
        fun isImageType(): Boolean {
            return type.equals("image", ignoreCase = true)
        }

        fun isVideoType(): Boolean {
            return type.equals("video", ignoreCase = true)
        }
    }

    class Videos {
        @SerializedName("low_resolution")
        @Expose
        var lowResolution: Dimension? = null

        @SerializedName("standard_resolution")
        @Expose
        var standardResolution: Dimension? = null

        @SerializedName("low_bandwidth")
        @Expose
        var lowBandwidth: Dimension? = null

    }

    class Comments {

        @SerializedName("count")
        @Expose
        var count: Int? = 0

    }

    class Likes {

        @SerializedName("count")
        @Expose
        var count: Int? = 0

    }

    class Images {

        @SerializedName("low_resolution")
        @Expose
        var lowResolution: Dimension? = null

        @SerializedName("thumbnail")
        @Expose
        var thumbnail: Dimension? = null

        @SerializedName("standard_resolution")
        @Expose
        var standardResolution: Dimension? = null

    }

    class Meta {

        @SerializedName("code")
        @Expose
        var code: Int? = 0

    }

    /**
     * Inside a present pagination object, missing cursor keys leave empty strings rather than
     * null.
     */
    class Pagination {

        @SerializedName("next_url")
        @Expose
        var nextUrl: String? = ""

        @SerializedName("next_max_id")
        @Expose
        var nextMaxId: String? = ""

    }

    class User {
        @SerializedName("username")
        @Expose
        var username: String? = ""

        @SerializedName("id")
        @Expose
        var id: String? = ""
        @SerializedName("full_name")
        @Expose
        var fullName: String? = ""
        @SerializedName("profile_picture")
        @Expose
        var profilePicture: String? = ""
    }

    class Dimension {
        @SerializedName("width")
        @Expose
        var width: Int? = 0

        @SerializedName("height")
        @Expose
        var height: Int? = 0

        @SerializedName("url")
        @Expose
        var url: String? = ""

        @SerializedName("id")
        @Expose
        var id: String? = ""
    }
}
