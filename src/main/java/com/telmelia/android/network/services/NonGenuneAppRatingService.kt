package com.telmelia.android.network.services

// Template interface in Retrofit
interface NonGenuneAppRatingService
