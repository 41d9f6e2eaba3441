/*
 * Carries the hangout rules page read from JSON; each property is bound to its JSON key through c,
 * an alias of Gson's SerializedName.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

/**
 * Key howItWorks fills details, so renaming properties here leaves the JSON format unchanged.
 */
data class HangoutRulesPageModel(
    @c("eventId")
    val eventId:String,
    @c("eventName")
    val eventName:String,
    @c("signUpCount")
    val signUpCount :Int,
    @c("userType")
    val userType:String,
    @c("passMessage")
    val passMessage:String,
    @c("joinMsg")
    val joinMsg:String,
    @c("benefits")
    val benefits:List<String>,
    @c("howItWorks")
    val details:Details,
    @c("snackBar")
    val snackbar:Snackbar,
    @c("welcomeText")
    val welcomeText:WelcomeText,
    @c("spamInfo")
    val spamInfo:String,
    @c("faq")
    val faq:Faq

)
