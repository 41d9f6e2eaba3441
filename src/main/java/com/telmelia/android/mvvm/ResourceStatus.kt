package com.telmelia.android.mvvm

/** The state a [Resource] reports: still loading, loaded, or failed. */
enum class ResourceStatus {
    LOADING, SUCCESS, ERROR
}
