/*
 * Gson wrapper that puts the "chiclets" object into a Chiclets value; @Keep stops shrinking tools
 * from removing it.
 */
package com.telmelia.android.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c

@Keep
data class ChickletClusters(
     @c("chiclets")
     var chiclets: Chiclets?
)
