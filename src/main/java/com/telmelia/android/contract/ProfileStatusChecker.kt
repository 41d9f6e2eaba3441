package com.telmelia.android.contract

/**
 * The service container's profile-status slot. No caller asks it anything yet, so it declares no
 * members.
 */
interface ProfileStatusChecker
