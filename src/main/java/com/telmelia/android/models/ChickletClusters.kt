package com.telmelia.android.models

import androidx.annotation.Keep
import com.google.gson.v.c

@Keep
data class ChickletClusters(
     @c("chiclets")
     var chiclets: Chiclets?
)
